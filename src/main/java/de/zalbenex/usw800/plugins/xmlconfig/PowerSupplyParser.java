/*
 * Builds a MultiTerInputControlElement from one configuration node and adds it to the
 * ControlModule. NAME and GUISTRING are required; COMPONENTINDEX is optional and
 * SUPPORTPOWERSUPPLY becomes a boolean flag that defaults to false.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiTerInputControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class PowerSupplyParser
{
    /**
     * Reads the attributes of the given node and adds an element with an optional power supply
     * flag (default false) to the control module.
     */
    public static void parse(final ControlModule actControlModule, final Node rootNode,
                             final boolean isTwinSystem)
    {
        final NamedNodeMap attributes = rootNode.getAttributes();
        // Without NAME or GUISTRING, getNamedItem returns null and getValue throws a
        // NullPointerException.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        final String value = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText label = new LocalizedText(value, LocalizedText.TextMode.RESOURCEBUNDLE);
        final String componentIndexValue;
        ComponentIndex componentIndex = null;
        {
            final Node item = attributes.getNamedItem("COMPONENTINDEX");
            // An absent attribute gives null, which fails instanceof and leaves componentIndex
            // null.
            if (item instanceof Attr)
            {
                componentIndexValue = ((Attr) item).getValue();
                componentIndex = new ComponentIndex(componentIndexValue);
            }
        }
        final String powerSupplyValue;
        boolean powerSupply = false;
        {
            final Node item = attributes.getNamedItem("SUPPORTPOWERSUPPLY");
            if (item instanceof Attr)
            {
                powerSupplyValue = ((Attr) item).getValue();
                // parseBoolean gives true only for "true" in any case, so "TRUE" enables the flag
                // while "1" or "yes" leave it false.
                powerSupply = Boolean.parseBoolean(powerSupplyValue);
            }
        }
        actControlModule.addElement(new MultiTerInputControlElement(name, label, componentIndex,
                powerSupply));
    }
}
