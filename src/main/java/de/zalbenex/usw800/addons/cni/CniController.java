/*
 * Process-wide singleton that loads /config/cni.xml from the classpath, validates it against
 * /schema/vpscni.xsd and parses it with CniConfigParser. It keeps the resulting networks for
 * lookup by numeric code or by country. load must run before the finders return anything; until
 * then the lists are empty. Lookups walk the network list linearly.
 */
package de.zalbenex.usw800.addons.cni;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

import de.zalbenex.common.java5.utils.xml.XmlSchemaValidator;
import de.zalbenex.usw800.common.xml.LoggingErrorHandler;

public final class CniController {
    private static final CniController instance = new CniController();

    public static CniController getInstance() {
        return instance;
    }

    private final static Logger log = Logger.getLogger(CniController.class);

    /**
     * Distinct country strings in the order first seen while loading; for example, networks from
     * A, B, A give [A, B].
     */
    private final List<String> countries = new ArrayList<String>();
    private String source;
    private String publisher;
    private String date;

    private final List<CniNetwork> networks = new ArrayList<CniNetwork>();

    private CniController() {
    }

    /**
     * Warnings are tolerated; any error or fatal count makes the load report failure.
     */
    private boolean isValid(LoggingErrorHandler result) {

        boolean valid = true;
        if (result.getWarningCount() > 0) {
            log.info("Detected " + result.getWarningCount() + " warning(s). Continuing.");
        }
        if (result.getErrorCount() > 0) {
            log.info("Detected " + result.getErrorCount() + " error(s). Aborting.");
            valid = false;
        }
        if (result.getFatalCount() > 0) {
            log.info("Detected " + result.getFatalCount() + " error(s). Aborting.");
            valid = false;
        }

        return valid;
    }

    public List<String> getCountries() {
        List<String> copy = new ArrayList<String>();
        copy.addAll(countries);
        return copy;
    }

    /**
     * Returns the first network whose parsed code equals code, or null. A network whose hex code
     * failed to parse has value 0, so findNetwork(0) may return it.
     */
    public CniNetwork findNetwork(int code) {
        for (Iterator<CniNetwork> i = networks.iterator(); i.hasNext();) {
            CniNetwork network = i.next();
            if (code == network.getCodeValue()) {
                return network;
            }
        }
        return null;
    }

    /**
     * Returns a fresh list that callers may modify. A null country gives an immutable empty list.
     */
    public List<CniNetwork> findNetworksByCountry(String country) {
        if (country == null) {
            return Collections.emptyList();
        }

        List<CniNetwork> copy = new ArrayList<CniNetwork>();

        for (Iterator<CniNetwork> i = networks.iterator(); i.hasNext();) {
            CniNetwork network = i.next();
            if (country.equals(network.getCountry())) {
                copy.add(network);
            }
        }

        return copy;
    }

    public boolean load() {
        InputStream xmlStream = this.getClass().getResourceAsStream("/config/cni.xml");
        if (xmlStream == null) {
            log.error("CNIController.init(): CNI file does not exist:/config/cni.xml");
            return false;
        }

        Document document;

        try {
            document = XmlSchemaValidator.parseAndValidate("/schema/vpscni.xsd", xmlStream);
        }
        catch (SAXParseException e) {
            // A parse or schema failure ends the load here, before any data is stored.
            log.fatal("CNIController.init(): Unable to parse CNI file '/config/cni.xml. Line: " + e.getLineNumber()
                              + ", Column:" + e.getColumnNumber(), e);
            return false;
        }
        catch (Exception e) {
            log.fatal("CNIController.init(): Unable to parse CNL file '/config/cni.xml'!! ", e);
            return false;
        }

        LoggingErrorHandler result = new LoggingErrorHandler();
        CniConfigParser parser = new CniConfigParser(document, result);
        CniConfig config = parser.parse();
        // A null config means the parser already counted a fatal problem, so isValid below returns
        // false and nothing is stored.
        if (config != null) {
            source = config.getSource();
            publisher = config.getPublisher();
            date = config.getDate();

            for (CniNetwork network : config.getNetworks()) {
                networks.add(network);

                String country = network.getCountry();
                if (countries.contains(country) == false) {
                    countries.add(country);
                }
            }

            // The networks have been copied into the controller, so the temporary config is
            // emptied.
            config.clear();
        }

        // This handler only collects the parser's counts. Validation failures have already
        // returned false above.
        return isValid(result);
    }
}
