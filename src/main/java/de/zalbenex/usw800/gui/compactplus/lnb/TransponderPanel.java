/*
 * Swing panel logic for tuning one satellite frontend, identified by a component index. The user
 * picks an input (an LnbSettingsController) and then edits either the satellite frequency or the
 * ZF frequency; each is derived from the other using that input's switch, DiSEqC and LNB values
 * and its band. A second combo lists the input's filtered transponders, and a search dialog driven
 * by this class as its SearchModel can pick input and transponder together. configure must run
 * first: it stores the limits, resolves four configuration elements through the plugin context and
 * fills the controls from their merged binding. Every user change goes through a listener that
 * detaches all listeners, recomputes the dependent fields and calls sendRequest, which applies a
 * new SatFrontendConfigurationBean and posts a read when the plugin reports changes.
 */
package de.zalbenex.usw800.gui.compactplus.lnb;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.ValueSelector;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.FrontendActive;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchDialog;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchItemBase;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchModel;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchOptions;
import de.zalbenex.usw800.gui.compactplus.dialog.search.SearchTypes.SearchSettings;
import de.zalbenex.usw800.gui.compactplus.lnb.LnbSettingsController.ParamsListener;
import de.zalbenex.usw800.gui.compactplus.lnb.LnbSettingsController.UpdateKind;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Panel zur Anzeige eines Transponders innerhalb der LNB Einstellungen.
 */
public class TransponderPanel implements ParamsListener, SearchModel {

    /**
     * Logging
     */
    private static final Logger   LOG          = Logger.getLogger(TransponderPanel.class);

    /*
     * Global resources bundle
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Component index stamped on every bean built here, both for element lookups and for outgoing
     * requests.
     */
    private ComponentIndex        position;
    /**
     * Panel-wide active flag; the update methods combine it with the computed ranges to enable or
     * disable individual controls.
     */
    private boolean               enabled;
    /**
     * Search settings object, returned both by getDialog and as the SearchOptions of this model.
     */
    private SearchSettings        dialog;
    /**
     * Configuration elements resolved lazily by initModules from the plugin unit; each is looked
     * up once and then reused, and buildRequest merges their bindings.
     */
    private ConfigParameter       inputModule;
    private ConfigParameter       lnbModule;
    /**
     * Cache of one search entry per input, so an entry's dirty flag and selection survive repeated
     * getItems calls; a TreeMap without comparator orders the controllers by their natural
     * ordering.
     */
    private Map<LnbSettingsController, TransponderEntry> transponderItems;

    /**
     * Attached to the ZF spinner: a ZF edit recomputes the satellite frequency.
     */
    private final FrequencyChangeListener frequencyListener            = new FrequencyChangeListener();
    private ConfigParameter       satelliteModule;
    /**
     * Tuning limits, zero until configure replaces them; the Controls constructor reads these zero
     * values, because field initializers run before the constructor body creates the controls.
     */
    private Frequency             maxFrequency  = new Frequency(0L);
    private SymbolRate            maxSymbolRate = new SymbolRate(0L);
    private Frequency             minFrequency  = new Frequency(0L);
    private SymbolRate            minSymbolRate = new SymbolRate(0L);
    private final String          title;
    private UnitDialogApi         pluginContext;
    /**
     * Despite its name this is a SelectionChangeListener and is attached to the satellite
     * frequency spinner, so a satellite edit recomputes the ZF frequency.
     */
    private final SelectionChangeListener transponderChangeListener    = new SelectionChangeListener();
    /**
     * Inputs registered through addTransponder, in insertion order; the input combo is rebuilt
     * from this list only by refreshTransponders.
     */
    private final List<LnbSettingsController>      transponders;
    private final RefreshListener transponderRefreshListener           = new RefreshListener();
    private Controls              controls;
    private final SearchListener  searchListener                       = new SearchListener();
    private SearchDialog<TransponderEntry, SearchSettings> dialogPanel;
    /**
     * A TransponderChangeListener attached to the symbol rate spinner; a symbol rate edit only
     * sends a request and updates no other field.
     */
    private final TransponderChangeListener symbolRateChangeListener           = new TransponderChangeListener();
    private ConfigParameter       symbolRateModule;
    /**
     * Attached to the transponder combo: picking an entry copies its frequency and symbol rate
     * into the spinners.
     */
    private final TransponderSelectListener transponderSelectListener           = new TransponderSelectListener();

    /**
     * Controls must be built before setActive runs, because setActive detaches listeners from them
     * and updates them; the dialog is handed this instance as its model.
     */
    public TransponderPanel(final String title, UnitDialogApi pluginContext, ComponentIndex index) {
        this.title = title;
        this.pluginContext = pluginContext;
        position = index;
        dialogPanel = new SearchDialog<TransponderEntry, SearchSettings>(this, USW800Frame.getInstance());
        controls = new Controls();
        transponders = new LinkedList<LnbSettingsController>();
        dialog = new SearchSettings();
        transponderItems = new TreeMap<LnbSettingsController, TransponderEntry>();
        // No inputs exist yet, so computeFrequencyRange yields (0, 0) and the transponder combo
        // and satellite spinner start disabled.
        setActive(true);
    }

    /**
     * Transponder hinzufügen.
     * 
     * @param transponder Transponder.
     */
    public void addTransponder(final LnbSettingsController transponder) {
        // Duplicates are detected by equals, so the panel registers as params listener at most
        // once per controller.
        if (!transponders.contains(transponder)) {
            transponders.add(transponder);
            transponder.addParamsListener(this);
        }
    }

    /**
     * Satellite frequency range for the selected input, in MHz. For the HIGH band it runs from the
     * switch value up to maxFrequency plus the LNB value; otherwise it runs from minFrequency plus
     * the DiSEqC value up to 1 MHz below the switch value. Example with minFrequency 950, DiSEqC
     * 9750 and switch 11700 in the low band: 10700 to 11699.
     */
    private DoublePair computeFrequencyRange() {
        Frequency inputFrequency = null;
        Frequency lofFrequency = null;
        Frequency lnbFrequency = null;
        SatLnbBandEnum band = null;
        LnbSettingsController transponder = getSelectedTransponder();
        if (transponder != null) {
            inputFrequency = transponder.getSwitchPrefs();
            lofFrequency = transponder.getDiseqcPrefs();
            lnbFrequency = transponder.getLnbPrefs();
            band = transponder.getBand();
        }
        Frequency minFrequency = new Frequency(0L);
        Frequency maxFrequency = new Frequency(0L);
        // If any of the four values is missing, the pair stays (0, 0), which the callers treat as
        // "no usable range".
        if ((inputFrequency != null) && (lofFrequency != null) && (lnbFrequency != null) && (band != null) ) {
          if (band.equals(SatLnbBandEnum.HIGH)) {
            minFrequency = inputFrequency;
            maxFrequency = this.maxFrequency.add(lnbFrequency);
          } else {
            minFrequency = this.minFrequency.add(lofFrequency);
            maxFrequency = inputFrequency.subtract(new Frequency(1.0f, Frequency.FrequencyUnit.MHZ));
          }
        }
        return new DoublePair(minFrequency.toMhzDecimal().doubleValue(), maxFrequency.toMhzDecimal()
                .doubleValue());
    }

    /**
     * Derives the ZF frequency from the satellite spinner value; ValueSelector chooses how the
     * DiSEqC or LNB value is subtracted, depending on the band.
     */
    private void updateZfFrequency() {
        Frequency satFrequency = getSatFrequency();
        Frequency inputFrequency = null;
        Frequency lofFrequency = null;
        Frequency lnbFrequency = null;
        SatLnbBandEnum band = null;
        LnbSettingsController transponder = getSelectedTransponder();
        if (transponder != null) {
            inputFrequency = transponder.getSwitchPrefs();
            lofFrequency = transponder.getDiseqcPrefs();
            lnbFrequency = transponder.getLnbPrefs();
            band = transponder.getBand();
        }
        Frequency frequency = new Frequency(0L);
        // Only the switch value is checked here, so the DiSEqC value, LNB value and band may still
        // be null when they are passed to ValueSelector.
        if (inputFrequency != null) {
            frequency = ValueSelector.selectDifference(satFrequency, lofFrequency, lnbFrequency, band);
        }
        setZfFrequency(frequency);
    }

    /**
     * Inverse of updateZfFrequency: ValueSelector adds the band-dependent value to the ZF spinner
     * value to get the satellite frequency.
     */
    private void updateSatFrequency() {
        Frequency zfFrequency = getZfFrequency();
        Frequency inputFrequency = null;
        Frequency lofFrequency = null;
        Frequency lnbFrequency = null;
        SatLnbBandEnum band = null;
        LnbSettingsController transponder = getSelectedTransponder();
        if (transponder != null) {
            inputFrequency = transponder.getSwitchPrefs();
            lofFrequency = transponder.getDiseqcPrefs();
            lnbFrequency = transponder.getLnbPrefs();
            band = transponder.getBand();
        }
        Frequency frequency = new Frequency(0L);
        if (inputFrequency != null) {
            frequency = ValueSelector.selectSum(zfFrequency, lofFrequency, lnbFrequency, band);
        }
        setSatFrequency(frequency);
    }

    /**
     * Fresh bean that carries only this panel's component index; sendRequest fills in the
     * remaining values.
     */
    private SatFrontendConfigurationBean newRequest() {
        SatFrontendConfigurationBean request = new SatFrontendConfigurationBean();
        request.setComponentIndex(position);
        return request;
    }

    /**
     * Every handler and bulk update detaches all six listeners first, so that setting values
     * programmatically does not re-enter the handlers; addListeners must follow in a finally
     * block.
     */
    private void removeListeners() {
        controls.transponderCombo.getComboBox().removeActionListener(transponderSelectListener);
        controls.inputCombo.getComboBox().removeActionListener(transponderRefreshListener);
        controls.zfFrequencyField.getSpinner().removeChangeListener(frequencyListener);
        controls.satFrequencyField.getSpinner().removeChangeListener(transponderChangeListener);
        controls.symbolRateField.getSpinner().removeChangeListener(symbolRateChangeListener);
        controls.searchButton.removeActionListener(searchListener);
    }

    private void addListeners() {
        controls.transponderCombo.getComboBox().addActionListener(transponderSelectListener);
        controls.inputCombo.getComboBox().addActionListener(transponderRefreshListener);
        controls.zfFrequencyField.getSpinner().addChangeListener(frequencyListener);
        controls.satFrequencyField.getSpinner().addChangeListener(transponderChangeListener);
        controls.symbolRateField.getSpinner().addChangeListener(symbolRateChangeListener);
        controls.searchButton.addActionListener(searchListener);
    }

    /**
     * Alle Transponder zurückgeben.
     * 
     * @return List aller Transponder.
     */
    public List<LnbSettingsController> getTransponders() {
        // Reads the inputs from the input combo model rather than from the registered list, so the
        // result is empty until refreshTransponders has filled the combo.
        List<LnbSettingsController> transponders = new ArrayList<LnbSettingsController>();
        for (int i = 0; i < controls.getInputCombo().getModel().getSize(); i++) {
            SortKey<LnbSettingsController> item = (SortKey<LnbSettingsController>) controls.getInputCombo().getModel().getElementAt(i);
            transponders.add(item.getValue());
        }

        return transponders;
    }

    /**
     * Aktueller Transponder.
     * 
     * @return Transponder.
     */
    private LnbSettingsController getSelectedTransponder() {
        // The input combo holds SortKeys that wrap the controllers; with no selection the method
        // returns null, and every update method then falls back to empty or zero values.
        if (controls.getInputCombo().getSelectedItem() == null) return null;
        SortKey<LnbSettingsController> item = (SortKey<LnbSettingsController>) controls.getInputCombo().getSelectedItem();
        if (item != null) {
            return item.getValue();
        }

        return null;
    }

    /**
     * Spinner values are floats in MHz; the symbol rate getter below works the same way in MS/s.
     */
    private Frequency getZfFrequency() {
        float zfFrequency = controls.getZfFrequencyField().getValue();
        return new Frequency(zfFrequency, Frequency.FrequencyUnit.MHZ);
    }

    private Frequency getSatFrequency() {
        float satFrequency = controls.getSatFrequencyField().getValue();
        return new Frequency(satFrequency, Frequency.FrequencyUnit.MHZ);
    }

    private SymbolRate getSymbolRate() {
        float symbolRate = controls.getSymbolRateField().getValue();
        return new SymbolRate(symbolRate, SymbolRate.SymbolRateUnit.MSS);
    }

    /**
     * The LNB element's binding is the base, and the input, satellite and symbol rate bindings are
     * merged into it in that order. initModules must have run, as configure ensures, because the
     * module fields are still null before it.
     */
    SatFrontendConfigurationBean buildRequest() {
        SatFrontendConfigurationBean request = (SatFrontendConfigurationBean) lnbModule.getBinding();
        request.mergeFromTyped((SatFrontendConfigurationBean) inputModule.getBinding());
        request.mergeFromTyped((SatFrontendConfigurationBean) satelliteModule.getBinding());
        request.mergeFromTyped((SatFrontendConfigurationBean) symbolRateModule.getBinding());
        return request;
    }

    /**
     * The transponder combo holds SortKeys wrapping TransponderItems; returns null when nothing is
     * selected.
     */
    private TransponderItem getSelectedItem() {
        SortKey<TransponderItem> item = (SortKey<TransponderItem>) controls.getTransponderCombo().getSelectedItem();
        if (item != null) {
            return item.getValue();
        }

        return null;
    }

    public SearchSettings getDialog() {
        return dialog;
    }

    @Override
    public List<TransponderEntry> getItems() {
        // Builds one entry per input currently in the input combo, creating and caching an entry
        // marked selected only the first time a controller appears.
        List<TransponderEntry> items = new LinkedList<TransponderEntry>();
        for (LnbSettingsController transponder : getTransponders()) {
            TransponderEntry item = transponderItems.get(transponder);
            if (item == null) {
                item = new TransponderEntry(transponder, true);
                transponderItems.put(transponder, item);
            }

            items.add(item);
        }

        return items;
    }

    private UnitDialogApi getPluginContext() {
        return pluginContext;
    }

    public Controls getControls() {
        return controls;
    }

    /**
     * Konfiguration setzen.
     */
    public void configure(final Frequency frequencyStep, final SymbolRate symbolRateStep, final Frequency minFrequency,
            final Frequency maxFrequency, final SymbolRate minSymbolRate, final SymbolRate maxSymbolRate) {
        // Listeners stay detached for the whole setup, so none of the programmatic changes below
        // trigger a request.
        removeListeners();
        try {
            controls.reset();
            // Limits are stored before the range updates, because updateZfRange reads them
            // directly and computeFrequencyRange reads them as offsets.
            this.minFrequency = minFrequency;
            this.maxFrequency = maxFrequency;
            this.minSymbolRate = minSymbolRate;
            this.maxSymbolRate = maxSymbolRate;
            initModules();
            SatFrontendConfigurationBean lnbParams = buildRequest();
            // The input combo is rebuilt and the input referenced by the LNB binding is selected,
            // so that the later updates work on that input.
            refreshTransponders(lnbParams.getRefInputComponentIndex());
            updateSatelliteName();
            updateDescription();
            updateZfRange();
            updateSatRange();
            updateTransponderEnabled();
            controls.satFrequencyField.setStepSize(frequencyStep.toMhzDecimal().doubleValue());
            // The ZF frequency comes from the merged binding, and the satellite frequency is only
            // derived from it further down by updateSatFrequency.
            setZfFrequency(lnbParams.getFrequency());
            controls.zfFrequencyField.setStepSize(frequencyStep.toMhzDecimal().doubleValue());
            setSymbolRate(lnbParams.getSymbolRate());
            controls.symbolRateField.setStepSize(symbolRateStep.getMegaSymbols().doubleValue());
            // The symbol rate range comes straight from the limits, while the two frequency ranges
            // depend on the selected input and are set by updateZfRange and updateSatRange.
            controls.symbolRateField.setRange(minSymbolRate.getMegaSymbols().doubleValue(), maxSymbolRate
                    .getMegaSymbols().doubleValue());
            updateSatFrequency();
            // Runs last because it matches a transponder against the satellite frequency derived
            // just above.
            updateTransponderCombo();
        } finally {
            addListeners();
        }
    }

    /**
     * Builds a bean whose only values are the component index and the frontend-active flag, and
     * takes the first key the converter returns as the name of the element to look up.
     */
    private void initInputModule() {
        if (inputModule == null) {
            SatFrontendConfigurationBean inputParams = null;
            inputParams = new SatFrontendConfigurationBean();
            inputParams.setComponentIndex(position);
            inputParams.setFrontendActive(new FrontendActive(true));
            String inputModuleName = BeanConverter.convertAll(inputParams).keySet().iterator().next();
            inputModule = getPluginContext().getUnit().getElementByName(inputModuleName);
        }
    }

    private void initLnbModule() {
        if (lnbModule == null) {
            SatFrontendConfigurationBean lnbParams = null;
            lnbParams = new SatFrontendConfigurationBean();
            lnbParams.setComponentIndex(position);
            // Only the reference input index is set besides the component index, so the converted
            // key names the element for that parameter.
            lnbParams.setRefInputComponentIndex(new ComponentIndex("0"));
            String lnbModuleName = BeanConverter.convertAll(lnbParams).keySet().iterator().next();
            lnbModule = getPluginContext().getUnit().getElementByName(lnbModuleName);
        }
    }

    private void initSatelliteModule() {
        if (satelliteModule == null) {
            SatFrontendConfigurationBean satelliteParams = null;
            satelliteParams = new SatFrontendConfigurationBean();
            satelliteParams.setComponentIndex(position);
            // The frequency value only serves to produce a key for the frequency parameter; the
            // element itself is looked up by that key's name.
            satelliteParams.setFrequency(new Frequency(2150.0f, Frequency.FrequencyUnit.MHZ));
            String satelliteModuleName = BeanConverter.convertAll(satelliteParams).keySet().iterator().next();
            satelliteModule = getPluginContext().getUnit().getElementByName(satelliteModuleName);
        }
    }

    private void initSymbolRateModule() {
        if (symbolRateModule == null) {
            SatFrontendConfigurationBean symbolRateParams = null;
            symbolRateParams = new SatFrontendConfigurationBean();
            symbolRateParams.setComponentIndex(position);
            symbolRateParams.setSymbolRate(new SymbolRate(27.0f, SymbolRate.SymbolRateUnit.MSS));
            String symbolRateModuleName = BeanConverter.convertAll(symbolRateParams).keySet().iterator().next();
            symbolRateModule = getPluginContext().getUnit().getElementByName(symbolRateModuleName);
        }
    }

    /**
     * Each init method returns at once if its element is already resolved, so repeated configure
     * calls look up nothing again.
     */
    private void initModules() {
        initLnbModule();
        initSatelliteModule();
        initSymbolRateModule();
        initInputModule();
    }

    /**
     * Ist das Panel aktiv?
     * 
     * @return True, wenn aktiv.
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onParamsChanged(final LnbSettingsController source, final UpdateKind... kinds) {
        // Reacts only to input or LNB parameter changes, recomputing labels, ranges and combos;
        // the ZF value is kept and the satellite frequency is derived from it again. No request is
        // sent.
        for (UpdateKind kind : kinds) {
            if (kind.equals(UpdateKind.INPUTPARAMS) || kind.equals(UpdateKind.LNBPARAMS)) {
                removeListeners();
                try {
                    updateSatelliteName();
                    updateDescription();
                    updateSatFrequency();
                    updateZfRange();
                    updateSatRange();
                    updateTransponderEnabled();
                    updateTransponderCombo();
                } finally {
                    addListeners();
                }
                // A single refresh suffices even if the call lists both kinds.
                break;
            }
        }
    }

    /**
     * Panel aktiv setzen.
     * 
     * @param enabled Aktiv.
     */
    public final void setActive(final boolean enabled) {
        // The transponder combo and both frequency spinners are enabled through the update
        // methods, which also require a usable range; the other controls simply follow the flag.
        this.enabled = enabled;
        removeListeners();
        try {
            updateTransponderEnabled();
            updateSatRange();
            updateZfRange();
            controls.getSatelliteLabel().setEnabled(enabled);
            controls.getInputCombo().setEnabled(enabled);
            controls.getSymbolRateField().setEnabled(enabled);
            controls.getPlaneLabel().setEnabled(enabled);
            controls.getSearchButton().setEnabled(enabled);
        } finally {
            addListeners();
        }
    }

    /**
     * Builds sorted SortKeys for all registered inputs and remembers the one whose component index
     * equals the given index; if none matches, the key stays null.
     */
    private void refreshTransponders(final ComponentIndex selectedInput) {
        SortedSet<SortKey<LnbSettingsController>> selectedInputs = new TreeSet<SortKey<LnbSettingsController>>();
        SortKey<LnbSettingsController> selectedInputSortKey = null;
        for (LnbSettingsController transponder : transponders) {
            if (transponder.buildParams().getComponentIndex().equals(selectedInput)) {
                selectedInputSortKey = new SortKey<LnbSettingsController>(transponder);
            }
            selectedInputs.add(new SortKey<LnbSettingsController>(transponder));
        }
        controls.getInputCombo().setModel(
                new DefaultComboBoxModel(selectedInputs.toArray(new SortKey[selectedInputs.size()])));
        // A DefaultComboBoxModel built from an array preselects its first element, so the
        // selection is cleared first; then the matching key is selected, or nothing when none
        // matched. The match relies on equality of a freshly built SortKey.
        controls.getInputCombo().setSelectedItem(null);
        controls.getInputCombo().setSelectedItem(selectedInputSortKey);
    }

    /**
     * Spinners are set with the rounded MHz value of the frequency.
     */
    private void setZfFrequency(final Frequency frequency) {
        controls.getZfFrequencyField().setValue(frequency.toMhzRounded());
    }

    private void setSatFrequency(final Frequency frequency) {
        controls.getSatFrequencyField().setValue(frequency.toMhzRounded());
    }

    private void setSymbolRate(final SymbolRate symbolrate) {
        controls.getSymbolRateField().setValue(symbolrate.getMegaSymbols().doubleValue());
    }

    /**
     * The list is filled only when the selected input has a satellite, band, switch value and
     * polarization; otherwise the combo gets an empty model.
     */
    private void updateTransponderCombo() {
        Satellite selectedSatellite = null;
        LnbSettingsController selectedTransponder = getSelectedTransponder();
        final SortedSet<SortKey<TransponderItem>> transponders = new TreeSet<SortKey<TransponderItem>>();
        if (selectedTransponder != null && selectedTransponder.getTransponder() != null
                && selectedTransponder.getBand() != null && selectedTransponder.getSwitchPrefs() != null
                && selectedTransponder.getPolarization() != null) {
            selectedSatellite = selectedTransponder.filterTransponders();

            for (ServiceGroup transponder : selectedSatellite.getTransponders()) {
                // The ServiceGroup's getType value is passed as the frequency and its
                // getDescriptor value as the symbol rate of the item.
                TransponderItem item = new TransponderItem(transponder.getType(), transponder.getMostCommonName(),
                        transponder.getDescriptor());
                transponders.add(new SortKey<TransponderItem>(item));
            }

            controls.getTransponderCombo().setModel(
                    new DefaultComboBoxModel(transponders.toArray(new SortKey[transponders.size()])));
        } else {
            controls.getTransponderCombo().setModel(new DefaultComboBoxModel());
        }

        // The transponder at the current satellite frequency is looked up on the filtered
        // satellite, and a new item equal to it is built for selection.
        Frequency frequency = getSatFrequency();
        ServiceGroup selectedTransponder2 = selectedSatellite != null ? selectedSatellite
                .getTransponder(frequency) : null;

        SortKey<TransponderItem> item = null;
        if (selectedTransponder2 != null) {
            item = new SortKey<TransponderItem>(new TransponderItem(selectedTransponder2.getType(),
                    selectedTransponder2.getMostCommonName(), selectedTransponder2.getDescriptor()));
        }

        // Clears the preselected first element, as in refreshTransponders; if no transponder
        // matches the frequency, the combo ends up with no selection.
        controls.getTransponderCombo().setSelectedItem(null);
        controls.getTransponderCombo().setSelectedItem(item);
    }

    /**
     * Marks the plugin as active even when applyVariables leaves nothing to change. A read is
     * scheduled only if hasChanges reports a difference.
     */
    void sendRequest() {
        // Returns early without a request when no input is selected, after the plugin has already
        // been marked active.
        getPluginContext().setActive(true);

        Frequency zfFrequency = getZfFrequency();
        LnbSettingsController transponder = getSelectedTransponder();
        if (transponder == null) {
            return;
        }
        SymbolRate symbolRate = getSymbolRate();
        SatFrontendConfigurationBean newRequest = newRequest();
        // The request carries the ZF frequency, not the satellite frequency, and refers to the
        // selected input by that input's component index.
        newRequest.setRefInputComponentIndex(transponder.buildParams().getComponentIndex());
        newRequest.setFrequency(zfFrequency);
        newRequest.setSymbolRate(symbolRate);
        getPluginContext().applyVariables(newRequest);
        if (getPluginContext().hasChanges()) {
            final List<ComponentConfigurationBean<?>> requests = new ArrayList<ComponentConfigurationBean<?>>();
            requests.add(newRequest);

            // The read is queued through the plugin context instead of running inside the Swing
            // event handler that triggered it.
            getPluginContext().post(new Runnable() {
                @Override
                public void run() {
                    getPluginContext().readValues(true, requests, 180000);
                }
            });
        }
    }

    /**
     * The transponder list is usable only when the panel is active and the selected input yields a
     * non-zero satellite range.
     */
    private void updateTransponderEnabled() {
        DoublePair frequencyRange = computeFrequencyRange();
        controls.getTransponderCombo().setEnabled(enabled && !frequencyRange.equals(new DoublePair(0.0, 0.0)));
    }

    /**
     * ZF range in MHz. For the HIGH band it runs from the switch value minus the LNB value up to
     * maxFrequency; otherwise from minFrequency up to the switch value minus the DiSEqC value
     * minus 1 MHz. Example: switch 11700 and DiSEqC 9750 in the low band give an upper bound of
     * 1949. If any value is missing, the stored limits apply unchanged.
     */
    private void updateZfRange() {
        Frequency inputFrequency = null;
        Frequency lofFrequency = null;
        Frequency lnbFrequency = null;
        SatLnbBandEnum band = null;
        LnbSettingsController transponder = getSelectedTransponder();
        if (transponder != null) {
            inputFrequency = transponder.getSwitchPrefs();
            lofFrequency = transponder.getDiseqcPrefs();
            lnbFrequency = transponder.getLnbPrefs();
            band = transponder.getBand();
        }
        Frequency minFreq = this.minFrequency;
        Frequency maxFreq = this.maxFrequency;
        if ((inputFrequency != null) && (lofFrequency != null) && (lnbFrequency != null) && (band != null) ) {
          if (band.equals(SatLnbBandEnum.HIGH)) {
            minFreq = inputFrequency.subtract(lnbFrequency);
            maxFreq = this.maxFrequency;
          } else {
            minFreq = this.minFrequency;
            maxFreq = inputFrequency.subtract(lofFrequency).subtract(new Frequency(1.0f, Frequency.FrequencyUnit.MHZ));
          }
        }
        DoublePair freqRange = new DoublePair(minFreq.toMhzDecimal().doubleValue(), maxFreq.toMhzDecimal()
                .doubleValue());
        // Unlike the satellite spinner, the ZF spinner is enabled by the panel flag alone, since
        // it always has the fallback limits.
        controls.zfFrequencyField.setRange(freqRange);
        controls.zfFrequencyField.setEnabled(isEnabled());
    }

    /**
     * Shares computeFrequencyRange with updateTransponderEnabled, so the satellite spinner and the
     * transponder combo are enabled or disabled together.
     */
    private void updateSatRange() {
        DoublePair frequencyRange = computeFrequencyRange();
        controls.satFrequencyField.setRange(frequencyRange);
        controls.satFrequencyField.setEnabled(isEnabled() && !frequencyRange.equals(new DoublePair(0.0, 0.0)));
    }

    private void updateSatelliteName() {
        Satellite selectedSatellite = null;
        LnbSettingsController selectedTransponder = getSelectedTransponder();
        if (selectedTransponder != null) {
            selectedSatellite = selectedTransponder.getTransponder();
        }
        controls.getSatelliteLabel().setText((selectedSatellite != null) ? selectedSatellite.getDisplayName() : "");
    }

    /**
     * Text has the form "<polarisation> <band>", with " ? " in place of a missing part; with no
     * input selected the label is empty.
     */
    private void updateDescription() {
        SatLnbPolarisation polarisation = null;
        SatLnbBandEnum band = null;
        LnbSettingsController transponder = getSelectedTransponder();
        StringBuilder buffer = new StringBuilder();
        if (transponder != null) {
            polarisation = transponder.getPolarization();
            band = transponder.getBand();
            buffer.append((polarisation != null) ? polarisation.getGuiString(null) +" " : " ? ");
            buffer.append((band != null) ? band.getGuiString(null) : " ? ");
            
        }

        controls.getPlaneLabel().setText(buffer.toString());
    }

    @Override
    public SearchOptions getOptions() {
        return getDialog();
    }

    /**
     * Eintrag zum Dialog
     */
    static class TransponderEntry extends SearchItemBase implements ParamsListener {

        /**
         * Dirty flag for the search dialog: it starts true, clearDirty resets it, and input or
         * initialization changes of the wrapped controller set it again.
         */
        private volatile boolean        active = true;
        private volatile LnbSettingsController transponder;

        /**
         * Each entry registers itself with its controller, which is one reason getItems caches
         * entries instead of creating new ones on every call.
         */
        public TransponderEntry(final LnbSettingsController transponder, final boolean selected) {
            super(selected);
            this.transponder = transponder;
            transponder.addParamsListener(this);
        }

        @Override
        public String getBand() {
            return transponder.getBand() == null ? "" : transponder.getBand().getGuiString(null);
        }

        @Override
        public String getInput() {
            return transponder.getSortKey() == null ? "" : transponder.getSortKey();
        }

        @Override
        public String getPolarization() {
            return transponder.getPolarization() == null ? "" : transponder.getPolarization().getGuiString(null);
        }

        @Override
        public String getSatellite() {
            return transponder.getTransponder() == null ? "" : transponder.getTransponder()
                    .getDisplayName();
        }

        public LnbSettingsController getTransponder() {
            return transponder;
        }

        /**
         * Transponders of the filtered satellite, the same source that updateTransponderCombo
         * uses.
         */
        @Override
        public List<ServiceGroup> getTransponders() {
            return transponder.filterTransponders().getTransponders();
        }

        @Override
        public boolean isDirty() {
            return active;
        }

        @Override
        public void clearDirty() {
            active = false;
        }

        /**
         * Only INPUTPARAMS and INITIALIZING mark the entry dirty; LNBPARAMS, which the panel
         * itself reacts to, does not.
         */
        @Override
        public void onParamsChanged(final LnbSettingsController source, final UpdateKind... kinds) {
            for (UpdateKind kind : kinds) {
                if (kind.equals(UpdateKind.INPUTPARAMS) || kind.equals(UpdateKind.INITIALIZING)) {
                    active = true;
                    break;
                }
            }
        }
    }

    /**
     * Listener für den Suchdialog, übernimmt den dort gewählten Transponder.
     */
    class SearchListener implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {
            removeListeners();
            LOG.debug("actionPerformed");
            try {
                Component parent = getControls().getSearchButton();
                // Walks up from the search button to the nearest internal frame or frame, which
                // becomes the parent of the dialog; the walk ends at null if neither is found.
                do {
                    parent = parent.getParent();
                } while ((parent != null) && (parent instanceof JInternalFrame == false)
                        && (parent instanceof JFrame == false));
                // Null means the dialog ended without a choice, and then nothing changes.
                SearchEntry entry = dialogPanel.show(parent);
                if (entry != null) {
                    TransponderEntry selected = (TransponderEntry) entry.getItem();
                    // The input of the chosen entry is selected first, so that the ranges and
                    // labels below are computed for it.
                    refreshTransponders(selected.getTransponder().buildParams().getComponentIndex());
                    updateSatelliteName();
                    updateDescription();
                    updateZfRange();
                    updateSatRange();
                    updateTransponderEnabled();
                    // The found transponder's getType value becomes the satellite frequency and
                    // its getDescriptor value the symbol rate; the ZF value is derived from them
                    // before the request is sent.
                    setSatFrequency(entry.getTransponder().getType());
                    setSymbolRate(entry.getTransponder().getDescriptor());
                    updateZfFrequency();
                    updateTransponderCombo();
                    sendRequest();
                }
            } finally {
                addListeners();
            }
        }
    }

    /**
     * Listener für Änderungen der Satellitenfrequenz.
     */
    class SelectionChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Satellite frequency edit: the ZF value is derived, the transponder at the new
            // frequency is selected, and if one exists its symbol rate replaces the spinner value
            // before sending.
            removeListeners();
            try {
                updateZfFrequency();
                updateTransponderCombo();
                TransponderItem item = getSelectedItem();
                if (item != null) {
                    setSymbolRate(item.getSymbolRate());
                }
                sendRequest();
            } finally {
                addListeners();
            }
        }
    }

    /**
     * Listener für Änderungen der Symbolrate.
     */
    class TransponderChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Only sends the current values; no other field depends on the symbol rate.
            removeListeners();
            try {
                sendRequest();
            } finally {
                addListeners();
            }
        }
    }

    /**
     * Listener für die Auswahl eines Elements der Transponderliste.
     */
    class TransponderSelectListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            removeListeners();
            try {
                LOG.debug("actionPerformed");
                // User selection in the transponder combo: its frequency and symbol rate are
                // copied into the spinners, with the ZF value derived in between.
                setSatFrequency(getSelectedItem().getFrequency());
                updateZfFrequency();
                setSymbolRate(getSelectedItem().getSymbolRate());
                sendRequest();
            } finally {
                addListeners();
            }
        }
    }

    /**
     * Listener für Änderungen der ZF-Frequenz.
     */
    class FrequencyChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // ZF edit: mirror of the satellite handler, deriving the satellite frequency and then
            // matching a transponder and its symbol rate.
            removeListeners();
            try {
                updateSatFrequency();
                updateTransponderCombo();
                TransponderItem item = getSelectedItem();
                if (item != null) {
                    setSymbolRate(item.getSymbolRate());
                }
                sendRequest();
            } finally {
                addListeners();
            }
        }
    }

    /**
     * Listener für die Auswahl eines Eingangs.
     */
    class RefreshListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Input selection: labels, ranges and the transponder list are rebuilt for the new
            // input, the satellite frequency is derived from the unchanged ZF value, and a request
            // is sent.
            removeListeners();
            try {
                LOG.debug("actionPerformed");
                updateSatelliteName();
                updateDescription();
                updateSatFrequency();
                updateZfRange();
                updateSatRange();
                updateTransponderEnabled();
                updateTransponderCombo();
                sendRequest();
            } finally {
                addListeners();
            }
        }
    }

    /**
     * GUI Controls für die LNB Einstellungen.
     */
    public class Controls {

        private final JButton     searchButton;
        private final ComboGroup  inputCombo;
        private final RangeSpinnerPanel zfFrequencyField;
        private final RangeSpinnerPanel satFrequencyField;
        private final RangeSpinnerPanel symbolRateField;
        /**
         * Transponder combo with an empty model that updateTransponderCombo replaces; the search
         * button is placed in it as its extra component.
         */
        private final ComboGroup  transponderCombo = new ComboGroup(resources
                .getString("Module.transponder"), null, new DefaultComboBoxModel(), 300);
        private final LabeledTextField  planeLabel;
        private final LabeledTextField  satelliteLabel;

        public Controls() {
            transponderCombo.setEditable(false);
            transponderCombo.setToolTipFromSelection(true);
            searchButton = new JButton();
            searchButton.setIcon(resources.getIcon("search.search"));
            searchButton.setToolTipText(resources.getString("search.title"));
            transponderCombo.setExtraComponent(searchButton);
            inputCombo = new ComboGroup(resources.getString("Module.input"), null,
                    new DefaultComboBoxModel());
            inputCombo.setEditable(false);
            inputCombo.setToolTipFromSelection(true);
            planeLabel = new LabeledTextField(resources.getString("Module.plane"));
            planeLabel.setEditable(false);
            satelliteLabel = new LabeledTextField(resources.getString("Module.satellite"));
            satelliteLabel.setEditable(false);
            // Initial ranges come from the outer limit fields, which are still zero at
            // construction, so the spinners start at 0 to 0 until the update methods set real
            // ranges.
            satFrequencyField = new RangeSpinnerPanel(resources.getString("Module.satfrequency"),
                    "MHz", 1.0, minFrequency.toMhzDecimal().doubleValue(), maxFrequency
                            .toMhzDecimal().doubleValue());
            zfFrequencyField = new RangeSpinnerPanel(resources.getString("Module.zffrequency"),
                    "MHz", 1.0, minFrequency.toMhzDecimal().doubleValue(), maxFrequency
                            .toMhzDecimal().doubleValue());
            symbolRateField = new RangeSpinnerPanel(resources.getString("Module.symbolrate"),
                    "MS/s", 1.0, minSymbolRate.getMegaSymbols().doubleValue(), maxSymbolRate
                            .getMegaSymbols().doubleValue());
        }

        public JButton getSearchButton() {
            return searchButton;
        }

        public ComboGroup getInputCombo() {
            return inputCombo;
        }

        public RangeSpinnerPanel getZfFrequencyField() {
            return zfFrequencyField;
        }

        public RangeSpinnerPanel getSatFrequencyField() {
            return satFrequencyField;
        }

        public RangeSpinnerPanel getSymbolRateField() {
            return symbolRateField;
        }

        public ComboGroup getTransponderCombo() {
            return transponderCombo;
        }

        public LabeledTextField getPlaneLabel() {
            return planeLabel;
        }

        public LabeledTextField getSatelliteLabel() {
            return satelliteLabel;
        }

        /**
         * Clears the input selection through the combo group, called with false and -1, and
         * empties both labels; configure calls it with listeners detached.
         */
        private void reset() {
            inputCombo.setSelectedIndexNotify(false, -1);
            planeLabel.setText("");
            satelliteLabel.setText("");
            searchButton.setPreferredSize(new Dimension(21, 21));
        }
    }

    /**
     * Eintrag für einen Transponder
     */
    private static class TransponderItem implements GuiDisplayable, Comparable {

        /**
         * Frequency and name define identity; the symbol rate is carried along only for copying
         * into the spinner.
         */
        private final Frequency   frequency;
        private final String          name;
        private final SymbolRate symbolRate;

        /**
         * A null name is stored as an empty string and others are trimmed, so equals and hashCode
         * can call getName without a null check.
         */
        public TransponderItem(final Frequency frequency, final String name,
                final SymbolRate symbolRate) {
            assert frequency != null : "frequency must not be null!";
            this.frequency = frequency;
            this.symbolRate = symbolRate;
            this.name = name == null ? "" : name.trim();
        }

        public int compareFrequency(TransponderItem other) {
            return getFrequency().compareFrequency(other.getFrequency());
        }

        /**
         * Two items are equal when class, frequency and name match; updateTransponderCombo relies
         * on this to select a freshly built item.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            TransponderItem other = (TransponderItem) obj;
            return getFrequency().equals(other.getFrequency()) && getName().equals(other.getName());
        }

        public Frequency getFrequency() {
            return frequency;
        }

        /**
         * Display form is the frequency's GUI string, then " MHz, " and the name.
         */
        @Override
        public String getGuiString(final Locale locale) {
            return getFrequency().getGuiString(locale) + " "
                    + "MHz" + ", " + getName();
        }

        public String getName() {
            return name;
        }

        public SymbolRate getSymbolRate() {
            return symbolRate;
        }

        /**
         * Uses the same fields as equals, so equal items hash alike.
         */
        @Override
        public int hashCode() {
            return getClass().hashCode() * 31 + getFrequency().hashCode() * 31 + getName().hashCode();
        }

        @Override
        public String toString() {
            return "<TransponderItem frequency='" + getFrequency().toString() + "', name='"
                    + getName().toString() + "' />";
        }

        /**
         * Ordering looks only at the frequency, while equality also needs the name to match.
         */
        @Override
        public int compareTo(Object obj) {
            return compareFrequency((TransponderItem) obj);
        }
    }
}
