/*
 * Signs a small namespace-aware DOM with XmlSignature.sign and checks it with XmlSignature.verify.
 * A signed document passes, and one edited after signing throws XMLSignatureException. An unsigned
 * one passes only when the second argument does not require a signature.
 */
package de.zalbenex.usw800.common.xml;

import static org.junit.Assert.fail;

import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlSignatureTest {

	private static Document exportDocument() throws Exception {
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		final Document document = dbf.newDocumentBuilder().newDocument();
		final Element system = document.createElement("system");
		system.setAttribute("type", "compactplus");
		// appendChild returns the appended carrier element, so the text 1 goes into carrier, not
		// into system.
		system.appendChild(document.createElement("carrier")).setTextContent("1");
		document.appendChild(system);
		return document;
	}

	@Test
	public void signedDocumentVerifies() throws Exception {
		XmlSignature.verify(XmlSignature.sign(exportDocument()), true);
	}

	@Test
	public void changedDocumentFails() throws Exception {
		final Document document = XmlSignature.sign(exportDocument());
		// Changing the carrier text from 1 to 2 alters signed content, so verification must fail.
		document.getElementsByTagName("carrier").item(0).setTextContent("2");
		try {
			XmlSignature.verify(document, true);
			fail("a document changed after signing must not verify");
		} catch (XMLSignatureException expected) {
			// expected
		}
	}

	@Test
	public void unsignedDocumentFailsOnlyWhenRequired() throws Exception {
		XmlSignature.verify(exportDocument(), false);
		try {
			XmlSignature.verify(exportDocument(), true);
			fail("an unsigned document must not pass when a signature is required");
		} catch (XMLSignatureException expected) {
			// expected
		}
	}
}
