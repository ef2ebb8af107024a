package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.ModuleVersionInformationControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * This class is a helper class and only processes an element with the attributes NAME and HIDEBN in the .plugin.
 * 
 */
public final class HideBnProcessor {

    /**
     * Processes the element.
     * 
     * @param controlParameter the ControlModule receiving the element
     * @param node the XML Node for the element.
     * @param osdEmu not evaluated by this processor.
     */
    public static void processHideBn(final ControlModule controlParameter, final Node node, final boolean osdEmu) {
        final NamedNodeMap attributes = node.getAttributes();

        // NAME and HIDEBN are both required; if either is missing, a NullPointerException is
        // thrown.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        // Only "true", in any case, hides it; any other value gives false.
        final boolean hideBn = Boolean.valueOf(((Attr) attributes.getNamedItem("HIDEBN")).getValue());

        controlParameter.addElement(new ModuleVersionInformationControlElement(name, hideBn));

    }
}
