/*
 * Minimal prototype-scoped controller for another unit type that supplies a Uvo830Adapter frame
 * and fixed metadata to UfoCompactPlusControllerBase. Unlike the ufz896 controller, it declares no
 * XML callbacks, its firmware requirement is zero ("V00"), and its version is "1.0". Data
 * validation and resource release always succeed. The spectrum range is empty, and every status
 * hook does nothing.
 */
package de.zalbenex.usw800.plugins.units.compactplus.uvo830;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The fully qualified bean name separates this controller from the ufz896 one that has the same
 * simple class name.
 */
@Service("de.zalbenex.usw800.plugins.units.compactplus.uvo830.Controller")
@Scope("prototype")
public class Controller extends UfoCompactPlusControllerBase {

	private static final LocalizedResources commBundle=LocalizedResources.getInstance("resource.i18n.comm"+LanguagePrefs.getInstance().getLanguage());
	public static final Logger log=Logger.getLogger(Controller.class);

	public static final LocalizedResources channelBundle=LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());
	
	@Override
	protected boolean releaseResources() {
		return true;
	}

	@Override
	protected TabbedUnitFrame createController() {
		return new Uvo830Adapter(this);
	}

	@Override
	protected void onViewLoaded() {
	}

	@Override
	protected boolean isDataValid(ObjectCache cache) {
		return true;
	}

	@Override
	public double getMinimumFirmwareVersion() {
		// A minimum of 0.0 together with "V00" below sets the firmware floor at zero.
		return 0.0;
	}

	@Override
	public String getRequiredFirmwareVersion() {
		return "V00";
	}

	@Override
	public float getSpectrumStart(GuiElement.RomanLevel tableLevel) {
		return 0.0F;
	}

	@Override
	public float getSpectrumEnd(GuiElement.RomanLevel tableLevel) {
		return 0.0F;
	}

	@Override
	public String getUnitVersion() {
		// This unit reports version "1.0", separate from the firmware requirement.
		return "1.0";
	}

	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> beans) {
	}

	@Override
	public void setStatusText(String p_newStatus)
	{
	}

	@Override
	public void setErrorText(String p_newError)
	{
	}
}
