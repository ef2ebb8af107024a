/*
 * Builds a SatFrontendControl from a satellite-input element and its SATINPUT children. Range and
 * step attributes are parsed as doubles and wrapped with fixed units, frequencies in MHz and
 * symbol rates in MSS, each staying null when absent. The direct children are then scanned for
 * SATINPUT elements, whose REF values form the control's list of references. Everything is passed
 * to addSatFrontendControl in a single call.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.SymbolRate.SymbolRateUnit;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.SatFrontendControl;

import java.util.LinkedList;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SatelliteInputParser {
    public static void parseSatelliteInput(final ControlModule controlModule, final Node satelliteInputNode, final boolean verbose) {
        // getChildNodes returns only direct children, text and comment nodes included; the loop
        // below filters these out by name.
        final NodeList children = satelliteInputNode.getChildNodes();
        final NamedNodeMap satInputAttributes = satelliteInputNode.getAttributes();
        final Node nameAttr = satInputAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) nameAttr).getValue();
        Frequency freqStep = null;
        Frequency minFreq = null;
        Frequency maxFreq = null;
        SymbolRate symbolRateStep = null;
        SymbolRate minSymbolRate = null;
        SymbolRate maxSymbolRate = null;
        //COMPONENTINDEX
        final Node componentIndexAttr = satInputAttributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (componentIndexAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentIndexAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }
        //freqStep
        final Node freqStepAttr = satInputAttributes.getNamedItem("FREQINC");
        if (freqStepAttr instanceof Attr) {
            final String freqStepValue = ((Attr) freqStepAttr).getValue();
            // The value is taken as MHz, so FREQINC="0.5" becomes a Frequency of 0.5 MHz; no unit
            // conversion is done.
            freqStep = new Frequency(Double.parseDouble(freqStepValue), FrequencyUnit.MHZ);
        }

        //symbolRateStep
        final Node symbolRateStepAttr = satInputAttributes.getNamedItem("SYMBOLINC");
        if (symbolRateStepAttr instanceof Attr) {
            final String symbolRateStepValue = ((Attr) symbolRateStepAttr).getValue();
            // Symbol-rate attributes are taken as MSS, so SYMBOLINC="1" gives a SymbolRate of 1
            // MSS.
            symbolRateStep = new SymbolRate(Double.parseDouble(symbolRateStepValue), SymbolRateUnit.MSS);
        }

        //minFreq
        final Node minFreqAttr = satInputAttributes.getNamedItem("MINFREQ");
        if (minFreqAttr instanceof Attr) {
            final String minFreqValue = ((Attr) minFreqAttr).getValue();
            minFreq = new Frequency(Double.parseDouble(minFreqValue), FrequencyUnit.MHZ);
        }

        //maxFreq
        final Node maxFreqAttr = satInputAttributes.getNamedItem("MAXFREQ");
        if (maxFreqAttr instanceof Attr) {
            final String maxFreqValue = ((Attr) maxFreqAttr).getValue();
            maxFreq = new Frequency(Double.parseDouble(maxFreqValue), FrequencyUnit.MHZ);
        }

        //minSymbolRate
        final Node minSymbolRateAttr = satInputAttributes.getNamedItem("MINSYMBOLRATE");
        if (minSymbolRateAttr instanceof Attr) {
            final String minSymbolRateValue = ((Attr) minSymbolRateAttr).getValue();
            minSymbolRate = new SymbolRate(Double.parseDouble(minSymbolRateValue), SymbolRateUnit.MSS);
        }

        //maxSymbolRate
        final Node maxSymbolRateAttr = satInputAttributes.getNamedItem("MAXSYMBOLRATE");
        if (maxSymbolRateAttr instanceof Attr) {
            final String maxSymbolRateValue = ((Attr) maxSymbolRateAttr).getValue();
            maxSymbolRate = new SymbolRate(Double.parseDouble(maxSymbolRateValue), SymbolRateUnit.MSS);
        }

        //SATINPUT
        final LinkedList<String> satInputList = new LinkedList<String>();
        // Text nodes report the name "#text" and so never match. SATINPUT elements are kept in
        // document order, any without a REF attribute are skipped, and grandchildren are not
        // visited.
        for (int i = 0; i < children.getLength(); i++) {
            final Node satInputNode = children.item(i);
            if (satInputNode.getNodeName().equals("SATINPUT")) {
                final NamedNodeMap satinputAttrs = satInputNode.getAttributes();
                final Node tsProcessingRef = satinputAttrs.getNamedItem("REF");
                if (tsProcessingRef instanceof Attr) {
                    final String target = ((Attr) tsProcessingRef).getValue();
                    satInputList.add(target);
                }
            }
        }
        // toArray with a correctly sized array fills and returns that array. With no SATINPUT
        // children the control gets an empty array, not null.
        controlModule.addSatFrontendControl(new SatFrontendControl(controlId, componentIndex, freqStep, symbolRateStep, minFreq, maxFreq, minSymbolRate, maxSymbolRate, satInputList.toArray(new String[satInputList.size()])));
    }
}
