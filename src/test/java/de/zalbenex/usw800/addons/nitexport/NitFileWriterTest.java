/*
 * Checks the NIT export on one fixed network: a cable entry with a radio service at LCN 3 and a TV
 * service at LCN 1, and a terrestrial entry with a TV service at LCN 2. Each test parses the XML
 * constant with NitFileReader, as the wizard import does, and passes the NetworkInfo to one
 * NitFileWriter output. That output is the NIT XML file, the CSV table or the PDF, and the test
 * reads it back or scans it. The same constant also drives the schema rejection test.
 */
package de.zalbenex.usw800.addons.nitexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;

public class NitFileWriterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The cable entry lists LCN 3 before LCN 1, so any output that shows LCN 1 first has reordered
	 * the services. One name holds a semicolon, the same character as the CSV separator used
	 * below.
	 */
	private static final String NIT = "<nit xmlns=\"http://www.zalbenex.de/xsd/usw800/nit\" id=\"4660\" name=\"Kabel\"><dvbStandards dvbC=\"true\" dvbTH=\"true\"/>"
			+ "<entry frequency=\"3.06E8\" tsid=\"1\" onid=\"2\" carrier=\"0\" port=\"0\" channelunit=\"1\" symbolrate=\"6900000.0\" qam=\"256\">"
			+ "<lcnentry number=\"3\" name=\"Radio; Eins\" sid=\"11\" visible=\"true\" service_type=\"2\"/>"
			+ "<lcnentry number=\"1\" name=\"A\" sid=\"10\" visible=\"false\" service_type=\"1\"/></entry>"
			+ "<entryCofdm frequency=\"4.72E8\" tsid=\"3\" onid=\"2\" carrier=\"1\" port=\"1\" channelunit=\"0\" constellation=\"64QAM\" hierarchyInfo=\"0\""
			+ " codeRateHP=\"2/3\" codeRateLP=\"2/3\" guardInterval=\"1/4\" transmissionMode=\"8k\" otherFreqFlag=\"0\" sysDescriptor=\"0\" bandwidth=\"8\""
			+ " priority=\"1\" timeSlicingIndicator=\"0\" mpeFecIndicator=\"0\"><lcnentry number=\"2\" name=\"B\" sid=\"20\" visible=\"true\" service_type=\"1\"/>"
			+ "</entryCofdm></nit>";

	private static NetworkInfo nit() throws Exception {
		return new NitFileReader().readStream(new ByteArrayInputStream(NIT.getBytes(StandardCharsets.UTF_8)));
	}

	/** A saved NIT file is read back by the wizard's import with the same network and entries. */
	@Test
	public void savedNitFileIsReadBack() throws Exception {
		final File file = folder.newFile("nit.xml");
		assertTrue(new NitFileWriter().writeNitFile(file, nit(), true, true));

		final NetworkInfo read = new NitFileReader().readFile(file);
		assertEquals("4660", read.getNetworkId());
		assertEquals("Kabel", read.getNetworkName());
		assertEquals(2, read.getEntries().size());
		assertEquals(2, read.getEntries().get(0).getEntries().size());
		// The first service is still "Radio; Eins", so the XML file keeps the source order and the
		// name as given, unlike the CSV export.
		assertEquals("Radio; Eins", read.getEntries().get(0).getEntries().get(0).getName());
	}

	/** An entry without its port fails /schema/nit.xsd before anything is read. */
	@Test
	public void entryWithoutPortIsRejected() throws Exception {
		try {
			// Only the terrestrial entry has port="1", so the replace strips the port from that
			// one entry and leaves the cable entry valid.
			new NitFileReader().readStream(new ByteArrayInputStream(NIT.replace(" port=\"1\"", "").getBytes(StandardCharsets.UTF_8)));
			fail("an entry without port must not validate");
		} catch (SAXException expected) {
			// expected
		}
	}

	/** The CSV export lists each table (cable TV, cable radio, terrestrial TV) sorted by LCN, with 1-based carrier, port and unit. */
	@Test
	public void csvExportListsEachTableSortedByLcn() throws Exception {
		final File file = folder.newFile("lcn.csv");
		assertTrue(new NitFileWriter().writeCsvFile(file, nit(), ";"));

		final List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
		final String text = String.join("\n", lines);
		// Carrier, port and channel unit are each the source value plus one: carrier 0, port 0 and
		// unit 1 give 1;1;2. Tsid, onid and sid appear as four-digit hex, and the sid again in
		// decimal (0x000A and 10). The leading newline means the row is not the file's first line.
		assertTrue(text, text.contains("\n1;No;A;0x0001;0x0002;0x000A;10;3.06E8;1;1;2\n"));
		// The semicolon in the name comes out as an underscore, so the row keeps its eleven
		// fields.
		assertTrue(text, text.contains("\n3;Yes;Radio_ Eins;0x0001;0x0002;0x000B;11;3.06E8;1;1;2\n"));
		assertTrue(text, text.endsWith("\n2;Yes;B;0x0003;0x0002;0x0014;20;4.72E8;2;2;1"));
		assertTrue(text.indexOf("A;") < text.indexOf("Radio_"));
	}

	/** The PDF export of the LCN tables prints each non-empty table on its own page. */
	@Test
	public void pdfExportPrintsOnePagePerTable() throws Exception {
		final File file = folder.newFile("lcn.pdf");
		new NitFileWriter().writePdfFile(file, nit(), true);

		// Counts page objects; the [^s] keeps the /Type /Pages tree node out of the count.
		final Matcher matcher = Pattern.compile("/Type /Page[^s]").matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
		int pages = 0;
		while (matcher.find()) {
			pages++;
		}
		// Three pages: cable TV with A, cable radio with Radio; Eins, and terrestrial TV with B.
		assertEquals(3, pages);
	}
}
