/*
 * Builds one IpBackendControlElement from an element's NAME, its required COMPONENTINDEX and
 * TSINPUTINDEX, and two optional version numbers, and adds it to the given ControlModule.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.IpBackendControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * This class is a helper class and only processes the IPBackendControl-element in the .plugin.
 * 
 */
public final class IpBackendControlProcessor {

    /**
     * Processes the element.
     * 
     * @param controlParameter the ControlModule receiving the element
     * @param node the XML Node for the element.
     * @param osdEmu not evaluated by this processor.
     */
    public static void processIpBackendControl(final ControlModule controlParameter, final Node node, final boolean osdEmu) {
        final NamedNodeMap attributes = node.getAttributes();

        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();

        final Node compIdx = attributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;

        if (compIdx instanceof Attr) {
            final String compIdxString = ((Attr) compIdx).getValue();
            componentIndex = new ComponentIndex(compIdxString);
        } else {
            // Unlike most of the sibling processors, a missing COMPONENTINDEX is an error here.
            // The RuntimeException stops processing, and nothing is added to the module.
            // TSINPUTINDEX below is required in the same way.
            throw new RuntimeException("IPBackendControlProcessor: COMPONENTINDEX not set!");
        }

        final Node tsInputIdx = attributes.getNamedItem("TSINPUTINDEX");
        InputOutputIndex tsInputIndex = null;

        if (tsInputIdx instanceof Attr) {
            final String tsInputIdxString = ((Attr) tsInputIdx).getValue();
            tsInputIndex = new InputOutputIndex(tsInputIdxString);
        } else {
            throw new RuntimeException("IPBackendControlProcessor: TSINPUTINDEX not set!");
        }

        final Node udpSince = attributes.getNamedItem("UDPSINCEVERSION");
        Double udpSinceVersion = null;

        if (udpSince instanceof Attr) {
            // Both version attributes are optional and stay null when absent. Double.valueOf
            // parses "2.1" as 2.1 and throws NumberFormatException for non-numeric text.
            udpSinceVersion = Double.valueOf(((Attr) udpSince).getValue());
        }

        final Node sptsSince = attributes.getNamedItem("SPTSSINCEVERSION");
        Double sptsSinceVersion = null;

        if (sptsSince instanceof Attr) {
            sptsSinceVersion = Double.valueOf(((Attr) sptsSince).getValue());
        }

        // The element is created only after both required indexes were read, so a failure never
        // adds a partial element to the module.
        controlParameter.addElement(new IpBackendControlElement(name, componentIndex, tsInputIndex, udpSinceVersion, sptsSinceVersion));
    }
}
