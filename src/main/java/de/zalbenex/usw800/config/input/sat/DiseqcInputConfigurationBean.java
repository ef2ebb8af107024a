package de.zalbenex.usw800.config.input.sat;

import de.zalbenex.usw800.config.enums.DiseqcMode;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.value.DiseqcCommand;
import de.zalbenex.usw800.value.LnbIndex;

import java.io.Serializable;

/**
 * Extends the raw sat base, so the inherited mergeFromSatInput takes AbstractSatInputConfigurationBean. The
 * override further down narrows it to this type.
 */
public final class DiseqcInputConfigurationBean extends AbstractSatInputConfigurationBean implements Serializable, Cloneable {

	private DiseqcCommand diseqcCommand;
	private DiseqcMode diseqcMode;
	private LnbIndex lnbIndex;

	@Override
	public String describe() {
		return "DiseqcInputConfigurationBean";
	}
	
	public DiseqcCommand getDiseqcCommand() {
		return diseqcCommand;
	}

	public DiseqcMode getDiseqcMode() {
		return diseqcMode;
	}

	public LnbIndex getLnbIndex() {
		return lnbIndex;
	}

	/**
	 * super.mergeFromSatInput merges the shared LNB fields and is bound statically, so it does not come back
	 * through the override below. Only non-null DiSEqC fields are then taken.
	 */
	public void mergeFromSatInput(DiseqcInputConfigurationBean copyFrom) {
		super.mergeFromSatInput(copyFrom);
		if (copyFrom.getDiseqcCommand() != null) {
			setDiseqcCommand(copyFrom.getDiseqcCommand());
		}
		if (copyFrom.getDiseqcMode() != null) {
			setDiseqcMode(copyFrom.getDiseqcMode());
		}
		if (copyFrom.getLnbIndex() != null) {
			setLnbIndex(copyFrom.getLnbIndex());
		}
	}

	public void setDiseqcCommand(DiseqcCommand diseqcCommand) {
		Object oldValue = this.diseqcCommand;
		this.diseqcCommand = diseqcCommand;
		firePropertyChange("diseqcCommand", oldValue, this.diseqcCommand);
	}

	public void setDiseqcMode(DiseqcMode diseqcMode) {
		Object oldValue = this.diseqcMode;
		this.diseqcMode = diseqcMode;
		firePropertyChange("diseqcMode", oldValue, this.diseqcMode);
	}

	public void setLnbIndex(LnbIndex lnbIndex) {
		Object oldValue = this.lnbIndex;
		this.lnbIndex = lnbIndex;
		firePropertyChange("lnbIndex", oldValue, this.lnbIndex);	
	}
	
	/**
	 * Every caller of the base mergeFromSatInput is routed to the DiSEqC merge. A sat bean of another type
	 * fails here with ClassCastException.
	 */
	@Override
	public void mergeFromSatInput(AbstractSatInputConfigurationBean copyFrom) {
		mergeFromSatInput((DiseqcInputConfigurationBean) copyFrom);
	}

	@Override
	public void mergeFromBean(ComponentConfigurationBean source) {
		mergeFromSatInput((DiseqcInputConfigurationBean)source);
	}
	
	@Override
	public void mergeFrom(ConfigurationBean source) {
		mergeFromSatInput((DiseqcInputConfigurationBean)source);
	}
}
