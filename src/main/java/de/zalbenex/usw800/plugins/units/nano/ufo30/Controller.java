/*
 * Runs the configuration window and the device exchange for a multi-level unit that takes
 * satellite input (the input type is DVBS) and puts out DVB-C channels, with a set of parameters
 * for each RomanLevel. Poll responses go through dispatchParameter, which decodes them into the
 * unit's DataFields by parameter-set id. After that, dispatchToHandlers and onDataReceived turn
 * the raw values into display strings, and updateChannelUnitView copies those strings into the
 * Swing controls. In the other direction, the XMLCallback handlers and handleEvent read the
 * controls and write each value back with DataField.write, while busyCount and updateInProgress
 * decide when polling is suspended and resumed. For each level, createFrame makes one
 * program-filter controller and one PID-list controller; closeFrame, save and the tab-switch hooks
 * apply or discard the edits those controllers hold, and the per-level flag maps decide when their
 * lists are reloaded after a poll.
 */
package de.zalbenex.usw800.plugins.units.nano.ufo30;

import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DvbCodeRate;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.ValueCalculator;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.schedule.ScheduledTask;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.FrontendDvbsMode;
import de.zalbenex.usw800.common.types.FrontendModulation;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.gui.channelunit.PidFilterController;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController2;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;
import de.zalbenex.usw800.plugins.control.ParameterData;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction.ValueSource;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.pidfilter.LowPriorityFilterTask;
import de.zalbenex.usw800.plugins.pidfilter.FilterSyncTask;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterReadTask;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterReloadTask;
import de.zalbenex.usw800.plugins.pidfilter.PidFilters;
import de.zalbenex.usw800.plugins.pidfilter.PidFilters.PidParameterSet;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2.ChannelUnitTarget;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterUtil2.FilterParamSet;
import de.zalbenex.usw800.plugins.units.compact.ufo378tp.GuiComponent;
import de.zalbenex.usw800.plugins.units.compact.ufo378tp.ParameterName;
import de.zalbenex.usw800.plugins.units.compact.ufo378tp.CodeRates;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Spring creates a new instance each time this prototype-scoped bean is requested, so every field
 * below belongs to one unit window. The class also implements the PID-filter task interfaces: the
 * get*Tasks methods return one task per level from getChannelUnitIdentifiers, and every task is
 * built on this controller and on that level's parameters.
 */
@Service( "de.zalbenex.usw800.plugins.units.nano.ufo30.Controller" )
@Scope( "prototype" )
public class Controller
        extends de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBaseV2
        implements de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskProvider, de.zalbenex.usw800.plugins.pidfilter.PidFilterTaskSet {

    /**
     * One standard for every cable-side calculation: spectrum edges, the ChannelPlan.stepOf chain
     * of output frequencies and the OUTPUTCHANNEL labels built in notifyChannelUnits. Because they
     * share it, all three describe the same channel grid.
     */
    private static final TransmissionStandard cableStandard = TransmissionStandard.DVBC;

    /**
     * Counts the frontend modifications that have started but not yet finished.
     * handleBeforeFrontendModificationEvent raises it and handleAfterFrontendModificationEvent
     * lowers it, and polling resumes only when it falls back to zero. It is read and changed only
     * inside synchronized blocks on busyCountLock, because the boxed Integer is replaced on every
     * ++ or -- and cannot itself serve as the lock.
     */
    private volatile Integer busyCount = 0;

    /**
     * A fixed monitor for busyCount. A separate object is needed because busyCount refers to a new
     * Integer after each change.
     */
    private final Object busyCountLock = new Object();

    /**
     * Per-level flag, set true by handleAfterFrontendModificationEvent. While online and not
     * updating, updateChannelUnitView consumes it: it clears the level's PID, service and
     * service-info lists and marks both list flags as changed. The map is null until createFrame
     * fills an entry for every level, and initComponents sets it back to null; isPending unboxes
     * the entry and needs that entry to exist.
     */
    private volatile Map<RomanLevel, Boolean> pendingChanges;

    /**
     * True for the whole of handleEvent, including any exception path, because a finally block
     * resets it. While it is true, handleStopPollingEvent and handleResumePollingEvent do nothing,
     * so the writes handleEvent triggers cannot suspend or resume the poll timer partway through.
     */
    private volatile boolean updateInProgress = false;

    /**
     * Level A's output-symbol-rate spinner minimum, captured once in updateChannelUnit while this
     * field is still 0.0. updateChannelUnitView uses it as the floor when it moves each spinner's
     * minimum to the current data rate. For example, with a captured 1.0 and a data rate of 0
     * (unlocked), the minimum goes back to 1.0.
     */
    private double minOutputSymbolRate = 0.0;

    /**
     * One controller per level, created in createFrame on the Swing thread and disposed or
     * released in detachPorts, which then sets the maps to null. The refresh*, reset*, has* and
     * apply* helpers check for null and skip their work in that case. onRefresh, setUnitText and
     * updateChannelUnit use the maps without that check.
     */
    private Map<RomanLevel, PidFilterController> pidListControllers;
    private Map<RomanLevel, ProgramFilterController2> programFilterControllers;

    /**
     * Per-level flags saying the program-filter list or the PID list must be refreshed once the
     * level reports lock bit 0x02. updateChannelUnitView sets them true from pending changes,
     * onRefresh, or the unlocked and initial-poll branches. It reads each flag and sets it back to
     * false only in the locked branch.
     */
    private volatile Map<RomanLevel, Boolean> pidListChanged;
    private volatile Map<RomanLevel, Boolean> programFilterChanged;

    public Controller() {
        super();
        setShowPosition( false );
    }

    /**
     * Closing with a filter edit that has not been applied asks whether to apply it. YES applies
     * every level's changed program filters and modified PID lists on channelUnitExecutor and then
     * closes. NO reloads every controller from the parameters, which throws the edits away, and
     * then closes. Any other result closes as well. With no frame there is nothing to close, so
     * the method returns at once.
     */
    @Override
    public void closeFrame( final int choice, SheetCallback callback ) {
        if( getFrame() == null ) {
            return;
        }
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            // Ending cell editing first hands half-typed table values to the controllers, so that
            // hasActiveProgramFilter and hasActivePidList also see the edit in progress.
            resetProgramFilters();
            resetPidLists();
            if( !hasActiveProgramFilter() && !hasActivePidList() ) {
                super.closeFrame( choice, callback );
            } else {
                // If a program filter has changes, the program-filter question is shown; if only a
                // PID list is modified, the PID question is shown. Both choices add the same
                // second line.
                String[] validationMessages;
                if( hasActiveProgramFilter() ) {
                    validationMessages = new String[] {
                            channelUnitBundle.getString( "programfilter.msg.question1" ),
                            channelUnitBundle.getString( "programfilter.msg.question2" ) };
                } else {
                    validationMessages = new String[] {
                            channelUnitBundle.getString( "pid.msg.question1" ),
                            channelUnitBundle.getString( "programfilter.msg.question2" ) };
                }
                final SheetCallback resultCallback = new SheetCallback() {
                    @Override
                    public void resultChosen( int result ) {
                        switch( result ) {
                        case JOptionPane.YES_OPTION:

                            Runnable applyRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The boolean result of allProgramFiltersApplied is ignored,
                                    // so the window closes even if a level's checked apply returns
                                    // false.
                                    allProgramFiltersApplied();
                                    if( hasActivePidList() ) {
                                        applyPidListChanges();
                                    }
                                    // After applying, the controllers are reloaded from the
                                    // now-updated parameters, and notifyChannelUnits recomputes
                                    // the channel labels before the base class closes the frame.
                                    refreshProgramFilters();
                                    refreshPidLists();
                                    notifyChannelUnits();
                                    Controller.super.closeFrame( choice, callback );
                                }
                            };
                            // Applying writes to the device, so it runs on channelUnitExecutor
                            // rather than on the thread that delivered the dialog result; the
                            // close therefore happens only after that work has finished.
                            channelUnitExecutor.execute( applyRunnable );
                            break;
                        case JOptionPane.NO_OPTION:
                            refreshProgramFilters();
                            refreshPidLists();
                            Controller.super.closeFrame( choice, callback );
                            break;

                        default:
                            Controller.super.closeFrame( choice, callback );
                            break;
                        }

                    }
                };
                // The question is asked only while the port's current composition is active. A
                // negative choice means no answer was given yet, so the YES/NO/CANCEL sheet is
                // shown; any other value is passed straight on as the answer.
                if( (getPortController() != null) && (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive() ) {
                    if( choice < 0 ) {
                        JOptionPane optionPane = new JOptionPane( validationMessages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION );

                        USW800Frame.getInstance().showOptionSheet( optionPane, resultCallback );
                    } else {
                        resultCallback.resultChosen( choice );
                    }
                } else {
                    // When offline, the edits are marked as unsaved project changes with
                    // setActive(true) and applied without asking, as if the user had chosen YES.
                    setActive( true );
                    resultCallback.resultChosen( JOptionPane.YES_OPTION );
                }

            }

        } else {
            super.closeFrame( choice, callback );
        }
    }

    @Override
    public boolean save( boolean silent ) {
        if( getFrame() == null ) {
            return true;
        }
        onBeforeSave();
        return super.save( silent );
    }

    /**
     * Builds a 6-row by 5-column table, 30 strings in row order, comparing two levels: the column
     * headers, satellite, transponder, IF frequency, output frequency and channel. Column 3 is
     * always a blank spacer. This matches the 5 returned by getColumnCount.
     */
    private List<String> buildComparisonRows( RomanLevel level1, RomanLevel level2 ) {
        List<String> ergebnis = new LinkedList<String>();

        String satName1;
        short satID1 = getUnit().getParameter( ParameterName.SATID.buildName( level1.getSymbol() ) ).getShortValue();
        Satellite satellite1 = SatController.getInstance().getSatellite( satID1 );
        // Satellite ids that SatController does not know show as a single blank, so the table cell
        // is never empty.
        if( satellite1 == null ) {
            satName1 = " ";
        } else {
            satName1 = satellite1.getDisplayName();
        }

        String satName2;
        short satID2 = getUnit().getParameter( ParameterName.SATID.buildName( level2.getSymbol() ) ).getShortValue();
        Satellite satellite2 = SatController.getInstance().getSatellite( satID2 );
        if( satellite2 == null ) {
            satName2 = " ";
        } else {
            satName2 = satellite2.getDisplayName();
        }

        float outputFrequency1 =
                getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( level1.getSymbol() ) ).getFloatValue();

        float outputFrequency2 =
                getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( level2.getSymbol() ) ).getFloatValue();

        float inputFrequency1 = getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( level1.getSymbol() ) ).getFloatValue();

        float inputFrequency2 = getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( level2.getSymbol() ) ).getFloatValue();

        String channel1 = getUnit().getParameter( ParameterName.OUTPUTCHANNEL.buildName( level1.getSymbol() ) ).getStringValue();

        String channel2 = getUnit().getParameter( ParameterName.OUTPUTCHANNEL.buildName( level2.getSymbol() ) ).getStringValue();

        String level1Name = channelUnitBundle.getString( "Module.channelUnit" + level1.getRoman() + ".label" );

        String level2Name = channelUnitBundle.getString( "Module.channelUnit" + level2.getRoman() + ".label" );

        ergebnis.add( level1Name ); // Titel 1.Spalte
        ergebnis.add( " " );
        ergebnis.add( " " );
        ergebnis.add( level2Name ); // Titel 2.Spalte
        ergebnis.add( " " );

        ergebnis.add( channelUnitBundle.getString( "Module.satellite" ) );

        ergebnis.add( formatValue( satName1 ) );
        ergebnis.add( " " );
        ergebnis.add( channelUnitBundle.getString( "Module.satellite" ) );
        ergebnis.add( formatValue( satName2 ) );

        ergebnis.add( channelUnitBundle.getString( "Module.transponder" ) );
        ergebnis.add( getTransponderText( level1 ) );
        ergebnis.add( " " );
        ergebnis.add( channelUnitBundle.getString( "Module.transponder" ) );
        ergebnis.add( getTransponderText( level2 ) );

        ergebnis.add( channelUnitBundle.getString( "Module.zffrequency" ) );
        ergebnis.add( formatValue( inputFrequency1 ) + " " + "MHz" );
        ergebnis.add( " " );
        ergebnis.add( channelUnitBundle.getString( "Module.zffrequency" ) );
        ergebnis.add( formatValue( inputFrequency2 ) + " " + "MHz" );

        ergebnis.add( channelUnitBundle.getString( "Module.frequency.output" ) );
        ergebnis.add( formatValue( outputFrequency1 ) + " " + "MHz" );
        ergebnis.add( " " );
        ergebnis.add( channelUnitBundle.getString( "Module.frequency.output" ) );
        ergebnis.add( formatValue( outputFrequency2 ) + " " + "MHz" );

        ergebnis.add( channelUnitBundle.getString( "Module.channel" ) );
        ergebnis.add( formatValue( channel1 ) );
        ergebnis.add( " " );
        ergebnis.add( channelUnitBundle.getString( "Module.channel" ) );
        ergebnis.add( formatValue( channel2 ) );

        return ergebnis;
    }

    /**
     * Returns an empty string when the input frequency or LO frequency is null or zero. Otherwise
     * it formats their sum as the RF frequency and appends the program name. For example, LO 9750
     * and input 1200.0 give an RF of 10950 MHz, which formatMhzRounded turns into text followed by
     * " MHz, " and getProgram(level).
     */
    private String getTransponderText( RomanLevel level ) {
        Float inputFreq = getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( level.getSymbol() ) ).getFloatValue();
        Integer lofFreq = getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( level.getSymbol() ) ).getIntegerValue();

        if( (inputFreq == null) || (inputFreq == 0) || (lofFreq == null) || (lofFreq == 0) ) {
            return "";
        }

        final Frequency rf = new Frequency( lofFreq + inputFreq, Frequency.FrequencyUnit.MHZ );

        return ((rf.formatMhzRounded( null ))) + " " + "MHz" + ", " + getProgram( level );

    }

    /**
     * Computes the data rate only when lock bit 0x01 is set and QAMMODULATION is neither 1 nor 2;
     * in every other case it returns 0. This method feeds the spinner-minimum logic in
     * updateChannelUnitView, so an unlocked level lets the minimum fall back to
     * minOutputSymbolRate.
     */
    public double getDataRate( RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();

        byte lockStatus = getUnit().getParameter( ParameterName.LOCKSTATE.buildName( channelUnitSymbol ) ).getIntegerValue().byteValue();

        byte modulation = (Byte) getUnit().getParameter( ParameterName.QAMMODULATION.buildName( channelUnitSymbol ) ).getValue();

        double dataRate;
        if( ((lockStatus & 0x01) != 0) && ( modulation != 1) && ( modulation != 2)){

            //lese aktuellen WErte
            float inputSymbolRate = (Float) getUnit().getParameter( ParameterName.INPUTSYMBOLRATE.buildName( channelUnitSymbol ) ).getValue();
            // This branch requires lock bit 0x01, the same bit under which updateCodeRateGui
            // stores a rate name instead of "---". So once updateCodeRateGui has run for the
            // current lock state, DvbCodeRate.find receives a rate name.
            String codeRateGui = (String) getUnit().getParameter( ParameterName.CODERATEGUI.buildName( channelUnitSymbol ) ).getValue();
            byte inputModulation = (Byte) getUnit().getParameter( ParameterName.INPUTMODULATION.buildName( channelUnitSymbol ) ).getValue();
            Byte frontendMode = getUnit().getParameter( ParameterName.FRONTENDMODE.buildName( channelUnitSymbol ) ).getByteValue();

            // daten rate errechnen
            byte qamMode = (byte)((Byte) getUnit().getParameter( ParameterName.QAMMODE.buildName( channelUnitSymbol ) ).getValue()+4);
            // The code rate is looked up by FRONTENDMODE + 1 together with that name, and the
            // result goes to ValueCalculator along with the input symbol rate, the input
            // modulation and QAMMODE + 4.
            de.zalbenex.usw800.common.DvbCodeRate dvbCodeRate = DvbCodeRate.find( frontendMode + 1, codeRateGui );

             dataRate =ValueCalculator.calculateDataRate(inputSymbolRate, inputModulation, dvbCodeRate, qamMode );
        } else {
            dataRate = 0;
        }
        return dataRate;
    }

    @XMLCallback
    public boolean checkPollingParametersPrecondition() {
        // der UfoCompact ist immer Pollingbereit
        return true;
    }

    /**
     * The base class receives true unconditionally, since this controller holds no resources to
     * release at this point; its controllers are released in detachPorts.
     */
    @Override
    protected boolean releaseResources() {
        return true;
    }

    /**
     * One PidFilterReadTask per level, each bound to that level's PIDLIST parameter.
     * getRequiredLevel returns 0, so the list is filled whenever getFirmwareVersion is at least 0;
     * otherwise it is empty.
     */
    @Override
    public Collection<ScheduledTask> getReadTasks() {
        double ratio = getFirmwareVersion();
        List<ScheduledTask> result = new ArrayList<ScheduledTask>();

        if( ratio >= getRequiredLevel() ) {
            for( RomanLevel level : getChannelUnitIdentifiers() ) {
                result.add( new PidFilterReadTask(
                        this,
                        getUnit().getParameter( ParameterName.PIDLIST.buildName( level.getSymbol() ) ),
                        level ) );
            }
        }

        return result;
    }

    /**
     * One LowPriorityFilterTask per level. Its ChannelUnitTarget carries the service and
     * service-info lists, the satellite id, the RF frequency (input frequency plus LO frequency,
     * e.g. 1200.0 + 9750 = 10950.0) and the program-filter on/off parameter.
     */
    @Override
    public Collection<ScheduledTask> getPendingReadTasks() {
        double ratio = getFirmwareVersion();
        List<ScheduledTask> result = new ArrayList<ScheduledTask>();

        if( ratio >= getRequiredLevel() ) {
            for( RomanLevel level : getChannelUnitIdentifiers() ) {

                short satComboSelectedValue = getUnit().getParameter( ParameterName.SATID.buildName( level.getSymbol() ) ).getShortValue();

                float inputFrequency =
                        getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( level.getSymbol() ) ).getFloatValue()
                                + getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( level.getSymbol() ) ).getIntegerValue();

                ChannelUnitTarget channelUnit = new ChannelUnitTarget(
                        level,
                        getUnit().getParameter( ParameterName.SERVICELIST.buildName( level.getSymbol() ) ),
                        getUnit().getParameter( ParameterName.SERVICEINFOLIST.buildName( level.getSymbol() ) ),
                        satComboSelectedValue,
                        inputFrequency,
                        getUnit().getParameter( ParameterName.PRGFILTERONOFF.buildName( level.getSymbol() ) ) );

                result.add( new LowPriorityFilterTask(
                        this,
                        getUnit().getName(),
                        channelUnit ) );
            }
        }

        return result;
    }

    @Override
    public Collection<ScheduledTask> getReloadTasks() {
        double ratio = getFirmwareVersion();
        List<ScheduledTask> result = new ArrayList<ScheduledTask>();

        if( ratio >= getRequiredLevel() ) {
            for( RomanLevel level : getChannelUnitIdentifiers() ) {
                result.add( new PidFilterReloadTask(
                        this,
                        getUnit().getParameter( ParameterName.PIDLIST.buildName( level.getSymbol() ) ),
                        level ) );
            }
        }

        return result;
    }

    /**
     * Builds the same ChannelUnitTarget per level as getPendingReadTasks, but wraps it in a
     * FilterSyncTask.
     */
    @Override
    public Collection<ScheduledTask> getPendingReloadTasks() {
        double ratio = getFirmwareVersion();
        List<ScheduledTask> result = new ArrayList<ScheduledTask>();

        if( ratio >= getRequiredLevel() ) {
            for( RomanLevel level : getChannelUnitIdentifiers() ) {

                short satComboSelectedValue = getUnit().getParameter( ParameterName.SATID.buildName( level.getSymbol() ) ).getShortValue();

                float inputFrequency =
                        getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( level.getSymbol() ) ).getFloatValue()
                                + getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( level.getSymbol() ) ).getIntegerValue();

                ChannelUnitTarget channelUnit = new ChannelUnitTarget(
                        level,
                        getUnit().getParameter( ParameterName.SERVICELIST.buildName( level.getSymbol() ) ),
                        getUnit().getParameter( ParameterName.SERVICEINFOLIST.buildName( level.getSymbol() ) ),
                        satComboSelectedValue,
                        inputFrequency,
                        getUnit().getParameter( ParameterName.PRGFILTERONOFF.buildName( level.getSymbol() ) ) );

                result.add( new FilterSyncTask(
                        this,
                        channelUnit ) );
            }
        }

        return result;
    }

    /**
     * Clamps the count at zero, so an extra after-event cannot leave a negative count that would
     * hold polling back later. For example, two before-events and one after-event leave 1, and
     * this returns false; the second after-event gives 0 and returns true.
     */
    private boolean decrementBusyCount() {
        synchronized( busyCountLock ) {
            busyCount--;
            if( busyCount < 0 ) {
                busyCount = 0;
            }
            return busyCount == 0;
        }
    }

    @Override
    public void initComponents() {
        programFilterChanged = null;
        pidListChanged = null;
        pendingChanges = null;
        programFilterControllers = null;
        pidListControllers = null;
        closeQuietly();
    }

    @Override
    public void detachPorts() {

        if( programFilterControllers != null ) {
            for( ProgramFilterController2 controller : programFilterControllers.values() ) {

                controller.dispose();
            }
            programFilterControllers.clear();
            programFilterControllers = null;
        }
        if( pidListControllers != null ) {
            for( PidFilterController controller : pidListControllers.values() ) {
                controller.release();
            }
            pidListControllers.clear();
            pidListControllers = null;
        }

        super.detachPorts();
    }

    @Override
    public void onRefresh() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( getPortController().getCurrentComposition().isActive() ) {

                if( getFrame().getSelectedKey().equals( GuiComponent.PROGRAMFILTERTAB.buildName() ) ) {

                    RomanLevel level = RomanLevel.fromNumber( getFrame().getComboBox( GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName() )
                            .getSelectedIndex() );

                    // Cell editing is stopped before initComponents so that a pending editor
                    // cannot write an old value into the reloaded table.
                    programFilterControllers.get( level ).stopCellEditing();

                    programFilterControllers.get( level ).initComponents();

                    programFilterChanged.put( level, true );

                } else if( getFrame().getSelectedKey().equals( GuiComponent.PIDLISTTAB.buildName() ) ) {

                    RomanLevel level = RomanLevel.fromNumber( getFrame().getComboBox( GuiComponent.PIDLISTSELECTIONCONTAINER.buildName() )
                            .getSelectedIndex() );

                    pidListControllers.get( level ).stopEditing();

                    pidListControllers.get( level ).rebuild();

                    pidListChanged.put( level, true );

                }
            } else {
                if( getFrame().getSelectedKey().equals( GuiComponent.PROGRAMFILTERTAB.buildName() ) ) {

                    RomanLevel level = RomanLevel.fromNumber( getFrame().getComboBox( GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName() )
                            .getSelectedIndex() );

                    //Kanaleinstellungen lesen
                    short satComboSelectedValue = getUnit().getParameter( ParameterName.SATID.buildName( level.getSymbol() ) ).getShortValue();

                    float inputFrequency =
                            getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( level.getSymbol() ) ).getFloatValue()
                                    + getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( level.getSymbol() ) ).getIntegerValue();

                    ChannelUnitTarget channelUnit = new ChannelUnitTarget(
                            level,
                            getUnit().getParameter( ParameterName.SERVICELIST.buildName( level.getSymbol() ) ),
                            getUnit().getParameter( ParameterName.SERVICEINFOLIST.buildName( level.getSymbol() ) ),
                            satComboSelectedValue,
                            inputFrequency,
                            getUnit().getParameter( ParameterName.PRGFILTERONOFF.buildName( level.getSymbol() ) ) );

                    programFilterControllers.get( level ).applyRules( new ChannelUnitTarget[] { channelUnit } );

                } else if( getFrame().getSelectedKey().equals( GuiComponent.PIDLISTTAB.buildName() ) ) {

                    RomanLevel level = RomanLevel.fromNumber( getFrame().getComboBox( GuiComponent.PIDLISTSELECTIONCONTAINER.buildName() )
                            .getSelectedIndex() );

                    pidListControllers.get( level ).saveAsync( getUnit().getName() );

                }

            }
        }
    }

    /**
     * Returns true only if levelFix is the first level, in getChannelUnitIdentifiers order, with
     * CATMODE non-zero and QAMMODULATION zero. For levels A and B that both meet the condition,
     * asking for A gives true and asking for B gives false. If no level meets it, the result is
     * false.
     */
    private boolean isCatModeActive( RomanLevel levelFix ) {
        for( RomanLevel level : getChannelUnitIdentifiers() ) {
            byte inputModulation =
                    getUnit().getParameter( ParameterName.QAMMODULATION.buildName( level.getSymbol() ) ).getByteValue();
            byte catMode = getUnit().getParameter( ParameterName.CATMODE.buildName( level.getSymbol() ) ).getByteValue();
            if( level.equals( levelFix ) && (catMode != 0) && (inputModulation == 0) ) {
                return true;
            } else if( (catMode != 0) && (inputModulation == 0) ) { // es ist schon ein Level im CAT Mode
                                                                    // in dem Fall, bleiben die Felder aus
                return false;
            }
        }
        return false;
    }

    @Override
    public byte[] getPollBytes() {
        return new byte[] { (byte) 0x01 };
    }

    @Override
    public int getPollIndex() {
        return 0x08;
    }

    /**
     * Lays the comparison tables for each pair of levels (0 and 1, 2 and 3, and so on) end to end,
     * with five empty strings between pairs. With four levels the array holds 30 + 5 + 30 = 65
     * strings.
     */
    @Override
    protected String[] getTitleArgs() {
        List<String> channelUnitsTitleArgs = new LinkedList<String>();

        for( int i = 0; i < getUnit().getMultiplicity().getCount(); i += 2 ) {

            if( i > 0 ) {

                channelUnitsTitleArgs.addAll( Arrays.asList( "", "", "", "", "" ) );

            }
            List<String> twinComparison = buildComparisonRows( RomanLevel.fromNumber( i ), RomanLevel.fromNumber( i + 1 ) );

            channelUnitsTitleArgs.addAll( twinComparison );
        }

        return channelUnitsTitleArgs.toArray( new String[channelUnitsTitleArgs.size()] );
    }

    @Override
    public String getDesignation() {
        return channelUnitBundle.getString( "plugin.channelunit.designation.channelunit" );
    }

    @Override
    public String getLabel( RomanLevel level ) {
        // Level codes start at 0, so the label number is code + 1; code 0 gives 1.
        // getChannelUnitName uses the same numbering.
        return channelUnitBundle.getFormatted( "plugin.twin.designation.channelunit", (level.getCode() + 1) );
    }

    @Override
    public String getChannelUnitName( RomanLevel level ) {
        return Integer.toString( level.getCode() + 1 );
    }

    @Override
    public String getInputFrequency( RomanLevel level ) {
        if( !isValidChannel( level ) ) {
            return "";
        }

        return NumberFormatUtils.formatFloat( ( (Float) getUnit()
                .getParameter( ParameterName.INPUTFREQUENCY.buildName( level.getSymbol() ) ).getValue() ).floatValue(), 1, 2 );

    }

    @Override
    public InputType getStatusState( RomanLevel level ) {
        return InputType.DVBS;
    }

    protected int getPanelHeight() {
        return 80;
    }

    protected double getDefaultLevel() {
        return 0;
    }

    /**
     * Returns 0, so every "getFirmwareVersion() >= getRequiredLevel()" test in this class holds
     * whenever the version is at least 0. Both the filter and PID features and the CAT controls
     * depend on that test.
     */
    protected double getRequiredLevel() {
        return 0;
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
    public int getColumnCount() {
        return 5;
    }

    @Override
    public int getChannelCount() {

        double ratio = getFirmwareVersion();
        int count = 1 + 9 * getMultiplicity().getCount() + 1 * getMultiplicity().getCount();
        if( ratio >= getRequiredLevel() ) {
            count = count + (2 * getMultiplicity().getCount()) + (4 * getMultiplicity().getCount());
        }
        return count;
    }

    @Override
    public String getAdditionalInfo( RomanLevel level ) {
        if( !isValidChannel( level ) ) {
            return "";
        }

        return formatCableFrequency( ParameterName.OUTPUTFREQUENCY.buildName( level.getSymbol() ) );
    }

    @Override
    public String getOutputFrequency( RomanLevel level ) {
        if( !isValidChannel( level ) ) {
            return "";
        }

        return NumberFormatUtils.formatFloat( getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( level.getSymbol() ) )
                .getFloatValue().floatValue(), 1, 2 );

    }

    @Override
    public float getSpectrumStart( RomanLevel level ) {
        if( !isValidChannel( level ) ) {
            return 0;
        }
        if( !isActive( level ) ) {
            return 0;
        }
        float outputFrequency =
                getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( level.getSymbol() ) )
                        .getFloatValue();

        float outputSymbolRate = getUnit()
                .getParameter( ParameterName.OUTPUTSYMBOLRATE.buildName( level.getSymbol() ) ).getFloatValue();

        return BandWidthCalculator.getDvbCSpectrumStart( cableStandard, outputFrequency, outputSymbolRate );
    }

    @Override
    public float getSpectrumEnd( RomanLevel level ) {
        if( !isValidChannel( level ) ) {
            return 0;
        }
        if( !isActive( level ) ) {
            return 0;
        }
        float outputFrequency =
                getUnit()
                        .getParameter( ParameterName.OUTPUTFREQUENCY.buildName( level.getSymbol() ) )
                        .getFloatValue();
        float outputSymbolRate =
                getUnit().getParameter( ParameterName.OUTPUTSYMBOLRATE.buildName( level.getSymbol() ) ).getFloatValue();

        return BandWidthCalculator.getDvbCSpectrumEnd( cableStandard, outputFrequency,
                outputSymbolRate );
    }

    @Override
    public OutputType getDisplayState( RomanLevel level ) {
        return OutputType.DVBC;
    }

    @Override
    public String getProgram( RomanLevel level ) {

        if( !isValidChannel( level ) ) {
            return "";
        }

        final short satId = getUnit().getParameter( ParameterName.SATID.buildName( level.getSymbol() ) ).getShortValue();

        Satellite satellite = SatController.getInstance().getSatellite( satId );
        if( satellite != null ) {
            final float inputFrequencyValue = getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( level.getSymbol() ) )
                    .getFloatValue();
            final int lnbFrequencyValue = getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( level.getSymbol() ) ).getIntegerValue();
            String name = SatController.getInstance().getName( satellite.getId(), inputFrequencyValue + lnbFrequencyValue );

            return name != null ? name : "";
        } else {
            return "";
        }

    }

    @Override
    public String getUnitVersion() {
        return "1.0";
    }

    @XMLCallback
    public void handleAfterFrontendModificationEvent( final GuiElement trigger ) {
        setPending( trigger.getSlot(), true );
        if( decrementBusyCount() ) {
            handleResumePollingEvent( trigger );
        }

    }

    @XMLCallback
    public void handleBeforeFrontendModificationEvent( GuiElement trigger ) {
        incrementBusyCount();
        handleStopPollingEvent( trigger );
    }

    @XMLCallback
    public void handleCatModeCheckEvent( GuiElement trigger ) {
        getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( trigger.getSlot().getSymbol() ) )
                .setEnabled( isCatModeActive( trigger.getSlot() ) );
    }

    @XMLCallback
    public void handleCatOperatorIdFieldEvent( final GuiElement trigger ) {
        updateCatOperatorId( trigger.getSlot(), true );
    }

    /**
     * Parses the field as hex. "1F" gives 31, and an unparsable text gives 0, with the field reset
     * to "00". The (byte) cast keeps the low 8 bits, so "FF" is stored as -1. CATOPERATORID is
     * built without a level symbol, so it is one value for the whole unit; for that reason the
     * same text is copied into the fields of all other levels, without firing their actions.
     */
    private void updateCatOperatorId( final RomanLevel level, boolean commit ) {
        final String channelUnitSymbol = level.getSymbol();
        String value = (String) getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) ).getControlValue(
                ValueSource.VALUE );

        int catOperatorId = 0;
        try {
            catOperatorId = Integer.parseInt( value, 16 );
        } catch (NumberFormatException e) {
            value = "00";
            getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) ).setControlValue( "00",
                    ValueSource.VALUE, false );
        }
        getUnit().getParameter( ParameterName.CATOPERATORID.buildName() ).setValue( (byte) catOperatorId );
        getUnit().getParameter( ParameterName.CATOPERATORID.buildName() ).write( this, commit );

        for( int i = 0; i < getMultiplicity().getCount(); i++ ) {
            RomanLevel l = RomanLevel.fromNumber( i );
            if( !l.equals( level ) ) {
                getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( l.getSymbol() ) )
                        .setControlValue( value, ValueSource.VALUE, false );
            }
        }
    }

    @XMLCallback
    public void handleDataRateUtilizationFieldButtonEvent( final GuiElement trigger ) {
        updateDataRateUtilization( trigger.getSlot(), true );
    }

    private void updateDataRateUtilization( final RomanLevel level, boolean commit ) {
        // Writes RESETMAXUTILIZATION and then redraws the utilization display. The display is
        // given false for the active argument, unlike updateChannelUnitView, which passes
        // isActive(level).
        final String channelUnitSymbol = level.getSymbol();
        getUnit().getParameter( ParameterName.RESETMAXUTILIZATION.buildName( channelUnitSymbol ) ).write( this, commit );
        updateSignalDisplay(
                getUnit().getParameter( ParameterName.LOCKSTATE.buildName( channelUnitSymbol ) ),
                getUnit().getParameter( ParameterName.UTILIZATION.buildName( channelUnitSymbol ) ),
                getUnit().getParameter( ParameterName.MAXUTILIZATION.buildName( channelUnitSymbol ) ),
                false,
                getUnit().getParameter( ParameterName.QAMMODULATION.buildName( channelUnitSymbol ) ),
                getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELD.buildName( channelUnitSymbol ) ),
                getDefaultLevel() );
    }

    @XMLCallback
    public void handleInputFrequencyEvent( final GuiElement trigger ) {
        updateInputFrequency( trigger.getSlot(), true );
    }

    /**
     * Takes the frequency from the satellite control. Any value outside the control's minimum and
     * maximum is replaced by the minimum. For example, with limits 950 to 2150, an entry of 3000
     * is stored as 950. A stripped copy of the field is written, so the stored parameter keeps its
     * own value.
     */
    private void updateInputFrequency( final RomanLevel level, boolean commit ) {
        final String channelUnitSymbol = level.getSymbol();
        float tuningFrequency =
                getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().updateFrequency( false );

        if( (tuningFrequency < getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getMinFrequency())
                || (tuningFrequency > getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) )
                        .getMaxFrequency()) ) {
            tuningFrequency =
                    (float) getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) )
                            .getMinFrequency();
        }
        DataField inputFrequency = getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( channelUnitSymbol ) );
        inputFrequency.setValue( tuningFrequency );
        double ratio = getFirmwareVersion();
        // Offline, the stored PID and service lists belong to the old transponder and are cleared,
        // but not while refreshView applies the unit's own values (updating).
        // Online the same happens through the pending flag in updateChannelUnitView.
        if( !getPortController().getCurrentComposition().isActive() && ratio >= getRequiredLevel() && !updating ) {
            getUnit().getParameter( ParameterName.PIDLIST.buildName( channelUnitSymbol ) ).setValue( "" );
            getUnit().getParameter( ParameterName.SERVICELIST.buildName( channelUnitSymbol ) ).setValue( "" );
            getUnit().getParameter( ParameterName.SERVICEINFOLIST.buildName( channelUnitSymbol ) ).setValue( "" );
        }
        // Marks the project as changed before writing, whether or not the write commits.
        setActive( true );
        DataField dez = inputFrequency.copyStripped();
        dez.write( this, commit );
    }

    @XMLCallback
    public void handleInputSwitchEvent( final GuiElement trigger ) {
        updateInputSwitch( trigger.getSlot(), true );
    }

    private void updateInputSwitch( final RomanLevel level, boolean commit ) {
        final String channelUnitSymbol = level.getSymbol();
        byte inputSwitch = ((Integer) getUnit().findPort( GuiComponent.INPUTSWITCHCOMBO.buildName( channelUnitSymbol ) )
                .getControlValue( ValueSource.INDEX )).byteValue();
        getUnit().getParameter( ParameterName.INPUTSWITCH.buildName( channelUnitSymbol ) ).setValue(
                inputSwitch );
        getUnit().getParameter( ParameterName.INPUTSWITCH.buildName( channelUnitSymbol ) ).write( this, commit );
    }

    @XMLCallback
    public void handleInputSymbolRateEvent( final GuiElement trigger ) {
        updateInputSymbolRate( trigger.getSlot(), true );
    }

    /**
     * The parameter keeps the rate as a float, while the stripped copy sent to the unit is a short
     * holding the rate times 1000, rounded. For example, 27.5 is sent as 27500. Only rates up to
     * 32.767 fit into the short without the cast changing the value.
     */
    private void updateInputSymbolRate( final RomanLevel level, boolean commit ) {
        final String channelUnitSymbol = level.getSymbol();

        float inputSymbolRate =
                getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().getSymbolRate();

        DataField inputSymbolRateField =
                getUnit().getParameter( ParameterName.INPUTSYMBOLRATE.buildName( channelUnitSymbol ) );
        inputSymbolRateField.setValue( inputSymbolRate );
        setActive( true );
        DataField dez = inputSymbolRateField.copyStripped();
        dez.setValueType( DataType.Short );
        dez.setValue( (short) (Math.round( inputSymbolRate * 1000.0 )) );
        dez.write( this, commit );
    }

    @XMLCallback
    public void handleLOFrequencyEvent( final GuiElement trigger ) {
        updateLofFrequency( trigger.getSlot() );
    }

    /**
     * Sets ADDITIONALPARAMSVERSION to 3, stores the LO frequency from the control for this level,
     * and then commits one WRITEADDITIONALPARAMS write. writeAdditionalParams uses the same write
     * for all levels.
     */
    private void updateLofFrequency( final RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        getUnit().getParameter( ParameterName.ADDITIONALPARAMSVERSION.buildName() ).setValue( (short) 0x003 );

        int lof =
                getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().resetLoFrequency();
        getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( channelUnitSymbol ) ).setValue(
                lof );
        getUnit().getParameter( ParameterName.WRITEADDITIONALPARAMS.buildName() ).write( this, true );
    }

    @XMLCallback
    public void handleOutputFrequencyEvent( final GuiElement trigger ) {
        updateOutputFrequency( trigger.getSlot(), true );
    }

    /**
     * Only level A's output frequency is taken from its control; for any other level the method
     * returns at once. The levels after A are then derived in a chain through ChannelPlan.stepOf:
     * B = stepOf(A), C = stepOf(B), and so on. Their controls are updated without firing actions.
     * Only A's value is written to the unit, as frequency times 1000, so 474.0 is sent as 474000.
     */
    private void updateOutputFrequency( final RomanLevel level, boolean commit ) {
        // nur Level1 ist änderbar
        if( !RomanLevel.A.equals( level ) ) {
            return;
        }

        final String channelUnitSymbol = level.getSymbol();
        float outputFrequency =
                (Float) getUnit()
                        .findPort( GuiComponent.OUTPUTCHANNELCONTOLFREQUENCY.buildName( channelUnitSymbol ) ).getControlValue(
                                ValueSource.VALUE );

        DataField outputFrequencyField = getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( channelUnitSymbol ) );
        outputFrequencyField.setValue( outputFrequency );

        int eaCount = getUnit().getMultiplicity().getCount();
        float oldVal = outputFrequency;
        // The loop starts at RomanLevel.B's code and runs up to the multiplicity count, so a unit
        // with a single level derives nothing.
        for( int i = RomanLevel.B.getCode(); i < eaCount; i++ ) {

            String channelUnitSymbolInternal = RomanLevel.fromNumber( i ).getSymbol();
            float newVal = ChannelPlan.stepOf( cableStandard, oldVal );
            getUnit().findPort( GuiComponent.OUTPUTCHANNELCONTOLFREQUENCY.buildName( channelUnitSymbolInternal ) )
                    .setControlValue( newVal, ValueSource.VALUE, false );
            getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( channelUnitSymbolInternal ) ).setValue(
                    newVal );
            oldVal = newVal;
        }

        setActive( true );
        DataField dez = outputFrequencyField.copyStripped();
        dez.setValue( (outputFrequency) * 1000 );
        dez.write( this, commit );
    }

    @XMLCallback
    public void handleOutputSymbolRateEvent( final GuiElement trigger ) {
        updateOutputSymbolRate( trigger.getSlot(), true );
    }

    /**
     * Uses the same encoding as updateInputSymbolRate: the spinner's float stays in the parameter,
     * and a short of rate times 1000, rounded, is written. For example, 6.9 is sent as 6900.
     */
    private void updateOutputSymbolRate( final RomanLevel level, boolean commit ) {
        final String channelUnitSymbol = level.getSymbol();
        float outputSymbolRate =
                (Float) getUnit().findPort( GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName( channelUnitSymbol ) ).getControlValue(
                        ValueSource.VALUE );
        DataField outputSymbolRateField = getUnit().getParameter( ParameterName.OUTPUTSYMBOLRATE.buildName( channelUnitSymbol ) );
        outputSymbolRateField.setValue( outputSymbolRate );
        setActive( true );
        DataField dez = outputSymbolRateField.copyStripped();
        dez.setValueType( DataType.Short );
        dez.setValue( (short) (Math.round( outputSymbolRate * 1000.0 )) );
        dez.write( this, commit );
    }

    @Override
    protected void onDataReceived( List<ParameterData> list1 ) {
        // für jedes Level einen Eintrag updaten
        SwingDispatcher.invokeLater( new Runnable() {

            public void run() {
                Collection<RomanLevel> identifiers = getChannelUnitIdentifiers();
                for( RomanLevel level : identifiers ) {
                    updateChannelUnitView( level, false );
                }
            }

        } );

    }

    @XMLCallback
    public void handleQAMModulationChangePostEvent( final GuiElement trigger ) {
        updateQamModulation( trigger.getSlot() );
    }

    @XMLCallback
    public void handleResumePollingEvent( final GuiElement trigger ) {
        if( !updateInProgress ) {
            resumeTimer();
        }
    }

    @XMLCallback
    public void handleSatEvent( final GuiElement trigger ) {
        updateSatellite( trigger.getSlot() );
    }

    /**
     * Stores the satellite id from the control and then rewrites the LO frequency, because a
     * different satellite comes with a different LO value in the control.
     */
    private void updateSatellite( final RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        short satID = getUnit()
                .getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().getSatelliteCode();
        getUnit().getParameter( ParameterName.SATID.buildName( channelUnitSymbol ) ).setValue( satID );

        updateLofFrequency( level );
    }

    @XMLCallback
    public void handleStopPollingEvent( GuiElement trigger ) {
        if( !updateInProgress ) {
            suspendTimer();
        }
    }

    @XMLCallback
    public void handleTransponderEvent( final GuiElement trigger ) {
        updateTransponder( trigger.getSlot() );
    }

    /**
     * Setting LOCKSTATE to 0 makes the view show the level as unlocked until the next poll reports
     * its real state. The view refresh runs on the Swing thread. The frequency and symbol-rate
     * writes are handed to post without commit.
     */
    private void updateTransponder( final RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        getUnit().getParameter( ParameterName.LOCKSTATE.buildName( channelUnitSymbol ) ).setValue( 0 );
        getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl()
                .getChannelName();

        SwingDispatcher.invokeLater( new Runnable() {
            @Override
            public void run() {
                updateChannelUnitView( level, false );
            }
        } );
        post( new Runnable() {
            @Override
            public void run() {
                updateInputFrequency( level, false );
                updateInputSymbolRate( level, false );

            }

        } );

    }

    @XMLCallback
    public void handleZfFrequencyEvent( final GuiElement trigger ) {
        updateZfFrequency( trigger.getSlot() );
    }

    /**
     * Only asks the level's satellite control to read its level; nothing is written to the unit
     * here.
     */
    private void updateZfFrequency( final RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        getUnit()
                .getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().readLevel();
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    @Override
    public void parseVersion( String tabKey ) {
        LOG.info( "hideSelectionCard " + tabKey );
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( tabKey != null ) {
                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    String panelKeyGeneral = GuiComponent.GENERALSETTINGSSELECTIONKEY.buildName( level.getSymbol() );
                    String panelKeyProgamFilter = GuiComponent.PROGRAMFILTERSELECTIONKEY.buildName( level.getSymbol() );
                    String panelKeyPidList = GuiComponent.PIDLISTSELECTIONKEY.buildName( level.getSymbol() );

                    if( tabKey.equals( panelKeyGeneral ) ) {
                        break;
                    }

                    if( tabKey.equals( panelKeyProgamFilter ) ) {
                        hideProgramFilterSelection( level );
                        break;
                    }

                    if( tabKey.equals( panelKeyPidList ) ) {
                        hidePidListSelection( level );
                        break;
                    }
                }
            }
        }
    }

    /**
     * Leaving a modified PID list asks, when online, whether to apply it. YES saves the PID lists
     * of every level on channelUnitExecutor and then rebuilds this one. NO only rebuilds, which
     * discards the edits. Offline, the YES path runs without asking. An unmodified list is just
     * rebuilt.
     */
    public void hidePidListSelection( final RomanLevel level ) {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( pidListControllers != null ) {
                final PidFilterController controller = pidListControllers.get( level );
                controller.stopEditing();
                if( controller.isModified() ) {
                    String[] validationMessages = new String[] {
                            channelUnitBundle.getString( "pid.msg.question1" ),
                            channelUnitBundle.getString( "programfilter.msg.question2" ) };
                    final SheetCallback callback = new SheetCallback() {
                        @Override
                        public void resultChosen( int result ) {
                            if( result == JOptionPane.YES_OPTION ) {

                                Runnable applyRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        applyPidListChanges();
                                        controller.rebuild();
                                    }
                                };
                                channelUnitExecutor.execute( applyRunnable );
                            } else {
                                controller.rebuild();
                            }
                        }
                    };
                    if( (getPortController() != null) && (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive() ) {
                        JOptionPane optionPane = new JOptionPane( validationMessages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );

                        USW800Frame.getInstance().showOptionSheet( optionPane, callback );
                    } else {
                        callback.resultChosen( JOptionPane.YES_OPTION );
                    }
                } else {
                    controller.rebuild();
                }
            }
        }
    }

    /**
     * Like hidePidListSelection, but it applies only this level's filter. Online, YES also
     * notifies the channel units. Offline, the filter is applied on the calling thread with no
     * question and no notification, and the project is marked changed.
     */
    public void hideProgramFilterSelection( final RomanLevel level ) {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( programFilterControllers != null ) {
                programFilterControllers.get( level ).stopCellEditing();
                if( programFilterControllers.get( level ).hasChanges() ) {
                    if( (getPortController() != null) && (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive() ) {
                        String[] validationMessages = new String[] {
                                channelUnitBundle.getString( "programfilter.msg.question1" ),
                                channelUnitBundle.getString( "programfilter.msg.question2" ) };
                        final SheetCallback callback = new SheetCallback() {
                            @Override
                            public void resultChosen( int result ) {
                                if( result == JOptionPane.YES_OPTION ) {

                                    Runnable applyRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            applyProgramFilter( level );
                                            notifyChannelUnits();
                                            programFilterControllers.get( level ).initComponents();
                                        }
                                    };
                                    channelUnitExecutor.execute( applyRunnable );
                                } else {
                                    programFilterControllers.get( level ).initComponents();
                                }
                            }
                        };
                        JOptionPane optionPane = new JOptionPane( validationMessages, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
                        USW800Frame.getInstance().showOptionSheet( optionPane, callback );
                    } else {
                        applyProgramFilter( level );
                        programFilterControllers.get( level ).initComponents();
                        setActive( true );
                    }
                } else {
                    programFilterControllers.get( level ).initComponents();
                }
            }
        }
    }

    @Override
    public void showViewMessage( String tabKey ) {
        LOG.info( "hideTab " + tabKey );

    }

    /**
     * Must be paired with decrementBusyCount; both change the count under busyCountLock.
     */
    private void incrementBusyCount() {
        synchronized( busyCountLock ) {
            busyCount++;
        }
    }

    /**
     * Rebuilding each controller from its PIDLIST parameter discards table edits that were not
     * saved.
     */
    private void refreshPidLists() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( pidListControllers != null ) {
                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    pidListControllers.get( level ).rebuild();
                }
            }
        }
    }

    /**
     * initComponents reloads each program-filter controller from the parameters and discards its
     * unapplied changes.
     */
    private void refreshProgramFilters() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( programFilterControllers != null ) {

                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    programFilterControllers.get( level ).initComponents();
                }
            }
        }
    }

    /**
     * The program filter, extras and PID list tabs are only enabled when the ratio reaches the
     * required level. Each level is then filled on the Swing thread before this returns, so System
     * > Write, which rebuilds the screen and then reads the controls, reads them filled. While the
     * base class rebuilds the controls and the levels are filled, updating is set: the values they
     * are given are no user's frequency change.
     */
    @Override
    public void refreshView() {
        updating = true;
        try {
            super.refreshView();
            SwingDispatcher.dispatch( new Runnable() {

                public void run() {
                    double ratio = getFirmwareVersion();
                    getFrame().setTabEnabledByKey( GuiComponent.PROGRAMFILTERTAB.buildName(),
                            (ratio >= getRequiredLevel()) );
                    getFrame().setTabEnabledByKey( GuiComponent.EXTRASTAB.buildName(), (ratio >= getRequiredLevel()) );
                    getFrame().setTabEnabledByKey( GuiComponent.PIDLISTTAB.buildName(), (ratio >= getRequiredLevel()) );

                    for( RomanLevel level : getChannelUnitIdentifiers() ) {
                        updateChannelUnit( level, ratio );
                    }
                }

            } );
        } finally {
            // The finally block resets updating even if the base refresh throws, so a failed
            // rebuild does not leave frequency changes permanently treated as non-user changes.
            updating = false;
        }

    }

    /**
     * Fills the GUI components of one channel unit from its parameters.
     */
    public void updateChannelUnit( final RomanLevel level, double ratio ) {
        // Must run on the Swing thread after createFrame: when the required-level test holds, it
        // reads both controller maps without a null check.
        final String channelUnitSymbol = level.getSymbol();
        short satID = getUnit().getParameter( ParameterName.SATID.buildName( channelUnitSymbol ) ).getShortValue();
        Satellite satellite = SatController.getInstance().getSatellite( satID );
        // An unknown satellite id clears the selection by setting index -1, rather than keeping
        // the previous satellite.
        if( satellite == null ) {
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSAT.buildName( channelUnitSymbol ) )
                    .setControlValue( -1, ValueSource.INDEX, false );
        } else {
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSAT.buildName( channelUnitSymbol ) ).setControlValue(
                    satellite, ValueSource.VALUE, false );
        }

        String content = channelUnitBundle.getString( "Module.transponder" );

        getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl()
                .getWidgets().getProgramBox().setTitle( content );

        int lofValue =
                (Integer) getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( channelUnitSymbol ) ).getValue();

        getUnit().findPort( GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName( channelUnitSymbol ) )
                .setControlValue( lofValue, ValueSource.VALUE, false );

        float actualfrequency =
                (Float) getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( channelUnitSymbol ) ).getValue();

        if( satellite != null ) {
            // The transponder text is set only when the satellite is known and has a name for the
            // RF frequency. For example, LO 9750 plus input 1200.0 gives "10950.0 MHz (name)".
            // Otherwise the field keeps its previous text.
            float rfFrequency = lofValue + actualfrequency;
            String transponderName =
                    SatController.getInstance().getName( satellite.getId(), rfFrequency );
            if( transponderName != null ) {

                Object value = rfFrequency + " " + "MHz" + " (" + transponderName + ")";
                getUnit().findPort( GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName( channelUnitSymbol ) )
                        .setControlValue( value, ValueSource.VALUE, false );
            }
        }
        getUnit().findPort( GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName( channelUnitSymbol ) )
                .setControlValue( actualfrequency, ValueSource.VALUE, false );
        // Runs after the LO and IF fields are set, so the control recomputes its frequency from
        // those values and not from older ones; false is passed as in updateInputFrequency.
        getUnit()
                .getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().updateFrequency( false );

        float symbolRateValue =
                getUnit().getParameter( ParameterName.INPUTSYMBOLRATE.buildName( channelUnitSymbol ) ).getFloatValue();
        getUnit().findPort( GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName( channelUnitSymbol ) )
                .setControlValue( symbolRateValue, ValueSource.VALUE, false );

        byte qamModulation =
                getUnit().getParameter( ParameterName.QAMMODULATION.buildName( channelUnitSymbol ) ).getByteValue();

        // A non-zero QAMMODULATION disables both filter on/off combos, and the NIT insert field is
        // enabled only for modulation 0.
        updatePrgFilterCombo( (qamModulation != 0), level );

        updatePidFilterCombo( (qamModulation != 0), level );

        getUnit().findPort( GuiComponent.NITINSERTMODEFIELD.buildName( channelUnitSymbol ) ).setEnabled(
                qamModulation == 0 );

        if( ratio >= getRequiredLevel() ) {
            getUnit().findPort( GuiComponent.CATMODECHECKBOX.buildName( channelUnitSymbol ) ).setEnabled(
                    qamModulation == 0 );
            // The unit-wide CAT operator id is shown as two uppercase hex digits. The new document
            // limits typing to two hex characters, which is why updateCatOperatorId can parse the
            // text as at most a one-byte value.
            String catOpId =
                    HexUtils.formatHex(
                            getUnit().getParameter( ParameterName.CATOPERATORID.buildName() ).getByteValue(),
                            2, false ).toUpperCase( Locale.ENGLISH );

            LabeledTextField ctrlCatId =
                    (LabeledTextField) getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) )
                            .getControl();
            ctrlCatId.setDocument( new LengthLimitedDocument( "0123456789abcdefABCDEF", 2 ) );

            // Deaktiviere CATOPerator ID nur wenn bei den anderen Eins CAT aktiv ist
            getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) )
                    .setControlValue( catOpId, ValueSource.VALUE, false );
            getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) )
                    .setEnabled( isCatModeActive( level ) );
        }
        getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELD.buildName( channelUnitSymbol ) )
                .setEnabled( true );
        getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName( channelUnitSymbol ) )
                .setEnabled( true );
        updateQamModulation( level );
        if( RomanLevel.A.equals( level ) ) {
            // Only level A's spinner supplies minOutputSymbolRate, and only before the field has
            // been set. A later refresh does not overwrite the captured floor.
            if( minOutputSymbolRate == 0.0 ) {
                minOutputSymbolRate =
                        ( (RangeSpinnerPanel) getUnit()
                                .findPort( GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName( level.getSymbol() ) )
                                .getControl() ).getMinimum();

            }
        }
        updateChannelUnitView( level, true );

        // The controllers accept edits only while online. Edits they still hold are committed here
        // after the view has been refilled.
        if( ratio >= getRequiredLevel() ) {
            pidListControllers.get( level ).setEnabled( getPortController().getCurrentComposition().isActive() );

            programFilterControllers.get( level ).setEnabled( getPortController().getCurrentComposition().isActive() );

            if( programFilterControllers.get( level ).hasChanges() ) {
                programFilterControllers.get( level ).commit();
            }
            if( pidListControllers.get( level ).isModified() ) {
                pidListControllers.get( level ).commitPids();
            }
        }
    }

    /**
     * Returns at once if a frame already exists. The flag maps are created and filled on the
     * calling thread before the frame is built on the Swing thread, which this waits for, so
     * polling code finds an entry for every level. The controllers are created there after the
     * frame, because their panels go into panels of that frame.
     */
    @Override
    public void createFrame() {

        if( getFrame() != null ) {
            return;
        }

        // These three maps are synchronized because the polling thread, channelUnitExecutor and
        // the Swing thread all read and write them.
        programFilterChanged =
                Collections.synchronizedMap( new EnumMap<RomanLevel, Boolean>( RomanLevel.class ) );
        pidListChanged = Collections.synchronizedMap( new EnumMap<RomanLevel, Boolean>( RomanLevel.class ) );
        pendingChanges = Collections.synchronizedMap( new EnumMap<RomanLevel, Boolean>( RomanLevel.class ) );
        for( RomanLevel p : getChannelUnitIdentifiers() ) {
            programFilterChanged.put( p, false );
            pidListChanged.put( p, false );
            pendingChanges.put( p, false );
        }

        SwingDispatcher.dispatch( new Runnable() {

            public void run() {
                initializeOnce();

                setFrame( new Ufo30UnitModel( Controller.this ) );

                if( getFirmwareVersion() >= getRequiredLevel() ) {
                    programFilterControllers =
                            Collections.synchronizedMap( new EnumMap<RomanLevel, ProgramFilterController2>(
                                    RomanLevel.class ) );
                    // Each program-filter controller is given a selection map holding only its own
                    // level with height 80, and its panel fills the level's program-filter panel
                    // under a BorderLayout.
                    for( final RomanLevel level : getChannelUnitIdentifiers() ) {
                        final String levelIndex = level.getRoman();

                        programFilterControllers.put( level, new ProgramFilterController2(
                                Controller.this,
                                getUnit().getName(),
                                false,
                                false,
                                false ) );
                        programFilterControllers.get( level ).setTooltipsEnabled( true );
                        Map<RomanLevel, Integer> levels = new HashMap<RomanLevel, Integer>();
                        levels.put( level, getPanelHeight() );
                        programFilterControllers.get( level ).setSelection( levels );

                        JPanel extrasPanel =
                                getFrame().getPanel(
                                        GuiComponent.PROGRAMFILTERPANEL
                                                .buildName( levelIndex ) );
                        extrasPanel.setLayout( new BorderLayout( 0, 0 ) );
                        extrasPanel.add( programFilterControllers.get( level ).getPanel() );
                    }

                    pidListControllers =
                            Collections.synchronizedMap( new EnumMap<RomanLevel, PidFilterController>(
                                    RomanLevel.class ) );
                    for( final RomanLevel level : getChannelUnitIdentifiers() ) {
                        final String levelIndex = level.getRoman();

                        // The PID controller works directly on the level's PIDLIST,
                        // NUMPASSDROPPIDS and PIDFILTERONOFF parameters, so a save through it
                        // changes those DataFields.
                        final PidParameterSet pidSettings = new PidParameterSet( getUnit().getParameter(
                                ParameterName.PIDLIST.buildName( level.getSymbol() ) ),
                                getUnit().getParameter( ParameterName.NUMPASSDROPPIDS.buildName( level.getSymbol() ) ),
                                getUnit().getParameter( ParameterName.PIDFILTERONOFF.buildName( level.getSymbol() ) ) );

                        pidListControllers.put( level, new PidFilterController( Controller.this, true, pidSettings ) );

                        JPanel extrasPanel =
                                getFrame().getPanel(
                                        GuiComponent.PIDLISTPANEL
                                                .buildName( levelIndex ) );
                        extrasPanel.setLayout( new BorderLayout( 0, 0 ) );
                        extrasPanel.add( pidListControllers.get( level ).getPanel(), BorderLayout.CENTER );
                    }

                }

            }

        } );

    }

    /**
     * True as soon as any level's PID controller reports unsaved modifications. It is false when
     * the controllers do not exist or the required-level test fails.
     */
    boolean hasActivePidList() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( pidListControllers != null ) {
                for( RomanLevel level : getChannelUnitIdentifiers() ) {

                    if( pidListControllers.get( level ).isModified() ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any level's program-filter controller has changes that were not applied.
     */
    boolean hasActiveProgramFilter() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( programFilterControllers != null ) {

                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    if( programFilterControllers.get( level ).hasChanges() ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDirty() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( (pidListControllers != null) && (programFilterControllers != null) ) {
                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    if( ( ( (pidListControllers.get( level ) != null) && pidListControllers.get( level ).isModified() ) ||
                           ( (programFilterControllers != null) && programFilterControllers.get( level ).hasChanges() ) ) ) {
                        return true;
                    }
                }
            }
        }
        return super.isDirty();
    }

    private boolean isPending( RomanLevel level ) {
        // Unboxes the map entry, so it relies on createFrame having put an entry for every level.
        return pendingChanges.get( level );
    }

    /**
     * A level is active only when HFPOWER is exactly 1. Inactive levels report no spectrum in
     * getSpectrumStart and getSpectrumEnd.
     */
    @Override
    public boolean isActive( RomanLevel level ) {
        if( !isValidChannel( level ) ) {
            return false;
        }

        return getUnit().getParameter( ParameterName.HFPOWER.buildName( level.getSymbol() ) ).getByteValue() == 1;

    }

    @Override
    public boolean isSignalPresent( RomanLevel level ) {
        if( !isValidChannel( level ) ) {
            return false;
        }

        return (getUnit().getParameter( ParameterName.LOCKSTATE.buildName( level.getSymbol() ) ).getIntegerValue().byteValue() & 0x02) != 0;

    }

    /**
     * Level codes start at 0, so with a multiplicity count of 2, only codes 0 and 1 are valid.
     */
    private boolean isValidChannel( RomanLevel level ) {
        return level.getCode() < getMultiplicity().getCount();
    }

    @Override
    public void onBeforeSave() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            resetProgramFilters();
            resetPidLists();
            allProgramFiltersApplied();
            if( hasActivePidList() ) {
                applyPidListChanges();
            }
        }
    }

    /**
     * Because of the && short-circuit, once one level's apply returns false, the remaining levels
     * are not applied and the result stays false.
     */
    private boolean allProgramFiltersApplied() {
        boolean ret = true;
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( programFilterControllers != null ) {

                for( RomanLevel level : getChannelUnitIdentifiers() ) {

                    ret = ret && applyProgramFilterIfActive( level );
                }
            }
        }

        return ret;
    }

    /**
     * Saves the lists of every level, not only the modified ones. stopEditing comes first so a
     * value still in an editor is included.
     */
    private void applyPidListChanges() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( pidListControllers != null ) {
                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    final PidFilterController controller = pidListControllers.get( level );
                    controller.stopEditing();
                    controller.save( getUnit().getName() );
                }
            }
        }
    }

    /**
     * Builds a FilterParamSet from the level's service list, service-info list and program-filter
     * switch, and returns what applyRulesChecked reports. It returns true without doing anything
     * when the required-level test fails. The caller must make sure programFilterControllers is
     * not null.
     */
    public boolean applyProgramFilter( final RomanLevel level ) {

        if( getFirmwareVersion() >= getRequiredLevel() ) {
            programFilterControllers.get( level ).stopCellEditing();
            final FilterParamSet channelUnitToCheckWith =
                    new FilterParamSet(
                            getUnit().getParameter(
                                    ParameterName.SERVICELIST.buildName( level.getSymbol() ) ),
                            getUnit().getParameter(
                                    ParameterName.SERVICEINFOLIST.buildName( level.getSymbol() ) ),
                            getUnit().getParameter(
                                    ParameterName.PRGFILTERONOFF.buildName( level.getSymbol() ) ) );

            return programFilterControllers.get( level ).applyRulesChecked( new FilterParamSet[] { channelUnitToCheckWith } );
        }

        return true;
    }

    private boolean applyProgramFilterIfActive( RomanLevel level ) {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( (programFilterControllers != null) && programFilterControllers.get( level ).hasChanges() ) {
                return applyProgramFilter( level );
            }
        }
        return true;
    }

    /**
     * Handles KEY4 responses. The version check runs only after a successful base dispatch. When
     * the stored version is not 3, each level is given satellite id 8 and that satellite's high LO
     * frequency from FrequencyPrefs, which replaces the levels' stored satellite and LO values.
     */
    private boolean updateUnitData( ParameterData data ) {
        boolean result = super.dispatchParameter( data );

        if( !result ) {
            return result;
        }

        // Test ob LNBFrequency Version 3 gesetzt ist
        // wenn nicht dann Version 3 und Default LNB Frequency und Satellite einschreiben
        if( getUnit().getParameter( ParameterName.ADDITIONALPARAMSVERSION.buildName() ).getShortValue().shortValue() != 0x03 ) {
            getUnit().getParameter( ParameterName.ADDITIONALPARAMSVERSION.buildName() ).setValue( (short) 0x0003 );
            for( RomanLevel level : getChannelUnitIdentifiers() ) {
                final String symbol = level.getSymbol();
                getUnit().getParameter( ParameterName.SATID.buildName( symbol ) ).setValue( (short) 8 );
                int lof;
                short id = getUnit().getParameter( ParameterName.SATID.buildName( symbol ) ).getShortValue();
                lof = FrequencyPrefs.getInstance().getHiFrequency( id );
                getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( symbol ) ).setValue( lof );
            }

        }

        return result;
    }

    /**
     * Handles KEY1 responses. FRONTENDMODE, INPUTMODULATION and SNR are zeroed before the base
     * dispatch, so levels for which the response carries no value show 0 and not a stale reading.
     * After the dispatch, several fields are decoded again from the raw bytes at their element
     * positions.
     */
    private boolean handleKey1Response( ParameterData pd ) {

        ParameterSet ps = pd.getParameterSet();
        if( ps == null ) {
            return false;
        }

        for( RomanLevel level : getChannelUnitIdentifiers() ) {
            final String symbol = level.getSymbol();
            // set default values
            getUnit().getParameter( ParameterName.FRONTENDMODE.buildName( symbol ) ).setValue( 0 );
            getUnit().getParameter( ParameterName.INPUTMODULATION.buildName( symbol ) ).setValue( 0 );
            getUnit().getParameter( ParameterName.SNR.buildName( symbol ) ).setValue( 0.0f );

        }

        boolean b = super.dispatchParameter( pd );
        if( !b ) {
            return false;
        }

        for( RomanLevel level : getChannelUnitIdentifiers() ) {
            final String symbol = level.getSymbol();
            int pos = ps.getElement( ParameterName.INPUTSYMBOLRATE.buildName( symbol ) ).getPosition();

            // The two bytes at pos are placed into the low half of a 4-byte array, high byte from
            // pos + 1. The result of bytesToFloat is then divided by 1000, so a conversion result
            // of 27500 is stored as 27.5.
            byte[] sym = new byte[4];
            sym[0] = 0;
            sym[1] = 0;
            sym[2] = pd.getData()[pos + 1];
            sym[3] = pd.getData()[pos];
            float symRate = HexUtils.bytesToFloat( sym ) / 1000.0f;

            getUnit().getParameter( ParameterName.INPUTSYMBOLRATE.buildName( symbol ) ).setValue(
                    new Float( symRate ) );

            pos = ps.getElement( ParameterName.SNR.buildName( symbol ) ).getPosition();
            byte[] d = new byte[4];
            d[0] = 0;
            d[1] = 0;
            d[2] = pd.getData()[pos + 1];
            d[3] = pd.getData()[pos];
            // SNR uses the same two-byte layout divided by 10, so a conversion result of 123
            // becomes 12.3, which updateSnrGui then formats.
            float f = HexUtils.bytesToFloat( d ) / 10.0f;
            getUnit().getParameter( ParameterName.SNR.buildName( symbol ) ).setValue( new Float( f ) );

            pos = ps.getElement( ParameterName.QAMMODULATION.buildName( symbol ) ).getPosition();

            // Modulationswert 3: Statuswerte auf 0 setzen
            if( pd.getData()[pos] == 3 ) {
                // Setting HFPOWER to 0 makes isActive false, which removes the level's spectrum.
                // Modulation 0 then selects case 0 in updateQamModulation.
                getUnit().getParameter( ParameterName.HFPOWER.buildName( symbol ) ).setValue( 0 );
                getUnit().getParameter( ParameterName.QAMMODULATION.buildName( symbol ) ).setValue( 0 );
            } else {
                getUnit().getParameter( ParameterName.QAMMODULATION.buildName( symbol ) ).setValue( pd.getData()[pos] );
            }

            pos = ps.getElement( ParameterName.OUTPUTSYMBOLRATE.buildName( symbol ) ).getPosition();

            sym = new byte[4];
            sym[0] = 0;
            sym[1] = 0;
            sym[2] = pd.getData()[pos + 1];
            sym[3] = pd.getData()[pos];
            symRate = HexUtils.bytesToFloat( sym ) / 1000.0f;

            getUnit().getParameter( ParameterName.OUTPUTSYMBOLRATE.buildName( symbol ) ).setValue( new Float(
                    symRate ) );

            // The output frequency is optional in this set. When it is present, all four bytes are
            // reversed into the array before the conversion and the division by 1000.
            BunchParameter bp = ps.getElement( ParameterName.OUTPUTFREQUENCY.buildName( symbol ) );
            if( bp != null ) {
                pos = bp.getPosition();
                sym = new byte[4];
                sym[0] = pd.getData()[pos + 3];
                sym[1] = pd.getData()[pos + 2];
                sym[2] = pd.getData()[pos + 1];
                sym[3] = pd.getData()[pos];
                symRate = HexUtils.bytesToFloat( sym ) / 1000.0f;

                getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( symbol ) ).setValue(
                        new Float( symRate ) );
            }
        }
        // Ausgangsfrequenzen der weiteren Kanäle neu setzen
        int eaCount = getUnit().getMultiplicity().getCount();
        // The chain always starts from level A's value, whether A's frequency was just decoded or
        // not, so a response cannot leave B and later levels off the stepOf sequence.
        float oldVal =
                getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( RomanLevel.A.getSymbol() ) )
                        .getFloatValue();
        for( int i = RomanLevel.B.getCode(); i < eaCount; i++ ) {

            String channelUnitSymbolInternal = RomanLevel.fromNumber( i ).getSymbol();
            float newVal = ChannelPlan.stepOf( cableStandard, oldVal );
            getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( channelUnitSymbolInternal ) ).setValue(
                    newVal );
            oldVal = newVal;
        }

        return true;
    }

    private boolean handleKey2Response( ParameterData pd ) {
        return super.dispatchParameter( pd );
    }

    private boolean handleKey3Response( ParameterData pd ) {
        return super.dispatchParameter( pd );
    }

    @Override
    public boolean dispatchParameter( ParameterData pd ) {

        String key = pd.getParameterSet().getId();

        if( "KEY1".equals( key ) ) {
            return handleKey1Response( pd );
        }

        if( "KEY2".equals( key ) ) {
            return handleKey2Response( pd );
        }
        if( "KEY3".equals( key ) ) {
            return handleKey3Response( pd );
        }
        if( "KEY5".equals( key ) || "KEY6".equals( key ) ) {
            return super.dispatchParameter( pd );
        }
        if( "KEY4".equals( key ) ) {
            return updateUnitData( pd );
        }

        return true;
    }

    /**
     * The map must already hold the level's entry; createFrame puts one for every level.
     */
    private void setPending( RomanLevel level, boolean value ) {
        pendingChanges.put( level, value );
    }

    @Override
    public void setUnitText( String tabKey ) {
        LOG.info( "showSelectionCard " + tabKey );
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( tabKey != null ) {
                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    String panelKeyGeneral = GuiComponent.GENERALSETTINGSSELECTIONKEY.buildName( level.getSymbol() );
                    String panelKeyProgamFilter = GuiComponent.PROGRAMFILTERSELECTIONKEY.buildName( level.getSymbol() );
                    String panelKeyPidList = GuiComponent.PIDLISTSELECTIONKEY.buildName( level.getSymbol() );

                    if( tabKey.equals( panelKeyGeneral ) ) {
                        updatePrgFilterCombo( false, level );
                        updatePidFilterCombo( false, level );
                        getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( level.getSymbol() ) )
                                .setEnabled( isCatModeActive( level ) );
                        break;
                    }

                    if( tabKey.equals( panelKeyProgamFilter ) ) {
                        final short satComboSelectedValue =
                                getUnit().getParameter( ParameterName.SATID.buildName( level.getSymbol() ) )
                                        .getShortValue();

                        final float inputFrequency =
                                getUnit()
                                        .getParameter( ParameterName.INPUTFREQUENCY.buildName( level.getSymbol() ) )
                                        .getFloatValue()
                                        + getUnit().getParameter(
                                                ParameterName.LOFREQUENCY.buildName( level.getSymbol() ) )
                                                .getIntegerValue();

                        final ChannelUnitTarget channelUnit =
                                new ChannelUnitTarget(
                                        level,
                                        getUnit().getParameter(
                                                ParameterName.SERVICELIST.buildName( level.getSymbol() ) ),
                                        getUnit().getParameter(
                                                ParameterName.SERVICEINFOLIST.buildName( level.getSymbol() ) ),
                                        satComboSelectedValue,
                                        inputFrequency,
                                        getUnit().getParameter(
                                                ParameterName.PRGFILTERONOFF.buildName( level.getSymbol() ) ) );

                        programFilterControllers.get( level ).applyRules( new ChannelUnitTarget[] { channelUnit } );

                        break;

                    }

                    if( tabKey.equals( panelKeyPidList ) ) {
                        pidListControllers.get( level ).saveAsync( getUnit().getName() );
                        break;

                    }
                }
            }
        }
    }

    @Override
    public void showStatus( String tabKey ) {
        LOG.info( "showTab " + tabKey );

    }

    /**
     * Only stopEditing is called here; the PID edits stay in the controllers until they are saved
     * or rebuilt.
     */
    private void resetPidLists() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( pidListControllers != null ) {

                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    pidListControllers.get( level ).stopEditing();
                }
            }
        }
    }

    private void resetProgramFilters() {
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( programFilterControllers != null ) {

                for( RomanLevel level : getChannelUnitIdentifiers() ) {
                    programFilterControllers.get( level ).stopCellEditing();
                }
            }
        }
    }

    @Override
    public void notifyChannelUnits() {

        for( RomanLevel level : getChannelUnitIdentifiers() ) {
            String symbol = level.getSymbol();
            final float frequency = getUnit().getParameter( ParameterName.OUTPUTFREQUENCY.buildName( symbol ) ).getFloatValue();
            getUnit().getParameter( ParameterName.OUTPUTCHANNEL.buildName( symbol ) ).setValue(
                    ChannelPlan.getLabelMhz( cableStandard, frequency ) );
        }

        super.notifyChannelUnits();
    }

    /**
     * Nach einer Datenkommunikation werden die Handler aufgerufen
     */
    @Override
    public void dispatchToHandlers( List<ParameterData> list ) {
        // The derived strings are recomputed after the base handlers have stored the new raw
        // values, because the strings depend on those values.
        super.dispatchToHandlers( list );
        for( RomanLevel level : getChannelUnitIdentifiers() ) {
            updateBerGui( level );
            updateSnrGui( level );
            updateCodeRateGui( level );
            updateFrontendModeGui( level );
        }

    }

    /**
     * Enables or disables this level's controls from QAMMODULATION. Case 0 enables the
     * satellite-input, status, CAT and output controls. Case 1 disables the input and status side
     * but leaves the QAM mode combo and the output-symbol-rate spinner enabled. Case 2 disables
     * both as well. Any other value only logs an error and leaves the controls unchanged.
     */
    public void updateQamModulation( final RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        final byte inputModulationValue =
                (Byte) getUnit().getParameter( ParameterName.QAMMODULATION.buildName( channelUnitSymbol ) ).getValue();

        double ratio = getFirmwareVersion();

        switch( inputModulationValue ) {

        case 0: {
            getUnit().findPort( GuiComponent.INPUTSWITCHCOMBO.buildName( channelUnitSymbol ) ).setEnabled( true );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSAT.buildName( channelUnitSymbol ) ).setEnabled( true );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName( channelUnitSymbol ) )
                    .setEnabled( true );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName( channelUnitSymbol ) )
                    .setEnabled( true );

            getUnit().findPort( GuiComponent.CODERATEFIELD.buildName( channelUnitSymbol ) ).setEnabled( true );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( true );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( true );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( true );
            getUnit().findPort( GuiComponent.LOCKSTATEFIELD.buildName( channelUnitSymbol ) ).setEnabled( true );

            getUnit().findPort( GuiComponent.FRONTENDMODEFIELD.buildName( channelUnitSymbol ) ).setEnabled( true );
            getUnit().findPort( GuiComponent.SNRFIELD.buildName( channelUnitSymbol ) ).setEnabled( true );

            updatePrgFilterCombo( false, level );
            updatePidFilterCombo( false, level );

            getUnit().findPort( GuiComponent.BERFIELD.buildName( channelUnitSymbol ) ).setEnabled( true );
            getUnit().findPort( GuiComponent.NITINSERTMODEFIELD.buildName( channelUnitSymbol ) ).setEnabled( true );
            if( ratio >= getRequiredLevel() ) {
                getUnit().findPort( GuiComponent.CATMODECHECKBOX.buildName( channelUnitSymbol ) ).setEnabled( true );
                getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) )
                        .setEnabled( isCatModeActive( level ) );
            }
            getUnit().findPort( GuiComponent.QAMMODECOMBO.buildName( channelUnitSymbol ) ).setEnabled( true );
            getUnit().findPort( GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName( channelUnitSymbol ) ).setEnabled(
                    true );

            getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELD.buildName( channelUnitSymbol ) ).setEnabled(
                    true );
            getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName( channelUnitSymbol ) )
                    .setEnabled( true );
            // Only case 0 refreshes the lock-state text; the other cases leave it as it was.
            updateLockStateGui( level );
        }
            break;
        case 1: {

            getUnit().findPort( GuiComponent.INPUTSWITCHCOMBO.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSAT.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName( channelUnitSymbol ) )
                    .setEnabled( false );

            getUnit().findPort( GuiComponent.CODERATEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.LOCKSTATEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );

            getUnit().findPort( GuiComponent.FRONTENDMODEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.SNRFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );

            updatePrgFilterCombo( true, level );
            updatePidFilterCombo( true, level );
            getUnit().findPort( GuiComponent.BERFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );

            getUnit().findPort( GuiComponent.NITINSERTMODEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );
            if( ratio >= getRequiredLevel() ) {

                getUnit().findPort( GuiComponent.CATMODECHECKBOX.buildName( channelUnitSymbol ) ).setEnabled( false );
                getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) )
                        .setEnabled( false );
            }
            getUnit().findPort( GuiComponent.QAMMODECOMBO.buildName( channelUnitSymbol ) ).setEnabled( true );
            getUnit().findPort( GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName( channelUnitSymbol ) ).setEnabled(
                    true );

            getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELD.buildName( channelUnitSymbol ) ).setEnabled(
                    false );
            getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
        }
            break;
        case 2: {
            getUnit().findPort( GuiComponent.INPUTSWITCHCOMBO.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSAT.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLTRANSPONDER.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLSYMBOLRATE.buildName( channelUnitSymbol ) )
                    .setEnabled( false );

            getUnit().findPort( GuiComponent.CODERATEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLLOFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.INPUTSATCONTROLZFFREQUENCY.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
            getUnit().findPort( GuiComponent.LOCKSTATEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );

            getUnit().findPort( GuiComponent.FRONTENDMODEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.SNRFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );

            updatePrgFilterCombo( true, level );
            updatePidFilterCombo( true, level );

            getUnit().findPort( GuiComponent.BERFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );

            getUnit().findPort( GuiComponent.NITINSERTMODEFIELD.buildName( channelUnitSymbol ) ).setEnabled( false );

            if( ratio >= getRequiredLevel() ) {
                getUnit().findPort( GuiComponent.CATMODECHECKBOX.buildName( channelUnitSymbol ) ).setEnabled( false );
                getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( channelUnitSymbol ) )
                        .setEnabled( false );
            }
            getUnit().findPort( GuiComponent.QAMMODECOMBO.buildName( channelUnitSymbol ) ).setEnabled( false );
            getUnit().findPort( GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName( channelUnitSymbol ) ).setEnabled(
                    false );

            getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELD.buildName( channelUnitSymbol ) ).setEnabled(
                    false );
            getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELDBUTTON.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
        }
            break;
        default:
            LOG.error( "UfoCompactControllerUFO372TP.updateAfterQAMModulationChange(...): " +
                       "Unknown QAM modulation: " + inputModulationValue );

        }

    }

    /**
     * Shows "---" while lock bit 0x01 is clear. Otherwise the stored BER is scaled by 1e-7, so a
     * stored 35 shows as 3.5e-6. A stored 0 shows as "< " followed by 1e-7 in the same notation,
     * which marks it as below the smallest step.
     */
    private void updateBerGui( RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        byte lockState = getUnit().getParameter( ParameterName.LOCKSTATE.buildName( channelUnitSymbol ) ).getIntegerValue().byteValue();

        if( (lockState & 0x01) == 0 ) {
            getUnit().getParameter( ParameterName.BERGUI.buildName( channelUnitSymbol ) ).setValue( "---" );
        } else {
            ScientificDouble number =
                    new ScientificDouble( getUnit().getParameter( ParameterName.BER.buildName( channelUnitSymbol ) ).getFloatValue()
                            .floatValue() * 1.e-7 );
            if( number.getValue() == 0 ) {
                ScientificDouble thresholdValue = new ScientificDouble( 1.e-7 );
                getUnit()
                        .getParameter( ParameterName.BERGUI.buildName( channelUnitSymbol ) )
                        .setValue(
                                "< " + thresholdValue.getGuiString( null ) );
            } else {
                getUnit().getParameter( ParameterName.BERGUI.buildName( channelUnitSymbol ) ).setValue(
                        number.getGuiString( null ) );
            }
        }
    }

    /**
     * While lock bit 0x01 is clear the string is "---". getDataRate computes a rate only when that
     * bit is set, so from then on it reads a name produced by CodeRates.rateName.
     */
    private void updateCodeRateGui( RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();

        byte lockStatus = getUnit().getParameter( ParameterName.LOCKSTATE.buildName( channelUnitSymbol ) ).getIntegerValue().byteValue();

        if( (lockStatus & 0x01) == 0 ) {
            getUnit().getParameter( ParameterName.CODERATEGUI.buildName( channelUnitSymbol ) ).setValue( "---" );
        } else {
            getUnit().getParameter( ParameterName.CODERATEGUI.buildName( channelUnitSymbol ) ).setValue(
                    CodeRates.rateName( getUnit().getParameter( ParameterName.CODERATE.buildName( channelUnitSymbol ) ).getByteValue().byteValue() ) );
        }
    }

    /**
     * With lock bit 0x01 set and a frontend mode present, the text is the mode's localized name.
     * When an input modulation is also present, " / " and the modulation name are appended.
     * Otherwise the text is "---".
     */
    private void updateFrontendModeGui( RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        byte lockStatus = getUnit().getParameter( ParameterName.LOCKSTATE.buildName( channelUnitSymbol ) ).getIntegerValue().byteValue();
        Byte frontendModeValue =
                getUnit().getParameter( ParameterName.FRONTENDMODE.buildName( channelUnitSymbol ) ).getByteValue();
        Byte inputModulation =
                getUnit().getParameter( ParameterName.INPUTMODULATION.buildName( channelUnitSymbol ) ).getByteValue();

        String value;
        if( ((lockStatus & 0x01) != 0) && (frontendModeValue != null) ) {
            value = FrontendDvbsMode.fromCode( frontendModeValue ).getLocalizedName();

            if( inputModulation != null ) {
                value = value + " / " + FrontendModulation.fromCode( inputModulation ).getLocalizedName();
            }
        } else {
            value = "---";
        }

        getUnit().getParameter( ParameterName.FRONTENDMODEGUI.buildName( channelUnitSymbol ) ).setValue( value );
    }

    /**
     * Recomputes the derived BER, SNR, code-rate and frontend-mode strings once after loading, so
     * they match the loaded raw values before any poll.
     */
    @Override
    protected void onLoaded() {
        for( RomanLevel level : getChannelUnitIdentifiers() ) {
            updateBerGui( level );
            updateSnrGui( level );
            updateCodeRateGui( level );
            updateFrontendModeGui( level );
        }
    }

    /**
     * Offline, LOCKSTATE is also set to 0 in the parameter, so every later check of bits 0x01,
     * 0x02 and 0x04 sees an unlocked level. Bit 0x02 selects the "Module.locked" text in blue. Bit
     * 0x01 alone gives "Module.read", and no bit gives "Module.unlocked", both in red.
     */
    public void updateLockStateGui( RomanLevel level ) {
        final String symbol = level.getSymbol();
        byte lockStateValue =
                getUnit().getParameter( ParameterName.LOCKSTATE.buildName( symbol ) ).getIntegerValue().byteValue();

        if( !getPortController().getCurrentComposition().isActive() ) {
            lockStateValue = 0;
            getUnit().getParameter( ParameterName.LOCKSTATE.buildName( symbol ) ).setValue( 0 );
        }

        String lockStateText;
        if( (lockStateValue & 0x02) != 0 ) {
            lockStateText = channelUnitBundle.getString( "Module.locked" );
        } else if( (lockStateValue & 0x01) != 0 ) {
            lockStateText = channelUnitBundle.getString( "Module.read" );
        } else {
            lockStateText = channelUnitBundle.getString( "Module.unlocked" );
        }

        final Color color = ((lockStateValue & 0x02) == 0) ? Color.RED : Color.BLUE;

        getUnit().findPort( GuiComponent.LOCKSTATEFIELD.buildName( symbol ) ).setControlValue( lockStateText,
                ValueSource.VALUE, false );
        ( (LabeledTextField) getUnit().findPort( GuiComponent.LOCKSTATEFIELD.buildName( symbol ) ).getControl() )
                .setTextForeground( color );
    }

    /**
     * Disables the PID on/off combo when newValue is true, when the required-level test fails, or
     * when PIDLIST is null, empty or starts with "0/". Otherwise it enables the combo only when
     * QAMMODULATION is 0.
     */
    private void updatePidFilterCombo( boolean newValue, RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( newValue ) {
                getUnit().findPort( GuiComponent.PIDFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                        .setEnabled( false );
            } else {
                String serviceList =
                        getUnit().getParameter( ParameterName.PIDLIST.buildName( channelUnitSymbol ) ).getStringValue();
                if( (serviceList == null) || serviceList.isEmpty() || serviceList.startsWith( "0/" ) ) {
                    getUnit().findPort( GuiComponent.PIDFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                            .setEnabled( false );
                } else {
                    byte inputModulation =
                            getUnit().getParameter( ParameterName.QAMMODULATION.buildName( channelUnitSymbol ) ).getByteValue();
                    getUnit().findPort( GuiComponent.PIDFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                            .setEnabled( (inputModulation == 0) );
                }
            }
        } else {
            getUnit().findPort( GuiComponent.PIDFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
        }
    }

    /**
     * Refreshes one level's display from its parameters and, while online, decides whether its
     * filter lists must be reloaded. It returns at once without a frame, so it can be called
     * before createFrame. forceUpdate is true only when updateChannelUnit calls it.
     */
    public void updateChannelUnitView( final RomanLevel level,
            boolean forceUpdate ) {
        if( getFrame() == null ) {
            return;
        }
        double ratio = getFirmwareVersion();
        final String symbol = level.getSymbol();

        updateLockStateGui( level );
        updateBerGui( level );
        updateSnrGui( level );
        updateCodeRateGui( level );
        updateFrontendModeGui( level );
        byte lockStatusData =
                getUnit().getParameter( ParameterName.LOCKSTATE.buildName( symbol ) ).getIntegerValue().byteValue();
        String value =
                getUnit().getParameter( ParameterName.SNRGUI.buildName( symbol ) ).getStringValue();

        getUnit().findPort( GuiComponent.SNRFIELD.buildName( symbol ) ).setControlValue( value, ValueSource.VALUE,
                false );

        String ber =
                getUnit().getParameter( ParameterName.BERGUI.buildName( symbol ) ).getStringValue();
        getUnit().findPort( GuiComponent.BERFIELD.buildName( symbol ) ).setControlValue( ber, ValueSource.VALUE,
                false );
        String codeRate = (String) getUnit().getParameter( ParameterName.CODERATEGUI.buildName( symbol ) ).getValue();
        getUnit().findPort( GuiComponent.CODERATEFIELD.buildName( symbol ) ).setControlValue( codeRate,
                ValueSource.VALUE, false );
        String frontendMode =
                getUnit().getParameter( ParameterName.FRONTENDMODEGUI.buildName( symbol ) ).getStringValue();
        getUnit().findPort( GuiComponent.FRONTENDMODEFIELD.buildName( symbol ) ).setControlValue(
                frontendMode, ValueSource.VALUE, false );
        if( ratio >= getRequiredLevel() ) {
            byte modulation = getUnit().getParameter( ParameterName.QAMMODULATION.buildName( symbol ) ).getByteValue();

            byte prgFilterOnOff =
                    (Byte) getUnit().getParameter( ParameterName.PRGFILTERONOFF.buildName( symbol ) ).getValue();
            // Each combo and the CAT checkbox are set only when their index differs from the
            // parameter, and with action firing off. Refreshing the view therefore does not write
            // the same value back to the unit.
            int prgFilterOnOffGui =
                    ((Integer) getUnit().findPort( GuiComponent.PRGFILTERCOMBOBOX.buildName( symbol ) )
                            .getControlValue( ValueSource.INDEX )).byteValue();
            if( prgFilterOnOff != prgFilterOnOffGui ) {
                getUnit().findPort( GuiComponent.PRGFILTERCOMBOBOX.buildName( symbol ) )
                        .setControlValue( prgFilterOnOff, ValueSource.INDEX, false );
            }

            byte pidFilterOnOff =
                    (Byte) getUnit().getParameter( ParameterName.PIDFILTERONOFF.buildName( symbol ) ).getValue();
            int pidFilterOnOffGui =
                    ((Integer) getUnit().findPort( GuiComponent.PIDFILTERCOMBOBOX.buildName( symbol ) )
                            .getControlValue( ValueSource.INDEX )).byteValue();
            if( pidFilterOnOff != pidFilterOnOffGui ) {
                getUnit().findPort( GuiComponent.PIDFILTERCOMBOBOX.buildName( symbol ) )
                        .setControlValue( pidFilterOnOff, ValueSource.INDEX, false );
            }

            byte catModeValue =
                    getUnit().getParameter( ParameterName.CATMODE.buildName( symbol ) ).getByteValue();

            int catMode =
                    ((Integer) getUnit().findPort( GuiComponent.CATMODECHECKBOX.buildName( symbol ) )
                            .getControlValue( ValueSource.INDEX )).byteValue();

            if( catModeValue != catMode ) {
                getUnit().findPort( GuiComponent.CATMODECHECKBOX.buildName( symbol ) )
                        .setControlValue( catModeValue, ValueSource.INDEX, false );
            }
            getUnit().findPort( GuiComponent.CATMODECHECKBOX.buildName( symbol ) )
                    .setEnabled( modulation == 0 );

            getUnit().findPort( GuiComponent.CATOPERATORIDFIELD.buildName( symbol ) )
                    .setEnabled( isCatModeActive( level ) );
        }
        String nitField = "---";
        // The NIT mode is shown only when online with lock bit 0x04 set. NITINSERTMODE is one
        // unit-wide value, and an unknown code is logged while the field keeps "---".
        if( getPortController().getCurrentComposition().isActive() && (lockStatusData & 0x04) != 0 ) {
            byte nitMode =
                    getUnit().getParameter( ParameterName.NITINSERTMODE.buildName() ).getByteValue();
            switch( nitMode ) {
            case 0:

                nitField = channelUnitBundle.getString( "Module.blocked" );
                break;

            case 1:

                nitField = channelUnitBundle.getString( "Module.nit.dvbc" );
                break;

            case 2:

                nitField = channelUnitBundle.getString( "Module.original" );
                break;

            default:
                LOG.error( "UfoCompactControllerUFO372TP.updatePollingGUIComponents(...): " +
                           "Unknown NIT Insert Mode: " + nitMode );
                break;
            }
        }
        getUnit().findPort( GuiComponent.NITINSERTMODEFIELD.buildName( symbol ) ).setControlValue( nitField,
                ValueSource.VALUE, false );

        // The spinner minimum follows the current data rate but never drops below
        // minOutputSymbolRate. For example, a floor of 1.0 and a rate of 3.2 give a minimum of
        // 3.2, and a rate of 0 gives 1.0. The spinner is changed only when the value differs.
        double requestDataRate = getDataRate( level );

        if( requestDataRate < minOutputSymbolRate ) {
            requestDataRate = minOutputSymbolRate;
        }
        if( requestDataRate != ( (RangeSpinnerPanel) getUnit()
                .findPort( GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName( symbol ) )
                .getControl() ).getMinimum() ) {
            ( (RangeSpinnerPanel) getUnit()
                    .findPort( GuiComponent.OUTPUTSYMBOLRATESPINNER.buildName( symbol ) )
                    .getControl() ).setMinimum( requestDataRate );
        }

        // List housekeeping runs only while online and not inside refreshView, so values refilled
        // from the unit's own parameters do not clear or reload its lists.
        if( (getFirmwareVersion() >= getRequiredLevel()) && (getPortController() != null) &&
            (getPortController().getCurrentComposition() != null) && getPortController().getCurrentComposition().isActive() && !updating ) {

            if( isPending( level ) ) {
                setPending( level, false );
                // A pending frontend change means the stored lists describe the old input. They
                // are cleared, and both flags are set so that the lists are fetched again once the
                // level locks.
                getUnit()
                        .getParameter( ParameterName.PIDLIST.buildName( symbol ) )
                        .setValue( "" );
                getUnit()
                        .getParameter(
                                ParameterName.SERVICELIST.buildName(
                                        symbol ) ).setValue(
                                "" );
                getUnit().getParameter(
                        ParameterName.SERVICEINFOLIST.buildName( symbol ) )
                        .setValue( "" );
                programFilterChanged.put( level, true );
                pidListChanged.put( level, true );
            }

            // During the initial poll, a locked level that is showing on the program-filter tab is
            // only marked, and nothing is fetched yet.
            if( isInitialPollPending() && ((lockStatusData & 0x02) == 0x02) ) {
                if( getFrame().getSelectedKey().equals( GuiComponent.PROGRAMFILTERTAB.buildName() ) ) {

                    RomanLevel selectedChannel =
                            RomanLevel.fromNumber( getFrame()
                                    .getComboBox( GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName() )
                                    .getSelectedIndex() );

                    if( selectedChannel.equals( level ) ) {

                        programFilterChanged.put( level, true );
                    }
                }
            } else {
                if( (lockStatusData & 0x02) == 0 ) {
                    if( !forceUpdate && (getFirmwareVersion() != 9999.99) ) {
                        programFilterChanged.put( level, true );
                    }
                } else {
                    // Locked and flagged: each flag is cleared before its work is scheduled, so a
                    // repeated poll does not start that work again.
                    if( ( (Boolean.TRUE.equals( programFilterChanged.get( level ) ))
                          || (Boolean.TRUE.equals( pidListChanged.get( level ) ))) ) {
                        if( Boolean.TRUE.equals( programFilterChanged.get( level ) ) ) {
                            programFilterChanged.put( level, false );
                            boolean isActive = false;
                            // über aktuell ausgewählte ea-ID Überprüfen, ob gerade Programm angezeigt
                            if( getFrame().getSelectedKey().equals( GuiComponent.PROGRAMFILTERTAB.buildName() ) ) {
                                final RomanLevel selectedChannel =
                                        RomanLevel.fromNumber( getFrame()
                                                .getComboBox( GuiComponent.PROGRAMFILTERSELECTIONCONTAINER.buildName() )
                                                .getSelectedIndex() );

                                if( selectedChannel.equals( level ) ) {
                                    // If the program-filter tab shows this level and its
                                    // controller is still empty, the rules are applied later on
                                    // the Swing thread. In every other case, storeActiveServices
                                    // runs on channelUnitExecutor instead.
                                    if( (programFilterControllers != null) && programFilterControllers.get( selectedChannel ).isEmpty() ) {
                                        SwingDispatcher.invokeLater( new Runnable() {

                                            @Override
                                            public void run() {
                                                final short satComboSelectedValue =
                                                        getUnit().getParameter( ParameterName.SATID.buildName( selectedChannel.getSymbol() ) ).getShortValue();

                                                final float inputFrequency =
                                                        getUnit().getParameter( ParameterName.INPUTFREQUENCY.buildName( selectedChannel.getSymbol() ) ).getFloatValue()
                                                                + getUnit()
                                                                        .getParameter( ParameterName.LOFREQUENCY.buildName( selectedChannel.getSymbol() ) ).getIntegerValue();

                                                final ChannelUnitTarget channelUnit =
                                                        new ChannelUnitTarget(
                                                                selectedChannel,
                                                                getUnit().getParameter( ParameterName.SERVICELIST.buildName( selectedChannel.getSymbol() ) ),
                                                                getUnit().getParameter( ParameterName.SERVICEINFOLIST.buildName( selectedChannel.getSymbol() ) ),
                                                                satComboSelectedValue,
                                                                inputFrequency,
                                                                getUnit().getParameter( ParameterName.PRGFILTERONOFF.buildName( selectedChannel.getSymbol() ) ) );
                                                programFilterControllers.get( selectedChannel ).applyRules( new ChannelUnitTarget[] { channelUnit } );
                                            }
                                        } );

                                        isActive = true;
                                    }
                                }
                            }
                            if( !isActive ) {
                                Runnable runnable = new Runnable() {
                                    public void run() {
                                        ProgramFilterUtil2.storeActiveServices( Controller.this,
                                                getUnit().getParameter( ParameterName.SERVICELIST.buildName( symbol ) ) );
                                    }
                                };
                                channelUnitExecutor.execute( runnable );
                            }

                        }
                        if( Boolean.TRUE.equals( pidListChanged.get( level ) ) ) {
                            pidListChanged.put( level, false );
                            // The tab and selection are checked when the task runs, not when it is
                            // scheduled. If this level's PID tab is showing, the controller saves
                            // it; otherwise only the PID count is read into the PIDLIST parameter.
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    if( getFrame().getSelectedKey().equals( GuiComponent.PIDLISTTAB.buildName() ) ) {
                                        final RomanLevel selectedChannel =
                                                RomanLevel.fromNumber( getFrame()
                                                        .getComboBox( GuiComponent.PIDLISTSELECTIONCONTAINER.buildName() )
                                                        .getSelectedIndex() );

                                        if( selectedChannel.equals( level ) ) {
                                            pidListControllers.get( level ).saveAsync( getUnit().getName() );
                                        } else {
                                            PidFilters.readPidCount(
                                                    Controller.this,
                                                    getUnit()
                                                            .getParameter(
                                                                    ParameterName.PIDLIST.buildName(
                                                                            symbol ) ) );
                                        }
                                    } else {
                                        PidFilters.readPidCount( Controller.this, getUnit().getParameter(
                                                ParameterName.PIDLIST.buildName( symbol ) ) );
                                    }
                                }
                            };
                            channelUnitExecutor.execute( runnable );
                        }
                    }

                }

            }
        }

        // Runs on every call, whatever the lock state. The filter combos are re-evaluated last,
        // after the lists may have just been cleared.
        updateSignalDisplay( getUnit().getParameter( ParameterName.LOCKSTATE.buildName( symbol ) ),
                getUnit().getParameter( ParameterName.UTILIZATION.buildName( symbol ) ),
                getUnit().getParameter( ParameterName.MAXUTILIZATION.buildName( symbol ) ),
                isActive( level ),
                getUnit().getParameter( ParameterName.QAMMODULATION.buildName( symbol ) ),
                getUnit().findPort( GuiComponent.DATARATEUTILIZATIONFIELD.buildName( symbol ) ),
                getDefaultLevel() );

        updatePrgFilterCombo( false, level );
        updatePidFilterCombo( false, level );
    }

    /**
     * Same rule as updatePidFilterCombo, but tested on SERVICELIST and applied to the
     * program-filter combo.
     */
    private void updatePrgFilterCombo( boolean newValue, RomanLevel level ) {
        final String channelUnitSymbol = level.getSymbol();
        if( getFirmwareVersion() >= getRequiredLevel() ) {
            if( newValue ) {
                getUnit().findPort( GuiComponent.PRGFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                        .setEnabled( false );
            } else {
                String serviceList =
                        getUnit().getParameter( ParameterName.SERVICELIST.buildName( channelUnitSymbol ) ).getStringValue();
                if( (serviceList == null) || serviceList.isEmpty() || serviceList.startsWith( "0/" ) ) {
                    getUnit().findPort( GuiComponent.PRGFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                            .setEnabled( false );
                } else {
                    byte inputModulation =
                            getUnit().getParameter( ParameterName.QAMMODULATION.buildName( channelUnitSymbol ) ).getByteValue();
                    getUnit().findPort( GuiComponent.PRGFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                            .setEnabled( (inputModulation == 0) );
                }
            }
        } else {
            getUnit().findPort( GuiComponent.PRGFILTERCOMBOBOX.buildName( channelUnitSymbol ) )
                    .setEnabled( false );
        }

    }

    /**
     * The SNR is shown as stored, already in dB. ValueFormatter is told whether lock bit 0x01 is
     * set.
     */
    private void updateSnrGui( RomanLevel level ) {
        // Stores the formatted text in SNRGUI; updateChannelUnitView later copies that text into
        // the SNR field.
        final String channelUnitSymbol = level.getSymbol();

        byte lockStatus =
                getUnit().getParameter( ParameterName.LOCKSTATE.buildName( channelUnitSymbol ) ).getIntegerValue().byteValue();

        final String displayValue =
                ValueFormatter.format( getUnit().getParameter( ParameterName.SNR.buildName( channelUnitSymbol ) ).getFloatValue(),
                        (lockStatus & 0x01) != 0 );
        getUnit().getParameter( ParameterName.SNRGUI.buildName( channelUnitSymbol ) ).setValue( displayValue );
    }

    @Override
    public boolean handleEvent( ProgressNode _node ) {
        updateInProgress = true;
        try {
            final Lock portLock = getPortController().getLock();

            final double ratio = getFirmwareVersion();

            // first save pid and service list
            final Map<RomanLevel, String> pidList = new EnumMap<RomanLevel, String>( RomanLevel.class );
            final Map<RomanLevel, String> serviceList = new EnumMap<RomanLevel, String>( RomanLevel.class );

            if( ratio >= getRequiredLevel() ) {
                Collection<RomanLevel> channels = getChannelUnitIdentifiers();
                for( RomanLevel level : channels ) {
                    final String channelUnitSymbol = level.getSymbol();
                    pidList.put(
                            level,
                            getUnit().getParameter( ParameterName.PIDLIST.buildName( channelUnitSymbol ) ).getStringValue() );
                    serviceList.put(
                            level,
                            getUnit().getParameter( ParameterName.SERVICELIST.buildName( channelUnitSymbol ) ).getStringValue() );
                }
            }

            portLock.lock();
            try {
                // The satellite ids and LO frequencies go to the unit before any per-level
                // setting. For each level, the first section then writes the input switch, input
                // symbol rate, output frequency, output level, HF power, QAM mode, QAM modulation
                // and output symbol rate. For every level other than A, updateOutputFrequency
                // returns without writing.
                writeAdditionalParams();

                _node.increment();
                Collection<RomanLevel> channels = getChannelUnitIdentifiers();
                for( RomanLevel level : channels ) {
                    final String channelUnitSymbol = level.getSymbol();
                    _node.increment();

                    updateInputSwitch( level, false );

                    _node.increment();

                    updateInputSymbolRate( level, false );

                    _node.increment();

                    updateOutputFrequency( level, false );

                    _node.increment();

                    handleGuiAction( GuiComponent.OUTPUTLEVELCOMBO.buildName( channelUnitSymbol ) );

                    _node.increment();

                    handleGuiAction( GuiComponent.HFPOWERCOMBO.buildName( channelUnitSymbol ) );

                    _node.increment();

                    handleGuiAction( GuiComponent.QAMMODECOMBO.buildName( channelUnitSymbol ) );

                    _node.increment();

                    handleGuiAction( GuiComponent.QAMMODULATIONCOMBO.buildName( channelUnitSymbol ) );

                    _node.increment();

                    updateOutputSymbolRate( level, false );

                    _node.increment();

                }

            } finally {
                portLock.unlock();
            }

            // Input frequencies are written for all levels in a separate pass, after all other
            // settings of the first section.
            portLock.lock();
            try {
                Collection<RomanLevel> channels1 = getChannelUnitIdentifiers();

                for( RomanLevel level : channels1 ) {

                    updateInputFrequency( level, false );

                    _node.increment();

                }

            } finally {
                portLock.unlock();
            }

            // The CAT mode, the CAT operator id, the restored lists and the two filter switches
            // are written only when the required-level test holds. Only when the composition is
            // active are the program tables and PID sets also stored, which adds two progress
            // steps per level.
            if( ratio >= getRequiredLevel() ) {
                portLock.lock();

                try {

                    Collection<RomanLevel> channels1 = getChannelUnitIdentifiers();
                    for( RomanLevel level : channels1 ) {
                        final String channelUnitSymbol = level.getSymbol();
                        handleGuiAction( GuiComponent.CATMODECHECKBOX.buildName( channelUnitSymbol ) );

                        _node.increment();

                        updateCatOperatorId( level, false );

                        _node.increment();
                    }

                    Collection<RomanLevel> channels2 = getChannelUnitIdentifiers();
                    for( RomanLevel level : channels2 ) {
                        final String channelUnitSymbol = level.getSymbol();
                        getUnit().getParameter( ParameterName.PIDLIST.buildName( channelUnitSymbol ) )
                                .setValue(
                                        pidList.get( level ) );

                        getUnit().getParameter( ParameterName.SERVICELIST.buildName( channelUnitSymbol ) )
                                .setValue(
                                        serviceList.get( level ) );
                        if( (getPortController() != null) && (getPortController().getCurrentComposition() != null) &&
                            getPortController().getCurrentComposition().isActive() ) {
                            ProgramFilterUtil2.storeProgramTable(
                                    this,
                                    new FilterParamSet(
                                            getUnit().getParameter(
                                                    ParameterName.SERVICELIST.buildName( channelUnitSymbol ) ),
                                            getUnit().getParameter(
                                                    ParameterName.SERVICEINFOLIST.buildName( channelUnitSymbol ) ),
                                            getUnit().getParameter( ParameterName.PRGFILTERONOFF.buildName( channelUnitSymbol ) ) ) );

                            _node.increment();

                            PidFilters.storePidsOfParameter(
                                    this,
                                    level,
                                    new PidParameterSet( getUnit().getParameter(
                                            ParameterName.PIDLIST.buildName( channelUnitSymbol ) ),
                                            getUnit().getParameter(
                                                    ParameterName.NUMPASSDROPPIDS.buildName( channelUnitSymbol ) ),
                                            getUnit().getParameter( ParameterName.PIDFILTERONOFF.buildName( channelUnitSymbol ) ) ) );

                            _node.increment();
                        }
                        // switches PRG und PID Filter
                        handleGuiAction( GuiComponent.PRGFILTERCOMBOBOX.buildName( channelUnitSymbol ) );

                        _node.increment();

                        handleGuiAction( GuiComponent.PIDFILTERCOMBOBOX.buildName( channelUnitSymbol ) );

                        _node.increment();
                    }
                } finally {
                    portLock.unlock();
                }
            }

        } finally {
            updateInProgress = false;
        }
        return true;
    }

    /**
     * Takes the satellite id and LO frequency of each level from its control into the parameters,
     * sets version 3, and writes the shared additional-parameter block once without committing.
     * handleEvent commits it together with its later writes.
     */
    private void writeAdditionalParams() {
        getUnit().getParameter(
                ParameterName.ADDITIONALPARAMSVERSION.buildName() ).setValue(
                (short) 0x0003 );

        Collection<RomanLevel> channelIds = getChannelUnitIdentifiers();
        for( RomanLevel level : channelIds ) {
            final String channelUnitSymbol = level.getSymbol();

            // Befüllung mit aktuellen Werten:
            short satId =
                    getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().getSatelliteCode();

            int lofFrequency =
                    getUnit().getSatelliteControl( GuiComponent.INPUTSATCONTROL.buildName( channelUnitSymbol ) ).getGuiControl().resetLoFrequency();

            getUnit().getParameter( ParameterName.SATID.buildName( channelUnitSymbol ) ).setValue( satId );
            getUnit().getParameter( ParameterName.LOFREQUENCY.buildName( channelUnitSymbol ) ).setValue(
                    lofFrequency );
        }
        getUnit().getParameter( ParameterName.WRITEADDITIONALPARAMS.buildName() ).write( this, false );
    }

}
