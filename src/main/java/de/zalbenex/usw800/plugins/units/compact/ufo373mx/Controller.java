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
import de.zalbenex.usw800.plugins.units.framework.compact.CompactUnitController;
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
public class Controller extends CompactUnitController implements AddonDataService, PidFilterTaskSet {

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

    @Override
    public void closeFrame(int index, SheetFrame.SheetCallback closeCallback) {
        if (pageSwitcher == null) {
            super.closeFrame(index, closeCallback);
            return;
        }

        programFilterView.collectChanges();
        pidFilterView.collectChanges();

        if (!programFilterView.isModified() && !pidFilterView.isModified()) {
            super.closeFrame(index, closeCallback);
            return;
        }

        String[] questions;
        if (programFilterView.isModified()) {
            questions = new String[]{messages.getString("programfilter.msg.question1"), messages.getString("programfilter.msg.question2")};
        } else {
            questions = new String[]{messages.getString("pid.msg.question1"), messages.getString("programfilter.msg.question2")};
        }

        final String[] finalQuestions = questions;

        SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback() {

            @Override
            public void resultChosen(final int result) {
                if (result == JOptionPane.YES_OPTION) {
                    Runnable task = new Runnable() {

                        @Override
                        public void run() {
                            if (programFilterView.isModified()) {
                                applyProgramFilter();
                            }

                            if (pidFilterView.isModified()) {
                                applyPidFilter();
                            }

                            programFilterView.clearModified();
                            pidFilterView.clearModified();

                            Controller.super.closeFrame(index, closeCallback);
                        }
                    };
                    channelUnitExecutor.execute(task);
                } else if (result == JOptionPane.NO_OPTION) {
                    programFilterView.clearModified();
                    pidFilterView.clearModified();

                    /*
                     * Do not save anything, close at once.
                     */
                    Controller.super.closeFrame(index, closeCallback);
                } else {
                    Controller.super.closeFrame(index, closeCallback);
                }
            }
        };
        if (getConnection() != null && getConnection().getLink() != null && getConnection().getLink().isOnline()) {
            if (index < 0) {
                JOptionPane pane = new JOptionPane(finalQuestions, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
                USW800Frame.getInstance().showSheet(pane, cb);
            } else {
                cb.resultChosen(index);
            }
        } else {
            setActive(true);
            cb.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    @Override
    public boolean save(boolean transferToRemote) {
        if (pageSwitcher == null) {
            return true;
        }
        onBeforeSave();
        return super.save(transferToRemote);
    }

    @Override
    public boolean checkNit() {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.checkNit();
    }

    @Override
    protected boolean isConfigurable() {
        return true;
    }

    /**
     * Builds and returns the CI configuration panel.
     *
     * @return the CI configuration panel.
     */
    private JPanel buildConfigPanel() {
        configPanel = new CIConfigPanelController(this, 2, false, getRatio() >= 0.5d, "Twin");

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(configPanel.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        panel.add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    @Override
    public Collection<ScheduledTask> getScheduledTasks() {
        short satNumberA = (Short) getChannel().getField("").getShort();
        short satNumberB = (Short) getChannel().getField("").getShort();

        int loFreqIndexA = (Integer) getChannel().getField("loFrequencyA").getValue();
        int loFreqIndexB = (Integer) getChannel().getField("loFrequencyB").getValue();
        float inputFreqA = (Float) getChannel().getField("inputFrequencyA").getValue();
        float inputFreqB = (Float) getChannel().getField("inputFrequencyB").getValue();

        float transponderFreqA = inputFreqA + loFreqIndexA;
        float transponderFreqB = inputFreqB + loFreqIndexB;

        RomanLevel[] levels = new RomanLevel[]{RomanLevel.A, RomanLevel.B};
        PidFilterWriteTask writeTask = new PidFilterWriteTask(this, getChannel().getAddress(),
				levels,
                (byte)0,
                new DataField[]{getChannel().getField("serviceListA"), getChannel().getField("serviceListB")},
                new DataField[]{getChannel().getField("serviceInfoListA"), getChannel().getField("serviceInfoListB")},
                new short[]{satNumberA, satNumberB},
                new float[]{transponderFreqA, transponderFreqB}, getRatio() >= 0.4d);
        List<ScheduledTask> result = new ArrayList<ScheduledTask>();
        result.add(writeTask);
        return result;
    }

    @Override
    public Collection<ScheduledTask> getCleanupTasks() {
        return new LinkedList<ScheduledTask>();
    }

    /**
     * Computes the DiSEqC input which matches the current transponder of the given module.
     *
     * @param aModuleRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @return the input, or <code>0</code> when it cannot be uniquely determined.
     */
    private byte computeFrontendMode(boolean aModuleRequest) {
        String letter = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        // the satellite number
        short satId = (Short) getChannel().getField("" + letter).getShort();
        // the tuner frequency (input frequency + LO frequency)
        float transponderFrequency = (float) ((Float) getChannel().getField("inputFrequency" + letter).getValue()
                + (Integer) getChannel().getField("loFrequency" + letter).getValue());
        // the used polarization
        SatLnbPolarisation pol = SatController.getInstance().getPolarization(satId, transponderFrequency);
        // Polarisation not found? then the input cannot be determined, so return 0
        if (pol == null) {
            return 0;
        }

        // 1 / 2 for vertical / horizontal polarisation
        byte mode = 1;

        if (SatLnbPolarisation.HORIZONTAL.equals(pol)){
            mode++;
        }

        // high band
        if (transponderFrequency >= FrequencyPrefs.getInstance().getSwitchFrequency(satId)) {
            mode += 2;
        }


        // diseqc automatic and input switch set to B => add 4 to mode
        byte rocketInput = (Byte) getChannel().getField("diseqc" + letter).getValue();
        if (rocketInput == 0) {
            byte rocketSwitchInput = (Byte) getChannel().getField("inputSwitch" + letter).getValue();
            if (rocketSwitchInput > 0) {
                mode += 4;
            }
        } else if (rocketInput > 4) {
            // diseqc input is greater than 4 => we have the B input
            mode += 4;
        }

        return mode;
    }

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
            pageSwitcher.removeChangeListener(pageChangeListener);
            pageSwitcher.dispose();
            pageSwitcher = null;
            pageChangeListener = null;
        }
    }

    @Override
    public Future<Boolean> scheduleSave(boolean why) {
        byte hfPower = (Byte) getChannel().getField("hfPower").getValue();
        if (hfPower == 0) {
            return new CompletedFuture<Boolean>(Boolean.TRUE);
        }

        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.scheduleSave(why, getChannel().getField("lockStateA"));
    }

    @Override
    protected byte[] extractPayload(byte[] response) {

        byte[] payload = new byte[(response[3] & 0xFF) - 1];
        System.arraycopy(response, 5, payload, 0, payload.length);
        return payload;
    }

    @Override
    public byte[] getPollBytes() {
        return new byte[]{0x01};
    }

    @Override
    public int getPollIndex() {
        return 8;
    }

    /*
     * Maps a code rate index to its display name.
     */
    private String dvbModeName(byte code) {
        return (code >= 0 && code < dvbSModes.length) ? dvbSModes[code].toString() : "---";
    }

    @Override
    public List<LcnEntry> loadEntries(int transponderNum) {
        if (getRatio() < 0.5d) {
            return Collections.emptyList();
        }
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        return commandHandler.loadEntries(transponderNum);
    }

    @Override
    public PayloadCodec.ProtocolVersion getFirmwareType() {
        if (getRatio() >= 0.5d) {
            return PayloadCodec.ProtocolVersion.VERSION2;
        }

        return PayloadCodec.ProtocolVersion.VERSION1;
    }

    @Override
    public String getInputFrequencyText(RomanLevel select) {
        if (!RomanLevel.A.equals(select) && !RomanLevel.B.equals(select)) {
            return "";
        }
        float value = (Float) getChannel().getField("inputFrequency" + select.getSymbol()).getValue();

        return NumberFormatUtils.formatFloat(value, 1, 2);
    }

    @Override
    public FrontendRow.InputType getInputType(RomanLevel select) {
        return FrontendRow.InputType.DVBS;
    }

    @Override
    public double getLatestVersion() {
        return 0.6d;
    }

    @Override
    public String getExtraInfo() {
        return "";
    }

    @Override
    public ReportExporter getExporter() {
        double ratio = getRatio();
        if (ratio < 0.5d) {
            return versionOneStrategy;
        }
        return versionTwoStrategy;
    }

    @Override
    public byte[] loadEntryData(int transponderNum, boolean fromMemory) {
        if (!fromMemory) {
            // we can only load data from a running table
            return null;
        }

        RomanLevel level = RomanLevel.fromValue(transponderNum);
        String suffix = level.getSymbol();

        // wait until the module reports a lock on the requested input
        long startTime = System.currentTimeMillis();
        byte[] data = null;

        do {
            data = transform(PayloadCodec.Direction.READ, new byte[] { 1, 0, 12, 2,
                    getChannel().getField("lockState" + suffix).getParameterId(),  0}, true);
            if (System.currentTimeMillis() - startTime > 10 * 1000) {
                return null;
            }
        } while (data == null || data.length < 6 || data[4] != 0 || (data[5] & 2) == 0);

        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.loadEntryData(transponderNum);
    }

    @Override
    public int getParameterLength() {
        double ratio = getRatio();
        return ratio < 0.4 ? 23 : ratio < 0.6 ? 28 : 25;
    }

    @Override
    public String getOutputFrequencyDisplay(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return "";
        }

        return getDisplayValue("outputFrequency");
    }

    @Override
    public String getOutputFrequencyText(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return "";
        }
        float value = (Float) getChannel().getField("outputFrequency").getValue();
        return NumberFormatUtils.formatFloat(value, 1, 2);
    }

    @Override
    public Frequency getOutputFrequency(RomanLevel levelFilter) {
        DataField dField = getChannel().getField("outputFrequency");
        if (dField != null) {
            float value = (Float) dField.getValue();
            return new Frequency(value, Frequency.FrequencyUnit.MHZ);
        }

        return null;
    }

    @Override
    public float getSpectrumStart(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return 0.0f;
        }
        if (!isOutputEnabled(levelFilter)) {
            return 0.0f;
        }

        float fCenter = (Float) getChannel().getField("outputFrequency").getValue();
        float fSymb = (Float) getChannel().getField("outputSymbolRate").getValue();
        return BandWidthCalculator.getDvbCSpectrumStart(deliverySystem, fCenter, fSymb);
    }

    @Override
    public float getSpectrumEnd(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return 0.0f;
        }
        if (!isOutputEnabled(levelFilter)) {
            return 0.0f;
        }

        float fCenter = (Float) getChannel().getField("outputFrequency").getValue();
        float fSymb = (Float) getChannel().getField("outputSymbolRate").getValue();
        return BandWidthCalculator.getDvbCSpectrumEnd(deliverySystem, fCenter, fSymb);
    }

    @Override
    public SymbolRate getOutputSymbolRate(RomanLevel levelFilter) {
        DataField dField = getChannel().getField("outputSymbolRate");
        if (dField != null) {
            float value = (Float) dField.getValue();
            return new SymbolRate(value, SymbolRate.SymbolRateUnit.MSS);
        }

        return null;
    }

    @Override
    public OutputRow.OutputType getOutputType(RomanLevel levelFilter) {
        return OutputRow.OutputType.DVBC;
    }

    @Override
    public String getTransponderName(RomanLevel select) {
        if (!(RomanLevel.A.equals(select) || RomanLevel.B.equals(select))) {
            return "";
        }
        short sat = (Short) getChannel().getField("" + select.getSymbol()).getShort();

        Satellite satellite = SatController.getInstance().getSatellite(sat);
        if (satellite == null) {
            return "";
        }
        float transponderFrequency = (Float) getChannel().getField("inputFrequency" + select.getSymbol()).getValue();
        int loFrequency = (Integer) getChannel().getField("loFrequency" + select.getSymbol()).getValue();
        transponderFrequency += loFrequency;
        String transponderName = SatController.getInstance().getName(satellite.getId(), transponderFrequency);
        if (transponderName == null) {
            return "";
        }

        return transponderName;
    }

    @Override
    protected Collection<PacketBuffer> getReloadStatements2() {
        Collection<PacketBuffer> result = new ArrayList<PacketBuffer>(1);
        result.add(new PacketBuffer(new byte[]{}));
        return result;
    }

    @Override
    protected Collection<PacketBuffer> getSaveDataStatements2() {
        Collection<PacketBuffer> result = new ArrayList<PacketBuffer>(1);
        result.add(new PacketBuffer(new byte[]{}, 262, 1000));
        return result;
    }

    @Override
    public List<LcnEntry> loadHistory(int transponderIndex) {
        if (getRatio() < 0.5d) {
            return Collections.emptyList();
        }
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        return commandHandler.loadHistory(transponderIndex);
    }

    @Override
    public double getProgress() {
        double ratio = getRatio();
        if (ratio < 0.5) {
            return -1;
        }
        return 1;
    }

    @Override
    public String getPluginVersion() {
        return "1.23";
    }

    @Override
    protected PacketBuffer getVersionStatement2() {
        return new PacketBuffer(new byte[]{}, 262, 1000);
    }

    /**
     * Handles the <code>catModeCheck</code> event.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleCatModeCheck() {
        applyCatMode(true);
    }

    /**
     * Applies the CAT check mode to the module.
     *
     * @param useScheduler <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent directly.
     */
    private void applyCatMode(boolean useScheduler) {
        final byte mode = (byte) ((Integer) getGuiElement("catModeCheck").getValue(ValueSource.INDEX)).intValue();
        getChannel().getField("").setValue(mode);
        byte lockStateA = (Byte) getChannel().getField("").getValue();
        getGuiElement("catOperatorIDField").setEnabled((mode > 0) && (lockStateA == 0));
        setActive(true);

        DataField index = getChannel().getField("");
        final byte[] bytes = new byte[]{index.getCommandId(), 0x00, 0x0d, 0x03, index.getParameterId(), 0x00, mode};
        Runnable sender = new Runnable() {

            public void run() {
                /* result ignored */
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
        String s = (String) getGuiElement("catOperatorIDField").getValue(ValueSource.VALUE);

        int id;
        try {
            id = Integer.parseInt(s, 16);
        } catch (NumberFormatException e) {
            id = 0;
            /*
             * Override our invalid input with a sane value for the GUI.
             */
            getGuiElement("catOperatorIDField").setValue("00", ValueSource.VALUE, false);
        }

        // store value which will be transferred to the module
        getChannel().getField("catOperatorID").setValue((byte) id);

        getChannel().getField("catOperatorID").transmit(this, useScheduler);
    }

    /**
     * Applies the diseqc value to the module.
     *
     * @param aModuleRequest <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @param useScheduler   <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                       directly.
     */
    private void applyDiseqc(boolean aModuleRequest, boolean useScheduler) {
        String moduleSignal = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        int diseqc = (Integer) getGuiElement("diseqcCombo" + moduleSignal).getValue(ValueSource.INDEX);
        byte rocketInput = (Byte) getChannel().getField("inputSwitch" + moduleSignal).getValue();
        String rocketSignal = RomanLevel.fromValue(rocketInput).getSymbol();
        getChannel().getField("diseqc" + rocketSignal).setValue(diseqc);

        getChannel().getField("diseqc" + rocketSignal).transmit(this, useScheduler);

        moduleSignal = aModuleRequest ? RomanLevel.B.getSymbol() : RomanLevel.A.getSymbol();
        byte rocketInput2 = (Byte) getChannel().getField("inputSwitch" + moduleSignal).getValue();
        if (rocketInput2 == rocketInput) {
            getGuiElement("diseqcCombo" + moduleSignal).setValue(diseqc, ValueSource.INDEX, false);
        }
        updateDiseqcComboState();
    }

    /**
     * Called when the diseqc combobox has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleDiseqcEventA() {
        applyDiseqc(true, true);
    }


    /**
     * Called when the diseqc combobox has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleDiseqcEventB() {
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
        float value = getChannel().getControl("inputSatControl" + moduleLabel).getSatControl().getFrequency();
        // out of the control's range => use its minimum
        if ((value < getChannel().getControl("inputSatControl" + moduleLabel).getMinimum())
                || (value > getChannel().getControl("inputSatControl" + moduleLabel).getMaximum())) {
            value = (float) getChannel().getControl("inputSatControl" + moduleLabel).getMinimum();
        }

        getChannel().getField("inputFrequency" + moduleLabel).setValue(value);

        setActive(true);

        byte parameterId = getChannel().getField("inputFrequency" + moduleLabel).getParameterId();
        final float sentValue = value;
        final byte[] bytes = new byte[]{};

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
     * Called when the input frequency for module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputFrequencyEventA() {
        applyInputFrequency(true, true);
    }

    /**
     * Called when the input frequency for module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputFrequencyEventB() {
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
        String moduleLabel = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

        byte oldSwitch = (Byte) getChannel().getField("inputSwitch" + moduleLabel).getValue();
        byte value = ((Integer) getGuiElement("inputSwitchCombo" + moduleLabel).getValue(ValueSource.INDEX)).byteValue();

        getChannel().getField("inputSwitch" + moduleLabel).setValue(value);

        getChannel().getField("inputSwitch" + moduleLabel).refreshDependents(this);

        getChannel().getField("inputSwitch" + moduleLabel).transmit(this, useScheduler);

        if (value != oldSwitch) {
            String rocketLetter = RomanLevel.fromValue(value).getSymbol();
            byte diseqc = (Byte) getChannel().getField("diseqc" + rocketLetter).getValue();
            // update the diseqc combo without triggering its action
            getGuiElement("diseqcCombo" + moduleLabel).setValue(diseqc, ValueSource.INDEX, false);
        }
    }

    /**
     * Called when the signal for the input switch combo box has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputSwitchEventA() {
        applyInputSwitch(true, true);
    }

    /**
     * Called when the signal for the input switch combo box has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputSwitchEventB() {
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
        String moduleSignal = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        float value = getChannel().getControl("inputSatControl" + moduleSignal).getSatControl().getSymbolRate();
        getChannel().getField("inputSymbolRate" + moduleSignal).setValue(value);

        setActive(true);

        byte newMode = getChannel().getField("inputSymbolRate" + moduleSignal).getParameterId();
        int intVal = (int) Math.round(value * 1000.0);
        final byte[] bytes = new byte[]{};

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
        applySymbolRate(true, true);
    }

    /**
     * Called when the symbol rate for module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleInputSymbolRateEventB() {
        applySymbolRate(false, true);
    }

    /**
     * Applies the LO-frequency value to the module.
     *
     * @param levelKey The level.
     */
    private void applyLoFrequency(RomanLevel levelKey) {
        double ratio = getRatio();
        if (ratio >= 0.6d) {
            getChannel().getField("additionalParamsVersion").setNumber((short) 1);
            int value = getChannel().getControl("inputSatControl" + levelKey.getSymbol()).getSatControl().getLoFrequency();
            getChannel().getField("loFrequency" + levelKey.getSymbol()).setValue(value);

            getChannel().getField("writeAdditionalParameters").transmit(this, true);
        }
    }

    /**
     * Called when the LO-frequency for module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleLOFrequencyEventA() {
        applyLoFrequency(RomanLevel.A);
    }

    /**
     * Called when the LO-frequency for module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleLOFrequencyEventB() {
        applyLoFrequency(RomanLevel.B);
    }

    /**
     * Called when the output frequency has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleOutputFrequencyEvent() {
        applyOutputFrequency(true);
    }

    /**
     * Applies the output frequency to the module.
     *
     * @param useScheduler <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                     directly.
     */
    private void applyOutputFrequency(boolean useScheduler) {
        float value = (Float) getGuiElement("outputChannelControlFreq").getValue(ValueSource.VALUE);
        getChannel().getField("outputFrequency").setValue(new Float(value));

        setActive(true);

        final byte[] bytes = HexUtils.floatToBytes(value * 1000, true);
        Runnable sender = new Runnable() {

            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[]{0x01, 0x00, 0x0d, 0x06, getChannel().getField("outputFrequency").getParameterId(),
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
        applyOutputSymbolRate(true);
    }

    /**
     * Applies the output symbol rate to the module.
     *
     * @param useScheduler <code>true</code> when we want to schedule the bytes, or <code>false</code> when we want the message to be sent
     *                     directly.
     */
    private void applyOutputSymbolRate(boolean useScheduler) {
        float value = (Float) getGuiElement("outputSymbolRateSpinner").getValue(ValueSource.VALUE);
        getChannel().getField("outputSymbolRate").setValue(new Float(value));

        setActive(true);

        final byte[] bytes = HexUtils.floatToBytes(value * 1000, true);
        Runnable sender = new Runnable() {

            public void run() {
                transform(PayloadCodec.Direction.WRITE, new byte[]{0x01, 0x00, 0x0d, 0x04, getChannel().getField("outputSymbolRate").getParameterId(),
                        0x00, bytes[0], bytes[1]}, true);
            }
        };
        if (useScheduler) {
            channelUnitExecutor.execute(sender);
        } else {
            sender.run();
        }
    }

    @Override
    protected void onDataReceived(byte[] payload) {
        SwingDispatcher.invoke(new Runnable() {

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
        short a = getChannel().getControl("inputSatControlA").getSatControl().getSatelliteId();
        double ratio = getRatio();
        getChannel().getField("").setNumber(a);
        if (ratio >= 0.6d) {
            handleLOFrequencyEventA();
        }
    }

    /**
     * Called when the satellite control switch has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleSatEventB() {
        short satIndex = getChannel().getControl("inputSatControlB").getSatControl().getSatelliteId();
        double ratio = getRatio();
        getChannel().getField("").setNumber(satIndex);
        if (ratio >= 0.6d) {
            handleLOFrequencyEventB();
        }
    }

    /**
     * Applies a newly selected transponder to the given module.
     */
    private void resetTransponder(final boolean aModuleRequest) {
        String moduleLabel = aModuleRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        getChannel().getField("lockState" + moduleLabel).setValue((byte) 0); // reset lock state
        SwingDispatcher.invoke(new Runnable() {
            public void run() {
                updatePollingComponents(aModuleRequest, false);
            }
        });
        getChannel().getControl("inputSatControl" + moduleLabel).getSatControl().applyTransponder();

        applyInputFrequency(aModuleRequest, true);
        applySymbolRate(aModuleRequest, true);

        // compute the frontend mode from the transponder frequency
        short satId = (Short) getChannel().getField("" + moduleLabel).getShort();
        float transponderFrequency = (float) getChannel().getControl("inputSatControl" + moduleLabel).getSatControl().getTransponderFrequency();
        byte feMode = (byte) (SatController.getInstance().getTunerNumber(satId, transponderFrequency) - 1);
        if (((Byte) getChannel().getField("frontendMode" + moduleLabel).getValue()).byteValue() != feMode) {
            getChannel().getField("frontendMode" + moduleLabel).setValue(feMode);
            getChannel().getField("frontendMode" + moduleLabel).scheduleTransmit(this);
        }
        // update according diseqc combobox as well when diseqc auto-change is activated
        String rocketLetter = RomanLevel.fromValue((Byte) getChannel().getField("inputSwitch" + moduleLabel).getValue())
                .getSymbol();
        byte selInput = ((Byte) getChannel().getField("diseqc" + rocketLetter).getValue()).byteValue();
        if (selInput != 0) {
            // diseqc value not automatic
            if (FrequencyPrefs.getInstance().isDiseqcChangeableAuto()) {
                // automatic diseqc changing
                byte tpCorrectInput = computeFrontendMode(aModuleRequest);
                if (tpCorrectInput != 0) {
                    // frequency present and set
                    if (selInput != tpCorrectInput) {
                        getGuiElement("diseqcCombo" + moduleLabel).setValue(tpCorrectInput, ValueSource.INDEX, true);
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
        resetTransponder(true);
    }

    /**
     * Called when the transponder of module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleTransponderEventB() {
        resetTransponder(false);
    }

    /**
     * Called when the ZF frequency of module A has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleZfFrequencyEventA() {
        getChannel().getControl("inputSatControlA").getSatControl().updateZfFrequency();
    }

    /**
     * Called when the ZF frequency of module B has changed.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void handleZfFrequencyEventB() {
        getChannel().getControl("inputSatControlB").getSatControl().updateZfFrequency();
    }

    @Override
    public boolean isSchedulable() {
        return true;
    }

    /**
     * Checks if a PID filter change question must be asked, and if yes, asks it.
     */
    private void confirmPidFilterChange() {
        pidFilterView.collectChanges();

        if (pidFilterView.isModified()) {

            String[] partQuestions = {messages.getString("pid.msg.question1"),
                    messages.getString("programfilter.msg.question2")};

            SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback() {

                @Override
                public void resultChosen(final int result) {
                    if (result == JOptionPane.YES_OPTION) {
                        Runnable task = new Runnable() {

                            @Override
                            public void run() {
                                applyPidFilter();
                                pidFilterView.clearModified();
                            }
                        };
                        channelUnitExecutor.execute(task);
                    } else {
                        pidFilterView.clearModified();
                    }
                }
            };
            if (getConnection() != null && getConnection().getLink() != null && getConnection().getLink().isOnline()) {
                JOptionPane pane = new JOptionPane(partQuestions, JOptionPane.QUESTION_MESSAGE,
                        JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showSheet(pane, cb);
            } else {
                cb.resultChosen(JOptionPane.YES_OPTION);
            }

        } else {
            pidFilterView.clearModified();
        }
    }

    /**
     * Checks if a program filter change question must be asked, and if yes, asks it.
     */
    private void confirmProgramFilterChange() {

        programFilterView.collectChanges();
        if (programFilterView.isModified()) {

            if (!(getConnection() != null && getConnection().getLink() != null && getConnection().getLink().isOnline())) {
                applyProgramFilter();

                programFilterView.clearModified();
                setActive(true);
                return;
            }

            String[] partQuestions = {messages.getString("programfilter.msg.question1"),
                    messages.getString("programfilter.msg.question2")};

            SheetFrame.SheetCallback cb = new SheetFrame.SheetCallback() {

                @Override
                public void resultChosen(final int result) {
                    if (result == JOptionPane.YES_OPTION) {
                        Runnable task = new Runnable() {

                            @Override
                            public void run() {
                                applyProgramFilter();

                                programFilterView.clearModified();
                            }
                        };
                        channelUnitExecutor.execute(task);
                    } else {
                        programFilterView.clearModified();
                    }
                }
            };
            JOptionPane pane = new JOptionPane(partQuestions, JOptionPane.QUESTION_MESSAGE,
                    JOptionPane.YES_NO_OPTION);
            USW800Frame.getInstance().showSheet(pane, cb);

        } else {
            programFilterView.clearModified();
        }
    }

    private void setupPmtModes() {

        DataField[] moduleDataA = new DataField[]{getChannel().getField("listManagementMode0"), getChannel().getField("listManagementMode1")};
        configPanel.setComboData(CIConfigPanelController.ComboBoxGroup.PmtManagementMode, moduleDataA);

        DataField[] versionDataA = new DataField[]{getChannel().getField("capmtUpdateMode0"), getChannel().getField("capmtUpdateMode1")};
        configPanel.setComboData(CIConfigPanelController.ComboBoxGroup.PmtChangeMode, versionDataA);

        double ratio = getRatio();
        if (ratio >= 0.5d) {
            DataField[] versionDataB = new DataField[]{getChannel().getField("tsRoutingMode0"), getChannel().getField("tsRoutingMode1")};
            configPanel.setComboData(CIConfigPanelController.ComboBoxGroup.TsRoutingMode, versionDataB);

            DataField[] signal = new DataField[]{getChannel().getField("moduleType0"), getChannel().getField("moduleType1")};
            configPanel.setComboData(CIConfigPanelController.ComboBoxGroup.ModuleType, signal);
        }

    }

    /**
     * Ensures that all values are set to the GUI.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        SwingDispatcher.invoke(new Runnable() {

            @Override
            public void run() {
                refreshSatParams(true);
                refreshSatParams(false);

                resetSlotStates();

                updateDiseqcComboState();

                configPanel.refresh();

                if (programFilterView.isModified()) {
                    programFilterView.refresh();
                }
                if (pidFilterView.isModified()) {
                    pidFilterView.refresh();
                }
                if ((pageSwitcher.getSelectedIndex() == programFilterPageIndex)
                        || (pageSwitcher.getSelectedIndex() == pidPageIndex)) {
                    pageSwitcher.setSelectedIndex(RomanLevel.A.getCode());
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
        String moduleSignal = aRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

        short satIndex = (Short) getChannel().getField("" + moduleSignal).getShort();
        Satellite sat = SatController.getInstance().getSatellite(satIndex);

        if (sat == null) {
            // not found
            getGuiElement("inputSatControlSat" + moduleSignal).setValue(-1, ValueSource.INDEX, false);
        } else {
            getGuiElement("inputSatControlSat" + moduleSignal).setValue(sat, ValueSource.VALUE, false);
        }

        String infoText = messages.getString("Module.transponder");
        getChannel().getControl("inputSatControl" + moduleSignal).getSatControl().getTransponderField().getLabel().setText(infoText);

        // update the combo box
        String rocketSignal = RomanLevel
                .fromValue((Byte) getChannel().getField("inputSwitch" + moduleSignal).getValue()).getSymbol();
        byte currentInput = (Byte) getChannel().getField("diseqc" + rocketSignal).getValue();
        getGuiElement("diseqcCombo" + moduleSignal).setValue(currentInput, ValueSource.INDEX, false);

        int convFrequency = (Integer) getChannel().getField("loFrequency" + moduleSignal).getValue();
        getGuiElement("inputSatControlLOFreq" + moduleSignal).setValue(convFrequency, ValueSource.VALUE, false);

        float inputFrequency = (Float) getChannel().getField("inputFrequency" + moduleSignal).getValue();
        if (sat != null) {
            float transponderFrequency = (float) (inputFrequency + convFrequency);
            String transponderName = SatController.getInstance().getName(sat.getId(), transponderFrequency);
            if (transponderName != null) {
                getGuiElement("inputSatControlTransponder" + moduleSignal).setValue(transponderFrequency + " " + ""
                                + " (" + transponderName + ")",
                        ValueSource.VALUE, false);
            }
        }

        getGuiElement("inputSatControlZFFreq" + moduleSignal).setValue(inputFrequency, ValueSource.VALUE, false);

        getChannel().getControl("inputSatControl" + moduleSignal).getSatControl().getLoFrequency();

        float symbolRate = (Float) getChannel().getField("inputSymbolRate" + moduleSignal).getValue();
        getGuiElement("inputSatControlSymbolRate" + moduleSignal).setValue(symbolRate, ValueSource.VALUE, false);

        byte unitModeA = (Byte) getChannel().getField("").getValue();

        if (aRequest) {
            String catOperatorId = HexUtils.formatHex((Byte) getChannel().getField("catOperatorID").getValue(), 2, false)
                    .toUpperCase(Locale.ENGLISH);

            /* limit the text field to two hex chars */
            ((LabeledTextField) getGuiElement("catOperatorIDField").getComponent())
                    .setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF", 2));
            getGuiElement("catOperatorIDField").setValue(catOperatorId, ValueSource.VALUE, false);
            byte unitModeB = (Byte) getChannel().getField("").getValue();
            getGuiElement("catOperatorIDField").setEnabled((unitModeB > 0) && (unitModeA == 0));

            // reset the colour of the data rate utilization field
            ((LabeledTextField) getGuiElement("dataRateUtilizationField").getComponent()).setTextColor(Color.black);
            updateAfterQAMModeChange();
        }

        double ratio = getRatio();
        byte numCiSlots = (Byte) getChannel().getField("numCISlots").getValue();

        if (ratio >= 0.2d) {

            // the CI information is needed for the program filter as well
            programFilterView.setCiSlotCount(numCiSlots);
        }
        pageSwitcher.setPageEnabled(programFilterPageIndex, unitModeA == 0);
        pageSwitcher.setPageEnabled(pidPageIndex, unitModeA == 0);

        // disable pid filter tabs when offline
        pidFilterView.setOnline(getConnection().getLink().isOnline());

        configPanel.setSlotCount(numCiSlots);
        pageSwitcher.setPageEnabled(configPageIndex, ((ratio >= 0.2d) && (getConnection().getLink().isOnline()) && (numCiSlots > 0)) && (unitModeA == 0));

        updatePollingComponents(aRequest, true);
    }

    /**
     * Creates this plugin's frame once.
     */
    @Override
    public void createFrame() {
        if (pageSwitcher != null) {
            return;
        }

        SwingDispatcher.invoke(new Runnable() {

            @Override
            public void run() {
                initializeOnce();

                pageSwitcher = new ModuleSettings(getChannel());
                setFrame(pageSwitcher);

                BoundParam input = getChannel().getBinding(RomanLevel.A, ElementKind.INPUT);
                BoundParam output = getChannel().getBinding(RomanLevel.A, ElementKind.OUTPUT);

                double ratio = getRatio();

                programFilterView = new ProgramFilterController(Controller.this, getChannel().getAddress(), ratio >= 0.2d, true,
                        getRatio() >= 0.5d,
                        input.getLabel(messages),
                        output.getLabel(messages));
                programFilterView.setEditable(true);
                programFilterView.setCiSlotCount(0);
                programFilterView.setSelectedSlot(0);
                programFilterView.setMaxServices(40);
                programFilterView.setColumnWidths(new int[]{20, 20});
                programFilterPageIndex = pageSwitcher.addPage(messages.getString("programfilter.title"),
                        programFilterView.getPanel());

                pidFilterView = new PidListController(Controller.this, -1, true, ratio >= 0.4d,
                        input.getLabel(messages),
                        output.getLabel(messages));
                pidPageIndex = pageSwitcher.addPage(messages.getString("pid.title"), pidFilterView.getPanel());

                configPageIndex = pageSwitcher.addPage("", buildConfigPanel());
                setupPmtModes();

                pageChangeListener = new PageChangeListener();
                pageSwitcher.addChangeListener(pageChangeListener);
            }
        });
    }

    @Override
    public boolean isReady3() {
        // also consider pending changes of the PID filter and program filter controllers
        if (programFilterView == null || pidFilterView == null) {
            return super.isReady3();
        }
        return super.isReady3() || programFilterView.isModified() || pidFilterView.isModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isOutputEnabled(RomanLevel levelFilter) {
        if (!RomanLevel.A.equals(levelFilter)) {
            return false;
        }
        return ((Byte) getChannel().getField("hfPower").getValue()).byteValue() == 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLocked(RomanLevel levelFilter) {
        if (!(RomanLevel.A.equals(levelFilter) || RomanLevel.B.equals(levelFilter))) {
            return false;
        }
        return (((Byte) getChannel().getField("lockState" + levelFilter.getSymbol()).getValue()).byteValue() & 2) != 0;
    }

    /**
     * Returns the data for the current polling request.
     *
     * @return The data for the current polling request.
     */
    @Override
    protected byte[] readPollingData() {
        if (pageSwitcher != null
                && (pageSwitcher.getSelectedIndex() == configPageIndex || pageSwitcher.getSelectedIndex() == programFilterPageIndex)) {
            // read CAM state briefly
            for (int level = 0; level < 2; level++) {
                byte num = getChannel().getField("slotState" + level).getCommandId();
                byte param = getChannel().getField("slotState" + level).getParameterId();
                byte[] data = new byte[]{num, 0x00, 0x0c, 0x03, param, 0x00, (byte) level};
                byte[] response = transform(PayloadCodec.Direction.READ, data, false);
                if (response != null && response.length > 5 && response[4] == 0) {
                    getChannel().getField("slotState" + level).setValue(response[5]);
                }
            }

            // on the CI tab only the slot states are polled
            if (pageSwitcher.getSelectedIndex() == configPageIndex) {
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updatePollingComponents(true, false);
                    }
                });

                setDataInterchangeEnabled(true);
                return null;
            }
        }

        /* read the polling parameters */
        ParameterSet set = getChannel().getPollingSet(RomanLevel.A);

        byte[] data = new byte[]{set.getCommandId(), 0x00, 0x0c, 0x02, set.getParameterId(), 0x00};
        byte[] response = transform(PayloadCodec.Direction.READ, data, false);

        setDataInterchangeEnabled(response != null);
        return response;
    }

    /**
     * Resets the states of the configuration slots to an initial value.
     */
    private void resetSlotStates() {
        getChannel().getField("slotState0").setValue((byte) 4);
        getChannel().getField("slotState1").setValue((byte) 4);

        getChannel().getField("moduleName0").setValue("");
        getChannel().getField("moduleName1").setValue("");
    }

    /**
     * Returns the current snapshot for this plugin.
     *
     * @return The current snapshot for this plugin.
     */
    @Override
    public byte[] getSnapshot() {
        return new byte[]{};
    }

    /**
     * Applies pending program filter and PID filter changes before a save operation.
     */
    @Override
    public void onBeforeSave() {
        programFilterView.collectChanges();
        pidFilterView.collectChanges();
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
        pidFilterView.collectChanges();

        if (pidFilterView.isModified()) {
            byte pidFilterMode = (Byte) getChannel().getField("filterMode").getValue();
            pidFilterView.writeFilter(pidFilterMode, getChannel().getAddress(), getRatio() >= 0.4d,
                    new DataField[]{getChannel().getField("pidListA"), getChannel().getField("pidListB")});
        }
    }

    /**
     * Applies the program filter data to the module.
     *
     * @return <code>true</code> when all services could be successfully inserted, or <code>false</code> if not.
     */
    private boolean applyProgramFilter() {
        byte value = (Byte) getChannel().getField("filterMode").getValue();
        return programFilterView.writeFilter(value, isLocked(RomanLevel.A) ? getChannel().getField("lockStateA")
                : getChannel().getField("lockStateB"), new int[]{1, 2},
                new DataField[]{getChannel().getField("serviceListA"), getChannel().getField("serviceListB")},
                new DataField[]{getChannel().getField("serviceInfoListA"), getChannel().getField("serviceInfoListB")},
                getRatio() >= 0.4d);
    }

    @Override
    protected boolean dispatchResponse(byte[] payload, RomanLevel select) {
        double ratio = getRatio();

        if (select.equals(RomanLevel.A)) {
            int sum = 50;
            if (payload == null || payload.length < sum) {
                String size = (payload == null) ? "<null>" : "" + payload.length;
                LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short" + " (is: " + size
                        + " / min: " + sum + ")!");
                return false;
            }

            // reset all activation values
            getChannel().getField("codeRateA").setValue("---");
            getChannel().getField("codeRateB").setValue("---");
            getChannel().getField("lockStateA").setValue(0);
            getChannel().getField("lockStateB").setValue(0);
            getChannel().getField("frontendModeA").setValue(0);
            getChannel().getField("frontendModeB").setValue(0);
            getChannel().getField("inputModulationA").setValue(0);
            getChannel().getField("inputModulationB").setValue(0);
            getChannel().getField("").setValue(0f);
            getChannel().getField("").setValue(0f);

            super.dispatchResponse(payload, select);

            BunchParameterSet aSet = getChannel().getAllParametersSet(RomanLevel.A);

            /**************************************************/
            /*************** Input Offsets ********************/
            /**************************************************/
            // module A symbol rate
            int offset = aSet.getParameter("inputSymbolRateA").getOffset();
            byte[] value = new byte[4];
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float symbolRateA = HexUtils.bytesToFloat(value);
            symbolRateA = symbolRateA / 1000;
            getChannel().getField("inputSymbolRateA").setValue(new Float(symbolRateA));

            // module B symbol rate
            offset = aSet.getParameter("inputSymbolRateB").getOffset();
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float symbolRateB = HexUtils.bytesToFloat(value);
            symbolRateB = symbolRateB / 1000;
            getChannel().getField("inputSymbolRateB").setValue(new Float(symbolRateB));

            // first scaled value
            offset = aSet.getParameter("").getOffset();
            value = new byte[4];
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float scaledValue1 = (float) HexUtils.bytesToFloat(value);
            scaledValue1 = scaledValue1 / 10;
            getChannel().getField("").setValue(new Float(scaledValue1));

            // second scaled value
            offset = aSet.getParameter("").getOffset();
            value = new byte[4];
            value[0] = 0x00;
            value[1] = 0x00;
            value[2] = payload[offset + 1];
            value[3] = payload[offset];
            float scaledValue2 = (float) HexUtils.bytesToFloat(value);
            scaledValue2 = scaledValue2 / 10;
            getChannel().getField("").setValue(new Float(scaledValue2));

            /* codeRateA */
            offset = aSet.getParameter("codeRateA").getOffset();
            byte valueCR = payload[offset];
            getChannel().getField("codeRateA").setValue(dvbModeName(valueCR));

            /* codeRateB */
            offset = aSet.getParameter("codeRateB").getOffset();
            valueCR = payload[offset];
            getChannel().getField("codeRateB").setValue(dvbModeName(valueCR));

            /* LockstateA */
            offset = 34;
            byte b4_1 = payload[offset + 3];
            byte b3_1 = payload[offset + 2];
            byte b2_1 = payload[offset + 1];
            byte b1_1 = payload[offset];
            int c1 = 0xFF000000 & ((b4_1) << 24) | 0x00FF0000 & ((b3_1) << 16) | 0x0000FF00
                    & ((b2_1) << 8) | 0x000000FF & b1_1;
            byte lockStateA = (byte) c1;
            getChannel().getField("lockStateA").setValue(lockStateA);

            /* LockstateB */
            offset = 38;
            byte b4_2 = payload[offset + 3];
            byte b3_2 = payload[offset + 2];
            byte b2_2 = payload[offset + 1];
            byte b1_2 = payload[offset];
            int c2 = 0xFF000000 & ((b4_2) << 24) | 0x00FF0000 & ((b3_2) << 16) | 0x0000FF00
                    & ((b2_2) << 8) | 0x000000FF & b1_2;
            byte lockStateB = (byte) c2;
            getChannel().getField("lockStateB").setValue(lockStateB);

            /**************************************************/
            /*************** Output Offsets *******************/
            /**************************************************/
            /* outputSymbolRate */
            offset = aSet.getParameter("outputSymbolRate").getOffset();
            byte[] valueSymbol = new byte[4];
            valueSymbol[0] = 0x00;
            valueSymbol[1] = 0x00;
            valueSymbol[2] = payload[offset + 1];
            valueSymbol[3] = payload[offset];
            float symbolOutput = HexUtils.bytesToFloat(valueSymbol);
            symbolOutput = symbolOutput / 1000;
            getChannel().getField("outputSymbolRate").setValue(new Float(symbolOutput));

            /* outputFrequency */
            offset = aSet.getParameter("outputFrequency").getOffset();
            byte[] valueFreq = new byte[4];
            valueFreq[0] = payload[offset + 3];
            valueFreq[1] = payload[offset + 2];
            valueFreq[2] = payload[offset + 1];
            valueFreq[3] = payload[offset];
            float freqOutput = HexUtils.bytesToFloat(valueFreq);
            freqOutput = freqOutput / 1000;
            getChannel().getField("outputFrequency").setValue(new Float(freqOutput));

            /* PID filter and program filter data */
            if (getRatio() >= 0.4d) {
                PidUtil.getAndStoreAllPidsV2(this, 1, getChannel().getField("pidListA"));
                PidUtil.getAndStoreAllPidsV2(this, 2, getChannel().getField("pidListB"));

                ProgramFilterUtil.getAndStoreActiveServicesV2(this, 1, getChannel().getField("serviceListA"));
                ProgramFilterUtil.getAndStoreActiveServicesV2(this, 2, getChannel().getField("serviceListB"));
            }
            return true;
        }

        if (select.equals(RomanLevel.B)) {
            if (ratio >= 0.6d) {
                super.dispatchResponse(payload, select);
                if (getChannel().getField("additionalParamsVersion").getShort().shortValue() == 1) {
                    getChannel().getField("").setNumber(getChannel().getField("").getShort());
                    getChannel().getField("").setNumber(getChannel().getField("").getShort());

                    getChannel().getField("loFrequencyA").setNumber(getChannel().getField("tmpLoFrequencyA").getNumber());
                    getChannel().getField("loFrequencyB").setNumber(getChannel().getField("tmpLoFrequencyB").getNumber());
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean applySettings(boolean intermediate, boolean scheduleIt) {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.applySettings(intermediate, scheduleIt, getChannel().getField("lockStateA"));
    }

    @Override
    public boolean checkCompatibility(NetworkId networkId) {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        return commandHandler.checkCompatibility(networkId.getValue().intValue());
    }

    @Override
    public boolean checkRange(HostName provider) {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }
        return commandHandler.checkRange(provider.getValue());
    }

    @Override
    public boolean isReady2() {
        if (commandHandler == null) {
            commandHandler = new NitUtility(this, 150 * 1000);
        }

        return commandHandler.isReady();
    }

    @Override
    public void notifyChannelUnits() {
        float outputFrequency = (Float) getChannel().getField("outputFrequency").getValue();
        getChannel().getField("outputChannel").setValue(ChannelPlan.getLabelMhz(deliverySystem, outputFrequency));
        super.notifyChannelUnits();
    }

    @Override
    public boolean importData(byte[] data) {
        // write the given bytes to the module
        byte[] result = transform(PayloadCodec.Direction.WRITE, data, true);
        return result != null;
    }

    @Override
    public void dispatchToHandlers(byte[] response) {
        BunchParameterSet aSet = getChannel().getPollingSet(RomanLevel.A);
        if (aSet == null) {
            return;
        }
        for (BunchParameter param : aSet.getParameters()) {
            param.decode(this, response);
        }

        int offset;
        byte[] value;
        // first scaled value
        offset = aSet.getParameter("").getOffset();
        value = new byte[4];
        value[0] = 0x00;
        value[1] = 0x00;
        value[2] = response[offset + 1];
        value[3] = response[offset];
        float scaledValue1 = (float) HexUtils.bytesToFloat(value);
        scaledValue1 = scaledValue1 / 10;
        getChannel().getField("").setValue(new Float(scaledValue1));

        // second scaled value
        offset = aSet.getParameter("").getOffset();
        value = new byte[4];
        value[0] = 0x00;
        value[1] = 0x00;
        value[2] = response[offset + 1];
        value[3] = response[offset];
        float scaledValue2 = (float) HexUtils.bytesToFloat(value);
        scaledValue2 = scaledValue2 / 10;
        getChannel().getField("").setValue(new Float(scaledValue2));

        /**************************************************/
        /*************** Input Offsets ********************/
        /**************************************************/
        /* codeRateA */
        offset = aSet.getParameter("codeRateA").getOffset();
        byte valueCR = response[offset];
        getChannel().getField("codeRateA").setValue(dvbModeName(valueCR));

        /* codeRateB */
        offset = aSet.getParameter("codeRateB").getOffset();
        valueCR = response[offset];
        getChannel().getField("codeRateB").setValue(dvbModeName(valueCR));

        /* LockstateA */
        offset = 8;
        byte b4_1 = response[offset + 3];
        byte b3_1 = response[offset + 2];
        byte b2_1 = response[offset + 1];
        byte b1_1 = response[offset];
        int c1 = 0xFF000000 & ((b4_1) << 24) | 0x00FF0000 & ((b3_1) << 16) | 0x0000FF00 & ((b2_1) << 8)
                | 0x000000FF & b1_1;
        byte lockStateA = (byte) c1;
        getChannel().getField("lockStateA").setValue(lockStateA);

        /* LockstateB */
        offset = 12;
        byte b4_2 = response[offset + 3];
        byte b3_2 = response[offset + 2];
        byte b2_2 = response[offset + 1];
        byte b1_2 = response[offset];
        int c2 = 0xFF000000 & ((b4_2) << 24) | 0x00FF0000 & ((b3_2) << 16) | 0x0000FF00 & ((b2_2) << 8)
                | 0x000000FF & b1_2;
        byte lockStateB = (byte) c2;
        getChannel().getField("lockStateB").setValue(lockStateB);
    }

    /**
     * Enables the diseqc combo box of module B only when both modules use different input switch positions.
     */
    private void updateDiseqcComboState() {
        byte switchStateA = (Byte) getChannel().getField("inputSwitchA").getValue();
        byte switchStateB = (Byte) getChannel().getField("inputSwitchB").getValue();
        byte unitMode = (Byte) getChannel().getField("").getValue();
        boolean disableB = (switchStateA != switchStateB) && (unitMode == 0);
        getGuiElement("diseqcComboB").setEnabled(disableB);

    }

    /*
     * Enables or disables the GUI elements according to the current mode.
     */
    @de.zalbenex.usw800.common.xml.annotation.XMLCallback
    public void updateAfterQAMModeChange() {
        double ratio = getRatio();
        byte unitModeA = (Byte) getChannel().getField("").getValue();
        byte lockStateA = (Byte) getChannel().getField("").getValue();
        byte numCiSlots = (Byte) getChannel().getField("numCISlots").getValue();

        switch (unitModeA) {
            case 0:
                getGuiElement("inputSwitchComboA").setEnabled(true);
                getGuiElement("inputSwitchComboB").setEnabled(true);
                getGuiElement("inputSatControlSatA").setEnabled(true);
                getGuiElement("inputSatControlSatB").setEnabled(true);
                getGuiElement("inputSatControlTransponderA").setEnabled(true);
                getGuiElement("inputSatControlTransponderB").setEnabled(true);
                getGuiElement("diseqcComboA").setEnabled(true);
                getGuiElement("diseqcComboB").setEnabled(true);
                getGuiElement("inputSatControlSymbolRateA").setEnabled(true);
                getGuiElement("inputSatControlSymbolRateB").setEnabled(true);
                getGuiElement("codeRateFieldA").setEnabled(true);
                getGuiElement("codeRateFieldB").setEnabled(true);
                getGuiElement("inputSatControlLOFreqA").setEnabled(true);
                getGuiElement("inputSatControlLOFreqB").setEnabled(true);
                getGuiElement("inputSatControlFreqA").setEnabled(true);
                getGuiElement("inputSatControlFreqB").setEnabled(true);
                getGuiElement("inputSatControlZFFreqA").setEnabled(true);
                getGuiElement("inputSatControlZFFreqB").setEnabled(true);
                getGuiElement("lockStateFieldA").setEnabled(true);
                getGuiElement("lockStateFieldB").setEnabled(true);
                getGuiElement("frontendModeFieldA").setEnabled(true);
                getGuiElement("frontendModeFieldB").setEnabled(true);
                getGuiElement("").setEnabled(true);
                getGuiElement("").setEnabled(true);

                getGuiElement("versionWatchCombo").setEnabled(true);
                getGuiElement("nitInsertModeField").setEnabled(true);
                getGuiElement("dataRateUtilizationField").setEnabled(true);
                getGuiElement("catModeCheck").setEnabled(true);
                getGuiElement("catOperatorIDField").setEnabled(lockStateA > 0);
                getGuiElement("qamStepCombo").setEnabled(true);
                getGuiElement("qamSpectrumCombo").setEnabled(true);
                getGuiElement("outputSymbolRateSpinner").setEnabled(true);

                pageSwitcher.setPageEnabled(programFilterPageIndex, true);
                pageSwitcher.setPageEnabled(pidPageIndex, true);
                pageSwitcher.setPageEnabled(configPageIndex, ((ratio >= 0.2d) && (getConnection().getLink().isOnline()) && (numCiSlots > 0)));
                updateLockStateField(true);
                updateLockStateField(false);

                break;
            case 1:
                getGuiElement("inputSwitchComboA").setEnabled(false);
                getGuiElement("inputSwitchComboB").setEnabled(false);
                getGuiElement("inputSatControlSatA").setEnabled(false);
                getGuiElement("inputSatControlSatB").setEnabled(false);
                getGuiElement("inputSatControlTransponderA").setEnabled(false);
                getGuiElement("inputSatControlTransponderB").setEnabled(false);
                getGuiElement("diseqcComboA").setEnabled(false);
                getGuiElement("diseqcComboB").setEnabled(false);
                getGuiElement("inputSatControlSymbolRateA").setEnabled(false);
                getGuiElement("inputSatControlSymbolRateB").setEnabled(false);
                getGuiElement("codeRateFieldA").setEnabled(false);
                getGuiElement("codeRateFieldB").setEnabled(false);
                getGuiElement("inputSatControlLOFreqA").setEnabled(false);
                getGuiElement("inputSatControlLOFreqB").setEnabled(false);
                getGuiElement("inputSatControlFreqA").setEnabled(false);
                getGuiElement("inputSatControlFreqB").setEnabled(false);
                getGuiElement("inputSatControlZFFreqA").setEnabled(false);
                getGuiElement("inputSatControlZFFreqB").setEnabled(false);
                getGuiElement("lockStateFieldA").setEnabled(false);
                getGuiElement("lockStateFieldB").setEnabled(false);
                getGuiElement("frontendModeFieldA").setEnabled(false);
                getGuiElement("frontendModeFieldB").setEnabled(false);
                getGuiElement("").setEnabled(false);
                getGuiElement("").setEnabled(false);

                getGuiElement("versionWatchCombo").setEnabled(false);
                getGuiElement("nitInsertModeField").setEnabled(false);
                getGuiElement("dataRateUtilizationField").setEnabled(false);
                getGuiElement("catModeCheck").setEnabled(false);
                getGuiElement("catOperatorIDField").setEnabled(false);

                getGuiElement("qamStepCombo").setEnabled(true);
                getGuiElement("qamSpectrumCombo").setEnabled(true);
                getGuiElement("outputSymbolRateSpinner").setEnabled(true);

                pageSwitcher.setPageEnabled(programFilterPageIndex, false);
                pageSwitcher.setPageEnabled(pidPageIndex, false);
                pageSwitcher.setPageEnabled(configPageIndex, false);

                break;
            case 2:
                getGuiElement("inputSwitchComboA").setEnabled(false);
                getGuiElement("inputSwitchComboB").setEnabled(false);
                getGuiElement("inputSatControlSatA").setEnabled(false);
                getGuiElement("inputSatControlSatB").setEnabled(false);
                getGuiElement("inputSatControlTransponderA").setEnabled(false);
                getGuiElement("inputSatControlTransponderB").setEnabled(false);
                getGuiElement("diseqcComboA").setEnabled(false);
                getGuiElement("diseqcComboB").setEnabled(false);
                getGuiElement("inputSatControlSymbolRateA").setEnabled(false);
                getGuiElement("inputSatControlSymbolRateB").setEnabled(false);
                getGuiElement("codeRateFieldA").setEnabled(false);
                getGuiElement("codeRateFieldB").setEnabled(false);
                getGuiElement("inputSatControlLOFreqA").setEnabled(false);
                getGuiElement("inputSatControlLOFreqB").setEnabled(false);
                getGuiElement("inputSatControlFreqA").setEnabled(false);
                getGuiElement("inputSatControlFreqB").setEnabled(false);
                getGuiElement("inputSatControlZFFreqA").setEnabled(false);
                getGuiElement("inputSatControlZFFreqB").setEnabled(false);
                getGuiElement("lockStateFieldA").setEnabled(false);
                getGuiElement("lockStateFieldB").setEnabled(false);
                getGuiElement("frontendModeFieldA").setEnabled(false);
                getGuiElement("frontendModeFieldB").setEnabled(false);
                getGuiElement("").setEnabled(false);
                getGuiElement("").setEnabled(false);

                getGuiElement("versionWatchCombo").setEnabled(false);
                getGuiElement("nitInsertModeField").setEnabled(false);
                getGuiElement("dataRateUtilizationField").setEnabled(false);
                getGuiElement("catModeCheck").setEnabled(false);
                getGuiElement("catOperatorIDField").setEnabled(false);

                getGuiElement("qamStepCombo").setEnabled(false);
                getGuiElement("qamSpectrumCombo").setEnabled(false);
                getGuiElement("outputSymbolRateSpinner").setEnabled(false);

                pageSwitcher.setPageEnabled(programFilterPageIndex, false);
                pageSwitcher.setPageEnabled(pidPageIndex, false);
                pageSwitcher.setPageEnabled(configPageIndex, false);

                break;
            default:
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
        String moduleSignal = aRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();
        byte lockState = (Byte) getChannel().getField("lockState" + moduleSignal).getValue();
        // offline: always show the unlocked state
        if (!getConnection().getLink().isOnline()) {
            lockState = 0;
            getChannel().getField("lockState" + moduleSignal).setValue((byte) 0);
        }
        String lockText;
        if ((lockState & 2) != 0) {
            lockText = messages.getString("Module.locked");
        } else if ((lockState & 1) != 0) {
            lockText = messages.getString("Module.read");
        } else {
            lockText = messages.getString("Module.unlocked");
        }
        Color color = (lockState & 2) == 0 ? Color.RED : Color.BLUE;
        getGuiElement("lockStateField" + moduleSignal).setValue(lockText, ValueSource.VALUE, false);
        ((LabeledTextField) getGuiElement("lockStateField" + moduleSignal).getComponent()).setTextColor(color);
    }

    /**
     * Updates the polled values of the specified demodulator in the GUI.
     *
     * @param aRequest     <code>true</code> when Module A is affected, otherwise <code>false</code> (=Module B).
     * @param makeRequests <code>true</code> when the view is refreshed as a whole.
     */
    private void updatePollingComponents(boolean aRequest, boolean makeRequests) {

        if (pageSwitcher == null) {
            return;
        }

        updateLockStateField(aRequest);

        String moduleSignal = aRequest ? RomanLevel.A.getSymbol() : RomanLevel.B.getSymbol();

        byte lockStateA = (Byte) getChannel().getField("lockState" + moduleSignal).getValue();
        String snrA = ValueFormatter.format(getChannel().getField("" + moduleSignal).getValue(),
                (lockStateA & 1) != 0);
        getGuiElement("snrField" + moduleSignal).setValue(snrA, ValueSource.VALUE, false);

        String codeRateA = (String) getChannel().getField("codeRate" + moduleSignal).getValue();
        if (((lockStateA & 1) == 0) || (codeRateA == null) || (codeRateA.length() < 1)) {
            codeRateA = "---";
        }
        getGuiElement("codeRateField" + moduleSignal).setValue(codeRateA, ValueSource.VALUE, false);

        // Update the frontend mode and input modulation fields
        Byte frontendModeA = (Byte) getChannel().getField("frontendMode" + moduleSignal).getValue();
        Byte modulationTypeA = (Byte) getChannel().getField("inputModulation" + moduleSignal).getValue();
        String frontendModeName;
        if (((lockStateA & 1) == 0) || (frontendModeA == null)) {
            frontendModeName = "---";
        } else {
            frontendModeName = (frontendModeA.byteValue() == 0) ? "" : "";
            if (modulationTypeA != null) {
                frontendModeName += " / "
                        + ((modulationTypeA.byteValue() == 1) ? "" : "");
            }
        }
        getGuiElement("frontendModeField" + moduleSignal).setValue(frontendModeName, ValueSource.VALUE, false);

        /* Update the CAT mode parameters */
        if (aRequest) {

            byte catMode = (Byte) getChannel().getField("").getValue();
            // ensure that the combo box displays the current mode
            if (catMode != ((Integer) getGuiElement("catModeCheck").getValue(ValueSource.INDEX)).byteValue()) {
                getGuiElement("catModeCheck").setValue(catMode, ValueSource.INDEX, false);
            }
            byte unitMode = (Byte) getChannel().getField("").getValue();
            getGuiElement("catOperatorIDField").setEnabled((catMode > 0) && (unitMode == 0));

            String nitMode = "---";
            if (getConnection().getLink().isOnline() && (lockStateA & 4) != 0) {
                byte nitInsertMode = (Byte) getChannel().getField("nitInsertMode").getValue();
                switch (nitInsertMode) {
                    case 0:
                        nitMode = messages.getString("Module.blocked");
                        break;

                    case 1:
                        nitMode = messages.getString("");
                        break;

                    case 2:
                        nitMode = messages.getString("Module.original");
                        break;

                    default:
                        LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: " + nitInsertMode);
                        break;

                }

            }
            getGuiElement("nitInsertModeField").setValue(nitMode, ValueSource.VALUE, false);

            updateSignalDisplay(getChannel().getField("lockState" + moduleSignal),
                    getChannel().getField("curDataRateUtilization"), getChannel().getField("maxDataRateUtilization"),
                    isOutputEnabled(RomanLevel.A),
                    getChannel().getField(""),
                    getGuiElement("dataRateUtilizationField"), 0.0);
        }

        /* request PID filter data */
        if (getRatio() >= 0.4d && getConnection() != null && getConnection().getLink() != null && getConnection().getLink().isOnline() && !loadingData) {
            boolean a = aRequest;

            int slotIndex = a ? 0 : 1;

            if ((lockStateA & 2) == 0) {
                if (!makeRequests && getRatio() != 9999.99) {
                    /* prepare unlocked state */
                    getChannel().getField("pidList" + moduleSignal).setValue("");
                    getChannel().getField("serviceList" + moduleSignal).setValue("");
                    listsPending[slotIndex] = true;
                }
            } else {
                // did we already start a request sequence?
                if (listsPending[slotIndex]) {

                    // no, do it now
                    listsPending[slotIndex] = false;
                    final String finalModuleSignal = moduleSignal;
                    final int finalSlotIndex = slotIndex;
                    Runnable task = new Runnable() {

                        public void run() {
                            PidUtil.getAndStoreAllPidsV2(Controller.this, finalSlotIndex + 1, getChannel().getField("pidList" + finalModuleSignal));
                            ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, finalSlotIndex + 1,
                                    getChannel().getField("serviceList" + finalModuleSignal));
                        }
                    };
                    channelUnitExecutor.execute(task);

                    // update program filter only if we are already displaying it
                    if (pageSwitcher.getSelectedIndex() == programFilterPageIndex
                            && programFilterView.isDisplayed() && ((!listsPending[0]) && (!listsPending[1]))) {

                        // we have completed both lists, so generate a refresh event
                        SwingDispatcher.invoke(new Runnable() {

                            @Override
                            public void run() {
                                pageChangeListener.stateChanged(null);
                            }
                        });
                    }
                }
            }
        }

        /* indicate CI slot states when the config or program filter tab is displayed */
        if ((pageSwitcher.getSelectedIndex() == configPageIndex)
                || (pageSwitcher.getSelectedIndex() == programFilterPageIndex)) {
            updateCiSlot(0);
            updateCiSlot(1);
        }

        if (pageSwitcher.getSelectedIndex() == configPageIndex) {
            byte numCiSlots = (Byte) getChannel().getField("numCISlots").getValue();
            if (numCiSlots > 0) {
                configPanel.updateSlotStates();
            }
        }
    }

    /**
     * Updates the specified CI slot.
     *
     * @param slotIndex The index of the slot.
     */
    private void updateCiSlot(int slotIndex) {
        byte numCiSlots = (Byte) getChannel().getField("numCISlots").getValue();
        String name;
        String slotState;
        byte slotCode;
        if (slotIndex >= numCiSlots) {
            slotCode = 4;
            slotState = "";
        } else {
            slotCode = (Byte) getChannel().getField("slotState" + slotIndex).getValue();

            switch (slotCode) {
                case 0:
                    slotState = messages.getString("");
                    break;

                case 1:
                    slotState = messages.getString("ci.cam.inserted");
                    break;

                case 2:
                    slotState = messages.getString("");
                    break;

                case 3:
                    slotState = messages.getString("ci.cam.sessionok");
                    break;

                default:
                    slotState = messages.getString("");
            }
        }
        configPanel.setSlotState(slotIndex, slotState);

        // request module name only for states 2 and 3
        if (slotCode >= 2 && slotCode <= 3) {
            final DataField field = getChannel().getField("moduleName" + slotIndex);
            name = (String) field.getValue();
            if (name == null || name.length() < 1) {
                post(new Runnable() {

                    public void run() {
                        final byte[] bytes = new byte[]{field.getCommandId(), 0x00, 0x0c, 0x03,
                                field.getParameterId(), 0x00, (byte) slotIndex};
                        final byte[] response = transform(PayloadCodec.Direction.READ, bytes, true);
                        final String name;
                        if (response != null && response.length > 3) {
                            name = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0xff) - 1);
                        } else {
                            name = "";
                        }

                        SwingDispatcher.invoke(new Runnable() {

                            @Override
                            public void run() {
                                getChannel().getField("moduleName" + slotIndex).setValue(name);
                                configPanel.setModuleName(slotIndex, name);
                                configPanel.updateLayout();
                                programFilterView.setModuleName(slotIndex, name);
                            }
                        });
                    }
                });
                // and refresh later on...
                return;
            }
        } else {
            name = "";
        }

        if (slotIndex < numCiSlots) {
            // update GUI
            getChannel().getField("moduleName" + slotIndex).setValue(name);
            configPanel.setModuleName(slotIndex, name);
            configPanel.updateLayout();
            programFilterView.setModuleName(slotIndex, name);
        }
    }

    /**
     * Called by a schedule handler to apply again all relevant settings to the devices.
     *
     * @param progressNode The progress bar for this task.
     * @return always <code>true</code>.
     */
    @Override
    public boolean applyAllSettings(ProgressNode progressNode) {

        // save the filter lists, they are written after the other commands
        String serviceListA = (String) getChannel().getField("serviceListA").getValue();
        String serviceListB = (String) getChannel().getField("serviceListB").getValue();
        String pidListA = (String) getChannel().getField("pidListA").getValue();
        String pidListB = (String) getChannel().getField("pidListB").getValue();

        double ratio = getRatio();

        Lock rqLock = getConnection().getRequestLock();
        rqLock.lock();
        try {
            /* Handle the versionWatchCombo. */
            handleGuiAction("versionWatchCombo");
            progressNode.step();

            if (ratio >= 0.6d) {
                syncAdditionalParams();
                progressNode.step();
            }

            // module A
            if (ratio < 0.6d) {
                handleSatEventA();
                progressNode.step();
                handleLOFrequencyEventA();
                progressNode.step();
            }

            applyInputSwitch(true, false);
            progressNode.step();
            applyDiseqc(true, false);
            progressNode.step();
            applySymbolRate(true, false);
            progressNode.step();

            // output
            applyOutputFrequency(false);
            progressNode.step();
            handleGuiAction("outputLevelCombo");
            progressNode.step();
            handleGuiAction("hfPowerCombo");
            progressNode.step();
            handleGuiAction("qamStepCombo");
            progressNode.step();
            handleGuiAction("qamModeCombo");
            progressNode.step();
            handleGuiAction("qamSpectrumCombo");
            progressNode.step();
            applyOutputSymbolRate(false);
            progressNode.step();

            if (ratio < 0.6d) {
                // module B
                handleSatEventB();
                progressNode.step();
                handleLOFrequencyEventB();
                progressNode.step();
            }
            applyInputSwitch(false, false);
            progressNode.step();
            applyDiseqc(false, false);
            progressNode.step();
            applySymbolRate(false, false);
            progressNode.step();
        }
        finally {
            rqLock.unlock();
        }

        pauseIfOnline(4 * 1000);
        rqLock.lock();
        try {
            applyInputFrequency(true, false);
            progressNode.step();
            applyInputFrequency(false, false);
            progressNode.step();
        }
        finally {
            rqLock.unlock();
        }

        pauseIfOnline(2 * 1000);
        rqLock.lock();
        try {
            // common: CAT mode and operator ID
            applyCatOperatorId(false);
            progressNode.step();
            applyCatMode(false);
            progressNode.step();

            if (ratio >= 0.2d) {
                configPanel.writeConfig();
            }
            progressNode.step();

            getChannel().getField("serviceListA").setValue(serviceListA);
            getChannel().getField("serviceListB").setValue(serviceListB);
            getChannel().getField("pidListA").setValue(pidListA);
            getChannel().getField("pidListB").setValue(pidListB);
            if (ratio >= 0.4d && getConnection() != null && getConnection().getLink() != null
                    && getConnection().getLink().isOnline()) {
                ProgramFilterUtil.saveAllProgramFilterV2(this, true, getChannel().getField("serviceListA"));
                progressNode.step();
                ProgramFilterUtil.saveAllProgramFilterV2(this, false, getChannel().getField("serviceListB"));
                progressNode.step();

                PidUtil.saveAllPidsV2(this, true, getChannel().getField("pidListA"));
                progressNode.step();
                PidUtil.saveAllPidsV2(this, false, getChannel().getField("pidListB"));
                progressNode.step();

                getChannel().getField("filterMode").transmit(this, false);
                progressNode.step();
            }
        }
        finally {
            rqLock.unlock();
        }
        return true;
    }

    /**
     * Syncs additional parameters that are needed in the app.
     */
    private void syncAdditionalParams() {
        short satAIdx = getChannel().getControl("inputSatControlA").getSatControl().getSatelliteId();
        short satBIdx = getChannel().getControl("inputSatControlB").getSatControl().getSatelliteId();
        int loFreqAIdx = getChannel().getControl("inputSatControlA").getSatControl().getLoFrequency();
        int loFreqBIdx = getChannel().getControl("inputSatControlB").getSatControl().getLoFrequency();

        getChannel().getField("additionalParamsVersion").setNumber((short) 1);
        getChannel().getField("").setNumber(satAIdx);
        getChannel().getField("").setNumber(satBIdx);
        getChannel().getField("loFrequencyA").setValue(loFreqAIdx);
        getChannel().getField("loFrequencyB").setValue(loFreqBIdx);

        getChannel().getField("writeAdditionalParameters").transmit(this, false);
    }

    /**
     * The dialog for display/editing of all parameters.
     */
    public static class ModuleSettings extends TabbedUnitDialog {

        public ModuleSettings(Channel range) {
            super(range, true, false, true, true, false, true);
        }
    }

    /**
     * The listener for page changes.
     */
    private class PageChangeListener implements ChangeListener {

        private int lastPage = -1;

        @Override
        public void stateChanged(ChangeEvent event) {
            if (lastPage == programFilterPageIndex) {
                confirmProgramFilterChange();
            } else if (lastPage == pidPageIndex) {
                confirmPidFilterChange();
            } else if (lastPage == configPageIndex) {
                setActive(isReady3() || configPanel.isModified());
                configPanel.clearModified();
            }

            if (pageSwitcher.getSelectedIndex() == programFilterPageIndex) {
                // compute the DVB-S based data for this plugin
                short satIdA = getChannel().getField("").getShort();
                short satIdB = getChannel().getField("").getShort();
                int converterA = (Integer) getChannel().getField("loFrequencyA").getValue();
                int converterB = (Integer) getChannel().getField("loFrequencyB").getValue();
                float transponderA = (Float) getChannel().getField("inputFrequencyA").getValue() + converterA;
                float transponderB = (Float) getChannel().getField("inputFrequencyB").getValue() + converterB;

                programFilterView.applyFilter(
						new RomanLevel[]{RomanLevel.A, RomanLevel.B},
						(byte)0,
                        new DataField[]{getChannel().getField("serviceListA"), getChannel().getField("serviceListB")},
                        new DataField[]{getChannel().getField("serviceInfoListA"), getChannel().getField("serviceInfoListB")},
                        new short[]{satIdA, satIdB},
                        new float[]{transponderA, transponderB}, getRatio() >= 0.4d);
            } else if (pageSwitcher.getSelectedIndex() == configPageIndex) {
                resetSlotStates();
            } else if (pageSwitcher.getSelectedIndex() == pidPageIndex) {
                pidFilterView.runInBackground(getChannel().getAddress(), getRatio() >= 0.4d,
                        new DataField[]{getChannel().getField("pidListA"), getChannel().getField("pidListB")});
            }

            lastPage = pageSwitcher.getSelectedIndex();
        }
    }
}
