/*
 * Creates a SatControlElement2 from one satellite-config element, registers it with a Module2, and
 * then fills it through setters one optional attribute at a time. LOFREQ, ZFFREQ, SYMBOLRATE and
 * SATID are passed on as text, while the numeric attributes go through Double.parseDouble.
 * CHANNEL_UNIT and MEDIATYPE are mapped to enum constants with a fallback and, when verbose is
 * set, a logged warning. Because registration comes first, a parse error in a later attribute
 * leaves the control already added but only partly filled.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.Module2;
import de.zalbenex.usw800.plugins.control.SatControlElement2;
import de.zalbenex.usw800.plugins.control.SatControlElement2.ChannelType;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class SatelliteConfigParser {

    /**
     * Used only for the warnings logged in verbose mode.
     */
    private static final Logger log = Logger.getLogger(SatelliteConfigParser.class);

    public static void parseSatelliteConfig(final Module2 module, final Node satelliteConfigNode, final boolean verbose) {
        final NamedNodeMap satelliteConfigAttrs = satelliteConfigNode.getAttributes();
        final Node nameAttr = satelliteConfigAttrs.getNamedItem("NAME");
        final String CONTROL_ID = ((Attr) nameAttr).getValue();
        final SatControlElement2 satControl = new SatControlElement2(CONTROL_ID);
        module.addSatelliteControl(satControl);
        
        //channelUnit
        final Node channelUnitAttr = satelliteConfigAttrs.getNamedItem("CHANNEL_UNIT");
        if (channelUnitAttr instanceof Attr) {
            final String channelUnitValue = ((Attr) channelUnitAttr).getValue();
            RomanLevel romanPolarization = null;
            // Linear search over the declared RomanLevel constants, comparing each symbol with
            // equals. Matching is exact and case-sensitive, and the first constant whose symbol
            // matches wins.
            for (RomanLevel tmpPol : RomanLevel.values()) {
                if (channelUnitValue.equals(tmpPol.getSymbol())){
                    romanPolarization = tmpPol;
                    break;
                }
            }
            // An unknown symbol falls back to RomanLevel.A rather than failing. The
            // IllegalArgumentException is built only to give the log entry a stack trace and is
            // never thrown.
            if (romanPolarization == null) {
                romanPolarization = RomanLevel.A;
                if (verbose) {
                    SatelliteConfigParser.log.warn("PluginConfigProcessor.processSatControl(): Unknown channelUnit detected <" + channelUnitValue + ">.", new IllegalArgumentException("Unknown channelUnit detected"));
                }
            }
            satControl.setPolarization(romanPolarization);
        }

        //loFreq
        final Node loFreqAttr = satelliteConfigAttrs.getNamedItem("LOFREQ");
        if (loFreqAttr instanceof Attr) {
            final String loFreqValue = ((Attr) loFreqAttr).getValue();
            satControl.setLoFrequency(loFreqValue);
        }

        //zfFreq
        final Node zfFreqAttr = satelliteConfigAttrs.getNamedItem("ZFFREQ");
        if (zfFreqAttr instanceof Attr) {
            final String zfFreqValue = ((Attr) zfFreqAttr).getValue();
            satControl.setZfFrequency(zfFreqValue);
        }

        //freqInc
        final Node freqIncAttr = satelliteConfigAttrs.getNamedItem("FREQINC");
        // FREQINC is stored through setFrequencyValue as a double, and non-numeric text throws
        // NumberFormatException.
        if (freqIncAttr instanceof Attr) {
            final String freqIncValue = ((Attr) freqIncAttr).getValue();
            satControl.setFrequencyValue(Double.parseDouble(freqIncValue));
        }

        //symbolRate
        final Node symbolrateAttr = satelliteConfigAttrs.getNamedItem("SYMBOLRATE");
        if (symbolrateAttr instanceof Attr) {
            final String symbolrateValue = ((Attr) symbolrateAttr).getValue();
            satControl.setSymbolRate(symbolrateValue);
        }

        //symbolInc
        final Node symbolIncAttr = satelliteConfigAttrs.getNamedItem("SYMBOLINC");
        // The SYMBOLINC attribute is parsed as a double and passed to setFecRatio.
        if (symbolIncAttr instanceof Attr) {
            final String directSymbolrateValue = ((Attr) symbolIncAttr).getValue();
            satControl.setFecRatio(Double.parseDouble(directSymbolrateValue));
        }
        
        //satId
        final Node satIdAttr = satelliteConfigAttrs.getNamedItem("SATID");
        if (satIdAttr instanceof Attr) {
            final String satIdValue = ((Attr) satIdAttr).getValue();
            satControl.setSatId(satIdValue);
        }
        
//mediaType
        final Node mediaTypeAttr = satelliteConfigAttrs.getNamedItem("MEDIATYPE");
        if (mediaTypeAttr instanceof Attr) {
            final String value = ((Attr) mediaTypeAttr).getValue();
            // TV is the default, and only the lower-case texts "tv" and "radio" are recognised. So
            // "Radio" or an empty value ends up as TV, with a warning only in verbose mode.
            ChannelType tmpChanType = ChannelType.TV;
            if (value.equals("tv")) {
                tmpChanType = ChannelType.TV;
            } else if (value.equals("radio")) {
                tmpChanType = ChannelType.RADIO;
            } else {
                if (verbose) {
                    SatelliteConfigParser.log.warn("PluginConfigProcessor.processSatControl(): Unknown media type detected <" + value + ">.", new IllegalArgumentException("Unknown media type detected"));
                }
            }
            satControl.setChannelType(tmpChanType);
        }
        
        //ignoreMediaType
        final Node ignoreMediaTypeAttr = satelliteConfigAttrs.getNamedItem("DISPLAYALLMEDIATYPES");
        // DISPLAYALLMEDIATYPES goes to setScanFlag, and only "true" in any letter case gives true.
        if (ignoreMediaTypeAttr instanceof Attr) {
            satControl.setScanFlag(Boolean.parseBoolean(((Attr) ignoreMediaTypeAttr).getValue()));
        }

        //minFreq
        final Node minFreqAttr = satelliteConfigAttrs.getNamedItem("MINFREQ");
        if (minFreqAttr instanceof Attr) {
            final String minFreqAttrValue = ((Attr) minFreqAttr).getValue();
            satControl.setMinFrequency(Double.parseDouble(minFreqAttrValue));
        }

        //maxFreq
        final Node maxFreqAttr = satelliteConfigAttrs.getNamedItem("MAXFREQ");
        if (maxFreqAttr instanceof Attr) {
            final String maxFreqAttrValue = ((Attr) maxFreqAttr).getValue();
            satControl.setMaxFrequency(Double.parseDouble(maxFreqAttrValue));
        }

        //minLevel
        final Node minLevelAttr = satelliteConfigAttrs.getNamedItem("MINSYMBOLRATE");
        // MINSYMBOLRATE and MAXSYMBOLRATE are parsed as doubles and stored through setMinLevel and
        // setMaxLevel.
        if (minLevelAttr instanceof Attr) {
            final String minLevelAttrValue = ((Attr) minLevelAttr).getValue();
            satControl.setMinLevel(Double.parseDouble(minLevelAttrValue));
        }

        //maxLevel
        final Node maxLevelAttr = satelliteConfigAttrs.getNamedItem("MAXSYMBOLRATE");
        if (maxLevelAttr instanceof Attr) {
            final String maxLevelAttrValue = ((Attr) maxLevelAttr).getValue();
            satControl.setMaxLevel(Double.parseDouble(maxLevelAttrValue));
        }
    }

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private SatelliteConfigParser() {
        // Hide constructor
    }

}
