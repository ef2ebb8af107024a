package de.zalbenex.usw800.valuefile;

import java.io.File;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import de.zalbenex.usw800.common.xml.XmlSignature;
import de.zalbenex.usw800.systemvalue.Carrier;

public class ValueFileWriterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A written value file, read back as the import reads it, still matches its signature. */
	@Test
	public void writtenFileVerifiesAfterReload() throws Exception {
		final File file = folder.newFile("values.xml");
		new ValueFileWriter().writeToFile(file, Collections.<Carrier>emptyList(), null);

		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		final Document reread = dbf.newDocumentBuilder().parse(file);
		XmlSignature.verify(reread, true);
	}
}
