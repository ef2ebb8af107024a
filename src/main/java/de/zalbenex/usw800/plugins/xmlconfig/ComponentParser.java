/*
 * Builds a SatFrontendStatusElement from one XML element and registers it through
 * addSatFrontendStatusControl rather than the generic addElement. NAME gives the control id, and
 * COMPONENTINDEX is optional.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.SatFrontendStatusElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class ComponentParser {
    public static void parseComponent(final ControlModule controlModule, final Node componentNode, final boolean verbose) {
        final NamedNodeMap iterationActionAttributes = componentNode.getAttributes();
        final Node nameAttr = iterationActionAttributes.getNamedItem("NAME");
        // NAME is required: when it is absent the cast yields null and getValue throws, so nothing
        // is added.
        final String controlId = ((Attr) nameAttr).getValue();
        //COMPONENTINDEX
        final Node componentAttr = iterationActionAttributes.getNamedItem("COMPONENTINDEX");
        // Stays null when COMPONENTINDEX is absent; the raw string is handed to ComponentIndex
        // unparsed.
        ComponentIndex componentIndex = null;
        if (componentAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }
        controlModule.addSatFrontendStatusControl(new SatFrontendStatusElement(controlId, componentIndex));
    }

}
