/*
 * Reads the attributes of one cable frontend XML element, turns them into frequency, symbol-rate
 * and index value objects, and adds one MultiCableFrontendControlElement built from them to the
 * given ControlModule. NAME and GUISTRING are required. Every other attribute is optional and
 * leaves its constructor argument null when absent, or false for NODVBC2.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.MultiCableFrontendControlElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * This class is a helper class and only processes an element with frequency, symbol rate and NODVBC2 attributes in
 * the .plugin.
 * 
 */
public final class DvbC2ComponentProcessor {

    /**
     * Processes the element.
     * 
     * @param controlParameter the ControlModule receiving the element
     * @param node the XML Node for the element.
     * @param osdEmu not evaluated by this processor.
     */
    public static void processDvbC2Component(final ControlModule controlParameter, final Node node, final boolean osdEmu) {
        final NamedNodeMap attributes = node.getAttributes();

        // NAME is required: when it is absent, getNamedItem returns null, the cast still succeeds,
        // and getValue throws a NullPointerException before anything is added to the module.
        // GUISTRING below behaves the same way.
        final String name = ((Attr) attributes.getNamedItem("NAME")).getValue();

        // These start as null and stay null for any attribute that is missing, so the control
        // element receives null for each unset bound or step.
        Frequency freqInc = null;
        Frequency minFreq = null;
        Frequency maxFreq = null;
        SymbolRate symbolRateInc = null;
        SymbolRate minSymbolRate = null;
        SymbolRate maxSymbolRate = null;
        // Defaults to false, so an element without NODVBC2 is treated the same as one with NODVBC2
        // set to false.
        Boolean noDvbC2 = Boolean.FALSE;

        final String guiString = ((Attr) attributes.getNamedItem("GUISTRING")).getValue();
        final LocalizedText name2 = new LocalizedText(guiString, LocalizedText.TextMode.RESOURCEBUNDLE);

        final Node compIdx = attributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (compIdx instanceof Attr) {
            final String compIdxString = ((Attr) compIdx).getValue();
            componentIndex = new ComponentIndex(compIdxString);
        }

        final Node freqIncString = attributes.getNamedItem("FREQINC");
        if (freqIncString instanceof Attr) {
            final String freqIncStringDouble = ((Attr) freqIncString).getValue();
            // Frequency attributes are read as decimal numbers of megahertz, so FREQINC="0.25"
            // becomes a 0.25 MHz step. A value that Double.parseDouble cannot read throws
            // NumberFormatException, and no element is added.
            freqInc = new Frequency(Double.parseDouble(freqIncStringDouble), Frequency.FrequencyUnit.MHZ);
        }

        final Node symbolRateString = attributes.getNamedItem("SYMBOLINC");
        if (symbolRateString instanceof Attr) {
            final String symbolR = ((Attr) symbolRateString).getValue();
            // Symbol-rate attributes are read as decimal numbers in the MSS unit, so
            // SYMBOLINC="0.001" becomes a step of 0.001 in that unit. Malformed text fails the
            // same way as the frequencies.
            symbolRateInc = new SymbolRate(Double.parseDouble(symbolR), SymbolRate.SymbolRateUnit.MSS);
        }

        final Node minFreqString = attributes.getNamedItem("MINFREQ");
        if (minFreqString instanceof Attr) {
            final String minFrequ = ((Attr) minFreqString).getValue();
            minFreq = new Frequency(Double.parseDouble(minFrequ), Frequency.FrequencyUnit.MHZ);
        }

        final Node maxFreqString = attributes.getNamedItem("MAXFREQ");
        if (maxFreqString instanceof Attr) {
            final String maxFrequ = ((Attr) maxFreqString).getValue();
            maxFreq = new Frequency(Double.parseDouble(maxFrequ), Frequency.FrequencyUnit.MHZ);
        }

        final Node minSymbolRateString = attributes.getNamedItem("MINSYMBOLRATE");
        if (minSymbolRateString instanceof Attr) {
            final String minSymbol = ((Attr) minSymbolRateString).getValue();
            minSymbolRate = new SymbolRate(Double.parseDouble(minSymbol), SymbolRate.SymbolRateUnit.MSS);
        }

        final Node maxSymbolRateString = attributes.getNamedItem("MAXSYMBOLRATE");
        if (maxSymbolRateString instanceof Attr) {
            final String maxSymbol = ((Attr) maxSymbolRateString).getValue();
            maxSymbolRate = new SymbolRate(Double.parseDouble(maxSymbol), SymbolRate.SymbolRateUnit.MSS);
        }

        final Node noDvbC2Node = attributes.getNamedItem("NODVBC2");
        if (noDvbC2Node instanceof Attr) {
            final String noDvbC2String = ((Attr) noDvbC2Node).getValue();
            // Boolean.valueOf yields true only for "true" in any letter case, so values such as
            // "yes" or "1" give false.
            noDvbC2 = Boolean.valueOf(noDvbC2String);
        }

        controlParameter.addElement(new MultiCableFrontendControlElement(name, name2, componentIndex, freqInc, symbolRateInc, minFreq,
            maxFreq, minSymbolRate, maxSymbolRate, noDvbC2.booleanValue()));

    }

}
