package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.LocalizedText;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Parse a GUI String element.
 */
public final class GuiStringParser
{
	/** Instance of logger. */
	private static final Logger log = Logger.getLogger(GuiStringParser.class);
	
	
	/**
	 * Parse a GUI string block and create a LocalizedText object from
	 *  the specified block.
	 * 
	 * @param curNode Specified block.
	 * @param strict Strictness control.
	 *  <code>true</code>: Report unknown types<br/>
	 *  <code>false</code>: Ignore unknown types
	 * @return New GUI string from the specified configuration node.
	 */
	public static LocalizedText parseGuiString(Node curNode, boolean strict)
	{
		Node curNodeAttr = null;
		Attr curAttr = null;
		NamedNodeMap attrs = curNode.getAttributes();
		
		curNodeAttr = attrs.getNamedItem("VALUE");
		// This attribute must be set!
		curAttr = (Attr) curNodeAttr;
		// Without VALUE, curAttr is null and this throws a NullPointerException.
		final String value = curAttr.getValue();

		// An absent, unknown or differently cased TYPE leaves DIRECT. Strict mode only adds a
		// warning and does not change the result.
		LocalizedText.TextMode type = LocalizedText.TextMode.DIRECT;
		curNodeAttr = attrs.getNamedItem("TYPE");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			String typeString = curAttr.getValue();
			// Comparisons are case-sensitive, so "Direct" counts as an unknown type.
			if (typeString.equals("direct") == true)
			{
				type = LocalizedText.TextMode.DIRECT;
			}
			else if (typeString.equals("resourcebundle") == true)
			{
				type = LocalizedText.TextMode.RESOURCEBUNDLE;
			}
			else if (strict == true)
			{
				log.warn("PluginConfigProcessor.processGUIString(): Unknown type detected <" + typeString + ">.", new IllegalArgumentException("Unknown type detected"));
			}
		}
		
		final LocalizedText curMessage = new LocalizedText(value, type);
		return curMessage;
	}
	
	/**
	 * Hidden constructor.
	 */
	private GuiStringParser()
	{
	}
}
