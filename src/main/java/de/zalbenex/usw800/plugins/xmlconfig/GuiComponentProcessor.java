package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiCableInputControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * This class is a helper class and only processes an element with the attributes NAME, GUISTRING and COMPONENTINDEX
 * in the .plugin.
 * 
 */
public final class GuiComponentProcessor {

    /**
     * Processes the element.
     * 
     * @param controlParameter the ControlModule receiving the element
     * @param node the XML Node for the element.
     * @param osdEmu not evaluated by this processor.
     */
    public static void processGuiComponent(final ControlModule controlParameter, final Node node, final boolean osdEmu) {

        final NamedNodeMap attributes = node.getAttributes();

        // NAME and GUISTRING are required; if either is missing, a NullPointerException is thrown.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();

        final String guiString = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText name2 = new LocalizedText(guiString, LocalizedText.TextMode.RESOURCEBUNDLE);

        final Node compIdx = attributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;

        if (compIdx instanceof Attr) {
            final String compIdxString = ((Attr) compIdx).getValue();
            // COMPONENTINDEX is optional, and null is passed on when it is absent.
            componentIndex = new ComponentIndex(compIdxString);
        }

        controlParameter.addElement(new MultiCableInputControlElement(name, name2, componentIndex));

    }

}
