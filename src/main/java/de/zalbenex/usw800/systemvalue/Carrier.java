/*
 * Holds one carrier's version data and its channel units, keyed by ModulePortId, and renders both
 * as a carrier XML element. Carriers are ordered, compared and hashed only by their CarrierId
 * number, which SystemValueController assigns and renumbers. Every add or remove of a channel unit
 * goes through SystemValueController.notifyListeners twice, once before and once after the map
 * changes, so listeners can see both states. The version fields are simple nullable values whose
 * only shared use here is the XML export.
 */
package de.zalbenex.usw800.systemvalue;

import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WAS_ADDED;
import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WAS_REMOVED;
import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WILL_BE_ADDED;
import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WILL_BE_REMOVED;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Carrier implements Comparable {

   /**
    * Fields other than number keep their declared defaults, so firmware, gst and buildNumber start
    * non-null.
    */
   public Carrier(CarrierId number) {
      this.number = number;
   }

   /**
    * Ordering is delegated to CarrierId.compareCarrier; equals and compareTo both rest on it, so
    * two carriers with the same number count as equal whatever their channel units or versions.
    */
   public int compareNumber(Carrier o) {
      return number.compareCarrier(o.number);
   }

   /**
    * Creates a unit with the given id and type and stores it, sending WILL_BE_ADDED before and
    * WAS_ADDED after the put. Unlike putChannelUnit it does not first remove a unit already stored
    * under the same id, so no removal events are sent for that unit.
    */
   public ChannelUnit addChannelUnit(ModulePortId channelUnitId, ModuleType type) {
      // this method must not be called if type==NONE or channelUnitId==null.
      AssertUtil.assertTrue(channelUnitId != null);
      AssertUtil.assertTrue(!type.equals(ModuleType.NONE));

      ChannelUnit unit = new ChannelUnit(channelUnitId);
      unit.setType(type);

      SystemValueController.getInstance().notifyListeners(this, unit, WILL_BE_ADDED);
      channelUnits.put(channelUnitId, unit);
      SystemValueController.getInstance().notifyListeners(this, unit, WAS_ADDED);
      return unit;
   }

   /**
    * Sets the number to UNDEFINED and empties the carrier; each unit is reset and dropped without
    * any listener notification.
    */
   public void reset() {
      number = CarrierId.UNDEFINED;
      final Iterator<ChannelUnit> iterator = channelUnits.values().iterator();
      while (iterator.hasNext()) {
         final ChannelUnit channelUnit = iterator.next();
         channelUnit.reset();
         // Removing through the iterator avoids the ConcurrentModificationException that a map
         // remove inside this loop would raise.
         iterator.remove();
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (obj instanceof Carrier) {
         Carrier toCompare = (Carrier) obj;
         return compareNumber(toCompare) == 0;
      }
      return false;
   }

   @CheckForNull
   public BuildDate getBootloaderBuildDate() {
      return bootloaderBuildDate;
   }

   @CheckForNull
   public BootLoaderVersion getBootloader() {
      return bootloader;
   }

   @CheckForNull
   public BuildNumber getBuildNumber() {
      return buildNumber;
   }
   
   @CheckForNull
   public BundleVersion getBundleVersion() {
      return bundleVersion;
   }

   @CheckForNull
   public BuildDate getFirmwareBuildDate() {
      return firmwareBuildDate;
   }

   @CheckForNull
   public FirmwareVersion getFirmware() {
      return firmware;
   }

   @CheckForNull
   public HardwareVersion getGst() {
      return gst;
   }

   /**
    * Returns null for an id that has no unit.
    */
   public ChannelUnit getChannelUnit(ModulePortId channelUnitNumber) {
      return channelUnits.get(channelUnitNumber);
   }

   /**
    * Returns a snapshot of the channel units of this carrier.
    */
   public List<ChannelUnit> getChannelUnits() {
      return new LinkedList<ChannelUnit>(channelUnits.values());
   }

   public CarrierId getNumber() {
      return number;
   }

   @CheckForNull
   public BuildDate getOsBuildDate() {
      return osBuildDate;
   }

   public OsVersion getOs() {
      return os;
   }

   public Iterable<ModulePortId> getChannelUnitIds() {
      // Returns a copy of the ids, so callers may remove units while looping over it, as
      // SystemValueController.removeAllChannelUnits does.
      return new LinkedList<ModulePortId>(channelUnits.keySet());
   }

   @CheckForNull
   public ProductNumber getBoardNumber() {
      return boardNumber;
   }
   
   @CheckForNull
   public SerialNumber getSerialNumber() {
      return serialNumber;
   }
   
   /**
    * Matches equals by depending only on the number, so setNumber changes the hash; a Carrier must
    * not be renumbered while it sits in a hash-based collection.
    */
   @Override
   public int hashCode() {
      return getClass().hashCode() * 31 + getNumber().hashCode();
   }

   /**
    * Does nothing for an unknown id.
    */
   public void removeChannelUnit(ModulePortId channelUnitId) {
      if (channelUnits.containsKey(channelUnitId)) {
         final ChannelUnit channelUnit = channelUnits.get(channelUnitId);
         // The copy is taken before the reset so that WAS_REMOVED listeners still see the unit's
         // values.
         final ChannelUnit channelUnitCopy = channelUnit.copy();

         // Make the listeners notice this change; they get a copy
         // after the removal because the original is reset.
         SystemValueController.getInstance().notifyListeners(this, channelUnit, WILL_BE_REMOVED);
         channelUnits.remove(channelUnitId);
         channelUnit.reset();

         SystemValueController.getInstance().notifyListeners(this, channelUnitCopy, WAS_REMOVED);
         // The copy is reset once every listener has returned, so a listener that keeps the
         // reference later sees an emptied unit.
         channelUnitCopy.reset();
      }
   }

   public boolean hasChannelUnit(ModulePortId channelUnitId) {
      return channelUnits.containsKey(channelUnitId);
   }

   /**
    * The old unit under this id, if any, goes through removeChannelUnit with its two removal
    * events, then the new one is announced with WILL_BE_ADDED and WAS_ADDED. The caller's object
    * is stored as is, not copied.
    */
   public void putChannelUnit(ModulePortId channelUnitId, ChannelUnit channelUnitData) {
      removeChannelUnit(channelUnitId);

      SystemValueController.getInstance().notifyListeners(this, channelUnitData, WILL_BE_ADDED);
      channelUnits.put(channelUnitId, channelUnitData);
      SystemValueController.getInstance().notifyListeners(this, channelUnitData, WAS_ADDED);
   }


   public void setBootloaderBuildDate(@Nullable BuildDate bootloaderBuildDate) {
      this.bootloaderBuildDate = bootloaderBuildDate;
   }


   public void setBootloader(@Nullable BootLoaderVersion bootloader) {
      this.bootloader = bootloader;
   }


   public void setBuildNumber(@Nullable BuildNumber buildNumber) {
      this.buildNumber = buildNumber;
   }
   
   public void setBundleVersion(@Nullable BundleVersion bundleVersion) {
      this.bundleVersion = bundleVersion;
   }

   public void setFirmwareBuildDate(@Nullable BuildDate firmwareBuildDate) {
      this.firmwareBuildDate = firmwareBuildDate;
   }


   public void setFirmware(@Nullable FirmwareVersion firmware) {
      this.firmware = firmware;
   }


   public void setGst(@Nullable HardwareVersion gst) {
      this.gst = gst;
   }


   /**
    * This is a Java assert only; with assertions disabled a null is stored.
    */
   public void setNumber(CarrierId number) {
      assert number != null : "number must not be null!!";
      this.number = number;
   }


   public void setOsBuildDate(@Nullable BuildDate osBuildDate) {
      this.osBuildDate = osBuildDate;
   }


   public void setOs(@Nullable OsVersion os) {
      this.os = os;
   }


   public void setBoardNumber(@Nullable ProductNumber boardNumber) {
      this.boardNumber = boardNumber;
   }
   
   
   public void setSerialNumber(@Nullable SerialNumber serialNumber) {
      this.serialNumber = serialNumber;
   }

   /**
    * The number attribute is always written; each version attribute appears only when its field is
    * non-null, so a fresh Carrier writes firmware, gst and buildnumber but none of the others. One
    * child element follows per channel unit, in HashMap iteration order, which is not defined.
    */
   public Element toElement(Document doc) {
      final Element carrierElem = doc.createElement("carrier");
      carrierElem.setAttribute("number", String.valueOf(number.getCarrierNumber()));
      if (firmware != null) {
         carrierElem.setAttribute("firmware", firmware.convertToString());
      }
      if (firmwareBuildDate != null) {
         carrierElem.setAttribute("firmwarebuilddate", firmwareBuildDate.convertToString());
      }
      if( serialNumber != null ) {
         carrierElem.setAttribute("serialnumber", serialNumber.convertToString());
      }
      if (gst != null) {
         carrierElem.setAttribute("gst", gst.convertToString());
      }
      if (buildNumber != null ) {
         carrierElem.setAttribute("buildnumber", buildNumber.convertToString());
      }
      if (boardNumber != null) {
         carrierElem.setAttribute("BN", boardNumber.convertToString());
      }

      if (bootloader != null ) {
         carrierElem.setAttribute("bootloader", bootloader.convertToString());
      }
      if (bootloaderBuildDate != null)  {
         carrierElem.setAttribute("bootloaderbuilddate", bootloaderBuildDate.convertToString());
      }
      if (os != null) {
         carrierElem.setAttribute("os", os.convertToString());
      }
      if (osBuildDate != null) {
         carrierElem.setAttribute("osbuilddate", osBuildDate.convertToString());
      }
      if (bundleVersion != null) {
         carrierElem.setAttribute("bundleversion", bundleVersion.convertToString());
      }
      
      for (ChannelUnit channelUnit : channelUnits.values()) {
         carrierElem.appendChild(channelUnit.toElement(doc));
      }
      return carrierElem;
   }


   private BuildDate bootloaderBuildDate;
   private BootLoaderVersion bootloader;
   /**
    * Non-null defaults; SystemValueController.addEmptyCarrier nulls them explicitly so they are
    * left out of the XML.
    */
   private BuildNumber buildNumber = new BuildNumber(new UnsignedInt(0));
   private BundleVersion bundleVersion;
   private BuildDate firmwareBuildDate;
   private FirmwareVersion firmware = new FirmwareVersion("[V???]");
   private HardwareVersion gst = new HardwareVersion("[V???]");
   private CarrierId number = CarrierId.UNDEFINED;
   private BuildDate osBuildDate;
   private OsVersion os;
   private ProductNumber boardNumber;
   private SerialNumber serialNumber;
   /**
    * The synchronized wrapper makes each single get, put, remove and containsKey call atomic.
    */
   private final Map<ModulePortId, ChannelUnit> channelUnits =
      Collections.synchronizedMap(new HashMap<ModulePortId, ChannelUnit>());


   /**
    * Throws ClassCastException for anything that is not a Carrier; the TreeSet in
    * SystemValueController.removeCarrier sorts by this order.
    */
   @Override
   public int compareTo(Object obj) {
      return compareNumber((Carrier) obj);
   }
}
