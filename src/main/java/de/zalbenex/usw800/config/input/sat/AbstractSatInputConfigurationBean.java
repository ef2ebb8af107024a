/*
 * Holds the LNB settings common to satellite inputs, each stored through a setter that fires a
 * property change with old and new value. Both generic merge entry points, mergeFromBean and
 * mergeFrom, funnel into mergeFromSatInput. That method runs the inherited merge and then overlays
 * the non-null LNB fields of the source. Because mergeFromSatInput is dispatched virtually, a
 * subclass that overrides it receives these merges.
 */
package de.zalbenex.usw800.config.input.sat;

import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.config.input.AbstractInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.value.UswSatId;

import java.io.Serializable;

/**
 * Shared LNB settings of satellite inputs. T is the concrete type that mergeFromSatInput accepts, and it erases
 * to AbstractSatInputConfigurationBean.
 */
public abstract class AbstractSatInputConfigurationBean<T extends AbstractSatInputConfigurationBean>
    extends AbstractInputConfigurationBean implements Serializable, Cloneable
{

	/**
	 * All fields start null, and null means unset: mergeFromSatInput never copies a null over an
	 * existing value.
	 */
	private SatLnbBandEnum band;
	private UswLnbType lnbType;
	private Frequency loFrequencyHighBand;
	private Frequency loFrequencyLowBand;
    private SatLnbPolarisation polarisation;
    private UswSatId satId;

    public SatLnbBandEnum getBand() {
        return band;
    }

    public UswLnbType getLnbType() {
        return lnbType;
    }

    public Frequency getLoFrequencyHighBand() {
        return loFrequencyHighBand;
    }

    public Frequency getLoFrequencyLowBand() {
        return loFrequencyLowBand;
    }

    public SatLnbPolarisation getPolarisation() {
        return polarisation;
    }

    public UswSatId getSatId() {
        return satId;
    }

    public void setBand(SatLnbBandEnum band) {
        Object oldValue = this.band;
        this.band = band;
        firePropertyChange("band", oldValue, band);
    }

    public void setLnbType(UswLnbType lnbType) {
        Object oldValue = this.lnbType;
        this.lnbType = lnbType;
        firePropertyChange("lnbType", oldValue, lnbType);
    }

    public void setLoFrequencyHighBand(Frequency loFrequencyHighBand) {
        Object oldValue = this.loFrequencyHighBand;
        this.loFrequencyHighBand = loFrequencyHighBand;
        firePropertyChange("loFrequencyHighBand", oldValue, this.loFrequencyHighBand);
    }

    public void setLoFrequencyLowBand(Frequency loFrequencyLowBand) {
        Object oldValue = this.loFrequencyLowBand;
        this.loFrequencyLowBand = loFrequencyLowBand;
        firePropertyChange("loFrequencyLowBand", oldValue, loFrequencyLowBand);
    }

    public void setPolarisation(SatLnbPolarisation polarisation) {
        Object oldValue = this.polarisation;
        this.polarisation = polarisation;
        firePropertyChange("polarisation", oldValue, polarisation);
    }

    public void setSatId(UswSatId satId) {
        Object oldValue = this.satId;
        this.satId = satId;
        firePropertyChange("satId", oldValue, satId);
    }

	public void mergeFromSatInput(T copyFrom) {
		// The inherited mergeFromBean is called directly, because the override below would re-enter
		// mergeFromSatInput and recurse.
		super.mergeFromBean(copyFrom);
		// Each LNB field is taken only when the source's value is non-null, with one setter call
		// and one event per field taken. Example: a source with only polarisation set changes
		// polarisation and leaves band, frequencies and ids as they were.
		if (copyFrom.getBand() != null) {
			setBand(copyFrom.getBand());
		}
		if (copyFrom.getLnbType() != null) {
			setLnbType(copyFrom.getLnbType());
		}
		if (copyFrom.getLoFrequencyHighBand() != null) {
			setLoFrequencyHighBand(copyFrom.getLoFrequencyHighBand());
		}
		if (copyFrom.getLoFrequencyLowBand() != null) {
			setLoFrequencyLowBand(copyFrom.getLoFrequencyLowBand());
		}
		if (copyFrom.getPolarisation() != null) {
			setPolarisation(copyFrom.getPolarisation());
		}
		if (copyFrom.getSatId() != null) {
			setSatId(copyFrom.getSatId());
		}
	}
	
	/**
	 * The cast to T is unchecked. T erases to AbstractSatInputConfigurationBean, so at run time
	 * only that type is checked, and a source that is not a sat input throws ClassCastException
	 * here.
	 */
	@Override
	public void mergeFromBean(ComponentConfigurationBean source) {
		mergeFromSatInput((T)source);
	}
	
	/**
	 * Same routing as mergeFromBean, for callers that hold only the general ConfigurationBean
	 * type.
	 */
	@Override
	public void mergeFrom(ConfigurationBean source) {
		mergeFromSatInput((T)source);
	}
}
