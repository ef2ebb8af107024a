/*
 * Holds the Qam backend settings (constellation, frequency, output gain, mode and symbol rate) as
 * bean properties on top of BackendConfigurationBean. Every setter stores the new value and then
 * reports the old and new value through firePropertyChange. Merging is funnelled: the three
 * inherited merge entry points each cast their argument to this class and call the typed
 * mergeFrom. That method runs the backend base merge first and then takes over only the fields the
 * other bean has set.
 */
package de.zalbenex.usw800.a.a.c.b.qam;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.enums.QamConstellationEnum;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.value.SymbolRate;

import java.io.Serializable;

public final class QamBackendConfigurationBean extends BackendConfigurationBean implements Serializable, Cloneable {

    private QamConstellationEnum constellation;
    private Frequency frequency;
    private OutputGain outputGain;
    private QamModeEnum qamMode;
    private SymbolRate symbolRate;


    @Override
    public String describe() {
        return "QamBackendConfigurationBean";
    }

    public QamConstellationEnum getConstellation() {
        return constellation;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public OutputGain getOutputGain() {
        return outputGain;
    }

    public QamModeEnum getQamMode() {
        return qamMode;
    }

    public SymbolRate getSymbolRate() {
        return symbolRate;
    }

    /**
     * Overlay merge: a non-null field in other replaces ours and a null one leaves ours alone, so
     * a merge can set but never clear a value. Example: we hold frequency F1 and symbol rate S1,
     * and other holds frequency null and symbol rate S2; afterwards we keep F1 and take S2. Other
     * must not be null.
     */
    public void mergeFrom(final QamBackendConfigurationBean other) {
        // This call needs super. Without it the call would resolve back to the override below and
        // recurse without end.
        super.mergeFromBackend(other);
        if (other.getConstellation() != null) {
            setConstellation(other.getConstellation());
        }
        if (other.getFrequency() != null) {
            setFrequency(other.getFrequency());
        }
        if (other.getOutputGain() != null) {
            setOutputGain(other.getOutputGain());
        }
        if (other.getQamMode() != null) {
            setQamMode(other.getQamMode());
        }
        if (other.getSymbolRate() != null) {
            setSymbolRate(other.getSymbolRate());
        }
    }

    /**
     * The prior value is read before the assignment so the change event can carry both old and new
     * values; the other setters here follow the same pattern.
     */
    public void setConstellation(final QamConstellationEnum constellation) {
        final QamConstellationEnum oldConstellation = this.constellation;
        this.constellation = constellation;
        firePropertyChange("constellation", oldConstellation, constellation);
    }

    public void setFrequency(final Frequency frequency) {
        final Frequency oldFrequency = this.frequency;
        this.frequency = frequency;
        firePropertyChange("frequency", oldFrequency, frequency);
    }

    public void setOutputGain(final OutputGain outputGain) {
        final OutputGain oldOutputGain = this.outputGain;
        this.outputGain = outputGain;
        firePropertyChange("outputGain", oldOutputGain, outputGain);
    }

    public void setQamMode(final QamModeEnum qamMode) {
        final QamModeEnum oldQamMode = this.qamMode;
        this.qamMode = qamMode;
        firePropertyChange("qamMode", oldQamMode, qamMode);
    }

    public void setSymbolRate(final SymbolRate symbolRate) {
        final SymbolRate oldSymbolRate = this.symbolRate;
        this.symbolRate = symbolRate;
        firePropertyChange("symbolRate", oldSymbolRate, symbolRate);
    }

    /**
     * Each of the three merge overrides casts to this class, so passing any other backend or bean
     * type throws ClassCastException; callers holding only a base type still reach the typed
     * mergeFrom this way.
     */
    @Override
    public void mergeFromBackend(final BackendConfigurationBean other) {
        mergeFrom((QamBackendConfigurationBean) other);
    }

    @Override
    public void mergeFromBean(final ComponentConfigurationBean other) {
        mergeFrom((QamBackendConfigurationBean) other);
    }

    @Override
    public void mergeFrom(final ConfigurationBean other) {
        mergeFrom((QamBackendConfigurationBean) other);
    }
}
