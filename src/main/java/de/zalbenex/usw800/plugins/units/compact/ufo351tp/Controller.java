/*
 * Drives one compact channel unit with a DVB-T input and a DVB-T output, linking its cached
 * parameters to the Swing frame and to the device. Status bytes come in through dispatchResponse
 * or dispatchToHandlers, which decode the hex-coded frequencies, SNR and lock word into the
 * parameters. onDataReceived and refreshView then push those values into the controls on the event
 * thread via updatePollingControls. The apply methods behind most @XMLCallback handlers work the
 * other way: they cache a control value, mark the unit active and write a stripped copy to the
 * device, and handleEvent replays all settings under the port lock. createFrame builds the frame,
 * the extras, program filter, PID and CI tabs and the tab listener on the event thread, and most
 * tab code assumes it has run; detachPorts tears them down, and NIT and LCN work goes to a
 * NitUtility created on first use.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo351tp;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.CompletedFuture;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.CatOperatorIdPanelController;
import de.zalbenex.usw800.gui.channelunit.EditIdentifierPanelController;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.channelsetup.CofdmNitCodec;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.ProtocolVersion;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Declared with prototype scope, so the Spring container creates a new controller for each lookup.
 * The frame, panels, tab indices and NIT helper below therefore belong to one unit, while the
 * static standards and exporter are shared by every instance. The class serves the channel-unit
 * framework through its base class, the NIT add-on through AddonDataService and PID filter
 * scheduling through PidFilterTaskSet.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo351tp.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet {

   /**
    * Channel plan for the input side. handleInputChannelEvent passes it to ChannelPlan.stepOf, and
    * onRefresh passes it to ChannelPlan.getLabelMhz to turn the cached MHz frequency into a
    * channel label.
    */
   private static final TransmissionStandard inputStandard = TransmissionStandard.DVBT;
   /**
    * A single exporter shared by all controller instances and returned unchanged by getExporter.
    */
   private static final ReportExporter exporter = new CofdmNitCodec(1);

   /**
    * Output-side counterpart of inputStandard, used by handleOutputChannelEvent and onRefresh.
    */
   private static final TransmissionStandard outputStandard = TransmissionStandard.DVBT;

   /**
    * CI slot configuration panel, created by buildCiPanel inside createFrame. populateComboItems
    * gives it one DataField per slot, with suffix "0" and "1", for each combo group.
    */
   private CIConfigPanelController twinPanel;

   /**
    * Tab positions returned by unit.addTab in createFrame and compared with unit.getChannelIndex()
    * to find the visible tab. They hold the default 0 until createFrame's runnable has run.
    */
   private int ciTabIndex;
   private int extrasTabIndex;
   /**
    * Created on demand by ensureHandler and set back to null by detachPorts, so each NIT or LCN
    * entry point calls ensureHandler before using it.
    */
   private NitUtility cofdmHandler;

   /**
    * Editor for the original network ID. Together with transportStreamIdField and catField it
    * lives on the extras tab, is editable only in COFDM mode 0 and sends its values at the end of
    * handleEvent.
    */
   private EditIdentifierPanelController originalNetworkIdField;
   private CatOperatorIdPanelController catField;
   private PidListController pidPanel;
   private int pidTabIndex;
   private ProgramFilterController programFilterPanel;
   private int programFilterTabIndex;

   /**
    * Starts true so that the first locked poll loads the PID and service lists.
    * updatePollingControls sets it to true again each time an unlocked poll clears the lists, and
    * to false once a reload has been queued, which limits reloading to one per change to the
    * locked state.
    */
   private boolean pidListStale = true;

   /**
    * Registered on the frame in createFrame and removed in detachPorts; updatePollingControls also
    * calls it directly with a null event.
    */
   private ChangeListener tabListener;
   private EditIdentifierPanelController transportStreamIdField;
   /**
    * The channel unit frame. It is null before createFrame's runnable runs and after detachPorts,
    * and closeFrame, save and updatePollingControls test for that before touching the panels.
    */
   private Ufo351tpUnit unit;

   /**
    * Runs when the user leaves the PID tab. stopEditing comes first so that a value still in a
    * cell editor counts toward isModified. A modified list is applied at once when there is no
    * active composition, otherwise after a Yes/No sheet. Yes (0) runs applyPidFilter on
    * channelUnitExecutor and then reloads the panel; any other answer just reloads the panel,
    * which drops the edits.
    */
   private void confirmPidChange() {
      pidPanel.stopEditing();

      if (pidPanel.isModified()) {
         final String[] questions = { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
         final SheetCallback confirm = new SheetCallback() {

            @Override
            public void resultChosen(int result) {
               if (result == 0) {
                  Runnable apply = new Runnable() {

                     @Override
                     public void run() {
                        applyPidFilter();
                        pidPanel.initialize();
                     }
                  };

                  AbstractChannelUnitController.channelUnitExecutor.execute(apply);
               } else {
                  pidPanel.initialize();
               }
            }
         };

         // A missing port controller or composition, or an inactive composition, counts as
         // offline: the callback is invoked with 0, so the edits are kept without showing a
         // dialog.
         if ((getPortController() == null) || (getPortController().getCurrentComposition() == null)
                  || !(getPortController().getCurrentComposition().isActive())) {
            confirm.resultChosen(0);
         } else {
            JOptionPane pane = new JOptionPane(questions, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, confirm);
         }
      } else {
         pidPanel.initialize();
      }
   }

   /**
    * Program-filter counterpart of confirmPidChange, run when the user leaves the program filter
    * tab. Offline, the selection is applied synchronously on the calling thread, the view is
    * rebuilt and setActive(true) marks the unit. Online, Yes applies the selection on
    * channelUnitExecutor and also calls onRefresh before rebuilding the view. No rebuilds the view
    * from the stored state, which drops the edits.
    */
   private void confirmProgramFilterChange() {
      programFilterPanel.stopTableEditing();

      if (programFilterPanel.isModified()) {
         if ((getPortController() == null) || (getPortController().getCurrentComposition() == null)
                  || !(getPortController().getCurrentComposition().isActive())) {
            applyProgramFilterState();
            programFilterPanel.initView();
            setActive(true);
         } else {
            final String[] questions = { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
            final SheetCallback confirm = new SheetCallback() {

               @Override
               public void resultChosen(int result) {
                  if (result == 0) {
                     Runnable apply = new Runnable() {

                        @Override
                        public void run() {
                           applyProgramFilterState();
                           onRefresh();
                           programFilterPanel.initView();
                        }
                     };

                     AbstractChannelUnitController.channelUnitExecutor.execute(apply);
                  } else {
                     programFilterPanel.initView();
                  }
               }
            };

            JOptionPane pane = new JOptionPane(questions, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, confirm);
         }
      } else {
         programFilterPanel.initView();
      }
   }

   /**
    * Gives twinPanel the parameter pair behind each of its four combo groups: one DataField for
    * slot "0" and one for slot "1", in a fresh two-element array per group. twinPanel must already
    * exist; createFrame ensures this by calling here right after buildCiPanel.
    */
   private void populateComboItems() {
      DataField[] items = new DataField[2];
      items[0] =
               getUnit().getParameter(Ufo351tpParameterName.LISTMANAGEMENTMODE.buildName("0"));
      items[1] = getUnit().getParameter(Ufo351tpParameterName.LISTMANAGEMENTMODE.buildName("1"));
      twinPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtManagementMode, items);

      items = new DataField[2];
      items[0] = getUnit().getParameter(Ufo351tpParameterName.CAPMTUPDATEMODE.buildName("0"));
      items[1] = getUnit().getParameter(Ufo351tpParameterName.CAPMTUPDATEMODE.buildName("1"));
      twinPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtChangeMode, items);

      items = new DataField[2];
      items[0] = getUnit().getParameter(Ufo351tpParameterName.TSROUTINGMODE.buildName("0"));
      items[1] = getUnit().getParameter(Ufo351tpParameterName.TSROUTINGMODE.buildName("1"));
      twinPanel.setParams(CIConfigPanelController.ComboBoxGroup.TsRoutingMode, items);

      items = new DataField[2];
      items[0] = getUnit().getParameter(Ufo351tpParameterName.MODULETYPE.buildName("0"));
      items[1] = getUnit().getParameter(Ufo351tpParameterName.MODULETYPE.buildName("1"));
      twinPanel.setParams(CIConfigPanelController.ComboBoxGroup.ModuleType, items);
   }

   /**
    * Copies cached parameters into the controls, passing false as the last argument of
    * setControlValue, as the other refresh paths do. For a non-hierarchical stream the TS priority
    * combo is reduced to a single disabled option. Otherwise it is reloaded with high/low options
    * and enabled only in COFDM mode 0. The tab enabling repeats the rule in
    * updateAfterCofdmModeChange: every tab needs mode 0, and the CI tab also needs an active
    * composition and at least one CI slot.
    */
   private void refreshControls() {
      // Input, Input Bandwidth
      byte inputBandwidth = getUnit().getParameter(Ufo351tpParameterName.INPUTBANDWIDTH.buildName()).getByteValue();
      getUnit().findPort("inputBandWidthCombo").setControlValue(Byte.valueOf(inputBandwidth), GuiElementAction.ValueSource.INDEX, false);

      // Input, TS Priority
      if (getUnit().getParameter(Ufo351tpParameterName.HIERARCHICALMOD.buildName()).getByteValue() == 0) {
         // indicate non-hierarchical TS to user
         unit.layoutPanels();
         getUnit().findPort("tsPriorityCombo").setControlValue(Integer.valueOf(0), GuiElementAction.ValueSource.INDEX, false);
         getUnit().findPort("tsPriorityCombo").setEnabled(false);
      } else {
         unit.loadHighLowOptions();

         byte tsPriority = getUnit().getParameter(Ufo351tpParameterName.TSPRIORITY.buildName()).getByteValue();
         getUnit().findPort("tsPriorityCombo").setControlValue(Byte.valueOf(tsPriority), GuiElementAction.ValueSource.INDEX, false);

         byte cofdmMode = getUnit().getParameter(Ufo351tpParameterName.COFDMMODE.buildName()).getByteValue();
         getUnit().findPort("tsPriorityCombo").setEnabled(cofdmMode == 0);
      }

      // Output, Bandwidth
      byte outputBandwidth = getUnit().getParameter(Ufo351tpParameterName.OUTPUTBADWIDTH.buildName()).getByteValue();
      // Output bandwidth is matched by value text, not by index: a stored byte 8 selects the item
      // "8". The input bandwidth above is matched by index instead.
      getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(outputBandwidth), GuiElementAction.ValueSource.VALUE,
               false);

      // General
      updateAfterCofdmModeChange();
      // Slot count and mode are read after updateAfterCofdmModeChange has set the control enables,
      // and they then drive the tab enables below.
      byte ciSlotCount = getUnit().getParameter(Ufo351tpParameterName.NUMCISLOTS.buildName()).getByteValue();
      byte cofdmMode = getUnit().getParameter(Ufo351tpParameterName.COFDMMODE.buildName()).getByteValue();

      // Program Filter
      programFilterPanel.setCiSlotCount(ciSlotCount);
      unit.setTabEnabled(programFilterTabIndex, cofdmMode == 0);

      // PID List
      unit.setTabEnabled(pidTabIndex, cofdmMode == 0);
      pidPanel.setEnabled(getPortController().getCurrentComposition().isActive());

      // CI
      twinPanel.setSlotCount(ciSlotCount);
      // The CI tab needs all three conditions. For example, with 2 slots and mode 0 but an
      // inactive composition, the tab stays disabled.
      unit.setTabEnabled(ciTabIndex, getPortController().getCurrentComposition().isActive() && (ciSlotCount > 0) && (cofdmMode == 0));

      // Extras
      unit.setTabEnabled(extrasTabIndex, cofdmMode == 0);
   }

   /**
    * Creates the NIT helper on first use, bound to this controller; the numeric argument is passed
    * through as it stands.
    */
   private void ensureHandler() {
      if (cofdmHandler == null) {
         cofdmHandler = new NitUtility(this, 150000L);
      }
   }

   /**
    * Protects frame closing against unsaved program filter or PID edits. With no frame, or with
    * nothing modified, the base close runs directly. A choice below 0 asks the user with a
    * Yes/No/Cancel sheet, and any other value is used as the answer without a dialog. Answer 0
    * applies the modified tables on channelUnitExecutor, refreshes and then closes from that
    * thread. Answer 1 reloads both panels, dropping the edits, and closes. Any other answer closes
    * without reloading the panels.
    */
   @Override
   public void closeFrame(final int choice, final SheetCallback callback) {
      if (unit == null) {
         super.closeFrame(choice, callback);
         return;
      }

      // Pending cell edits are committed first so that isModified sees them.
      programFilterPanel.stopTableEditing();
      pidPanel.stopEditing();

      if (!programFilterPanel.isModified() && !pidPanel.isModified()) {
         super.closeFrame(choice, callback);
      } else {
         final String[] questions;
         // When both tables are modified the program filter wording is used, but the Yes branch
         // still applies both tables.
         if (programFilterPanel.isModified()) {
            questions = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
         } else {
            questions = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
         }

         SheetCallback confirm = new SheetCallback() {

            @Override
            public void resultChosen(int result) {
               if (result == 0) {
                  Runnable apply = new Runnable() {

                     @Override
                     public void run() {
                        if (programFilterPanel.isModified()) {
                           applyProgramFilterState();
                        }
                        if (pidPanel.isModified()) {
                           applyPidFilter();
                        }

                        programFilterPanel.initView();
                        pidPanel.initialize();
                        onRefresh();
                        // Controller.super is needed here: plain super inside the anonymous
                        // Runnable would refer to Object, which has no closeFrame.
                        Controller.super.closeFrame(choice, callback);
                     }
                  };

                  AbstractChannelUnitController.channelUnitExecutor.execute(apply);
               } else {
                  if (result == 1) {
                     programFilterPanel.initView();
                     pidPanel.initialize();
                     Controller.super.closeFrame(choice, callback);
                  } else {
                     Controller.super.closeFrame(choice, callback);
                  }
               }
            }
         };

         // Offline, the unit is marked active and the edits are applied as if the user had
         // answered Yes, with no dialog.
         if ((getPortController() == null) || (getPortController().getCurrentComposition() == null)
                  || !(getPortController().getCurrentComposition().isActive())) {
            setActive(true);
            confirm.resultChosen(0);
         } else {
            if (choice < 0) {
               JOptionPane pane = new JOptionPane(questions, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
               USW800Frame.getInstance().showOptionSheet(pane, confirm);
            } else {
               confirm.resultChosen(choice);
            }
         }
      }
   }

   /**
    * With no frame there are no table edits to flush, so true is returned without calling the base
    * save. Otherwise onBeforeSave writes pending program filter and PID edits before the base save
    * runs.
    */
   @Override
   public boolean save(boolean repairUnit) {
      if (unit == null) {
         return true;
      }

      onBeforeSave();
      return super.save(repairUnit);
   }

   /**
    * Nothing is held that needs releasing, so success is reported directly.
    */
   @Override
   protected boolean releaseResources() {
      return true;
   }

   /**
    * Delegates to the NIT helper, creating it first if detachPorts or a fresh instance left it
    * null.
    */
   @Override
   public boolean clearNit() {
      ensureHandler();

      return cofdmHandler.clearNit();
   }

   /**
    * Wraps twinPanel in a grid. The panel sits in row 1 with 10-pixel insets and stretches
    * horizontally. An empty panel in row 2 with weighty 1.0 takes all spare height, which keeps
    * the CI panel at the top.
    */
   private JPanel buildCiPanel() {
      twinPanel = new CIConfigPanelController(this, 2, false, true, "Twin");

      JPanel wrap = new JPanel(new GridBagLayout());
      wrap.add(twinPanel.getPanel(),
               new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
                        10), 0, 0));
      wrap.add(new JPanel(),
               new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                        0));

      return wrap;
   }

   /**
    * Returns a list with one task: a PidFilterWriteTask for level A, built from the service list
    * and service info parameters and the current cached input frequency. TabChangeListener uses
    * the same argument shape when the program filter tab is entered.
    */
   @Override
   public Collection<ScheduledTask> getPendingReadTasks() {
      float inputFrequency = getUnit().getParameter(Ufo351tpParameterName.INPUTFREQUENCY.buildName()).getFloatValue();

      PidFilterWriteTask task1 = new PidFilterWriteTask(this, getUnit().getName(),
               new RomanLevel[] { RomanLevel.A }, (byte) 0,
               new DataField[] { getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()) },
               new DataField[] { getUnit().getParameter(Ufo351tpParameterName.SERVICEINFOLIST.buildName()) }, new short[] { 0 },
               new float[] { inputFrequency }, true);

      List<ScheduledTask> result = new ArrayList<ScheduledTask>();
      result.add(task1);
      return result;
   }

   /**
    * There are no reload tasks; a new empty list is returned on each call.
    */
   @Override
   public Collection<ScheduledTask> getPendingReloadTasks() {
      return new LinkedList<ScheduledTask>();
   }

   /**
    * Undoes createFrame after the base detach. Both table panels are disposed and set to null, and
    * the NIT helper is dropped. The tab listener is removed before the frame is disposed.
    * twinPanel and the extras editors stay referenced; a later createFrame replaces them because
    * unit is null again.
    */
   @Override
   public void detachPorts() {
      super.detachPorts();

      if (programFilterPanel != null) {
         programFilterPanel.dispose();
         programFilterPanel = null;
      }
      if (pidPanel != null) {
         pidPanel.dispose();
         pidPanel = null;
      }

      cofdmHandler = null;

      if (unit != null) {
         unit.removeTabListener(tabListener);
         unit.dispose();
         unit = null;

         tabListener = null;
      }
   }

   /**
    * With HF power byte 0, the save reports success at once without any transfer. Otherwise the
    * NIT helper transfers asynchronously, with the lock state parameter passed along, and its
    * future is returned.
    */
   @Override
   public Future<Boolean> scheduleSave(boolean extended) {
      if (getUnit().getParameter(Ufo351tpParameterName.HFPOWER.buildName()).getByteValue() == 0) {
         return new CompletedFuture<Boolean>(Boolean.TRUE);
      }

      ensureHandler();

      return cofdmHandler.transferAsync(extended, getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()));
   }

   /**
    * Strips the frame around the payload. Byte 3, read unsigned, holds the payload length plus
    * one, and the payload starts at offset 5. For bytes[3] = 0x27 (39), the result is the 38 bytes
    * at indices 5 to 42. The input must hold at least bytes[3] + 4 bytes and bytes[3] must be at
    * least 1; otherwise the allocation or arraycopy throws.
    */
   @Override
   protected byte[] preprocessData(byte[] bytes) {
      int dataLength = (bytes[3] & 0xFF) - 1;
      byte[] data = new byte[dataLength];
      System.arraycopy(bytes, 5, data, 0, data.length);
      return data;
   }

   @Override
   public byte[] getPollBytes() {
      return new byte[] { 0x01 };
   }

   @Override
   public int getPollIndex() {
      return 8;
   }

   /**
    * Only list index 0 exists on this unit, and other indices get an immutable empty list. Index 0
    * asks the NIT helper for the current output services, passing 1.
    */
   @Override
   public List<LcnEntry> loadEntries(int index) {
      if (index != 0) {
         return Collections.emptyList();
      }

      ensureHandler();
      return cofdmHandler.getCurrentOutputServices(1);
   }

   @Override
   public ProtocolVersion getFirmwareType() {
      return ProtocolVersion.VERSION2;
   }

   /**
    * Only level A has an input; other levels get an empty string. The cached value is already in
    * MHz because dispatchResponse divides the raw device value by 1000.
    */
   @Override
   public String getInputFrequency(RomanLevel rLevel) {
      if (!RomanLevel.A.equals(rLevel)) {
         return "";
      } else {
         return NumberFormatUtils.formatFloat(getUnit().getParameter(Ufo351tpParameterName.INPUTFREQUENCY.buildName()).getFloatValue(), 1, 2);
      }
   }

   @Override
   public SymbolRate getInputSymbolRate(RomanLevel rLevel) {
      return null;
   }

   @Override
   public InputType getStatusState(RomanLevel rLevel) {
      return InputType.DVBT;
   }

   /**
    * Slot states are reset to 4 and module names cleared before the base builds the frame
    * statements. updateSlotState shows 4 as the unknown state, and because the names are now empty
    * it reads them again once a slot reports state 2 or 3.
    */
   @Override
   protected Collection<PacketBuffer> getFrameStatements() {
      resetSlotStates();
      return super.getFrameStatements();
   }

   @Override
   public Frequency getLoFrequency(RomanLevel level) {
      return null;
   }

   @Override
   public double getMinimumFirmwareVersion() {
      return 0;
   }

   @Override
   public String getRequiredFirmwareVersion() {
      return "V00";
   }

   @Override
   public ReportExporter getExporter() {
      return exporter;
   }

   /**
    * Waits until the lock state parameter reads successfully with bit 1 (value 2) set, then
    * returns the transport stream ID and original network ID as four bytes. The wait is a loop
    * with no pause that reads a stripped copy. Once more than 10000 ms have passed since entry,
    * null is returned, even if the last read succeeded.
    */
   @Override
   public byte[] loadEntryData(int i, boolean localSettings) {
      long now = System.currentTimeMillis();
      long timeout = 10000L;
      DataField dl = getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).copyStripped();

      // Wait until the lock state can be read and reports a lock
      boolean ready;
      do {
         ready = dl.read(this);

         if (System.currentTimeMillis() - now > timeout) {
            return null;
         }
      } while (!ready || ((dl.getIntegerValue() & (1 << 1)) == 0));

      // Each ID and mode falls back to 0 when the cached value is not of the expected boxed type;
      // this includes null, since instanceof is false for null.
      Byte tsIdChangeMode = (getUnit().getParameter(Ufo351tpParameterName.CHANGEMODTSID.buildName()).getValue() instanceof Byte)
               ? ((Byte) getUnit().getParameter(Ufo351tpParameterName.CHANGEMODTSID.buildName()).getValue()).byteValue() : (byte) 0;

      Byte onIdChangeMode = (getUnit().getParameter(Ufo351tpParameterName.CHANGEMODONID.buildName()).getValue() instanceof Byte)
               ? ((Byte) getUnit().getParameter(Ufo351tpParameterName.CHANGEMODONID.buildName()).getValue()).byteValue() : (byte) 0;

      Integer localTsId = (getUnit().getParameter(Ufo351tpParameterName.ORIGINALTSID.buildName()).getValue() instanceof Integer)
               ? ((Integer) getUnit().getParameter(Ufo351tpParameterName.ORIGINALTSID.buildName()).getValue()).intValue() : 0;

      Integer forcedTsId = (getUnit().getParameter(Ufo351tpParameterName.SETTSID.buildName()).getValue() instanceof Integer)
               ? ((Integer) getUnit().getParameter(Ufo351tpParameterName.SETTSID.buildName()).getValue()).intValue() : 0;

      Integer localOnId = (getUnit().getParameter(Ufo351tpParameterName.ORIGINALONID.buildName()).getValue() instanceof Integer)
               ? ((Integer) getUnit().getParameter(Ufo351tpParameterName.ORIGINALONID.buildName()).getValue()).intValue() : 0;

      Integer forcedOnId = (getUnit().getParameter(Ufo351tpParameterName.SETONID.buildName()).getValue() instanceof Integer)
               ? ((Integer) getUnit().getParameter(Ufo351tpParameterName.SETONID.buildName()).getValue()).intValue() : 0;

      // With localSettings true and a non-zero change mode, the forced ID is used; otherwise the
      // original one is. For CHANGEMODTSID 1, SETTSID 100 and ORIGINALTSID 7, tsId is 100 for
      // local settings and 7 otherwise.
      Integer tsId = (localSettings && (tsIdChangeMode.byteValue() != 0)) ? forcedTsId : localTsId;
      Integer onId = (localSettings && (onIdChangeMode.byteValue() != 0)) ? forcedOnId : localOnId;

      // The result holds tsId in bytes 0-1 and onId in bytes 2-3, each written as
      // ByteUtils.toHighByte followed by ByteUtils.toByte.
      byte[] result = new byte[4];
      result[0] = ByteUtils.toHighByte(tsId);
      result[1] = ByteUtils.toByte(tsId);
      result[2] = ByteUtils.toHighByte(onId);
      result[3] = ByteUtils.toByte(onId);

      return result;
   }

   @Override
   public int getChannelCount() {
      return 21;
   }

   /**
    * For level A the additional text is the output frequency formatted by the base helper; other
    * levels get an empty string.
    */
   @Override
   public String getAdditionalInfo(RomanLevel rLevel) {
      if (!RomanLevel.A.equals(rLevel)) {
         return "";
      }

      return formatTerrestrialFrequency(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName());
   }

   @Override
   public String getOutputFrequency(RomanLevel rLevel) {
      if (!RomanLevel.A.equals(rLevel)) {
         return "";
      } else {
         return NumberFormatUtils.formatFloat(getUnit().getParameter(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName()).getFloatValue(), 1,
                  2);
      }
   }

   /**
    * Looks the parameter up by its literal name and returns null when none exists. A parameter
    * that is found must hold a Float, or the cast throws.
    */
   @Override
   public Frequency getOutputFrequency2(RomanLevel level) {
      // In MHz
      DataField freq = getUnit().getParameter("outputFrequency");

      if (freq != null) {
         float value = ((Float) freq.getValue()).floatValue();
         return new Frequency(value, Frequency.FrequencyUnit.MHZ);
      }

      return null;
   }

   /**
    * Lower spectrum edge: the output centre frequency minus half the output bandwidth byte. 650.0
    * MHz with bandwidth 8 gives 646.0. Levels other than A report 0.
    */
   @Override
   public float getSpectrumStart(RomanLevel rLevel) {
      if (!RomanLevel.A.equals(rLevel)) {
         return 0;
      }

      return (float) (getUnit().getParameter(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName()).getFloatValue() - (getUnit()
               .getParameter(Ufo351tpParameterName.OUTPUTBADWIDTH.buildName()).getByteValue() / 2.0));
   }

   /**
    * Upper spectrum edge, using the same formula with a plus: 650.0 MHz and bandwidth 8 give
    * 654.0.
    */
   @Override
   public float getSpectrumEnd(RomanLevel rLevel) {
      if (!RomanLevel.A.equals(rLevel)) {
         return 0;
      }

      return (float) (getUnit().getParameter(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName()).getFloatValue() + (getUnit()
               .getParameter(Ufo351tpParameterName.OUTPUTBADWIDTH.buildName()).getByteValue() / 2.0));
   }

   @Override
   public SymbolRate getOutputSymbolRate(RomanLevel rLevel) {
      return null;
   }

   @Override
   public OutputType getDisplayState(RomanLevel rLevel) {
      return OutputType.DVBT;
   }

   @Override
   public String getProgram(RomanLevel rLevel) {
      return "";
   }

   @Override
   public UswSatId getSatId(RomanLevel rLevel) {
      return null;
   }

   @Override
   public List<LcnEntry> loadHistory(int index) {
      if (index != 0) {
         return Collections.emptyList();
      }

      ensureHandler();

      return cofdmHandler.getStoredLcnEntries(1);
   }

   @Override
   public double getLcnVersion() {
      return 1;
   }

   /**
    * Supplies values for the NIT codec. For index 0, a fixed set of descriptor field names get
    * constant bytes whatever the stored settings are, while bandwidth and guardInterval are
    * translated from the stored value. Every other name or index goes to the base unchanged.
    */
   @Override
   public Object getParameterValue(String name, int index) {
      if ("transmissionMode".equals(name) && index == 0) {
         return (byte) 0;
      }
      if ("otherFreqFlag".equals(name) && index == 0) {
         return (byte) 0;
      }
      if ("systemDescriptor".equals(name) && index == 0) {
         return (byte) 1;
      }
      if ("priority".equals(name) && index == 0) {
         return (byte) 1;
      }
      if ("timeSlicingIndicator".equals(name) && index == 0) {
         return (byte) 1;
      }
      if ("mpeFecIndicator".equals(name) && index == 0) {
         return (byte) 1;
      }
      if ("hierarchyInfo".equals(name) && index == 0) {
         return (byte) 0;
      }
      if ("codeRateLP".equals(name) && index == 0) {
         return (byte) 0;
      }
      // Translation table: 8 becomes 0, 7 becomes 1, 6 becomes 2 and 5 becomes 3. Any other stored
      // value falls back to 0, the same code as 8.
      if ("bandwidth".equals(name) && index == 0) {
         // Map bandwidth in MHz to the descriptor code
         switch ((Byte) super.getParameterValue(name, index)) {
            case 5:
               return (byte) 3;
            case 6:
               return (byte) 2;
            case 7:
               return (byte) 1;
            case 8:
               return (byte) 0;
            default:
               return (byte) 0;
         }
      }
      // Mapping: 0 becomes 3, 1 becomes 2, 2 becomes 1, 3 becomes 0, and anything else becomes 0.
      // Both switches unbox the base value, so it must be a non-null Byte.
      if ("guardInterval".equals(name) && index == 0) {
         // Guard interval codes are stored in reverse order
         switch ((Byte) super.getParameterValue(name, index)) {
            case 0:
               return (byte) 3;
            case 1:
               return (byte) 2;
            case 2:
               return (byte) 1;
            case 3:
               return (byte) 0;
            default:
               return (byte) 0;
         }
      }
      return super.getParameterValue(name, index);
   }

   @Override
   public String getUnitVersion() {
      return "1.11";
   }

   @Override
   public Frequency getInputFrequency2(RomanLevel level) {
      // In MHz
      DataField freq = getUnit().getParameter("inputFrequency");

      if (freq != null) {
         float value = ((Float) freq.getValue()).floatValue();
         return new Frequency(value, Frequency.FrequencyUnit.MHZ);
      }

      return null;
   }

   /**
    * GUI callback that always forces the write; handleEvent calls applyInputBandwidth with false
    * instead.
    */
   @XMLCallback
   public void handleInputBandWidthEvent() {
      applyInputBandwidth(true);
   }

   /**
    * The cached parameter gets the combo index, setActive(true) marks the unit, and a stripped
    * copy holding the same index is what gets written to the device, with forceWrite passed
    * through. applyTsPriority, applyProgramFilter and the frequency methods follow the same
    * pattern.
    */
   private void applyInputBandwidth(boolean forceWrite) {
      byte index = ((Integer) getUnit().findPort("inputBandWidthCombo").getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue();

      DataField field = getUnit().getParameter(Ufo351tpParameterName.INPUTBANDWIDTH.buildName());
      field.setValue(Byte.valueOf(index));

      setActive(true);

      field = getUnit().getParameter(Ufo351tpParameterName.INPUTBANDWIDTH.buildName()).copyStripped();
      field.setValue(Byte.valueOf(index));
      field.write(this, forceWrite);
   }

   /**
    * After the channel selector has set the frequency control, picks the input bandwidth index
    * from the channel plan. It is 1 when the gap to ChannelPlan.stepOf is not exactly 8 and the
    * frequency is at most 300, and 2 otherwise. Any frequency above 300, such as 474.0, gives 2
    * whatever the gap; at 177.5 a gap of 7 gives 1. The combo is set only when the cached index
    * differs.
    */
   @XMLCallback
   public void handleInputChannelEvent() {
      getUnit().findConnector("inputChannelControl").getGuiControl().applySelectedChannel();
      float frequency = ((Float) getUnit().findPort("inputChannelControlFreq").getControlValue(GuiElementAction.ValueSource.VALUE))
               .floatValue();

      int bandwidth;
      float missing = ChannelPlan.stepOf(Controller.inputStandard, frequency) - frequency;

      if (((missing != 8) && (!(frequency > 300)))) {
         bandwidth = 1;
      } else {
         bandwidth = 2;
      }

      if (getUnit().getParameter(Ufo351tpParameterName.INPUTBANDWIDTH.buildName()).getByteValue() != bandwidth) {
         getUnit().findPort("inputBandWidthCombo").setControlValue(Byte.valueOf((byte) bandwidth), GuiElementAction.ValueSource.INDEX,
                  true);
      }
   }

   @XMLCallback
   public void handleInputFrequencyEvent() {
      applyInputFrequency(true);
   }

   /**
    * The cached parameter stays in MHz, while the written copy carries the value times 1000: 474.0
    * is cached as 474.0 and sent as 474000.0. This is the inverse of the division in
    * dispatchResponse.
    */
   private void applyInputFrequency(boolean forceWrite) {
      float inputFrequency =
               ((Float) getUnit().findPort("inputChannelControlFreq").getControlValue(GuiElementAction.ValueSource.VALUE)).floatValue();
      DataField freq = getUnit().getParameter(Ufo351tpParameterName.INPUTFREQUENCY.buildName());
      freq.setValue(new Float(inputFrequency));

      setActive(true);
      freq = getUnit().getParameter(Ufo351tpParameterName.INPUTFREQUENCY.buildName()).copyStripped();
      freq.setValue(Float.valueOf(inputFrequency * 1000.0F));
      freq.write(this, forceWrite);
   }

   /**
    * Unlike the other apply methods, this one sets and writes the cached parameter itself, with no
    * stripped copy and no setActive call.
    */
   private void applyInputSwitch(boolean forceWrite) {
      byte index = ((Integer) getUnit().findPort("inputSwitchCombo").getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue();

      DataField field;

      field = getUnit().getParameter(Ufo351tpParameterName.INPUTSWITCH.buildName());
      field.setValue(Byte.valueOf(index));

      field = getUnit().getParameter(Ufo351tpParameterName.INPUTSWITCH.buildName());
      field.write(this, forceWrite);
   }

   /**
    * Same rule as handleInputChannelEvent, but the result is an output bandwidth in MHz, 7 or 8,
    * selected by value text rather than by index.
    */
   @XMLCallback
   public void handleOutputChannelEvent() {
      getUnit().findConnector("outputChannelControl").getGuiControl().applySelectedChannel();
      float frequency = ((Float) getUnit().findPort("outputChannelControlFreq").getControlValue(GuiElementAction.ValueSource.VALUE))
               .floatValue();

      int bandwidth;
      float missing = ChannelPlan.stepOf(Controller.outputStandard, frequency) - frequency;

      if (((missing != 8) && (!(frequency > 300)))) {
         bandwidth = 7;
      } else {
         bandwidth = 8;
      }

      if (getUnit().getParameter(Ufo351tpParameterName.OUTPUTBADWIDTH.buildName()).getByteValue() != bandwidth) {
         getUnit().findPort("outputBandwidthCombo").setControlValue(String.valueOf(bandwidth), GuiElementAction.ValueSource.VALUE, true);
      }
   }

   @XMLCallback
   public void handleOutputFrequencyEvent() {
      applyOutputFrequency(true);
   }

   /**
    * Output counterpart of applyInputFrequency: the value is cached in MHz and written multiplied
    * by 1000.
    */
   private void applyOutputFrequency(boolean forceWrite) {
      float inputFrequency =
               ((Float) getUnit().findPort("outputChannelControlFreq").getControlValue(GuiElementAction.ValueSource.VALUE)).floatValue();
      DataField freq = getUnit().getParameter(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName());
      freq.setValue(new Float(inputFrequency));

      setActive(true);
      freq = getUnit().getParameter(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName()).copyStripped();
      freq.setValue(Float.valueOf(inputFrequency * 1000.0F));
      freq.write(this, forceWrite);
   }

   /**
    * The received bytes are not used here. Only a GUI refresh is queued on the event thread, with
    * broadcasted false, so an unlocked poll may clear the PID and service lists.
    */
   @Override
   protected void onDataReceived(byte[] bytes) {
      SwingDispatcher.invokeLater(new Runnable() {

         @Override
         public void run() {
            updatePollingControls(false);
         }
      });
   }

   @XMLCallback
   public void handleProgramFilterCombo() {
      applyProgramFilter(true);
   }

   /**
    * The combo index is cached as 0 or 1, but the device value is 0 for index 0 and 6 for any
    * other index. applyPidFilter and applyProgramFilterState use the same 0/6 mapping, and
    * dispatchResponse maps any non-zero device byte back to 1.
    */
   private void applyProgramFilter(boolean forceWrite) {
      DataField field;
      int index = (Integer) getUnit().findPort("prgFilterCombo").getControlValue(GuiElementAction.ValueSource.INDEX);

      field = getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName());
      field.setValue(Byte.valueOf((byte) index));

      setActive(true);

      field = getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).copyStripped();
      field.setValue(Integer.valueOf(index == 0 ? 0 : 6));
      field.write(this, forceWrite);
   }

   @XMLCallback
   public void handleTsPriorityEvent() {
      applyTsPriority(true);
   }

   /**
    * A non-hierarchical stream (HIERARCHICALMOD 0) has no priority choice, so nothing is cached or
    * written. The cast requires the cached value to be a Byte.
    */
   private void applyTsPriority(boolean forceWrite) {
      if (((Byte) getUnit().getParameter(Ufo351tpParameterName.HIERARCHICALMOD.buildName()).getValue()).byteValue() == 0) {
         return;
      }

      byte index = ((Integer) getUnit().findPort("tsPriorityCombo").getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue();

      DataField field;
      field = getUnit().getParameter(Ufo351tpParameterName.TSPRIORITY.buildName());
      field.setValue(Byte.valueOf(index));

      setActive(true);

      field = getUnit().getParameter(Ufo351tpParameterName.TSPRIORITY.buildName()).copyStripped();
      field.setValue(Byte.valueOf(index));
      field.write(this, forceWrite);
   }

   @Override
   public boolean isDetachable() {
      return true;
   }

   /**
    * After the base refresh, updates the whole view on the event thread. broadcasted is true here,
    * so this path never clears the PID and service lists while unlocked. Modified tables are
    * committed into their snapshots. If the program filter or PID tab is showing, the frame
    * switches to the index given by RomanLevel.A.getCode().
    */
   @Override
   public void refreshView() {
      super.refreshView();

      SwingDispatcher.invokeLater(new Runnable() {

         @Override
         public void run() {
            refreshControls();
            resetSlotStates();
            Controller.this.updatePollingControls(true);

            Controller.this.twinPanel.reloadSilently();
            if (Controller.this.programFilterPanel.isModified()) {
               Controller.this.programFilterPanel.commitEntries();
            }
            if (Controller.this.pidPanel.isModified()) {
               Controller.this.pidPanel.saveSnapshot();
            }

            if ((Controller.this.unit.getChannelIndex() == Controller.this.programFilterTabIndex)
                     || (Controller.this.unit.getChannelIndex() == Controller.this.pidTabIndex)) {
               Controller.this.unit.setChannelIndex(RomanLevel.A.getCode());
            }
         }
      });
   }

   /**
    * Builds the frame once; later calls return while unit is set. All construction happens later
    * on the event thread, so the fields assigned below stay null or 0 until that runnable has run.
    * Tabs are added in the order extras, program filter, PID list, CI, and their indices are
    * stored for the listener and the enable logic.
    */
   @Override
   public void createFrame() {
      if (unit != null) {
         return;
      }

      SwingDispatcher.invokeLater(new Runnable() {

         @Override
         public void run() {
            initializeOnce();
            unit = new Ufo351tpUnit(Controller.this.getUnit());
            unit.createButtonBar();
            setFrame(unit);

            // Extras
            JPanel limitations = new JPanel(new GridBagLayout());

            // Note panel: the label is placed top left in a plain font, and an empty panel in
            // column 1 with both weights 1.0 takes the spare space around it.
            JLabel infoLabel = new JLabel(channelUnitBundle.getString("Module.hexformatstring"));
            limitations.setBorder(BorderFactory.createTitledBorder(channelUnitBundle.getString("Module.note")));
            infoLabel.setFont(new Font(infoLabel.getFont().getName(), Font.PLAIN, infoLabel.getFont().getSize()));
            limitations.add(infoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                     new Insets(4, 10, 6, 0), 0, 0));

            limitations.add(new JPanel(),
                     new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0,
                              0), 0, 0));

            // The TS ID and ON ID editors each receive the original value, the forced value, the
            // change mode and the lock state. These are the same parameters loadEntryData uses to
            // choose between original and forced IDs.
            Controller.this.transportStreamIdField = new EditIdentifierPanelController(Controller.this, "Transport Stream ID",
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.ORIGINALTSID.buildName()),
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.SETTSID.buildName()),
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.CHANGEMODTSID.buildName()),
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()));

            Controller.this.originalNetworkIdField = new EditIdentifierPanelController(Controller.this, "Original Network ID",
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.ORIGINALONID.buildName()),
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.SETONID.buildName()),
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.CHANGEMODONID.buildName()),
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()));

            Controller.this.catField = new CatOperatorIdPanelController(Controller.this,
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.CATMODE.buildName()),
                     Controller.this.getUnit().getParameter(Ufo351tpParameterName.CATOPERATORID.buildName()));

            // Two-column grid: the note spans both columns, the TS ID and ON ID editors sit side
            // by side in row 1, the CAT editor is in row 2, and an empty filler in row 3 takes all
            // spare space.
            JPanel verticalLayout = new JPanel(new GridBagLayout());
            verticalLayout.add(limitations, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                     GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
            verticalLayout.add(Controller.this.transportStreamIdField.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
            verticalLayout.add(Controller.this.originalNetworkIdField.getPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
            verticalLayout.add(Controller.this.catField.getPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
            verticalLayout.add(new JPanel(),
                     new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0,
                              0), 0, 0));

            Controller.this.extrasTabIndex = Controller.this.unit.addTab(
                     channelUnitBundle.getString("tab.extras.title"), verticalLayout);

            // Program Filter
            Controller.this.programFilterPanel = new ProgramFilterController(Controller.this, Controller.this.getUnit().getName(), true,
                     false, true);
            Controller.this.programFilterPanel.setTwinTooltips(false);
            // The slot count starts at zero until refreshControls supplies NUMCISLOTS.
            Controller.this.programFilterPanel.setCiSlotCount(0);
            Controller.this.programFilterPanel.setMaxOverall(20);
            Controller.this.programFilterTabIndex = Controller.this.unit.addTab(
                     channelUnitBundle.getString("programfilter.title"), Controller.this.programFilterPanel.getPanel());

            Controller.this.pidPanel = new PidListController(Controller.this, 2, false, true);
            Controller.this.pidTabIndex = Controller.this.unit.addTab(channelUnitBundle.getString("pid.title"),
                     Controller.this.pidPanel.getPanel());

            // CI
            Controller.this.ciTabIndex = Controller.this.unit.addTab("CI", Controller.this.buildCiPanel());
            // Must come after buildCiPanel, which creates twinPanel.
            Controller.this.populateComboItems();

            // Registered last, after every tab index is known, because stateChanged compares those
            // indices.
            Controller.this.tabListener = new TabChangeListener();
            Controller.this.unit.addTabListener(Controller.this.tabListener);

         }
      });
   }

   /**
    * Before createFrame has built the panels, or after detachPorts, only the base state counts.
    * Otherwise unsaved table edits also make the unit dirty.
    */
   @Override
   public boolean isDirty() {
      if ((programFilterPanel == null) || (pidPanel == null)) {
         return super.isDirty();
      } else {
         return super.isDirty() || programFilterPanel.isModified() || pidPanel.isModified();
      }
   }

   /**
    * Level A is active when the HF power byte equals 1; other levels are never active.
    */
   @Override
   public boolean isActive(RomanLevel rLevel) {
      if (!RomanLevel.A.equals(rLevel)) {
         return false;
      }

      return (getUnit().getParameter(Ufo351tpParameterName.HFPOWER.buildName()).getByteValue()) == 1;
   }

   /**
    * Signal presence uses the same bit 1 (value 2) of LOCKSTATE that updateLockState shows as
    * locked: a lock word of 3 reports true and 1 reports false.
    */
   @Override
   public boolean isSignalPresent(RomanLevel rLevel) {
      if (!RomanLevel.A.equals(rLevel)) {
         return false;
      }

      return ((getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).getIntegerValue()) & (1 << 1)) != 0;
   }

   /**
    * Reads the header bytes of the level-A parameter set and enables data interchange only when a
    * response came back.
    */
   @Override
   protected byte[] readPollingData() {
      byte[] data = getUnit().findSet(RomanLevel.A).getHeaderBytes(this);
      setDataInterchangeEnabled((data != null));
      return data;
   }

   /**
    * Sets both slot states to 4, which updateSlotState shows as unknown, and clears both module
    * names, so the names are read again once a slot reaches state 2 or 3.
    */
   private void resetSlotStates() {
      getUnit().getParameter(Ufo351tpParameterName.SLOTSTATE.buildName("0")).setValue(Byte.valueOf((byte) 4));
      getUnit().getParameter(Ufo351tpParameterName.SLOTSTATE.buildName("1")).setValue(Byte.valueOf((byte) 4));
      getUnit().getParameter(Ufo351tpParameterName.MODULENAME.buildName("0")).setValue("");
      getUnit().getParameter(Ufo351tpParameterName.MODULENAME.buildName("1")).setValue("");
   }

   /**
    * A constant four-byte snapshot that does not depend on any parameter value.
    */
   @Override
   public byte[] getSnapshot() {
      return new byte[] { (byte) (1), (byte) (0), (byte) (16), (byte) (0), };
   }

   /**
    * Commits cell editors, then applies the modified tables synchronously on the calling thread.
    * Both panels must exist; save calls this only when unit is non-null.
    */
   @Override
   public void onBeforeSave() {
      programFilterPanel.stopTableEditing();
      pidPanel.stopEditing();
      if (programFilterPanel.isModified()) {
         applyProgramFilterState();
      }
      if (pidPanel.isModified()) {
         applyPidFilter();
      }
   }

   /**
    * The 0/6 state comes from the cached program filter switch, so applyProgramFilterState must
    * run first when both tables change, as it does in onBeforeSave and closeFrame. Nothing is
    * written when the list is unmodified.
    */
   private void applyPidFilter() {
      pidPanel.stopEditing();

      int state = getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).getByteValue() == 0 ? 0 : 6;
      if (pidPanel.isModified()) {
         pidPanel.saveSnapshotAll((byte) state, getUnit().getName(), true,
                  new DataField[] { getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()) });
      }
   }

   /**
    * Turns the program filter on when any service row is selected and off otherwise. It then sends
    * the selection with the matching 0/6 state, the lock state parameter and the service lists,
    * and returns applySelection's result.
    */
   private boolean applyProgramFilterState() {
      if (programFilterPanel.isAnySelected()) {
         getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).setValue(Byte.valueOf((byte) 1));
      }
      if (programFilterPanel.isAnySelected()) {
         getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).setValue(Byte.valueOf((byte) 1));
      } else {
         getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).setValue(Byte.valueOf((byte) 0));
      }

      int state = ((Byte) getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).getValue()).byteValue() == 0 ? 0 : 6;
      return programFilterPanel.applySelection((byte) state,
               getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()), new int[] { 2 },
               new DataField[] { getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()), },
               new DataField[] { getUnit().getParameter(Ufo351tpParameterName.SERVICEINFOLIST.buildName()) }, true);
   }

   /**
    * Decodes a full status response for level A. Anything null or shorter than 38 bytes is logged
    * and rejected with false before any parameter changes. Lock state, hierarchy and SNR are
    * zeroed first, so the hierarchy flag stays 0 unless the base decoding stores a value. The base
    * then fills the plain fields, and the code below overwrites the ones stored in hex form.
    */
   @Override
   protected boolean dispatchResponse(byte[] bytes, RomanLevel rLevel) {
      int minLength = 38;

      if ((bytes == null) || (bytes.length < minLength)) {
         String actualLength = (bytes == null) ? "<null>" : String.valueOf(bytes.length);
         String minimum = String.valueOf(minLength);

         LOG.warn(
                  "Controller.setAllParameters(...): Unable to extract all parameters, "
                           + "because the data array is too short (is: " + actualLength + " / min: " + minimum + ")!");

         return false;
      }
      getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).setValue(Integer.valueOf(0));
      getUnit().getParameter(Ufo351tpParameterName.HIERARCHICALMOD.buildName()).setValue(Byte.valueOf((byte) 0));
      getUnit().getParameter(Ufo351tpParameterName.SNR.buildName()).setValue(Float.valueOf((float) 0.0));

      super.dispatchResponse(bytes, rLevel);

      // Handle HEX-coded values
      BunchParameterSet bunch = getUnit().findSet(RomanLevel.A);

      // Input Frequency
      int index = bunch.getElement(Ufo351tpParameterName.INPUTFREQUENCY.buildName()).getPosition();
      // The four bytes at the element position go to HexUtils.bytesToFloat in reverse order,
      // index+3 first. The result is divided by 1000 so that the cache holds MHz.
      byte bytesInputFreq[] = {
               bytes[index + 3],
               bytes[index + 2],
               bytes[index + 1],
               bytes[index + 0],
      };

      float INPUTFREQUENCY = HexUtils.bytesToFloat(bytesInputFreq) / 1000.0f;
      getUnit().getParameter(Ufo351tpParameterName.INPUTFREQUENCY.buildName()).setValue(Float.valueOf(INPUTFREQUENCY));

      // SNR
      int _index = bunch.getElement(Ufo351tpParameterName.SNR.buildName()).getPosition();
      // SNR takes two bytes, swapped in the same way and padded with two leading zero bytes to
      // make the four that bytesToFloat takes.
      byte[] _hex = new byte[] { (byte) 0, (byte) 0, bytes[_index + 1], bytes[_index + 0] };
      float snrValue = HexUtils.bytesToFloat(_hex);
      getUnit().getParameter(Ufo351tpParameterName.SNR.buildName()).setValue(Float.valueOf(snrValue));

      // Lock State
      int rawLockState = bunch.getElement(Ufo351tpParameterName.LOCKSTATE.buildName()).getPosition();
      // Builds a 32-bit int with the lowest byte first; each mask drops the sign extension of the
      // shifted byte. Bytes 02 00 00 00 give 2, which has bit 1 set and is shown as locked.
      int value16 =
               ((bytes[rawLockState + 3] << 24) & 0xFF000000) | ((bytes[rawLockState + 2] << 16) & 0x00FF0000)
                        | ((bytes[rawLockState + 1] << 8) & 0x0000FF00) | (bytes[rawLockState] & 0x000000FF);

      getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).setValue(Integer.valueOf(value16));

      // Output Frequency
      index = bunch.getElement(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName()).getPosition();
      byte bytesOutputFreq[] = {
               bytes[index + 3],
               bytes[index + 2],
               bytes[index + 1],
               bytes[index + 0],
      };

      float OUTPUTFREQUENCY = HexUtils.bytesToFloat(bytesOutputFreq) / 1000.0f;
      getUnit().getParameter(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName()).setValue(Float.valueOf(OUTPUTFREQUENCY));

      // Program Filter...
      byte value = bytes[bunch.getElement(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).getPosition()];
      // Any non-zero filter byte, for example 6, is cached as 1, matching the combo index written
      // by applyProgramFilter.
      getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).setValue(Byte.valueOf((value == 0) ? (byte) 0 : (byte) 1));

      // After the status fields are cached, the PID list and the active service list are fetched
      // with the V2 utilities.
      PidUtil.getAndStoreAllPidsV2(this, 2, getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()));
      ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()));

      return true;
   }

   /**
    * Completes a pending NIT transfer through the helper, passing both flags and the lock state
    * parameter.
    */
   @Override
   public boolean applySettings(boolean operatorName, boolean polling) {
      ensureHandler();
      return cofdmHandler.completeTransfer(operatorName, polling,
               getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()));
   }

   /**
    * The network ID's integer value is handed to the helper's setLcnNumber.
    */
   @Override
   public boolean setNetworkId(NetworkId value) {
      ensureHandler();
      return cofdmHandler.setLcnNumber(value.getId().intValue());
   }

   @Override
   public boolean setNetworkName(HostName name) {
      ensureHandler();
      return cofdmHandler.setNetworkName(name.getHostName());
   }

   /**
    * Reports whether the NIT helper is available, creating the helper first if needed.
    */
   @Override
   public boolean isTableReady() {
      ensureHandler();

      return cofdmHandler.isAvailable();
   }

   /**
    * Derives the input and output channel labels from the cached MHz frequencies before the base
    * refresh, so the labels follow the latest decoded values. Both cached values must be Floats.
    */
   @Override
   public void onRefresh() {
      float value = ((Float) getUnit().getParameter(Ufo351tpParameterName.INPUTFREQUENCY.buildName()).getValue()).floatValue();
      getUnit().getParameter(Ufo351tpParameterName.INPUTCHANNEL.buildName()).setValue(ChannelPlan.getLabelMhz(Controller.inputStandard, value));

      value = ((Float) getUnit().getParameter(Ufo351tpParameterName.OUTPUTFREQUENCY.buildName()).getValue()).floatValue();
      getUnit().getParameter(Ufo351tpParameterName.OUTPUTCHANNEL.buildName()).setValue(ChannelPlan.getLabelMhz(Controller.outputStandard, value));

      super.onRefresh();
   }

   /**
    * A write succeeds when transform returns any non-null response.
    */
   @Override
   public boolean writeCommand(byte[] payload) {
      return transform(PayloadCodec.Direction.WRITE, payload, true) != null;
   }

   /**
    * A lighter decoding path: each parameter of the level-A set extracts itself from the bytes,
    * then SNR, lock state, the program filter switch and CAT mode are adjusted afterwards. There
    * is no length check here, and if there is no level-A set the call returns without changes.
    */
   @Override
   public void dispatchToHandlers(byte[] bytes) {
      BunchParameterSet bunch = getUnit().findSet(RomanLevel.A);
      if (bunch == null) {
         return;
      }

      for (BunchParameter parameter : bunch.getElements()) {
         parameter.extract(this, bytes);
      }

      // SNR
      int snrIndex = bunch.getElement(Ufo351tpParameterName.SNR.buildName()).getPosition();
      float snrValue = HexUtils.bytesToFloat(new byte[] { 0, 0, bytes[snrIndex + 1], bytes[snrIndex] });
      getUnit().getParameter(Ufo351tpParameterName.SNR.buildName()).setValue(new Float(snrValue));

      // Lock State, stored at a fixed offset
      int lockIndex = 3;
      // The lock state is taken from bytes 3 to 6, lowest byte first, rather than from the element
      // position that dispatchResponse uses.
      int lockState = bytes[lockIndex + 3] << 24 & 0xFF000000 | bytes[lockIndex + 2] << 16 & 0x00FF0000
               | bytes[lockIndex + 1] << 8 & 0x0000FF00 | bytes[lockIndex] & 0x000000FF;
      getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).setValue(Integer.valueOf(lockState));

      // Program Filter...
      byte filterState = bytes[bunch.getElement(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).getPosition()];
      getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName())
               .setValue(Byte.valueOf((byte) (filterState == 0 ? 0 : 1)));

      // CAT
      getUnit().getParameter(Ufo351tpParameterName.CATMODE.buildName()).setValue(Byte.valueOf(bytes[9]));
   }

   /**
    * Handles a tab switch in two phases: first the tab being left, then the tab now shown. lastTab
    * starts at -1 and is updated last, so the first event compares -1 with the stored indices. The
    * event argument is never read, which lets updatePollingControls call stateChanged(null).
    */
   private class TabChangeListener implements ChangeListener {

      private int lastTab = -1;

      @Override
      public void stateChanged(final ChangeEvent e) {
         if (lastTab == programFilterTabIndex) {
            confirmProgramFilterChange();
         } else {
            if (lastTab == pidTabIndex) {
               confirmPidChange();
            } else {
               if (lastTab == ciTabIndex) {
                  // When the CI tab is left, the unit is marked active only if the controller or
                  // the CI panel holds changes. The panel's modified flag is then cleared so the
                  // same changes are not counted again.
                  setActive(Controller.this.isDirty() || Controller.this.twinPanel.isModified());
                  Controller.this.twinPanel.clearModified();
               }
            }
         }

         if (unit.getChannelIndex() == programFilterTabIndex) {

            float frequency = getUnit().getParameter(Ufo351tpParameterName.INPUTFREQUENCY.buildName()).getFloatValue();

            // Entering the program filter tab reapplies the filter for level A with the current
            // cached input frequency, using the same arguments as getPendingReadTasks.
            programFilterPanel.applyFilter(new RomanLevel[] { RomanLevel.A }, (byte) 0,
                     new DataField[] { getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()), },
                     new DataField[] { getUnit().getParameter(Ufo351tpParameterName.SERVICEINFOLIST.buildName()) }, new short[] { 0 },
                     new float[] { frequency }, true);
         } else if (unit.getChannelIndex() == ciTabIndex) {
            // Entering the CI tab resets slot states to unknown, so the next poll renders them
            // again and reads the module names again.
            resetSlotStates();
         } else if (unit.getChannelIndex() == pidTabIndex) {
            pidPanel.sendPidList(getUnit().getName(), true,
                     new DataField[] { getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()) });
         } else {
            // Any other tab only resyncs the program filter combo.
            updateProgramFilterCombo(false);
         }

         lastTab = unit.getChannelIndex();
      }
   }

   /**
    * Sets control and tab enables for the cached COFDM mode. Mode 0 enables the controls, with TS
    * priority only for a hierarchical stream and the CI tab only with an active composition and
    * slots. Mode 1 disables the input, channel format controls, program filter combo, ID and CAT
    * editors and all tabs, but keeps the output and COFDM controls. Mode 2 also disables output
    * bandwidth, constellation, guard and code rate. An unknown mode is logged and changes nothing;
    * each known mode ends with updateLockState.
    */
   @XMLCallback
   public void updateAfterCofdmModeChange() {
      byte cofdmMode = getUnit().getParameter(Ufo351tpParameterName.COFDMMODE.buildName()).getByteValue();
      byte ciSlotCount = getUnit().getParameter(Ufo351tpParameterName.NUMCISLOTS.buildName()).getByteValue();
      switch (cofdmMode) {
         case 0: {
            byte hierarchicalMod = getUnit().getParameter(Ufo351tpParameterName.HIERARCHICALMOD.buildName()).getByteValue();

            // Input
            getUnit().findPort("inputSwitchCombo").setEnabled(true);
            getUnit().findPort("inputChannelControlChannel").setEnabled(true);
            getUnit().findPort("inputChannelControlFreq").setEnabled(true);
            getUnit().findPort("inputBandWidthCombo").setEnabled(true);
            getUnit().findPort("tsPriorityCombo").setEnabled(hierarchicalMod != 0);
            getUnit().findPort("lockStateField").setEnabled(true);
            getUnit().findPort("snrField").setEnabled(true);

            // Channel Filter
            updateProgramFilterCombo(false);

            // Channel Formats
            getUnit().findPort("versionWatchCombo").setEnabled(true);
            getUnit().findPort("nitInsertModeField").setEnabled(true);
            getUnit().findPort("dataRateUtilizationField").setEnabled(true);

            // Output
            getUnit().findPort("hfPowerCombo").setEnabled(true);
            getUnit().findPort("outputChannelControlChannel").setEnabled(true);
            getUnit().findPort("outputChannelControlFreq").setEnabled(true);
            getUnit().findPort("outputLevelCombo").setEnabled(true);
            getUnit().findPort("outputBandwidthCombo").setEnabled(true);

            // COFDM
            getUnit().findPort("cofdmConstellationCombo").setEnabled(true);
            getUnit().findPort("cofdmModeCombo").setEnabled(true);
            getUnit().findPort("guardCombo").setEnabled(true);
            getUnit().findPort("codeRateCombo").setEnabled(true);

            // Program Filter
            unit.setTabEnabled(programFilterTabIndex, true);

            // PID List
            unit.setTabEnabled(pidTabIndex, true);

            // CI
            unit.setTabEnabled(ciTabIndex, getPortController().getCurrentComposition().isActive() && (ciSlotCount > 0));
            unit.setTabEnabled(extrasTabIndex, true);

            transportStreamIdField.setEditable(true);
            originalNetworkIdField.setEditable(true);
            catField.setPanelEnabled(true);
            updateLockState();
            break;
         }
         case 1: {
            // Input
            getUnit().findPort("inputSwitchCombo").setEnabled(false);
            getUnit().findPort("inputChannelControlChannel").setEnabled(false);
            getUnit().findPort("inputChannelControlFreq").setEnabled(false);
            getUnit().findPort("inputBandWidthCombo").setEnabled(false);
            getUnit().findPort("tsPriorityCombo").setEnabled(false);
            getUnit().findPort("lockStateField").setEnabled(false);
            getUnit().findPort("snrField").setEnabled(false);

            // Channel Filter
            updateProgramFilterCombo(true);

            // Channel Formats
            getUnit().findPort("versionWatchCombo").setEnabled(false);
            getUnit().findPort("nitInsertModeField").setEnabled(false);
            getUnit().findPort("dataRateUtilizationField").setEnabled(false);

            // Output
            getUnit().findPort("hfPowerCombo").setEnabled(true);
            getUnit().findPort("outputChannelControlChannel").setEnabled(true);
            getUnit().findPort("outputChannelControlFreq").setEnabled(true);
            getUnit().findPort("outputLevelCombo").setEnabled(true);
            getUnit().findPort("outputBandwidthCombo").setEnabled(true);

            // COFDM
            getUnit().findPort("cofdmConstellationCombo").setEnabled(true);
            getUnit().findPort("cofdmModeCombo").setEnabled(true);
            getUnit().findPort("guardCombo").setEnabled(true);
            getUnit().findPort("codeRateCombo").setEnabled(true);

            // Program Filter
            unit.setTabEnabled(programFilterTabIndex, false);

            // PID-List
            unit.setTabEnabled(pidTabIndex, false);

            // CI
            unit.setTabEnabled(ciTabIndex, false);
            unit.setTabEnabled(extrasTabIndex, false);

            transportStreamIdField.setEditable(false);
            originalNetworkIdField.setEditable(false);

            catField.setPanelEnabled(false);
            updateLockState();
            break;
         }
         case 2: {
            // Input
            getUnit().findPort("inputSwitchCombo").setEnabled(false);
            getUnit().findPort("inputChannelControlChannel").setEnabled(false);
            getUnit().findPort("inputChannelControlFreq").setEnabled(false);
            getUnit().findPort("inputBandWidthCombo").setEnabled(false);
            getUnit().findPort("tsPriorityCombo").setEnabled(false);
            getUnit().findPort("lockStateField").setEnabled(false);
            getUnit().findPort("snrField").setEnabled(false);

            // Channel Filter
            updateProgramFilterCombo(true);

            // Channel Formats
            getUnit().findPort("versionWatchCombo").setEnabled(false);
            getUnit().findPort("nitInsertModeField").setEnabled(false);
            getUnit().findPort("dataRateUtilizationField").setEnabled(false);

            // Output
            getUnit().findPort("hfPowerCombo").setEnabled(true);
            getUnit().findPort("outputChannelControlChannel").setEnabled(true);
            getUnit().findPort("outputChannelControlFreq").setEnabled(true);
            getUnit().findPort("outputLevelCombo").setEnabled(true);

            // COFDM
            getUnit().findPort("cofdmModeCombo").setEnabled(true);

            // Bandwidth
            getUnit().findPort("outputBandwidthCombo").setEnabled(false);

            // Constellation
            getUnit().findPort("cofdmConstellationCombo").setEnabled(false);

            // Program Filter
            unit.setTabEnabled(programFilterTabIndex, false);

            // PID-List
            unit.setTabEnabled(pidTabIndex, false);

            // CI
            unit.setTabEnabled(ciTabIndex, false);
            unit.setTabEnabled(extrasTabIndex, false);

            // Guard
            getUnit().findPort("guardCombo").setEnabled(false);

            // CodeRate
            getUnit().findPort("codeRateCombo").setEnabled(false);
            transportStreamIdField.setEditable(false);
            originalNetworkIdField.setEditable(false);
            catField.setPanelEnabled(false);

            updateLockState();

            break;
         }
         default: {
            LOG.error("Controller.updateAfterCofdmModeChange(): Unknown COFDM mode: " + cofdmMode);
         }
      }
   }

   /**
    * Shows LOCKSTATE in lockStateField. When offline, the cached word is first forced to 0, so the
    * field reads unlocked. Bit 1 (value 2) selects the locked text in blue. Otherwise bit 0
    * selects the read text and no bit selects the unlocked text, both in red. A word of 3 shows
    * locked in blue, and 1 shows read in red.
    */
   private void updateLockState() {
      int bitValue = getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).getIntegerValue();

      if (getPortController().getCurrentComposition().isActive() == false) {
         bitValue = 0;
         getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).setValue(Integer.valueOf(0));
      }

      String result;
      if ((bitValue & (1 << 1)) != 0) {
         result = channelUnitBundle.getString("Module.locked");
      } else {
         if ((bitValue & (1)) != 0) {
            result = channelUnitBundle.getString("Module.read");
         } else {
            result = channelUnitBundle.getString("Module.unlocked");
         }
      }

      Color color = ((bitValue & (1 << 1)) == 0) ? Color.RED : Color.BLUE;

      getUnit().findPort("lockStateField").setControlValue(result, GuiElementAction.ValueSource.VALUE, false);
      ((LabeledTextField) getUnit().findPort("lockStateField").getControl()).setTextForeground(color);
   }

   /**
    * Refreshes every polled control from the cached parameters and returns at once if there is no
    * frame. broadcasted is true for refreshView and false for onDataReceived, and only the false
    * case may clear the PID and service lists. Order matters here: updateLockState may zero
    * LOCKSTATE when offline before bitValue is read, and the hierarchy flag is forced to 0 while
    * bit 0 is clear, before the TS priority combo is rebuilt.
    */
   private void updatePollingControls(boolean broadcasted) {
      if (unit == null) {
         return;
      }

      // Lock state
      updateLockState();
      int bitValue = getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()).getIntegerValue();

      // SNR Field...
      String text = ValueFormatter.format(getUnit().getParameter(Ufo351tpParameterName.SNR.buildName()).getValue(), (bitValue & (1)) != 0);

      getUnit().findPort("snrField").setControlValue(text, GuiElementAction.ValueSource.VALUE, false);

      // Hierarchical Mode
      if ((bitValue & (1)) == 0) {
         getUnit().getParameter(Ufo351tpParameterName.HIERARCHICALMOD.buildName()).setValue(Byte.valueOf((byte) (0)));
      }

      byte value = ((Byte) getUnit().getParameter(Ufo351tpParameterName.HIERARCHICALMOD.buildName()).getValue()).byteValue();
      // The priority combo is rebuilt only when its option count does not already match: one
      // option for a non-hierarchical stream and two otherwise. This keeps each poll from
      // resetting the user's choice.
      if (value == 0) {
         if (unit.getPriorityCount() != 1) {
            // indicate non-hierarchical TS to user
            unit.layoutPanels();
            getUnit().findPort("tsPriorityCombo").setControlValue(Integer.valueOf(0), GuiElementAction.ValueSource.INDEX, false);
            getUnit().findPort("tsPriorityCombo").setEnabled(false);
         }
      } else {
         if (unit.getPriorityCount() != 2) {
            unit.loadHighLowOptions();

            byte tsPriority = ((Byte) getUnit().getParameter(Ufo351tpParameterName.TSPRIORITY.buildName()).getValue()).byteValue();
            getUnit().findPort("tsPriorityCombo").setControlValue(Byte.valueOf(tsPriority), GuiElementAction.ValueSource.INDEX, false);

            byte cofdmMode = ((Byte) getUnit().getParameter(Ufo351tpParameterName.COFDMMODE.buildName()).getValue()).byteValue();
            getUnit().findPort("tsPriorityCombo").setEnabled(cofdmMode == 0);
         }
      }

      // Program Filter
      value = ((Byte) getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).getValue()).byteValue();
      byte comboBoxValue =
               ((Integer) getUnit().findPort("prgFilterCombo").getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue();
      // The program filter combo is changed only when the cached 0/1 value differs from its
      // current index.
      if (value != comboBoxValue) {
         getUnit().findPort("prgFilterCombo").setControlValue(Byte.valueOf(value), GuiElementAction.ValueSource.INDEX, false);
      }

      // NIT Insertion-Mode
      text = "---";

      // The NIT insert mode text is shown only when online with bit 2 (value 4) of the lock word
      // set. Otherwise, and for an unknown mode, the field shows ---.
      if ((getPortController().getCurrentComposition().isActive() == true) && ((bitValue & (1 << 2)) != 0)) {
         byte mode = ((Byte) getUnit().getParameter(Ufo351tpParameterName.NITINSERTMODE.buildName()).getValue()).byteValue();
         switch (mode) {
            case 0: {
               text = channelUnitBundle.getString("Module.blocked");
               break;
            }
            case 1: {
               text = channelUnitBundle.getString("Module.nit.dvbth");
               break;
            }
            case 2: {
               text = channelUnitBundle.getString("Module.original");
               break;
            }
            default: {
               LOG.error("UfoCompactControllerUFO352TP.updatePollingGUIComponents(): Unknown NIT Insert Mode: " + mode);
            }
         }
      }

      getUnit().findPort("nitInsertModeField").setControlValue(text, GuiElementAction.ValueSource.VALUE, false);

      // Refresh PID-Filter
      if ((getPortController() != null) && (getPortController().getCurrentComposition() != null)
               && (getPortController().getCurrentComposition().isActive() == true) && (!updating)) {
         // While unlocked and online, the PID and service lists are cleared once per poll and
         // marked stale, except on broadcasted refreshes or when getFirmwareVersion() returns 9999.99.
         if ((bitValue & 2) == 0) {
            // Clear PID list when board is not locked
            if (!broadcasted) {
               if (getFirmwareVersion() != 9999.9900D) {
                  getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()).setValue("");
                  getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()).setValue("");
                  pidListStale = true;
               }
            }
         } else {
            // The first poll that sees the lock after a clear queues one background reload of both
            // lists on channelUnitExecutor.
            if (pidListStale) {
               pidListStale = false;

               Runnable refresh = new Runnable() {

                  @Override
                  public void run() {
                     PidUtil.getAndStoreAllPidsV2(Controller.this, 2, getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()));
                     ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, 2, getUnit().getParameter(
                              Ufo351tpParameterName.SERVICELIST.buildName()));

                  }
               };

               channelUnitExecutor.execute(refresh);
               // If the program filter tab is showing with an empty table, the tab listener is run
               // again on the event thread so that the filter is reapplied.
               if ((unit.getChannelIndex() == programFilterTabIndex) && (programFilterPanel.isEmpty())) {
                  SwingDispatcher.invokeLater(new Runnable() {

                     @Override
                     public void run() {
                        tabListener.stateChanged(null);
                     }
                  });
               }
            }
         }
      }

      // CI
      if ((unit.getChannelIndex() == ciTabIndex) || (unit.getChannelIndex() == programFilterTabIndex)) {
         // Slot labels are refreshed while the CI or program filter tab is showing, because both
         // panels display CI module names.
         updateSlotState(0);
         updateSlotState(1);
      }

      // The CI version is read only on the CI tab and only when there is at least one slot.
      if ((unit.getChannelIndex() == ciTabIndex)
               && ((Byte) getUnit().getParameter(Ufo351tpParameterName.NUMCISLOTS.buildName()).getValue()).byteValue() > 0) {
         twinPanel.readUfxVersion();
      }

      // Others...
      updateSignalDisplay(getUnit().getParameter(Ufo351tpParameterName.LOCKSTATE.buildName()),
               getUnit().getParameter(Ufo351tpParameterName.CURDATARATEUTILIZATION.buildName()),
               getUnit().getParameter(Ufo351tpParameterName.MAXDATARATEUTILIZATION.buildName()), isActive(RomanLevel.A),
               getUnit().getParameter(Ufo351tpParameterName.COFDMMODE.buildName()),
               getUnit().findPort("dataRateUtilizationField"), 0);

      // Sync. Program Filter Visibility
      updateProgramFilterCombo(false);

      // Transport Stream ID
      transportStreamIdField.refreshHighAddress();

      // Original Network ID
      originalNetworkIdField.refreshHighAddress();

      // CAT
      catField.syncEnabled();
   }

   /**
    * Sets the enabled state and index of the program filter combo. With disable true it is simply
    * disabled. A null, empty or "0/"-prefixed service list disables it and selects index 0.
    * Otherwise it is enabled only in COFDM mode 0, and when offline its index follows the cached
    * filter switch.
    */
   private void updateProgramFilterCombo(boolean disable) {
      if (disable == true) {
         getUnit().findPort("prgFilterCombo").setEnabled(false);
         return;
      }

      byte cofdmMode;
      String serviceList;

      serviceList = getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()).getStringValue();
      if ((serviceList == null) || (serviceList.isEmpty()) || (serviceList.startsWith("0/"))) {
         getUnit().findPort("prgFilterCombo").setEnabled(false);
         getUnit().findPort("prgFilterCombo").setControlValue(Integer.valueOf(0), GuiElementAction.ValueSource.INDEX, false);
         return;
      }

      cofdmMode = ((Byte) getUnit().getParameter(Ufo351tpParameterName.COFDMMODE.buildName()).getValue()).byteValue();
      getUnit().findPort("prgFilterCombo").setEnabled(cofdmMode == 0);

      if (getPortController().getCurrentComposition().isActive() == false) {
         Integer filterState = getUnit().getParameter(Ufo351tpParameterName.PRGFILTERONOFF.buildName()).getByteValue().intValue();
         getUnit().findPort("prgFilterCombo").setControlValue(filterState, GuiElementAction.ValueSource.INDEX, false);
      }
   }

   /**
    * Renders one CI slot. A slot at or beyond NUMCISLOTS counts as state 4 with an empty label.
    * For example, slotIndex 1 with one slot gives an empty label, and because the last block needs
    * slotIndex < ciSlotCount, no name update. States 0 to 3 get their own texts, and any other
    * state gets the unknown text.
    */
   private void updateSlotState(final int slotIndex) {
      byte ciSlotCount = ((Byte) getUnit().getParameter(Ufo351tpParameterName.NUMCISLOTS.buildName()).getValue()).byteValue();
      String slotState;
      byte slotStateByte;
      if (slotIndex >= ciSlotCount) {
         slotStateByte = 4;
         slotState = "";
      } else {
         slotStateByte =
                  ((Byte) getUnit().getParameter(Ufo351tpParameterName.SLOTSTATE.buildName(Integer.toString(slotIndex))).getValue()).byteValue();
         switch (slotStateByte) {
            case 0: {
               slotState = channelUnitBundle.getString("ci.cam.empty");
               break;
            }
            case 1: {
               slotState = channelUnitBundle.getString("ci.cam.inserted");
               break;
            }
            case 2: {
               slotState = channelUnitBundle.getString("ci.cam.nameok");
               break;
            }
            case 3: {
               slotState = channelUnitBundle.getString("ci.cam.sessionok");
               break;
            }
            default: {
               slotState = channelUnitBundle.getString("ci.cam.unknown");
               break;
            }
         }
      }

      twinPanel.setMappingLabel(slotIndex, slotState);

      String moduleName;

      // Module names exist only for states 2 and 3. An empty cached name is read in the background
      // via post, and the labels are updated on the event thread when the read finishes. The
      // method returns early so that the empty name is not written over that result.
      if ((slotStateByte < 2) || (slotStateByte > 3)) {
         moduleName = "";
      } else {
         // Read module name
         final DataField nameField = getUnit().getParameter(Ufo351tpParameterName.MODULENAME.buildName(Integer.toString(slotIndex)));
         moduleName = (String) nameField.getValue();

         if ((moduleName == null) || (moduleName.length() < 1)) {
            post(new Runnable() {

               @Override
               public void run() {
                  final DataField dl = nameField.copyStripped();
                  final String name;
                  // A failed read gives an empty name, so a later update with state 2 or 3 starts
                  // another read.
                  if (dl.read(Controller.this) == true) {
                     name = dl.getValue().toString();
                  } else {
                     name = "";
                  }

                  SwingDispatcher.invokeLater(new Runnable() {

                     @Override
                     public void run() {
                        getUnit().getParameter(Ufo351tpParameterName.MODULENAME.buildName(Integer.toString(slotIndex))).setValue(name);
                        twinPanel.setSlotLabel(slotIndex, name);
                        twinPanel.refreshEnables();

                        programFilterPanel.setCiModuleName(slotIndex, name);
                     }
                  });
               }
            });

            return;
         }
      }

      // A known name, or the empty name for other states, is stored for an existing slot and shown
      // on both panels.
      if (slotIndex < ciSlotCount) {
         getUnit().getParameter(Ufo351tpParameterName.MODULENAME.buildName(Integer.toString(slotIndex))).setValue(moduleName);
         twinPanel.setSlotLabel(slotIndex, moduleName);
         twinPanel.refreshEnables();

         programFilterPanel.setCiModuleName(slotIndex, moduleName);
      }
   }

   /**
    * Sends every setting to the device again, with the poll timer suspended until the finally
    * block resumes it. The service list, PID list, forced IDs, change modes and CAT values are
    * captured first and put back into the cache before they are sent, so values the earlier steps
    * store there do not reach the device. The port lock is taken in four separate blocks and
    * released between them, and node advances once per step, 21 times in all. Returns true unless
    * an exception escapes.
    */
   @Override
   public boolean handleEvent(ProgressNode node) {
      suspendTimer();

      try {
         String serviceList = (String) getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()).getValue();
         String pidList = (String) getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()).getValue();

         Integer tsId = (Integer) getUnit().getParameter(Ufo351tpParameterName.SETTSID.buildName()).getValue();
         Byte tsIdMode = (Byte) getUnit().getParameter(Ufo351tpParameterName.CHANGEMODTSID.buildName()).getValue();
         Integer onId = (Integer) getUnit().getParameter(Ufo351tpParameterName.SETONID.buildName()).getValue();
         Byte onIdMode = (Byte) getUnit().getParameter(Ufo351tpParameterName.CHANGEMODONID.buildName()).getValue();

         Byte catType = (Byte) getUnit().getParameter(Ufo351tpParameterName.CATOPERATORID.buildName()).getValue();
         Byte catMode = (Byte) getUnit().getParameter(Ufo351tpParameterName.CATMODE.buildName()).getValue();

         Lock lock = getPortController().getLock();
         lock.lock();
         try {
            // The apply calls in this block pass forceWrite false, unlike the GUI callbacks, which
            // force the write.
            handleGuiAction("versionWatchCombo");
            node.increment();

            // TS-Priority / Input Frequency values
            applyInputBandwidth(false);
            node.increment();

            applyTsPriority(false);
            node.increment();

            applyInputSwitch(false);
            node.increment();

            applyOutputFrequency(false);
            node.increment();

            handleGuiAction("hfPowerCombo");
            node.increment();

            applyOutputFrequency(false);
            node.increment();

            handleGuiAction("outputLevelCombo");
            node.increment();

            handleGuiAction("outputBandwidthCombo");
            node.increment();

            handleGuiAction("cofdmConstellationCombo");
            node.increment();

            handleGuiAction("cofdmModeCombo");
            node.increment();

            handleGuiAction("guardCombo");
            node.increment();

            handleGuiAction("codeRateCombo");
            node.increment();
         } finally {
            lock.unlock();
         }

         // The input frequency is sent in its own lock block, after bandwidth, priority and input
         // switch.
         lock.lock();
         try {
            // Apply Input Frequency
            applyInputFrequency(false);
            node.increment();
         } finally {
            lock.unlock();
         }

         lock.lock();
         try {
            // Send from CI-Panel...
            twinPanel.fireAllActions();
            node.increment();

            // Restore the saved service and PID lists
            getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()).setValue(serviceList);
            getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()).setValue(pidList);

            // CI-Module Settings
            if ((getPortController() != null) && (getPortController().getCurrentComposition() != null)
                     && (getPortController().getCurrentComposition().isActive() == true)) {
               // The stored program filter and PID lists are written only when an active
               // composition exists, but the progress node advances either way.
               ProgramFilterUtil.saveAllProgramFilterV2(this, false,
                        getUnit().getParameter(Ufo351tpParameterName.SERVICELIST.buildName()));
            }
            node.increment();

            // Pid-Filter
            if ((getPortController() != null) && (getPortController().getCurrentComposition() != null)
                     && (getPortController().getCurrentComposition().isActive() == true)) {

               PidUtil.saveAllPidsV2(this, false, getUnit().getParameter(Ufo351tpParameterName.PIDLIST.buildName()));
            }
            node.increment();

            // The program filter switch is sent last in this block, after both lists.
            applyProgramFilter(false);
            node.increment();
         } finally {
            lock.unlock();
         }

         lock.lock();
         try {
            // The captured ID and CAT values are put back into the cache before the editors send
            // them.
            getUnit().getParameter(Ufo351tpParameterName.SETTSID.buildName()).setValue(tsId);
            getUnit().getParameter(Ufo351tpParameterName.CHANGEMODTSID.buildName()).setValue(tsIdMode);
            getUnit().getParameter(Ufo351tpParameterName.SETONID.buildName()).setValue(onId);
            getUnit().getParameter(Ufo351tpParameterName.CHANGEMODONID.buildName()).setValue(onIdMode);
            getUnit().getParameter(Ufo351tpParameterName.CATOPERATORID.buildName()).setValue(catType);
            getUnit().getParameter(Ufo351tpParameterName.CATMODE.buildName()).setValue(catMode);

            // Original Transport stream...
            transportStreamIdField.sendValues();
            node.increment();

            // Original network ID
            originalNetworkIdField.sendValues();
            node.increment();

            catField.writeParams();
            node.increment();
         } finally {
            lock.unlock();
         }

      } finally {
         resumeTimer();
      }
      return true;
   }
}
