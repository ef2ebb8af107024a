package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.CamMMIControlElement;
import de.zalbenex.usw800.plugins.control.ControlModule;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XML parser for simple component elements.
 */
public final class SimpleComponentParser
{
	/**
	 * Parse a simple component node, read its attributes, then
	 *  update the specified control element.
	 * 
	 * @param controlElement Control element which will receive the new component.
	 * @param curNode Simple component node.
	 * @param strict Strictness control; not evaluated here.
	 */
	public static void parseSimpleComponent(ControlModule controlElement, Node curNode, boolean strict)
	{
		Node curNodeAttr = null;
		Attr curAttr = null;
		NamedNodeMap attrs = curNode.getAttributes();

		curNodeAttr = attrs.getNamedItem("NAME");
		// This attribute must be set!
		curAttr = (Attr) curNodeAttr;
		// Without NAME, curAttr is null and getValue throws a NullPointerException.
		final String name = curAttr.getValue();

		// The index stays null when COMPONENTINDEX is absent, and the null is passed on to the
		// element.
		ComponentIndex index = null;
		curNodeAttr = attrs.getNamedItem("COMPONENTINDEX");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String indexString = curAttr.getValue();
			index = new ComponentIndex(indexString);
		}

		final CamMMIControlElement curElement = new CamMMIControlElement(name, index);
		controlElement.addElement(curElement);
	}
}
