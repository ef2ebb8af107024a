package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.plugins.control.Module2;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parsing routines for the data packets.
 */
public final class DataStatementParser
{
	/** Instance of logger. */
	private static final Logger log = Logger.getLogger(DataStatementParser.class);
	
	
	/**
	 * Convert a DATASTATEMENT structure into a single PacketBuffer object.
	 * 
	 * @param control List where new packet buffer is stored to.
	 * @param curNode Given DATASTATEMENT block.
	 */
	private static void parseDataStatement(List<PacketBuffer> control, Node curNode)
	{
		NamedNodeMap attrs = curNode.getAttributes();
		// Attribute names are uppercased with Locale.US, which gives BYTES, TIMEOUT and
		// BYTE2RECEIVE regardless of the default locale.
		Node dataNode = attrs.getNamedItem("Bytes".toUpperCase(Locale.US));

		Node timeoutNode = attrs.getNamedItem("Timeout".toUpperCase(Locale.US));
		Node byte2ReceiveNode = attrs.getNamedItem("Byte2Receive".toUpperCase(Locale.US));

		// This default is used when TIMEOUT is absent. A malformed value throws a
		// NumberFormatException.
		int timeout = 1500;
		if (timeoutNode instanceof Attr)
		{
			Attr attr = (Attr) timeoutNode;
			timeout = Integer.parseInt(attr.getValue());
		}

		// This default is used when BYTE2RECEIVE is absent. A malformed value throws a
		// NumberFormatException.
		int byte2Receive = 262;
		if (byte2ReceiveNode instanceof Attr)
		{
			Attr attr = (Attr) byte2ReceiveNode;
			byte2Receive = Integer.parseInt(attr.getValue());
		}

		// Without BYTES no packet is added. TIMEOUT and BYTE2RECEIVE have still been parsed by
		// then and can already have thrown.
		if (dataNode instanceof Attr)
		{
			Attr attr = (Attr) dataNode;
			String bytesString = attr.getValue();

			// BYTES holds comma-separated hex values with optional spaces, so "0A, ff,10" gives
			// {10, -1, 16}. split drops a trailing comma. An empty value or a leading comma yields
			// an empty token, which throws a NumberFormatException. Values above FF are cut to
			// their low 8 bits.
			String[] bytesStringArray = bytesString.split(",");
			byte[] bytes = new byte[bytesStringArray.length];

			for (int i = 0; i < bytesStringArray.length; i++)
			{
				String byteString = bytesStringArray[i].trim();
				bytes[i] = (byte) Integer.parseInt(byteString, 16);
			}
			control.add(new PacketBuffer(bytes, byte2Receive, timeout));
		}
	}

	/**
	 * Parse a DATASTATEMENT block list and fill the given Module2 with the
	 *  DATASTATEMENT data block if exactly one is found, otherwise with null.
	 * 
	 * @param controlElement Present control element which shall receive the new data statement.
	 * @param curNode Given DATASTATEMENT block list to be added to the control element.
	 * @param strict Strictness control.
	 *  <code>true</code>: Report unknown configuration entries<br/>
	 *  <code>false</code>: Ignore unknown configuration entries
	 */
	public static void parseSingleDataStatement(Module2 controlElement, Node curNode, boolean strict)
	{
		List<PacketBuffer> control = new LinkedList<PacketBuffer>();
	
		// Fetch the child nodes
		NodeList children = curNode.getChildNodes();
		// Is there anything to do?
		if ((children != null) && (children.getLength() > 0))
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node curNodeChild = children.item(i);
				String nodeName = curNodeChild.getNodeName();
				// The name match is case-sensitive. Each DATASTATEMENT may add at most one packet.
				if (nodeName.equals("DATASTATEMENT") == true)
				{
					parseDataStatement(control, curNodeChild);
				}
				else
				{
					if ((strict == true) && 
						("#text".equals(nodeName) == false) && 
						("#comment".equals(nodeName) == false))
					{
						log.warn("PluginConfigProcessor.processAllParameters(): Unknown node type detected <" + nodeName + ">.", new IllegalArgumentException("Unknown" + " node type detected"));
					}
				}
			}
		}
		// Only exactly one packet is used. Zero or several both set the source to null. A
		// DATASTATEMENT without BYTES adds no packet and so does not count.
		if (control.size() == 1)
		{
			controlElement.setSource(control.get(0));
		}
		else
		{
			// The cast fixes the parameter type of setSource for the null argument.
			controlElement.setSource((PacketBuffer) null);
		}
	}
	
	/**
	 * Parse a DATASTATEMENT block list and fill the given Module2 with the
	 *  found DATASTATEMENT data blocks.
	 * 
	 * @param controlElement Present control element which shall receive the new data statement list.
	 * @param curNode Given DATASTATEMENT block list to be added to the control element.
	 * @param strict Strictness control.
	 *  <code>true</code>: Report unknown configuration entries<br/>
	 *  <code>false</code>: Ignore unknown configuration entries
	 */
	public static void parseDataStatementList(Module2 controlElement, Node curNode, boolean strict)
	{
		LinkedList<PacketBuffer> control = new LinkedList<PacketBuffer>();

		// Fetch the child nodes
		NodeList children = curNode.getChildNodes();

		// Is there anything to do?
		if ((children != null) && (children.getLength() > 0))
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node curNodeChild = children.item(i);
				String nodeName = curNodeChild.getNodeName();
				// Packets keep document order.
				if (nodeName.equals("DATASTATEMENT") == true)
				{
					parseDataStatement(control, curNodeChild);
				}
				else
				{
					if ((strict == true) && 
						("#text".equals(nodeName) == false) && 
						("#comment".equals(nodeName) == false))
					{
						log.warn("PluginConfigProcessor.processAllParameters(): Unknown node type detected <" + nodeName + ">.", new IllegalArgumentException("Unknown" + " node type detected"));
					}
				}
			}
		}
		// An empty list is still passed when no DATASTATEMENT child produced a packet.
		controlElement.setDependencies(control);
	}

	/**
	 * Parse a polling data statements block list and fill the given Module2
	 *  with the found DATASTATEMENT polling data blocks.
	 * 
	 * @param controlElement Present control element which shall receive the new polling data statement list.
	 * @param curNode Given DATASTATEMENT block list to be added to the control element.
	 * @param strict Strictness control.
	 *  <code>true</code>: Report unknown configuration entries<br/>
	 *  <code>false</code>: Ignore unknown configuration entries
	 */
	public static void parsePollingDataStatements(Module2 controlElement, Node curNode, boolean strict)
	{
		LinkedList<PacketBuffer> control = new LinkedList<PacketBuffer>();

		// Fetch the child nodes
		NodeList children = curNode.getChildNodes();

		// Is there anything to do?
		if ((children != null) && (children.getLength() > 0))
		{
			for (int i = 0; i < children.getLength(); i++)
			{
				Node curNodeChild = children.item(i);
				String nodeName = curNodeChild.getNodeName();
				// Packets keep document order.
				if (nodeName.equals("DATASTATEMENT") == true)
				{
					parseDataStatement(control, curNodeChild);
				}
				else
				{
					if ((strict == true) && 
						("#text".equals(nodeName) == false) && 
						("#comment".equals(nodeName) == false))
					{
						log.warn("PluginConfigProcessor.processAllParameters(): Unknown node type detected <" + nodeName + ">.", new IllegalArgumentException("Unknown" + " node type detected"));
					}
				}
			}
		}
		// An empty list is still passed when no DATASTATEMENT child produced a packet.
		controlElement.setDependents(control);
	}
	
	/**
	 * Hidden constructor.
	 */
	private DataStatementParser()
	{
	}
}
