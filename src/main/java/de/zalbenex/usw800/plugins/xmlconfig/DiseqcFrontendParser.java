/*
 * Turns one configuration node into a MultiSatInputControlElement and adds it to the given
 * ControlModule. NAME and GUISTRING are required, while COMPONENTINDEX and DISEQC are optional and
 * fall back to null and false.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiSatInputControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DiseqcFrontendParser
{
    /**
     * Reads the attributes of the given node and adds an element with an optional DiSEqC flag
     * (default false) to the control module.
     */
    public static void parse(final ControlModule actControlModule, final Node rootNode,
                             final boolean isTwinSystem)
    {
        // getNamedItem returns null for a missing attribute, so without NAME or GUISTRING the cast
        // gives null and getValue throws a NullPointerException before anything is added.
        final NamedNodeMap attributes = rootNode.getAttributes();
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        final String value = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText label = new LocalizedText(value, LocalizedText.TextMode.RESOURCEBUNDLE);
        final String componentIndexValue;
        ComponentIndex componentIndex = null;
        {
            final Node item = attributes.getNamedItem("COMPONENTINDEX");
            // A missing attribute gives null, which fails instanceof, so componentIndex stays null
            // instead of throwing.
            if (item instanceof Attr)
            {
                componentIndexValue = ((Attr) item).getValue();
                componentIndex = new ComponentIndex(componentIndexValue);
            }
        }
        final String diseqcValue;
        boolean diseqc = false;
        {
            final Node item = attributes.getNamedItem("DISEQC");
            if (item instanceof Attr)
            {
                diseqcValue = ((Attr) item).getValue();
                // parseBoolean yields true only for "true" in any letter case; "yes", "1" or an
                // empty value give false, the same as an absent attribute.
                diseqc = Boolean.parseBoolean(diseqcValue);
            }
        }
        actControlModule.addElement(new MultiSatInputControlElement(name, label, componentIndex,
                diseqc));
    }
}
