/*
 * Singleton registry of all carriers, keyed by CarrierId, plus the CarrierListeners that carrier
 * and channel unit additions and removals are broadcast to. New carriers get the id
 * carriers.size(), and removeCarrier renumbers the rest from 0 in compareTo order, so ids stay 0
 * to n-1 while carriers enter only through these methods. Carriers send their own channel unit
 * events through notifyListeners; the controller sends carrier events itself, WILL_BE_* before and
 * WAS_* after the map changes. Calls with an unknown carrier id log an error and return null or do
 * nothing. castValues converts loaded parameter values to plugin-declared types, and saveToFile
 * hands all carriers to ValueFileWriter.
 */
package de.zalbenex.usw800.systemvalue;

import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WAS_ADDED;
import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WAS_REMOVED;
import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WILL_BE_ADDED;
import static de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind.WILL_BE_REMOVED;

import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;
import de.zalbenex.usw800.systemvalue.CarrierListener.ChangeKind;
import de.zalbenex.usw800.valuefile.ValueFileWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public final class SystemValueController {


   private static final SystemValueController instance = new SystemValueController();
   /**
    * Monitor held by getChannelUnit while it reads the carriers map.
    */
   private static final Object lock =  new Object();

   public static SystemValueController getInstance() {
      return instance;
   }


   private final Map<CarrierId, Carrier> carriers = new HashMap<CarrierId, Carrier>();
   /**
    * Guarded by its own monitor in addListener and both notify methods; listeners run while that
    * monitor is held.
    */
   private final List<CarrierListener> listeners = new ArrayList<CarrierListener>();

   private SystemValueController() {
   }

   /**
    * Overwrites the carrier's previous number. Example: with carriers 0 and 1 present, the new one
    * becomes carrier 2.
    */
   public void addCarrier(Carrier aCarrier)
   {
      CarrierId newId = nextCarrierId();
      aCarrier.setNumber(newId);
      notifyCarrierListeners(aCarrier, WILL_BE_ADDED);
      carriers.put(newId, aCarrier);
      notifyCarrierListeners(aCarrier, WAS_ADDED);
   }


   /**
    * Works in place and returns the same list; null in gives null. For each parameter of each
    * typed unit, the plugin Item of that name sets the target type: unknown names are removed,
    * values that fail to convert are logged and kept unchanged, a null result for DataType.None
    * removes the parameter, and any other result replaces the value.
    */
   public List<Carrier> castValues(List<Carrier> source) {
      if (source == null)
         return null;

      for (Carrier carrier : source) {
         for (ModulePortId chUnitNr : carrier.getChannelUnitIds()) {
            ChannelUnit chVal = carrier.getChannelUnit(chUnitNr);

            ModuleType type = (chVal==null)?ModuleType.NONE:chVal.getType();
            // Units of type NONE, and types for which the plugin controller finds no Channel, are
            // left untouched.
            if (type.equals(ModuleType.NONE)) continue;

            Channel ch = PluginController.getInstance().findUnit(type,false);
            if (ch == null) continue;
            // Iterates the live key set, so iter.remove deletes the parameter from the unit.
            Iterator<String> iter = chVal.getParameterNames().iterator();
            while (iter.hasNext()) {
               String paramName = iter.next();
               Object value = chVal.getParameter(paramName);

               Item item = ch.findItem(paramName);
               if (item == null) {
                  logger.error("SystemValueController.castValues(...): Unable for resolve parameter \"" + paramName + "\" for channel unit type " + type.toString() + "!");
                  iter.remove();
                  continue;
               }

               DataType dataType = item.getValueType();
               Object castedValue = ValueUtil.castValue(value, dataType);
               if (castedValue == null && dataType != DataType.None) {
                  logger.error("SystemValueController.castValues(...): Parameter " + paramName + ", value assignment failed for "
                        + value + " (class: " + value.getClass().getName() + ", expected: " + ValueUtil.dataTypeClass(dataType).getName() + ").",
                        new ClassCastException("Value assignment failed"));
                  continue;
               }

               if (castedValue == null) {
                  iter.remove();
               } else {
                  // Replacing the value of an existing key is not a structural change to the
                  // TreeMap, so the iteration continues.
                  chVal.setParameter(paramName, castedValue);
               }
            }
         }
      }
      return source;
   }

   /**
    * Adds a carrier whose version fields are all null, including the three non-null defaults, so
    * its XML holds only the number; listeners get both add events.
    */
   public void addEmptyCarrier() {
      CarrierId newId = nextCarrierId();
      // newId and this CarrierId are both built from carriers.size(), which does not change in
      // between.
      Carrier aCarrier = new Carrier(new CarrierId(carriers.size()));
      aCarrier.setFirmware( (FirmwareVersion)null);
      aCarrier.setGst((HardwareVersion)null);
      aCarrier.setBuildNumber((BuildNumber)null);
      aCarrier.setOs((OsVersion)null);
      aCarrier.setBundleVersion((BundleVersion)null);
      aCarrier.setBootloader((BootLoaderVersion)null);
      aCarrier.setBootloaderBuildDate((BuildDate)null);
      aCarrier.setOsBuildDate((BuildDate)null);
      aCarrier.setFirmwareBuildDate((BuildDate)null);
      notifyCarrierListeners(aCarrier, WILL_BE_ADDED);
      carriers.put(newId, aCarrier);
      notifyCarrierListeners(aCarrier, WAS_ADDED);
   }
   
   /**
    * Like addEmptyCarrier, but the board number is kept, so the XML holds the number and BN.
    */
   public void addCarrierWithBoardNumber(ProductNumber aBoardNumber) {
      CarrierId newId = nextCarrierId();
      Carrier aCarrier = new Carrier(new CarrierId(carriers.size()));
      aCarrier.setFirmware((FirmwareVersion)null);
      aCarrier.setGst((HardwareVersion)null);
      aCarrier.setBoardNumber(aBoardNumber);
      aCarrier.setBuildNumber((BuildNumber)null);
      aCarrier.setBootloader((BootLoaderVersion)null);
      aCarrier.setOs((OsVersion)null);
      aCarrier.setBundleVersion((BundleVersion)null);
      aCarrier.setBootloaderBuildDate((BuildDate)null);
      aCarrier.setOsBuildDate((BuildDate)null);
      aCarrier.setFirmwareBuildDate((BuildDate)null);
      notifyCarrierListeners(aCarrier, WILL_BE_ADDED);
      carriers.put(newId, aCarrier);
      notifyCarrierListeners(aCarrier, WAS_ADDED);
   }

   /**
    * Returns null after logging if the carrier is unknown. addChannelUnit requires a non-null id
    * and a type other than NONE, and sends WAS_ADDED before the name, version strings and enabled
    * flag below are set, so listeners see only id and type then.
    */
   public ChannelUnit createChannelUnit(
         CarrierId carrierId,
         String aRow,
         ModulePortId aCurrentChannelUnit,
         ModuleType channelUnitTypeName) {
      if (!carriers.containsKey(carrierId)) {
         logger.error("SystemValueController.createChannelUnit(...): Invalid carrier index: " + carrierId.getIdString() + ", max. is: " + (carriers.size() -1), new IndexOutOfBoundsException("tried " + carrierId + ", size " + carriers.size()));
         return null;
      }
      ChannelUnit unit = carriers.get(carrierId).addChannelUnit(aCurrentChannelUnit, channelUnitTypeName);
      unit.setName(aRow);
      unit.setFirmware(" [V???] ");
      unit.setBuildNumber("");
      unit.setGst("");
      unit.setEnabled(true);
      return unit;
   }

   /**
    * Called by Carrier for channel unit events; listeners are called in registration order.
    */
   public void notifyListeners(Carrier aCarrier, ChannelUnit aUnit, ChangeKind aKind) {
      synchronized (listeners) {
         for (CarrierListener listener : listeners) {
            listener.onChannelUnitChange(aCarrier, aUnit, aKind);
         }
      }
   }

   private void notifyCarrierListeners(Carrier aCarrier, ChangeKind aKind) {
      synchronized (listeners) {
         for (CarrierListener listener : listeners) {
            listener.onCarrierChange(aCarrier, aKind);
         }
      }
   }

   public Carrier getCarrier(CarrierId carrierId) {
      if (!carriers.containsKey(carrierId)) {
         logger.error("SystemValueController.getCarrier(...): Invalid carrier index: " + carrierId.getIdString() + ", max. is: " + (carriers.size() -1), new IndexOutOfBoundsException("tried " + carrierId.getIdString() + ", size " + carriers.size()));
         return null;
      }
      return carriers.get(carrierId);
   }

   public ChannelUnit getChannelUnit(final CarrierId aCarrierId, final ModulePortId aChannelUnit) {
      synchronized (lock) {
         if (!carriers.containsKey(aCarrierId)) {
            logger.error("Unable to find UswCarrierId:" + aCarrierId.getIdString() + " in internal Map", new RuntimeException("tried " + aCarrierId.getIdString()));
            logger.error("Map contains the following values: " + carriers.keySet().toString());
            return null;
         }
         return carriers.get(aCarrierId).getChannelUnit(aChannelUnit);
      }
   }

   /**
    * Size-based, so it is the next free id only while ids run densely from 0.
    */
   public CarrierId nextCarrierId() {
      return new CarrierId(carriers.size());
   }
   
   public int getCarrierCount() {
      return carriers.size();
   }
   
   public Iterable<CarrierId> getCarrierIds() {
      return new LinkedList<CarrierId>(carriers.keySet());
   }

   /**
    * Loops over a copy of the ids, so each removeChannelUnit, with its two events, changes the
    * carrier's map without disturbing the loop.
    */
   public void removeAllChannelUnits(CarrierId carrierId) {
      if (!carriers.containsKey(carrierId)) {
         logger.error("SystemValueController.removeAllChannelUnits(...): Invalid carrier index: " + carrierId + ", max. is: " + (carriers.size() - 1), new IndexOutOfBoundsException("tried " + carrierId.getIdString() + ", size " + carriers.size()));
         return;
      }

      final Carrier carrier = carriers.get(carrierId);
      for (ModulePortId chUnitNr : carrier.getChannelUnitIds()) {
         carrier.removeChannelUnit(chUnitNr);
      }
   }

   /**
    * Channel unit removal events come first, then the carrier's WILL_BE_REMOVED and WAS_REMOVED.
    * The remaining carriers are then renumbered from 0 in compareTo order, so three carriers
    * become two with ids 0 and 1; the renumbering sends no events but changes the number of
    * Carrier objects listeners may hold.
    */
   public void removeCarrier(CarrierId carrierId) {
      if (!carriers.containsKey(carrierId)) {
         logger.error("SystemValueController.removeModuleCarrier(...): Invalid carrier index: " + carrierId + ", max. is: " + (carriers.size() - 1), new IndexOutOfBoundsException("tried " + carrierId.getIdString() + ", size " + carriers.size()));
         return;
      }

      removeAllChannelUnits(carrierId);
      final Carrier theCarrier = carriers.get(carrierId);
      notifyCarrierListeners(theCarrier, WILL_BE_REMOVED);
      carriers.remove(carrierId);
      notifyCarrierListeners(theCarrier, WAS_REMOVED);

      // Renumber the remaining carriers in their sort order
      SortedSet<Carrier> allValues = new TreeSet<Carrier>(carriers.values());
      // Clearing first makes nextCarrierId count up from 0 again as each carrier is put back.
      carriers.clear();
      for (Carrier carrier : allValues) {
         CarrierId newId = nextCarrierId();
         carrier.setNumber(newId);
         carriers.put(newId, carrier);
      }
   }

   public void removeChannelUnit(final CarrierId carrierId, ModulePortId channelUnitId) {
      if (!carriers.containsKey(carrierId)) {
         logger.error("SystemValueController.removeChannelUnit(...): Invalid carrier index: " + carrierId.getIdString() + ", max. is: " + (carriers.size() - 1), new IndexOutOfBoundsException("tried " + carrierId.getIdString() + ", size " + carriers.size()));
         return;
      }

      carriers.get(carrierId).removeChannelUnit(channelUnitId);
   }

   /**
    * Sets the unit's own number to the map key before storing, then Carrier.putChannelUnit removes
    * any existing unit with its events and adds this one with its events.
    */
   public void replaceChannelUnit(
         final CarrierId carrierId,
         final ModulePortId channelUnitId,
         final ChannelUnit   channelUnitData) {
      if (!carriers.containsKey(carrierId)) {
         logger.error("SystemValueController.replaceChannelUnit(...): Invalid carrier index: " + carrierId.getIdString() + ", max. is: " + (carriers.size() - 1), new IndexOutOfBoundsException("tried " + carrierId.getIdString() + ", size " + carriers.size()));
         return;
      }
      channelUnitData.setNumber(channelUnitId);
      carriers.get(carrierId).putChannelUnit(channelUnitId, channelUnitData);
   }

   /**
    * A listener already present by equals is not added again, so it is called once per event.
    */
   public void addListener(CarrierListener listener) {
      synchronized (listeners) {
         if (!listeners.contains(listener)) {
            listeners.add(listener);
         }
      }
   }


   /**
    * Saves the current controller values to a given file.
    */
   public boolean saveToFile(File targetFile) {
      final ValueFileWriter writer = new ValueFileWriter();
      try {
         // Returns the writer's result, or false after logging if anything throws; the live
         // carrier values are passed, not a copy.
         return writer.writeToFile(targetFile, carriers.values(),USW800Frame.getInstance().getCompositionController().getBackupNitLcnControl());
      } catch (Exception exception) {
         logger.error("SystemValueController.saveToFile(...): Error while writing value data: " + exception.getMessage());
         return false;
      }
   }

   private static final Logger logger = Logger.getLogger(SystemValueController.class);

}
