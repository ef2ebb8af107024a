package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.Module2;
import de.zalbenex.usw800.plugins.control.ValueParameter;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse a value interface definition block.
 */
public final class ValueInterfaceParser
{
	/** Instance of logger. */
	private static final Logger log = Logger.getLogger(ValueInterfaceParser.class);
	
	
	/**
	 * Parse all VALUES elements within the specified node.
	 * 
	 * @param controlElement Control element which will receive the new values.
	 * @param curNode Specified configuration node.
	 * @param strict Strictness control.
	 *  <code>true</code>: Report unknown configuration entries<br/>
	 *  <code>false</code>: Ignore unknown configuration entries
	 */
	public static void parseValues(Module2 controlElement, Node curNode, boolean strict)
	{
		// Fetch the child nodes
		NodeList children = curNode.getChildNodes();
		// Is there anything to do?
		if ((children == null) || (children.getLength() <= 0))
		{
			// An element without child nodes adds no value interface and leaves the control
			// element untouched.
			return;
		}
		
		for (int i = 0; i < children.getLength(); i++)
		{
			Node curNodeChild = children.item(i);
			String nodeName = curNodeChild.getNodeName();
			// The name match is case-sensitive. Each VALUES child becomes its own interface, added
			// in document order.
			if (nodeName.equals("VALUES") == true)
			{
				controlElement.addValueInterface(parseValue(curNodeChild));
			}
			else
			{
				// Whitespace between elements arrives as #text nodes and XML comments as #comment
				// nodes, so neither is reported, even in strict mode. The exception only gives the
				// log entry a stack trace and is never thrown.
				if ((strict == true) && 
					("#text".equals(nodeName) == false) && 
					("#comment".equals(nodeName) == false))
				{
					log.warn("PluginConfigProcessor.processValueInterface(): Unknown node type detected <" + nodeName + ">.", new IllegalArgumentException("Unknown" + " node type detected"));
				}
			}
		}
	}
	
	/**
	 * Parse a single VALUES element.
	 * 
	 * @param curNode A single VALUES element
	 * @return New value interface definition
	 */
	private static ValueParameter parseValue(Node curNode)
	{
		NamedNodeMap attrs = curNode.getAttributes();
		Node curNodeAttr = null;
		Attr curAttr = null;
		
		// KEY is required. Without it the cast yields null and getValue throws a
		// NullPointerException.
		curNodeAttr = attrs.getNamedItem("KEY");
		curAttr = (Attr) curNodeAttr;
		String key = curAttr.getValue();
		
		// INDEX defaults to 0 when absent. A malformed value is logged and also leaves 0.
		int index = 0;
		curNodeAttr = attrs.getNamedItem("INDEX");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			String indexString = curAttr.getValue();
			try
			{
				index = Integer.parseInt(indexString);
			}
			catch (NumberFormatException nfe)
			{
				log.warn("PluginConfigProcessor.processValues(...): Invalid index for value interface key \"" + key + "\": " + indexString);
			}
		}
		final ValueParameter curValue = new ValueParameter(key, index);
		
		curNodeAttr = attrs.getNamedItem("PARAM");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			curValue.setUnit(curAttr.getValue());
		}

		curNodeAttr = attrs.getNamedItem("OFFSET");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			String offsetString = curAttr.getValue();
			try
			{
				// A malformed OFFSET is logged and the setter is not called.
				curValue.setOffset(Integer.parseInt(offsetString));
			}
			catch (NumberFormatException nfe)
			{
				log.warn("PluginConfigProcessor.processValues(...): Invalid offset for value interface key \"" + key + "\": " + offsetString);
			}
		}
		return curValue;
	}
	
	/**
	 * Hidden constructor.
	 */
	private ValueInterfaceParser()
	{
	}
}
