/*
 * Reads one redundancy layout element into a CiTsRoutingControlElement and adds it to the given
 * ControlModule. NAME is required. Each of the seven count attributes is optional: when present,
 * its text becomes an UnsignedShort; when absent, the constructor receives null for it. The strict
 * flag is accepted but has no effect on this parse.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.plugins.control.CiTsRoutingControlElement;
import de.zalbenex.usw800.plugins.control.ControlModule;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XML parser for redundancy layout elements.
 */
public final class RedundancyLayoutParser
{
	/**
	 * Parse a redundancy layout node, read its attributes, then
	 *  update the specified control element.
	 * 
	 * @param controlElement Control element which will receive the new component.
	 * @param curNode Redundancy layout node.
	 * @param strict Strictness control; not evaluated here.
	 */
	public static void parseRedundancyLayout(ControlModule controlElement, Node curNode, boolean strict)
	{
		Node curNodeAttr = null;
		Attr curAttr = null;
		NamedNodeMap attrs = curNode.getAttributes();

		// NAME is cast without a type check. A missing NAME makes getValue throw a
		// NullPointerException before any element is built or added.
		curNodeAttr = attrs.getNamedItem("NAME");
		// This attribute must be set!
		curAttr = (Attr) curNodeAttr;
		final String name = curAttr.getValue();

		// Null marks an absent attribute. No default count is substituted, so the constructor must
		// cope with null for any of the seven counts.
		UnsignedShort numberOfConfigPanes = null;
		curNodeAttr = attrs.getNamedItem("NUMBEROFCONFIGPANES");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String numberOfConfigPanesString = curAttr.getValue();
			// The raw attribute text goes straight to the UnsignedShort constructor, so any
			// parsing or range checking of the count happens there.
			numberOfConfigPanes = new UnsignedShort(numberOfConfigPanesString);
		}

		UnsignedShort numberOfRedundancyControlsPerPane = null;
		curNodeAttr = attrs.getNamedItem("NUMBEROFREDUNDANCYCONTROLSPERPANE");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String numberOfRedundancyControlsPerPaneString = curAttr.getValue();
			numberOfRedundancyControlsPerPane = new UnsignedShort(numberOfRedundancyControlsPerPaneString);
		}

		UnsignedShort numberOfCamsPerRedundancyControl = null;
		curNodeAttr = attrs.getNamedItem("NUMBEROFCAMSPERREDUNDANCYCONTROL");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String numberOfCamsPerRedundancyControlString = curAttr.getValue();
			numberOfCamsPerRedundancyControl = new UnsignedShort(numberOfCamsPerRedundancyControlString);
		}

		UnsignedShort numberOfFreeRedundancyControls = null;
		curNodeAttr = attrs.getNamedItem("NUMBEROFFREEREDUNDANCYCONTROLS");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String numberOfFreeRedundancyControlsString = curAttr.getValue();
			numberOfFreeRedundancyControls = new UnsignedShort(numberOfFreeRedundancyControlsString);
		}

		UnsignedShort numberOfFreeCamSlots = null;
		curNodeAttr = attrs.getNamedItem("NUMBEROFFREECAMSLOTS");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String numberOfFreeCamSlotsString = curAttr.getValue();
			numberOfFreeCamSlots = new UnsignedShort(numberOfFreeCamSlotsString);
		}

		UnsignedShort numberOfFreeLeftPorts = null;
		curNodeAttr = attrs.getNamedItem("NUMBEROFFREELEFTPORTS");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String numberOfFreeLeftPortsString = curAttr.getValue();
			numberOfFreeLeftPorts = new UnsignedShort(numberOfFreeLeftPortsString);
		}

		UnsignedShort numberOfFreeRightPorts = null;
		curNodeAttr = attrs.getNamedItem("NUMBEROFFREERIGHTPORTS");
		if (curNodeAttr instanceof Attr)
		{
			curAttr = (Attr) curNodeAttr;
			final String numberOfFreeRightPortsString = curAttr.getValue();
			numberOfFreeRightPorts = new UnsignedShort(numberOfFreeRightPortsString);
		}

		// The counts are passed positionally in this fixed order. Since all seven share the
		// UnsignedShort type, swapping two arguments would still compile but silently mix up their
		// meanings.
		final CiTsRoutingControlElement curElement = new CiTsRoutingControlElement(name,
																				   numberOfConfigPanes,
																				   numberOfRedundancyControlsPerPane,
																				   numberOfCamsPerRedundancyControl,
																				   numberOfFreeRedundancyControls,
																				   numberOfFreeCamSlots,
																				   numberOfFreeLeftPorts,
																				   numberOfFreeRightPorts);
		// The element is added only after every attribute has been converted. An exception from
		// any conversion therefore leaves the module without a partially built element.
		controlElement.addElement(curElement);
	}
}
