/*
 * Holds one channel unit's identity, version strings, flags and a sorted map of named parameter
 * values, and writes them as a channelunit XML element. Parameters map names to arbitrary objects;
 * setParameter never stores null, and a null value removes the key instead. copy gives the clone
 * its own parameter map, which Carrier.removeChannelUnit relies on when it hands listeners a copy
 * and resets the original. reset returns every field to an empty state and clears the parameters.
 */
package de.zalbenex.usw800.systemvalue;

import de.zalbenex.common.java5.utils.io.RawDataOutputStream;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.xml.XmlStringUtil;

import java.io.ByteArrayOutputStream;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChannelUnit implements Cloneable {

   public void clearParameters() {
      parameters.clear();
   }

   /**
    * Field values are carried over as references; the parameters get a new TreeMap so the clone
    * and the original can be changed or reset independently, though parameter values such as byte
    * arrays stay shared. Returns null after logging if cloning fails.
    */
   public ChannelUnit copy() {
      try {
         final ChannelUnit theClone = (ChannelUnit) super.clone();
         theClone.name = name;
         theClone.number = number;
         theClone.type = type;
         theClone.firmware = firmware;
         theClone.buildNumber = buildNumber;
         theClone.gst = gst;
         theClone.plugin = plugin;
         theClone.usw800 = usw800;
         theClone.enabled = enabled;
         theClone.parameters = new TreeMap<String, Object>();
         theClone.parameters.putAll(parameters);
         return theClone;
      } catch (CloneNotSupportedException cloneNotSupportedException) {
         logger.error("ChannelUnitValues.clone(...): Cloing failed!",cloneNotSupportedException);
      }
      return null;
   }

   public boolean hasParameter(String parameterKey) {
      return parameters.containsKey(parameterKey);
   }

   /**
    * Leaves type NONE and number null, not the number field's declared default of NONE.
    */
   public void reset() {
      name = null;
      number = null;
      type = ModuleType.NONE;
      firmware = null;
      buildNumber = null;
      gst = null;
      plugin = 0.0D;
      usw800 = null;
      enabled = false;
      parameters.clear();
   }


   public String getFirmware() {
      return firmware;
   }


   public String getGst() {
      return gst;
   }


   public String getName() {
      return name;
   }


   /**
    * Returns the live key set in sorted order: removing a name through it or its iterator deletes
    * that parameter, which SystemValueController.castValues uses.
    */
   public Set<String> getParameterNames() {
      return parameters.keySet();
   }


   public double getPlugin() {
      return plugin;
   }


   public ModulePortId getNumber() {
      return number;
   }


   public ModuleType getType() {
      return type;
   }


   public String getUsw800() {
      return usw800;
   }

   public Object getParameter(String key) {
      return parameters.get(key);
   }


   public boolean isEnabled() {
      return enabled;
   }


   /**
    * For a non-null value, returns the previous value or null; a null value removes the key and
    * returns null rather than the removed value.
    */
   public Object setParameter(String parameterName, Object value) {
      if(value != null ) {
         return parameters.put(parameterName, value);
      }
      parameters.remove(parameterName);
      return null;
   }


   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }


   public void setBuildNumber(String buildNumber) {
      this.buildNumber = buildNumber;
   }


   public void setPlugin(double plugin) {
      this.plugin = plugin;
   }


   public void setNumber(ModulePortId number) {
      this.number = number;
   }


   public void setType(ModuleType type) {
      this.type = type;
   }


   public void setUsw800(String usw800) {
      this.usw800 = usw800;
   }


   public void setFirmware(String firmware) {
      this.firmware = firmware;
   }


   public void setGst(String gst) {
      this.gst = gst;
   }


   public void setName(String name) {
      this.name = name;
   }

   /**
    * Requires non-null number and type, since convertToString is called on them. Parameters are
    * written in sorted key order, each as a parameter child element.
    */
   public Element toElement(Document doc) {
      Element channelElem = doc.createElement("channelunit");
      channelElem.setAttribute("number" ,number.convertToString());
      channelElem.setAttribute("type", type.convertToString());
      channelElem.setAttribute("name", XmlStringUtil.ensureCompliance(name));
      channelElem.setAttribute("firmware", XmlStringUtil.ensureCompliance(firmware));
      channelElem.setAttribute("buildnumber", XmlStringUtil.ensureCompliance(buildNumber));
      channelElem.setAttribute("gst", XmlStringUtil.ensureCompliance(gst));

      // Zero means no plugin value and is left out.
      if (plugin != 0.0D) {
         channelElem.setAttribute("plugin", String.valueOf(plugin));

      }
      if (usw800 != null) {
         channelElem.setAttribute("usw800", XmlStringUtil.ensureCompliance(String.valueOf(usw800)));
      }
      
      for (String key : parameters.keySet()) {
         Object value = parameters.get(key);
         final Element parameterElem; 
        
         // Byte arrays are written through RawDataOutputStream into a buffer read back as US-ASCII
         // and flagged raw="true"; on any exception the parameter is logged and not appended.
         if (value instanceof byte[] )  {
            parameterElem = doc.createElement("parameter");
            parameterElem.setAttribute("name", key );
            parameterElem.setAttribute("raw", "true");
           
            try {
              final ByteArrayOutputStream bos = new ByteArrayOutputStream();
              final RawDataOutputStream raw = new RawDataOutputStream(bos);
              raw.write( (byte[])value);
              raw.close();
              parameterElem.setAttribute("value", bos.toString("US-ASCII"));
              channelElem.appendChild(parameterElem);
              
           }
           catch( Exception ex) {
              logger.fatal("Unable to serialize value of Param: "+ key + "to export file!!", ex);
           }
         }
         else {
            parameterElem = doc.createElement("parameter");
            parameterElem.setAttribute("name", key );
            // Other values are written as their toString with leading and trailing NULs stripped;
            // value cannot be null here because setParameter never stores null.
            parameterElem.setAttribute("value", XmlStringUtil.ensureCompliance(stripNulBytes(value.toString())));
            channelElem.appendChild(parameterElem);
         }
      }
      return channelElem;
   }

   /**
    * Strips leading and trailing NUL bytes from a value string, as NULs are
    * invalid XML characters.
    */
   private String stripNulBytes(String s) {
      // Works on the platform-default encoded bytes. Example: bytes 0,0,'a','b',0 give start 1,
      // tmp 'a','b',0, end 2 and the result "ab".
      final byte[] buf = s.getBytes();
      int start = -1;
      int end = -1;
      // Skip all NUL bytes at start
      for( int i=0; i<buf.length; i++ ) {
         if( buf[i] == 0 ) {
            start = i;
         }
         else {
            break;
         }
      }
      // If the complete string consists of NULs, return empty String
      if( start == buf.length-1 ) {
         return "";
      }
      byte[] tmp;
      if( start >= 0 ) {
          tmp = new byte[buf.length-start-1];
         System.arraycopy(buf, start+1, tmp, 0, (buf.length-start-1));
      }
      else {
         tmp = buf;
      }
      // Skip all NULs at end
      for( int i=tmp.length-1; i>=0; i-- ) {
         if( tmp[i] == 0 ) {
            end = i;
         }
         else {
            break;
         }
      }
      if( end >= 0 ) {
         // end is the index of the first trailing NUL, which equals the length of the prefix to
         // keep.
         final byte[] result = new byte[end];
         System.arraycopy(tmp, 0, result, 0, end);
         return new String(result);
      }
      else if (start >= 0) {
         return new String(tmp);
      }
      // No NUL at either end, so the input is returned unchanged.
      return s;
   }

   public ChannelUnit(ModulePortId number) {
      parameters = new TreeMap<String, Object>();
      this.number = number;
   }


   @Override
   public Object clone() throws CloneNotSupportedException {
      return this.copy();
   }

   private static final Logger logger = Logger.getLogger(ChannelUnit.class);

   private String buildNumber;

   private String firmware;

   private String gst;
   private boolean enabled;
   private String name;
   private double plugin;
   private ModulePortId number = ModulePortId.NONE;
   private ModuleType type;
   private String usw800;
   private SortedMap<String, Object> parameters;
}
