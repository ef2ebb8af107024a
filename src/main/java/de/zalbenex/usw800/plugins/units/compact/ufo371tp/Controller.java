/*
 * Drives one compact channel unit whose input reports DVB-S and whose output reports DVB-C. GUI
 * events become byte commands sent through transform, polled responses are decoded into the unit's
 * DataField parameters, and those parameters are copied back into the controls. createFrame adds a
 * program filter tab, a PID list tab and a CI slot tab to the base dialog; PageChangeHandler
 * applies or discards pending edits when one of those tabs is left and loads fresh data when one
 * is entered. Polling runs readPollingData, then dispatchResponse or dispatchToHandlers, then
 * onDataReceived and updatePollingComponents on the Swing thread. handleEvent replays every
 * setting in a fixed order under the port lock.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo371tp;

import de.zalbenex.common.java5.utils.HexBytes;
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
import de.zalbenex.usw800.comm.PacketBuffer;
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
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController.ComboBoxGroup;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.plugins.channelsetup.NitStoreCmdGenQam;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.channelsetup.QamNitCommandGenerator;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.ProtocolVersion;
import de.zalbenex.usw800.plugins.units.framework.compact.TabbedUnitDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Registered as a prototype-scoped Spring bean, so each lookup gets its own instance with its own
 * panels, reload flag, tab indices and NitUtility.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo371tp.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet {
    /**
     * Null until the Swing task queued by createFrame runs, and again after detachPorts.
     * closeFrame, save, readPollingData and updatePollingComponents treat null as "no dialog" and
     * skip their GUI work.
     */
    private PageSet pageSet;
    /**
     * Starts true, so the first poll that sees lock bit 1 set, online and from firmware 0.3, loads
     * the PID and service lists. updatePollingComponents sets it again when lock is lost and
     * clears it when it queues a reload, so each regained lock triggers one reload.
     */
    private boolean needsReload = true;
    private ChangeListener pageChangeListener;
    private CIConfigPanelController ciPanel;
    /**
     * The three tab indices come from pageSet.addTab in createFrame and are compared with
     * pageSet.getChannelIndex() to tell which tab is showing; before createFrame has run they all
     * hold the int default 0.
     */
    private int ciPageIndex;
    /**
     * Created on first use by each NIT and LCN method with the argument 150000L, and set to null
     * by detachPorts, so the next call after a detach builds a new one.
     */
    private NitUtility tunerHelper;
    private PidListController pidPanel;
    private int pidPageIndex;
    private ProgramFilterController programFilterPanel;
    private int programFilterPageIndex;
    /**
     * Lower bound of the output symbol rate spinner, read once in refreshControls; 0 means not yet
     * read. updatePollingComponents raises the spinner minimum to the current data rate but never
     * sets it below this value.
     */
    private double minSymbolRate = 0;
    /**
     * Indexed directly by the code rate byte of a response: indices 0 to 4 are the five DVB-S
     * rates and 5 to 15 the eleven DVB-S2 rates. codeRateName turns any other byte into ---.
     */
    private static final DvbCodeRate[] CODE_RATES = { DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, 
        DvbCodeRate.DVB_S_7_8, DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3, DvbCodeRate.DVB_S2_2_5, DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5,
        DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4, DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10 };
    /**
     * getExporter hands out this exporter for firmware below 0.5 and statusSource from 0.5 on;
     * both are static and shared by all instances.
     */
    private static final ReportExporter legacyStatusSource = new QamNitCommandGenerator();
    private static final ReportExporter statusSource = new NitStoreCmdGenQam(1);
    /**
     * Standard for the spectrum bounds in getSpectrumStart and getSpectrumEnd and for the channel
     * label set in notifyChannelUnits.
     */
    private static final TransmissionStandard MODULATION_STANDARD = TransmissionStandard.DVBC;

    /**
     * Runs on each tab change in two steps: first the tab being left is handled (program filter or
     * PID edits are applied or discarded, CI edits are folded into the active flag), then the tab
     * being entered is prepared with fresh data.
     */
    private class PageChangeHandler implements ChangeListener {
        /**
         * Starts at -1, so the first change has no leave step as long as no tab index is -1.
         */
        private int lastPage = -1;

        @Override
        public void stateChanged(ChangeEvent e) {
            if (lastPage == programFilterPageIndex) {
                confirmProgramFilterReset();
            } else if (lastPage == pidPageIndex) {
                confirmPidReset();
            } else if (lastPage == ciPageIndex) {
                // Leaving the CI tab marks the unit active if it was already dirty or the CI panel
                // changed. The modified flag is then cleared so the same CI edits are not counted
                // again on a later change.
                setActive(isDirty() || ciPanel.isModified());
                ciPanel.clearModified();
            }

            // Entering the program filter tab reloads the filter for level A with the absolute
            // transponder frequency, the input frequency plus the LO frequency; for example 1836.0
            // and 9750 give 11586.0. The last argument is true from firmware 0.3.
            if (pageSet.getChannelIndex() == programFilterPageIndex) {
                short satId = getUnit().getParameter("").getShortValue();
                float inputFreq = (Float) getUnit().getParameter("inputFrequency").getValue();
                int loFreq = (Integer) getUnit().getParameter("loFrequency").getValue();

                programFilterPanel.applyFilter(new RomanLevel[] { RomanLevel.A }, (byte) 0,

                new DataField[] { getUnit().getParameter("serviceList") }, new DataField[] { getUnit().getParameter("serviceInfoList") }, new short[] { satId }, new float[] { inputFreq + loFreq }, getFirmwareVersion() >= 0.3);
            } else if (pageSet.getChannelIndex() == ciPageIndex) {
                // Entering the CI tab clears the cached slot states and module names, so the next
                // poll reads them again and updateCISlot requests the names.
                resetSlotStates();
            } else if (pageSet.getChannelIndex() == pidPageIndex) {
                // Entering the PID tab sends the stored PID list to the panel; the boolean is true
                // from firmware 0.3.
                pidPanel.sendPidList(getUnit().getName(), getFirmwareVersion() >= 0.3, new DataField[] { getUnit().getParameter("pidList") });
            } else {
                // Any other tab only refreshes the enable state of the program filter combo.
                updateProgramFilterCombo(false);
            }

            // Stored after handling, so the next change knows which tab was left.
            lastPage = pageSet.getChannelIndex();
        }
    }

    /**
     * Dialog for the unit's channel; the true flag is passed unchanged to TabbedUnitDialog.
     */
    public static class PageSet extends TabbedUnitDialog {
        public PageSet(Channel channel) {
            super(channel, true);
        }
    }

    /**
     * Closes the dialog, first resolving unsaved program filter or PID edits. A button below 0
     * asks the user on an option sheet; a non-negative button is taken as the answer directly. YES
     * writes the edits on channelUnitExecutor and closes only once both writes are done. NO resets
     * both panels and closes. Any other answer closes without resetting the panels. With no active
     * composition the question is skipped: the unit is marked active and the edits are applied as
     * for YES.
     */
    @Override
    public void closeFrame(final int button, final SheetCallback callback) {
        // No dialog exists, so there are no panel edits to check.
        if (pageSet == null) {
            super.closeFrame(button, callback);
            return;
        }

        // Ends cell editing first so a value still inside an editor is counted by isModified.
        programFilterPanel.stopTableEditing();
        pidPanel.stopEditing();

        // check if there are anything that needs to be done before closing
        if (programFilterPanel.isModified() || pidPanel.isModified()) {
            String[] options;

            // Program filter edits decide the question text when both panels are modified; the
            // second option string is the same in both cases.
            if (programFilterPanel.isModified()) {
                options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
            } else {
                options = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
            }

            SheetCallback handler = new SheetCallback() {
                @Override
                public void resultChosen(int selectedValue) {
                    if (selectedValue == JOptionPane.YES_OPTION) {
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                // Each panel is checked again inside the task, so only the panels
                                // that are still modified are written.
                                if (programFilterPanel.isModified()) {
                                    applyProgramFilterToDevice();
                                }
                                if (pidPanel.isModified()) {
                                    applyPidFilter();
                                }

                                programFilterPanel.initView();
                                pidPanel.initialize();
                                // Channel units are notified after the reinitialisation, so they
                                // see the new output channel label and data.
                                notifyChannelUnits();

                                // Closed from inside the worker task, so the frame stays open
                                // until the writes have finished.
                                Controller.super.closeFrame(button, callback);
                            }
                        };
                        channelUnitExecutor.execute(task);
                    } else if (selectedValue == JOptionPane.NO_OPTION) {
                        programFilterPanel.initView();
                        pidPanel.initialize();
                        Controller.super.closeFrame(button, callback);
                    } else {
                        Controller.super.closeFrame(button, callback);
                    }
                }
            };

            // Covers a missing port controller, a missing composition and an inactive composition
            // alike.
            if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
                setActive(true);
                handler.resultChosen(JOptionPane.YES_OPTION);
            } else {

                if (button < 0) {
                    JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
                    USW800Frame.getInstance().showOptionSheet(pane, handler);
                } else {
                    handler.resultChosen(button);
                }
            }
        } else {
            super.closeFrame(button, callback);
        }
    }

    /**
     * Without a dialog there is nothing to flush, and true is returned without calling the base
     * save; otherwise pending panel edits are written first by onBeforeSave.
     */
    @Override
    public boolean save(final boolean silent) {
        if (pageSet == null) {
            return true;
        }

        onBeforeSave();
        return super.save(silent);
    }

    /**
     * Returns 0 when lock bit 1 is clear or frontendMode is 1 or 2. Otherwise ValueCalculator
     * derives the rate from the input symbol rate, the modulation byte, the code rate and the
     * spectrum byte plus 4. The code rate is looked up with modulation + 1 and the stored code
     * rate string, so a stored --- may find no rate. updatePollingComponents uses the result as
     * the spinner minimum.
     */
    private double computeDataRate() {
        byte lockState = (Byte) getUnit().getParameter("lockState").getValue();
        byte frontendMode = (Byte) getUnit().getParameter("").getValue();
        double dataRate;

        if (((lockState & 2) == 0) || (frontendMode == 1) || (frontendMode == 2)) {
            dataRate = 0.0;
        } else {
            float symbolRate = (Float) getUnit().getParameter("inputSymbolRate").getValue();
            String codeRateStr = (String) getUnit().getParameter("codeRate").getValue();
            byte modulation = (Byte) getUnit().getParameter("inputModulation").getValue();
            byte spectrum = (Byte) getUnit().getParameter("").getValue();
            DvbCodeRate codeRate = DvbCodeRate.find(modulation + 1, codeRateStr);
            dataRate = ValueCalculator.calculateDataRate(symbolRate, modulation, codeRate, (byte) (spectrum + 4));
        }

        return dataRate;
    }

    /**
     * Delegates to the NitUtility, creating it on first use.
     */
    @Override
    public boolean clearNit() {
        if (tunerHelper == null) {
            tunerHelper = new NitUtility(this, 150000L);
        }

        return tunerHelper.clearNit();
    }

    @Override
    protected boolean releaseResources() {
        return true;
    }

    /**
     * Builds the CI tab and, as a side effect, sets the ciPanel field; bindPmtModes and every
     * other ciPanel use must come after it. The CI panel gets 2 slots, and its boolean flag is
     * true from firmware 0.4.
     */
    private JPanel createSlotPanel() {
        ciPanel = new CIConfigPanelController(this, 2, false, getFirmwareVersion() >= 0.4, "Twin");

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(ciPanel.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        // The empty panel in row 2 takes all extra vertical space, so the CI controls stay at the
        // top.
        panel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    /**
     * Returns a single task that writes the level A PID filter. It is built from the service lists
     * and the absolute frequency, input plus LO, which are the same values the program filter tab
     * uses.
     */
    @Override
    public Collection<ScheduledTask> getPendingReadTasks() {
        short satId = getUnit().getParameter("").getShortValue();
        float inputFreq = (Float) getUnit().getParameter("inputFrequency").getValue();
        int loFreq = (Integer) getUnit().getParameter("loFrequency").getValue();

        PidFilterWriteTask task = new PidFilterWriteTask(this, getUnit().getName(), new RomanLevel[] { RomanLevel.A }, (byte) 0,

        new DataField[] { getUnit().getParameter("serviceList") }, new DataField[] { getUnit().getParameter("serviceInfoList") }, new short[] { satId }, new float[] { inputFreq + loFreq }, getFirmwareVersion() >= 0.3);

        List<ScheduledTask> list = new ArrayList<ScheduledTask>();
        list.add(task);
        return list;
    }

    /**
     * No reload tasks; a new, empty and mutable list is returned on each call.
     */
    @Override
    public Collection<ScheduledTask> getPendingReloadTasks() {
        return new LinkedList<ScheduledTask>();
    }

    /**
     * Derives a selector from 1 to 8 for the current transponder. It starts at 1, adds 1 for
     * horizontal polarisation, and adds 2 when the absolute frequency is at or above the
     * satellite's switch frequency. It adds 4 when diseqc is 0 and the input switch byte is
     * positive, or when diseqc is above 4. Example: horizontal, above the switch frequency, diseqc
     * 0 and input switch 1 give 1+1+2+4 = 8. Unknown polarisation returns 0.
     */
    private byte computeFrontendMode() {
        byte mode = 1;

        short satId = getUnit().getParameter("").getShortValue();
        float freq = (Float) getUnit().getParameter("inputFrequency").getValue() + ((Integer) getUnit().getParameter("loFrequency").getValue()).intValue();
        SatLnbPolarisation pol = SatController.getInstance().getPolarization(satId, freq);
        if (pol == null) {
            mode = 0;
        } else {
            if (SatLnbPolarisation.HORIZONTAL.equals(pol)) {
                ++mode;
            }
            if (freq >= FrequencyPrefs.getInstance().getSwitchFrequency(satId)) {
                mode += 2;
            }

            byte diseqc = (Byte) getUnit().getParameter("diseqc").getValue();
            if (diseqc == 0) {
                if (((Byte) getUnit().getParameter("inputSwitch").getValue()).byteValue() > 0) {
                    mode += 4;
                }
            } else if (diseqc > 4) {
                mode += 4;
            }
        }

        return mode;
    }

    /**
     * Releases the panels, the NitUtility and the dialog after the base detach. Each field is
     * nulled, so a later createFrame builds a fresh set instead of returning early.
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
        tunerHelper = null;
        if (pageSet != null) {
            // The listener is removed before disposal, so no tab change reaches panels that are
            // already gone.
            pageSet.removeTabListener(pageChangeListener);
            pageSet.dispose();
            pageSet = null;
            pageChangeListener = null;
        }
    }

    /**
     * With hfPower 0 nothing is sent, and an already completed future holding true is returned.
     * Otherwise the NIT transfer runs asynchronously and is passed the lockState field.
     */
    @Override
    public Future<Boolean> scheduleSave(final boolean silent) {
        byte hfPower = (Byte) getUnit().getParameter("hfPower").getValue();

        if (hfPower == 0) {
            return new CompletedFuture<Boolean>(true);
        } else {
            if (tunerHelper == null) {
                tunerHelper = new NitUtility(this, 150000L);
            }

            return tunerHelper.transferAsync(silent, getUnit().getParameter("lockState"));
        }
    }

    @Override
    protected byte[] preprocessData(byte[] data) {
        // payload starts at offset 5, its length is taken from byte 3
        byte[] preprocessedData = new byte[(data[3] & 0xff) - 1];
        // Byte 3 counts the bytes after it, including the status byte at offset 4 that is skipped,
        // hence the minus one. Example: byte 3 equal to 6 copies 5 bytes, data[5] to data[9]. A
        // byte 3 of 0 gives a negative length, and the array creation throws
        // NegativeArraySizeException.
        System.arraycopy(data, 5, preprocessedData, 0, preprocessedData.length);
        return preprocessedData;
    }

    @Override
    public byte[] getPollBytes() {
        // A new one-byte array is returned on each call, so callers may change it freely.
        byte[] base = { 1 };
        return base;
    }

    @Override
    public int getPollIndex() {
        return 8;
    }

    /**
     * Example: byte 5 gives DVB_S2_1_4. Negative bytes, which are device values 128 to 255, and
     * bytes from 16 up give ---.
     */
    private String codeRateName(byte code) {
        return code < 0 || code >= CODE_RATES.length ? "---" : CODE_RATES[code].toString();
    }

    /**
     * Only tuner 0 on firmware 0.5 or later has LCN entries; every other case gets an immutable
     * empty list.
     */
    @Override
    public List<LcnEntry> loadEntries(final int tunerNumber) {
        if ((getFirmwareVersion() < 0.5) || (tunerNumber != 0)) {
            return Collections.emptyList();
        } else {
            if (tunerHelper == null) {
                tunerHelper = new NitUtility(this, 150000L);
            }

            return tunerHelper.getCurrentOutputServices(1);
        }
    }

    @Override
    public ProtocolVersion getFirmwareType() {
        // Firmware 0.5 is the boundary between the two payload protocol versions, the same
        // boundary used by the LCN and exporter methods.
        if (getFirmwareVersion() >= 0.5) {
            return ProtocolVersion.VERSION2;
        } else {
            return ProtocolVersion.VERSION1;
        }
    }

    @Override
    public String getInputFrequency(RomanLevel level) {
        // Only level A carries a frequency; other levels get an empty string. The other string
        // getters and the spectrum getters below follow the same level rule.
        if (!RomanLevel.A.equals(level)) {
            return "";
        } else {
            float mhz = (Float) getUnit().getParameter("inputFrequency").getValue();

            return NumberFormatUtils.format(mhz, 1, 2);
        }
    }

    @Override
    public SymbolRate getInputSymbolRate(RomanLevel level) {
        // Unlike the string getters, the typed getters ignore the level. They return null only
        // when the parameter does not exist, and otherwise cast the stored value without a null
        // check.
        DataField data = getUnit().getParameter("inputSymbolRate");
        if (data != null) {
            float input = (Float) data.getValue();
            return new SymbolRate(input, SymbolRate.SymbolRateUnit.MSS);
        } else {
            return null;
        }
    }

    @Override
    public InputType getStatusState(RomanLevel level) {
        return InputType.DVBS;
    }

    @Override
    public Frequency getLoFrequency(RomanLevel level) {
        DataField data = getUnit().getParameter("loFrequency");
        if (data != null) {
            int lo = (Integer) data.getValue();
            return new Frequency(lo, Frequency.FrequencyUnit.MHZ);
        } else {
            return null;
        }
    }

    @Override
    public double getMinimumFirmwareVersion() {
        return 0.6;
    }

    @Override
    public String getRequiredFirmwareVersion() {
        return "";
    }

    @Override
    public ReportExporter getExporter() {
        // Selected on every call, so a firmware version read later switches the exporter without a
        // restart.
        return getFirmwareVersion() < 0.5 ? legacyStatusSource : statusSource;
    }

    /**
     * Returns null at once when determineVersion is false. Otherwise it keeps sending a read
     * command until a response of at least 6 bytes has status byte 4 equal to 0 and bit 1 of byte
     * 5 set. It then reads the version bytes through the NitUtility, passing 1.
     */
    @Override
    public byte[] loadEntryData(final int tunerNumber, final boolean determineVersion) {
        if (!determineVersion) {
            return null;
        } else {
            long active = System.currentTimeMillis();

            do {
                byte[] result = transform(PayloadCodec.Direction.READ, new byte[] { 1, 0, 12, 2, getUnit().getParameter("lockState").getStatus(), 0 }, true);
                // The 10-second limit is checked before the response is inspected, so a matching
                // response that arrives after the limit is still dropped and null returned. There
                // is no pause between reads.
                if (System.currentTimeMillis() - active > 10000) {
                    return null;
                }
                if (result != null) {
                    if ((result.length >= 6) && (result[4] == 0) && ((result[5] & 2) != 0)) {
                        break;
                    }
                }
            } while (true);

            // Created only after the unit reports bit 1, so a timeout never creates the
            // NitUtility.
            if (tunerHelper == null) {
                tunerHelper = new NitUtility(this, 150000L);
            }

            return tunerHelper.readVersionBytes(1);
        }
    }

    @Override
    public int getChannelCount() {
        // 20 and 19 equal the number of node.increment calls handleEvent makes below firmware 0.6
        // and from 0.6. From 0.6 the separate satellite and LO steps become one combined step.
        return getFirmwareVersion() < 0.6 ? 20 : 19;
    }

    @Override
    public String getAdditionalInfo(RomanLevel level) {
        if (!RomanLevel.A.equals(level)) {
            return "";
        } else {
            // The output frequency is shown as a cable channel string through the base formatter;
            // other levels get an empty string.
            return formatCableFrequency("outputFrequency");
        }
    }

    @Override
    public String getOutputFrequency(RomanLevel level) {
        if (!RomanLevel.A.equals(level)) {
            return "";
        } else {
            float mhz = (Float) getUnit().getParameter("outputFrequency").getValue();
            return NumberFormatUtils.format(mhz, 1, 2);
        }
    }

    @Override
    public Frequency getOutputFrequency2(RomanLevel level) {
        DataField data = getUnit().getParameter("outputFrequency");
        if (data != null) {
            float input = (Float) data.getValue();
            return new Frequency(input, Frequency.FrequencyUnit.MHZ);
        } else {
            return null;
        }
    }

    @Override
    public float getSpectrumStart(RomanLevel level) {
        if (!RomanLevel.A.equals(level)) {
            return 0.0F;
        } else {
            // Gives 0 unless level A is active, which means hfPower is 1. Otherwise
            // BandWidthCalculator computes the lower DVB-C band edge from the output frequency and
            // output symbol rate; getSpectrumEnd mirrors this for the upper edge.
            if (!isActive(level)) {
                return 0.0F;
            } else {
                float outputFrequency = (Float) getUnit().getParameter("outputFrequency").getValue();
                float outputSymbolRate = (Float) getUnit().getParameter("outputSymbolRate").getValue();
                return BandWidthCalculator.getDvbCSpectrumStart(MODULATION_STANDARD, outputFrequency, outputSymbolRate);
            }
        }
    }

    @Override
    public float getSpectrumEnd(RomanLevel level) {
        if (!RomanLevel.A.equals(level)) {
            return 0.0F;
        } else {
            if (!isActive(level)) {
                return 0.0F;
            } else {
                float outputFrequency = (Float) getUnit().getParameter("outputFrequency").getValue();
                float outputSymbolRate = (Float) getUnit().getParameter("outputSymbolRate").getValue();
                return BandWidthCalculator.getDvbCSpectrumEnd(MODULATION_STANDARD, outputFrequency, outputSymbolRate);
            }
        }
    }

    @Override
    public SymbolRate getOutputSymbolRate(RomanLevel level) {
        DataField data = getUnit().getParameter("outputSymbolRate");
        if (data != null) {
            float input = (Float) data.getValue();
            return new SymbolRate(input, SymbolRate.SymbolRateUnit.MSS);
        } else {
            return null;
        }
    }

    @Override
    public OutputType getDisplayState(RomanLevel level) {
        return OutputType.DVBC;
    }

    @Override
    public String getProgram(RomanLevel level) {
        if (!RomanLevel.A.equals(level)) {
            return "";
        } else {
            // Looks up the transponder name by satellite id and absolute frequency, input plus LO.
            // An unknown satellite or a missing name gives an empty string instead of null.
            short satId = getUnit().getParameter("").getShortValue();
            Satellite satellite = SatController.getInstance().getSatellite(satId);
            if (satellite == null) {
                return "";
            }
            float inputFreq = (Float) getUnit().getParameter("inputFrequency").getValue();
            int loFreq = (Integer) getUnit().getParameter("loFrequency").getValue();
            String name = SatController.getInstance().getName(satellite.getId(), inputFreq + loFreq);
            return name == null ? "" : name;
        }
    }

    @Override
    protected Collection<PacketBuffer> getReloadStatements() {
        // A single packet buffer with no payload bytes; the save and version statements build the
        // same empty payload with two more PacketBuffer arguments.
        Collection<PacketBuffer> buffers = new ArrayList<PacketBuffer>(1);
        buffers.add(new PacketBuffer(new byte[] { }));
        return buffers;
    }

    @Override
    public UswSatId getSatId(RomanLevel level) {
        DataField data = getUnit().getParameter("");
        if (data != null) {
            // The short is wrapped as its decimal string; for example 192 becomes "192".
            Short input = data.getShortValue();
            return new UswSatId(input.toString());
        } else {
            return null;
        }
    }

    @Override
    protected Collection<PacketBuffer> getSaveDataStatements() {
        Collection<PacketBuffer> buffers = new ArrayList<PacketBuffer>(1);
        buffers.add(new PacketBuffer(new byte[] { }, 0x106, 1000));
        return buffers;
    }

    @Override
    public List<LcnEntry> loadHistory(final int tunerNumber) {
        // Same rule as loadEntries: only tuner 0 from firmware 0.5, otherwise an immutable empty
        // list.
        if ((getFirmwareVersion() < 0.5) || (tunerNumber != 0)) {
            return Collections.emptyList();
        } else {
            if (tunerHelper == null) {
                tunerHelper = new NitUtility(this, 150000L);
            }
            return tunerHelper.getStoredLcnEntries(1);
        }
    }

    @Override
    public double getLcnVersion() {
        // -1 marks firmware without LCN support, matching the empty lists returned by loadEntries
        // and loadHistory below 0.5.
        return (getFirmwareVersion() < 0.5) ? -1 : 1.0;
    }

    @Override
    public String getUnitVersion() {
        return "1.32";
    }

    @Override
    protected PacketBuffer getVersionStatement() {
        return new PacketBuffer(new byte[] { }, 0x106, 1000);
    }

    @Override
    public Frequency getInputFrequency2(RomanLevel level) {
        DataField data = getUnit().getParameter("inputFrequency");
        if (data != null) {
            float input = (Float) data.getValue();
            return new Frequency(input, Frequency.FrequencyUnit.MHZ);
        } else {
            return null;
        }
    }

    /**
     * Called from the GUI description; passing true queues the write on channelUnitExecutor.
     */
    @XMLCallback
    public void handleCatModeCheck() {
        writeCatMode(true);
    }

    /**
     * Stores the checkbox index and enables the operator id field only when the box is checked and
     * the mode byte is 0. It then sends twice the index as the value byte; dispatchResponse halves
     * the read byte, so index 1 goes out as 2 and comes back as 1. silent true queues the write,
     * false runs it on the calling thread, which handleEvent uses to keep its steps in order.
     */
    private void writeCatMode(boolean silent) {
        int check = (Integer) getUnit().findPort("catModeCheck").getControlValue(ValueSource.INDEX);
        getUnit().getParameter("").setValue(Byte.valueOf((byte) check));
        final byte cmd_catmode = (byte) (2 * check);
        byte mode = (Byte) getUnit().getParameter("").getValue();
        getUnit().findPort("catOperatorIDField").setEnabled(check > 0 && mode == 0);

        // Marks the unit active before the write, so the dialog reflects the pending change even
        // while the queued task has not yet run.
        setActive(true);
        DataField data = getUnit().getParameter("");

        // As in every command built here, byte 3 holds the number of bytes that follow it: here 3,
        // for the status byte, a 0 and the value byte.
        final byte[] cmd = { data.getAddress(), 0, 13, 3, data.getStatus(), 0, cmd_catmode };

        Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, cmd, true);
            }
        };
        if (silent) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    @XMLCallback
    public void handleCatOperatorIdField() {
        applyCatOperatorId(true);
    }

    /**
     * Parses the field as hex; for example "1F" gives 31. refreshControls limits the field to two
     * hex digits, so "FF" gives 255, which is stored as byte -1. Text that does not parse, an
     * empty field included, resets the field to 00 and stores 0.
     */
    private void applyCatOperatorId(boolean silent) {
        String data = (String) getUnit().findPort("catOperatorIDField").getControlValue(ValueSource.VALUE);
        int val = 0;
        try {
            val = Integer.parseInt(data, 16);
        } catch (NumberFormatException e3) {
            getUnit().findPort("catOperatorIDField").setControlValue("00", ValueSource.VALUE, false);
        }
        getUnit().getParameter("catOperatorID").setValue(Byte.valueOf((byte) val));

        // Sent through DataField.write instead of a hand-built command; silent is passed on.
        getUnit().getParameter("catOperatorID").write(this, silent);
    }

    @XMLCallback
    public void handleDiseqcEvent() {
        applyDiseqc(true);
    }

    /**
     * Stores the combo index as an Integer and writes it through DataField.write; silent is passed
     * on unchanged.
     */
    private void applyDiseqc(boolean silent) {
        int val = (Integer) getUnit().findPort("diseqcCombo").getControlValue(ValueSource.INDEX);
        getUnit().getParameter("diseqc").setValue(Integer.valueOf(val));
        getUnit().getParameter("diseqc").write(this, silent);
    }

    @XMLCallback
    public void handleInputFrequencyEvent() {
        applyInputFrequency(true);
    }

    /**
     * An entry outside the control's range is replaced by the minimum frequency, so an entry above
     * the maximum also becomes the minimum. The value is multiplied by 1000 before the conversion
     * to four bytes.
     */
    private void applyInputFrequency(boolean silent) {
        float val = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getFrequency();
        if (val < getUnit().getSatelliteControl("inputSatControl").getMinFrequency() || val > getUnit().getSatelliteControl("inputSatControl").getMaxFrequency()) {
            val = (float) getUnit().getSatelliteControl("inputSatControl").getMinFrequency();
        }
        getUnit().getParameter("inputFrequency").setValue(Float.valueOf(val));

        setActive(true);

        // The status and the bytes are taken now, on the calling thread, so a queued write sends
        // the values of this event even if the parameter changes before it runs.
        final byte lockState = getUnit().getParameter("inputFrequency").getStatus();
        final float freq = val;
        final byte[] freqBytes = HexUtils.floatToBytes(freq * 1000, true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] { 1, 0, 13, 6, lockState, 0, freqBytes[0], freqBytes[1], freqBytes[2], freqBytes[3] }, true);
            }
        };
        if (silent) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    @XMLCallback
    public void handleInputSymbolRateEvent() {
        applyInputSymbolRate(true);
    }

    /**
     * Sends the rate times 1000, rounded, as two bytes, low byte first: 27.5 becomes 27500 =
     * 0x6B6C and is sent as 0x6C, then 0x6B. Only 16 bits are sent, so rates above 65.535 wrap
     * around.
     */
    private void applyInputSymbolRate(boolean silent) {
        float value = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getSymbolRate();
        getUnit().getParameter("inputSymbolRate").setValue(Float.valueOf(value));
        setActive(true);
        final byte lockState = getUnit().getParameter("inputSymbolRate").getStatus();
        final int val = (int) Math.round(value * 1000.0);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] { 1, 0, 13, 4, lockState, 0, (byte) (val & 0xFF), (byte) ((val >> 8) & 0xFF) }, true);
            }
        };
        if (silent) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Does nothing below firmware 0.6. From 0.6 it marks the additional parameter block as version
     * 1, takes the LO frequency from the satellite control and writes the block with silent true.
     * dispatchResponse reads this version back for level B.
     */
    @XMLCallback
    public void handleLOFrequencyEvent() {
        if (getFirmwareVersion() >= 0.6) {
            getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
            int value = getUnit().getSatelliteControl("inputSatControl").getGuiControl().resetLoFrequency();
            getUnit().getParameter("loFrequency").setValue(Integer.valueOf(value));

            getUnit().getParameter("writeAdditionalParameters").write(this, true);
        }
    }

    @XMLCallback
    public void handleOutputFrequencyEvent() {
        applyOutputFrequency(true);
    }

    /**
     * The same four-byte frequency write as for the input, except that the status is read inside
     * the task, when it runs, not at the time of the event.
     */
    private void applyOutputFrequency(boolean silent) {
        final float val = (Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE);
        getUnit().getParameter("outputFrequency").setValue(new Float(val));
        setActive(true);

        final byte[] freq = HexUtils.floatToBytes(val * 1000, true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] { 1, 0, 13, 6, getUnit().getParameter("outputFrequency").getStatus(), 0, freq[0], freq[1], freq[2], freq[3] }, true);
            }
        };
        if (silent) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    @XMLCallback
    public void handleOutputSymbolRateEvent() {
        applyOutputSymbolRate(true);
    }

    /**
     * The rate times 1000 goes through floatToBytes and only the first two of its four bytes are
     * sent, unlike the rounded 16-bit integer sent for the input symbol rate.
     */
    private void applyOutputSymbolRate(boolean silent) {
        final float val = (Float) getUnit().findPort("outputSymbolRateSpinner").getControlValue(ValueSource.VALUE);
        getUnit().getParameter("outputSymbolRate").setValue(new Float(val));
        setActive(true);

        final byte[] rate = HexUtils.floatToBytes(val * 1000, true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[] { 1, 0, 13, 4, getUnit().getParameter("outputSymbolRate").getStatus(), 0, rate[0], rate[1] }, true);
            }
        };
        if (silent) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }

    }

    @Override
    protected void onDataReceived(byte[] buffer) {
        // Each decoded poll refreshes the controls on the Swing thread with silent false, which
        // lets the unlocked path in updatePollingComponents empty the lists.
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                updatePollingComponents(false);
            }
        });
    }

    @XMLCallback
    public void handleProgramFilterCombo() {
        applyProgramFilter(true);
    }

    /**
     * Sends the combo index as the value byte without changing it, unlike
     * applyProgramFilterToDevice, which derives the flag from the selection and triples it.
     */
    private void applyProgramFilter(boolean silent) {
        final int index = (Integer) getUnit().findPort("prgFilterCombo").getControlValue(ValueSource.INDEX);
        getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf((byte) index));

        setActive(true);

        DataField data = getUnit().getParameter("prgFilterOnOff");
        final byte[] cmd = { data.getAddress(), 0, 13, 3, data.getStatus(), 0, (byte) index };

        Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(PayloadCodec.Direction.WRITE, cmd, true);
            }
        };
        if (silent) {
            channelUnitExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Stores the selected satellite code. From firmware 0.6 it also runs handleLOFrequencyEvent,
     * which writes the additional parameter block; below 0.6 nothing is sent.
     */
    @XMLCallback
    public void handleSatEvent() {
        short val = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getSatelliteCode();
        double ratio = getFirmwareVersion();

        getUnit().getParameter("").setValue(Short.valueOf(val));

        if (ratio >= 0.6) {
            handleLOFrequencyEvent();
        }
    }

    /**
     * Applies a new transponder. The lock state is cleared so the display shows unlocked until the
     * next poll, then the input frequency and symbol rate are written, both queued. frontendMode
     * is set to the tuner number minus one and written only when it changed.
     */
    @XMLCallback
    public void handleTransponderEvent() {
        // reset lock state
        getUnit().getParameter("lockState").setValue(Byte.valueOf((byte) 0));
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                updatePollingComponents(false);
            }
        });

        getUnit().getSatelliteControl("inputSatControl").getGuiControl().getChannelName();

        // update frequency
        handleInputFrequencyEvent();

        // update symbol rate
        handleInputSymbolRateEvent();

        // update frontend mode
        short sat = getUnit().getParameter("").getShortValue();
        float freq = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getTransponderLevel();
        // getTunerNumber counts from 1 here, so tuner 2 is stored as 1.
        byte type = (byte) (SatController.getInstance().getTunerNumber(sat, freq) - 1);

        if (((Byte) getUnit().getParameter("frontendMode").getValue()).byteValue() != type) {
            getUnit().getParameter("frontendMode").setValue(Byte.valueOf(type));
            getUnit().getParameter("frontendMode").writeAsync(this);
        }

        byte diseqc = (Byte) getUnit().getParameter("diseqc").getValue();
        // The DiSEqC value is updated automatically only when it is already non-zero and the
        // preference allows it. A result of 0, for unknown polarisation, or of the current value
        // leaves the combo unchanged.
        if (diseqc != 0 && FrequencyPrefs.getInstance().isDiseqcChangeableAuto()) {
            byte newDiseqc = computeFrontendMode();
            if (newDiseqc != 0 && diseqc != newDiseqc) {
                getUnit().findPort("diseqcCombo").setControlValue(Byte.valueOf(newDiseqc), ValueSource.INDEX, true);
            }
        }
    }

    @XMLCallback
    public void handleZfFrequencyEvent() {
        getUnit().getSatelliteControl("inputSatControl").getGuiControl().getFrequency();
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    /**
     * Called when the PID tab is left. With no active composition the edits are written on the
     * calling thread without asking. Online, YES writes them on channelUnitExecutor and reloads
     * the panel afterwards, and NO reloads the panel, which drops the edits. An unmodified panel
     * is simply reloaded.
     */
    private void confirmPidReset() {
        pidPanel.stopEditing();
        if (pidPanel.isModified()) {
            String[] options;
            options = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };

            SheetCallback handler = new SheetCallback() {
                @Override
                public void resultChosen(int selectedValue) {
                    if (selectedValue == JOptionPane.YES_OPTION) {
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                applyPidFilter();
                                pidPanel.initialize();
                            }
                        };
                        channelUnitExecutor.execute(task);
                    } else {
                        pidPanel.initialize();
                    }
                }
            };

            if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
                handler.resultChosen(JOptionPane.YES_OPTION);
            } else {
                JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, handler);
            }
        } else {
            pidPanel.initialize();
        }
    }

    /**
     * Called when the program filter tab is left. With no active composition the edits are applied
     * on the calling thread and the unit is marked active. Online, YES applies them on the
     * executor and notifies channel units before reinitialising the view, and NO only
     * reinitialises it, which drops the edits.
     */
    private void confirmProgramFilterReset() {
        programFilterPanel.stopTableEditing();
        if (programFilterPanel.isModified()) {
            if ((getPortController() == null) || (getPortController().getCurrentComposition() == null) || !getPortController().getCurrentComposition().isActive()) {
                applyProgramFilterToDevice();
                programFilterPanel.initView();
                setActive(true);
            } else {
                String[] options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
                SheetCallback handler = new SheetCallback() {
                    @Override
                    public void resultChosen(int selectedValue) {
                        if (selectedValue == JOptionPane.YES_OPTION) {
                            Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    applyProgramFilterToDevice();

                                    // send notification
                                    notifyChannelUnits();

                                    programFilterPanel.initView();
                                }
                            };
                            channelUnitExecutor.execute(task);
                        } else {
                            programFilterPanel.initView();
                        }
                    }
                };
                JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, handler);
            }
        } else {
            // there are no modifications, init program filter panel
            programFilterPanel.initView();
        }
    }

    /**
     * Binds the DataFields for slots 0 and 1 to the CI panel's combo groups. TS routing and module
     * type are bound only from firmware 0.4, the same limit createSlotPanel passes to the CI
     * panel.
     */
    private void bindPmtModes() {
        ciPanel.setParams(ComboBoxGroup.PmtManagementMode, new DataField[] { getUnit().getParameter("listManagementMode0"), getUnit().getParameter("listManagementMode1") });
        ciPanel.setParams(ComboBoxGroup.PmtChangeMode, new DataField[] { getUnit().getParameter("capmtUpdateMode0"), getUnit().getParameter("capmtUpdateMode1") });
        if (getFirmwareVersion() >= 0.4) {
            ciPanel.setParams(ComboBoxGroup.TsRoutingMode, new DataField[] { getUnit().getParameter("tsRoutingMode0"), getUnit().getParameter("tsRoutingMode1") });
            ciPanel.setParams(ComboBoxGroup.ModuleType, new DataField[] { getUnit().getParameter("moduleType0"), getUnit().getParameter("moduleType1") });
        }
    }

    /**
     * After the base refresh, rebuilds the whole GUI from the parameters on the Swing thread.
     * Modified program filter and PID panels are committed or snapshotted rather than reset. If
     * the filter or PID tab is showing, the dialog switches to the tab whose index equals
     * RomanLevel.A's code.
     */
    @Override
    public void refreshView() {
        super.refreshView();

        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                refreshControls();
                resetSlotStates();
                updatePollingComponents(true);
                // Reloads the CI combos from their bound DataFields; bindPmtModes must already
                // have run, which createFrame ensures.
                ciPanel.reloadSilently();

                if (programFilterPanel.isModified()) {
                    programFilterPanel.commitEntries();
                }

                if (pidPanel.isModified()) {
                    pidPanel.saveSnapshot();
                }

                if (pageSet.getChannelIndex() == programFilterPageIndex || pageSet.getChannelIndex() == pidPageIndex) {
                    pageSet.setChannelIndex(RomanLevel.A.getCode());
                }
            }
        });
    }

    /**
     * Copies the stored parameters into the satellite controls, the DiSEqC combo, the operator id
     * field and the tab enables. It runs inside the Swing task of refreshView.
     */
    private void refreshControls() {
        // attach transponder name to preselection
        short satId = getUnit().getParameter("").getShortValue();
        Satellite satellite = SatController.getInstance().getSatellite(satId);
        if (satellite == null) {
            // -1 clears the satellite selection when the stored id is not a known satellite.
            getUnit().findPort("inputSatControlSat").setControlValue(Integer.valueOf(-1), ValueSource.INDEX, false);
        } else {
            getUnit().findPort("inputSatControlSat").setControlValue(satellite, ValueSource.VALUE, false);
        }
        String title = channelUnitBundle.getString("Module.transponder");
        getUnit().getSatelliteControl("inputSatControl").getGuiControl().getWidgets().getProgramBox().setTitle(title);

        // focus input switch / diseqc
        byte diseqc = (Byte) getUnit().getParameter("diseqc").getValue();
        getUnit().findPort("diseqcCombo").setControlValue(Byte.valueOf(diseqc), ValueSource.INDEX, false);

        // focus LO frequency
        int loFrequency = (Integer) getUnit().getParameter("loFrequency").getValue();
        getUnit().findPort("inputSatControlLOFreq").setControlValue(Integer.valueOf(loFrequency), ValueSource.VALUE, false);

        // focus input frequency
        float zfFrequency = (Float) getUnit().getParameter("inputFrequency").getValue();
        if (satellite != null) {
            float total = loFrequency + zfFrequency;
            String transponderName = SatController.getInstance().getName(satellite.getId(), total);
            if (transponderName != null) {
                // The transponder text is the absolute frequency followed by the name in
                // parentheses; when no name is found the field keeps its previous text.
                getUnit().findPort("inputSatControlTransponder").setControlValue(total + " " + "" + " (" + transponderName + ")", ValueSource.VALUE, false);
            }
        }
        getUnit().findPort("inputSatControlZFFreq").setControlValue(Float.valueOf(zfFrequency), ValueSource.VALUE, false);

        getUnit().getSatelliteControl("inputSatControl").getGuiControl().resetLoFrequency();

        // focus input sym rate
        float inputSymbolRate = (Float) getUnit().getParameter("inputSymbolRate").getValue();
        getUnit().findPort("inputSatControlSymbolRate").setControlValue(Float.valueOf(inputSymbolRate), ValueSource.VALUE, false);

        // CAT operator id
        String operatorID = HexUtils.formatHex(((Byte) getUnit().getParameter("catOperatorID").getValue()).byteValue(), 2, false).toUpperCase(Locale.ENGLISH);
        LabeledTextField comp = (LabeledTextField) getUnit().findPort("catOperatorIDField").getControl();
        // Restricts the field to two hex digits, which limits what applyCatOperatorId can parse to
        // 0 through 255.
        comp.setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF", 2));
        getUnit().findPort("catOperatorIDField").setControlValue(operatorID, ValueSource.VALUE, false);

        // data utilization field visible?
        getUnit().findPort("dataRateUtilizationField").setEnabled(getFirmwareVersion() >= 0.4);

        updateAfterQAMModeChange();

        // Read only once, before updatePollingComponents raises the spinner minimum, so the
        // original lower bound is kept for later polls.
        if (minSymbolRate == 0) {
            RangeSpinnerPanel spinner = (RangeSpinnerPanel) getUnit().findPort("outputSymbolRateSpinner").getControl();
            minSymbolRate = spinner.getMinimum();
        }
        final byte ciSlots = (Byte) getUnit().getParameter("numCISlots").getValue();
        final byte qamMode = (Byte) getUnit().getParameter("").getValue();
        programFilterPanel.setCiSlotCount(ciSlots);
        // The filter and PID tabs need mode byte 0. The CI tab also needs an active composition
        // and at least one CI slot.
        pageSet.setTabEnabled(programFilterPageIndex, qamMode == 0);
        pageSet.setTabEnabled(pidPageIndex, qamMode == 0);
        pidPanel.setEnabled(getPortController().getCurrentComposition().isActive());
        ciPanel.setSlotCount(ciSlots);
        pageSet.setTabEnabled(ciPageIndex, getPortController().getCurrentComposition().isActive() && ciSlots > 0 && qamMode == 0);
    }

    /**
     * Builds the dialog only once; later calls return while pageSet is set. The build runs on the
     * Swing thread, so pageSet can still be null right after this returns. Tabs are added as
     * program filter, PID, then CI. The listener is attached last, so adding the tabs triggers no
     * page change handling.
     */
    @Override
    public void createFrame() {
        if (pageSet != null) {
            // frame has already been set
            return;
        }
        // The firmware version is read on the calling thread and decides the PID panel flag, which
        // is true from 0.3.
        final double ratio = getFirmwareVersion();

        // set up the gui
        SwingDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                initializeOnce();
                pageSet = new PageSet(getUnit());
                setFrame(pageSet);

                programFilterPanel = new ProgramFilterController(Controller.this, getUnit().getName(), true, false, getFirmwareVersion() >= 0.4);
                programFilterPanel.setTwinTooltips(false);
                // Starts with no CI slots; refreshControls sets the real count from numCISlots.
                programFilterPanel.setCiSlotCount(0);
                programFilterPanel.setMaxOverall(20);
                programFilterPageIndex = pageSet.addTab(channelUnitBundle.getString("programfilter.title"), programFilterPanel.getPanel());

                pidPanel = new PidListController(Controller.this, 2, false, ratio >= 0.3);
                pidPageIndex = pageSet.addTab(channelUnitBundle.getString("pid.title"), pidPanel.getPanel());

                ciPageIndex = pageSet.addTab("", createSlotPanel());

                bindPmtModes();

                pageChangeListener = new PageChangeHandler();
                pageSet.addTabListener(pageChangeListener);

            }
        });
    }

    @Override
    public boolean isDirty() {
        // Before createFrame has built the panels, only the base flag counts.
        if (programFilterPanel == null || pidPanel == null) {
            return super.isDirty();
        } else {
            return super.isDirty() || programFilterPanel.isModified() || pidPanel.isModified();
        }
    }

    @Override
    public boolean isActive(RomanLevel level) {
        // Level A is active only when hfPower is exactly 1; other levels never are.
        if (!RomanLevel.A.equals(level)) {
            return false;
        } else {
            return ((Byte) getUnit().getParameter("hfPower").getValue()).byteValue() == 0X01;
        }
    }

    @Override
    public boolean isSignalPresent(RomanLevel level) {
        if (!RomanLevel.A.equals(level)) {
            // A signal is present when bit 1 of lockState is set, the same bit updateLockState
            // shows as locked.
            return false;
        } else {
            return (((Byte) getUnit().getParameter("lockState").getValue()).byteValue() & 2) != 0;
        }
    }

    /**
     * On the CI or program filter tab, both slot states are read first; a reply is used only when
     * it is longer than 5 bytes with status byte 4 equal to 0, and byte 5 then becomes the state.
     * On the CI tab the main read is skipped: a GUI update is queued, data interchange stays
     * enabled, and null is returned. Otherwise the level A set is read, and data interchange is
     * enabled only if a response came back.
     */
    @Override
    protected byte[] readPollingData() {
        if (pageSet != null && (pageSet.getChannelIndex() == ciPageIndex || pageSet.getChannelIndex() == programFilterPageIndex)) {
            // read slot states
            for (int i = 0; i < 2; i++) {
                byte lowCode = getUnit().getParameter("slotState" + i).getAddress();
                byte highCode = getUnit().getParameter("slotState" + i).getStatus();
                final byte[] cmd = { lowCode, 0, 12, 3, highCode, 0, (byte) i };
                final byte[] data = transform(PayloadCodec.Direction.READ, cmd, false);
                if ((data != null) && (data.length > 5) && (data[4] == 0)) {
                    getUnit().getParameter("slotState" + i).setValue(Byte.valueOf(data[5]));
                }
            }

            if (pageSet.getChannelIndex() == ciPageIndex) {
                // redraw CI module data
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        updatePollingComponents(false);
                    }
                });

                setDataInterchangeEnabled(true);
                return null;
            }
        }

        ParameterSet set = getUnit().getSetFor(RomanLevel.A);
        byte[] readCmd = new byte[] { set.getFirstByte(), 0, 12, 2, set.getSecondByte(), 0 };

        byte[] data = transform(PayloadCodec.Direction.READ, readCmd, false);
        setDataInterchangeEnabled(data != null);

        return data;
    }

    /**
     * State 4 is also what updateCISlot shows for slots beyond numCISlots. The empty module names
     * make updateCISlot request each name again once a slot reaches state 2 or 3.
     */
    private void resetSlotStates() {
        getUnit().getParameter("slotState0").setValue(Byte.valueOf((byte) 4));
        getUnit().getParameter("slotState1").setValue(Byte.valueOf((byte) 4));
        getUnit().getParameter("moduleName0").setValue("");
        getUnit().getParameter("moduleName1").setValue("");
    }

    @Override
    public byte[] getSnapshot() {
        // No snapshot data; a new empty array is returned.
        return new byte[] {};
    }

    /**
     * Writes pending program filter and PID edits on the calling thread; save runs this before the
     * base save.
     */
    @Override
    public void onBeforeSave() {
        programFilterPanel.stopTableEditing();
        pidPanel.stopEditing();

        if (programFilterPanel.isModified()) {
            applyProgramFilterToDevice();
        }

        if (pidPanel.isModified()) {
            applyPidFilter();
        }
    }

    private void applyPidFilter() {
        pidPanel.stopEditing();

        byte filterState = (Byte) getUnit().getParameter("prgFilterOnOff").getValue();

        // Three times the filter flag: 0 stays 0 and 1 becomes 3, the same value
        // applyProgramFilterToDevice passes.
        byte retVal = (byte) (filterState + 2 * filterState);

        if (pidPanel.isModified()) {
            pidPanel.saveSnapshotAll(retVal, getUnit().getName(), getFirmwareVersion() >= 0.3, new DataField[] { getUnit().getParameter("pidList") });
        }
    }

    /**
     * Applies the selected program filter values to the service list variable
     * 
     * @return true if sending the service list to module was successful,
     *         otherwise false
     */
    private boolean applyProgramFilterToDevice() {
        // The flag is set from whether any entry is selected and then passed tripled, 0 or 3. The
        // lockState field and the slot array {2} are passed along unchanged.
        if (programFilterPanel.isAnySelected()) {
            getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf((byte) 01));
        } else {
            getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf((byte) 0));
        }

        byte filterState = (Byte) getUnit().getParameter("prgFilterOnOff").getValue();

        return programFilterPanel.applySelection((byte) (filterState + 2 * filterState), getUnit().getParameter("lockState"), new int[] { 2 }, new DataField[] { getUnit().getParameter("serviceList") },

        new DataField[] { getUnit().getParameter("serviceInfoList") }, getFirmwareVersion() >= 0.3);
    }

    /**
     * Decodes a polled response by level. Level A needs at least 38 bytes. Several fields are
     * reset before the base parsing so that a field the base does not fill cannot keep an old
     * value; the base then fills the generic fields, and the special ones are decoded here at
     * their set positions. Level B is parsed only from firmware 0.6 but returns true in every
     * case, and other levels return false.
     */
    @Override
    protected boolean dispatchResponse(final byte[] data, RomanLevel level) {
        final double ratio = getFirmwareVersion();

        if (level.equals(RomanLevel.A)) {
            final int EXPECTED_LENGTH = 38;

            if ((data != null) && (data.length >= EXPECTED_LENGTH)) {
                getUnit().getParameter("codeRate").setValue("---");
                getUnit().getParameter("lockState").setValue(Integer.valueOf(0));
                getUnit().getParameter("frontendMode").setValue(Integer.valueOf(0));
                getUnit().getParameter("inputModulation").setValue(Integer.valueOf(0));
                getUnit().getParameter("").setValue(Float.valueOf(0.0f));

                super.dispatchResponse(data, level);

                BunchParameterSet set = getUnit().findSet(RomanLevel.A);

                // read symbol rate
                int pos = set.getElement("inputSymbolRate").getPosition();
                // The two bytes at pos and pos+1 are passed high byte first after two zero bytes,
                // and the result is divided by 1000. The output symbol rate uses the same layout;
                // the signal value below divides by 10.
                float symRate = (int) HexUtils.bytesToFloat(new byte[] { 0, 0, data[pos + 1], data[pos] }) / 1000.0F;
                getUnit().getParameter("inputSymbolRate").setValue(new Float(symRate));

                // signal level
                pos = set.getElement("").getPosition();
                float phSign = (int) HexUtils.bytesToFloat(new byte[] { 0, 0, data[pos + 1], data[pos] }) / 10.0F;
                getUnit().getParameter("").setValue(new Float(phSign));

                // read coderate
                pos = set.getElement("codeRate").getPosition();
                byte codeRate = data[pos];
                getUnit().getParameter("codeRate").setValue(codeRateName(codeRate));

                // The lock state is built from the four bytes at offset 22, low byte first, but
                // the cast to byte keeps only data[22]. For example, data[22] = 0x06 gives
                // lockState 6, with bits 1 and 2 set: locked, and NIT insert mode shown.
                int offset = 22;
                final int lockStatePattern = ((data[offset + 3] << 24) & 0xFF000000) | ((data[offset + 2] << 16) & 0x00FF0000) | ((data[offset + 1] << 8) & 0x0000FF00)
                        | (data[offset] & 0x000000FF);
                getUnit().getParameter("lockState").setValue(Byte.valueOf((byte) lockStatePattern));
                // read output sym rate
                pos = set.getElement("outputSymbolRate").getPosition();
                float outputSymRate = (int) HexUtils.bytesToFloat(new byte[] { 0, 0, data[pos + 1], data[pos] }) / 1000.0F;
                getUnit().getParameter("outputSymbolRate").setValue(new Float(outputSymRate));
                // read output freq
                pos = set.getElement("outputFrequency").getPosition();
                // The output frequency takes four bytes, passed in reverse order, divided by 1000.
                float outFreq = (int) HexUtils.bytesToFloat(new byte[] { data[(pos + 3)], data[(pos + 2)], data[(pos + 1)], data[pos] }) / 1000.0F;
                getUnit().getParameter("outputFrequency").setValue(new Float(outFreq));
                // read prog filter state
                byte prgFilter = data[set.getElement("prgFilterOnOff").getPosition()];
                // Any non-zero byte is stored as 1, so it matches the two-entry program filter
                // combo index.
                getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf(prgFilter == 0 ? (byte) 0 : 1));
                // read cat mode all/single pid
                byte catData = (byte) (data[set.getElement("").getPosition()] / 2);
                getUnit().getParameter("").setValue(Byte.valueOf(catData));
                // read all available PIDs and services
                if (getFirmwareVersion() >= 0.3) {
                    PidUtil.getAndStoreAllPidsV2(this, 2, getUnit().getParameter("pidList"));
                    ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getUnit().getParameter("serviceList"));
                }
                return true;
            } else {
                String reason = data == null ? "<null>" : String.valueOf(data.length);
                LOG.warn("Controller.setAllParameters(...): " + "Unable to extract all parameters, because the data array is too short (is: " + reason + " / min: " + EXPECTED_LENGTH + ")!");
                return false;
            }
        } else if (level.equals(RomanLevel.B)) {
            if (ratio >= 0.6) {
                super.dispatchResponse(data, level);

                // When the additional parameter block is version 1, the LO frequency is taken from
                // tmpLoFrequency.
                if (getUnit().getParameter("additionalParamsVersion").getShortValue().shortValue() == 1) {
                    getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
                    getUnit().getParameter("loFrequency").setIntegerValue(getUnit().getParameter("tmpLoFrequency").getIntegerValue());
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean applySettings(final boolean silent, boolean reset) {
        // Delegates the final transfer to the NitUtility, creating it first if needed, with the
        // lockState field; setNetworkId, setNetworkName and isTableReady follow the same pattern.
        if (tunerHelper == null) {
            tunerHelper = new NitUtility(this, 150000L);
        }

        return tunerHelper.completeTransfer(silent, reset, getUnit().getParameter("lockState"));
    }

    @Override
    public boolean setNetworkId(NetworkId networkId) {
        if (tunerHelper == null) {
            tunerHelper = new NitUtility(this, 150000L);
        }

        return tunerHelper.setLcnNumber(networkId.getId().intValue());
    }

    @Override
    public boolean setNetworkName(HostName hostName) {
        if (tunerHelper == null) {
            tunerHelper = new NitUtility(this, 150000L);
        }

        return tunerHelper.setNetworkName(hostName.getHostName());
    }

    @Override
    public boolean isTableReady() {
        if (tunerHelper == null) {
            tunerHelper = new NitUtility(this, 150000L);
        }

        return tunerHelper.isAvailable();
    }

    @Override
    public void notifyChannelUnits() {
        // The outputChannel label is updated from the output frequency before the base
        // notification, so notified units see the current channel.
        float outputFrequency = (Float) getUnit().getParameter("outputFrequency").getValue();
        getUnit().getParameter("outputChannel").setValue(ChannelPlan.getLabelMhz(MODULATION_STANDARD, outputFrequency));

        super.notifyChannelUnits();
    }

    @Override
    public boolean writeCommand(final byte[] buffer) {
        // true when transform returned any response; null counts as failure.
        return transform(PayloadCodec.Direction.WRITE, buffer, true) != null;
    }

    /**
     * A second decode path: each element of set A extracts itself from data, and then the special
     * fields are overwritten. Nothing changes when no set exists. The lock state here comes from
     * offset 4, not 22, and again only its low byte is kept.
     */
    @Override
    public void dispatchToHandlers(byte[] data) {
        BunchParameterSet set = getUnit().getSetFor(RomanLevel.A);
        if (set == null) {
            return;
        }

        for (BunchParameter element : set.getElements()) {
            element.extract(this, data);
        }

        int pos = set.getElement("").getPosition();
        float snrr = (int) HexUtils.bytesToFloat(new byte[] { 0, 0, data[pos + 1], data[pos] }) / 10.0F;
        getUnit().getParameter("").setValue(new Float(snrr));

        // read coderate
        byte codeRate = data[set.getElement("codeRate").getPosition()];
        getUnit().getParameter("codeRate").setValue(codeRateName(codeRate));

        // read lock state
        byte index = 4;
        final int lockStatePattern = ((data[index + 3] << 24) & 0xFF000000) | ((data[index + 2] << 16) & 0x00FF0000) | ((data[index + 1] << 8) & 0x0000FF00)
                | (data[index] & 0x000000FF);
        getUnit().getParameter("lockState").setValue(Byte.valueOf((byte) lockStatePattern));
        // read prog filter state
        byte prgFilter = data[set.getElement("prgFilterOnOff").getPosition()];
        getUnit().getParameter("prgFilterOnOff").setValue(Byte.valueOf(prgFilter == 0 ? (byte) 0 : 1));
        // read cat mode all/single pid
        byte catData = (byte) (data[set.getElement("").getPosition()] / 2);
        getUnit().getParameter("").setValue(Byte.valueOf(catData));
    }

    /**
     * Enables controls according to the mode byte. 0 enables everything, enables the CI tab when
     * the composition is active and slots exist, and refreshes the lock state. 1 disables the
     * input side, the filter tabs and the CAT controls but keeps QAM step, spectrum and output
     * symbol rate. 2 disables those as well. Any other value only logs an error and leaves every
     * enable unchanged.
     */
    @XMLCallback
    public void updateAfterQAMModeChange() {
        byte qamMode = (Byte) getUnit().getParameter("").getValue();
        byte frontendMode = (Byte) getUnit().getParameter("").getValue();

        final byte ciSlots = (Byte) getUnit().getParameter("numCISlots").getValue();

        switch (qamMode) {
            case 0: {
                getUnit().findPort("inputSwitchCombo").setEnabled(true);
                getUnit().findPort("inputSatControlSat").setEnabled(true);
                getUnit().findPort("inputSatControlTransponder").setEnabled(true);
                getUnit().findPort("diseqcCombo").setEnabled(true);

                getUnit().findPort("inputSatControlSymbolRate").setEnabled(true);
                getUnit().findPort("codeRateField").setEnabled(true);
                getUnit().findPort("inputSatControlLOFreq").setEnabled(true);
                getUnit().findPort("inputSatControlFreq").setEnabled(true);
                getUnit().findPort("inputSatControlZFFreq").setEnabled(true);

                getUnit().findPort("lockStateField").setEnabled(true);
                getUnit().findPort("frontendModeField").setEnabled(true);
                getUnit().findPort("snrField").setEnabled(true);
                updateProgramFilterCombo(false);

                getUnit().findPort("versionWatchCombo").setEnabled(true);
                getUnit().findPort("nitInsertModeField").setEnabled(true);

                getUnit().findPort("catModeCheck").setEnabled(true);
                // In mode 0 the operator id field follows frontendMode being above 0, not the CAT
                // checkbox.
                getUnit().findPort("catOperatorIDField").setEnabled(frontendMode > 0);

                getUnit().findPort("qamStepCombo").setEnabled(true);
                getUnit().findPort("qamSpectrumCombo").setEnabled(true);
                getUnit().findPort("outputSymbolRateSpinner").setEnabled(true);
                pageSet.setTabEnabled(programFilterPageIndex, true);
                pageSet.setTabEnabled(pidPageIndex, true);
                pageSet.setTabEnabled(ciPageIndex, getPortController().getCurrentComposition().isActive() && ciSlots > 0);

                // data rate
                if (getFirmwareVersion() >= 0.4) {
                    getUnit().findPort("dataRateUtilizationField").setEnabled(true);
                }

                updateLockState();
                break;
            }
            case 1: {
                getUnit().findPort("inputSwitchCombo").setEnabled(false);
                getUnit().findPort("inputSatControlSat").setEnabled(false);
                getUnit().findPort("inputSatControlTransponder").setEnabled(false);
                getUnit().findPort("diseqcCombo").setEnabled(false);

                getUnit().findPort("inputSatControlSymbolRate").setEnabled(false);
                getUnit().findPort("codeRateField").setEnabled(false);
                getUnit().findPort("inputSatControlLOFreq").setEnabled(false);
                getUnit().findPort("inputSatControlFreq").setEnabled(false);
                getUnit().findPort("inputSatControlZFFreq").setEnabled(false);

                getUnit().findPort("lockStateField").setEnabled(false);
                getUnit().findPort("frontendModeField").setEnabled(false);
                getUnit().findPort("snrField").setEnabled(false);
                updateProgramFilterCombo(true);

                getUnit().findPort("versionWatchCombo").setEnabled(false);
                getUnit().findPort("nitInsertModeField").setEnabled(false);

                getUnit().findPort("catModeCheck").setEnabled(false);
                getUnit().findPort("catOperatorIDField").setEnabled(false);

                getUnit().findPort("qamStepCombo").setEnabled(true);
                getUnit().findPort("qamSpectrumCombo").setEnabled(true);
                getUnit().findPort("outputSymbolRateSpinner").setEnabled(true);
                pageSet.setTabEnabled(programFilterPageIndex, false);
                pageSet.setTabEnabled(pidPageIndex, false);
                pageSet.setTabEnabled(ciPageIndex, false);

                if (getFirmwareVersion() >= 0.4) {
                    getUnit().findPort("dataRateUtilizationField").setEnabled(false);
                }
                break;
            }
            case 0x02: {
                getUnit().findPort("inputSwitchCombo").setEnabled(false);
                getUnit().findPort("inputSatControlSat").setEnabled(false);
                getUnit().findPort("inputSatControlTransponder").setEnabled(false);
                getUnit().findPort("diseqcCombo").setEnabled(false);

                getUnit().findPort("inputSatControlSymbolRate").setEnabled(false);
                getUnit().findPort("codeRateField").setEnabled(false);
                getUnit().findPort("inputSatControlLOFreq").setEnabled(false);
                getUnit().findPort("inputSatControlFreq").setEnabled(false);
                getUnit().findPort("inputSatControlZFFreq").setEnabled(false);

                getUnit().findPort("lockStateField").setEnabled(false);
                getUnit().findPort("frontendModeField").setEnabled(false);
                getUnit().findPort("snrField").setEnabled(false);
                updateProgramFilterCombo(true);

                getUnit().findPort("versionWatchCombo").setEnabled(false);
                getUnit().findPort("nitInsertModeField").setEnabled(false);

                getUnit().findPort("catModeCheck").setEnabled(false);
                getUnit().findPort("catOperatorIDField").setEnabled(false);

                getUnit().findPort("qamStepCombo").setEnabled(false);
                getUnit().findPort("qamSpectrumCombo").setEnabled(false);
                getUnit().findPort("outputSymbolRateSpinner").setEnabled(false);
                pageSet.setTabEnabled(programFilterPageIndex, false);
                pageSet.setTabEnabled(pidPageIndex, false);
                pageSet.setTabEnabled(ciPageIndex, false);

                if (getFirmwareVersion() >= 0.4) {
                    getUnit().findPort("dataRateUtilizationField").setEnabled(false);
                }
                break;
            }
            default: {
                LOG.error("Controller.updateAfterQAMModeChange(): Unknown QAM mode: " + qamMode);
                break;
            }
        }
    }

    /**
     * With no active composition the stored lock state is forced to 0, so both the display and
     * later bit checks show unlocked. Bit 1 shows locked in blue; otherwise bit 0 shows read and
     * no bit shows unlocked, both in red. Example: 1 gives read in red, 3 gives locked in blue.
     */
    private void updateLockState() {
        byte lockState = (Byte) getUnit().getParameter("lockState").getValue();
        if (!getPortController().getCurrentComposition().isActive()) {
            lockState = 0;
            getUnit().getParameter("lockState").setValue(Byte.valueOf((byte) 0));
        }

        String text;
        if ((lockState & 2) != 0) {
            text = channelUnitBundle.getString("Module.locked");
        } else if ((lockState & 1) != 0) {
            text = channelUnitBundle.getString("Module.read");
        } else {
            text = channelUnitBundle.getString("Module.unlocked");
        }
        Color color = (lockState & 2) == 0 ? Color.RED : Color.BLUE;

        getUnit().findPort("lockStateField").setControlValue(text, ValueSource.VALUE, false);
        LabeledTextField comp = (LabeledTextField) getUnit().findPort("lockStateField").getControl();
        comp.setTextForeground(color);
    }

    /**
     * Refreshes all polled fields from the parameters. silent is true from refreshView and false
     * from polling and transponder changes; only the non-silent path empties the lists when lock
     * is lost.
     */
    private void updatePollingComponents(final boolean silent) {
        if (pageSet == null) {
            // do not update gui elements here, since this is called even if no
            // gui is visible
            return;
        }

        // focus lock state
        updateLockState();
        byte lockState = (Byte) getUnit().getParameter("lockState").getValue();

        // focus signal level
        String value = ValueFormatter.format(getUnit().getParameter("").getValue(), (lockState & 1) != 0);
        getUnit().findPort("snrField").setControlValue(value, ValueSource.VALUE, false);

        // focus code rate
        final String codeRateView;
        String codeRate = (String) getUnit().getParameter("codeRate").getValue();
        // The code rate, like the frontend text below, shows --- until lock bit 0 is set.
        if (((lockState & 1) == 0) || (codeRate == null) || (codeRate.length() < 1)) {
            codeRateView = "---";
        } else {
            codeRateView = codeRate;
        }
        getUnit().findPort("codeRateField").setControlValue(codeRateView, ValueSource.VALUE, false);

        // focus frontend mode
        String result;
        Byte frontEndMode = (Byte) getUnit().getParameter("frontendMode").getValue();
        Byte modulation = (Byte) getUnit().getParameter("inputModulation").getValue();
        if (((lockState & 1) == 0) || (frontEndMode == null)) {
            result = "---";
        } else {
            result = (frontEndMode == 0) ? "" : "";
            if (modulation != null) {
                result += " / " + ((modulation == 1) ? "" : "");
            }
        }
        getUnit().findPort("frontendModeField").setControlValue(result, ValueSource.VALUE, false);

        // update tab view
        byte programFilterState = (Byte) getUnit().getParameter("prgFilterOnOff").getValue();
        // The combo and the checkbox are set only when they differ from the stored value.
        if (programFilterState != ((Integer) getUnit().findPort("prgFilterCombo").getControlValue(ValueSource.INDEX)).byteValue()) {
            getUnit().findPort("prgFilterCombo").setControlValue(Byte.valueOf(programFilterState), ValueSource.INDEX, false);
        }
        byte catMode = (Byte) getUnit().getParameter("").getValue();
        if (catMode != ((Integer) getUnit().findPort("catModeCheck").getControlValue(ValueSource.INDEX)).byteValue()) {
            getUnit().findPort("catModeCheck").setControlValue(Byte.valueOf(catMode), ValueSource.INDEX, false);
        }
        byte catOperatorID = (Byte) getUnit().getParameter("").getValue();
        getUnit().findPort("catOperatorIDField").setEnabled(catMode > 0 && catOperatorID == 0);

        final String nitInsertMode;
        if (getPortController().getCurrentComposition().isActive()) {
            // The NIT insert mode is shown only online and with lock bit 2 set; values other than
            // 0 to 2 show --- and are logged.
            if ((lockState & 4) != 0) {
                byte mode = (Byte) getUnit().getParameter("nitInsertMode").getValue();
                switch (mode) {
                    case 0:
                        nitInsertMode = channelUnitBundle.getString("Module.blocked");
                        break;
                    case 1:
                        nitInsertMode = channelUnitBundle.getString("");
                        break;
                    case 2:
                        nitInsertMode = channelUnitBundle.getString("Module.original");
                        break;
                    default:
                        nitInsertMode = "---";
                        LOG.error("Controller.updatePollingGUIComponents(): Unknown NIT Insert Mode: " + mode);
                        break;
                }
            } else {
                nitInsertMode = "---";
            }
        } else {
            nitInsertMode = "---";
        }
        getUnit().findPort("nitInsertModeField").setControlValue(nitInsertMode, ValueSource.VALUE, false);

        // trigger re-calculation of minumum symbol rate.
        double dataRate = computeDataRate();
        if (dataRate < minSymbolRate) {
            dataRate = minSymbolRate;
        }
        if (dataRate != ((RangeSpinnerPanel) getUnit().findPort("outputSymbolRateSpinner").getControl()).getMinimum()) {
            RangeSpinnerPanel spinner = (RangeSpinnerPanel) getUnit().findPort("outputSymbolRateSpinner").getControl();
            spinner.setMinimum(dataRate);
        }

        // The lists are handled only from firmware 0.3, online, and while the base updating flag
        // is clear. Losing lock empties both lists and sets needsReload, except on silent
        // refreshes or when the firmware version equals 9999.99. Regaining lock reloads both lists
        // once on the executor.
        if (getFirmwareVersion() >= 0.3 && getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive() && !updating) {
            if ((lockState & 2) == 0) {
                if (!silent && getFirmwareVersion() != 9999.99) {
                    getUnit().getParameter("pidList").setValue("");
                    getUnit().getParameter("serviceList").setValue("");
                    needsReload = true;
                }
            } else if (needsReload) {
                needsReload = false;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        PidUtil.getAndStoreAllPidsV2(Controller.this, 2, getUnit().getParameter("pidList"));
                        ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, 2, getUnit().getParameter("serviceList"));
                    }
                };

                // refresh program lists if locked
                channelUnitExecutor.execute(task);
                // When the filter tab is showing with an empty panel, the tab handler is run again
                // with a null event. Because lastPage equals the current tab, its leave step for
                // the filter tab runs first, then the tab is reloaded.
                if (pageSet.getChannelIndex() == programFilterPageIndex && programFilterPanel.isEmpty()) {
                    SwingDispatcher.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            pageChangeListener.stateChanged(null);
                        }
                    });

                }
            }
        }

        // focus ci slots
        if (pageSet.getChannelIndex() == ciPageIndex || pageSet.getChannelIndex() == programFilterPageIndex) {
            updateCISlot(0);
            updateCISlot(1);
        }

        if (pageSet.getChannelIndex() == ciPageIndex && ((Byte) getUnit().getParameter("numCISlots").getValue()).byteValue() > 0) {
            ciPanel.readUfxVersion();
        }

        updateSignalDisplay(getUnit().getParameter("lockState"), getUnit().getParameter("curDataRateUtilization"), getUnit().getParameter("maxDataRateUtilization"), isActive(RomanLevel.A), getUnit().getParameter(""),

        getUnit().findPort("dataRateUtilizationField"), 0.4);

        updateProgramFilterCombo(false);
    }

    /**
     * force disables the combo unconditionally. Otherwise a missing or empty service list, or one
     * starting with 0/, disables the combo and resets it to index 0. Any other list enables it
     * when the mode byte is 0, and with no active composition the combo is set from
     * prgFilterOnOff.
     */
    private void updateProgramFilterCombo(boolean force) {
        if (force) {
            getUnit().findPort("prgFilterCombo").setEnabled(false);
        } else {
            String serviceListData = getUnit().getParameter("serviceList").getStringValue();
            if ((serviceListData == null) || serviceListData.isEmpty() || serviceListData.startsWith("0/")) {
                getUnit().findPort("prgFilterCombo").setEnabled(false);
                getUnit().findPort("prgFilterCombo").setControlValue(Integer.valueOf(0), ValueSource.INDEX, false);
            } else {
                byte frontEndMode = (Byte) getUnit().getParameter("").getValue();
                getUnit().findPort("prgFilterCombo").setEnabled(frontEndMode == 0);
                if (!getPortController().getCurrentComposition().isActive()) {
                    Integer value = getUnit().getParameter("prgFilterOnOff").getByteValue().intValue();
                    getUnit().findPort("prgFilterCombo").setControlValue(value, ValueSource.INDEX, false);
                }
            }
        }
    }

    /**
     * Shows the state and module name of one slot. Slots at or beyond numCISlots show state 4 and
     * an empty label and leave the stored name alone. States 2 and 3 need a module name: a cached
     * name is shown; if none is cached, the name is read in a posted task and the method returns
     * early, and the result is applied later on the Swing thread. All other states clear the name.
     */
    private void updateCISlot(final int slot) {
        final byte numCISlots = (Byte) getUnit().getParameter("numCISlots").getValue();
        final byte slotState;
        final String slotString;
        if (slot >= numCISlots) {
            slotState = 4;
            slotString = "";
        } else {
            slotState = (Byte) getUnit().getParameter("slotState" + slot).getValue();
            switch (slotState) {
                case 0:
                    slotString = channelUnitBundle.getString("");
                    break;
                case 1:
                    slotString = channelUnitBundle.getString("ci.cam.inserted");
                    break;
                case 2:
                    slotString = channelUnitBundle.getString("");
                    break;
                case 3:
                    slotString = channelUnitBundle.getString("ci.cam.sessionok");
                    break;
                default:
                    slotString = channelUnitBundle.getString("");
            }
        }
        ciPanel.setMappingLabel(slot, slotString);

        final String moduleNameView;
        if ((slotState >= 2) && (slotState <= 3)) {
            final DataField data = getUnit().getParameter("moduleName" + slot);
            String moduleName = (String) data.getValue();
            if ((moduleName != null) && (moduleName.length() >= 1)) {
                moduleNameView = moduleName;
            } else {
                // request module name
                moduleNameView = "";

                post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] request = new byte[] { data.getAddress(), 0, 12, 3, data.getStatus(), 0, (byte) slot };

                        final byte[] responseData = transform(PayloadCodec.Direction.READ, request, true);

                        String retValue;
                        if ((responseData != null) && (responseData.length > 3)) {
                            // The name is read as ASCII from offset 5, with byte 3 minus one as
                            // its length, the same payload layout that preprocessData uses.
                            retValue = HexBytes.bytesToAsciiRange(responseData, 5, (responseData[3] & 0xff) - 1);
                        } else {
                            retValue = "";
                        }

                        final String finalVal = retValue;
                        SwingDispatcher.dispatch(new Runnable() {
                            @Override
                            public void run() {
                                getUnit().getParameter("moduleName" + slot).setValue(finalVal);
                                ciPanel.setSlotLabel(slot, finalVal);
                                ciPanel.refreshEnables();
                                programFilterPanel.setCiModuleName(slot, finalVal);
                            }
                        });
                    }
                });

                return;
            }
        } else {
            moduleNameView = "";
        }
        if (slot < numCISlots) {
            getUnit().getParameter("moduleName" + slot).setValue(moduleNameView);
            ciPanel.setSlotLabel(slot, moduleNameView);
            ciPanel.refreshEnables();
            programFilterPanel.setCiModuleName(slot, moduleNameView);
        }

    }

    /**
     * Replays all settings to the device. Two blocks run under the port lock. When online, the
     * input frequency is written between them, after a 4000 pause and before a 2000 pause. Every
     * write here uses the synchronous form, so the order holds. Each step advances node once: 20
     * steps below firmware 0.6, 19 from 0.6. Always returns true.
     */
    @Override
    public boolean handleEvent(ProgressNode node) {
        // The lists are saved before the writes and put back afterwards, because polling while
        // unlocked can empty them; from firmware 0.3 and online they are then written back to the
        // device.
        String serviceList = (String) getUnit().getParameter("serviceList").getValue();
        String pidList = (String) getUnit().getParameter("pidList").getValue();
        double ratio = getFirmwareVersion();

        Lock lock = getPortController().getLock();
        lock.lock();
        try {
            handleGuiAction("versionWatchCombo");
            node.increment();

            // From 0.6 the satellite and LO go out in one additional parameter write. Below 0.6
            // the two handlers run instead; at that firmware they only store the satellite code
            // and send nothing.
            if (ratio >= 0.6) {
                writeSatAdditionalParams();
                node.increment();
            }

            if (ratio < 0.6) {
                // satellite
                handleSatEvent();
                node.increment();

                // LO frequency
                handleLOFrequencyEvent();
                node.increment();
            }

            // input switch
            handleGuiAction("inputSwitchCombo");
            node.increment();

            // DiSEqC
            applyDiseqc(false);
            node.increment();

            // symbol rate
            applyInputSymbolRate(false);
            node.increment();

            // output frequency
            applyOutputFrequency(false);
            node.increment();

            // output level
            handleGuiAction("outputLevelCombo");
            node.increment();

            // power mode
            handleGuiAction("hfPowerCombo");
            node.increment();

            // frequency step
            handleGuiAction("qamStepCombo");
            node.increment();

            // qam mode (modulator)
            handleGuiAction("qamModeCombo");
            node.increment();

            // spectrum direction
            handleGuiAction("qamSpectrumCombo");
            node.increment();

            // output symbol rate
            applyOutputSymbolRate(false);
            node.increment();
        } finally {
            lock.unlock();
        }

        pauseIfOnline(4000);

        // write input freq
        applyInputFrequency(false);

        node.increment();

        pauseIfOnline(2000);

        lock.lock();
        try {
            applyCatOperatorId(false);
            node.increment();

            writeCatMode(false);
            node.increment();

            // fire ci actions
            ciPanel.fireAllActions();
            node.increment();

            getUnit().getParameter("serviceList").setValue(serviceList);
            getUnit().getParameter("pidList").setValue(pidList);

            // restore program filter data
            if (getFirmwareVersion() >= 0.3 && getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
                ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getParameter("serviceList"));
            }

            node.increment();

            // restore pid data
            if (getFirmwareVersion() >= 0.3 && getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
                PidUtil.saveAllPidsV2(this, false, getUnit().getParameter("pidList"));
            }

            node.increment();

            applyProgramFilter(false);
            node.increment();
        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * Takes the satellite code and LO from the control, marks the block as version 1, and writes
     * it synchronously with silent false, unlike the write in handleLOFrequencyEvent.
     */
    private void writeSatAdditionalParams() {
        short satId = getUnit().getSatelliteControl("inputSatControl").getGuiControl().getSatelliteCode();
        int loFreq = getUnit().getSatelliteControl("inputSatControl").getGuiControl().resetLoFrequency();

        getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
        getUnit().getParameter("").setValue(Short.valueOf(satId));
        getUnit().getParameter("loFrequency").setValue(Integer.valueOf(loFreq));

        getUnit().getParameter("writeAdditionalParameters").write(this, false);
    }
}
