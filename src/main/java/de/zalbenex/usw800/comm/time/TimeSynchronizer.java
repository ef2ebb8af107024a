/*
 * Chooses a time zone from a TimeMode, passes it to CascadeService.syncTime, and reports the
 * outcome as a boolean. TimeMode pairs each mode with a three-letter code, which fromCode maps
 * back to the mode.
 */
package de.zalbenex.usw800.comm.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import de.zalbenex.usw800.comm.cascade.CascadeService;

public class TimeSynchronizer
{
	public enum TimeMode
	{
		LOCAL("LOC"), UTC("UTC");
		
		private String code;
		
		TimeMode(String code)
		{
			this.code = code;
		}
		
		public String getCode()
		{
			return code;
		}
	}
	
	private static final Logger log = Logger.getLogger(TimeSynchronizer.class);
	
	/**
	 * Returns null for an unknown code, and also for null, because each known code is compared
	 * against it with equals.
	 */
	public static TimeMode fromCode(String code)
	{
		for (TimeMode current : TimeMode.values())
		{
			if (current.getCode().equals(code))
			{
				return current;
			}
		}
		
		return null;
	}
	
	/**
	 * Sets the time at the USW to UTC or LOCAL.
	 *
	 * @param timeMode represent LOCAL or UTC time
	 */
	public boolean setTimeAndDate(TimeMode timeMode)
	{
		TimeZone tz;
		// Any mode other than LOCAL, including null, falls through to GMT.
		if (timeMode == TimeMode.LOCAL)
		{
			// A fresh Calendar carries the JVM's default time zone.
			Calendar now = Calendar.getInstance();
			tz = now.getTimeZone();
		}
		else
		{
			tz = TimeZone.getTimeZone("GMT");
		}

		// Every exception thrown by syncTime is logged and reported as false, the same result as
		// an unsuccessful sync.
		try
		{
			return CascadeService.syncTime(tz);
		}
		catch (Exception ex)
		{
			log.error("TimeSynchronizer.setTimeAndDate(...): ", ex);
			return false;
		}
	}
}
