/*
 * Turns one XML element into a CompactPlusRoutingElement and adds it to the given ControlModule.
 * NAME becomes the control id, and the optional BACKENDTYPE attribute picks the BackendType
 * constant.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.gui.compactplus.backend.BackendType;
import de.zalbenex.usw800.plugins.control.CompactPlusRoutingElement;
import de.zalbenex.usw800.plugins.control.ControlModule;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class BackendTypeParser {
    public static void parseBackendType(final ControlModule controlModule, final Node backendTypeNode, final boolean verbose) {
        final NamedNodeMap backendTypeAttributes = backendTypeNode.getAttributes();
        final Node nameAttr = backendTypeAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) nameAttr).getValue();
        //BACKENDTYPE
        BackendType backendType = null;
        final Node backendTypeAttr = backendTypeAttributes.getNamedItem("BACKENDTYPE");
        if (backendTypeAttr instanceof Attr) {
            // Enum valueOf matches the constant name exactly and case-sensitively, and any other
            // text throws IllegalArgumentException. When the attribute is absent, the type stays
            // null.
            backendType = BackendType.valueOf(((Attr) backendTypeAttr).getValue());;
        }

        controlModule.addElement(new CompactPlusRoutingElement(controlId, backendType));
    }

}
