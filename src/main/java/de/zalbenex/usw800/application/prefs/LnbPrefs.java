package de.zalbenex.usw800.application.prefs;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.constants.SatelliteOptions;
import de.zalbenex.usw800.value.UswLnbType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.event.EventListenerList;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.jconfig.Configuration;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Preferences for Lnb types. 
 * 
 */
public final class LnbPrefs implements PrefsConfigurable {

	private static final Logger logger = Logger.getLogger(LnbPrefs.class);
	
    /**
     * Eager singleton. Its lists and maps stay empty until loadProperties and then initialize have
     * run.
     */
    private final static LnbPrefs INSTANCE = new LnbPrefs();

    public static LnbPrefs getInstance() {
        return INSTANCE;
    }

    // values are set to defaults and will be loaded from config file on loadProperties()
    private String loFreq, hiFreq, switchFreq;

    /**
     * The maps and lnbTypes are searched with freshly built UswLnbType instances, so UswLnbType's
     * equals and hashCode decide which entries match.
     */
    private final Map<UswLnbType, Frequency> loFreqMap = new HashMap<UswLnbType, Frequency>();
    private final Map<UswLnbType, Frequency> hiFreqMap = new HashMap<UswLnbType, Frequency>();
    private final Map<UswLnbType, Frequency> switchFreqMap = new HashMap<UswLnbType, Frequency>();

    private String lnbName;
    
    private final List<UswLnbType> lnbTypes = new ArrayList<UswLnbType>();
    
    private final EventListenerList listenerList = new EventListenerList();
    
    /** internationalized Strings */
    private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.prefs" 
            + LanguagePrefs.getInstance().getLanguage());

    
    private LnbPrefs() {
    }


    /*
     * The set of property groups of the Lnb settings.
     * @see de.zalbenex.usw800.application.prefs.PrefsConfigurable#getPropertyGroups(java.util.Map)
     */
    @Override
    public void getPropertyGroups(Map<String, String> propertyMap) {
        
        // All LNB keys belong to the LNB group. They must match the keys used in setDefaults,
        // loadProperties and saveProperties.
        propertyMap.put("lnbLoFreq", "LNB");
        propertyMap.put("lnbHiFreq", "LNB");
        propertyMap.put("lnbSwitchFreq", "LNB");
        propertyMap.put("lnbName", "LNB");
    }
    

    /**
     * initializes the prefs object from underlying persistence layer
     */
    public void initialize() {

        // Names must be parsed first, because the fallback branch of parseFrequencyMap looks up
        // the Standard entry in lnbTypes. Lo and hi values may be index values rewritten by
        // cutOff; the switch frequency never is.
        parseLnbNames(lnbName,lnbTypes,"Standard");
        parseFrequencyMap(loFreq,loFreqMap,9750,true);
        parseFrequencyMap(hiFreq,hiFreqMap,10600,true);
        parseFrequencyMap(switchFreq,switchFreqMap,11701,false);
    }
    

    /*
     * set default Lnb settings
     * @see de.zalbenex.usw800.application.prefs.PrefsConfigurable#setDefaults(org.jconfig.Configuration)
     */
    @Override
    public void setDefaults(Configuration config) {

        String UTF8 = "UTF-8";
        String key = Base64Codec.encode("Standard",UTF8);
        config.setProperty("lnbName", key, "LNB");

        // These defaults match the fallbacks used by initialize and the getters: 9750, 10600 and
        // 11701 MHz.
        Frequency f = new Frequency(9750.0, Frequency.FrequencyUnit.MHZ);
        String value = Base64Codec.encode(":" + f.convertToString(),UTF8);
        config.setProperty("lnbLoFreq", key + value, "LNB");

        f = new Frequency(10600.0, Frequency.FrequencyUnit.MHZ);
        value = Base64Codec.encode(":" + f.convertToString(),UTF8);
        config.setProperty("lnbHiFreq", key + value, "LNB");

        f = new Frequency(11701.0, Frequency.FrequencyUnit.MHZ);
        value = Base64Codec.encode(":" + f.convertToString(),UTF8);
        config.setProperty("lnbSwitchFreq", key + value, "LNB");
    }


    /*
     * Read Lnb settings from a config file.
     * @see de.zalbenex.usw800.application.prefs.PrefsConfigurable#loadProperties(org.jconfig.Configuration)
     */
    @Override
    public void loadProperties(Configuration config) {

        String UTF8 = "UTF-8";
        // Only the decoded strings are kept here. lnbTypes and the frequency maps are rebuilt from
        // them by initialize.
        String key = config.getProperty("lnbName", "", "LNB");
        lnbName = Base64Codec.decode(key,UTF8);

        key = config.getProperty("lnbLoFreq", "", "LNB");
        loFreq = Base64Codec.decode(key,UTF8);
        
        key = config.getProperty("lnbHiFreq", "", "LNB");
        hiFreq = Base64Codec.decode(key,UTF8);
        
        key = config.getProperty("lnbSwitchFreq", "", "LNB");
        switchFreq = Base64Codec.decode(key,UTF8);
    }


    /**
     * parses a String representation of a lnb types
     * list into a List. If the String is null or empty, only the
     * standard lnb is added.
     * @param lnbNamesString containing the String that holds the lnb Names
     * @param lnbNames List in which we return the Name of the lnb
     * @param standardName default Name of the lnb
     */
    private void parseLnbNames(String lnbNamesString,List<UswLnbType> lnbNames,String standardName) {
        // The list is cleared first, so a second call replaces rather than appends. Example:
        // 'Standard;Quad' yields two types. A token with a colon after its first character is
        // logged and skipped. A missing property reaches here as the empty default.
        lnbNames.clear();
        if (lnbNamesString!=null && lnbNamesString.length()>0) {
            StringTokenizer st = new StringTokenizer(lnbNamesString,";");
            while (st.hasMoreTokens()) {
                String next = st.nextToken();
                final int colon = next.indexOf(":");
                if (colon>0) {
                    logger.error("LnbPrefs.parseLnbArray(...): Invalid frequency collection: " +lnbNamesString);
                    continue;
                }
                UswLnbType item = new UswLnbType(next);
                lnbNames.add(item);
            }
        } else {
            lnbNames.add(new UswLnbType(standardName)); 
        }
        
    }
    
    /**
     * parses a String representation of a strictly
     * assigned map of lnb and frequencies into a
     * general Map. If the input String does not denote
     * a strictly assigned map the input Frequency is
     * assigned to the Standard lnb. If no Frequency is
     * provided defaultFrequency in MHz is used.
     * If cutOff is true, a value below the number of
     * SatelliteOptions.LoFrequency entries is taken as an
     * index and replaced by that entry's frequency.
     * @param freqString containing the String that holds the Frequencies assigned to lnbs
     * @param freqMap Map in which we return the lnb - Frequency assignments
     * @param defaultFrequency the default Frequency
     * @param cutOff maps index values to the frequencies given by SatelliteOptions.LoFrequency
     */
    private void parseFrequencyMap(String freqString,Map<UswLnbType,Frequency> freqMap,int defaultFrequency,boolean cutOff) {
        // With a colon present, the string is read as 'name:frequency' entries separated by ';'.
        // The key ends at the first colon, so a colon inside the frequency stays in the value. A
        // token whose colon is missing or comes first is logged and skipped.
        freqMap.clear();
        if (freqString!=null && freqString.contains(":")) {
            StringTokenizer st = new StringTokenizer(freqString,";");
            while (st.hasMoreTokens()) {
                final String next = st.nextToken();
                int colon = next.indexOf(":");
                if (colon<1) {
                    logger.error("LnbPrefs.parseFrequencyMap(...): Invalid frequency collection: " + freqString);
                    continue;
                }
                String key = next.substring(0,colon);
                String value = next.substring(colon+1);
                UswLnbType lnb = new UswLnbType(key);
                Frequency freq = new Frequency(value);
                freqMap.put(lnb,freq);
            }
            
        } else {
            
            // Without a colon, the whole string is one frequency for the Standard LNB. A value
            // that Frequency cannot parse falls back to defaultFrequency.
            Frequency freq;
            if (freqString!=null) 
            	try {
						freq = new Frequency(freqString);
					} catch(NumberFormatException ex) {
						freq = Frequency.ofMhz(defaultFrequency);
					}
            else
                freq = Frequency.ofMhz(defaultFrequency); // default value in MHz
            
    		// A value below the number of LoFrequency entries is taken as an index, truncated to
    		// whole MHz. Example: with four entries, a stored 2 MHz becomes the frequency of entry
    		// 2.
    		if(cutOff) {
                SatelliteOptions.LoFrequency[] lo = SatelliteOptions.LoFrequency.values();
                if (freq.toMhzDecimal().intValue()<lo.length) {
                	logger.error("LnbPrefs.parseFrequencyMap(...): Invalid frequency change: " + freq + " to " + Frequency.ofMhz(lo[freq.toMhzDecimal().intValue()].getFrequency()));
                	freq = Frequency.ofMhz(lo[freq.toMhzDecimal().intValue()].getFrequency());
                }
    		}

    		// When lnbTypes is non-empty it must hold the Standard entry, since the found index is
    		// used directly.
    		if (!lnbTypes.isEmpty()) {
                int indexOfStandard = lnbTypes.indexOf(new UswLnbType("Standard"));
                UswLnbType lnbType = lnbTypes.get(indexOfStandard);
                freqMap.put(lnbType, freq);
            }
        }
        
    }

    
    /**
     * Never returns null: an LNB without an entry reports the 9750 MHz default. The hi and switch
     * getters below do the same with 10600 and 11701 MHz.
     */
    public Frequency getLoFreq(UswLnbType lnb) {
    	Frequency f = loFreqMap.get(lnb);
    	if (f == null) {
    		return Frequency.ofMhz(9750);
    	} else {
    		return f;
    	}
    }

    
    /**
     * With deepCopy true the frequency is stored. With false the entry is removed and freq is
     * ignored.
     */
    public void setHiFreq(UswLnbType lnb, Frequency freq, boolean deepCopy) {
        if (deepCopy) 
            hiFreqMap.put(lnb, freq);
        else
            hiFreqMap.remove(lnb);
    }

    public Frequency getHiFreq(UswLnbType lnb) {
    	Frequency f = hiFreqMap.get(lnb);
    	if (f == null) {
    		return Frequency.ofMhz(10600);
    	} else {
    		return f;
    	}
    }

    
    /**
     * set the relationship between a lnb and a Switch Frequency.
     * 
     * @param lnbType an an instance of the lnb Type
     * @param freq the Switch Frequency
     * @param deepCopy if set to false removes a Frequency to lnb relationship 
     */
    public void setSwitchFreq(UswLnbType lnbType,Frequency freq, boolean deepCopy) {
        if (deepCopy)
            switchFreqMap.put(lnbType, freq);
        else
            switchFreqMap.remove(lnbType);
    }

    
    public Frequency getSwitchFreq(UswLnbType lnb) {
    	Frequency f = switchFreqMap.get(lnb);
    	if (f == null) {
    		return Frequency.ofMhz(11701);
    	} else {
    		return f;
    	}
    }

    
    /*
     * Return ArrayList of lnb Types.
     */
    public List<UswLnbType> getLnbTypes() {
        // Returns the live list. Callers that add or remove through it bypass the frequency maps
        // kept by addLnbType and removeLnbType.
        return  lnbTypes; 
    }
    
    /*
     * Removes a specific lnb from lnbTypes List
     * @param lnb the element to be removed
     */
    public void removeLnbType(UswLnbType lnb) {
        // lnb must be in the list. The stored instance is used as the map key, and its three
        // frequency entries are removed before the list entry.
        int indexOfStandard = lnbTypes.indexOf(lnb);
        setLoFreq(lnbTypes.get(indexOfStandard),null,false);
        setHiFreq(lnbTypes.get(indexOfStandard),null,false);
        setSwitchFreq(lnbTypes.get(indexOfStandard),null,false);
        lnbTypes.remove(lnb);        
    }
    
    /*
     * Adds a specific lnb from lnbTypes List
     * and assigns default frequencies
     */
    public void addLnbType(UswLnbType lnb) {
        // null is ignored. indexOf finds the first equal entry, so adding a duplicate appends a
        // second list entry and resets the first entry's frequencies to the defaults.
        if (lnb!=null) {
            lnbTypes.add(lnb); 
            int index = lnbTypes.indexOf(lnb);
            setLoFreq(lnbTypes.get(index),Frequency.ofMhz(9750),true);
            setHiFreq(lnbTypes.get(index),Frequency.ofMhz(10600),true);
            setSwitchFreq(lnbTypes.get(index),Frequency.ofMhz(11701),true);
        }        
    }

    public void setLoFreq(UswLnbType lnbType, Frequency freq, boolean put) {
        if (put)
            loFreqMap.put(lnbType, freq);
        else
            loFreqMap.remove(lnbType);
    }
    
    /*
     * Write lnb settings to the config file.
     */
    public void saveProperties() {

        // Names are joined with ';', so Standard and Quad become 'Standard;Quad'. A name
        // containing ';' would come back as several types on the next parse.
        final StringBuilder sb = new StringBuilder();
        Iterator<UswLnbType> i = lnbTypes.iterator();
        while (i.hasNext()) {
            UswLnbType lnb = i.next();
            sb.append(lnb.convertToString());
            if (i.hasNext())
                sb.append(";");
        }
        
        UswConfigFileHandler.getInstance().setString("lnbName", Base64Codec.encode(sb.toString(), "UTF-8"));
        // Kept decoded, as loadProperties leaves it, so a later initialize rebuilds the same list.
        lnbName = sb.toString();

        storeFrequencyMap(loFreqMap, "lnbLoFreq");
        storeFrequencyMap(switchFreqMap, "lnbSwitchFreq");
        storeFrequencyMap(hiFreqMap, "lnbHiFreq");

        
        // Listeners are notified only after the names and all three maps have been written.
        fireListeners();
    }

    public void writeToXml(File file) throws Exception {

        if (file == null) {
            IllegalArgumentException iae = new IllegalArgumentException("file parameter may not be null");
            logger.error("LnbPrefs.writeToXML(...): File parameter is null.",iae);
            throw iae;
        }

        if (lnbTypes == null) {
            IllegalArgumentException iae = new IllegalArgumentException("lnbNames parameter may not be null");
            logger.error("LnbPrefs.writeToXML(...): lnbNames parameter is null.",iae);
            throw iae;
        }

        // An existing file is deleted first. A failed delete aborts the export with a localized
        // message.
        if (file.exists())
            if (!file.delete()) {
                throw new Exception(resourceBundle.getString("prefs.lnb.export.file.error"));                
            }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        DOMImplementation di = db.getDOMImplementation();
        Document doc = di.createDocument(null, "LnbTypes", null);

        // Names are Base64 encoded in the name attribute, while frequencies are written as plain
        // strings. Frequencies come from the getters, so an LNB without an entry is exported with
        // the default values.
        for (UswLnbType lnb : lnbTypes) {
            Element e1 = doc.createElement("LnbType");
            doc.getDocumentElement().appendChild(e1);
            
            Attr a1 = doc.createAttribute("name");
            e1.setAttributeNode(a1);
            a1.setNodeValue(Base64Codec.encode(lnb.convertToString(), "UTF-8"));

            Attr a2 = doc.createAttribute("lofreq");
            e1.setAttributeNode(a2);
            a2.setNodeValue(getLoFreq(lnb).convertToString());

            Attr a3 = doc.createAttribute("hifreq");
            e1.setAttributeNode(a3);
            a3.setNodeValue(getHiFreq(lnb).convertToString());

            Attr a4 = doc.createAttribute("switchfreq");
            e1.setAttributeNode(a4);
            a4.setNodeValue(getSwitchFreq(lnb).convertToString());
        }

        DOMSource           domSource = new DOMSource(doc);
        FileOutputStream    fos       = new FileOutputStream(file);
        try {
        StreamResult        result    = new StreamResult(fos);

        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer        t  = tf.newTransformer();

        t.transform(domSource, result);
        } finally {
        fos.close();
        }

     }

     public void loadFromXml(File file) throws Exception {
        if (file == null) {
            IllegalArgumentException iae = new IllegalArgumentException("file parameter may not be null");
            logger.error("LnbPrefs.loadFromXML(...): File parameter is null.",iae);
            throw iae;
        }
        if (!file.exists()) {
            IllegalArgumentException iae = new IllegalArgumentException("Unable to read file: " + file.getAbsolutePath());
            logger.error("LnbPrefs.loadFromXML(...): File parameter is null.",iae);
            throw iae;
        }

         // The features must be set on the factory before newDocumentBuilder, since builders take
         // the factory settings at creation.
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         // external entities and DTDs are not resolved
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         dbf.setExpandEntityReferences(false);
         DocumentBuilder        builder = dbf.newDocumentBuilder();
         FileInputStream fis = new FileInputStream(file);
         try {
             Document doc = builder.parse(fis);
             // now doc contains the parsed document.
             NodeList list = doc.getElementsByTagName("LnbType");

             // Old entries are cleared only after the document has parsed. An element missing one
             // of the four attributes throws inside the loop, after the clear, leaving only the
             // entries read so far.
             lnbTypes.clear();
             loFreqMap.clear();
             hiFreqMap.clear();
             switchFreqMap.clear();
             for (int i = 0; i < list.getLength(); i++) {
                Node n = list.item(i);
                String txt = n.getAttributes().getNamedItem("name").getNodeValue();
                UswLnbType lnb = new UswLnbType(Base64Codec.decode(txt, "UTF-8"));

                txt = n.getAttributes().getNamedItem("lofreq").getNodeValue();
                Frequency lo = new Frequency(txt);
                loFreqMap.put(lnb, lo);
                
                txt = n.getAttributes().getNamedItem("hifreq").getNodeValue();
                Frequency hi = new Frequency(txt);
                hiFreqMap.put(lnb, hi);
                
                txt = n.getAttributes().getNamedItem("switchfreq").getNodeValue();
                Frequency switchfreq = new Frequency(txt);
                switchFreqMap.put(lnb, switchfreq);

                // With duplicate names, the maps keep the last element's frequencies while the
                // list holds every occurrence.
                lnbTypes.add(lnb);
             }
             
             // ensure that standard lnb is contained in list
             UswLnbType standard = new UswLnbType("Standard");
             // Ensures a Standard entry with default frequencies. Nothing is saved or announced
             // here; saveProperties does that.
             if (lnbTypes.isEmpty() || !lnbTypes.contains(standard)) {
                addLnbType(standard);
            }
         } finally {
            try {
                fis.close();
            } catch (IOException e) {
                logger.warn(e);
            }
         }
     }

    /**
     * returns the index of the Object that is equal to the 
     * passed Object or if not found the index where a Object
     * with value standard is stored and zero if not present 
     * @param lnb the lnb Type to look for
     * @return the index found
     */
    private int indexOfStandard(UswLnbType lnb) {
        // Example: for [A, Standard, B], B gives 2 and C gives 1. For [A, B], C gives 0.
        UswLnbType standard = new UswLnbType("Standard");
        int index = 0;
        UswLnbType check;
        for (int i=0;i<lnbTypes.size();i++) {
            check = lnbTypes.get(i);
            if (check.equals(lnb)) {
                index = i;
                break;
            } else
            if (check.equals(standard)) {
                index = i;
            }
        } 
        return index;
    }

    /**
     * serializes the Frequency Map into a String and assigns the
     * values identified by the corresponding keywords to an 
     * underlying persistent layer
     * @param map which contains the Frequencies mapped to specific Lnb Types
     * @param stringKey the key which which the String is stored
     */
    private void storeFrequencyMap(Map<UswLnbType, Frequency>map, String stringKey) {
        // Produces 'name:frequency' entries joined with ';', the form the colon branch of
        // parseFrequencyMap reads. Entries follow HashMap key order, not list order.
        StringBuilder sb = new StringBuilder();
        Iterator<UswLnbType> i = map.keySet().iterator();
        while (i.hasNext()) {
            UswLnbType type = i.next();
            sb.append(type.convertToString());
            sb.append(":");
            sb.append(map.get(type).convertToString());
            if (i.hasNext()) {
                sb.append(";");
            }
        }
        
        //store local copies of the frequency Strings
        if (stringKey.equals("lnbHiFreq")) {
        	hiFreq = sb.toString();
        } else if (stringKey.equals("lnbLoFreq")) {
        	loFreq = sb.toString();
        } else if (stringKey.equals("lnbSwitchFreq")) {
        	switchFreq = sb.toString();
        } 
        UswConfigFileHandler.getInstance().setString(stringKey, Base64Codec.encode(sb.toString(), "UTF-8"));
    }

    /**
     * removes a Listener from the ListenerList
     * @param l the Listener to be removed
     */
    public void removeListener(Listener l) {
    	listenerList.remove(Listener.class, l);
    }
    
    /**
     * adds a Listener to the ListenerList
     * @param listener the Listener to be added
     */
    public void addListener(Listener listener) {
    	listenerList.add(Listener.class, listener);        
    }
    
    /**
     * notifies Listeners of state changes
     */
    private void fireListeners() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            // EventListenerList stores class and listener in alternating slots, so i is the class
            // slot and i+1 the listener.
            if (listeners[i]==Listener.class) {
            	((Listener)listeners[i+1]).changed(this);
            }
        }
    }
    
    /**
     * LnbPrefs Listener to be notified on LnbPrefs state changes
     * 
     */
    public static interface Listener extends EventListener {
    	/**
    	 * notifies Listener about LnbPrefs state changes
    	 * @param prefs an instance of prefs for comparison
    	 */
        public void changed(LnbPrefs prefs);
    }

    /**
     * return the lnb Type if the lnb settings are contained in the 
     * underlying Map and the standard lnb Type otherwise
     * @param Lo lnb setting
     * @param Hi lnb setting
     * @param Switch lnb setting
     * @return the lnb Type that fits given parameters, if given parameters do not 
     * correspond to settings in stored LNBs the standard lnb is in returned 
     */
    public UswLnbType findLnbType(Frequency Lo, Frequency Hi, Frequency Switch) {
        // Returns the first LNB in list order whose three frequencies all equal the arguments. The
        // getters are used, so an LNB without entries matches the default frequencies.
        UswLnbType lnbType;
        for (int i=0;i<lnbTypes.size();i++) {
            lnbType=lnbTypes.get(i);
            if (getLoFreq(lnbType).equals(Lo)) {
                if (getHiFreq(lnbType).equals(Hi)) {
                    if (getSwitchFreq(lnbType).equals(Switch)) {
                        return lnbType;
                    } 
                }
            } 
        }
        
        // Searching for Standard itself gives the first Standard entry, or index 0 when there is
        // none.
        int indexOfStandard = indexOfStandard(new UswLnbType("Standard"));
        return lnbTypes.get(indexOfStandard);
    }
    
}
