package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.TranscoderDataCache;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController2;
import de.zalbenex.usw800.plugins.control.Argument;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * Collection of service functions related to the configuration of service program filters
 * of the modules.
 */
public final class ProgramFilterUtil2
{

   // ===================================================================== //
   
   /**
    * This simple data class combines all data structures that describe parameters
    * with program tables and filter states for one ChannelUnit (input).
    */
   public static class ChannelUnitTarget {
      
      /**
       * serviceId and weight only serve as the key of the cached service names in
       * TranscoderDataCache.
       */
      private final GuiElement.RomanLevel   unit;
      private final DataField outputFilter;
      private final DataField inputFilter;
      private final short     serviceId;
      private final float     weight;
      private final DataField filterData;
      
      public ChannelUnitTarget(
         final GuiElement.RomanLevel unit,
         final DataField outputFilter,
         final DataField inputFilter,
         final short serviceId,
         final float   weight,
         final DataField filterData)
      {
         this.unit         = unit;
         this.outputFilter = outputFilter;
         this.inputFilter  = inputFilter;
         this.serviceId    = serviceId;
         this.weight       = weight;
         this.filterData   = filterData;
      }

      public GuiElement.RomanLevel getUnit() { 
         return unit;
      }

      public DataField getFilterData() {
         return filterData;
      }

      public float getWeight() {
         return weight;
      }

      public short getServiceId() {
         return serviceId;
      }

      public DataField getInputFilter() {
         return inputFilter;
      }

      public  DataField getOutputFilter() {
         return outputFilter;
      }
   }
   
   // ===================================================================== //
   
   /**
    * This structure is just a helper that reduces the number of parameters of
    * several methods in this class. It combines all parameters that read or write
    * the state or content of a service program filter table of one ChannelUnit.
    */
   public static class FilterParamSet {

      private final DataField stateData;
      private final DataField filterData;
      private final DataField activeData;

      public FilterParamSet(
         final DataField activeData,
         final DataField filterData,
         final DataField stateData)
      {
         this.activeData = activeData;
         this.filterData = filterData;
         this.stateData  = stateData;
      }

      public FilterParamSet(final ChannelUnitTarget target) {
         // The target's output filter becomes the active data, its input filter the filter data,
         // and its filter data the state data. The constructor above takes them in the order
         // (active, filter, state).
         this(target.getOutputFilter(), target.getInputFilter(), target.getFilterData());
      }

      public DataField getStateData() {
         return stateData;
      }

      public DataField getFilterData() {
         return filterData;
      }

      public DataField getActiveData() {
         return activeData;
      }
   }
   
   // ===================================================================== //

   /**
    * A private cache class for the service names (TV, radio, other) and the
    * filter states of the services found on one TS input.
    */
   private static class ServiceMapCache {

      /**
       * The name maps are never null once a cache is filled. filterStates is only filled when the
       * active services are read on the cached path.
       */
      public Map<Short,String> otherNames;
      public Map<Short,String> radioNames;
      public Map<Short,String> tvNames;

      public Map<Short,Byte> filterStates;

   }

   // ===================================================================== //

   /**
    * This lock prevents concurrent reading of module program filter tables.
    */
   private final static ReentrantLock programLock = new ReentrantLock(true);
   
   // ===================================================================== //
   
   private final static Logger logger = Logger.getLogger(ProgramFilterUtil2.class);
   /**
    * The resources are loaded once, when the class is initialised, in the language set at that
    * time.
    */
   private final static LocalizedResources resources = LocalizedResources.getInstance(
      "resource.i18n.channelunit"+
      LanguagePrefs.getInstance().getLanguage());

   /**
    * Replaces characters that are used as separators or are otherwise
    * problematic in the filter strings, and trims the result.
    * Returns an empty string for null.
    */
   private static String sanitize(final String input) {
      // Null gives an empty string, so every service still writes a name field.
      if (input == null)
         return "";
      // replace / " ' & < > \
      return input.replace("/", "_")
                  .replace("\"", "_")
                  .replace("'", "_")
                  .replace("&", "+")
                  .replace("<", "_")
                  .replace(">", "_")
                  .replace("\\", "_")
                  .trim();
   }

   /**
    * Reads the active services (SID and state) of a program filter table
    * from the module.
    * @return the map of SIDs to states, or null on error
    */
   private static Map<Short,Byte> readActiveServices(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final DataField parameter)
   {
      if (parameter == null) {
         logger.warn("ProgramFilterUtil.getActiveServicesV2(...): Parameter is null! Aborting.");
         return null;
      }
      Map<Short,Byte> sids = new HashMap<Short,Byte>();

      // Read the raw value of a stripped copy of the parameter.
      int config = -1;
      DataField rawdata = parameter.copyStripped();
      rawdata.setValueType(ValueUtil.DataType.Raw);
      rawdata.setRawValue((byte[])null);
      int retries = 3;
      do {
         // Each attempt starts from an empty map. config stays -1 until an attach succeeds.
         sids.clear();
         if (rawdata.read(controller, 1000)) {
            // Layout: one skipped byte, a count byte, then per service a little-endian SID short
            // and a state byte, 3 bytes each. A response shorter than its count announces throws
            // BufferUnderflowException.
            final ByteBuffer data = ByteBuffer.wrap(rawdata.getRawValue());
            data.order(ByteOrder.LITTLE_ENDIAN);
            data.get(); // skipped
            config = data.get() & 0xff;
            for (int i = 0; i < config; ++i) {
               final short s = data.getShort();
               final byte b = data.get();
               sids.put(s,b);
            }
         }
         --retries;
      } while (retries > 0 && config < 0);
      if (config < 0) {
         logger.error("ProgramFilterUtil.getActiveServicesV2(...):  Unable to read short list of SIDs! Aborting.");
         controller.showMessage(
            resources.getString("programfilter.msg.numberofservices"),
            SeverityDialogFactory.Severity.SEV_ERROR);
         return null;
      }

      return sids;
   }

   /**
    * Reads the active services from the module and stores them in the
    * parameter value as "count/sid/state/sid/state/...".
    * @return the number of active services, or -1 on error
    */
   public static int storeActiveServices(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final DataField parameter)
   {
      if (parameter == null) {
         logger.warn("ProgramFilterUtil.getAndStoreActiveServicesV2(...): Parameter is null! Aborting.");
         return -1;
      }

      Map<Short, Byte> activeSids = readActiveServices(controller, parameter);
      if (activeSids == null) {
         return -1;
      }
      StringBuilder serviceList = new StringBuilder();
      // SIDs are signed shorts, so values above 32767 are written as negative numbers. The order
      // follows the HashMap and is not defined. Two services give, for example, "2/100/1/200/0/".
      serviceList.append(activeSids.size());
      serviceList.append("/");
      for (Short s : activeSids.keySet()) {
         Byte state = activeSids.get(s);
         serviceList.append(String.valueOf(s));
         serviceList.append("/");
         serviceList.append(String.valueOf(state));
         serviceList.append("/");
      }
      parameter.setValue(serviceList.toString());

      return activeSids.size();
   }

   // ===================================================================== //

   private static ApplicationContext getApplicationContext() {
		return ApplicationContextHolder.getInstance().getContext();
   }

   private static ChannelUnitDescriptor readFirstService(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final GuiElement.RomanLevel unit)
   {
      Parameter p = new Parameter("READ-FIRST-SERVICE");
      p.setValueType(ValueUtil.DataType.Raw);
      p.setAddress((byte)1);
      p.setStatus((byte)101);
      Argument.ArgumentBuilder b = new Argument.ArgumentBuilder("tsIndex");
      b.setType(ValueUtil.DataType.Byte);
      b.setValue(Byte.toString((byte)unit.getCode()));
      final Argument essentials[] = { b.build() };
      p.setElements(essentials);

      int retries = 3;
      do {
         // The counter drops before each attempt, which allows three attempts. Each failed attempt
         // is logged.
         --retries;
         if (p.read(controller, 1000)) {
            // Layout: little-endian unsigned SID, a skipped byte, a type byte, a scrambling byte,
            // a filter flag (1 means on), a name length and the name. The descriptor always gets
            // index 1.
            final ByteBuffer data = ByteBuffer.wrap(p.getRawValue());
            data.order(ByteOrder.LITTLE_ENDIAN);
            final int sid = data.getShort() & 0xffff;
            data.get(); // skipped
            final ModuleType type = new ModuleType(data.get() & 0xff);
            final byte scramblingState = data.get();
            final boolean filterState = data.get() == 1;
            final byte length = data.get();
            byte bytes[] = new byte[length & 0xff];
            data.get(bytes);
            final String name = HexBytes.bytesToAscii(bytes);
            return new ChannelUnitDescriptor(1, sid, unit, type, scramblingState, filterState, name);
         }
         logger.error("Unable to read first Service!");
      } while (retries > 0);

      return null;
   }

   private static int readNumFreeServiceFilters(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final GuiElement.RomanLevel unit)
   {
      Parameter p = new Parameter("numFreeServiceFilters");
      p.setValueType(ValueUtil.DataType.Byte);
      p.setAddress((byte)1);
      p.setStatus((byte)106);
      Argument.ArgumentBuilder b = new Argument.ArgumentBuilder("tsStreamIndex");
      b.setType(ValueUtil.DataType.Byte);
      b.setValue(Byte.toString((byte)unit.getCode()));
      final Argument essentials[] = { b.build() };
      p.setElements(essentials);

      int config = -1;
      int retries = 3;
      do {
         if (p.read(controller, 1000)) {
            // The byte is masked to 0..255, so -1 remains only when all three attempts fail. That
            // failure is only logged and shows no message.
            config = p.getByteValue() & 0xff;
         }
         --retries;
      } while (retries > 0 && config < 0);
      if (config < 0) { 
			logger.error("Unable to read number of free service filters!" );
		}
      return config;
   }

   private static int readNumServices(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final GuiElement.RomanLevel unit)
   {
      Parameter p = new Parameter("numServices");
      p.setValueType(ValueUtil.DataType.Byte);
      p.setAddress((byte)1);
      p.setStatus((byte)100);
      Argument.ArgumentBuilder b = new Argument.ArgumentBuilder("tsStreamIndex");
      b.setType(ValueUtil.DataType.Byte);
      b.setValue(Byte.toString((byte)unit.getCode()));
      final Argument essentials[] = { b.build() };
      p.setElements(essentials);

      int config = -1;
      int retries = 3;
      do {
         if (p.read(controller, 1000)) {
            config = p.getByteValue() & 0xff;
         }
         --retries;
      } while (retries > 0 && config < 0);
      // Unlike the free filter count, a failed service count is reported to the user.
      if (config < 0) {
         logger.error("Unable to read number of services! Aborting.");
         controller.showMessage(
            resources.getString("programfilter.msg.numberofservices"),
            SeverityDialogFactory.Severity.SEV_ERROR);
      }
      return config;
   }

   /**
    * Reads the program filter tables of the given channel units and shows the
    * services in the GUI.
    * 
    * Without an online module, the GUI table is filled from the stored parameter
    * values. With an online module and no GUI, the tables are read directly if
    * a signal is present. With a GUI, reading runs on the controller's executor
    * under a lock and shows its progress in the progress dialog.
    * @param controller
    * @param title
    * @param gui
    * @param targets
    */
   public static void readAndDisplayProgramFilterTable(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final String title,
      final ProgramFilterController2 gui,
      final ChannelUnitTarget... targets)
   {
      assert(targets != null) : "parameterSet must not be null";
      assert(targets.length > 0) : "parameterSet list must not be empty";

      // The module counts as online only if the controller, its port controller and its port all
      // exist and the port is online.
      boolean moduleIsOnline = controller != null &&
         controller.getPortController() != null &&
         controller.getPortController().getComposition() != null &&
         controller.getPortController().getComposition().isActive();

      // When offline without a GUI, nothing is done.
      if (!moduleIsOnline) {
         if (gui == null)
            return;

         // Fill the GUI table from the stored parameter values.
         gui.initComponents();
         
         // The map is keyed by channel unit and SID, so each unit keeps its own descriptor for a
         // SID. Descriptors are numbered by the map size plus one.
         Map<Integer, ChannelUnitDescriptor> serviceMap =
            new HashMap<Integer, ChannelUnitDescriptor>();
         List<Integer> sortedIds = new ArrayList<Integer>();

         for (ChannelUnitTarget target : targets) {
            final DataField filter = target.getInputFilter();

            // Channel unit from the first argument of the parameter.
            final GuiElement.RomanLevel unit = GuiElement.RomanLevel.fromNumber(
               ((Byte)filter.getElements().get(0).getValue()) & 0xff);

            //  Extract all services from program input filter (filterdata).
            final String data = filter.getStringValue();
            final StringTokenizer st = new StringTokenizer(data,"/");
            // The input filter reads "count/name/sid/type/...". An empty string yields 0 services,
            // and a count larger than the tokens available throws NoSuchElementException.
            int config = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
            for (int i = 0; i < config; ++i) {
               final String name = st.nextToken();
               final int sid = Integer.parseInt(st.nextToken());
               final int type = Integer.parseInt(st.nextToken());
               ChannelUnitDescriptor desc = new ChannelUnitDescriptor(
                  serviceMap.size()+1, sid, unit, new ModuleType(type), (byte)0x00, false, name);
               final int key = (unit.getCode() << 16) | (sid & 0xffff);
               serviceMap.put(key,desc);
               sortedIds.add(key);
            }
         }

         for (ChannelUnitTarget target : targets) {
            final DataField activeData = target.getOutputFilter();

            // Channel unit from the first argument of the parameter.
            final GuiElement.RomanLevel unit = GuiElement.RomanLevel.fromNumber(
               ((Byte)activeData.getElements().get(0).getValue()) & 0xff);

            // Compare all services of program output filter (activedata) with input filter.
            final String pfilter = (String)activeData.getValue();
            final StringTokenizer st = new StringTokenizer(pfilter, "/");
            final int config = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
            for (int i = 0; i < config; ++i) {
               final int sid = Integer.parseInt(st.nextToken());
               final byte state = (byte)Integer.parseInt(st.nextToken());

               // Mark all selected services by the program filter.
               final int key = (unit.getCode() << 16) | (sid & 0xffff);
               ChannelUnitDescriptor desc = serviceMap.get(key);
               // An active SID missing from the input filter is still shown, with type 1, an empty
               // name and the filter on.
               if (desc == null) {
                  desc = new ChannelUnitDescriptor(
                     serviceMap.size()+1, sid, unit, new ModuleType(1), state, true, "");
                  serviceMap.put(key, desc);
                  sortedIds.add(key);
               } else {
                  desc.setFilter(true);
                  desc.setDescramblingStatus(state);
               }
            }
         }

         // The GUI order is the input filter order, followed by SIDs that appear only in the
         // output filter.
         for (Object sid : sortedIds) {
            gui.addEntry(serviceMap.get((Integer)sid));
         }

         return;
      }

      // ================================================================ //

      if (gui == null) {
         // Read directly, without progress dialog, if any channel unit has a signal.
         boolean isSignalPresent = false;
         // A signal on any one unit is enough to read all targets. Without any signal, nothing is
         // read.
         for (ChannelUnitTarget target : targets) {
            isSignalPresent = isSignalPresent ||
            controller.isSignalPresent(target.getUnit());
            if (isSignalPresent)
               break;
         }
         if (!isSignalPresent) {
            return;
         }
         // This read runs on the calling thread, without progress, without programLock and without
         // the port lock, since gui is null.
         readAndDisplayProgramFilterTableInternalV2(controller, title, gui, null, targets);
         return;
      }
      
		Runnable r = new Runnable() {

         public void run() {
            // The lock is fair, so concurrent table reads run in arrival order. It is released in
            // finally, also on the early return below.
            programLock.lock();
            try {
               // This is posted before the signal check, so the GUI is initialised even when
               // nothing is read.
               SwingDispatcher.invokeLater(new Runnable() {

                  public void run() {
                     gui.initComponents();
                  }
               });

               boolean isSignalPresent = false;
               for (ChannelUnitTarget target : targets) {
                  isSignalPresent = isSignalPresent ||
                  controller.isSignalPresent(target.getUnit());
                  if (isSignalPresent)
                     break;
               }
               if (!isSignalPresent) {
                  return;
               }

               // Carrier and port are taken from the first target, and the events of all targets
               // are published with them.
               final CarrierId carrier =
                  targets[0].getOutputFilter().getContext().getCarrier();
               final ModulePortId port =
                  targets[0].getOutputFilter().getContext().getPortId();

               // Publish one event for each channel unit in the list.
               for (ChannelUnitTarget target : targets) {
                  getApplicationContext().getBean(ISystemEventPublisher.class)
                  .publish(new SystemEvent(
                     SystemEvent.SystemEventType.READ_PROGRAM_FILTER_OF_CHANNEL_UNIT,
                     carrier, port, target.getUnit()));
               }

               // A one-element array lets the anonymous Runnable set the index, since a captured
               // local must be final.
               final int[] treeIndex = { 0 };

               SwingDispatcher.dispatch(new Runnable() {

                  public void run() {
                     ProgressDialog.getInstance().setTitle(resources.getString("Module.read"));
                     treeIndex[0] = ProgressDialog.getInstance().addProgressTree(
                        resources.getString("Module.read.programtable"), 1);

                     final ProgressNode root = ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0);
                     root.reset(
                        title,
                        resources.getString("programfilter.title"),
                        false, 1);
                     root.setStatus(resources.getString("programfilter.title"));
                     ProgressDialog.getInstance().setVisible(true);
                  }
               });

               final ProgressNode node = ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0);
               readAndDisplayProgramFilterTableInternalV2(controller, title, gui, node, targets);

            } finally {
               programLock.unlock();
            }
         }
		};
		USW800Application.getInstance().dispatch(r);
	}

   // ===================================================================== //
   
   /**
    * Internal function to read the program table. Reads all services of the
    * given channel units from the module, adds those with a signal to the GUI,
    * sets the maximal selection of the GUI, writes the filter lists and updates
    * the cached service names. If a GUI is given, the port lock of the
    * controller is held while reading.
    * @param controller
    * @param title
    * @param gui
    * @param progress
    * @param targets
    */
   private static void readAndDisplayProgramFilterTableInternal(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final String title,
      final ProgramFilterController2 gui,
      final ProgressNode progress,
      final ChannelUnitTarget... targets)
   {
      List<ChannelUnitDescriptor> allServices = new ArrayList<ChannelUnitDescriptor>();
      
      // The readiness state is saved here and restored by setActive in finally, however the method
      // is left.
      final boolean priority = controller.isDirty();
      int numReadServices = 0;
      Map<GuiElement.RomanLevel, Integer> numAllocatedServiceFilters
         = new HashMap<GuiElement.RomanLevel, Integer>();
      final int numUnits = targets.length;
      Lock programFilterLock = null;
      // The port lock is only taken with a GUI. It is held across all module reads and released in
      // finally.
      if (gui != null) {
         programFilterLock = controller.getPortController().getLock();
         programFilterLock.lock();
      }
      try {
         allServices.clear();

         // Sum up the number of services of all channel units.
         int numServices = 0;
         for (ChannelUnitTarget target : targets) {
            final int numOutputServices = readNumServices(controller, target.getUnit());
            if (numOutputServices < 1) {
               // A unit that reports fewer than one service, or whose count read failed (-1), ends
               // the whole read here. The finally block still releases the lock, finishes the
               // progress and restores the active state, but the filter lists and the cache below
               // stay unchanged.
               return;
            }
            numServices += numOutputServices;
         }

         logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Number of services: "
            + numServices);
         if (progress != null) {
            // There is one step per service plus the two increments that readAllServices makes
            // before reading them. For example, 30 and 25 services give 57 steps.
            final int maxCount = numServices + 2;

            SwingDispatcher.invokeLater(new Runnable() {

               public void run() {
                  progress.reset(
                     title,
                     resources.getString("programfilter.title"),
                     false,
                     maxCount);
               }
            });
         }

         List<ChannelUnitDescriptor> serviceList = readAllServices(controller, targets, progress);

         if (serviceList != null) {
            numReadServices = serviceList.size();
            // Count number of services with already allocated service filter
            // per channel unit.
            for (ChannelUnitDescriptor desc : serviceList) {
               if (desc.isFilter()) {
                  final GuiElement.RomanLevel cunit = desc.getChannelUnit();
                  // Allocated filters are counted for every service read, including units without
                  // a signal. Only services of units with a signal are shown.
                  int number = numAllocatedServiceFilters.get(cunit) != null
                     ? numAllocatedServiceFilters.get(cunit) : 0;
                  numAllocatedServiceFilters.put(cunit, number + 1);
               }
               // Only services of channel units with a signal are shown.
               if (controller.isSignalPresent(desc.getChannelUnit())) {
                  if (gui != null) {
                     gui.addEntry(desc);
                  }
                  allServices.add(desc);
               }
            }
         }

         if (gui != null) {
            Map<GuiElement.RomanLevel, Integer> numFreeServiceFilters
               = new HashMap<GuiElement.RomanLevel, Integer>();
            GuiElement.RomanLevel cunit;
            for (ChannelUnitTarget target : targets) {
               cunit = target.getUnit();

               numFreeServiceFilters.put(cunit, readNumFreeServiceFilters(controller, cunit));

               logger.debug("Number of free service filters for ChannelUnit " +
                  cunit.getSymbol() + ": " + numFreeServiceFilters.get(cunit));
            }

            // Maximum number of selectable services = free service filters + already allocated service filters
            if (serviceList != null) {
               // With free filters 10 and 5 and allocated filters 3 and 2, the overall limit is
               // 20, and the per-unit limits below are 13 and 7.
               int maxServicesGUI = 0;
               for (Integer i : numFreeServiceFilters.values())
               {
                  maxServicesGUI += i;
               }
               // Now add allocated filters.
               for (Integer i : numAllocatedServiceFilters.values())
                  maxServicesGUI += i;

               gui.setMaxSelection(maxServicesGUI);
               logger.debug("Setting maximal number of selected services to " + maxServicesGUI + ".");
					// Per-unit limits are set only for several units. The copy of the GUI
					// selection keeps entries for units not in targets.
					if (numUnits > 1) {
						// set the services individually
						final Map<GuiElement.RomanLevel, Integer> map = gui.getSelection();
						final Map<GuiElement.RomanLevel, Integer> newMap =
							new HashMap<GuiElement.RomanLevel, Integer>(map);
						for (ChannelUnitTarget target : targets) {
							// number of services is limited to the number of free service filters plus 
							// the number of already allocated services.
							final Integer allocated = numAllocatedServiceFilters.get(target.getUnit());
							int maxSelection = (numFreeServiceFilters.get(target.getUnit()) +
								(allocated != null ? allocated : 0));
							newMap.put(target.getUnit(), maxSelection);
							logger.debug("Setting maximal number of selected services for ChannelUnit "
								+ target.getUnit().getRoman() + " to " + maxSelection + ".");
						}
						gui.setSelection(newMap);
					}
            } else {
               controller.showMessage(
                  resources.getString("programfilter.msg.service"),
                  SeverityDialogFactory.Severity.SEV_ERROR);
            }
         }
         if (serviceList == null) {
            return;
         }
      } finally {
         if (programFilterLock != null) {
            programFilterLock.unlock();
         }

         if (progress != null) {
            progress.finish();
         }
         controller.setActive(priority);

      }

      logger.info("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Read " + numReadServices + " services.");

      // Regenerate the filter lists and cache the service names.
      FilterParamSet filter[] =
         new FilterParamSet[targets.length];
      for (int idx = 0; idx < targets.length; ++idx) {
         filter[idx] = new FilterParamSet(targets[idx]);
      }
      // This does not run when serviceList was null. Only services of units with a signal are
      // written here.
      writeFilterLists(
         allServices,
         filter);
      // Units that have no service in the list keep their earlier cache entry.
      cacheProgramFilters(allServices, targets);
   }
   
   // ===================================================================== //

   /**
    * Variant of readAndDisplayProgramFilterTableInternal that uses the cached
    * service names and only reads the active services from the module. If the
    * cached data does not match the module, all services are read again by
    * readAndDisplayProgramFilterTableInternal.
    *
    * @param controller the controller of the module
    * @param title the title for the progress node
    * @param gui the gui that represents the service program table, or null
    * @param progress the progress node that indicates the progress in the progress dialog, or
    * null if the progress feedback should be suppressed.
    * @param targets the channel units to read
    */
   private static void readAndDisplayProgramFilterTableInternalV2(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final String title,
      final ProgramFilterController2 gui,
      final ProgressNode progress,
      final ChannelUnitTarget... targets)
   {
      boolean activeState = controller.isDirty();
      List<ChannelUnitDescriptor> allServices;
      try {
         int totalServiceCount = 0;
         Map<GuiElement.RomanLevel, ServiceMapCache> maps =
            new TreeMap<GuiElement.RomanLevel, ServiceMapCache>();
         for (ChannelUnitTarget target : targets) {
            // Units without a signal get no cache entry and are skipped by all the later steps.
            if (controller.isSignalPresent(target.getUnit())) {
               // ---------------------------------------------------------------------
               // STEP 1: Compare the number of services on the module with the
               // cached service maps and check the first service.
               // ---------------------------------------------------------------------
               int correctSize = readNumServices(controller, target.getUnit());

               // A missing map counts as zero services in the comparison below.
               Map<Short,String> tvServiceMap =
                  TranscoderDataCache.getInstance().getServices(
                     target.getServiceId(),
                     target.getWeight(),
                     TranscoderDataCache.ServiceType.TV);
               Map<Short,String> radioServiceMap =
                  TranscoderDataCache.getInstance().getServices(
                     target.getServiceId(),
                     target.getWeight(),
                     TranscoderDataCache.ServiceType.Radio);
               Map<Short,String> otherServiceMap =
                  TranscoderDataCache.getInstance().getServices(
                     target.getServiceId(),
                     target.getWeight(),
                     TranscoderDataCache.ServiceType.Other);

               int cachedSize = (tvServiceMap == null ? 0 : tvServiceMap.size()) +
                                (radioServiceMap == null ? 0 : radioServiceMap.size()) +
                                (otherServiceMap == null ? 0 : otherServiceMap.size());

               boolean firstMatches = false;
               // The first service is only read when the counts match. A failed count read (-1)
               // never matches a cached size, so it always leads to the full read.
               if (cachedSize == correctSize) {
                  ChannelUnitDescriptor firstService = readFirstService(controller, target.getUnit());
                  if (firstService != null) {
                     final Map<Short,String> serviceMap;
                     final ModuleType type = firstService.getServiceType();
                     if (type.isTv())
                        serviceMap = tvServiceMap;
                     else if (type.isRadio())
                        serviceMap = radioServiceMap;
                     else
                        serviceMap = otherServiceMap;

                     if (serviceMap != null) {
                        final int sid = firstService.getSID();
                        final String name6 = firstService.getName();
                        final String name = serviceMap.get((short)sid);
                        if (name6.length() < 16)
                           firstMatches = (name != null && name.equals(name6));
                        else // Names of 16 or more characters are compared by prefix.
                             firstMatches = (name != null && name.startsWith(name6));
                     }
                  }
               }

               if (cachedSize != correctSize || !firstMatches) {
                  // Cached data does not match the module: drop the cache
                  // and read all services from the module.
                  if (cachedSize > 0) {
                     logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): ====================== RE-READ PROGRAM MAP ======================");
                     TranscoderDataCache.getInstance().putServices(
                        target.getServiceId(),
                        target.getWeight(),
                        TranscoderDataCache.ServiceType.TV,
                        null
                     );
                     TranscoderDataCache.getInstance().putServices(
                        target.getServiceId(),
                        target.getWeight(),
                        TranscoderDataCache.ServiceType.Radio,
                        null
                     );
                     TranscoderDataCache.getInstance().putServices(
                        target.getServiceId(),
                        target.getWeight(),
                        TranscoderDataCache.ServiceType.Other,
                        null
                     );
                  }
                  // A mismatch on any unit drops that unit's cached names and re-reads all
                  // targets. Returning here skips the writeFilterLists below, because the full
                  // read writes the lists itself. The finally block still runs and restores the
                  // active state taken at entry.
                  readAndDisplayProgramFilterTableInternal(controller, title, gui, progress, targets);
                  return;
               }

               totalServiceCount += cachedSize;

               ServiceMapCache cache = new ServiceMapCache();
                  cache.tvNames = (tvServiceMap == null ? new HashMap<Short, String>() : tvServiceMap);
                  cache.radioNames = (radioServiceMap == null ? new HashMap<Short, String>() : radioServiceMap);
                  cache.otherNames = (otherServiceMap == null ? new HashMap<Short, String>() : otherServiceMap);
               maps.put(target.getUnit(), cache);
            }
         }
         final int nServices = totalServiceCount;

         // ---------------
         // Read the active services of each cached channel unit.
         // ---------------
         for (ChannelUnitTarget target : targets) {
            if (controller.isSignalPresent(target.getUnit())) {
               ServiceMapCache cache = maps.get(target.getUnit());
               if (cache == null)
                  continue;

               Map<Short,Byte> sids = readActiveServices(controller, target.getOutputFilter());
               if (sids == null) {
                  // If the active services of any unit cannot be read, the cached names are not
                  // used and all targets are read in full.
                  readAndDisplayProgramFilterTableInternal(controller, title, gui, progress, targets);
                  return;
               }

               cache.filterStates = sids;
            }
         }

         Map<GuiElement.RomanLevel, Integer> numAllocatedServices
            = new HashMap<GuiElement.RomanLevel, Integer>();
         for (ChannelUnitTarget target : targets) {
            numAllocatedServices.put(target.getUnit(), 0);
         }
         // Verify activated SIDs against cached service maps.
         for (GuiElement.RomanLevel unit : maps.keySet()) {
            ServiceMapCache cache = maps.get(unit);
            // The number of allocated filters of a unit equals its number of active SIDs. Every
            // active SID must appear in one of the three name maps; otherwise everything is
            // re-read from the module.
            numAllocatedServices.put(unit, cache.filterStates.size());
            for (Short sid : cache.filterStates.keySet()) {
               if (!cache.tvNames.containsKey(sid) &&
                  !cache.radioNames.containsKey(sid) &&
                  !cache.otherNames.containsKey(sid)) {
                  logger.info("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): Unable to find SID " + sid + " in cached data, so data will be re-read.");
                  readAndDisplayProgramFilterTableInternal(controller, title, gui, progress, targets);
                  return;
               }
            }
         }

         logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): Number of services: " + nServices);
         if (progress != null) {
            // Only two steps are used, since only the active services are read from the module.
            // One step is taken at once.
            final int maxCount = 2;
            SwingDispatcher.invokeLater(new Runnable() {

               public void run() {
                  progress.reset(
                     title,
                     resources.getString("programfilter.title"),
                     false, maxCount);
                  progress.increment();
               }
            });
         }

         allServices =
            new ArrayList<ChannelUnitDescriptor>();

         // This later reading is the value the finally block restores once the cached data is
         // verified. The fallbacks above restore the value taken at entry.
         activeState = controller.isDirty();
            Map<GuiElement.RomanLevel, Integer> numFreeServices =
               new HashMap<GuiElement.RomanLevel, Integer>();
            for (ChannelUnitTarget target : targets) {
               numFreeServices.put(target.getUnit(),
                  readNumFreeServiceFilters(controller, target.getUnit()));

               logger.debug("Number of free service filters for ChannelUnit "
                  + target.getUnit().getRoman() + ": " + numFreeServices
                  .get(target.getUnit()));
            }

            // ---------------
            // Generate the list of services from the cached service names.
            // ---------------
            int index = 0;
            // Services are numbered across all units, with TV first, then radio, then other.
            // Within each group the order is that of the cached map. The type codes 1, 2 and 255
            // are used for these groups.
            for (GuiElement.RomanLevel unit : maps.keySet()) {
               ServiceMapCache cache = maps.get(unit);
               // ..................................
               // TV services
               // ..................................
               for (Short sid : cache.tvNames.keySet()) {
                  final String name = cache.tvNames.get(sid);
                  // A SID found among the active services gets its state byte and the filter flag.
                  // Any other SID gets state 0 and no flag.
                  Byte scrambleState = cache.filterStates.get(sid);
                  final ChannelUnitDescriptor desc = new ChannelUnitDescriptor(
                     ++index, sid, unit, new ModuleType(1),
                     scrambleState == null ? (byte)0 : scrambleState,
                     scrambleState != null, name);
                  // The signal is checked again for every service, so a unit that lost its signal
                  // since the first check is left out of the GUI and of the lists.
                  if (controller.isSignalPresent(unit))
                  {
                     if (gui != null) {
                        gui.addEntry(desc);
                     }
                     allServices.add(desc);
                  }
               }
               // ..................................
               // Radio services
               // ..................................
               for (Short sid : cache.radioNames.keySet()) {
                  final String name = cache.radioNames.get(sid);
                  Byte scrambleState = cache.filterStates.get(sid);
                  final ChannelUnitDescriptor desc = new ChannelUnitDescriptor(
                     ++index, sid, unit, new ModuleType(2),
                     scrambleState == null ? (byte)0 : scrambleState,
                     scrambleState != null, name);
                  if (controller.isSignalPresent(unit))
                     {
                        if (gui != null) {
                           gui.addEntry(desc);
                        }
                        allServices.add(desc);
                     }
               }
               // ..................................
               // Other services
               // ..................................
               for (Short sid : cache.otherNames.keySet()) {
                  final String name = cache.otherNames.get(sid);
                  Byte scrambleState = cache.filterStates.get(sid);
                  final ChannelUnitDescriptor desc = new ChannelUnitDescriptor(
                     ++index, sid, unit, new ModuleType(255),
                     scrambleState == null ? (byte)0 : scrambleState,
                     scrambleState != null, name);
                  if (controller.isSignalPresent(unit))
                  {
                     if (gui != null) {
                        gui.addEntry(desc);
                     }
                     allServices.add(desc);
                  }
               }
            }

            if (gui != null) {
               // Set maximum selection according to numFreeServices (number
               // of free filters) and number of allocated services.
               int maxServicesGUI = 0;
               for (Integer i : numFreeServices.values())
               {
                  maxServicesGUI += i;
               }
               // Now we add allocated filters.
               for (int i : numAllocatedServices.values()) {
                  maxServicesGUI += i;
               }

               gui.setMaxSelection(maxServicesGUI);
               logger.debug("Setting maximal number of selected services to " + maxServicesGUI + ".");
               if (targets.length > 1) {
                  // set the services individually
                  final Map<GuiElement.RomanLevel,Integer> map = gui.getSelection();
                  final Map<GuiElement.RomanLevel,Integer> newMap =
                     new HashMap<GuiElement.RomanLevel,Integer>(map);
                  for (ChannelUnitTarget target : targets) {
                     // number of services is limited to the number of free service filters plus 
                     // the number of already allocated services.
                     int maxSelection = (numFreeServices.get(target.getUnit()) +
                        numAllocatedServices.get(target.getUnit()));
                     newMap.put(target.getUnit(), maxSelection);
                     logger.debug("Setting maximal number of selected services for ChannelUnit "
                        + target.getUnit().getRoman() + " to " + maxSelection + ".");
                  }
                  gui.setSelection(newMap);
               }
            }

      } finally {
         if (progress != null) {
            SwingDispatcher.invokeLater(new Runnable() {

               public void run() {
                  progress.finish();
               }
            });
         }
         controller.setActive(activeState);
      }

      // This path writes the lists but does not update the cache, because the names came from the
      // cache already.
      FilterParamSet[] filter = new FilterParamSet[targets.length];
      for (int idx = 0; idx < targets.length; ++idx) {
         filter[idx] = new FilterParamSet(targets[idx]);
      }
      writeFilterLists(
         allServices,
         filter);
   }

   // ===================================================================== //

   private static Map<ChannelUnitFilterKey.FilterSlot, ChannelUnitFilterKey>
      readInputServices(
         final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
         final ChannelUnitTarget[] targets)
      {
         final Map<ChannelUnitFilterKey.FilterSlot, ChannelUnitFilterKey> inputChannelMap =
            new HashMap<ChannelUnitFilterKey.FilterSlot, ChannelUnitFilterKey>();

         // Read the SIDs and channel unit numbers of the filtered services
         // of each transport stream input.
         for (ChannelUnitTarget target : targets) {
            Argument.ArgumentBuilder b = new Argument.ArgumentBuilder("inputTs");
            b.setType(ValueUtil.DataType.Byte);
            b.setValue(Byte.toString((byte)target.getUnit().getCode()));
            Parameter p = new Parameter("ReadFilterTableInternalDummyParamName");
            p.setAddress((byte)1);
            p.setStatus((byte)109);
            p.setValueType(ValueUtil.DataType.Raw);
            p.setRawValue((byte[])null);
            p.addElement(b.build());
            // Only one attempt is made. A failure for any target returns null for all of them.
            if (!p.read(controller, 1000)) {
               logger.error("ProgramFilterUtil.readInputServices(...): Unable to get service from channel unit!");
               return null;
            }
            // The response holds a channel unit byte, a count byte, and then per service a
            // little-endian unsigned SID and one index byte. The channel unit is taken from the
            // response, not from the target.
            ByteBuffer bb = ByteBuffer.wrap(p.getRawValue());
            bb.order(ByteOrder.LITTLE_ENDIAN);
            GuiElement.RomanLevel channelUnit =
               GuiElement.RomanLevel.fromNumber(bb.get() & 0xff);
            short nChannels = (short)(bb.get() & 0xff);
            for (short ch = 0; ch < nChannels; ++ch)
            {
               final int sid = bb.getShort() & 0xffff;
               final byte mrmServiceIndex = bb.get();
               final ChannelUnitFilterKey key = new ChannelUnitFilterKey(
                  sid, mrmServiceIndex, channelUnit);
               // If a slot is reported twice, the last key wins.
               inputChannelMap.put(key.getSlot(), key);
            }
         }
         return inputChannelMap;
      }

   // ===================================================================== //

   private static List<ChannelUnitDescriptor>
      readAllServices(
         final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
         final ChannelUnitTarget[] targets,
         final ProgressNode progress)
      {

         if (progress != null) {
            progress.increment();
         }

         // Get the filtered input services, so they can be matched with the
         // services read below.
         Map<ChannelUnitFilterKey.FilterSlot, ChannelUnitFilterKey> inputChannelMap =
            readInputServices(controller, targets);
         // readAllServices returns null if either of its two module reads fails, and the caller
         // reports that to the user.
         if (inputChannelMap == null) {
            return null;
         }

         if (progress != null) {
            progress.increment();
         }

         List<ChannelUnitDescriptor> allServices =
            readInputServicesInternal(controller, targets, progress);

         if (allServices == null) {
            return null;
         }

         // Services found among the filtered input services get the
         // channel unit number as descrambling status and the filter state "on".
         for (ChannelUnitDescriptor d : allServices)
         {
            final ChannelUnitFilterKey.FilterSlot slot =
               new ChannelUnitFilterKey.FilterSlot(
                  d.getSID(), d.getChannelUnit());
            final ChannelUnitFilterKey addr = inputChannelMap.get(slot);
            if (addr != null)
            {
               d.setDescramblingStatus(addr.getChannelUnitNumber());
               d.setFilter(true);
            }
            logger.info(d.toString());
         }

			return allServices;
      }

   // ===================================================================== //

   /**
    * Reads the services of the input transport stream of each channel unit
    * from the module, requesting at most 100 services per command.
    * @return the list of services, or null on error
    */
   private static List<ChannelUnitDescriptor>
      readInputServicesInternal(
         final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
         final ChannelUnitTarget[] targets,
         final ProgressNode progress)
      {
         final List<ChannelUnitDescriptor> allServices = new LinkedList<ChannelUnitDescriptor>();
         // Running number of the services over all channel units.
         int serviceIndex = 0;
         for (ChannelUnitTarget target : targets) {
            int alreadyRead = 0;
            int failedAttempts = 0;
            int progressSteps = 0;
            List<ChannelUnitDescriptor> partialServices = new LinkedList<ChannelUnitDescriptor>();

            Argument.ArgumentBuilder b1 = new Argument.ArgumentBuilder("inputTs");
            b1.setType(ValueUtil.DataType.Byte);
            b1.setValue(Byte.toString((byte)target.getUnit().getCode()));

            Argument.ArgumentBuilder b2 = new Argument.ArgumentBuilder("index");
            b2.setType(ValueUtil.DataType.Byte);
            Argument.ArgumentBuilder b3 = new Argument.ArgumentBuilder("maxServices");
            b3.setType(ValueUtil.DataType.Byte);
            // Services are requested in pages of 100, and the index argument is the number already
            // read. The total is reported in one byte, so a unit has at most 255 services. For
            // example, 230 services take requests at index 0, 100 and 200.
            final int maxServices = 100;
            b3.setValue(Integer.toString(maxServices));

            while (true) {
               b2.setValue(Integer.toString(alreadyRead));
               DataField p = new Parameter("ReadInputServicesInternalDummyParamName");
               p.setAddress((byte)1);
               p.setStatus((byte)94);
               p.addElement(b1.build());
               p.addElement(b2.build());
               p.addElement(b3.build());

               final byte[] cmdPayload = p.buildFrame();
               final byte[] payload = controller.transferData(
                  PayloadCodec.Direction.READ, cmdPayload, 1000, true);

               // The fields used are byte 3 (must be at least 1), byte 5 (result code), byte 6
               // (entries in this pass) and byte 7 (total).
               if (payload == null || payload.length < 6 ||
                  (payload.length < 8 && (payload[5] & 0xff) != 1 && (payload[5] & 0xff) != 2) ||
                  (payload[3] & 0xff) < 1) {
                  logger.error("ProgramFilterUtil.readInputServices(...): Unable to get service from channel unit!");
                  logger.error("ProgramFilterUtil.readInputServices(...): Command (no CRC):  " + HexUtils.toHexString(cmdPayload));
                  logger.error("ProgramFilterUtil.readInputServices(...): Response (no CRC): " + HexUtils.toHexString(payload));
                  return null;
               }
               int daPayloadCode = payload[5] & 0xff;
               // Result code 1 aborts the whole read with null and discards units that were
               // already read.
               if (daPayloadCode == 1) {
                  return null;
               }
               int numberOfServices;
               if (daPayloadCode == 2) {
                  // Start over for this channel unit; give up after the second restart.
                  partialServices.clear();
                  serviceIndex -= alreadyRead;
                  alreadyRead = 0;
                  numberOfServices = 0;
                  if (++failedAttempts > 2) {
                     return null;
                  }
                  continue;
               } else {
                  // number of services in this response
                  final int entriesInThisPass = payload[6] & 0xff;
                  // total number of services
                  numberOfServices = payload[7] & 0xff;
                  // Entries start at byte 8. Each entry is a name length byte, the name, a module
                  // type byte and a two-byte SID.
                  int offset = 8;
                  // for each service: name length, name, module type, sid (little endian)
                  for (int j = 0; j < entriesInThisPass; j++)
                  {
                     final int length = payload[offset++] & 0xff;
                     String serviceName = HexBytes.bytesToAsciiRange(payload, offset, length);
                     offset += length;
                     ModuleType serviceType = new ModuleType(payload[offset++] & 0xff);
                     // The SID arrives low byte first. Since << binds tighter than & and & binds
                     // tighter than |, this reads (b0 & 0xff) | ((b1 << 8) & 0xff00), and the left
                     // offset++ runs first. Bytes 0x34 0x12 give 0x1234 = 4660.
                     final int sid = payload[offset++] & 0xff | payload[offset++] << 8 & 0xff00;
                     final ChannelUnitDescriptor desc =
                        new ChannelUnitDescriptor(
                           serviceIndex + 1,
                           sid,
                           target.getUnit(),
                           serviceType,
                           (byte)0,
                           false,
                           serviceName);
                     partialServices.add(desc);
                     ++alreadyRead;
                     ++serviceIndex;
                     // progressSteps allows at most one progress increment per service read.
                     if (progress != null && alreadyRead > progressSteps) {
                        progress.increment();
                        ++progressSteps;
                     }
                  }
               }
               // A total of 0 ends this unit with no services. A unit's services only join the
               // result once all of them are read, so an abort adds none of them.
               if (alreadyRead >= numberOfServices) {
                  // Stop processing if we read all services.
                  allServices.addAll(partialServices);
                  break;
               }
            } // WHILE
         } // FOR
         return allServices;
      }

   // ===================================================================== //

   /**
    * Stores the program table given in the active data parameter of the set
    * ("count/sid/state/...") on the module.
    * @param controller
    * @param set
    * @return true if storing the data was successful, otherwise false.
    */
   public static boolean storeProgramTable(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final FilterParamSet set)
   {
      // The active data must read "count/sid/state/...". The unit is only used for the log
      // message.
      final String data = (String)set.getActiveData().getValue();
      final StringTokenizer st = new StringTokenizer(data, "/");
      final int config = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;

      // Channel unit from the first argument of the parameter.
      final GuiElement.RomanLevel unit = GuiElement.RomanLevel.fromNumber(
         ((Byte)set.getActiveData().getElements().get(0).getValue()) & 0xff);

      // Write Parameter "Program table".
      DataField pt = set.getActiveData().copyStripped();
      pt.setValueType(ValueUtil.DataType.Raw);
      pt.setRawValue((byte[])null);

      // The buffer holds one count byte plus 3 bytes per service, so 2 services take 7 bytes. The
      // count is stored in a single byte.
      final byte[] PTbuffer = new byte[1 + (config * 3)];
      final ByteBuffer bb = ByteBuffer.wrap(PTbuffer);
      bb.order(ByteOrder.LITTLE_ENDIAN);

      bb.put((byte)config);
      for (int i = 0; i < config; ++i) {
         final int sid = Integer.parseInt(st.nextToken());
         final int type = Integer.parseInt(st.nextToken());
         bb.putShort((short)sid);
         bb.put((byte)type);
      }
      pt.setRawValue(PTbuffer);
      int retries = 3;
      byte[] bytes = null;
      do {
         // Getting written bytes back means the write succeeded. It is tried up to three times.
         pt.write(controller, false);
         // Written bytes are null if the write failed.
         bytes = pt.getWrittenBytes();
         --retries;
      } while (bytes == null && retries > 0);
      if (bytes == null) {
         logger.error("Failed to store program table for channelUnit " + unit.getRoman() + ".");
         return false;
      }
      return true;
   }

   /**
    * Stores the services selected in the GUI in the program table parameters
    * of the given filter parameter sets. The tables and filter states are
    * written to the module only if it is online.
    * @param controller
    * @param title
    * @param filter
    * @param gui
    * @return true if storing the data was successful, otherwise false.
    */
   public static boolean storeProgramTables(
      final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
      final String title,
      final FilterParamSet[] filter,
      final ProgramFilterController2 gui)
   {
      // gui must not be null here, because its entries are read whether or not the module is
      // online.
      boolean moduleIsOnline = controller != null &&
         controller.getPortController() != null &&
         controller.getPortController().getComposition() != null &&
         controller.getPortController().getComposition().isActive();

      if (moduleIsOnline) {
         controller.showMessage(
            resources.getString("programfilter.msg.start.store"),
            SeverityDialogFactory.Severity.SEV_INFO);
      }

      final Map<GuiElement.RomanLevel,ArrayList<ChannelUnitDescriptor>> selectedServices =
         new HashMap<GuiElement.RomanLevel, ArrayList<ChannelUnitDescriptor>>();

      for (FilterParamSet set : filter) {
         final GuiElement.RomanLevel unit = GuiElement.RomanLevel.fromNumber(
            (Byte)set.getActiveData().getElements().get(0).getValue() & 0xff);
         selectedServices.put(unit, new ArrayList<ChannelUnitDescriptor>());
      }
      // iterate over all services in the list:
      List<ChannelUnitDescriptor> entries = gui.getEntries();
		// Only selected services are kept, and only those of units that have a parameter set.
		if (entries != null) {
			for (ChannelUnitDescriptor desc : entries) {
				if (desc.isFilter()) {
					ArrayList<ChannelUnitDescriptor> list =
						selectedServices.get(desc.getChannelUnit());
					if (list != null) {
						list.add(desc);
					}
				}
			}
		}
		final int[] treeIndex = {0};

		if ( moduleIsOnline ) {
			SwingDispatcher.dispatch(new Runnable() {
				public void run() {
					ProgressDialog.getInstance().setTitle(resources.getString("Module.write"));
					treeIndex[0] = ProgressDialog.getInstance().addProgressTree(
						resources.getString("Module.save"), 1);

					final ProgressNode node = ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0);
					node.reset(
						title,
						resources.getString("programfilter.title"), false, filter.length + 4);
					ProgressDialog.getInstance().setVisible(true);
				}
			});
		}

		// node is null when offline, and every use of it is guarded by moduleIsOnline.
		final ProgressNode node = 
			moduleIsOnline ? 
				ProgressDialog.getInstance().getTreeNode(treeIndex[0], 0) :
				null;

		if ( moduleIsOnline ) {
			node.setStatus(resources.getString("programfilter.title"));
		}

		for (FilterParamSet set : filter) {
			// Remember the old filter state to write it only when it changes.
			final Byte oldState = set.getStateData().getByteValue();
			final GuiElement.RomanLevel unit = GuiElement.RomanLevel.fromNumber(
				(Byte)set.getActiveData().getElements().get(0).getValue() & 0xff);
			final ArrayList<ChannelUnitDescriptor> selected = selectedServices.get(unit);
			final int nbSelected = selected.size();

			// Write List: "count/sid/state/sid/state/..."
			StringBuilder s1 = new StringBuilder();
			s1.append(nbSelected);
			s1.append("/");//for number

			DataField pt = set.getActiveData().copyStripped();
			pt.setValueType(ValueUtil.DataType.Raw);
			pt.setRawValue((byte[])null);

			int config = nbSelected;
			if (moduleIsOnline) {

				// The raw table is only built for the module; offline, only the parameter values
				// below are updated.
				final byte[] PTbuffer = new byte[1 + (config * 3)];
				final ByteBuffer bb = ByteBuffer.wrap(PTbuffer);
				bb.order(ByteOrder.LITTLE_ENDIAN);

				bb.put((byte)config);
				for (int i = 0; i < config; ++i) {
					final ChannelUnitDescriptor desc = selected.get(i);
					bb.putShort((short)desc.getSID());
					bb.put(desc.getDescramblingStatus());
				}
				pt.setRawValue(PTbuffer);
			}

			for (int i = 0; i < config; ++i)
			{
				final ChannelUnitDescriptor desc = selected.get(i);

				s1.append(String.valueOf(desc.getSID()));
				s1.append("/");
				s1.append(String.valueOf(desc.getDescramblingStatus()));
				s1.append("/");

			}
			// The parameter value is updated before the module write, so after a failed write it
			// still holds the new list.
			set.getActiveData().setValue(s1.toString());

			if ( moduleIsOnline ) {
				byte[] ptRead = null;
				int retries = 3;
				do {
					pt.write(controller, false);
					ptRead = pt.getWrittenBytes();
					--retries;
				} while (ptRead == null && retries > 0);
				if (ptRead == null) {
					logger.error("Failed to store program table for channelUnit " + unit.getRoman() + ".");
					controller.showMessage(
						resources.getString("programfilter.msg.store") +
						" (" + unit.getRoman() + ").",
						  SeverityDialogFactory.Severity.SEV_ERROR);
					// A failed table write returns at once. Earlier sets have already been
					// written, and finishSave, setActive and commit are skipped.
					node.finish();
					return false;
				} else {
					node.increment();
				}
			}
			// The filter state is 1 when at least one service is selected, otherwise 0.
			if (config > 0) {
				set.getStateData().setValue(Byte.valueOf((byte)1));
			} else {
				set.getStateData().setValue(Byte.valueOf((byte)0));
			}

			//
			// Update the program filter state only if it made a value change.
			//
			if ( moduleIsOnline ) {
				// The state is written only if it changed. A failed state write is only logged,
				// and the loop continues.
				if (!oldState.equals(set.getStateData().getByteValue())) {
					byte[] stateRead;
					int retries = 3;
					do {
						set.getStateData().write(controller, false);
						stateRead = set.getStateData().getWrittenBytes();
						--retries;
					} while (stateRead == null && retries > 0);
					if (stateRead == null) {
						logger.error("Failed to store  program filter state for channelUnit " + unit.getRoman() + ".");
					}
					node.increment();
				}
			}
		}
		if (moduleIsOnline) {
			controller.finishSave(false);
			controller.setActive(false);
		}

		// The GUI is committed in both online and offline mode.
		gui.commit();

		if (moduleIsOnline) {
			controller.showMessage(
				resources.getString("programfilter.msg.finish.store"),
				SeverityDialogFactory.Severity.SEV_INFO);
			node.increment();
			node.finish();
		}

      return true;
   }

   // ===================================================================== //
   
   /**
    * Writes tokenized info for service filter input and service filter
    * output as formatted strings to the provided data fields.
    * @param services a list of ChannelUnitDescriptor objects. All services from
    * this list are written as "count/name/sid/type/..." to the filter data of
    * the set of their channel unit, and the services that have the filter flag
    * are also written as "count/sid/state/..." to the active data.
    * @param sets the parameter sets, indexed by channel unit code; services of
    * other channel units go to the first set.
    */
   public static void writeFilterLists(
      final List<ChannelUnitDescriptor> services,
      final FilterParamSet... sets)
   {
      // ---------------------------------------------------------------------
      // STEP 1: Generate the list of all services.
      // ---------------------------------------------------------------------

      StringBuilder[] filterStringBuilder = new StringBuilder[sets.length];
      for (int idx = 0; idx < filterStringBuilder.length; ++idx) {
         filterStringBuilder[idx] = new StringBuilder();
      }

      for (ChannelUnitDescriptor desc : services)
      {
         if (sets.length > 0) {
            // A service goes to the set whose index equals its channel unit code. Codes at or
            // beyond sets.length fall back to set 0, so each list only lands on its own unit if
            // the sets are ordered by unit code.
            int idx = desc.getChannelUnit().getCode() < sets.length ?
               desc.getChannelUnit().getCode() : 0;
            // Names are sanitized because "/" separates the fields, and a name containing it would
            // split into extra tokens.
            // An empty name is written as a single blank, so the field is not skipped.
            String name6 = sanitize(desc.getName());
            if (name6.length() == 0)
               name6 = " ";
            filterStringBuilder[idx].append(name6);
            filterStringBuilder[idx].append("/");
            filterStringBuilder[idx].append(String.valueOf(desc.getSID()));
            filterStringBuilder[idx].append("/");
            filterStringBuilder[idx].append(String.valueOf(desc.getServiceType().getModuleType()));
            filterStringBuilder[idx].append("/");
         }
      }
      for (int idx = 0; idx < filterStringBuilder.length; ++idx) {
         final String filterString = filterStringBuilder[idx].toString();
         StringTokenizer st = new StringTokenizer(filterString,"/");
         // The count is the number of tokens divided by three, so each service must yield exactly
         // three tokens. Two services give, for example, "2/News/100/1/Music/200/2/".
         sets[idx].getFilterData().setValue(
            (st.countTokens()/3)+"/"+filterString);
      }

      // ---------------------------------------------------------------------
      // STEP 2: Generate the list of selected services.
      // ---------------------------------------------------------------------

      for (int idx = 0; idx < filterStringBuilder.length; ++idx) {
         filterStringBuilder[idx].setLength(0);
      }

      for (ChannelUnitDescriptor desc : services)
      {
         if (desc.isFilter() && sets.length > 0) {
            int idx = desc.getChannelUnit().getCode() < sets.length ?
               desc.getChannelUnit().getCode() : 0;
            filterStringBuilder[idx].append(String.valueOf(desc.getSID()));
            filterStringBuilder[idx].append("/");
            filterStringBuilder[idx].append(String.valueOf(desc.getDescramblingStatus()));
            filterStringBuilder[idx].append("/");
         }
      }

      for (int idx = 0; idx < filterStringBuilder.length; ++idx) {
         final String filterString = filterStringBuilder[idx].toString();
         StringTokenizer st = new StringTokenizer(filterString,"/");
         // The active list counts two tokens per selected service. A set without any selected
         // service receives "0/".
         sets[idx].getActiveData().setValue(
            (st.countTokens()/2)+"/"+filterString);
      }
   }

   // ===================================================================== //
   
   /**
    * Cache a list of channel unit descriptors to runtime cache
    * to avoid re-reading from transceiver or module.
    * @param list
    * @param targets
    */
   private static void cacheProgramFilters(
      final List<ChannelUnitDescriptor> list,
      final ChannelUnitTarget targets[])
   {
      Map<GuiElement.RomanLevel, ServiceMapCache> maps =
         new TreeMap<GuiElement.RomanLevel, ServiceMapCache>();

      // Names are grouped by unit and by service type. The names are those read from the module,
      // which is why the cache check compares long names by prefix.
      for (ChannelUnitDescriptor desc : list)
      {
         GuiElement.RomanLevel unit = desc.getChannelUnit();
         final short sid = (short)desc.getSID();
         final String name = desc.getName();

         ServiceMapCache cache = maps.get(unit);
         if (cache == null) {
            cache = new ServiceMapCache();
            cache.tvNames = new HashMap<Short,String>();
            cache.radioNames = new HashMap<Short,String>();
            cache.otherNames = new HashMap<Short,String>();
            maps.put(unit, cache);
         }

         if (desc.getServiceType().isTv()) {
            cache.tvNames.put(sid, name);
         }
         else if (desc.getServiceType().isRadio()) {
            cache.radioNames.put(sid, name);
         }
         else {
            cache.otherNames.put(sid, name);
         }
      }
      
      Map<GuiElement.RomanLevel, ChannelUnitTarget> targetPerUnit = new HashMap<GuiElement.RomanLevel, ChannelUnitTarget>();
      // If two targets share a unit, the last one wins. Units without a target are not cached.
      for (ChannelUnitTarget target : targets) {
         targetPerUnit.put(target.getUnit(), target);
      }
      
      for (GuiElement.RomanLevel unit : maps.keySet()) {
         ServiceMapCache cache = maps.get(unit);
         final ChannelUnitTarget target = targetPerUnit.get(unit);
         if (target != null) {
            // The cache is keyed by the target's serviceId and weight, and each of the three maps
            // replaces any earlier entry.
            TranscoderDataCache.getInstance().putServices(
               target.getServiceId(),
               target.getWeight(),
               TranscoderDataCache.ServiceType.TV,
               cache.tvNames
            );
            TranscoderDataCache.getInstance().putServices(
               target.getServiceId(),
               target.getWeight(),
               TranscoderDataCache.ServiceType.Radio,
               cache.radioNames
            );
            TranscoderDataCache.getInstance().putServices(
               target.getServiceId(),
               target.getWeight(),
               TranscoderDataCache.ServiceType.Other,
               cache.otherNames
            );
         }
      }
   }

   // ===================================================================== //

   private ProgramFilterUtil2()
   {
   }
}
