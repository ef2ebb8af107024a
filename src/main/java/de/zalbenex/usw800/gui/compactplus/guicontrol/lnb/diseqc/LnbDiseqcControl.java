package de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.constants.SatelliteOptions.SignalType;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.SatelliteMap;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.command.satellite.input.InputCommandBean;
import de.zalbenex.usw800.command.satellite.input.SatInputCommandBean;
import de.zalbenex.usw800.config.input.sat.AbstractSatInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.enums.DiseqcMode;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBase;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DiseqcActiveFlag;
import de.zalbenex.usw800.value.InputOverload;
import de.zalbenex.usw800.value.LnbIndex;
import de.zalbenex.usw800.value.ReactivateConfiguration;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.gui.dialog.pref.PreferencesDialog;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * The Class LnbDiseqcControl.
 */
public final class LnbDiseqcControl extends AbstractGuiControl implements
		StringConvertible, Comparable {

	/** The Constant log. */
	private static final Logger logger = Logger
			.getLogger(LnbDiseqcControl.class);

	/** The unset value. */
	private static final Satellite unsetValue;

	/** The resources. */
	private static final LocalizedResources resources = LocalizedResources
			.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());

	static {
		// Placeholder satellite with id 0 and position 0, shown under a localized name. It is
		// added to the satellite table on every load so the satellite combo can always select
		// something.
		unsetValue = new Satellite();
		unsetValue.setId((short) 0);
		unsetValue.setName(resources
				.getString("satfrontendstatuscontrol.unsetvalue"));
		unsetValue.setPosition(0.0F);
	}

	/** The apply listener. */
	private final ApplyListener applyListener = new ApplyListener();

	/** The main param. */
	private ConfigParameter mainParam;

	/** The context. */
	private ComponentIndex context;

	/** The extended. */
	private final boolean extended;

	/** The diseqc mode listener. */
	private final DiseqcModeListener diseqcModeListener = new DiseqcModeListener();

	/** The diseqc state param. */
	private ConfigParameter diseqcStateParam;

	/** The diseqc params listener. */
	private final DiseqcParamsListener diseqcParamsListener = new DiseqcParamsListener();

	/** The switch param. */
	private ConfigParameter switchParam;

	/** The diseqc param. */
	private ConfigParameter diseqcParam;

	/** The overload param. */
	private ConfigParameter overloadParam;

	/** The enabled. */
	private boolean enabled = true;

	/** The label. */
	private final String label;

	/** The overload state param. */
	private ConfigParameter overloadStateParam;

	/** The listener list. */
	private EventListenerList listenerList;

	/** The lnb listener. */
	private final LnbListener lnbListener = new LnbListener();

	/** The prefs listener. */
	private final PrefsListener prefsListener = new PrefsListener();

	/** The name param. */
	private ConfigParameter nameParam;

	/** The key. */
	private final String key;

	/** The framework. */
	private UnitDialogApi framework;

	/** The satellite listener. */
	private final ParamsListener satelliteListener = new ParamsListener();

	/** The polarization param. */
	private ConfigParameter polarizationParam;

	/** The prefs button listener. */
	private ActionListener prefsButtonListener;

	/** The overload button listener. */
	private ActionListener overloadButtonListener;

	/** The value table. */
	private SatelliteMap valueTable;

	/** The frequency param. */
	private ConfigParameter frequencyParam;

	/** The input listener. */
	private final InputListener inputListener = new InputListener();

	/** The controls. */
	private SatelliteSettingsPanel controls;

	/**
	 * Instantiates a new lNB diseque control.
	 * 
	 * @param key
	 *            the key
	 * @param label
	 *            the label
	 * @param framework
	 *            the framework
	 * @param context
	 *            the context
	 * @param extended
	 *            the extended
	 */
	public LnbDiseqcControl(final String key, final String label,
			final UnitDialogApi framework, final ComponentIndex context,
			final boolean extended) {
		this.framework = framework;
		this.context = context;
		this.extended = extended;
		this.key = key;
		this.label = label;
		// controls must exist before setupListeners, which attaches listeners to its buttons.
		controls = new SatelliteSettingsPanel(label);
		setupListeners();
	}

	/**
	 * On create.
	 */
	@Override
	public void onCreate() {
	}

	/**
	 * Adds the unit listener.
	 * 
	 * @param l
	 *            the l
	 */
	public void addUnitListener(final UnitListener l) {
		// Valid only before dispose, which drops the listener list.
		listenerList.add(UnitListener.class, l);
	}

	/**
	 * Compare key.
	 * 
	 * @param o
	 *            the o
	 * @return the int
	 */
	public int compareKey(final LnbDiseqcControl o) {
		return getKey().compareTo(o.getKey());
	}

	/**
	 * Convert to string.
	 * 
	 * @return the string
	 */
	@Override
	public String convertToString() {
		return key;
	}

	/**
	 * Creates the param writer.
	 * 
	 * @return the abstract sat input configuration bean
	 */
	private AbstractSatInputConfigurationBean<?> createParamWriter() {
		if (extended) {
			final DiseqcInputConfigurationBean bean = new DiseqcInputConfigurationBean();
			bean.setComponentIndex(context);
			return bean;
		}
		final SatInputConfigurationBean bean = new SatInputConfigurationBean();
		bean.setComponentIndex(context);
		return bean;

	}

	/**
	 * Creates the state writer.
	 * 
	 * @return the input command bean
	 */
	private InputCommandBean<?> createStateWriter() {
		if (extended) {
			final DiseqcInputCommandBean bean = new DiseqcInputCommandBean();
			bean.setComponentIndex(context);
			return bean;
		}
		final SatInputCommandBean bean = new SatInputCommandBean();
		bean.setComponentIndex(context);
		return bean;

	}

	/**
	 * Creates the diseqc writer.
	 * 
	 * @return the sat input status base
	 */
	private SatInputStatusBase<?> createDiseqcWriter() {
		if (extended) {
			final DiseqcInputStatusBean bean = new DiseqcInputStatusBean();
			bean.setComponentIndex(context);
			return bean;
		}
		final SatInputStatusBean bean = new SatInputStatusBean();
		bean.setComponentIndex(context);
		return bean;

	}

	/**
	 * On destroy.
	 */
	@Override
	public void onDestroy() {
	}

	/**
	 * Removes the listeners.
	 */
	private void removeListeners() {
		// Must detach exactly what addListeners attaches; the two are used as a pair around every
		// programmatic change.
		controls.getLnbCombo().removeActionListener(lnbListener);
		controls.getSatelliteCombo().removeActionListener(inputListener);
		controls.getBandCombo().removeActionListener(applyListener);
		controls.getPolarizationCombo().removeActionListener(satelliteListener);
		controls.getDiseqcCombo().removeActionListener(diseqcModeListener);
		controls.getLnbIdCombo().removeActionListener(diseqcParamsListener);
	}

	/**
	 * Dispose.
	 */
	public void dispose() {
		// The prefs listener is removed first, because a prefs change arriving after controls is
		// nulled would throw in fillNameCombo. Button listeners are removed while controls still
		// exists. After this, initialize, addUnitListener and notifyListeners can no longer be
		// used.
		LnbPrefs.getInstance().removeListener(prefsListener);
		listenerList = null;
		if (prefsButtonListener != null) {
			controls.getPrefsButton().removeActionListener(prefsButtonListener);
			prefsButtonListener = null;
		}
		if (overloadButtonListener != null) {
			controls.getRefreshButton()
					.removeActionListener(overloadButtonListener);
		}
		if (controls != null) {
			controls.clear();
			controls = null;
		}
		valueTable = null;
		context = null;
		framework = null;
		frequencyParam = null;
		nameParam = null;
	}

	/**
	 * On hide.
	 */
	@Override
	protected void onHide() {
	}

	/**
	 * On show.
	 */
	@Override
	protected void onShow() {
	}

	/**
	 * Adds the listeners.
	 */
	private void addListeners() {
		// Band changes go to ApplyListener, polarization changes to ParamsListener and satellite
		// changes to InputListener; all three apply the parameters the same way.
		controls.getLnbCombo().addActionListener(lnbListener);
		controls.getSatelliteCombo().addActionListener(inputListener);
		controls.getBandCombo().addActionListener(applyListener);
		controls.getPolarizationCombo().addActionListener(satelliteListener);
		controls.getDiseqcCombo().addActionListener(diseqcModeListener);
		controls.getLnbIdCombo().addActionListener(diseqcParamsListener);
	}

	/**
	 * Equals.
	 * 
	 * @param obj
	 *            the obj
	 * @return true, if successful
	 */
	@Override
	public boolean equals(final Object obj) {
		// equals, hashCode and compareTo all use only the key, so two controls with the same key
		// count as equal.
		if (obj instanceof LnbDiseqcControl) {
			return getKey().equals(((LnbDiseqcControl) obj).getKey());
		}
		return false;
	}

	/**
	 * Notify listeners.
	 * 
	 * @param type
	 *            the type
	 *            
	 */
	private void notifyListeners(final ChangeType... type) {
		// EventListenerList keeps a flat array of (class, listener) pairs, so the loop steps by
		// two from the last pair and calls only entries registered as UnitListener. This throws
		// once dispose has set listenerList to null.
		final Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i = i - 2) {
			if (listeners[i] == UnitListener.class) {
				((UnitListener) listeners[i + 1]).onChanged(this, type);
			}
		}
	}

	/**
	 * Gets the content panel.
	 * 
	 * @return the content panel
	 */
	public SatelliteSettingsPanel.ContentPanel getContentPanel() {
		return getControls().getPanel();
	}

	/**
	 * Gets the selected level.
	 * 
	 * @return the selected level
	 */
	public SatLnbBandEnum getSelectedLevel() {
		if (controls.getBandCombo().getSelectedItem() == null) {
			return null;
		}
		SortKey<?> sortKey = (SortKey<?>) controls.getBandCombo()
				.getSelectedItem();
		if (sortKey != null) {
			return (SatLnbBandEnum) sortKey.getValue();
		}
		return null;

	}

	/**
	 * Builds the parameters.
	 * 
	 * @return the abstract sat input configuration bean
	 */
	public AbstractSatInputConfigurationBean<?> buildParameters() {
		// Merges the single-field bindings into the mainParam binding. Switch and diseqc bindings
		// are read only in extended mode, where they are non-null.
		final AbstractSatInputConfigurationBean mainBean = (AbstractSatInputConfigurationBean) mainParam
				.getBinding();
		mainBean.mergeFrom((AbstractSatInputConfigurationBean) polarizationParam
				.getBinding());
		mainBean.mergeFrom((AbstractSatInputConfigurationBean) frequencyParam
				.getBinding());
		mainBean.mergeFrom((AbstractSatInputConfigurationBean) nameParam
				.getBinding());
		if (extended) {
			mainBean.mergeFrom((AbstractSatInputConfigurationBean) switchParam
					.getBinding());
			mainBean.mergeFrom((AbstractSatInputConfigurationBean) diseqcParam
					.getBinding());
		}
		return mainBean;
	}

	/**
	 * Gets the selected diseqc mode.
	 * 
	 * @return the selected diseqc mode
	 */
	private DiseqcMode getSelectedDiseqcMode() {
		if (controls.getDiseqcCombo().getSelectedItem() == null) {
			return null;
		}
		SortKey<?> sortKey = (SortKey<?>) controls.getDiseqcCombo()
				.getSelectedItem();
		if (sortKey != null) {
			return (DiseqcMode) sortKey.getValue();
		}
		return null;
	}

	/**
	 * Gets the selected port.
	 * 
	 * @return the selected port
	 */
	private LnbIndex getSelectedPort() {
		if (controls.getLnbIdCombo().getSelectedItem() == null) {
			return null;
		}
		SortKey<?> sortKey = (SortKey<?>) controls.getLnbIdCombo()
				.getSelectedItem();
		if (sortKey != null) {
			return (LnbIndex) sortKey.getValue();
		}
		return null;
	}

	/**
	 * Gets the selected lnb param.
	 * 
	 * @return the selected lnb param
	 */
	public Frequency getSelectedHiFrequency() {
		// Null when no LNB is selected or its type is no longer in LnbPrefs. This returns the high
		// frequency, which is shown in the high band field.
		Frequency ret = null;
		final UswLnbType key = getSelectedLnbType();
		if (key != null) {
			if (LnbPrefs.getInstance().getLnbTypes().contains(key)) {
				ret = LnbPrefs.getInstance().getHiFreq(key);
			}
		}
		return ret;
	}

	/**
	 * Gets the selected name.
	 * 
	 * @return the selected name
	 */
	@SuppressWarnings("unchecked")
	UswLnbType getSelectedLnbType() {

		if (controls.getLnbCombo().getSelectedItem() == null) {
			return null;
		}

		// The combo normally holds SortKey entries; any other item is wrapped by its string form
		// as an LNB type.
		final Object lnb = controls.getLnbCombo().getSelectedItem();
		SortKey<UswLnbType> key = null;
		if (lnb instanceof SortKey) {
			key = (SortKey<UswLnbType>) lnb;
		} else if (lnb != null) {
			key = new SortKey<UswLnbType>(new UswLnbType(lnb.toString()));
		}
		if (key != null) {
			return key.getValue();
		}
		return null;
	}

	/**
	 * Gets the selected overload param.
	 * 
	 * @return the selected overload param
	 */
	public Frequency getSelectedLoFrequency() {
		// Returns the low frequency, shown in the low band field; null under the same conditions
		// as getSelectedHiFrequency.
		Frequency ret = null;
		final UswLnbType key = getSelectedLnbType();
		if (key != null) {
			if (LnbPrefs.getInstance().getLnbTypes().contains(key)) {
				ret = LnbPrefs.getInstance().getLoFreq(key);
			}
		}
		return ret;
	}

	/**
	 * Gets the selected polarization.
	 * 
	 * @return the selected polarization
	 */
	public SatLnbPolarisation getSelectedPolarization() {
		if (controls.getPolarizationCombo().getSelectedItem() == null) {
			return null;
		}
		SortKey<?> sortKey = (SortKey<?>) controls.getPolarizationCombo()
				.getSelectedItem();
		if (sortKey != null) {
			return (SatLnbPolarisation) sortKey.getValue();
		}
		return null;
	}

	/**
	 * Gets the selected value.
	 * 
	 * @return the selected value
	 */
	public Satellite getSelectedValue() {
		if (controls.getSatelliteCombo().getSelectedItem() == null) {
			return null;
		}
		Satellite sat = (Satellite) controls.getSatelliteCombo()
				.getSelectedItem();

		if (sat != null) {
			return sat;
		}
		return null;
	}

	/**
	 * Builds the diseqc parameters.
	 * 
	 * @return the sat input status base
	 */
	@SuppressWarnings("unchecked")
	public SatInputStatusBase<?> buildDiseqcParameters() {
		// In non-extended mode the returned bean holds only the component index.
		final SatInputStatusBase mainBean = createDiseqcWriter();
		if (extended) {
			mainBean.self((SatInputStatusBase) overloadStateParam
					.getBinding());
			mainBean.self((SatInputStatusBase) diseqcStateParam
					.getBinding());
		}
		return mainBean;
	}

	/**
	 * Gets the selected param.
	 * 
	 * @return the selected param
	 */
	public Frequency getSelectedSwitchFrequency() {
		// Returns the switch frequency, used as the band boundary in getFilteredValues.
		Frequency ret = null;
		final UswLnbType key = getSelectedLnbType();
		if (key != null) {
			if (LnbPrefs.getInstance().getLnbTypes().contains(key)) {
				ret = LnbPrefs.getInstance().getSwitchFreq(key);
			}
		}
		return ret;
	}

	/**
	 * Gets the label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Gets the gui string.
	 * 
	 * @param locale
	 *            the locale
	 * @return the label
	 */
	@Override
	public String getGuiString(final Locale locale) {
		return getLabel();
	}

	/**
	 * Gets the filtered values.
	 * 
	 * @return the filtered values
	 */
	public Satellite getFilteredValues() {
		// Requires a selected satellite; with none, getTransponders throws. The result is a new
		// satellite with the same label, date, id, name, side and position, holding only the
		// filtered transponders.
		final List<ServiceGroup> filtered = new LinkedList<ServiceGroup>();
		Satellite values = getSelectedValue();
		List<ServiceGroup> sgList = values.getTransponders();
		final Satellite ret = new Satellite();
		ret.setLabel(values.getLabel());
		ret.setDate(values.getDate());
		ret.setId(values.getId());
		ret.setName(values.getName());
		ret.setSide(values.getSide());
		ret.setPosition(values.getPosition());
		for (ServiceGroup serviceGroup : sgList) {
			if (serviceGroup == null) {
				continue;
			}
			// Keeps only transponders whose source equals the selected polarization and whose
			// frequency lies on the selected band's side of the switch frequency from LnbPrefs.
			if (!serviceGroup.getSource().equals(getSelectedPolarization())) {
				continue;
			}
			final SatLnbBandEnum level = getSelectedLevel();
			// With no band selected nothing is kept, and the result has an empty transponder list.
			if (level == null) {
				continue;
			}
			// LOW keeps frequencies below the switch frequency, and HIGH keeps those at or above
			// it. Example: with a switch frequency of 11,700 MHz, a transponder at 11,000 MHz goes
			// to LOW and one at exactly 11,700 MHz goes to HIGH.
			switch (level) {
			case LOW:
				if ((serviceGroup != null)
						&& (serviceGroup.getType()
								.compareFrequency(getSelectedSwitchFrequency()) < 0)) {
					filtered.add(serviceGroup);
				}
				break;
			case HIGH:
				if ((serviceGroup != null)
						&& (serviceGroup.getType()
								.compareFrequency(getSelectedSwitchFrequency()) >= 0)) {
					filtered.add(serviceGroup);
				}
				break;
			default:
				break;
			}
		}
		ret.setTransponders(filtered);
		return ret;
	}

	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Gets the framework.
	 * 
	 * @return the framework
	 */
	private UnitDialogApi getFramework() {
		return framework;
	}

	/**
	 * Gets the controls.
	 * 
	 * @return the controls
	 */
	public SatelliteSettingsPanel getControls() {
		return controls;
	}

	/**
	 * Hash code.
	 * 
	 * @return the int
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	/**
	 * Initialize.
	 */
	public void initialize() {
		// Listeners are detached while the combos are refilled, because setting a model or a
		// selection fires action events that would otherwise call applyParameters on half-filled
		// controls. The finally block reattaches them even if a step throws.
		removeListeners();
		try {
			resetControls();
			// loadValueTable must run before fillValueCombo, and initAllParams must run before any
			// binding is read.
			loadValueTable();
			initAllParams();
			// Collects the single-field parameters into one bean. The diseqc fields are merged
			// only when the bindings are the diseqc variant, which is the extended case.
			final AbstractSatInputConfigurationBean mainBean = 
				(AbstractSatInputConfigurationBean) frequencyParam.getBinding();
			mainBean.mergeFrom((AbstractSatInputConfigurationBean) nameParam.getBinding());
			mainBean.mergeFrom((AbstractSatInputConfigurationBean) mainParam.getBinding());
			mainBean.mergeFrom((AbstractSatInputConfigurationBean) polarizationParam.getBinding());
			if (mainBean instanceof DiseqcInputConfigurationBean) {
				mainBean.mergeFrom((DiseqcInputConfigurationBean) diseqcParam.getBinding());
				mainBean.mergeFrom((DiseqcInputConfigurationBean) switchParam.getBinding());
				fillDiseqcModeCombo(((DiseqcInputConfigurationBean) mainBean).getDiseqcMode());
				fillPortCombo(((DiseqcInputConfigurationBean) mainBean).getLnbIndex(),
						((DiseqcInputConfigurationBean) mainBean).getDiseqcMode());
			}
			// The LNB combo must be filled before updateValueLabels, which reads the frequencies
			// of the selected LNB type.
			fillNameCombo(mainBean.getLnbType());
			updateValueLabels();
			fillLevelCombo(mainBean.getBand());
			fillValueCombo(mainBean.getSatId());
			fillPolarizationCombo(mainBean.getPolarisation());
			// Reads the diseqc combo selection, so it must come after fillDiseqcModeCombo.
			updateDiseqcButton();
			notifyListeners(ChangeType.INITIALIZING);
		} finally {
			addListeners();
		}
	}

	/**
	 * Inits the main param.
	 */
	private void initMainParam() {
		if (mainParam == null) {
			Map<String, ConfigParameter> tParamMap = null;
			if (extended) {
				final DiseqcInputConfigurationBean b = new DiseqcInputConfigurationBean();
				b.setComponentIndex(context);
				b.setBand(SatLnbBandEnum.HIGH);
				tParamMap = BeanConverter.convertAll(b);

			} else {
				final SatInputConfigurationBean b = new SatInputConfigurationBean();
				b.setComponentIndex(context);
				b.setBand(SatLnbBandEnum.HIGH);
				tParamMap = BeanConverter.convertAll(b);
			}
			// Only the key of the first entry is used, as the parameter name; the value set on the
			// bean above is never read. convertAll must return at least one entry, or next() throws
			// NoSuchElementException. The lookup runs only while mainParam is null, so a later
			// context is not applied to an existing mainParam.
			String tParamBeanName = tParamMap.keySet().iterator().next();
			mainParam = getFramework().getUnit().getElementByName(
					tParamBeanName);
		}

	}

	/**
	 * Inits the diseqc state param.
	 */
	private void initDiseqcStateParam() {
		// In non-extended mode this parameter is always null, so every reader of diseqcStateParam
		// must check extended first.
		if (extended) {
			if (diseqcStateParam == null) {
				DiseqcInputStatusBean bean = null;
				final DiseqcInputStatusBean b = new DiseqcInputStatusBean();
				b.setComponentIndex(context);
				b.setDiseqcActive(DiseqcActiveFlag.TRUE);
				bean = b;
				Map<String, ConfigParameter> tDiseqcParamMap = BeanConverter
						.convertAll(bean);
				String tDiseqcParamBeanName = tDiseqcParamMap.keySet()
						.iterator().next();
				diseqcStateParam = getFramework().getUnit()
						.getElementByName(tDiseqcParamBeanName);
			}
		} else {
			diseqcStateParam = null;
		}
	}

	/**
	 * Inits the switch param.
	 */
	private void initSwitchParam() {
		if (extended) {

			if (switchParam == null) {
				DiseqcInputConfigurationBean bean = null;
				final DiseqcInputConfigurationBean b = new DiseqcInputConfigurationBean();
				b.setComponentIndex(context);
				b.setLnbIndex(new LnbIndex("0"));
				bean = b;
				Map<String, ConfigParameter> tDiseqcParamMap = BeanConverter
						.convertAll(bean);
				String tDiseqcParamBeanName = tDiseqcParamMap.keySet()
						.iterator().next();
				switchParam = getFramework().getUnit().getElementByName(
						tDiseqcParamBeanName);
			}
		} else {
			switchParam = null;
		}

	}

	/**
	 * Inits the diseqc param.
	 */
	private void initDiseqcParam() {
		if (extended) {

			if (diseqcParam == null) {
				DiseqcInputConfigurationBean bean = null;
				final DiseqcInputConfigurationBean b = new DiseqcInputConfigurationBean();
				b.setComponentIndex(context);
				b.setDiseqcMode(DiseqcMode.DISEQC_OFF);
				bean = b;
				Map<String, ConfigParameter> tDiseqcParamMap = BeanConverter
						.convertAll(bean);
				String tDiseqcParamBeanName = tDiseqcParamMap.keySet()
						.iterator().next();
				diseqcParam = getFramework().getUnit().getElementByName(
						tDiseqcParamBeanName);
			}
		} else {
			diseqcParam = null;
		}

	}

	/**
	 * Inits the overload param.
	 */
	private void initOverloadParam() {
		if (extended) {
			if (overloadParam == null) {
				DiseqcInputCommandBean bean = null;
				final DiseqcInputCommandBean b = new DiseqcInputCommandBean();
				b.setComponentIndex(context);
				b.setReactivateConfiguration(ReactivateConfiguration.TRUE);
				bean = b;
				Map<String, ConfigParameter> tDiseqcParamMap = BeanConverter
						.convertAll(bean);
				String tDiseqcParamBeanName = tDiseqcParamMap.keySet()
						.iterator().next();
				overloadParam = getFramework().getUnit().getElementByName(
						tDiseqcParamBeanName);
			}
		} else {
			overloadParam = null;
		}

	}

	/**
	 * Reset controls.
	 */
	private void resetControls() {
		// The diseqc combo, LNB combo and state field are enabled only in extended mode.
		// fillPortCombo later narrows the port combo further.
		controls.getLnbIdCombo().setSelectedIndex(-1);
		final boolean en = isEnabled();
		controls.getLnbIdCombo().setEnabled(en);
		controls.getPrefsButton().setEnabled(en);
		controls.getSatelliteCombo().setSelectedIndex(-1);
		controls.getSatelliteCombo().setEnabled(en);
		controls.getBandCombo().setSelectedIndex(-1);
		controls.getBandCombo().setEnabled(en);
		controls.getPolarizationCombo().setSelectedIndex(-1);
		controls.getPolarizationCombo().setEnabled(en);
		controls.getDiseqcCombo().setSelectedIndex(-1);
		controls.getDiseqcCombo().setEnabled(extended && en);
		controls.getLnbCombo().setSelectedIndex(-1);
		controls.getLnbCombo().setEnabled(extended && en);
		controls.getLoBandField().setText("---");
		controls.getHiBandField().setText("---");
		controls.getSwitchingField().setText("---");
		controls.getDiseqcStateField().setText(null);
		controls.getDiseqcStateField().setEnabled(extended && en);
		controls.getDiseqcStateField().setEditable(false);
		controls.getRefreshButton().setEnabled(en);

	}

	/**
	 * Inits the overload state param.
	 */
	private void initOverloadStateParam() {
		if (extended) {
			if (overloadStateParam == null) {
				DiseqcInputStatusBean bean = null;
				final DiseqcInputStatusBean b = new DiseqcInputStatusBean();
				b.setComponentIndex(context);
				b.setInputOverload(InputOverload.FALSE);
				bean = b;
				Map<String, ConfigParameter> tDiseqcParamMap = BeanConverter
						.convertAll(bean);
				String tDiseqcParamBeanName = tDiseqcParamMap.keySet()
						.iterator().next();
				overloadStateParam = getFramework().getUnit()
						.getElementByName(tDiseqcParamBeanName);
			}
		} else {
			overloadStateParam = null;
		}

	}

	/**
	 * Setup listeners.
	 */
	private void setupListeners() {
		listenerList = new EventListenerList();
		prefsButtonListener = new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				PreferencesDialog dlg = PreferencesDialog.getInstance();
				// A dialog that is already open or iconified is restored and brought to the front.
				// A vetoed de-iconify is ignored and the LNB tab is still selected. Otherwise the
				// dialog is added to the desktop.
				if (dlg.isVisible() || dlg.isIcon()) {
					try {
						dlg.setIcon(false);
					} catch (PropertyVetoException e1) {

					}
					dlg.selectTab(PreferencesDialog.Tab.LNB);
					dlg.toFront();
				} else {
					dlg.selectTab(PreferencesDialog.Tab.LNB);
					USW800Frame.getInstance().getDesktop().add(dlg);
				}

			}
		};
		controls.getPrefsButton().addActionListener(prefsButtonListener);
		overloadButtonListener = new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Only the extended command bean posts the reactivation; in non-extended mode the
				// button has no effect. hasChanges is checked again inside the posted task because
				// the task runs later.
				if (getFramework().hasChanges()) {
					final InputCommandBean sBean = createStateWriter();
					if (sBean instanceof DiseqcInputCommandBean) {
						((DiseqcInputCommandBean) sBean)
								.setReactivateConfiguration(ReactivateConfiguration.TRUE);
						final List<CommandBean<?>> tParamList = new ArrayList<CommandBean<?>>();
						tParamList.add(sBean);
						final UnitDialogApi currentFramework = getFramework();
						final SatelliteSettingsPanel currentControls = getControls();
						currentFramework.post(new Runnable() {
							public void run() {
								if (currentFramework.hasChanges()) {
									currentFramework.writeValues(true,
											tParamList, 180000);
									// The state text is cleared after the write so the old status
									// is no longer shown.
									currentControls.getDiseqcStateField().setText(
											"");
								}
							}
						});

					}
				}
			}
		};
		controls.getRefreshButton().addActionListener(overloadButtonListener);
		LnbPrefs.getInstance().addListener(prefsListener);
	}

	/**
	 * Inits the name param.
	 */
	private void initNameParam() {
		if (nameParam == null) {
			Map<String, ConfigParameter> tNameParamMap = null;
			if (extended) {
				final DiseqcInputConfigurationBean b = new DiseqcInputConfigurationBean();
				b.setComponentIndex(context);
				b.setLnbType(new UswLnbType(""));
				tNameParamMap = BeanConverter.convertAll(b);

			} else {
				final SatInputConfigurationBean b = new SatInputConfigurationBean();
				b.setComponentIndex(context);
				b.setLnbType(new UswLnbType(""));
				tNameParamMap = BeanConverter.convertAll(b);
			}
			String tNameParamBeanName = tNameParamMap.keySet().iterator()
					.next();
			nameParam = getFramework().getUnit().getElementByName(
					tNameParamBeanName);
		}

	}

	/**
	 * Inits the all params.
	 */
	private void initAllParams() {
		// Every parameter is looked up before initialize reads a binding. The diseqc, switch,
		// state and overload parameters are set to null in non-extended mode.
		initNameParam();
		initFrequencyParam();
		initMainParam();
		initPolarizationParam();
		initDiseqcParam();
		initSwitchParam();
		initDiseqcStateParam();
		initOverloadStateParam();
		initOverloadParam();

	}

	/**
	 * Inits the polarization param.
	 */
	private void initPolarizationParam() {
		if (polarizationParam == null) {
			Map<String, ConfigParameter> tPolarizationParamMap = null;
			if (extended) {
				final DiseqcInputConfigurationBean b = new DiseqcInputConfigurationBean();
				b.setComponentIndex(context);
				b.setPolarisation(SatLnbPolarisation.HORIZONTAL);
				tPolarizationParamMap = BeanConverter.convertAll(b);

			} else {
				final SatInputConfigurationBean b = new SatInputConfigurationBean();
				b.setComponentIndex(context);
				b.setPolarisation(SatLnbPolarisation.HORIZONTAL);
				tPolarizationParamMap = BeanConverter.convertAll(b);
			}
			String tPolarizationParamBeanName = tPolarizationParamMap.keySet()
					.iterator().next();
			polarizationParam = getFramework().getUnit().getElementByName(
					tPolarizationParamBeanName);
		}
	}

	/**
	 * Inits the frequency param.
	 */
	private void initFrequencyParam() {
		if (frequencyParam == null) {
			Map<String, ConfigParameter> tFrequencyParamMap = null;
			if (extended) {
				final DiseqcInputConfigurationBean b = new DiseqcInputConfigurationBean();
				b.setComponentIndex(context);
				b.setSatId(new UswSatId());
				tFrequencyParamMap = BeanConverter.convertAll(b);

			} else {
				final SatInputConfigurationBean b = new SatInputConfigurationBean();
				b.setComponentIndex(context);
				b.setSatId(new UswSatId());
				tFrequencyParamMap = BeanConverter.convertAll(b);
			}
			String tFrequencyParamBeanName = tFrequencyParamMap.keySet()
					.iterator().next();
			frequencyParam = getFramework().getUnit().getElementByName(
					tFrequencyParamBeanName);
		}
	}

	/**
	 * Checks if is enabled.
	 * 
	 * @return true, if is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Load value table.
	 */
	private void loadValueTable() {
		valueTable = SatController.getInstance().getSatellitesByType(
				SignalType.Digital);
		// Adds the unset entry under id 0, so fillValueCombo always has a fallback and a satellite
		// is normally selected after initialize.
		valueTable.addSatellite(unsetValue.getId(), unsetValue);
	}

	/**
	 * Removes the unit listener.
	 * 
	 * @param l
	 *            the l
	 */
	public void removeUnitListener(final UnitListener l) {
		if (listenerList != null) {
			listenerList.remove(UnitListener.class, l);
		}
	}

	/**
	 * Fills the band combo and selects the given band.
	 * 
	 * @param band
	 *            the band
	 */
	private void fillLevelCombo(final SatLnbBandEnum band) {
		final SortedSet<SortKey<SatLnbBandEnum>> set = new TreeSet<SortKey<SatLnbBandEnum>>();
		for (SatLnbBandEnum value : SatLnbBandEnum.values()) {
			set.add(new SortKey<SatLnbBandEnum>(value));
		}
		controls.getBandCombo().setModel(
				new DefaultComboBoxModel<>(set.toArray(new SortKey[set.size()])));
		// The new model starts with its first entry selected. Clearing first keeps that default
		// from showing when the requested band is null or has no equal SortKey in the list.
		controls.getBandCombo().setSelectedItem(null);
		controls.getBandCombo().setSelectedItem(
				new SortKey<SatLnbBandEnum>(band));
	}

	/**
	 * Fills the diseqc mode combo and selects the given mode.
	 * 
	 * @param mode
	 *            the mode
	 */
	private void fillDiseqcModeCombo(final DiseqcMode mode) {
		final SortedSet<SortKey<DiseqcMode>> set = new TreeSet<SortKey<DiseqcMode>>();
		for (DiseqcMode value : DiseqcMode.values()) {
			// the command mode is not offered for selection
			if (!value.equals(DiseqcMode.DISEQC_CMD)) {
				set.add(new SortKey<DiseqcMode>(value));
			}
		}
		controls.getDiseqcCombo().setModel(
				new DefaultComboBoxModel<>(set.toArray(new SortKey[set.size()])));
		// DISEQC_CMD is not listed, so a stored DISEQC_CMD mode has no entry to match, and
		// clearing first keeps the default first entry from showing in its place.
		controls.getDiseqcCombo().setSelectedItem(null);
		controls.getDiseqcCombo().setSelectedItem(
				new SortKey<DiseqcMode>(mode));
	}

	/**
	 * Fills the port combo with the ports available for the given mode and
	 * selects the given port, or the first one if it is not available.
	 * 
	 * @param index
	 *            the port
	 * @param mode
	 *            the diseqc mode
	 */
	private void fillPortCombo(final LnbIndex index, final DiseqcMode mode) {
		// mode must not be null; both this call and the switch below would throw. The port combo
		// is selectable only for DISEQC_1_0, but other modes still get a list and a selection.
		controls.getLnbIdCombo().setEnabled(
				isEnabled() && mode.equals(DiseqcMode.DISEQC_1_0));
		final SortedSet<SortKey<LnbIndex>> set = new TreeSet<SortKey<LnbIndex>>();
		int count;
		// ANALOG_SIGNALING offers only port 0; every other mode offers ports 0 to 3.
		switch (mode) {
		case ANALOG_SIGNALING:
			count = 1;
			break;
		default:
			count = 4;
			break;
		}
		for (int i = 0; i < count; i++) {
			set.add(new SortKey<LnbIndex>(new LnbIndex(new UnsignedInt(i))));
		}
		controls.getLnbIdCombo().setModel(
				new DefaultComboBoxModel<>(set.toArray(new SortKey[set.size()])));
		SortKey<LnbIndex> selected = new SortKey<LnbIndex>(index);
		// A port the new mode does not offer falls back to the first port. Example: port 2 after
		// switching to ANALOG_SIGNALING becomes port 0.
		if (!set.contains(selected)) {
			selected = set.first();
		}
		// Clearing first means the selection is set afresh even when the same port is chosen
		// again.
		controls.getLnbIdCombo().setSelectedIndex(-1);
		controls.getLnbIdCombo().setSelectedItem(selected);
	}

	/**
	 * Fills the lnb combo from the lnb preferences and selects the given type.
	 * 
	 * @param type
	 *            the lnb type
	 */
	private void fillNameCombo(final UswLnbType type) {
		final SortedSet<SortKey<UswLnbType>> set = new TreeSet<SortKey<UswLnbType>>();
		for (UswLnbType lnbType : LnbPrefs.getInstance().getLnbTypes()) {
			set.add(new SortKey<UswLnbType>(lnbType));
		}
		controls.getLnbCombo().setModel(
				new DefaultComboBoxModel<>(set.toArray(new SortKey[set.size()])));
		controls.getLnbCombo().setSelectedItem(
				type == null || !set.contains(new SortKey<UswLnbType>(type)) ? null
						: new SortKey<UswLnbType>(type));
	}

	/**
	 * Fills the polarization combo and selects the given polarization.
	 * 
	 * @param polarisation
	 *            the polarisation
	 */
	private void fillPolarizationCombo(final SatLnbPolarisation polarisation) {
		final SortedSet<SortKey<SatLnbPolarisation>> set = new TreeSet<SortKey<SatLnbPolarisation>>();
		for (SatLnbPolarisation value : SatLnbPolarisation.values()) {
			set.add(new SortKey<SatLnbPolarisation>(value));
		}
		controls.getPolarizationCombo().setModel(
				new DefaultComboBoxModel<>(set.toArray(new SortKey[set.size()])));
		controls.getPolarizationCombo().setSelectedItem(null);
		controls.getPolarizationCombo().setSelectedItem(
				new SortKey<SatLnbPolarisation>(polarisation));
	}

	/**
	 * Fills the satellite combo and selects the satellite with the given id,
	 * falling back to the unset value.
	 * 
	 * @param satId
	 *            the satellite id
	 */
	private void fillValueCombo(final UswSatId satId) {
		// satId must not be null. An id that is not in valueTable finds no satellite here, so the
		// loop below falls back to the unset entry.
		final Satellite selected = valueTable.getSatellite(Short
				.valueOf(satId.getSatId().shortValue()));
		final Set<Satellite> set = new TreeSet<Satellite>();
		set.addAll(valueTable.getAll());
		int index = -1;
		int i = 0;
		// Walks the sorted set once. The selected satellite wins and stops the loop; otherwise the
		// position of the unset entry is kept as the fallback. Example: sorted entries [unset, A,
		// B] with the id of B give index 2, an unknown id gives 0, and with neither present the
		// index stays -1 and nothing is selected.
		for (Satellite sat : set) {
			if (sat.equals(selected)) {
				index = i;
				break;
			}
			if (sat.equals(unsetValue)) {
				index = i;
			}
			i++;
		}
		controls.getSatelliteCombo().setModel(
				new DefaultComboBoxModel<>(set.toArray(new Satellite[set.size()])));
		controls.getSatelliteCombo().setSelectedIndex(index);
	}

	/**
	 * Apply parameters.
	 */
	private void applyParameters() {
		getFramework().setActive(true);
		final SatLnbBandEnum level = getSelectedLevel();
		final UswLnbType name = getSelectedLnbType();
		final SatLnbPolarisation polarity = getSelectedPolarization();
		final Satellite value = getSelectedValue();
		// A fresh bean is built from the current combo selections each time. Band, LNB type,
		// polarization, mode or port may each be null when its combo has no selection.
		final AbstractSatInputConfigurationBean<?> mainBean = createParamWriter();
		mainBean.setBand(level);
		mainBean.setLnbType(name);
		mainBean.setPolarisation(polarity);
		// A satellite must be selected, or value.getId() throws. The unset entry with id 0 is what
		// gets written when no real satellite applies.
		mainBean.setSatId(new UswSatId(new UnsignedShort(value.getId())));
		if (mainBean instanceof DiseqcInputConfigurationBean) {
			DiseqcMode mode = getSelectedDiseqcMode();
			LnbIndex index = getSelectedPort();
			((DiseqcInputConfigurationBean) mainBean).setDiseqcMode(mode);
			((DiseqcInputConfigurationBean) mainBean).setLnbIndex(index);
		}
		getFramework().applyVariables(mainBean);
		// Values are read back only when the framework reports changes, and the read is queued
		// through post rather than run here.
		if (getFramework().hasChanges()) {
			final List<ComponentConfigurationBean<?>> list = new ArrayList<ComponentConfigurationBean<?>>();
			list.add(mainBean);
			final UnitDialogApi currentFramework = getFramework();
			currentFramework.post(new Runnable() {
				public void run() {
					currentFramework.readValues(true, list, 180000);
				}
			});
		}

	}

	/**
	 * Update diseqc button.
	 */
	private void updateDiseqcButton() {
		// The state field is enabled only when the framework has changes, the control is extended
		// and enabled, and a mode other than DISEQC_OFF is selected. A missing mode counts as not
		// off.
		controls.getDiseqcStateField().setEnabled(
				getFramework().hasChanges()
						&& extended
						&& isEnabled()
						&& !DiseqcMode.DISEQC_OFF
								.equals(getSelectedDiseqcMode()));
	}

	/**
	 * Sets the parameters.
	 * 
	 * @param beans
	 *            the new parameters
	 */
	@Override
	public void setParameters(final List<CopyableBean<?>> beans) {
		// The beans argument is not read; the shown state comes from the parameter bindings.
		updateDiseqcButton();
		if (extended) {
			DiseqcInputConfigurationBean mainBean = null;
			mainBean = (DiseqcInputConfigurationBean) buildParameters();
			if (DiseqcMode.DISEQC_OFF.equals(mainBean.getDiseqcMode())) {
				controls.getDiseqcStateField().setText("");
			} else {
				DiseqcActiveFlag tDiseqcActive;
				InputOverload tInputOverload;
				String tDiseqcActiveString = "";
				String tInputOverloadString = "";
				Color color;
				DiseqcInputStatusBean bean = null;
				bean = (DiseqcInputStatusBean) buildDiseqcParameters();
				tDiseqcActive = bean.getDiseqcActive();
				tInputOverload = bean.getInputOverload();
				// Missing flags are shown as active and not overloaded.
				if (tDiseqcActive == null) {
					tDiseqcActive = DiseqcActiveFlag.TRUE;
				}
				if (tInputOverload == null) {
					tInputOverload = InputOverload.FALSE;
				}
				// A deactivated state takes priority over overload for the colour: attention, then
				// caution, then normal text.
				if (tDiseqcActive.equals(DiseqcActiveFlag.FALSE)) {
					color = ColorTheme.attentionColor();
				} else if (tInputOverload.equals(InputOverload.TRUE)) {
					color = ColorTheme.cautionColor();
				} else {
					color = ColorTheme.primaryTextColor();
				}
				tDiseqcActiveString = tDiseqcActive
						.equals(DiseqcActiveFlag.FALSE) ? resources
						.getString("Module.diseqc.state.deactivated")
						: resources
								.getString("Module.diseqc.state.activated");
				tInputOverloadString = tInputOverload
						.equals(InputOverload.TRUE) ? resources
						.getString("Module.diseqc.state.overload")
						: resources
								.getString("Module.diseqc.state.normal");
				// The pattern receives the overload text first and the activation text second.
				controls.getDiseqcStateField()
						.setText(
								resources.getFormatted(
										"Module.diseqc.state.pattern",
										new Object[] { tInputOverloadString,
												tDiseqcActiveString }));
				controls.getDiseqcStateField().setForeground(color);
			}
		} else {
			controls.getDiseqcStateField().setForeground(null);
			controls.getDiseqcStateField().setText("");
		}

	}

	/**
	 * Update value labels.
	 */
	private void updateValueLabels() {
		Frequency tSwitchingParam = null;
		Frequency tOverloadParam = null;
		Frequency tLnbParam = null;
		tSwitchingParam = getSelectedSwitchFrequency();
		tOverloadParam = getSelectedLoFrequency();
		tLnbParam = getSelectedHiFrequency();
		if (tOverloadParam != null) {
			controls.getLoBandField().setText(
					tOverloadParam.formatMhzRounded((Locale) null));
		} else {
			controls.getLoBandField().setText("---");
		}
		if (tLnbParam != null) {
			controls.getHiBandField().setText(
					tLnbParam.formatMhzRounded((Locale) null));
		} else {
			controls.getHiBandField().setText("---");
		}
		if (tSwitchingParam != null) {
			controls.getSwitchingField().setText(
					tSwitchingParam.formatMhzRounded((Locale) null));
		} else {
			controls.getSwitchingField().setText("---");
		}
		controls.getLoBandField().setEnabled(
				(tOverloadParam != null) && isEnabled());
		controls.getHiBandField().setEnabled(
				(tLnbParam != null) && isEnabled());
		controls.getSwitchingField().setEnabled(
				(tSwitchingParam != null) && isEnabled());

	}

	/**
	 * Gets the panel.
	 * 
	 * @return the panel
	 */
	@Override
	public JPanel getPanel() {

		return getContentPanel();
	}

	/**
	 * Compare to.
	 * 
	 * @param o
	 *            the o
	 * @return the int
	 */
	public int compareTo(final Object o) {
		// Throws ClassCastException for any object that is not an LnbDiseqcControl.
		return compareKey((LnbDiseqcControl) o);
	}

	/**
	 * The listener interface for receiving unit events. The class that is
	 * interested in processing a unit event implements this interface, and the
	 * object created with that class is registered with a component using the
	 * component's <code>addUnitListener<code> method. When
	 * the unit event occurs, that object's appropriate
	 * method is invoked.
	 */
	public interface UnitListener extends EventListener {

		/**
		 * On changed.
		 * 
		 * @param akt
		 *            the akt
		 * @param ct
		 *            the ct
		 */
		void onChanged(LnbDiseqcControl akt, ChangeType... ct);
	}

	/**
	 * Refreshes the lnb selection and values when the lnb preferences change.
	 */
	private class PrefsListener implements LnbPrefs.Listener {

		/**
		 * Changed.
		 * 
		 * @param prefs
		 *            the prefs
		 */
		public void changed(final LnbPrefs prefs) {
			// Listeners stay attached here, so the reselection done by fillNameCombo can reach
			// LnbListener and apply the parameters.
			fillNameCombo(getSelectedLnbType());
			updateValueLabels();
			notifyListeners(ChangeType.LNBPARAMS);
		}
	}

	/**
	 * The Class ApplyListener.
	 */
	class ApplyListener implements ActionListener {

		/**
		 * Action performed.
		 * 
		 * @param e
		 *            the e
		 */
		public void actionPerformed(final ActionEvent e) {
			// Listeners are detached while the change is applied and reported, so combo changes
			// made by UnitListeners in response do not re-enter these handlers.
			removeListeners();
			try {
				logger.debug("actionPerformed");
				applyParameters();
				notifyListeners(ChangeType.INPUTPARAMS);
			} finally {
				addListeners();
			}
		}
	}

	/**
	 * Applies the parameters when the polarization selection changes.
	 */
	class ParamsListener implements ActionListener {

		/**
		 * Action performed.
		 * 
		 * @param e
		 *            the e
		 */
		public void actionPerformed(final ActionEvent e) {
			logger.debug("actionPerformed");
			removeListeners();
			try {
				applyParameters();
				notifyListeners(ChangeType.INPUTPARAMS);
			} finally {
				addListeners();
			}
		}
	}

	/**
	 * Applies the parameters when the satellite selection changes.
	 */
	class InputListener implements ActionListener {

		/**
		 * Action performed.
		 * 
		 * @param e
		 *            the e
		 */
		public void actionPerformed(final ActionEvent e) {
			logger.debug("actionPerformed");
			removeListeners();
			try {
				applyParameters();
				notifyListeners(ChangeType.INPUTPARAMS);
			} finally {
				addListeners();
			}
		}
	}

	/**
	 * Updates the values and applies the parameters when the lnb selection
	 * changes.
	 */
	@SuppressWarnings("unchecked")
	class LnbListener implements ActionListener {

		/**
		 * Action performed.
		 * 
		 * @param e
		 *            the e
		 */
		public void actionPerformed(final ActionEvent e) {
			logger.debug("actionPerformed");
			removeListeners();
			try {
				updateValueLabels();
				applyParameters();
				notifyListeners(ChangeType.LNBPARAMS);
			} finally {
				addListeners();
			}
		}

	}

	/**
	 * Refills the port combo and applies the parameters when the diseqc mode
	 * selection changes.
	 */
	class DiseqcModeListener implements ActionListener {

		/**
		 * Action performed.
		 * 
		 * @param e
		 *            the e
		 */
		public void actionPerformed(final ActionEvent e) {
			removeListeners();
			try {
				logger.debug("actionPerformed");
				final AbstractSatInputConfigurationBean<?> mainBean = createParamWriter();
				// Only the extended variant has modes and ports; in non-extended mode the event is
				// ignored. The current port is kept when the new mode still offers it.
				if (mainBean instanceof DiseqcInputConfigurationBean) {
					DiseqcMode mode = getSelectedDiseqcMode();
					fillPortCombo(getSelectedPort(), mode);
					applyParameters();
					updateDiseqcButton();
					notifyListeners(ChangeType.DISEQCPARAMS);
				}
			} finally {
				addListeners();
			}
		}

	}

	/**
	 * The Enum ChangeType.
	 */
	public enum ChangeType {

		/** The diseqcparams. */
		DISEQCPARAMS,
		/** The initializing. */
		INITIALIZING,
		/** The inputparams. */
		INPUTPARAMS,
		/** The lnbparams. */
		LNBPARAMS;
	}

	/**
	 * Applies the parameters when the port selection changes.
	 */
	class DiseqcParamsListener implements ActionListener {

		/**
		 * Action performed.
		 * 
		 * @param e
		 *            the e
		 */
		public void actionPerformed(final ActionEvent e) {
			logger.debug("actionPerformed");
			removeListeners();
			try {
				applyParameters();
				notifyListeners(ChangeType.DISEQCPARAMS);
			} finally {
				addListeners();
			}
		}

	}
}
