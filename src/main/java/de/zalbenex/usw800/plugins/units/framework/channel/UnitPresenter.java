/*
 * Contract for presenting a channel unit of type T. attach binds a unit and its parent composition
 * controller, and the getters report the bound unit, port, channel unit, firmware and unit
 * versions, and per-level labels and spectrum bounds. post takes a command to run, and setActive
 * and setRefreshRequired toggle state. Extending ApplicationContextAware lets Spring inject the
 * context that getAppContext returns.
 */
package de.zalbenex.usw800.plugins.units.framework.channel;

import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.systemvalue.ChannelUnit;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public interface UnitPresenter<T extends Channel> extends ApplicationContextAware {

	public static enum Direction {
		DOWNWARD,
		FULL,
		NONE,
		UPWARD
	}

	void post(Runnable command);

	ApplicationContext getAppContext();

	String getLabel(RomanLevel theLevel);

	ModulePortId getPortId();

	ChannelUnit getChannelUnit();
	
	double getMinimumFirmwareVersion();

	String getUnitVersion();

	float getSpectrumStart(RomanLevel theLevel);

	float getSpectrumEnd(RomanLevel theLevel);

	T getUnit();

	double getFirmwareVersion();

	String getRequiredFirmwareVersion();
	
	void attach(T theUnit, CompositionUnit parentController);

	void setActive(boolean isActive);

	void setRefreshRequired(boolean required);
}
