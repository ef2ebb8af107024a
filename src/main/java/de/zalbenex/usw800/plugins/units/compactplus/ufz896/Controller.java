/*
 * Prototype-scoped Spring controller for one unit type that plugs into
 * UfoCompactPlusControllerBase by supplying an Ufz896Adapter frame, a fixed firmware requirement,
 * an empty spectrum range and no-op status hooks. Its two XML callbacks turn a bound
 * CamControllerStatusBean into display text: one gives the CAM name and the other the slot state.
 * Each callback returns its default when hasChanges() is false or the element is disabled.
 * Otherwise it needs exactly one parameter whose binding is that bean type, and it logs and
 * rethrows any exception.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufz896;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.enums.CamSlotState;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The bean name is the fully qualified class name, which keeps it apart from the uvo830 Controller
 * that has the same simple name. Prototype scope gives each lookup a new instance.
 */
@Service("de.zalbenex.usw800.plugins.units.compactplus.ufz896.Controller")
@Scope("prototype")
public class Controller extends UfoCompactPlusControllerBase {
	
	/**
	 * The language preference is appended to the base name once, when the class initializes, so a
	 * later language change does not reach this bundle.
	 */
	private static final LocalizedResources commBundle=LocalizedResources.getInstance("resource.i18n.comm"+LanguagePrefs.getInstance().getLanguage());
	public static final Logger log=Logger.getLogger(Controller.class);
	
	public static final LocalizedResources channelBundle=LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());

	@Override
	protected boolean releaseResources() {
		return true;
	}
	
	@Override
	protected TabbedUnitFrame createController() {
		// Each call builds a new adapter bound to this controller instance.
		return new Ufz896Adapter(this);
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
		// The numeric minimum and the text requirement below are separate literals, so changing
		// one does not update the other.
		return 3.0;
	}
	
	@Override
	public String getRequiredFirmwareVersion() {
		return "V03";
	}

	@Override
	public float getSpectrumStart(GuiElement.RomanLevel tableLevel) {
		// Start and end both return 0, giving an empty range for every table level.
		return 0.0F;
	}

	@Override
	public float getSpectrumEnd(GuiElement.RomanLevel tableLevel) {
		return 0.0F;
	}

	@Override
	public void setStatusText(String p_newStatus)
	{
	}
	
	@Override
	public void setErrorText(String p_newError)
	{
	}

	@Override
	public String getUnitVersion() {
		return "1.2";
	}

	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> beans)
	{
	}

	/**
	 * Returns the CAM name as a GUI string, or an empty string when there is nothing to show.
	 */
	@XMLCallback
	public Object handleUpdateCAMNameEvent(GuiElement p_element, ConfigParameter... p_args)
	{
		String l_result = "";

		try
		{
			// Short-circuit evaluation means isEnabled() is not called when hasChanges() is false.
			if(!hasChanges() || !p_element.isEnabled())
			{
				// wenn die Ressource nicht konfiguriert oder deaktiviert ist, wird ein leerer Name verwendet.
				return l_result;
			}

			// Exactly one argument is accepted, and its binding must be a CamControllerStatusBean.
			if(p_args.length != 1)
				throw new IllegalArgumentException("1 arguments expected, but received only " + p_args.length);

			// Only the first and only parameter is read; its binding supplies the status bean.
			CopyableBean<?> l_bean = p_args[0].getBinding();

			if(l_bean instanceof CamControllerStatusBean)
			{
				CamControllerStatusBean l_camStatus = (CamControllerStatusBean) l_bean;
				// The name is reached through the PID status and rendered with a null argument to
				// getGuiString.
				l_result = l_camStatus.getPidStatus().getCamName().getGuiString(null);
			}
			else
			{
				// A null binding also lands here, because instanceof is false for null.
				throw new IllegalArgumentException("The specified argument does not meet the requirements!");
			}

			return l_result;
		}
		catch(Exception e)
		{
			// The exception is logged and then rethrown unchanged, so callers still receive the
			// IllegalArgumentException. The early default return does not pass through here.
			log.error(e);
			throw e;
		}
	}

	@XMLCallback
	public Object handleUpdateCAMStateEvent(GuiElement p_element, ConfigParameter... p_args)
	{
		// The default is computed before the try block, so the early return below hands back the
		// CAM_EMPTY text.
		String l_result = CamSlotState.CAM_EMPTY.getGuiString(null);

		try
		{
			if(!hasChanges() || !p_element.isEnabled())
			{
				// wenn die Ressource nicht konfiguriert oder deaktiviert ist, wird der Status 'CAM_EMPTY' verwendet.
				return l_result;
			}

			// This uses the same single-parameter rule as the name handler; for example, two
			// parameters are rejected.
			if(p_args.length != 1)
				throw new IllegalArgumentException("1 arguments expected, but received only " + p_args.length);

			CopyableBean<?> l_bean = p_args[0].getBinding();

			if(l_bean instanceof CamControllerStatusBean)
			{
				CamControllerStatusBean l_camStatus = (CamControllerStatusBean) l_bean;
				// The slot state enum of the bound status is rendered the same way as the name,
				// with a null argument.
				l_result = l_camStatus.getPidStatus().getSlotState().getGuiString(null);
			}
			else
			{
				throw new IllegalArgumentException("The specified argument does not meet the requirements!");
			}

			return l_result;
		}
		catch(Exception e)
		{
			log.error(e);
			throw e;
		}
	}
}
