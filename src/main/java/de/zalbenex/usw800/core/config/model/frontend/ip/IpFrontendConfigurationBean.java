/*
 * Extends the shared frontend settings with IP stream settings: destination address and port,
 * reception mode, an SSM address list, stream protocol and a raw DVB text description. Each setter
 * fires a property change with the old and new values after storing. Merging casts to this type,
 * merges the base settings, then copies the six IP fields wherever the source holds a value.
 * setDescriptionFromAddress turns a plain string into the stored raw description, and
 * lookupReferenceInput resolves the referenced IP input through the bean registry.
 */
package de.zalbenex.usw800.core.config.model.frontend.ip;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.text.DvbString;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.enums.ReceptionModeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.value.DvbStringRaw;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.SsmIpAddressList;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

public final class IpFrontendConfigurationBean extends FrontendConfigurationBean implements Serializable, Cloneable {

   /**
    * Holds encoded bytes, not a Java string; setDescriptionFromAddress produces them with a DVB
    * text encoding.
    */
   private DvbStringRaw description;
   private IpAddress destIpAddress;
   private PortNumber portNumber;
   private ReceptionModeEnum receptionMode;
   private SsmIpAddressList ssmIpAddressList;
   private StreamProtocolType streamProtocolType;

   @Override
   public String describe() {
      return "IpFrontendConfigurationBean";
   }

   public DvbStringRaw getDescription() {
      return this.description;
   }

   public IpAddress getDestIpAddress() {
      return this.destIpAddress;
   }

   public PortNumber getPortNumber() {
      return this.portNumber;
   }

   public ReceptionModeEnum getReceptionMode() {
      return this.receptionMode;
   }

   /**
    * A new IP input bean carrying only the reference index is passed to the registry's find, whose
    * result is returned; null comes back when the index or the registry is absent.
    */
   public IpInputConfigurationBean lookupReferenceInput() {
      ComponentIndex inputIndex = this.getRefInputComponentIndex();
      if (inputIndex != null) {
         IpInputConfigurationBean input = new IpInputConfigurationBean();
         input.setComponentIndex(inputIndex);
         Cache cache = getBeanRegistry();
         if (cache != null) {
            return cache.find(input);
         }
      }
      return null;
   }

   public SsmIpAddressList getSsmIpAddressList() {
      return this.ssmIpAddressList;
   }

   public StreamProtocolType getStreamProtocolType() {
      return this.streamProtocolType;
   }

   public void mergeFromTyped(IpFrontendConfigurationBean fromConfig) {
      // Base fields merge first; the IP fields follow in the order below, which is also the order
      // their change events fire, and a null source field keeps the current value. For example, a
      // source holding only a port number changes just the port among the IP fields.
      super.mergeFromTyped(fromConfig);
      if (fromConfig.getDescription() != null) {
         setDescription(fromConfig.getDescription());
      }
      if (fromConfig.getDestIpAddress() != null) {
         setDestIpAddress(fromConfig.getDestIpAddress());
      }
      if (fromConfig.getSsmIpAddressList() != null) {
         setSsmIpAddressList(fromConfig.getSsmIpAddressList());
      }
      if (fromConfig.getStreamProtocolType() != null) {
         setStreamProtocolType(fromConfig.getStreamProtocolType());
      }
      if (fromConfig.getPortNumber() != null) {
         setPortNumber(fromConfig.getPortNumber());
      }
      if (fromConfig.getReceptionMode() != null) {
         setReceptionMode(fromConfig.getReceptionMode());
      }
   }

   /**
    * Stores the given raw bytes as they are; no encoding happens here, unlike
    * setDescriptionFromAddress.
    */
   public void setDescription(DvbStringRaw description) {
      DvbStringRaw oldValue = this.description;
      this.description = description;
      firePropertyChange("description", oldValue, this.description);
   }

   /**
    * The first DVB text encoding that can hold the address gives the text type, and the whole
    * address is then encoded with that type. Only EncodingException is caught: on it the
    * description and its listeners stay untouched, and any other exception reaches the caller.
    */
   public void setDescriptionFromAddress(String address) {
      try {
         // The description is encoded with the first encoding that fits the address
         DvbString.EncodingCandidate candidate = DvbString.probeEncodings(address).get(0);
         // If probing yields no candidate, get(0) above throws IndexOutOfBoundsException, which
         // escapes the catch.
         DvbString descriptionParser = new DvbString(candidate.encoding, address);
         setDescription(new DvbStringRaw(descriptionParser.toBytes()));
      } catch (EncodingException e) {
         // Ignored: the description stays unchanged
      }
   }

   public void setDestIpAddress(IpAddress destIpAddress) {
      IpAddress oldValue = this.destIpAddress;
      this.destIpAddress = destIpAddress;
      firePropertyChange("destIpAddress", oldValue, this.destIpAddress);
   }

   public void setPortNumber(PortNumber portNumber) {
      PortNumber oldValue = this.portNumber;
      this.portNumber = portNumber;
      firePropertyChange("portNumber", oldValue, this.portNumber);
   }

   public void setReceptionMode(ReceptionModeEnum receptionMode) {
      ReceptionModeEnum oldValue = this.receptionMode;
      this.receptionMode = receptionMode;
      firePropertyChange("receptionMode", oldValue, this.receptionMode);
   }

   public void setSsmIpAddressList(SsmIpAddressList ssmIpAddressList) {
      SsmIpAddressList oldValue = this.ssmIpAddressList;
      this.ssmIpAddressList = ssmIpAddressList;
      firePropertyChange("ssmIpAddressList", oldValue, this.ssmIpAddressList);
   }

   public void setStreamProtocolType(StreamProtocolType streamProtocolType) {
      StreamProtocolType oldValue = this.streamProtocolType;
      this.streamProtocolType = streamProtocolType;
      firePropertyChange("streamProtocolType", oldValue, this.streamProtocolType);
   }

   /**
    * Each override casts first, so a bean of another frontend type raises ClassCastException and
    * leaves every field here unchanged.
    */
   @Override
   public void mergeFromTyped(FrontendConfigurationBean fromConfig) {
      mergeFromTyped((IpFrontendConfigurationBean) fromConfig);
   }

   @Override
   public void mergeFromBean(ComponentConfigurationBean bean) {
      mergeFromTyped((IpFrontendConfigurationBean) bean);
   }

   @Override
   public void mergeFrom(ConfigurationBean bean) {
      mergeFromTyped((IpFrontendConfigurationBean) bean);
   }
}
