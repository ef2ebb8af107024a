/*
 * Input bean for DVB-T that adds one power supply setting to the input base, set through a setter
 * that fires a property change.
 */
package de.zalbenex.usw800.config.input.dvbt;

import de.zalbenex.usw800.config.input.AbstractInputConfigurationBean;
import de.zalbenex.usw800.value.PowerSupplyActive;

import java.io.Serializable;

public class DvbTInputConfigurationBean extends AbstractInputConfigurationBean<DvbTInputConfigurationBean> implements Serializable, Cloneable {
	
	/**
	 * Only shown accessor pair; merging goes through the inherited mergeFromBean.
	 */
	private PowerSupplyActive powerSupply;
	
	public PowerSupplyActive getPowerSupply() {
		return powerSupply;
	}
	
	/**
	 * The event is named powerSupplyActive, not powerSupply, so listeners must use that name.
	 */
	public void setPowerSupply(PowerSupplyActive powerSupply) {
		Object oldValue = this.powerSupply;
		this.powerSupply = powerSupply;
		firePropertyChange("powerSupplyActive", oldValue, this.powerSupply);
	}

	@Override
	public String describe() {
		return "DvbTInputConfigurationBean";
	}
}
