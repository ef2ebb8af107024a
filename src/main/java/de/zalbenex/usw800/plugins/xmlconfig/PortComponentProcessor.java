/*
 * Builds one MultiIpFrontendControlElement from an element's name, resource bundle text, component
 * index, optional port bounds and optional version numbers, and adds it to the given
 * ControlModule.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiIpFrontendControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * This class is a helper class and only processes an element with port range and version attributes in the .plugin.
 * 
 */
public final class PortComponentProcessor {

    /**
     * Processes the element.
     * 
     * @param controlParameter the ControlModule receiving the element
     * @param node the XML Node for the element.
     * @param osdEmu not evaluated by this processor.
     */
    public static void processPortComponent(final ControlModule controlParameter, final Node node, final boolean osdEmu) {
        final NamedNodeMap attributes = node.getAttributes();

        // NAME and GUISTRING are required. When either is absent, getValue on the null lookup
        // result throws a NullPointerException.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();

        // Both bounds start as null and stay null when their attribute is missing.
        PortNumber minPort = null;
        PortNumber maxPort = null;

        final String guiString = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText name2 = new LocalizedText(guiString, LocalizedText.TextMode.RESOURCEBUNDLE);

        final Node compIdx = attributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;

        if (compIdx instanceof Attr) {
            final String compIdxString = ((Attr) compIdx).getValue();
            componentIndex = new ComponentIndex(compIdxString);
        }

        final Node minPortString = attributes.getNamedItem("MINPORT");
        if (minPortString instanceof Attr) {
            final String minPortNumber = ((Attr) minPortString).getValue();
            // Port bounds are parsed as decimal ints and wrapped in UnsignedInt before PortNumber,
            // so MINPORT="1024" gives port 1024. Non-numeric text throws NumberFormatException.
            // The two bounds are read independently and are not compared with each other here.
            minPort = new PortNumber(new UnsignedInt(Integer.parseInt(minPortNumber)));
        }

        final Node maxPortString = attributes.getNamedItem("MAXPORT");
        if (maxPortString instanceof Attr) {
            final String maxPortNumber = ((Attr) maxPortString).getValue();
            maxPort = new PortNumber(new UnsignedInt(Integer.parseInt(maxPortNumber)));
        }

        final Node udpSince = attributes.getNamedItem("UDPSINCEVERSION");
        Double udpSinceVersion = null;

        if (udpSince instanceof Attr) {
            // UDPSINCEVERSION and IPV6SINCEVERSION stay null when absent. Double.valueOf throws
            // NumberFormatException on non-numeric text.
            udpSinceVersion = Double.valueOf(((Attr) udpSince).getValue());
        }

        final Node sinceVersion = attributes.getNamedItem("IPV6SINCEVERSION");
        Double sinceVersionDouble = null;

        if (sinceVersion instanceof Attr) {
            sinceVersionDouble = Double.valueOf(((Attr) sinceVersion).getValue());
        }

        // The constructor receives the IPv6 version before the UDP version, the reverse of the
        // order in which they are read above.
        controlParameter.addElement(new MultiIpFrontendControlElement(name, name2, componentIndex, minPort, maxPort, sinceVersionDouble,
            udpSinceVersion));
    }
}
