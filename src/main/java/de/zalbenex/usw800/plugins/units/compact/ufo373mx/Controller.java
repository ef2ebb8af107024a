/*
 * Drives a compact unit with two satellite input modules, A and B, that feed one DVB-C QAM output,
 * and connects GUI events, the module's byte protocol and the NIT, PID-filter and program-filter
 * helpers. GUI callbacks read a control, store the value in a unit parameter, build a write frame
 * and send it through transform, either on channelUnitExecutor or directly. Polling runs through
 * readPollingData, preprocessData and dispatchResponse or dispatchToHandlers, which decode payload
 * bytes into parameters; updatePollingComponents then refreshes the fields on the Swing thread.
 * createFrame builds the tabbed dialog once, detachPorts tears it down, and while pageSwitcher is
 * null several methods take a short path. handleEvent replays every setting to the device in a
 * fixed order under the port controller lock, and many steps depend on the firmware thresholds
 * 0.2, 0.4, 0.5 and 0.6.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo373mx;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.SheetFrame;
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
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.PidListController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility;
import de.zalbenex.usw800.plugins.channelsetup.QamNitCommandGenerator;
import de.zalbenex.usw800.plugins.channelsetup.NitStoreCmdGenQam;
import de.zalbenex.usw800.plugins.control.BoundParam;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElement.ElementKind;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterWriteTask;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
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
 * Controller of the compact twin satellite input unit with QAM output.<br>
 *
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo373mx.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBase implements AddonDataService, PidFilterTaskSet {

    /**
     * Code rates, indexed by the value reported by the module.
     */
    private static final DvbCodeRate[] dvbSModes = {
            DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6,
            DvbCodeRate.DVB_S_7_8, DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3, DvbCodeRate.DVB_S2_2_5,
            DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4,
            DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10
    };

    /**
     * The strategy for using the V1 protocol version.
     */
    private static final ReportExporter versionOneStrategy = new QamNitCommandGenerator();

    /**
     * The strategy for using the V2 protocol version.
     */
    private static final ReportExporter versionTwoStrategy = new NitStoreCmdGenQam(0, 1);

    /**
     * Our delivery system (always DVB-C).
     */
    private static final TransmissionStandard deliverySystem = TransmissionStandard.DVBC;

    /**
     * The CI configuration panel.
     */
    private CIConfigPanelController configPanel;

    /**
     * The index of the CI configuration tab
     */
    private int configPageIndex;

    /**
     * Handles commands which involve NIT processing.
     */
    private NitUtility commandHandler;

    /**
     * This tab is used to configure the filter.
     */
    private PidListController pidFilterView;

    /**
     * The index of the PID filter tab
     */
    private int pidPageIndex;

    /**
     * This tab is used to configure the filter.
     */
    private ProgramFilterController programFilterView;

    /**
     * The index of the program filter tab
     */
    private int programFilterPageIndex;

    /**
     * Do the filter lists of module A or B still have to be requested?
     */
    private final boolean[] listsPending = new boolean[]{true, true};

    /**
     * The listener for page changes.
     */
    private ChangeListener pageChangeListener;

    /**
     * The dialog for display/editing of all parameters.
     */
    private ModuleSettings pageSwitcher;

    /**
     * Before closing, asks whether unsaved program-filter or PID-filter edits should be written. A
     * negative index means "ask the user" through an option sheet. A non-negative index is taken
     * as an already chosen JOptionPane result and goes straight to the callback. When offline, the
     * unit is marked active and YES is assumed, so pending edits are applied without a question.
     */
    @Override
    public void closeFrame(int index, SheetFrame.SheetCallback closeCallback) {
        // With no dialog there are no filter views to check, and the later lines would dereference
        // null views, so the base close runs at once.
        if (pageSwitcher == null) {
            super.closeFrame(index, closeCallback);
            return;
        }

        // Editing is stopped first so a table cell still open in an editor is taken into the model
        // and counted by isModified.
        programFilterView.stopTableEditing();
        pidFilterView.stopEditing();

        // When neither view has changes there is nothing to ask, and the frame closes immediately.
        if (!programFilterView.isModified() && !pidFilterView.isModified()) {
            super.closeFrame(index, closeCallback);
            return;
        }

        String[] questions;
        // The first question line depends on which view changed; when both changed, the
        // program-filter text wins, but the YES path still applies both.
        if (programFilterView.isModified()) {
            questions = new String[]{channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2")};
        } else {
            questions = new String[]{channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2")};
        }

        final String[] finalQuestions = questions;

        SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int result) {
                if (result == JOptionPane.YES_OPTION) {
                    // On YES the writes run on channelUnitExecutor because they talk to the
                    // module, and the base close is called at the end of that task, so the frame
                    // only closes after the filters are applied.
                    Runnable task = new Runnable() {

                        @Override
                        public void run() {
                            if (programFilterView.isModified()) {
                                applyProgramFilter();
                            }

                            if (pidFilterView.isModified()) {
                                applyPidFilter();
                            }

                            // After applying, both views are re-baselined, so isModified reports
                            // false when the base close or a later isDirty check looks at them.
                            programFilterView.commitEntries();
                            pidFilterView.saveSnapshot();

                            Controller.super.closeFrame(index, closeCallback);
                        }
                    };
                    channelUnitExecutor.execute(task);
                } else if (result == JOptionPane.NO_OPTION) {
                    // NO writes nothing to the module but still re-baselines both views, so the
                    // discarded edits no longer count as modified.
                    programFilterView.commitEntries();
                    pidFilterView.saveSnapshot();

                    /*
                     * Do not save anything, close at once.
                     */
                    Controller.super.closeFrame(index, closeCallback);
                } else {
                    // Any other result, such as CANCEL or a dismissed sheet, closes the frame and
                    // leaves the views' modification state as it was.
                    Controller.super.closeFrame(index, closeCallback);
                }
            }
        };
        // Online means a port controller exists, it has a current composition, and that
        // composition is active; each part is checked so null is never dereferenced.
        if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
            if (index < 0) {
                JOptionPane pane = new JOptionPane(finalQuestions, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, cb);
            } else {
                // For example, index 1 (JOptionPane.NO_OPTION) takes the discard branch without
                // showing any dialog.
                cb.resultChosen(index);
            }
        } else {
            // Offline there is nobody to confirm with the device, so the unit is flagged active
            // and the YES branch runs directly.
            setActive(true);
            cb.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    /**
     * Saving with no dialog reports success without work. Otherwise onBeforeSave first pushes
     * pending filter edits, so they are part of the data the base save transfers.
     */
    @Override
    public boolean save(boolean transferToRemote) {
        if (pageSwitcher == null) {
            return true;
        }
        onBeforeSave();
        return super.save(transferToRemote);
    }

    /**
     * The NIT helper is created lazily with this controller and the value 150 * 1000. The same
     * lazy pattern appears in every NIT-related method, because detachPorts drops the helper and
     * the next use must rebuild it.
     */
    @Override
    public boolean clearNit() {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.clearNit();
    }

    /**
     * There are no extra resources here to release, so the method reports success.
     */
    @Override
    protected boolean releaseResources() {
        return true;
    }

    /**
     * Builds and returns the CI configuration panel.
     *
     * @return the CI configuration panel.
     */
    private JPanel buildConfigPanel() {
        // The CI configuration controller is built for two slots. Its fourth argument is true only
        // from firmware 0.5 on.
        configPanel = new CIConfigPanelController(this, 2, false, getFirmwareVersion() >= 0.5d, "Twin");

        JPanel panel = new JPanel(new GridBagLayout());
        // The panel sits in row 1 and stretches horizontally only (weighty 0), with 10-pixel
        // insets on every side.
        panel.add(configPanel.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        // An empty filler panel in row 2 takes all the vertical weight, so the real panel stays
        // pinned to the top of the tab.
        panel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    /**
     * Builds one PidFilterWriteTask that covers both modules at once, passing per-module service
     * lists, service info lists, satellite numbers and transponder frequencies as parallel
     * two-element arrays indexed A then B.
     */
    @Override
    public Collection<ScheduledTask> getPendingReadTasks() {
        short satNumberA = getUnit().getParameter("").getShortValue();
        short satNumberB = getUnit().getParameter("").getShortValue();

        int loFreqIndexA = (Integer) getUnit().getParameter("loFrequencyA").getValue();
        int loFreqIndexB = (Integer) getUnit().getParameter("loFrequencyB").getValue();
        float inputFreqA = (Float) getUnit().getParameter("inputFrequencyA").getValue();
        float inputFreqB = (Float) getUnit().getParameter("inputFrequencyB").getValue();

        // The transponder frequency is the input frequency plus the LO value; for example, 1200.0
        // plus 9750 gives 10950.0. The same sum is used in computeFrontendMode, getProgram,
        // refreshSatParams and the page listener.
        float transponderFreqA = inputFreqA + loFreqIndexA;
        float transponderFreqB = inputFreqB + loFreqIndexB;

        RomanLevel[] levels = new RomanLevel[]{RomanLevel.A, RomanLevel.B};
        // The task gets levels A and B, the byte 0, both list pairs, the satellite numbers and
        // frequencies, and a flag that is true from firmware 0.4 on.
        PidFilterWriteTask writeTask = new PidFilterWriteTask(this, getUnit().getName(),
				levels,
                (byte)0,
                new DataField[]{getUnit().getParameter("serviceListA"), getUnit().getParameter("serviceListB")},
                new DataField[]{getUnit().getParameter("serviceInfoListA"), getUnit().getParameter("serviceInfoListB")},
                new short[]{satNumberA, satNumberB},
                new float[]{transponderFreqA, transponderFreqB}, getFirmwareVersion() >= 0.4d);
        // The result always holds exactly this one task.
        List<ScheduledTask> result = new ArrayList<ScheduledTask>();
        result.add(writeTask);
        return result;
    }

    /**
     * No reload tasks exist for this unit; each call returns a new empty list.
     */
    @Override
    public Collection<ScheduledTask> getPendingReloadTasks() {
        return new LinkedList<ScheduledTask>();
    }

    /**
     * Computes the DiSEqC input which matches the current transponder of the given module.
     *
     * @param aModuleRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @return the input, or <code>0</code> when it cannot be uniquely determined.
     */
    private byte computeFrontendMode(boolean aModuleRequest) {
        // The symbol of level A or B is appended to parameter and port names, so one code path
        // serves both modules.
        String letter = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        // the satellite number
        short satId = getUnit().getParameter("" + letter).getShortValue();
        // the tuner frequency (input frequency + LO frequency)
        float transponderFrequency = ((Float) getUnit().getParameter("inputFrequency" + letter).getValue()
                + (Integer) getUnit().getParameter("loFrequency" + letter).getValue());
        // the used polarization
        SatLnbPolarisation pol = SatController.getInstance().getPolarization(satId, transponderFrequency);
        // Polarisation not found? then the input cannot be determined, so return 0
        if (pol == null) {
            // Returning 0 signals "undetermined". resetTransponder checks for 0 and then leaves
            // the DiSEqC combo alone.
            return 0;
        }

        // 1 / 2 for vertical / horizontal polarisation
        byte mode = 1;

        // The mode is built as a sum: base 1, plus 1 for horizontal, plus 2 for high band, plus 4
        // for input B. For example, horizontal, high band and input B give 1 + 1 + 2 + 4 = 8, so
        // the result stays within 1 to 8.
        if (SatLnbPolarisation.HORIZONTAL.equals(pol)){
            mode++;
        }

        // high band
        if (transponderFrequency >= FrequencyPrefs.getInstance().getSwitchFrequency(satId)) {
            // High band starts at the satellite's switch frequency from FrequencyPrefs, inclusive:
            // a transponder exactly at the switch frequency counts as high band.
            mode += 2;
        }


        // diseqc automatic and input switch set to B => add 4 to mode
        byte rocketInput = (Byte) getUnit().getParameter("diseqc" + letter).getValue();
        // A DiSEqC value of 0 means automatic. In that case the module's input switch decides, and
        // any positive switch value adds 4.
        if (rocketInput == 0) {
            byte rocketSwitchInput = (Byte) getUnit().getParameter("inputSwitch" + letter).getValue();
            // For example, automatic DiSEqC with inputSwitch 1 turns a vertical low-band mode of 1
            // into 5.
            if (rocketSwitchInput > 0) {
                mode += 4;
            }
        } else if (rocketInput > 4) {
            // diseqc input is greater than 4 => we have the B input
            mode += 4;
        }

        // An explicitly chosen DiSEqC value above 4 has already added 4 in the branch above;
        // explicit values 1 to 4 add nothing.
        return mode;
    }

    /**
     * After the base detach, disposes both filter views and the dialog and drops the NIT helper.
     * Setting pageSwitcher back to null lets createFrame build a fresh dialog later and makes
     * closeFrame, save and isDirty take their no-frame paths.
     */
    @Override
    public void detachPorts() {
        super.detachPorts();
        if (programFilterView != null) {
            programFilterView.dispose();
            programFilterView = null;
        }
        if (pidFilterView != null) {
            pidFilterView.dispose();
            pidFilterView = null;
        }
        commandHandler = null;

        if (pageSwitcher != null) {
            // The tab listener is removed before the dialog is disposed, so the listener, which
            // works on the views just disposed, is no longer called.
            pageSwitcher.removeTabListener(pageChangeListener);
            pageSwitcher.dispose();
            pageSwitcher = null;
            pageChangeListener = null;
        }
    }

    /**
     * With hfPower equal to 0, returns an already completed future holding TRUE and never creates
     * the NIT helper or contacts the module. Otherwise the NIT transfer runs asynchronously
     * against lockStateA.
     */
    @Override
    public Future<Boolean> scheduleSave(boolean why) {
        byte hfPower = (Byte) getUnit().getParameter("hfPower").getValue();
        if (hfPower == 0) {
            return new CompletedFuture<Boolean>(Boolean.TRUE);
        }

        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.transferAsync(why, getUnit().getParameter("lockStateA"));
    }

    /**
     * Strips the frame header. Byte 3 counts the bytes after it, including byte 4, so the payload
     * starts at index 5 and is one shorter than that count. For example, response[3] = 51 gives a
     * 50-byte payload copied from indices 5 to 54, which is exactly the minimum dispatchResponse
     * accepts for level A. The response must hold at least 4 + response[3] bytes, and response[3]
     * must be at least 1.
     */
    @Override
    protected byte[] preprocessData(byte[] response) {

        byte[] payload = new byte[(response[3] & 0xFF) - 1];
        System.arraycopy(response, 5, payload, 0, payload.length);
        return payload;
    }

    /**
     * Each poll sends the single byte 0x01.
     */
    @Override
    public byte[] getPollBytes() {
        return new byte[]{0x01};
    }

    /**
     * A fixed poll index of 8 is reported to the base class.
     */
    @Override
    public int getPollIndex() {
        return 8;
    }

    /*
     * Maps a code rate index to its display name.
     */
    private String dvbModeName(byte code) {
        // The byte is used as an index into dvbSModes. Indices 0 to 4 are DVB-S rates and 5 to 15
        // are DVB-S2 rates; anything outside 0 to 15 gives "---". Because payload bytes are
        // signed, raw values 128 to 255 arrive negative and also give "---".
        return (code >= 0 && code < dvbSModes.length) ? dvbSModes[code].toString() : "---";
    }

    /**
     * Firmware below 0.5 has no LCN support, so an empty immutable list is returned without
     * creating the NIT helper.
     */
    @Override
    public List<LcnEntry> loadEntries(int transponderNum) {
        if (getFirmwareVersion() < 0.5d) {
            return Collections.emptyList();
        }
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        return commandHandler.getCurrentOutputServices(transponderNum);
    }

    /**
     * The 0.5 threshold here matches getExporter, loadEntries and loadHistory, so protocol version
     * 2 and the V2 NIT generator always go together.
     */
    @Override
    public PayloadCodec.ProtocolVersion getFirmwareType() {
        if (getFirmwareVersion() >= 0.5d) {
            return PayloadCodec.ProtocolVersion.VERSION2;
        }

        return PayloadCodec.ProtocolVersion.VERSION1;
    }

    /**
     * Only modules A and B have an input frequency; any other level gets an empty string. The
     * float is formatted by NumberFormatUtils.formatFloat with the arguments 1 and 2.
     */
    @Override
    public String getInputFrequency(RomanLevel select) {
        if (!RomanLevel.A.equals(select) && !RomanLevel.B.equals(select)) {
            return "";
        }
        float value = (Float) getUnit().getParameter("inputFrequency" + select.getSymbol()).getValue();

        return NumberFormatUtils.formatFloat(value, 1, 2);
    }

    /**
     * Both inputs are satellite inputs, so the status type is DVB-S whatever level is asked for.
     */
    @Override
    public FrontendRow.InputType getStatusState(RomanLevel select) {
        return FrontendRow.InputType.DVBS;
    }

    /**
     * The lowest firmware this controller accepts is reported as 0.6.
     */
    @Override
    public double getMinimumFirmwareVersion() {
        return 0.6d;
    }

    @Override
    public String getRequiredFirmwareVersion() {
        return "";
    }

    /**
     * Below firmware 0.5 the V1 generator is used, otherwise the V2 generator. Both are static, so
     * one instance of each is shared by all controllers of this class.
     */
    @Override
    public ReportExporter getExporter() {
        double ratio = getFirmwareVersion();
        if (ratio < 0.5d) {
            return versionOneStrategy;
        }
        return versionTwoStrategy;
    }

    /**
     * Entry data can only be read from the running table, so a request not from memory returns
     * null at once.
     */
    @Override
    public byte[] loadEntryData(int transponderNum, boolean fromMemory) {
        if (!fromMemory) {
            // we can only load data from a running table
            return null;
        }

        // The transponder number is mapped to a level, and that level's symbol selects which
        // lockState parameter's status byte goes into the read request.
        RomanLevel level = RomanLevel.fromNumber(transponderNum);
        String suffix = level.getSymbol();

        // wait until the module reports a lock on the requested input
        long startTime = System.currentTimeMillis();
        byte[] data = null;

        // Sends a read request and repeats until the response has at least 6 bytes, byte 4 is 0
        // and bit value 2 of byte 5 is set. The 10-second check runs after each request, so at
        // least one request is always sent, and null is returned once more than 10000 ms have
        // passed. Requests go back to back, paced only by transform.
        do {
            data = transform(PayloadCodec.Direction.READ, new byte[] { 1, 0, 12, 2,
                    getUnit().getParameter("lockState" + suffix).getStatus(),  0}, true);
            if (System.currentTimeMillis() - startTime > 10 * 1000) {
                return null;
            }
        } while (data == null || data.length < 6 || data[4] != 0 || (data[5] & 2) == 0);

        // The helper is created only after the lock wait succeeds, so a timeout never creates it.
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.readVersionBytes(transponderNum);
    }

    /**
     * The result equals the number of progressNode.increment calls handleEvent makes when online:
     * below 0.4 it is 23, from 0.4 up to 0.6 it is 28 (23 plus five filter steps), and from 0.6 on
     * it is 25 (one sync step replaces four satellite and LO steps). Offline at 0.4 or above,
     * handleEvent performs five fewer steps than returned here.
     */
    @Override
    public int getChannelCount() {
        double ratio = getFirmwareVersion();
        return ratio < 0.4 ? 23 : ratio < 0.6 ? 28 : 25;
    }

    /**
     * The single QAM output belongs to level A; every other level gets no extra info.
     */
    @Override
    public String getAdditionalInfo(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return "";
        }

        return formatCableFrequency("outputFrequency");
    }

    /**
     * Only level A owns the output frequency; other levels get an empty string, formatted like
     * getInputFrequency.
     */
    @Override
    public String getOutputFrequency(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return "";
        }
        float value = (Float) getUnit().getParameter("outputFrequency").getValue();
        return NumberFormatUtils.formatFloat(value, 1, 2);
    }

    /**
     * Unlike getOutputFrequency, this ignores the level. It returns null only when the unit has no
     * outputFrequency parameter, and the stored float is taken as MHz.
     */
    @Override
    public Frequency getOutputFrequency2(RomanLevel levelFilter) {
        DataField dField = getUnit().getParameter("outputFrequency");
        if (dField != null) {
            float value = (Float) dField.getValue();
            return new Frequency(value, Frequency.FrequencyUnit.MHZ);
        }

        return null;
    }

    /**
     * The spectrum is 0 for every level but A, and also when A is not active (hfPower not 1).
     * Otherwise BandWidthCalculator derives the lower edge from the DVB-C system, the centre
     * frequency and the symbol rate.
     */
    @Override
    public float getSpectrumStart(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return 0.0f;
        }
        if (!isActive(levelFilter)) {
            return 0.0f;
        }

        float fCenter = (Float) getUnit().getParameter("outputFrequency").getValue();
        float fSymb = (Float) getUnit().getParameter("outputSymbolRate").getValue();
        return BandWidthCalculator.getDvbCSpectrumStart(deliverySystem, fCenter, fSymb);
    }

    /**
     * The same guards as getSpectrumStart apply, so start and end are both 0 or both computed from
     * the same centre frequency and symbol rate.
     */
    @Override
    public float getSpectrumEnd(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return 0.0f;
        }
        if (!isActive(levelFilter)) {
            return 0.0f;
        }

        float fCenter = (Float) getUnit().getParameter("outputFrequency").getValue();
        float fSymb = (Float) getUnit().getParameter("outputSymbolRate").getValue();
        return BandWidthCalculator.getDvbCSpectrumEnd(deliverySystem, fCenter, fSymb);
    }

    /**
     * Ignores the level and wraps the stored float as mega-symbols per second, or returns null
     * when the parameter is missing.
     */
    @Override
    public SymbolRate getOutputSymbolRate(RomanLevel levelFilter) {
        DataField dField = getUnit().getParameter("outputSymbolRate");
        if (dField != null) {
            float value = (Float) dField.getValue();
            return new SymbolRate(value, SymbolRate.SymbolRateUnit.MSS);
        }

        return null;
    }

    /**
     * The output is always reported as DVB-C, matching deliverySystem.
     */
    @Override
    public OutputRow.OutputType getDisplayState(RomanLevel levelFilter) {
        return OutputRow.OutputType.DVBC;
    }

    /**
     * Resolves the transponder name for module A or B from the satellite and the input-plus-LO
     * frequency. It returns an empty string for other levels, for an unknown satellite, or when
     * SatController has no name for that frequency.
     */
    @Override
    public String getProgram(RomanLevel select) {
        if (!(RomanLevel.A.equals(select) || RomanLevel.B.equals(select))) {
            return "";
        }
        short sat = getUnit().getParameter("" + select.getSymbol()).getShortValue();

        Satellite satellite = SatController.getInstance().getSatellite(sat);
        if (satellite == null) {
            return "";
        }
        float transponderFrequency = (Float) getUnit().getParameter("inputFrequency" + select.getSymbol()).getValue();
        int loFrequency = (Integer) getUnit().getParameter("loFrequency" + select.getSymbol()).getValue();
        transponderFrequency += loFrequency;
        String transponderName = SatController.getInstance().getName(satellite.getId(), transponderFrequency);
        if (transponderName == null) {
            return "";
        }

        return transponderName;
    }

    /**
     * Reloading sends one packet built from an empty byte array.
     */
    @Override
    protected Collection<PacketBuffer> getReloadStatements() {
        Collection<PacketBuffer> result = new ArrayList<PacketBuffer>(1);
        result.add(new PacketBuffer(new byte[]{}));
        return result;
    }

    /**
     * Saving sends one empty packet with the arguments 262 and 1000, the same as
     * getVersionStatement.
     */
    @Override
    protected Collection<PacketBuffer> getSaveDataStatements() {
        Collection<PacketBuffer> result = new ArrayList<PacketBuffer>(1);
        result.add(new PacketBuffer(new byte[]{}, 262, 1000));
        return result;
    }

    /**
     * Uses the same 0.5 gate and lazy helper creation as loadEntries, but reads the stored LCN
     * entries instead of the current output services.
     */
    @Override
    public List<LcnEntry> loadHistory(int transponderIndex) {
        if (getFirmwareVersion() < 0.5d) {
            return Collections.emptyList();
        }
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        return commandHandler.getStoredLcnEntries(transponderIndex);
    }

    /**
     * Returns -1 below firmware 0.5 and 1 from 0.5 on, matching the threshold used by the other
     * LCN methods.
     */
    @Override
    public double getLcnVersion() {
        double ratio = getFirmwareVersion();
        if (ratio < 0.5) {
            return -1;
        }
        return 1;
    }

    /**
     * A fixed unit version string is reported.
     */
    @Override
    public String getUnitVersion() {
        return "1.23";
    }

    /**
     * Built with the same empty bytes and arguments as the save statement.
     */
    @Override
    protected PacketBuffer getVersionStatement() {
        return new PacketBuffer(new byte[]{}, 262, 1000);
    }

    /**
     * Handles the <code>catModeCheck</code> event.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleCatModeCheck() {
        // GUI path: the write is queued on the executor so the Swing thread is not blocked by
        // transform.
        applyCatMode(true);
    }

    /**
     * Applies the CAT check mode to the module.
     *
     * @param useScheduler <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent directly.
     */
    private void applyCatMode(boolean useScheduler) {
        // The combo's selected index arrives as an Integer and is narrowed to the byte that is
        // both stored and sent.
        final byte mode = (byte) ((Integer) getUnit().findPort("catModeCheck").getControlValue(ValueSource.INDEX)).intValue();
        getUnit().getParameter("").setValue(mode);
        byte lockStateA = (Byte) getUnit().getParameter("").getValue();
        // The operator ID field is enabled only when the new mode is positive and the value read
        // just above is 0.
        getUnit().findPort("catOperatorIDField").setEnabled((mode > 0) && (lockStateA == 0));
        setActive(true);

        DataField index = getUnit().getParameter("");
        // Write frames in this file share one layout: a first byte, 0x00, command 0x0d for writes
        // (0x0c for reads), a count of the bytes that follow, the parameter's status byte, 0x00,
        // then the value. Here the count is 0x03 for status, 0x00 and the one mode byte.
        final byte[] bytes = new byte[]{index.getStatus(), 0x00, 0x0d, 0x03, index.getStatus(), 0x00, mode};
        Runnable sender = new Runnable() {

            public void run() {
                /* result ignored */
                transform(PayloadCodec.Direction.WRITE, bytes, true);
            }
        };
        // GUI callbacks pass true so the frame is sent on channelUnitExecutor. handleEvent passes
        // false so the frame is sent inline while it holds the port lock.
        if (useScheduler) {
            channelUnitExecutor.execute(sender);
        } else {
            sender.run();
        }
    }

    /**
     * Handles the <code>catOperatorIdField</code> event.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleCatOperatorIdField() {
        applyCatOperatorId(true);
    }

    /**
     * Applies the CAT operator ID to the module.
     *
     * @param useScheduler <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                     directly.
     */
    private void applyCatOperatorId(boolean useScheduler) {
        // The field's text is read as a two-digit hexadecimal operator ID; refreshSatParams limits
        // the field to two hex characters.
        String s = (String) getUnit().findPort("catOperatorIDField").getControlValue(ValueSource.VALUE);

        int id;
        try {
            // Parsed as base 16, for example "1F" gives 31. An empty, null or non-hex text throws
            // NumberFormatException, which sends 0 and resets the field to "00" without firing its
            // action. The byte cast keeps values up to 255 as the same eight bits.
            id = Integer.parseInt(s, 16);
        } catch (NumberFormatException e) {
            id = 0;
            /*
             * Override our invalid input with a sane value for the GUI.
             */
            getUnit().findPort("catOperatorIDField").setControlValue("00", ValueSource.VALUE, false);
        }

        // store value which will be transferred to the module
        getUnit().getParameter("catOperatorID").setValue((byte) id);

        // The stored byte is written through the parameter itself, either scheduled or inline
        // depending on useScheduler.
        getUnit().getParameter("catOperatorID").write(this, useScheduler);
    }

    /**
     * Applies the diseqc value to the module.
     *
     * @param aModuleRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @param useScheduler   <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                       directly.
     */
    private void applyDiseqc(boolean aModuleRequest, boolean useScheduler) {
        // The module whose combo changed decides which combo index is read.
        String moduleSignal = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        int diseqc = (Integer) getUnit().findPort("diseqcCombo" + moduleSignal).getControlValue(ValueSource.INDEX);
        // DiSEqC values are stored per switch input, not per module. The module's current
        // inputSwitch value, mapped through RomanLevel.fromNumber, picks which diseqc parameter
        // receives the combo index.
        byte rocketInput = (Byte) getUnit().getParameter("inputSwitch" + moduleSignal).getValue();
        String rocketSignal = RomanLevel.fromNumber(rocketInput).getSymbol();
        getUnit().getParameter("diseqc" + rocketSignal).setValue(diseqc);

        // Written right after being set, so the module receives the value the combo shows.
        getUnit().getParameter("diseqc" + rocketSignal).write(this, useScheduler);

        // The other module is checked next. When both use the same switch input they share one
        // diseqc parameter, so the other combo is set to match, without firing its action, which
        // would otherwise write the value a second time.
        moduleSignal = aModuleRequest ? RomanLevel.B.getSymbol() : RomanLevel.A.getSymbol();
        byte rocketInput2 = (Byte) getUnit().getParameter("inputSwitch" + moduleSignal).getValue();
        if (rocketInput2 == rocketInput) {
            getUnit().findPort("diseqcCombo" + moduleSignal).setControlValue(diseqc, ValueSource.INDEX, false);
        }
        // Enabling of combo B depends on both switch positions, so it is recomputed after every
        // DiSEqC change.
        updateDiseqcComboState();
    }

    /**
     * Called when the diseqc combobox has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleDiseqcEventA() {
        // Module A, scheduled on the executor.
        applyDiseqc(true, true);
    }


    /**
     * Called when the diseqc combobox has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleDiseqcEventB() {
        // Module B, scheduled on the executor.
        applyDiseqc(false, true);
    }

    /**
     * Applies the input frequency value to the module.
     *
     * @param aModuleRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @param useScheduler   <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                       directly.
     */
    private void applyInputFrequency(boolean aModuleRequest, boolean useScheduler) {
        String moduleLabel = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        // The frequency shown by the module's satellite control is the value to store and send.
        float value = getUnit().getSatelliteControl("inputSatControl" + moduleLabel).getGuiControl().getFrequency();
        // out of the control's range => use its minimum
        if ((value < getUnit().getSatelliteControl("inputSatControl" + moduleLabel).getMinFrequency())
                || (value > getUnit().getSatelliteControl("inputSatControl" + moduleLabel).getMaxFrequency())) {
            // A value outside the control's range is replaced by its minimum, not clamped to the
            // nearer bound; for example, with a range of 950 to 2150, both 900 and 2200 become
            // 950.
            value = (float) getUnit().getSatelliteControl("inputSatControl" + moduleLabel).getMinFrequency();
        }

        getUnit().getParameter("inputFrequency" + moduleLabel).setValue(value);

        setActive(true);

        // The parameter's status byte identifies the target value in the frame.
        byte parameterId = getUnit().getParameter("inputFrequency" + moduleLabel).getStatus();
        final float sentValue = value;
        // The MHz value is multiplied by 1000 and turned into four bytes by HexUtils.floatToBytes;
        // for example, 1200.5 becomes 1200500.0 before conversion.
        final byte[] frequency = HexUtils.floatToBytes(sentValue * 1000, true);
        // A ten-byte frame: the count 0x06 covers the status byte, 0x00 and the four value bytes.
        final byte[] bytes = new byte[]{0x01, 0x00, 0x0d, 0x06, parameterId, 0x00, frequency[0], frequency[1], frequency[2], frequency[3]};

        Runnable sender = new Runnable() {

            public void run() {
                transform(PayloadCodec.Direction.WRITE, bytes, true);
            }
        };

        // Same scheduling choice as the other apply methods: executor for GUI events, inline for
        // handleEvent.
        if (useScheduler) {
            channelUnitExecutor.execute(sender);
        } else {
            sender.run();
        }
    }

    /**
     * Called when the input frequency for module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputFrequencyEventA() {
        // Module A, scheduled on the executor.
        applyInputFrequency(true, true);
    }

    /**
     * Called when the input frequency for module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputFrequencyEventB() {
        // Module B, scheduled on the executor.
        applyInputFrequency(false, true);
    }

    /**
     * Applies the input switch to the module.
     *
     * @param aModuleRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @param useScheduler   <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                       directly.
     */
    private void applyInputSwitch(boolean aModuleRequest, boolean useScheduler) {
        // Applies the input-switch combo of one module and, when the switch really changes, shows
        // the DiSEqC value stored for the newly selected input.
        String moduleLabel = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

        // The old value is read before it is overwritten, so the comparison below can detect a
        // real change.
        byte oldSwitch = (Byte) getUnit().getParameter("inputSwitch" + moduleLabel).getValue();
        byte value = ((Integer) getUnit().findPort("inputSwitchCombo" + moduleLabel).getControlValue(ValueSource.INDEX)).byteValue();

        // The new index is set on the parameter, then storeValue and write run in that order, with
        // write either scheduled or inline.
        getUnit().getParameter("inputSwitch" + moduleLabel).setValue(value);

        getUnit().getParameter("inputSwitch" + moduleLabel).storeValue(this);

        getUnit().getParameter("inputSwitch" + moduleLabel).write(this, useScheduler);

        // Only a changed switch updates the combo. Its index comes from the diseqc parameter of
        // the new input, and false keeps applyDiseqc from firing and writing that value back.
        if (value != oldSwitch) {
            String rocketLetter = RomanLevel.fromNumber(value).getSymbol();
            byte diseqc = (Byte) getUnit().getParameter("diseqc" + rocketLetter).getValue();
            // update the diseqc combo without triggering its action
            getUnit().findPort("diseqcCombo" + moduleLabel).setControlValue(diseqc, ValueSource.INDEX, false);
        }
    }

    /**
     * Called when the signal for the input switch combo box has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputSwitchEventA() {
        // Module A, scheduled on the executor.
        applyInputSwitch(true, true);
    }

    /**
     * Called when the signal for the input switch combo box has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputSwitchEventB() {
        // Module B, scheduled on the executor.
        applyInputSwitch(false, true);
    }

    /**
     * Applies the symbol rate value to the module.
     *
     * @param aModuleRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @param useScheduler   <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                       directly.
     */
    private void applySymbolRate(boolean aModuleRequest, boolean useScheduler) {
        // The symbol rate is taken from the satellite control, stored, and sent as a 16-bit
        // integer.
        String moduleSignal = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        float value = getUnit().getSatelliteControl("inputSatControl" + moduleSignal).getGuiControl().getSymbolRate();
        getUnit().getParameter("inputSymbolRate" + moduleSignal).setValue(value);

        setActive(true);

        // Despite the variable name, this is the parameter's status byte used as the frame's
        // target ID.
        byte newMode = getUnit().getParameter("inputSymbolRate" + moduleSignal).getStatus();
        // Mega-symbols are multiplied by 1000, rounded, and sent low byte first. For example, 27.5
        // gives 27500 = 0x6B6C, sent as 0x6C then 0x6B. Rates above 65.535 keep only the lower 16
        // bits.
        int intVal = (int) Math.round(value * 1000.0);
        // The count 0x04 covers the status byte, 0x00 and the two rate bytes.
        final byte[] bytes = new byte[]{0x01, 0x00, 0x0d, 0x04, newMode, 0x00, (byte) (intVal & 0xFF), (byte) ((intVal >> 8) & 0xFF)};

        Runnable sender = new Runnable() {

            public void run() {
                transform(PayloadCodec.Direction.WRITE, bytes, true);
            }
        };
        if (useScheduler) {
            channelUnitExecutor.execute(sender);
        } else {
            sender.run();
        }
    }

    /**
     * Called when the symbol rate for module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputSymbolRateEventA() {
        // Module A, scheduled on the executor.
        applySymbolRate(true, true);
    }

    /**
     * Called when the symbol rate for module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputSymbolRateEventB() {
        // Module B, scheduled on the executor.
        applySymbolRate(false, true);
    }

    /**
     * Applies the LO-frequency value to the module.
     *
     * @param levelKey The level.
     */
    private void applyLoFrequency(RomanLevel levelKey) {
        // Only firmware 0.6 and newer carries the LO frequency; on older firmware this method
        // changes and sends nothing.
        double ratio = getFirmwareVersion();
        if (ratio >= 0.6d) {
            // Setting additionalParamsVersion to 1 is what makes dispatchResponse, for level B,
            // copy the temporary LO values back into loFrequencyA and loFrequencyB.
            getUnit().getParameter("additionalParamsVersion").setValue((short) 1);
            // resetLoFrequency on the module's satellite control supplies the integer LO value
            // that is stored for this module.
            int value = getUnit().getSatelliteControl("inputSatControl" + levelKey.getSymbol()).getGuiControl().resetLoFrequency();
            getUnit().getParameter("loFrequency" + levelKey.getSymbol()).setValue(value);

            // The block of additional parameters is written as one scheduled write.
            getUnit().getParameter("writeAdditionalParameters").write(this, true);
        }
    }

    /**
     * Called when the LO-frequency for module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleLOFrequencyEventA() {
        // Module A LO update.
        applyLoFrequency(RomanLevel.A);
    }

    /**
     * Called when the LO-frequency for module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleLOFrequencyEventB() {
        // Module B LO update.
        applyLoFrequency(RomanLevel.B);
    }

    /**
     * Called when the output frequency has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleOutputFrequencyEvent() {
        // Output frequency changes are scheduled on the executor.
        applyOutputFrequency(true);
    }

    /**
     * Applies the output frequency to the module.
     *
     * @param useScheduler <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                     directly.
     */
    private void applyOutputFrequency(boolean useScheduler) {
        // The channel control's value is stored as a Float in outputFrequency before the bytes are
        // built.
        float value = (Float) getUnit().findPort("outputChannelControlFreq").getControlValue(ValueSource.VALUE);
        getUnit().getParameter("outputFrequency").setValue(new Float(value));

        setActive(true);

        // The four value bytes are fixed now from value times 1000. The parameter's status byte,
        // however, is read inside run(), when the frame is actually sent.
        final byte[] bytes = HexUtils.floatToBytes(value * 1000, true);
        Runnable sender = new Runnable() {

            public void run() {
                // The count 0x06 covers the status byte, 0x00 and the four frequency bytes, the
                // same layout as the input frequency frame.
                transform(PayloadCodec.Direction.WRITE, new byte[]{0x01, 0x00, 0x0d, 0x06, getUnit().getParameter("outputFrequency").getStatus(),
                        0x00, bytes[0], bytes[1], bytes[2], bytes[3]}, true);
            }
        };
        if (useScheduler) {
            channelUnitExecutor.execute(sender);
        } else {
            sender.run();
        }
    }

    /**
     * Called when the output symbol rate has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleOutputSymbolRateEvent() {
        // Output symbol rate changes are scheduled on the executor.
        applyOutputSymbolRate(true);
    }

    /**
     * Applies the output symbol rate to the module.
     *
     * @param useScheduler <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                     directly.
     */
    private void applyOutputSymbolRate(boolean useScheduler) {
        float value = (Float) getUnit().findPort("outputSymbolRateSpinner").getControlValue(ValueSource.VALUE);
        getUnit().getParameter("outputSymbolRate").setValue(new Float(value));

        setActive(true);

        // Converted like the output frequency, but the frame below carries only the first two of
        // the four bytes that HexUtils.floatToBytes returns.
        final byte[] bytes = HexUtils.floatToBytes(value * 1000, true);
        Runnable sender = new Runnable() {

            public void run() {
                // The count 0x04 covers the status byte, 0x00 and the two rate bytes taken from
                // the converted value.
                transform(PayloadCodec.Direction.WRITE, new byte[]{0x01, 0x00, 0x0d, 0x04, getUnit().getParameter("outputSymbolRate").getStatus(),
                        0x00, bytes[0], bytes[1]}, true);
            }
        };
        if (useScheduler) {
            channelUnitExecutor.execute(sender);
        } else {
            sender.run();
        }
    }

    /**
     * After each received payload, both modules' polled fields are refreshed on the Swing thread
     * with makeRequests false, so no full-view work runs.
     */
    @Override
    protected void onDataReceived(byte[] payload) {
        SwingDispatcher.dispatch(new Runnable() {

            public void run() {
                updatePollingComponents(true, false);
                updatePollingComponents(false, false);
            }
        });
    }

    /**
     * Called when the satellite control switch has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleSatEventA() {
        // Stores the satellite code chosen in module A's control. From firmware 0.6 the LO handler
        // follows, so the additional-parameter write carries the new satellite context.
        short a = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
        double ratio = getFirmwareVersion();
        getUnit().getParameter("").setValue(a);
        if (ratio >= 0.6d) {
            handleLOFrequencyEventA();
        }
    }

    /**
     * Called when the satellite control switch has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleSatEventB() {
        // Same as handleSatEventA, for module B's control.
        short satIndex = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
        double ratio = getFirmwareVersion();
        getUnit().getParameter("").setValue(satIndex);
        if (ratio >= 0.6d) {
            handleLOFrequencyEventB();
        }
    }

    /**
     * Applies a newly selected transponder to the given module.
     */
    private void resetTransponder(final boolean aModuleRequest) {
        // Handles a new transponder choice for one module: clears the lock state, sends frequency
        // and symbol rate, updates the frontend mode, and may move the DiSEqC combo to the
        // matching input.
        String moduleLabel = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        // The lock state is cleared so the GUI shows "unlocked" until a later poll reports the new
        // lock; the refresh dispatched next displays this right away.
        getUnit().getParameter("lockState" + moduleLabel).setValue((byte) 0); // reset lock state
        SwingDispatcher.dispatch(new Runnable() {
            public void run() {
                updatePollingComponents(aModuleRequest, false);
            }
        });
        getUnit().getSatelliteControl("inputSatControl" + moduleLabel).getGuiControl().getChannelName();

        // Both sends are queued on the executor in this order, frequency first and symbol rate
        // second.
        applyInputFrequency(aModuleRequest, true);
        applySymbolRate(aModuleRequest, true);

        // compute the frontend mode from the transponder frequency
        short satId = getUnit().getParameter("" + moduleLabel).getShortValue();
        float transponderFrequency = getUnit().getSatelliteControl("inputSatControl" + moduleLabel).getGuiControl().getTransponderLevel();
        // The frontend mode is the tuner number from SatController minus one; for example, tuner
        // number 2 gives mode 1. It is written asynchronously only when it differs from the stored
        // mode, so reselecting the same band sends nothing.
        byte feMode = (byte) (SatController.getInstance().getTunerNumber(satId, transponderFrequency) - 1);
        if (((Byte) getUnit().getParameter("frontendMode" + moduleLabel).getValue()).byteValue() != feMode) {
            getUnit().getParameter("frontendMode" + moduleLabel).setValue(feMode);
            getUnit().getParameter("frontendMode" + moduleLabel).writeAsync(this);
        }
        // update according diseqc combobox as well when diseqc auto-change is activated
        String rocketLetter = RomanLevel.fromNumber((Byte) getUnit().getParameter("inputSwitch" + moduleLabel).getValue())
                .getSymbol();
        // The diseqc parameter is chosen through the module's current input switch, the same
        // mapping applyDiseqc uses.
        byte selInput = ((Byte) getUnit().getParameter("diseqc" + rocketLetter).getValue()).byteValue();
        // Automatic DiSEqC (0) is left alone. Only an explicit choice is corrected, and only when
        // the preference allows automatic changes.
        if (selInput != 0) {
            // diseqc value not automatic
            if (FrequencyPrefs.getInstance().isDiseqcChangeableAuto()) {
                // automatic diseqc changing
                byte tpCorrectInput = computeFrontendMode(aModuleRequest);
                // A computed 0 means the polarisation is unknown, so the current selection stays.
                if (tpCorrectInput != 0) {
                    // frequency present and set
                    if (selInput != tpCorrectInput) {
                        // Here true is passed, unlike the silent updates elsewhere, so the combo's
                        // action runs and writes the new input. For example, a horizontal,
                        // low-band transponder on switch B computes 6, which replaces a shown 2.
                        getUnit().findPort("diseqcCombo" + moduleLabel).setControlValue(tpCorrectInput, ValueSource.INDEX, true);
                    }
                }
            }
        }
    }

    /**
     * Called when the transponder of module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleTransponderEventA() {
        // Module A transponder change.
        resetTransponder(true);
    }

    /**
     * Called when the transponder of module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleTransponderEventB() {
        // Module B transponder change.
        resetTransponder(false);
    }

    /**
     * Called when the ZF frequency of module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleZfFrequencyEventA() {
        getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getFrequency();
    }

    /**
     * Called when the ZF frequency of module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleZfFrequencyEventB() {
        getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getFrequency();
    }

    /**
     * The dialog of this unit may be detached.
     */
    @Override
    public boolean isDetachable() {
        return true;
    }

    /**
     * Checks if a PID filter change question must be asked, and if yes, asks it.
     */
    private void confirmPidFilterChange() {
        // Runs when the PID tab is left. The open edit is stopped first so its value counts as a
        // modification.
        pidFilterView.stopEditing();

        // Modified lists trigger a YES/NO question when online. YES applies the lists on the
        // executor, and in every branch saveSnapshot runs so the same edits are not asked about
        // again.
        if (pidFilterView.isModified()) {

            String[] partQuestions = {channelUnitBundle.getString("pid.msg.question1"),
                    channelUnitBundle.getString("programfilter.msg.question2")};

            SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback() {

                @Override
                public void resultChosen(final int result) {
                    if (result == JOptionPane.YES_OPTION) {
                        Runnable task = new Runnable() {

                            @Override
                            public void run() {
                                applyPidFilter();
                                pidFilterView.saveSnapshot();
                            }
                        };
                        channelUnitExecutor.execute(task);
                    } else {
                        pidFilterView.saveSnapshot();
                    }
                }
            };
            // Uses the same online test as closeFrame. Offline, YES is assumed, so the lists are
            // still applied through the executor without a question.
            if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
                JOptionPane pane = new JOptionPane(partQuestions, JOptionPane.QUESTION_MESSAGE,
                        JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, cb);
            } else {
                cb.resultChosen(JOptionPane.YES_OPTION);
            }

        } else {
            pidFilterView.saveSnapshot();
        }
    }

    /**
     * Checks if a program filter change question must be asked, and if yes, asks it.
     */
    private void confirmProgramFilterChange() {

        // Runs when the program-filter tab is left; stopping table editing first makes an open
        // cell count as a change.
        programFilterView.stopTableEditing();
        if (programFilterView.isModified()) {

            // Offline, unlike the PID path, the program filter is applied synchronously on the
            // calling thread, then committed, and the unit is marked active; no question is shown.
            if (!(getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive())) {
                applyProgramFilter();

                programFilterView.commitEntries();
                setActive(true);
                return;
            }

            String[] partQuestions = {channelUnitBundle.getString("programfilter.msg.question1"),
                    channelUnitBundle.getString("programfilter.msg.question2")};

            // Online, YES applies and commits on the executor, while NO only commits, so the edits
            // are never sent.
            SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback() {

                @Override
                public void resultChosen(final int result) {
                    if (result == JOptionPane.YES_OPTION) {
                        Runnable task = new Runnable() {

                            @Override
                            public void run() {
                                applyProgramFilter();

                                programFilterView.commitEntries();
                            }
                        };
                        channelUnitExecutor.execute(task);
                    } else {
                        programFilterView.commitEntries();
                    }
                }
            };
            JOptionPane pane = new JOptionPane(partQuestions, JOptionPane.QUESTION_MESSAGE,
                    JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, cb);

        } else {
            programFilterView.commitEntries();
        }
    }

    /**
     * Binds parameter pairs, one per CI slot 0 and 1, to the CI panel's combo groups. Routing mode
     * and module type are bound only from firmware 0.5 on. It uses configPanel, so
     * buildConfigPanel must already have run, as createFrame ensures.
     */
    private void setupPmtModes() {

        DataField[] moduleDataA = new DataField[]{getUnit().getParameter("listManagementMode0"), getUnit().getParameter("listManagementMode1")};
        configPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtManagementMode, moduleDataA);

        DataField[] versionDataA = new DataField[]{getUnit().getParameter("capmtUpdateMode0"), getUnit().getParameter("capmtUpdateMode1")};
        configPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtChangeMode, versionDataA);

        double ratio = getFirmwareVersion();
        if (ratio >= 0.5d) {
            DataField[] versionDataB = new DataField[]{getUnit().getParameter("tsRoutingMode0"), getUnit().getParameter("tsRoutingMode1")};
            configPanel.setParams(CIConfigPanelController.ComboBoxGroup.TsRoutingMode, versionDataB);

            DataField[] signal = new DataField[]{getUnit().getParameter("moduleType0"), getUnit().getParameter("moduleType1")};
            configPanel.setParams(CIConfigPanelController.ComboBoxGroup.ModuleType, signal);
        }

    }

    /**
     * Ensures that all values are set to the GUI.
     */
    @Override
    public void refreshView() {
        // After the base refresh, updates the whole dialog on the Swing thread. It needs the
        // dialog, views and config panel from createFrame, because none of them is null-checked
        // here.
        super.refreshView();
        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                // Module A is refreshed first; only the A pass also handles the shared CAT and QAM
                // fields.
                refreshSatParams(true);
                refreshSatParams(false);

                // Slot states and names are reset so updateCiSlot requests the module names again.
                resetSlotStates();

                updateDiseqcComboState();

                configPanel.reloadSilently();

                // Pending edits are not kept across a refresh: the program filter commits its
                // entries and the PID view refreshes.
                if (programFilterView.isModified()) {
                    programFilterView.commitEntries();
                }
                if (pidFilterView.isModified()) {
                    pidFilterView.refresh();
                }
                // When a filter tab is showing, the dialog switches to the tab whose index equals
                // RomanLevel.A's code, and the page listener handles leaving the filter tab.
                if ((pageSwitcher.getChannelIndex() == programFilterPageIndex)
                        || (pageSwitcher.getChannelIndex() == pidPageIndex)) {
                    pageSwitcher.setChannelIndex(RomanLevel.A.getCode());
                }
            }
        });
    }

    /**
     * Updates all relevant GUI elements for module A/B for the new satellite selection.
     *
     * @param aRequest <code>true</code> when module A is affected, otherwise <code>false</code> (= module B is affected).
     */
    private void refreshSatParams(boolean aRequest) {
        // Pushes one module's stored parameters into its controls. All control updates pass false,
        // so no action fires and nothing is sent back to the module.
        String moduleSignal = aRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

        short satIndex = getUnit().getParameter("" + moduleSignal).getShortValue();
        // An unknown satellite code leaves the satellite combo at index -1 instead of showing a
        // value.
        Satellite sat = SatController.getInstance().getSatellite(satIndex);

        if (sat == null) {
            // not found
            getUnit().findPort("inputSatControlSat" + moduleSignal).setControlValue(-1, ValueSource.INDEX, false);
        } else {
            getUnit().findPort("inputSatControlSat" + moduleSignal).setControlValue(sat, ValueSource.VALUE, false);
        }

        String infoText = channelUnitBundle.getString("Module.transponder");
        getUnit().getSatelliteControl("inputSatControl" + moduleSignal).getGuiControl().getWidgets().getProgramBox().setTitle(infoText);

        // update the combo box
        String rocketSignal = RomanLevel
                .fromNumber((Byte) getUnit().getParameter("inputSwitch" + moduleSignal).getValue()).getSymbol();
        // The DiSEqC combo shows the value stored for the switch input this module currently uses,
        // the same mapping applyDiseqc writes through.
        byte currentInput = (Byte) getUnit().getParameter("diseqc" + rocketSignal).getValue();
        getUnit().findPort("diseqcCombo" + moduleSignal).setControlValue(currentInput, ValueSource.INDEX, false);

        // The LO value is shown and added to the input frequency to form the transponder frequency
        // used for the name lookup.
        int convFrequency = (Integer) getUnit().getParameter("loFrequency" + moduleSignal).getValue();
        getUnit().findPort("inputSatControlLOFreq" + moduleSignal).setControlValue(convFrequency, ValueSource.VALUE, false);

        float inputFrequency = (Float) getUnit().getParameter("inputFrequency" + moduleSignal).getValue();
        if (sat != null) {
            float transponderFrequency = (inputFrequency + convFrequency);
            String transponderName = SatController.getInstance().getName(sat.getId(), transponderFrequency);
            if (transponderName != null) {
                // The transponder field is set only when SatController knows a name; otherwise the
                // field keeps its previous text. The text joins the frequency and the name in
                // parentheses.
                getUnit().findPort("inputSatControlTransponder" + moduleSignal).setControlValue(transponderFrequency + " " + ""
                                + " (" + transponderName + ")",
                        ValueSource.VALUE, false);
            }
        }

        getUnit().findPort("inputSatControlZFFreq" + moduleSignal).setControlValue(inputFrequency, ValueSource.VALUE, false);

        getUnit().getSatelliteControl("inputSatControl" + moduleSignal).getGuiControl().resetLoFrequency();

        float symbolRate = (Float) getUnit().getParameter("inputSymbolRate" + moduleSignal).getValue();
        getUnit().findPort("inputSatControlSymbolRate" + moduleSignal).setControlValue(symbolRate, ValueSource.VALUE, false);

        byte unitModeA = (Byte) getUnit().getParameter("").getValue();

        // The CAT operator ID and the data-rate field are shared by both modules, so only the A
        // pass updates them.
        if (aRequest) {
            // The byte is formatted as two hex digits and upper-cased with Locale.ENGLISH, so the
            // result does not depend on the default locale; for example, 0x1f becomes "1F".
            String catOperatorId = HexUtils.formatHex((Byte) getUnit().getParameter("catOperatorID").getValue(), 2, false)
                    .toUpperCase(Locale.ENGLISH);

            /* limit the text field to two hex chars */
            ((LabeledTextField) getUnit().findPort("catOperatorIDField").getControl())
                    .setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF", 2));
            getUnit().findPort("catOperatorIDField").setControlValue(catOperatorId, ValueSource.VALUE, false);
            byte unitModeB = (Byte) getUnit().getParameter("").getValue();
            // Enabled under the same two-value condition used in applyCatMode and
            // updatePollingComponents.
            getUnit().findPort("catOperatorIDField").setEnabled((unitModeB > 0) && (unitModeA == 0));

            // reset the colour of the data rate utilization field
            ((LabeledTextField) getUnit().findPort("dataRateUtilizationField").getControl()).setTextForeground(Color.black);
            updateAfterQAMModeChange();
        }

        double ratio = getFirmwareVersion();
        byte numCiSlots = (Byte) getUnit().getParameter("numCISlots").getValue();

        // From firmware 0.2 on, the program filter also learns how many CI slots exist, because it
        // needs them for its CAM column.
        if (ratio >= 0.2d) {

            // the CI information is needed for the program filter as well
            programFilterView.setCiSlotCount(numCiSlots);
        }
        // Both filter tabs are enabled only when the value read into unitModeA is 0.
        pageSwitcher.setTabEnabled(programFilterPageIndex, unitModeA == 0);
        pageSwitcher.setTabEnabled(pidPageIndex, unitModeA == 0);

        // disable pid filter tabs when offline
        pidFilterView.setEnabled(getPortController().getCurrentComposition().isActive());

        configPanel.setSlotCount(numCiSlots);
        // The CI tab needs firmware 0.2 or newer, an active composition, at least one CI slot, and
        // unitModeA equal to 0. For example, firmware 0.5 online with numCiSlots 0 leaves the tab
        // disabled.
        pageSwitcher.setTabEnabled(configPageIndex, ((ratio >= 0.2d) && (getPortController().getCurrentComposition().isActive()) && (numCiSlots > 0)) && (unitModeA == 0));

        // Ends with a polled-field update using makeRequests true, marking this as a whole-view
        // refresh.
        updatePollingComponents(aRequest, true);
    }

    /**
     * Creates this plugin's frame once.
     */
    @Override
    public void createFrame() {
        // The dialog is built only once. Later calls do nothing until detachPorts sets
        // pageSwitcher back to null.
        if (pageSwitcher != null) {
            return;
        }

        // All construction runs on the Swing thread, and pageSwitcher is assigned inside the
        // dispatched task.
        SwingDispatcher.dispatch(new Runnable() {

            @Override
            public void run() {
                // initializeOnce runs before the dialog and views are created.
                initializeOnce();

                pageSwitcher = new ModuleSettings(getUnit());
                setFrame(pageSwitcher);

                // The link display texts for A's input and output label both filter views.
                BoundParam input = getUnit().createLink(RomanLevel.A, ElementKind.INPUT);
                BoundParam output = getUnit().createLink(RomanLevel.A, ElementKind.OUTPUT);

                double ratio = getFirmwareVersion();

                // The program filter starts with zero CI slots and allows 40 services overall and
                // 20 per module; refreshSatParams later sets the real slot count.
                programFilterView = new ProgramFilterController(Controller.this, getUnit().getName(), ratio >= 0.2d, true,
                        getFirmwareVersion() >= 0.5d,
                        input.getDisplayText(channelUnitBundle),
                        output.getDisplayText(channelUnitBundle));
                programFilterView.setTwinTooltips(true);
                programFilterView.setCiSlotCount(0);
                programFilterView.lockService(0);
                programFilterView.setMaxOverall(40);
                programFilterView.setMaxPerUnit(new int[]{20, 20});
                // The indices returned by addTab are kept and compared with getChannelIndex
                // throughout the controller, so tab order must not change after this point.
                programFilterPageIndex = pageSwitcher.addTab(channelUnitBundle.getString("programfilter.title"),
                        programFilterView.getPanel());

                // The PID list view gets -1, true, a flag that is true from firmware 0.4 on, and
                // the same link texts.
                pidFilterView = new PidListController(Controller.this, -1, true, ratio >= 0.4d,
                        input.getDisplayText(channelUnitBundle),
                        output.getDisplayText(channelUnitBundle));
                pidPageIndex = pageSwitcher.addTab(channelUnitBundle.getString("pid.title"), pidFilterView.getPanel());

                // The CI tab is added third; setupPmtModes must follow buildConfigPanel because it
                // uses the configPanel created there.
                configPageIndex = pageSwitcher.addTab("", buildConfigPanel());
                setupPmtModes();

                // The page listener is attached last, once every tab index it compares against has
                // been assigned.
                pageChangeListener = new PageChangeListener();
                pageSwitcher.addTabListener(pageChangeListener);
            }
        });
    }

    /**
     * Unapplied edits in either filter view make the unit dirty even when the base parameters are
     * unchanged.
     */
    @Override
    public boolean isDirty() {
        // also consider pending changes of the PID filter and program filter controllers
        if (programFilterView == null || pidFilterView == null) {
            return super.isDirty();
        }
        return super.isDirty() || programFilterView.isModified() || pidFilterView.isModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActive(RomanLevel levelFilter) {
        // Only level A, the QAM output, can be active, and only when hfPower equals 1; any other
        // hfPower value, or any other level, gives false.
        if (!RomanLevel.A.equals(levelFilter)) {
            return false;
        }
        return ((Byte) getUnit().getParameter("hfPower").getValue()).byteValue() == 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSignalPresent(RomanLevel levelFilter) {
        // A module has a signal when bit value 2 of its lock state is set; for example, lockState
        // 3 gives true and 1 gives false. The same bit shows "locked" in updateLockStateField.
        if (!(RomanLevel.A.equals(levelFilter) || RomanLevel.B.equals(levelFilter))) {
            return false;
        }
        return (((Byte) getUnit().getParameter("lockState" + levelFilter.getSymbol()).getValue()).byteValue() & 2) != 0;
    }

    /**
     * Returns the data for the current polling request.
     *
     * @return The data for the current polling request.
     */
    @Override
    protected byte[] readPollingData() {
        // On the CI tab or the program-filter tab, the CAM state of each slot, 0 and 1, is read
        // first with a short read frame that ends with the slot index.
        if (pageSwitcher != null
                && (pageSwitcher.getChannelIndex() == configPageIndex || pageSwitcher.getChannelIndex() == programFilterPageIndex)) {
            // read CAM state briefly
            for (int level = 0; level < 2; level++) {
                // Both header bytes come from the same parameter's status byte.
                byte num = getUnit().getParameter("slotState" + level).getStatus();
                byte param = getUnit().getParameter("slotState" + level).getStatus();
                byte[] data = new byte[]{num, 0x00, 0x0c, 0x03, param, 0x00, (byte) level};
                byte[] response = transform(PayloadCodec.Direction.READ, data, false);
                // A response updates the slot state only when it is longer than 5 bytes and byte
                // 4, the result byte, is 0; byte 5 then holds the state code.
                if (response != null && response.length > 5 && response[4] == 0) {
                    getUnit().getParameter("slotState" + level).setValue(response[5]);
                }
            }

            // on the CI tab only the slot states are polled
            if (pageSwitcher.getChannelIndex() == configPageIndex) {
                // On the CI tab only the slot states are polled: the GUI update is queued, and the
                // regular parameter poll is skipped.
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updatePollingComponents(true, false);
                    }
                });

                // Data interchange stays enabled even though null is returned, so skipping the
                // main poll is not treated like a failed read.
                setDataInterchangeEnabled(true);
                return null;
            }
        }

        /* read the polling parameters */
        ParameterSet set = getUnit().getSetFor(RomanLevel.A);

        // The main poll reads level A's parameter set; the count 0x02 covers the set's second byte
        // and 0x00.
        byte[] data = new byte[]{set.getFirstByte(), 0x00, 0x0c, 0x02, set.getSecondByte(), 0x00};
        byte[] response = transform(PayloadCodec.Direction.READ, data, false);

        // A null response switches data interchange off until a later poll succeeds.
        setDataInterchangeEnabled(response != null);
        return response;
    }

    /**
     * Resets the states of the configuration slots to an initial value.
     */
    private void resetSlotStates() {
        // State 4 is the same code updateCiSlot assigns to slots beyond the slot count, and it
        // matches none of the named states.
        getUnit().getParameter("slotState0").setValue((byte) 4);
        getUnit().getParameter("slotState1").setValue((byte) 4);

        // Clearing the names makes updateCiSlot send a name request the next time a slot reports
        // state 2 or 3.
        getUnit().getParameter("moduleName0").setValue("");
        getUnit().getParameter("moduleName1").setValue("");
    }

    /**
     * Returns the current snapshot for this plugin.
     *
     * @return The current snapshot for this plugin.
     */
    @Override
    public byte[] getSnapshot() {
        // This unit contributes no snapshot bytes.
        return new byte[]{};
    }

    /**
     * Applies pending program filter and PID filter changes before a save operation.
     */
    @Override
    public void onBeforeSave() {
        // Both views stop editing before the modified checks, so open cells are included. Unlike
        // closeFrame, the views are not re-baselined here.
        programFilterView.stopTableEditing();
        pidFilterView.stopEditing();
        if (programFilterView.isModified()) {
            applyProgramFilter();
        }
        if (pidFilterView.isModified()) {
            applyPidFilter();
        }
    }

    /**
     * Applies the PID filter data to the module.
     */
    private void applyPidFilter() {
        // Editing is stopped again, because applyPidFilter is also called directly from the close
        // and tab-change paths.
        pidFilterView.stopEditing();

        if (pidFilterView.isModified()) {
            // The current filter mode, the unit name, the 0.4 flag and both PID list parameters go
            // to saveSnapshotAll.
            byte pidFilterMode = (Byte) getUnit().getParameter("filterMode").getValue();
            pidFilterView.saveSnapshotAll(pidFilterMode, getUnit().getName(), getFirmwareVersion() >= 0.4d,
                    new DataField[]{getUnit().getParameter("pidListA"), getUnit().getParameter("pidListB")});
        }
    }

    /**
     * Applies the program filter data to the module.
     *
     * @return <code>true</code> when all services could be successfully inserted, or <code>false</code> if not.
     */
    private boolean applyProgramFilter() {
        // The lock state passed along is module A's when A has a signal, and module B's otherwise.
        // Modules are numbered 1 and 2, and the boolean result is ignored by every caller in this
        // class.
        byte value = (Byte) getUnit().getParameter("filterMode").getValue();
        return programFilterView.applySelection(value, isSignalPresent(RomanLevel.A) ? getUnit().getParameter("lockStateA")
                : getUnit().getParameter("lockStateB"), new int[]{1, 2},
                new DataField[]{getUnit().getParameter("serviceListA"), getUnit().getParameter("serviceListB")},
                new DataField[]{getUnit().getParameter("serviceInfoListA"), getUnit().getParameter("serviceInfoListB")},
                getFirmwareVersion() >= 0.4d);
    }

    @Override
    protected boolean dispatchResponse(byte[] payload, RomanLevel select) {
        double ratio = getFirmwareVersion();

        // A level-A payload holds the full status block. Fewer than 50 bytes, or a null payload,
        // is logged with the actual size and rejected with false.
        if (select.equals(RomanLevel.A)) {
            int sum = 50;
            if (payload == null || payload.length < sum) {
                String size = (payload == null) ? "<null>" : "" + payload.length;
                LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short" + " (is: " + size
                        + " / min: " + sum + ")!");
                return false;
            }

            // reset all activation values
            getUnit().getParameter("codeRateA").setValue("---");
            // Decoded fields are first reset to defaults, so nothing stale survives. The base
            // dispatch and the decoding below then overwrite them.
            getUnit().getParameter("codeRateB").setValue("---");
            getUnit().getParameter("lockStateA").setValue(0);
            getUnit().getParameter("lockStateB").setValue(0);
            getUnit().getParameter("frontendModeA").setValue(0);
            getUnit().getParameter("frontendModeB").setValue(0);
            getUnit().getParameter("inputModulationA").setValue(0);
            getUnit().getParameter("inputModulationB").setValue(0);
            getUnit().getParameter("").setValue(0f);
            getUnit().getParameter("").setValue(0f);

            // The base class extracts the generic elements first; the fields below use encodings
            // it does not handle and are decoded by hand.
            super.dispatchResponse(payload, select);

            // Element positions come from level A's bunch set, so the payload layout is defined
            // there, except for the fixed lock-state offsets.
            BunchParameterSet aSet = getUnit().findSet(RomanLevel.A);

            /**************************************************/
            /*************** Input Offsets ********************/
            /**************************************************/
            // module A symbol rate
            int offset = aSet.getElement("inputSymbolRateA").getPosition();
            // A two-byte value stored low byte first in the payload is rebuilt as four bytes with
            // two leading zeros and the high byte third; for example, payload bytes 0x6C 0x6B
            // become {0, 0, 0x6B, 0x6C}. The converted value is divided by 1000.
            byte[] value = new byte[4];
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float symbolRateA = HexUtils.bytesToFloat(value);
            symbolRateA = symbolRateA / 1000;
            getUnit().getParameter("inputSymbolRateA").setValue(new Float(symbolRateA));

            // module B symbol rate
            offset = aSet.getElement("inputSymbolRateB").getPosition();
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float symbolRateB = HexUtils.bytesToFloat(value);
            symbolRateB = symbolRateB / 1000;
            getUnit().getParameter("inputSymbolRateB").setValue(new Float(symbolRateB));

            // first scaled value
            offset = aSet.getElement("").getPosition();
            // Both values here use the same two-byte layout but are divided by 10 instead of 1000.
            value = new byte[4];
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float scaledValue1 = HexUtils.bytesToFloat(value);
            scaledValue1 = scaledValue1 / 10;
            getUnit().getParameter("").setValue(new Float(scaledValue1));

            // second scaled value
            offset = aSet.getElement("").getPosition();
            value = new byte[4];
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float scaledValue2 = HexUtils.bytesToFloat(value);
            scaledValue2 = scaledValue2 / 10;
            getUnit().getParameter("").setValue(new Float(scaledValue2));

            /* codeRateA */
            offset = aSet.getElement("codeRateA").getPosition();
            // The code-rate byte is turned into its display name by dvbModeName, so an
            // out-of-table value is stored as "---".
            byte valueCR = payload[offset];
            getUnit().getParameter("codeRateA").setValue(dvbModeName(valueCR));

            /* codeRateB */
            offset = aSet.getElement("codeRateB").getPosition();
            valueCR = payload[offset];
            getUnit().getParameter("codeRateB").setValue(dvbModeName(valueCR));

            /* LockstateA */
            offset = 34;
            // Lock state A is a four-byte little-endian word at fixed offset 34. Each byte is
            // masked after shifting because Java sign-extends bytes. The final byte cast keeps
            // only payload[34]; for example, bytes 03 00 00 00 give 3, which means locked and
            // read.
            byte b4_1 = payload[offset + 3];
            byte b3_1 = payload[offset + 2];
            byte b2_1 = payload[offset + 1];
            byte b1_1 = payload[offset];
            int c1 = 0xFF000000 & ((b4_1) << 24) | 0x00FF0000 & ((b3_1) << 16) | 0x0000FF00
                    & ((b2_1) << 8) | 0x000000FF & b1_1;
            byte lockStateA = (byte) c1;
            getUnit().getParameter("lockStateA").setValue(lockStateA);

            /* LockstateB */
            offset = 38;
            // Lock state B uses the same decoding at offset 38, so with the 50-byte minimum both
            // words lie inside the payload.
            byte b4_2 = payload[offset + 3];
            byte b3_2 = payload[offset + 2];
            byte b2_2 = payload[offset + 1];
            byte b1_2 = payload[offset];
            int c2 = 0xFF000000 & ((b4_2) << 24) | 0x00FF0000 & ((b3_2) << 16) | 0x0000FF00
                    & ((b2_2) << 8) | 0x000000FF & b1_2;
            byte lockStateB = (byte) c2;
            getUnit().getParameter("lockStateB").setValue(lockStateB);

            /**************************************************/
            /*************** Output Offsets *******************/
            /**************************************************/
            /* outputSymbolRate */
            offset = aSet.getElement("outputSymbolRate").getPosition();
            // The output symbol rate uses the same two-byte layout and division by 1000 as the
            // input rates.
            byte[] valueSymbol = new byte[4];
            valueSymbol[0] = 0x00;
            valueSymbol[1] = 0x00;
            valueSymbol[2] = payload[offset + 1];
            valueSymbol[3] = payload[offset];
            float symbolOutput = HexUtils.bytesToFloat(valueSymbol);
            symbolOutput = symbolOutput / 1000;
            getUnit().getParameter("outputSymbolRate").setValue(new Float(symbolOutput));

            /* outputFrequency */
            offset = aSet.getElement("outputFrequency").getPosition();
            // The output frequency is four bytes stored low byte first, reversed into the array,
            // converted, and divided by 1000 to give MHz.
            byte[] valueFreq = new byte[4];
            valueFreq[0] = payload[offset + 3];
            valueFreq[1] = payload[offset + 2];
            valueFreq[2] = payload[offset + 1];
            valueFreq[3] = payload[offset];
            float freqOutput = HexUtils.bytesToFloat(valueFreq);
            freqOutput = freqOutput / 1000;
            getUnit().getParameter("outputFrequency").setValue(new Float(freqOutput));

            /* PID filter and program filter data */
            if (getFirmwareVersion() >= 0.4d) {
                // From firmware 0.4 on, both PID lists and both active-service lists are fetched
                // from the module during each level-A dispatch, for modules 1 and 2.
                PidUtil.getAndStoreAllPidsV2(this, 1, getUnit().getParameter("pidListA"));
                PidUtil.getAndStoreAllPidsV2(this, 2, getUnit().getParameter("pidListB"));

                ProgramFilterUtil.getAndStoreActiveServicesV2(this, 1, getUnit().getParameter("serviceListA"));
                ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getUnit().getParameter("serviceListB"));
            }
            return true;
        }

        // Level B carries the additional parameters, which only firmware 0.6 and newer decode.
        // Older firmware still returns true without parsing anything.
        if (select.equals(RomanLevel.B)) {
            if (ratio >= 0.6d) {
                super.dispatchResponse(payload, select);
                // The temporary values are copied into the live LO fields only when the block
                // reports version 1, the value applyLoFrequency and syncAdditionalParams set
                // before writing.
                if (getUnit().getParameter("additionalParamsVersion").getShortValue().shortValue() == 1) {
                    getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());
                    getUnit().getParameter("").setValue(getUnit().getParameter("").getShortValue());

                    getUnit().getParameter("loFrequencyA").setValue(getUnit().getParameter("tmpLoFrequencyA").getValue());
                    getUnit().getParameter("loFrequencyB").setValue(getUnit().getParameter("tmpLoFrequencyB").getValue());
                }
            }
            return true;
        }

        // Any level other than A and B is not handled here.
        return false;
    }

    @Override
    public boolean applySettings(boolean intermediate, boolean scheduleIt) {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        // Completing the NIT transfer uses lockStateA, the same parameter scheduleSave passes.
        return commandHandler.completeTransfer(intermediate, scheduleIt, getUnit().getParameter("lockStateA"));
    }

    @Override
    public boolean setNetworkId(NetworkId networkId) {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        // The network ID is passed to the helper as its int value.
        return commandHandler.setLcnNumber(networkId.getId().intValue());
    }

    @Override
    public boolean setNetworkName(HostName provider) {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        // The host name of the given provider becomes the network name.
        return commandHandler.setNetworkName(provider.getHostName());
    }

    @Override
    public boolean isTableReady() {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        // The table counts as ready when the helper reports it is available.
        return commandHandler.isAvailable();
    }

    @Override
    public void notifyChannelUnits() {
        // Before the base notification, the output channel label is derived from the output
        // frequency through the DVB-C channel plan, so listeners see a matching label.
        float outputFrequency = (Float) getUnit().getParameter("outputFrequency").getValue();
        getUnit().getParameter("outputChannel").setValue(ChannelPlan.getLabelMhz(deliverySystem, outputFrequency));
        super.notifyChannelUnits();
    }

    @Override
    public boolean writeCommand(byte[] data) {
        // write the given bytes to the module
        byte[] result = transform(PayloadCodec.Direction.WRITE, data, true);
        // Success only means some response came back; its content is not checked.
        return result != null;
    }

    @Override
    public void dispatchToHandlers(byte[] response) {
        // A second decoder for level-A data, using a different layout from dispatchResponse: each
        // set element extracts itself first, then the hand-decoded fields follow. Without a set it
        // returns without changing anything.
        BunchParameterSet aSet = getUnit().getSetFor(RomanLevel.A);
        if (aSet == null) {
            return;
        }
        for (BunchParameter param : aSet.getElements()) {
            param.extract(this, response);
        }

        // No length check is done, so the response must reach offset 15 and every element
        // position.
        int offset;
        byte[] value;
        // first scaled value
        offset = aSet.getElement("").getPosition();
        value = new byte[4];
        value[0] = 0x00;
        value[1] = 0x00;
        value[2] = response[offset + 1];
        value[3] = response[offset];
        float scaledValue1 = HexUtils.bytesToFloat(value);
        scaledValue1 = scaledValue1 / 10;
        getUnit().getParameter("").setValue(new Float(scaledValue1));

        // second scaled value
        offset = aSet.getElement("").getPosition();
        value = new byte[4];
        value[0] = 0x00;
        value[1] = 0x00;
        value[2] = response[offset + 1];
        value[3] = response[offset];
        float scaledValue2 = HexUtils.bytesToFloat(value);
        scaledValue2 = scaledValue2 / 10;
        getUnit().getParameter("").setValue(new Float(scaledValue2));

        /**************************************************/
        /*************** Input Offsets ********************/
        /**************************************************/
        /* codeRateA */
        offset = aSet.getElement("codeRateA").getPosition();
        byte valueCR = response[offset];
        getUnit().getParameter("codeRateA").setValue(dvbModeName(valueCR));

        /* codeRateB */
        offset = aSet.getElement("codeRateB").getPosition();
        valueCR = response[offset];
        getUnit().getParameter("codeRateB").setValue(dvbModeName(valueCR));

        /* LockstateA */
        offset = 8;
        // Lock state A sits at offset 8 in this layout, decoded as in dispatchResponse, with only
        // the lowest byte kept.
        byte b4_1 = response[offset + 3];
        byte b3_1 = response[offset + 2];
        byte b2_1 = response[offset + 1];
        byte b1_1 = response[offset];
        int c1 = 0xFF000000 & ((b4_1) << 24) | 0x00FF0000 & ((b3_1) << 16) | 0x0000FF00 & ((b2_1) << 8)
                | 0x000000FF & b1_1;
        byte lockStateA = (byte) c1;
        getUnit().getParameter("lockStateA").setValue(lockStateA);

        /* LockstateB */
        offset = 12;
        // Lock state B follows at offset 12.
        byte b4_2 = response[offset + 3];
        byte b3_2 = response[offset + 2];
        byte b2_2 = response[offset + 1];
        byte b1_2 = response[offset];
        int c2 = 0xFF000000 & ((b4_2) << 24) | 0x00FF0000 & ((b3_2) << 16) | 0x0000FF00 & ((b2_2) << 8)
                | 0x000000FF & b1_2;
        byte lockStateB = (byte) c2;
        getUnit().getParameter("lockStateB").setValue(lockStateB);
    }

    /**
     * Enables the diseqc combo box of module B only when both modules use different input switch positions.
     */
    private void updateDiseqcComboState() {
        // Combo B is enabled only when the two modules use different switch inputs and the value
        // read into unitMode is 0. With equal inputs both modules share one diseqc parameter, and
        // applyDiseqc copies A's choice into B's combo.
        byte switchStateA = (Byte) getUnit().getParameter("inputSwitchA").getValue();
        byte switchStateB = (Byte) getUnit().getParameter("inputSwitchB").getValue();
        byte unitMode = (Byte) getUnit().getParameter("").getValue();
        boolean disableB = (switchStateA != switchStateB) && (unitMode == 0);
        getUnit().findPort("diseqcComboB").setEnabled(disableB);

    }

    /*
     * Enables or disables the GUI elements according to the current mode.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void updateAfterQAMModeChange() {
        // Sets enable states for the three unit modes. Mode 0 enables everything, mode 1 keeps
        // only the QAM step, spectrum and output symbol rate controls, and mode 2 disables all of
        // them; the filter and CI tabs follow.
        double ratio = getFirmwareVersion();
        byte unitModeA = (Byte) getUnit().getParameter("").getValue();
        byte lockStateA = (Byte) getUnit().getParameter("").getValue();
        byte numCiSlots = (Byte) getUnit().getParameter("numCISlots").getValue();

        switch (unitModeA) {
            case 0:
                getUnit().findPort("inputSwitchComboA").setEnabled(true);
                getUnit().findPort("inputSwitchComboB").setEnabled(true);
                getUnit().findPort("inputSatControlSatA").setEnabled(true);
                getUnit().findPort("inputSatControlSatB").setEnabled(true);
                getUnit().findPort("inputSatControlTransponderA").setEnabled(true);
                getUnit().findPort("inputSatControlTransponderB").setEnabled(true);
                getUnit().findPort("diseqcComboA").setEnabled(true);
                getUnit().findPort("diseqcComboB").setEnabled(true);
                getUnit().findPort("inputSatControlSymbolRateA").setEnabled(true);
                getUnit().findPort("inputSatControlSymbolRateB").setEnabled(true);
                getUnit().findPort("codeRateFieldA").setEnabled(true);
                getUnit().findPort("codeRateFieldB").setEnabled(true);
                getUnit().findPort("inputSatControlLOFreqA").setEnabled(true);
                getUnit().findPort("inputSatControlLOFreqB").setEnabled(true);
                getUnit().findPort("inputSatControlFreqA").setEnabled(true);
                getUnit().findPort("inputSatControlFreqB").setEnabled(true);
                getUnit().findPort("inputSatControlZFFreqA").setEnabled(true);
                getUnit().findPort("inputSatControlZFFreqB").setEnabled(true);
                getUnit().findPort("lockStateFieldA").setEnabled(true);
                getUnit().findPort("lockStateFieldB").setEnabled(true);
                getUnit().findPort("frontendModeFieldA").setEnabled(true);
                getUnit().findPort("frontendModeFieldB").setEnabled(true);
                getUnit().findPort("").setEnabled(true);
                getUnit().findPort("").setEnabled(true);

                getUnit().findPort("versionWatchCombo").setEnabled(true);
                getUnit().findPort("nitInsertModeField").setEnabled(true);
                getUnit().findPort("dataRateUtilizationField").setEnabled(true);
                getUnit().findPort("catModeCheck").setEnabled(true);
                // In mode 0 the operator ID field follows the value read into lockStateA, not the
                // CAT mode check used in applyCatMode.
                getUnit().findPort("catOperatorIDField").setEnabled(lockStateA > 0);
                getUnit().findPort("qamStepCombo").setEnabled(true);
                getUnit().findPort("qamSpectrumCombo").setEnabled(true);
                getUnit().findPort("outputSymbolRateSpinner").setEnabled(true);

                pageSwitcher.setTabEnabled(programFilterPageIndex, true);
                pageSwitcher.setTabEnabled(pidPageIndex, true);
                // The CI tab keeps the refreshSatParams rule without the unit-mode test, because
                // the mode is already 0 here.
                pageSwitcher.setTabEnabled(configPageIndex, ((ratio >= 0.2d) && (getPortController().getCurrentComposition().isActive()) && (numCiSlots > 0)));
                // The lock fields are redrawn only in mode 0, where they are enabled.
                updateLockStateField(true);
                updateLockStateField(false);

                break;
            case 1:
                getUnit().findPort("inputSwitchComboA").setEnabled(false);
                getUnit().findPort("inputSwitchComboB").setEnabled(false);
                getUnit().findPort("inputSatControlSatA").setEnabled(false);
                getUnit().findPort("inputSatControlSatB").setEnabled(false);
                getUnit().findPort("inputSatControlTransponderA").setEnabled(false);
                getUnit().findPort("inputSatControlTransponderB").setEnabled(false);
                getUnit().findPort("diseqcComboA").setEnabled(false);
                getUnit().findPort("diseqcComboB").setEnabled(false);
                getUnit().findPort("inputSatControlSymbolRateA").setEnabled(false);
                getUnit().findPort("inputSatControlSymbolRateB").setEnabled(false);
                getUnit().findPort("codeRateFieldA").setEnabled(false);
                getUnit().findPort("codeRateFieldB").setEnabled(false);
                getUnit().findPort("inputSatControlLOFreqA").setEnabled(false);
                getUnit().findPort("inputSatControlLOFreqB").setEnabled(false);
                getUnit().findPort("inputSatControlFreqA").setEnabled(false);
                getUnit().findPort("inputSatControlFreqB").setEnabled(false);
                getUnit().findPort("inputSatControlZFFreqA").setEnabled(false);
                getUnit().findPort("inputSatControlZFFreqB").setEnabled(false);
                getUnit().findPort("lockStateFieldA").setEnabled(false);
                getUnit().findPort("lockStateFieldB").setEnabled(false);
                getUnit().findPort("frontendModeFieldA").setEnabled(false);
                getUnit().findPort("frontendModeFieldB").setEnabled(false);
                getUnit().findPort("").setEnabled(false);
                getUnit().findPort("").setEnabled(false);

                getUnit().findPort("versionWatchCombo").setEnabled(false);
                getUnit().findPort("nitInsertModeField").setEnabled(false);
                getUnit().findPort("dataRateUtilizationField").setEnabled(false);
                getUnit().findPort("catModeCheck").setEnabled(false);
                getUnit().findPort("catOperatorIDField").setEnabled(false);

                // In mode 1 the output-side QAM controls stay usable while every input control is
                // disabled.
                getUnit().findPort("qamStepCombo").setEnabled(true);
                getUnit().findPort("qamSpectrumCombo").setEnabled(true);
                getUnit().findPort("outputSymbolRateSpinner").setEnabled(true);

                pageSwitcher.setTabEnabled(programFilterPageIndex, false);
                pageSwitcher.setTabEnabled(pidPageIndex, false);
                pageSwitcher.setTabEnabled(configPageIndex, false);

                break;
            case 2:
                getUnit().findPort("inputSwitchComboA").setEnabled(false);
                getUnit().findPort("inputSwitchComboB").setEnabled(false);
                getUnit().findPort("inputSatControlSatA").setEnabled(false);
                getUnit().findPort("inputSatControlSatB").setEnabled(false);
                getUnit().findPort("inputSatControlTransponderA").setEnabled(false);
                getUnit().findPort("inputSatControlTransponderB").setEnabled(false);
                getUnit().findPort("diseqcComboA").setEnabled(false);
                getUnit().findPort("diseqcComboB").setEnabled(false);
                getUnit().findPort("inputSatControlSymbolRateA").setEnabled(false);
                getUnit().findPort("inputSatControlSymbolRateB").setEnabled(false);
                getUnit().findPort("codeRateFieldA").setEnabled(false);
                getUnit().findPort("codeRateFieldB").setEnabled(false);
                getUnit().findPort("inputSatControlLOFreqA").setEnabled(false);
                getUnit().findPort("inputSatControlLOFreqB").setEnabled(false);
                getUnit().findPort("inputSatControlFreqA").setEnabled(false);
                getUnit().findPort("inputSatControlFreqB").setEnabled(false);
                getUnit().findPort("inputSatControlZFFreqA").setEnabled(false);
                getUnit().findPort("inputSatControlZFFreqB").setEnabled(false);
                getUnit().findPort("lockStateFieldA").setEnabled(false);
                getUnit().findPort("lockStateFieldB").setEnabled(false);
                getUnit().findPort("frontendModeFieldA").setEnabled(false);
                getUnit().findPort("frontendModeFieldB").setEnabled(false);
                getUnit().findPort("").setEnabled(false);
                getUnit().findPort("").setEnabled(false);

                getUnit().findPort("versionWatchCombo").setEnabled(false);
                getUnit().findPort("nitInsertModeField").setEnabled(false);
                getUnit().findPort("dataRateUtilizationField").setEnabled(false);
                getUnit().findPort("catModeCheck").setEnabled(false);
                getUnit().findPort("catOperatorIDField").setEnabled(false);

                // Mode 2 additionally disables these three output controls, so nothing but the
                // dialog itself remains enabled.
                getUnit().findPort("qamStepCombo").setEnabled(false);
                getUnit().findPort("qamSpectrumCombo").setEnabled(false);
                getUnit().findPort("outputSymbolRateSpinner").setEnabled(false);

                pageSwitcher.setTabEnabled(programFilterPageIndex, false);
                pageSwitcher.setTabEnabled(pidPageIndex, false);
                pageSwitcher.setTabEnabled(configPageIndex, false);

                break;
            default:
                // An unknown mode is only logged; controls keep whatever enable state the previous
                // call left.
                LOG.error("Controller.updateAfterQAMModeChange(): Unknown QAM mode: " + unitModeA);
                break;
        }
    }

    /**
     * Updates the lock state field of the given module.
     *
     * @param aRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     */
    private void updateLockStateField(boolean aRequest) {
        // Offline, the lock state is forced to 0 in both the shown value and the parameter, so
        // later readers such as isSignalPresent also see "no signal".
        String moduleSignal = aRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        byte lockState = (Byte) getUnit().getParameter("lockState" + moduleSignal).getValue();
        // offline: always show the unlocked state
        if (!getPortController().getCurrentComposition().isActive()) {
            lockState = 0;
            getUnit().getParameter("lockState" + moduleSignal).setValue((byte) 0);
        }
        String lockText;
        // Bit value 2 ("locked") wins over bit value 1 ("read"). For example, 3 shows locked in
        // blue, 1 shows read in red, and 0 shows unlocked in red.
        if ((lockState & 2) != 0) {
            lockText = channelUnitBundle.getString("Module.locked");
        } else if ((lockState & 1) != 0) {
            lockText = channelUnitBundle.getString("Module.read");
        } else {
            lockText = channelUnitBundle.getString("Module.unlocked");
        }
        Color color = (lockState & 2) == 0 ? Color.RED : Color.BLUE;
        getUnit().findPort("lockStateField" + moduleSignal).setControlValue(lockText, ValueSource.VALUE, false);
        ((LabeledTextField) getUnit().findPort("lockStateField" + moduleSignal).getControl()).setTextForeground(color);
    }

    /**
     * Updates the polled values of the specified demodulator in the GUI.
     *
     * @param aRequest     <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @param makeRequests <code>true</code> when the view is refreshed as a whole.
     */
    private void updatePollingComponents(boolean aRequest, boolean makeRequests) {

        // Without the dialog there are no fields to update; this also protects polls that arrive
        // before createFrame has finished.
        if (pageSwitcher == null) {
            return;
        }

        updateLockStateField(aRequest);

        String moduleSignal = aRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

        // The lock state of the selected module decides below whether the SNR, code rate and
        // frontend mode are shown or replaced by "---".
        byte lockStateA = (Byte) getUnit().getParameter("lockState" + moduleSignal).getValue();
        String snrA = ValueFormatter.format(getUnit().getParameter("" + moduleSignal).getValue(),
                (lockStateA & 1) != 0);
        getUnit().findPort("snrField" + moduleSignal).setControlValue(snrA, ValueSource.VALUE, false);

        String codeRateA = (String) getUnit().getParameter("codeRate" + moduleSignal).getValue();
        // The code rate is shown only when bit value 1 of the lock state is set and the stored
        // name is non-empty.
        if (((lockStateA & 1) == 0) || (codeRateA == null) || (codeRateA.length() < 1)) {
            codeRateA = "---";
        }
        getUnit().findPort("codeRateField" + moduleSignal).setControlValue(codeRateA, ValueSource.VALUE, false);

        // Update the frontend mode and input modulation fields
        Byte frontendModeA = (Byte) getUnit().getParameter("frontendMode" + moduleSignal).getValue();
        Byte modulationTypeA = (Byte) getUnit().getParameter("inputModulation" + moduleSignal).getValue();
        String frontendModeName;
        // The frontend mode text needs bit value 1 and a stored mode; the modulation is appended
        // only when it is present.
        if (((lockStateA & 1) == 0) || (frontendModeA == null)) {
            frontendModeName = "---";
        } else {
            frontendModeName = (frontendModeA.byteValue() == 0) ? "" : "";
            if (modulationTypeA != null) {
                frontendModeName += " / "
                        + ((modulationTypeA.byteValue() == 1) ? "" : "");
            }
        }
        getUnit().findPort("frontendModeField" + moduleSignal).setControlValue(frontendModeName, ValueSource.VALUE, false);

        /* Update the CAT mode parameters */
        if (aRequest) {

            // The CAT combo is set only when it differs from the stored mode, and false avoids
            // firing handleCatModeCheck, which would send the mode back.
            byte catMode = (Byte) getUnit().getParameter("").getValue();
            // ensure that the combo box displays the current mode
            if (catMode != ((Integer) getUnit().findPort("catModeCheck").getControlValue(ValueSource.INDEX)).byteValue()) {
                getUnit().findPort("catModeCheck").setControlValue(catMode, ValueSource.INDEX, false);
            }
            byte unitMode = (Byte) getUnit().getParameter("").getValue();
            getUnit().findPort("catOperatorIDField").setEnabled((catMode > 0) && (unitMode == 0));

            String nitMode = "---";
            // The NIT insert mode is shown only online and when bit value 4 of the lock state is
            // set. Values 0 to 2 map to texts; other values are logged and leave "---".
            if (getPortController().getCurrentComposition().isActive() && (lockStateA & 4) != 0) {
                byte nitInsertMode = (Byte) getUnit().getParameter("nitInsertMode").getValue();
                switch (nitInsertMode) {
                    case 0:
                        nitMode = channelUnitBundle.getString("Module.blocked");
                        break;

                    case 1:
                        nitMode = channelUnitBundle.getString("");
                        break;

                    case 2:
                        nitMode = channelUnitBundle.getString("Module.original");
                        break;

                    default:
                        LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: " + nitInsertMode);
                        break;

                }

            }
            getUnit().findPort("nitInsertModeField").setControlValue(nitMode, ValueSource.VALUE, false);

            // The data-rate display gets the lock state, current and maximum utilisation, the
            // output activity and the data-rate field.
            updateSignalDisplay(getUnit().getParameter("lockState" + moduleSignal),
                    getUnit().getParameter("curDataRateUtilization"), getUnit().getParameter("maxDataRateUtilization"),
                    isActive(RomanLevel.A),
                    getUnit().getParameter(""),
                    getUnit().findPort("dataRateUtilizationField"), 0.0);
        }

        /* request PID filter data */
        if (getFirmwareVersion() >= 0.4d && getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive() && !isInitialized()) {
            // Reached only with firmware 0.4 or newer, an active composition, and isInitialized
            // false.
            boolean a = aRequest;

            // Slot 0 is module A and slot 1 is module B, both in listsPending and, plus one, as
            // the module number for the fetch.
            int slotIndex = a ? 0 : 1;

            // Without a lock, the lists are cleared and marked pending, but only on ordinary polls
            // (makeRequests false), so the next lock starts a fresh fetch.
            if ((lockStateA & 2) == 0) {
                if (!makeRequests && getFirmwareVersion() != 9999.99) {
                    /* prepare unlocked state */
                    getUnit().getParameter("pidList" + moduleSignal).setValue("");
                    getUnit().getParameter("serviceList" + moduleSignal).setValue("");
                    listsPending[slotIndex] = true;
                }
            } else {
                // did we already start a request sequence?
                if (listsPending[slotIndex]) {

                    // no, do it now
                    listsPending[slotIndex] = false;
                    // The flag is cleared before the fetch is queued, so polls arriving while it
                    // runs do not queue a second one.
                    final String finalModuleSignal = moduleSignal;
                    final int finalSlotIndex = slotIndex;
                    Runnable task = new Runnable() {

                        // Runs on channelUnitExecutor, fetching PIDs first and then active
                        // services for module slotIndex + 1.
                        public void run() {
                            PidUtil.getAndStoreAllPidsV2(Controller.this, finalSlotIndex + 1, getUnit().getParameter("pidList" + finalModuleSignal));
                            ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, finalSlotIndex + 1,
                                    getUnit().getParameter("serviceList" + finalModuleSignal));
                        }
                    };
                    channelUnitExecutor.execute(task);

                    // update program filter only if we are already displaying it
                    if (pageSwitcher.getChannelIndex() == programFilterPageIndex
                            && programFilterView.isEmpty() && ((!listsPending[0]) && (!listsPending[1]))) {

                        // we have completed both lists, so generate a refresh event
                        SwingDispatcher.dispatch(new Runnable() {

                            @Override
                            public void run() {
                                // When the program-filter tab is showing and empty and both flags
                                // are false, meaning a fetch has been started for each module, the
                                // page listener runs with a null event. Because lastPage already
                                // equals the program-filter index, confirmProgramFilterChange runs
                                // before the filter is re-applied.
                                pageChangeListener.stateChanged(null);
                            }
                        });
                    }
                }
            }
        }

        /* indicate CI slot states when the config or program filter tab is displayed */
        if ((pageSwitcher.getChannelIndex() == configPageIndex)
                || (pageSwitcher.getChannelIndex() == programFilterPageIndex)) {
            // CI slot labels are refreshed only while the CI or program-filter tab is showing,
            // because only those tabs display them.
            updateCiSlot(0);
            updateCiSlot(1);
        }

        // The CI panel reloads on the CI tab only when at least one slot exists.
        if (pageSwitcher.getChannelIndex() == configPageIndex) {
            byte numCiSlots = (Byte) getUnit().getParameter("numCISlots").getValue();
            if (numCiSlots > 0) {
                configPanel.reloadSilently();
            }
        }
    }

    /**
     * Updates the specified CI slot.
     *
     * @param slotIndex The index of the slot.
     */
    private void updateCiSlot(int slotIndex) {
        // Shows a slot's CAM state and module name, and asks the module for the name when a slot
        // in state 2 or 3 has none cached yet.
        byte numCiSlots = (Byte) getUnit().getParameter("numCISlots").getValue();
        String name;
        String slotState;
        byte slotCode;
        // A slot at or beyond the slot count gets code 4, which skips the name request and the GUI
        // update below.
        if (slotIndex >= numCiSlots) {
            slotCode = 4;
            slotState = "";
        } else {
            slotCode = (Byte) getUnit().getParameter("slotState" + slotIndex).getValue();

            // States 1 and 3 have dedicated texts; 0, 2 and any other code get texts from the
            // other keys.
            switch (slotCode) {
                case 0:
                    slotState = channelUnitBundle.getString("");
                    break;

                case 1:
                    slotState = channelUnitBundle.getString("ci.cam.inserted");
                    break;

                case 2:
                    slotState = channelUnitBundle.getString("");
                    break;

                case 3:
                    slotState = channelUnitBundle.getString("ci.cam.sessionok");
                    break;

                default:
                    slotState = channelUnitBundle.getString("");
            }
        }
        configPanel.setSlotLabel(slotIndex, slotState);

        // request module name only for states 2 and 3
        if (slotCode >= 2 && slotCode <= 3) {
            // The cached name is reused, so the module is asked only while the name is empty;
            // resetSlotStates clears it to force a new request.
            final DataField field = getUnit().getParameter("moduleName" + slotIndex);
            name = (String) field.getValue();
            if (name == null || name.length() < 1) {
                post(new Runnable() {

                    public void run() {
                        // The read frame has the usual layout with the slot index as its last
                        // byte.
                        final byte[] bytes = new byte[]{field.getStatus(), 0x00, 0x0c, 0x03,
                                field.getStatus(), 0x00, (byte) slotIndex};
                        final byte[] response = transform(PayloadCodec.Direction.READ, bytes, true);
                        final String name;
                        // The name is read as ASCII from index 5, with the length taken from byte
                        // 3 minus one, as in preprocessData. A null response or one of 3 bytes or
                        // fewer gives an empty name.
                        if (response != null && response.length > 3) {
                            name = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0xff) - 1);
                        } else {
                            name = "";
                        }

                        // The received name is applied on the Swing thread, and the early return
                        // below skips the synchronous update until then.
                        SwingDispatcher.dispatch(new Runnable() {

                            @Override
                            public void run() {
                                getUnit().getParameter("moduleName" + slotIndex).setValue(name);
                                configPanel.setMappingLabel(slotIndex, name);
                                configPanel.refreshEnables();
                                programFilterView.setCiModuleName(slotIndex, name);
                            }
                        });
                    }
                });
                // and refresh later on...
                return;
            }
        } else {
            // States other than 2 and 3 have no module name, so an empty name is shown.
            name = "";
        }

        // Only existing slots are updated; slots beyond the count keep their labels empty.
        if (slotIndex < numCiSlots) {
            // update GUI
            getUnit().getParameter("moduleName" + slotIndex).setValue(name);
            configPanel.setMappingLabel(slotIndex, name);
            configPanel.refreshEnables();
            programFilterView.setCiModuleName(slotIndex, name);
        }
    }

    /**
     * Called by a schedule handler to apply again all relevant settings to the devices.
     *
     * @param progressNode The progress bar for this task.
     * @return always <code>true</code>.
     */
    @Override
    public boolean handleEvent(ProgressNode progressNode) {

        // save the filter lists, they are written after the other commands
        String serviceListA = (String) getUnit().getParameter("serviceListA").getValue();
        // All four filter lists are saved first and restored just before the filter writes at the
        // end, so those writes send the values held when the replay started.
        String serviceListB = (String) getUnit().getParameter("serviceListB").getValue();
        String pidListA = (String) getUnit().getParameter("pidListA").getValue();
        String pidListB = (String) getUnit().getParameter("pidListB").getValue();

        double ratio = getFirmwareVersion();

        // The port controller lock is held in three separate blocks and released around each
        // pause, so other port users can run in between; every block unlocks in finally.
        Lock rqLock = getPortController().getLock();
        rqLock.lock();
        try {
            /* Handle the versionWatchCombo. */
            handleGuiAction("versionWatchCombo");
            // Each step advances the progress node once, and the total per firmware and online
            // state matches getChannelCount.
            progressNode.increment();

            // From firmware 0.6, satellites and LO values for both modules go out in one write
            // through syncAdditionalParams instead of the per-module satellite and LO handlers.
            if (ratio >= 0.6d) {
                syncAdditionalParams();
                progressNode.increment();
            }

            // module A
            if (ratio < 0.6d) {
                handleSatEventA();
                progressNode.increment();
                handleLOFrequencyEventA();
                progressNode.increment();
            }

            // Sent inline (false) while the lock is held. The input switch goes before DiSEqC
            // because applyDiseqc picks its parameter from the current switch value.
            applyInputSwitch(true, false);
            progressNode.increment();
            applyDiseqc(true, false);
            progressNode.increment();
            applySymbolRate(true, false);
            progressNode.increment();

            // output
            applyOutputFrequency(false);
            progressNode.increment();
            // The output combos are replayed through handleGuiAction using their port names.
            handleGuiAction("outputLevelCombo");
            progressNode.increment();
            handleGuiAction("hfPowerCombo");
            progressNode.increment();
            handleGuiAction("qamStepCombo");
            progressNode.increment();
            handleGuiAction("qamModeCombo");
            progressNode.increment();
            handleGuiAction("qamSpectrumCombo");
            progressNode.increment();
            applyOutputSymbolRate(false);
            progressNode.increment();

            if (ratio < 0.6d) {
                // module B
                handleSatEventB();
                progressNode.increment();
                handleLOFrequencyEventB();
                progressNode.increment();
            }
            applyInputSwitch(false, false);
            progressNode.increment();
            applyDiseqc(false, false);
            progressNode.increment();
            applySymbolRate(false, false);
            progressNode.increment();
        }
        finally {
            rqLock.unlock();
        }

        // The input frequencies are sent only after a 4000 ms pause, both in one locked block, A
        // before B.
        pauseIfOnline(4 * 1000);
        rqLock.lock();
        try {
            applyInputFrequency(true, false);
            progressNode.increment();
            applyInputFrequency(false, false);
            progressNode.increment();
        }
        finally {
            rqLock.unlock();
        }

        // A further 2000 ms pause comes before the CAT settings; the operator ID is sent before
        // the CAT mode.
        pauseIfOnline(2 * 1000);
        rqLock.lock();
        try {
            // common: CAT mode and operator ID
            applyCatOperatorId(false);
            progressNode.increment();
            applyCatMode(false);
            progressNode.increment();

            // The CI panel's actions fire only from firmware 0.2 on, but the progress step is
            // counted either way, keeping the step count fixed.
            if (ratio >= 0.2d) {
                configPanel.fireAllActions();
            }
            progressNode.increment();

            getUnit().getParameter("serviceListA").setValue(serviceListA);
            getUnit().getParameter("serviceListB").setValue(serviceListB);
            getUnit().getParameter("pidListA").setValue(pidListA);
            getUnit().getParameter("pidListB").setValue(pidListB);
            // The restored lists are written only from firmware 0.4 on and online: services first,
            // then PIDs, and the filter mode last.
            if (ratio >= 0.4d && getPortController() != null && getPortController().getCurrentComposition() != null
                    && getPortController().getCurrentComposition().isActive()) {
                ProgramFilterUtil.saveAllProgramFilterV2(this, true, getUnit().getParameter("serviceListA"));
                progressNode.increment();
                ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getParameter("serviceListB"));
                progressNode.increment();

                PidUtil.saveAllPidsV2(this, true, getUnit().getParameter("pidListA"));
                progressNode.increment();
                PidUtil.saveAllPidsV2(this, false, getUnit().getParameter("pidListB"));
                progressNode.increment();

                getUnit().getParameter("filterMode").write(this, false);
                progressNode.increment();
            }
        }
        finally {
            rqLock.unlock();
        }
        // The replay always reports success; failed writes in the steps above do not change the
        // result.
        return true;
    }

    /**
     * Syncs additional parameters that are needed in the app.
     */
    private void syncAdditionalParams() {
        // Gathers both modules' satellite codes and LO values from their controls and sends them
        // in one inline write. Version 1 is set so dispatchResponse copies the LO values back on
        // level B.
        short satAIdx = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().getSatelliteCode();
        short satBIdx = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().getSatelliteCode();
        int loFreqAIdx = getUnit().getSatelliteControl("inputSatControlA").getGuiControl().resetLoFrequency();
        int loFreqBIdx = getUnit().getSatelliteControl("inputSatControlB").getGuiControl().resetLoFrequency();

        getUnit().getParameter("additionalParamsVersion").setValue((short) 1);
        getUnit().getParameter("").setValue(satAIdx);
        getUnit().getParameter("").setValue(satBIdx);
        getUnit().getParameter("loFrequencyA").setValue(loFreqAIdx);
        getUnit().getParameter("loFrequencyB").setValue(loFreqBIdx);

        getUnit().getParameter("writeAdditionalParameters").write(this, false);
    }

    /**
     * The dialog for display/editing of all parameters.
     */
    public static class ModuleSettings extends TabbedUnitDialog {

        /**
         * Passes the unit channel and a fixed set of flags to TabbedUnitDialog.
         */
        public ModuleSettings(Channel range) {
            super(range, true, false, true, true, false, true);
        }
    }

    /**
     * The listener for page changes.
     */
    private class PageChangeListener implements ChangeListener {

        /**
         * -1 means no tab has been left yet.
         */
        private int lastPage = -1;

        @Override
        public void stateChanged(ChangeEvent event) {
            // Leaving a tab: the filter tabs confirm or apply their edits, and the CI tab marks
            // the unit active when anything is dirty or modified, then clears the panel's modified
            // flag.
            if (lastPage == programFilterPageIndex) {
                confirmProgramFilterChange();
            } else if (lastPage == pidPageIndex) {
                confirmPidFilterChange();
            } else if (lastPage == configPageIndex) {
                setActive(isDirty() || configPanel.isModified());
                configPanel.clearModified();
            }

            // Entering the program-filter tab re-applies the filter using both modules' satellite
            // numbers and input-plus-LO transponder frequencies, the same data getPendingReadTasks
            // uses.
            if (pageSwitcher.getChannelIndex() == programFilterPageIndex) {
                // compute the DVB-S based data for this plugin
                short satIdA = getUnit().getParameter("").getShortValue();
                short satIdB = getUnit().getParameter("").getShortValue();
                int converterA = (Integer) getUnit().getParameter("loFrequencyA").getValue();
                int converterB = (Integer) getUnit().getParameter("loFrequencyB").getValue();
                float transponderA = (Float) getUnit().getParameter("inputFrequencyA").getValue() + converterA;
                float transponderB = (Float) getUnit().getParameter("inputFrequencyB").getValue() + converterB;

                programFilterView.applyFilter(
						new RomanLevel[]{RomanLevel.A, RomanLevel.B},
						(byte)0,
                        new DataField[]{getUnit().getParameter("serviceListA"), getUnit().getParameter("serviceListB")},
                        new DataField[]{getUnit().getParameter("serviceInfoListA"), getUnit().getParameter("serviceInfoListB")},
                        new short[]{satIdA, satIdB},
                        new float[]{transponderA, transponderB}, getFirmwareVersion() >= 0.4d);
            } else if (pageSwitcher.getChannelIndex() == configPageIndex) {
                // Entering the CI tab resets slot states and names, so polling reads them again.
                resetSlotStates();
            } else if (pageSwitcher.getChannelIndex() == pidPageIndex) {
                // Entering the PID tab sends both PID list parameters to the view, with the 0.4
                // flag.
                pidFilterView.sendPidList(getUnit().getName(), getFirmwareVersion() >= 0.4d,
                        new DataField[]{getUnit().getParameter("pidListA"), getUnit().getParameter("pidListB")});
            }

            // The current tab is recorded so the next change knows which tab was left; a call with
            // a null event, as from updatePollingComponents, updates it too.
            lastPage = pageSwitcher.getChannelIndex();
        }
    }
}
