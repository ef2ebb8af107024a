/*
 * Drives the satellite tuning panel: satellite-frequency, IF ("zf") and symbol-rate fields are
 * kept consistent with the LNB oscillator, switch frequency and band of the sat input selected in
 * a multi-input panel, and every user edit is posted to the unit as a SatFrontendConfigurationBean
 * through a UnitDialogApi. configure() loads frequency bounds and parameter handles and fills the
 * fields, then attaches the listeners. Most listeners detach all listeners, recompute the
 * dependent fields and post a request, then reattach in a finally block, so their own setValue
 * calls do not fire further events. Status beans from buildStatusRequest or setParameters feed
 * label updaters that colour lock, BER and CNR values against thresholds in Limits. As a
 * SearchModel it offers one TransponderEntry per sat input to the search dialog.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.satfrontend;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.ValueSelector;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.Frequency.FrequencyUnit;
import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.FrontendActive;
import de.zalbenex.usw800.value.FullyLockedState;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.SymbolRate.SymbolRateUnit;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchDialog;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchItemBase;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchOptions;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchSettings;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectionPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.Limits;
import de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc.LnbDiseqcControl;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Holds the selected component index, the bounds set by configure, lazily resolved ConfigParameter
 * handles and per-input search entries; release() drops them, after which the instance must not be
 * used again.
 */
public class SatFrontend extends AbstractGuiControl implements SearchModel {

	/**
	 * Immutable combo-box entry for one transponder; equals and hashCode use frequency and trimmed
	 * name, while compareTo orders by frequency alone, so two entries on one frequency with
	 * different names compare as 0 without being equal.
	 */
	private static class Transponder2 implements GuiDisplayable, Comparable {

		private final Frequency frequency;
		/**
		 * Result sign comes straight from Frequency.compareFrequency on the two frequencies.
		 */
		public int compareFrequency(final Transponder2 object) {
			return getFrequency().compareFrequency(object.getFrequency());
		}

		@Override
		public boolean equals(final Object object) {
			if (this == object) {
				return true;
			}
			// Comparing classes rather than using instanceof means an instance of a subclass is
			// never equal to a plain Transponder2.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			final Transponder2 tmp = (Transponder2) object;
			return getFrequency().equals(tmp.getFrequency()) && getName().equals(tmp.getName());
		}
		public Frequency getFrequency() {
			return frequency;
		}
		@Override
		public String getGuiString(final Locale locale) {
			// Builds "<frequency> MHz, <name>"; the frequency part is formatted by Frequency for
			// the locale, and a null name in the constructor leaves just "<frequency> MHz, ".
			return getFrequency().getGuiString(locale) + " " + "MHz" + ", " + getName();
		}
		public String getName() {
			return name;
		}
		public SymbolRate getSymbolRate() {
			return symbolRate;
		}

		@Override
		public int hashCode() {
			// Computes class*31 + frequency*31 + name from the same two fields equals compares, so
			// equal entries get equal hashes.
			return getClass().hashCode() * MAGIC_NUMBER + getFrequency().hashCode() * MAGIC_NUMBER
					+ getName().hashCode();
		}

		@Override
		public String toString() {
			return "<TransponderItem"
					+ " frequency='" + getFrequency().toString() + "'" + ", name='" + getName().toString() + "' />";
		}

		private final String name;

		private final SymbolRate symbolRate;

		/**
		 * The frequency check runs only when assertions are enabled; symbolRate may be null and is
		 * returned as is.
		 */
		public Transponder2(final Frequency frequency, final String name, final SymbolRate symbolRate) {
			super();
			assert frequency != null : "frequency must not be null!";
			this.frequency = frequency;
			this.symbolRate = symbolRate;
			// A null name becomes "" and others are trimmed, so " Astra " and "Astra" produce
			// equal entries.
			this.name = (name == null) ? "" : name.trim();

		}
		@Override
		public int compareTo(final Object object) {
			// Throws ClassCastException when compared with anything that is not a Transponder2.
			return compareFrequency((Transponder2) object);
		}}

	/**
	 * Multiplier used by Transponder2.hashCode; package-visible rather than private.
	 */
	static final int			MAGIC_NUMBER	= 31;
	private static final Logger	logger			= Logger.getLogger(SatFrontend.class);
	/**
	 * The bundle name is the fixed prefix plus the language from LanguagePrefs, read once at class
	 * load, so a later language change does not affect this class.
	 */
	private static final LocalizedResources messages =
		LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * The sat frontend component index.
	 */
	private ComponentIndex input;

	/**
	 * Are the controls active
	 */
	private boolean active;

	/**
	 * The dialog entities
	 */
	private SearchSettings dialogModel;

	/**
	 * The containing parameter
	 */
	private ConfigParameter lockParam;
	/**
	 * The containing parameter
	 */
	private ConfigParameter zeroParam;

	/**
	 * Contains the cache objects
	 */
	private Map<LnbDiseqcControl, TransponderEntry> entries;

	/**
	 * The sat frontend gui
	 */
	private SatFrontendPanel controls;

	/**
	 * The multi input selection panel
	 */
	private final InputSelectionPanel	multiInput;

	/**
	 * The containing parameter
	 */
	private ConfigParameter				ifParam;

	/**
	 * The upper bound determines the maximum zf frequency input value
	 */
	private Frequency	upperBound		= new Frequency(0L);

	/**
	 * The lower bound determines the minimum zf frequency value
	 */
	private Frequency	lowerBound		= new Frequency(0L);

	/**
	 * The search dialog for this element
	 */
	private SearchDialog<TransponderEntry, SearchSettings>	searchDialog;

	/**
	 * Label of the element (plain string)
	 */
	private final String label;

	/**
	 * Reference name of the element
	 */
	private final String unitName;

	/**
	 * The parameter integrator which holds the logic for unit requests and writing unit parameters.
	 */
	private UnitDialogApi framework;

	/**
	 * The containing parameter
	 */
	private ConfigParameter				symbolRateParam;

	/**
	 * The listeners are created once and kept in fields because removeListeners must pass the very
	 * same objects that addListeners registered.
	 */
	private final RefreshListener refreshListener = new RefreshListener();
	private final TransponderChangeListener transponderListener = new TransponderChangeListener();
	private final LnbChangeListener lnbListener = new LnbChangeListener();
	private final SatInputSelectionListener inputSelectListener = new SatInputSelectionListener();
	private final InputParamsListener paramsListener = new InputParamsListener();
	private final SearchAction searchListener = new SearchAction();
	private final TransponderSelectAction transponderSelectListener = new TransponderSelectAction();

	/**
	 * Constructs the sat frontend IFW.
	 *
	 * @param label elements label
	 * @param unitName rerence name of the element
	 * @param integrator the gui integrator
	 * @param index the components index
	 * @param multiInputSelect the multi input panel
	 */
	public SatFrontend(final String label, final String unitName, final UnitDialogApi integrator,
			final ComponentIndex index, final InputSelectionPanel multiInputSelect) {

		this.label = label;
		this.unitName = unitName;
		framework = integrator;
		input = index;
		multiInput = multiInputSelect;
		// The search dialog takes this control as its SearchModel, so it reads items through
		// getItems and options through getOptions.
		searchDialog = new SearchDialog<TransponderEntry, SearchSettings>(this, USW800Frame.getInstance());
		controls = new SatFrontendPanel(unitName);

		/*
		 * Set the search dialogs initial values.
		 */
		dialogModel = new SearchSettings();

		// A TreeMap without comparator orders by the natural ordering of LnbDiseqcControl; keys
		// comparing as 0 share one entry.
		entries = new TreeMap<LnbDiseqcControl, TransponderEntry>();
		// Runs the update methods and attaches the listeners; lowerBound and upperBound are still
		// zero here, so ranges stay zero-based until configure sets them.
		setActive(true);
	}


	/**
	 * Calculate the possible frequency range for the zf field in MHz.
	 *
	 * @return the pair of min and max MHz values.
	 */
	private DoublePair getFrequencyRange() {
		// Returns the allowed satellite-frequency range in MHz, or (0, 0) when the sat input or
		// any of its switch, low, high or band values is missing; callers disable controls on
		// exactly (0, 0).
		final LnbDiseqcControl satInput = getSelectedSatInput();

		// init values
		Frequency switchFrequency = null;
		Frequency loFrequency = null;
		Frequency hiFrequency = null;
		SatLnbBandEnum level = null;

		if (satInput != null) {
			switchFrequency = satInput.getSelectedSwitchFrequency();
			loFrequency = satInput.getSelectedLoFrequency();
			hiFrequency = satInput.getSelectedHiFrequency();
			level = satInput.getSelectedLevel();
		}

		Frequency frequencyMin = new Frequency(0L);
		Frequency frequencyMax = new Frequency(0L);

		if ((switchFrequency != null) && (loFrequency != null) && (hiFrequency != null)
				&& (level != null)) {
			final Frequency f_0 = new Frequency(1.0F, FrequencyUnit.MHZ);
			// Example with LO 9750, HI 10600, switch 11700 and bounds 950..2150 MHz: high band
			// gives 11700..12750 (2150 + 10600); low band gives 10700 (950 + 9750)..11699 (switch
			// minus 1 MHz).
			if (level.equals(SatLnbBandEnum.HIGH)) {
				frequencyMin = switchFrequency;
				frequencyMax = upperBound.add(hiFrequency);
			} else {
				frequencyMin = lowerBound.add(loFrequency);
				frequencyMax = switchFrequency.subtract(f_0);
			}
		}

		return new DoublePair(frequencyMin.toMhzDecimal().doubleValue(), frequencyMax.toMhzDecimal()
				.doubleValue());
	}

	/**
	 * Refresh the frequency display of the tuner.
	 */
	private void updateTunerFrequency() {
		// Get value of the Satellite frequency field
		final Frequency lnbFreq = getLnbFrequency();
		// Derives the IF field from the satellite field: ValueSelector.selectDifference picks the
		// result for the band from the LO values; with no switch frequency the IF field is set to
		// 0.
		final LnbDiseqcControl satInput = getSelectedSatInput();

		// init values
		Frequency switchFrequency = null;
		Frequency loFrequency = null;
		Frequency hiFrequency = null;
		SatLnbBandEnum level = null;

		if (satInput != null) {
			switchFrequency = satInput.getSelectedSwitchFrequency();
			loFrequency = satInput.getSelectedLoFrequency();
			hiFrequency = satInput.getSelectedHiFrequency();
			level = satInput.getSelectedLevel();
		}

		Frequency diff = new Frequency(0L);
		// The guard checks only the switch frequency, so low, high and band values are passed to
		// ValueSelector as they are.
		if (switchFrequency != null) {
			diff = ValueSelector.selectDifference(lnbFreq, loFrequency, hiFrequency, level);
		}
		setInputFrequency(diff);
	}

	/**
	 * Refresh the frequency display of the satellite.
	 */
	private void updateLnbFrequency() {
		// Get value of the tuner InputFrequency field
		final Frequency inputFreq = getInputFrequency();
		// Inverse of updateTunerFrequency: the satellite field becomes ValueSelector.selectSum of
		// the IF field and the band's LO values, or 0 without a switch frequency.
		final LnbDiseqcControl satInput = getSelectedSatInput();

		// init values
		Frequency switchFrequency = null;
		Frequency loFrequency = null;
		Frequency hiFrequency = null;
		SatLnbBandEnum level = null;

		if (satInput != null) {
			switchFrequency = satInput.getSelectedSwitchFrequency();
			loFrequency = satInput.getSelectedLoFrequency();
			hiFrequency = satInput.getSelectedHiFrequency();
			level = satInput.getSelectedLevel();
		}

		Frequency sum = new Frequency(0L);
		if (switchFrequency != null) {
			sum = ValueSelector.selectSum(inputFreq, loFrequency, hiFrequency, level);
		}
		setLnbFrequency(sum);

	}

	/**
	 * Create a configuration bean.
	 *
	 * @return the created bean
	 */
	private SatFrontendConfigurationBean newRequest() {
		// The bean carries only the component index; startRequest adds frequency and symbol rate
		// before posting it.
		final SatFrontendConfigurationBean bean = new SatFrontendConfigurationBean();
		bean.setComponentIndex(input);
		return bean;
	}

	/**
	 * Disables input listener to self.
	 */
	private void removeListeners() {
		// addListeners calls this first, so repeated attach calls do not stack duplicate
		// registrations on the Swing components.
		multiInput.removeInputTypeListener(inputSelectListener);
		multiInput.removeUnitChangeListener(paramsListener);
		controls.getTransponderCombo().removeActionListener(transponderSelectListener);
		controls.getZfFrequencyField().removeChangeListener(lnbListener);
		controls.getSatFrequencyField().removeChangeListener(transponderListener);
		controls.getSymbolRateField().removeChangeListener(refreshListener);
		controls.getSearchButton().removeActionListener(searchListener);
	}

	/**
	 * Remove all internal references.
	 */
	public void release() {
		// Each step checks for null, so calling release twice is harmless; listener detachment is
		// done by onDestroy, not here.
		if(controls != null) {
			controls.release();
			controls = null;
		}
		if(searchDialog != null) {
			searchDialog.close();
			searchDialog = null;
		}

		lockParam = null;
		zeroParam = null;
		ifParam = null;
		symbolRateParam = null;
		input = null;
		dialogModel = null;
		if(entries!=null) {
			// Entries are cut off from their sat inputs before the map is cleared, because the
			// search dialog may still hold them; after this their getters that read the
			// transponder throw NullPointerException.
			for (final TransponderEntry entry : entries.values()) {
				entry.clearTransponder();
			}

			entries.clear();
			entries = null;
		}
		framework = null;
	}

	/**
	 * Enables change listener to self.
	 */
	private void addListeners() {
		// Remove-then-add keeps exactly one registration per listener however often this runs.
		removeListeners();
		multiInput.addInputTypeListener(inputSelectListener);
		multiInput.addUnitChangeListener(paramsListener);
		controls.getTransponderCombo().addActionListener(transponderSelectListener);
		controls.getZfFrequencyField().addChangeListener(lnbListener);
		controls.getSatFrequencyField().addChangeListener(transponderListener);
		controls.getSymbolRateField().addChangeListener(refreshListener);
		controls.getSearchButton().addActionListener(searchListener);

	}
	/**
	 * Collects the sat inputs of all units of type sat input, keyed by their title.
	 *
	 * @return the sat input map
	 */
	public Map<String, LnbDiseqcControl> getSatInputMap() {
		// Walks the unit combo model, where each element is a SortKey wrapping an
		// InputSelectPanel, and keeps only SAT_INPUT panels keyed by title; the TreeMap sorts by
		// title and a duplicate title keeps the last panel's sat input.
		final Map<String, LnbDiseqcControl> result = new TreeMap<String, LnbDiseqcControl>();
		for (int index = 0; index < multiInput.getUnitCombo().getModel().getSize(); index++) {
			if (((InputSelectPanel) ((SortKey<?>) multiInput.getUnitCombo().getModel().getElementAt(index)).getValue()).getSelectedType() == UniversalDvbInputTypeSelection.SAT_INPUT) {
				result.put(((InputSelectPanel) ((SortKey<?>) multiInput.getUnitCombo().getModel().getElementAt(index)).getValue()).getTitle(),
						((InputSelectPanel) ((SortKey<?>) multiInput.getUnitCombo().getModel().getElementAt(index)).getValue()).getSatInput());
			}
		}
		return result;
	}

	/**
	 * Get the sat input of the unit selected in the multi input panel.
	 *
	 * @return the selected sat input, or null if no unit is selected
	 */
	private LnbDiseqcControl getSelectedSatInput() {
		// Returns null when no unit is selected; otherwise the selected panel's sat input, which
		// may itself be null, so callers check before reading LNB values.
		if (multiInput.getUnitCombo().getSelectedItem() == null) {
			return null;
		}
		return new SortKey<LnbDiseqcControl>(
				((InputSelectPanel) ((SortKey<?>) multiInput.getUnitCombo().getSelectedItem()).getValue()).getSatInput()).getValue();
	}

	/**
	 * Get the frequency value of the zf receiver.
	 *
	 * @return the value
	 */
	private Frequency getInputFrequency() {
		// The field value is expected to be a non-null Double in MHz; another type fails the cast
		// and null throws on doubleValue.
		final Double value = (Double) controls.getZfFrequencyField().getValue();
		return new Frequency(value.doubleValue(), FrequencyUnit.MHZ);
	}

	/**
	 * Get the frequency value of the sat tuner.
	 *
	 * @return the value
	 */
	private Frequency getLnbFrequency() {
		final Double value = (Double) controls.getSatFrequencyField().getValue();
		return new Frequency(value.doubleValue(), FrequencyUnit.MHZ);
	}

	/**
	 * Get the symbol rate value of the search dialog.
	 *
	 * @return the value
	 */
	private SymbolRate getSymbolRate() {
		// Same contract as the frequency getters: a Double in megasymbols per second.
		final Double value = (Double) controls.getSymbolRateField().getValue();
		return new SymbolRate(value.doubleValue(), SymbolRateUnit.MSS);
	}

	/**
	 * Assembly the configuration bean from the stored parameters.
	 *
	 * @return the constructed config bean
	 */
	SatFrontendConfigurationBean buildRequest() {
		// Starts from zeroParam's binding and merges the lock, IF and symbol-rate bindings in that
		// order; initParams must have run first, or the null parameters throw
		// NullPointerException.
		final SatFrontendConfigurationBean result = (SatFrontendConfigurationBean) zeroParam.getBinding();
		result.mergeFrom((SatFrontendConfigurationBean) lockParam.getBinding());
		result.mergeFrom((SatFrontendConfigurationBean) ifParam.getBinding());
		result.mergeFrom((SatFrontendConfigurationBean) symbolRateParam.getBinding());
		return result;
	}

	/**
	 * Assembly the status bean from the received parameters.
	 *
	 * @return the constructed status bean
	 */
	public SatFrontendStatusBean buildStatusRequest() {
		// Looks up the status bean for this component index within the unit's cached
		// UniversalDvbInputConfigurationBean entries; the result may be null, which every label
		// updater shows as unset or unlocked.
		final SatFrontendStatusBean statusRequestTmp = new SatFrontendStatusBean();

		final List<Class<? extends CopyableBean>> classList = new LinkedList<Class<? extends CopyableBean>>();
		classList.add(UniversalDvbInputConfigurationBean.class);

		final ObjectCache objectCache = getFramework().getUnit().selectByTypes(classList);

		statusRequestTmp.setComponentIndex(input);

		return objectCache.find(statusRequestTmp);
	}

	/**
	 * Retrieves the seletect transponder item from the transponder selection combo box.
	 *
	 * @return the selected transponder
	 */
	private Transponder2 getSelectedTransponderItem() {
		// Unwraps the SortKey placed in the combo by updateTransponderList; null when nothing is
		// selected.
		final Object tmp = controls.getTransponderCombo().getSelectedItem();
		if (tmp != null) {
			return ((SortKey<Transponder2>) tmp).getValue();
		}
		return null;
	}

	public SearchSettings getDialogModel() {
		return dialogModel;
	}

	@Override
	public List<TransponderEntry> getItems() {
		// Returns one entry per current sat input in title order, reusing stored entries so their
		// dirty state survives between calls; a new entry starts dirty, and entries for inputs
		// that vanished stay in the map but are no longer returned.
		final List<TransponderEntry> result = new LinkedList<TransponderEntry>();
		for (final Map.Entry<String, LnbDiseqcControl> element : getSatInputMap().entrySet()) {
			TransponderEntry entry = entries.get(element.getValue());
			if (entry == null) {
				entry = new TransponderEntry(element.getValue(), element.getKey(), true);
				entries.put(element.getValue(), entry);
			}

			result.add(entry);
		}
		return result;
	}

	/**
	 * Get the gui integrator.
	 *
	 * @return the gui integrator
	 */
	private UnitDialogApi getFramework() {
		return framework;
	}

	/**
	 * Get the GUI panel.
	 *
	 * @return the gui panel
	 */
	public SatFrontendPanel getControls() {
		return controls;
	}

	/**
	 * Configure the IFW with the search parameters.
	 *
	 * @param frequency the used frequency
	 * @param value the symbol rate
	 * @param satFreqMin minimum input frequency
	 * @param satFreqMax maximum input frequency
	 * @param symbolRateMin minimum symbol rate
	 * @param symbolRateMax maximum symbol rate
	 */
	public void configure(final Frequency frequency, final SymbolRate value, final Frequency satFreqMin,
			final Frequency satFreqMax, final SymbolRate symbolRateMin, final SymbolRate symbolRateMax) {
		// Listeners are off during setup so none of the setValue calls below posts a request.
		removeListeners();

		controls.clearFields();

		// Bounds must be set before the update methods, because updateFrequencyFields and
		// getFrequencyRange build their ranges from them.
		this.lowerBound = satFreqMin;
		upperBound = satFreqMax;

		initParams();
		final SatFrontendConfigurationBean request = buildRequest();
		updateTransponderName();
		updateDescription();
		updateFrequencyFields();
		updateFrequencyRange();
		updateTransponderEnabled();

		// InputFrequency
		controls.getSatFrequencyField().setValue(frequency.toMhzDecimal().doubleValue());

		// updateLnbFrequency further down recomputes the satellite field from the IF field, so the
		// satellite value set just above does not survive.
		setInputFrequency(request.getFrequency());

		// ZF
		controls.getZfFrequencyField().setValue(frequency.toMhzDecimal().doubleValue());

		// SymbolRate
		setSymbolRate(request.getSymbolRate());
		// The field ends up with value's megasymbols, and its range is bounded by the given
		// minimum and maximum rates.
		controls.getSymbolRateField().setValue(value.getMegaSymbols().doubleValue());
		controls.getSymbolRateField().setRange(symbolRateMin.getMegaSymbols().doubleValue(),
				symbolRateMax.getMegaSymbols().doubleValue());

		updateLnbFrequency();
		updateTransponderList();
		updateStatus();
		// Listeners are attached only after every field holds its final value.
		addListeners();
	}

	/**
	 * initialize parameter.
	 */
	private void initLockParam() {
		// Resolves the parameter once: a probe bean with the index and one field set is converted,
		// its first key is taken as the parameter name and looked up on the unit; an empty
		// conversion throws NoSuchElementException.
		if (lockParam == null) {
			final String firstKey = null;
			final SatFrontendConfigurationBean bean = new SatFrontendConfigurationBean();
			bean.setComponentIndex(input);
			bean.setFrontendActive(new FrontendActive(true));
			final Collection<String> keys = BeanConverter.convertAll(bean).keySet();
			final String key = keys.iterator().next();
			lockParam = getFramework().getUnit().getElementByName(key);
		}
	}

	/**
	 * initialize parameter.
	 */
	private void initZeroParam() {
		if (zeroParam == null) {
			final String firstKey = null;
			final SatFrontendConfigurationBean bean = new SatFrontendConfigurationBean();
			bean.setComponentIndex(input);
			bean.setRefInputComponentIndex(new ComponentIndex("0"));
			final Collection<String> keys = BeanConverter.convertAll(bean).keySet();
			final String key = keys.iterator().next();
			zeroParam = getFramework().getUnit().getElementByName(key);
		}
	}

	/**
	 * initialize parameter.
	 */
	private void initIfParam() {
		if (ifParam == null) {
			final String firstKey = null;
			final SatFrontendConfigurationBean bean = new SatFrontendConfigurationBean();
			bean.setComponentIndex(input);

			// The probe bean is discarded, so this frequency is never sent; only the parameter
			// name it yields is kept.
			bean.setFrequency(new Frequency(2150f, FrequencyUnit.MHZ));

			final Collection<String> keys = BeanConverter.convertAll(bean).keySet();
			final String key = keys.iterator().next();
			ifParam = getFramework().getUnit().getElementByName(key);
		}
	}

	/*
	 * Creates parameter for all used stuff.
	 */
	private void initParams() {
		// Each init is a no-op once its parameter is set; zeroParam comes first because
		// buildRequest starts from its binding.
		initZeroParam();
		initIfParam();
		initSymbolRateParam();
		initLockParam();
	}

	/**
	 * initialize parameter.
	 */
	private void initSymbolRateParam() {
		if (symbolRateParam == null) {
			final String firstKey = null;
			final SatFrontendConfigurationBean bean = new SatFrontendConfigurationBean();
			bean.setComponentIndex(input);

			// As in initIfParam, this rate only shapes the probe bean; nothing is written to the
			// unit here.
			bean.setSymbolRate(new SymbolRate(27f, SymbolRateUnit.MSS));
			final Collection<String> keys = BeanConverter.convertAll(bean).keySet();
			final String key = keys.iterator().next();
			symbolRateParam = getFramework().getUnit().getElementByName(key);
		}
	}

	/** Sets activeness of this components GUI controls.
	 *
	 * Calls {@link #updateTransponderEnabled()} {@link #updateFrequencyRange()} {@link #updateFrequencyFields()}
	 * and enables or disables the satellite, symbol rate, plane and search controls.
	 */
	public final void setActive(final boolean inActive) {
		// Final because the constructor calls it; listeners are detached around the updates and
		// reattached in finally even if an update throws.
		this.active = inActive;
		removeListeners();
		try {
			// These updates read the active flag, so it is assigned before them; the IF field's
			// enabled state is set inside updateFrequencyFields.
			updateTransponderEnabled();
			updateFrequencyRange();
			updateFrequencyFields();
			controls.getSatelliteField().setEnabled(inActive);
			controls.getSymbolRateField().setEnabled(inActive);
			controls.getPlaneField().setEnabled(inActive);
			controls.getSearchButton().setEnabled(inActive);
		} finally {
			addListeners();
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Set the frequency value of the zf receiver.
	 *
	 * @param value the value
	 */
	private void setInputFrequency(final Frequency value) {
		// Writes Frequency.toMhzRounded into the field, so the shown value is rounded MHz, not the
		// exact frequency.
		controls.getZfFrequencyField().setValue(value.toMhzRounded());
	}

	/**
	 * Set the frequency value of the sat tuner.
	 *
	 * @param value the value
	 */
	private void setLnbFrequency(final Frequency value) {
		controls.getSatFrequencyField().setValue(value.toMhzRounded());
	}

	/**
	 * Set the symbol rate value of the search dialog.
	 *
	 * @param value the value
	 */
	private void setSymbolRate(final SymbolRate value) {
		controls.getSymbolRateField().setValue(value.getMegaSymbols().doubleValue());
	}

	/*
	 * Updates the list of available transponder for the selected Sat/LNB.
	 */
	private void updateTransponderList() {
		// Refills the transponder combo from the selected satellite's filtered transponder list,
		// but only when satellite, band, switch frequency and polarization are all known;
		// otherwise the combo is emptied.
		Satellite satelliteTmp = null;
		final LnbDiseqcControl satInput = getSelectedSatInput();

		final Set<SortKey<Transponder2>> items = new TreeSet<SortKey<Transponder2>>();
		if ((satInput != null) && (satInput.getSelectedValue() != null)
				&& (satInput.getSelectedLevel() != null)
				&& (satInput.getSelectedSwitchFrequency() != null)
				&& (satInput.getSelectedPolarization() != null)) {

			satelliteTmp = satInput.getFilteredValues();

			for (final ServiceGroup transponder : satelliteTmp.getTransponders()) {
				// Each ServiceGroup's getType supplies the entry frequency and getDescriptor its
				// symbol rate; the TreeSet sorts the entries and drops duplicates.
				final Transponder2 transponderItem =
						new Transponder2(transponder.getType(), transponder.getMostCommonName(), transponder
								.getDescriptor());
				items.add(new SortKey<Transponder2>(transponderItem));
			}

			controls.getTransponderCombo().setModel(
					new DefaultComboBoxModel<SortKey<Transponder2>>(items
							.toArray(new SortKey[items.size()])));
		} else {
			controls.getTransponderCombo().setModel(new DefaultComboBoxModel<SortKey<Transponder2>>());
		}

		// Picks the transponder at the current satellite frequency, if any, to preselect; with no
		// satellite the selection ends up null.
		final Frequency frequency = getLnbFrequency();
		final ServiceGroup transponderTmp =
				satelliteTmp != null ? satelliteTmp.getTransponder(frequency) : null;
		SortKey<Transponder2> item = null;

		if (transponderTmp != null) {
			item =
					new SortKey<Transponder2>(new Transponder2(transponderTmp.getType(), transponderTmp
							.getMostCommonName(), transponderTmp.getDescriptor()));
		}
		// Clearing first makes the next setSelectedItem a change even when an equal item was
		// selected before.
		controls.getTransponderCombo().setSelectedItem(null);
		controls.getTransponderCombo().setSelectedItem(item);
	}

	void startRequest() {
		// Reads the IF field and symbol rate now, on the caller's thread, and captures them in the
		// request before posting it.
		getFramework().setActive(true);
		final Frequency frequency = getInputFrequency();

		final SymbolRate value = getSymbolRate();

		final SatFrontendConfigurationBean request = newRequest();
		request.setFrequency(frequency);
		request.setSymbolRate(value);
		final UnitDialogApi currentFramework = getFramework();
		currentFramework.setActive(true);
		currentFramework.post(new Runnable() {
			@Override
			public void run() {
				// When the framework reports changes, a single read of the request is done first
				// with a timeout of 3 * 60 * 1000 = 180000, three minutes when read as
				// milliseconds; both branches then apply the request.
				if (currentFramework.hasChanges()) {
					currentFramework.readSingleValue(true, request, 3 * 60 * 1000);
					currentFramework.applyVariables(request);
				} else {
					currentFramework.applyVariables(request);
				}
			}
		});
	}

	void sendRequest(final SatFrontendConfigurationBean request) {

		// Posts a bean built by the caller, using the same read-then-apply rule as startRequest.
		final UnitDialogApi currentFramework = getFramework();
		currentFramework.setActive(true);
		currentFramework.post(new Runnable() {
			@Override
			public void run() {
				if (currentFramework.hasChanges()) {
					currentFramework.readSingleValue(true, request, 3 * 60 * 1000);
					currentFramework.applyVariables(request);
				} else {
					currentFramework.applyVariables(request);
				}
			}
		});
	}

	private void dispatch(final SatFrontendConfigurationBean request) {
		// Applies the bean immediately on the calling thread, without posting and without the
		// changes check.
		getFramework().applyVariables(request);
	}

	/*
	 * Refresh the frequency values of the tuner, satellite, update of the transponder list,
	 * transponder name
	 */
	private void refreshAll() {
		// The satellite field is recomputed from the IF field before the ranges, and the
		// transponder list comes last because it matches against that recomputed satellite value.
		updateTransponderName();
		updateDescription();
		updateLnbFrequency();
		updateFrequencyFields();
		updateFrequencyRange();
		updateTransponderEnabled();
		updateTransponderList();
	}

	/**
	 * Reads the current status and updates the status labels.
	 */
	public void updateStatus() {
		// Pulls status from the unit's cache rather than from pushed parameters; the beans given
		// to setParameters take the other path.
		final SatFrontendStatusBean bean = buildStatusRequest();
		updateLockLabel(bean);
		updateCodeRateLabel(bean);
		updateModulationLabel(bean);
		updateCarrierLabel(bean);
		updateBerLabel(bean);
	}

	/**
	 * Update the min and max frequency values for the zf field.
	 */
	private void updateFrequencyFields() {
		// Sets the IF field range: high band gives switch minus HI up to upperBound, low band
		// gives lowerBound up to switch minus LO minus 1 MHz; without full LNB data the plain
		// bounds apply.
		final LnbDiseqcControl satInput = getSelectedSatInput();

		// init values
		Frequency switchFrequency = null;
		Frequency loFrequency = null;
		Frequency hiFrequency = null;
		SatLnbBandEnum level = null;

		if (satInput != null) {
			switchFrequency = satInput.getSelectedSwitchFrequency();
			loFrequency = satInput.getSelectedLoFrequency();
			hiFrequency = satInput.getSelectedHiFrequency();
			level = satInput.getSelectedLevel();
		}

		Frequency frequencyMin = lowerBound;
		Frequency frequencyMax = upperBound;

		if ((switchFrequency != null) && (loFrequency != null) && (hiFrequency != null)
				&& (level != null)) {
			final Frequency f_0 = new Frequency(1.0F, FrequencyUnit.MHZ);
			// With LO 9750, HI 10600, switch 11700 and bounds 950..2150 MHz: high band gives
			// 1100..2150, low band gives 950..1949.
			if (level.equals(SatLnbBandEnum.HIGH)) {
				frequencyMin = switchFrequency.subtract(hiFrequency);
				frequencyMax = upperBound;
			} else {
				frequencyMin = lowerBound;
				frequencyMax = switchFrequency.subtract(loFrequency).subtract(f_0);
			}
		}

		final DoublePair rangeTmp =
				new DoublePair(frequencyMin.toMhzDecimal().doubleValue(), frequencyMax.toMhzDecimal()
						.doubleValue());
		controls.getZfFrequencyField().setRange(rangeTmp);
		controls.getZfFrequencyField().setEnabled(isActive());
	}

	/**
	 * Update the description of the selected transponder item ("planeField").
	 */
	private void updateDescription() {
		// Shows "<polarisation> <band>"; a missing part shows as " ? ", and with no sat input the
		// field becomes empty.
		SatLnbPolarisation polarization = null;
		SatLnbBandEnum level = null;
		final LnbDiseqcControl satInput = getSelectedSatInput();

		final StringBuilder sb = new StringBuilder();
		if (satInput != null) {
			polarization = satInput.getSelectedPolarization();
			level = satInput.getSelectedLevel();
			sb.append(polarization != null ? polarization.getGuiString(null) + " " : " ? ");
			sb.append(level != null ? level.getGuiString(null) : " ? ");
		}
		controls.getPlaneField().setText(sb.toString());
	}

	/*
	 * Update teh possible range of frequency inputs for the sat tuner.
	 */
	private void updateFrequencyRange() {
		// set sat tuner input range
		final DoublePair rangeSat = getFrequencyRange();
		// The satellite field is disabled when the range is exactly (0, 0), which
		// getFrequencyRange returns when LNB data is incomplete.
		controls.getSatFrequencyField().setRange(rangeSat);
		controls.getSatFrequencyField()
		.setEnabled(isActive() && !rangeSat.equals(new DoublePair(0.0, 0.0)));
	}

	/*
	 * Updates the selected transponder name.
	 */
	private void updateTransponderName() {
		// Shows the selected satellite's display name, or an empty string when there is no sat
		// input or satellite.
		Satellite satellite = null;
		final LnbDiseqcControl satInput = getSelectedSatInput();

		if (satInput != null) {
			satellite = satInput.getSelectedValue();
		}
		controls.getSatelliteField().setText(satellite != null ? satellite.getDisplayName() : "");
	}

	/**
	 * Enables / disables transponder elements.
	 */
	private void updateTransponderEnabled() {
		// Uses the same (0, 0) test as the satellite field, so the combo is usable only when a
		// full frequency range exists.
		final DoublePair rangeTransponder = getFrequencyRange();
		controls.getTransponderCombo().setEnabled(
				isActive() && !rangeTransponder.equals(new DoublePair(0.0, 0.0)));
	}

	/**
	 * @return the content panel
	 */
	public SatFrontendPanel.SatFrontendContentPanel getContentPanel() {
		return controls.getPanel();
	}

	@Override
	protected void onHide() {


	}

	@Override
	protected void onShow() {


	}

	@Override
	public JPanel getPanel() {
		// Returns the inner content panel rather than the SatFrontendPanel wrapper.
		return getContentPanel();
	}

	@Override
	public SearchOptions getOptions() {
		return getDialogModel();
	}

	/**
	 * Choosing a transponder copies its frequency into the satellite field, derives the IF from
	 * it, copies its symbol rate and posts the request; listeners are off so these setValue calls
	 * do not trigger the field listeners and post again.
	 */
	class TransponderSelectAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent evt) {
			removeListeners();
			try {
				logger.debug("actionPerformed");
				if (getSelectedTransponderItem() != null) {
					setLnbFrequency(getSelectedTransponderItem().getFrequency());
					updateTunerFrequency();

					setSymbolRate(getSelectedTransponderItem().getSymbolRate());

					startRequest();
				}
			} finally {
				addListeners();
			}
		}
	}
	/**
	 * Attached to the symbol-rate field; any change posts the current IF and symbol rate.
	 */
	class RefreshListener implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent arg0) {
			removeListeners();
			logger.debug("actionPerformed");
			try {
				startRequest();
			} finally {
				addListeners();
			}
		}
	}
	/**
	 * Opens the search dialog and applies the chosen transponder: sat-input parameters go to the
	 * multi-input panel first, because the update methods that follow read the sat input through
	 * it.
	 */
	class SearchAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			removeListeners();
			logger.debug("SearchButtonAction actionPerformed");
			try {
				Component component = getControls().getSearchButton();
				// Climbs to the nearest JInternalFrame or JFrame to own the dialog; if neither
				// exists the owner is null.
				do {
					component = component.getParent();
				} while ((component != null) && !((component instanceof JInternalFrame) || (component instanceof JFrame)));
				final SearchEntry entry = searchDialog.show(component);
				// A null result leaves every field unchanged and posts nothing.
				if (entry != null) {
					final TransponderEntry transponderEntry = (TransponderEntry) entry.getItem();
					multiInput.setParameters(Collections.<CopyableBean<?>>singletonList(transponderEntry.getTransponder().buildParameters()));
					updateTransponderName();
					updateDescription();
					updateFrequencyFields();
					updateFrequencyRange();
					updateTransponderEnabled();
					// The chosen transponder's getType supplies the satellite frequency and
					// getDescriptor the symbol rate, as in updateTransponderList.
					setLnbFrequency(entry.getTransponder().getType());
					setSymbolRate(entry.getTransponder().getDescriptor());
					updateTunerFrequency();
					updateTransponderList();
					startRequest();
				}
			} finally {
				addListeners();
			}
		}
	}
	/**
	 * Attached to the satellite-frequency field: derives the IF, rematches the transponder list,
	 * copies a matched transponder's symbol rate, then posts.
	 */
	class TransponderChangeListener implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent arg0) {
			removeListeners();
			try {
				logger.debug("actionPerformed");
				updateTunerFrequency();
				updateTransponderList();
				final Transponder2 item = getSelectedTransponderItem();
				if (item != null) {
					setSymbolRate(item.getSymbolRate());
				}
				startRequest();
			} finally {
				addListeners();
			}
		}
	}
	/**
	 * Attached to the IF field: derives the satellite frequency, then rematches, copies the symbol
	 * rate and posts as the satellite-field listener does.
	 */
	class LnbChangeListener implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent arg0) {
			removeListeners();
			try {
				logger.debug("actionPerformed");
				updateLnbFrequency();
				updateTransponderList();
				final Transponder2 item = getSelectedTransponderItem();
				if (item != null) {
					setSymbolRate(item.getSymbolRate());
				}
				startRequest();
			} finally {
				addListeners();
			}
		}
	}
	class SatInputSelectionListener implements InputSelectionPanel.InputTypeListener {
		@Override
		public void inputChanged(final UniversalDvbInputTypeSelection type, final ComponentIndex index) {
			// Reacts only to a switch to SAT_INPUT; it refreshes everything and sends a bean
			// linking this frontend to the newly chosen input index.
			if (type != null && type.equals(UniversalDvbInputTypeSelection.SAT_INPUT)) {
				removeListeners();
				try {
					logger.debug("multiInputSelectionChanged Sat Frontend actionPerformed");
					refreshAll();

					final SatFrontendConfigurationBean request = new SatFrontendConfigurationBean();
					request.setComponentIndex(input);
					request.setRefInputComponentIndex(index);
					sendRequest(request);
				} finally {
					addListeners();
				}
			}
		}
	}
	class InputParamsListener implements InputSelectionPanel.UnitChangeListener {
		@Override
		public void unitChanged(final GuiControl arg0, final InputSelectPanel.SelectionEvent arg1) {

			// The array has one slot per ChangeType constant; Collection.toArray nulls the slot
			// after the last change and later slots stay null, so nulls are skipped.
			for (final LnbDiseqcControl.ChangeType tmp : arg1.getSatItems().toArray(new LnbDiseqcControl.ChangeType[LnbDiseqcControl.ChangeType.values().length])) {
				if(tmp==null) {
					// the array may be longer than the set of changes
					continue;
				}
				logger.debug("actionPerformed");
				// Stops at the first input or LNB change so refreshAll runs once per event; this
				// path refreshes fields but posts no request.
				if (tmp.equals(LnbDiseqcControl.ChangeType.INPUTPARAMS) || tmp.equals(LnbDiseqcControl.ChangeType.LNBPARAMS)) {
					removeListeners();
					try {
						refreshAll();
					} finally {
						addListeners();
					}
					break;
				}
			}
		}
	}
	/**
	 * Search-dialog row for one sat input, labelled by the input's title; getters read the sat
	 * input live, so rows follow later LNB changes.
	 */
	static class TransponderEntry extends SearchItemBase {

		/**
		 * Dirty flag that starts true and is cleared by clearDirty; this class offers no way to
		 * set it again. Fields are volatile so writes on one thread are visible to others.
		 */
		private volatile boolean active;
		private volatile LnbDiseqcControl transponder;
		private final String name;

		public TransponderEntry(final LnbDiseqcControl transponder, final String name, final boolean value) {
			super(value);
			active = true;
			this.transponder = transponder;
			this.name = name;
		}

		public void clearTransponder() {
			transponder = null;
		}

		@Override
		public String getBand() {
			// Band, polarization and satellite getters return "" when the value is unset, but
			// throw NullPointerException after clearTransponder.
			return transponder.getSelectedLevel() == null ? "" : transponder.getSelectedLevel().getGuiString(null);
		}

		@Override
		public String getInput() {
			return name;
		}

		@Override
		public String getPolarization() {
			return transponder.getSelectedPolarization() == null ? "" : transponder.getSelectedPolarization()
					.getGuiString(null);
		}

		@Override
		public String getSatellite() {
			return transponder.getSelectedValue() == null ? "" : transponder.getSelectedValue().getDisplayName();
		}

		public LnbDiseqcControl getTransponder() {
			return transponder;
		}

		@Override
		public List<ServiceGroup> getTransponders() {
			return transponder.getFilteredValues().getTransponders();
		}

		@Override
		public boolean isDirty() {
			return active;
		}

		@Override
		public void clearDirty() {
			active = false;
		}
	}

	@Override
	public void onCreate() {
		// Refreshes all fields with listeners off, then attaches them.
		removeListeners();
		logger.debug("activateComponent Sat Frontend");
		refreshAll();
		addListeners();
	}
	@Override
	public void onDestroy() {
		// Listeners stay detached until addListeners runs again, for example through configure or
		// setActive.
		removeListeners();
	}
	@Override
	public void setParameters(final List<CopyableBean<?>> parameters) {
		// Status updates are skipped while the panel is not showing.
		if(controls.isShowing()) {
			final ObjectCache cache = new ObjectCache();
			// Beans are merged into a fresh cache so find can locate the status bean for this
			// component index; a missing bean reaches the updaters as null.
			for (final CopyableBean parameter : parameters) {
				cache.merge(parameter);
			}
			final SatFrontendStatusBean tmp = new SatFrontendStatusBean();
			tmp.setComponentIndex(input);
			final SatFrontendStatusBean status = cache.find(tmp);
			try {
				// invokeAndWait blocks the caller until the labels are updated; it must not be
				// called on the event dispatch thread, where it throws an Error that this catch
				// does not handle.
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {

						updateLockLabel(status);
						updateCarrierLabel(status);
						updateBerLabel(status);
						updateModulationLabel(status);
						updateCodeRateLabel(status);
						updateStandardLabel(status);
					}
				});
			} catch (final Exception e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Update the lock label.
	 *
	 * @param statusBean status data
	 */
	private void updateLockLabel(final SatFrontendStatusBean statusBean) {
		// Shows locked only when the framework reports changes and the bean's fully-locked state
		// is TRUE; a missing bean or state counts as unlocked.
		if ((statusBean == null) || (statusBean.getFullyLocked() == null)) {
			controls.getLockField().setText(messages.getString("satfrontendstatuscontrol.unlockedvalue"));
			controls.getLockField().setForeground(ColorTheme.errorTextColor());
		} else if (getFramework().hasChanges() && statusBean.getFullyLocked().equals(FullyLockedState.TRUE)) {
			controls.getLockField().setText(messages.getString("satfrontendstatuscontrol.lockedvalue"));
			controls.getLockField().setForeground(ColorTheme.linkColor());
		} else {
			controls.getLockField().setText(messages.getString("satfrontendstatuscontrol.unlockedvalue"));
			controls.getLockField().setForeground(ColorTheme.errorTextColor());
		}
	}

	private void updateBerLabel(final SatFrontendStatusBean bean) {
		final StringBuilder sb = new StringBuilder();
		Color color = null;
		// Shows the unset text with a null colour, which makes the field inherit its parent's
		// foreground, unless the frontend is locked, a BER is present and the framework reports
		// changes.
		if (bean == null || bean.getFullyLocked() == null
				|| !bean.getFullyLocked().equals(FullyLockedState.TRUE) || bean.getBerPreViterbi() == null
				|| !getFramework().hasChanges()) {
			sb.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			final ScientificDouble value = bean.getBerPreViterbi();

			// Values below Limits.epsilonFine are shown as "< " plus that limit instead of the raw
			// number.
			if (value.compareValue(Limits.epsilonFine) < 0) {
				sb.append("< ").append(Limits.epsilonFine.getGuiString(null));
			} else {
				sb.append(value.getGuiString(null));
			}
			// Colour bands: at or above epsilonCoarse is error, at or above epsilonMid is warning,
			// anything lower is accent.
			if (bean.getBerPreViterbi().compareValue(Limits.epsilonCoarse) >= 0) {
				color = ColorTheme.errorColor();
			} else if (bean.getBerPreViterbi().compareValue(Limits.epsilonMid) >= 0) {
				color = ColorTheme.warningColor();
			} else {
				color = ColorTheme.accentTextColor();
			}
		}
		controls.getBerPreVertibilityField().setForeground(color);
		controls.setBerPreVertibility(sb.toString());
	}

	private void updateCarrierLabel(final SatFrontendStatusBean bean) {
		Color color = null;
		final StringBuilder sb = new StringBuilder();
		// Same unset rule as the BER label, applied to the CNR margin.
		if (bean == null || bean.getFullyLocked() == null
				|| !bean.getFullyLocked().equals(FullyLockedState.TRUE)
				|| !getFramework().hasChanges() || bean.getCnrMargin() == null) {
			sb.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			sb.append(bean.getCnrMargin().getGuiString(null));

			// Below thresholdLow is alert, up to and including thresholdHigh is pending, above it
			// is the accent fallback colour.
			if (bean.getCnrMargin().compareValue(Limits.thresholdLow) < 0.0F) {
				color = ColorTheme.alertColor();
			} else if (bean.getCnrMargin().compareValue(Limits.thresholdHigh) <= 0.0F) {
				color = ColorTheme.pendingColor();
			} else {
				color = ColorTheme.accentFallbackColor();
			}
		}
		controls.getCnrMarginField().setForeground(color);
		controls.setCnrMargin(sb.toString());
	}

	private void updateModulationLabel(final SatFrontendStatusBean bean) {
		final StringBuilder sb = new StringBuilder();
		// Fills the code-rate field from the rate for the current DVB-S or DVB-S2 mode; DSS and
		// UNKNOWN, like a missing rate, show the unset text.
		if (bean != null && getFramework().hasChanges()
				&& bean.getFullyLocked() != null && bean.getDvbsMode() != null
				&& bean.getFullyLocked().equals(FullyLockedState.TRUE)) {
			switch (bean.getDvbsMode()) {
			case DVBS:
				sb.append((bean.getDvbsCodeRate() != null) ? bean.getDvbsCodeRate().getGuiString(
						null) : messages.getString("satfrontendstatuscontrol.unsetvalue"));
				break;
			case DVBS2:
				sb.append((bean.getDvbs2CodeRate() != null) ? bean.getDvbs2CodeRate()
						.getGuiString(null) : messages.getString("satfrontendstatuscontrol.unsetvalue"));
				break;
			case DSS:
				sb.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
				break;
			case UNKNOWN:
				sb.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
				break;
			default: sb.append("Unexpected error");
			}
		} else {
			sb.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
		}

		controls.setCodeRate(sb.toString());
	}

	private void updateCodeRateLabel(final SatFrontendStatusBean bean) {
		final StringBuilder sb = new StringBuilder();
		// Fills the constellation field with the modulation for DVB-S or DVB-S2; for DSS and
		// UNKNOWN the mode's own name is shown instead.
		if (bean != null && getFramework().hasChanges()
				&& bean.getFullyLocked() != null && bean.getDvbsMode() != null
				&& bean.getFullyLocked().equals(FullyLockedState.TRUE)) {
			switch (bean.getDvbsMode()) {
			case DVBS:
				sb.append(bean.getDvbsModulation()!=null?bean.getDvbsModulation().getGuiString(null):messages.getString("satfrontendstatuscontrol.unsetvalue"));
				break;
			case DVBS2:
				sb.append(bean.getDvbs2Modulation()!=null?bean.getDvbs2Modulation().getGuiString(null):messages.getString("satfrontendstatuscontrol.unsetvalue"));
				break;
			case DSS:
				sb.append(bean.getDvbsMode().getGuiString(null));
				break;
			case UNKNOWN:
				sb.append(bean.getDvbsMode().getGuiString(null));
				break;
				default: sb.append("Unexpected error");
			}
		} else {
			sb.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
		}
		controls.setConstellation(sb.toString());
	}

	private void updateStandardLabel(final SatFrontendStatusBean bean) {
		final StringBuilder sb = new StringBuilder();
		// Fills the mode field with the DVB mode name under the same locked-and-changed condition
		// as the other labels.
		if (bean != null && getFramework().hasChanges()
				&& bean.getFullyLocked() != null && bean.getDvbsMode() != null
				&& bean.getFullyLocked().equals(FullyLockedState.TRUE)) {
			sb.append(bean.getDvbsMode().getGuiString(null));
		} else {
			sb.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
		}
		controls.setMode(sb.toString());
	}
}
