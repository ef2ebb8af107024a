/*
 * Status values for the DvbT frontend, with two parallel sets of transmission parameters, one
 * typed with the DvbT enums and one with the DvbT2 enums, next to error rates, CNR, input power, a
 * hierarchy flag and an automatically selected priority stream. Each setter keeps the previous
 * value before assigning and hands both to firePropertyChange under the field's name. self merges
 * a partly filled bean into this one field by field, so a source may carry only the values it has.
 * Nothing ties the DvbT and DvbT2 fields together; both sets can hold values at the same time.
 */
package de.zalbenex.usw800.frontend.status.dvbt;

import de.zalbenex.usw800.common.types.ScientificDouble;
import de.zalbenex.usw800.frontend.status.FrontendStatusBase;
import de.zalbenex.usw800.config.enums.DvbT2CarrierMode;
import de.zalbenex.usw800.config.enums.DvbT2CodeRate;
import de.zalbenex.usw800.config.enums.DvbT2GuardInterval;
import de.zalbenex.usw800.config.enums.DvbT2QamConstellation;
import de.zalbenex.usw800.config.enums.DvbTCarrierMode;
import de.zalbenex.usw800.config.enums.DvbTCodeRate;
import de.zalbenex.usw800.config.enums.DvbTGuardInterval;
import de.zalbenex.usw800.config.enums.DvbTMode;
import de.zalbenex.usw800.config.enums.DvbTQamConstellation;
import de.zalbenex.usw800.config.enums.PriorityStreamSelectionEnum;
import de.zalbenex.usw800.value.CNR;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.PowerLevelDBM;
import de.zalbenex.usw800.value.PowerLevelDBuV;

import java.io.Serializable;

public final class DvbTFrontendStatusBean extends FrontendStatusBase<DvbTFrontendStatusBean> implements Serializable, Cloneable {

	/**
	 * Stays null until set; self copies it last, after every other field.
	 */
	private PriorityStreamSelectionEnum autoSelectedPriorityStream;

	/**
	 * Quality figures, all merged by self before any of the mode and parameter fields below.
	 */
	private ScientificDouble berPostFEC;
	private ScientificDouble berPreFEC;
	private CNR cnr;
	private CNR cnrMargin;
	/**
	 * DvbT2-typed parameters; self copies them interleaved with their DvbT-typed counterparts, not
	 * as one block.
	 */
	private DvbT2CarrierMode dvbT2CarrierMode;
	private DvbT2CodeRate dvbT2CodeRate;
	private DvbT2GuardInterval dvbT2GuardInterval;
	private DvbT2QamConstellation dvbT2QamConstellation;
	private DvbTCarrierMode dvbTCarrierMode;
	private DvbTCodeRate dvbTCodeRate;
	private DvbTGuardInterval dvbTGuardInterval;

	/**
	 * Typed DvbTMode and stored, read and reported under the name dvbTBerPostFEC.
	 */
	private DvbTMode dvbTBerPostFEC;
	private DvbTQamConstellation dvbTQamConstellation;
	/**
	 * An object type, so null is possible and self treats a null flag as no update.
	 */
	private DataPresentFlag hasHierachicalModulation;
	private PowerLevelDBM powerLevelDBM;

	private PowerLevelDBuV powerLevelDBuV;
	
	public PriorityStreamSelectionEnum getAutoSelectedPriorityStream() {
		return autoSelectedPriorityStream;
	}

	/**
	 * Fixed label, independent of the field values.
	 */
	@Override
	public String describe() {
		return "DvbTFrontendStatusBean";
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

	public DvbT2CarrierMode getDvbT2CarrierMode() {
		return dvbT2CarrierMode;
	}

	public DvbT2CodeRate getDvbT2CodeRate() {
		return dvbT2CodeRate;
	}

	public DvbT2GuardInterval getDvbT2GuardInterval() {
		return dvbT2GuardInterval;
	}

	public DvbT2QamConstellation getDvbT2QamConstellation() {
		return dvbT2QamConstellation;
	}

	public DvbTCarrierMode getDvbTCarrierMode() {
		return dvbTCarrierMode;
	}

	public DvbTCodeRate getDvbTCodeRate() {
		return dvbTCodeRate;
	}

	public DvbTGuardInterval getDvbTGuardInterval() {
		return dvbTGuardInterval;
	}

	public DvbTMode getDvbTBerPostFEC() {
		return dvbTBerPostFEC;
	}

	public DvbTQamConstellation getDvbTQamConstellation() {
		return dvbTQamConstellation;
	}

	public DataPresentFlag getHasHierachicalModulation() {
		return hasHierachicalModulation;
	}

	public PowerLevelDBM getPowerLevelDBM() {
		return powerLevelDBM;
	}

	public PowerLevelDBuV getPowerLevelDBuV() {
		return powerLevelDBuV;
	}

	/**
	 * Merges every non-null field of element through the setters, so one firePropertyChange call
	 * is made per copied field in this order: base fields, error rates, CNR, power, mode, carrier,
	 * constellation, guard interval, code rate, hierarchy flag and finally the priority stream.
	 */
	@Override
	public void self(DvbTFrontendStatusBean element) {
		// Base fields first, so the firePropertyChange call for fullyLocked comes before those of
		// the fields below.
		super.self(element);
		// Example: a source carrying only cnr and dvbT2CodeRate changes exactly those two fields
		// here; everything else, including DvbT values from an earlier update, stays as it was.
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
		if (element.getDvbTBerPostFEC() != null) {
			setDvbTBerPostFEC(element.getDvbTBerPostFEC());
		}
		// Carrier, constellation, guard interval and code rate are each checked for both enum
		// families; a source holding only DvbT2 values leaves the DvbT fields unchanged, and the
		// reverse.
		if (element.getDvbTCarrierMode() != null) {
			setDvbTCarrierMode(element.getDvbTCarrierMode());
		}
		if (element.getDvbT2CarrierMode() != null) {
			setDvbT2CarrierMode(element.getDvbT2CarrierMode());
		}
		if (element.getDvbT2QamConstellation() != null) {
			setDvbT2QamConstellation(element.getDvbT2QamConstellation());
		}
		if (element.getDvbTQamConstellation() != null) {
			setDvbTQamConstellation(element.getDvbTQamConstellation());
		}
		if (element.getDvbT2GuardInterval() != null) {
			setDvbT2GuardInterval(element.getDvbT2GuardInterval());
		}
		if (element.getDvbTGuardInterval() != null) {
			setDvbTGuardInterval(element.getDvbTGuardInterval());
		}
		if (element.getDvbT2CodeRate() != null) {
			setDvbT2CodeRate(element.getDvbT2CodeRate());
		}
		if (element.getDvbTCodeRate() != null) {
			setDvbTCodeRate(element.getDvbTCodeRate());
		}
		if (element.getHasHierachicalModulation() != null) {
			setHasHierachicalModulation(element.getHasHierachicalModulation());
		}
		// Last step, so its firePropertyChange call follows those of all other fields copied in
		// the same merge.
		if (element.getAutoSelectedPriorityStream() != null) {
			setAutoSelectedPriorityStream(element.getAutoSelectedPriorityStream());
		}
	}

	/**
	 * Setters all follow one pattern: read the old value, assign, then call firePropertyChange, so
	 * anything reading the getter from within that call already gets the new value. Null is
	 * accepted and is the only way to clear a field, since self never copies null.
	 */
	public void setAutoSelectedPriorityStream(PriorityStreamSelectionEnum autoSelectedPriorityStream) {
		final PriorityStreamSelectionEnum oldAutoSelectedPriorityStream = this.autoSelectedPriorityStream;
		this.autoSelectedPriorityStream = autoSelectedPriorityStream;
		firePropertyChange("autoSelectedPriorityStream", oldAutoSelectedPriorityStream, autoSelectedPriorityStream);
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

	/**
	 * DvbT2 setters report under keys starting with dvbT2, separate from the dvbT keys of the same
	 * kind.
	 */
	public void setDvbT2CarrierMode(DvbT2CarrierMode dvbT2CarrierMode) {
		final DvbT2CarrierMode oldDvbT2CarrierMode = this.dvbT2CarrierMode;
		this.dvbT2CarrierMode = dvbT2CarrierMode;
		firePropertyChange("dvbT2CarrierMode", oldDvbT2CarrierMode, dvbT2CarrierMode);
	}

	public void setDvbT2CodeRate(DvbT2CodeRate dvbT2CodeRate) {
		final DvbT2CodeRate oldDvbT2CodeRate = this.dvbT2CodeRate;
		this.dvbT2CodeRate = dvbT2CodeRate;
		firePropertyChange("dvbT2CodeRate", oldDvbT2CodeRate, dvbT2CodeRate);
	}

	public void setDvbT2GuardInterval(DvbT2GuardInterval dvbT2GuardInterval) {
		final DvbT2GuardInterval oldDvbT2GuardInterval = this.dvbT2GuardInterval;
		this.dvbT2GuardInterval = dvbT2GuardInterval;
		firePropertyChange("dvbT2GuardInterval", oldDvbT2GuardInterval, dvbT2GuardInterval);
	}

	public void setDvbT2QamConstellation(DvbT2QamConstellation dvbT2QamConstellation) {
		final DvbT2QamConstellation oldDvbT2QamConstellation = this.dvbT2QamConstellation;
		this.dvbT2QamConstellation = dvbT2QamConstellation;
		firePropertyChange("dvbT2QamConstellation", oldDvbT2QamConstellation, dvbT2QamConstellation);
	}

	public void setDvbTCarrierMode(DvbTCarrierMode dvbTCarrierMode) {
		final DvbTCarrierMode oldDvbTCarrierMode = this.dvbTCarrierMode;
		this.dvbTCarrierMode = dvbTCarrierMode;
		firePropertyChange("dvbTCarrierMode", oldDvbTCarrierMode, dvbTCarrierMode);
	}

	public void setDvbTCodeRate(DvbTCodeRate dvbTCodeRate) {
		final DvbTCodeRate oldDvbTCodeRate = this.dvbTCodeRate;
		this.dvbTCodeRate = dvbTCodeRate;
		firePropertyChange("dvbTCodeRate", oldDvbTCodeRate, dvbTCodeRate);
	}

	public void setDvbTGuardInterval(DvbTGuardInterval dvbTGuardInterval) {
		final DvbTGuardInterval oldDvbTGuardInterval = this.dvbTGuardInterval;
		this.dvbTGuardInterval = dvbTGuardInterval;
		firePropertyChange("dvbTGuardInterval", oldDvbTGuardInterval, dvbTGuardInterval);
	}

	public void setDvbTBerPostFEC(DvbTMode dvbTBerPostFEC) {
		final DvbTMode oldDvbTBerPostFEC = this.dvbTBerPostFEC;
		this.dvbTBerPostFEC = dvbTBerPostFEC;
		firePropertyChange("dvbTBerPostFEC", oldDvbTBerPostFEC, dvbTBerPostFEC);
	}

	public void setDvbTQamConstellation(DvbTQamConstellation dvbTQamConstellation) {
		final DvbTQamConstellation oldDvbTQamConstellation = this.dvbTQamConstellation;
		this.dvbTQamConstellation = dvbTQamConstellation;
		firePropertyChange("dvbTQamConstellation", oldDvbTQamConstellation, dvbTQamConstellation);
	}

	/**
	 * The property name passed on is hasHierachicalModulation, spelled exactly as the field.
	 */
	public void setHasHierachicalModulation(DataPresentFlag hasHierachicalModulation) {
		final DataPresentFlag oldHasHierachicalModulation = this.hasHierachicalModulation;
		this.hasHierachicalModulation = hasHierachicalModulation;
		firePropertyChange("hasHierachicalModulation", oldHasHierachicalModulation, hasHierachicalModulation);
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
