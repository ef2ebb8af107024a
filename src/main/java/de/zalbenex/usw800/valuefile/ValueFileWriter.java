/*
 * Writes carriers and the NitLcn data as a signed XML value file that ValueConfigReader can read
 * back. writeToFile builds a fresh namespace-aware document, fillTreeWithNodes creates the system
 * root with the application type and one element per carrier, and appendConfig adds the encoded
 * NitLcn data under that root. The document is then signed and serialized to the file.
 */
package de.zalbenex.usw800.valuefile;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.xml.DomSerializer;
import de.zalbenex.usw800.common.xml.XmlSignature;
import de.zalbenex.usw800.composition.controller.NitLcnControl;
import de.zalbenex.usw800.nitlcn.convert.StoreFactory;
import de.zalbenex.usw800.systemvalue.Carrier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ValueFileWriter {

    private static final Logger LOG = Logger.getLogger(ValueFileWriter.class);

    /**
     * Converts the controller's data, or null when no controller is given, to a protobuf via
     * StoreFactory, Base64-encodes its bytes and stores them as ISO-8859-1 text in a
     * nitlcnwizardconfig element; if setting the text fails, the element is still appended, just
     * empty.
     */
    private void appendConfig(@Nonnull Document document, @Nullable NitLcnControl nitLcnControl) {
        byte[] nitlcnWizardConfigData = Base64Codec.encode(StoreFactory.toProtoBuilder(
                nitLcnControl != null ? nitLcnControl.getNitLcnData() : null
                ).build().toByteArray());
        Element nitLcnElement = document.createElement("nitlcnwizardconfig");
        try {
            nitLcnElement.setTextContent(new String(nitlcnWizardConfigData, "ISO-8859-1"));
        } catch (DOMException | UnsupportedEncodingException e) {
            LOG.error("ValueFileWriter.fillTreeWithNodes(...): ", e);
        }
        // getDocumentElement is only non-null once fillTreeWithNodes has appended the system
        // element, so writeToFile must call that method first.
        document.getDocumentElement().appendChild(nitLcnElement);
    }

    private void fillTreeWithNodes(Document document, Collection<Carrier> systemValues) {
        final Element systemElement = document.createElementNS("http://www.vendor.example/xsd/usw800/system", "system");
        document.appendChild(systemElement);
        // Declared here as in the written file, so the signature covers the same form that is read back.
        systemElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://www.vendor.example/xsd/usw800/system");
        // ValueConfigReader compares this attribute with the running application type, so the file
        // is accepted only by an application of the same type.
        systemElement.setAttribute("type", ApplicationType.getCurrent().getPropertyValue());

        for (Carrier carrier : systemValues) {
            systemElement.appendChild(carrier.toElement(document));
        }
    }

    public boolean writeToFile(@Nonnull File file, @Nonnull Collection<Carrier> systemValues,
            @Nullable NitLcnControl nitLcnControl) throws ParserConfigurationException, IOException,
            IllegalArgumentException {
        boolean result = false;

        if (file == null) {
            IllegalArgumentException ex = new IllegalArgumentException("file parameter may not be null");
            LOG.error("ValueFileWriter.writeToFile(...): File parameter is null.", ex);
            throw ex;
        }

        if (systemValues == null) {
            IllegalArgumentException ex = new IllegalArgumentException("carrier values parameter may not be null");
            LOG.error("ValueFileWriter.writeToFile(...): Carrier values parameter is null.", ex);
            throw ex;
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        javax.xml.parsers.DocumentBuilder docBuilder;
        docBuilder = dbf.newDocumentBuilder();
        Document document = docBuilder.newDocument();
        Document documentToWrite = document;

        fillTreeWithNodes(document, systemValues);
        appendConfig(document, nitLcnControl);

        OutputStream stream = null;

        // A signing failure is logged and returns false before the output stream is created, so an
        // existing file is left untouched.
        try {
            documentToWrite = XmlSignature.sign(document);
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | MarshalException
                | XMLSignatureException | TransformerException e1) {
            LOG.error("ExportFileWriter.writeToFile(...): ", e1);
            return result;
        }

        try {
            stream = new FileOutputStream(file);

            // The document returned by sign is written, not the unsigned tree built above.
            DomSerializer.serialize(documentToWrite, stream);

            result = true;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }

        return result;
    }

}
