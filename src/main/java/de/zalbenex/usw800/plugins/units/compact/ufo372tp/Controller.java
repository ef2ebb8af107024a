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
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction;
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

    private static final DvbCodeRate[] dvbSCodeRates = new DvbCodeRate[] { DvbCodeRate.DVB_S_1_2, DvbCodeRate.DVB_S_2_3, DvbCodeRate.DVB_S_3_4, DvbCodeRate.DVB_S_5_6, DvbCodeRate.DVB_S_7_8,
            DvbCodeRate.DVB_S2_1_4, DvbCodeRate.DVB_S2_1_3, DvbCodeRate.DVB_S2_2_5, DvbCodeRate.DVB_S2_1_2, DvbCodeRate.DVB_S2_3_5, DvbCodeRate.DVB_S2_2_3, DvbCodeRate.DVB_S2_3_4,
            DvbCodeRate.DVB_S2_4_5, DvbCodeRate.DVB_S2_5_6, DvbCodeRate.DVB_S2_8_9, DvbCodeRate.DVB_S2_9_10, };

    private static final ReportExporter lowModeInfo = new QamNitCommandGenerator();
    private static final ReportExporter highModeInfo = new NitStoreCmdGenQam(0, 1);

    private static final TransmissionStandard deliverySystem = TransmissionStandard.DVBC;

    private double minOutputSymbolRate = 0;
    private NitUtility lockWatcher;

    private PidListController[] pidPanels;

    private final int[] pidTabIndices = new int[2];

    private ProgramFilterController[] programFilterPanels;

    private final int[] programFilterTabIndices = new int[2];

    private final boolean[] needsUpdate = new boolean[] { true, true, };

    private ChangeListener tabListener;

    private TabPanel tabs;

    @Override
    public void closeFrame(final int dialogIndex, final SheetCallback callback) {
        if (tabs == null) {
            super.closeFrame(dialogIndex, callback);
            return;
        }

        programFilterPanels[0].stopTableEditing();
        programFilterPanels[1].stopTableEditing();
        pidPanels[0].stopEditing();
        pidPanels[1].stopEditing();

        if (programFilterPanels[0].isModified() == false && programFilterPanels[1].isModified() == false && pidPanels[0].isModified() == false && pidPanels[1].isModified() == false) {
            super.closeFrame(dialogIndex, callback);
            return;
        }

        final String[] options;

        if (programFilterPanels[0].isModified() == false && programFilterPanels[1].isModified() == false) {
            options = new String[] { channelUnitBundle.getString("pid.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
        } else {
            options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };
        }

        final SheetCallback confirm = new SheetCallback() {

            @Override
            public void resultChosen(final int result) {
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

        if (getPortController() != null && getPortController().getDevice() != null && getPortController().getDevice().isAttached()) {
            if (dialogIndex < 0) {
                final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, confirm);
            } else {
                confirm.resultChosen(dialogIndex);
            }
        } else {
            setOutputSymbolRateDummy(true);
            confirm.resultChosen(JOptionPane.YES_OPTION);
        }
    }

    @Override
    public boolean save(final boolean doClone) {
        if (tabs == null) {
            return true;
        }

        onBeforeSave();

        return super.save(doClone);
    }

    private double calculateBitRate(final RomanLevel hfPort) {
        final String id = hfPort.getSymbol();

        final double dataRate;
        final byte lockState = (Byte) getUnit().getField("lockState" + id).getValue();
        final byte qamModulation = (Byte) getUnit().getField("qamModulation" + id).getValue();
        if ((lockState & 0x2) != 0 && (qamModulation != 1 && qamModulation != 2)) {
            final float symbolRate = (Float) getUnit().getField("inputSymbolRate" + id).getValue();
            final String codeRateString = (String) getUnit().getField("codeRate" + id).getValue();

            final byte inputModulation = (Byte) getUnit().getField("inputModulation" + id).getValue();
            final DvbCodeRate codeRate = DvbCodeRate.find(inputModulation + 1, codeRateString);

            final byte frontendMode;
            final byte fm = (Byte) getUnit().getField("" + id).getValue();
            frontendMode = (byte) (fm + 4);
            dataRate = ValueCalculator.calculate(symbolRate, inputModulation, codeRate, frontendMode);
        } else {
            dataRate = 0;
        }

        return dataRate;
    }

    @Override
    public boolean isConnected() {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        }
        return lockWatcher.isConnected();
    }

    @Override
    protected boolean releaseResources() {
        return true;
    }

    @Override
    public Collection<ScheduledTask> getPendingReadTasks() {
        final short g1 = getUnit().getField("").getShortValue();
        final float f1 = ((Float) getUnit().getField("inputFrequencyA").getValue()).floatValue() + ((Integer) getUnit().getField("loFrequencyA").getValue()).intValue();
        final PidFilterWriteTask task1 = new PidFilterWriteTask(this, getUnit().getUnitInfo(), new RomanLevel[] { RomanLevel.A }, (byte) 1, new DataField[] { getUnit().getField("serviceListA") },
                new DataField[] { getUnit().getField("serviceInfoListA") }, new short[] { g1 }, new float[] { f1 }, getRatio() >= 0.3d);

        final Collection<ScheduledTask> c = new ArrayList<>();
        c.add(task1);

        final short g2 = getUnit().getField("").getShortValue();
        final float f2 = ((Float) getUnit().getField("inputFrequencyB").getValue()).floatValue() + ((Integer) getUnit().getField("loFrequencyB").getValue()).intValue();
        final PidFilterWriteTask task2 = new PidFilterWriteTask(this, getUnit().getUnitInfo(), new RomanLevel[] { RomanLevel.B }, (byte) 2, new DataField[] { getUnit().getField("serviceListB") },
                new DataField[] { getUnit().getField("serviceInfoListB") }, new short[] { g2 }, new float[] { f2 }, getRatio() >= 0.3d);
        c.add(task2);
        return c;
    }

    @Override
    public Collection<ScheduledTask> getPendingReloadTasks() {
        return new LinkedList<>();
    }

    private byte calculateFrontendMode(final RomanLevel input) {
        final String id = input.getSymbol();

        byte frontendMode = 1;

        final short sat = getUnit().getField("" + id).getShortValue();
        final float trp = (Float) getUnit().getField("inputFrequency" + id).getValue() + ((Integer) getUnit().getField("loFrequency" + id).getValue()).intValue();
        final SatLnbPolarisation polar = SatController.getInstance().getPolarization(sat, trp);

        if (polar == null) {
            return 0;
        } else if (SatLnbPolarisation.HORIZONTAL.equals(polar)) {
            frontendMode++;
        }

        final float switchFreq = FrequencyPrefs.getInstance().getSwitchFrequency(sat);
        if (trp >= switchFreq) {
            frontendMode = (byte) (frontendMode + 2);
        }

        final byte inputSwitch = (Byte) getUnit().getField("diseqc" + id).getValue();
        if (inputSwitch == 0) {
            final byte a = (Byte) getUnit().getField("inputSwitch" + id).getValue();
            if (a > 0) {
                frontendMode = (byte) (frontendMode + 4);
            }
        } else if (inputSwitch > 4) {
            frontendMode = (byte) (frontendMode + 4);
        }

        return frontendMode;
    }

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
            tabs.removeTabListener(tabListener);

            tabs.dispose();
            tabs = null;
            tabListener = null;
        }
    }

    @Override
    public Future<Boolean> scheduleSave(final boolean factory) {
        final byte pa = (Byte) getUnit().getField("hfPowerA").getValue();
        final byte pb = (Byte) getUnit().getField("hfPowerB").getValue();

        if (pa != 0 && isSignalPresent(RomanLevel.A)) {
            if (lockWatcher == null) {
                lockWatcher = new NitUtility(this, 150000);
            }
            return lockWatcher.scheduleSave(factory, getUnit().getField("lockStateA"));
        } else if (pb != 0 && isSignalPresent(RomanLevel.B)) {
            if (lockWatcher == null) {
                lockWatcher = new NitUtility(this, 150000);
            }
            return lockWatcher.scheduleSave(factory, getUnit().getField("lockStateB"));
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
        return (codeRate >= 0 && codeRate < dvbSCodeRates.length) ? dvbSCodeRates[codeRate].toString() : "---";
    }

    @Override
    public List<LcnEntry> loadEntries(final int idx) {
        if (getRatio() < 0.5) {
            return Collections.emptyList();
        }

        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.loadEntries(idx);
    }

    @Override
    public PayloadCodec.ProtocolVersion getFirmwareType() {
        if (getRatio() >= 0.5d) {
            return PayloadCodec.ProtocolVersion.VERSION2;
        } else {
            return PayloadCodec.ProtocolVersion.VERSION1;
        }
    }

    @Override
    public String getInputFrequencyText(final RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final String s;
            final float ui = (Float) getUnit().getField("inputFrequency" + level.getSymbol()).getValue();
            s = NumberFormatUtils.formatFloat(ui, 1, 2);
            return s;
        } else {
            return "";
        }
    }

    @Override
    public FrontendRow.Kind getFrontendKind(final RomanLevel level) {
        return FrontendRow.Kind.DVBS;
    }

    @Override
    public double getMaxRatio() {
        return 0.7d;
    }

    @Override
    public String getExtraInfo() {
        return "";
    }

    @Override
    public ReportExporter getReportExporter() {
        if (getRatio() < 0.5d) {
            return lowModeInfo;
        } else {
            return highModeInfo;
        }
    }

    @Override
    public byte[] loadEntryData(final int idx, final boolean loadRecord) {
        if (loadRecord == false) {
            return null;
        }

        final RomanLevel level = RomanLevel.fromValue(idx);
        final String id = level.getSymbol();

        final long t0 = System.currentTimeMillis();
        byte[] buf;
        do {
            buf = transform(Direction.READ, new byte[] { 0x01, 0x00, 0x0C, 0x02, getUnit().getField("lockState" + id).getAddress(), 0x00 }, true);
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 10000) {
                return null;
            }
        } while (buf == null || buf.length < 6 || buf[4] != 0x00 || (buf[5] & 0x2) == 0);

        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        }
        return lockWatcher.loadEntryData(idx);
    }

    @Override
    public int getChannelCount() {
        final double ratio = getRatio();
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
    public String getOutputChannelText(final RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final String s = getFieldText("outputFrequency" + level.getSymbol());
            return s;
        } else {
            return "";
        }
    }

    @Override
    public String getOutputFrequencyText(final RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final String s;
            final float uo = (Float) getUnit().getField("outputFrequency" + level.getSymbol()).getValue();
            s = NumberFormatUtils.formatFloat(uo, 1, 2);
            return s;
        } else {
            return "";
        }
    }

    @Override
    public float getSpectrumStart(final RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final float trp;
            if (isActive(level)) {
                trp = (Float) getUnit().getField("outputFrequency" + level.getSymbol()).getValue();
                final float symbolRate = (Float) getUnit().getField("outputSymbolRate" + level.getSymbol()).getValue();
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
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            final float trp;
            if (isActive(level)) {
                trp = (Float) getUnit().getField("outputFrequency" + level.getSymbol()).getValue();
                final float symbolRate = (Float) getUnit().getField("outputSymbolRate" + level.getSymbol()).getValue();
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
    public OutputRow.Kind getOutputKind(final RomanLevel level) {
        return OutputRow.Kind.DVBC;
    }

    @Override
    public String getTransponderName(final RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level)) {
            String trpName = "";
            final short g = getUnit().getField("" + level.getSymbol()).getShortValue();
            final Satellite sat = SatController.getInstance().getSatellite(g);

            if (sat != null) {
                final float f = (Float) getUnit().getField("inputFrequency" + level.getSymbol()).getValue();
                final int o = (Integer) getUnit().getField("loFrequency" + level.getSymbol()).getValue();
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
    protected Collection<PacketBuffer> getReloadStatements2() {
        final Collection<PacketBuffer> statements = new ArrayList<>(1);

        statements.add(new PacketBuffer(new byte[] {}));

        return statements;
    }

    @Override
    protected Collection<PacketBuffer> getSaveDataStatements2() {
        final Collection<PacketBuffer> statements = new ArrayList<>(1);

        statements.add(new PacketBuffer(new byte[] {}, 0x106, 1000));

        return statements;
    }

    @Override
    public List<LcnEntry> loadHistory(final int idx) {
        if (getRatio() < 0.5) {
            return Collections.emptyList();
        }

        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.loadHistory(idx);
    }

    @Override
    public double getProgress() {
        if (getRatio() < 0.5) {
            return -1.0d;
        } else {
            return 1.0d;
        }
    }

    @Override
    public String getVersionString() {
        return "1.31";
    }

    @Override
    protected PacketBuffer getVersionStatement2() {
        return new PacketBuffer(new byte[] {}, 0x106, 1000);
    }

    /**
     * Is called whenever the CAT mode checkbox is changed.
     */
    @XMLCallback
    public void handleCatModeCheck() {
        writeCatMode(true);
    }

    /**
     * Writes the CAT mode value to the device.
     */
    private void writeCatMode(final boolean schedule) {
        final int cm0 = (Integer) getUnit().getElement("catModeCheckA").getValue(ValueSource.INDEX);
        getUnit().getField("").setValue(Byte.valueOf((byte) cm0));

        final int cm1 = (Integer) getUnit().getElement("catModeCheckB").getValue(ValueSource.INDEX);
        getUnit().getField("").setValue(Byte.valueOf((byte) cm1));

        final byte cm = (byte) (cm0 + 2 * cm1);

        final double ratio = getRatio();
        final byte m1 = (Byte) getUnit().getField("qamModulationA").getValue();
        final byte m2 = (Byte) getUnit().getField("qamModulationB").getValue();
        getUnit().getElement("catOperatorIDFieldA").setVisible(ratio >= 0.2d && cm0 > 0 && m1 == 0);
        getUnit().getElement("catOperatorIDFieldB").setVisible(ratio >= 0.2d && cm0 == 0 && cm1 > 0 && m2 == 0);

        setOutputSymbolRateDummy(true);

        final DataField v = getUnit().getField("");
        final byte[] payload = new byte[] { v.getBlock(), 0x00, 0x0D, 0x03, v.getAddress(), 0x00, cm };

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(Direction.WRITE, payload, true);
            }
        };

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
        writeCatOperatorId(true);
    }

    /**
     * Writes the CAT operator ID to the device.
     */
    private void writeCatOperatorId(final boolean schedule) {
        final byte r1 = (Byte) getUnit().getField("").getValue();
        final byte r2 = (Byte) getUnit().getField("").getValue();

        final String id;
        if (r1 == 0 && r2 > 0) {
            id = RomanLevel.B.getSymbol();
        } else {
            id = RomanLevel.A.getSymbol();
        }

        final String catOperatorID = (String) getUnit().getElement("catOperatorIDField" + id).getValue(ValueSource.VALUE);
        int iCatOperatorID = 0x00;
        try {
            iCatOperatorID = Integer.parseInt(catOperatorID, 16);
        } catch (final NumberFormatException ex) { // do not permit invalid IDs
            getUnit().getElement("catOperatorIDField" + id).setValue("00", ValueSource.VALUE, false);
        }

        getUnit().getField("catOperatorID").setValue(Byte.valueOf((byte) iCatOperatorID));
        getUnit().getField("catOperatorID").writeValue(this, schedule);

        final String oppositeId;
        if (RomanLevel.B.getSymbol().equals(id)) {
            oppositeId = RomanLevel.A.getSymbol();
        } else {
            oppositeId = RomanLevel.B.getSymbol();
        }

        final String opposite = HexUtils.formatHex((byte) iCatOperatorID, 2, false).toUpperCase(Locale.ENGLISH);
        getUnit().getElement("catOperatorIDField" + oppositeId).setValue(opposite, ValueSource.VALUE, false);
    }

    private void setDiseqc(final boolean first, final boolean schedule) {
        final RomanLevel input;
        if (first) {
            input = RomanLevel.A;
        } else {
            input = RomanLevel.B;
        }
        final String id = input.getSymbol();

        final int index = (Integer) getUnit().getElement("diseqcCombo" + id).getValue(ValueSource.INDEX);

        final byte a = (Byte) getUnit().getField("inputSwitch" + id).getValue();
        final String oid = RomanLevel.fromValue(a).getSymbol();
        getUnit().getField("diseqc" + oid).setValue(Integer.valueOf(index));
        getUnit().getField("diseqc" + oid).writeValue(this, schedule);

        final String id2;
        if (first) {
            id2 = RomanLevel.B.getSymbol();
        } else {
            id2 = RomanLevel.A.getSymbol();
        }
        // Auto adjust diseqc from second input to first input if selected the same inputSwitch
        final byte aId2 = (Byte) getUnit().getField("inputSwitch" + id2).getValue();
        if (aId2 == a) {
            getUnit().getElement("diseqcCombo" + id2).setValue(index, ValueSource.INDEX, false);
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

    private void setInputFrequency(final RomanLevel input, final boolean schedule) {
        final String id = input.getSymbol();

        final float f0 = getUnit().getSatControl("inputSatControl" + id).getSelection().getFrequency();
        final float f;
        if (f0 < getUnit().getSatControl("inputSatControl" + id).getMinimum() || f0 > getUnit().getSatControl("inputSatControl" + id).getMaximum()) {
            f = (float) getUnit().getSatControl("inputSatControl" + id).getMinimum();
        } else {
            f = f0;
        }
        getUnit().getField("inputFrequency" + id).setValue(Float.valueOf(f));

        setOutputSymbolRateDummy(true);

        final byte addr = getUnit().getField("inputFrequency" + id).getAddress();

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(Direction.WRITE, new byte[] {}, true);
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
        setInputFrequency(RomanLevel.A, true);
    }

    /**
     * Is called whenever the input frequency of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleInputFrequencyEventB() {
        setInputFrequency(RomanLevel.B, true);
    }

    private void setInputSwitch(final boolean first, final boolean schedule) {
        final RomanLevel input;
        if (first) {
            input = RomanLevel.A;
        } else {
            input = RomanLevel.B;
        }

        final String id = input.getSymbol();
        final byte oa = (Byte) getUnit().getField("inputSwitch" + id).getValue();
        final byte a = ((Integer) getUnit().getElement("inputSwitchCombo" + id).getValue(ValueSource.INDEX)).byteValue();
        getUnit().getField("inputSwitch" + id).setValue(Byte.valueOf(a));

        getUnit().getField("inputSwitch" + id).notifyChanged(this);
        getUnit().getField("inputSwitch" + id).writeValue(this, schedule);

        if (a != oa) {
            final String oid = RomanLevel.fromValue(a).getSymbol();
            final byte o = (Byte) getUnit().getField("diseqc" + oid).getValue();
            getUnit().getElement("diseqcCombo" + id).setValue(o, ValueSource.INDEX, false);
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

    private void setSymbolRate(final RomanLevel input, final boolean schedule) {
        final String id = input.getSymbol();

        final float symbolRate = getUnit().getSatControl("inputSatControl" + id).getSelection().getSymbolRate();

        getUnit().getField("inputSymbolRate" + id).setValue(Float.valueOf(symbolRate));

        setOutputSymbolRateDummy(true);

        final byte addr = getUnit().getField("inputSymbolRate" + id).getAddress();
        final int newSymbolRate = (int) Math.round(symbolRate * 1000.0);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(Direction.WRITE, new byte[] {}, true);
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
        final double ratio = getRatio();
        if (ratio >= 0.7d) {
            getUnit().getField("additionalParamsVersion").setNumericValue(Short.valueOf((short) 1));

            final int f = getUnit().getSatControl("inputSatControl" + input.getSymbol()).getSelection().getLoFrequency();

            getUnit().getField("loFrequency" + input.getSymbol()).setValue(Integer.valueOf(f));
            getUnit().getField("writeAdditionalParameters").writeValue(this, true);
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

    private void setOutputFrequency(final boolean first, final boolean schedule) {
        final RomanLevel output;
        if (first) {
            output = RomanLevel.A;
        } else {
            output = RomanLevel.B;
        }

        final String id = output.getSymbol();

        final float uo = (Float) getUnit().getElement("outputChannelControlFreq" + id).getValue(ValueSource.VALUE);
        getUnit().getField("outputFrequency" + id).setValue(new Float(uo));

        setOutputSymbolRateDummy(true);

        final byte[] a = HexUtils.floatToBytes(uo * 1000.0F, true);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(Direction.WRITE, new byte[] { 0x01, 0x00, 0x0D, 0x06, getUnit().getField("outputFrequency" + id).getAddress(), 0x00, a[0], a[1], a[2], a[3] }, true);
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

    private void setOutputSymbolRate(final boolean first, final boolean schedule) {
        final RomanLevel output;
        if (first) {
            output = RomanLevel.A;
        } else {
            output = RomanLevel.B;
        }

        final String id = output.getSymbol();

        final float us = (Float) getUnit().getElement("outputSymbolRateSpinner" + id).getValue(ValueSource.VALUE);
        getUnit().getField("outputSymbolRate" + id).setValue(new Float(us));

        setOutputSymbolRateDummy(true);

        final byte[] b = HexUtils.floatToBytes(us * 1000.0F, true);

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(Direction.WRITE, new byte[] { 0x01, 0x00, 0x0D, 0x04, getUnit().getField("outputSymbolRate" + id).getAddress(), 0x00, b[0], b[1] }, true);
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

    private void setProgramFilterCombo(final boolean schedule) {
        final int cm0 = (Integer) getUnit().getElement("prgFilterComboA").getValue(ValueSource.INDEX);
        getUnit().getField("prgFilterOnOffA").setValue(Byte.valueOf((byte) cm0));

        final int cm1 = (Integer) getUnit().getElement("prgFilterComboB").getValue(ValueSource.INDEX);
        getUnit().getField("prgFilterOnOffB").setValue(Byte.valueOf((byte) cm1));

        final byte pp = (byte) (cm0 + 2 * cm1);

        setOutputSymbolRateDummy(true);

        final DataField v = getUnit().getField("prgFilterOnOffA");
        final byte[] payload = new byte[] { v.getBlock(), 0x00, 0x0D, 0x03, v.getAddress(), 0x00, pp };

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                transform(Direction.WRITE, payload, true);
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
        final short oId = getUnit().getSatControl("inputSatControlA").getSelection().getSatelliteId();
        final double ratio = getRatio();
        getUnit().getField("").setNumericValue(Short.valueOf(oId));
        if (ratio >= 0.7d) {
            handleLOFrequencyEventA();
        }
    }

    /**
     * Is called whenever the SAT selection of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleSatEventB() {
        final short oId = getUnit().getSatControl("inputSatControlB").getSelection().getSatelliteId();
        final double ratio = getRatio();
        getUnit().getField("").setNumericValue(Short.valueOf(oId));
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
        final String id = input.getSymbol();

        getUnit().getField("lockState" + id).setValue(Byte.valueOf((byte) 0x00));
        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateGuiFields(input, false);
            }
        });
        getUnit().getSatControl("inputSatControl" + id).getSelection().update();

        setInputFrequency(input, true);
        setSymbolRate(input, true);

        final short sat = getUnit().getField("" + id).getShortValue();
        final float trp = getUnit().getSatControl("inputSatControl" + id).getSelection().getTransponderFrequency();
        final byte zf = (byte) (SatController.getInstance().getTunerNumber(sat, trp) - 1);

        final byte a = (Byte) getUnit().getField("frontendMode" + id).getValue();
        if (a != zf) { // if another zf was selected
            getUnit().getField("frontendMode" + id).setValue(Byte.valueOf(zf));
            getUnit().getField("frontendMode" + id).writeNow(this);
        }

        final byte diseqcIn = (Byte) getUnit().getField("inputSwitch" + id).getValue();
        final String diseqcId = RomanLevel.fromValue(diseqcIn).getSymbol();
        final byte dq = (Byte) getUnit().getField("diseqc" + diseqcId).getValue();
        if (dq != 0 && FrequencyPrefs.getInstance().getDiseqcChangeable()) {
            final byte fm = calculateFrontendMode(input);
            if (fm != 0 && dq != fm) {
                getUnit().getElement("diseqcCombo" + id).setValue(fm, ValueSource.INDEX, true);
            }
        }
    }

    /**
     * Is called whenever the NIT version watch combo box selection is changed.
     */
    @XMLCallback
    public void handleVersionWatchCombo() { // apply automatically all version for second line
        final byte first = (Byte) getUnit().getField("versionWatch").getValue();
        getUnit().getElement("versionWatchComboB").setValue(first, ValueSource.INDEX, false);
    }

    /**
     * Is called whenever the ZF frequency of the first HF_PORT is changed.
     */
    @XMLCallback
    public void handleZfFrequencyEventA() {
        getUnit().getSatControl("inputSatControlA").getSelection().getIntermediateFrequency();
    }

    /**
     * Is called whenever the ZF frequency of the second HF_PORT is changed.
     */
    @XMLCallback
    public void handleZfFrequencyEventB() {
        getUnit().getSatControl("inputSatControlB").getSelection().getIntermediateFrequency();
    }

    @Override
    public boolean hasAdditionalParameters() {
        return true;
    }

    private void applyPidFilter(final PidListController panel) {
        panel.stopEditing();

        if (panel.isModified()) {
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

            final boolean deviceAttached = getPortController() != null && getPortController().getDevice() != null && getPortController().getDevice().isAttached();
            if (deviceAttached) {
                final JOptionPane pane = new JOptionPane(options, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, confirm);
            } else {
                confirm.resultChosen(JOptionPane.YES_OPTION);
            }
        } else {
            // no unsaved PID changes - simply update the panel
            panel.initialize();
        }
    }

    private void confirmProgramFilter(final boolean first) {
        final int index = first ? 0 : 1;
        programFilterPanels[index].stopTableEditing();

        if (programFilterPanels[index].isModified()) {
            if (getPortController() != null && getPortController().getDevice() != null && getPortController().getDevice().isAttached()) {
                final String[] options = new String[] { channelUnitBundle.getString("programfilter.msg.question1"), channelUnitBundle.getString("programfilter.msg.question2") };

                final SheetCallback confirm = new SheetCallback() {

                    @Override
                    public void resultChosen(final int result) {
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
                sendProgramFilter(first);
                programFilterPanels[index].initView();
                setOutputSymbolRateDummy(true);
            }
        } else {
            // no unsaved changes - simply update the panel
            programFilterPanels[index].initView();
        }
    }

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

        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateSatelliteGui(RomanLevel.A);
                updateSatelliteGui(RomanLevel.B);
                syncDiseqcCombo();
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

        final short g = getUnit().getField("" + id).getShortValue();
        final Satellite sat = SatController.getInstance().getSatellite(g);
        if (sat == null) {
            getUnit().getElement("inputSatControlSat" + id).setValue(-1, ValueSource.INDEX, false);
        } else {
            getUnit().getElement("inputSatControlSat" + id).setValue(sat, ValueSource.VALUE, false);
        }
        final String transponder = channelUnitBundle.getString("Module.transponder");
        getUnit().getSatControl("inputSatControl" + id).getSelection().getTransponderField().getLabel().setCaption(transponder);

        // update Diseqc
        final byte a = (Byte) getUnit().getField("inputSwitch" + id).getValue();
        final String oid = RomanLevel.fromValue(a).getSymbol();
        final byte disq = (Byte) getUnit().getField("diseqc" + oid).getValue();

        getUnit().getElement("diseqcCombo" + id).setValue(disq, ValueSource.INDEX, false);

        final int loFreq = (Integer) getUnit().getField("loFrequency" + id).getValue();
        getUnit().getElement("inputSatControlLOFreq" + id).setValue(loFreq, ValueSource.VALUE, false);

        final float inputFreq = (Float) getUnit().getField("inputFrequency" + id).getValue();
        if (sat != null) {
            final float trpFreq = inputFreq + loFreq;
            final String name = SatController.getInstance().getName(sat.getId(), trpFreq);
            if (name != null) {
                getUnit().getElement("inputSatControlTransponder" + id).setValue(trpFreq + " " + "" + " (" + name + ")", ValueSource.VALUE, false);
            }
        }
        getUnit().getElement("inputSatControlZFFreq" + id).setValue(inputFreq, ValueSource.VALUE, false);

        getUnit().getSatControl("inputSatControl" + id).getSelection().getLoFrequency();
        final float symbolRate = (Float) getUnit().getField("inputSymbolRate" + id).getValue();
        getUnit().getElement("inputSatControlSymbolRate" + id).setValue(symbolRate, ValueSource.VALUE, false);

        final double ratio = getRatio();
        final byte pFrom = (Byte) getUnit().getField("qamModulation" + id).getValue();
        updatePrgFilterCombo(pFrom != 0, input);

        getUnit().getElement("versionWatchCombo" + id).setVisible(RomanLevel.A.equals(input) && ratio >= 0.2d && pFrom == 0);
        getUnit().getElement("nitInsertModeField" + id).setVisible(ratio >= 0.2d && pFrom == 0);
        getUnit().getElement("catModeCheck" + id).setVisible(ratio >= 0.2d && pFrom == 0);

        final byte catOperatorID = (Byte) getUnit().getField("catOperatorID").getValue();
        final String s = HexUtils.formatHex((byte) catOperatorID, 2, false).toUpperCase(Locale.ENGLISH);
        ((LabeledTextField) getUnit().getElement("catOperatorIDField" + id).getComponent()).setDocument(new LengthLimitedDocument("0123456789abcdefABCDEF", 2));
        getUnit().getElement("catOperatorIDField" + id).setValue(s, ValueSource.VALUE, false);

        final byte cmm = (Byte) getUnit().getField("" + id).getValue();
        if (RomanLevel.A.equals(input)) {
            getUnit().getElement("catOperatorIDFieldA").setVisible(ratio >= 0.2d && cmm > 0 && pFrom == 0);
        } else {
            final byte pOther = (Byte) getUnit().getField("").getValue();
            getUnit().getElement("catOperatorIDFieldB").setVisible(ratio >= 0.2d && pOther == 0 && cmm > 0 && pFrom == 0);
        }

        getUnit().getElement("dataRateUtilizationFieldA").setVisible(getRatio() >= 0.4d);
        getUnit().getElement("dataRateUtilizationFieldB").setVisible(getRatio() >= 0.4d);

        updateQamModulation(input);

        if (RomanLevel.A.equals(input) && minOutputSymbolRate == 0) {
            minOutputSymbolRate = ((RangeSpinnerPanel) getUnit().getElement("outputSymbolRateSpinnerA").getComponent()).getMinimum();
        }

        // Disable (or enable) second filter tabs
        final int ch = input.getCode();
        tabs.setTabEnabled(programFilterTabIndices[ch], ratio >= 0.2d && pFrom == 0);
        tabs.setTabEnabled(pidTabIndices[ch], ratio >= 0.2d && pFrom == 0);
        pidPanels[ch].setEnabled(getPortController().getDevice().isAttached());

        updateGuiFields(input, true);
    }

    @Override
    public void createFrame() {
        if (tabs != null) {
            return;
        }

        final double ratio = getRatio();

        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                initializeOnce();
                tabs = new TabPanel(getUnit());
                setPortController(tabs);

                programFilterPanels = new ProgramFilterController[2];
                programFilterPanels[0] = new ProgramFilterController(Controller.this, getUnit().getUnitInfo(), false, false, false);
                programFilterPanels[0].setTwinTooltips(true);
                programFilterPanels[0].setMaxPerUnit(new int[] { 20 });
                programFilterTabIndices[0] = tabs.addTab(channelUnitBundle.getString("programfilter.title") + "", programFilterPanels[0].getPanel());

                programFilterPanels[1] = new ProgramFilterController(Controller.this, getUnit().getUnitInfo(), false, false, false);
                programFilterPanels[1].setTwinTooltips(true);
                programFilterPanels[1].setMaxPerUnit(new int[] { 20 });
                programFilterTabIndices[1] = tabs.addTab(channelUnitBundle.getString("programfilter.title") + "", programFilterPanels[1].getPanel());

                pidPanels = new PidListController[2];
                pidPanels[0] = new PidListController(Controller.this, 1, false, ratio >= 0.3d);
                pidTabIndices[0] = tabs.addTab(channelUnitBundle.getString("pid.title") + "", pidPanels[0].getPanel());

                pidPanels[1] = new PidListController(Controller.this, 2, false, ratio >= 0.3d);
                pidTabIndices[1] = tabs.addTab(channelUnitBundle.getString("pid.title") + "", pidPanels[1].getPanel());

                tabListener = new TabChangeListener();
                tabs.addTabListener(tabListener);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public boolean isReady3() {
        if (programFilterPanels == null || pidPanels == null) {
            return super.isReady3();
        }
        return super.isReady3() || programFilterPanels[0].isModified() || programFilterPanels[1].isModified() || pidPanels[0].isModified() || pidPanels[1].isModified();
    }

    @Override
    public boolean isActive(final RomanLevel input) {
        if (RomanLevel.A.equals(input) || RomanLevel.B.equals(input)) {
            final String id = input.getSymbol();
            final byte s = (Byte) getUnit().getField("hfPower" + id).getValue();
            return s == 1;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSignalPresent(final RomanLevel input) {
        if (RomanLevel.A.equals(input) || RomanLevel.B.equals(input)) {
            final String id = input.getSymbol();
            final byte s = (Byte) getUnit().getField("lockState" + id).getValue();
            return (s & 0x2) != 0;
        } else {
            return false;
        }
    }

    @Override
    protected byte[] readPollingData() {
        if (tabs != null && tabs.getChannelIndex() >= pidTabIndices[0]) {
            setDataInterchangeEnabled(true);
            return null;
        }

        final ParameterSet parameters = getUnit().getPollParameters(RomanLevel.A);

        final byte[] data = transform(Direction.READ, new byte[] { parameters.getBlock(), 0x00, 0x0C, 0x02, parameters.getAddress(), 0x00 }, false);
        setDataInterchangeEnabled(data != null);
        return data;
    }

    @Override
    public byte[] getInitBytes() {
        return new byte[] {};
    }

    private void applyPidFilters() {
        pidPanels[0].stopEditing();
        pidPanels[1].stopEditing();

        final byte mode = (byte) ((Byte) getUnit().getField("prgFilterOnOffA").getValue() + 2 * (Byte) getUnit().getField("prgFilterOnOffB").getValue());

        pidPanels[0].sendPidList(mode, getUnit().getUnitInfo(), getRatio() >= 0.3d, new DataField[] { getUnit().getField("pidListA") });
        pidPanels[1].sendPidList(mode, getUnit().getUnitInfo(), getRatio() >= 0.3d, new DataField[] { getUnit().getField("pidListB") });
    }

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
            if (programFilterPanels[0].isAnySelected()) {
                getUnit().getField("prgFilterOnOffA").setValue(Byte.valueOf((byte) 1));
            } else {
                getUnit().getField("prgFilterOnOffA").setValue(Byte.valueOf((byte) 0));
            }
        }

        if (!first) {
            if (programFilterPanels[1].isAnySelected()) {
                getUnit().getField("prgFilterOnOffB").setValue(Byte.valueOf((byte) 1));
            } else {
                getUnit().getField("prgFilterOnOffB").setValue(Byte.valueOf((byte) 0));
            }
        }

        final byte mode = (byte) ((Byte) getUnit().getField("prgFilterOnOffA").getValue() + 2 * (Byte) getUnit().getField("prgFilterOnOffB").getValue());
        final boolean result = programFilterPanels[index].applySelection(mode, getUnit().getField("lockState" + id), new int[] { index + 1 }, new DataField[] { getUnit().getField("serviceList" + id) },
                new DataField[] { getUnit().getField("serviceInfoList" + id) }, getRatio() >= 0.3d);
        return result;
    }

    @Override
    protected boolean dispatchResponse(final byte[] payload, final RomanLevel input) {
        final double ratio = getRatio();

        if (input.equals(RomanLevel.A)) {

            final int expectedLength = ratio >= 0.2d ? 61 : 56;

            if (payload != null && payload.length >= expectedLength) {
                getUnit().getField("codeRateA").setValue("---");
                getUnit().getField("codeRateB").setValue("---");
                getUnit().getField("lockStateA").setValue(0x00);
                getUnit().getField("lockStateB").setValue(0x00);
                getUnit().getField("frontendModeA").setValue(0x00);
                getUnit().getField("frontendModeB").setValue(0x00);
                getUnit().getField("inputModulationA").setValue(0x00);
                getUnit().getField("inputModulationB").setValue(0x00);
                getUnit().getField("").setValue(Float.valueOf(0.0f));
                getUnit().getField("").setValue(Float.valueOf(0.0f));

                super.dispatchResponse(payload, input);

                final BunchParameterSet parameters = getUnit().getParameters(RomanLevel.A);

                final int iSymbolRateA = parameters.getEntry("inputSymbolRateA").getOffset();
                final float vSymbolRateA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iSymbolRateA + 1], payload[iSymbolRateA] }) / 1000.0f;
                getUnit().getField("inputSymbolRateA").setValue(new Float(vSymbolRateA));

                final int iSymbolRateB = parameters.getEntry("inputSymbolRateB").getOffset();
                final float vSymbolRateB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iSymbolRateB + 1], payload[iSymbolRateB] }) / 1000.0f;
                getUnit().getField("inputSymbolRateB").setValue(new Float(vSymbolRateB));

                final int iOutputSymbolRateA = parameters.getEntry("").getOffset();
                final float vOutputSymbolRateA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateA + 1], payload[iOutputSymbolRateA] }) / 10.0f;
                getUnit().getField("").setValue(new Float(vOutputSymbolRateA));

                final int iOutputSymbolRateB = parameters.getEntry("").getOffset();
                final float vOutputSymbolRateB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateB + 1], payload[iOutputSymbolRateB] }) / 10.0f;
                getUnit().getField("").setValue(new Float(vOutputSymbolRateB));

                final int iCodeRateA = parameters.getEntry("codeRateA").getOffset();
                final byte oCodeRateA = payload[iCodeRateA];
                getUnit().getField("codeRateA").setValue(describeCodeRate(oCodeRateA));

                final int iCodeRateB = parameters.getEntry("codeRateB").getOffset();
                final byte oCodeRateB = payload[iCodeRateB];
                getUnit().getField("codeRateB").setValue(describeCodeRate(oCodeRateB));

                int offset = 0x2C;
                final int vHfPowerA = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00
                        | payload[offset] & 0x000000FF;
                getUnit().getField("lockStateA").setValue(Byte.valueOf((byte) vHfPowerA));

                offset = 0x30;
                final int vHfPowerB = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00
                        | payload[offset] & 0x000000FF;
                getUnit().getField("lockStateB").setValue(Byte.valueOf((byte) vHfPowerB));

                final int iQAMModulationA = parameters.getEntry("qamModulationA").getOffset();
                if (payload[iQAMModulationA] == 0x03) {
                    getUnit().getField("hfPowerA").setValue(0x00);
                    getUnit().getField("qamModulationA").setValue(0x00);
                } else {
                    getUnit().getField("qamModulationA").setValue(Byte.valueOf(payload[iQAMModulationA]));
                }

                final int iQAMModulationB = parameters.getEntry("qamModulationB").getOffset();
                if (payload[iQAMModulationB] == 0x03) {
                    getUnit().getField("hfPowerB").setValue(0x00);
                    getUnit().getField("qamModulationB").setValue(0x00);
                } else {
                    getUnit().getField("qamModulationB").setValue(Byte.valueOf(payload[iQAMModulationB]));
                }

                final int iOutputSymbolRateSpinnerA = parameters.getEntry("outputSymbolRateA").getOffset();
                final float vOutputSymbolRateSpinnerA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateSpinnerA + 1], payload[iOutputSymbolRateSpinnerA] }) / 1000.0f;
                getUnit().getField("outputSymbolRateA").setValue(new Float(vOutputSymbolRateSpinnerA));

                final int iOutputSymbolRateSpinnerB = parameters.getEntry("outputSymbolRateB").getOffset();
                final float vOutputSymbolRateSpinnerB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateSpinnerB + 1], payload[iOutputSymbolRateSpinnerB] }) / 1000.0f;
                getUnit().getField("outputSymbolRateB").setValue(new Float(vOutputSymbolRateSpinnerB));

                final int iOutputChannelControlFreqA = parameters.getEntry("outputFrequencyA").getOffset();
                final float voutputChannelControlFreqA = HexUtils.bytesToFloat(new byte[] { payload[iOutputChannelControlFreqA + 3], payload[iOutputChannelControlFreqA + 2],
                        payload[iOutputChannelControlFreqA + 1], payload[iOutputChannelControlFreqA] }) / 1000.0f;
                getUnit().getField("outputFrequencyA").setValue(new Float(voutputChannelControlFreqA));

                final int iOutputChannelControlFreqB = parameters.getEntry("outputFrequencyB").getOffset();
                final float voutputChannelControlFreqB = HexUtils.bytesToFloat(new byte[] { payload[iOutputChannelControlFreqB + 3], payload[iOutputChannelControlFreqB + 2],
                        payload[iOutputChannelControlFreqB + 1], payload[iOutputChannelControlFreqB] }) / 1000.0f;
                getUnit().getField("outputFrequencyB").setValue(new Float(voutputChannelControlFreqB));

                if (ratio >= 0.2d) {
                    final byte pp1 = payload[0x38];
                    getUnit().getField("prgFilterOnOffA").setValue(Byte.valueOf((byte) (pp1 % 2)));
                    getUnit().getField("prgFilterOnOffB").setValue(Byte.valueOf((byte) ((pp1 & 0x02) / 2)));

                    final byte pp2 = payload[0x3A];
                    getUnit().getField("").setValue(Byte.valueOf((byte) (pp2 % 2)));
                    getUnit().getField("").setValue(Byte.valueOf((byte) (pp2 / 2)));
                }

                if (ratio >= 0.3d) {
                    PidUtil.getAndStoreAllPidsV2(this, 0x01, getUnit().getField("pidListA"));
                    PidUtil.getAndStoreAllPidsV2(this, 0x02, getUnit().getField("pidListB"));
                    ProgramFilterUtil.getAndStoreActiveServicesV2(this, 0x01, getUnit().getField("serviceListA"));
                    ProgramFilterUtil.getAndStoreActiveServicesV2(this, 0x02, getUnit().getField("serviceListB"));
                }

                return true;
            } else {
                final String s = payload == null ? "<null>" : String.valueOf(payload.length);
                LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: " + s + " / min: " + expectedLength + ")!");

                return false;
            }
        } else if (input.equals(RomanLevel.B)) {
            if (ratio >= 0.7d) {
                super.dispatchResponse(payload, input);

                final short version = getUnit().getField("additionalParamsVersion").getShortValue();
                if (version == 1) {
                    getUnit().getField("").setNumericValue(getUnit().getField("").getShortValue());
                    getUnit().getField("").setNumericValue(getUnit().getField("").getShortValue());
                    getUnit().getField("loFrequencyA").setNumericValue(getUnit().getField("tmpLoFrequencyA").getNumericValue());
                    getUnit().getField("loFrequencyB").setNumericValue(getUnit().getField("tmpLoFrequencyB").getNumericValue());
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean applySettings(final boolean factory, final boolean noFreqReset) {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.applySettings(factory, noFreqReset, getUnit().getField("lockStateA"));
    }

    /** {@inheritDoc} */
    @Override
    public boolean checkCompatibility(final NetworkId refs) {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.checkCompatibility(refs.getValue().intValue());
    }

    /** {@inheritDoc} */
    @Override
    public boolean checkRange(final HostName model) {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.checkRange(model.getValue());
    }

    @Override
    public boolean isReady2() {
        if (lockWatcher == null) {
            lockWatcher = new NitUtility(this, 150000);
        } //if
        return lockWatcher.isReady();

    }

    /** {@inheritDoc} */
    @Override
    public void notifyChannelUnits() {
        final float outFreqA = (Float) getUnit().getField("outputFrequencyA").getValue();
        getUnit().getField("outputChannelA").setValue(ChannelPlan.getLabelMhz(deliverySystem, outFreqA));

        final float outFreqB = (Float) getUnit().getField("outputFrequencyB").getValue();
        getUnit().getField("outputChannelB").setValue(ChannelPlan.getLabelMhz(deliverySystem, outFreqB));

        super.notifyChannelUnits();
    }

    /** {@inheritDoc} */
    @Override
    public boolean importData(final byte[] data) {
        final byte[] response = transform(Direction.WRITE, data, true);

        return response != null;
    }

    /** {@inheritDoc} */
    @Override
    public void dispatchToHandlers(final byte[] payload) {
        super.dispatchToHandlers(payload);

        final BunchParameterSet parameters = getUnit().getPollParameters(RomanLevel.A);
        final int iOutputSymbolRateA = parameters.getEntry("").getOffset();
        final float vOutputSymbolRateA = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateA + 1], payload[iOutputSymbolRateA] }) / 10.0f;
        getUnit().getField("").setValue(new Float(vOutputSymbolRateA));

        final int iOutputSymbolRateB = parameters.getEntry("").getOffset();
        final float vOutputSymbolRateB = HexUtils.bytesToFloat(new byte[] { 0x00, 0x00, payload[iOutputSymbolRateB + 1], payload[iOutputSymbolRateB] }) / 10.0f;
        getUnit().getField("").setValue(new Float(vOutputSymbolRateB));

        final int iCodeRateA = parameters.getEntry("codeRateA").getOffset();
        final byte oCodeRateA = payload[iCodeRateA];
        getUnit().getField("codeRateA").setValue(describeCodeRate(oCodeRateA));

        final int iCodeRateB = parameters.getEntry("codeRateB").getOffset();
        final byte oCodeRateB = payload[iCodeRateB];
        getUnit().getField("codeRateB").setValue(describeCodeRate(oCodeRateB));

        int offset = 0x08;
        final int vHfPowerA = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00 | payload[offset] & 0x000000FF;
        getUnit().getField("lockStateA").setValue(Byte.valueOf((byte) vHfPowerA));

        offset = 0x0C;
        final int vHfPowerB = (payload[offset + 3] << 24) & 0xFF000000 | (payload[offset + 2] << 16) & 0x00FF0000 | (payload[offset + 1] << 8) & 0x0000FF00 | payload[offset] & 0x000000FF;
        getUnit().getField("lockStateB").setValue(Byte.valueOf((byte) vHfPowerB));

        if (getRatio() >= 0.2d) {
            final byte pp1 = payload[0x12];
            getUnit().getField("prgFilterOnOffA").setValue(Byte.valueOf((byte) (pp1 % 2)));
            getUnit().getField("prgFilterOnOffB").setValue(Byte.valueOf((byte) ((pp1 & 0x02) / 2)));

            final byte pp2 = payload[0x14];
            getUnit().getField("").setValue(Byte.valueOf((byte) (pp2 % 2)));
            getUnit().getField("").setValue(Byte.valueOf((byte) (pp2 / 2)));
        }
    }

    private void syncDiseqcCombo() {
        final byte a = (Byte) getUnit().getField("inputSwitchA").getValue();
        final byte b = (Byte) getUnit().getField("inputSwitchB").getValue();
        getUnit().getElement("diseqcComboB").setVisible(a != b);
    }

    private void updateQamModulation(final RomanLevel input) {
        final String id = input.getSymbol();
        final int ch = input.getCode();

        final double ratio = getRatio();
        final byte pFrom = (Byte) getUnit().getField("qamModulation" + id).getValue();
        final byte valCatMode = (Byte) getUnit().getField("" + id).getValue();
        switch (pFrom) {
            case 0:
                getUnit().getElement("inputSwitchCombo" + id).setVisible(true);
                getUnit().getElement("inputSatControlSat" + id).setVisible(true);
                getUnit().getElement("inputSatControlTransponder" + id).setVisible(true);
                getUnit().getElement("diseqcCombo" + id).setVisible(true);
                getUnit().getElement("inputSatControlSymbolRate" + id).setVisible(true);
                getUnit().getElement("codeRateField" + id).setVisible(true);
                getUnit().getElement("inputSatControlLOFreq" + id).setVisible(true);
                getUnit().getElement("inputSatControlFreq" + id).setVisible(true);
                getUnit().getElement("inputSatControlZFFreq" + id).setVisible(true);
                getUnit().getElement("lockStateField" + id).setVisible(true);
                getUnit().getElement("frontendModeField" + id).setVisible(true);
                getUnit().getElement("snrField" + id).setVisible(true);
                updatePrgFilterCombo(false, input);
                getUnit().getElement("versionWatchCombo" + id).setVisible(RomanLevel.A.equals(input) && ratio >= 0.2d);
                getUnit().getElement("nitInsertModeField" + id).setVisible(ratio >= 0.2d);
                getUnit().getElement("catModeCheck" + id).setVisible(ratio >= 0.2d);

                if (RomanLevel.A.equals(input)) {
                    getUnit().getElement("catOperatorIDField" + id).setVisible(ratio >= 0.2d && valCatMode > 0);
                } else {
                    final byte valCatModeOther = (Byte) getUnit().getField("").getValue();
                    getUnit().getElement("catOperatorIDField" + id).setVisible(ratio >= 0.2d && valCatModeOther == 0 && valCatMode > 0);
                }

                getUnit().getElement("qamModeCombo" + id).setVisible(true);
                getUnit().getElement("qamSpectrumCombo" + id).setVisible(true);
                getUnit().getElement("outputSymbolRateSpinner" + id).setVisible(true);
                tabs.setTabEnabled(programFilterTabIndices[ch], ratio >= 0.2d);
                tabs.setTabEnabled(pidTabIndices[ch], ratio >= 0.2d);

                if (getRatio() >= 0.4d) {
                    getUnit().getElement("dataRateUtilizationField" + id).setVisible(true);
                }
                updateLockState(input);
                break;
            case 1:
                getUnit().getElement("inputSwitchCombo" + id).setVisible(false);
                getUnit().getElement("inputSatControlSat" + id).setVisible(false);
                getUnit().getElement("inputSatControlTransponder" + id).setVisible(false);
                getUnit().getElement("diseqcCombo" + id).setVisible(false);
                getUnit().getElement("inputSatControlSymbolRate" + id).setVisible(false);
                getUnit().getElement("codeRateField" + id).setVisible(false);
                getUnit().getElement("inputSatControlLOFreq" + id).setVisible(false);
                getUnit().getElement("inputSatControlFreq" + id).setVisible(false);
                getUnit().getElement("inputSatControlZFFreq" + id).setVisible(false);
                getUnit().getElement("lockStateField" + id).setVisible(false);
                getUnit().getElement("frontendModeField" + id).setVisible(false);
                getUnit().getElement("snrField" + id).setVisible(false);
                updatePrgFilterCombo(true, input);
                getUnit().getElement("versionWatchCombo" + id).setVisible(false);
                getUnit().getElement("nitInsertModeField" + id).setVisible(false);
                getUnit().getElement("catModeCheck" + id).setVisible(false);
                getUnit().getElement("catOperatorIDField" + id).setVisible(false);
                getUnit().getElement("qamModeCombo" + id).setVisible(true);
                getUnit().getElement("qamSpectrumCombo" + id).setVisible(true);
                getUnit().getElement("outputSymbolRateSpinner" + id).setVisible(true);
                tabs.setTabEnabled(programFilterTabIndices[ch], false);
                tabs.setTabEnabled(pidTabIndices[ch], false);

                if (getRatio() >= 0.4d) {
                    getUnit().getElement("dataRateUtilizationField" + id).setVisible(false);
                }
                break;
            case 2:
                getUnit().getElement("inputSwitchCombo" + id).setVisible(false);
                getUnit().getElement("inputSatControlSat" + id).setVisible(false);
                getUnit().getElement("inputSatControlTransponder" + id).setVisible(false);
                getUnit().getElement("diseqcCombo" + id).setVisible(false);
                getUnit().getElement("inputSatControlSymbolRate" + id).setVisible(false);
                getUnit().getElement("codeRateField" + id).setVisible(false);
                getUnit().getElement("inputSatControlLOFreq" + id).setVisible(false);
                getUnit().getElement("inputSatControlFreq" + id).setVisible(false);
                getUnit().getElement("inputSatControlZFFreq" + id).setVisible(false);
                getUnit().getElement("lockStateField" + id).setVisible(false);
                getUnit().getElement("frontendModeField" + id).setVisible(false);
                getUnit().getElement("snrField" + id).setVisible(false);
                updatePrgFilterCombo(true, input);
                getUnit().getElement("versionWatchCombo" + id).setVisible(false);
                getUnit().getElement("nitInsertModeField" + id).setVisible(false);
                getUnit().getElement("catModeCheck" + id).setVisible(false);
                getUnit().getElement("catOperatorIDField" + id).setVisible(false);
                getUnit().getElement("qamModeCombo" + id).setVisible(false);
                getUnit().getElement("qamSpectrumCombo" + id).setVisible(false);
                getUnit().getElement("outputSymbolRateSpinner" + id).setVisible(false);
                tabs.setTabEnabled(programFilterTabIndices[ch], false);
                tabs.setTabEnabled(pidTabIndices[ch], false);

                if (getRatio() >= 0.4d) {
                    getUnit().getElement("dataRateUtilizationField" + id).setVisible(false);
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

    private void updateLockState(final RomanLevel input) {
        final String id = input.getSymbol();
        byte pLockAdr = (Byte) getUnit().getField("lockState" + id).getValue();

        // no device attached
        boolean deviceAttached = getPortController().getDevice().isAttached();
        if (!deviceAttached) {
            pLockAdr = 0x00;
            getUnit().getField("lockState" + id).setValue(Byte.valueOf((byte) 0));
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

        getUnit().getElement("lockStateField" + id).setValue(state, ValueSource.VALUE, false);
        ((LabeledTextField) getUnit().getElement("lockStateField" + id).getComponent()).setTextForeground(color);
    }

    private void updateGuiFields(final RomanLevel input, final boolean ignoreFilter) {
        if (tabs == null) {
            return;
        }

        updateLockState(input);

        final String id = input.getSymbol();

        final byte lockState = (Byte) getUnit().getField("lockState" + id).getValue();

        final String snr = ValueFormatter.format(getUnit().getField("" + id).getValue(), (lockState & 0x1) != 0);
        getUnit().getElement("snrField" + id).setValue(snr, ValueSource.VALUE, false);

        final String codeRateValue = (String) getUnit().getField("codeRate" + id).getValue();
        final String codeRate = (lockState & 0x1) != 0 && codeRateValue != null && codeRateValue.length() >= 1 ? codeRateValue : "---";
        getUnit().getElement("codeRateField" + id).setValue(codeRate, ValueSource.VALUE, false);

        String frontendModeString = "---";
        final Byte frontendMode = (Byte) getUnit().getField("frontendMode" + id).getValue();
        final Byte inputModulation = (Byte) getUnit().getField("inputModulation" + id).getValue();
        if ((lockState & 0x1) != 0 && frontendMode != null) {
            frontendModeString = frontendMode.byteValue() == 0 ? "" : "";
            if (inputModulation != null) {
                frontendModeString += " / " + (inputModulation.byteValue() == 0x01 ? "" : "");
            }
        }

        getUnit().getElement("frontendModeField" + id).setValue(frontendModeString, ValueSource.VALUE, false);

        final double ratio = getRatio();
        if (ratio >= 0.2d) {
            final byte pp1 = (Byte) getUnit().getField("prgFilterOnOff" + id).getValue();
            if (pp1 != ((Integer) getUnit().getElement("prgFilterCombo" + id).getValue(ValueSource.INDEX)).byteValue()) {
                getUnit().getElement("prgFilterCombo" + id).setValue(pp1, ValueSource.INDEX, false);
            }

            final byte catModeValue = (Byte) getUnit().getField("" + id).getValue();
            if (catModeValue != ((Integer) getUnit().getElement("catModeCheck" + id).getValue(ValueSource.INDEX)).byteValue()) {
                getUnit().getElement("catModeCheck" + id).setValue(catModeValue, ValueSource.INDEX, false);
            }

            final byte qamModulation = (Byte) getUnit().getField("qamModulation" + id).getValue();
            if (RomanLevel.A.equals(input)) {
                getUnit().getElement("catOperatorIDFieldA").setVisible(catModeValue > 0 && qamModulation == 0);
            } else {
                final byte catOperatorIDFieldB = (Byte) getUnit().getField("").getValue();
                getUnit().getElement("catOperatorIDFieldB").setVisible(catOperatorIDFieldB == 0 && catModeValue > 0 && qamModulation == 0);
            }
        }

        String nitInsertModeValue = "---";
        if (ratio >= 0.2d && getPortController().getDevice().isAttached() && (lockState & 0x4) != 0) {
            final byte nitInsertMode = (Byte) getUnit().getField("nitInsertMode").getValue();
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
        getUnit().getElement("nitInsertModeField" + id).setValue(nitInsertModeValue, ValueSource.VALUE, false);

        double minimum = calculateBitRate(input);
        if (minimum < minOutputSymbolRate) {
            minimum = minOutputSymbolRate;
        }

        if (minimum != ((RangeSpinnerPanel) getUnit().getElement("outputSymbolRateSpinner" + id).getComponent()).getMinimum()) {
            ((RangeSpinnerPanel) getUnit().getElement("outputSymbolRateSpinner" + id).getComponent()).setMinimum(minimum);
        }

        if (getRatio() >= 0.3d && getPortController() != null && getPortController().getDevice() != null && getPortController().getDevice().isAttached() && !updating) {
            final int channel = input.getCode();

            if ((lockState & 0x2) == 0) {
                if (!ignoreFilter) {
                    if (getRatio() != 9999.99d) {
                        getUnit().getField("pidList" + id).setValue("");
                        getUnit().getField("serviceList" + id).setValue("");
                        needsUpdate[channel] = true;
                    }
                }
            } else {
                if (needsUpdate[channel]) {
                    needsUpdate[channel] = false;

                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            PidUtil.getAndStoreAllPidsV2(Controller.this, channel + 1, getUnit().getField("pidList" + id));
                            ProgramFilterUtil.getAndStoreActiveServicesV2(Controller.this, channel + 1, getUnit().getField("serviceList" + id));
                        }

                    };
                    channelUnitExecutor.execute(task);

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

        updateBars(getUnit().getField("lockState" + id), getUnit().getField("curDataRateUtilization" + id), getUnit().getField("maxDataRateUtilization" + id), isActive(input),
                getUnit().getField("qamModulation" + id), getUnit().getElement("dataRateUtilizationField" + id), 0.4d);

        updatePrgFilterCombo(false, RomanLevel.A);
        updatePrgFilterCombo(false, RomanLevel.B);
    }

    private void updatePrgFilterCombo(final boolean reset, final RomanLevel input) {
        if (getRatio() >= 0.2d) {
            if (reset == true) {
                getUnit().getElement("prgFilterCombo" + input.getSymbol()).setVisible(false);
            } else {
                final String prgList = getUnit().getField("serviceList" + input.getSymbol()).getStringValue();

                // hide PrgFilterCombo when serviceList empty or starts with "0/"
                if (prgList == null || prgList.isEmpty() || prgList.startsWith("0/") == true) {
                    getUnit().getElement("prgFilterCombo" + input.getSymbol()).setVisible(false);
                    getUnit().getElement("prgFilterCombo" + input.getSymbol()).setValue(0, ValueSource.INDEX, false); // reset combo
                } else {
                    final byte qamModulation = (Byte) getUnit().getField("qamModulation" + input.getSymbol()).getValue();
                    getUnit().getElement("prgFilterCombo" + input.getSymbol()).setVisible(qamModulation == 0);

                    if (!getPortController().getDevice().isAttached()) {
                        final Integer onOff = getUnit().getField("prgFilterOnOff" + input.getSymbol()).getNumber().intValue();
                        getUnit().getElement("prgFilterCombo" + input.getSymbol()).setValue(onOff, ValueSource.INDEX, false);
                    }
                }
            }
        } else {
            getUnit().getElement("prgFilterCombo" + input.getSymbol()).setVisible(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean handleEvent(final ProgressNode node) {
        final String pa = (String) getUnit().getField("serviceListA").getValue();
        final String pb = (String) getUnit().getField("serviceListB").getValue();
        final String pc = (String) getUnit().getField("pidListA").getValue();
        final String pd = (String) getUnit().getField("pidListB").getValue();

        final double ratio = getRatio();
        final Lock connection = getPortController().getLock();
        connection.lock();
        try {
            if (ratio >= 0.2d) {
                handleGuiAction("versionWatchComboA");
                node.increment();
            }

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

        if (ratio >= 0.2d) {
            connection.lock();
            try {
                writeCatOperatorId(false);
                node.increment();
                writeCatMode(false);
                node.increment();

                getUnit().getField("serviceListA").setValue(pa);
                getUnit().getField("serviceListB").setValue(pb);
                getUnit().getField("pidListA").setValue(pc);
                getUnit().getField("pidListB").setValue(pd);

                if (ratio >= 0.3d && getPortController() != null && getPortController().getDevice() != null && getPortController().getDevice().isAttached()) {
                    ProgramFilterUtil.saveAllProgramFilterV2(this, true, getUnit().getField("serviceListA"));
                    node.increment();
                    ProgramFilterUtil.saveAllProgramFilterV2(this, false, getUnit().getField("serviceListB"));
                    node.increment();
                    PidUtil.saveAllPidsV2(this, true, getUnit().getField("pidListA"));
                    node.increment();
                    PidUtil.saveAllPidsV2(this, false, getUnit().getField("pidListB"));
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

    private void writeLoFrequencies() {
        final short a = getUnit().getSatControl("inputSatControlA").getSelection().getSatelliteId();
        final short b = getUnit().getSatControl("inputSatControlB").getSelection().getSatelliteId();
        final int fa = getUnit().getSatControl("inputSatControlA").getSelection().getLoFrequency();
        final int fb = getUnit().getSatControl("inputSatControlB").getSelection().getLoFrequency();

        getUnit().getField("additionalParamsVersion").setNumericValue(Short.valueOf((short) 1));
        getUnit().getField("").setNumericValue(Short.valueOf(a));
        getUnit().getField("").setNumericValue(Short.valueOf(b));
        getUnit().getField("loFrequencyA").setValue(Integer.valueOf(fa));
        getUnit().getField("loFrequencyB").setValue(Integer.valueOf(fb));

        getUnit().getField("writeAdditionalParameters").writeValue(this, false);
    }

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

    private class TabChangeListener implements ChangeListener {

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
                final short g1 = getUnit().getField("").getShortValue();
                final float freq1 = ((Float) getUnit().getField("inputFrequencyA").getValue()).floatValue() + ((Integer) getUnit().getField("loFrequencyA").getValue()).intValue();
                programFilterPanels[0].applyFilter(new RomanLevel[] { RomanLevel.A }, (byte) 1, new DataField[] { getUnit().getField("serviceListA") }, new DataField[] { getUnit().getField("serviceInfoListA") },
                        new short[] { g1 }, new float[] { freq1 }, getRatio() >= 0.3d);
            } else if (tabs.getChannelIndex() == programFilterTabIndices[1]) {
                final short g2 = getUnit().getField("").getShortValue();
                final float freq2 = ((Float) getUnit().getField("inputFrequencyB").getValue()).floatValue() + ((Integer) getUnit().getField("loFrequencyB").getValue()).intValue();
                programFilterPanels[1].applyFilter(new RomanLevel[] { RomanLevel.B }, (byte) 2, new DataField[] { getUnit().getField("serviceListB") }, new DataField[] { getUnit().getField("serviceInfoListB") },
                        new short[] { g2 }, new float[] { freq2 }, getRatio() >= 0.3d);
            } else if (tabs.getChannelIndex() == pidTabIndices[0]) {
                pidPanels[0].runInBackground(getUnit().getUnitInfo(), getRatio() >= 0.3d, new DataField[] { getUnit().getField("pidListA") });
            } else if (tabs.getChannelIndex() == pidTabIndices[1]) {
                pidPanels[1].runInBackground(getUnit().getUnitInfo(), getRatio() >= 0.3d, new DataField[] { getUnit().getField("pidListB") });
            } else {
                updatePrgFilterCombo(false, RomanLevel.A);
                updatePrgFilterCombo(false, RomanLevel.B);
            }

            lastTab = tabs.getChannelIndex();
        }
    }
}
