/*
 * Holds the tuning settings of one satellite control, validates them, and feeds them into a
 * SatControl widget. The LO frequency, ZF frequency, symbol rate and satellite ID are kept as
 * strings that can be either a literal number or the name of a channel Item; createGuiControlFrom
 * resolves them when it applies them. createGuiControl must run before createGuiControlFrom,
 * because the latter uses the widget directly. reset disposes the widget and restores the
 * defaults.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.common.ResultCallback;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.constants.SatelliteOptions;
import de.zalbenex.usw800.gui.channelunit.SatControl;

import org.apache.log4j.Logger;

public class SatControlElement2 implements Cloneable
{
	public enum ChannelType {TV,RADIO};
	private static final Logger log = Logger.getLogger(SatControlElement2.class);
	private String name;
	/**
	 * The initial values polarization A, channel type TV and scan flag off are the same ones that
	 * reset restores.
	 */
	private GuiElement.RomanLevel polarization = GuiElement.RomanLevel.A;
	/**
	 * Holds either a literal integer or the name of a channel Item; a positive enforced LO value
	 * passed to createGuiControlFrom takes precedence over it.
	 */
	private String loFrequency;
	private String zfFrequency;
	private double frequencyValue;
	private String symbolRate;
	private double fecRatio;
	private String satId;
	private ChannelType channelType = ChannelType.TV;
	private boolean scanFlag = false;
	private double minFrequency;
	private double maxFrequency;
	/**
	 * minLevel and maxLevel are handed to the widget through setSymbolRateRange.
	 */
	private double minLevel;
	private double maxLevel;
	private SatControl guiControl;

	public SatControlElement2(final String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setPolarization(final GuiElement.RomanLevel polarization)
	{
		this.polarization = polarization;
	}

	public GuiElement.RomanLevel getPolarization()
	{
		return polarization;
	}

	public void setLoFrequency(final String loFrequency)
	{
		this.loFrequency = loFrequency;
	}

	public void setZfFrequency(final String zfFrequency)
	{
		this.zfFrequency = zfFrequency;
	}

	public void setFrequencyValue(final double frequencyValue)
	{
		this.frequencyValue = frequencyValue;
	}

	public void setSymbolRate(final String symbolRate)
	{
		this.symbolRate = symbolRate;
	}

	public void setFecRatio(final double fecRatio)
	{
		this.fecRatio = fecRatio;
	}

	public void setSatId(final String satId)
	{
		this.satId = satId;
	}

	public void setChannelType(final ChannelType channelType)
	{
		this.channelType = channelType;
	}

	public void setScanFlag(final boolean scanFlag)
	{
		this.scanFlag = scanFlag;
	}

	public void setMinFrequency(final double minFrequency)
	{
		this.minFrequency = minFrequency;
	}

	public double getMinFrequency()
	{
		return minFrequency;
	}

	public void setMaxFrequency(final double maxFrequency)
	{
		this.maxFrequency = maxFrequency;
	}

	public double getMaxFrequency()
	{
		return maxFrequency;
	}

	public void setMinLevel(final double minLevel)
	{
		this.minLevel = minLevel;
	}

	public void setMaxLevel(final double maxLevel)
	{
		this.maxLevel = maxLevel;
	}

	public SatControl getGuiControl()
	{
		return guiControl;
	}

	public boolean checkConsistency()
	{
		// All strings except satId must be non-empty, the frequency and FEC ratio must be
		// positive, and both ranges must be non-negative and ordered; for example, minFrequency 10
		// with maxFrequency 5 fails, while 0 and 0 passes.
		final boolean result = this.name != null && this.name.length()>0
		                         && this.loFrequency != null && this.loFrequency.length()>0
		                         && this.zfFrequency != null && this.zfFrequency.length()>0
		                         && frequencyValue>0
		                         && symbolRate != null && symbolRate.length()>0
		                         && this.fecRatio > 0
		                         && minFrequency>=0
		                         && maxFrequency>=minFrequency
		                         && this.channelType != null
		                         && minLevel>=0
		                         && maxLevel>=minLevel
		                         ;
		if (!result)
		{
			log.error("SatControlElement.checkConsistency(): Sat control <" + name + "> is inconsistent.");
		}
		return result;
	}

	public void reset()
	{
		// Restores the field initializer values for everything but name, so the element can be
		// configured again from scratch.
		this.polarization = GuiElement.RomanLevel.A;
		this.loFrequency = null;
		this.zfFrequency = null;
		this.frequencyValue = 0;
		this.symbolRate = null;
		this.fecRatio = 0;
		this.satId = null;
		this.channelType = ChannelType.TV;
		this.scanFlag = false;
		this.minFrequency = 0;
		maxFrequency = 0;
		this.minLevel = 0;
		this.maxLevel = 0;
		// Disposes the widget before dropping it, so a later createGuiControl starts from a fresh
		// SatControl.
		if (guiControl != null)
		{
			this.guiControl.dispose();
			this.guiControl = null;
		}
	}

	public SatControlElement2 copy()
	{
		SatControlElement2 result;
		try
		{
			// Object.clone already copies every field, including the guiControl reference, so the
			// copy and the original share one widget until either replaces it; the setter calls
			// below assign the same values again.
			result = (SatControlElement2) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{ // should never happen
			log.error("SatControlElement.clone(...): ", ex);
			throw new RuntimeException("This should never happen!!", ex);
		}
		result.name = this.name;
		result.setPolarization(this.polarization);
		result.setLoFrequency(this.loFrequency);
		result.setZfFrequency(this.zfFrequency);
		result.setFrequencyValue(this.frequencyValue);
		result.setSymbolRate(this.symbolRate);
		result.setFecRatio(this.fecRatio);
		result.setSatId(this.satId);
		result.setChannelType(this.channelType);
		result.setScanFlag(this.scanFlag);
		result.setMinFrequency(this.minFrequency);
		result.setMaxFrequency(this.maxFrequency);
		result.setMinLevel(this.minLevel);
		result.setMaxLevel(this.maxLevel);
		return result;
	}

	public void createGuiControl(final Channel channel, final ResultCallback... aResultCallback)
	{
		// Only ANALOG maps to the analog signal type; any other channel signal type, including
		// null, is treated as digital.
		final SatelliteOptions.SignalType signalType = (Channel.SignalType.ANALOG==channel.getSignalType() ? SatelliteOptions.SignalType.Analog : SatelliteOptions.SignalType.Digital);
		// Any channel type other than TV, including null, gives the radio category.
		final ServiceCategory serviceCategory = (ChannelType.TV==this.channelType ? ServiceCategory.TV : ServiceCategory.Radio);
		this.guiControl = new SatControl(signalType, serviceCategory,null,this.name,aResultCallback);
	}

	public void createGuiControlFrom(final Channel channel, short satIdEnforced, int loFrequencyEnforced)
	{
		// A positive enforced value wins and is written back into the channel Item named by
		// loFrequency; zero or less falls back to resolving loFrequency itself.
		int loFreq = loFrequencyEnforced;
		if (loFrequencyEnforced<=0)
		{
			loFreq = 0;
			try
			{
				// Resolution goes in this order: parse the string as a number, otherwise look up a
				// channel Item of that name and parse its value; if both fail, the value stays 0
				// and an error is logged. For example, "9750" gives 9750 directly, while a name
				// whose Item holds 10600 gives 10600.
				loFreq = Integer.parseInt(this.loFrequency); // try simply parse this value to get the pure frequency value
			}
			catch (NumberFormatException ex)
			{
				Item param = channel.findItem(loFrequency);
				if (param == null)
				{
					log.error("SatControlElement.createGUIControl(...): Unable to resolve LO frequency: " + loFrequency);
				}
				else
				{
					try
					{
						loFreq = Integer.parseInt(param.getValue().toString());
					}
					catch (NumberFormatException ex2)
					{
						log.error("SatControlElement.createGUIControl(...): Unable to resolve parameter value for LO frequency: " + param.getValue());
					}
				}
			}
		}
		else
		{
			loFreq = loFrequencyEnforced;
			Item loFreqParam = channel.findItem(loFrequency);
			if (loFreqParam!=null)
			{
				loFreqParam.setValue(Integer.valueOf(loFrequencyEnforced));
			}
		}
		double zfFreq = 0;
		try
		{
			// The ZF frequency and the symbol rate follow the same two-step resolution, but they
			// parse as double and have no enforced override.
			zfFreq = Double.parseDouble(this.zfFrequency); // try simply parse this value to get the pure frequency value
		}
		catch (NumberFormatException ex)
		{
			Item param = channel.findItem(this.zfFrequency);
			if (param == null)
			{
				log.error("SatControlElement.createGUIControl(...): Unable to resolve ZF frequency: " + this.zfFrequency);
			}
			else
			{
				try
				{
					zfFreq = Double.parseDouble(param.getValue().toString());
				}
				catch (NumberFormatException ex2)
				{
					log.error("SatControlElement.createGUIControl(...): Unable to resolve parameter value for ZF frequency: " + param.getValue());
				}
			}
		}
		double symRate = 0;
		try
		{
			symRate = Double.parseDouble(this.symbolRate); // try simply parse this value to get the pure value
		}
		catch (NumberFormatException ex)
		{
			Item param = channel.findItem(this.symbolRate);
			if (param == null)
			{
				log.error("SatControlElement.createGUIControl(...): Unable to resolve symbol rate: " + this.symbolRate);
			}
			else
			{
				try
				{
					symRate = Double.parseDouble(param.getValue().toString());
				}
				catch (NumberFormatException ex2)
				{
					log.error("SatControlElement.createGUIControl(...): Unable to resolve parameter value for symbol rate: " + param.getValue());
				}
			}
		}
		short satId = 0;
		if (satIdEnforced<=0)
		{
			try
			{
				// The parsed int is narrowed to short, so values outside the short range wrap; for
				// example, 70000 becomes 4464.
				satId = (short) Integer.parseInt(this.satId); // try simply parse this value to get the pure value
			}
			catch (NumberFormatException ex)
			{
				Item param = channel.findItem(this.satId);
				if (param == null)
				{
					log.error("SatControlElement.createGUIControl(...): Unable to resolve sat ID: " + this.satId);
				}
				else
				{
					try
					{
						satId = (short)Integer.parseInt(param.getValue().toString());
					}
					catch (NumberFormatException ex2)
					{
						log.error("SatControlElement.createGUIControl(...): Unable to resolve parameter value for sat ID: " + param.getValue());
					}
				}
			}
		}
		else
		{
			// As with the LO frequency, an enforced ID above 0 replaces the configured one and is
			// stored into the matching channel Item as a Short.
			satId = satIdEnforced;
			Item satIdParam = channel.findItem(this.satId);
			if (satIdParam!=null)
			{
				satIdParam.setValue(Short.valueOf(satIdEnforced));
			}
		}
		// The resolved satellite ID goes along with the frequency range; then all resolved values
		// are applied with a false first flag, and the widgets are refreshed so the display shows
		// them.
		guiControl.setFrequencyRange(minFrequency,maxFrequency,satId);
		guiControl.setSymbolRateRange(minLevel,maxLevel);
		guiControl.applyValues(false,loFreq,zfFreq,frequencyValue,symRate,fecRatio,satId,scanFlag);
		guiControl.getWidgets().refresh();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates to copy, which calls super.clone rather than clone, so the two methods do not
		// recurse.
		return this.copy();
	}
}
