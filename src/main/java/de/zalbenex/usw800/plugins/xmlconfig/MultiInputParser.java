/*
 * Builds a MultiInputControlElement that references up to four input elements by name, one each
 * for satellite, terrestrial, cable and IP. The element's own NAME and GUISTRING are required and
 * COMPONENTINDEX is optional. The names come from the REF attribute of matching direct children,
 * and any kind with no such child stays null.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiInputControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MultiInputParser
{
    /**
     * Reads the attributes and the referencing child nodes of the given node and adds a multi
     * input element to the control module.
     */
    public static void parse(final ControlModule actControlModule, final Node rootNode,
                             final boolean isTwinSystem)
    {
        // Direct children include text and comment nodes; their names match none of the tags
        // below, so they are skipped.
        final NodeList nodeList = rootNode.getChildNodes();
        final NamedNodeMap attributes = rootNode.getAttributes();
        // Without NAME or GUISTRING, getNamedItem returns null and getValue throws a
        // NullPointerException.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        final String value = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText label = new LocalizedText(value, LocalizedText.TextMode.RESOURCEBUNDLE);
        ComponentIndex componentIndex = null;
        {
            final Node item = attributes.getNamedItem("COMPONENTINDEX");
            if (item instanceof Attr)
            {
                final String componentIndexValue = ((Attr) item).getValue();
                componentIndex = new ComponentIndex(componentIndexValue);
            }
        }
        // With two MULTITERINPUT children, for example, only the second REF is kept, because each
        // match overwrites the variable; a matching child without REF changes nothing.
        String satelliteInputName = null;
        String terInputName = null;
        String cableInputName = null;
        String ipInputName = null;
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            final Node tempNode = nodeList.item(i);
            final String nodeName = tempNode.getNodeName();
            if (nodeName.equals("MULTISATINPUT"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    satelliteInputName = ((Attr) item).getValue();
                }
            }
            else if (nodeName.equals("MULTITERINPUT"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    terInputName = ((Attr) item).getValue();
                }
            }
            else if (nodeName.equals("MULTICABLEINPUT"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    cableInputName = ((Attr) item).getValue();
                }
            }
            else if (nodeName.equals("MULTIIPINPUT"))
            {
                final Node item = tempNode.getAttributes().getNamedItem("REF");
                if (item instanceof Attr)
                {
                    ipInputName = ((Attr) item).getValue();
                }
            }
        }
        // The constructor takes the names in the order satellite, cable, terrestrial, IP, not the
        // declaration order above; all are Strings, so a swap would still compile.
        actControlModule.addElement(new MultiInputControlElement(name, label, componentIndex,
                                                                 satelliteInputName,
                                                                 cableInputName, terInputName,
                                                                 ipInputName));
    }
}
