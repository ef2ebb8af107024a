/*
 * Signs a DOM document with a freshly generated RSA key pair and checks such signatures again,
 * through the JDK's XML digital signature API with the DOM mechanism. sign builds a reference to
 * the whole document, using the enveloped transform and a SHA-256 digest, and wraps it in a
 * SignedInfo with inclusive canonicalization. verify finds the first Signature element in the DSig
 * namespace and validates it with the public key taken from that same signature by the nested key
 * selector. The two methods share no state; they only agree on the signature's form.
 */
package de.zalbenex.usw800.common.xml;

import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Enveloped XML signature (XML-DSig, RSA-SHA256) over a whole exported document, appended as the last
 * child of its root element. The public key travels in the signature's KeyValue, so a check finds a
 * file changed after export.
 */
public final class XmlSignature {

	/**
	 * The constructor is private, so the class is used only through its static methods.
	 */
	private XmlSignature() {
	}

	/**
	 * Signs the document in place and returns it.
	 */
	@Nonnull
	public static Document sign(@Nonnull final Document document) throws NoSuchAlgorithmException,
			InvalidAlgorithmParameterException, MarshalException, XMLSignatureException, TransformerException {
		final XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		// The empty URI references the whole document. The enveloped transform drops the Signature
		// element before digesting, so appending it afterwards does not change the digest.
		final Reference reference = factory.newReference("",
				factory.newDigestMethod(DigestMethod.SHA256, null),
				Collections.singletonList(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)),
				null, null);
		final SignedInfo signedInfo = factory.newSignedInfo(
				factory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				factory.newSignatureMethod("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", null),
				Collections.singletonList(reference));
		// A new 2048-bit key pair is made on every call, and the private key is not kept after
		// signing. A signed document can therefore only be checked with the public key stored in
		// its own KeyValue.
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		final KeyPair keyPair = generator.generateKeyPair();
		final KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
		final KeyValue keyValue;
		try {
			keyValue = keyInfoFactory.newKeyValue(keyPair.getPublic());
		} catch (java.security.KeyException e) {
			// The KeyException is wrapped so that callers only handle the exceptions the method
			// declares.
			throw new XMLSignatureException(e);
		}
		final KeyInfo keyInfo = keyInfoFactory.newKeyInfo(Collections.singletonList(keyValue));
		final DOMSignContext context = new DOMSignContext(keyPair.getPrivate(), document.getDocumentElement());
		factory.newXMLSignature(signedInfo, keyInfo).sign(context);
		return document;
	}

	/**
	 * Checks the signature of the document.
	 *
	 * @param required
	 *            whether a document without signature fails
	 * @throws XMLSignatureException
	 *             if the signature does not match the document, or is missing though required
	 */
	public static void verify(@Nonnull final Document document, final boolean required)
			throws MarshalException, XMLSignatureException {
		final NodeList signatures = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		// When there is no Signature element, the outcome depends only on required: an exception
		// when it is true, a plain return when it is false.
		if (signatures.getLength() == 0) {
			if (required) {
				throw new XMLSignatureException("The document is not signed");
			}
			return;
		}
		final XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		// Only the first Signature found is validated; any further ones are not looked at.
		final DOMValidateContext context = new DOMValidateContext(new KeyValueSelector(), signatures.item(0));
		// validate reports a digest or signature mismatch by returning false rather than throwing,
		// so false is turned into an exception here.
		if (!factory.unmarshalXMLSignature(context).validate(context)) {
			throw new XMLSignatureException("The signature does not match the document");
		}
	}

	/** Takes the public key from the signature's KeyValue. */
	private static final class KeyValueSelector extends KeySelector {
		@Override
		public KeySelectorResult select(final KeyInfo keyInfo, final Purpose purpose, final AlgorithmMethod method,
				final XMLCryptoContext context) throws KeySelectorException {
			if (keyInfo != null) {
				// Entries that are not KeyValue are skipped. The first KeyValue supplies the key,
				// whatever the purpose or algorithm passed in.
				for (final Object structure : (List<?>) keyInfo.getContent()) {
					if (structure instanceof KeyValue) {
						try {
							final PublicKey key = ((KeyValue) structure).getPublicKey();
							return new KeySelectorResult() {
								@Override
								public Key getKey() {
									return key;
								}
							};
						} catch (java.security.KeyException e) {
							throw new KeySelectorException(e);
						}
					}
				}
			}
			// Reached when keyInfo is null or holds no KeyValue, which makes the validation in
			// verify fail with this exception.
			throw new KeySelectorException("No key value in the signature");
		}
	}
}
