package de.zalbenex.usw800.plugins.xmlconfig;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import de.zalbenex.usw800.plugins.control.AmplifierControlElement;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.value.ComponentIndex;

/**
 * Reads component nodes of a plugin configuration.
 */
public final class ComponentNodeReader 
{
    /**
     * Reads a component node and adds the component to the given control module.
     * 
     * @param control
     *            the module receiving the component
     * @param componentNode
     *            the component node
     * @param validate
     *            specifies if the source has to be validated
     */
    public final static void readComponent(final ControlModule control, final Node componentNode, final boolean validate)
    {
        // Parse the attributes
        final NamedNodeMap map = componentNode.getAttributes();
        // NAME is required. If it is missing, getValue is called on null and throws
        // NullPointerException.
        final String name = ((Attr) map.getNamedItem("NAME")).getValue();
        final Node idxAttr = map.getNamedItem("COMPONENTINDEX");
        // COMPONENTINDEX is optional; without it the element is created with a null index.
        ComponentIndex index = null;
        if (idxAttr instanceof Attr)
        {
            final String value = ((Attr) idxAttr).getValue();
            index = new ComponentIndex(value);
        }
        
        // Every component node becomes an AmplifierControlElement added to the given module.
        final AmplifierControlElement component = new AmplifierControlElement(name, index);
        control.addElement(component);
    }

}
