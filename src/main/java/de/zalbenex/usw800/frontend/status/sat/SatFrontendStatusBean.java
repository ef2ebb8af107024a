/*
 * Status values for the Sat frontend: the berPreViterbi and berPostViterbi error rates, SNR
 * alongside CNR and its margin, input power in two units, and two sets of transmission parameters
 * typed with the DvbS and DvbS2 enums. Values enter either through the setters, which keep the old
 * value, assign and then call firePropertyChange with both, or through self, which merges a partly
 * filled bean field by field. The DvbS and DvbS2 fields are independent of each other, so both may
 * hold values at once.
 */
package de.zalbenex.usw800.frontend.status.sat;

import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.frontend.status.FrontendStatusBase;
import de.zalbenex.usw800.config.enums.DvbS2Modulation;
import de.zalbenex.usw800.config.enums.DvbSMode;
import de.zalbenex.usw800.config.enums.DvbSModulation;
import de.zalbenex.usw800.config.enums.Dvbs2CodeRate;
import de.zalbenex.usw800.config.enums.DvbsCodeRate;
import de.zalbenex.usw800.value.CNR;
import de.zalbenex.usw800.value.PowerLevelDBM;
import de.zalbenex.usw800.value.PowerLevelDBuV;
import de.zalbenex.usw800.value.Snr;

import java.io.Serializable;

public final class SatFrontendStatusBean extends FrontendStatusBase<SatFrontendStatusBean> implements Serializable, Cloneable {

	/**
	 * Both rates use ScientificDouble, the same type the other frontend beans use for their FEC
	 * error rates.
	 */
	private ScientificDouble berPostViterbi;
	private ScientificDouble berPreViterbi;
	private CNR cnr;
	private CNR cnrMargin;
	/**
	 * Field names use dvbs2 and dvbs while the types mix DvbS2, Dvbs2 and DvbS spellings; property
	 * keys follow the field names.
	 */
	private Dvbs2CodeRate dvbs2CodeRate;
	private DvbS2Modulation dvbs2Modulation;
	private DvbsCodeRate dvbsCodeRate;
	private DvbSMode dvbsMode;
	private DvbSModulation dvbsModulation;
	private PowerLevelDBM powerLevelDBM;
	private PowerLevelDBuV powerLevelDBuV;
	/**
	 * A quality value separate from cnr and cnrMargin; self copies it just before them.
	 */
	private Snr snr;
	
	@Override
	public String describe() {
		return "SatFrontendStatusBean";
	}

	public ScientificDouble getBerPostViterbi() {
		return berPostViterbi;
	}

	public ScientificDouble getBerPreViterbi() {
		return berPreViterbi;
	}

	public CNR getCnr() {
		return cnr;
	}

	public CNR getCnrMargin() {
		return cnrMargin;
	}

	public Dvbs2CodeRate getDvbs2CodeRate() {
		return dvbs2CodeRate;
	}

	public DvbS2Modulation getDvbs2Modulation() {
		return dvbs2Modulation;
	}

	public DvbsCodeRate getDvbsCodeRate() {
		return dvbsCodeRate;
	}

	public DvbSMode getDvbsMode() {
		return dvbsMode;
	}

	public DvbSModulation getDvbsModulation() {
		return dvbsModulation;
	}

	public PowerLevelDBM getPowerLevelDBM() {
		return powerLevelDBM;
	}

	public PowerLevelDBuV getPowerLevelDBuV() {
		return powerLevelDBuV;
	}

	public Snr getSnr() {
		return snr;
	}

	/**
	 * Copying order: base fields, error rates, DvbS2 and DvbS parameters, snr, cnr, cnrMargin,
	 * then power, giving one setter call, and so one firePropertyChange call, per non-null source
	 * field.
	 */
	@Override
	public void self(SatFrontendStatusBean element) {
		// Runs first so fullyLocked is merged before any Sat-specific value.
		super.self(element);
		// Example: a source with berPreViterbi and snr set and everything else null changes just
		// those two here; the DvbS2 and DvbS settings already held stay untouched.
		if (element.getBerPreViterbi() != null) {
			setBerPreViterbi(element.getBerPreViterbi());
		}
		if (element.getBerPostViterbi() != null) {
			setBerPostViterbi(element.getBerPostViterbi());
		}
		// DvbS2 code rate and modulation come before the DvbS code rate, mode and modulation, and
		// neither group clears the other.
		if (element.getDvbs2CodeRate() != null) {
			setDvbs2CodeRate(element.getDvbs2CodeRate());
		}
		if (element.getDvbs2Modulation() != null) {
			setDvbs2Modulation(element.getDvbs2Modulation());
		}
		if (element.getDvbsCodeRate() != null) {
			setDvbsCodeRate(element.getDvbsCodeRate());
		}
		if (element.getDvbsMode() != null) {
			setDvbsMode(element.getDvbsMode());
		}
		if (element.getDvbsModulation() != null) {
			setDvbsModulation(element.getDvbsModulation());
		}
		if (element.getSnr() != null) {
			setSnr(element.getSnr());
		}
		if (element.getCnr() != null) {
			setCnr(element.getCnr());
		}
		if (element.getCnrMargin() != null) {
			setCnrMargin(element.getCnrMargin());
		}
		if (element.getPowerLevelDBM() != null) {
			setPowerLevelDBM(element.getPowerLevelDBM());
		}
		if (element.getPowerLevelDBuV() != null) {
			setPowerLevelDBuV(element.getPowerLevelDBuV());
		}
	}

	/**
	 * Each setter accepts null, and that is how a field gets cleared, since self never passes null
	 * on.
	 */
	public void setBerPostViterbi(ScientificDouble berPostViterbi) {
		final ScientificDouble oldBerPostViterbi = this.berPostViterbi;
		this.berPostViterbi = berPostViterbi;
		firePropertyChange("berPostViterbi", oldBerPostViterbi, berPostViterbi);
	}

	public void setBerPreViterbi(ScientificDouble berPreViterbi) {
		final ScientificDouble oldBerPreViterbi = this.berPreViterbi;
		this.berPreViterbi = berPreViterbi;
		firePropertyChange("berPreViterbi", oldBerPreViterbi, berPreViterbi);
	}

	public void setCnr(CNR cnr) {
		final CNR oldCnr = this.cnr;
		this.cnr = cnr;
		firePropertyChange("cnr", oldCnr, cnr);
	}

	public void setCnrMargin(CNR cnrMargin) {
		final CNR oldCnrMargin = this.cnrMargin;
		this.cnrMargin = cnrMargin;
		firePropertyChange("cnrMargin", oldCnrMargin, cnrMargin);
	}

	/**
	 * Keys such as dvbs2CodeRate match the field names, not the type names.
	 */
	public void setDvbs2CodeRate(Dvbs2CodeRate dvbs2CodeRate) {
		final Dvbs2CodeRate oldDvbs2CodeRate = this.dvbs2CodeRate;
		this.dvbs2CodeRate = dvbs2CodeRate;
		firePropertyChange("dvbs2CodeRate", oldDvbs2CodeRate, dvbs2CodeRate);
	}

	public void setDvbs2Modulation(DvbS2Modulation dvbs2Modulation) {
		final DvbS2Modulation oldDvbs2Modulation = this.dvbs2Modulation;
		this.dvbs2Modulation = dvbs2Modulation;
		firePropertyChange("dvbs2Modulation", oldDvbs2Modulation, dvbs2Modulation);
	}

	public void setDvbsCodeRate(DvbsCodeRate dvbsCodeRate) {
		final DvbsCodeRate oldDvbsCodeRate = this.dvbsCodeRate;
		this.dvbsCodeRate = dvbsCodeRate;
		firePropertyChange("dvbsCodeRate", oldDvbsCodeRate, dvbsCodeRate);
	}

	public void setDvbsMode(DvbSMode dvbsMode) {
		final DvbSMode oldDvbsMode = this.dvbsMode;
		this.dvbsMode = dvbsMode;
		firePropertyChange("dvbsMode", oldDvbsMode, dvbsMode);
	}

	public void setDvbsModulation(DvbSModulation dvbsModulation) {
		final DvbSModulation oldDvbsModulation = this.dvbsModulation;
		this.dvbsModulation = dvbsModulation;
		firePropertyChange("dvbsModulation", oldDvbsModulation, dvbsModulation);
	}

	public void setPowerLevelDBM(PowerLevelDBM powerLevelDBM) {
		final PowerLevelDBM oldPowerLevelDBM = this.powerLevelDBM;
		this.powerLevelDBM = powerLevelDBM;
		firePropertyChange("powerLevelDBM", oldPowerLevelDBM, powerLevelDBM);
	}

	public void setPowerLevelDBuV(PowerLevelDBuV powerLevelDBuV) {
		final PowerLevelDBuV oldPowerLevelDBuV = this.powerLevelDBuV;
		this.powerLevelDBuV = powerLevelDBuV;
		firePropertyChange("powerLevelDBuV", oldPowerLevelDBuV, powerLevelDBuV);
	}

	/**
	 * The old value is kept in a local before assignment so firePropertyChange receives both old
	 * and new.
	 */
	public void setSnr(Snr snr) {
		final Snr oldSnr = this.snr;
		this.snr = snr;
		firePropertyChange("snr", oldSnr, snr);
	}

}
