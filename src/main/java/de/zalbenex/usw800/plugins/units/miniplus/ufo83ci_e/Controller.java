/*
 * Spring unit controller for the ufo83ci_e module. It builds its tab frame as an Ufo83ciUnit
 * wrapping itself, reports fixed firmware, spectrum and version values, and leaves the view,
 * status and text hooks empty. Its two XMLCallback handlers turn a bound CamControllerStatusBean
 * into display text for the CAM name and the slot state.
 */
package de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_e;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.enums.CamSlotState;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.base.TitledUnit;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each lookup of this bean a new controller instance.
 */
@Service("de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_e.Controller")
@Scope("prototype")
public class Controller extends
		TitledUnit
{
	
	/** Localized resources for Plugins */
	private static final LocalizedResources commMessages = LocalizedResources.getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());
	
	/**
	 * The Logger
	 */
	public static final Logger log = Logger.getLogger(Controller.class);
	
	/** Localized resources for channel units */
	public static final LocalizedResources channelMessages = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	
	
	/**
	 * Returns if unit is enabled by default
	 * 
	 * @return true if unit is enabled
	 */
	@Override
	protected boolean releaseResources()
	{
		return true;
	}
	
	
	@Override
	protected TabbedUnitFrame createController()
	{
		return new Ufo83ciUnit(this);
	}
	
	
	@Override
	protected void onViewLoaded()
	{
		
	}
	
	@Override
	protected boolean isDataValid(ObjectCache objectCache)
	{
		return true;
	}
	
	
	/**
	 * Fixed values: the minimum firmware is 2.0 and the required firmware string is "V02".
	 */
	@Override
	public double getMinimumFirmwareVersion()
	{
		return 2.0D;
	}
	
	
	@Override
	public String getRequiredFirmwareVersion()
	{
		return "V02";
	}
	
	
	/**
	 * Both spectrum bounds are 0 for every level.
	 */
	@Override
	public float getSpectrumStart(GuiElement.RomanLevel h)
	{
		return 0;
		
	}
	
	
	@Override
	public float getSpectrumEnd(GuiElement.RomanLevel h)
	{
		return 0;
	}
	
	
	@Override
	public String getUnitVersion()
	{
		return "1.1";
	}
	
	
	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> beans)
	{
		
	}
	
	
	/**
	 * Returns an empty string unless there are pending changes and the element is enabled.
	 * Otherwise it requires exactly one argument bound to a CamControllerStatusBean and returns
	 * its CAM name text.
	 */
	@XMLCallback
	public Object handleUpdateCAMNameEvent(GuiElement c, ConfigParameter... args)
	{
		String result = "";
		try
		{
			if (hasChanges() && c.isEnabled())
			{
				
				// Any other argument count, or a binding of another type, raises
				// IllegalArgumentException, which the catch below logs and rethrows.
				if (args.length != 1)
					throw new IllegalArgumentException("1 arguments expected, but received only " + args.length);
				
				CopyableBean<?> binding = args[0].getBinding();
				
				if (binding instanceof CamControllerStatusBean)
				{
					result = ( (CamControllerStatusBean) binding ).getPidStatus().getCamName().getGuiString(null);
				}
				else
				{
					throw new IllegalArgumentException("The specified argument does not meet the requirements!");
				}
			}
			
			return result;
			
			
		}
		catch (Exception ex)
		{
			
			// Logs and then rethrows the same exception, so callers still see the failure.
			log.error(ex);
			throw ex;
		}
		
		
	}
	
	
	@XMLCallback
	public Object handleUpdateCAMStateEvent(GuiElement c, ConfigParameter... args)
	{
		// Starts from the empty-slot text, which is returned when there are no changes or the
		// element is disabled. Otherwise the bound status bean's slot state text replaces it.
		String result = CamSlotState.CAM_EMPTY.getGuiString(null);
		try
		{
			
			if (hasChanges() && c.isEnabled())
			{
				
				if (args.length != 1)
					throw new IllegalArgumentException("1 arguments expected, but received only " + args.length);
				
				CopyableBean<?> binding = args[0].getBinding();
				
				if (binding instanceof CamControllerStatusBean)
				{
					result = ( (CamControllerStatusBean) binding ).getPidStatus().getSlotState().getGuiString(null);
				}
				else
				{
					throw new IllegalArgumentException("The specified argument does not meet the requirements!");
				}
			}
			
			return result;
			
			
		}
		catch (Exception ex)
		{
			
			log.error(ex);
			throw ex;
		}
		
		
	}
	
	
	@Override
	public void setStatusText(String x)
	{
	
	}
	
	
	@Override
	public void setErrorText(String x)
	{
	
	}
}
