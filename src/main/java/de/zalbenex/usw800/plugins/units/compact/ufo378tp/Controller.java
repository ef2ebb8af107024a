/*
 * Controls one compact unit whose inputs are tuned through a satellite control and whose outputs
 * get a DVB-C frequency and symbol rate, moving values between Swing controls and unit parameters.
 * GUI callbacks feed the change and apply methods, which set DataField values and write them, and
 * handleEvent pushes the whole GUI state in three locked passes. Received data passes through
 * dispatchParameter, where one set is decoded by hand, then through dispatchToHandlers and
 * updatePollingGui, which derive the lock, BER, SNR and code-rate text and fill the fields.
 * Per-input flag maps made by createFrame let GUI events mark program filter and PID list data for
 * a reload on a later polling update.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo378tp;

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
import de.zalbenex.usw800.common.ValueCalculator;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.common.types.FrontendDvbsMode;
import de.zalbenex.usw800.common.types.FrontendModulation;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.gui.channelunit.PidFilterController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController2;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.channelsetup.NitStoreCmdGenQamExtended;
import de.zalbenex.usw800.plugins.channelsetup.NitUtility2;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.ParameterData;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.pidfilter.FilterSyncTask;
import de.zalbenex.usw800.plugins.pidfilter.LowPriorityFilterTask;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterReadTask;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterReloadTask;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskProvider;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet;
import de.zalbenex.usw800.plugins.pidfilter.PidFilters;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2;
import de.zalbenex.usw800.plugins.units.compact.ufo378tp.CodeRates;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBaseV2;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype-scoped bean, so each lookup gets its own controller with its own per-input state keyed
 * by GuiElement.RomanLevel. The program filter, PID list, extras tab and CAT features need
 * getFirmwareVersion() at or above getActivationLevel() (0.2). Below that level those paths return early or
 * do nothing.
 */
@Service("de.zalbenex.usw800.plugins.units.compact.ufo378tp.Controller")
@Scope("prototype")
public class Controller extends AbstractUfoCompactControllerBaseV2 implements AddonDataService, PidFilterTaskProvider, PidFilterTaskSet {

    /**
     * Standard passed to the spectrum bounds and the channel label lookup, so every output is
     * handled as DVB-C, which matches what getDisplayState reports.
     */
    private static final TransmissionStandard cableStandard = TransmissionStandard.DVBC;
    /**
     * Nesting depth of before/after frontend modification events. It is replaced only inside
     * counterLock, by incrementSuspend and decrementSuspend, and decrementSuspend keeps it at zero
     * or above.
     */
    private volatile Integer suspendCount = Integer.valueOf(0);
    private final Object counterLock = new Object();
    /**
     * Per-input flag that handleAfterFrontendModificationEvent sets to true. updatePollingGui
     * consumes it once with an active composition: it resets the flag, empties that input's lists
     * and marks both reloads. The map is null until createFrame runs and again after
     * initComponents.
     */
    private volatile Map<GuiElement.RomanLevel, Boolean> frontendEnabled;
    /**
     * True only while handleEvent runs. The stop and resume polling handlers test it, so the timer
     * is not suspended or resumed during a full write.
     */
    private volatile boolean polling = false;
    /**
     * Lower bound for every output symbol rate spinner. updateSatelliteFields reads it once from
     * input A's spinner minimum while it is still 0.0, and updatePollingGui never sets a spinner
     * minimum below it.
     */
    private double minSymbolRate = 0.0D;
    /**
     * Exporter built on the first getExporter call and returned again on later calls.
     */
    private volatile ReportExporter inputIndices;
    /**
     * Built on demand by getTunerUnit and dropped in detachPorts, so the next getTunerUnit call
     * builds a fresh one.
     */
    private NitUtility2 cableUnit;
    /**
     * Per-input PID list editors, created on the Swing thread in createFrame only at the
     * activation level. The map is null before that, below that level and after detachPorts, which
     * is why most callers test it for null.
     */
    private Map<GuiElement.RomanLevel, PidFilterController> pidListEditors;
    /**
     * Per-input program filter editors, with the same lifecycle as pidListEditors: created in the
     * Swing runnable of createFrame at the activation level, disposed and set to null in
     * detachPorts.
     */
    private Map<GuiElement.RomanLevel, ProgramFilterController2> programFilterEditors;
    /**
     * Per-input marker that the PID list should be saved or its count re-read on a later locked
     * polling update. onRefresh and updatePollingGui set it, and updatePollingGui clears it when
     * it queues the work.
     */
    private volatile Map<GuiElement.RomanLevel, Boolean> pidListChanged;
    /**
     * Per-input marker that the program filter should be reloaded or its active services stored on
     * a later locked polling update. It is set and cleared by the same methods as pidListChanged.
     */
    private volatile Map<GuiElement.RomanLevel, Boolean> programFilterChanged;

    /**
     * With no frame, or with firmware below the activation level, the frame closes directly.
     * Otherwise open cell edits are stopped first so they count as changes, and the user is asked
     * only if a program filter or PID list is still modified. The question names the program
     * filter whenever any filter changed, and the PID list otherwise.
     */
    @Override
    public void closeFrame(final int result, final SheetFrame.SheetCallback resultCallback) {
        if (null == getFrame()) {
            super.closeFrame(result, resultCallback);
        } else if (getFirmwareVersion() >= getActivationLevel()) {
            closeAllProgramEditors();
            closeAllPidEditors();

            if (!hasActiveProgramFilter() && !hasActivePidList()) {
                super.closeFrame(result, resultCallback);
            } else {
                String[] options;

                if (hasActiveProgramFilter()) {
                    options = new String[]{
                            channelUnitBundle.getString("programfilter.msg.question1"),
                            channelUnitBundle.getString("programfilter.msg.question2")
                    };
                } else {
                    options = new String[]{
                            channelUnitBundle.getString("pid.msg.question1"),
                            channelUnitBundle.getString("programfilter.msg.question2")
                    };
                }

                // Choice 0 applies and saves. Choice 1 discards by rebuilding the editors from the
                // stored parameters. Any other choice closes with the edits left in the editors.
                final SheetFrame.SheetCallback sheetCallback = new SheetFrame.SheetCallback() {
                    public void resultChosen(final int option) {
                        if (option == 0) {
                            // Applying runs on the channel unit executor, off the Swing thread.
                            // Program filter rules are applied first, then the PID lists are saved
                            // only if one is modified, then the editors are rebuilt and the
                            // channel units notified, and only then does the frame close.
                            final Runnable task = new Runnable() {
                                public void run() {
                                    allProgramEditorsReady();

                                    if (hasActivePidList()) {
                                        refreshPidLists();
                                    }

                                    refreshProgramEditors();
                                    refreshPidEditors();
                                    notifyChannelUnits();
                                    Controller.super.closeFrame(result, resultCallback);
                                }
                            };

                            AbstractChannelUnitController.channelUnitExecutor.execute(task);
                        } else if (option == 1) {
                            refreshProgramEditors();
                            refreshPidEditors();
                            Controller.super.closeFrame(result, resultCallback);
                        } else {
                            Controller.super.closeFrame(result, resultCallback);
                        }
                    }
                };

                // With no port controller, no composition or an inactive composition, nobody is
                // asked: the unit is marked active and choice 0 is taken at once.
                if ((null == getPortController()) || (null == getPortController().getCurrentComposition()) || !getPortController().getCurrentComposition().isActive()) {
                    setActive(true);
                    sheetCallback.resultChosen(0);
                } else {
                    // A negative result means no choice has been made yet, so the sheet asks; 3
                    // and 1 are the Swing values QUESTION_MESSAGE and YES_NO_CANCEL_OPTION. A
                    // result of zero or more is used directly as the choice, so passing 1 discards
                    // without asking.
                    if (result < 0) {
                        final JOptionPane pane = new JOptionPane(options, 3, 1);
                        USW800Frame.getInstance().showOptionSheet(pane, sheetCallback);
                    } else {
                        sheetCallback.resultChosen(result);
                    }
                }
            }
        } else {
            super.closeFrame(result, resultCallback);
        }
    }

    /**
     * Without a frame there are no editors to flush, so the method reports success and does not
     * call super.save at all. With a frame, onBeforeSave applies program filters and saves PID
     * lists before the base class saves.
     */
    @Override
    public boolean save(final boolean fromBatch) {
        if (null == getFrame()) {
            return true;
        }

        onBeforeSave();
        return super.save(fromBatch);
    }

    /**
     * Gives 0 unless bit value 1 of LOCKSTATE is set and QAMMODULATION is neither 1 nor 2.
     * Otherwise it combines the input symbol rate, the CODERATEGUI text that updateCodeRateGui
     * fills, INPUTMODULATION and an output mode of QAMMODE plus 4 (QAMMODE 2 gives 6). The code
     * rate is looked up with FRONTENDMODE plus 1. updatePollingGui uses the result as the floor
     * for the output symbol rate spinner.
     */
    protected double computeDataRate(final GuiElement.RomanLevel key) {
        final String inputKey = key.getSymbol();
        final byte lockState = getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).getByteValue().byteValue();
        final byte inputModulation = ((Byte) getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)).getValue()).byteValue();
        double dataRate;

        if (((lockState & 1) != 0) && ((inputModulation != 1) && (inputModulation != 2))) {
            final float inputSymbolRate = ((Float) getUnit().getParameter(ParameterName.INPUTSYMBOLRATE.buildName(inputKey)).getValue()).floatValue();
            final String inputCodeRate = (String) getUnit().getParameter(ParameterName.CODERATEGUI.buildName(inputKey)).getValue();
            final byte modulation = ((Byte) getUnit().getParameter(ParameterName.INPUTMODULATION.buildName(inputKey)).getValue()).byteValue();
            final Byte dvbsStandard = getUnit().getParameter(ParameterName.FRONTENDMODE.buildName(inputKey)).getByteValue();
            final byte outputMode = (byte) (((Byte) getUnit().getParameter(ParameterName.QAMMODE.buildName(inputKey)).getValue()).byteValue() + 4);
            dataRate = ValueCalculator.calculateDataRate(inputSymbolRate, modulation, DvbCodeRate.find(dvbsStandard.byteValue() + 1, inputCodeRate), outputMode);
        } else {
            dataRate = 0.0D;
        }

        return dataRate;
    }

    /**
     * Passes the tuner helper's status request result straight through.
     */
    @Override
    public boolean clearNit() {
        return getTunerUnit().sendStatusRequest();
    }

    /**
     * No resources are held here; the editors are disposed in detachPorts instead.
     */
    @Override
    protected boolean releaseResources() {
        return true;
    }

    /**
     * Below the activation level the list is empty. Otherwise it holds one PID filter read task
     * per input, each bound to that input's PIDLIST parameter. A new list is built on each call.
     */
    @Override
    public Collection<ScheduledTask> getReadTasks() {
        final double ratio = getFirmwareVersion();
        final List tasks = new ArrayList();

        if (ratio >= getActivationLevel()) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                tasks.add(new PidFilterReadTask(this, getUnit().getParameter(ParameterName.PIDLIST.buildName(key.getSymbol())), key));
            }
        }

        return tasks;
    }

    /**
     * At the activation level, one low-priority filter task per input. The target frequency is
     * INPUTFREQUENCY plus the LOFREQUENCY integer, e.g. 1000.5 + 10000 = 11000.5, the same sum
     * getProgram uses for the name lookup.
     */
    @Override
    public Collection<ScheduledTask> getPendingReadTasks() {
        final double ratio = getFirmwareVersion();
        final List tasks = new ArrayList();

        if (ratio >= getActivationLevel()) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                final short satId = getUnit().getParameter(ParameterName.SATID.buildName(key.getSymbol())).getShortValue();
                final float inputFrequency = getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(key.getSymbol())).getFloatValue() + ((Number) getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(key.getSymbol())).getValue()).intValue();
                final ProgramFilterUtil2.ChannelUnitTarget target
                        = new ProgramFilterUtil2.ChannelUnitTarget(key,
                                getUnit().getParameter(ParameterName.SERVICELIST.buildName(key.getSymbol())),
                                getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(key.getSymbol())),
                                satId,
                                inputFrequency, getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(key.getSymbol())));

                tasks.add(new LowPriorityFilterTask(this, getUnit().getName(), target));
            }
        }

        return tasks;
    }

    /**
     * Mirrors getReadTasks with reload tasks on the same PIDLIST parameters, and is likewise empty
     * below the activation level.
     */
    @Override
    public Collection<ScheduledTask> getReloadTasks() {
        final double ratio = getFirmwareVersion();
        final List tasks = new ArrayList();

        if (ratio >= getActivationLevel()) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                tasks.add(new PidFilterReloadTask(this, getUnit().getParameter(ParameterName.PIDLIST.buildName(key.getSymbol())), key));
            }
        }

        return tasks;
    }

    /**
     * Builds the same targets as getPendingReadTasks, but hands each to a FilterSyncTask instead
     * of a LowPriorityFilterTask.
     */
    @Override
    public Collection<ScheduledTask> getPendingReloadTasks() {
        final double ratio = getFirmwareVersion();
        final List tasks = new ArrayList();

        if (ratio >= getActivationLevel()) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                final short satId = getUnit().getParameter(ParameterName.SATID.buildName(key.getSymbol())).getShortValue();
                final float inputFrequency = getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(key.getSymbol())).getFloatValue() + ((Number) getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(key.getSymbol())).getValue()).intValue();
                final ProgramFilterUtil2.ChannelUnitTarget target
                        = new ProgramFilterUtil2.ChannelUnitTarget(key,
                                getUnit().getParameter(ParameterName.SERVICELIST.buildName(key.getSymbol())),
                                getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(key.getSymbol())),
                                satId,
                                inputFrequency,
                                getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(key.getSymbol())));

                tasks.add(new FilterSyncTask(this, target));
            }
        }

        return tasks;
    }

    /**
     * Returns true only when the count lands on zero. Two before-events raise it to 2: the first
     * after-event leaves 1 and returns false, the second leaves 0 and returns true. An unmatched
     * after-event would give -1, which is clamped to 0 and also returns true.
     */
    private boolean decrementSuspend() {
        boolean value;

        synchronized (counterLock) {
            suspendCount = Integer.valueOf(suspendCount.intValue() - 1);

            if (suspendCount.intValue() < 0) {
                suspendCount = Integer.valueOf(0);
            }

            value = 0 == suspendCount.intValue();
        }

        return value;
    }

    /**
     * Drops the per-input flag maps and the editor maps; createFrame creates them again.
     */
    @Override
    public void initComponents() {
        programFilterChanged = null;
        pidListChanged = null;
        frontendEnabled = null;
        programFilterEditors = null;
        pidListEditors = null;
        closeQuietly();
    }

    /**
     * Program filter editors are disposed and PID editors released before the base class detaches
     * ports. Both maps become null, so code behind the null checks skips them until createFrame
     * runs again.
     */
    @Override
    public void detachPorts() {
        if (null != programFilterEditors) {
            for (ProgramFilterController2 programFilter : programFilterEditors.values()) {
                programFilter.dispose();
            }

            programFilterEditors.clear();
            programFilterEditors = null;
        }

        if (null != pidListEditors) {
            for (PidFilterController pidListEditor : pidListEditors.values()) {
                pidListEditor.release();
            }

            pidListEditors.clear();
            pidListEditors = null;
        }

        // With the helper dropped, getTunerUnit builds a new NitUtility2 on its next call.
        cableUnit = null;
        super.detachPorts();
    }

    /**
     * Acts only on the tab currently shown and on the input chosen in that tab's selection combo,
     * whose index RomanLevel.fromNumber maps to a level. With an active composition the editor is
     * reset and the input flagged, leaving the reload to updatePollingGui. Without one, the editor
     * is fed from the stored parameters at once: program filter rules are applied from the service
     * lists, or the PID list is saved.
     */
    @Override
    public void onRefresh() {
        if (getFirmwareVersion() >= getActivationLevel()) {
            if (getPortController().getCurrentComposition().isActive()) {
                if (getFrame().getSelectedKey().equals(GuiComponent.PROGRAMFILTERTAB.buildName())) {
                    final GuiElement.RomanLevel level = GuiElement.RomanLevel.fromNumber(getFrame().getComboBox(GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName()).getSelectedIndex());

                    programFilterEditors.get(level).stopCellEditing();
                    programFilterEditors.get(level).initComponents();
                    programFilterChanged.put(level, Boolean.TRUE);
                } else if (getFrame().getSelectedKey().equals(GuiComponent.PIDLISTTAB.buildName())) {
                    final GuiElement.RomanLevel level = GuiElement.RomanLevel.fromNumber(getFrame().getComboBox(GuiComponent.PIDLISTSELECTIONCONTAINER.buildName()).getSelectedIndex());

                    pidListEditors.get(level).stopEditing();
                    pidListEditors.get(level).rebuild();
                    pidListChanged.put(level, Boolean.TRUE);
                }
            } else {
                if (getFrame().getSelectedKey().equals(GuiComponent.PROGRAMFILTERTAB.buildName())) {
                    final GuiElement.RomanLevel level = GuiElement.RomanLevel.fromNumber(getFrame().getComboBox(GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName()).getSelectedIndex());
                    final short satId = getUnit().getParameter(ParameterName.SATID.buildName(level.getSymbol())).getShortValue();
                    final float inputFrequency = getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(level.getSymbol())).getFloatValue() + ((Number) getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(level.getSymbol())).getValue()).intValue();
                    final ProgramFilterUtil2.ChannelUnitTarget target
                            = new ProgramFilterUtil2.ChannelUnitTarget(level,
                                    getUnit().getParameter(ParameterName.SERVICELIST.buildName(level.getSymbol())),
                                    getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(level.getSymbol())),
                                    satId,
                                    inputFrequency, getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(level.getSymbol())));

                    programFilterEditors.get(level).applyRules(new ProgramFilterUtil2.ChannelUnitTarget[]{target});
                } else if (getFrame().getSelectedKey().equals(GuiComponent.PIDLISTTAB.buildName())) {
                    final GuiElement.RomanLevel level = GuiElement.RomanLevel.fromNumber(getFrame().getComboBox(GuiComponent.PIDLISTSELECTIONCONTAINER.buildName()).getSelectedIndex());

                    pidListEditors.get(level).saveAsync(getUnit().getName());
                }
            }
        }
    }

    /**
     * Scans inputs in identifier order and stops at the first one with CAT mode on and modulation
     * code 0. The field is enabled only if that first match is the given input: with A and B both
     * qualifying, A gets true and B gets false. If no input qualifies, every input gets false.
     */
    private boolean isCatOperatorEnabled(final GuiElement.RomanLevel level) {
        for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
            final byte inputModulation = getUnit().getParameter(ParameterName.QAMMODULATION.buildName(key.getSymbol())).getByteValue().byteValue();
            final byte catMode = getUnit().getParameter(ParameterName.CATMODE.buildName(key.getSymbol())).getByteValue().byteValue();

            if (key.equals(level) && (catMode != 0) && (inputModulation == 0)) {
                return true;
            }

            if ((catMode != 0) && (inputModulation == 0)) {
                return false;
            }
        }

        return false;
    }

    /**
     * Waits on the first input, in identifier order, whose HFPOWER byte is 1, using its LOCKSTATE;
     * later powered inputs are not waited on. With no powered input it returns a future that is
     * already complete with TRUE.
     */
    @Override
    public Future<Boolean> scheduleSave(final boolean verify) {
        for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
            if (getUnit().getParameter(ParameterName.HFPOWER.buildName(key.getSymbol())).getByteValue().byteValue() == 1) {
                return getTunerUnit().awaitCompletion(verify, getUnit().getParameter(ParameterName.LOCKSTATE.buildName(key.getSymbol())));
            }
        }

        return new CompletedFuture<>(Boolean.TRUE);
    }

    /**
     * Builds a new array on each call, so a caller that changes it cannot affect later polls.
     */
    @Override
    public byte[] getPollBytes() {
        return new byte[]{
            1
        };
    }

    @Override
    public int getPollIndex() {
        return 8;
    }

    @Override
    public String getDesignation() {
        return channelUnitBundle.getString("plugin.channelunit.designation.channelunit");
    }

    /**
     * Labels count from one: code 0 is formatted as 1 and code 1 as 2.
     */
    @Override
    public String getLabel(final GuiElement.RomanLevel level) {
        return channelUnitBundle.getFormatted("plugin.channelunit.designation.channelunit.index", Integer.valueOf(level.getCode() + 1));
    }

    /**
     * Uses the same one-based numbering as getLabel, without the bundle text.
     */
    @Override
    public String getChannelUnitName(final GuiElement.RomanLevel id) {
        return Integer.toString(id.getCode() + 1);
    }

    /**
     * Current output services for the table, fetched through the tuner helper that getTunerUnit
     * builds on demand.
     */
    @Override
    public List<LcnEntry> loadEntries(final int tableId) {
        return getTunerUnit().getCurrentOutputServices(tableId);
    }

    /**
     * A slot at or beyond getMultiplicity().getCount() gives an empty string instead of a value.
     */
    @Override
    public String getInputFrequency(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return "";
        } else {
            return NumberFormatUtils.formatFloat(((Float) getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(level.getSymbol())).getValue()).floatValue(), 1, 2);
        }
    }

    @Override
    public FrontendRow.InputType getStatusState(final GuiElement.RomanLevel level) {
        return FrontendRow.InputType.DVBS;
    }

    /**
     * Given to each program filter editor in createFrame as its per-input selection value.
     */
    protected int getPidLimit() {
        return 80;
    }

    /**
     * Floor passed to updateSignalDisplay for the utilization field, both from resetUtilization
     * and from updatePollingGui.
     */
    protected double getMinUtilization() {
        return 0.0D;
    }

    /**
     * Threshold compared with getFirmwareVersion() throughout; the filter tasks, the editors, the
     * extra tabs and most CAT control paths require the version to be at least this.
     */
    protected double getActivationLevel() {
        return 0.2D;
    }

    @Override
    public double getMinimumFirmwareVersion() {
        return 0.0D;
    }

    @Override
    public String getRequiredFirmwareVersion() {
        return "V00";
    }

    /**
     * Built on first use from the indices 0 to getUnit().getCount() - 1, so a count of 3 gives {0,
     * 1, 2}. Later calls return the same instance.
     */
    @Override
    public ReportExporter getExporter() {
        if (null == inputIndices) {
            final int[] indices = new int[getUnit().getCount()];

            for (int i = 0; i < getUnit().getCount(); ++i) {
                indices[i] = i;
            }

            inputIndices = new NitStoreCmdGenQamExtended(indices);
        }

        return inputIndices;
    }

    /**
     * Waits up to ten seconds for the input to be locked, then reads the entry data.
     *
     * @param id Entry ID
     * @param fetch Fetch instruction
     * @return The entry data, or null if not fetched or on timeout.
     */
    @Override
    public byte[] loadEntryData(final int id, final boolean fetch) {
        final GuiElement.RomanLevel level;

        if (!fetch) {
            return null;
        } else {
            level = GuiElement.RomanLevel.fromNumber(id);
            final long start = System.currentTimeMillis();

            boolean ready;

            // The timeout is checked only after a read returns, so a slow read can stretch the
            // wait past 10000 ms. The loop needs both a successful read and the signal bit tested
            // by isSignalPresent before it stops.
            do {
                ready = getUnit().getParameter(ParameterName.LOCKSTATE.buildName(level.getSymbol())).read(this);

                if (System.currentTimeMillis() - start > 10000L) {
                    return null;
                }
            } while (!ready || !isSignalPresent(level));

            // id serves both as the slot index for the lock check above and as the entry passed to
            // readFourBytes.
            return getTunerUnit().readFourBytes(id);
        }
    }

    /**
     * Created on the first call with this controller, 150000L and the READTSIDONID parameter name.
     * The NIT, LCN, network and settings calls in this class all go through it.
     */
    private NitUtility2 getTunerUnit() {
        if (null == cableUnit) {
            cableUnit = new NitUtility2(this, 150000L, ParameterName.READTSIDONID.buildName());
        }

        return cableUnit;
    }

    /**
     * Gives 1 + 10n for n inputs, plus 6n at the activation level, so n = 2 gives 21, or 33. When
     * getChannelUnitIdentifiers() yields n inputs, this equals the progress steps of handleEvent
     * with an active composition: 1 + 9n in the first pass, n in the second and 2n + 4n in the
     * third.
     */
    @Override
    public int getChannelCount() {
        final double ratio = getFirmwareVersion();
        int channels = 1 + 9 * getMultiplicity().getCount() + 1 * getMultiplicity().getCount();

        if (ratio >= getActivationLevel()) {
            channels += (2 * getMultiplicity().getCount() + 4 * getMultiplicity().getCount());
        }

        return channels;
    }

    /**
     * Shows the output frequency through formatCableFrequency; a slot outside the multiplicity
     * gives an empty string.
     */
    @Override
    public String getAdditionalInfo(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return "";
        } else {
            return formatCableFrequency(ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol()));
        }
    }

    /**
     * Formats the output frequency with the same formatter and arguments as getInputFrequency.
     */
    @Override
    public String getOutputFrequency(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return "";
        } else {
            return NumberFormatUtils.formatFloat(getUnit().getParameter(ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol())).getFloatValue(), 1, 2);
        }
    }

    /**
     * Gives zero for a slot outside the multiplicity or for an input whose HFPOWER byte is not 1.
     * Otherwise it returns the DVB-C start computed from the output frequency and the output
     * symbol rate.
     */
    @Override
    public float getSpectrumStart(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return 0.0F;
        } else if (!isActive(level)) {
            return 0.0F;
        } else {
            final float outputFrequency = getUnit().getParameter(ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol())).getFloatValue();
            final float symbolRate = getUnit().getParameter(ParameterName.OUTPUTSYMBOLRATE.buildName(level.getSymbol())).getFloatValue();

            return BandWidthCalculator.getDvbCSpectrumStart(cableStandard, outputFrequency, symbolRate);
        }
    }

    /**
     * DVB-C spectrum end of this output, with the same 0 cases as getSpectrumStart.
     */
    @Override
    public float getSpectrumEnd(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return 0.0F;
        } else if (!isActive(level)) {
            return 0.0F;
        } else {
            final float outputFrequency = getUnit().getParameter(ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol())).getFloatValue();
            final float symbolRate = getUnit().getParameter(ParameterName.OUTPUTSYMBOLRATE.buildName(level.getSymbol())).getFloatValue();

            return BandWidthCalculator.getDvbCSpectrumEnd(cableStandard, outputFrequency, symbolRate);
        }
    }

    @Override
    public OutputRow.OutputType getDisplayState(final GuiElement.RomanLevel level) {
        return OutputRow.OutputType.DVBC;
    }

    /**
     * Looks up the name of the transponder at INPUTFREQUENCY plus LOFREQUENCY on the stored
     * satellite. An unknown SATID or a missing name gives an empty string rather than null.
     */
    @Override
    public String getProgram(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return "";
        } else {
            final short satId = getUnit().getParameter(ParameterName.SATID.buildName(level.getSymbol())).getShortValue();
            final Satellite satellite = SatController.getInstance().getSatellite(satId);

            if (null != satellite) {
                final float inputFrequency = getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(level.getSymbol())).getFloatValue();
                final int lofFrequency = ((Number) getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(level.getSymbol())).getValue()).intValue();
                final String program = SatController.getInstance().getName(satellite.getId(), inputFrequency + lofFrequency);

                return null == program ? "" : program;
            } else {
                return "";
            }
        }
    }

    /**
     * Returns the stored LCN entries, whereas loadEntries asks for the current output services.
     */
    @Override
    public List<LcnEntry> loadHistory(final int tableId) {
        return getTunerUnit().getStoredLcnEntries(tableId);
    }

    /**
     * Fixed LCN version reported for this unit.
     */
    @Override
    public double getLcnVersion() {
        return 1.0;
    }

    @Override
    public String getUnitVersion() {
        return "2.0";
    }

    /**
     * Flags the input so that the next updatePollingGui with an active composition clears its
     * lists and marks both reloads. Polling resumes only when this event closes the outermost
     * before/after pair.
     */
    @XMLCallback
    public void handleAfterFrontendModificationEvent(final GuiElement element) {
        setEnabledFor(element.getSlot(), true);
        if (decrementSuspend()) {
            handleResumePollingEvent(element);
        }
    }

    /**
     * Counts first and then stops the timer, so nested modifications keep polling off until the
     * same number of after-events has arrived.
     */
    @XMLCallback
    public void handleBeforeFrontendModificationEvent(final GuiElement element) {
        incrementSuspend();
        handleStopPollingEvent(element);
    }

    /**
     * Recomputes the operator field only for the input whose checkbox fired; the other inputs'
     * fields are refreshed by updatePollingGui.
     */
    @XMLCallback
    public void handleCatModeCheckEvent(final GuiElement element) {
        getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(element.getSlot().getSymbol())).setEnabled(isCatOperatorEnabled(element.getSlot()));
    }

    @XMLCallback
    public void handleCatOperatorIdFieldEvent(final GuiElement element) {
        updateCatOperatorId(element.getSlot(), true);
    }

    /**
     * Parses the hex text of the given input into the unit-wide CATOPERATORID. For example, "1F"
     * gives 31, and "FF" gives 255, which is stored as the byte -1. Text that does not parse,
     * including an empty field, stores 0 and resets this field to "00". This field's text is then
     * copied to every other input's field.
     */
    private void updateCatOperatorId(final GuiElement.RomanLevel level, final boolean changeNotification) {
        final String inputKey = level.getSymbol();
        String dataString = (String) getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).getControlValue(GuiElementAction.ValueSource.VALUE);
        int catOperatorId = 0;

        try {
            catOperatorId = Integer.parseInt(dataString, 16);
        } catch (final java.lang.NumberFormatException e) {
            dataString = "00";
            getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).setControlValue("00", GuiElementAction.ValueSource.VALUE, false);
        }

        // CATOPERATORID has no input symbol in its name, so it is one value for the whole unit:
        // whichever input was edited last decides it.
        getUnit().getParameter(ParameterName.CATOPERATORID.buildName()).setValue(Byte.valueOf((byte) catOperatorId));
        getUnit().getParameter(ParameterName.CATOPERATORID.buildName()).write(this, changeNotification);

        for (int i = 0; i < getMultiplicity().getCount(); ++i) {
            final GuiElement.RomanLevel key = GuiElement.RomanLevel.fromNumber(i);

            if (!key.equals(level)) {
                getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(key.getSymbol())).setControlValue(dataString, GuiElementAction.ValueSource.VALUE, false);
            }
        }
    }

    /**
     * The reset button clears the stored maximum and redraws the field at once, without waiting
     * for the next poll.
     */
    @XMLCallback
    public void handleDataRateUtilizationFieldButtonEvent(final GuiElement element) {
        resetUtilization(element.getSlot(), true);
    }

    /**
     * Writes RESETMAXUTILIZATION, then redraws with false in the place where updatePollingGui
     * passes isActive(level).
     */
    private void resetUtilization(final GuiElement.RomanLevel level, final boolean changeNotification) {
        final String inputKey = level.getSymbol();

        getUnit().getParameter(ParameterName.RESETMAXUTILIZATION.buildName(inputKey)).write(this, changeNotification);
        updateSignalDisplay(getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)), getUnit().getParameter(
                ParameterName.UTILIZATION.buildName(inputKey)), getUnit().getParameter(ParameterName.MAXUTILIZATION.buildName(inputKey)), false,
                getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)),
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELD.buildName(inputKey)), getMinUtilization());
    }

    @XMLCallback
    public void handleInputFrequencyEvent(final GuiElement element) {
        changeInputFrequency(element.getSlot(), true);
    }

    /**
     * An entry outside the satellite control's range is replaced by the minimum, not by the
     * nearest bound: with a range of 100 to 200, both 50 and 250 become 100.
     */
    private void changeInputFrequency(final GuiElement.RomanLevel level, final boolean changeNotification) {
        final String inputKey = level.getSymbol();
        float inputFrequency = getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().getFrequency();

        if ((inputFrequency < getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getMinFrequency())
                || (inputFrequency > getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getMaxFrequency())) {
            inputFrequency = (float) getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getMinFrequency();
        }

        final DataField inputFrequencyDataField = getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(inputKey));
        inputFrequencyDataField.setValue(Float.valueOf(inputFrequency));

        final double ratio = getFirmwareVersion();

        // With no active composition and firmware at the activation level, the PID, service and
        // service info lists are emptied, so lists read for the earlier frequency are not kept
        // with the new one.
        if ((!getPortController().getCurrentComposition().isActive()) && (ratio >= getActivationLevel())) {
            getUnit().getParameter(ParameterName.PIDLIST.buildName(inputKey)).setValue("");
            getUnit().getParameter(ParameterName.SERVICELIST.buildName(inputKey)).setValue("");
            getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(inputKey)).setValue("");
        }

        setActive(true);
        // The full field keeps the float for the GUI, and the copy from copyStripped is what goes
        // to the unit.
        inputFrequencyDataField.copyStripped().write(this, changeNotification);
    }

    @XMLCallback
    public void handleInputSwitchEvent(final GuiElement element) {
        changeInputSwitch(element.getSlot(), true);
    }

    /**
     * The combo's selected index, not its text, becomes the INPUTSWITCH byte, so index 2 is
     * written as 2.
     */
    private void changeInputSwitch(final GuiElement.RomanLevel level, final boolean changeNotification) {
        final String inputKey = level.getSymbol();
        final byte inputSwitch = ((Integer) getUnit().findPort(GuiComponent.INPUTSWITCHCOMBO.buildName(inputKey)).getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue();

        getUnit().getParameter(ParameterName.INPUTSWITCH.buildName(inputKey)).setValue(Byte.valueOf(inputSwitch));
        getUnit().getParameter(ParameterName.INPUTSWITCH.buildName(inputKey)).write(this, changeNotification);
    }

    @XMLCallback
    public void handleInputSymbolRateEvent(final GuiElement element) {
        changeSymbolRate(element.getSlot(), true);
    }

    /**
     * The labeled field keeps the GUI float, while the written copy is retyped to Short and scaled
     * by 1000, so 27.5 is written as 27500. The (short) cast keeps only the low 16 bits, so rates
     * above 32.767 wrap to negative values. parseFrontendData reverses the scale by dividing by
     * 1000.
     */
    private void changeSymbolRate(final GuiElement.RomanLevel level, final boolean changeNotification) {
        final String prefix = level.getSymbol();
        final float inputSymbolRate = getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(prefix)).getGuiControl().getSymbolRate();
        final DataField inputSymbolRateLabeledField = getUnit().getParameter(ParameterName.INPUTSYMBOLRATE.buildName(prefix));

        inputSymbolRateLabeledField.setValue(Float.valueOf(inputSymbolRate));
        setActive(true);

        final DataField inputSymbolRateValueField = inputSymbolRateLabeledField.copyStripped();
        inputSymbolRateValueField.setValueType(ValueUtil.DataType.Short);
        inputSymbolRateValueField.setValue(Short.valueOf((short) (int) Math.round(inputSymbolRate * 1000.0)));
        inputSymbolRateValueField.write(this, changeNotification);
    }

    @XMLCallback
    public void handleLOFrequencyEvent(final GuiElement element) {
        applyLofFrequency(element.getSlot());
    }

    /**
     * Sets the version marker to 3, stores the LOF that resetLoFrequency returns, then writes the
     * WRITEADDITIONALPARAMS block with change notification. dispatchParameterKey1 resets SATID and
     * LOF whenever it reads a version other than 3.
     */
    private void applyLofFrequency(final GuiElement.RomanLevel level) {
        final String inputKey = level.getSymbol();
        getUnit().getParameter(ParameterName.ADDITIONALPARAMSVERSION.buildName()).setValue(Short.valueOf((short) 3));

        final int inputLofFrequency = getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().resetLoFrequency();
        getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(inputKey)).setValue(Integer.valueOf(inputLofFrequency));

        getUnit().getParameter(ParameterName.WRITEADDITIONALPARAMS.buildName()).write(this, true);
    }

    @XMLCallback
    public void handleOutputFrequencyEvent(final GuiElement element) {
        changeOutputFrequency(element.getSlot(), true);
    }

    /**
     * Unlike the symbol rates, the written copy stays a Float, so 346.0 is written as 346000.0.
     * parseFrontendData divides the four received bytes by 1000 to get back the GUI value.
     */
    private void changeOutputFrequency(final GuiElement.RomanLevel level, final boolean changeNotification) {
        final String inputKey = level.getSymbol();
        final float outputFrequency = ((Float) getUnit().findPort(GuiComponent.OUTPUTCHANNELCONTOLFREQUENCY.buildName(inputKey)).getControlValue(GuiElementAction.ValueSource.VALUE)).floatValue();
        final DataField outputFrequencyLabeledField = getUnit().getParameter(ParameterName.OUTPUTFREQUENCY.buildName(inputKey));

        outputFrequencyLabeledField.setValue(Float.valueOf(outputFrequency));
        setActive(true);

        final DataField outputFrequencyValueField = outputFrequencyLabeledField.copyStripped();
        outputFrequencyValueField.setValue(Float.valueOf(outputFrequency * 1000.0F));
        outputFrequencyValueField.write(this, changeNotification);
    }

    @XMLCallback
    public void handleOutputSymbolRateEvent(final GuiElement element) {
        changeOutputSymbolRate(element.getSlot(), true);
    }

    /**
     * Scales like changeSymbolRate: 6.9 becomes the Short 6900, with the same 16-bit wrap above
     * 32.767.
     */
    private void changeOutputSymbolRate(final GuiElement.RomanLevel level, final boolean changeNotification) {
        final String inputKey = level.getSymbol();
        final float symbolRate = ((Float) getUnit().findPort(GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName(inputKey)).getControlValue(GuiElementAction.ValueSource.VALUE)).floatValue();
        final DataField symbolRateLabeledField = getUnit().getParameter(ParameterName.OUTPUTSYMBOLRATE.buildName(inputKey));

        symbolRateLabeledField.setValue(Float.valueOf(symbolRate));
        setActive(true);

        final DataField symbolRateValueField = symbolRateLabeledField.copyStripped();
        symbolRateValueField.setValueType(ValueUtil.DataType.Short);
        symbolRateValueField.setValue(Short.valueOf((short) (int) Math.round(symbolRate * 1000.0)));
        symbolRateValueField.write(this, changeNotification);
    }

    /**
     * Queues a polling-GUI refresh of every input on the Swing thread. The values are read from
     * the unit's parameters rather than from dataList.
     */
    @Override
    protected void onDataReceived(final List<ParameterData> dataList) {
        SwingDispatcher.invokeLater(new Runnable() {
            public void run() {
                for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                    updatePollingGui(level, false);
                }
            }
        });
    }

    /**
     * Re-applies the enable rules of updateQamControls for the input whose combo fired.
     */
    @XMLCallback
    public void handleQAMModulationChangePostEvent(final GuiElement element) {
        updateQamControls(element.getSlot());
    }

    /**
     * Skipped while handleEvent is writing, so a full write cannot restart the timer in the
     * middle.
     */
    @XMLCallback
    public void handleResumePollingEvent(final GuiElement element) {
        if (!polling) {
            resumeTimer();
        }
    }

    @XMLCallback
    public void handleSatEvent(final GuiElement element) {
        applySatId(element.getSlot());
    }

    /**
     * SATID is only set in memory here. The write happens in applyLofFrequency, which then reads
     * the LOF from the satellite control.
     */
    private void applySatId(final GuiElement.RomanLevel level) {
        final String inputKey = level.getSymbol();

        final short inputSat = getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().getSatelliteCode();
        getUnit().getParameter(ParameterName.SATID.buildName(inputKey)).setValue(Short.valueOf(inputSat));

        applyLofFrequency(level);
    }

    /**
     * Skipped while handleEvent is writing, matching handleResumePollingEvent.
     */
    @XMLCallback
    public void handleStopPollingEvent(final GuiElement element) {
        if (!polling) {
            suspendTimer();
        }
    }

    @XMLCallback
    public void handleTransponderEvent(final GuiElement element) {
        applyTransponder(element.getSlot());
    }

    /**
     * LOCKSTATE is zeroed first, so the GUI refresh queued next shows the input as unlocked until
     * a poll reports otherwise. The frequency and symbol rate writes are handed to post() and sent
     * without change notification.
     */
    private void applyTransponder(final GuiElement.RomanLevel level) {
        final String inputKey = level.getSymbol();
        getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).setValue(Integer.valueOf(0));
        getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().getChannelName();

        SwingDispatcher.invokeLater(new Runnable() {
            public void run() {
                updatePollingGui(level, false);
            }
        });

        post(new Runnable() {
            public void run() {
                changeInputFrequency(level, false);
                changeSymbolRate(level, false);
            }
        });
    }

    @XMLCallback
    public void handleZfFrequencyEvent(final GuiElement element) {
        applyZfFrequency(element.getSlot());
    }

    private void applyZfFrequency(final GuiElement.RomanLevel level) {
        final String inputKey = level.getSymbol();
        getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().getFrequency();
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    /**
     * Logged as hideSelectionCard. A key that matches an input's program filter or PID list card
     * closes that editor, which may ask whether to apply; a matching general settings key does
     * nothing. A null key, or firmware below the activation level, is ignored.
     */
    @Override
    public void parseVersion(final String key) {
        LOG.info("hideSelectionCard " + key);

        if ((getFirmwareVersion() >= getActivationLevel()) && (null != key)) {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                final String generalSettings = GuiComponent.GENERALSETTINGSSELECTIONKEY.buildName(level.getSymbol());
                final String programFilterSelection = GuiComponent.PROGRAMFILTERSELECTIONKEY.buildName(level.getSymbol());
                final String pidListFilterSelection = GuiComponent.PIDLISTSELECTIONKEY.buildName(level.getSymbol());

                if (key.equals(generalSettings)) {
                    return;
                } else if (key.equals(programFilterSelection)) {
                    closeProgramFilterEditor(level);
                    return;
                } else if (key.equals(pidListFilterSelection)) {
                    closePidListEditor(level);
                    return;
                }
            }
        }
    }

    /**
     * Stops editing and asks only if the list is modified. Choice 0 queues the save on the channel
     * unit executor and rebuilds after the save call; any other choice rebuilds at once and drops
     * the edits. Without an active composition, choice 0 is taken without asking.
     */
    protected void closePidListEditor(final GuiElement.RomanLevel key) {
        if ((getFirmwareVersion() >= getActivationLevel()) && (pidListEditors != null)) {
            final PidFilterController editor = pidListEditors.get(key);
            editor.stopEditing();

            if (editor.isModified()) {
                final String[] options = {
                    channelUnitBundle.getString("pid.msg.question1"),
                    channelUnitBundle.getString("programfilter.msg.question2")
                };

                final SheetFrame.SheetCallback sheetCallback = new SheetFrame.SheetCallback() {
                    public void resultChosen(final int result) {
                        if (0 == result) {
                            final Runnable task = new Runnable() {
                                public void run() {
                                    refreshPidLists();
                                    editor.rebuild();
                                }
                            };

                            AbstractChannelUnitController.channelUnitExecutor.execute(task);
                        } else {
                            editor.rebuild();
                        }
                    }
                };

                if ((null == getPortController()) || (null == getPortController().getCurrentComposition()) || !getPortController().getCurrentComposition().isActive()) {
                    final int result = 0;
                    sheetCallback.resultChosen(result);

                } else {
                    // Option type 0 is Swing's YES_NO_OPTION, whereas closeFrame passes
                    // YES_NO_CANCEL_OPTION.
                    final JOptionPane pane = new JOptionPane(options, 3, 0);
                    USW800Frame.getInstance().showOptionSheet(pane, sheetCallback);
                }
            } else {
                editor.rebuild();
            }
        }
    }

    /**
     * Without an active composition, the changes are applied synchronously on the calling thread
     * and the unit is marked active, with no question. With one, choice 0 applies on the executor
     * and notifies the channel units, and any other choice resets the editor from the parameters.
     */
    protected void closeProgramFilterEditor(final GuiElement.RomanLevel key) {
        if ((getFirmwareVersion() >= getActivationLevel()) && (programFilterEditors != null)) {
            programFilterEditors.get(key).stopCellEditing();

            if (programFilterEditors.get(key).hasChanges()) {
                if ((null == getPortController()) || (null == getPortController().getCurrentComposition()) || !getPortController().getCurrentComposition().isActive()) {
                    applyProgramFilterData(key);
                    programFilterEditors.get(key).initComponents();
                    setActive(true);
                } else {
                    final String options[] = {
                        channelUnitBundle.getString("programfilter.msg.question1"),
                        channelUnitBundle.getString("programfilter.msg.question2")
                    };

                    final SheetFrame.SheetCallback sheetCallback = new SheetFrame.SheetCallback() {
                        public void resultChosen(final int result) {
                            if (0 == result) {
                                final Runnable task = new Runnable() {
                                    public void run() {
                                        applyProgramFilterData(key);
                                        notifyChannelUnits();
                                        programFilterEditors.get(key).initComponents();
                                    }
                                };

                                AbstractChannelUnitController.channelUnitExecutor.execute(task);
                            } else {
                                programFilterEditors.get(key).initComponents();
                            }
                        }
                    };

                    final JOptionPane pane = new JOptionPane(options, 3, 0);
                    USW800Frame.getInstance().showOptionSheet(pane, sheetCallback);
                }
            } else {
                programFilterEditors.get(key).initComponents();
            }
        }
    }

    @Override
    public void showViewMessage(final String key) {
        LOG.info("hideTab " + key);
    }

    /**
     * There is no upper clamp, so each call must be matched by an after-event before
     * decrementSuspend reports zero and polling resumes.
     */
    private void incrementSuspend() {
        synchronized (counterLock) {
            suspendCount = Integer.valueOf(suspendCount.intValue() + 1);
        }
    }

    /**
     * Rebuilds every PID editor from its parameters and drops unsaved edits; it is skipped until
     * createFrame has made the editors.
     */
    private void refreshPidEditors() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != pidListEditors)) {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                pidListEditors.get(level).rebuild();
            }
        }
    }

    /**
     * Re-initialises every program filter editor from its parameters; it is skipped until the
     * editors exist.
     */
    private void refreshProgramEditors() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != programFilterEditors)) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                programFilterEditors.get(key).initComponents();
            }
        }
    }

    /**
     * Tab enabling and the field refresh are queued on the Swing thread after the base refresh,
     * and the three feature tabs follow the activation level together.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        SwingDispatcher.invokeLater(new Runnable() {
            public void run() {
                final double ratio = getFirmwareVersion();
                getFrame().setTabEnabledByKey(GuiComponent.PROGRAMFILTERTAB.buildName(), ratio >= getActivationLevel());
                getFrame().setTabEnabledByKey(GuiComponent.EXTRASTAB.buildName(), ratio >= getActivationLevel());
                getFrame().setTabEnabledByKey(GuiComponent.PIDLISTTAB.buildName(), ratio >= getActivationLevel());

                for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                    updateSatelliteFields(level, ratio);
                }
            }
        });
    }

    /**
     * Fills one input's controls from its stored parameters: satellite, LOF, IF, symbol rate, CAT
     * operator, enable states and the polling fields. At the activation level it also matches the
     * editors to the composition state and commits their pending changes.
     */
    protected void updateSatelliteFields(final GuiElement.RomanLevel level, final double ratio) {
        final String inputKey = level.getSymbol();
        final short inputSat = getUnit().getParameter(ParameterName.SATID.buildName(inputKey)).getShortValue();
        final SatController satController = SatController.getInstance();
        final Satellite satellite = satController.getSatellite(inputSat);

        if (null == satellite) {
            // An unknown SATID selects index -1 rather than a satellite.
            getUnit().findPort(GuiComponent.INPUTSATCONTROLSAT.buildName(inputKey)).setControlValue(Integer.valueOf(-1), GuiElementAction.ValueSource.INDEX, false);
        } else {
            getUnit().findPort(GuiComponent.INPUTSATCONTROLSAT.buildName(inputKey)).setControlValue(satellite, GuiElementAction.ValueSource.VALUE, false);
        }

        final String transponder = channelUnitBundle.getString("Module.transponder");
        getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().getWidgets().getProgramBox().setTitle(transponder);
        final int lofFrequency = ((Integer) getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(inputKey)).getValue()).intValue();
        getUnit().findPort(GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName(inputKey)).setControlValue(Integer.valueOf(lofFrequency), GuiElementAction.ValueSource.VALUE, false);
        final float zfFrequency = ((Float) getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(inputKey)).getValue()).floatValue();

        // The transponder text is written only when both the satellite and a channel name are
        // known, e.g. 10000 + 1000.5 gives "11000.5 MHz, <name> ". Otherwise the field keeps its
        // earlier text.
        if (null != satellite) {
            final float transponderFrequency = lofFrequency + zfFrequency;
            final String channel = SatController.getInstance().getName(satellite.getId(), transponderFrequency);
            if (null != channel) {
                getUnit().findPort(GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName(inputKey)).setControlValue(transponderFrequency + " " + "MHz" + ", " + channel + " ", GuiElementAction.ValueSource.VALUE, false);
            }
        }
        getUnit().findPort(GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName(inputKey)).setControlValue(Float.valueOf(zfFrequency), GuiElementAction.ValueSource.VALUE, false);
        getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().resetLoFrequency();
        final float inputSymbolRate = getUnit().getParameter(ParameterName.INPUTSYMBOLRATE.buildName(inputKey)).getFloatValue();
        getUnit().findPort(GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName(inputKey)).setControlValue(Float.valueOf(inputSymbolRate), GuiElementAction.ValueSource.VALUE, false);
        final byte inputModulation = getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)).getByteValue().byteValue();
        updateProgramFilterCombo(inputModulation != 0, level);
        updatePidFilterCombo(inputModulation != 0, level);
        getUnit().findPort(GuiComponent.NITINSERTMODEFIELD.buildName(inputKey)).setEnabled(inputModulation == 0);

        if (ratio >= getActivationLevel()) {
            getUnit().findPort(GuiComponent.CATMODECHECKBOX.buildName(inputKey)).setEnabled(inputModulation == 0);
            // The stored byte is shown as two upper-case hex digits with a fixed locale. The field
            // gets a document built from the hex digit set and the length 2, which matches the
            // text updateCatOperatorId parses with radix 16.
            final String catOperatorId = HexUtils.formatHex(getUnit().getParameter(ParameterName.CATOPERATORID.buildName()).getByteValue().byteValue(),
                                                            2, false).toUpperCase(Locale.ENGLISH);
            ((LabeledTextField) (getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).getControl())).setDocument(
                    new LengthLimitedDocument("0123456789abcdefABCDEF", 2));
            getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).setControlValue(catOperatorId, GuiElementAction.ValueSource.VALUE, false);
            getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).setEnabled(isCatOperatorEnabled(level));
        }

        getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELD.buildName(inputKey)).setEnabled(true);
        getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName(inputKey)).setEnabled(true);

        updateQamControls(level);

        // Taken before updatePollingGui below raises the spinner minimums, so the floor is the
        // spinner's own minimum. It is read only from input A, and only while it is still 0.0.
        if (GuiElement.RomanLevel.A.equals(level) && (0.0D == minSymbolRate)) {
            minSymbolRate = ((RangeSpinnerPanel) getUnit().findPort(GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName(level.getSymbol())).getControl()).getMinimum();
        }

        updatePollingGui(level, true);

        // PID editors are enabled only while the composition is active; program filter editors
        // stay enabled, but their tooltips follow the same state. Pending edits are committed here
        // rather than discarded.
        if (ratio >= getActivationLevel()) {
            pidListEditors.get(level).setEnabled(getPortController().getCurrentComposition().isActive());
            programFilterEditors.get(level).setTooltipsEnabled(getPortController().getCurrentComposition().isActive());

            if (programFilterEditors.get(level).hasChanges()) {
                programFilterEditors.get(level).commit();
            }

            if (pidListEditors.get(level).isModified()) {
                pidListEditors.get(level).commitPids();
            }
        }
    }

    /**
     * The flag maps are built synchronously, so the handlers and updatePollingGui find an entry
     * for every input; the frame and editors follow on the Swing thread. Until that runnable runs,
     * getFrame() is null and the editor maps stay null, and code that tests either one skips its
     * work. A call made after a frame exists does nothing.
     */
    @Override
    public void createFrame() {
        if (null != getFrame()) {
            return;
        }

        programFilterChanged = Collections.synchronizedMap(new EnumMap<GuiElement.RomanLevel, Boolean>(GuiElement.RomanLevel.class));
        pidListChanged = Collections.synchronizedMap(new EnumMap<GuiElement.RomanLevel, Boolean>(GuiElement.RomanLevel.class));
        frontendEnabled = Collections.synchronizedMap(new EnumMap<GuiElement.RomanLevel, Boolean>(GuiElement.RomanLevel.class));

        for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
            programFilterChanged.put(level, Boolean.FALSE);
            pidListChanged.put(level, Boolean.FALSE);
            frontendEnabled.put(level, Boolean.FALSE);
        }

        SwingDispatcher.invokeLater(new Runnable() {
            public void run() {
                initializeOnce();
                setFrame(new ControllerPanel(Controller.this));

                if (getFirmwareVersion() >= getActivationLevel()) {
                    programFilterEditors = Collections.synchronizedMap(new EnumMap<GuiElement.RomanLevel, ProgramFilterController2>(GuiElement.RomanLevel.class));
                    for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                        final String levelKey = level.getSymbol();
                        programFilterEditors.put(level, new ProgramFilterController2(Controller.this, getUnit().getName(), false, false, false));
                        programFilterEditors.get(level).setEnabled(true);
                        // Each editor gets a one-entry selection that maps its own input to
                        // getPidLimit(), e.g. B to 80.
                        Map<GuiElement.RomanLevel, Integer> mySelection = new HashMap<>();
                        mySelection.put(level, getPidLimit());
                        programFilterEditors.get(level).setSelection(mySelection);
                        final JPanel panel = getFrame().getPanel(GuiComponent.PROGRAMFILTERPANEL.buildName(levelKey));
                        panel.setLayout(new BorderLayout(0, 0));
                        panel.add(programFilterEditors.get(level).getPanel());
                    }

                    pidListEditors = Collections.synchronizedMap(new EnumMap<GuiElement.RomanLevel, PidFilterController>(GuiElement.RomanLevel.class));
                    for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                        final String levelKey = level.getSymbol();
                        // Each PID editor is bound to three parameters of its input: PIDLIST,
                        // NUMPASSDROPPIDS and PIDFILTERONOFF.
                        final PidFilters.PidParameterSet pidParams = new PidFilters.PidParameterSet(getUnit().getParameter(ParameterName.PIDLIST.buildName(level.getSymbol())), getUnit().getParameter(
                                ParameterName.NUMPASSDROPPIDS.buildName(level.getSymbol())), getUnit().getParameter(ParameterName.PIDFILTERONOFF.buildName(level.getSymbol())));
                        pidListEditors.put(level, new PidFilterController(Controller.this, true, pidParams));
                        final JPanel panel = getFrame().getPanel(GuiComponent.PIDLISTPANEL.buildName(levelKey));
                        panel.setLayout(new BorderLayout(0, 0));
                        panel.add(pidListEditors.get(level).getPanel(), BorderLayout.CENTER);
                    }
                }
            }
        });
    }

    /**
     * True as soon as any input's PID editor is modified; false before the editors exist or below
     * the activation level.
     */
    boolean hasActivePidList() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != pidListEditors)) {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                if (pidListEditors.get(level).isModified()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True as soon as any input's program filter editor has changes; checked the same way as
     * hasActivePidList.
     */
    boolean hasActiveProgramFilter() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != programFilterEditors)) {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                if (programFilterEditors.get(level).hasChanges()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Editor changes count only when both editor maps exist. Otherwise, or when no editor has
     * changes, the base class decides.
     */
    @Override
    public boolean isDirty() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != pidListEditors) && (null != programFilterEditors)) {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                if (((pidListEditors.get(level) != null) && pidListEditors.get(level).isModified()) || ((programFilterEditors != null) && programFilterEditors.get(level).hasChanges())) {
                    return true;
                }
            }
        }

        return super.isDirty();
    }

    /**
     * Unboxes the map entry, so it relies on createFrame having put FALSE for every input.
     */
    private boolean isEnabledFor(final GuiElement.RomanLevel level) {
        return frontendEnabled.get(level).booleanValue();
    }

    /**
     * An input counts as active only when its HFPOWER byte is exactly 1; scheduleSave and
     * applySettings use the same test to pick an input.
     */
    @Override
    public boolean isActive(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return false;
        } else {
            return getUnit().getParameter(ParameterName.HFPOWER.buildName(level.getSymbol())).getByteValue().byteValue() == 1;
        }
    }

    /**
     * Tests bit value 2 of LOCKSTATE; bit value 1 alone, which is enough for the BER and code-rate
     * text, does not count here. LOCKSTATE 1 gives false and 3 gives true.
     */
    @Override
    public boolean isSignalPresent(final GuiElement.RomanLevel level) {
        if (!isValidSlot(level)) {
            return false;
        } else {
            return (((Number) getUnit().getParameter(ParameterName.LOCKSTATE.buildName(level.getSymbol())).getValue()).byteValue() & 2) != 0;
        }
    }

    /**
     * Accepts indices 0 up to getMultiplicity().getCount() exclusive. With a count of 2, that is
     * 0 and 1.
     */
    private boolean isValidSlot(final GuiElement.RomanLevel level) {
        return level.getCode() < getMultiplicity().getCount();
    }

    /**
     * Fixed four bytes, returned in a new array on each call.
     */
    @Override
    public byte[] getSnapshot() {
        return new byte[]{
            1, 0x00, (byte) 16, 0x00
        };
    }

    /**
     * The order matters: open cell edits are stopped first so the editors report their changes,
     * program filter rules are applied next, and PID lists are saved last, and only when one is
     * modified.
     */
    @Override
    public void onBeforeSave() {
        if (getFirmwareVersion() >= getActivationLevel()) {
            closeAllProgramEditors();
            closeAllPidEditors();
            allProgramEditorsReady();

            if (hasActivePidList()) {
                refreshPidLists();
            }
        }
    }

    /**
     * The && short-circuits, so once one input fails, later inputs are not applied at all. If A's
     * rules fail, B's pending changes stay in its editor and the result is false.
     */
    private boolean allProgramEditorsReady() {
        boolean success = true;

        if ((getFirmwareVersion() >= getActivationLevel()) && (null != programFilterEditors)) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                success = success && isProgramEditorReady(key);
            }
        }

        return success;
    }

    /**
     * Saves every input's PID list, modified or not, stopping each editor's editing first.
     */
    private void refreshPidLists() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != pidListEditors)) {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                final PidFilterController editor = pidListEditors.get(level);
                editor.stopEditing();
                editor.saveAsync(getUnit().getName());
            }
        }
    }

    /**
     * apply the program filter data
     */
    protected boolean applyProgramFilterData(final GuiElement.RomanLevel key) {
        // Below the activation level nothing is applied and true is returned, so callers treat it
        // as success. Otherwise the editor's rules are applied to the input's service list,
        // service info list and on/off flag, and the editor's result is returned.
        if (getFirmwareVersion() >= getActivationLevel()) {
            programFilterEditors.get(key).stopCellEditing();
            final ProgramFilterUtil2.FilterParamSet filterParams
                    = new ProgramFilterUtil2.FilterParamSet(getUnit().getParameter(ParameterName.SERVICELIST.buildName(key.getSymbol())),
                            getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(key.getSymbol())), getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(key.getSymbol())));

            return programFilterEditors.get(key).applyRulesChecked(new ProgramFilterUtil2.FilterParamSet[]{filterParams});
        }

        return true;
    }

    /**
     * Applies rules only when the editor has changes; an unchanged editor, a missing map or
     * firmware below the level counts as ready.
     */
    private boolean isProgramEditorReady(final GuiElement.RomanLevel key) {
        if (((getFirmwareVersion() >= getActivationLevel())) && (programFilterEditors != null) && programFilterEditors.get(key).hasChanges()) {
            return applyProgramFilterData(key);
        }

        return true;
    }

    /**
     * Reached for parameter set KEY4 (see dispatchParameter). After the base dispatch, any version
     * other than 3 is replaced by 3, and every input gets SATID 1 with its LOF taken from the
     * preferences' high frequency for that satellite. These values are set in memory only; nothing
     * is written to the unit here.
     */
    private boolean dispatchParameterKey1(final ParameterData parameters) {
        final boolean success = super.dispatchParameter(parameters);

        if (!success) {
            return success;
        }

        final short version = getUnit().getParameter(ParameterName.ADDITIONALPARAMSVERSION.buildName()).getShortValue().shortValue();

        if (3 != version) {
            getUnit().getParameter(ParameterName.ADDITIONALPARAMSVERSION.buildName()).setValue(Short.valueOf((short) 3));

            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                final String inputKey = level.getSymbol();
                getUnit().getParameter(ParameterName.SATID.buildName(inputKey)).setValue(Short.valueOf((short) 1));
                // SATID is read back right after being set, so the preference lookup uses the
                // satellite just stored.
                final short inputSat = getUnit().getParameter(ParameterName.SATID.buildName(inputKey)).getShortValue();
                final int lofFreq = FrequencyPrefs.getInstance().getHiFrequency(inputSat);

                getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(inputKey)).setValue(Integer.valueOf(lofFreq));
            }
        }

        return success;
    }

    /**
     * Handles set KEY1. FRONTENDMODE, INPUTMODULATION and SNR are zeroed for each input before the
     * base dispatch, so any of them the dispatch leaves untouched read as 0. Several fields are
     * then decoded again from the raw bytes and replace the base values. A missing parameter set
     * returns false before anything changes.
     */
    private boolean parseFrontendData(final ParameterData parameters) {
        final ParameterSet ps = parameters.getParameterSet();

        if (null == ps) {
            return false;
        } else {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                final String inputKey = level.getSymbol();
                getUnit().getParameter(ParameterName.FRONTENDMODE.buildName(inputKey)).setValue(Byte.valueOf((byte) 0));
                getUnit().getParameter(ParameterName.INPUTMODULATION.buildName(inputKey)).setValue(Byte.valueOf((byte) 0));
                getUnit().getParameter(ParameterName.SNR.buildName(inputKey)).setValue(Float.valueOf(0.0F));
            }

            if (!super.dispatchParameter(parameters)) {
                return false;
            }

            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                final String inputKey = level.getSymbol();
                // Two-byte fields arrive low byte first: the byte at offset+1 goes ahead of the
                // byte at offset. The symbol rate is divided by 1000, the inverse of the scale
                // changeSymbolRate writes.
                int offset = ps.getElement(ParameterName.INPUTSYMBOLRATE.buildName(inputKey)).getPosition();
                float value = HexUtils.bytesToFloat(new byte[]{
                            0x00, 0x00, parameters.getData()[offset + 1], parameters.getData()[offset]
                        }) / 1000.0F;
                getUnit().getParameter(ParameterName.INPUTSYMBOLRATE.buildName(inputKey)).setValue(Float.valueOf(value));
                offset = ps.getElement(ParameterName.SNR.buildName(inputKey)).getPosition();
                // SNR uses the same byte order with a divisor of 10.
                value = HexUtils.bytesToFloat(new byte[]{
                            0x00, 0x00, parameters.getData()[offset + 1], parameters.getData()[offset]
                        }) / 10.0F;
                getUnit().getParameter(ParameterName.SNR.buildName(inputKey)).setValue(Float.valueOf(value));

                offset = ps.getElement(ParameterName.QAMMODULATION.buildName(inputKey)).getPosition();
                final byte qamModulation = parameters.getData()[offset];

                // Modulation code 3 is not stored as such: the input's HFPOWER is set to 0 and
                // QAMMODULATION to 0. Any other code is stored as received.
                if (qamModulation == 3) {
                    getUnit().getParameter(ParameterName.HFPOWER.buildName(inputKey)).setValue(Byte.valueOf((byte) 0));
                    getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)).setValue(Byte.valueOf((byte) 0));
                } else {
                    getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)).setValue(Byte.valueOf(parameters.getData()[offset]));
                }

                offset = ps.getElement(ParameterName.OUTPUTSYMBOLRATE.buildName(inputKey)).getPosition();
                value = HexUtils.bytesToFloat(new byte[]{
                            0x00, 0x00, parameters.getData()[offset + 1], parameters.getData()[offset]
                        }) / 1000.0F;
                getUnit().getParameter(ParameterName.OUTPUTSYMBOLRATE.buildName(inputKey)).setValue(Float.valueOf(value));

                // The output frequency spans four bytes, reversed in the same way, and is divided
                // by 1000 to undo the scale changeOutputFrequency writes.
                offset = ps.getElement(ParameterName.OUTPUTFREQUENCY.buildName(inputKey)).getPosition();
                value = HexUtils.bytesToFloat(new byte[]{
                            parameters.getData()[offset + 3], parameters.getData()[offset + 2], parameters.getData()[offset + 1], parameters.getData()[offset]
                        }) / 1000.0F;
                getUnit().getParameter(ParameterName.OUTPUTFREQUENCY.buildName(inputKey)).setValue(Float.valueOf(value));
            }

            return true;
        }
    }

    /**
     * Routes by parameter set id. KEY1 is decoded by parseFrontendData, KEY2 and KEY3 go straight
     * to the base class, and KEY4 goes to dispatchParameterKey1. Any other id counts as success
     * without being dispatched.
     */
    @Override
    public boolean dispatchParameter(final ParameterData parameters) {
        final String id = parameters.getParameterSet().getId();

        if ("KEY1".equals(id)) {
            return parseFrontendData(parameters);
        } else if ("KEY2".equals(id)) {
            return passToSuperKey2(parameters);
        } else if ("KEY3".equals(id)) {
            return passToSuperKey3(parameters);
        } else if ("KEY4".equals(id)) {
            return dispatchParameterKey1(parameters);
        } else {
            return true;
        }
    }

    /**
     * Autoboxes into the synchronized map that createFrame built, so it needs createFrame to have
     * run.
     */
    private void setEnabledFor(final GuiElement.RomanLevel key, final boolean enabled) {
        frontendEnabled.put(key, enabled);
    }

    /**
     * Hands the first powered input's LOCKSTATE, or null when no HFPOWER byte is 1, to the tuner
     * helper's finishTransfer together with both flags.
     */
    @Override
    public boolean applySettings(final boolean allOrNothing, final boolean changedOnly) {
        DataField lockState = null;

        for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
            if (getUnit().getParameter(ParameterName.HFPOWER.buildName(key.getSymbol())).getByteValue().byteValue() == 1) {
                lockState = getUnit().getParameter(ParameterName.LOCKSTATE.buildName(key.getSymbol()));
                break;
            }
        }

        return getTunerUnit().finishTransfer(allOrNothing, changedOnly, lockState);
    }

    /**
     * Sends the network id as an int through the tuner helper and returns its result.
     */
    @Override
    public boolean setNetworkId(NetworkId networkId) {
        return getTunerUnit().sendNumberCommand(networkId.getId().intValue());
    }

    @Override
    public boolean setNetworkName(HostName hostName) {
        return getTunerUnit().sendName(hostName.getHostName());
    }

    private boolean passToSuperKey2(final ParameterData parameters) {
        return super.dispatchParameter(parameters);
    }

    private boolean passToSuperKey3(final ParameterData parameters) {
        return super.dispatchParameter(parameters);
    }

    /**
     * Reports whatever the tuner helper's isSupported returns.
     */
    @Override
    public boolean isTableReady() {
        return getTunerUnit().isSupported();
    }

    /**
     * Logged as showSelectionCard; it is the counterpart of parseVersion. Showing an input's
     * general card re-evaluates its filter combos and CAT field, showing its program filter card
     * reloads the editor from the stored lists, and showing its PID card saves the PID list
     * through the editor. A null key, or firmware below the level, is ignored.
     */
    @Override
    public void setUnitText(final String key) {
        LOG.info("showSelectionCard " + key);

        if ((getFirmwareVersion() >= getActivationLevel()) && (null != key)) {
            for (final GuiElement.RomanLevel level : getChannelUnitIdentifiers()) {
                final String generalSettings = GuiComponent.GENERALSETTINGSSELECTIONKEY.buildName(level.getSymbol());
                final String programFilterSelection = GuiComponent.PROGRAMFILTERSELECTIONKEY.buildName(level.getSymbol());
                final String pidListFilterSelection = GuiComponent.PIDLISTSELECTIONKEY.buildName(level.getSymbol());

                if (key.equals(generalSettings)) {
                    updateProgramFilterCombo(false, level);
                    updatePidFilterCombo(false, level);
                    getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(level.getSymbol())).setEnabled(isCatOperatorEnabled(level));
                    return;
                } else if (key.equals(programFilterSelection)) {
                    final short satId = getUnit().getParameter(ParameterName.SATID.buildName(level.getSymbol())).getShortValue();
                    final float inputFrequency = getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(level.getSymbol())).getFloatValue() + ((Number) getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(level.getSymbol())).getValue()).intValue();
                    final ProgramFilterUtil2.ChannelUnitTarget target
                            = new ProgramFilterUtil2.ChannelUnitTarget(level,
                                    getUnit().getParameter(ParameterName.SERVICELIST.buildName(level.getSymbol())),
                                    getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(level.getSymbol())),
                                    satId,
                                    inputFrequency,
                                    getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(level.getSymbol())));

                    programFilterEditors.get(level).applyRules(new ProgramFilterUtil2.ChannelUnitTarget[]{target});
                    return;
                } else if (key.equals(pidListFilterSelection)) {
                    pidListEditors.get(level).saveAsync(getUnit().getName());
                    return;
                }
            }
        }
    }

    @Override
    public void showStatus(final String key) {
        LOG.info("showTab " + key);
    }

    /**
     * Only stops editing in each PID editor; nothing is saved here.
     */
    private void closeAllPidEditors() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != pidListEditors)) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                pidListEditors.get(key).stopEditing();
            }
        }
    }

    /**
     * Only stops cell editing in each program filter editor; no rules are applied here.
     */
    private void closeAllProgramEditors() {
        if ((getFirmwareVersion() >= getActivationLevel()) && (null != programFilterEditors)) {
            for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                programFilterEditors.get(key).stopCellEditing();
            }
        }
    }

    /**
     * Each OUTPUTCHANNEL is refreshed from its output frequency and the DVB-C channel plan before
     * the base notification, so listeners see labels that match the current frequencies.
     */
    @Override
    public void notifyChannelUnits() {
        for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
            final String inputKey = key.getSymbol();
            final float outputFrequency = getUnit().getParameter(ParameterName.OUTPUTFREQUENCY.buildName(inputKey)).getFloatValue();
            getUnit().getParameter(ParameterName.OUTPUTCHANNEL.buildName(inputKey)).setValue(ChannelPlan.getLabelMhz(cableStandard, outputFrequency));
        }

        super.notifyChannelUnits();
    }

    /**
     * Success means transform returned a non-null result for the write direction.
     */
    @Override
    public boolean writeCommand(final byte[] data) {
        return null != transform(PayloadCodec.Direction.WRITE, data, true);
    }

    /**
     * After the base class handles the values, the derived BER, SNR, code-rate and frontend texts
     * are rebuilt for every input; onInitialized does the same once.
     */
    @Override
    public void dispatchToHandlers(final List<ParameterData> params) {
        super.dispatchToHandlers(params);

        for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
            updateBerGui(key);
            updateSnrGui(key);
            updateCodeRateGui(key);
            updateFrontendGui(key);
        }
    }

    /**
     * Code 0 enables every input-side control and refreshes the lock text. Code 1 disables them
     * but keeps the QAM mode combo and the output symbol rate spinner usable, and code 2 disables
     * those two as well. An unknown code is only logged and leaves every control as it was. CAT
     * controls are touched only at the activation level.
     */
    protected void updateQamControls(final GuiElement.RomanLevel key) {
        final String inputKey = key.getSymbol();
        final byte inputModulation = ((Byte) getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)).getValue()).byteValue();
        final double ratio = getFirmwareVersion();

        switch (inputModulation) {
            case 0:
                getUnit().findPort(GuiComponent.INPUTSWITCHCOMBO.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLSAT.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.CODERATEFIELD.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLFREQUENCY.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.LOCKSTATEFIELD.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.FRONTENDMODEFIELD.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.SNRFIELD.buildName(inputKey)).setEnabled(true);
                updateProgramFilterCombo(false, key);
                updatePidFilterCombo(false, key);
                getUnit().findPort(GuiComponent.BERFIELD.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.NITINSERTMODEFIELD.buildName(inputKey)).setEnabled(true);

                if (ratio >= getActivationLevel()) {
                    getUnit().findPort(GuiComponent.CATMODECHECKBOX.buildName(inputKey)).setEnabled(true);
                    // Even with modulation 0 the operator field follows isCatOperatorEnabled, so
                    // only the first CAT input gets it.
                    getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).setEnabled(isCatOperatorEnabled(key));
                }

                getUnit().findPort(GuiComponent.QAMMODECOMBO.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELD.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName(inputKey)).setEnabled(true);
                updateLockStateGui(key);
                break;

            case 1:
                getUnit().findPort(GuiComponent.INPUTSWITCHCOMBO.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLSAT.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.CODERATEFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLFREQUENCY.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.LOCKSTATEFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.FRONTENDMODEFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.SNRFIELD.buildName(inputKey)).setEnabled(false);
                updateProgramFilterCombo(true, key);
                updatePidFilterCombo(true, key);
                getUnit().findPort(GuiComponent.BERFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.NITINSERTMODEFIELD.buildName(inputKey)).setEnabled(false);

                if (ratio >= getActivationLevel()) {
                    getUnit().findPort(GuiComponent.CATMODECHECKBOX.buildName(inputKey)).setEnabled(false);
                    getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).setEnabled(false);
                }

                getUnit().findPort(GuiComponent.QAMMODECOMBO.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName(inputKey)).setEnabled(true);
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName(inputKey)).setEnabled(false);
                break;

            case 2:
                getUnit().findPort(GuiComponent.INPUTSWITCHCOMBO.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLSAT.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.CODERATEFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLFREQUENCY.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.LOCKSTATEFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.FRONTENDMODEFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.SNRFIELD.buildName(inputKey)).setEnabled(false);
                updateProgramFilterCombo(true, key);
                updatePidFilterCombo(true, key);
                getUnit().findPort(GuiComponent.BERFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.NITINSERTMODEFIELD.buildName(inputKey)).setEnabled(false);

                if (ratio >= getActivationLevel()) {
                    getUnit().findPort(GuiComponent.CATMODECHECKBOX.buildName(inputKey)).setEnabled(false);
                    getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).setEnabled(false);
                }

                getUnit().findPort(GuiComponent.QAMMODECOMBO.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELD.buildName(inputKey)).setEnabled(false);
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName(inputKey)).setEnabled(false);
                break;

            default:
                LOG.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + inputModulation);
        }
    }

    /**
     * With bit value 1 of LOCKSTATE clear, the text is "---". Otherwise the raw BER is scaled by
     * 1e-7, so a raw value of 25 shows 2.5e-6, and a raw 0 shows "< " plus the text for 1e-7
     * instead of zero.
     */
    private void updateBerGui(final GuiElement.RomanLevel key) {
        final String inputKey = key.getSymbol();
        final int lockState = ((Number) getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).getValue()).byteValue();

        if ((lockState & 1) == 0) {
            getUnit().getParameter(ParameterName.BERGUI.buildName(inputKey)).setValue("---");
        } else {
            final ScientificDouble ber = new ScientificDouble(getUnit().getParameter(ParameterName.BER.buildName(inputKey)).getFloatValue().floatValue() * 1e-07);

            if (ber.getValue() == 0.0) {
                final ScientificDouble minBer = new ScientificDouble(1e-07);
                getUnit().getParameter(ParameterName.BERGUI.buildName(inputKey)).setValue("< " + minBer.getGuiString(null));
            } else {
                getUnit().getParameter(ParameterName.BERGUI.buildName(inputKey)).setValue(ber.getGuiString(null));
            }
        }
    }

    /**
     * Shows the name CodeRates gives for the CODERATE byte while bit value 1 of LOCKSTATE is set,
     * and "---" otherwise; computeDataRate reads this text back.
     */
    private void updateCodeRateGui(final GuiElement.RomanLevel key) {
        final String inputKey = key.getSymbol();
        final int lockState = ((Number) getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).getValue()).byteValue();

        if ((lockState & 1) == 0) {
            getUnit().getParameter(ParameterName.CODERATEGUI.buildName(inputKey)).setValue("---");
        } else {
            getUnit().getParameter(ParameterName.CODERATEGUI.buildName(inputKey)).setValue(CodeRates.rateName(getUnit().getParameter(ParameterName.CODERATE.buildName(inputKey)).getByteValue().byteValue()));
        }
    }

    /**
     * Shows the frontend mode name, plus " / " and the modulation name when that is present, only
     * while bit value 1 of LOCKSTATE is set and the mode is not null; otherwise it shows "---".
     */
    private void updateFrontendGui(final GuiElement.RomanLevel key) {
        final String inputKey = key.getSymbol();
        final int lockState = ((Number) getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).getValue()).byteValue();
        final Byte dvbsStandard = getUnit().getParameter(ParameterName.FRONTENDMODE.buildName(inputKey)).getByteValue();
        final Byte modulation = getUnit().getParameter(ParameterName.INPUTMODULATION.buildName(inputKey)).getByteValue();
        String frontend;

        if (((lockState & 1) != 0) && (null != dvbsStandard)) {
            frontend = FrontendDvbsMode.fromCode(dvbsStandard.byteValue()).getLocalizedName();

            if (null != modulation) {
                frontend += " / " + FrontendModulation.fromCode(modulation.byteValue()).getLocalizedName();
            }
        } else {
            frontend = "---";
        }

        getUnit().getParameter(ParameterName.FRONTENDMODEGUI.buildName(inputKey)).setValue(frontend);
    }

    /**
     * Builds the derived texts once, so the fields have values before the first poll.
     */
    @Override
    protected void onInitialized() {
        for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
            updateBerGui(key);
            updateSnrGui(key);
            updateCodeRateGui(key);
            updateFrontendGui(key);
        }
    }

    /**
     * Updates the GUI element with the specified lock state.
     *
     * @param level The input module for which the update shall be
     * performed.
     */
    protected void updateLockStateGui(final GuiElement.RomanLevel level) {
        final String inputKey = level.getSymbol();
        int lockState = ((Number) getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).getValue()).byteValue();

        // Without an active composition, the stored LOCKSTATE is overwritten with 0, so later
        // readers such as isSignalPresent and computeDataRate also see the input as unlocked.
        if (false == getPortController().getCurrentComposition().isActive()) {
            lockState = 0;
            getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).setValue(Integer.valueOf(0));
        }

        final String lockStateResource;
        Color lockStateColor;

        // Text and colour use different bits: LOCKSTATE 3 shows the locked text in blue, 1 shows
        // the read text in red, and 0 or 4 shows the unlocked text in red.
        if ((lockState & 2) != 0) {
            lockStateResource = channelUnitBundle.getString("Module.locked");
        } else if ((lockState & 1) != 0) {
            lockStateResource = channelUnitBundle.getString("Module.read");
        } else {
            lockStateResource = channelUnitBundle.getString("Module.unlocked");
        }

        if ((lockState & 2) == 0) {
            lockStateColor = Color.RED;
        } else {
            lockStateColor = Color.BLUE;
        }

        getUnit().findPort(GuiComponent.LOCKSTATEFIELD.buildName(inputKey)).setControlValue(lockStateResource, GuiElementAction.ValueSource.VALUE, false);
        ((LabeledTextField) getUnit().findPort(GuiComponent.LOCKSTATEFIELD.buildName(inputKey)).getControl()).setTextForeground(lockStateColor);
    }

    /**
     * Enables / disables the PID filter combo box.
     *
     * @param disabled Force disabled state
     * @param level The input module for which the update shall be
     * performed.
     */
    private void updatePidFilterCombo(final boolean disabled, final GuiElement.RomanLevel level) {
        final String prefix = level.getSymbol();

        if (getFirmwareVersion() < getActivationLevel()) {
            getUnit().findPort(GuiComponent.PIDFILTERCOMBOBOX.buildName(prefix)).setEnabled(false);
        } else if (disabled) {
            getUnit().findPort(GuiComponent.PIDFILTERCOMBOBOX.buildName(prefix)).setEnabled(false);
        } else {
            final String pidList = getUnit().getParameter(ParameterName.PIDLIST.buildName(prefix)).getStringValue();

            // A null, empty or "0/"-prefixed list disables the combo; any other list enables it
            // only for modulation code 0. So "0/..." stays disabled even at modulation 0.
            if ((null == pidList) || pidList.isEmpty() || pidList.startsWith("0/")) {
                getUnit().findPort(GuiComponent.PIDFILTERCOMBOBOX.buildName(prefix)).setEnabled(false);
            } else {
                final byte inputModulation = getUnit().getParameter(ParameterName.QAMMODULATION.buildName(prefix)).getByteValue().byteValue();
                getUnit().findPort(GuiComponent.PIDFILTERCOMBOBOX.buildName(prefix)).setEnabled(inputModulation == 0);
            }
        }
    }

    /**
     * Updates all GUI elements that are constantly updated by the polling
     * thread.
     *
     * @param level The input module for which the update shall be
     * performed.
     * @param init Whether this is the initial update
     */
    protected void updatePollingGui(final GuiElement.RomanLevel level, final boolean init) {
        // Does nothing until createFrame has set a frame.
        if (null == getFrame()) {
            return;
        }

        // The derived texts are rebuilt first and then copied into their fields, so each field
        // shows the values of this update.
        final double ratio = getFirmwareVersion();
        final String inputKey = level.getSymbol();
        updateLockStateGui(level);
        updateBerGui(level);
        updateSnrGui(level);
        updateCodeRateGui(level);
        updateFrontendGui(level);
        final int lockState = ((Number) getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).getValue()).byteValue();
        final String snrString = getUnit().getParameter(ParameterName.SNRGUI.buildName(inputKey)).getStringValue();
        getUnit().findPort(GuiComponent.SNRFIELD.buildName(inputKey)).setControlValue(snrString, GuiElementAction.ValueSource.VALUE, false);
        final String berString = getUnit().getParameter(ParameterName.BERGUI.buildName(inputKey)).getStringValue();
        getUnit().findPort(GuiComponent.BERFIELD.buildName(inputKey)).setControlValue(berString, GuiElementAction.ValueSource.VALUE, false);
        final String codeRateString = (String) getUnit().getParameter(ParameterName.CODERATEGUI.buildName(inputKey)).getValue();
        getUnit().findPort(GuiComponent.CODERATEFIELD.buildName(inputKey)).setControlValue(codeRateString, GuiElementAction.ValueSource.VALUE, false);
        final String pskModulation = getUnit().getParameter(ParameterName.FRONTENDMODEGUI.buildName(inputKey)).getStringValue();
        getUnit().findPort(GuiComponent.FRONTENDMODEFIELD.buildName(inputKey)).setControlValue(pskModulation, GuiElementAction.ValueSource.VALUE, false);

        if (ratio >= getActivationLevel()) {
            final byte inputModulation = getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)).getByteValue().byteValue();
            final byte prgFilterOnOff = ((Byte) getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(inputKey)).getValue()).byteValue();

            // The combos and the checkbox are set only when the stored value differs from the
            // shown index, so an unchanged value causes no control update on each poll.
            if (prgFilterOnOff != ((Integer) getUnit().findPort(GuiComponent.PRGFILTERCOMBOBOX.buildName(inputKey)).getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue()) {
                getUnit().findPort(GuiComponent.PRGFILTERCOMBOBOX.buildName(inputKey)).setControlValue(Byte.valueOf(prgFilterOnOff), GuiElementAction.ValueSource.INDEX, false);
            }

            final byte pidFilterOnOff = ((Byte) getUnit().getParameter(ParameterName.PIDFILTERONOFF.buildName(inputKey)).getValue()).byteValue();

            if (pidFilterOnOff != ((Integer) getUnit().findPort(GuiComponent.PIDFILTERCOMBOBOX.buildName(inputKey)).getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue()) {
                getUnit().findPort(GuiComponent.PIDFILTERCOMBOBOX.buildName(inputKey)).setControlValue(Byte.valueOf(pidFilterOnOff), GuiElementAction.ValueSource.INDEX, false);
            }

            final byte catMode = getUnit().getParameter(ParameterName.CATMODE.buildName(inputKey)).getByteValue().byteValue();

            if (catMode != ((Integer) getUnit().findPort(GuiComponent.CATMODECHECKBOX.buildName(inputKey)).getControlValue(GuiElementAction.ValueSource.INDEX)).byteValue()) {
                getUnit().findPort(GuiComponent.CATMODECHECKBOX.buildName(inputKey)).setControlValue(Byte.valueOf(catMode), GuiElementAction.ValueSource.INDEX, false);
            }

            getUnit().findPort(GuiComponent.CATMODECHECKBOX.buildName(inputKey)).setEnabled(inputModulation == 0);
            getUnit().findPort(GuiComponent.CATOPERATORIDFIELD.buildName(inputKey)).setEnabled(isCatOperatorEnabled(level));
        }

        String nitString = "---";

        // NIT text appears only with an active composition and bit value 4 of LOCKSTATE.
        // NITINSERTMODE 0, 1 and 2 map to their texts; any other value is logged and leaves "---".
        if (getPortController().getCurrentComposition().isActive() && ((lockState & 4) != 0)) {
            final byte nitMode = getUnit().getParameter(ParameterName.NITINSERTMODE.buildName()).getByteValue().byteValue();

            switch (nitMode) {
                case 0:
                    nitString = channelUnitBundle.getString("Module.blocked");
                    break;

                case 1:
                    nitString = channelUnitBundle.getString("Module.nit.dvbc");
                    break;

                case 2:
                    nitString = channelUnitBundle.getString("Module.original");
                    break;

                default:
                    LOG.error("Controller.updatePollingGUIComponents(...): Unknown NIT Insert Mode: " + nitMode);
            }
        }

        getUnit().findPort(GuiComponent.NITINSERTMODEFIELD.buildName(inputKey)).setControlValue(nitString, GuiElementAction.ValueSource.VALUE, false);

        // The spinner minimum is the larger of the computed data rate and minSymbolRate: a rate of
        // 5.2 with a floor of 6.0 gives 6.0, and a rate of 7.1 gives 7.1. It is set only when it
        // changes.
        double minSpinValue = computeDataRate(level);

        if (minSpinValue < minSymbolRate) {
            minSpinValue = minSymbolRate;
        }

        if (minSpinValue != ((RangeSpinnerPanel) getUnit().findPort(GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName(inputKey)).getControl()).getMinimum()) {
            ((RangeSpinnerPanel) getUnit().findPort(GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName(inputKey)).getControl()).setMinimum(minSpinValue);
        }

        if (getFirmwareVersion() >= getActivationLevel()) {
            if ((getPortController() != null) && (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive()) {
                // This whole block runs only while the inherited updating flag is false.
                if (!updating) {
                    // The frontend-modified flag is consumed once: the input's three lists are
                    // emptied and both reloads are marked.
                    if (isEnabledFor(level)) {
                        setEnabledFor(level, false);
                        getUnit().getParameter(ParameterName.PIDLIST.buildName(inputKey)).setValue("");
                        getUnit().getParameter(ParameterName.SERVICELIST.buildName(inputKey)).setValue("");
                        getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(inputKey)).setValue("");
                        programFilterChanged.put(level, Boolean.TRUE);
                        pidListChanged.put(level, Boolean.TRUE);
                    }

                    // While the first poll is still pending and the input is locked, only the
                    // input selected on the visible program filter tab is marked; the reload
                    // itself waits for a later poll.
                    if (isInitialPollPending() && ((lockState & 2) == 2)) {
                        if (getFrame().getSelectedKey().equals(GuiComponent.PROGRAMFILTERTAB.buildName())) {
                            final GuiElement.RomanLevel selectedLevel
                                    = GuiElement.RomanLevel.fromNumber(getFrame().getComboBox(GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName()).getSelectedIndex());

                            if (selectedLevel.equals(level)) {
                                programFilterChanged.put(level, Boolean.TRUE);
                            }
                        }
                    } else if ((lockState & 2) == 0) {
                        if (!init && (getFirmwareVersion() != 9999.99D)) {
                            programFilterChanged.put(level, true);
                        }
                    } else if (Boolean.TRUE.equals(programFilterChanged.get(level)) || Boolean.TRUE.equals(pidListChanged.get(level))) {
                        if (Boolean.TRUE.equals(programFilterChanged.get(level))) {
                            programFilterChanged.put(level, Boolean.FALSE);
                            boolean editorUpdated = false;

                            if (getFrame().getSelectedKey().equals(GuiComponent.PROGRAMFILTERTAB.buildName())) {
                                final GuiElement.RomanLevel selectedLevel
                                        = GuiElement.RomanLevel.fromNumber(getFrame().getComboBox(GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName()).getSelectedIndex());

                                // The editor is reloaded on the Swing thread only if the program
                                // filter tab shows this input and its editor is empty. Otherwise
                                // the active services are stored on the executor instead.
                                if (selectedLevel.equals(level) && ((programFilterEditors != null) && programFilterEditors.get(selectedLevel).isEmpty())) {

                                    SwingDispatcher.invokeLater(new Runnable() {
                                        public void run() {
                                            final short satId = getUnit().getParameter(ParameterName.SATID.buildName(selectedLevel.getSymbol())).getShortValue();

                                            final float inputFrequency = getUnit().getParameter(ParameterName.INPUTFREQUENCY.buildName(selectedLevel.getSymbol())).getFloatValue()
                                                    + ((Number) getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(selectedLevel.getSymbol())).getValue()).intValue();

                                            final ProgramFilterUtil2.ChannelUnitTarget target
                                                    = new ProgramFilterUtil2.ChannelUnitTarget(selectedLevel,
                                                            getUnit().getParameter(ParameterName.SERVICELIST.buildName(selectedLevel.getSymbol())),
                                                            getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(selectedLevel.getSymbol())),
                                                            satId,
                                                            inputFrequency,
                                                            getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(selectedLevel.getSymbol())));
                                            programFilterEditors.get(selectedLevel).applyRules(new ProgramFilterUtil2.ChannelUnitTarget[]{target});
                                        }
                                    });

                                    editorUpdated = true;
                                }
                            }

                            if (!editorUpdated) {
                                final Runnable task = new Runnable() {
                                    public void run() {
                                        ProgramFilterUtil2.storeActiveServices(Controller.this, getUnit().getParameter(ParameterName.SERVICELIST.buildName(inputKey)));
                                    }
                                };

                                AbstractChannelUnitController.channelUnitExecutor.execute(task);
                            }
                        }

                        if (Boolean.TRUE.equals(pidListChanged.get(level))) {
                            pidListChanged.put(level, Boolean.FALSE);
                            // The PID work runs on the executor. If the PID tab shows this input
                            // the editor saves the list; otherwise only the PID count is read.
                            final Runnable task = new Runnable() {
                                public void run() {
                                    if (getFrame().getSelectedKey().equals(GuiComponent.PIDLISTTAB.buildName())) {
                                        final GuiElement.RomanLevel selectedLevel
                                                = GuiElement.RomanLevel.fromNumber(getFrame().getComboBox(GuiComponent.PIDLISTSELECTIONCONTAINER.buildName()).getSelectedIndex());

                                        if (selectedLevel.equals(level)) {
                                            pidListEditors.get(level).saveAsync(getUnit().getName());
                                            return;
                                        }
                                    }

                                    PidFilters.readPidCount(Controller.this, getUnit().getParameter(ParameterName.PIDLIST.buildName(inputKey)));
                                }
                            };

                            AbstractChannelUnitController.channelUnitExecutor.execute(task);
                        }
                    }
                }
            }
        }

        // The utilization field and both filter combos are refreshed last, after the flags and
        // lists above may have changed.
        updateSignalDisplay(getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)), getUnit().getParameter(ParameterName.UTILIZATION.buildName(inputKey)),
                getUnit().getParameter(ParameterName.MAXUTILIZATION.buildName(inputKey)), isActive(level), getUnit().getParameter(ParameterName.QAMMODULATION.buildName(inputKey)),
                getUnit().findPort(GuiComponent.DATARATEUTILIZATIONFIELD.buildName(inputKey)), getMinUtilization());
        updateProgramFilterCombo(false, level);
        updatePidFilterCombo(false, level);
    }

    /**
     * Enables / disables the program filter combo box.
     *
     * @param disabled Force disabled state
     * @param key The input module for which the update shall be
     * performed.
     */
    private void updateProgramFilterCombo(final boolean disabled, final GuiElement.RomanLevel key) {
        final String prefix = key.getSymbol();

        if (getFirmwareVersion() < getActivationLevel()) {
            getUnit().findPort(GuiComponent.PRGFILTERCOMBOBOX.buildName(prefix)).setEnabled(false);
        } else if (disabled) {
            getUnit().findPort(GuiComponent.PRGFILTERCOMBOBOX.buildName(prefix)).setEnabled(false);
        } else {
            final String serviceList = getUnit().getParameter(ParameterName.SERVICELIST.buildName(prefix)).getStringValue();

            // Same rule as the PID combo, applied to SERVICELIST: a null, empty or "0/"-prefixed
            // list disables it, and any other list enables it only at modulation 0.
            if ((null == serviceList) || serviceList.isEmpty() || serviceList.startsWith("0/")) {
                getUnit().findPort(GuiComponent.PRGFILTERCOMBOBOX.buildName(prefix)).setEnabled(false);
            } else {
                final byte inputModulation = getUnit().getParameter(ParameterName.QAMMODULATION.buildName(prefix)).getByteValue().byteValue();
                getUnit().findPort(GuiComponent.PRGFILTERCOMBOBOX.buildName(prefix)).setEnabled(inputModulation == 0);
            }
        }
    }

    /**
     * Passes the SNR value together with bit value 1 of LOCKSTATE to the formatter and stores the
     * resulting text in SNRGUI.
     */
    private void updateSnrGui(final GuiElement.RomanLevel key) {
        final String inputKey = key.getSymbol();
        final int lockState = ((Number) getUnit().getParameter(ParameterName.LOCKSTATE.buildName(inputKey)).getValue()).byteValue();
        final float snrValue = getUnit().getParameter(ParameterName.SNR.buildName(inputKey)).getFloatValue();
        final String snrString = ValueFormatter.format(snrValue, (lockState & 1) != 0);
        getUnit().getParameter(ParameterName.SNRGUI.buildName(inputKey)).setValue(snrString);
    }

    /**
     * Pushes the whole GUI state of every input to the unit. PIDLIST and SERVICELIST are copied
     * first, since changeInputFrequency may empty them without an active composition, and the
     * copies are put back in the last pass. The port lock is taken three times rather than once,
     * so other holders of the lock can run between passes. Input frequencies are written only
     * after all other per-input settings.
     */
    @Override
    public boolean handleEvent(final ProgressNode progressNode) {
        // polling stays true until the finally below, which keeps the stop and resume polling
        // handlers from touching the timer during the writes.
        polling = true;

        try {
            final Lock lock = getPortController().getLock();
            final double ratio = getFirmwareVersion();

            final Map<GuiElement.RomanLevel, String> pidLists = new EnumMap<GuiElement.RomanLevel, String>(GuiElement.RomanLevel.class);
            final Map<GuiElement.RomanLevel, String> serviceLists = new EnumMap<GuiElement.RomanLevel, String>(GuiElement.RomanLevel.class);

            if (ratio >= getActivationLevel()) {
                for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                    final String inputKey = key.getSymbol();
                    pidLists.put(key, getUnit().getParameter(ParameterName.PIDLIST.buildName(inputKey)).getStringValue());
                    serviceLists.put(key, getUnit().getParameter(ParameterName.SERVICELIST.buildName(inputKey)).getStringValue());
                }
            }

            lock.lock();

            try {
                // SATID and LOF go first in a single write; each input then gets eight settings
                // and nine progress steps.
                prepareAdditionalParams();
                progressNode.increment();

                for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                    final String inputKey = key.getSymbol();
                    progressNode.increment();
                    changeInputSwitch(key, false);
                    progressNode.increment();
                    changeSymbolRate(key, false);
                    progressNode.increment();
                    changeOutputFrequency(key, false);
                    progressNode.increment();
                    handleGuiAction(GuiComponent.OUTPUTLEVELCOMBO.buildName(inputKey));
                    progressNode.increment();
                    handleGuiAction(GuiComponent.HFPOWERCOMBO.buildName(inputKey));
                    progressNode.increment();
                    handleGuiAction(GuiComponent.QAMMODECOMBO.buildName(inputKey));
                    progressNode.increment();
                    handleGuiAction(GuiComponent.QAMMODULATIONCOMBO.buildName(inputKey));
                    progressNode.increment();
                    changeOutputSymbolRate(key, false);
                    progressNode.increment();
                }
            } finally {
                lock.unlock();

            }

            lock.lock();

            try {
                for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                    // Run in its own locked pass, after every input's other settings have been
                    // written.
                    changeInputFrequency(key, false);
                    progressNode.increment();
                }
            } finally {
                lock.unlock();
            }

            if (ratio >= getActivationLevel()) {
                lock.lock();

                try {
                    for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                        final String inputKey = key.getSymbol();
                        handleGuiAction(GuiComponent.CATMODECHECKBOX.buildName(inputKey));
                        progressNode.increment();
                        updateCatOperatorId(key, false);
                        progressNode.increment();
                    }

                    // Putting back the saved lists after the frequency pass undoes any clearing
                    // done there. Only with an active composition are the program table and PIDs
                    // also stored, which adds two progress steps per input.
                    for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
                        final String inputKey = key.getSymbol();
                        getUnit().getParameter(ParameterName.PIDLIST.buildName(inputKey)).setValue(pidLists.get(key));
                        getUnit().getParameter(ParameterName.SERVICELIST.buildName(inputKey)).setValue(serviceLists.get(key));

                        if ((getPortController() != null) && (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive()) {
                            ProgramFilterUtil2.storeProgramTable(this,
                                    new ProgramFilterUtil2.FilterParamSet(
                                            getUnit().getParameter(ParameterName.SERVICELIST.buildName(inputKey)),
                                            getUnit().getParameter(ParameterName.SERVICEINFOLIST.buildName(inputKey)),
                                            getUnit().getParameter(ParameterName.PRGFILTERONOFF.buildName(inputKey))));
                            progressNode.increment();
                            PidFilters.storePidsOfParameter(this, key, new PidFilters.PidParameterSet(
                                    getUnit().getParameter(ParameterName.PIDLIST.buildName(inputKey)),
                                    getUnit().getParameter(ParameterName.NUMPASSDROPPIDS.buildName(inputKey)),
                                    getUnit().getParameter(ParameterName.PIDFILTERONOFF.buildName(inputKey))));

                            progressNode.increment();
                        }

                        handleGuiAction(GuiComponent.PRGFILTERCOMBOBOX.buildName(inputKey));
                        progressNode.increment();
                        handleGuiAction(GuiComponent.PIDFILTERCOMBOBOX.buildName(inputKey));
                        progressNode.increment();
                    }
                } finally {
                    lock.unlock();
                }
            }
        } finally {
            polling = false;
        }

        return true;
    }

    /**
     * Takes SATID and LOF for every input from its satellite control, sets version 3, and sends
     * the WRITEADDITIONALPARAMS block once without change notification, whereas applyLofFrequency
     * sends it with notification.
     */
    private void prepareAdditionalParams() {
        getUnit().getParameter(ParameterName.ADDITIONALPARAMSVERSION.buildName()).setValue(Short.valueOf((short) 3));

        for (final GuiElement.RomanLevel key : getChannelUnitIdentifiers()) {
            final String inputKey = key.getSymbol();
            final short inputSat = getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().getSatelliteCode();
            final int inputLofFrequency = getUnit().getSatelliteControl(GuiComponent.INPUTSATCONTROL.buildName(inputKey)).getGuiControl().resetLoFrequency();
            getUnit().getParameter(ParameterName.SATID.buildName(inputKey)).setValue(Short.valueOf(inputSat));
            getUnit().getParameter(ParameterName.LOFREQUENCY.buildName(inputKey)).setValue(Integer.valueOf(inputLofFrequency));
        }

        getUnit().getParameter(ParameterName.WRITEADDITIONALPARAMS.buildName()).write(this, false);
    }
}
