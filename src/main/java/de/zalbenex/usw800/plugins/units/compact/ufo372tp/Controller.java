/*
 * Controls a two-input device unit, with inputs A and B, through a Swing tabbed dialog. Status
 * payloads are polled, decoded into unit parameters and shown in the dialog's fields. Each GUI
 * callback reads a control value, stores it in a unit parameter and builds a framed write payload
 * for transform; the write is queued on channelUnitExecutor, or run inline when handleEvent
 * replays the whole configuration while it holds the port lock. createFrame builds the dialog with
 * two program-filter tabs and two PID tabs, and TabChangeListener confirms pending filter edits
 * when one of those tabs is left and loads data when one is entered. Much of the visibility and
 * protocol handling branches on getFirmwareVersion thresholds, and the NIT and LCN operations go
 * to a NitUtility that is created on first use.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo372tp;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.CompletedFuture;
import de.zalbenex.usw800.common.DvbCodeRate;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueCalculator;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.channelsetup.NitStoreCmdGenQam;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.channelsetup.QamNitCommandGenerator;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * A compact controller of the UFO372TP unit plugin.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo372tp.Controller")
@Scope(value = "prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet {

    /**
     * Lookup table indexed by the raw code-rate byte the device reports. describeCodeRate turns an
     * index into that entry's string: byte 0 gives DVB_S_1_2, byte 4 gives DVB_S_7_8, and bytes 5
     * to 15 give the DVB_S2 entries in the listed order. Any index outside 0 to 15 is shown as
     * "---", so changing the order or length of this array changes how every reported code rate is
     * displayed.
     */
    private static final DvbCodeRate[] dvbSCodeRates = new DvbCodeRate[] { DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_7_8,
            DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3, DvbCodeRate.DVB_S2_2_5, DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4,
            DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10, };

    /**
     * getExporter returns this instance while the firmware version is below 0.5. It is static, so
     * every controller instance shares it.
     */
    private static final ReportExporter lowModeInfo = new QamNitCommandGenerator();
    /**
     * getExporter returns this instance at firmware version 0.5 or above. Like the instance above,
     * it is shared by all controller instances.
     */
    private static final ReportExporter highModeInfo = new NitStoreCmdGenQam(0, 1);

    /**
     * Delivery system used on the output side for the spectrum bounds in getSpectrumStart and
     * getSpectrumEnd and for the channel labels written in notifyChannelUnits.
     */
    private static final TransmissionStandard deliverySystem = TransmissionStandard.DVBC;

    /**
     * Lower limit for the output symbol rate spinners. It stays 0 until updateSatelliteGui copies
     * the minimum of spinner A once; updateGuiFields then never sets a spinner minimum below it.
     * It is copied only while it is still 0, so the raised minimums that updateGuiFields sets
     * later are never read back as the limit.
     */
    private double minOutputSymbolRate = 0;
    /**
     * Created on demand with the argument 150000 by each method that needs it, and set back to
     * null by detachPorts, so a controller that is attached again gets a new instance on its next
     * use.
     */
    private NitUtility lockWatcher;

    /**
     * PID list panels, index 0 for input A and index 1 for input B. Built on the Swing thread
     * inside createFrame, so the array is null until that task has run and again after
     * detachPorts. Methods that index it without a null check rely on the dialog existing.
     */
    private PidListController[] pidPanels;

    /**
     * Tab indices returned by addTab for the two PID panels. readPollingData treats any selected
     * tab at or after index 0 of this array as a PID tab, which holds because createFrame adds the
     * PID tabs after the program-filter tabs.
     */
    private final int[] pidTabIndices = new int[2];

    /**
     * Program-filter panels, index 0 for input A and index 1 for input B. Like pidPanels, they
     * exist only between createFrame and detachPorts.
     */
    private ProgramFilterController[] programFilterPanels;

    /**
     * Tab indices of the two program-filter panels. Compared with tabs.getChannelIndex in
     * refreshView, updateGuiFields and TabChangeListener to find out which panel is showing.
     */
    private final int[] programFilterTabIndices = new int[2];

    /**
     * One flag per input that tells whether the PID and service lists must be read again once the
     * input locks. Both start true, so the first lock triggers a read. updateGuiFields sets the
     * flag when the lock bit is lost and clears it when it starts the read, so each time the lock
     * is gained the lists are read once.
     */
    private final boolean[] needsUpdate = new boolean[] { true, true, };

    /**
     * Listener registered on tabs in createFrame. detachPorts removes it before disposing the
     * dialog, and updateGuiFields calls it directly to reload the program-filter tab that is
     * showing.
     */
    private ChangeListener tabListener;

    /**
     * The dialog. It stays null until the Swing task started by createFrame runs and again after
     * detachPorts. closeFrame, save, updateGuiFields and createFrame test it to tell whether the
     * dialog and its panels exist.
     */
    private TabPanel tabs;

    @Override
    public void closeFrame(final int dialogIndex, final SheetCallback callback) {
        // Without a dialog there are no filter panels whose edits could be lost, so the base class
        // closes directly.
        if (tabs == null) {
            super.closeFrame(dialogIndex, callback);
            return;
        }

        // Ends any cell edit still open so that its value counts when isModified is checked below.
        // Without this step a half-typed entry would be ignored and then discarded.
        programFilterPanels[0].stopTableEditing();
        programFilterPanels[1].stopTableEditing();
        pidPanels[0].stopEditing();
        pidPanels[1].stopEditing();

        // If none of the four panels holds unsent changes, nothing needs confirming and the frame
        // closes at once.
        if (programFilterPanels[0].isModified() == false && programFilterPanels[1].isModified() == false && pidPanels[0].isModified() == false && pidPanels[1].isModified() == false) {
            super.closeFrame(dialogIndex, callback);
            return;
        }

        final String[] options;

        // Picks the question text. The PID question is used only when both program-filter panels
        // are unchanged, which means only PID edits are pending; in every other case the
        // program-filter question is shown. The second string is the same in both cases.
        if (programFilterPanels[0].isModified() == false && programFilterPanels[1].isModified() == false) {
            options = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
        } else {
            options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
        }

        final SheetCallback confirm = new SheetCallback() {

            @Override
            public void resultChosen(final int result) {
                // Yes sends each modified program filter, then the PID lists if either PID panel
                // changed, then reinitialises all four panels so that they no longer report
                // changes. This runs on channelUnitExecutor because the sends are device writes,
                // so the frame is closed from that thread once the writes are done.
                if (result == JOptionPane.YES_OPTION) {
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            if (programFilterPanels[0].isModified()) {
                                sendProgramFilter(true);
                            }
                            if (programFilterPanels[1].isModified()) {
                                sendProgramFilter(false);
                            }
                            if (pidPanels[0].isModified() || pidPanels[1].isModified()) {
                                applyPidFilters();
                            }
                            programFilterPanels[0].initView();
                            programFilterPanels[1].initView();
                            pidPanels[0].initialize();
                            pidPanels[1].initialize();

                            notifyChannelUnits();

                            Controller.super.closeFrame(dialogIndex, callback);
                        }
                    };
                    channelUnitExecutor.execute(task);
                } else if (result == JOptionPane.NO_OPTION) {
                    programFilterPanels[0].initView();
                    programFilterPanels[1].initView();
                    pidPanels[0].initialize();
                    pidPanels[1].initialize();

                    Controller.super.closeFrame(dialogIndex, callback);
                } else {
                    Controller.super.closeFrame(dialogIndex, callback);
                }
            }
        };

        // The user is asked only while a device composition is active. A negative dialogIndex
        // shows the yes/no/cancel sheet; any other value is passed straight to the callback as the
        // answer already chosen, so callers can pass JOptionPane.YES_OPTION or
        // JOptionPane.NO_OPTION. With no active device the pending changes are applied as if Yes
        // had been chosen.
        if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
            if (dialogIndex < 0) {
                final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, confirm);
            } else {
                confirm.resultChosen(dialogIndex);
            }
        } else {
            setActive(true);
            confirm.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    /**
     * Returns true without saving when no dialog exists. Otherwise onBeforeSave first sends any
     * pending program-filter and PID edits, then the base save runs with doClone.
     */
    @Override
    public boolean save(final boolean doClone) {
        if (tabs == null) {
            return true;
        }

        onBeforeSave();

        return super.save(doClone);
    }

    /**
     * Returns the data rate of one input, or 0 when lock bit 0x2 is clear or the modulation value
     * is 1 or 2. updateGuiFields uses the result as the lowest allowed output symbol rate for the
     * matching spinner, so an input that is not locked drops back to the minOutputSymbolRate
     * floor.
     */
    private double calculateBitRate(final RomanLevel hfPort) {
        final String id = hfPort.getSymbol();

        final double dataRate;
        final byte lockState = (Byte) getUnit().getParameter("lockState" + id).getValue();
        final byte qamModulation = (Byte) getUnit().getParameter("qamModulation" + id).getValue();
        // Both conditions are needed: bit 0x2 of the lock state set, and a modulation value other
        // than 1 and 2. A lock state of 0x03 with modulation 0 passes; a lock state of 0x01 fails
        // whatever the modulation.
        if ((lockState & 0x2) != 0 && (qamModulation != 1 && qamModulation != 2)) {
            final float symbolRate = (Float) getUnit().getParameter("inputSymbolRate" + id).getValue();
            final String codeRateString = (String) getUnit().getParameter("codeRate" + id).getValue();

            final byte inputModulation = (Byte) getUnit().getParameter("inputModulation" + id).getValue();
            // DvbCodeRate.find takes the input modulation plus one together with the code-rate
            // string that describeCodeRate stored, so modulation 0 is looked up as 1.
            final DvbCodeRate codeRate = DvbCodeRate.find(inputModulation + 1, codeRateString);

            final byte frontendMode;
            final byte fm = (Byte) getUnit().getParameter("" + id).getValue();
            // The stored value is shifted by 4 before it goes to the calculator, so a stored 1 is
            // passed as 5.
            frontendMode = (byte) (fm + 4);
            dataRate = ValueCalculator.calculateDataRate(symbolRate, inputModulation, codeRate, frontendMode);
        } else {
            dataRate = 0;
        }

        return dataRate;
    }

    /**
     * Delegates to NitUtility, creating it first if this controller has none yet.
     */
    @Override
    public boolean clearNit() {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        }
        return lockWatcher.clearNit();
    }

    @Override
    protected boolean releaseResources() {
        return true;
    }

    /**
     * Builds one PidFilterWriteTask per input, A first with channel byte 1 and B second with
     * channel byte 2. Each task gets its own service-list and service-info parameters and the
     * transponder frequency, computed as the input frequency plus the LO frequency; for example
     * 1200.0 plus 10600 gives 11800.0. The last flag is true from firmware 0.3 on.
     */
    @Override
    public Collection<ScheduledTask> getPendingReadTasks() {
        final short g1 = getUnit().getParameter("").getShortValue();
        final float f1 = ((Float) getUnit().getParameter("inputFrequencyA").getValue()).floatValue() + ((Integer) getUnit().getParameter("loFrequencyA").getValue()).intValue();
        final PidFilterWriteTask task1 = new PidFilterWriteTask(this, getUnit().getName(), new RomanLevel[] { RomanLevel.A }, (byte) 1, new DataField[] { getUnit().getParameter("serviceListA") },
                new DataField[] { getUnit().getParameter("serviceInfoListA") }, new short[] { g1 }, new float[] { f1 }, getFirmwareVersion() >= 0.3d);

        final Collection<ScheduledTask> c = new ArrayList<>();
        c.add(task1);

        final short g2 = getUnit().getParameter("").getShortValue();
        final float f2 = ((Float) getUnit().getParameter("inputFrequencyB").getValue()).floatValue() + ((Integer) getUnit().getParameter("loFrequencyB").getValue()).intValue();
        final PidFilterWriteTask task2 = new PidFilterWriteTask(this, getUnit().getName(), new RomanLevel[] { RomanLevel.B }, (byte) 2, new DataField[] { getUnit().getParameter("serviceListB") },
                new DataField[] { getUnit().getParameter("serviceInfoListB") }, new short[] { g2 }, new float[] { f2 }, getFirmwareVersion() >= 0.3d);
        c.add(task2);
        return c;
    }

    /**
     * Returns a new, modifiable empty list, so the caller gets no reload tasks and may add its
     * own.
     */
    @Override
    public Collection<ScheduledTask> getPendingReloadTasks() {
        return new LinkedList<>();
    }

    /**
     * Builds a diseqc combo index for one input from three facts: it starts at 1, adds 1 for
     * horizontal polarisation, adds 2 when the transponder frequency is at or above the
     * satellite's switch frequency, and adds 4 for the second switch position. The result lies
     * between 1 and 8; for example a horizontal transponder above the switch frequency on switch
     * position 1 gives 1 + 1 + 2 + 4 = 8. It returns 0 when SatController knows no polarisation
     * for the satellite and frequency, and onTransponderChanged then leaves the combo alone.
     */
    private byte calculateFrontendMode(final RomanLevel input) {
        final String id = input.getSymbol();

        byte frontendMode = 1;

        final short sat = getUnit().getParameter("" + id).getShortValue();
        // The transponder frequency is the input frequency plus the LO frequency, the same sum
        // used by getProgram and the program-filter tabs.
        final float trp = (Float) getUnit().getParameter("inputFrequency" + id).getValue() + ((Integer) getUnit().getParameter("loFrequency" + id).getValue()).intValue();
        final SatLnbPolarisation polar = SatController.getInstance().getPolarization(sat, trp);

        if (polar == null) {
            return 0;
        } else if (SatLnbPolarisation.HORIZONTAL.equals(polar)) {
            frontendMode++;
        }

        final float switchFreq = FrequencyPrefs.getInstance().getSwitchFrequency(sat);
        // The comparison uses >=, so a frequency exactly equal to the switch frequency counts as
        // the upper range.
        if (trp >= switchFreq) {
            frontendMode = (byte) (frontendMode + 2);
        }

        // The diseqc value of this input chooses how the +4 is decided. With diseqc 0 the input
        // switch decides: any value above 0 adds 4. With a diseqc value above 4 the +4 is always
        // added. Diseqc values 1 to 4 never add 4.
        final byte inputSwitch = (Byte) getUnit().getParameter("diseqc" + id).getValue();
        if (inputSwitch == 0) {
            final byte a = (Byte) getUnit().getParameter("inputSwitch" + id).getValue();
            if (a > 0) {
                frontendMode = (byte) (frontendMode + 4);
            }
        } else if (inputSwitch > 4) {
            frontendMode = (byte) (frontendMode + 4);
        }

        return frontendMode;
    }

    /**
     * Frees the dialog after the base class has detached the ports. Every field is set to null, so
     * tabs == null sends closeFrame and save down their dialog-less paths and lets createFrame
     * build a new dialog later.
     */
    @Override
    public void detachPorts() {
        super.detachPorts();

        if (programFilterPanels != null) {
            for (int i = 0; i < programFilterPanels.length; ++i) {
                programFilterPanels[i].dispose();
                programFilterPanels[i] = null;
            }
            programFilterPanels = null;
        }

        if (pidPanels != null) {
            for (int i = 0; i < pidPanels.length; ++i) {
                pidPanels[i].dispose();
                pidPanels[i] = null;
            }
            pidPanels = null;
        }

        lockWatcher = null;

        if (tabs != null) {
            // Removing the listener before dispose keeps stateChanged, which indexes the panel
            // arrays that are already null here, from running while the dialog is torn down.
            tabs.removeTabListener(tabListener);

            tabs.dispose();
            tabs = null;
            tabListener = null;
        }
    }

    /**
     * Starts an asynchronous NIT transfer through the first input whose HF power value is nonzero
     * and whose lock bit 0x2 is set, checking A before B, and passes that input's lockState
     * parameter along. If neither input qualifies, an already-completed future holding TRUE is
     * returned and nothing is sent.
     */
    @Override
    public Future<Boolean> scheduleSave(final boolean factory) {
        final byte pa = (Byte) getUnit().getParameter("hfPowerA").getValue();
        final byte pb = (Byte) getUnit().getParameter("hfPowerB").getValue();

        if (pa != 0 && isSignalPresent(RomanLevel.A)) {
            if (lockWatcher == null) {
                lockWatcher = new NitUtility(this, 150000);
            }
            return lockWatcher.transferAsync(factory, getUnit().getParameter("lockStateA"));
        } else if (pb != 0 && isSignalPresent(RomanLevel.B)) {
            if (lockWatcher == null) {
                lockWatcher = new NitUtility(this, 150000);
            }
            return lockWatcher.transferAsync(factory, getUnit().getParameter("lockStateB"));
        } else {
            return new CompletedFuture<>(Boolean.TRUE);
        }
    }

    @Override
    protected byte[] preprocessData(final byte[] in) {
        // strip headers:
        final byte[] out = new byte[(in[3] & 0xFF) - 1];
        System.arraycopy(in, 5, out, 0, out.length);
        return out;
    }

    @Override
    public byte[] getPollBytes() {
        return new byte[] { 0x01 };
    }

    @Override
    public int getPollIndex() {
        return 8;
    }

    private String describeCodeRate(final byte codeRate) {
        // The byte is signed, so raw values from 0x80 to 0xFF are negative and are shown as "---",
        // just like values from 16 to 127.
        return (codeRate >= 0 && codeRate < dvbSCodeRates.length) ? dvbSCodeRates[codeRate].toString() : "---";
    }

    @Override
    public List<LcnEntry> loadEntries(final int idx) {
        // LCN entries exist only from firmware 0.5 on. Older units get an immutable empty list, so
        // callers must not add to it.
        if (getFirmwareVersion() < 0.5) {
            return Collections.emptyList();
        }

        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.getCurrentOutputServices(idx);
    }

    @Override
    public PayloadCodec.ProtocolVersion getFirmwareType() {
        // The protocol version switches at the same 0.5 boundary as the exporter and the LCN
        // support.
        if (getFirmwareVersion() >= 0.5d) {
            return PayloadCodec.ProtocolVersion.VERSION2;
        } else {
            return PayloadCodec.ProtocolVersion.VERSION1;
        }
    }

    @Override
    public String getInputFrequency(final RomanLevel level) {
        // Only inputs A and B have a frequency; for any other level an empty string is returned.
        // The value is formatted with between one and two fraction digits.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final String s;
            final float ui = (Float) getUnit().getParameter("inputFrequency" + level.getSymbol()).getValue();
            s = NumberFormatUtils.formatFloat(ui, 1, 2);
            return s;
        } else {
            return "";
        }
    }

    @Override
    public FrontendRow.InputType getStatusState(final RomanLevel level) {
        return FrontendRow.InputType.DVBS;
    }

    @Override
    public double getMinimumFirmwareVersion() {
        return 0.7d;
    }

    @Override
    public String getRequiredFirmwareVersion() {
        return "";
    }

    @Override
    public ReportExporter getExporter() {
        if (getFirmwareVersion() < 0.5d) {
            return lowModeInfo;
        } else {
            return highModeInfo;
        }
    }

    @Override
    public byte[] loadEntryData(final int idx, final boolean loadRecord) {
        // Without loadRecord there is nothing to read, and null is returned at once.
        if (loadRecord == false) {
            return null;
        }

        // The index is turned into a level with RomanLevel.fromNumber, and that level's symbol
        // selects the lockState parameter whose status byte goes into the request.
        final RomanLevel level = RomanLevel.fromNumber(idx);
        final String id = level.getSymbol();

        final long t0 = System.currentTimeMillis();
        byte[] buf;
        // Sends the same 6-byte read request again and again, with no pause between tries, until a
        // reply arrives or 10000 ms have passed since the first try, in which case null is
        // returned.
        do {
            buf = transform(PayloadCodec.Direction.READ, new byte[] { 0x01, 0x00, 0x0C, 0x02, getUnit().getParameter("lockState" + id).getStatus(), 0x00 }, true);
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 10000) {
                return null;
            }
        } while (buf == null || buf.length < 6 || buf[4] != 0x00 || (buf[5] & 0x2) == 0);

        // Only after the device reports the lock are the version bytes read through NitUtility.
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        }
        return lockWatcher.readVersionBytes(idx);
    }

    @Override
    public int getChannelCount() {
        // The count follows the firmware version in steps: below 0.2 gives 26, below 0.3 gives 30,
        // below 0.7 gives 34, and 0.7 or higher gives 31. For example version 0.5 gives 34.
        final double ratio = getFirmwareVersion();
        if (ratio < 0.2d) {
            return 26;
        } else if (ratio < 0.3d) {
            return 30;
        } else if (ratio < 0.7d) {
            return 34;
        } else {
            return 31;
        }
    }

    @Override
    public String getAdditionalInfo(final RomanLevel level) {
        // Shows the output frequency of A or B formatted as a cable frequency; any other level
        // gets an empty string.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final String s = formatCableFrequency("outputFrequency" + level.getSymbol());
            return s;
        } else {
            return "";
        }
    }

    @Override
    public String getOutputFrequency(final RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final String s;
            // The output frequency of A or B, formatted with one or two fraction digits like
            // getInputFrequency.
            final float uo = (Float) getUnit().getParameter("outputFrequency" + level.getSymbol()).getValue();
            s = NumberFormatUtils.formatFloat(uo, 1, 2);
            return s;
        } else {
            return "";
        }
    }

    @Override
    public float getSpectrumStart(final RomanLevel level) {
        // For an active input, meaning HF power value 1, the lower spectrum edge is computed from
        // the output frequency and output symbol rate for the DVB-C delivery system. An inactive
        // input and any level other than A or B return 0.0.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final float trp;
            if (isActive(level)) {
                trp = (Float) getUnit().getParameter("outputFrequency" + level.getSymbol()).getValue();
                final float symbolRate = (Float) getUnit().getParameter("outputSymbolRate" + level.getSymbol()).getValue();
                return BandWidthCalculator.getDvbCSpectrumStart(deliverySystem, trp, symbolRate);
            } else {
                trp = 0.0f;
            }
            return trp;
        } else {
            return 0.0f;
        }
    }

    @Override
    public float getSpectrumEnd(final RomanLevel level) {
        // Upper spectrum edge, computed the same way as getSpectrumStart, with 0.0 for inactive
        // inputs and unknown levels.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final float trp;
            if (isActive(level)) {
                trp = (Float) getUnit().getParameter("outputFrequency" + level.getSymbol()).getValue();
                final float symbolRate = (Float) getUnit().getParameter("outputSymbolRate" + level.getSymbol()).getValue();
                return BandWidthCalculator.getDvbCSpectrumEnd(deliverySystem, trp, symbolRate);
            } else {
                trp = 0.0f;
            }
            return trp;
        } else {
            return 0.0f;
        }
    }

    @Override
    public OutputRow.OutputType getDisplayState(final RomanLevel level) {
        return OutputRow.OutputType.DVBC;
    }

    @Override
    public String getProgram(final RomanLevel level) {
        // Looks up the transponder name for A or B from the stored satellite and the input
        // frequency plus the LO frequency. It returns an empty string for other levels, for a
        // satellite that SatController does not know, or for a frequency with no name.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            String trpName = "";
            final short g = getUnit().getParameter("" + level.getSymbol()).getShortValue();
            final Satellite sat = SatController.getInstance().getSatellite(g);

            if (sat != null) {
                final float f = (Float) getUnit().getParameter("inputFrequency" + level.getSymbol()).getValue();
                final int o = (Integer) getUnit().getParameter("loFrequency" + level.getSymbol()).getValue();
                trpName = SatController.getInstance().getName(sat.getId(), f + o);
                if (trpName == null) {
                    trpName = "";
                }
            }
            return trpName;
        } else {
            return "";
        }
    }

    @Override
    protected Collection<PacketBuffer> getReloadStatements() {
        // Reload is expressed as one packet with an empty body.
        final Collection<PacketBuffer> statements = new ArrayList<>(1);

        statements.add(new PacketBuffer(new byte[] {}));

        return statements;
    }

    @Override
    protected Collection<PacketBuffer> getSaveDataStatements() {
        final Collection<PacketBuffer> statements = new ArrayList<>(1);

        // One packet with an empty body and the two numeric arguments 0x106 and 1000;
        // getVersionStatement builds a packet of the same form.
        statements.add(new PacketBuffer(new byte[] {}, 0x106, 1000));

        return statements;
    }

    @Override
    public List<LcnEntry> loadHistory(final int idx) {
        // History is only available from firmware 0.5 on, the same boundary as loadEntries. Older
        // units get an immutable empty list.
        if (getFirmwareVersion() < 0.5) {
            return Collections.emptyList();
        }

        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.getStoredLcnEntries(idx);
    }

    @Override
    public double getLcnVersion() {
        // Reports LCN version 1.0 from firmware 0.5 on and -1.0 below, which matches loadEntries
        // and loadHistory returning nothing below that version.
        if (getFirmwareVersion() < 0.5) {
            return -1.0d;
        } else {
            return 1.0d;
        }
    }

    @Override
    public String getUnitVersion() {
        return "1.31";
    }

    @Override
    protected PacketBuffer getVersionStatement() {
        return new PacketBuffer(new byte[] {}, 0x106, 1000);
    }

    /**
     * Is called whenever the CAT mode checkbox is changed.
     */
    @XMLCallback
    public void handleCatModeCheck() {
        // The checkbox change is written on channelUnitExecutor so the Swing thread does not wait
        // for the device.
        writeCatMode(true);
    }

    /**
     * Writes the CAT mode value to the device.
     */
    private void writeCatMode(final boolean schedule) {
        // The selected index of each checkbox, assumed to be 0 or 1, is stored as a byte before
        // the two are packed together.
        final int cm0 = (Integer) getUnit().findPort("catModeCheckA").getControlValue(ValueSource.INDEX);
        getUnit().getParameter("").setValue(Byte.valueOf((byte) cm0));

        final int cm1 = (Integer) getUnit().findPort("catModeCheckB").getControlValue(ValueSource.INDEX);
        getUnit().getParameter("").setValue(Byte.valueOf((byte) cm1));

        // Packs both inputs into one byte, A in bit 0 and B in bit 1: A on and B off gives 1, both
        // on give 1 + 2 * 1 = 3.
        final byte cm = (byte) (cm0 + 2 * cm1);

        final double ratio = getFirmwareVersion();
        final byte m1 = (Byte) getUnit().getParameter("qamModulationA").getValue();
        final byte m2 = (Byte) getUnit().getParameter("qamModulationB").getValue();
        // Only one operator-ID field is visible at a time. A's field needs firmware 0.2 or above,
        // CAT mode on for A and modulation 0 on A. B's field appears only when A's CAT mode is
        // off, B's is on and B's modulation is 0.
        getUnit().findPort("catOperatorIDFieldA").getControl().setVisible(ratio >= 0.2d && cm0 > 0 && m1 == 0);
        getUnit().findPort("catOperatorIDFieldB").getControl().setVisible(ratio >= 0.2d && cm0 == 0 && cm1 > 0 && m2 == 0);

        setActive(true);

        final DataField v = getUnit().getParameter("");
        // The 7-byte write frame: parameter address, 0x00, 0x0D, 0x03, status byte, 0x00, then the
        // packed value. setProgramFilterCombo uses the same frame. The array is built here, so the
        // write sends the values read on this thread even if it runs later on the executor.
        final byte[] payload = new byte[] { v.getAddress(), 0x00, 0x0D, 0x03, v.getStatus(), 0x00, cm };

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, payload, true);
            }
        };

        // GUI callbacks pass true and queue the write. handleEvent passes false and runs it
        // inline, because it already holds the port lock and needs the writes in a fixed order.
        if (schedule) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Is called whenever the CAT operator ID field is changed.
     */
    @XMLCallback
    public void handleCatOperatorIdField() {
        // Queues the operator-ID write so the Swing thread is not blocked.
        writeCatOperatorId(true);
    }

    /**
     * Writes the CAT operator ID to the device.
     */
    private void writeCatOperatorId(final boolean schedule) {
        final byte r1 = (Byte) getUnit().getParameter("").getValue();
        final byte r2 = (Byte) getUnit().getParameter("").getValue();

        final String id;
        // Selects the field to read from: B when the first value read is 0 and the second is above
        // 0, otherwise A. This mirrors the visibility rule in writeCatMode, where B's field shows
        // only in that case.
        if (r1 == 0 && r2 > 0) {
            id = RomanLevel.B.getSymbol();
        } else {
            id = RomanLevel.A.getSymbol();
        }

        final String catOperatorID = (String) getUnit().findPort("catOperatorIDField" + id).getControlValue(ValueSource.VALUE);
        int iCatOperatorID = 0x00;
        try {
            // The field holds hex digits, so "1F" gives 31. Text that does not parse, including an
            // empty field, leaves the ID at 0 and puts "00" back into the field without firing its
            // event. updateSatelliteGui limits the field to two hex characters, so a parsed value
            // is at most 255, and (byte) 255 is stored as -1.
            iCatOperatorID = Integer.parseInt(catOperatorID, 16);
        } catch (final NumberFormatException ex) { // do not permit invalid IDs
            getUnit().findPort("catOperatorIDField" + id).setControlValue("00", ValueSource.VALUE, false);
        }

        // One catOperatorID parameter is shared by both inputs. It is written inline or queued,
        // depending on schedule.
        getUnit().getParameter("catOperatorID").setValue(Byte.valueOf((byte) iCatOperatorID));
        getUnit().getParameter("catOperatorID").write(this, schedule);

        final String oppositeId;
        if (RomanLevel.B.getSymbol().equals(id)) {
            oppositeId = RomanLevel.A.getSymbol();
        } else {
            oppositeId = RomanLevel.B.getSymbol();
        }

        // Copies the value, as two uppercase hex digits, into the other input's field without
        // firing its event, so both fields show the same ID; for example 31 becomes "1F".
        final String opposite = HexUtils.formatHex((byte) iCatOperatorID, 2, false).toUpperCase(Locale.ENGLISH);
        getUnit().findPort("catOperatorIDField" + oppositeId).setControlValue(opposite, ValueSource.VALUE, false);
    }

    /**
     * Writes the diseqc choice of one input's combo. The value is stored by input-switch position
     * rather than by input: the parameter written is "diseqc" plus the level that the input's
     * current switch value maps to through RomanLevel.fromNumber. When the other input uses the
     * same switch position its combo is given the same index without firing its event, and
     * syncDiseqcCombo then hides combo B if both share the position.
     */
    private void setDiseqc(final boolean first, final boolean schedule) {
        final RomanLevel input;
        if (first) {
            input = RomanLevel.A;
        } else {
            input = RomanLevel.B;
        }
        final String id = input.getSymbol();

        final int index = (Integer) getUnit().findPort("diseqcCombo" + id).getControlValue(ValueSource.INDEX);

        final byte a = (Byte) getUnit().getParameter("inputSwitch" + id).getValue();
        final String oid = RomanLevel.fromNumber(a).getSymbol();
        getUnit().getParameter("diseqc" + oid).setValue(Integer.valueOf(index));
        getUnit().getParameter("diseqc" + oid).write(this, schedule);

        final String id2;
        if (first) {
            id2 = RomanLevel.B.getSymbol();
        } else {
            id2 = RomanLevel.A.getSymbol();
        }
        // Auto adjust diseqc from second input to first input if selected the same inputSwitch
        final byte aId2 = (Byte) getUnit().getParameter("inputSwitch" + id2).getValue();
        // Both inputs now use the same stored diseqc parameter, so the other combo is updated to
        // match, with its event turned off so that it does not write the value a second time.
        if (aId2 == a) {
            getUnit().findPort("diseqcCombo" + id2).setControlValue(index, ValueSource.INDEX, false);
        }

        syncDiseqcCombo();
    }

    /**
     * Is called whenever the DISEQC selection of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleDiseqcEventA() {
        setDiseqc(true, true);
    }

    /**
     * Is called whenever the DISEQC selection of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleDiseqcEventB() {
        setDiseqc(false, true);
    }

    /**
     * Stores and writes the input frequency. A value below the control's minimum or above its
     * maximum is replaced by the minimum, not clamped to the nearer bound. The frame is 10 bytes:
     * address, 0x00, 0x0D, 0x06, status, 0x00, then the four bytes HexUtils.floatToBytes makes
     * from the frequency times 1000. For example 1250.5 is sent as the float 1250500.0.
     */
    private void setInputFrequency(final RomanLevel input, final boolean schedule) {
        final String id = input.getSymbol();

        final float f0 = getUnit().getSatelliteControl("inputSatControl" + id).getGuiControl().getFrequency();
        final float f;
        if (f0 < getUnit().getSatelliteControl("inputSatControl" + id).getMinFrequency() || f0 > getUnit().getSatelliteControl("inputSatControl" + id).getMaxFrequency()) {
            f = (float) getUnit().getSatelliteControl("inputSatControl" + id).getMinFrequency();
        } else {
            f = f0;
        }
        getUnit().getParameter("inputFrequency" + id).setValue(Float.valueOf(f));

        // Every write helper in this file calls setActive(true) before it sends.
        setActive(true);

        final byte addr = getUnit().getParameter("inputFrequency" + id).getAddress();
        final byte[] a = HexUtils.floatToBytes(f * 1000.0F, true);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // The status byte is read when the task runs, not when it is queued, unlike the
                // address and value bytes, which are taken before queueing.
                transform(PayloadCodec.Direction.WRITE, new byte[] { addr, 0x00, 0x0D, 0x06, getUnit().getParameter("inputFrequency" + id).getStatus(), 0x00, a[0], a[1], a[2], a[3] }, true);
            }
        };

        if (schedule) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Is called whenever the input frequency of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleInputFrequencyEventA() {
        // handleEvent calls setInputFrequency directly rather than through this method, so the
        // write can run inline.
        setInputFrequency(RomanLevel.A, true);
    }

    /**
     * Is called whenever the input frequency of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleInputFrequencyEventB() {
        setInputFrequency(RomanLevel.B, true);
    }

    /**
     * Stores the new switch index from the combo and writes it, calling storeValue before write.
     * If the index changed, the combo for this input is loaded from the diseqc parameter of the
     * new switch position without firing an event, because diseqc values are kept per switch
     * position; see setDiseqc.
     */
    private void setInputSwitch(final boolean first, final boolean schedule) {
        final RomanLevel input;
        if (first) {
            input = RomanLevel.A;
        } else {
            input = RomanLevel.B;
        }

        final String id = input.getSymbol();
        final byte oa = (Byte) getUnit().getParameter("inputSwitch" + id).getValue();
        final byte a = ((Integer) getUnit().findPort("inputSwitchCombo" + id).getControlValue(ValueSource.INDEX)).byteValue();
        getUnit().getParameter("inputSwitch" + id).setValue(Byte.valueOf(a));

        getUnit().getParameter("inputSwitch" + id).storeValue(this);
        getUnit().getParameter("inputSwitch" + id).write(this, schedule);

        if (a != oa) {
            final String oid = RomanLevel.fromNumber(a).getSymbol();
            final byte o = (Byte) getUnit().getParameter("diseqc" + oid).getValue();
            getUnit().findPort("diseqcCombo" + id).setControlValue(o, ValueSource.INDEX, false);
        }
    }

    /**
     * Is called whenever the input switch selection of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleInputSwitchEventA() {
        setInputSwitch(true, true);
    }

    /**
     * Is called whenever the input switch selection of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleInputSwitchEventB() {
        setInputSwitch(false, true);
    }

    /**
     * Stores the symbol rate and writes it as an unsigned 16-bit value of the rate times 1000,
     * rounded, with the low byte first. For example 27.5 gives 27500 = 0x6B6C, sent as 0x6C then
     * 0x6B. Rates that give more than 65535 lose their upper bits in the two-byte frame.
     */
    private void setSymbolRate(final RomanLevel input, final boolean schedule) {
        final String id = input.getSymbol();

        final float symbolRate = getUnit().getSatelliteControl("inputSatControl" + id).getGuiControl().getSymbolRate();

        getUnit().getParameter("inputSymbolRate" + id).setValue(Float.valueOf(symbolRate));

        setActive(true);

        final byte addr = getUnit().getParameter("inputSymbolRate" + id).getAddress();
        final int newSymbolRate = (int) Math.round(symbolRate * 1000.0);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] { addr, 0x00, 0x0D, 0x04, getUnit().getParameter("inputSymbolRate" + id).getStatus(), 0x00, (byte) (newSymbolRate & 0xFF), (byte) ((newSymbolRate >> 8) & 0xFF) }, true);
            }
        };

        if (schedule) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Is called whenever the field of the symbol rate of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleInputSymbolRateEventA() {
        setSymbolRate(RomanLevel.A, true);
    }

    /**
     * Is called whenever the field of the symbol rate of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleInputSymbolRateEventB() {
        setSymbolRate(RomanLevel.B, true);
    }

    private void setLoFrequency(final RomanLevel input) {
        final double ratio = getFirmwareVersion();
        // LO frequencies are written only from firmware 0.7 on. Below that the call does nothing.
        // The method takes no schedule flag and always queues its write.
        if (ratio >= 0.7d) {
            // Version 1 of the additional parameters is set before the block write.
            // dispatchResponse checks this version when it reads input B's block back.
            getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));

            // resetLoFrequency on the GUI control provides the LO value, which is then stored for
            // this input before the whole additional-parameters block is queued for writing.
            final int f = getUnit().getSatelliteControl("inputSatControl" + input.getSymbol()).getGuiControl().resetLoFrequency();

            getUnit().getParameter("loFrequency" + input.getSymbol()).setValue(Integer.valueOf(f));
            getUnit().getParameter("writeAdditionalParameters").write(this, true);
        }
    }

    /**
     * Is called whenever the field of the local oszillator frequency of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleLOFrequencyEventA() {
        setLoFrequency(RomanLevel.A);
    }

    /**
     * Is called whenever the field of the local oszillator frequency of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleLOFrequencyEventB() {
        setLoFrequency(RomanLevel.B);
    }

    /**
     * Stores the output frequency of A or B from its channel control and writes it in a 10-byte
     * frame that starts with 0x01, followed by the four bytes of the value times 1000. For example
     * 346.0 is sent as the float 346000.0. dispatchResponse reads this field back with the bytes
     * in reverse order and divides by 1000.
     */
    private void setOutputFrequency(final boolean first, final boolean schedule) {
        final RomanLevel output;
        if (first) {
            output = RomanLevel.A;
        } else {
            output = RomanLevel.B;
        }

        final String id = output.getSymbol();

        final float uo = (Float) getUnit().findPort("outputChannelControlFreq" + id).getControlValue(ValueSource.VALUE);
        getUnit().getParameter("outputFrequency" + id).setValue(new Float(uo));

        setActive(true);

        final byte[] a = HexUtils.floatToBytes(uo * 1000.0F, true);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0x00, 0x0D, 0x06, getUnit().getParameter("outputFrequency" + id).getStatus(), 0x00, a[0], a[1], a[2], a[3] }, true);
            }
        };

        if (schedule) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Is called whenever the field of the output frequency of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleOutputFrequencyEventA() {
        setOutputFrequency(true, true);
    }

    /**
     * Is called whenever the field of the output frequency of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleOutputFrequencyEventB() {
        setOutputFrequency(false, true);
    }

    /**
     * Stores the output symbol rate from its spinner and writes it. The value is multiplied by
     * 1000 and turned into four float bytes, but only the first two, b[0] and b[1], go into the
     * 8-byte frame that starts with 0x01.
     */
    private void setOutputSymbolRate(final boolean first, final boolean schedule) {
        final RomanLevel output;
        if (first) {
            output = RomanLevel.A;
        } else {
            output = RomanLevel.B;
        }

        final String id = output.getSymbol();

        final float us = (Float) getUnit().findPort("outputSymbolRateSpinner" + id).getControlValue(ValueSource.VALUE);
        getUnit().getParameter("outputSymbolRate" + id).setValue(new Float(us));

        setActive(true);

        final byte[] b = HexUtils.floatToBytes(us * 1000.0F, true);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] { 0x01, 0x00, 0x0D, 0x04, getUnit().getParameter("outputSymbolRate" + id).getStatus(), 0x00, b[0], b[1] }, true);
            }
        };

        if (schedule) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Is called whenever the field of the output symbol rate of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleOutputSymbolRateEventA() {
        setOutputSymbolRate(true, true);
    }

    /**
     * Is called whenever the field of the output symbol rate of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleOutputSymbolRateEventB() {
        setOutputSymbolRate(false, true);
    }

    /** {@inheritDoc} */
    @Override
    protected void onDataReceived(final byte[] data) {
        // Polled data arrives off the Swing thread, so refreshing the fields of both inputs is
        // handed to the Swing thread. ignoreFilter is false, so a lost lock clears the cached PID
        // and service lists in updateGuiFields.
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateGuiFields(RomanLevel.A, false);
                updateGuiFields(RomanLevel.B, false);
            }
        });
    }

    /**
     * Is called whenever the program filter combo box selection is changed.
     */
    @XMLCallback
    public void handleProgramFilterCombo() {
        setProgramFilterCombo(true);
    }

    /**
     * Packs the two on/off combos like writeCatMode does, A in bit 0 and B in bit 1, and writes
     * both with a single 7-byte frame using the address of prgFilterOnOffA. For example A on and B
     * off gives 1.
     */
    private void setProgramFilterCombo(final boolean schedule) {
        final int cm0 = (Integer) getUnit().findPort("prgFilterComboA").getControlValue(ValueSource.INDEX);
        getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) cm0));

        final int cm1 = (Integer) getUnit().findPort("prgFilterComboB").getControlValue(ValueSource.INDEX);
        getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) cm1));

        final byte pp = (byte) (cm0 + 2 * cm1);

        setActive(true);

        final DataField v = getUnit().getParameter("prgFilterOnOffA");
        final byte[] payload = new byte[] { v.getAddress(), 0x00, 0x0D, 0x03, v.getStatus(), 0x00, pp };

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, payload, true);
            }
        };

        if (schedule) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Is called whenever the SAT selection of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleSatEventA() {
        // The satellite code is read from the GUI control and stored. From firmware 0.7 on the LO
        // frequency is also reset and written through handleLOFrequencyEventA.
        final short oId = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
        final double ratio = getFirmwareVersion();
        getUnit().getParameter("").setValue(Short.valueOf(oId));
        if (ratio >= 0.7d) {
            handleLOFrequencyEventA();
        }
    }

    /**
     * Is called whenever the SAT selection of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleSatEventB() {
        // Same as handleSatEventA, for input B.
        final short oId = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
        final double ratio = getFirmwareVersion();
        getUnit().getParameter("").setValue(Short.valueOf(oId));
        if (ratio >= 0.7d) {
            handleLOFrequencyEventB();
        }
    }

    /**
     * Is called whenever the TRANSPONDER field of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleTransponderEventA() {
        onTransponderChanged(RomanLevel.A);
    }

    /**
     * Is called whenever the TRANSPONDER field of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleTransponderEventB() {
        onTransponderChanged(RomanLevel.B);
    }

    /**
     * Executed on transponder changed handleTransponderEventA and handleTransponderEventB
     */
    private void onTransponderChanged(final RomanLevel input) {
        // Runs when a transponder is picked. It clears the stored lock state and refreshes the
        // input's fields on the Swing thread, queues the new frequency and symbol rate, stores and
        // writes the tuner index if it changed, and, when diseqc is set and automatic diseqc
        // change is on in the preferences, moves the diseqc combo to the computed value.
        final String id = input.getSymbol();

        getUnit().getParameter("lockState" + id).setValue(Byte.valueOf((byte) 0x00));
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateGuiFields(input, false);
            }
        });
        getUnit().getSatelliteControl("inputSatControl" + id).getGuiControl().getChannelName();

        // Both writes are queued on channelUnitExecutor, so they reach the device in the order
        // they were queued.
        setInputFrequency(input, true);
        setSymbolRate(input, true);

        final short sat = getUnit().getParameter("" + id).getShortValue();
        final float trp = getUnit().getSatelliteControl("inputSatControl" + id).getGuiControl().getTransponderLevel();
        // SatController numbers tuners from 1, while the frontendMode parameter holds the number
        // minus one; tuner 2 is stored as 1.
        final byte zf = (byte) (SatController.getInstance().getTunerNumber(sat, trp) - 1);

        final byte a = (Byte) getUnit().getParameter("frontendMode" + id).getValue();
        if (a != zf) { // if another zf was selected
            getUnit().getParameter("frontendMode" + id).setValue(Byte.valueOf(zf));
            getUnit().getParameter("frontendMode" + id).writeAsync(this);
        }

        final byte diseqcIn = (Byte) getUnit().getParameter("inputSwitch" + id).getValue();
        final String diseqcId = RomanLevel.fromNumber(diseqcIn).getSymbol();
        final byte dq = (Byte) getUnit().getParameter("diseqc" + diseqcId).getValue();
        // The diseqc value is read from the parameter of the current switch position, as in
        // setDiseqc. An automatic change happens only when that value is nonzero and the
        // preference allows it.
        if (dq != 0 && FrequencyPrefs.getInstance().isDiseqcChangeableAuto()) {
            final byte fm = calculateFrontendMode(input);
            if (fm != 0 && dq != fm) {
                // A computed value of 0 means the polarisation is unknown and is skipped. The
                // combo is set with its event enabled, so setDiseqc runs and writes the new value.
                getUnit().findPort("diseqcCombo" + id).setControlValue(fm, ValueSource.INDEX, true);
            }
        }
    }

    /**
     * Is called whenever the NIT version watch combo box selection is changed.
     */
    @XMLCallback
    public void handleVersionWatchCombo() { // apply automatically all version for second line
        // Copies the versionWatch value to combo B by index without firing its event, so B always
        // shows A's setting.
        final byte first = (Byte) getUnit().getParameter("versionWatch").getValue();
        getUnit().findPort("versionWatchComboB").setControlValue(first, ValueSource.INDEX, false);
    }

    /**
     * Is called whenever the ZF frequency of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleZfFrequencyEventA() {
        getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getFrequency();
    }

    /**
     * Is called whenever the ZF frequency of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleZfFrequencyEventB() {
        getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getFrequency();
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    private void applyPidFilter(final PidListController panel) {
        // Ends the open cell edit first so that isModified sees it.
        panel.stopEditing();

        if (panel.isModified()) {
            // Yes or No only. Yes sends the lists on channelUnitExecutor and then reinitialises
            // the panel; any other answer reinitialises the panel at once and drops the edits.
            // applyPidFilters sends both PID panels, not only this one.
            final String[] options = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };

            final SheetCallback confirm = new SheetCallback() {

                @Override
                public void resultChosen(final int result) {
                    if (result == JOptionPane.YES_OPTION) {
                        final Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                applyPidFilters();
                                panel.initialize();
                            }

                        };
                        channelUnitExecutor.execute(task);
                    } else {
                        panel.initialize();
                    }
                }
            };

            final boolean deviceAttached = getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive();
            if (deviceAttached) {
                final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, confirm);
            } else {
                // With no active device the Yes path runs without asking, so the edits are still
                // applied through the executor.
                confirm.resultChosen(JOptionPane.YES_OPTION);
            }
        } else {
            // no unsaved PID changes - simply update the panel
            panel.initialize();
        }
    }

    /**
     * Handles leaving a program-filter tab. Unchanged panels are only refreshed. Changed panels
     * are confirmed with a Yes/No sheet while a device is active: Yes sends the filter on the
     * executor, then updates the channel units and refreshes the view; any other answer refreshes
     * and drops the edits. Without an active device the filter is sent at once on the calling
     * thread.
     */
    private void confirmProgramFilter(final boolean first) {
        final int index = first ? 0 : 1;
        programFilterPanels[index].stopTableEditing();

        if (programFilterPanels[index].isModified()) {
            if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
                final String[] options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };

                final SheetCallback confirm = new SheetCallback() {

                    @Override
                    public void resultChosen(final int result) {
                        // notifyChannelUnits runs after the filter is sent and before the view is
                        // refreshed, the same order closeFrame uses.
                        if (result == JOptionPane.YES_OPTION) {
                            final Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    sendProgramFilter(first);
                                    notifyChannelUnits();
                                    programFilterPanels[index].initView();
                                }

                            };
                            channelUnitExecutor.execute(task);
                        } else {
                            programFilterPanels[index].initView();
                        }
                    }
                };
                final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, confirm);
            } else {
                // This path writes on the calling thread, normally the Swing thread during a tab
                // change, and does not use the executor.
                sendProgramFilter(first);
                programFilterPanels[index].initView();
                setActive(true);
            }
        } else {
            // no unsaved changes - simply update the panel
            programFilterPanels[index].initView();
        }
    }

    /**
     * Sends every pending edit synchronously: program filter A, then B, then both PID lists if
     * either PID panel changed. It indexes the panel arrays without a null check, so it needs the
     * dialog; save calls it only when tabs is set.
     */
    @Override
    public void onBeforeSave() {
        programFilterPanels[0].stopTableEditing();
        programFilterPanels[1].stopTableEditing();
        pidPanels[0].stopEditing();
        pidPanels[1].stopEditing();

        if (programFilterPanels[0].isModified()) {
            sendProgramFilter(true);
        }

        if (programFilterPanels[1].isModified()) {
            sendProgramFilter(false);
        }

        if (pidPanels[0].isModified() || pidPanels[1].isModified()) {
            applyPidFilters();
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // After the base refresh, the rest runs on the Swing thread. It needs tabs and both panel
        // arrays, so the dialog must have been built.
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateSatelliteGui(RomanLevel.A);
                updateSatelliteGui(RomanLevel.B);
                syncDiseqcCombo();
                // Panels with edits keep them by committing the entries or saving a PID snapshot,
                // so the refreshed view does not lose the user's selection.
                if (programFilterPanels[0].isModified()) {
                    programFilterPanels[0].commitEntries();
                }
                if (programFilterPanels[1].isModified()) {
                    programFilterPanels[1].commitEntries();
                }
                if (pidPanels[0].isModified()) {
                    pidPanels[0].saveSnapshot();
                }
                if (pidPanels[1].isModified()) {
                    pidPanels[1].saveSnapshot();
                }

                // If one of the four filter tabs is showing, the selection moves to the tab whose
                // index is RomanLevel.A's code, so the user ends up on a unit tab after the
                // refresh.
                if (tabs.getChannelIndex() == programFilterTabIndices[0] || tabs.getChannelIndex() == programFilterTabIndices[1] || tabs.getChannelIndex() == pidTabIndices[0]
                        || tabs.getChannelIndex() == pidTabIndices[1]) {
                    tabs.setChannelIndex(RomanLevel.A.getCode());
                }
            }
        });
    }

    /**
     * Updates / repaints the Swing panels of the plugin.
     */
    public void updateSatelliteGui(final RomanLevel input) {
        final String id = input.getSymbol();

        final short g = getUnit().getParameter("" + id).getShortValue();
        final Satellite sat = SatController.getInstance().getSatellite(g);
        // A satellite code that SatController does not know sets the satellite combo to index -1,
        // which leaves it with no selection.
        if (sat == null) {
            getUnit().findPort("inputSatControlSat" + id).setControlValue(-1, ValueSource.INDEX, false);
        } else {
            getUnit().findPort("inputSatControlSat" + id).setControlValue(sat, ValueSource.VALUE, false);
        }
        final String transponder = channelUnitBundle.getString("Module.transponder");
        getUnit().getSatelliteControl("inputSatControl" + id).getGuiControl().getWidgets().getProgramBox().setTitle(transponder);

        // update Diseqc
        final byte a = (Byte) getUnit().getParameter("inputSwitch" + id).getValue();
        final String oid = RomanLevel.fromNumber(a).getSymbol();
        final byte disq = (Byte) getUnit().getParameter("diseqc" + oid).getValue();

        getUnit().findPort("diseqcCombo" + id).setControlValue(disq, ValueSource.INDEX, false);

        final int loFreq = (Integer) getUnit().getParameter("loFrequency" + id).getValue();
        getUnit().findPort("inputSatControlLOFreq" + id).setControlValue(loFreq, ValueSource.VALUE, false);

        final float inputFreq = (Float) getUnit().getParameter("inputFrequency" + id).getValue();
        if (sat != null) {
            final float trpFreq = inputFreq + loFreq;
            final String name = SatController.getInstance().getName(sat.getId(), trpFreq);
            // The transponder field is set only when a name is known for the frequency. Otherwise
            // it keeps its earlier text.
            if (name != null) {
                getUnit().findPort("inputSatControlTransponder" + id).setControlValue(trpFreq + " " + "" + " (" + name + ")", ValueSource.VALUE, false);
            }
        }
        getUnit().findPort("inputSatControlZFFreq" + id).setControlValue(inputFreq, ValueSource.VALUE, false);

        getUnit().getSatelliteControl("inputSatControl" + id).getGuiControl().resetLoFrequency();
        final float symbolRate = (Float) getUnit().getParameter("inputSymbolRate" + id).getValue();
        getUnit().findPort("inputSatControlSymbolRate" + id).setControlValue(symbolRate, ValueSource.VALUE, false);

        final double ratio = getFirmwareVersion();
        final byte pFrom = (Byte) getUnit().getParameter("qamModulation" + id).getValue();
        // Any modulation other than 0 hides the program-filter combo. Modulation 0 leaves the
        // choice to the service-list check in updatePrgFilterCombo.
        updatePrgFilterCombo(pFrom != 0, input);

        // The version-watch combo appears only on input A. The version-watch combo, the NIT
        // insert-mode field and the CAT checkbox each need firmware 0.2 or above and modulation 0.
        getUnit().findPort("versionWatchCombo" + id).getControl().setVisible(RomanLevel.A.equals(input) && ratio >= 0.2d && pFrom == 0);
        getUnit().findPort("nitInsertModeField" + id).getControl().setVisible(ratio >= 0.2d && pFrom == 0);
        getUnit().findPort("catModeCheck" + id).getControl().setVisible(ratio >= 0.2d && pFrom == 0);

        final byte catOperatorID = (Byte) getUnit().getParameter("catOperatorID").getValue();
        final String s = HexUtils.formatHex(catOperatorID, 2, false).toUpperCase(Locale.ENGLISH);
        ((LabeledTextField) getUnit().findPort("catOperatorIDField" + id).getControl()).setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF", 2));
        getUnit().findPort("catOperatorIDField" + id).setControlValue(s, ValueSource.VALUE, false);

        final byte cmm = (Byte) getUnit().getParameter("" + id).getValue();
        if (RomanLevel.A.equals(input)) {
            getUnit().findPort("catOperatorIDFieldA").getControl().setVisible(ratio >= 0.2d && cmm > 0 && pFrom == 0);
        } else {
            final byte pOther = (Byte) getUnit().getParameter("").getValue();
            getUnit().findPort("catOperatorIDFieldB").getControl().setVisible(ratio >= 0.2d && pOther == 0 && cmm > 0 && pFrom == 0);
        }

        getUnit().findPort("dataRateUtilizationFieldA").getControl().setVisible(getFirmwareVersion() >= 0.4d);
        getUnit().findPort("dataRateUtilizationFieldB").getControl().setVisible(getFirmwareVersion() >= 0.4d);

        updateQamModulation(input);

        // The spinner minimum is copied before updateGuiFields at the end of this method raises
        // it, and only once, for input A.
        if (RomanLevel.A.equals(input) && minOutputSymbolRate == 0) {
            minOutputSymbolRate = ((RangeSpinnerPanel) getUnit().findPort("outputSymbolRateSpinnerA").getControl()).getMinimum();
        }

        // Disable (or enable) second filter tabs
        final int ch = input.getCode();
        // ch is the input's code, which selects which program-filter and PID tab belongs to this
        // input.
        tabs.setTabEnabled(programFilterTabIndices[ch], ratio >= 0.2d && pFrom == 0);
        tabs.setTabEnabled(pidTabIndices[ch], ratio >= 0.2d && pFrom == 0);
        // The PID panel is editable only while the device composition is active.
        pidPanels[ch].setEnabled(getPortController().getCurrentComposition().isActive());

        updateGuiFields(input, true);
    }

    @Override
    public void createFrame() {
        // A dialog that already exists is reused. detachPorts sets tabs to null, so the next call
        // builds a new one.
        if (tabs != null) {
            return;
        }

        // The firmware version is read on the calling thread, and the value is used inside the
        // Swing task to decide the PID panel mode.
        final double ratio = getFirmwareVersion();

        // Everything below runs later on the Swing thread, so tabs and the panel arrays stay null
        // until the task has run.
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                initializeOnce();
                tabs = new TabPanel(getUnit());
                setFrame(tabs);

                programFilterPanels = new ProgramFilterController[2];
                programFilterPanels[0] = new ProgramFilterController(Controller.this, getUnit().getName(), false, false, false);
                programFilterPanels[0].setTwinTooltips(true);
                // Each program-filter panel is limited to 20 entries for its single unit.
                programFilterPanels[0].setMaxPerUnit(new int[] { 20 });
                // The tabs are added in a fixed order: program filter A, program filter B, PID A,
                // PID B. readPollingData depends on the PID tabs coming last.
                programFilterTabIndices[0] = tabs.addTab(channelUnitBundle.getString("programfilter.title") + "", programFilterPanels[0].getPanel());

                programFilterPanels[1] = new ProgramFilterController(Controller.this, getUnit().getName(), false, false, false);
                programFilterPanels[1].setTwinTooltips(true);
                programFilterPanels[1].setMaxPerUnit(new int[] { 20 });
                programFilterTabIndices[1] = tabs.addTab(channelUnitBundle.getString("programfilter.title") + "", programFilterPanels[1].getPanel());

                pidPanels = new PidListController[2];
                // The PID panels get channel numbers 1 and 2. The last flag turns on from firmware
                // 0.3 on, the same boundary used for the other list operations.
                pidPanels[0] = new PidListController(Controller.this, 1, false, ratio >= 0.3d);
                pidTabIndices[0] = tabs.addTab(channelUnitBundle.getString("pid.title") + "", pidPanels[0].getPanel());

                pidPanels[1] = new PidListController(Controller.this, 2, false, ratio >= 0.3d);
                pidTabIndices[1] = tabs.addTab(channelUnitBundle.getString("pid.title") + "", pidPanels[1].getPanel());

                // The listener is registered after all four tabs exist and their indices are
                // stored, so stateChanged never sees index fields that are unset.
                tabListener = new TabChangeListener();
                tabs.addTabListener(tabListener);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDirty() {
        // Before the dialog exists, or after it is gone, only the base state counts.
        if (programFilterPanels == null || pidPanels == null) {
            return super.isDirty();
        }
        return super.isDirty() || programFilterPanels[0].isModified() || programFilterPanels[1].isModified() || pidPanels[0].isModified() || pidPanels[1].isModified();
    }

    @Override
    public boolean isActive(final RomanLevel input) {
        if (RomanLevel.A.equals(input) || RomanLevel.B.equals(input)) {
            final String id = input.getSymbol();
            // An input counts as active only when its HF power value is exactly 1; values such as
            // 0 or 2 make it inactive. Levels other than A and B are never active.
            final byte s = (Byte) getUnit().getParameter("hfPower" + id).getValue();
            return s == 1;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSignalPresent(final RomanLevel input) {
        if (RomanLevel.A.equals(input) || RomanLevel.B.equals(input)) {
            final String id = input.getSymbol();
            // The signal counts as present when bit 0x2 of the lock state is set: 0x02 and 0x03
            // do, 0x01 does not. Levels other than A and B never have a signal.
            final byte s = (Byte) getUnit().getParameter("lockState" + id).getValue();
            return (s & 0x2) != 0;
        } else {
            return false;
        }
    }

    @Override
    protected byte[] readPollingData() {
        // While a PID tab, or any tab added after it, is showing, no status is polled and null is
        // returned. Data interchange is still switched on.
        if (tabs != null && tabs.getChannelIndex() >= pidTabIndices[0]) {
            setDataInterchangeEnabled(true);
            return null;
        }

        final ParameterSet parameters = getUnit().getSetFor(RomanLevel.A);

        // Reads the whole parameter set of input A with a 6-byte request built from the set's
        // first and second bytes. Data interchange stays on only while the device answers.
        final byte[] data = transform(PayloadCodec.Direction.READ, new byte[] { parameters.getFirstByte(), 0x00, 0x0C, 0x02, parameters.getSecondByte(), 0x00 }, false);
        setDataInterchangeEnabled(data != null);
        return data;
    }

    @Override
    public byte[] getSnapshot() {
        return new byte[] {};
    }

    /**
     * Sends both PID lists every time, even if only one changed. The mode byte packs the
     * program-filter flags like setProgramFilterCombo does, and both sends get it.
     */
    private void applyPidFilters() {
        pidPanels[0].stopEditing();
        pidPanels[1].stopEditing();

        final byte mode = (byte) ((Byte) getUnit().getParameter("prgFilterOnOffA").getValue() + 2 * (Byte) getUnit().getParameter("prgFilterOnOffB").getValue());

        pidPanels[0].saveSnapshotAll(mode, getUnit().getName(), getFirmwareVersion() >= 0.3d, new DataField[] { getUnit().getParameter("pidListA") });
        pidPanels[1].saveSnapshotAll(mode, getUnit().getName(), getFirmwareVersion() >= 0.3d, new DataField[] { getUnit().getParameter("pidListB") });
    }

    /**
     * Sends one input's program filter. First the input's on/off flag is set from whether any
     * service is selected; then the mode is packed from both stored flags, A in bit 0 and B in bit
     * 1, and passed to applySelection with channel number index + 1 and the input's lockState,
     * serviceList and serviceInfoList parameters. For example with a selection on A and B's flag
     * at 1 the mode is 1 + 2 = 3.
     */
    private boolean sendProgramFilter(final boolean first) {
        final int index = first ? 0 : 1;
        final RomanLevel input;
        if (first) {
            input = RomanLevel.A;
        } else {
            input = RomanLevel.B;
        }
        final String id = input.getSymbol();
        programFilterPanels[index].stopTableEditing();

        if (first) {
            // Only this input's flag changes here. The other input keeps its stored flag, which
            // still goes into the mode byte below.
            if (programFilterPanels[0].isAnySelected()) {
                getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) 1));
            } else {
                getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) 0));
            }
        }

        if (!first) {
            if (programFilterPanels[1].isAnySelected()) {
                getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) 1));
            } else {
                getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) 0));
            }
        }

        final byte mode = (byte) ((Byte) getUnit().getParameter("prgFilterOnOffA").getValue() + 2 * (Byte) getUnit().getParameter("prgFilterOnOffB").getValue());
        final boolean result = programFilterPanels[index].applySelection(mode, getUnit().getParameter("lockState" + id), new int[] { index + 1 }, new DataField[] { getUnit().getParameter("serviceList" + id) },
                new DataField[] { getUnit().getParameter("serviceInfoList" + id) }, getFirmwareVersion() >= 0.3d);
        return result;
    }

    @Override
    protected boolean dispatchResponse(final byte[] payload, final RomanLevel input) {
        final double ratio = getFirmwareVersion();

        if (input.equals(RomanLevel.A)) {

            // Input A's reply must have at least 61 bytes from firmware 0.2 on and at least 56
            // before. A shorter reply, or none, is logged and rejected without touching any
            // parameter.
            final int expectedLength = ratio >= 0.2d ? 61 : 56;

            if (payload != null && payload.length >= expectedLength) {
                // The display values are reset first, and the base dispatch and the decoding below
                // then overwrite those they cover.
                getUnit().getParameter("codeRateA").setValue("---");
                getUnit().getParameter("codeRateB").setValue("---");
                getUnit().getParameter("lockStateA").setValue(0x00);
                getUnit().getParameter("lockStateB").setValue(0x00);
                getUnit().getParameter("frontendModeA").setValue(0x00);
                getUnit().getParameter("frontendModeB").setValue(0x00);
                getUnit().getParameter("inputModulationA").setValue(0x00);
                getUnit().getParameter("inputModulationB").setValue(0x00);
                getUnit().getParameter("").setValue(Float.valueOf(0.0f));
                getUnit().getParameter("").setValue(Float.valueOf(0.0f));

                super.dispatchResponse(payload, input);

                final BunchParameterSet parameters = getUnit().findSet(RomanLevel.A);

                final int iSymbolRateA = parameters.getElement("inputSymbolRateA").getPosition();
                // The two bytes at the element's position are taken low byte first, padded with
                // two zero bytes in front, converted by HexUtils.bytesToFloat and divided by 1000,
                // the reverse of the scaling setSymbolRate uses when writing.
                final float vSymbolRateA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iSymbolRateA + 1], payload[iSymbolRateA] }) / 1000.0f;
                getUnit().getParameter("inputSymbolRateA").setValue(new Float(vSymbolRateA));

                final int iSymbolRateB = parameters.getElement("inputSymbolRateB").getPosition();
                final float vSymbolRateB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iSymbolRateB + 1], payload[iSymbolRateB] }) / 1000.0f;
                getUnit().getParameter("inputSymbolRateB").setValue(new Float(vSymbolRateB));

                final int iOutputSymbolRateA = parameters.getElement("").getPosition();
                final float vOutputSymbolRateA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateA + 1], payload[iOutputSymbolRateA] }) / 10.0f;
                getUnit().getParameter("").setValue(new Float(vOutputSymbolRateA));

                final int iOutputSymbolRateB = parameters.getElement("").getPosition();
                final float vOutputSymbolRateB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateB + 1], payload[iOutputSymbolRateB] }) / 10.0f;
                getUnit().getParameter("").setValue(new Float(vOutputSymbolRateB));

                final int iCodeRateA = parameters.getElement("codeRateA").getPosition();
                final byte oCodeRateA = payload[iCodeRateA];
                // The raw byte becomes the display string through the dvbSCodeRates table, and
                // unknown bytes are shown as "---".
                getUnit().getParameter("codeRateA").setValue(describeCodeRate(oCodeRateA));

                final int iCodeRateB = parameters.getElement("codeRateB").getPosition();
                final byte oCodeRateB = payload[iCodeRateB];
                getUnit().getParameter("codeRateB").setValue(describeCodeRate(oCodeRateB));

                // Four bytes at offset 0x2C are put together as a little-endian int, and only the
                // low byte is kept as input A's lock state. For example bytes 0x03 0x00 0x00 0x00
                // give 3, with bits 0x1 and 0x2 set.
                int offset = 0x2C;
                final int vHfPowerA = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00
                        | payload[offset] & 0x000000FF;
                getUnit().getParameter("lockStateA").setValue(Byte.valueOf((byte) vHfPowerA));

                // Input B's lock state comes from the four bytes at offset 0x30, put together the
                // same way.
                offset = 0x30;
                final int vHfPowerB = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00
                        | payload[offset] & 0x000000FF;
                getUnit().getParameter("lockStateB").setValue(Byte.valueOf((byte) vHfPowerB));

                final int iQAMModulationA = parameters.getElement("qamModulationA").getPosition();
                // A modulation byte of 0x03 is stored as modulation 0 with HF power set to 0, so
                // isActive then returns false for this input.
                if (payload[iQAMModulationA] == 0x03) {
                    getUnit().getParameter("hfPowerA").setValue(0x00);
                    getUnit().getParameter("qamModulationA").setValue(0x00);
                } else {
                    getUnit().getParameter("qamModulationA").setValue(Byte.valueOf(payload[iQAMModulationA]));
                }

                final int iQAMModulationB = parameters.getElement("qamModulationB").getPosition();
                if (payload[iQAMModulationB] == 0x03) {
                    getUnit().getParameter("hfPowerB").setValue(0x00);
                    getUnit().getParameter("qamModulationB").setValue(0x00);
                } else {
                    getUnit().getParameter("qamModulationB").setValue(Byte.valueOf(payload[iQAMModulationB]));
                }

                final int iOutputSymbolRateSpinnerA = parameters.getElement("outputSymbolRateA").getPosition();
                final float vOutputSymbolRateSpinnerA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateSpinnerA + 1], payload[iOutputSymbolRateSpinnerA] }) / 1000.0f;
                getUnit().getParameter("outputSymbolRateA").setValue(new Float(vOutputSymbolRateSpinnerA));

                final int iOutputSymbolRateSpinnerB = parameters.getElement("outputSymbolRateB").getPosition();
                final float vOutputSymbolRateSpinnerB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateSpinnerB + 1], payload[iOutputSymbolRateSpinnerB] }) / 1000.0f;
                getUnit().getParameter("outputSymbolRateB").setValue(new Float(vOutputSymbolRateSpinnerB));

                final int iOutputChannelControlFreqA = parameters.getElement("outputFrequencyA").getPosition();
                // The output frequency comes from all four bytes in reverse order, divided by
                // 1000, which matches the value times 1000 that setOutputFrequency sends.
                final float voutputChannelControlFreqA = HexUtils.bytesToFloat(new byte[] { payload[iOutputChannelControlFreqA + 3], payload[iOutputChannelControlFreqA + 2],
                        payload[iOutputChannelControlFreqA + 1], payload[iOutputChannelControlFreqA] }) / 1000.0f;
                getUnit().getParameter("outputFrequencyA").setValue(new Float(voutputChannelControlFreqA));

                final int iOutputChannelControlFreqB = parameters.getElement("outputFrequencyB").getPosition();
                final float voutputChannelControlFreqB = HexUtils.bytesToFloat(new byte[] { payload[iOutputChannelControlFreqB + 3], payload[iOutputChannelControlFreqB + 2],
                        payload[iOutputChannelControlFreqB + 1], payload[iOutputChannelControlFreqB] }) / 1000.0f;
                getUnit().getParameter("outputFrequencyB").setValue(new Float(voutputChannelControlFreqB));

                // From firmware 0.2 on, the byte at 0x38 holds the program-filter flags, A in bit
                // 0 and B in bit 1; the value 3 sets both flags to 1.
                if (ratio >= 0.2d) {
                    final byte pp1 = payload[0x38];
                    getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) (pp1 % 2)));
                    getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) ((pp1 & 0x02) / 2)));

                    final byte pp2 = payload[0x3A];
                    getUnit().getParameter("").setValue(Byte.valueOf((byte) (pp2 % 2)));
                    getUnit().getParameter("").setValue(Byte.valueOf((byte) (pp2 / 2)));
                }

                // From firmware 0.3 on, the PID and service lists of both channels are read while
                // the reply is being handled, so handling takes longer.
                if (ratio >= 0.3d) {
                    PidUtil.getAndStoreAllPidsV2(this, 0x01, getUnit().getParameter("pidListA"));
                    PidUtil.getAndStoreAllPidsV2(this, 0x02, getUnit().getParameter("pidListB"));
                    ProgramFilterUtil.getAndStoreActiveServicesV2(this, 0x01, getUnit().getParameter("serviceListA"));
                    ProgramFilterUtil.getAndStoreActiveServicesV2(this, 0x02, getUnit().getParameter("serviceListB"));
                }

                return true;
            } else {
                final String s = payload == null ? "<null>" : String.valueOf(payload.length);
                LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: " + s + " / min: " + expectedLength + ")!");

                return false;
            }
        } else if (input.equals(RomanLevel.B)) {
            // Input B's block carries the additional parameters, which are decoded only from
            // firmware 0.7 on. Any reply for B returns true, even when nothing was decoded.
            if (ratio >= 0.7d) {
                super.dispatchResponse(payload, input);

                final short version = getUnit().getParameter("additionalParamsVersion").getShortValue();
                // Only for version 1, the value setLoFrequency and writeLoFrequencies store, are
                // the temporary LO values copied into loFrequencyA and loFrequencyB.
                if (version == 1) {
                    getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
                    getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
                    getUnit().getParameter("loFrequencyA").setValue(getUnit().getParameter("tmpLoFrequencyA").getValue());
                    getUnit().getParameter("loFrequencyB").setValue(getUnit().getParameter("tmpLoFrequencyB").getValue());
                }
            }
            return true;
        } else {
            // Levels other than A and B are not handled.
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean applySettings(final boolean factory, final boolean noFreqReset) {
        // Completes the transfer through input A's lockState parameter, whatever inputs
        // scheduleSave chose.
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.completeTransfer(factory, noFreqReset, getUnit().getParameter("lockStateA"));
    }

    /** {@inheritDoc} */
    @Override
    public boolean setNetworkId(final NetworkId refs) {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        // Passes the network ID's int value to NitUtility.
        return lockWatcher.setLcnNumber(refs.getId().intValue());
    }

    /** {@inheritDoc} */
    @Override
    public boolean setNetworkName(final HostName model) {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        // Passes the host name string to NitUtility as the network name.
        return lockWatcher.setNetworkName(model.getHostName());
    }

    @Override
    public boolean isTableReady() {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        // The table is ready when NitUtility reports that it is available. NitUtility is created
        // here if it does not yet exist.
        return lockWatcher.isAvailable();

    }

    /** {@inheritDoc} */
    @Override
    public void notifyChannelUnits() {
        // The output channel labels are updated from the current output frequencies before the
        // base class notifies the channel units, so they receive the new labels.
        final float outFreqA = (Float) getUnit().getParameter("outputFrequencyA").getValue();
        getUnit().getParameter("outputChannelA").setValue(ChannelPlan.getLabelMhz(deliverySystem, outFreqA));

        final float outFreqB = (Float) getUnit().getParameter("outputFrequencyB").getValue();
        getUnit().getParameter("outputChannelB").setValue(ChannelPlan.getLabelMhz(deliverySystem, outFreqB));

        super.notifyChannelUnits();
    }

    /** {@inheritDoc} */
    @Override
    public boolean writeCommand(final byte[] data) {
        // A write counts as successful whenever a response is received. The content of the
        // response is not checked.
        final byte[] response = transform(PayloadCodec.Direction.WRITE, data, true);

        return response != null;
    }

    /** {@inheritDoc} */
    @Override
    public void dispatchToHandlers(final byte[] payload) {
        // Handles the shorter status layout. After the base dispatch it decodes the code rates,
        // the lock states from the four-byte little-endian words at 0x08 and 0x0C, keeping the low
        // byte as in dispatchResponse, and from firmware 0.2 on the packed program-filter flags at
        // 0x12. There is no length check, so a payload too short for these offsets throws
        // ArrayIndexOutOfBoundsException.
        super.dispatchToHandlers(payload);

        final BunchParameterSet parameters = getUnit().getSetFor(RomanLevel.A);
        final int iOutputSymbolRateA = parameters.getElement("").getPosition();
        final float vOutputSymbolRateA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateA + 1], payload[iOutputSymbolRateA] }) / 10.0f;
        getUnit().getParameter("").setValue(new Float(vOutputSymbolRateA));

        final int iOutputSymbolRateB = parameters.getElement("").getPosition();
        final float vOutputSymbolRateB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateB + 1], payload[iOutputSymbolRateB] }) / 10.0f;
        getUnit().getParameter("").setValue(new Float(vOutputSymbolRateB));

        final int iCodeRateA = parameters.getElement("codeRateA").getPosition();
        final byte oCodeRateA = payload[iCodeRateA];
        getUnit().getParameter("codeRateA").setValue(describeCodeRate(oCodeRateA));

        final int iCodeRateB = parameters.getElement("codeRateB").getPosition();
        final byte oCodeRateB = payload[iCodeRateB];
        getUnit().getParameter("codeRateB").setValue(describeCodeRate(oCodeRateB));

        int offset = 0x08;
        final int vHfPowerA = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00 | payload[offset] & 0x000000FF;
        getUnit().getParameter("lockStateA").setValue(Byte.valueOf((byte) vHfPowerA));

        offset = 0x0C;
        final int vHfPowerB = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00 | payload[offset] & 0x000000FF;
        getUnit().getParameter("lockStateB").setValue(Byte.valueOf((byte) vHfPowerB));

        if (getFirmwareVersion() >= 0.2d) {
            final byte pp1 = payload[0x12];
            getUnit().getParameter("prgFilterOnOffA").setValue(Byte.valueOf((byte) (pp1 % 2)));
            getUnit().getParameter("prgFilterOnOffB").setValue(Byte.valueOf((byte) ((pp1 & 0x02) / 2)));

            final byte pp2 = payload[0x14];
            getUnit().getParameter("").setValue(Byte.valueOf((byte) (pp2 % 2)));
            getUnit().getParameter("").setValue(Byte.valueOf((byte) (pp2 / 2)));
        }
    }

    /**
     * Because diseqc is stored per switch position, combo B is hidden when both inputs use the
     * same position, and A's combo then controls the shared value; see setDiseqc.
     */
    private void syncDiseqcCombo() {
        final byte a = (Byte) getUnit().getParameter("inputSwitchA").getValue();
        final byte b = (Byte) getUnit().getParameter("inputSwitchB").getValue();
        getUnit().findPort("diseqcComboB").getControl().setVisible(a != b);
    }

    /**
     * Sets control visibility and tab enabling for one input from its modulation value. Value 0
     * shows all input-side controls and, from firmware 0.2 on, the filter tabs. Value 1 hides the
     * input-side controls but keeps the QAM mode, spectrum and symbol-rate controls. Value 2 hides
     * all of them. Any other value is only logged.
     */
    private void updateQamModulation(final RomanLevel input) {
        final String id = input.getSymbol();
        final int ch = input.getCode();

        final double ratio = getFirmwareVersion();
        final byte pFrom = (Byte) getUnit().getParameter("qamModulation" + id).getValue();
        final byte valCatMode = (Byte) getUnit().getParameter("" + id).getValue();
        switch (pFrom) {
            case 0:
                getUnit().findPort("inputSwitchCombo" + id).getControl().setVisible(true);
                getUnit().findPort("inputSatControlSat" + id).getControl().setVisible(true);
                getUnit().findPort("inputSatControlTransponder" + id).getControl().setVisible(true);
                getUnit().findPort("diseqcCombo" + id).getControl().setVisible(true);
                getUnit().findPort("inputSatControlSymbolRate" + id).getControl().setVisible(true);
                getUnit().findPort("codeRateField" + id).getControl().setVisible(true);
                getUnit().findPort("inputSatControlLOFreq" + id).getControl().setVisible(true);
                getUnit().findPort("inputSatControlFreq" + id).getControl().setVisible(true);
                getUnit().findPort("inputSatControlZFFreq" + id).getControl().setVisible(true);
                getUnit().findPort("lockStateField" + id).getControl().setVisible(true);
                getUnit().findPort("frontendModeField" + id).getControl().setVisible(true);
                getUnit().findPort("snrField" + id).getControl().setVisible(true);
                updatePrgFilterCombo(false, input);
                getUnit().findPort("versionWatchCombo" + id).getControl().setVisible(RomanLevel.A.equals(input) && ratio >= 0.2d);
                getUnit().findPort("nitInsertModeField" + id).getControl().setVisible(ratio >= 0.2d);
                getUnit().findPort("catModeCheck" + id).getControl().setVisible(ratio >= 0.2d);

                // The operator-ID rule here is the same as in writeCatMode: on input B the field
                // shows only when the other value read is 0.
                if (RomanLevel.A.equals(input)) {
                    getUnit().findPort("catOperatorIDField" + id).getControl().setVisible(ratio >= 0.2d && valCatMode > 0);
                } else {
                    final byte valCatModeOther = (Byte) getUnit().getParameter("").getValue();
                    getUnit().findPort("catOperatorIDField" + id).getControl().setVisible(ratio >= 0.2d && valCatModeOther == 0 && valCatMode > 0);
                }

                getUnit().findPort("qamModeCombo" + id).getControl().setVisible(true);
                getUnit().findPort("qamSpectrumCombo" + id).getControl().setVisible(true);
                getUnit().findPort("outputSymbolRateSpinner" + id).getControl().setVisible(true);
                tabs.setTabEnabled(programFilterTabIndices[ch], ratio >= 0.2d);
                tabs.setTabEnabled(pidTabIndices[ch], ratio >= 0.2d);

                if (getFirmwareVersion() >= 0.4d) {
                    getUnit().findPort("dataRateUtilizationField" + id).getControl().setVisible(true);
                }
                // The lock-state text is refreshed only in case 0, because cases 1 and 2 hide the
                // lock-state field.
                updateLockState(input);
                break;
            case 1:
                getUnit().findPort("inputSwitchCombo" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlSat" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlTransponder" + id).getControl().setVisible(false);
                getUnit().findPort("diseqcCombo" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlSymbolRate" + id).getControl().setVisible(false);
                getUnit().findPort("codeRateField" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlLOFreq" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlFreq" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlZFFreq" + id).getControl().setVisible(false);
                getUnit().findPort("lockStateField" + id).getControl().setVisible(false);
                getUnit().findPort("frontendModeField" + id).getControl().setVisible(false);
                getUnit().findPort("snrField" + id).getControl().setVisible(false);
                updatePrgFilterCombo(true, input);
                getUnit().findPort("versionWatchCombo" + id).getControl().setVisible(false);
                getUnit().findPort("nitInsertModeField" + id).getControl().setVisible(false);
                getUnit().findPort("catModeCheck" + id).getControl().setVisible(false);
                getUnit().findPort("catOperatorIDField" + id).getControl().setVisible(false);
                getUnit().findPort("qamModeCombo" + id).getControl().setVisible(true);
                getUnit().findPort("qamSpectrumCombo" + id).getControl().setVisible(true);
                getUnit().findPort("outputSymbolRateSpinner" + id).getControl().setVisible(true);
                tabs.setTabEnabled(programFilterTabIndices[ch], false);
                tabs.setTabEnabled(pidTabIndices[ch], false);

                if (getFirmwareVersion() >= 0.4d) {
                    getUnit().findPort("dataRateUtilizationField" + id).getControl().setVisible(false);
                }
                break;
            case 2:
                getUnit().findPort("inputSwitchCombo" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlSat" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlTransponder" + id).getControl().setVisible(false);
                getUnit().findPort("diseqcCombo" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlSymbolRate" + id).getControl().setVisible(false);
                getUnit().findPort("codeRateField" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlLOFreq" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlFreq" + id).getControl().setVisible(false);
                getUnit().findPort("inputSatControlZFFreq" + id).getControl().setVisible(false);
                getUnit().findPort("lockStateField" + id).getControl().setVisible(false);
                getUnit().findPort("frontendModeField" + id).getControl().setVisible(false);
                getUnit().findPort("snrField" + id).getControl().setVisible(false);
                updatePrgFilterCombo(true, input);
                getUnit().findPort("versionWatchCombo" + id).getControl().setVisible(false);
                getUnit().findPort("nitInsertModeField" + id).getControl().setVisible(false);
                getUnit().findPort("catModeCheck" + id).getControl().setVisible(false);
                getUnit().findPort("catOperatorIDField" + id).getControl().setVisible(false);
                getUnit().findPort("qamModeCombo" + id).getControl().setVisible(false);
                getUnit().findPort("qamSpectrumCombo" + id).getControl().setVisible(false);
                getUnit().findPort("outputSymbolRateSpinner" + id).getControl().setVisible(false);
                tabs.setTabEnabled(programFilterTabIndices[ch], false);
                tabs.setTabEnabled(pidTabIndices[ch], false);

                if (getFirmwareVersion() >= 0.4d) {
                    getUnit().findPort("dataRateUtilizationField" + id).getControl().setVisible(false);
                }
                break;
            default:
                LOG.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + pFrom);
                break;
        }
    }

    /**
     * Updates the GUI after the qamModulationCombo selection was changed at the first HF_PORT.
     */
    @XMLCallback
    public void updateAfterQAMModulationChangeA() {
        updateQamModulation(RomanLevel.A);
    }

    /**
     * Updates the GUI after the qamModulationCombo selection was changed at the second HF_PORT.
     */
    @XMLCallback
    public void updateAfterQAMModulationChangeB() {
        updateQamModulation(RomanLevel.B);
    }

    /**
     * Shows the lock state as text and colour. Bit 0x2 gives the locked text, otherwise bit 0x1
     * gives the read text, otherwise the unlocked text. The colour is blue only when bit 0x2 is
     * set, so 0x01 shows the read text in red. Without an active composition the stored lock state
     * is reset to 0 as well, which also turns off the signal-dependent parts of updateGuiFields.
     */
    private void updateLockState(final RomanLevel input) {
        final String id = input.getSymbol();
        byte pLockAdr = (Byte) getUnit().getParameter("lockState" + id).getValue();

        // no device attached
        boolean deviceAttached = getPortController().getCurrentComposition().isActive();
        if (!deviceAttached) {
            pLockAdr = 0x00;
            getUnit().getParameter("lockState" + id).setValue(Byte.valueOf((byte) 0));
        }

        final String state;
        if ((pLockAdr & 0x2) != 0) {
            state = channelUnitBundle.getString("Module.locked");
        } else if ((pLockAdr & 0x1) != 0) {
            state = channelUnitBundle.getString("Module.read");
        } else {
            state = channelUnitBundle.getString("Module.unlocked");
        }
        final Color color = (pLockAdr & 0x2) == 0 ? Color.RED : Color.BLUE;

        getUnit().findPort("lockStateField" + id).setControlValue(state, ValueSource.VALUE, false);
        ((LabeledTextField) getUnit().findPort("lockStateField" + id).getControl()).setTextForeground(color);
    }

    /**
     * Refreshes one input's polled fields and does nothing without a dialog. When ignoreFilter is
     * true the cached lists are kept even if the lock is lost; updateSatelliteGui uses that path.
     */
    private void updateGuiFields(final RomanLevel input, final boolean ignoreFilter) {
        if (tabs == null) {
            return;
        }

        // Runs first because it may reset the stored lock state to 0 when no device is attached,
        // and the value read next depends on that.
        updateLockState(input);

        final String id = input.getSymbol();

        final byte lockState = (Byte) getUnit().getParameter("lockState" + id).getValue();

        // SNR and code rate are shown only when bit 0x1 of the lock state is set. Otherwise the
        // code rate shows "---", as it also does for a stored string that is null or empty.
        final String snr = ValueFormatter.format(getUnit().getParameter("" + id).getValue(), (lockState & 0x1) != 0);
        getUnit().findPort("snrField" + id).setControlValue(snr, ValueSource.VALUE, false);

        final String codeRateValue = (String) getUnit().getParameter("codeRate" + id).getValue();
        final String codeRate = (lockState & 0x1) != 0 && codeRateValue != null && codeRateValue.length() >= 1 ? codeRateValue : "---";
        getUnit().findPort("codeRateField" + id).setControlValue(codeRate, ValueSource.VALUE, false);

        String frontendModeString = "---";
        final Byte frontendMode = (Byte) getUnit().getParameter("frontendMode" + id).getValue();
        final Byte inputModulation = (Byte) getUnit().getParameter("inputModulation" + id).getValue();
        if ((lockState & 0x1) != 0 && frontendMode != null) {
            frontendModeString = frontendMode.byteValue() == 0 ? "" : "";
            if (inputModulation != null) {
                frontendModeString += " / " + (inputModulation.byteValue() == 0x01 ? "" : "");
            }
        }

        getUnit().findPort("frontendModeField" + id).setControlValue(frontendModeString, ValueSource.VALUE, false);

        final double ratio = getFirmwareVersion();
        if (ratio >= 0.2d) {
            final byte pp1 = (Byte) getUnit().getParameter("prgFilterOnOff" + id).getValue();
            // The program-filter combo and the CAT checkbox are changed only when they differ from
            // the stored values, with events turned off, so polling does not trigger writes.
            if (pp1 != ((Integer) getUnit().findPort("prgFilterCombo" + id).getControlValue(ValueSource.INDEX)).byteValue()) {
                getUnit().findPort("prgFilterCombo" + id).setControlValue(pp1, ValueSource.INDEX, false);
            }

            final byte catModeValue = (Byte) getUnit().getParameter("" + id).getValue();
            if (catModeValue != ((Integer) getUnit().findPort("catModeCheck" + id).getControlValue(ValueSource.INDEX)).byteValue()) {
                getUnit().findPort("catModeCheck" + id).setControlValue(catModeValue, ValueSource.INDEX, false);
            }

            final byte qamModulation = (Byte) getUnit().getParameter("qamModulation" + id).getValue();
            if (RomanLevel.A.equals(input)) {
                getUnit().findPort("catOperatorIDFieldA").getControl().setVisible(catModeValue > 0 && qamModulation == 0);
            } else {
                final byte catOperatorIDFieldB = (Byte) getUnit().getParameter("").getValue();
                getUnit().findPort("catOperatorIDFieldB").getControl().setVisible(catOperatorIDFieldB == 0 && catModeValue > 0 && qamModulation == 0);
            }
        }

        String nitInsertModeValue = "---";
        // The NIT insert mode is shown only from firmware 0.2 on, with an active device and bit
        // 0x4 set in the lock state. Values 0 to 2 map to text; any other value is logged and the
        // field keeps "---".
        if (ratio >= 0.2d && getPortController().getCurrentComposition().isActive() && (lockState & 0x4) != 0) {
            final byte nitInsertMode = (Byte) getUnit().getParameter("nitInsertMode").getValue();
            switch (nitInsertMode) {
                case 0:
                    nitInsertModeValue = channelUnitBundle.getString("Module.blocked");
                    break;
                case 1:
                    nitInsertModeValue = channelUnitBundle.getString("");
                    break;
                case 2:
                    nitInsertModeValue = channelUnitBundle.getString("Module.original");
                    break;
                default:
                    LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: " + nitInsertMode);
                    break;
            }
        }
        getUnit().findPort("nitInsertModeField" + id).setControlValue(nitInsertModeValue, ValueSource.VALUE, false);

        // The spinner minimum is the input's data rate, but never less than minOutputSymbolRate; a
        // data rate of 0 for an unlocked input gives the floor. The spinner is changed only when
        // the value differs.
        double minimum = calculateBitRate(input);
        if (minimum < minOutputSymbolRate) {
            minimum = minOutputSymbolRate;
        }

        if (minimum != ((RangeSpinnerPanel) getUnit().findPort("outputSymbolRateSpinner" + id).getControl()).getMinimum()) {
            ((RangeSpinnerPanel) getUnit().findPort("outputSymbolRateSpinner" + id).getControl()).setMinimum(minimum);
        }

        // The lists are kept up to date only from firmware 0.3 on, while a device is active and no
        // update is in progress.
        if (getFirmwareVersion() >= 0.3d && getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive() && !updating) {
            final int channel = input.getCode();

            // When bit 0x2 is clear, the PID and service lists are cleared and needsUpdate is set,
            // so the next lock reads them again.
            if ((lockState & 0x2) == 0) {
                if (!ignoreFilter) {
                    if (getFirmwareVersion() != 9999.99d) {
                        getUnit().getParameter("pidList" + id).setValue("");
                        getUnit().getParameter("serviceList" + id).setValue("");
                        needsUpdate[channel] = true;
                    }
                }
            } else {
                // When locked with needsUpdate set, the flag is cleared at once and the lists are
                // read on the executor, so the read starts once for each lock.
                if (needsUpdate[channel]) {
                    needsUpdate[channel] = false;

                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            PidUtil.getAndStoreAllPidsV2(Controller.this, channel + 1, getUnit().getParameter("pidList" + id));
                            ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, channel + 1, getUnit().getParameter("serviceList" + id));
                        }

                    };
                    channelUnitExecutor.execute(task);

                    // If this input's program-filter tab is showing and its panel is still empty,
                    // the tab listener is run again with a null event to fill the panel. This
                    // happens right after the read is queued, so it may run before the read
                    // completes.
                    if (tabs.getChannelIndex() == programFilterTabIndices[channel] && programFilterPanels[channel].isEmpty()) {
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

        // The signal and data-rate display uses 0.4 as the firmware version from which the
        // data-rate field applies, matching the visibility set in updateSatelliteGui.
        updateSignalDisplay(getUnit().getParameter("lockState" + id), getUnit().getParameter("curDataRateUtilization" + id), getUnit().getParameter("maxDataRateUtilization" + id), isActive(input),
                getUnit().getParameter("qamModulation" + id), getUnit().findPort("dataRateUtilizationField" + id), 0.4d);

        updatePrgFilterCombo(false, RomanLevel.A);
        updatePrgFilterCombo(false, RomanLevel.B);
    }

    /**
     * Sets the visibility of one program-filter combo. Below firmware 0.2, or when reset is true,
     * it is hidden. A null or empty service list, or one starting with "0/", hides it and resets
     * it to index 0. Otherwise it shows only for modulation 0, and when no device is active its
     * index is loaded from the stored on/off flag.
     */
    private void updatePrgFilterCombo(final boolean reset, final RomanLevel input) {
        if (getFirmwareVersion() >= 0.2d) {
            if (reset == true) {
                getUnit().findPort("prgFilterCombo" + input.getSymbol()).getControl().setVisible(false);
            } else {
                final String prgList = getUnit().getParameter("serviceList" + input.getSymbol()).getStringValue();

                // hide PrgFilterCombo when serviceList empty or starts with "0/"
                if (prgList == null || prgList.isEmpty() || prgList.startsWith("0/") == true) {
                    getUnit().findPort("prgFilterCombo" + input.getSymbol()).getControl().setVisible(false);
                    getUnit().findPort("prgFilterCombo" + input.getSymbol()).setControlValue(0, ValueSource.INDEX, false); // reset combo
                } else {
                    final byte qamModulation = (Byte) getUnit().getParameter("qamModulation" + input.getSymbol()).getValue();
                    getUnit().findPort("prgFilterCombo" + input.getSymbol()).getControl().setVisible(qamModulation == 0);

                    if (!getPortController().getCurrentComposition().isActive()) {
                        final Integer onOff = getUnit().getParameter("prgFilterOnOff" + input.getSymbol()).getByteValue().intValue();
                        getUnit().findPort("prgFilterCombo" + input.getSymbol()).setControlValue(onOff, ValueSource.INDEX, false);
                    }
                }
            }
        } else {
            getUnit().findPort("prgFilterCombo" + input.getSymbol()).getControl().setVisible(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean handleEvent(final ProgressNode node) {
        // The four list values are saved before the replay, because steps in between can clear
        // them, for example updateGuiFields when the lock is lost. They are written back before
        // the lists are saved to the device.
        final String pa = (String) getUnit().getParameter("serviceListA").getValue();
        final String pb = (String) getUnit().getParameter("serviceListB").getValue();
        final String pc = (String) getUnit().getParameter("pidListA").getValue();
        final String pd = (String) getUnit().getParameter("pidListB").getValue();

        final double ratio = getFirmwareVersion();
        // All writes run inline while the port lock is held, so no queued GUI write can come
        // between them. node advances once after each step so the progress display follows the
        // work.
        final Lock connection = getPortController().getLock();
        connection.lock();
        try {
            if (ratio >= 0.2d) {
                handleGuiAction("versionWatchComboA");
                node.increment();
            }

            // From firmware 0.7 on, both LO frequencies go out in one additional-parameters block.
            // Below 0.7 the satellite and LO event handlers for each input are replayed instead.
            if (ratio >= 0.7d) {
                writeLoFrequencies();
                node.increment();
            }

            if (ratio < 0.7d) {
                handleSatEventA();
                node.increment();
                handleLOFrequencyEventA();
                node.increment();
            }
            // Input A's settings are sent in a fixed order: switch, diseqc, symbol rate, output
            // frequency, level, HF power, QAM mode, modulation, spectrum, then output symbol rate.
            // Input B follows in the same order.
            setInputSwitch(true, false);
            node.increment();
            setDiseqc(true, false);
            node.increment();
            setSymbolRate(RomanLevel.A, false);
            node.increment();
            setOutputFrequency(true, false);
            node.increment();
            handleGuiAction("outputLevelComboA");
            node.increment();
            handleGuiAction("hfPowerComboA");
            node.increment();
            handleGuiAction("qamModeComboA");
            node.increment();
            handleGuiAction("qamModulationComboA");
            node.increment();
            handleGuiAction("qamSpectrumComboA");
            node.increment();
            setOutputSymbolRate(true, false);
            node.increment();

            if (ratio < 0.7d) {
                handleSatEventB();
                node.increment();
                handleLOFrequencyEventB();
                node.increment();
            }
            setInputSwitch(false, false);
            node.increment();
            setDiseqc(false, false);
            node.increment();
            setSymbolRate(RomanLevel.B, false);
            node.increment();
            setOutputFrequency(false, false);
            node.increment();
            handleGuiAction("outputLevelComboB");
            node.increment();
            handleGuiAction("hfPowerComboB");
            node.increment();
            handleGuiAction("qamModeComboB");
            node.increment();
            handleGuiAction("qamModulationComboB");
            node.increment();
            handleGuiAction("qamSpectrumComboB");
            node.increment();
            setOutputSymbolRate(false, false);
            node.increment();
        } finally {
            connection.unlock();
        }

        // The lock is released during the pause, so other device traffic can pass. The input
        // frequencies are written only after the other settings, with a pause before and after.
        pauseIfOnline(2000);

        connection.lock();
        try {
            setInputFrequency(RomanLevel.A, false);
            node.increment();
            setInputFrequency(RomanLevel.B, false);
            node.increment();
        } finally {
            connection.unlock();
        }

        pauseIfOnline(2000);

        // From firmware 0.2 on the CAT and filter settings follow. The operator ID is written
        // before the CAT mode byte.
        if (ratio >= 0.2d) {
            connection.lock();
            try {
                writeCatOperatorId(false);
                node.increment();
                writeCatMode(false);
                node.increment();

                getUnit().getParameter("serviceListA").setValue(pa);
                getUnit().getParameter("serviceListB").setValue(pb);
                getUnit().getParameter("pidListA").setValue(pc);
                getUnit().getParameter("pidListB").setValue(pd);

                // The full lists are saved to the device only from firmware 0.3 on and only while
                // a composition is active. The combined on/off byte is written afterwards in every
                // 0.2-or-above case.
                if (ratio >= 0.3d && getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
                    ProgramFilterUtil.saveAllProgramFilterV2(this, true, getUnit().getParameter("serviceListA"));
                    node.increment();
                    ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getParameter("serviceListB"));
                    node.increment();
                    PidUtil.saveAllPidsV2(this, true, getUnit().getParameter("pidListA"));
                    node.increment();
                    PidUtil.saveAllPidsV2(this, false, getUnit().getParameter("pidListB"));
                    node.increment();
                }

                setProgramFilterCombo(false);
                node.increment();
            } finally {
                connection.unlock();
            }
        }

        return true;
    }

    /**
     * Reads the satellite codes and reset LO values of both inputs from their GUI controls, stores
     * them with version 1, and writes the additional-parameters block inline. The caller,
     * handleEvent, already holds the port lock.
     */
    private void writeLoFrequencies() {
        final short a = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
        final short b = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
        final int fa = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().resetLoFrequency();
        final int fb = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().resetLoFrequency();

        getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
        getUnit().getParameter("").setValue(Short.valueOf(a));
        getUnit().getParameter("").setValue(Short.valueOf(b));
        getUnit().getParameter("loFrequencyA").setValue(Integer.valueOf(fa));
        getUnit().getParameter("loFrequencyB").setValue(Integer.valueOf(fb));

        getUnit().getParameter("writeAdditionalParameters").write(this, false);
    }

    /**
     * The dialog that holds the unit tabs and the four filter tabs. It only passes the unit and
     * true to TabbedUnitDialog.
     */
    public static class TabPanel extends TabbedUnitDialog {

        /**
         * Creates a new TabPanel instance.
         * 
         * @param unit
         *            the {@link Channel} to display
         */
        public TabPanel(final Channel unit) {
            super(unit, true);
        }
    }

    /**
     * Handles tab changes in two steps. First the tab being left, remembered in lastTab, has its
     * pending edits confirmed. Then the newly selected tab is loaded: program-filter tabs apply
     * the filter for the input's transponder frequency, PID tabs send the PID list, and any other
     * tab refreshes both program-filter combos.
     */
    private class TabChangeListener implements ChangeListener {

        /**
         * Starts at -1, which matches no tab, so the first change confirms nothing. When
         * updateGuiFields calls stateChanged directly, lastTab is the tab still showing, so that
         * tab is confirmed and then loaded again.
         */
        private int lastTab = -1;

        @Override
        public void stateChanged(final ChangeEvent evt) {
            if (lastTab == programFilterTabIndices[0]) {
                confirmProgramFilter(true);
            } else if (lastTab == programFilterTabIndices[1]) {
                confirmProgramFilter(false);
            } else if (lastTab == pidTabIndices[0]) {
                applyPidFilter(pidPanels[0]);
            } else if (lastTab == pidTabIndices[1]) {
                applyPidFilter(pidPanels[1]);
            }

            if (tabs.getChannelIndex() == programFilterTabIndices[0]) {
                final short g1 = getUnit().getParameter("").getShortValue();
                // The frequency is the input frequency plus the LO frequency, the same sum used in
                // getPendingReadTasks; 1200.0 plus 10600 gives 11800.0.
                final float freq1 = ((Float) getUnit().getParameter("inputFrequencyA").getValue()).floatValue() + ((Integer) getUnit().getParameter("loFrequencyA").getValue()).intValue();
                programFilterPanels[0].applyFilter(new RomanLevel[] { RomanLevel.A }, (byte) 1, new DataField[] { getUnit().getParameter("serviceListA") }, new DataField[] { getUnit().getParameter("serviceInfoListA") },
                        new short[] { g1 }, new float[] { freq1 }, getFirmwareVersion() >= 0.3d);
            } else if (tabs.getChannelIndex() == programFilterTabIndices[1]) {
                final short g2 = getUnit().getParameter("").getShortValue();
                final float freq2 = ((Float) getUnit().getParameter("inputFrequencyB").getValue()).floatValue() + ((Integer) getUnit().getParameter("loFrequencyB").getValue()).intValue();
                programFilterPanels[1].applyFilter(new RomanLevel[] { RomanLevel.B }, (byte) 2, new DataField[] { getUnit().getParameter("serviceListB") }, new DataField[] { getUnit().getParameter("serviceInfoListB") },
                        new short[] { g2 }, new float[] { freq2 }, getFirmwareVersion() >= 0.3d);
            } else if (tabs.getChannelIndex() == pidTabIndices[0]) {
                pidPanels[0].sendPidList(getUnit().getName(), getFirmwareVersion() >= 0.3d, new DataField[] { getUnit().getParameter("pidListA") });
            } else if (tabs.getChannelIndex() == pidTabIndices[1]) {
                pidPanels[1].sendPidList(getUnit().getName(), getFirmwareVersion() >= 0.3d, new DataField[] { getUnit().getParameter("pidListB") });
            } else {
                updatePrgFilterCombo(false, RomanLevel.A);
                updatePrgFilterCombo(false, RomanLevel.B);
            }

            // Stores the tab now showing, so the next change knows which tab is being left.
            lastTab = tabs.getChannelIndex();
        }
    }
}
