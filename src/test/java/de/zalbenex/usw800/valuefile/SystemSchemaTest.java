package de.zalbenex.usw800.valuefile;

import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import de.zalbenex.common.java5.utils.xml.XmlSchemaValidator;
import de.zalbenex.usw800.common.xml.XmlSignature;

public class SystemSchemaTest {

	/** The schemas in the order ValueConfigReader hands them to the validator. */
	private static final String[] SCHEMAS = { "/schema/xmldsig-core-schema.xsd", "/schema/system.xsd" };

	private static final String CARRIER = "<carrier number=\"0\" BN=\"20610123\">"
			+ "<channelunit number=\"1\" type=\"20610142\" name=\"UFO828\" firmware=\"1.0\" buildnumber=\"1\" gst=\"A\">"
			+ "<parameter name=\"p\" value=\"1\"/><parameter name=\"r\" value=\"00\" raw=\"true\"/></channelunit></carrier>";

	private static Document parse(String xml) throws Exception {
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/** A value file as ValueFileWriter writes it, signed, passes the import validation. */
	@Test
	public void signedValueFileValidates() throws Exception {
		final Document signed = XmlSignature.sign(parse("<system xmlns=\"http://www.vendor.example/xsd/usw800/system\" type=\"compactplus\">"
				+ CARRIER + "<nitlcnwizardconfig>AAAA</nitlcnwizardconfig></system>"));
		XmlSchemaValidator.validateWithResources(SCHEMAS, signed);
	}

	/** A channel unit without its firmware, which ValueProcessor reads unconditionally, is rejected. */
	@Test
	public void channelUnitWithoutFirmwareIsRejected() throws Exception {
		try {
			XmlSchemaValidator.validateWithResources(SCHEMAS, parse("<system xmlns=\"http://www.vendor.example/xsd/usw800/system\">"
					+ CARRIER.replace(" firmware=\"1.0\"", "") + "</system>"));
			fail("a channel unit without firmware must not validate");
		} catch (SAXException expected) {
			// expected
		}
	}
}
