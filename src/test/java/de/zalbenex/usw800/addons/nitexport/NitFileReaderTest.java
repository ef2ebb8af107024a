package de.zalbenex.usw800.addons.nitexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.xml.sax.SAXException;

import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;

public class NitFileReaderTest {

	private static final String HEAD = "<nit xmlns=\"http://www.zalbenex.de/xsd/usw800/nit\" id=\"1\" name=\"net\">"
			+ "<dvbStandards dvbC=\"true\" dvbTH=\"false\"/>";

	private static final String COFDM = "<entryCofdm frequency=\"6.0923E8\" tsid=\"1\" onid=\"2\" carrier=\"0\" port=\"1\" channelunit=\"0\""
			+ " constellation=\"64QAM\" hierarchyInfo=\"0\" codeRateHP=\"2/3\" codeRateLP=\"2/3\" guardInterval=\"1/4\""
			+ " transmissionMode=\"8k\" otherFreqFlag=\"0\" sysDescriptor=\"0\" bandwidth=\"8\" priority=\"1\""
			+ " timeSlicingIndicator=\"0\" mpeFecIndicator=\"0\">"
			+ "<lcnentry number=\"2\" name=\"B\" sid=\"20\" visible=\"false\" service_type=\"2\"/></entryCofdm>";

	private static NetworkInfo read(String xml) throws Exception {
		return new NitFileReader().readStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/** A NIT file as NitFileWriter writes it passes /schema/nit.xsd and is read back with its entries. */
	@Test
	public void readsWrittenNitFile() throws Exception {
		final NetworkInfo info = read("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + HEAD
				+ "<entry frequency=\"3.06E8\" tsid=\"1\" onid=\"2\" carrier=\"0\" port=\"0\" channelunit=\"0\" symbolrate=\"6900000.0\" qam=\"256\">"
				+ "<lcnentry number=\"1\" name=\"A\" sid=\"10\" visible=\"true\" service_type=\"1\"/></entry>" + COFDM + "</nit>");
		assertEquals("1", info.getNetworkId());
		assertEquals(2, info.getEntries().size());
	}

	/** An entry without its port fails the schema before anything is read. */
	@Test
	public void entryWithoutPortIsRejected() throws Exception {
		try {
			read(HEAD + COFDM.replace(" port=\"1\"", "") + "</nit>");
			fail("an entry without port must not validate");
		} catch (SAXException expected) {
			// expected
		}
	}
}
