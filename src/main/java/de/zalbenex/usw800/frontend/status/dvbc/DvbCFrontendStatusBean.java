/*
 * Status values for the DvbC frontend: the berPreFEC and berPostFEC error rates, CNR and its
 * margin, and input power in two units, on top of the inherited fullyLocked state. Values enter
 * either through the setters, each of which keeps the old value, assigns and passes both to
 * firePropertyChange under the field's name, or through self, which merges a partly filled bean
 * into this one field by field.
 */
package de.zalbenex.usw800.frontend.status.dvbc;

import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.frontend.status.FrontendStatusBase;
import de.zalbenex.usw800.value.CNR;
import de.zalbenex.usw800.value.PowerLevelDBM;
import de.zalbenex.usw800.value.PowerLevelDBuV;

import java.io.Serializable;

public final class DvbCFrontendStatusBean extends FrontendStatusBase<DvbCFrontendStatusBean> implements Serializable, Cloneable {

	private ScientificDouble berPostFEC;
	private ScientificDouble berPreFEC;
	private CNR cnr;
	private CNR cnrMargin;
	private PowerLevelDBM powerLevelDBM;
	private PowerLevelDBuV powerLevelDBuV;
	
	/**
	 * Returns a fixed label, not anything derived from the field values.
	 */
	@Override
	public String describe() {
		return "DvbCFrontendStatusBean";
	}

	public ScientificDouble getBerPostFEC() {
		return berPostFEC;
	}

	public ScientificDouble getBerPreFEC() {
		return berPreFEC;
	}

	public CNR getCnr() {
		return cnr;
	}

	public CNR getCnrMargin() {
		return cnrMargin;
	}

	public PowerLevelDBM getPowerLevelDBM() {
		return powerLevelDBM;
	}

	public PowerLevelDBuV getPowerLevelDBuV() {
		return powerLevelDBuV;
	}

	@Override
	public void self(DvbCFrontendStatusBean element) {
		// Base fields merge first, so the firePropertyChange call for fullyLocked comes before
		// those for the values below.
		super.self(element);
		// Each field is taken only when the source has it: a source whose cnr is set but whose
		// berPreFEC is null updates cnr and keeps this bean's berPreFEC. A field therefore cannot
		// be cleared through self, only by calling its setter with null.
		if (element.getBerPreFEC() != null) {
			setBerPreFEC(element.getBerPreFEC());
		}
		if (element.getBerPostFEC() != null) {
			setBerPostFEC(element.getBerPostFEC());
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

	public void setBerPostFEC(ScientificDouble berPostFEC) {
		final ScientificDouble oldBerPostFEC = this.berPostFEC;
		this.berPostFEC = berPostFEC;
		firePropertyChange("berPostFEC", oldBerPostFEC, berPostFEC);
	}

	public void setBerPreFEC(ScientificDouble berPreFEC) {
		final ScientificDouble oldBerPreFEC = this.berPreFEC;
		this.berPreFEC = berPreFEC;
		firePropertyChange("berPreFEC", oldBerPreFEC, berPreFEC);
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

}
