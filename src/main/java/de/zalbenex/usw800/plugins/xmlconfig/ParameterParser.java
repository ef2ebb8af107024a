/*
 * Builds a BunchParameterSet from one XML element and hands it to a Module2. parseAllParameters
 * registers the set through addControl, and parsePollingParameters registers it through
 * addAlternativeControl. Both methods first read the set's own attributes and then walk the child
 * nodes. A UFOPARAM child sets ids and channel selectors on the set, and each BUNCHPARAMETER child
 * becomes a BunchParameter that is added to it. In strict mode, other child elements are logged as
 * warnings; otherwise they are ignored. The set is handed over on both exit paths, so an element
 * without children still yields a set carrying its attributes.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.Module2;
import de.zalbenex.usw800.plugins.control.PreconditionChecker;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML parser for parameter elements.
 */
public final class ParameterParser
{
	/** Instance of logger. */
	private static final Logger log = Logger.getLogger(ParameterParser.class);
	
	
	/**
	 * Parse an all-parameters node, process it's child nodes, 
	 *  then update the specified control element.
	 * 
	 * @param controlElement Control element which will receive the new parameter.
	 * @param node All-parameters node.
	 * @param strict Strictness control.
	 *  <code>true</code>: Report unknown configuration entries<br/>
	 *  <code>false</code>: Ignore unknown configuration entries
	 */
	public static void parseAllParameters(Module2 controlElement, Node node, boolean strict)
	{
		// Parse element itself
		BunchParameterSet bunchParameterSet = new BunchParameterSet();
		// Attributes
		NamedNodeMap attrs = node.getAttributes();
		// Fetch attributes
		Node curNodeAttr = attrs.getNamedItem("LENGTH");
		// A LENGTH that is not an integer is logged and left unset. Parsing continues with the
		// remaining attributes instead of aborting.
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			final String lengthString = curAttr.getValue();
			try
			{
				bunchParameterSet.setLength(Integer.parseInt(lengthString));
			}
			catch (NumberFormatException nfe)
			{
				log.warn("PluginConfigProcessor.processAllParameters(...): Length is not a valid number <" + lengthString + ">.", new IllegalArgumentException("Length is not a valid number"));
			}
		}
		
		curNodeAttr = attrs.getNamedItem("PRECONDITION");
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			final String methodName = curAttr.getValue();
			// The PRECONDITION text is only stored as a method name on a fresh
			// PreconditionChecker. That checker becomes the set's header.
			PreconditionChecker checker = new PreconditionChecker();
			checker.setMethodName(methodName);
			bunchParameterSet.setHeader(checker);
		}
		
		curNodeAttr = attrs.getNamedItem("UNIQUEKEY");
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			bunchParameterSet.setLabel(curAttr.getValue());
		}

		// EXECUTIONORDER follows the same pattern as LENGTH: a non-integer value is logged and
		// skipped.
		curNodeAttr = attrs.getNamedItem("EXECUTIONORDER");
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			final String executionOrderString = curAttr.getValue();
			try
			{
				bunchParameterSet.setExecutionOrder(Integer.parseInt(executionOrderString));
			}
			catch (NumberFormatException nfe)
			{
				log.warn("PluginConfigProcessor.processAllParameters(...): ExecutionOrder is not a valid number <" + executionOrderString + ">.", new IllegalArgumentException("ExecutionOrder is not a valid number"));
			}
		}

		// SINCE_VERSION has no NumberFormatException handler, unlike LENGTH and EXECUTIONORDER. A
		// non-numeric value therefore ends the call with an exception before the set is
		// registered. The parsed double is passed to setScale.
		curNodeAttr = attrs.getNamedItem("SINCE_VERSION");
		if (curNodeAttr instanceof Attr)
		{
			final Attr curAttr = (Attr) curNodeAttr;
			bunchParameterSet.setScale(Double.parseDouble(curAttr.getValue()));
		}

		// Take care about all children
		NodeList children = node.getChildNodes();
		// Is there anything to do?
		if ((children == null) || (children.getLength() <= 0))
		{
			// This early exit still registers the set, so the module receives the attributes read
			// above even without children.
			controlElement.addControl(bunchParameterSet);
			return;
		}
		
		// Children are visited in document order, so BUNCHPARAMETER entries reach addParameter in
		// the order they appear in the XML.
		for (int i = 0; i < children.getLength(); i++)
		{
			Node curNodeChild = children.item(i);
			String nodeName = curNodeChild.getNodeName();
			if (nodeName.equals("UFOPARAM") == true)
			{
				parseUfoParameter(bunchParameterSet, curNodeChild);
			}
			else if (nodeName.equals("BUNCHPARAMETER") == true)
			{
				BunchParameter curParam = parseBunchParameter(curNodeChild);
				if (curParam != null)
				{
					bunchParameterSet.addParameter(curParam);
				}
			}
			else
			{
				// Whitespace between elements appears as #text nodes and XML comments as #comment
				// nodes. Both are excluded so that strict mode warns only about real unexpected
				// elements.
				if ((strict == true) && 
					("#text".equals(nodeName) == false) && 
					("#comment".equals(nodeName) == false))
				{
					log.warn("PluginConfigProcessor.processAllParameters(): Unknown node type detected <" + nodeName + ">.", new IllegalArgumentException("Unknown" + " node type detected"));
				}
			}
		}
		controlElement.addControl(bunchParameterSet);
	}


	
	/**
	 * Parse an BUNCHPARAMETER node and create the parameter from its attributes.
	 * 
	 * @param node BUNCHPARAMETER node.
	 * @return New method parameter.
	 */
	private static BunchParameter parseBunchParameter(Node node)
	{
		// Attributes
		NamedNodeMap attrs = node.getAttributes();
		// REF has no instanceof check. If REF is missing, getNamedItem yields null and the
		// getValue call throws a NullPointerException out of the enclosing parse method.
		Node curNodeAttr =  attrs.getNamedItem("REF");
		Attr curAttr = (Attr)curNodeAttr;
		final String name = curAttr.getValue();
		final BunchParameter parameter = new BunchParameter(name);

		// OFFSET is optional, but when present it is parsed with no handler, so malformed text
		// such as "4a" throws NumberFormatException and aborts the whole parameter-set parse.
		// LENGTH and SINCE_VERSION below behave the same way.
		curNodeAttr = attrs.getNamedItem("OFFSET");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String offsetString = curAttr.getValue();
			parameter.setPosition(Integer.parseInt(offsetString));
		}

		curNodeAttr = attrs.getNamedItem("LENGTH");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String lengthString = curAttr.getValue();
			parameter.setLength(Integer.parseInt(lengthString));
		}

		curNodeAttr = attrs.getNamedItem("SINCE_VERSION");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String versionString = curAttr.getValue();
			parameter.setMinVersion(Double.parseDouble(versionString));
		}

		return parameter;
	}
	
	/**
	 * Parse an Pollingparams node, process it's child nodes,
	 *  then update the specified control element.
	 * 
	 * @param controlElement Control element which will receive the new parameter.
	 * @param node Pollingparams node.
	 * @param strict Strictness control.
	 *  <code>true</code>: Report unknown configuration entries<br/>
	 *  <code>false</code>: Ignore unknown configuration entries
	 */
	public static void parsePollingParameters(Module2 controlElement, Node node, boolean strict)
	{
		// Parse element itself
		BunchParameterSet bunchParameterSet = new BunchParameterSet();
		// Attributes
		NamedNodeMap attrs = node.getAttributes();
		// Fetch attributes
		Node curNodeAttr = attrs.getNamedItem("LENGTH");
		// Same attribute handling as parseAllParameters, except that SINCE_VERSION is not read
		// here.
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			final String lengthString = curAttr.getValue();
			try
			{
				bunchParameterSet.setLength(Integer.parseInt(lengthString));
			}
			catch (NumberFormatException nfe)
			{
				log.warn("PluginConfigProcessor.processPollingParameters(...): Length is not a valid number <" + lengthString + ">.", new IllegalArgumentException("Length is not a valid number"));
			}
		}
		
		curNodeAttr = attrs.getNamedItem("PRECONDITION");
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			final String methodName = curAttr.getValue();
			PreconditionChecker checker = new PreconditionChecker();
			checker.setMethodName(methodName);
			bunchParameterSet.setHeader(checker);
		}
		
		curNodeAttr = attrs.getNamedItem("UNIQUEKEY");
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			bunchParameterSet.setLabel(curAttr.getValue());
		}

		curNodeAttr = attrs.getNamedItem("EXECUTIONORDER");
		if (curNodeAttr instanceof Attr)
		{
			Attr curAttr = (Attr) curNodeAttr;
			final String executionOrderString = curAttr.getValue();
			try
			{
				bunchParameterSet.setExecutionOrder(Integer.parseInt(executionOrderString));
			}
			catch (NumberFormatException nfe)
			{
				log.warn("PluginConfigProcessor.processPollingParameters(...): ExecutionOrder is not a valid number <" + executionOrderString + ">.", new IllegalArgumentException("ExecutionOrder is not a valid number"));
			}
		}

		// Take care about all children
		NodeList children = node.getChildNodes();
		// Is there anything to do?
		if ((children == null) || (children.getLength() <= 0))
		{
			// The set is handed over even when there are no children, matching the final
			// registration below.
			controlElement.addAlternativeControl(bunchParameterSet);
			return;
		}
		
		for (int i = 0; i < children.getLength(); i++)
		{
			Node curNodeChild = children.item(i);
			String nodeName = curNodeChild.getNodeName();
			if (nodeName.equals("UFOPARAM") == true)
			{
				parseUfoParameter(bunchParameterSet, curNodeChild);
			}
			else if (nodeName.equals("BUNCHPARAMETER") == true)
			{
				BunchParameter curParam = parseBunchParameter(curNodeChild);
				if (curParam != null)
				{
					bunchParameterSet.addParameter(curParam);
				}
			}
			else
			{
				// In strict mode, unknown elements are warned about under the polling method name.
				// Text and comment nodes are excluded as in parseAllParameters.
				if ((strict == true) && 
					("#text".equals(nodeName) == false) && 
					("#comment".equals(nodeName) == false))
				{
					log.warn("PluginConfigProcessor.processPollingParameters(): Unknown node type detected <" + nodeName + ">.", new IllegalArgumentException("Unknown" + " node type detected"));
				}
			}
		}
		// Polling sets go to addAlternativeControl, never to addControl.
		controlElement.addAlternativeControl(bunchParameterSet);
	}
	
	
	/**
	 * Parse an UFOPARAM node and apply its hex encoded ids and channel units
	 *  to the specified parameter set.
	 * 
	 * @param bunchParameterSet Parameter set to be updated.
	 * @param node UFOPARAM node.
	 */
	private static void parseUfoParameter(BunchParameterSet bunchParameterSet, Node node)
	{
		// Attributes
		NamedNodeMap attrs = node.getAttributes();

		Node curNodeAttr = null;
		Attr curAttr = null;

		// The uppercasing yields "BYTE" with a fixed locale, so the lookup key does not depend on
		// the default locale.
		curNodeAttr = attrs.getNamedItem("Byte".toUpperCase(Locale.US));
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			// The value is read as hexadecimal and narrowed to a byte. For example, "1F" gives 31,
			// and "FF" gives 255, which casts to -1. Wider values keep only the low 8 bits: "1A0"
			// is 416, which becomes 0xA0, or -96.
			bunchParameterSet.setSecondaryId((byte) Integer.parseInt(curAttr.getValue(),16));
		}
		
		curNodeAttr = attrs.getNamedItem("ADR");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			// ADR goes through the same hex-to-byte narrowing and is stored as the primary id.
			bunchParameterSet.setPrimaryId((byte) Integer.parseInt(curAttr.getValue(),16));
		}

		curNodeAttr = attrs.getNamedItem("CHANNEL_UNIT");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			// The value is upper-cased with a fixed English locale before matching, so the
			// comparison is independent of the input's case.
			final String channel = curAttr.getValue().toUpperCase(Locale.ENGLISH);
			final RomanLevel[] romanLevels = RomanLevel.values();
			// Every RomanLevel is tested in values() order. Each one whose symbol occurs anywhere
			// in the value is added, so one value can select several levels. Because this is a
			// substring test, a symbol contained in a longer symbol also matches whenever the
			// longer one appears.
			for (int i = 0; i < romanLevels.length; i++)
			{
				if (channel.contains(romanLevels[i].getSymbol()) == true)
				{
					bunchParameterSet.addChannelSelector(romanLevels[i]);
				}
			}
		}
	}
	
	
	/**
	 * Hidden constructor.
	 */
	private ParameterParser()
	{
	}
}
