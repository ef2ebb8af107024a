/*
 * Connects a cable (DVB-C) frontend panel to the unit framework for one input. setLimits or reload
 * fills the channel, frequency, modulation and symbol-rate controls from the cached configuration.
 * Each user edit goes through a listener that posts a configuration request setting one field.
 * Status beans passed to setParameters update the lock, CNR and BER fields on the Swing event
 * thread. Listeners are detached while code writes to the controls, so those writes are not sent
 * back as requests, and are reattached afterwards. The channel combo and frequency spinner are
 * kept in step through channelFrequencies.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cablefrontend;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.config.enums.DvbCQamConstellation;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.frontend.status.dvbc.DvbCFrontendStatusBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.settings.CamSettingsController;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.InputSelectionPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.input.Limits;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.FullyLockedState;
import de.zalbenex.usw800.value.SymbolRate;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class CableFrontendControl extends AbstractGuiControl {

	private CableFrontendView panel;
	private volatile ComponentIndex input;
	private volatile String name;
	private final String title;
	private volatile UnitDialogApi unitFramework;

	/** frontend specific limits */
	private Frequency frequency;
	private Frequency minFrequency;
	private Frequency maxFrequency;
	/**
	 * symbolRate, like frequency above it, is used only as the spinner step size in
	 * populateControls; the min and max fields become the spinner ranges.
	 */
	private SymbolRate symbolRate;
	private SymbolRate minSymbolRate;
	private SymbolRate maxSymbolRate;
	/**
	 * Chooses the constellation list offered in the modulation combo: only the non-extended values
	 * when true, all values sorted by id otherwise.
	 */
	private boolean restricted;

	private final FrequencyListener frequencyListener = new FrequencyListener();
	private final ChannelListener channelListener = new ChannelListener();
	private final InputListener inputListener = new InputListener();
	private final ModulationListener modulationListener = new ModulationListener();

	private final SymbolRateListener symbolRateListener = new SymbolRateListener();

	/**
	 * Channel centre frequencies in MHz, indexed like the entries of the channel combo; null until
	 * populateControls has built a channel plan.
	 */
	private float[] channelFrequencies;

	private final InputSelectionPanel inputSelector;

	private static final LocalizedResources resources = LocalizedResources
			.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	private static final Logger logger = Logger.getLogger(CamSettingsController.class);

	/**
	 * Reads the spinner value and, as a side effect, moves the channel combo to the matching or
	 * nearest channel. The combo text turns black on an exact match and gray otherwise. Callers
	 * detach listeners first, so this selection change does not fire ChannelListener.
	 */
	public Float getFrequency() {
		if (channelFrequencies == null) {
			return 0.0f;
		}
		// The frequency spinner holds a Double in MHz, set by populateControls or
		// getSelectedFrequency.
		Double freq = (Double) panel.getFrequencyField().getValue();

		for (int ch = 0; ch < channelFrequencies.length; ch++) {

			// Exact match: the field sits on a channel, so the combo shows it in black and the
			// method returns here, skipping the gray at the end.
			if (freq.doubleValue() == channelFrequencies[ch]) {
				panel.getChannelCombo().setForeground(Color.black);
				panel.getChannelCombo().setSelectedIndex(ch);
				return new Float(freq);
			}
			// The first channel above the field value brackets it; a value below every channel
			// selects channel 0, and one above every channel leaves the combo selection unchanged.
			if (freq < channelFrequencies[ch]) {
				if (ch == 0)
					panel.getChannelCombo().setSelectedIndex(ch);
				else {
					// Example: with channels 114 and 122 MHz and a field value of 119, mid is 118;
					// 118 < 119 selects 122. A value of 117 selects 114.
					Float mid = channelFrequencies[ch - 1] + (channelFrequencies[ch] - channelFrequencies[ch - 1])
							/ 2;
					// if frequency is bigger as mid between [ch] and [ch-1] then
					// select [ch]
					if (mid < freq)
						panel.getChannelCombo().setSelectedIndex(ch); // round up
																		// on
																		// channel
					else
						panel.getChannelCombo().setSelectedIndex(ch - 1); // round
																			// down
																			// on
																			// channel
				}
				break;
			}
		}
		// Reached for every non-exact value, including values outside the plan, so a gray combo
		// means the field is off-channel.
		panel.getChannelCombo().setForeground(Color.gray);
		return new Float(freq);
	}

	/**
	 * Channel-to-field direction: returns the selected channel's frequency in MHz, or null when
	 * nothing is selected, and copies it into the frequency spinner when the two differ.
	 */
	public Float getSelectedFrequency() {
		int ch = panel.getChannelCombo().getSelectedIndex();
		if (ch < 0)
			return null;

		Float ncomboFreq = channelFrequencies[ch];
		Float nfreqFieldVal = new Float((Double) panel.getFrequencyField().getValue());

		// Compared as floats because the spinner holds a Double; setting the value would fire
		// FrequencyListener, which ChannelListener has detached.
		if (ncomboFreq.floatValue() != nfreqFieldVal.floatValue()) {
			panel.getFrequencyField().setValue(ncomboFreq);
			panel.getChannelCombo().setForeground(Color.black);
		}

		return channelFrequencies[ch];
	}

	private boolean isRestricted() {
		return restricted;
	}

	/**
	 * All limits start at zero so they are never null before setLimits supplies real values; the
	 * view is built here, but listeners are only attached in onCreate or reload.
	 */
	public CableFrontendControl(String name, String title, UnitDialogApi unitFramework, ComponentIndex input,
			InputSelectionPanel inputSelector) {
		this.name = name;
		this.title = title;
		this.unitFramework = unitFramework;
		this.input = input;
		this.inputSelector = inputSelector;
		frequency = new Frequency(0L);
		minFrequency = new Frequency(0L);
		maxFrequency = new Frequency(0L);
		symbolRate = new SymbolRate(0L);
		minSymbolRate = new SymbolRate(0L);
		maxSymbolRate = new SymbolRate(0L);

		this.panel = new CableFrontendView(title);
	}

	/**
	 * Removing first keeps each listener registered at most once, since Swing add methods do not
	 * skip duplicates.
	 */
	private void addListeners() {
		removeListeners();
		inputSelector.addInputTypeListener(inputListener);
		panel.addFrequencyListener(frequencyListener);
		panel.addChannelListener(channelListener);
		panel.addModulationListener(modulationListener);
		panel.addSymbolRateListener(symbolRateListener);
	}

	private void removeListeners() {
		inputSelector.removeInputTypeListener(inputListener);
		panel.removeFrequencyListener(frequencyListener);
		panel.removeChannelListener(channelListener);
		panel.removeModulationListener(modulationListener);
		panel.removeSymbolRateListener(symbolRateListener);
	}

	private UnitDialogApi getUnitFramework() {
		return unitFramework;
	}

	/**
	 * Stores the spinner steps, ranges and restricted flag, then reloads so the controls reflect
	 * them at once.
	 */
	public void setLimits(Frequency frequency, SymbolRate symbolRate, Frequency minFrequency, Frequency maxFrequency,
			SymbolRate minSymbolRate, SymbolRate maxSymbolRate, boolean restricted) {
		this.frequency = frequency;
		this.minFrequency = minFrequency;
		this.maxFrequency = maxFrequency;

		this.symbolRate = symbolRate;
		this.minSymbolRate = minSymbolRate;
		this.maxSymbolRate = maxSymbolRate;

		this.restricted = restricted;

		reload();
	}

	/**
	 * Listeners stay detached while the controls are filled, so filling them sends no requests.
	 * They are attached again afterwards.
	 */
	public void reload() {
		removeListeners();
		// Status fields are reset to their unset look until the next setParameters call brings
		// fresh status.
		clearStatus();
		populateControls();
		addListeners();
	}

	private void clearStatus() {
		updateLockStatus((DvbCFrontendStatusBean) null);
		showBerStatus(null);
		showCnrStatus(null);
	}

	private void populateControls() {
		// Current configuration for this input, used for the initial spinner and combo values.
		DvbCFrontendConfigurationBean response = buildRequest();
		List<DoublePair> pairs = new ArrayList<DoublePair>();

		// The channel plan and frequency spinner are only rebuilt when both bounds exist;
		// otherwise channelFrequencies keeps its previous value.
		if ((minFrequency != null) && (maxFrequency != null)) {

			pairs.add(new DoublePair(minFrequency.toMhzDecimal().doubleValue(),
					maxFrequency.toMhzDecimal().doubleValue()));

			// One MHz range yields the DVB-C channel list whose labels and frequencies share
			// indexes.
			ChannelPlan channels = new ChannelPlan(pairs, TransmissionStandard.DVBC);

			panel.getChannelCombo().setModel(new DefaultComboBoxModel<>(channels.getLabels()));

			channelFrequencies = channels.getFrequenciesMhz();

			// The step comes from the frequency limit, the value from the cached configuration,
			// and the range from the min and max limits.
			panel.getFrequencyField().setStepSize(frequency.toMhzDecimal().doubleValue());
			panel.getFrequencyField().setValue(response.getFrequency().toMhzDecimal().doubleValue());
			panel.getFrequencyField().setRange(minFrequency.toMhzDecimal().doubleValue(),
					maxFrequency.toMhzDecimal().doubleValue());

			// Called for its side effect: it selects the channel matching the configured
			// frequency.
			getFrequency();
		}

		// fill Modulation-Combo with DvbCQamConstellation
		// restricted mode offers only the non-extended constellations
		DefaultComboBoxModel<SortKey<?>> model = new DefaultComboBoxModel<>();
		if (isRestricted()) {
			for (DvbCQamConstellation constellation : DvbCQamConstellation.valuesNonExtended()) {
				model.addElement(new SortKey<DvbCQamConstellation>(constellation));
			}
		} else {
			for (DvbCQamConstellation constellation : DvbCQamConstellation.valuesSortedById()) {
				model.addElement(new SortKey<DvbCQamConstellation>(constellation));
			}
		}
		panel.getModulationCombo().setModel(model);
		// A new SortKey is passed, so JComboBox finds the entry by equals rather than by identity.
		panel.getModulationCombo().setSelectedItem(new SortKey<DvbCQamConstellation>(response.getDvbCQamConstellation()));

		panel.getSymbolRateField().setStepSize(symbolRate.getMegaSymbols().doubleValue());
		panel.getSymbolRateField().setValue(response.getSymbolRate().getMegaSymbols().doubleValue());
		panel.getSymbolRateField().setRange(minSymbolRate.getMegaSymbols().doubleValue(),
				maxSymbolRate.getMegaSymbols().doubleValue());
	}

	@Override
	public void onCreate() {
		logger.debug("activateComponent Cable Frontend");
		addListeners();
	}

	@Override
	public void onDestroy() {
		removeListeners();
	}

	/**
	 * Detaches listeners and drops the framework and view references; the control is not meant to
	 * be used afterwards.
	 */
	public void dispose() {
		removeListeners();
		unitFramework = null;
		if (panel != null) {
			panel.releasePanel();
			panel = null;
		}
	}

	public CableFrontendView.ContentPanel getContentPanel() {
		return panel.getPanel();
	}

	public CableFrontendView getControlPanel() {
		return panel;
	}

	/**
	 * Looks up the cached configuration for this input: a cache restricted to
	 * DvbCFrontendConfigurationBean is searched with a template bean carrying only the component
	 * index.
	 */
	private DvbCFrontendConfigurationBean buildRequest() {
		DvbCFrontendConfigurationBean value = new DvbCFrontendConfigurationBean();
		List<Class<? extends CopyableBean>> classes = new LinkedList<Class<? extends CopyableBean>>();
		classes.add(DvbCFrontendConfigurationBean.class);
		ObjectCache cache = getUnitFramework().getUnit().selectByTypes(classes);
		value.setComponentIndex(input);
		// The template is replaced by whatever the cache returns for that index.
		value = cache.find(value);
		return value;
	}

	/**
	 * block gui and run lengthy process in the background
	 * 
	 * @param value
	 *            request data
	 */
	void executeRequest(final DvbCFrontendConfigurationBean value) {
		final UnitDialogApi framework = getUnitFramework();
		// Marks the framework active before the work is posted, so the request runs through the
		// framework's post rather than on the calling thread.
		framework.setActive(true);
		framework.post(new Runnable() {
			@Override
			public void run() {
				// With pending changes, the value is first read from the unit with a timeout
				// before it is applied; otherwise it is applied directly.
				if (framework.hasChanges()) {
					framework.readSingleValue(true, value, 180000);
					framework.applyVariables(value);
				} else {
					framework.applyVariables(value);
				}
			}
		});
	}

	@Override
	public void setParameters(List<CopyableBean<?>> list) {

		// Status is only processed while the panel is on screen.
		if (panel.isPanelShowing()) {
			ObjectCache objectCache = new ObjectCache();

			for (CopyableBean<?> parameter : list) {
				// The incoming beans are merged into a fresh cache so the status bean for this
				// input can be found by component index.
				objectCache.merge(parameter);
			}

			DvbCFrontendStatusBean req = new DvbCFrontendStatusBean();
			req.setComponentIndex(input);

			final DvbCFrontendStatusBean respStatus = objectCache.find(req);

			try {
				// Swing components are updated on the event thread; invokeAndWait blocks the
				// caller until the three fields are written.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						updateLockStatus(respStatus);
						showCnrStatus(respStatus);
						showBerStatus(respStatus);
					}
				});
			} catch (Exception e) {
				// Interruption or an exception thrown by the update is logged and not rethrown.
				logger.error(e);
			}

		}

	}

	/**
	 * show the Bit Error Rate status
	 * 
	 * @param bean
	 *            status values
	 */
	private void showBerStatus(DvbCFrontendStatusBean bean) {
		// A null color leaves the field inheriting its parent's foreground, which is the look used
		// for the unset text.
		Color color = null;
		StringBuilder sb = new StringBuilder();
		// Vorausssetzung: Frontend muss referenziert und gelockt sein
		if ((bean == null) || (bean.getFullyLocked() == null) || !bean.getFullyLocked().equals(FullyLockedState.TRUE)
				|| (bean.getBerPreFEC() == null) || !getUnitFramework().hasChanges()) {
			sb.append(resources.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			ScientificDouble value = bean.getBerPreFEC();
			// Values below the finest epsilon are shown as "< epsilon" instead of the raw number.
			if (value.compareValue(Limits.epsilonFine) < 0)
				sb.append("< ").append(Limits.epsilonFine.getGuiString(null));
			else
				sb.append(value.getGuiString(null));

			// Color grades: at or above the coarse limit is an error, at or above the mid limit a
			// warning, anything lower is normal.
			if (bean.getBerPreFEC().compareValue(Limits.epsilonCoarse) >= 0) {
				color = ColorTheme.errorColor();
			} else if (bean.getBerPreFEC().compareValue(Limits.epsilonMid) >= 0) {
				color = ColorTheme.warningColor();
			} else {
				color = ColorTheme.accentTextColor();
			}
		}
		panel.getBerField().setForeground(color);
		panel.getBerField().setText(sb.toString());
	}

	/**
	 * show the Lock Status
	 * 
	 * @param bean
	 *            status values
	 */
	private void updateLockStatus(DvbCFrontendStatusBean bean) {
		// Missing status shows as unlocked, in the same error color as a reported unlock.
		if ((bean == null) || (bean.getFullyLocked() == null)) {
			panel.getLockField().setText(resources.getString("satfrontendstatuscontrol.unlockedvalue"));
			panel.getLockField().setForeground(ColorTheme.errorTextColor());
		} else {
			// Locked is shown only when the framework reports changes and the bean says fully
			// locked; every other case shows unlocked.
			if (getUnitFramework().hasChanges() && bean.getFullyLocked().equals(FullyLockedState.TRUE)) {
				panel.getLockField().setText(resources.getString("satfrontendstatuscontrol.lockedvalue"));
				panel.getLockField().setForeground(ColorTheme.linkColor());
			} else {
				panel.getLockField().setText(resources.getString("satfrontendstatuscontrol.unlockedvalue"));
				panel.getLockField().setForeground(ColorTheme.errorTextColor());
			}
		}
	}

	/**
	 * show the CNR status
	 * 
	 * @param bean
	 *            status values
	 */
	private void showCnrStatus(DvbCFrontendStatusBean bean) {
		Color color = null;
		StringBuilder sb = new StringBuilder();
		// Same preconditions as the BER field: a bean reporting fully locked, framework changes
		// and a CNR margin; otherwise the unset text is shown.
		if ((bean == null) || (bean.getFullyLocked() == null) || !bean.getFullyLocked().equals(FullyLockedState.TRUE)
				|| !getUnitFramework().hasChanges() || (bean.getCnrMargin() == null)) {
			sb.append(resources.getString("satfrontendstatuscontrol.unsetvalue"));
		} else {
			sb.append(bean.getCnrMargin().getGuiString(null));
			// Below the low threshold is shown in the danger color, up to and including the high
			// threshold in the pending color, above it in the fallback accent color.
			if (bean.getCnrMargin().compareValue(Limits.thresholdLow) < 0) {
				color = ColorTheme.dangerColor();
			} else if (bean.getCnrMargin().compareValue(Limits.thresholdHigh) <= 0) {
				color = ColorTheme.pendingColor();
			} else {
				color = ColorTheme.accentFallbackColor();
			}
		}
		panel.getCnrField().setForeground(color);
		panel.getCnrField().setText(sb.toString());

	}

	/**
	 * event listener for panel actions
	 */
	class ChannelListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Listeners are detached because getSelectedFrequency writes the spinner, which would
			// otherwise fire FrequencyListener; finally reattaches them even if the request fails.
			removeListeners();
			try {
				DvbCFrontendConfigurationBean request = new DvbCFrontendConfigurationBean();
				request.setComponentIndex(input);
				// The request carries only the component index and the new frequency, so only that
				// field is changed.
				request.setFrequency(new Frequency(getSelectedFrequency().floatValue(), Frequency.FrequencyUnit.MHZ));
				executeRequest(request);
			} finally {
				addListeners();
			}

		}
	}

	/**
	 * event listener for panel actions
	 */
	class SymbolRateListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			removeListeners();
			try {
				DvbCFrontendConfigurationBean request = new DvbCFrontendConfigurationBean();
				request.setComponentIndex(input);
				// The spinner value is in mega-symbols per second, matching the MSS unit passed
				// here.
				request.setSymbolRate(new SymbolRate(((Double) getControlPanel().getSymbolRateField().getValue())
						.doubleValue(), SymbolRate.SymbolRateUnit.MSS));
				executeRequest(request);
			} finally {
				addListeners();
			}
		}
	}

	/**
	 * event listener for panel actions
	 */
	class ModulationListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			removeListeners();
			try {
				DvbCFrontendConfigurationBean request = new DvbCFrontendConfigurationBean();
				request.setComponentIndex(input);
				// Combo entries are SortKey wrappers around DvbCQamConstellation values, as filled
				// in populateControls.
				request.setDvbCQamConstellation((DvbCQamConstellation) ((SortKey<?>) getControlPanel().getModulationCombo()
						.getSelectedItem()).getValue());
				executeRequest(request);
			} finally {
				addListeners();
			}

		}
	}

	/**
	 * event listener for panel actions
	 */
	class FrequencyListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			removeListeners();
			try {
				DvbCFrontendConfigurationBean request = new DvbCFrontendConfigurationBean();
				request.setComponentIndex(input);
				// getFrequency also moves the channel combo, which is why ChannelListener must be
				// detached here.
				request.setFrequency(new Frequency(getFrequency().floatValue(), Frequency.FrequencyUnit.MHZ));
				executeRequest(request);
			} finally {
				addListeners();
			}
		}
	}

	/**
	 * event listener for input selection changes
	 */
	class InputListener implements InputSelectionPanel.InputTypeListener {

		@Override
		public void inputChanged(UniversalDvbInputTypeSelection selectedType, ComponentIndex componentIndex) {
			// Only a switch to the cable input is acted on; other input types are ignored.
			if ((selectedType != null) && selectedType.equals(UniversalDvbInputTypeSelection.CABLE_INPUT)) {
				removeListeners();
				try {
					logger.debug("multiInputSelectionChanged Cable Frontend actionPerformed");

					DvbCFrontendConfigurationBean request = new DvbCFrontendConfigurationBean();
					request.setComponentIndex(input);
					// Tells the unit which component feeds this frontend, identified by the index
					// delivered with the event.
					request.setRefInputComponentIndex(componentIndex);
					executeRequest(request);
				} finally {
					addListeners();
				}
			}
		}
	}

	@Override
	protected void onHide() {
	}

	@Override
	protected void onShow() {
	}

	@Override
	public JPanel getPanel() {
		return getContentPanel();
	}

}
