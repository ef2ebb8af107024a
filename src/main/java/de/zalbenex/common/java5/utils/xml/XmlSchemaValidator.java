package de.zalbenex.common.java5.utils.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * These are static helpers that validate DOM documents against W3C XML Schemas loaded through this
 * class. Each call compiles its schema anew; nothing is cached.
 */
public final class XmlSchemaValidator {

    private static final Logger logger = Logger.getLogger(XmlSchemaValidator.class);

    private XmlSchemaValidator() {
        super();
    }

    /**
     * Returns the validator's output document, not the input one. The stream is read here but
     * closed by the caller.
     */
    private static Document validateWithStream(final InputStream xmlSchemaInputStream, final Document domDocument)
            throws SAXException, IOException {
        // These assertions run only with -ea. Without it, a null argument first fails inside the
        // XML library.
        assert xmlSchemaInputStream != null : "Parameter input stream must not be null";
        assert domDocument != null : "Parameter domDocument must not be null";
        final SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = factory.newSchema(new StreamSource(xmlSchemaInputStream));
        Validator validator = schema.newValidator();
        DOMResult domResult = new DOMResult();
        // this will (almost) always throw a SAXException if there is a
        // validation problem
        validator.validate(new DOMSource(domDocument), domResult);
        // The cast holds because the DOMResult was given no node, so the validator fills it with a
        // new Document.
        return (Document) domResult.getNode();

    }

    /**
     * A missing schema resource throws IllegalArgumentException. The stream is closed on every
     * path, including when validation throws.
     */
    public static Document validateToResult(final String xmlSchemaResourceName, final Document domDocument)
            throws SAXException, IOException {
        final Class<?> xmlSchemaClass = XmlSchemaValidator.class;
        InputStream xmlSchemaInputStream = null;
        try {
            xmlSchemaInputStream = xmlSchemaClass.getResourceAsStream(xmlSchemaResourceName);
            if (xmlSchemaInputStream == null) {
                throw new IllegalArgumentException("Cannot find the XML-Schema resource " + xmlSchemaResourceName);
            }
            return validateWithStream(xmlSchemaInputStream, domDocument);
        } finally {
            // The stream is null when the lookup failed, so there is nothing to close.
            if (xmlSchemaInputStream != null) {
                try {
                    xmlSchemaInputStream.close();
                } catch (Exception e) {
                    logger.error("XMLHelper.applyXMLSchema(...): Could not close input stream for "
                            + xmlSchemaResourceName, e);
                }
            }
        }
    }

    /**
     * {@link DocumentBuilder#parse(InputStream)} the given input stream, then
     * validate the resulting document with the given XML Schema resource.
     * 
     * @param xmlSchemaResourceName
     *            The path to the XML Schema path in the classpath
     * @param inputStreamToSchemaValidate
     *            The resource to validate
     * @return the validated {@link Document}
     * @throws SAXException
     *             any kind of parsing or validation problem
     * @throws IOException
     *             any kind of IO problem
     * @throws ParserConfigurationException
     *             if the parser is not correctly configured
     */
    public static Document parseAndValidate(final String xmlSchemaResourceName,
            final InputStream inputStreamToSchemaValidate)
            throws SAXException, IOException, ParserConfigurationException {
        // Schema validation matches elements by namespace, so the DOM has to be built namespace
        // aware.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setNamespaceAware(true);
        // do not resolve external entities or DTDs of the parsed document
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This feature name belongs to Xerces-based parsers. setFeature throws
        // ParserConfigurationException if the factory does not support it.
        documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        final Document parsedDocument = documentBuilder.parse(inputStreamToSchemaValidate);
        return validateToResult(xmlSchemaResourceName, parsedDocument);
    }

    /**
     * Validate the given document with the XML Schema read from the given
     * stream.
     * 
     * @param xmlSchemaInputStream
     *            The stream of the XML Schema
     * @param document
     *            The document to validate
     * @throws SAXException
     * @throws IOException
     */
    private static void validateDocument(final InputStream xmlSchemaInputStream, final Document document)
            throws SAXException, IOException {
        assert xmlSchemaInputStream != null : "Parameter input stream must not be null";
        assert document != null : "Parameter document must not be null";
        // Unlike validateWithStream, this validates with no result, so nothing is produced beyond
        // a possible exception.
        final SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = factory.newSchema(new StreamSource(xmlSchemaInputStream));
        final Validator validator = schema.newValidator();
        // this will almost always throw a SAXException if there is a
        // validation error
        validator.validate(new DOMSource(document));
    }

    /**
     * Validate the given document with the given XML Schema resource.
     * 
     * @param xmlSchemaResourceName
     *            The path to the XML Schema path in the classpath
     * @param document
     *            The document to validate
     * @throws SAXException
     *             any kind of parsing or validation problem
     * @throws IOException
     *             any kind of IO problem
     */
    public static void validateWithResource(final String xmlSchemaResourceName, final Document document)
            throws SAXException, IOException {
        assert xmlSchemaResourceName != null : "Parameter must not be null";
        assert document != null : "Parameter must not be null";
        // The stream is opened before the try, so the finally block needs only the null check.
        final InputStream xmlSchemaInputStream = XmlSchemaValidator.class.getResourceAsStream(xmlSchemaResourceName);
        try {
            if (xmlSchemaInputStream == null) {
                throw new IllegalArgumentException("Cannot find the XML-Schema resource " + xmlSchemaResourceName);
            }
            validateDocument(xmlSchemaInputStream, document);
        } finally {
            if (xmlSchemaInputStream != null) {
                try {
                    xmlSchemaInputStream.close();
                } catch (Exception e) {
                    logger.error("XMLHelper.applyXMLSchema(...): Could not close input stream for "
                            + xmlSchemaResourceName, e);
                }
            }
        }
    }

    /**
     * All streams are compiled into one Schema, so definitions in one schema can refer to those in
     * another.
     */
    private static void validateWithSchemas(final InputStream[] xmlSchemaInputStreams, final Document document)
            throws SAXException, IOException {
        assert xmlSchemaInputStreams != null : "Parameter xmlSchemaInputStreams must not be null";
        // Without -ea an empty array is not rejected here and reaches newSchema unchecked.
        assert xmlSchemaInputStreams.length > 0 : "Parameter xmlSchemaInputStreams must not be empty";
        assert document != null : "Parameter document must not be null";
        final SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        final List<Source> sources = new LinkedList<Source>();
        for (InputStream inputStream : xmlSchemaInputStreams) {
            sources.add(new StreamSource(inputStream));
        }
        Schema schema = factory.newSchema(sources.toArray(new Source[sources.size()]));
        final Validator validator = schema.newValidator();
        // this will almost always throw a SAXException if there is a
        // validation error
        validator.validate(new DOMSource(document));
    }

    /**
     * Validate the given document with the given XML Schema resources.
     * 
     * @param xmlSchemaResourceName
     *            The path(s) to the XML Schema path in the classpath
     * @param document
     *            The document to validate
     * @throws SAXException
     *             any kind of parsing or validation problem
     * @throws IOException
     *             any kind of IO problem
     */
    public static void validateWithResources(final String[] xmlSchemaResourceName, final Document document)
            throws SAXException, IOException {
        assert xmlSchemaResourceName != null : "Parameter xmlSchemaResourceName must not be null";
        assert xmlSchemaResourceName.length > 0 : "Parameter xmlSchemaResourceName must not be empty";
        assert document != null : "Parameter xmlSchemaResourceName must not be null";
        final List<InputStream> xmlSchemaInputStreams = new LinkedList<InputStream>();
        // Every resource is looked up before validation starts, so a missing one throws
        // IllegalArgumentException before any schema is parsed.
        for (String resourceName : xmlSchemaResourceName) {
            final InputStream xmlSchemaInputStream = XmlSchemaValidator.class.getResourceAsStream(resourceName);
            if (xmlSchemaInputStream == null) {
                throw new IllegalArgumentException("Cannot find the XML-Schema resource " + resourceName);
            }
            xmlSchemaInputStreams.add(xmlSchemaInputStream);
        }
        try {
            validateWithSchemas(xmlSchemaInputStreams.toArray(
                                new InputStream[xmlSchemaInputStreams.size()]), document);
        } finally {
            // Each stream is closed on its own, so a failure on one does not stop the others from
            // closing.
            for (InputStream xmlSchemaInputStream : xmlSchemaInputStreams) {
                try {
                    xmlSchemaInputStream.close();
                } catch (Exception e) {
                    logger.error("XMLHelper.applyXMLSchema(...): Could not close input stream for schema", e);
                }
            }
        }
    }

}
