/*
 * Runs XmlFormatter.format from a source file to a target file with an indent of two. It checks
 * the output text byte for byte, and checks that an empty source gives false and no target file.
 */
package de.zalbenex.usw800.addons.xmlformatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlFormatterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Each tag goes on its own line, indented by its depth; text stays with its tags. */
	@Test
	public void formatsOneTagPerLineIndentedByDepth() throws Exception {
		final File source = folder.newFile("in.xml");
		final File target = new File(folder.getRoot(), "out.xml");
		Files.write(source.toPath(), "<?xml version=\"1.0\"?><system type=\"x\"><carrier number=\"0\"><name>A</name><empty/></carrier></system>".getBytes(StandardCharsets.UTF_8));

		assertTrue(new XmlFormatter().format(source, target, 2));

		// Each depth adds two spaces and the declaration gets its own line. An element holding
		// only text, such as name, stays on one line. The trailing empty string means every line,
		// the last one included, ends with the platform line separator.
		assertEquals(String.join(System.lineSeparator(), "<?xml version=\"1.0\"?>", "<system type=\"x\">", "  <carrier number=\"0\">", "    <name>A</name>",
				"    <empty/>", "  </carrier>", "</system>", ""), new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}

	/** An empty source gives no output file. */
	@Test
	public void emptyFileIsNotFormatted() throws Exception {
		final File target = new File(folder.getRoot(), "out.xml");
		assertFalse(new XmlFormatter().format(folder.newFile("in.xml"), target, 2));
		// No target is created at all, not even an empty one.
		assertFalse(target.exists());
	}
}
