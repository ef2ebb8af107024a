package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.CamBasicSettingsControlElement;
import de.zalbenex.usw800.plugins.control.ControlModule;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XML parser for display component elements.
 */
public final class DisplayComponentParser
{
	/**
	 * Parse a display component node, read its attributes, then
	 *  update the specified control element.
	 * 
	 * @param controlElement Control element which will receive the new component.
	 * @param curNode Display component node.
	 * @param strict Strictness control; not evaluated here.
	 */
	public static void parseDisplayComponent(ControlModule controlElement, Node curNode, boolean strict)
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

		boolean ca = false;
		curNodeAttr = attrs.getNamedItem("SHOWCAMODULE");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String caString = curAttr.getValue();
			// Boolean.valueOf is true only for "true" in any letter case. Values such as "yes" or
			// "1" give false, as does an absent attribute.
			ca = Boolean.valueOf(caString).booleanValue();
		}
		
		boolean multides = false;
		curNodeAttr = attrs.getNamedItem("SHOWMULTIDES");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String multidesString = curAttr.getValue();
			// Parsed the same way as SHOWCAMODULE.
			multides = Boolean.valueOf(multidesString).booleanValue();
		}

		boolean note = false;
		curNodeAttr = attrs.getNamedItem("SHOWNOTE");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String noteString = curAttr.getValue();
			// Parsed the same way as SHOWCAMODULE.
			note = Boolean.valueOf(noteString).booleanValue();
		}

		final CamBasicSettingsControlElement curElement = new CamBasicSettingsControlElement(name, index, ca, multides, note);
		controlElement.addElement(curElement);
	}
}
