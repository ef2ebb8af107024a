/*
 * Builds a MultiTerFrontendControlElement from one configuration node and adds it to the given
 * ControlModule. NAME and GUISTRING give the element name and label and must be present.
 * COMPONENTINDEX, FREQINC, MINFREQ and MAXFREQ are each optional and stay null when absent. Each
 * of the three frequency attributes is read in its own block, parsed as a decimal number in MHz
 * and passed on unchanged.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiTerFrontendControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class FrequencyRangeParser
{
    /**
     * Reads the attributes of the given node and adds an element with an optional frequency
     * range and increment (in MHz) to the control module.
     */
    public static void parse(final ControlModule actControlModule, final Node rootNode,
                             final boolean isTwinSystem)
    {
        final NamedNodeMap attributes = rootNode.getAttributes();
        // All three start as null so an absent attribute passes null through to the element;
        // nothing here checks that minFreq lies below maxFreq or that freqInc is positive.
        Frequency freqInc = null, minFreq = null, maxFreq = null;
        // Without NAME or GUISTRING, getNamedItem returns null and getValue throws a
        // NullPointerException.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        final String value = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText label = new LocalizedText(value, LocalizedText.TextMode.RESOURCEBUNDLE);
        final String componentIndexValue;
        ComponentIndex componentIndex = null;
        {
            final Node item = attributes.getNamedItem("COMPONENTINDEX");
            if (item instanceof Attr)
            {
                componentIndexValue = ((Attr) item).getValue();
                componentIndex = new ComponentIndex(componentIndexValue);
            }
        }
        final String freqIncValue;
        {
            final Node item = attributes.getNamedItem("FREQINC");
            if (item instanceof Attr)
            {
                freqIncValue = ((Attr) item).getValue();
                // FREQINC="0.25" builds a Frequency of 0.25 MHz; a value such as "250kHz" makes
                // parseDouble throw NumberFormatException, which leaves the method before anything
                // is added to the module.
                freqInc = new Frequency(Double.parseDouble(freqIncValue), FrequencyUnit.MHZ);
            }
        }
        final String minFreqValue;
        {
            final Node item = attributes.getNamedItem("MINFREQ");
            if (item instanceof Attr)
            {
                minFreqValue = ((Attr) item).getValue();
                minFreq = new Frequency(Double.parseDouble(minFreqValue), FrequencyUnit.MHZ);
            }
        }
        final String maxFreqValue;
        {
            final Node item = attributes.getNamedItem("MAXFREQ");
            if (item instanceof Attr)
            {
                maxFreqValue = ((Attr) item).getValue();
                maxFreq = new Frequency(Double.parseDouble(maxFreqValue), FrequencyUnit.MHZ);
            }
        }
        // Arguments follow the order increment, minimum, maximum.
        actControlModule.addElement(new MultiTerFrontendControlElement(name, label, componentIndex,
                freqInc, minFreq, maxFreq));
    }
}
