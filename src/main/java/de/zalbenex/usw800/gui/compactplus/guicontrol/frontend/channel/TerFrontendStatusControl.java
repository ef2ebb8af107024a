/*
 * Links a terrestrial channel panel to one unit frontend, in both directions. populateView fills
 * the panel from the cached DVB-T configuration bean for this frontend, and setParameters shows
 * lock, BER, CNR margin, code rate, mode and constellation from incoming status beans on the event
 * thread. The slider, channel, bandwidth, priority and input listeners each turn a user edit into
 * a partial configuration bean that sendConfigAsync posts to the unit context. Each listener, when
 * it acts, detaches all listeners while it writes back to the view and reattaches them in finally.
 * This keeps programmatic combo and slider changes from being sent again as edits. The steps array
 * ties the channel combo to the slider: entry i is the frequency in MHz of combo label i.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.channel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.config.enums.DvbTBandwidth;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.frontend.status.dvbt.DvbTFrontendStatusBean;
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

public class TerFrontendStatusControl extends AbstractGuiControl {
    /**
     * Created in the constructor and set to null by release().
     */
    private ChannelFrontendPanel view;
    /**
     * Set on every bean built here, so both the cache lookups and each sent configuration address
     * this frontend only.
     */
    private volatile ComponentIndex frontend;
    private volatile String frontendName;
    private final String viewName;
    /**
     * Supplies the object cache, the hasChanges flag that every status display checks, and the
     * queue for configuration tasks; release() sets it to null.
     */
    private volatile UnitDialogApi unitContext;
    /**
     * These three start at zero and are replaced by setRange. The two bounds give the slider range
     * and the single limit pair for the channel plan.
     */
    private Frequency frequency;
    private Frequency lowerBound;
    private Frequency upperBound;
    private final SliderListener sliderListener = new SliderListener();
    private final FrequencyListener frequencyListener = new FrequencyListener();
    private final BandwidthListener bandwidthListener = new BandwidthListener();
    private final InputListener inputListener = new InputListener();
    private final PriorityListener priorityListener = new PriorityListener();
    /**
     * Null until populateView runs, and snapFrequency returns 0 in that case. The scan in
     * snapFrequency finds the nearest channel only when these values rise with the index.
     */
    private float[] steps;
    private final InputSelectionPanel inputSelector;

    /**
     * Selects the combo entry nearest the slider value but returns the raw slider value, not a
     * channel frequency. On an exact match the text turns black; otherwise it is gray. If the
     * value lies below every step, the first channel is selected. If it lies above every step, the
     * selection is left unchanged.
     */
    public Float snapFrequency() {
        if (steps == null) {
            return 0.0F;
        }
        // The cast assumes the slider reports its value as a Double.
        Double val = (Double) view.getFrequencySlider().getValue();
        for (int i = 0; i < steps.length; ++i) {
            // Unboxes the Double and widens the float, so only a bit-exact match counts as a
            // channel hit.
            if (val == steps[i]) {
                // perfect match
                view.getChannelCombo().setForeground(Color.black);
                view.getChannelCombo().setSelectedIndex(i);
                return new Float(val.doubleValue());
            }
            // The first step above the value bounds the gap the value falls into; the previous
            // step, if there is one, is its lower edge.
            if (val < steps[i]) {
                if (i == 0) {
                    view.getChannelCombo().setSelectedIndex(i);
                } else {
                    // Half the gap gives the midpoint. With steps 474 and 482 the midpoint is 478:
                    // a value of 479 selects 482, while 478 itself is not strictly above it and
                    // selects 474.
                    Float diff = (steps[i] - steps[i - 1]) / 2;
                    if (((diff + steps[i - 1])) < val) {
                        view.getChannelCombo().setSelectedIndex(i);
                    } else {
                        view.getChannelCombo().setSelectedIndex(i - 1);
                    }
                }
                // Stops at the first larger step; a value beyond the last step leaves the loop
                // without changing the selection.
                break;
            }
        }

        // not perfect match
        view.getChannelCombo().setForeground(Color.gray);
        return new Float(val.doubleValue());
    }

    /**
     * Moves the slider onto the frequency of the selected channel and returns that frequency, or
     * null when the combo has no selection.
     */
    public Float commitSelectedStep() {
        int index = view.getChannelCombo().getSelectedIndex();
        if (index < 0) {
            return null;
        }
        // The slider is written only when its value differs. When FrequencyListener calls this,
        // the listeners are detached, so the resulting slider change does not reach
        // SliderListener.
        if (steps[index] != new Float((Double) view.getFrequencySlider().getValue())) {
            view.getFrequencySlider().setValue(steps[index]);
            view.getChannelCombo().setForeground(Color.black);
        }
        return steps[index];
    }

    /**
     * Bounds and frequency stay at zero until setRange is called; listeners are first attached by
     * onCreate or refresh.
     */
    public TerFrontendStatusControl(String frontendName, String viewName, UnitDialogApi ctx, ComponentIndex aFrontend,
            InputSelectionPanel inputSelector) {
        this.frontendName = frontendName;
        this.viewName = viewName;
        unitContext = ctx;
        frontend = aFrontend;
        this.inputSelector = inputSelector;
        frequency = new Frequency(0L);
        lowerBound = new Frequency(0L);
        upperBound = new Frequency(0L);
        view = new ChannelFrontendPanel(viewName);
    }

    @Override
    public void onCreate() {
        logger.debug("activateComponent Ter Frontend");
        attachListeners();
    }

    @Override
    public void onDestroy() {
        detachListeners();
    }

    private void attachListeners() {
        // Removing before adding keeps repeated calls, for example from refresh or the listeners'
        // finally blocks, from stacking duplicate registrations.
        detachListeners();

        inputSelector.addInputTypeListener(inputListener);
        view.addFrequencyChangeListener(sliderListener);
        view.addChannelActionListener(frequencyListener);
        view.addBandwidthActionListener(bandwidthListener);
        view.addTsPrioActionListener(priorityListener);
    }

    private void detachListeners() {
        inputSelector.removeInputTypeListener(inputListener);
        view.removeFrequencyChangeListener(sliderListener);
        view.removeChannelActionListener(frequencyListener);
        view.removeBandwidthActionListener(bandwidthListener);
        view.removeTsPrioActionListener(priorityListener);
    }

    private UnitDialogApi getUnitContext() {
        // Reads the volatile field afresh on each call, so after release() callers get null.
        return unitContext;
    }

    /**
     * Replaces all three values before refresh, so the rebuilt channel plan and the slider range
     * use the new bounds together.
     */
    public void setRange(Frequency f, Frequency low, Frequency high) {
        frequency = f;
        lowerBound = low;
        upperBound = high;
        refresh();
    }

    /**
     * Listeners stay detached while populateView writes, so those values send no configuration.
     * They are attached again afterwards.
     */
    public void refresh() {
        detachListeners();
        // Clearing comes first, so status fields show unset values until the next setParameters
        // call.
        resetView();
        populateView();
        attachListeners();
    }

    /**
     * Passing null makes each updater write its unset or unlocked text and sets enabled to false.
     * The priority combo is then disabled and returned to AUTO.
     */
    private void resetView() {
        updateBer(null);
        updateCnrMargin(null);
        updateCodeRate(null);
        updateMode(null);
        updateConstellation(null);
        updateLock(null);
        updateEnabledState(null);

        // enabled was just set to false by updateEnabledState(null).
        view.getTsPrioCombo().setEnabled(enabled);
        view.getTsPrioCombo().setSelectedItem(PriorityStreamSelectionEnum.AUTO);
    }

    private void populateView() {
        // The configuration bean is read from the unit's cache once and used for the bandwidth,
        // frequency and priority selections.
        DvbTFrontendConfigurationBean cfg = loadConfiguration();

        DefaultComboBoxModel model = new DefaultComboBoxModel();

        // The bandwidth list is fixed at these five values in this order, whatever the
        // configuration holds.
        model.addElement(new SortKey<DvbTBandwidth>(DvbTBandwidth.BW_1_7MHZ));
        model.addElement(new SortKey<DvbTBandwidth>(DvbTBandwidth.BW_5MHZ));
        model.addElement(new SortKey<DvbTBandwidth>(DvbTBandwidth.BW_6MHZ));
        model.addElement(new SortKey<DvbTBandwidth>(DvbTBandwidth.BW_7MHZ));
        model.addElement(new SortKey<DvbTBandwidth>(DvbTBandwidth.BW_8MHZ));
        view.getBandwidthCombo().setModel(model);
        view.getBandwidthCombo().setSelectedItem(new SortKey<DvbTBandwidth>(cfg.getDvbTBandwidth()));

        // channels / frequencies

        java.util.List<DoublePair> limits = new ArrayList<DoublePair>();
        // A single limit pair spans the whole range, lower to upper bound in MHz.
        limits.add(new DoublePair(lowerBound.toMhzDecimal().doubleValue(), upperBound.toMhzDecimal().doubleValue()));
        ChannelPlan plan = new ChannelPlan(limits, TransmissionStandard.DVBT);
        view.getChannelCombo().setModel(new DefaultComboBoxModel(plan.getLabels()));
        // Taken from the same plan as the labels, which keeps combo index and step index aligned.
        steps = plan.getFrequenciesMhz();

        view.getFrequencySlider().setValue(frequency.toMhzDecimal().doubleValue());
        // The configured frequency is written last, so it replaces the value from setRange before
        // the range is applied.
        view.getFrequencySlider().setValue(cfg.getFrequency().toMhzDecimal().doubleValue());
        view.getFrequencySlider().setRange(lowerBound.toMhzDecimal().doubleValue(), upperBound.toMhzDecimal().doubleValue());

        // Selects the channel that matches the configured frequency; listeners are detached here,
        // so nothing is sent, and the returned value is not used.
        snapFrequency();

        // priority stream

        DefaultComboBoxModel priorityModel = new DefaultComboBoxModel();
        // Same three choices that PriorityListener can send, with AUTO first.
        priorityModel.addElement(new SortKey<PriorityStreamSelectionEnum>(PriorityStreamSelectionEnum.AUTO));
        priorityModel.addElement(new SortKey<PriorityStreamSelectionEnum>(PriorityStreamSelectionEnum.HIGH_PRIORITY_STREAM));
        priorityModel.addElement(new SortKey<PriorityStreamSelectionEnum>(PriorityStreamSelectionEnum.LOW_PRIORITY_STREAM));
        view.getTsPrioCombo().setModel(priorityModel);
        view.getTsPrioCombo().setSelectedItem(new SortKey<PriorityStreamSelectionEnum>(cfg.getPriorityStreamSelection()));
    }

    public void release() {
        // Nothing reattaches the listeners after this; the object keeps neither a view nor a
        // context.
        detachListeners();
        unitContext = null;
        if (view != null) {
            view.releasePanel();
            view = null;
        }
    }

    public ChannelFrontendPanel.ContentPanel getContentPanel() {
        // Dereferences view, so it depends on release() not having run.
        return view.getPanel();
    }

    private DvbTFrontendConfigurationBean loadConfiguration() {
        // The template carries only the component index; the cache is first narrowed to
        // configuration beans, and find returns the entry for this frontend.
        DvbTFrontendConfigurationBean bean = new DvbTFrontendConfigurationBean();
        List<Class<? extends CopyableBean>> classes = new LinkedList<Class<? extends CopyableBean>>();
        classes.add(DvbTFrontendConfigurationBean.class);
        ObjectCache cache = getUnitContext().getUnit().selectByTypes(classes);
        bean.setComponentIndex(frontend);
        return cache.find(bean);
    }

    void sendConfigAsync(final DvbTFrontendConfigurationBean cfg) {
        // The context is captured in a local variable, so the posted task still uses it if
        // release() later clears the field.
        final UnitDialogApi context = getUnitContext();
        context.setActive(true);
        // Only the fields the caller set, plus the component index, are in cfg; the task decides
        // how to apply it.
        context.post(new Runnable() {
            @Override
            public void run() {
                if (context.hasChanges()) {
                    // When the context reports changes, a single value is read into cfg with a
                    // timeout argument of 180000 (3 * 60 * 1000, three minutes if counted in
                    // milliseconds) before the variables are applied.
                    context.readSingleValue(true, cfg, 3 * 60 * 1000);
                    context.applyVariables(cfg);
                } else {
                    context.applyVariables(cfg);
                }
            }
        });
    }

    @Override
    public void setParameters(List<CopyableBean<?>> parameters) {
        // Updates are skipped while the panel is hidden. The beans are merged into a temporary
        // cache only to find the status bean for this frontend, which may be absent; the updaters
        // treat null as no data.
        if (view.isPanelShowing()) {
            ObjectCache tempCache = new ObjectCache();
            for (CopyableBean<?> bean : parameters) {
                tempCache.merge(bean);
            }
            final DvbTFrontendStatusBean status;
            DvbTFrontendStatusBean template = new DvbTFrontendStatusBean();
            template.setComponentIndex(frontend);
            status = tempCache.find(template);

            try {
                // Blocks the calling thread until the event thread has run all seven updaters.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // get bean and update
                        updateLock(status);
                        updateCnrMargin(status);
                        updateBer(status);
                        updateEnabledState(status);
                        updateCodeRate(status);
                        updateMode(status);
                        updateConstellation(status);
                    }
                });
            } catch (Exception e) {
                // Any failure is only logged; the fields keep whatever the updaters had written.
                logger.error(e);
            }
        }
    }

    private void updateEnabledState(DvbTFrontendStatusBean status) {
        // The priority combo is enabled only when a status with a lock state and a
        // hierarchical-modulation flag is present. It then follows that flag, whether or not the
        // lock state is TRUE.
        if (status != null && status.getFullyLocked() != null && status.getHasHierachicalModulation() != null) {
            enabled = status.getHasHierachicalModulation().getValue();
        } else {
            enabled = false;
        }
        view.getTsPrioCombo().setEnabled(enabled);
    }

    /**
     * Shared by updateEnabledState and resetView; it starts false.
     */
    private Boolean enabled = false;

    private void updateBer(DvbTFrontendStatusBean status) {
        // A value is shown only when the lock state is TRUE, a pre-FEC BER is present and the
        // context has changes. In every other case the unset text is shown with a null color.
        StringBuilder berText = new StringBuilder();
        Color color = null;
        if (status != null && status.getFullyLocked() != null && status.getFullyLocked().equals(FullyLockedState.TRUE)
                && status.getBerPreFEC() != null && getUnitContext().hasChanges()) {

            ScientificDouble ber = status.getBerPreFEC();
            // BER values below epsilonFine are shown as "< " followed by that limit instead of
            // their own value.
            if (ber.compareValue(Limits.epsilonFine) < 0) {
                berText.append("< ").append(Limits.epsilonFine.getGuiString(null));
            } else {
                berText.append(ber.getGuiString(null));
            }

            // The color is chosen from top to bottom: at or above epsilonCoarse it is the error
            // color, otherwise at or above epsilonMid it is the warning color, otherwise the
            // accent text color.
            if (status.getBerPreFEC().compareValue(Limits.epsilonCoarse) >= 0) {
                color = ColorTheme.errorColor();
            } else if (status.getBerPreFEC().compareValue(Limits.epsilonMid) >= 0) {
                color = ColorTheme.warningColor();
            } else {
                color = ColorTheme.accentTextColor();
            }
        } else {
            berText.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        view.getBerField().setForeground(color);
        view.getBerField().setText(berText.toString());
    }

    private void updateLock(DvbTFrontendStatusBean status) {
        // A missing status, a missing lock state, a lock state other than TRUE and a context
        // without changes all give the same unlocked text and color.
        if (status != null && status.getFullyLocked() != null) {
            if (getUnitContext().hasChanges() && status.getFullyLocked().equals(FullyLockedState.TRUE)) {
                view.getLockField().setText(messages.getString("satfrontendstatuscontrol.lockedvalue"));
                view.getLockField().setForeground(ColorTheme.linkColor());
            } else {
                view.getLockField().setText(messages.getString("satfrontendstatuscontrol.unlockedvalue"));
                view.getLockField().setForeground(ColorTheme.errorTextColor());
            }
        } else {
            view.getLockField().setText(messages.getString("satfrontendstatuscontrol.unlockedvalue"));
            view.getLockField().setForeground(ColorTheme.errorTextColor());
        }
    }

    private void updateCnrMargin(DvbTFrontendStatusBean status) {
        Color color = null;
        StringBuilder cnrMarginText = new StringBuilder();
        // When locked, a missing CNR margin still shows the unset text.
        if (status != null && status.getFullyLocked() != null && status.getFullyLocked().equals(FullyLockedState.TRUE)
                && getUnitContext().hasChanges()) {

            if (status.getCnrMargin() != null) {
                cnrMarginText.append(status.getCnrMargin().getGuiString(null));
                // A margin below thresholdLow gets the alert color. A margin equal to thresholdLow
                // or thresholdHigh, or between them, gets the pending color. Only margins above
                // thresholdHigh get the fallback color.
                if (status.getCnrMargin().compareValue(Limits.thresholdLow) < 0) {
                    color = ColorTheme.alertColor();
                } else if (status.getCnrMargin().compareValue(Limits.thresholdHigh) <= 0) {
                    color = ColorTheme.pendingColor();
                } else {
                    color = ColorTheme.accentFallbackColor();
                }
            } else {
                cnrMarginText.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
            }
        } else {
            cnrMarginText.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        view.getCnrMarginField().setForeground(color);
        view.getCnrMarginField().setText(cnrMarginText.toString());
    }

    private void updateCodeRate(DvbTFrontendStatusBean status) {

        StringBuilder codeRateText = new StringBuilder();
        if (status != null && getUnitContext().hasChanges() && status.getFullyLocked() != null && status.getDvbTBerPostFEC() != null
                && status.getFullyLocked().equals(FullyLockedState.TRUE)) {

            // The T or T2 value chooses which code rate is shown; a missing rate for that branch
            // shows the unset text.
            switch (status.getDvbTBerPostFEC()) {
            case T:
                codeRateText
                        .append((status.getDvbTCodeRate() != null) ? status.getDvbTCodeRate().getGuiString(null) : messages
                                .getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            case T2:
                codeRateText
                        .append((status.getDvbT2CodeRate() != null) ? status.getDvbT2CodeRate().getGuiString(null)
                                : messages.getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            case UNKNOWN:
                codeRateText.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            default:
                // Reached only for enum constants other than T, T2 and UNKNOWN.
                codeRateText.append("Unexpected error");
                break;
            }
        } else {
            codeRateText.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        view.setCoderateText(codeRateText.toString());
    }

    private void updateMode(DvbTFrontendStatusBean status) {
        StringBuilder modeText = new StringBuilder();
        if (status != null && getUnitContext().hasChanges() && status.getFullyLocked() != null && status.getDvbTBerPostFEC() != null
                && status.getFullyLocked().equals(FullyLockedState.TRUE)) {

            // Shows the text of the same value that the code-rate and constellation switches
            // branch on.
            modeText.append(status.getDvbTBerPostFEC().getGuiString(null));
        } else {
            modeText.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        view.setModeText(modeText.toString());
    }

    private void updateConstellation(DvbTFrontendStatusBean status) {
        StringBuilder constellationText = new StringBuilder();
        if (status != null && getUnitContext().hasChanges() && status.getFullyLocked() != null && status.getDvbTBerPostFEC() != null
                && status.getFullyLocked().equals(FullyLockedState.TRUE)) {

            switch (status.getDvbTBerPostFEC()) {
            case T:
                constellationText.append((status.getDvbTQamConstellation() != null) ? status
                        .getDvbTQamConstellation().getGuiString(null) : messages.getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            case T2:
                constellationText.append((status.getDvbT2QamConstellation() != null) ? status
                        .getDvbT2QamConstellation().getGuiString(null) : messages.getString("satfrontendstatuscontrol.unsetvalue"));
                break;
            case UNKNOWN:
                // Unlike the code-rate switch, UNKNOWN shows that value's own text rather than the
                // unset text.
                constellationText.append(status.getDvbTBerPostFEC().getGuiString(null));
                break;
            default:
                constellationText.append("Unexpected error");
                break;
            }
        } else {
            constellationText.append(messages.getString("satfrontendstatuscontrol.unsetvalue"));
        }
        view.setConstellationText(constellationText.toString());
    }

    /**
     * Runs on every slider change. It sends the raw slider frequency, not the snapped channel,
     * resets the priority to AUTO both in the bean and in the combo, and lets snapFrequency select
     * the nearest channel. The listeners are detached during this, so neither combo change
     * triggers FrequencyListener or PriorityListener.
     */
    class SliderListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            detachListeners();
            try {
                final DvbTFrontendConfigurationBean cfg = new DvbTFrontendConfigurationBean();
                cfg.setComponentIndex(frontend);
                // While steps is still null, snapFrequency returns 0 and the bean carries 0 MHz.
                cfg.setFrequency(new Frequency(snapFrequency().floatValue(), Frequency.FrequencyUnit.MHZ));
                cfg.setPriorityStreamSelection(PriorityStreamSelectionEnum.AUTO);
                view.getTsPrioCombo().setSelectedItem(new SortKey<PriorityStreamSelectionEnum>(PriorityStreamSelectionEnum.AUTO));
                sendConfigAsync(cfg);
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Handles a channel chosen from the combo. It moves the slider onto that channel's frequency
     * and sends the frequency with priority AUTO. It also sends a bandwidth when the derived
     * bandwidth differs from the one shown.
     */
    class FrequencyListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            detachListeners();
            try {
                DvbTFrontendConfigurationBean cfg = new DvbTFrontendConfigurationBean();
                cfg.setComponentIndex(frontend);
                Frequency frequency = new Frequency(commitSelectedStep().floatValue(), Frequency.FrequencyUnit.MHZ);
                cfg.setFrequency(frequency);
                cfg.setPriorityStreamSelection(PriorityStreamSelectionEnum.AUTO);
                view.getTsPrioCombo().setSelectedItem(new SortKey<PriorityStreamSelectionEnum>(PriorityStreamSelectionEnum.AUTO));

                // 8 MHz for channels on an 8 MHz raster or above 300 MHz, otherwise 7 MHz
                DvbTBandwidth newBandwidth = DvbTBandwidth.BW_7MHZ;
                // The comparison is exact float equality. For example, 474 MHz is above 300 and
                // always gives 8 MHz; a frequency at or below 300 gets 8 MHz only when stepOf
                // returns exactly 8 more than it.
                if ((ChannelPlan.stepOf(TransmissionStandard.DVBT, frequency.toMhzDecimal().floatValue()) - frequency
                        .toMhzDecimal().floatValue() == 8.0F)
                        || (frequency.toMhzDecimal().floatValue() > 300.0f)) {
                    newBandwidth = DvbTBandwidth.BW_8MHZ;
                }
                // The bandwidth listener is detached here, so a changed bandwidth is carried by cfg
                // below together with frequency and priority.
                if (!((DvbTBandwidth) ((SortKey) view.getBandwidthCombo().getSelectedItem()).getValue()).equals(newBandwidth)) {
                    view.getBandwidthCombo().setSelectedItem(new SortKey<DvbTBandwidth>(newBandwidth));
                    cfg.setDvbTBandwidth(newBandwidth);
                }
                sendConfigAsync(cfg);
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Sends the bandwidth now shown in the combo; priority is reset to AUTO in both the bean and
     * the combo, and the frequency is not sent.
     */
    class BandwidthListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            detachListeners();
            try {
                DvbTFrontendConfigurationBean cfg = new DvbTFrontendConfigurationBean();
                cfg.setComponentIndex(frontend);
                cfg.setDvbTBandwidth((DvbTBandwidth) ((SortKey) view.getBandwidthCombo().getSelectedItem()).getValue());
                cfg.setPriorityStreamSelection(PriorityStreamSelectionEnum.AUTO);
                view.getTsPrioCombo().setSelectedItem(new SortKey<PriorityStreamSelectionEnum>(PriorityStreamSelectionEnum.AUTO));
                sendConfigAsync(cfg);
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Sends only the chosen priority; the other combos and the slider are left as they are.
     */
    class PriorityListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            detachListeners();
            try {
                DvbTFrontendConfigurationBean cfg = new DvbTFrontendConfigurationBean();
                cfg.setComponentIndex(frontend);
                cfg.setPriorityStreamSelection((PriorityStreamSelectionEnum) ((SortKey) view.getTsPrioCombo().getSelectedItem())
                        .getValue());
                sendConfigAsync(cfg);
            } finally {
                attachListeners();
            }
        }
    }

    /**
     * Reacts only when the terrestrial input is chosen; a null type or any other type is ignored.
     * It sends the chosen input's component index as the reference input of this frontend.
     */
    class InputListener implements InputSelectionPanel.InputTypeListener {

        @Override
        public void inputChanged(UniversalDvbInputTypeSelection inputType, ComponentIndex inputSelection) {
            if (inputType != null && inputType.equals(UniversalDvbInputTypeSelection.TER_INPUT)) {
                detachListeners();
                try {
                    logger.debug("multiInputSelectionChanged Terrestrial Frontend actionPerformed");
                    DvbTFrontendConfigurationBean cfg = new DvbTFrontendConfigurationBean();
                    cfg.setComponentIndex(frontend);
                    cfg.setRefInputComponentIndex(inputSelection);
                    sendConfigAsync(cfg);
                } finally {
                    attachListeners();
                }
            }
        }
    }

    @Override
    public JPanel getPanel() {
        return getContentPanel();
    }

    /**
     * The bundle name ends with the language from LanguagePrefs.getLanguage().
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());
    /**
     * Log output is filed under the CamSettingsController logger name.
     */
    private static final Logger logger = Logger.getLogger(CamSettingsController.class);

    @Override
    protected void onHide() {
    }

    @Override
    protected void onShow() {
    }
}
