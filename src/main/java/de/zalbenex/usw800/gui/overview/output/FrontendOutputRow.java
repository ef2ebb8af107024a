/*
 * Plain mutable holder for the values of one frontend row; each field is read and written through
 * a matching getter and setter that pass the value straight through, with no checks or derived
 * values.
 */
package de.zalbenex.usw800.gui.overview.output;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;

public class FrontendOutputRow {

	/**
	 * Null until setUnit is called; the row only stores the controller and does nothing else with
	 * it.
	 */
	private AbstractChannelUnitController unit;
	private int channelUnit;
	private int sptsIndex = 0;
	private String channel;
	private ModulePortId slot;
	private CarrierId carrier;
	private String moduleTypeName;
	/**
	 * Boxed Boolean that starts as false, but setActive accepts null, so getActive can return
	 * null.
	 */
	private Boolean active = false;

	public AbstractChannelUnitController getUnit() {
		return unit;
	}


	public void setUnit(AbstractChannelUnitController unit) {
		this.unit = unit;
	}


	public int getChannelUnit() {
		return channelUnit;
	}


	public void setChannelUnit(int channelUnit) {
		this.channelUnit = channelUnit;
	}


	public String getChannel() {
		return channel;
	}


	public void setChannel(String channel) {
		this.channel = channel;
	}


	public ModulePortId getSlot() {
		return slot;
	}


	public void setSlot(ModulePortId slot) {
		this.slot = slot;
	}


	public CarrierId getCarrier() {
		return carrier;
	}


	public void setCarrier(CarrierId carrier) {
		this.carrier = carrier;
	}


	public String getModuleTypeName() {
		return moduleTypeName;
	}


	public void setModuleTypeName(String moduleTypeName) {
		this.moduleTypeName = moduleTypeName;
	}


	public Boolean getActive() {
		return active;
	}


	public void setActive(Boolean active) {
		this.active = active;
	}


	public int getSptsIndex() {
		return sptsIndex;
	}


	public void setSptsIndex(int sptsIndex) {
		this.sptsIndex = sptsIndex;
	}

}
