/*
 * Amplifier configuration that adds a preemphasis setting to the component index and registry. All
 * merge entry points lead to one merge, which keeps existing values wherever the other bean has
 * none.
 */
package de.zalbenex.usw800.config.model.amplifier;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.value.Preemphasis;

import java.io.Serializable;

/**
 * Amplifier configuration bean
 */
public class AmplifierConfigurationBean extends ComponentConfigurationBean implements Serializable, Cloneable {

    private Preemphasis preemphasis;

    @Override
    public String describe() {
        return "AmplifierConfigurationBean";
    }

    /**
     * Get preemphasis
     *
     * @return Preemphasis
     */
    public final Preemphasis getPreemphasis() {
        return preemphasis;
    }

    public void mergeFromAmplifier(AmplifierConfigurationBean other) {
        // Calls the base implementation directly; calling the overridden mergeFromBean here would
        // dispatch back into this method and recurse without end.
        super.mergeFromBean(other);
        if (other.getPreemphasis() != null) {
            setPreemphasis(other.getPreemphasis());
        }
    }

    /**
     * Set preemphasis
     *
     * @param preemphasis as Preemphasis
     */
    public final void setPreemphasis(Preemphasis preemphasis) {
        Preemphasis oldPreemphasis = this.preemphasis;
        this.preemphasis = preemphasis;
        firePropertyChange("preemphasis", oldPreemphasis, preemphasis);
    }

    @Override
    public void mergeFromBean(ComponentConfigurationBean other) {
        // The cast throws ClassCastException when the other bean is not an amplifier
        // configuration.
        mergeFromAmplifier((AmplifierConfigurationBean) other);
    }

    @Override
    public void mergeFrom(ConfigurationBean other) {
        mergeFromAmplifier((AmplifierConfigurationBean) other);
    }
}
