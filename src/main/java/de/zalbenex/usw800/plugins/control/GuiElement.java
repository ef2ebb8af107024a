/*
 * Wraps one configurable Swing control on a unit panel. It holds the element's layout, text,
 * default and polling settings, builds or fetches a component for its ControlType, and runs a list
 * of GuiElementAction objects when the user changes that component. The usual order is
 * createControl, then initGuiObject with a UnitPresenter to apply the default value and layout
 * flags, then addGuiListener to wire events. Later, updatePollingGuiObject refreshes the shown
 * value from parameters or a reset action, while removeGuiListener and reset undo the wiring and
 * settings. getControlValue and setControlValue cast control according to controlType, so the
 * component must match that type, and all event handlers share one suppressEvent flag.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.common.java5.utils.StringConversion;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.common.swing.LabeledCheckBox;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.gui.compactplus.guicontrol.premphasis.PreemphasisPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.settings.CamSettingsPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.control.CamPanels;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.pidstatus.PidTablesView;
import de.zalbenex.usw800.gui.compactplus.guicontrol.citsrouting.RoutingPanelHost;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectionPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.panel.TitledPanelHolder;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cablefrontend.CableFrontendView;
import de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc.SatelliteSettingsPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.satfrontend.SatFrontendPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.status.PowerSupplyPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.channel.ChannelFrontendPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.IpBackendPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.netconfig.NetworkInterfacePanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.firmwareinfo.FirmwareInfoPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.RedundancyGroupServiceView;
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.ServiceFilterPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.simpletsrouting.SimpleTsRoutingPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.TsProcessingPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsrouting.TsRoutingView;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingPanel;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.value.ComponentIndex;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Elements are copied with cloneElement. The copy gets fresh action, option, parameter and
 * string-value lists, but keeps the same text, default value, context, value and control
 * references as the source.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class GuiElement implements Cloneable {
    private static final Logger logger;
	/**
	 * Shared by every element to resolve label, hint, tooltip, option and default texts; it is
	 * protected so subclasses resolve against the same bundle.
	 */
	protected static final LocalizedResources resourceBundle;
	
	static {
		logger = Logger.getLogger(GuiElement.class);
		// The bundle name is the base name with the language preference appended. It is read once
		// when the class loads, so a later language change is not picked up by this class.
		resourceBundle 
		=  LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	}
	/**
	 * executeActions runs these in list order. addGuiListener and removeGuiListener act only when
	 * this list is non-empty or finallyAction is set.
	 */
	private List<GuiElementAction> actions = new ArrayList<GuiElementAction>();
    private RomanLevel slot = RomanLevel.A;
    /**
     * Tells getProcessedDefaultValue how to read defaultValue: INDEX parses it as an integer,
     * GUISTRING resolves it as LocalizedText, and the two param kinds read defaultParam instead.
     */
    private DefaultType defaultType = DefaultType.INDEX;
    private Object defaultValue;
    /**
     * Parameter that the GUISTRINGPARAM and PARAM default types read. useParamRef, set by the two
     * setters below, decides whether its value is turned into a string.
     */
    private Item defaultParam;
    /**
     * Runs after the normal actions and after the refresh flag is set, even when one of them
     * throws.
     */
    private GuiElementAction finallyAction = null;
    /**
     * Built or fetched by createControl and null until then. getControlValue, setControlValue,
     * updateTooltip, setEnabled, setEditable and the listener methods do nothing while it is null.
     * initGuiObject and updatePollingGuiObject cast it without checking.
     */
    private Component control;
    /**
     * Zero or less means no explicit height. initGuiObject then keeps the component's own
     * preferred height for labels, panels and buttons.
     */
    private int height=-1;
    /**
     * One-shot flag shared by all three handler classes. The next event any of them receives is
     * dropped and the flag is cleared.
     */
    private boolean suppressEvent=false; 
    /**
     * For COMBOBOX these are the item texts. For SPINNER they are the minimum, maximum and step
     * written as numbers. null means none.
     */
    private List<LocalizedText> options;
    private boolean useParamRef=false; // default parameter value is used as string
    private boolean editable=true;
    private boolean enabled = true;
    private LocalizedText text;
    private int index=-1;
    /**
     * When true, executeActions asks the presenter for a refresh after the actions have run.
     */
    private boolean needsRefresh=false;
    private String name;
    private ElementKind kind = ElementKind.INPUT;
    private String unit;
    private GuiElementAction resetAction=null; 
    /**
     * Copied, not shared, by setStringValues and cloneElement.
     */
    private List<String> stringValues=new ArrayList<String>();
    /**
     * Read by getPollingValue. With PARAM the last entry wins; with ACTION the whole list is
     * passed to the reset action.
     */
    private List<ConfigParameter> params=new ArrayList<ConfigParameter>();
    /**
     * Chooses where updatePollingGuiObject reads its value: NONE disables polling, PARAM reads
     * params, and ACTION calls resetAction.
     */
    private ValueSource valueSource=ValueSource.NONE; 
    private int rangeMin=-1;
    private int rangeMax=-1;
    private boolean wrapped=false;
    private boolean compact=false;
    private int column=-1;
    /**
     * The presenter passed to initGuiObject. getPollingValue hands it to the reset action, so
     * ACTION polling depends on initGuiObject having run first.
     */
    private UnitPresenter context;
    private LocalizedText tooltip;
    /**
     * Drives every type switch in this class: createControl, getControlValue, setControlValue,
     * initGuiObject and updatePollingGuiObject.
     */
    private ControlType controlType=ControlType.TEXTFIELD;
    private Object value; // unit object that provides the predefined controls
    /**
     * checkConsistency requires a non-empty reference for every control type other than TEXTFIELD,
     * COMBOBOX, SPINNER, BUTTON, CHECKBOX and LABEL.
     */
    private String controlRef;
    private LocalizedText hint;
    /**
     * Zero or less means no explicit width, as with height.
     */
    private int width=-1;
    
    /**
     * Only the name is set here; every other field starts at its declared default.
     */
    public GuiElement(String name) {
    	this.name = name;
	}

	/**
	 * Runs every action in order, passing userTriggered on. The nested finally blocks make sure
	 * the refresh request and the finally action happen even if an action throws, and the
	 * exception still reaches the caller afterwards.
	 */
	public void executeActions(UnitPresenter presenter, boolean userTriggered) {
		try {
			// The list is read by index on each pass, so actions appended during the loop also
			// run.
			for (int i = 0; i < actions.size(); i++) {
				actions.get(i).perform(presenter, this, userTriggered);
			}
		} finally {
			// This inner try keeps the finally action running even if setRefreshRequired throws.
			try {
				if (isNeedsRefresh()) {
					presenter.setRefreshRequired(true);
				}
			} finally {
				if (getFinallyAction() != null) {
					getFinallyAction().perform(presenter, this, userTriggered);
				}
			}
		}
	}

	/**
	 * Handlers call executeActions at event time, so an action added after addGuiListener still
	 * runs. An element that had no actions and no finally action when addGuiListener ran has no
	 * handler attached at all.
	 */
	public void addAction(GuiElementAction action) {
		actions.add(action);
	}

	/**
	 * Attaches one handler bound to the presenter, picking the listener type the component fires.
	 * Text fields run actions on focus loss, spinners on value change, and combos, checkboxes and
	 * buttons on action events. Nothing is attached when there is no control, or when there are no
	 * actions and no finally action.
	 */
	public void addGuiListener(UnitPresenter presenter) {
		if (control != null && (!actions.isEmpty() || finallyAction != null)) {
			// ComboGroup, LabeledTextField and RangeSpinnerPanel get their handler through a
			// single setter instead of an add call.
			if (control instanceof ComboGroup) {
				((ComboGroup) control).setActionListener(createActionListener(presenter));
			} else if (control instanceof LabeledTextField) {
				((LabeledTextField) control).setFocusListener(createFocusListener(presenter));
			} else if (control instanceof RangeSpinnerPanel) {
				((RangeSpinnerPanel) control).setChangeListener(createChangeListener(presenter));
			} else if (control instanceof JCheckBox) {
				// Removing before adding is meant to keep one handler per presenter.
				// ActionHandler.equals compares presenters, so a new handler equals one added
				// earlier for the same presenter.
				ActionListener listener = createActionListener(presenter);
				((JCheckBox) control).removeActionListener(listener);
				((JCheckBox) control).addActionListener(listener);
			} else if (!(control instanceof SimpleTsRoutingPanel.ContentPanel)) {
				// Every other control except SimpleTsRoutingPanel.ContentPanel is treated as a
				// JButton here, with the same remove-then-add step.
				ActionListener listener = createActionListener(presenter);
				((JButton) control).removeActionListener(listener);
				((JButton) control).addActionListener(listener);
			}
		}
	}

	public void addStringValue(String stringValue) {
		stringValues.add(stringValue);
	}

	/**
	 * Logs an error naming the element and returns false on the first failed rule. Basic fields
	 * come first, then the control reference, then each action, then the finally action.
	 */
	public boolean checkConsistency() {
		if (name != null && name.length() >= 1 && kind != null && controlType != null && slot != null) {
			// Only the six basic types are built by this class from its own fields, so every other
			// type must carry a control reference. For example, a TSROUTING element with a null or
			// empty controlRef fails here.
			if (controlType != ControlType.TEXTFIELD && controlType != ControlType.COMBOBOX
					&& controlType != ControlType.SPINNER && controlType != ControlType.BUTTON
					&& controlType != ControlType.CHECKBOX && controlType != ControlType.LABEL
					&& (controlRef == null || controlRef.length() < 1)) {
				logger.error("GUIElement.checkConsistency(): GUI element <" + name
						+ "> is inconsistent (no control reference).");
				return false;
			}
			// The first action that reports itself inconsistent stops the check, and later actions
			// are not checked.
			for (GuiElementAction action : actions) {
				if (!action.checkConsistency()) {
					logger.error("GUIElement.checkConsistency(): GUI element <" + name + "> is inconsistent (action).");
					return false;
				}
			}
			if (getFinallyAction() != null && !getFinallyAction().checkConsistency()) {
				logger.error("GUIElement.checkConsistency(): GUI element <" + name + "> is inconsistent (finally action).");
				return false;
			}
			return true;
		}
		// Reached when the name is null or empty, or when kind, controlType or slot is null.
		logger.error("GUIElement.checkConsistency(): GUI element <" + name + "> is inconsistent (basic).");
		return false;
	}

	/**
	 * Builds a copy for another use of the same element definition. Actions, the finally action
	 * and the reset action are copied through their copy method. Options, params and string values
	 * get new lists holding the same entries, and the remaining references are shared.
	 */
	public GuiElement cloneElement() {
		GuiElement clone;
		try {
			// super.clone copies every field, so the setters below store values the clone already
			// holds. The list fields are then replaced so the two elements do not share them.
			clone = (GuiElement) super.clone();
		} catch (CloneNotSupportedException e) {
			logger.error("GUIElement.clone(...): ", e);
			// Cannot happen while the class implements Cloneable; the checked exception is wrapped
			// so callers need not handle it.
			throw new RuntimeException("This should never happen!!", e);
		}
		clone.unit = unit;
		clone.name = name;
		clone.setKind(kind);
		clone.setSlot(slot);
		clone.setEnabled(this.enabled);
		clone.setEditable(editable);
		clone.setWidth(width);
		clone.setHeight(height);
		clone.setIndex(index);
		clone.setColumn(column);
		clone.setRangeMin(rangeMin);
		clone.setRangeMax(rangeMax);
		clone.setText(text);
		clone.setHint(hint);
		clone.setTooltip(tooltip);
		clone.setCompact(compact);
		clone.setWrapped(wrapped);
		clone.setControlType(controlType);
		clone.setControlRef(controlRef);
		clone.context = context;
		// A new list with the same LocalizedText entries, so adding or removing options on one
		// element leaves the other unchanged.
		if (options == null) {
			clone.options = null;
		} else {
			List<LocalizedText> optionsClone = new ArrayList<LocalizedText>(options.size());
			clone.setOptions(optionsClone);
			for (LocalizedText option : options) {
				optionsClone.add(option);
			}
		}
		clone.setValueSource(valueSource);
		clone.setDefaultType(defaultType);
		clone.setDefaultValue(defaultValue);
		// Calls the setter that matches the source's mode, because each setter also sets
		// useParamRef.
		if (useParamRef) {
			clone.setDefaultParamRef(defaultParam);
		} else {
			clone.setDefaultParam(defaultParam);
		}
		// setParams copies the list into a new ArrayList.
		clone.setParams(params);
		// deep copy of the actions
		clone.actions = new ArrayList<GuiElementAction>();
		// Each action is copied, so reset or state changes on one element's actions leave the
		// other's alone.
		for (GuiElementAction action : actions) {
			clone.addAction(action.copy());
		}
		clone.needsRefresh = needsRefresh;
		// Going through the setter with null keeps the clone from holding the source's finally
		// action.
		if (finallyAction != null) {
			clone.setFinallyAction(finallyAction.copy());
		} else {
			clone.setFinallyAction((GuiElementAction) null);
		}
		// Copied directly rather than through setStringValues, which would clear the shared list
		// when given null.
		clone.stringValues = new ArrayList<String>(stringValues);
		if (resetAction != null) {
			clone.setResetAction(resetAction.copy());
		} else {
			clone.setResetAction((GuiElementAction) null);
		}
		// control, value and suppressEvent are never reassigned here, so the clone keeps the
		// source's component, unit object and current flag.
		return clone;
	}

	/**
	 * Each call makes a new handler bound to the presenter. Handlers compare equal by presenter,
	 * which addGuiListener relies on when it removes before adding.
	 */
	private ActionListener createActionListener(UnitPresenter presenter) {
		return new ActionHandler(presenter);
	}

	private ChangeListener createChangeListener(UnitPresenter presenter) {
		return new ChangeHandler(presenter);
	}

	private FocusListener createFocusListener(UnitPresenter presenter) {
		return new FocusHandler(presenter);
	}

	/**
	 * Sets control from controlType. The six basic types and most fall-through types get a new
	 * component labelled from the resolved text and hint. Every other named type takes a component
	 * from the unit object in value, which must already be set to the type the branch casts to.
	 * The tooltip is applied last.
	 */
	public void createControl() {
		// A null text or hint passes null to the component constructors instead of a resolved
		// string.
		String labelText = text == null ? null : text.resolve(resourceBundle);
		String hintText = hint == null ? null : hint.resolve(resourceBundle);
		if (controlType == ControlType.TEXTFIELD) {
			// A compact text field is built without the hint.
			if (!isCompact()) {
				control = new LabeledTextField(labelText, hintText);
			} else {
				control = new LabeledTextField(labelText);
			}
		} else if (controlType == ControlType.COMBOBOX) {
			String[] items;
			// With no options the combo is built empty rather than failing.
			if (options == null) {
				items = new String[0];
			} else {
				items = new String[options.size()];
				for (int i = 0; i < options.size(); i++) {
					items[i] = options.get(i).resolve(resourceBundle);
				}
			}
			control = new ComboGroup(labelText, hintText, items);
		} else if (controlType == ControlType.SPINNER) {
			// options of a spinner: minimum, maximum, step
			double min = 0.0;
			// Defaults when options are missing: 0 to 1 in steps of 0.1. With options "10" and
			// "20", the spinner runs from 10 to 20 with step 0.1. A non-numeric option makes
			// parseDouble throw out of createControl.
			double max = 1.0;
			double step = 0.1;
			if (options != null) {
				if (!options.isEmpty()) {
					min = Double.parseDouble(options.get(0).resolve(resourceBundle));
				}
				if (options.size() > 1) {
					max = Double.parseDouble(options.get(1).resolve(resourceBundle));
				}
				if (options.size() > 2) {
					step = Double.parseDouble(options.get(2).resolve(resourceBundle));
				}
			}
			// The spinner starts at its minimum. The false argument is passed to setValueQuietly,
			// which setControlValue uses for its fireEvent flag.
			control = new RangeSpinnerPanel(labelText, hintText, step, min, max);
			((RangeSpinnerPanel) control).setValueQuietly(false, min);
		} else if (controlType == ControlType.CHANNELCONTROL_CHANNEL) {
			// The branches from here to IPBACKEND reuse components owned by the unit object in
			// value instead of creating new ones. The cast fails if value holds another type.
			control = ((ChannelControlElement) getValue()).getGuiControl().getFields().getChannelField();
		} else if (controlType == ControlType.CHANNELCONTROL_FREQ) {
			control = ((ChannelControlElement) getValue()).getGuiControl().getFields().getFrequencyField();
		} else if (controlType == ControlType.SATCONTROL_FREQ) {
			control = ((SatControlElement2) getValue()).getGuiControl().getWidgets().getSatFrequency();
		} else if (controlType == ControlType.SATCONTROL_LOFREQ) {
			control = ((SatControlElement2) getValue()).getGuiControl().getWidgets().getLoFrequency();
		} else if (controlType == ControlType.SATCONTROL_SAT) {
			control = ((SatControlElement2) getValue()).getGuiControl().getWidgets().getSatBox();
		} else if (controlType == ControlType.SATCONTROL_SYMBOLRATE) {
			control = ((SatControlElement2) getValue()).getGuiControl().getWidgets().getSymbolRate();
		} else if (controlType == ControlType.SATCONTROL_TRANSPONDER) {
			control = ((SatControlElement2) getValue()).getGuiControl().getWidgets().getProgramBox();
			// Only this borrowed combo gets the element's text as its title; other borrowed
			// components keep their own labels.
			if (text != null) {
				((ComboGroup) control).setTitle(labelText);
			}
		} else if (controlType == ControlType.SATCONTROL_ZFFREQ) {
			control = ((SatControlElement2) getValue()).getGuiControl().getWidgets().getZfFrequency();
		} else if (controlType == ControlType.MULTISTANDARDINPUT) {
			// Every ControlElement type takes the whole panel of its GUI control, so one component
			// stands for the whole unit.
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDTERINPUT) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDSATINPUT) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDCABLEINPUT) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDIPINPUT) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDFRONTEND) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDTERFRONTEND) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDSATFRONTEND) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDCABLEFRONTEND) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MULTISTANDARDIPFRONTEND) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.IPOUTPUT) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.CHECKBOX) {
			// The checkbox label is the resolved text, with no hint.
			control = new JCheckBox(labelText);
		} else if (controlType == ControlType.LABEL) {
			control = new JLabel(labelText);
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTSAT) {
			control = ((SatInputElement) getValue()).getControl().getControls().getSatelliteCombo();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBTYPE) {
			control = ((SatInputElement) getValue()).getControl().getControls().getLnbCombo();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBLOFREQUENCY) {
			control = ((SatInputElement) getValue()).getControl().getControls().getLoBandField();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBHIFREQUENCY) {
			control = ((SatInputElement) getValue()).getControl().getControls().getHiBandField();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBSWITCHINGFREQUENCY) {
			control = ((SatInputElement) getValue()).getControl().getControls().getSwitchingField();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTBAND) {
			control = ((SatInputElement) getValue()).getControl().getControls().getBandCombo();
		} else if (controlType == ControlType.SATINPUTCONTROL_STATUS) {
			control = ((SatInputElement) getValue()).getControl().getControls().getDiseqcStateField();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTPOLARIZATION) {
			control = ((SatInputElement) getValue()).getControl().getControls().getPolarizationCombo();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQC) {
			control = ((SatInputElement) getValue()).getControl().getControls().getDiseqcCombo();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQCLNBID) {
			control = ((SatInputElement) getValue()).getControl().getControls().getDiseqcLnbCombo();
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQCCOMMAND) {
			control = ((SatInputElement) getValue()).getControl().getControls().getDiseqcCommandField();
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTINPUT) {
			control = ((SatFrontendControl) getValue()).getGuiControl().getControls().getInputCombo();
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTTRANSPONDER) {
			control = ((SatFrontendControl) getValue()).getGuiControl().getControls().getTransponderCombo();
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTFREQUENCY) {
			control = ((SatFrontendControl) getValue()).getGuiControl().getControls().getSatFrequencyField();
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTINTERMEDIATEFREQUENCY) {
			control = ((SatFrontendControl) getValue()).getGuiControl().getControls().getZfFrequencyField();
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTSYMBOLRATE) {
			control = ((SatFrontendControl) getValue()).getGuiControl().getControls().getSymbolRateField();
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SHOWPLANE) {
			control = ((SatFrontendControl) getValue()).getGuiControl().getControls().getPlaneLabel();
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SHOWSAT) {
			control = ((SatFrontendControl) getValue()).getGuiControl().getControls().getSatelliteLabel();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_LOCKSTATE) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getLock();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_MODE) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getMode();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CODERATE) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getCoderate();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_SNR) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getSnr();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CNR) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getCnr();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CNR_MARGIN) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getCnrMargin();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_POWERLEVEL) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getPowerLevel();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_BERPREVERTIBI) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getBerPre();
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_BERPOSTVERTIBI) {
			control = ((SatFrontendStatusElement) getValue()).getControl().getLabels().getBerPost();
		} else if (controlType == ControlType.SIMPLETSROUTING) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.OPERATORIDCONTROLINPUT) {
			control = ((SatControlElement) getValue()).getControl().getPanel().getOperatorIdField();
		} else if (controlType == ControlType.OPERATORIDCONTROLONOFF) {
			control = ((SatControlElement) getValue()).getControl().getPanel().getCatModeBox();
		} else if (controlType == ControlType.SERVICEFILTER) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.TSPROCESSINGEXTRAS) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.CAMBASICSETTINGS) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.MODULEVERSIONINFORMATION) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.REDUNDANCYGROUPSERVICEPROCESSING) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.TSROUTING) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.CAMPIDSTATUSTABLE) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.PIDFILTER) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.CAMMMI) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.CITSROUTING) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.AMPLIFIERCONTROL) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.UFOMINICITSROUTINGCONTROL) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else if (controlType == ControlType.IPBACKEND) {
			control = ((ControlElement) getValue()).getGuiControl().getPanel();
		} else {
			// BUTTON and any type without a branch above, such as PIDFILTERMULTI or
			// SERVICEFILTERMULTI, ends up here as a button.
			Icon icon = null;
			try {
				// The resolved label text doubles as an icon key. A failed lookup is logged as a
				// warning and leaves icon null.
				icon = resourceBundle.getIcon(labelText);
			} catch (Exception e) {
				logger.warn("Unable to create icon " + labelText + ". Try to find a matching label!");
			}
			// With an icon the button has no text, so getControlValue in VALUE mode returns the
			// button's own text, which may be empty.
			if (icon != null) {
				control = new JButton(icon);
			} else {
				control = new JButton(labelText);
			}
		}
		// Applied here because the control only exists from this point; later tooltip changes need
		// another updateTooltip call.
		updateTooltip();
	}

	/**
	 * Returns the element to a blank state. Handlers are detached first, while control, actions
	 * and finallyAction still exist; removeGuiListener checks all three and would otherwise remove
	 * nothing.
	 */
	public void reset() {
		removeGuiListener();
		context = null;
		kind = ElementKind.INPUT;
		slot = RomanLevel.A;
		enabled = true;
		editable = true;
		width = -1;
		height = -1;
		rangeMin = -1;
		rangeMax = -1;
		index = -1;
		column = -1;
		text = null;
		hint = null;
		tooltip = null;
		compact = false;
		wrapped = false;
		controlType = ControlType.TEXTFIELD;
		controlRef = null;
		value = null;
		options = null;
		defaultType = DefaultType.INDEX;
		defaultValue = null;
		defaultParam = null;
		// Unlike the declared defaults, params and stringValues become null here. getParams and
		// getStringValues return null until new lists are set.
		params = null;
		control = null;
		useParamRef = false;
		// Each action is reset before the list is cleared, so the actions release their own state
		// too.
		for (GuiElementAction action : actions) {
			action.reset();
		}
		actions.clear();
		needsRefresh = false;
		if (finallyAction != null) {
			finallyAction.reset();
			finallyAction = null;
		}
		valueSource = ValueSource.NONE;
		stringValues = null;
		if (resetAction != null) {
			resetAction.reset();
			resetAction = null;
		}
	}

	/**
	 * Returns the live list, not a copy, so changing it changes what executeActions runs.
	 */
	public List<GuiElementAction> getActions() {
		return actions;
	}

	public RomanLevel getSlot() {
		return slot;
	}

	public DefaultType getDefaultType() {
		return defaultType;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public GuiElementAction getFinallyAction() {
		return finallyAction;
	}

	public Component getControl() {
		return control;
	}

	/**
	 * Reads the current value as an action expects it. Combo-style types give the selected item in
	 * VALUE mode and the selected index otherwise. Spinners give their number, and text-style
	 * types give their text. TRIGGER0 and TRIGGER1 replace the real content with constants for
	 * text fields, checkboxes, labels and the button fallback. Returns null before createControl.
	 */
	public Object getControlValue(GuiElementAction.ValueSource mode) {
		if (control == null) {
			return null;
		}
		if (controlType == ControlType.TEXTFIELD) {
			// Trigger modes ignore the typed text. For example, TRIGGER1 returns "1" even when the
			// field holds "42".
			if (mode == GuiElementAction.ValueSource.TRIGGER0) {
				return "0";
			}
			if (mode == GuiElementAction.ValueSource.TRIGGER1) {
				return "1";
			}
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.COMBOBOX) {
			// The VALUE mode gives the item object; any other mode gives the index as an Integer.
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SPINNER) {
			return ((RangeSpinnerPanel) control).getValue();
		}
		if (controlType == ControlType.CHANNELCONTROL_CHANNEL) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.CHANNELCONTROL_FREQ) {
			// Read from the unit object's GUI control instead of from control, so the result is
			// its snapped frequency rather than the raw field content.
			return ((ChannelControlElement) getValue()).getGuiControl().getSnappedFrequency();
		}
		if (controlType == ControlType.SATCONTROL_FREQ) {
			return ((RangeSpinnerPanel) control).getValue();
		}
		if (controlType == ControlType.SATCONTROL_LOFREQ) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATCONTROL_SAT) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATCONTROL_SYMBOLRATE) {
			return ((RangeSpinnerPanel) control).getValue();
		}
		if (controlType == ControlType.SATCONTROL_TRANSPONDER) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATCONTROL_ZFFREQ) {
			return ((RangeSpinnerPanel) control).getValue();
		}
		// Checkbox values are Integers, 1 when checked and 0 when not, matching the integer checks
		// in initGuiObject and setControlValue.
		if (controlType == ControlType.CHECKBOX) {
			if (mode == GuiElementAction.ValueSource.TRIGGER0) {
				return 0;
			}
			if (mode == GuiElementAction.ValueSource.TRIGGER1) {
				return 1;
			}
			return ((JCheckBox) control).isSelected() ? 1 : 0;
		}
		if (controlType == ControlType.LABEL) {
			if (mode == GuiElementAction.ValueSource.TRIGGER0) {
				return "0";
			}
			if (mode == GuiElementAction.ValueSource.TRIGGER1) {
				return "1";
			}
			return ((JLabel) control).getText();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTSAT) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBTYPE) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTBAND) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTPOLARIZATION) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQC) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQCLNBID) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQCCOMMAND) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBLOFREQUENCY) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBHIFREQUENCY) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBSWITCHINGFREQUENCY) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDCONTROL_SELECTSYMBOLRATE) {
			return ((RangeSpinnerPanel) control).getValue();
		}
		if (controlType == ControlType.SATFRONTENDCONTROL_SELECTINTERMEDIATEFREQUENCY) {
			return ((RangeSpinnerPanel) control).getValue();
		}
		if (controlType == ControlType.SATFRONTENDCONTROL_SELECTFREQUENCY) {
			return ((RangeSpinnerPanel) control).getValue();
		}
		if (controlType == ControlType.SATFRONTENDCONTROL_SELECTTRANSPONDER) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATFRONTENDCONTROL_SELECTINPUT) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				return ((ComboGroup) control).getSelectedItem();
			}
			return ((ComboGroup) control).getSelectedIndex();
		}
		if (controlType == ControlType.SATFRONTENDCONTROL_SHOWPLANE) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDCONTROL_SHOWSAT) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_LOCKSTATE) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_MODE) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CODERATE) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_SNR) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CNR) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CNR_MARGIN) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_POWERLEVEL) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_BERPREVERTIBI) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_BERPOSTVERTIBI) {
			return ((LabeledTextField) control).getText();
		}
		if (controlType == ControlType.OPERATORIDCONTROLINPUT) {
			return ((LabeledTextField) control).getText();
		}
		// Unlike CHECKBOX, this returns a Boolean, which matches the Boolean.TRUE test in
		// setControlValue.
		if (controlType == ControlType.OPERATORIDCONTROLONOFF) {
			return ((JCheckBox) control).isSelected();
		}
		// Every type not listed above, including the panel types, is read as a button.
		if (mode == GuiElementAction.ValueSource.TRIGGER0) {
			return "0";
		}
		if (mode == GuiElementAction.ValueSource.TRIGGER1) {
			return "1";
		}
		return ((JButton) control).getText();
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public ElementKind getKind() {
		return kind;
	}

	public String getUnit() {
		return unit;
	}

	public GuiElementAction getResetAction() {
		return resetAction;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getStringValues() {
		return stringValues;
	}

	public List<ConfigParameter> getParams() {
		return params;
	}

	public ValueSource getValueSource() {
		return valueSource;
	}

	public int getRangeMin() {
		return rangeMin;
	}

	public int getRangeMax() {
		return rangeMax;
	}

	/**
	 * Turns defaultValue or defaultParam into the value initGuiObject shows. INDEX uses
	 * Integer.MIN_VALUE to mean no index, GUISTRING uses "" to mean no text, and the param kinds
	 * return null when the parameter is missing.
	 */
	private Object getProcessedDefaultValue() {
		if (defaultType == DefaultType.INDEX) {
			if (defaultValue == null) {
				// Integer.MIN_VALUE marks the missing default. The spinner and channel branches of
				// initGuiObject test for it and skip it.
				return Integer.MIN_VALUE;
			}
			try {
				// For example, the default "3" gives Integer 3, while "abc" logs an error and
				// gives Integer.MIN_VALUE.
				return Integer.valueOf(defaultValue.toString());
			} catch (NumberFormatException e) {
				logger.error("GUIElement.getProcessedDefaultValue(): Default value is no index: " + defaultValue);
				return Integer.MIN_VALUE;
			}
		}
		if (defaultType == DefaultType.GUISTRING) {
			if (defaultValue == null) {
				return "";
			}
			try {
				// Any default that is not a LocalizedText throws ClassCastException here, which is
				// logged and turned into an empty string.
				return ((LocalizedText) defaultValue).resolve(resourceBundle);
			} catch (ClassCastException e) {
				logger.error("GUIElement.getProcessedDefaultValue(): Default value is no GUI String: " + defaultValue);
				return "";
			}
		}
		// Both GUISTRINGPARAM and PARAM reach this point. The log shows defaultValue, because
		// there is no parameter to show.
		if (defaultParam == null) {
			logger.error("GUIElement.getProcessedDefaultValue(): Unable to find referenced default value parameter: " + defaultValue);
			return null;
		}
		// In reference mode the parameter value is shown as a string, so a text field receives it
		// even if the value is numeric.
		if (useParamRef) {
			return defaultParam.getValue().toString();
		}
		return defaultParam.getValue();
	}

	/**
	 * Gives the value updatePollingGuiObject should show, or null when there is none.
	 */
	private Object getPollingValue() {
		Object result = null;
		switch (getValueSource()) {
			case PARAM:
				// Only the last parameter's value remains. An empty list gives null, and
				// updatePollingGuiObject then changes nothing.
				for (ConfigParameter param : getParams()) {
					result = param.getValue();
				}
				break;
			case ACTION:
				// The false argument is passed as the reset action's userTriggered flag. context
				// is null until initGuiObject has run.
				result = getResetAction().invokeWithParams(context, this, getParams(), false);
				break;
			default:
				break;
		}
		return result;
	}

	public int getColumn() {
		return column;
	}

	public LocalizedText getTooltip() {
		return tooltip;
	}

	public ControlType getControlType() {
		return controlType;
	}

	public Object getValue() {
		return value;
	}

	public String getControlRef() {
		return controlRef;
	}

	/** Ignores the next event fired by the control. */
	public void suppressNextEvent() {
		// The flag stays set until some handler of this element fires, so if the expected event
		// never comes, the next user event is dropped instead.
		suppressEvent = true;
	}

	/**
	 * Must run after createControl. It stores the presenter, puts the processed default into the
	 * control without firing events, then applies the enabled, editable, size, compact and wrapped
	 * settings according to the component's class. A default whose type does not fit the control
	 * is logged, unless defaultValue is null.
	 */
	public void initGuiObject(UnitPresenter context) {
		this.context = context;
		// A null result, as from a missing default parameter, skips the value step but still runs
		// the layout step below.
		Object processedValue = getProcessedDefaultValue();
		if (processedValue != null) {
			boolean typeMismatch = false;
			if (controlType == ControlType.TEXTFIELD) {
				if (processedValue instanceof String) {
					((LabeledTextField) control).setText((String) processedValue);
				} else {
					// Non-string defaults are not converted for text fields. With INDEX and no
					// default, the Integer.MIN_VALUE result lands here, but nothing is logged
					// because defaultValue is null.
					typeMismatch = true;
				}
			} else if (controlType == ControlType.COMBOBOX) {
				// Only the first STOREPARAM action is consulted. If its indexOf returns null,
				// the raw number is used as the index.
				if (processedValue instanceof Number) {
					// the first store action maps the parameter value to the combo box index
					for (GuiElementAction action : getActions()) {
						if (action.getActionType() == GuiElementAction.ActionType.STOREPARAM) {
							// For example, if indexOf maps 7 to 2, the combo selects index 2. If
							// it returns null, index 7 is used.
							Integer mappedIndex = action.indexOf(((Number) processedValue).intValue());
							if (mappedIndex != null) {
								processedValue = mappedIndex;
							}
							break;
						}
					}
				}
				// Byte, Short and Integer count as indexes and a String counts as an item. Any
				// other Number, such as a Long, is a mismatch.
				if (processedValue instanceof Byte) {
					((ComboGroup) control).setSelectedIndexNotify(false, ((Byte) processedValue).intValue());
				} else if (processedValue instanceof Short) {
					((ComboGroup) control).setSelectedIndexNotify(false, ((Short) processedValue).intValue());
				} else if (processedValue instanceof Integer) {
					((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) processedValue).intValue());
				} else if (processedValue instanceof String) {
					((ComboGroup) control).setSelectedItemNotify(false, processedValue);
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.SPINNER) {
				// Strings and numbers are both parsed through text. For example, Integer 12
				// becomes "12" and then 12.0; a non-numeric string throws NumberFormatException.
				if (processedValue instanceof String) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) processedValue));
				} else if (processedValue instanceof Number && !((Number) processedValue).equals(Integer.MIN_VALUE)) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(processedValue.toString()));
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.CHANNELCONTROL_CHANNEL) {
				if (processedValue instanceof Integer) {
					// The Integer.MIN_VALUE marker leaves the channel selection as it is.
					if (Integer.MIN_VALUE != ((Integer) processedValue).intValue()) {
						((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) processedValue).intValue());
					}
				} else if (processedValue instanceof String) {
					((ComboGroup) control).setSelectedItemNotify(false, processedValue);
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.CHANNELCONTROL_FREQ) {
				if (processedValue instanceof String) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) processedValue));
				} else if (processedValue instanceof Number && !((Number) processedValue).equals(Integer.MIN_VALUE)) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(processedValue.toString()));
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.SATCONTROL_FREQ) {
				if (processedValue instanceof String) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) processedValue));
				} else if (processedValue instanceof Number && !((Number) processedValue).equals(Integer.MIN_VALUE)) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(processedValue.toString()));
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.SATCONTROL_LOFREQ) {
				if (processedValue instanceof String) {
					((ComboGroup) control).setSelectedItemNotify(false, processedValue);
				} else if (processedValue instanceof Integer) {
					((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) processedValue).intValue());
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.SATCONTROL_SAT) {
				if (processedValue instanceof String) {
					((ComboGroup) control).setSelectedItemNotify(false, processedValue);
				} else if (processedValue instanceof Integer) {
					((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) processedValue).intValue());
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.SATCONTROL_SYMBOLRATE) {
				if (processedValue instanceof String) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) processedValue));
				} else if (processedValue instanceof Number && !((Number) processedValue).equals(Integer.MIN_VALUE)) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(processedValue.toString()));
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.SATCONTROL_TRANSPONDER) {
				if (processedValue instanceof String) {
					((ComboGroup) control).setSelectedItemNotify(false, processedValue);
				} else if (processedValue instanceof Integer) {
					((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) processedValue).intValue());
				} else {
					typeMismatch = true;
				}
			} else if (controlType == ControlType.SATCONTROL_ZFFREQ) {
				if (processedValue instanceof String) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) processedValue));
				} else if (processedValue instanceof Number && !((Number) processedValue).equals(Integer.MIN_VALUE)) {
					((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(processedValue.toString()));
				} else {
					typeMismatch = true;
				}
			} else if (controlType != ControlType.MULTISTANDARDINPUT && controlType != ControlType.MULTISTANDARDFRONTEND
					&& controlType != ControlType.SIMPLETSROUTING && controlType != ControlType.SERVICEFILTER
					&& controlType != ControlType.CAMPIDSTATUSTABLE && controlType != ControlType.CAMMMI
					&& controlType != ControlType.CITSROUTING && controlType != ControlType.PIDFILTER
					&& controlType != ControlType.IPOUTPUT && controlType != ControlType.IPBACKEND
					&& controlType != ControlType.TSPROCESSINGEXTRAS && controlType != ControlType.AMPLIFIERCONTROL
					&& controlType != ControlType.UFOMINICITSROUTINGCONTROL && controlType != ControlType.CAMBASICSETTINGS
					&& controlType != ControlType.MODULEVERSIONINFORMATION) {
				// Any non-zero Byte, Short or Integer checks the box; for example, 2 checks it and
				// 0 clears it.
				if (controlType == ControlType.CHECKBOX) {
					if (processedValue instanceof Byte) {
						((JCheckBox) control).setSelected(((Byte) processedValue).intValue() != 0);
					} else if (processedValue instanceof Short) {
						((JCheckBox) control).setSelected(((Short) processedValue).intValue() != 0);
					} else if (processedValue instanceof Integer) {
						((JCheckBox) control).setSelected(((Integer) processedValue).intValue() != 0);
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.LABEL) {
					((JLabel) control).setText(processedValue.toString());
				}
			}
			// The log line uses the processed value's class; for example, a Long default on a
			// checkbox reports java.lang.Long.
			if (typeMismatch && defaultValue != null) {
				logger.error("GUIElement.initGUIObject(...): Default value type does not match GUI element type ("
						+ processedValue.getClass().getName() + "/" + controlType + ")!");
			}
		}
		// The layout step picks a branch by the component's class, not by controlType, so borrowed
		// components are handled by what they are.
		if (control instanceof ComboGroup) {
			ComboGroup comboBox = (ComboGroup) control;
			comboBox.setEnabled(this.enabled);
			comboBox.setEditable(editable);
			// These four wrapper types get exactly width by height. For example, width 120 with
			// height -1 gives Dimension(120, -1) and does not fall back to the component's own
			// height.
			if (width > 0 || height > 0) {
				comboBox.setPreferredSize(new Dimension(width, height));
			}
			// Compact combos drop their suffix, and compact text fields and spinners drop their
			// unit label.
			if (compact) {
				comboBox.removeSuffix();
			}
			// Wrapped elements lose their own title.
			if (isWrapped()) {
				comboBox.removeTitle();
			}
		} else if (control instanceof LabeledTextField) {
			LabeledTextField textField = (LabeledTextField) control;
			textField.setEnabled(this.enabled);
			textField.setEditable(editable);
			if (width > 0 || height > 0) {
				textField.setPreferredSize(new Dimension(width, height));
			}
			if (compact) {
				textField.removeUnitLabel();
			}
			if (isWrapped()) {
				textField.removeTitleLabel();
			}
		} else if (control instanceof LabeledCheckBox) {
			LabeledCheckBox labeledControl = (LabeledCheckBox) control;
			labeledControl.setEnabled(this.enabled);
			// For labeled checkboxes the editable flag controls whether the box can be ticked.
			labeledControl.setCheckEnabled(editable);
			if (width > 0 || height > 0) {
				labeledControl.setPreferredSize(new Dimension(width, height));
			}
		} else if (control instanceof RangeSpinnerPanel) {
			RangeSpinnerPanel spinner = (RangeSpinnerPanel) control;
			spinner.setEnabled(this.enabled);
			spinner.setEditable(editable);
			if (width > 0 || height > 0) {
				spinner.setPreferredSize(new Dimension(width, height));
			}
			if (compact) {
				spinner.removeUnitLabel();
			}
			if (isWrapped()) {
				spinner.removeTitleLabel();
			}
		} else if (control instanceof JCheckBox) {
			((JCheckBox) control).setEnabled(this.enabled);
		} else if (control instanceof JLabel) {
			// Labels, panels and buttons fill any unset dimension from the current preferred size.
			// For example, width 200, height -1 and a preferred size of 80x20 give 200x20.
			JLabel label = (JLabel) control;
			label.setEnabled(this.enabled);
			if (width > 0 || height > 0) {
				label.setPreferredSize(new Dimension(width > 0 ? width : (int) label.getPreferredSize().getWidth(),
						height > 0 ? height : (int) label.getPreferredSize().getHeight()));
			}
		} else if (control instanceof SimpleTsRoutingPanel.ContentPanel) {
			SimpleTsRoutingPanel.ContentPanel panel = (SimpleTsRoutingPanel.ContentPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof ServiceFilterPanel.ContentPanel) {
			ServiceFilterPanel.ContentPanel panel = (ServiceFilterPanel.ContentPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof TsProcessingPanel.StyledPanel) {
			TsProcessingPanel.StyledPanel panel = (TsProcessingPanel.StyledPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof PreemphasisPanel.FormPanel) {
			PreemphasisPanel.FormPanel panel = (PreemphasisPanel.FormPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof CamSettingsPanel.ContentPanel) {
			CamSettingsPanel.ContentPanel panel = (CamSettingsPanel.ContentPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof FirmwareInfoPanel.BorderedPanel) {
			FirmwareInfoPanel.BorderedPanel panel = (FirmwareInfoPanel.BorderedPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof RedundancyGroupServiceView.ServiceViewPanel) {
			RedundancyGroupServiceView.ServiceViewPanel panel = (RedundancyGroupServiceView.ServiceViewPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof TsRoutingView.ConfigPanel) {
			TsRoutingView.ConfigPanel panel = (TsRoutingView.ConfigPanel) control;
			// With neither dimension set, this panel is still given a width of 300 and keeps its
			// preferred height.
			if (width <= 0 && height <= 0) {
				panel.setPreferredSize(new Dimension(300, panel.getPreferredSize().height));
			} else {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof PidTablesView.TablesPanel) {
			PidTablesView.TablesPanel panel = (PidTablesView.TablesPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (control instanceof CamPanels.TabPanel) {
			CamPanels.TabPanel panel = (CamPanels.TabPanel) control;
			if (width > 0 || height > 0) {
				panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
						height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
			}
		} else if (!(control instanceof PowerSupplyPanel.ContentPanel)
				&& !(control instanceof TitledPanelHolder.TitledPanel)
				&& !(control instanceof SatelliteSettingsPanel.ContentPanel)) {
			if (control instanceof InputSelectPanel.LayoutPanel) {
				InputSelectPanel.LayoutPanel panel = (InputSelectPanel.LayoutPanel) control;
				if (width > 0 || height > 0) {
					panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
							height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
				}
			} else if (!(control instanceof ChannelFrontendPanel.ContentPanel)
					&& !(control instanceof CableFrontendView.ContentPanel)
					&& !(control instanceof SatFrontendPanel.SatFrontendContentPanel)) {
				if (control instanceof InputSelectionPanel.MainPanel) {
					InputSelectionPanel.MainPanel panel = (InputSelectionPanel.MainPanel) control;
					if (width > 0 || height > 0) {
						panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
								height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
					}
				} else if (control instanceof RoutingPanelHost.ConfigPanel) {
					RoutingPanelHost.ConfigPanel panel = (RoutingPanelHost.ConfigPanel) control;
					if (width <= 0 && height <= 0) {
						// With neither dimension set, this panel gets a height of 100 and keeps
						// its preferred width.
						panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, 100));
					} else {
						panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
								height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
					}
				} else if (control instanceof PidFilterPanel.ContentPanel) {
					PidFilterPanel.ContentPanel panel = (PidFilterPanel.ContentPanel) control;
					if (width > 0 || height > 0) {
						panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
								height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
					}
				} else if (control instanceof RoutingPanel.TitledPanel) {
					RoutingPanel.TitledPanel panel = (RoutingPanel.TitledPanel) control;
					// Like TsRoutingView.ConfigPanel, this panel defaults to width 300 when no
					// size is given.
					if (width <= 0 && height <= 0) {
						panel.setPreferredSize(new Dimension(300, panel.getPreferredSize().height));
					} else {
						panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
								height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
					}
				} else if (control instanceof NetworkInterfacePanel.RootPanel) {
					NetworkInterfacePanel.RootPanel panel = (NetworkInterfacePanel.RootPanel) control;
					if (width > 0 || height > 0) {
						panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
								height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
					}
				} else if (control instanceof IpBackendPanel.BackendContainerPanel) {
					IpBackendPanel.BackendContainerPanel panel = (IpBackendPanel.BackendContainerPanel) control;
					if (width > 0 || height > 0) {
						panel.setPreferredSize(new Dimension(width > 0 ? width : (int) panel.getPreferredSize().getWidth(),
								height > 0 ? height : (int) panel.getPreferredSize().getHeight()));
					}
				} else {
					// Any component not matched above is treated as a button, and it is the only
					// case in this chain that also gets the enabled flag.
					JButton button = (JButton) control;
					button.setEnabled(this.enabled);
					if (width > 0 || height > 0) {
						button.setPreferredSize(new Dimension(width > 0 ? width : (int) button.getPreferredSize().getWidth(),
								height > 0 ? height : (int) button.getPreferredSize().getHeight()));
					}
				}
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isNeedsRefresh() {
		return needsRefresh;
	}

	public boolean isWrapped() {
		return wrapped;
	}

	/**
	 * Undoes addGuiListener under the same guard, so an element without actions or a finally
	 * action leaves its component's listeners alone. Single-listener components are cleared
	 * through their setter. Checkboxes and buttons lose every ActionHandler whatever its
	 * presenter, while other listeners stay.
	 */
	public void removeGuiListener() {
		if (control != null && (!actions.isEmpty() || finallyAction != null)) {
			if (control instanceof ComboGroup) {
				((ComboGroup) control).setActionListener((ActionListener) null);
			} else if (control instanceof LabeledTextField) {
				((LabeledTextField) control).setFocusListener((FocusListener) null);
			} else if (control instanceof RangeSpinnerPanel) {
				((RangeSpinnerPanel) control).setChangeListener((ChangeListener) null);
			} else if (control instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox) control;
				ActionListener[] actionListeners = checkBox.getActionListeners();
				// Only this class's ActionHandler instances are removed, so listeners added
				// elsewhere stay attached.
				for (int i = actionListeners.length - 1; i >= 0; i--) {
					if (actionListeners[i] instanceof ActionHandler) {
						checkBox.removeActionListener(actionListeners[i]);
					}
				}
			} else if (control instanceof SimpleTsRoutingPanel.ContentPanel) {
				SimpleTsRoutingPanel.ContentPanel panel = (SimpleTsRoutingPanel.ContentPanel) control;
			} else {
				JButton button = (JButton) control;
				ActionListener[] actionListeners = button.getActionListeners();
				for (int i = actionListeners.length - 1; i >= 0; i--) {
					if (actionListeners[i] instanceof ActionHandler) {
						button.removeActionListener(actionListeners[i]);
					}
				}
			}
		}
	}

	public boolean isCompact() {
		return compact;
	}

	public void setSlot(RomanLevel slot) {
		this.slot = slot;
	}

	/**
	 * Reference mode makes getProcessedDefaultValue return the parameter value as a string.
	 */
	public void setDefaultParamRef(Item defaultParam) {
		this.defaultParam = defaultParam;
		useParamRef = true;
	}

	public void setDefaultType(DefaultType defaultType) {
		this.defaultType = defaultType;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Plain mode makes getProcessedDefaultValue return the parameter value as it is.
	 */
	public void setDefaultParam(Item defaultParam) {
		this.defaultParam = defaultParam;
		useParamRef = false;
	}

	/**
	 * Stores the flag and pushes it into an existing combo, text field or spinner. Before
	 * createControl it is only stored, and initGuiObject applies it later.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (control != null) {
			if (control instanceof ComboGroup) {
				((ComboGroup) control).setEditable(this.editable);
			} else if (control instanceof LabeledTextField) {
				((LabeledTextField) control).setEditable(this.editable);
			} else if (control instanceof RangeSpinnerPanel) {
				((RangeSpinnerPanel) control).setEditable(this.editable);
			} else if (control instanceof SimpleTsRoutingPanel.ContentPanel) {
				SimpleTsRoutingPanel.ContentPanel panel = (SimpleTsRoutingPanel.ContentPanel) control;
			}
		}
	}

	/**
	 * Stores the flag and pushes it into an existing control. Any component type not tested is
	 * taken as a JButton.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (control != null) {
			if (control instanceof ComboGroup) {
				((ComboGroup) control).setEnabled(this.enabled);
			} else if (control instanceof LabeledTextField) {
				((LabeledTextField) control).setEnabled(this.enabled);
			} else if (control instanceof RangeSpinnerPanel) {
				((RangeSpinnerPanel) control).setEnabled(this.enabled);
			} else if (control instanceof JCheckBox) {
				((JCheckBox) control).setEnabled(this.enabled);
			} else if (control instanceof JLabel) {
				((JLabel) control).setEnabled(this.enabled);
			} else if (control instanceof SimpleTsRoutingPanel.ContentPanel) {
				SimpleTsRoutingPanel.ContentPanel panel = (SimpleTsRoutingPanel.ContentPanel) control;
			} else {
				((JButton) control).setEnabled(this.enabled);
			}
		}
	}

	public void setFinallyAction(GuiElementAction finallyAction) {
		this.finallyAction = finallyAction;
	}

	/**
	 * Writes a value into the control. fireEvent goes to the combo and spinner setters so they can
	 * notify listeners; text fields, checkboxes and labels take it without it. Combo-style types
	 * select by item in VALUE mode and by parsed index otherwise. Returns at once before
	 * createControl.
	 */
	public void setControlValue(Object newValue, GuiElementAction.ValueSource mode, boolean fireEvent) {
		if (control == null) {
			return;
		}
		// Text fields convert the value with StringConversion.toText instead of toString, unlike
		// the other text branches, which call toString and so need a non-null value.
		if (controlType == ControlType.TEXTFIELD) {
			((LabeledTextField) control).setText(StringConversion.toText(newValue));
		} else if (controlType == ControlType.COMBOBOX) {
			// In index mode the value is parsed from its text, so Integer 2 and "2" both select
			// index 2, while "two" throws NumberFormatException.
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SPINNER) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
		} else if (controlType == ControlType.CHANNELCONTROL_CHANNEL) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.CHANNELCONTROL_FREQ) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
			((ChannelControlElement) getValue()).getGuiControl().getSnappedFrequency();
		} else if (controlType == ControlType.SATCONTROL_FREQ) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
		} else if (controlType == ControlType.SATCONTROL_LOFREQ) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATCONTROL_SAT) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATCONTROL_SYMBOLRATE) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
		} else if (controlType == ControlType.SATCONTROL_TRANSPONDER) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATCONTROL_ZFFREQ) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
		} else if (controlType == ControlType.CHECKBOX) {
			// Only numbers check the box, by being non-zero; any other value, including Boolean
			// true, clears it.
			if (newValue instanceof Number) {
				((JCheckBox) control).setSelected(((Number) newValue).intValue() != 0);
			} else {
				((JCheckBox) control).setSelected(false);
			}
		} else if (controlType == ControlType.LABEL) {
			((JLabel) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTSAT) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBTYPE) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTBAND) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTPOLARIZATION) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQC) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQCLNBID) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTDISEQCCOMMAND) {
			// These four text fields change only in VALUE mode; other modes leave the text as it
			// is.
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((LabeledTextField) control).setText(newValue.toString());
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBLOFREQUENCY) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((LabeledTextField) control).setText(newValue.toString());
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBHIFREQUENCY) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((LabeledTextField) control).setText(newValue.toString());
			}
		} else if (controlType == ControlType.SATINPUTCONTROL_SELECTLNBSWITCHINGFREQUENCY) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((LabeledTextField) control).setText(newValue.toString());
			}
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTINTERMEDIATEFREQUENCY) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTSYMBOLRATE) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTTRANSPONDER) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTFREQUENCY) {
			((RangeSpinnerPanel) control).setValueQuietly(fireEvent, Double.parseDouble(newValue.toString()));
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SELECTINPUT) {
			if (mode == GuiElementAction.ValueSource.VALUE) {
				((ComboGroup) control).setSelectedItemNotify(fireEvent, newValue);
			} else {
				((ComboGroup) control).setSelectedIndexNotify(fireEvent, Integer.parseInt(newValue.toString()));
			}
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SHOWPLANE) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDCONTROL_SHOWSAT) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_LOCKSTATE) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_MODE) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CODERATE) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_SNR) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CNR) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_CNR_MARGIN) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_POWERLEVEL) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_BERPREVERTIBI) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.SATFRONTENDSTATUSCONTROL_BERPOSTVERTIBI) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (control instanceof SimpleTsRoutingPanel.ContentPanel) {
			SimpleTsRoutingPanel.ContentPanel panel = (SimpleTsRoutingPanel.ContentPanel) control;
		} else if (controlType == ControlType.OPERATORIDCONTROLINPUT) {
			((LabeledTextField) control).setText(newValue.toString());
		} else if (controlType == ControlType.OPERATORIDCONTROLONOFF) {
			((JCheckBox) control).setSelected(Boolean.TRUE.equals(newValue));
		} else {
			((JButton) control).setText(newValue.toString());
		}
	}

	public void setOptions(List<LocalizedText> options) {
		this.options = options;
	}

	public void setText(LocalizedText text) {
		this.text = text;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	public void setKind(ElementKind kind) {
		this.kind = kind;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setResetAction(GuiElementAction resetAction) {
		this.resetAction = resetAction;
	}

	/**
	 * null clears the current list in place. Any other list is copied, so later changes to the
	 * caller's list do not reach this element.
	 */
	public void setStringValues(List<String> stringValues) {
		if (stringValues == null) {
			this.stringValues.clear();
		} else {
			this.stringValues = new ArrayList<String>(stringValues);
		}
	}

	/**
	 * Copies the given list into a new one, so later changes to the caller's list do not reach
	 * this element.
	 */
	public void setParams(List<ConfigParameter> params) {
		this.params = new ArrayList<ConfigParameter>(params);
	}

	public void setValueSource(ValueSource valueSource) {
		this.valueSource = valueSource;
	}

	public void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
	}

	public void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setWrapped(boolean wrapped) {
		this.wrapped = wrapped;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setTooltip(LocalizedText tooltip) {
		this.tooltip = tooltip;
	}

	public void setControlType(ControlType controlType) {
		this.controlType = controlType;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setControlRef(String controlRef) {
		this.controlRef = controlRef;
	}

	public void setHint(LocalizedText hint) {
		this.hint = hint;
	}

	/**
	 * Refreshes the control from getPollingValue without firing events, when valueSource is not
	 * NONE. A null polled value changes nothing. Unlike initGuiObject, combo indexes are not
	 * mapped through a STOREPARAM action here, and only the types listed below are updated.
	 */
	public void updatePollingGuiObject() {
		if (!getValueSource().equals(ValueSource.NONE)) {
			Object pollingValue = getPollingValue();
			if (pollingValue != null) {
				boolean typeMismatch = false;
				if (controlType == ControlType.TEXTFIELD) {
					// Text fields take any value. StringConvertible goes through getGuiString(null)
					// and everything else through toString().
					if (pollingValue instanceof String) {
						((LabeledTextField) control).setText((String) pollingValue);
					} else if (pollingValue instanceof StringConvertible) {
						((LabeledTextField) control)
								.setText(((StringConvertible) pollingValue).getGuiString(null));
					} else {
						((LabeledTextField) control).setText(pollingValue.toString());
					}
				} else if (controlType == ControlType.COMBOBOX) {
					// Small integer types select by index. Strings and StringConvertible values
					// select by item, the latter through getGuiString(null).
					if (pollingValue instanceof Byte) {
						((ComboGroup) control).setSelectedIndexNotify(false, ((Byte) pollingValue).intValue());
					} else if (pollingValue instanceof Short) {
						((ComboGroup) control).setSelectedIndexNotify(false, ((Short) pollingValue).intValue());
					} else if (pollingValue instanceof Integer) {
						((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) pollingValue).intValue());
					} else if (pollingValue instanceof String) {
						((ComboGroup) control).setSelectedItemNotify(false, pollingValue);
					} else if (pollingValue instanceof StringConvertible) {
						((ComboGroup) control)
								.setSelectedItemNotify(false, ((StringConvertible) pollingValue).getGuiString(null));
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.SPINNER) {
					if (pollingValue instanceof String) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) pollingValue));
					} else if (pollingValue instanceof Number && !((Number) pollingValue).equals(Integer.MIN_VALUE)) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(pollingValue.toString()));
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.CHANNELCONTROL_CHANNEL) {
					if (pollingValue instanceof Integer) {
						if (Integer.MIN_VALUE != ((Integer) pollingValue).intValue()) {
							((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) pollingValue).intValue());
						}
					} else if (pollingValue instanceof String) {
						((ComboGroup) control).setSelectedItemNotify(false, pollingValue);
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.CHANNELCONTROL_FREQ) {
					if (pollingValue instanceof String) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) pollingValue));
					} else if (pollingValue instanceof Number && !((Number) pollingValue).equals(Integer.MIN_VALUE)) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(pollingValue.toString()));
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.SATCONTROL_FREQ) {
					if (pollingValue instanceof String) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) pollingValue));
					} else if (pollingValue instanceof Number && !((Number) pollingValue).equals(Integer.MIN_VALUE)) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(pollingValue.toString()));
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.SATCONTROL_LOFREQ) {
					if (pollingValue instanceof String) {
						((ComboGroup) control).setSelectedItemNotify(false, pollingValue);
					} else if (pollingValue instanceof Integer) {
						((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) pollingValue).intValue());
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.SATCONTROL_SAT) {
					if (pollingValue instanceof String) {
						((ComboGroup) control).setSelectedItemNotify(false, pollingValue);
					} else if (pollingValue instanceof Integer) {
						((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) pollingValue).intValue());
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.SATCONTROL_SYMBOLRATE) {
					if (pollingValue instanceof String) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) pollingValue));
					} else if (pollingValue instanceof Number && !((Number) pollingValue).equals(Integer.MIN_VALUE)) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(pollingValue.toString()));
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.SATCONTROL_TRANSPONDER) {
					if (pollingValue instanceof String) {
						((ComboGroup) control).setSelectedItemNotify(false, pollingValue);
					} else if (pollingValue instanceof Integer) {
						((ComboGroup) control).setSelectedIndexNotify(false, ((Integer) pollingValue).intValue());
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.SATCONTROL_ZFFREQ) {
					if (pollingValue instanceof String) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble((String) pollingValue));
					} else if (pollingValue instanceof Number && !((Number) pollingValue).equals(Integer.MIN_VALUE)) {
						((RangeSpinnerPanel) control).setValueQuietly(false, Double.parseDouble(pollingValue.toString()));
					} else {
						typeMismatch = true;
					}
				} else if (controlType == ControlType.CHECKBOX) {
					if (pollingValue instanceof Byte) {
						((JCheckBox) control).setSelected(((Byte) pollingValue).intValue() != 0);
					} else if (pollingValue instanceof Short) {
						((JCheckBox) control).setSelected(((Short) pollingValue).intValue() != 0);
					} else if (pollingValue instanceof Integer) {
						((JCheckBox) control).setSelected(((Integer) pollingValue).intValue() != 0);
					} else {
						typeMismatch = true;
					}
				} else if (control instanceof SimpleTsRoutingPanel.ContentPanel) {
					SimpleTsRoutingPanel.ContentPanel panel = (SimpleTsRoutingPanel.ContentPanel) control;
				} else if (controlType == ControlType.LABEL) {
					((JLabel) control).setText(pollingValue.toString());
				}
				// As in initGuiObject, the log depends on defaultValue rather than on the polled
				// value, so an element without a default never logs a polling mismatch.
				if (typeMismatch && defaultValue != null) {
					logger.error("GUIElement.updatePollingGUIObject(...): Default value type does not match GUI element type ("
							+ pollingValue.getClass().getName() + "/" + controlType + ")!");
				}
			}
		}
	}

	/**
	 * Resolves the tooltip text again on each call and sets it on the component types listed. A
	 * null tooltip passes null through, which clears the text.
	 */
	public void updateTooltip() {
		if (control == null) {
			return;
		}
		String tooltipText = tooltip == null ? null : tooltip.resolve(resourceBundle);
		if (control instanceof ComboGroup) {
			((ComboGroup) control).setToolTipText(tooltipText);
		} else if (control instanceof LabeledTextField) {
			((LabeledTextField) control).setToolTipText(tooltipText);
		} else if (control instanceof JCheckBox) {
			((JCheckBox) control).setToolTipText(tooltipText);
		} else if (control instanceof JLabel) {
			((JLabel) control).setToolTipText(tooltipText);
		} else if (control instanceof JButton) {
			((JButton) control).setToolTipText(tooltipText);
		} else if (control instanceof SimpleTsRoutingPanel.ContentPanel) {
			SimpleTsRoutingPanel.ContentPanel panel = (SimpleTsRoutingPanel.ContentPanel) control;
		}
	}

    /**
     * Goes through cloneElement, so clone gives the same list copies and copied actions as
     * cloneElement.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneElement();
    }

	/**
	 * createControl builds or fetches one component for each constant that has a branch there.
	 * Constants without a branch, such as BUTTON and the two MULTI variants, become buttons.
	 */
	public enum ControlType { 
		AMPLIFIERCONTROL,
		BUTTON,
		CAMBASICSETTINGS,
		CAMMMI,
		CAMPIDSTATUSTABLE,
		CHANNELCONTROL_CHANNEL,
		CHANNELCONTROL_FREQ,
		CHECKBOX,
		CITSROUTING,
		COMBOBOX,
		LABEL,
		MULTISTANDARDINPUT,
		MULTISTANDARDSATINPUT,
		MULTISTANDARDCABLEINPUT,
		MULTISTANDARDTERINPUT,
		MULTISTANDARDIPINPUT,
		MULTISTANDARDFRONTEND,
		MULTISTANDARDSATFRONTEND,
		MULTISTANDARDCABLEFRONTEND,
		MULTISTANDARDTERFRONTEND,
		MULTISTANDARDIPFRONTEND,
		IPOUTPUT,
		MODULEVERSIONINFORMATION,
		OPERATORIDCONTROLINPUT,
		OPERATORIDCONTROLONOFF,
		PIDFILTER,
		PIDFILTERMULTI,
		REDUNDANCYGROUPSERVICEPROCESSING,
		TSROUTING,
		UFOMINICITSROUTINGCONTROL,
		SATCONTROL_FREQ,
		SATCONTROL_LOFREQ,
		SATCONTROL_SAT,
		SATCONTROL_SYMBOLRATE,
		SATCONTROL_TRANSPONDER,
		SATCONTROL_ZFFREQ,
		SATFRONTENDCONTROL_SELECTFREQUENCY,
		SATFRONTENDCONTROL_SELECTINPUT,
		SATFRONTENDCONTROL_SELECTINTERMEDIATEFREQUENCY,
		SATFRONTENDCONTROL_SELECTSYMBOLRATE,
		SATFRONTENDCONTROL_SELECTTRANSPONDER,
		SATFRONTENDCONTROL_SHOWPLANE,
		SATFRONTENDCONTROL_SHOWSAT,
		SATFRONTENDSTATUSCONTROL_BERPOSTVERTIBI,
		SATFRONTENDSTATUSCONTROL_BERPREVERTIBI,
		SATFRONTENDSTATUSCONTROL_CNR,
		SATFRONTENDSTATUSCONTROL_CNR_MARGIN,
		SATFRONTENDSTATUSCONTROL_CODERATE,
		SATFRONTENDSTATUSCONTROL_LOCKSTATE,
		SATFRONTENDSTATUSCONTROL_MODE,
		SATFRONTENDSTATUSCONTROL_POWERLEVEL,
		SATFRONTENDSTATUSCONTROL_SNR,
		SATINPUTCONTROL_SELECTBAND,
		SATINPUTCONTROL_SELECTDISEQC,
		SATINPUTCONTROL_SELECTDISEQCCOMMAND,
		SATINPUTCONTROL_SELECTDISEQCLNBID,
		SATINPUTCONTROL_SELECTLNBHIFREQUENCY,
		SATINPUTCONTROL_SELECTLNBLOFREQUENCY,
		SATINPUTCONTROL_SELECTLNBSWITCHINGFREQUENCY,
		SATINPUTCONTROL_SELECTLNBTYPE,
		SATINPUTCONTROL_SELECTPOLARIZATION,
		SATINPUTCONTROL_SELECTSAT,
		SATINPUTCONTROL_STATUS,
		SERVICEFILTER,
		SERVICEFILTERMULTI,
		SIMPLETSROUTING,
		SPINNER,
		TEXTFIELD,
		TSPROCESSINGEXTRAS,
		IPBACKEND
	}
	
	/**
	 * Chooses the polling source used by updatePollingGuiObject and getPollingValue.
	 */
	public enum ValueSource { 
		ACTION,
		NONE,
		PARAM
	}

    /**
     * Stored and copied by this class, which requires it to be non-null in checkConsistency but
     * does not otherwise act on it.
     */
    public enum ElementKind {
    	GENERIC,
    	INPUT,
    	OUTPUT,
    	STREAM
    }

	/**
	 * Runs the element's actions when focus leaves the text field, so edits take effect only when
	 * the user moves away. It compares equal by presenter, as the other handlers do.
	 */
	private class FocusHandler implements FocusListener {
		private final UnitPresenter presenter;

		public FocusHandler(UnitPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public boolean equals(Object other) {
			if (other instanceof FocusHandler) {
				return presenter.equals(((FocusHandler) other).presenter);
			}
			return false;
		}

		@Override
		public void focusGained(FocusEvent event) {}

		@Override
		public void focusLost(FocusEvent event) {
			// Consumes the flag set by suppressNextEvent; the event that finds it set runs no
			// actions.
			if (GuiElement.this.suppressEvent) {
				GuiElement.this.suppressEvent = false;
			} else {
				GuiElement.this.executeActions(presenter, true);
			}
		}

		@Override
		public int hashCode() {
			return presenter.hashCode();
		}
	}

	/**
	 * Runs the element's actions on each spinner change unless the shared suppress flag is set.
	 */
	private class ChangeHandler implements ChangeListener {
		private final UnitPresenter presenter;

		public ChangeHandler(UnitPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public boolean equals(Object other) {
			if (other instanceof ChangeHandler) {
				return presenter.equals(((ChangeHandler) other).presenter);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return presenter.hashCode();
		}

		@Override
		public void stateChanged(ChangeEvent event) {
			if (GuiElement.this.suppressEvent) {
				GuiElement.this.suppressEvent = false;
			} else {
				GuiElement.this.executeActions(presenter, true);
			}
		}
	}

	/**
	 * Serves combos, checkboxes and buttons. removeGuiListener finds these by their class to
	 * detach them.
	 */
	private class ActionHandler implements ActionListener {
		private final UnitPresenter presenter;

		public ActionHandler(UnitPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			if (GuiElement.this.suppressEvent) {
				GuiElement.this.suppressEvent = false;
			} else {
				GuiElement.this.executeActions(presenter, true);
			}
		}

		@Override
		public boolean equals(Object other) {
			if (other instanceof ActionHandler) {
				return presenter.equals(((ActionHandler) other).presenter);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return presenter.hashCode();
		}
	}
	
	/**
	 * GUISTRINGPARAM and PARAM both read defaultParam; which of the param setters was used, not
	 * this constant, decides whether the value becomes a string.
	 */
	public enum DefaultType {
		GUISTRING,
		GUISTRINGPARAM,
		INDEX,
		PARAM
	}

	/**
	 * Each constant pairs a letter symbol, a zero-based code and a Roman numeral. For example, D
	 * has symbol "D", code 3 and numeral "IV".
	 */
	public enum RomanLevel {
		A("A", 0, "I"),
		B("B", 1, "II"),
		C("C", 2, "III"),
		D("D", 3, "IV"),
		E("E", 4, "V"),
		F("F", 5, "VI"),
		G("G", 6, "VII"),
		H("H", 7, "VIII"),
		/**
		 * The placeholder level with code -1; toModel gives null for it.
		 */
		UNDEFINED("?", -1, "?");

		private String roman;
		private int number;
		private String letter;

		/**
		 * Linear scan by code. For example, 2 gives C and -1 gives UNDEFINED, while any code with
		 * no constant, such as 8, gives null.
		 */
		public static RomanLevel fromNumber(int number) {
			RomanLevel[] slots = values();
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].number == number) {
					return slots[i];
				}
			}
			return null;
		}

		/**
		 * The arguments come in the order letter, number, roman, which differs from the field
		 * order above.
		 */
		RomanLevel(String letter, int number, String roman) {
			this.letter = letter;
			this.number = number;
			this.roman = roman;
		}

		/**
		 * UNDEFINED has no slot value; for example, D gives a ComponentIndex holding 3.
		 */
		public ComponentIndex toModel() {
			if (equals(UNDEFINED)) {
				return null;
			}
			return new ComponentIndex(new UnsignedInt(getCode()));
		}

		public String getRoman() {
			return roman;
		}

		/**
		 * The zero-based code used by fromNumber and toModel.
		 */
		public int getCode() {
			return number;
		}

		/**
		 * The letter that parameter and control names carry for this level, e.g. "inputFrequencyB".
		 */
		public String getSymbol() {
			return letter;
		}
	}
}
