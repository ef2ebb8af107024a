package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.DoublePair;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a frequency spinner and a channel combo in step with each other for one channel list.
 */
public class TunerChannelController {
    
    private float[] frequencies;
    private TunerFields fields;
    
    private final List<DoublePair> channels = new ArrayList<DoublePair>();
    /**
     * Holds the spinner step size in MHz: setChannelsWithFrequency stores stepSize here and
     * setFrequency passes it to setStepSize. TunerFields starts with the initial 1.0.
     */
    private float currentFrequency = 1.0f; //MHz
    
    /**
     * The bundle name is built from the language preference once, when the class is loaded.
     */
    private static final LocalizedResources BUNDLE = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());
    
    /** Creates a new instance of TunerChannelController */
    public TunerChannelController() {
        this.fields = new TunerFields();
    }
    
    /**
     * Returns the current receiving frequency and snaps the channel board
     * to the frequency value.
     */
    public float getSnappedFrequency() {
        if (frequencies == null) return 0.0f;
        
        float f = fields.getFrequencyField().getValue();
        // The first entry above f ends the search, so this picks the nearest channel only when
        // frequencies ascend. E.g. channels at 474 and 482 have a midpoint of 478: 479 selects
        // 482, while 478 or below selects 474.
        for (int i = 0; i < frequencies.length; i++) {
            // This is exact float equality. Only an exact hit is drawn black; anything else turns
            // gray.
            if(f == frequencies[i]) { //exact
                fields.getChannelField().setComboForeground(Color.black);
                fields.getChannelField().setSelectedIndexNotify(false, i);
                fields.getChannelField().resetNotify();
                return f;
            } else if(f < frequencies[i]) {
                if(i == 0) {
                    fields.getChannelField().setSelectedIndexNotify(false, i); //above or below, doesn't matter
                } else {
                    float diff = frequencies[i]-frequencies[i-1];
                    float half = frequencies[i-1]+diff/2.0f;
                    if(half < f) {
                        fields.getChannelField().setSelectedIndexNotify(false, i);
                    } else {
                        fields.getChannelField().setSelectedIndexNotify(false, i-1);
                    }
                }
                break;
            }
        }
        // Also reached when f lies above the last channel; the selection is left unchanged then.
        fields.getChannelField().setComboForeground(Color.gray);
        return f;
    }
    
    public void applySelectedChannel() {
        int selectedIndex = getFields().getChannelField().getSelectedIndex();
        // -1 means no channel is selected.
        if (selectedIndex < 0) return;
        
        // Only writes when the value differs.
        if (frequencies[selectedIndex] != getFields().getFrequencyField().getValue()) {
            getFields().getFrequencyField().setValue(frequencies[selectedIndex]);
        }
    }
    
    /**
     * Sets the list of channels and assigns a current test frequency for application range.
     * @param channels the channels
     * @param stepSize the MHZ offset that is used for the spinners
     * @param frequency the current frequency in MHz
     */
    public void setChannelsWithFrequency(List<DoublePair> channels, double stepSize, TransmissionStandard stdId, double frequency) {
        this.currentFrequency = (float)stepSize;
        setChannelList(channels, stdId, frequency);
    }
    
    /**
     * Sets the list of channels and assigns a current test frequency for application range.
     * Uses the last value set or the heading value if nothing was set before
     */
    public void setChannelList(List<DoublePair> channels, TransmissionStandard stdId, double frequency) {
        // The list is filled in place, not replaced, because this same object was handed to the
        // RangeSpinnerPanel when TunerFields was built.
        this.channels.clear();
        this.channels.addAll(channels);
        // The band is applied first so that setFrequency snaps against the new frequencies.
        applyBand(new ChannelPlan(this.channels, stdId));
        setFrequency(frequency);
        
        getFields().getChannelField().setActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applySelectedChannel();
            }
        });
    }
    
    /**
     * Reuses the current channel list under another standard and snaps again.
     */
    public void setUnit(TransmissionStandard standard) {
        applyBand(new ChannelPlan(this.channels, standard));
        this.getSnappedFrequency();
    }
    
    private void applyBand(ChannelPlan plan) {
        this.frequencies = plan.getFrequenciesMhz();
        this.fields.getChannelField().setItemsNotify(false, plan.getLabels());
        this.fields.getChannelField().resetNotify();
    }
    
    /**
     * Sets the ranges, the step size and the value of the frequency field.
     */
    public void setFrequency(double frequencyToSet) {
        fields.getFrequencyField().setRanges(this.channels);
        fields.getFrequencyField().setStepSize(this.currentFrequency);
        fields.getFrequencyField().setValue(frequencyToSet);
        this.getSnappedFrequency();
    }
    
    public void updateFrequency(double frequencyToSet) {
        fields.getFrequencyField().setValue(frequencyToSet);
        this.getSnappedFrequency();
    }
    
    public TunerFields getFields() {
        return this.fields;
    }
    
    public void dispose() {
        // After dispose, fields is null and no other method may be called.
        this.fields.clear();
        this.frequencies = null;
        this.fields = null;
    }
    
    /**
     * Provides the fields for the channel selection of the tuner.
     */
    public class TunerFields {

        private RangeSpinnerPanel frequencyField;
        private ComboGroup channelField;
        
        public TunerFields() {
            // Runs from the outer constructor after the field initializers, so channels and
            // currentFrequency are already set.
            frequencyField = new RangeSpinnerPanel(
                BUNDLE.getString("Module.frequency"), "MHz", 
                currentFrequency, channels);
            channelField = new ComboGroup(
                BUNDLE.getString("Module.channel"), null, (String[]) null);
        }
        
        public RangeSpinnerPanel getFrequencyField() {
            return this.frequencyField;
        }
        
        public ComboGroup getChannelField() {
            return this.channelField;
        }
        
        public void clear() {
            this.frequencyField = null;
            this.channelField = null;
        }
    } //TunerFields
}
