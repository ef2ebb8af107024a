/*
 * Builds a MultiSatFrontendControlElement describing a tuning range and adds it to the
 * ControlModule. After the required NAME and GUISTRING and the optional COMPONENTINDEX, it reads
 * six optional numeric attributes, each in its own block. Three are the frequency increment,
 * minimum and maximum in MHz, and three are the symbol-rate increment, minimum and maximum in
 * MS/s. An absent attribute leaves its value null, and the values are passed on with no checks
 * between them.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.SymbolRate.SymbolRateUnit;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiSatFrontendControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class SatelliteFrontendParser
{
    /**
     * Reads the attributes of the given node and adds a satellite frontend element to the
     * control module. Frequencies are given in MHz, symbol rates in MS/s.
     */
    public static void parse(final ControlModule actControlModule, final Node rootNode,
                             final boolean isTwinSystem)
    {
        final NamedNodeMap attributes = rootNode.getAttributes();
        // Without NAME or GUISTRING, getNamedItem returns null and getValue throws a
        // NullPointerException.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();
        // Each is assigned only inside an if, so it starts as null and stays null when its
        // attribute is absent.
        Frequency freqInc = null, minFreq = null, maxFreq = null;
        SymbolRate symbolInc = null, minSymbolRate = null, maxSymbolRate = null;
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
                // FREQINC="0.5" gives a Frequency of 0.5 MHz.
                freqInc = new Frequency(Double.parseDouble(freqIncValue), FrequencyUnit.MHZ);
            }
        }
        final String symbolIncValue;
        {
            final Node item = attributes.getNamedItem("SYMBOLINC");
            if (item instanceof Attr)
            {
                symbolIncValue = ((Attr) item).getValue();
                // SYMBOLINC="0.5" gives a SymbolRate of 0.5 MS/s; a value with a unit or a comma
                // decimal such as "0,5" makes parseDouble throw NumberFormatException before the
                // element is added.
                symbolInc = new SymbolRate(Double.parseDouble(symbolIncValue), SymbolRateUnit.MSS);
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
        final String minSymbolRateValue;
        {
            final Node item = attributes.getNamedItem("MINSYMBOLRATE");
            if (item instanceof Attr)
            {
                minSymbolRateValue = ((Attr) item).getValue();
                // A minimum above the maximum is not rejected here; both are stored as given.
                minSymbolRate = new SymbolRate(Double.parseDouble(minSymbolRateValue),
                        SymbolRateUnit.MSS);
            }
        }
        final String maxSymbolRateValue;
        {
            final Node item = attributes.getNamedItem("MAXSYMBOLRATE");
            if (item instanceof Attr)
            {
                maxSymbolRateValue = ((Attr) item).getValue();
                maxSymbolRate = new SymbolRate(Double.parseDouble(maxSymbolRateValue),
                        SymbolRateUnit.MSS);
            }
        }
        // Constructor order is frequency increment, symbol-rate increment, then minimum and
        // maximum frequency, then minimum and maximum symbol rate, which differs from the order
        // the attributes are read; swapping two arguments of the same type would still compile.
        actControlModule.addElement(new MultiSatFrontendControlElement(name, label, componentIndex,
                freqInc, symbolInc, minFreq, maxFreq, minSymbolRate, maxSymbolRate));
    }
}
