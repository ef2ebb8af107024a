/*
 * Builds a SatControlElement from one configuration node and registers it through
 * addOperatorIdControl, unlike the sibling parsers which use addElement. No GUISTRING is read, so
 * only NAME is required.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.SatControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class GroupParser
{
    /**
     * Reads the attributes of the given node and adds an element with an optional group id to
     * the control module.
     */
    public static void parse(final ControlModule actControlModule, final Node rootNode,
                             final boolean isTwinSystem)
    {
        final NamedNodeMap attributes = rootNode.getAttributes();
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        // Absent COMPONENTINDEX leaves null because a null item fails instanceof.
        ComponentIndex componentIndex = null;
        {
            final Node item = attributes.getNamedItem("COMPONENTINDEX");
            if (item instanceof Attr)
            {
                final String componentIndexValue = ((Attr) item).getValue();
                componentIndex = new ComponentIndex(componentIndexValue);
            }
        }
        String groupId = null;
        {
            final Node item = attributes.getNamedItem("GROUPID");
            if (item instanceof Attr)
            {
                // GROUPID is kept as the raw string without parsing; an absent attribute leaves
                // null.
                groupId = ((Attr) item).getValue();
            }
        }
        actControlModule.addOperatorIdControl(new SatControlElement(name, componentIndex, groupId));
    }
}
