/*
 * Drives a two-input satellite unit whose frontends each pick one input and feed one output,
 * keeping every setting in named DataField parameters of the composition unit. createFrame builds
 * the Swing view on the event thread and registers per-level listeners. These listeners copy
 * widget values into parameters and write them, either on channelUnitExecutor or inline when
 * handed NO_THREAD_EVENT. readPollingData fetches one payload per parameter set;
 * dispatchToHandlers and dispatchResponse unpack it and mirror input values onto the frontends
 * that select that input, and onDataReceived refreshes status and program lists. busyCounters mute
 * listeners during programmatic updates, and handleEvent replays the whole configuration to the
 * device in a fixed order.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo313;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.DvbCodeRate;
import de.zalbenex.usw800.common.ResultCallback;
import de.zalbenex.usw800.common.ValueFormatter;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.TranscoderListUtil;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.comm.PacketBuffer;
import de.zalbenex.usw800.constants.NumberFormats;
import de.zalbenex.usw800.constants.SatelliteOptions;
import de.zalbenex.usw800.gui.channelunit.CIConfigPanelController;
import de.zalbenex.usw800.gui.channelunit.SlotSelectionEditor;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.plugins.control.BunchParameter;
import de.zalbenex.usw800.plugins.control.BunchParameterSet;
import de.zalbenex.usw800.plugins.control.Argument;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.control.ParameterSet;
import de.zalbenex.usw800.plugins.control.SatControlElement2;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Controller for UFO 313 devices.
 */
@Service(value="de.zalbenex.usw800.plugins.units.compact.ufo313.Controller")
@Scope(value="prototype")
public class Controller extends AbstractUfoCompactControllerBase implements ResultCallback
{

    /**
     * Listener added to the view's tabs in createFrame; kept so detachPorts can remove it before
     * the view is disposed.
     */
    private ChangeListener tabChangeListener;

    /**
     * Reacts to tab switches. Entering the CI slot tab (the index view.layoutPanels() returns)
     * resets slot states and enables slot mapping only for frontends whose frontend number is 0.
     * Leaving that tab pushes the panel's modified flag into setActive and clears the flag.
     */
    private class TabStateListener implements ChangeListener {
        /**
         * Index of the tab shown before the current change; compared at the next change to detect
         * that the CI tab was just left.
         */
        private int previousTab = 0;

        @Override
        public void stateChanged(ChangeEvent e) {
            if (view.getChannelIndex() == view.layoutPanels()) {
                resetSlotStates();
                byte numCiSlots = (Byte) getUnit().getParameter(Ufo313ParameterName.NUMCISLOTS.buildName()).getValue();
                slotPanel.setSlotCount(numCiSlots);
                int slotCount = getUnit().getMultiplicity().getCount();
                for (int i = 0; i  < slotCount; ++i) {
                    String inputName = RomanLevel.fromNumber(i).getSymbol();
                    int src = ((Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(inputName)).getValue()).intValue();
                    slotPanel.setMappingEnabledFor(i, (src == 0));
                }
                slotPanel.refreshEnables();
            }
            else if (this.previousTab == view.layoutPanels()) {
                boolean dataChanged = slotPanel.isModified();
                // Cleared before setActive, so the next time the tab is left only edits made after
                // this point are reported.
                slotPanel.clearModified();
                setActive(dataChanged);
            }
            // Recorded last, so the next call compares against the tab that is being left now.
            this.previousTab = view.getChannelIndex();
        }
    }

    /**
     * Code rates reported by the device, indexed by the code rate byte minus one.
     */
	private static final DvbCodeRate[] CODE_RATES = {
		DvbCodeRate.DVB_S_1_2,
		DvbCodeRate.DVB_S_2_3,
		DvbCodeRate.DVB_S_3_4,
		DvbCodeRate.DVB_S_5_6,
		DvbCodeRate.DVB_S_6_7,
		DvbCodeRate.DVB_S_7_8
	};

    /**
     * Sentinel event passed by the load methods when they replay a listener. Listeners compare
     * against it with equals, which for ActionEvent is identity. When it matches, they write
     * inline on the calling thread without suspending or resuming the poll timer.
     */
    private static final ActionEvent NO_THREAD_EVENT =
            new ActionEvent(new Object(), 200174, "DO NOT USE THREAD", 1L, 0);  // NO_I18N
    
	/**
	 * Prefix for input-specific parameter names, indexed by a frontend number byte; any frontend
	 * number outside 0 to 7 throws ArrayIndexOutOfBoundsException wherever it is used as the
	 * index.
	 */
	private static final String[] INPUT_LABELS = new String[]{
		"", // NO_I18N
		"II",  // NO_I18N
		"III", // NO_I18N
		"", // NO_I18N
		"", // NO_I18N
		"", // NO_I18N
		"", // NO_I18N
		""  // NO_I18N
	};
    /**
     * Listener maps keyed by level. registerInputListeners and registerSourceListeners fill them,
     * the load methods read them to replay a listener with NO_THREAD_EVENT, and detachPorts
     * empties them after removing each listener from its widget.
     */
    private final Map<RomanLevel, ActionListener> audioModeListeners = new HashMap<RomanLevel, ActionListener>();
    /**
     * CI slot panel built in createFrame; the tab listener, refreshStatusFields and
     * updateSlotDisplay also reach it, so those must run after the frame exists.
     */
    private CIConfigPanelController slotPanel;
	/**
	 * One counter per level code. While a level's counter is non-zero, its listeners and apply
	 * methods return at once, so widget updates made by refresh code are not written back to the
	 * device. Counters are raised and lowered in try/finally pairs, so an exception cannot leave a
	 * level muted.
	 */
	private int[] busyCounters = new int[] {
		0, 0, 0, 0, 0, 0, 0, 0
	};
    private final Map<RomanLevel, ActionListener> frontendListeners = new HashMap<RomanLevel, ActionListener>();
    private final Map<RomanLevel, ActionListener> hfPowerListeners = new HashMap<RomanLevel, ActionListener>();
	/**
	 * Per-input flags, sized in attach and set true there. They are set again when a frontend is
	 * reset or the device reports a changed SI table, and they are handed to pollTVRadioData.
	 */
	private boolean[] languageListDirty;

	private boolean[] programListDirty;
    private final Map<RomanLevel, ActionListener> languageListeners = new HashMap<RomanLevel, ActionListener>();
    private final Map<RomanLevel, ActionListener> outputLevelListeners = new HashMap<RomanLevel, ActionListener>();
	/**
	 * Created once in attach and fed with each level's DataFields; detachPorts clears it and drops
	 * the reference.
	 */
	private TranscoderListUtil parameterRegistry;

    /**
     * One InputCommitListener per level, registered on the frequency spinner both as focus and as
     * change listener, so detachPorts removes it twice.
     */
    private final Map<RomanLevel, InputCommitListener> focusListeners =
            new HashMap<RomanLevel, InputCommitListener>();

    /**
     * RDS editors created per level in createFrame and passed to the view; refreshRdsPanels
     * expects one for every level.
     */
    private final Map<RomanLevel, SlotSelectionEditor> rdsPanels = new HashMap<RomanLevel, SlotSelectionEditor>();
    private final Map<RomanLevel, ActionListener> programListeners = new HashMap<RomanLevel, ActionListener>();

	/**
	 * Per-input map from service ID to program name. It is filled through pollTVRadioData in
	 * onDataReceived and searched by ProgramSelectAction to turn a chosen name back into an ID.
	 */
	private Map<Short, String>[] serviceNamesByFrontend;
	/**
	 * Held by the program, language, input and TV/radio writes started from listeners and by the
	 * TV/radio list polling in onDataReceived, so these do not overlap one another.
	 */
	private final Object updateLock = new Object();
    private final Map<RomanLevel, ActionListener> tvRadioListeners = new HashMap<RomanLevel, ActionListener>();
	/**
	 * Frame built on the event thread in createFrame. It is null before that runnable has run and
	 * after detachPorts, which is why several methods test it first.
	 */
	private Ufo313Frame view;
	private final Map<RomanLevel, ActionListener> volumeListeners = new HashMap<RomanLevel, ActionListener>();

    /**
     * Handles a pick in a frontend's program combo. It stores the name, looks up the service ID,
     * marks the language list dirty, and writes the ID to the parameter copy for the input the
     * frontend currently uses.
     */
    private class ProgramSelectAction extends AbstractAction {
        private final RomanLevel input;

        public ProgramSelectAction(RomanLevel input) {
            this.input = input;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Do not handle if busy.
            if (busyCounters[input.getCode()] != 0) return;
            byte frontendNumber = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(input.getSymbol())).getValue();
            // TV/radio mode 0 selects the TV service-ID parameter; any other value selects the
            // radio one.
            String programIDName = (byte) getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName(input.getSymbol())).getValue() == 0 ?
                    Ufo313ParameterName.SIDOFTVPROGRAM.buildName() : Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName();
            // With an empty combo or a placeholder entry (acquisition text or the no-programs
            // message), nothing is stored and the program field shows dashes. The write further
            // down still runs, using the ID already held.
            if (view.getProgramCount(input) > 0) {
                String selectedService = (String) view.getProgramCombo(input).getSelectedItem();
                if (!selectedService.equals(acquisitionText) && !selectedService.equals(noProgramsError)) {
                    getUnit().getParameter(Ufo313ParameterName.CURRENTPROGRAM.buildName(input.getSymbol())).setValue(selectedService);
                    view.getProgramField(input).setText(selectedService);
                    Short serviceId = null;
                    // Reverse lookup by name over a HashMap, so if two IDs share a name, which one
                    // is found depends on the map's iteration order. A name with no matching ID
                    // only logs a warning and keeps the previous ID.
                    for (Map.Entry<Short, String> entry : serviceNamesByFrontend[input.getCode()].entrySet()) {
                        if (entry.getValue().equals(selectedService)) {
                            serviceId = entry.getKey();
                            break;
                        }
                    }
                    if (serviceId == null) {
                        LOG.warn("Controller.initStreamTabActions(...): Unable to find service ID for program '" + selectedService + "'."); // NO_I18N
                    }
                    else {
                        getUnit().getParameter(programIDName + input.getSymbol()).setValue(serviceId);
                    }

                    // Runs on the event thread. It shows acquisition text, blanks the stored
                    // language and marks the language list dirty, so the next poll reloads
                    // languages for the new program.
                    Runnable fixValueRunnable = new Runnable() {
                        @Override
                        public void run() {
                            view.setUnit(ProgramSelectAction.this.input, acquisitionText);
                            getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName() + ProgramSelectAction.this.input.getSymbol()).setValue("");
                            languageListDirty[ProgramSelectAction.this.input.getCode()] = true;
                        }
                    };
                    SwingDispatcher.dispatch(fixValueRunnable);
                }
                else {
                    view.getProgramField(input).setText("---"); // NO_I18N
                }
            }
            else {
                view.getProgramField(input).setText("---"); // NO_I18N
            }
            
            // Copies the frontend's ID into the input-specific field and writes that field. For
            // example, frontend number 1 picks the INPUT_LABELS[1] prefix.
            Object newValue = getUnit().getParameter(programIDName + input.getSymbol()).getValue();
            final DataField field = getUnit().getParameter(programIDName + INPUT_LABELS[frontendNumber] + input.getSymbol());
            field.setValue(newValue);
            final ActionEvent event = e;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The lock keeps this write apart from list polling. The poll timer is paused
                    // around it unless the event is the sentinel, whose caller already handles
                    // timing.
                    synchronized (updateLock) {
                        if (!NO_THREAD_EVENT.equals(event)) suspendTimer();
                        try {
                            field.write(Controller.this, false);
                        }
                        finally {
                            if (!NO_THREAD_EVENT.equals(event)) resumeTimer();
                        }
                    }
                }
            };

            // The sentinel runs the write on the calling thread, so a replay in handleEvent
            // finishes before its next step. A real click hands the write to the executor, which
            // keeps the event thread free.
            if (NO_THREAD_EVENT.equals(e)) {
                runnable.run();
            }
            else {
                channelUnitExecutor.execute(runnable);
            }
        }
    }

    /**
     * Commits the output frequency spinner, with the poll timer, when the spinner loses focus or
     * its value changes; gaining focus does nothing.
     */
    private class InputCommitListener implements FocusListener, ChangeListener {
        private final RomanLevel input;

        public InputCommitListener(RomanLevel input) {
            this.input = input;
        }

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            applyOutputFrequency(this.input, true);
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            applyOutputFrequency(this.input, true);
        }
    }
	
    /**
     * Reset the frontend with the given identifier.
     * 
     * @param level the frontend to reset.
     */
	public void resetFrontend(RomanLevel level) {
		// Marks both lists dirty at once, so the next data received reloads them, even when no
		// view exists yet.
		int levelId = level.getCode();
		programListDirty[levelId] = true;
		languageListDirty[levelId] = true;
		if (view != null) {
			// The busy counter is raised while the widgets are reset, so any listener fired by
			// these setValue/setUnit/setText calls returns without writing to the device.
			Runnable fixValueRunnable = new Runnable() {
				@Override
				public void run() {
					busyCounters[level.getCode()]++;
					try {
						view.setValue(level, acquisitionText);
						view.setUnit(level, acquisitionText);
						view.getProgramField(level).setText("---");
					}
					finally {
						busyCounters[level.getCode()]--;
					}
				}
			};
			SwingDispatcher.dispatch(fixValueRunnable);
		}
	}

    /**
     * Reset the omega state and the program fields of the given frontend.
     * 
     * @param level the frontend state to reset.
     */
    public void resetFrontendState(final RomanLevel level) {
        // Zeroing the omega state makes updateFrontendStatus show the unlocked text during
        // refreshStatusFields. resetFrontend and resetProgramFields then run on the calling thread
        // without waiting for this runnable.
        Runnable fixValueRunnable = new Runnable() {
            @Override
            public void run() {
                getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(level.getSymbol())).setValue((byte) 0);
                refreshStatusFields();
            }
        };
        SwingDispatcher.dispatch(fixValueRunnable);
        resetFrontend(level);
        resetProgramFields(level);
    }

    /**
     * Reset all frontends which are fed by the given input.
     * 
     * @param level the input whose frontends are reset.
     */
	public void refreshFrontendGroup(RomanLevel level) {
		// Called when an input's tuning changes. The runnable clears that input's lock flag and
		// the omega state of every frontend whose frontend number equals the input's code, then
		// redraws the status. The loop below, on the calling thread, resets the same frontends'
		// widgets and program fields.
		refreshTooltips();

        final RomanLevel fLevel = level;
        final int count = getUnit().getMultiplicity().getCount();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getUnit().getParameter(Ufo313ParameterName.FRONTENDLOCKED.buildName(fLevel.getSymbol())).setValue((byte) 0);
                for (int i = 0; i < count; ++i) {
                    RomanLevel cLevel = RomanLevel.fromNumber(i);
                    byte cFrontend = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(cLevel.getSymbol())).getValue();
                    if (cFrontend == fLevel.getCode()) {
                        getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(cLevel.getSymbol())).setValue((byte) 0);
                    }
                }
                refreshStatusFields();
            }
        };
        SwingDispatcher.dispatch(runnable);

        for (int i = 0; i < count; ++i) {
            RomanLevel inLevel = RomanLevel.fromNumber(i);
            byte src = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName() + inLevel.getSymbol()).getValue();
			if (src == level.getCode()) {
				resetFrontend(inLevel);
				resetProgramFields(inLevel);
			}
		}
	}

    @Override
    protected boolean releaseResources() {
        return true;
    }

    /**
     * Builds the DiSEqC combo index for automatic selection. It starts at 1, adds 1 for horizontal
     * polarisation, adds 2 when the satellite frequency reaches the switch frequency, and adds 4
     * when the current DiSEqC is 0 with a non-zero input switch or is above 4. This gives 1 to 8,
     * while 0 means the polarisation is unknown. Example: horizontal, high band and DiSEqC 6 give
     * 1+1+2+4 = 8.
     */
    private byte computeDiseqcMode(String inputName, String diseqcName) {
        byte mode = 1;
        short satId = getUnit().getParameter(Ufo313ParameterName.SATID.buildName(inputName)).getShortValue();
        float tunerFrequency = (Float) getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(inputName)).getValue();
        // Satellite frequency is IF plus LO. For example, IF 1200 with LO 9750 gives 10950 for the
        // polarisation lookup and the band test.
        float satFrequency = tunerFrequency + (Integer) getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(inputName)).getValue();
        SatLnbPolarisation satPolarization = SatController.getInstance().getPolarization(satId, satFrequency);
        if (satPolarization == null) return 0;
        if (SatLnbPolarisation.HORIZONTAL.equals(satPolarization)) {
            mode++;
        }
        if (satFrequency >= FrequencyPrefs.getInstance().getSwitchFrequency(satId)) {
            mode += 2; //add 0x02
        }
        byte curDiseqc = (Byte) getUnit().getParameter(Ufo313ParameterName.DISEQC.buildName(diseqcName)).getValue();
        if (curDiseqc == 0) {
            byte inputSwitch = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName(inputName)).getValue();
            if (inputSwitch > 0) {
                mode += 4; // add 0x04
            }
        }
        else if (curDiseqc > 4) {
            mode += 4; // add 0x04
        }
        return mode;
    }


    /**
     * Remove all used listeners to this device.
     */
	@Override
	public void detachPorts() {
        // Unhooks every listener from its widget before super.detachPorts and before the view is
        // disposed, because the widgets are reached through the view. A level without a stored
        // listener is skipped.
        int slotCount = getUnit().getMultiplicity().getCount();

		for (int i = 0; i < slotCount; ++i) {
			RomanLevel level = RomanLevel.fromNumber(i);

            ActionListener frontendListener = frontendListeners.get(level);
            if (frontendListener != null) {
                view.getStandard(level).removeActionListener(frontendListener);
            }

			ActionListener tvRadioListener = tvRadioListeners.get(level);
			if (tvRadioListener != null) {
				view.getMode(level).removeActionListener(tvRadioListener);
			}
			
			ActionListener programListener = programListeners.get(level);
			if (programListener != null) {
				view.getProgramCombo(level).removeActionListener(programListener);
			}

			ActionListener languageListener = languageListeners.get(level);
            if (languageListener != null) {
                view.getLanguageCombo(level).removeActionListener(languageListener);
			}

            ActionListener hfPowerListener = hfPowerListeners.get(level);
			if (hfPowerListener != null) {
				view.getOnOffBox(level).removeActionListener(hfPowerListener);
			}

			InputCommitListener focusListener = focusListeners.get(level);
			if (focusListener != null) {
				view.getFrequencySpinner(level).removeFocusListener(focusListener);
                view.getFrequencySpinner(level).removeChangeListener(focusListener);
			}

            ActionListener outputLevelListener = outputLevelListeners.get(level);
            if (outputLevelListener != null) {
			    view.getAttenuationBox(level).removeActionListener(outputLevelListener);
            }

            ActionListener audioModeListener = audioModeListeners.get(level);
            if (audioModeListener != null) {
			    view.getAudioModeBox(level).removeActionListener(audioModeListener);
            }

            ActionListener volumeListener = volumeListeners.get(level);
            if (volumeListener != null) {
			    view.getVolumeBox(level).removeActionListener(volumeListener);
            }

            SlotSelectionEditor rdsPanel = rdsPanels.get(level);
            if (rdsPanel != null) {
                rdsPanel.dispose();
            }
		}
        super.detachPorts();
		// The per-input maps are emptied in place; attach replaces the array itself the next time
		// it runs.
		for (int i = 0; i < serviceNamesByFrontend.length; i++) {
			serviceNamesByFrontend[i].clear();
		}
		hfPowerListeners.clear();
		tvRadioListeners.clear();
		programListeners.clear();
        languageListeners.clear();
		frontendListeners.clear();
		focusListeners.clear();
		outputLevelListeners.clear();
		audioModeListeners.clear();
		volumeListeners.clear();
		rdsPanels.clear();
		
		if (parameterRegistry != null) {
			parameterRegistry.clear();
			parameterRegistry = null;
		}

        // The tab listener is removed before dispose so it cannot fire on a frame being torn down.
        // Both references are nulled, so createFrame can build a new frame later.
        if (view != null) {
            view.removeTabListener(tabChangeListener);
            view.dispose();
            view = null;
            tabChangeListener = null;
        }
	}


	/**
	 * Tooltip for a frontend's input combo. The selected index picks the input label ("I" for 0,
	 * "II" for 1, via a substring of "II"), then that input's satellite, transponder and IF fill
	 * an HTML table. No selection (-1) yields an empty tooltip, and an index above 1 throws
	 * StringIndexOutOfBoundsException.
	 */
	private String buildTooltip(RomanLevel level) {
		int input = view.getStandard(level).getSelectedIndex();
		if (input < 0) return "";
		String inputLabel = "II".substring(0, input + 1);

        byte inputSwitchSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName(inputLabel)).getValue();
        short satId = getUnit().getParameter(Ufo313ParameterName.SATID.buildName(inputLabel)).getShortValue();
        Satellite sat = SatController.getInstance().getSatellite(satId);
        // A satellite ID unknown to SatController shows as a blank name.
        String satName = formatValue(sat == null ? " " : sat.getDisplayName());
        String channelName = formatValue(getUnit().findPort(Ufo313ParameterName.INPUTSATCONTROL.buildName(
                inputLabel, "Transponder")).getControlValue(GuiElementAction.ValueSource.VALUE));
        float inputFreq = (Float) getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(inputLabel)).getValue();

        StringBuilder toolTip = new StringBuilder(291);
        toolTip.append("<html>"); // NO_I18N
        toolTip.append("<font face=\"Arial,Helvetica\" size=-1>"); // NO_I18N
        toolTip.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">"); // NO_I18N
        toolTip.append("<tr><td>"); // NO_I18N
        toolTip.append(channelUnitBundle.getString("tab.frontend.title")); // NO_I18N
        toolTip.append(' ');
        toolTip.append(view.getStandard(level).getSelectedItem());
        toolTip.append(""); // NO_I18N
        toolTip.append(channelUnitBundle.getString("Module.input")); // NO_I18N
        toolTip.append(""); // NO_I18N
        toolTip.append(inputSwitchSelection == 0 ? "" : ""); // NO_I18N
        toolTip.append(""); // NO_I18N
        toolTip.append(channelUnitBundle.getString("Module.satellite")); // NO_I18N
        toolTip.append(""); // NO_I18N
        toolTip.append(satName);
        toolTip.append(""); // NO_I18N
        toolTip.append(channelUnitBundle.getString("Module.transponder")); // NO_I18N
        toolTip.append(""); // NO_I18N
        toolTip.append(channelName);
        toolTip.append(""); // NO_I18N
        toolTip.append(channelUnitBundle.getString("Module.zffrequency")); // NO_I18N
        toolTip.append(""); // NO_I18N
        toolTip.append(inputFreq);
        toolTip.append(' ');
        toolTip.append(""); // NO_I18N
        toolTip.append("</td></tr></table>"); // NO_I18N
        toolTip.append("</font>"); // NO_I18N
        toolTip.append("</html>"); // NO_I18N

		return toolTip.toString();
	}

    @Override
    public byte[] getPollBytes() {
        return new byte[] {0x01, 0x02, 0x03, 0x04, };
    }

    @Override
    public int getPollIndex() {
        return 8;
    }

    /**
     * Maps the device's code rate byte to a name. Bytes 1 to 6 index CODE_RATES from zero, so 3
     * gives the text of DVB_S_3_4, while 0, negative bytes and anything above 6 give dashes.
     */
    private String codeRateName(byte codeRateCode) {
        return (codeRateCode > 0 && codeRateCode <= CODE_RATES.length) ? CODE_RATES[codeRateCode - 1].toString() : "---";
    }

	@Override
	public String getInputFrequency(RomanLevel level) {
        // Only the eight levels A to H carry frontends; any other level gets an empty string. The
        // frontend number picks the input label, so the frequency shown is that of the input the
        // frontend is tuned through.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
			// Frontend number 0 selects "I" and 1 selects "II"; a larger number throws
			// StringIndexOutOfBoundsException from substring.
			String inputLabel = "II".substring(0, (byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(level.getSymbol())).getValue() + 1);
			float inputFrequency = (Float) getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(inputLabel)).getValue();
			return NumberFormatUtils.format(inputFrequency, 1, 2);
		}
		return "";
	}

	@Override
	public SymbolRate getInputSymbolRate(RomanLevel level) {
		// Returns null when no parameter of that name exists. The float is read as MS/s, the unit
		// dispatchResponse leaves after dividing the raw value by 1000.
		String bunch = level.getSymbol();
        DataField field = getUnit().getParameter("inputSymbolRate" + bunch);
        if (field != null) {
            float symbolRate = (Float) field.getValue();
            return new SymbolRate(symbolRate, SymbolRate.SymbolRateUnit.MSS);
        }
        return null;
	}

	@Override
	public FrontendRow.InputType getStatusState(RomanLevel level) {
		return FrontendRow.InputType.DVBS;
	}

    /**
     * Every frontend and both CI slots are reset first, so stale status does not show while the
     * first answers arrive. One six-byte request is built per level that has a parameter set, laid
     * out like the polling request in readPollingData. Levels without a set are skipped, so the
     * list may hold fewer than slotCount packets.
     */
    @Override
    protected Collection<PacketBuffer> getFrameStatements() {
        int slotCount = getUnit().getMultiplicity().getCount();
        for (int i = 0; i < slotCount; ++i) {
            RomanLevel level = RomanLevel.fromNumber(i);
            resetFrontend(level);
            resetProgramFields(level);
        }
        resetSlotStates();
        Collection<PacketBuffer> result = new ArrayList<PacketBuffer>(slotCount);
        for (int i = 0; i < slotCount; i++) {
            RomanLevel level = RomanLevel.fromNumber(i);
            ParameterSet pollingSet = getUnit().findSet(level);
            if (pollingSet != null) {
                result.add(new PacketBuffer(new byte[]{
                        pollingSet.getFirstByte(),
                        0x00,
                        0x0C,
                        0x02,
                        pollingSet.getSecondByte(),
                        0x00
                }, 262, 2000));
            }
        }
        return result;
    }

	@Override
	public Frequency getLoFrequency(RomanLevel level) {
		String bunch = level.getSymbol();
		// The LO frequency is held as an Integer and reported in MHz; returns null when the
		// parameter does not exist.
		DataField field = getUnit().getParameter("loFrequency" + bunch); // NO_I18N
		if (field != null) {
			int freq = (Integer) field.getValue();
			return new Frequency(freq, Frequency.FrequencyUnit.MHZ);
		}
		return null;
	}

	@Override
	public double getMinimumFirmwareVersion() { 
		return 0.3;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		return "";
	}

	@Override
	public int getChannelCount() {
		// Inputs and tuners both come from the multiplicity count. With a count of 2, firmware
		// below 0.3 gives 2*10 + 2*6 + 1 = 33, and newer firmware gives 2*10 + 2*5 + 1 = 31.
		double r = getFirmwareVersion();
		int inputs = getUnit().getMultiplicity().getCount();
		int tuners = getUnit().getMultiplicity().getCount();
		if (r < 0.3) {
			return inputs * 10 + tuners * 6 + 1;
		}
		else {
			return inputs * 10 + tuners * 5 + 1;
		}
	}

	@Override
	public String getAdditionalInfo(RomanLevel level) {
		return "";
	}

	@Override
	public String getOutputFrequency(RomanLevel level) {
        // The output frequency is kept in the unit the spinner shows, because dispatchResponse
        // divides the raw value by 1000. It is formatted with the same NumberFormatUtils call as
        // the input frequency.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
			float outputFrequency = (Float)getUnit().getParameter(Ufo313ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol())).getValue();
			return NumberFormatUtils.format(outputFrequency, 1, 2);
		}
		
		return "";
	}

	@Override
	public float getSpectrumStart(RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
			
			// A level whose HF power is off contributes no spectrum, so both edges are 0.
			// Otherwise BandWidthCalculator places the margin around the output frequency.
			if (!isActive(level)) return 0.0f;
			
			float outputFrequency = (Float)getUnit().getParameter(Ufo313ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol())).getValue();
			
			return BandWidthCalculator.getMarginStart(outputFrequency);
		}
		
		return 0.0f;
	}

	@Override
	public float getSpectrumEnd(RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
			
			// Same rule as getSpectrumStart: 0 while HF power is off or the level is outside A to
			// H, otherwise the upper margin edge.
			if (!isActive(level)) return 0.0f;
			
			float outputFrequency = (Float)getUnit().getParameter(Ufo313ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol())).getValue();
			
			return BandWidthCalculator.getMarginEnd(outputFrequency);
		}
		
		return 0.0f;
	}

	@Override
	public SymbolRate getOutputSymbolRate(RomanLevel level) {
		String bunch = level.getSymbol();
        DataField field = getUnit().getParameter("outputSymbolRate" + bunch);
        if (field != null) {
            float symbolRate = (Float) field.getValue();
            return new SymbolRate(symbolRate, SymbolRate.SymbolRateUnit.MSS);
        }
        return null;
	}

	@Override
	public OutputRow.OutputType getDisplayState(RomanLevel level) {
		return OutputRow.OutputType.FM;
	}

	@Override
	public String getProgram(RomanLevel level) {
        // Builds "satellite name/program / language". The channel part always contains " / ", so
        // with program and language both empty it trims to "/", which is shorter than 2 and shows
        // "/???". Program "Prog1" with language "eng" gives "<name>/Prog1 / eng".
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
			String sat = resolveServiceName(level);
			String channel = ((String) getUnit().getParameter(Ufo313ParameterName.CURRENTPROGRAM.buildName(level.getSymbol())).getValue())
				+ " / " + ((String) getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(level.getSymbol())).getValue());
            return sat + (channel.trim().length() < 2 ? "/???" : "/" + channel); // NO_I18N
		}
		return "";
	}

    @Override
    protected Collection<PacketBuffer> getReloadStatements() {
        // Builds four packets for indices 1 to 4, each from an empty byte array.
        int maxIndex = 4;
        Collection<PacketBuffer> result = new ArrayList<PacketBuffer>(maxIndex);
        for (int i = 1; i <= maxIndex; i++) {
            result.add(new PacketBuffer(new byte[] {
            }));
        }
        return result;
    }

	@Override
	public UswSatId getSatId(RomanLevel level)
	{
        // Looks up a parameter named by the level symbol alone and wraps its short value as text;
        // returns null when absent.
        DataField field = getUnit().getParameter("" + level.getSymbol());
        if (field != null) {
            return new UswSatId(field.getShortValue().toString());
        }
        return null;
	}

    @Override
    protected Collection<PacketBuffer> getSaveDataStatements() {
        // One save request per index 1 to 4, with the index as the first byte; index 2, for
        // example, sends {2, 0, 0x0E, 0}.
        int maxIndex = 4;
        Collection<PacketBuffer> result = new ArrayList<PacketBuffer>(maxIndex);
        for (int i = 1; i <= maxIndex; i++) {
            result.add(new PacketBuffer(new byte[] {
                (byte) i,
                0x00,
                0x0E,
                0x00
            }, 262, 1000));
        }
        return result;
    }

	/**
	 * Transponder name for a frontend. Its frontend number selects the input whose satellite, IF
	 * and LO are used, and the name is looked up at IF plus LO. An unknown satellite gives "???",
	 * and a known satellite without a matching transponder gives an empty string.
	 */
	private String resolveServiceName(RomanLevel level) {
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
			RomanLevel inputLevel = RomanLevel.fromNumber(getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(level.getSymbol())).getByteValue().byteValue());
			short satId = getUnit().getParameter(Ufo313ParameterName.SATID.buildName(inputLevel.getSymbol())).getShortValue();
			Satellite sat = SatController.getInstance().getSatellite(satId);
			if (sat != null) {
				float tunerFrequency = ((Float) getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(inputLevel.getSymbol())).getValue()).floatValue();
				int loFrequency = (Integer) getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(inputLevel.getSymbol())).getValue();
				String name = SatController.getInstance().getName(sat.getId(), tunerFrequency + loFrequency);
				return (name == null ? "" : name); // NO_I18N
			}
			return "???";
		}
		return "";
	}

	@Override
	public String getUnitVersion() {
		return "1.12";
	}

	@Override
	protected PacketBuffer getVersionStatement() {
		return new PacketBuffer(new byte[0]);
	}

	@Override
	public Frequency getInputFrequency2(RomanLevel level)
	{
        // Input frequency for the level as a Float in MHz; returns null when the parameter is
        // absent.
        DataField field = getUnit().getParameter("inputFrequency" + level.getSymbol());
        if (field != null) {
            float freq = (Float) field.getValue();
            return new Frequency(freq, Frequency.FrequencyUnit.MHZ);
		}
		return null;
	}

	/**
	 * Applies one input's DiSEqC combo. The value is written when forced or when the stored value
	 * differs from the combo index. The frontend group is reset before the write, so its widgets
	 * already show acquisition when the device is told.
	 */
	private void applyDiseqcSelection(RomanLevel input, boolean triggerUpdate, boolean useTimer) {
		// Do not handle if busy.
		if (busyCounters[input.getCode()] != 0) return;
		String inputName = input.getSymbol();
		byte inputSwitchSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName(inputName)).getValue();
		// Switch selection 0 picks "I" and 1 picks "II". The input symbol names the combo, while
		// the switch selection names the DiSEqC parameter.
		String diseqcName = "II".substring(0, inputSwitchSelection + 1);
		byte curDiseqc = (Byte) getUnit().getParameter(Ufo313ParameterName.DISEQC.buildName(diseqcName)).getValue();
		int diseqc = (Integer) getUnit().findPort("diseqcCombo" + inputName).getControlValue(GuiElementAction.ValueSource.INDEX);
		if (triggerUpdate || curDiseqc != diseqc) {
            refreshFrontendGroup(input);
            getUnit().getParameter(Ufo313ParameterName.DISEQC.buildName(diseqcName)).setValue(Integer.valueOf(diseqc));
			getUnit().getParameter(Ufo313ParameterName.DISEQC.buildName(diseqcName)).write(this, useTimer);
		}
		// The other input is A when this input is B, and B otherwise. When both inputs use the
		// same switch selection they share one DiSEqC parameter, so the other combo is set to the
		// same index and its frontends are reset too.
		RomanLevel tunerLevel = RomanLevel.A.equals(input) ? RomanLevel.B : RomanLevel.A;
		String tunerInputName = tunerLevel.getSymbol();
		byte tunerInputSwitchSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName(tunerInputName)).getValue();
		if (inputSwitchSelection == tunerInputSwitchSelection) {
			getUnit().findPort("diseqcCombo" + tunerInputName).setControlValue(Integer.valueOf(diseqc), GuiElementAction.ValueSource.INDEX, false); // NO_I18N
            refreshFrontendGroup(tunerLevel);
		}
	}
	
	@XMLCallback
	public void handleDiseqcEventI() {
		applyDiseqcSelection(RomanLevel.A, true, true);
	}

	@XMLCallback
	public void handleDiseqcEventII() {
		applyDiseqcSelection(RomanLevel.B, true, true);
	}
	
	/**
	 * Takes the IF from the satellite control. A value outside the control's range falls back to
	 * the minimum, not to the nearest bound; with a range of 950 to 2150, 2200 becomes 950. An
	 * unchanged value is skipped unless triggerUpdate is set.
	 */
	private void applyInputFrequency(RomanLevel input, boolean triggerUpdate, boolean useTimer) {
		// Do not handle if busy.
		if (busyCounters[input.getCode()] != 0) return;
		float inputFrequency = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(input.getSymbol())).getGuiControl().getFrequency();
		if (inputFrequency < getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(input.getSymbol())).getMinFrequency() ||
				inputFrequency > getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(input.getSymbol())).getMaxFrequency()) {
			inputFrequency = (float) getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(input.getSymbol())).getMinFrequency();
		}
		if (((Float) getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(input.getSymbol())).getValue()).floatValue() == inputFrequency && !triggerUpdate) return;
        getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(input.getSymbol())).setValue(Float.valueOf(inputFrequency));
        // The timer is paused here and resumed only in the runnable's finally, so with useTimer it
        // stays paused until the executor has finished the transfer.
        if (useTimer) suspendTimer();
        int localInputCount = getUnit().getMultiplicity().getCount();
        // Frontends whose frontend number equals this input's code take over the new IF, keeping
        // their copies in step with the input.
        for (int i = 0; i < localInputCount; i++) {
            RomanLevel frontendSrc = RomanLevel.fromNumber(i);
            byte frontendNumber = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(frontendSrc.getSymbol())).getValue();
            if (frontendNumber == input.getCode()) {
                getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(frontendSrc.getSymbol())).setValue(Float.valueOf(inputFrequency));
            }
        }
        refreshFrontendGroup(input);
        setActive(true);

        byte status = getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(input.getSymbol())).getStatus();
        byte address = getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(input.getSymbol())).getAddress();
        final float f = inputFrequency;
		
		Runnable action = new Runnable() {

            @Override
            public void run() {
                try {
                    transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
                } finally {
                    if (useTimer) resumeTimer();
                }
            }
        };

        // With useTimer the transfer runs on the executor. Without it, as during handleEvent, it
        // runs inline, so the next load step sees it done.
        if (useTimer) {
            channelUnitExecutor.execute(action);
        }
        else {
            action.run();
        }

	}
	
	@XMLCallback
	public void handleInputFrequencyEventI() {
		applyInputFrequency(RomanLevel.A, false, true);
	}

	@XMLCallback
	public void handleInputFrequencyEventII() {
		applyInputFrequency(RomanLevel.B, false, true);
	}
	
	/**
	 * Reacts to an input switch change. It loads the stored DiSEqC value for the new switch
	 * selection into that input's combo, resets the frontends and updates whether the second combo
	 * is enabled. It then applies DiSEqC without forcing, so a write happens only if combo and
	 * parameter differ.
	 */
	private void applyInputSwitch(RomanLevel input, boolean useTimer) {
		// Do not handle if busy.
		if (busyCounters[input.getCode()] != 0) return;
        if (useTimer) suspendTimer();
        try {
            String inputName = input.getSymbol();
            byte inputSwitchSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName(inputName)).getValue();
            String inputSuffix = "II".substring(0, inputSwitchSelection + 1);
            byte diseqcSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.DISEQC.buildName(inputSuffix)).getValue();
            getUnit().findPort("diseqcCombo" + inputName).setControlValue(Byte.valueOf(diseqcSelection), GuiElementAction.ValueSource.INDEX, true);
            refreshFrontendGroup(input);
            refreshDiseqcState();
            applyDiseqcSelection(input, false, useTimer);
        }
        finally {
            if (useTimer) resumeTimer();
        }
	}
	
	@XMLCallback
	public void handleInputSwitchEventI() {
		applyInputSwitch(RomanLevel.A, true);
	}

	@XMLCallback
	public void handleInputSwitchEventII() {
		applyInputSwitch(RomanLevel.B, true);
	}
	
	/**
	 * Copies the GUI symbol rate into the input's parameter, resets its frontends, marks the unit
	 * active, then writes it. Timer handling matches applyInputFrequency: paused here and resumed
	 * in the runnable's finally.
	 */
	private void applySymbolRate(RomanLevel input, boolean useTimer) {
		// Do not handle if busy.
		if (busyCounters[input.getCode()] != 0) return;
        if (useTimer) suspendTimer();
        String inputName = input.getSymbol();
		float symbolRate = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputName)).getGuiControl().getSymbolRate();
        getUnit().getParameter(Ufo313ParameterName.INPUTSYMBOLRATE.buildName(inputName)).setValue(Float.valueOf(symbolRate));
        refreshFrontendGroup(input);
        setActive(true);

		byte status = getUnit().getParameter(Ufo313ParameterName.INPUTSYMBOLRATE.buildName(inputName)).getStatus();
		byte address = getUnit().getParameter(Ufo313ParameterName.INPUTSYMBOLRATE.buildName(inputName)).getAddress();
		final int s = (int) Math.round(symbolRate * 1000.0);
		
		Runnable action = new Runnable() {
            @Override
            public void run() {
                try {
                    transform(PayloadCodec.Direction.WRITE, new byte[] {}, true);
                } finally {
                    if (useTimer) resumeTimer();
                }
            }
        };
		if (useTimer) {
			channelUnitExecutor.execute(action);
		}
		else {
			action.run();
		}
	}

	@XMLCallback
	public void handleInputSymbolRateEventI() {
		applySymbolRate(RomanLevel.A, true);
	}

	@XMLCallback
	public void handleInputSymbolRateEventII() {
		applySymbolRate(RomanLevel.B, true);
	}
	
	/**
	 * From firmware 0.3 on, the version marker is set to 1, the LO is taken from the satellite
	 * control, and WRITEADDITIONALPARAMSVERSION is written. loValue starts at 0 and is then copied
	 * to every frontend whose frontend number equals this input's code.
	 */
	private void applyLoFrequency(RomanLevel input) {
		// Do not handle if busy.
		if (busyCounters[input.getCode()] != 0) return;
		double r = getFirmwareVersion();
		int loValue = 0;
		DataField loField;
		if (r >= 0.3) {
            getUnit().getParameter("additionalParamsVersion").setValue(Short.valueOf((short) 1));
			loValue = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(input.getSymbol())).getGuiControl().resetLoFrequency();
			loField = getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(input.getSymbol()));
			loField.setValue(Integer.valueOf(loValue));
            getUnit().getParameter(Ufo313ParameterName.WRITEADDITIONALPARAMSVERSION.buildName()).write(this, true);
		}
		int localInputCount = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < localInputCount; i++) {
			RomanLevel frontendSrc = RomanLevel.fromNumber(i);
			byte frontendNumber = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(frontendSrc.getSymbol())).getValue();
			if (frontendNumber == input.getCode()) {
                getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(frontendSrc.getSymbol())).setValue(Integer.valueOf(loValue));
			}
		}
	}

	@XMLCallback
	public void handleLoFrequencyEventI() {
		applyLoFrequency(RomanLevel.A);
	}

	@XMLCallback
	public void handleLoFrequencyEventII() {
		applyLoFrequency(RomanLevel.B);
	}
	
	/**
	 * Stores the spinner value in the parameter as shown, then writes a copy from copyStripped
	 * scaled by 1000. The device gets 474000.0 for 474.0 while the live parameter keeps 474.0, and
	 * dispatchResponse divides by 1000 on the way back. The spinner value must be a Double, or the
	 * cast throws.
	 */
	public void applyOutputFrequency(RomanLevel output, boolean timer) {
		// Do not handle if busy.
		if (busyCounters[output.getCode()] != 0) return;
        Object tunerFreqValue = view.getFrequencySpinner(output).getValue();
        DataField field = getUnit().getParameter(Ufo313ParameterName.OUTPUTFREQUENCY.buildName(output.getSymbol()));
        field.setValue(tunerFreqValue);
        field = field.copyStripped();
		field.setValue(new Double(((Double) tunerFreqValue).doubleValue() * 1000));
		field.write(this, timer);
	}

    @Override
    protected void onDataReceived(byte[] data) {
		// A non-zero SI-table-changed flag marks both lists dirty, but only when the program list
		// is not already dirty.
		int localInputCount = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < localInputCount; i++) {
			RomanLevel level = RomanLevel.fromNumber(i);
			String inputName = level.getSymbol();
			int levelId = level.getCode();
            byte siTableChanged = (byte) getUnit().getParameter(Ufo313ParameterName.SITABLECHANGED.buildName(inputName)).getValue();
			if (siTableChanged != 0 && !programListDirty[levelId]) {
				programListDirty[levelId] = true;
				languageListDirty[levelId] = true;
			}
		}
        // Status widgets are only touched from the event thread, through SwingDispatcher.
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
				refreshStatusFields();
            }
        };
        SwingDispatcher.dispatch(updateRunnable);
        for (int i = 0; i < localInputCount; i++) {
            RomanLevel inLevel = RomanLevel.fromNumber(i);
			String inputName = inLevel.getSymbol();
            byte omegaState = (Byte) getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName() + inputName).getValue();
			// Omega state above 1 counts as signal present, the same test isSignalPresent uses.
			// The current language is re-read from the input-specific copy, with up to three
			// attempts and a 1500 timeout each, and copied to the frontend on the first success.
			if (omegaState > 1) {
                byte frontendId = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName() + inputName).getValue();
                DataField languageSrc = getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName() + INPUT_LABELS[frontendId] + inputName);
                int maxTrials = 3;
                boolean okFlag = false;
                // maxTrials-- > 0 allows exactly three reads: the checks at 3, 2 and 1 pass, and
                // the fourth at 0 stops the loop.
                while (!okFlag && maxTrials-- > 0) {
                    if (languageSrc.read(this, 1500)) {
                        getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName() + inputName).setValue(languageSrc.getValue());
                        okFlag = true;
                    }
                }
				// List polling holds updateLock, so listener writes that also take it wait. It
				// also raises the busy counter, so combo updates made by the poll do not fire
				// program or language writes.
				synchronized (updateLock) {
					if (!isInitialized()) {
						Map<Short, String> serviceNames = serviceNamesByFrontend[inLevel.getCode()];
						byte tvRadioMode = (Byte) getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName() + inputName).getValue();
						busyCounters[inLevel.getCode()]++;
                        try {
                            parameterRegistry.pollTVRadioData(getPortController().getLock(), view, serviceNames, view.getProgramCombo(inLevel), view.getLanguageCombo(inLevel),
                                    null, programListDirty, languageListDirty, null, (byte) 0x81, (byte) 0x85, (byte) 0x86, (byte) 0x87, false,
                                    tvRadioMode == 0, inLevel, false, true);
						}
						finally {
							busyCounters[inLevel.getCode()]--;
						}
					}
				}
            } else {
                // Without signal, the frontend's widgets and program fields are reset on every
                // received poll.
                resetFrontend(inLevel);
                resetProgramFields(inLevel);
            }
        }
    }

    /**
     * Copies the satellite code chosen in the GUI to the input and to each frontend fed by it.
     * From firmware 0.30, applyLoFrequency also runs, which writes the additional parameters.
     */
    private void applySatId(RomanLevel input) {
        // Do not handle if busy.
        if (busyCounters[input.getCode()] != 0) return;

        double r = getFirmwareVersion();
        short satId = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(input.getSymbol())).getGuiControl().getSatelliteCode();
        getUnit().getParameter(Ufo313ParameterName.SATID.buildName(input.getSymbol())).setValue(Short.valueOf(satId));
        int slotCount = getUnit().getMultiplicity().getCount();
        for (int i = 0; i < slotCount; i++) {
            RomanLevel frontendSrc = RomanLevel.fromNumber(i);
            if (((Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(frontendSrc.getSymbol())).getValue()).byteValue() == input.getCode()) {
                getUnit().getParameter(Ufo313ParameterName.SATID.buildName(frontendSrc.getSymbol())).setValue(Short.valueOf(satId));
            }
        }
        if (r >= 0.30) {
            applyLoFrequency(input);
        }

        refreshTooltips();
    }

    @XMLCallback
    public void handleSatEventI() {
        applySatId(RomanLevel.A);
    }

    @XMLCallback
    public void handleSatEventII() {
        applySatId(RomanLevel.B);
    }

    /**
     * On a transponder change the symbol rate is written first. Then, when DiSEqC is in use and
     * automatic switching is enabled in FrequencyPrefs, the combo moves to computeDiseqcMode's
     * result, unless that result is 0 or already selected.
     */
    private void applyTransponder(RomanLevel input) {
        // Do not handle if busy.
        if (busyCounters[input.getCode()] != 0) return;
        String inputName = input.getSymbol();
        getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputName)).getGuiControl().getChannelName();
        applySymbolRate(input, true);
        refreshTooltips();
        byte inputSwitchSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName(inputName)).getValue();
        String inputSuffixLabel = "II".substring(0, inputSwitchSelection + 1);
        byte diseqcSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.DISEQC.buildName(inputSuffixLabel)).getValue();
        if(diseqcSelection != 0 && FrequencyPrefs.getInstance().isDiseqcChangeableAuto()) {
            byte newDiseqcMode = computeDiseqcMode(inputName, inputSuffixLabel);
            if(newDiseqcMode != 0 && diseqcSelection != newDiseqcMode) {
                getUnit().findPort("diseqcCombo" + inputName).setControlValue(Byte.valueOf(newDiseqcMode), GuiElementAction.ValueSource.INDEX, true);
            }
        }
    }

    @XMLCallback
    public void handleTransponderEventI() {
        applyTransponder(RomanLevel.A);
    }

    @XMLCallback
    public void handleTransponderEventII() {
        applyTransponder(RomanLevel.B);
    }

    @XMLCallback
    public void handleZfFrequencyEventI() {
        getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName("")).getGuiControl().getFrequency();
    }

    @XMLCallback
    public void handleZfFrequencyEventII() {
        getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName("II")).getGuiControl().getFrequency();
    }

    @Override
    public boolean isDetachable() {
        return true;
    }

    /**
     * Wires the CI panel combos. All eight slot-mapping entries come from the same parameter
     * lookup, and the PMT management and CA PMT update modes bind one parameter each for slots 0
     * and 1.
     */
    private void setupPanelMappings() {
        slotPanel.setCompactMapping(true);
        slotPanel.setSecondaryMode(true);
        DataField[] slotMapping = new DataField[]{
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName("")),
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName("")),
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName("")),
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName("")),
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName("")),
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName("")),
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName("")),
                getUnit().getParameter(Ufo313ParameterName.SLOTMAPPING.buildName(""))
            };
        slotPanel.setParams(CIConfigPanelController.ComboBoxGroup.ChannelUnit2SlotMapping, slotMapping);
        DataField[] pmtManagementModes = new DataField[]{
                getUnit().getParameter(Ufo313ParameterName.LISTMANAGEMENTMODE.buildName("0")),
                getUnit().getParameter(Ufo313ParameterName.LISTMANAGEMENTMODE.buildName("1"))
            };
        slotPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtManagementMode, pmtManagementModes);
        DataField[] pmtChangeModes = new DataField[]{
                getUnit().getParameter(Ufo313ParameterName.CAPMTUPDATEMODE.buildName("0")),
                getUnit().getParameter(Ufo313ParameterName.CAPMTUPDATEMODE.buildName("1"))
            };
        slotPanel.setParams(CIConfigPanelController.ComboBoxGroup.PmtChangeMode, pmtChangeModes);
    }

	@Override
	public void attach(ParameterGroup2 parameterGroup, CompositionUnit unit) {
		// Sizes the per-input arrays by the number of satellite controls (0 without a parameter
		// group) and starts every list dirty, so the first poll with signal loads programs and
		// languages. These arrays exist before super.attach runs.
		int inputs = (parameterGroup == null) ? 0 : parameterGroup.getSatelliteControls().size();
		serviceNamesByFrontend = new HashMap[inputs];
		programListDirty = new boolean[inputs];
		languageListDirty = new boolean[inputs];
		for (int i = 0; i < inputs; i++) {
			serviceNamesByFrontend[i] = new HashMap<Short, String>();
			programListDirty[i] = true;
			languageListDirty[i] = true;
		}
		super.attach(parameterGroup, unit);
		// The registry is created once and reused across attaches; detachPorts nulls it, so the
		// next attach builds a fresh one.
		if (parameterRegistry == null) {
			parameterRegistry = new TranscoderListUtil(this);
		}
		if (getUnit() != null) {
			if (inputs > 0) {
				for (int i = 0; i < inputs; i++) {
					RomanLevel level = RomanLevel.fromNumber(i);
					String bunch = level.getSymbol();
					// Registers each level's tuning, program and count fields under their
					// ChannelDataKey, so the registry can read and fill them while polling lists.
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.SAT_ID, level,
							getUnit().getParameter(Ufo313ParameterName.SATID.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.INPUT_FREQ, level,
							getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.LO_FREQ, level,
							getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.TV_RADIO_MODE, level,
							getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.CURRENT_PROGRAM, level,
							getUnit().getParameter(Ufo313ParameterName.CURRENTPROGRAM.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.SID_TV, level,
							getUnit().getParameter(Ufo313ParameterName.SIDOFTVPROGRAM.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.SID_RADIO, level,
							getUnit().getParameter(Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.CURRENT_LANG, level,
							getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.NUM_TV_PROGRAMS, level,
							getUnit().getParameter(Ufo313ParameterName.NUMTVPROGRAMS.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.NUM_RADIO_PROGRAMS, level,
							getUnit().getParameter(Ufo313ParameterName.NUMRADIOPROGRAMS.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.NUM_TV_LANGS, level,
							getUnit().getParameter(Ufo313ParameterName.NUMTVLANGUAGES.buildName(bunch)));
					parameterRegistry.setValue(TranscoderListUtil.ChannelDataKey.NUM_RADIO_LANGS, level,
							getUnit().getParameter(Ufo313ParameterName.NUMRADIOLANGUAGES.buildName(bunch)));
				}
			}
		}
	}
	
	public void afterInit() {
	}
	
	@Override
	public void onRefresh() {
        // With the composition inactive, lock, code rate, BER, SNR and omega states are blanked,
        // so the widgets do not keep values from the last active run.
        if (!getPortController().getCurrentComposition().isActive()) {
			for (int i = 1; i < 3; i++) {
				String inputName = "II".substring(0, i);
                getUnit().getParameter(Ufo313ParameterName.FRONTENDLOCKED.buildName(inputName)).setValue((byte) 0);
                getUnit().getParameter(Ufo313ParameterName.CODERATE.buildName(inputName)).setValue("---");
                getUnit().getParameter(Ufo313ParameterName.BER.buildName(inputName)).setValue(0.0f);
                getUnit().getParameter(Ufo313ParameterName.SNR.buildName(inputName)).setValue(0.0f);
			}
			int inputCount = getUnit().getMultiplicity().getCount();
			for (int i = 0; i < inputCount; i++) {
				RomanLevel level = RomanLevel.fromNumber(i);
                getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(level.getSymbol())).setValue((byte) 0);
			}
		}

		// All levels are muted while the base refresh runs, since it changes widgets whose
		// listeners would otherwise write to the device.
		for (int i = 0; i < busyCounters.length; i++) {
			busyCounters[i]++;
		}
		try {
			super.onRefresh();
		}
		finally {
			for (int i = 0; i < busyCounters.length; i++) {
				busyCounters[i]--;
			}
		}

		// The widget refresh runs muted as well. Its order is transponder fields, frontend combos,
		// output combos, RDS panels, slot reset, DiSEqC enable and finally status, so the status
		// reflects the reset slots.
		Runnable fixValueRunnable = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < busyCounters.length; i++) {
					busyCounters[i]++;
				}
				try {
                    // In test mode the CI tab is enabled only while the composition is active and
                    // at least one CI slot exists.
                    if (USW800Application.isTestMode()) {
                        byte ciSlots = (Byte) getUnit().getParameter(Ufo313ParameterName.NUMCISLOTS.buildName()).getValue();
                        view.setTabEnabled(view.layoutPanels(), getPortController().getCurrentComposition().isActive() && ciSlots > 0);
                    }
					refreshTransponderFields();
					refreshFrontendCombos();
                    refreshComboValues();
                    refreshRdsPanels();
                    resetSlotStates();
                    refreshDiseqcState();
                    refreshStatusFields();
                    slotPanel.reloadSilently();
				}
				finally {
					for (int i = 0; i < busyCounters.length; i++) {
						busyCounters[i]--;
					}
				}
			}
		};
		SwingDispatcher.dispatch(fixValueRunnable);
		
	}

    public void refreshRdsPanels() {
        // Expects an RDS editor for every level; they exist once createFrame's runnable has run.
        for (int i = 0, count = getUnit().getMultiplicity().getCount(); i < count; ++i) {
            rdsPanels.get(RomanLevel.fromNumber(i)).rebind();
        }
    }

	public void refreshTransponderFields() {
        // Rebuilds each satellite control's GUI from the stored parameters, with the control's
        // polarization code selecting the input label. A satellite ID unknown to SatController is
        // passed as -1.
        for(SatControlElement2 satEl : getUnit().getSatelliteControls()) {
            String inputLabel = "II".substring(0, satEl.getPolarization().getCode() + 1);
            short satId = getUnit().getParameter(Ufo313ParameterName.SATID.buildName(inputLabel)).getShortValue();

            if(SatController.getInstance().getSatellite(satId) == null) {
                satId = -1;
            }
            int localOscFreq = (Integer) getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(inputLabel)).getValue();
            satEl.createGuiControlFrom(getUnit(), satId, localOscFreq);
        }

        for (int i = 0; i < 2; i++) {
            String inputSuffix = "II".substring(0, i + 1);
            short satId = getUnit().getParameter(Ufo313ParameterName.SATID.buildName(inputSuffix)).getShortValue();
            Satellite sat = SatController.getInstance().getSatellite(satId);
            if (sat == null) {
                getUnit().findPort(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix, "")).setControlValue(Integer.valueOf(-1), GuiElementAction.ValueSource.INDEX, false);
            } else {
                getUnit().findPort(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix, "")).setControlValue(sat, GuiElementAction.ValueSource.VALUE, false);
            }
            String transponderLabel = channelUnitBundle.getString("Module.transponder");
            getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix)).getGuiControl().getWidgets().getProgramBox().setTitle(transponderLabel);
            // The DiSEqC combo shows the parameter chosen by this input's current switch
            // selection.
            String diseqcLabel = "II".substring(0, (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName(inputSuffix)).getValue() + 1);
            byte diseqcIndex = (Byte) getUnit().getParameter(Ufo313ParameterName.DISEQC.buildName(diseqcLabel)).getValue();
            getUnit().findPort("diseqcCombo" + inputSuffix).setControlValue(Byte.valueOf(diseqcIndex), GuiElementAction.ValueSource.INDEX, false);
            int loFrequency = (Integer) getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(inputSuffix)).getValue();
            getUnit().findPort(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix, "LOFreq")).setControlValue(Integer.valueOf(loFrequency), GuiElementAction.ValueSource.VALUE, false);

            float zfFrequency = (Float) getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(inputSuffix)).getValue();
            if (sat != null) {
                float inputFrequency = loFrequency + zfFrequency;
                String transponderName = SatController.getInstance().getName(sat.getId(), inputFrequency);
                if (transponderName != null) {
                    String frequencyValue = inputFrequency + " " + "" + " (" + transponderName + ")";
                    getUnit().findPort(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix, "Transponder")).setControlValue(frequencyValue, GuiElementAction.ValueSource.VALUE, false);
                }
            }
            getUnit().findPort(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix, "ZFFreq")).setControlValue(Float.valueOf(zfFrequency), GuiElementAction.ValueSource.VALUE, false);
            getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix)).getGuiControl().resetLoFrequency();
            float symbolRate = ((Float)getUnit().getParameter(Ufo313ParameterName.INPUTSYMBOLRATE.buildName(inputSuffix)).getValue()).floatValue();
            getUnit().findPort(Ufo313ParameterName.INPUTSATCONTROL.buildName(inputSuffix, "SymbolRate")).setControlValue(Float.valueOf(symbolRate), GuiElementAction.ValueSource.VALUE, false);
        }
	}

	public void refreshComboValues() {
        // Each combo index is set straight from its byte parameter, so HF power 1 selects index 1.
        // onRefresh calls this with all levels muted, so the resulting events are ignored.
        int count = getUnit().getMultiplicity().getCount();
        for (int i = 0; i < count; ++i) {
            RomanLevel level = RomanLevel.fromNumber(i);
            byte hfPower = (Byte) getUnit().getParameter(Ufo313ParameterName.HFPOWER.buildName(level.getSymbol())).getValue();
            view.getOnOffBox(level).setSelectedIndex(hfPower);

            Double outputFrequency = ((Float) getUnit().getParameter(Ufo313ParameterName.OUTPUTFREQUENCY.buildName(level.getSymbol())).getValue()).doubleValue();
            view.getFrequencySpinner(level).setValue(outputFrequency);

            byte outputLevel = (Byte) getUnit().getParameter(Ufo313ParameterName.OUTPUTLEVEL.buildName(level.getSymbol())).getValue();
            view.getAttenuationBox(level).setSelectedIndex(outputLevel);

            byte audioMode = (Byte) getUnit().getParameter(Ufo313ParameterName.AUDIOMODE.buildName(level.getSymbol())).getValue();
            view.getAudioModeBox(level).setSelectedIndex(audioMode);

            byte outputVolume = (Byte) getUnit().getParameter(Ufo313ParameterName.OUTPUTVOLUME.buildName(level.getSymbol())).getValue();
            view.getVolumeBox(level).setSelectedIndex(outputVolume);
        }
    }

    public void refreshFrontendCombos() {
		// Selects each frontend's input and TV/radio mode, redraws its state text and resets its
		// program display.
		int inputCount = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < inputCount; i++) {
			RomanLevel inLevel = RomanLevel.fromNumber(i);
            byte selectedSrc = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(inLevel.getSymbol())).getValue();
			view.getStandard(inLevel).selectIndex(selectedSrc, false);
            byte radioTvSelection = (Byte) getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName(inLevel.getSymbol())).getValue();
			view.getMode(inLevel).selectIndex(radioTvSelection, false);
			updateFrontendStatus(inLevel);
			resetFrontend(inLevel);
		}
	}

	/**
	 * Creates the output-side listeners for every level and stores each in its map. Each listener
	 * returns while its level is busy. It writes with the poll timer for real events and without
	 * it for NO_THREAD_EVENT.
	 */
	public void registerInputListeners() {
		int inputCount = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < inputCount; i++) {
			final RomanLevel level = RomanLevel.fromNumber(i);
            ActionListener hfPowerListener = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (busyCounters[level.getCode()] != 0) return;
                    boolean useTimer = !NO_THREAD_EVENT.equals(e);
                    int hfPowerValue = view.getOnOffBox(level).getSelectedIndex();
                    DataField hfPowerField = getUnit().getParameter(Ufo313ParameterName.HFPOWER.buildName(level.getSymbol()));
                    hfPowerField.setValue((byte) hfPowerValue);
                    hfPowerField.write(Controller.this, useTimer);
                }
            };
            hfPowerListeners.put(level, hfPowerListener);
            view.getOnOffBox(level).addActionListener(hfPowerListener);

            // One object serves both the spinner's change events and its focus events.
            InputCommitListener focusListener = new InputCommitListener(level);
            view.getFrequencySpinner(level).addChangeListener(focusListener);
            view.getFrequencySpinner(level).addFocusListener(focusListener);
            focusListeners.put(level, focusListener);

            ActionListener outputLevelListener = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Do not handle if busy.
                    if (busyCounters[level.getCode()] != 0) return;
                    boolean useTimer = !NO_THREAD_EVENT.equals(e);
                    RomanLevel outLevel = RomanLevel.fromNumber(level.getCode());
                    int outputLevelValue = view.getAttenuationBox(level).getSelectedIndex();
                    DataField outputLevelField = getUnit().getParameter(Ufo313ParameterName.OUTPUTLEVEL.buildName(outLevel.getSymbol()));
                    outputLevelField.setValue((byte) outputLevelValue);
                    outputLevelField.write(Controller.this, useTimer);
                }
            };
            outputLevelListeners.put(level, outputLevelListener);
            view.getAttenuationBox(level).addActionListener(outputLevelListener);

            ActionListener audioModeListener = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Do not handle if busy.
                    if (busyCounters[level.getCode()] != 0) return;
                    boolean useTimer = !NO_THREAD_EVENT.equals(e);
                    int audioModeValue = view.getAudioModeBox(level).getSelectedIndex();
                    DataField audioModeField = getUnit().getParameter(Ufo313ParameterName.AUDIOMODE.buildName(level.getSymbol()));
                    audioModeField.setValue((byte) audioModeValue);
                    audioModeField.write(Controller.this, useTimer);
                }
            };
            audioModeListeners.put(level, audioModeListener);
            view.getAudioModeBox(level).addActionListener(audioModeListener);

            ActionListener volumeListener = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Do not handle if busy.
                    if (busyCounters[level.getCode()] != 0) return;
                    boolean useTimer = !NO_THREAD_EVENT.equals(e);
                    int volumeValue = view.getVolumeBox(level).getSelectedIndex();
                    DataField volumeField = getUnit().getParameter(Ufo313ParameterName.OUTPUTVOLUME.buildName(level.getSymbol()));
                    volumeField.setValue((byte) volumeValue);
                    volumeField.write(Controller.this, useTimer);
                }
            };
            volumeListeners.put(level, volumeListener);
            view.getVolumeBox(level).addActionListener(volumeListener);
		}
	}

    /**
     * Builds the frame once; later calls return at once while a view exists.
     */
    @Override
    public void createFrame() {
        if (view != null) return;
        // Order matters here. The CI panel and RDS editors must exist before the view is built
        // from them, and the frame is registered before listeners are added. setupPanelMappings
        // and the tab listener come last, once the panel is in place.
        Runnable viewBuilder = new Runnable() {
            @Override
            public void run() {
                initializeOnce();
                slotPanel = new CIConfigPanelController(Controller.this, 2, true, false, channelUnitBundle.getString("Module.octo"));
                for (int i = 0; i < getUnit().getMultiplicity().getCount(); ++i) {
                    SlotSelectionEditor panel = new SlotSelectionEditor(Controller.this, null, null);
                    // Each RDS editor is bound to the level's RDS state and user service name
                    // parameters, the same pair loadRds writes.
                    panel.bindSlot(getUnit().getParameter(Ufo313ParameterName.RDSSTATE + RomanLevel.fromNumber(i).getSymbol()));
                    panel.bindDescrambleSetting(getUnit().getParameter(Ufo313ParameterName.RDSPROGRAMSERVICENAMEUSER + RomanLevel.fromNumber(i).getSymbol()));
                    rdsPanels.put(RomanLevel.fromNumber(i), panel);
                }
                view = new Ufo313Frame(getUnit());
                view.build(slotPanel, rdsPanels);
                setFrame(view);
                refreshTooltips();
                registerSourceListeners();
                registerInputListeners();
                afterInit();
                setupPanelMappings();
                // The tab listener is added after setupPanelMappings, so the first switch into the
                // CI tab finds the panel configured.
                tabChangeListener = new TabStateListener();
                view.addTabListener(tabChangeListener);
            }
        };
        SwingDispatcher.dispatch(viewBuilder);
    }

	/**
	 * Creates the input-side listeners for every level: frontend input selection, TV/radio mode,
	 * program and language.
	 */
	public void registerSourceListeners() {
        int count = getUnit().getMultiplicity().getCount();
        for (int i = 0; i < count; i++) {
            final RomanLevel level = RomanLevel.fromNumber(i);
            // On an input change the frontend takes over that input's satellite ID, LO and IF, so
            // tooltips and names use them at once.
            ActionListener frontendListener = new AbstractAction() {
				
                @Override
                public void actionPerformed(ActionEvent e) {
                    int input = view.getStandard(level).getSelectedIndex();
                        final DataField field = getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(level.getSymbol()));
                    field.setValue((byte) input);
                    final String bunch = INPUT_LABELS[input];
                    getUnit().getParameter(Ufo313ParameterName.SATID.buildName(level.getSymbol())).setValue(
                            getUnit().getParameter(Ufo313ParameterName.SATID.buildName(bunch)).getValue());
					getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(level.getSymbol())).setValue(
                            getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(bunch)).getValue());
					getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(level.getSymbol())).setValue(
                            getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(bunch)).getValue());
					refreshTooltips();
                    final ActionEvent event = e;
					
					Runnable fixValueRunnable = new Runnable() {
                        @Override
                        public void run() {
							// The frontend number is written under updateLock only after status
							// and program fields are reset. The timer is paused only for real
							// events.
							resetFrontendState(level);
                            synchronized (updateLock) {
							    if (!NO_THREAD_EVENT.equals(event)) suspendTimer();
                                try {
									resetFrontendState(level);
									refreshTooltips();
                                    field.write(Controller.this, false);
                                }
                                finally {
								    if (!NO_THREAD_EVENT.equals(event)) resumeTimer();
                                }
                            }
                        }
                    };
                    
                    if (NO_THREAD_EVENT.equals(e)) {
                        fixValueRunnable.run();
                    }
                    else {
                        channelUnitExecutor.execute(fixValueRunnable);
					}
                }
            };
            frontendListeners.put(level, frontendListener);
			view.getStandard(level).addActionListener(frontendListener);

            // The TV/radio mode is stored on the frontend and on both input-specific copies for
            // this frontend, and both copies are written to the device.
            ActionListener tvRadioListener = new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    int tvRadioSelection = view.getMode(level).getSelectedIndex();
                    getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName(level.getSymbol())).setValue((byte) tvRadioSelection);
                    DataField smartValueSource = getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName("", level.getSymbol()));
                    smartValueSource.setValue((byte) tvRadioSelection);
                    DataField smartValueTarget = getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName("II", level.getSymbol()));
                    smartValueTarget.setValue((byte) tvRadioSelection);
                    final ActionEvent event = e;
					
                    Runnable fixValueRunnable = new Runnable() {
                        @Override
                        public void run() {
							resetFrontendState(level);
                            synchronized (updateLock) {
                                if (!NO_THREAD_EVENT.equals(event)) suspendTimer();
                                try {
									resetFrontendState(level);
                                    smartValueSource.write(Controller.this, false);
                                    smartValueTarget.write(Controller.this, false);
                                }
                                finally {
                                    if (!NO_THREAD_EVENT.equals(event)) resumeTimer();
                                }
                            }
                        }
                    };
					
					if (NO_THREAD_EVENT.equals(e)) {
                        fixValueRunnable.run();
                    }
                    else {
                        channelUnitExecutor.execute(fixValueRunnable);
					}
                }
			};
			tvRadioListeners.put(level, tvRadioListener);
			view.getMode(level).addActionListener(tvRadioListener);

            ProgramSelectAction programListener = new ProgramSelectAction(level);
            programListeners.put(level, programListener);
            view.getProgramCombo(level).addActionListener(programListener);

            // Stores a real language pick, ignoring the acquisition and no-language placeholders.
            // It then copies the frontend's language into the copy for its current input and
            // writes that copy.
            ActionListener languageListener = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Do not handle if busy.
                    if (busyCounters[level.getCode()] != 0) return;
                    int standard = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(level.getSymbol())).getValue();
                    final DataField field = getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(level.getSymbol()));
                    if (view.getLanguageCount(level) > 0) {
                        String selectedService = (String) view.getLanguageCombo(level).getSelectedItem();
                        if (!selectedService.equals(acquisitionText) && !selectedService.equals(noLanguagesError)) {
                            field.setValue(selectedService);
                        }
                    }
                    String bunch = INPUT_LABELS[standard];

                    final DataField field1 = getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(bunch, level.getSymbol())); // NO_I18N
                    field1.setValue(field.getValue());
                    final ActionEvent event = e;
					
					Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            synchronized (updateLock) {
								if (!NO_THREAD_EVENT.equals(event)) suspendTimer();
                                try {
                                    field1.write(Controller.this, false);
                                }
                                finally {
									if (!NO_THREAD_EVENT.equals(event)) resumeTimer();
                                }
                            }
                        }
                    };
                    
                    if (NO_THREAD_EVENT.equals(e)) {
                        runnable.run();
                    }
                    else {
                        channelUnitExecutor.execute(runnable);
					}
                }
            };
            languageListeners.put(level, languageListener);
            view.getLanguageCombo(level).addActionListener(languageListener);
        }
    }

    @Override
    public boolean isActive(RomanLevel level) {
        // A level is active when its HF power parameter is non-zero; levels outside A to H are
        // never active.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
            return (Byte) getUnit().getParameter(Ufo313ParameterName.HFPOWER.buildName(level.getSymbol())).getValue() != 0;
		}
		return false;
	}

	@Override
	public boolean isSignalPresent(RomanLevel level) {
        // Signal present means omega state above 1; updateFrontendStatus shows state 2 as coded or
        // uncoded.
        if (RomanLevel.A.equals(level) || RomanLevel.B.equals(level) ||
            RomanLevel.C.equals(level) || RomanLevel.D.equals(level) ||
            RomanLevel.E.equals(level) || RomanLevel.F.equals(level) ||
            RomanLevel.G.equals(level) || RomanLevel.H.equals(level)) {
            return (Byte) getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(level.getSymbol())).getValue() > 1;
		}
		return false;
	}

    @Override
    public void onResult(String controlName, SatelliteOptions.ServiceCategory category) {
        // Callback for a service category found on a satellite control. TV maps to mode 0 and
        // every other category to 1. Each frontend whose frontend number equals the control's
        // polarization code gets its TV/radio combo set.
        int frontendCount = getUnit().getMultiplicity().getCount();
        int radioTvCode = SatelliteOptions.ServiceCategory.TV.equals(category) ? 0 : 1;
        for(SatControlElement2 satEl : getUnit().getSatelliteControls()) {
            if(satEl.getName().equals(controlName)) {
                RomanLevel polarization = satEl.getPolarization();
                for (int i = 0; i < frontendCount; i++) {
                    RomanLevel level = RomanLevel.fromNumber(i);
                    byte outLevel = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(level.getSymbol())).getValue();
                    if (outLevel == polarization.getCode()) {
                        getUnit().findPort("tvRadioCombo" + level.getSymbol()).setControlValue(Integer.valueOf(radioTvCode), GuiElementAction.ValueSource.INDEX, true);
                    }
                }
            }
        }
    }

	@Override
	protected byte[] readPollingData() {
        // Three polling modes by selected tab: the tab at createButtonBar() skips polling, the CI
        // tab reads slot states only, and any other tab polls all parameter sets. The first two
        // return null while leaving data interchange enabled.
        if (view != null && view.getChannelIndex() == view.createButtonBar()) {
            setDataInterchangeEnabled(true);
            return null;
        }
        if (view != null && view.getChannelIndex() == view.layoutPanels()) {
            // Each slot-state request carries the slot number as its last byte. A reply is taken
            // only if it is longer than 5 bytes with byte 4 equal to 0, and then byte 5 is the new
            // state.
            for (int i = 0; i < 2; ++i) {
                byte adr = getUnit().getParameter(Ufo313ParameterName.SLOTSTATE.buildName(Integer.toString(i))).getAddress();
                byte sts = getUnit().getParameter(Ufo313ParameterName.SLOTSTATE.buildName(Integer.toString(i))).getStatus();
                byte[] packet = new byte[] {
                    adr,
                    0x00,
                    0x0C,
                    0x03,
                    sts,
                    0x00,
                    (byte) i
                };
                byte[] buffer = transform(PayloadCodec.Direction.READ, packet, false);
                if (buffer != null && buffer.length > 5 && buffer[4] == 0) {
                    getUnit().getParameter(Ufo313ParameterName.SLOTSTATE.buildName(Integer.toString(i))).setValue(buffer[5]);
                }
            }
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    refreshStatusFields();
                }
            });
            setDataInterchangeEnabled(true);
            return null;
        }

        // One request per level. A missing reply aborts the whole poll and disables data
        // interchange, so a partial buffer is never returned.
        int frontendCount = getUnit().getMultiplicity().getCount();
        byte[] buffer = null;
		for (int i = 0; i < frontendCount; i++) {
			RomanLevel level = RomanLevel.fromNumber(i);
			ParameterSet pollingSet = getUnit().getSetFor(level);
			if (pollingSet == null) {
                LOG.info("Controller.performPolling(...): Unable to get polling parameter set for controller " + level.getSymbol()); // NO_I18N
            } else {
                final byte[] pollingPacket = new byte[] {
                    pollingSet.getFirstByte(),
                    0x00,
                    0x0C,
                    0x02,
                    pollingSet.getSecondByte(),
                    0x00
                };
                byte[] pollingBuffer = transformRange(PayloadCodec.Direction.READ, pollingPacket, 1000, 262, false);
                if (pollingBuffer == null) {
                    setDataInterchangeEnabled(false);
                    return null;
                }
                // Byte 3 is read unsigned as the length; the payload starts at byte 5 and is that
                // length minus 1. For example, 0x21 (33) copies 32 bytes from offset 5, and 0xA0
                // counts as 160, not -96.
                byte[] shorterBuffer = new byte[(pollingBuffer[3] & 0xFF) - 1];
                System.arraycopy(pollingBuffer, 5, shorterBuffer, 0, shorterBuffer.length);
                // Payloads are appended in level order. dispatchToHandlers walks the same order
                // and advances by each set's length, so a reply's payload length must equal its
                // set's length.
                if (buffer == null) {
                    buffer = shorterBuffer;
                } else {
                    byte[] temp = new byte[buffer.length + shorterBuffer.length];
                    System.arraycopy(buffer, 0, temp, 0, buffer.length);
                    System.arraycopy(shorterBuffer, 0, temp, buffer.length, shorterBuffer.length);
                    buffer = temp;
                }
            }

		}
        setDataInterchangeEnabled(buffer != null);
        return buffer;
    }

	/**
	 * State 0x04 is also what updateSlotDisplay uses for slots beyond the slot count. Blank names
	 * make updateSlotDisplay read them from the device again once a slot reports state 2 or 3.
	 */
	public void resetSlotStates() {
        getUnit().getParameter(Ufo313ParameterName.SLOTSTATE.buildName("0")).setValue((byte) 0x04);
        getUnit().getParameter(Ufo313ParameterName.SLOTSTATE.buildName("1")).setValue((byte) 0x04);
        getUnit().getParameter(Ufo313ParameterName.MODULENAME.buildName("0")).setValue("");
        getUnit().getParameter(Ufo313ParameterName.MODULENAME.buildName("1")).setValue("");
    }

	/**
	 * Clears a frontend's stored TV and radio service IDs, its program name and its language.
	 */
	public void resetProgramFields(RomanLevel level) {
        String symbol = level.getSymbol();
        getUnit().getParameter(Ufo313ParameterName.SIDOFTVPROGRAM.buildName(symbol)).setValue(Integer.valueOf(0));
        getUnit().getParameter(Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName(symbol)).setValue(Integer.valueOf(0));
        getUnit().getParameter(Ufo313ParameterName.CURRENTPROGRAM.buildName(symbol)).setValue("");
        getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(symbol)).setValue("");
    }

    /**
     * Unpacks one level's response; a buffer that is too short logs and returns false without
     * touching parameters. For B and C, the status of the input indexed by level code minus one is
     * cleared before extraction.
     */
    @Override
    protected boolean dispatchResponse(byte[] buffer, RomanLevel level) {
        double r = getFirmwareVersion();
        BunchParameterSet parameterSet = getUnit().findSet(level);

        if (buffer == null || buffer.length < parameterSet.getLength()) {
            String bufferLength = (buffer == null) ? "<null>" : String.valueOf(buffer.length); // NO_I18N
            LOG.warn("Controller.setAllParameters(...): Unable to extract all parameters, because the data array is too short (is: " + bufferLength + " / min: " + parameterSet.getLength() + ")!"); // NO_I18N
            return false;
        }
		else {
            if (RomanLevel.B.equals(level) || RomanLevel.C.equals(level)) {
                String inputLabel = INPUT_LABELS[level.getCode() - 1];
                getUnit().getParameter(Ufo313ParameterName.FRONTENDLOCKED.buildName(inputLabel)).setValue((byte) 0x00);
                getUnit().getParameter(Ufo313ParameterName.CODERATE.buildName(inputLabel)).setValue("---");
                getUnit().getParameter(Ufo313ParameterName.BER.buildName(inputLabel)).setValue(0.0f);
                getUnit().getParameter(Ufo313ParameterName.SNR.buildName(inputLabel)).setValue(0.0f);
                getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(inputLabel)).setValue((byte) 0x00);
            }
            super.dispatchResponse(buffer, level);
            if (!RomanLevel.B.equals(level) && !RomanLevel.C.equals(level)) {
                // D's response carries output frequencies scaled by 1000 plus the input values.
                // Each output frequency is divided back, so 474000 becomes 474.0. Every input's
                // IF, omega state, TV/radio mode and scrambled flag are copied to frontends whose
                // frontend number equals that input's index.
                if (RomanLevel.D.equals(level)) {
                    for (int i = 0; i < getUnit().getMultiplicity().getCount(); i++) {
                        RomanLevel inLevel = RomanLevel.fromNumber(i);
                        DataField field3 = getUnit().getParameter(Ufo313ParameterName.OUTPUTFREQUENCY.buildName(inLevel.getSymbol()));
                        float outputFrequency = ((Float) field3.getValue()).floatValue() / 1000.0f;
                        field3.setValue(new Float(outputFrequency));
                    }
                    for (int i = 0; i < getUnit().getMultiplicity().getCount(); i++) {
                        String inputLabel = INPUT_LABELS[i];
                        Object inputFrequency = getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(inputLabel)).getValue();
                        for (int j = 0; j < getUnit().getMultiplicity().getCount(); j++) {
                            RomanLevel frontendLevel = RomanLevel.fromNumber(j);
                            byte frontendNo = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(frontendLevel.getSymbol())).getValue();
                            if (frontendNo == i) {
                                getUnit().getParameter(Ufo313ParameterName.INPUTFREQUENCY.buildName(frontendLevel.getSymbol())).setValue(inputFrequency);
                            }
                        }
                        Object omegaStateValue = getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(inputLabel)).getValue();
                        for (int j = 0; j < getUnit().getMultiplicity().getCount(); j++) {
                            RomanLevel frontendLevel = RomanLevel.fromNumber(j);
                            Object tvRadioModeValue = getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName(inputLabel, frontendLevel.getSymbol())).getValue();
                            Object programScrambledValue = getUnit().getParameter(Ufo313ParameterName.SERVICESCRAMBLED.buildName(inputLabel, frontendLevel.getSymbol())).getValue();
                            byte frontendNo = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(frontendLevel.getSymbol())).getValue();
                            if (frontendNo == i) {
                                getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(frontendLevel.getSymbol())).setValue(omegaStateValue);
                                getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName(frontendLevel.getSymbol())).setValue(tvRadioModeValue);
                                getUnit().getParameter(Ufo313ParameterName.SERVICESCRAMBLED.buildName(frontendLevel.getSymbol())).setValue(programScrambledValue);
                            }
                        }
                    }
                }
            }
			else {
                // B and C carry an input's symbol rate in thousandths, so 27500 becomes 27.5.
                String inputLabel = INPUT_LABELS[level.getCode() - 1];
                DataField symbolRateField = getUnit().getParameter(Ufo313ParameterName.INPUTSYMBOLRATE.buildName(inputLabel));
                float symbolRate = ((Float) symbolRateField.getValue()).floatValue() / 1000.0f;
                symbolRateField.setValue(new Float(symbolRate));
            }
            // From firmware 0.30, E's response is extracted a second time. When the additional
            // params version is 1, the temporary satellite IDs and LO frequencies of A and B
            // become the live values.
            if (RomanLevel.E.equals(level)) {
                if (r >= 0.30) {
                    super.dispatchResponse(buffer, level);

                    short additionalParamsVersion = getUnit().getParameter(Ufo313ParameterName.ADDITIONALPARAMSVERSION.buildName()).getShortValue();
                    if (additionalParamsVersion == 1) {
                        DataField tmpSatId = getUnit().getParameter(Ufo313ParameterName.TMPSATID.buildName(RomanLevel.A.getSymbol()));
                        getUnit().getParameter(Ufo313ParameterName.SATID.buildName(RomanLevel.A.getSymbol())).setValue(tmpSatId.getShortValue());
                        tmpSatId = getUnit().getParameter(Ufo313ParameterName.TMPSATID.buildName(RomanLevel.B.getSymbol()));
                        getUnit().getParameter(Ufo313ParameterName.SATID.buildName(RomanLevel.B.getSymbol())).setValue(tmpSatId.getShortValue());
                        tmpSatId = getUnit().getParameter(Ufo313ParameterName.TMPLOFREQUENCY.buildName(RomanLevel.A.getSymbol()));
                        getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(RomanLevel.A.getSymbol())).setValue(tmpSatId.getIntegerValue());
                        tmpSatId = getUnit().getParameter(Ufo313ParameterName.TMPLOFREQUENCY.buildName(RomanLevel.B.getSymbol()));
                        getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(RomanLevel.B.getSymbol())).setValue(tmpSatId.getIntegerValue());
                    }
                }
            }
            refreshDiseqcState();
            refreshTooltips();
        }

		return true;
	}

	/**
	 * Splits the concatenated poll buffer. Each level's parameters are extracted at the running
	 * offset, which then advances by that set's length. A level without a set is skipped without
	 * advancing, and a set length below 1 logs an error and stops processing the rest.
	 */
	@Override
	public void dispatchToHandlers(byte[] buffer) {
		int index = 0;
		int inputCount = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < inputCount; ++i) {
            RomanLevel level = RomanLevel.fromNumber(i);
            BunchParameterSet parameterSet = getUnit().getSetFor(level);
			if (parameterSet == null) {
                LOG.warn("Controller.storePollingData(...): Unable to store polling parameters for controller " + level.getSymbol()); // NO_I18N
            } else {
                for (BunchParameter parameter : parameterSet.getElements()) {
			        parameter.extract(this, buffer, index);
                }
                // B's set carries input A's tuner data and C's set carries input B's. SNR is one
                // unsigned byte in tenths, so 0xC8 gives 20.0, and the code rate byte goes through
                // codeRateName.
                if (level.equals(RomanLevel.B) || level.equals(RomanLevel.C)) {
                    RomanLevel dependentLevel =
                            level.equals(RomanLevel.B) ? RomanLevel.A : RomanLevel.B;
                    BunchParameter snrParameter = parameterSet.getElement(
                            Ufo313ParameterName.SNR.buildName(dependentLevel.getSymbol()));
                    if (snrParameter != null) {
                        int snrIndex = snrParameter.getPosition() + index;
                        double snrValue = Math.abs((buffer[snrIndex] & 0xFF)) / 10.0;
                        getUnit().getParameter(Ufo313ParameterName.SNR.buildName(dependentLevel.getSymbol())).setValue(new Float(snrValue));
                    }
                    BunchParameter rateParameter = parameterSet.getElement(
                            Ufo313ParameterName.CODERATE.buildName(dependentLevel.getSymbol()));
                    if (rateParameter != null) {
                        int codeRateIndex = rateParameter.getPosition() + index;
                        String codeRateValue = codeRateName(buffer[codeRateIndex]);
                        getUnit().getParameter(Ufo313ParameterName.CODERATE.buildName(dependentLevel.getSymbol())).setValue(codeRateValue);
                    }
                    // Input-level values are mirrored to each frontend fed by that input. The TV,
                    // radio and language fields take the source's address as well as its value,
                    // and the language field also takes its arguments.
                    Object omegaStateValue = getUnit().getParameter(Ufo313ParameterName.OMEGASTATE + dependentLevel.getSymbol()).getValue();
                    Object numTvProgramsValue = getUnit().getParameter(Ufo313ParameterName.NUMTVPROGRAMS + dependentLevel.getSymbol()).getValue();
                    Object numRadioProgramsValue = getUnit().getParameter(Ufo313ParameterName.NUMRADIOPROGRAMS + dependentLevel.getSymbol()).getValue();
                    for (int j = 0; j < getUnit().getMultiplicity().getCount(); j++) {
                        RomanLevel frontendLevel = RomanLevel.fromNumber(j);
                        Object siTableChangedValue = getUnit().getParameter(Ufo313ParameterName.SITABLECHANGED.buildName(dependentLevel.getSymbol(), frontendLevel.getSymbol())).getValue();
                        Object programScrambledValue = getUnit().getParameter(Ufo313ParameterName.SERVICESCRAMBLED.buildName(dependentLevel.getSymbol(), frontendLevel.getSymbol())).getValue();
                        Object numTvLanguagesValue = getUnit().getParameter(Ufo313ParameterName.NUMTVLANGUAGES.buildName(dependentLevel.getSymbol(), frontendLevel.getSymbol())).getValue();
                        Object numRadioLanguagesValue = getUnit().getParameter(Ufo313ParameterName.NUMRADIOLANGUAGES.buildName(dependentLevel.getSymbol(), frontendLevel.getSymbol())).getValue();
                        DataField currentTvChannelSrc = getUnit().getParameter(Ufo313ParameterName.SIDOFTVPROGRAM.buildName(dependentLevel.getSymbol(), frontendLevel.getSymbol()));
                        DataField currentRadioChannelSrc = getUnit().getParameter(Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName(dependentLevel.getSymbol(), frontendLevel.getSymbol()));
                        DataField currentLanguageSrc = getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(dependentLevel.getSymbol(), frontendLevel.getSymbol()));
                        byte frontendId = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(frontendLevel.getSymbol())).getValue();
                        if (frontendId == dependentLevel.getCode()) {
                            getUnit().getParameter(Ufo313ParameterName.SITABLECHANGED.buildName(frontendLevel.getSymbol())).setValue(siTableChangedValue);
                            getUnit().getParameter(Ufo313ParameterName.SERVICESCRAMBLED.buildName(frontendLevel.getSymbol())).setValue(programScrambledValue);
                            getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(frontendLevel.getSymbol())).setValue(omegaStateValue);
                            getUnit().getParameter(Ufo313ParameterName.NUMTVPROGRAMS.buildName(frontendLevel.getSymbol())).setValue(numTvProgramsValue);
                            getUnit().getParameter(Ufo313ParameterName.NUMRADIOPROGRAMS.buildName(frontendLevel.getSymbol())).setValue(numRadioProgramsValue);
                            getUnit().getParameter(Ufo313ParameterName.NUMTVLANGUAGES.buildName(frontendLevel.getSymbol())).setValue(numTvLanguagesValue);
                            getUnit().getParameter(Ufo313ParameterName.NUMRADIOLANGUAGES.buildName(frontendLevel.getSymbol())).setValue(numRadioLanguagesValue);
                            DataField currentTvChannelTarget = getUnit().getParameter(Ufo313ParameterName.SIDOFTVPROGRAM.buildName(frontendLevel.getSymbol()));
                            DataField currentRadioChannelTarget = getUnit().getParameter(Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName(frontendLevel.getSymbol()));
                            DataField currentLanguageTarget = getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(frontendLevel.getSymbol()));
                            currentTvChannelTarget.setAddress(currentTvChannelSrc.getAddress());
                            currentTvChannelTarget.setValue(currentTvChannelSrc.getValue());
                            currentRadioChannelTarget.setAddress(currentRadioChannelSrc.getAddress());
                            currentRadioChannelTarget.setValue(currentRadioChannelSrc.getValue());
                            currentLanguageTarget.setAddress(currentLanguageSrc.getAddress());
                            currentLanguageTarget.setValue(currentLanguageSrc.getValue());
                            currentLanguageTarget.setElements(currentLanguageSrc.getElements().toArray(
                                    new Argument[currentLanguageSrc.getElements().size()]));
                        }
                    }
                }
                int parameterSetSize = parameterSet.getLength();
                if (parameterSetSize < 1) {
                    LOG.error("Controller.storePollingData(...): Length of the polling parameter set has to be set for controller " + level.getSymbol() + "! Aborting."); // NO_I18N
                    return;
                }
                index += parameterSetSize;
            }
		}
    }

	/**
	 * The second input's DiSEqC combo is enabled only when the two inputs use different switch
	 * selections. When they match, applyDiseqcSelection keeps both on one value.
	 */
	public void refreshDiseqcState() {
		refreshTooltips();
        byte input1Switch = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName("")).getValue();
        byte input2Switch = (Byte) getUnit().getParameter(Ufo313ParameterName.INPUTSWITCH.buildName("II")).getValue();
		getUnit().findPort("diseqcComboII").setEnabled(input1Switch != input2Switch);
    }

	public void refreshTooltips() {
		if (view != null) {
			int inputCount = getUnit().getMultiplicity().getCount();
			for (int i = 0; i < inputCount; i++) {
				RomanLevel level = RomanLevel.fromNumber(i);
				view.getStandard(level).setToolTipText(buildTooltip(level));
			}
		}
	}

	/**
	 * State text by omega state: 1 gives the read text, 2 gives coded or uncoded according to the
	 * scrambled flag, and other values give unlocked. The colour is red below 2 and blue
	 * otherwise.
	 */
	public void updateFrontendStatus(RomanLevel level) {
		String bunch = level.getSymbol();
        byte omegaState = (byte) getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(bunch)).getValue();
        byte serviceCoded = (byte) getUnit().getParameter(Ufo313ParameterName.SERVICESCRAMBLED.buildName(bunch)).getValue();
		
		String state;
		
		switch (omegaState) {
			default: {
				state = channelUnitBundle.getString("Module.unlocked");// NO_I18N
				break;
			}
			case 1: {
				state = channelUnitBundle.getString("Module.read");// NO_I18N
				break;
			}
			case 2: {
				switch (serviceCoded) {
					case 0: { // not coded
						state = channelUnitBundle.getString("Module.uncoded");// NO_I18N
						break;
					}
					default: { // coded
						state = channelUnitBundle.getString("Module.coded");// NO_I18N
						break;
					}
				}
				Color tvColor = (omegaState < 2 ? Color.RED : Color.BLUE);
				view.getStateField(level).setForeground(tvColor);
				view.getStateField(level).setText(state);
				return;
			}
		}

		Color tvColor = (omegaState < 2 ? Color.RED : Color.BLUE);
		view.getStateField(level).setForeground(tvColor);
		view.getStateField(level).setText(state);
	}

	public void refreshStatusFields() {
		if (view == null) return;
		for (int i = 0; i < 2; i++) {
			String inputLabel = "II".substring(0, i + 1);
            byte frontendLocked = (Byte) getUnit().getParameter(Ufo313ParameterName.FRONTENDLOCKED.buildName(inputLabel)).getValue();
			
			String lockState;
			switch (frontendLocked) {
				case 0:
					lockState = channelUnitBundle.getString("Module.unlocked");// NO_I18N
					break;
				case 1:
					lockState = channelUnitBundle.getString("Module.locked");// NO_I18N
					break;
				default:
					lockState = "";// NO_I18N
					break;
			}
			
			// Blue only for lock state 1; 0 and other values are red, and values other than 0 and
			// 1 show no text.
			Color tvColor = (frontendLocked == 1 ? Color.BLUE : Color.RED);
			
			getUnit().findPort("lockStateField" + inputLabel).setControlValue(lockState, GuiElementAction.ValueSource.VALUE, false); // NO_I18N

			((LabeledTextField)getUnit().findPort("lockStateField" + inputLabel).getControl()).setTextForeground(tvColor);
			
			
			String snr = ValueFormatter.format(
                    getUnit().getParameter(Ufo313ParameterName.SNR.buildName(inputLabel)).getValue(), frontendLocked > 0);
            getUnit().findPort("snrField" + inputLabel).setControlValue(snr, GuiElementAction.ValueSource.VALUE, false); // NO_I18N
            String codeRate = (String) getUnit().getParameter(Ufo313ParameterName.CODERATE.buildName(inputLabel)).getValue();
			// The code rate shows only while locked and non-empty; otherwise it shows dashes.
			String value = (frontendLocked >= 1 && codeRate != null && codeRate.length() >= 1) ? codeRate : "---"; // NO_I18N

            getUnit().findPort("codeRateField" + inputLabel).setControlValue(value, GuiElementAction.ValueSource.VALUE, false); // NO_I18N
            // BER is stored in units of 1/10000, so a raw 25 shows as 0.0025. Anything below
            // 0.0001 shows NumberFormats.smallValueLabel, and an unlocked input shows dashes.
            float ber = ((Float) getUnit().getParameter(Ufo313ParameterName.BER.buildName(inputLabel)).getValue()).floatValue() / 10000.0f;
			String berText;
			
			if (frontendLocked > 0) {
				berText = (ber < 0.0001f) ? NumberFormats.smallValueLabel : NumberFormats.decimalFormat.format(ber);
			}
			else {
				berText = "---"; // NO_I18N
			}

            getUnit().findPort("berField" + inputLabel).setControlValue(berText, GuiElementAction.ValueSource.VALUE, false); // NO_I18N
		}
		int inputCount = getUnit().getMultiplicity().getCount();
		for (int i = 0; i < inputCount; i++) {
			RomanLevel level = RomanLevel.fromNumber(i);
			updateFrontendStatus(level);
		}
		
		for (int i = 0; i < inputCount; i++) {
			RomanLevel frontendLevel = RomanLevel.fromNumber(i);
			// The program field mirrors the combo's real selection and stores it as the current
			// program; placeholders or an empty combo show dashes.
			if (view.getProgramCount(frontendLevel) > 0) {
				String selectedService = (String) view.getProgramCombo(frontendLevel).getSelectedItem();
				if (!selectedService.equals(acquisitionText) && !selectedService.equals(noProgramsError)) {
					getUnit().getParameter(Ufo313ParameterName.CURRENTPROGRAM.buildName(frontendLevel.getSymbol())).setValue(selectedService);
					view.getProgramField(frontendLevel).setText(selectedService);
				}
				else {
					view.getProgramField(frontendLevel).setText("---"); // NO_I18N
				}
			}
			else {
				view.getProgramField(frontendLevel).setText("---"); // NO_I18N
			}
		}
        if (view.getChannelIndex() == view.layoutPanels()) {
            updateSlotDisplay(0);
            updateSlotDisplay(1);
            byte slotCount = (Byte) getUnit().getParameter(Ufo313ParameterName.NUMCISLOTS.buildName()).getValue();
            if (slotCount > 0) {
                slotPanel.readUfxVersion();
            }
        }
    }

    /**
     * Shows one CI slot; slots at or above NUMCISLOTS are treated as state 4 with an empty label.
     * States 2 and 3 also show the module name. When no name is cached it is read in the
     * background and shown on the event thread, and the method returns early so the name is set
     * only once it has arrived.
     */
    private void updateSlotDisplay(final int slot) {
        final byte sts;
        String label;
        if (slot >= (Byte) getUnit().getParameter(Ufo313ParameterName.NUMCISLOTS.buildName()).getValue()) {
            sts = 4;
            label = "";
        } else {
            sts = (Byte) getUnit().getParameter(Ufo313ParameterName.SLOTSTATE.buildName(Integer.toString(slot))).getValue();
    		switch (sts) {
    			case 0:
    				label = channelUnitBundle.getString("");
    				break;
    			case 1:
    				label = channelUnitBundle.getString("ci.cam.inserted");
    				break;
    			case 2:
    				label = channelUnitBundle.getString("");
    				break;
    			case 3:
    				label = channelUnitBundle.getString("ci.cam.sessionok");
    				break;
    			default:
    				label = channelUnitBundle.getString("");
    				break;
    		}
        }

        slotPanel.setMappingLabel(slot, label);
        String value = "";
        if (sts >= 2 && sts <= 3) {
            final DataField field = getUnit().getParameter(Ufo313ParameterName.MODULENAME.buildName(Integer.toString(slot)));
            value = (String) field.getValue();
            if (value == null || value.length() < 1) {
                // Read the module name from the device and show it when it arrives.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String nameText;
                        byte[] request = new byte[] {
                            field.getAddress(),
                            0x00,
                            0x0C,
                            0x03,
                            field.getStatus(),
                            0x00,
                            (byte) slot
                        };
                        // A reply of 3 bytes or fewer gives an empty name. Otherwise byte 3, read
                        // unsigned, minus 1 is the name length starting at byte 5, the same layout
                        // as the poll reply.
                        byte[] response = transform(PayloadCodec.Direction.READ, request, true);
                        if (response == null || response.length <= 3) {
                            nameText = "";
                        }
                        else {
                            nameText = HexBytes.bytesToAsciiRange(response, 5, (response[3] & 0xFF) - 1);
                        }
                        final String fNameText = nameText;
                        Runnable updateRunnable = new Runnable() {
                            @Override
                            public void run() {
                                getUnit().getParameter(Ufo313ParameterName.MODULENAME.buildName(Integer.toString(slot))).setValue(fNameText);
                                slotPanel.setSlotLabel(slot, fNameText);
                                slotPanel.refreshEnables();
                            }
                        };
                        SwingDispatcher.dispatch(updateRunnable);
                    }
                });
                return;
            }
        }
        // States other than 2 and 3 store and show an empty name.
        getUnit().getParameter(Ufo313ParameterName.MODULENAME.buildName(Integer.toString(slot))).setValue(value);
        slotPanel.setSlotLabel(slot, value);
        slotPanel.refreshEnables();
    }

    /**
     * Replays the stored configuration to the device with the poll timer paused throughout and
     * resumed even on failure. Each frontend's input, TV/radio mode, service ID and language are
     * captured before any load step, and copyProgramData writes those captured values back last.
     */
    @Override
    public boolean handleEvent(ProgressNode progressNode) {
        suspendTimer();
        try {
            int inputCount = getUnit().getMultiplicity().getCount();
            final DataField[] frontendType = new Parameter[inputCount];
            final byte[] radioTvMode = new byte[inputCount];
            final short[] currentProgram = new short[inputCount];
            final String[] currentLanguage = new String[inputCount];

            for (int i = 0; i < inputCount; i++) {
                RomanLevel frontendLevel = RomanLevel.fromNumber(i);
                frontendType[i] = getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(frontendLevel.getSymbol()));
                String frontendLabel = INPUT_LABELS[(Byte) frontendType[i].getValue()];
                radioTvMode[i] = (Byte) getUnit().getParameter(Ufo313ParameterName.TVRADIOMODE.buildName(frontendLabel, frontendLevel.getSymbol())).getValue();
                // Mode 0 takes the TV service ID; any other mode takes the radio one.
                currentProgram[i] = radioTvMode[i] == 0 ?
                        (Short) getUnit().getParameter(Ufo313ParameterName.SIDOFTVPROGRAM.buildName(frontendLabel, frontendLevel.getSymbol())).getValue() :
                        (Short) getUnit().getParameter(Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName(frontendLabel, frontendLevel.getSymbol())).getValue();
                currentLanguage[i] = (String) getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(frontendLabel, frontendLevel.getSymbol())).getValue();
            }

            loadFrontends(progressNode);
            loadOutputs(progressNode);
            loadTvRadio(progressNode);
            loadRds(progressNode);
            copyProgramData(progressNode, frontendType, radioTvMode, currentProgram, currentLanguage);
        }
        finally {
            resumeTimer();
        }
		return true;
	}

	/**
	 * Writes each level's RDS service name and then its RDS mode, holding the port lock per level.
	 */
	private void loadRds(ProgressNode progressNode) {
        int count = getUnit().getMultiplicity().getCount();
        Lock systemLock = getPortController().getLock();
        for (int i = 0; i < count; ++i) {
            systemLock.lock();
            try {
                RomanLevel level = RomanLevel.fromNumber(i);
                DataField rdsModeField = getUnit().getParameter(Ufo313ParameterName.RDSSTATE + level.getSymbol());
                DataField rdsServiceField = getUnit().getParameter(Ufo313ParameterName.RDSPROGRAMSERVICENAMEUSER + level.getSymbol());
                rdsServiceField.write(this, false);
                rdsModeField.write(this, false);
            }
            finally {
                systemLock.unlock();
            }
            progressNode.increment();
    }
	}

	/**
	 * Replays input selections, then tuning per input, then waits up to 20000 ms for the used
	 * inputs to lock.
	 */
	private void loadFrontends(ProgressNode progressNode) {
        double tunerRatio = getFirmwareVersion();
        int inputCount = getUnit().getMultiplicity().getCount();
        int localOscCount = getUnit().getMultiplicity().getCount();

		Lock commLock = getPortController().getLock();

        final DataField dummyField = null;
        final DataField[] frontendNumbers = new DataField[inputCount];

        // Omega state fields of the inputs in use, keyed by field key, so two frontends on one
        // input yield one entry; these are the fields waitForSystemLock polls.
        final Map<Object, DataField> omegaDataFields = new HashMap<Object, DataField>();
        for (int i = 0; i < inputCount; ++i) {
            RomanLevel level = RomanLevel.fromNumber(i);
            frontendNumbers[i] = getUnit().getParameter(Ufo313ParameterName.FRONTENDNUMBER.buildName(level.getSymbol()));
            String frontendLabel = INPUT_LABELS[(Byte) frontendNumbers[i].getValue()];
            final DataField cDataField = getUnit().getParameter(Ufo313ParameterName.OMEGASTATE.buildName(frontendLabel));
            omegaDataFields.put(cDataField.getKey(), cDataField);
        }
        DataField[] frontendsWithDifferentOmegaState = omegaDataFields.values().toArray(new Parameter[omegaDataFields.values().size()]);
        // Apply the frontend selections
        for (int i = 0; i < inputCount; ++i) {
            RomanLevel level = RomanLevel.fromNumber(i);
			// Frontend listeners run inline with NO_THREAD_EVENT under the port lock, so each
			// write completes before the next level starts.
			ActionListener listener = frontendListeners.get(level);
			if (listener != null) {
                commLock.lock();
                try {
					listener.actionPerformed(NO_THREAD_EVENT);
				}
                finally {
                    commLock.unlock();
        }
            }
            progressNode.increment();
		}

        // Tuning per input, all inline. Firmware 0.30 and above sends satellite IDs and LOs
        // through syncAdditionalParams on every pass; older firmware uses applySatId and
        // applyLoFrequency. Switch, forced DiSEqC, symbol rate and forced IF follow, and progress
        // advances 5 times per input on new firmware and 6 on old.
        for (int i = 0; i < localOscCount; i++) {
            commLock.lock();
            try {
                RomanLevel frontendLevel = RomanLevel.fromNumber(i);
                if (tunerRatio >= 0.30) {
                    syncAdditionalParams();
                    progressNode.increment();
                }
                if (tunerRatio < 0.30) {
                    applySatId(frontendLevel);
                    progressNode.increment();
                    applyLoFrequency(frontendLevel);
                    progressNode.increment();
                }
                applyInputSwitch(frontendLevel, false);
                    progressNode.increment();
                applyDiseqcSelection(frontendLevel, true, false);
                    progressNode.increment();
                applySymbolRate(frontendLevel, false);
                    progressNode.increment();
                applyInputFrequency(frontendLevel, true, false);
            }
            finally {
                commLock.unlock();
            }
            progressNode.increment();
        }
		
		waitForSystemLock(frontendsWithDifferentOmegaState, 20000L);
    }

	/**
	 * Replays output settings per level under the port lock: output frequency, output level, HF
	 * power, audio mode and volume, giving five progress steps per level.
	 */
	private void loadTvRadio(ProgressNode progressNode) {
		int inputCount = getUnit().getMultiplicity().getCount();
		Lock commLock = getPortController().getLock();
        for (int i = 0; i < inputCount; ++i)
        {
            commLock.lock();
            try {
                RomanLevel level = RomanLevel.fromNumber(i);
				applyOutputFrequency(level, false);
                progressNode.increment();
                ActionListener outputLevelListener = outputLevelListeners.get(level);
                if (outputLevelListener != null) {
                    outputLevelListener.actionPerformed(NO_THREAD_EVENT);
                }
                progressNode.increment();
                ActionListener hfPowerListener = hfPowerListeners.get(level);
				if (hfPowerListener != null) {
					hfPowerListener.actionPerformed(NO_THREAD_EVENT);
				}
                progressNode.increment();
                ActionListener audioModeListener = audioModeListeners.get(level);
				if (audioModeListener != null) {
                    audioModeListener.actionPerformed(NO_THREAD_EVENT);
                }
                progressNode.increment();
                ActionListener volumeListener = volumeListeners.get(level);
				if (volumeListener != null) {
                    volumeListener.actionPerformed(NO_THREAD_EVENT);
                }
                progressNode.increment();
            }
            finally {
                commLock.unlock();
            }
        }
    }

	/**
	 * Collects the satellite codes and LOs of both inputs from the GUI controls, marks the
	 * additional params version as 1, and writes WRITEADDITIONALPARAMSVERSION once.
	 */
	private void syncAdditionalParams() {
        short satId1 = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(RomanLevel.A.getSymbol())).getGuiControl().getSatelliteCode();
        short satId2 = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(RomanLevel.B.getSymbol())).getGuiControl().getSatelliteCode();
        int loFrequency1 = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(RomanLevel.A.getSymbol())).getGuiControl().resetLoFrequency();
        int loFrequency2 = getUnit().getSatelliteControl(Ufo313ParameterName.INPUTSATCONTROL.buildName(RomanLevel.B.getSymbol())).getGuiControl().resetLoFrequency();
        getUnit().getParameter(Ufo313ParameterName.ADDITIONALPARAMSVERSION.buildName()).setValue(Short.valueOf((short) 0x0001));
        getUnit().getParameter(Ufo313ParameterName.SATID.buildName(RomanLevel.A.getSymbol())).setValue(Short.valueOf(satId1));
        getUnit().getParameter(Ufo313ParameterName.SATID.buildName(RomanLevel.B.getSymbol())).setValue(Short.valueOf(satId2));
        getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(RomanLevel.A.getSymbol())).setValue(Integer.valueOf(loFrequency1));
        getUnit().getParameter(Ufo313ParameterName.LOFREQUENCY.buildName(RomanLevel.B.getSymbol())).setValue(Integer.valueOf(loFrequency2));
        getUnit().getParameter(Ufo313ParameterName.WRITEADDITIONALPARAMSVERSION.buildName()).write(this, false);
    }

    /**
     * For each frontend, points its own TV and radio service-ID fields at the input-specific
     * addresses and gives both the captured ID. Only the source matching the captured mode is
     * written, where 0 means TV. The language goes the same way, with address and arguments copied
     * too.
     */
    private void copyProgramData(ProgressNode progressNode, DataField[] frontendTypes, byte[] radioTvModes, short[] programIds, String[] languages) {
		// Write the stored program and language selections back to the device
		int inputCount = getUnit().getMultiplicity().getCount();
		Lock commLock = getPortController().getLock();
        for (int i = 0; i < inputCount; ++i) {
            RomanLevel level = RomanLevel.fromNumber(i);
            commLock.lock();
            try
	        {
                DataField tvProgramIdTarget = getUnit().getParameter(Ufo313ParameterName.SIDOFTVPROGRAM.buildName(level.getSymbol()));
                String frontendLabel = INPUT_LABELS[(Byte) frontendTypes[i].getValue()];

                DataField tvProgramIdSource = getUnit().getParameter(Ufo313ParameterName.SIDOFTVPROGRAM.buildName(frontendLabel, level.getSymbol()));
                tvProgramIdTarget.setAddress(tvProgramIdSource.getAddress());
                tvProgramIdTarget.setValue(Short.valueOf(programIds[i]));

                tvProgramIdSource.setValue(Short.valueOf(programIds[i]));

                DataField radioProgramIdTarget = getUnit().getParameter(Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName(level.getSymbol()));
                DataField radioProgramIdSource = getUnit().getParameter(Ufo313ParameterName.SIDOFRADIOPROGRAM.buildName(frontendLabel, level.getSymbol()));
                radioProgramIdTarget.setAddress(radioProgramIdSource.getAddress());
                radioProgramIdTarget.setValue(Short.valueOf(programIds[i]));

                radioProgramIdSource.setValue(Short.valueOf(programIds[i]));
                if (radioTvModes[i] == 0) {
                    tvProgramIdSource.write(this, false);
                }
                else {
                    radioProgramIdSource.write(this, false);
                }
                progressNode.increment();

                DataField languageTarget = getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(level.getSymbol()));
                DataField languageSource = getUnit().getParameter(Ufo313ParameterName.CURRENTLANGUAGE.buildName(frontendLabel, level.getSymbol()));
                languageTarget.setAddress(languageSource.getAddress());
                languageTarget.setValue(languages[i]);
                languageTarget.setElements(languageSource.getElements().toArray(new Argument[languageSource.getElements().size()]));
                languageSource.setValue(languages[i]);
                languageSource.write(this, false);
                progressNode.increment();
            }
	        finally
	        {
                commLock.unlock();
            }
        }
	}

	/**
	 * Replays each level's TV/radio listener inline, holding the port lock once for all levels.
	 */
	private void loadOutputs(ProgressNode progressNode) {
        int inputCount = getUnit().getMultiplicity().getCount();
        Lock commLock = getPortController().getLock();
        commLock.lock();
        try {
            for (int i = 0; i < inputCount; ++i) {
                RomanLevel frontendLevel = RomanLevel.fromNumber(i);
		ActionListener tvRadioListener = tvRadioListeners.get(frontendLevel);
		if (tvRadioListener != null) {
                    tvRadioListener.actionPerformed(NO_THREAD_EVENT);
                }
                progressNode.increment();
            }
        }
        finally {
            commLock.unlock();
        }
    }

	/**
	 * Polls the omega state fields until all report above 1 or millis have passed, sleeping 1 s
	 * between rounds; a failed read or a low state ends a round early. Without an active
	 * composition it returns false at once. The deadline is checked after the sleep, so the wait
	 * can run past millis by up to one round.
	 */
	private boolean waitForSystemLock(DataField[] omegaStateFields, long millis) {
        Lock commLock = getPortController().getLock();
		if (getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive()) {
			long begin = System.currentTimeMillis();
            boolean okFlag;
			do {
                okFlag = true;
				for (int i = 0; okFlag && i < omegaStateFields.length; i++) {
                    commLock.lock();
                    try {
						if (omegaStateFields[i].read(this)) {
                            Byte omegaStateValue = (Byte) omegaStateFields[i].getValue();
                            if (omegaStateValue.byteValue() > 1) {
                                LOG.debug("#### " + omegaStateFields[i].getKey() + ": System Locked! (" + omegaStateValue.toString() + ")");

                            } else {
                                LOG.debug("#### " + omegaStateFields[i].getKey() + ": System not Locked! (" + omegaStateValue.toString() + ")");
                            }
                            okFlag = okFlag && ((Byte) omegaStateFields[i].getValue()).byteValue() > 1;
                        }
                        else {
                            okFlag = false;
                        }
					}
					finally {
						commLock.unlock();
					}
				}
                if (!okFlag) {
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        ;
                    }
                }
			} while (!okFlag && (System.currentTimeMillis() - begin) < millis);
			return okFlag;
		} 
        return false;
        }

}
