/*
 * Turns a schema-validated DOM of CNI codes into a CniConfig. parse finds the single VPSCNICODES
 * element, walks its direct children and hands VERSION and NETWORK elements to readVersion and
 * readNetwork. Any failure is logged, bumps the fatal count on the shared LoggingErrorHandler and
 * returns null, which the controller treats as a failed load.
 */
package de.zalbenex.usw800.addons.cni;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import de.zalbenex.usw800.common.xml.LoggingErrorHandler;

public class CniConfigParser {
    private final static Logger log = Logger.getLogger(CniConfigParser.class);

    private final Document document;

    /**
     * Shared with the caller, which checks its counts after parse to decide whether loading
     * succeeded.
     */
    private final LoggingErrorHandler result;

    public CniConfigParser(Document document, LoggingErrorHandler result) {
        this.document = document;
        this.result = result;
    }

    public CniConfig parse() {
        CniConfig config = new CniConfig();

        // getElementsByTagName searches the whole tree, so a second VPSCNICODES anywhere also
        // fails this check.
        NodeList nodes = document.getElementsByTagName("VPSCNICODES");
        if ((nodes == null) || (nodes.getLength() != 1)) {
            log.error("Processing DOM document: unable to find root node!");
            result.incrementFatalCount();
            return null;
        }

        Node root = nodes.item(0);
        nodes = root.getChildNodes();
        if ((nodes == null) || (nodes.getLength() <= 0)) {
            log.error("Processing DOM document: unable to find root's children!");
            result.incrementFatalCount();
            config.clear();
            return null;
        }

        try {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                String nodeName = node.getNodeName();
                if (nodeName.equals("VERSION")) {
                    readVersion(config, node);
                }
                else if (nodeName.equals("NETWORK")) {
                    readNetwork(config, node);
                }
                else if (!"#text".equals(nodeName) && !"#comment".equals(nodeName)) {
                    log.warn("CNIConfiigProcessor.process(): Unknown node type detected <" + nodeName + ">.",
                            new IllegalArgumentException("Unknown node type detected"));
                }
            }
        }
        catch (NumberFormatException e) {
            // An exception while reading the children discards the partly filled config, so the
            // caller gets either a complete result or null.
            log.error("Processing DOM document: catched number format exception!", e);
            result.incrementFatalCount();
            config.clear();
            return null;
        }
        catch (Exception e) {
            log.error("Processing DOM document: catched exception!", e);
            result.incrementFatalCount();
            config.clear();
            return null;
        }

        return config;
    }

    private void readVersion(CniConfig config, Node node) {
        NamedNodeMap entries = node.getAttributes();

        Node ni = entries.getNamedItem("SOURCE");
        // instanceof is false for the null returned when the attribute is absent, so a missing
        // SOURCE, PUBLISHER or DATE leaves that field null.
        if ((ni instanceof Attr)) {
            config.setSource(((Attr) ni).getValue());
        }

        ni = entries.getNamedItem("PUBLISHER");
        if ((ni instanceof Attr)) {
            config.setPublisher(((Attr) ni).getValue());
        }

        ni = entries.getNamedItem("DATE");
        if ((ni instanceof Attr)) {
            config.setDate(((Attr) ni).getValue());
        }
    }

    private void readNetwork(CniConfig config, Node node) {
        NamedNodeMap entries = node.getAttributes();

        // Absent attributes stay as empty strings. An empty CODE later parses to code value 0 in
        // CniNetwork.
        String country = "";
        String name = "";
        String code = "";

        Node ni = entries.getNamedItem("COUNTRY");
        if ((ni instanceof Attr)) {
            country = ((Attr) ni).getValue();
        }

        ni = entries.getNamedItem("NAME");
        if ((ni instanceof Attr)) {
            name = ((Attr) ni).getValue();
        }

        ni = entries.getNamedItem("CODE");
        if ((ni instanceof Attr)) {
            code = ((Attr) ni).getValue();
        }

        config.addNetwork(new CniNetwork(country, name, code));
    }
}
