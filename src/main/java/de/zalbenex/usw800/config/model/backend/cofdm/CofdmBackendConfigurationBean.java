/*
 * COFDM backend configuration: frequency, output mode and gain, and the modulation settings
 * bandwidth, carrier mode, constellation, code rate and guard interval, on top of the backend
 * activity flag and output reference. Each setter stores its value and reports the old and new
 * value through firePropertyChange. mergeFromCofdm is the single merge: it first runs the backend
 * and component merge, then copies each non-null setting of the other bean. The three inherited
 * merge methods all cast and forward to it.
 */
package de.zalbenex.usw800.config.model.backend.cofdm;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.common.types.Frequency;

import java.io.Serializable;

/**
 * Cofdm Backend configuration bean
 */
public final class CofdmBackendConfigurationBean extends BackendConfigurationBean implements Serializable, Cloneable {

    /**
     * All settings start as null, and a merge treats null as "not set", so a bean whose fields are
     * null contributes nothing when merged into another.
     */
    private Frequency frequency;
    private QamModeEnum outputMode;
    private OutputGain outputGain;
    private CofdmBandwidth bandwidth;
    private CofdmCarrierMode carrierMode;
    private CofdmQamConstellation constellation;
    private CofdmCodeRate codeRate;
    private CofdmGuardIntervall guardInterval;

    /**
     * Get bandwidth
     *
     * @return CofdmBandwidth
     */
    public CofdmBandwidth getBandwidth() {
        return bandwidth;
    }

    @Override
    public String describe() {
        return "CofdmBackendConfigurationBean";
    }

    /**
     * Get carrierMode
     *
     * @return CofdmCarrierMode
     */
    public CofdmCarrierMode getCarrierMode() {
        return carrierMode;
    }

    /**
     * Get codeRate
     *
     * @return CofdmCodeRate
     */
    public CofdmCodeRate getCodeRate() {
        return codeRate;
    }

    /**
     * Get constellation
     *
     * @return CofdmQamConstellation
     */
    public CofdmQamConstellation getConstellation() {
        return constellation;
    }

    /**
     * Get frequency
     *
     * @return Frequency
     */
    public Frequency getFrequency() {
        return frequency;
    }

    /**
     * Get guardInterval
     *
     * @return CofdmGuardIntervall
     */
    public CofdmGuardIntervall getGuardInterval() {
        return guardInterval;
    }

    /**
     * Get outputGain
     *
     * @return OutputGain
     */
    public OutputGain getOutputGain() {
        return outputGain;
    }

    /**
     * Get outputMode
     *
     * @return QamModeEnum
     */
    public QamModeEnum getOutputMode() {
        return outputMode;
    }

    public void mergeFromCofdm(CofdmBackendConfigurationBean other) {
        // super reaches the backend implementation directly, which merges the activity flag,
        // output reference, component index and registry; calling this.mergeFromBackend would come
        // back here.
        super.mergeFromBackend(other);
        // Field by field, a value set in the other bean wins and a null keeps the current value.
        // For example, merging a bean that has only a frequency set changes the frequency and
        // nothing else.
        if (other.getBandwidth() != null) {
            setBandwidth(other.getBandwidth());
        }
        if (other.getCarrierMode() != null) {
            setCarrierMode(other.getCarrierMode());
        }
        if (other.getCodeRate() != null) {
            setCodeRate(other.getCodeRate());
        }
        if (other.getConstellation() != null) {
            setConstellation(other.getConstellation());
        }
        if (other.getFrequency() != null) {
            setFrequency(other.getFrequency());
        }
        if (other.getGuardInterval() != null) {
            setGuardInterval(other.getGuardInterval());
        }
        if (other.getOutputGain() != null) {
            setOutputGain(other.getOutputGain());
        }
        if (other.getOutputMode() != null) {
            setOutputMode(other.getOutputMode());
        }
    }

    /**
     * Set bandwidth
     *
     * @param bandwidth as CofdmBandwidth
     */
    public void setBandwidth(CofdmBandwidth bandwidth) {
        CofdmBandwidth oldBandwidth = this.bandwidth;
        // The old value is read before the assignment so the change event carries both values;
        // when the field was unset, the event gets null as the old value. The other setters follow
        // the same pattern.
        this.bandwidth = bandwidth;
        firePropertyChange("bandwidth", oldBandwidth, bandwidth);
    }

    /**
     * Set carrierMode
     *
     * @param carrierMode as CofdmCarrierMode
     */
    public void setCarrierMode(CofdmCarrierMode carrierMode) {
        CofdmCarrierMode oldCarrierMode = this.carrierMode;
        this.carrierMode = carrierMode;
        firePropertyChange("carrierMode", oldCarrierMode, carrierMode);
    }

    /**
     * Set codeRate
     *
     * @param codeRate as CofdmCodeRate
     */
    public void setCodeRate(CofdmCodeRate codeRate) {
        CofdmCodeRate oldCodeRate = this.codeRate;
        this.codeRate = codeRate;
        firePropertyChange("codeRate", oldCodeRate, codeRate);
    }

    /**
     * Set constellation
     *
     * @param constellation as CofdmQamConstellation
     */
    public void setConstellation(CofdmQamConstellation constellation) {
        CofdmQamConstellation oldConstellation = this.constellation;
        this.constellation = constellation;
        firePropertyChange("constellation", oldConstellation, constellation);
    }

    /**
     * Set frequency
     *
     * @param frequency as Frequency
     */
    public void setFrequency(Frequency frequency) {
        Frequency oldFrequency = this.frequency;
        this.frequency = frequency;
        firePropertyChange("frequency", oldFrequency, frequency);
    }

    /**
     * Set guardInterval
     *
     * @param guardInterval as CofdmGuardIntervall
     */
    public void setGuardInterval(CofdmGuardIntervall guardInterval) {
        CofdmGuardIntervall oldGuardInterval = this.guardInterval;
        this.guardInterval = guardInterval;
        firePropertyChange("guardInterval", oldGuardInterval, guardInterval);
    }

    /**
     * Set outputGain
     *
     * @param outputGain as OutputGain
     */
    public void setOutputGain(OutputGain outputGain) {
        OutputGain oldOutputGain = this.outputGain;
        this.outputGain = outputGain;
        firePropertyChange("outputGain", oldOutputGain, outputGain);
    }

    /**
     * Set outputMode
     *
     * @param outputMode as QamModeEnum
     */
    public void setOutputMode(QamModeEnum outputMode) {
        QamModeEnum oldOutputMode = this.outputMode;
        this.outputMode = outputMode;
        firePropertyChange("outputMode", oldOutputMode, outputMode);
    }

    @Override
    public void mergeFromBackend(BackendConfigurationBean other) {

        // The cast fails with ClassCastException when the other backend is of another kind, such
        // as an IP backend, so merges only combine beans of the same kind.
        this.mergeFromCofdm((CofdmBackendConfigurationBean) other);
    }

    @Override
    public void mergeFromBean(ComponentConfigurationBean other) {
        // Forwards the same way as mergeFromBackend, so whichever merge entry point a caller uses,
        // the full COFDM merge runs exactly once.
        this.mergeFromCofdm((CofdmBackendConfigurationBean) other);

    }

    @Override
    public void mergeFrom(ConfigurationBean other) {
        // A null argument passes the cast but fails with NullPointerException in the backend
        // merge, as soon as the other bean's fields are read.
        this.mergeFromCofdm((CofdmBackendConfigurationBean) other);
    }
}
