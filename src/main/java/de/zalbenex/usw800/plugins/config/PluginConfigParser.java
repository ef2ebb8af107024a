package de.zalbenex.usw800.plugins.config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

import de.zalbenex.common.java5.utils.xml.XmlSchemaValidator;
import de.zalbenex.usw800.common.xml.LoggingErrorHandler;
import de.zalbenex.usw800.plugins.control.Module;

/**
 * Singleton class for transform XML config data into components.
 *
 */
public final class PluginConfigParser {

    /** logging utility */
    private final static Logger log = Logger.getLogger(PluginConfigParser.class);

    /** singleton instance of {@link PluginConfigParser} */
    private final static PluginConfigParser instance = new PluginConfigParser();

    /**
     * Default Constructor
     */
    private PluginConfigParser() {
    }

    /**
     * gets the unique (singleton) instance of PluginConfigParer)
     *
     * @return the configParser
     */
    public final static PluginConfigParser getInstance() {
        return PluginConfigParser.instance;
    }

    /**
     * Parses and validates the given plugin configuration.
     *
     * @param name
     *            the name of the configuration, used for logging
     * @param rawXml
     *            the configuration data
     * @param reporter
     *            optional listener for the processing
     * @return the parsed module, or null if the data is missing or invalid
     */
    public final Module parseConfig(final String name, final InputStream rawXml, final Reporter reporter) {
        if (rawXml == null) {
            return null;
        } else {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // Parse the input 
            Document doc = null;
            try {
                // Parses and validates the input against the channel unit plugin schema. Any parse
                // or validation failure is logged and returns null, so no module is built from a
                // document that failed parsing.
                doc = XmlSchemaValidator.parseAndValidate("/schema/channelunitplugin.xsd", rawXml);

            } catch (SAXParseException e) {
                // SAXParseException is caught ahead of the general handler so that line and column
                // reach the log.
                PluginConfigParser.log.fatal("Unable to parse Plugin Config File '" + name + ". Line: " + e.getLineNumber() + ", Column:" + e.getColumnNumber(), e);
                return null;
            } catch (final Exception ex) {
                PluginConfigParser.log.fatal("Unable to parse Plugin Config File '" + name + "'!! ", ex);
                return null;
            }
            final LoggingErrorHandler errHandler = new LoggingErrorHandler();
            // Do the XML Processing               

            final PluginConfigProcessor processor = new PluginConfigProcessor(doc, errHandler);
            // The reporter is optional and is registered only for the duration of
            // parseChannelUnit.
            if (reporter != null) {
                processor.addListener(reporter);
            }

            final Module result = processor.parseChannelUnit();
            if (reporter != null) {
                processor.removeListener(reporter);
            }
            // The parsed module is discarded when the handler collected errors or fatal errors.
            // Warnings alone keep it.
            return checkResults(errHandler) ? result : null;
        }
    }

    /**
     * Checks the Result, return false if processing was not ok.
     *
     * @param errorHandler
     *            the handler that collected the processing problems
     * @return true if neither errors nor fatal errors were detected
     */
    private final boolean checkResults(final LoggingErrorHandler errorHandler) {
        // Warnings are only logged. Any error or fatal error makes the result false.
        boolean result = true;
        if (errorHandler.getWarningCount() > 0) {
            PluginConfigParser.log.info("Detected " + errorHandler.getWarningCount() + " warning(s). Continuing.");
        }
        if (errorHandler.getErrorCount() > 0) {
            PluginConfigParser.log.info("Detected " + errorHandler.getErrorCount() + " error(s). Aborting.");
            result = false;
        }
        if (errorHandler.getFatalCount() > 0) {
            PluginConfigParser.log.info("Detected " + errorHandler.getFatalCount() + " error(s). Aborting.");
            result = false;
        }
        return result;
    }

}
