/*
 * Checks that commands written by RcuFileWriter are read back in order by RcuFileReader, and that
 * the reader skips lines it cannot parse.
 */
package de.zalbenex.usw800.addons.command;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RcuFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenCommandsAreReadBack() throws IOException {
		final File file = folder.newFile("commands.rcu");
		new RcuFileWriter().writeCommands(file,
				Arrays.asList(new CommandEntry("Standby", "SB 1"), new CommandEntry("Menu", "<MENU>")));

		final List<CommandEntry> read = new RcuFileReader().readCommands(file);

		assertEquals(2, read.size());
		assertEquals("Standby", read.get(0).getName());
		assertEquals("SB 1", read.get(0).getCommand());
		assertEquals("Menu", read.get(1).getName());
		assertEquals("<MENU>", read.get(1).getCommand());
	}

	@Test
	public void malformedLinesAreSkipped() throws IOException {
		final File file = folder.newFile("broken.rcu");
		final FileWriter writer = new FileWriter(file);
		// Of the four lines only "<ok>cmd" survives: the first has no brackets, the second has
		// text before its key, and the third has a key without a value.
		writer.write("no brackets\n x<key>value\n<key>\n<ok>cmd\n");
		writer.close();

		final List<CommandEntry> read = new RcuFileReader().readCommands(file);

		assertEquals(1, read.size());
		// The key is the text inside the brackets, and the value is what follows them.
		assertEquals("ok", read.get(0).getKey());
		assertEquals("cmd", read.get(0).getValue());
	}
}
