package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.plugins.control.ChannelControlElement;
import de.zalbenex.usw800.plugins.control.Module;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Parses the channel control source data and modifies a Module. 
 */
public final class ChannelControlParser
{
	/** Instance of logger. */
	private static final Logger log = Logger.getLogger(ChannelControlParser.class);

	/**
	 * Parse the current channel control data node, fill in the available details,
	 *  then add it to the present control element.
	 * 
	 * @param controlElement Present control element which shall receive the new channel control.
	 * @param curNode Given channel control data node.
	 */
	public static void parseChannelControl(Module<?> controlElement, Node curNode)
	{
		Node curNodeAttr = null;
		Attr curAttr = null;
		NamedNodeMap attrs = curNode.getAttributes();
		
		curNodeAttr = attrs.getNamedItem("NAME");
		curAttr = (Attr) curNodeAttr;
		// NAME is required. Without it getValue throws a NullPointerException before anything is
		// added.
		String name = curAttr.getValue();
		
		ChannelControlElement channelControl = new ChannelControlElement(name);

		// The element is handed to the module before its remaining attributes are read. An
		// exception further down aborts after this call.
		controlElement.addChannelControl(channelControl);
			
			
		curNodeAttr = attrs.getNamedItem("FREQ");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			String freqString = curAttr.getValue();

			// Fetch the frequency range(s)
			List<DoublePair> segments = new ArrayList<DoublePair>();
			
			// FREQ holds one or more ranges separated by '|', so "470-862|900-950" yields the
			// pairs (470, 862) and (900, 950). StringTokenizer skips empty tokens between two '|'.
			StringTokenizer tokens = new StringTokenizer(freqString, "|");
			while (tokens.hasMoreTokens())
			{
				String singleBlock = tokens.nextToken();
				int delimiterIndex = singleBlock.indexOf('-');
				// This rejects a token with no '-' (index -1), one starting with '-' (index 0) and
				// one ending with '-'. Only the first '-' splits, so a negative lower bound is
				// rejected. A rejected token is logged and skipped, and the other tokens are still
				// used.
				if ((delimiterIndex < 1) || (delimiterIndex > (singleBlock.length() - 2)))
				{
					log.error("PluginConfigProcessor.processChannelControl(...): Invalid frequency detected <" + freqString + ">.", new IllegalArgumentException("Invalid frequency detected"));
				}
				else
				{
					String firstDouble = singleBlock.substring(0, delimiterIndex);
					String secondDouble = singleBlock.substring(delimiterIndex + 1);
					// Non-numeric bounds throw a NumberFormatException, which is not caught.
					segments.add(new DoublePair(Double.parseDouble(firstDouble), Double.parseDouble(secondDouble)));
				}
			}
			// Segments are set even when every token was rejected, as an empty list.
			channelControl.setSegments(segments);
		}

		curNodeAttr = attrs.getNamedItem("INCREMENT");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			// INCREMENT is stored through setOffset. A malformed value throws a
			// NumberFormatException.
			channelControl.setOffset(Double.parseDouble(curAttr.getValue()));
		}

		curNodeAttr = attrs.getNamedItem("TVSTANDARD");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			channelControl.setStandardName(curAttr.getValue());
		}

		curNodeAttr = attrs.getNamedItem("DEFAULT");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			// DEFAULT is passed on as the raw string, without parsing.
			channelControl.setDefaultFrequency(curAttr.getValue());
		}
	}
	
	
	/**
	 * Hidden constructor.
	 */
	private ChannelControlParser()
	{
	}
}
