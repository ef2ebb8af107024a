/*
 * Tests the value file: ValueFileWriter writes carriers and the NIT/LCN store of a NitLcnControl
 * to a file, and ValueConfigReader reads files or signed streams back into carriers. importSigned
 * builds a system document of a given type, signs it with XmlSignature and passes the serialised
 * bytes to readStream. Each reading test therefore passes the signature and type checks before the
 * carrier content is checked. The reader's failures are told apart by exception type: a schema
 * violation surfaces as SAXException, and a broken signature or a wrong type as
 * IllegalArgumentException.
 */
package de.zalbenex.usw800.valuefile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.xml.DomSerializer;
import de.zalbenex.usw800.common.xml.XmlSignature;
import de.zalbenex.usw800.composition.controller.NitLcnControl;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.nitlcn.convert.StoreFactory;
import de.zalbenex.usw800.nitlcn.convert.StoreFactoryTest;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.ChannelUnit;

public class ValueConfigReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A NitLcnControl that only holds the store, as the controller does for the value file. */
	private static NitLcnControl control(final NitLcnStore initial) {
		// A one-element array lets the lambda replace the held store, since a captured local
		// variable must be effectively final.
		final NitLcnStore[] data = { initial };
		return (NitLcnControl) Proxy.newProxyInstance(NitLcnControl.class.getClassLoader(), new Class<?>[] { NitLcnControl.class },
				(proxy, method, args) -> {
					// Only the setter and the getter are handled; any other interface method
					// returns null.
					if (method.getName().equals("setNitLcnData")) {
						data[0] = (NitLcnStore) args[0];
					}
					return method.getName().equals("getNitLcnData") ? data[0] : null;
				});
	}

	private static List<Carrier> importSigned(String type, String carriers) throws Exception {
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing is needed for the default xmlns to apply to system and to the
		// carrier elements passed in.
		dbf.setNamespaceAware(true);
		final Document document = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(("<system xmlns=\"http://www.vendor.example/xsd/usw800/system\""
				+ " type=\"" + type + "\">" + carriers + "</system>").getBytes("UTF-8")));
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The document is signed before it is serialised; a change made after signing makes
		// readStream refuse it, as the altered-file test shows.
		DomSerializer.serialize(XmlSignature.sign(document), out);
		// No NitLcnControl is passed, and these documents carry no NIT/LCN element.
		return ValueConfigReader.getInstance().readStream(new ByteArrayInputStream(out.toByteArray()), null);
	}

	/** Export and import of the values: the NIT/LCN wizard configuration comes back unchanged. */
	@Test
	public void exportedFileImportsWithItsNitLcnConfiguration() throws Exception {
		final File file = folder.newFile("values.xml");
		// The store comes from the protobuf fixture of StoreFactoryTest, converted by
		// StoreFactory, so the final compare can go back through protobuf.
		final NitLcnControl exporting = control(StoreFactory.fromProto(StoreFactoryTest.store()));
		// No carriers are written, so the file holds only the NIT/LCN configuration and the import
		// yields an empty carrier list.
		new ValueFileWriter().writeToFile(file, Collections.<Carrier>emptyList(), exporting);

		// The control starts with no store, so any store afterwards can only have come from the
		// reader calling setNitLcnData.
		final NitLcnControl importing = control(null);
		assertTrue(ValueConfigReader.getInstance().readFile(file, importing).isEmpty());

		// Compared as protobuf messages, which compare by value, rather than as NitLcnStore
		// objects.
		assertEquals(StoreFactoryTest.store(), StoreFactory.toProtoBuilder(importing.getNitLcnData()).build());
	}

	/** Channel units are read with their raw (hex) parameters and build number; a parameter its plug-in does not know is dropped. */
	@Test
	public void channelUnitsAreReadAndCheckedAgainstTheirPlugins() throws Exception {
		// Unit 1 carries buildnumber and gst attributes and a parameter its plug-in does not know;
		// unit 2, of type 1, carries a raw parameter written as hex text.
		final List<Carrier> carriers = importSigned(ApplicationType.getCurrent().getPropertyValue(), "<carrier number=\"0\" BN=\"20610123\">"
				+ "<channelunit number=\"1\" type=\"20610142\" name=\"UFO828\" firmware=\"1.0\" buildnumber=\"17\" gst=\"A\">"
				+ "<parameter name=\"unknown\" value=\"1\"/></channelunit>"
				+ "<channelunit number=\"2\" type=\"1\" name=\"other\" firmware=\"2.0\">"
				+ "<parameter name=\"r\" value=\"0aff\" raw=\"true\"/></channelunit></carrier>");

		final ChannelUnit known = carriers.get(0).getChannelUnits().get(0);
		assertEquals("1.0", known.getFirmware());
		assertNull(known.getParameter("unknown"));
		final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// buildnumber and gst are checked through toElement, so they must survive reading and be
		// written out again.
		assertEquals("17", known.toElement(document).getAttribute("buildnumber"));
		assertEquals("A", known.toElement(document).getAttribute("gst"));
		// Raw hex 0aff becomes the two bytes 0x0a and 0xff, the latter a negative Java byte.
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, (byte[]) carriers.get(0).getChannelUnits().get(1).getParameter("r"));
	}

	/** A channel unit without its firmware, which ValueProcessor reads unconditionally, fails the schema. */
	@Test
	public void channelUnitWithoutFirmwareIsRejected() throws Exception {
		try {
			// The unit has a buildnumber but no firmware attribute.
			importSigned(ApplicationType.getCurrent().getPropertyValue(), "<carrier number=\"0\" BN=\"20610123\">"
					+ "<channelunit number=\"1\" type=\"20610142\" name=\"UFO828\" buildnumber=\"1\"/></carrier>");
			// Reached only if no SAXException was thrown.
			fail("a channel unit without firmware must not validate");
		} catch (SAXException expected) {
			// expected
		}
	}

	/** A signed value file altered afterwards (its type removed) is refused. */
	@Test
	public void signedFileAlteredAfterSigningIsRefused() throws Exception {
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		final Document document = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(("<system xmlns=\"http://www.vendor.example/xsd/usw800/system\""
				+ " type=\"" + ApplicationType.getCurrent().getPropertyValue() + "\"/>").getBytes("UTF-8")));
		// Removing type from the root after signing breaks the signature, and the reader reports
		// that as IllegalArgumentException.
		XmlSignature.sign(document).getDocumentElement().removeAttribute("type");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		DomSerializer.serialize(document, out);
		try {
			ValueConfigReader.getInstance().readStream(new ByteArrayInputStream(out.toByteArray()), null);
			fail("a value file changed after signing must not be imported");
		} catch (IllegalArgumentException expected) {
			// expected
		}
	}

	/** A value file of another unit type is refused. */
	@Test
	public void fileOfAnotherUnitTypeIsRefused() throws Exception {
		try {
			// The document is correctly signed and has no carriers, so the refusal can only come
			// from its type.
			importSigned(ApplicationType.UFOMINI.getPropertyValue(), "");
			fail("a value file of another unit type must not be imported");
		} catch (IllegalArgumentException expected) {
			// expected
		}
	}
}
