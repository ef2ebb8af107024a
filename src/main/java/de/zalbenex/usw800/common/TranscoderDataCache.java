package de.zalbenex.usw800.common;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;

/**
 * A Cache to store information on data read and sent to/from the USW800
 */
public class TranscoderDataCache
{
  private static final Logger log = Logger.getLogger(TranscoderDataCache.class);
  /**
   * Chosen once at class load, so ValidityPeriod.toString keeps that language afterwards.
   */
  private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.prefs" + LanguagePrefs.getInstance().getLanguage());

  /**
   * Valid periods for chaching transcoder data for the apparent service list
   */
  public enum ValidityPeriod
  {
    /**
     * Labels are the values stored in the preferences. Renaming one makes stored settings unknown,
     * and getValidityPeriod then resets them to "1d". OFF allows 0 ms, so an entry is valid only
     * within the millisecond it was stored. 3600000 ms is one hour; ONE_WEEK is 604800000 ms.
     */
    OFF(0, "off", "prefs.transcoder.cache.off"),
    ONE_HOUR(3600000L, "1h", "prefs.transcoder.cache.1hour"),
    FOUR_HOURS(4L * 3600000L, "4h", "prefs.transcoder.cache.4hours"),
    ONE_DAY(24L * 3600000L, "1d", "prefs.transcoder.cache.1day"),
    ONE_WEEK(7L * 24L * 3600000L, "1week", "prefs.transcoder.cache.1week");

    private final long validityMillis;
    private final String label;
    private final String resourceKey;

    ValidityPeriod(long validityMillis, String label, String resourceKey)
    {
      this.validityMillis = validityMillis;
      this.label = label;
      this.resourceKey = resourceKey;
    }

    /**
     * Gets the time span in which the transcoder data is valid in milliseconds.
     *
     * @return the valid time span
     */
    public long getValidityMillis()
    {
      return this.validityMillis;
    }

    /**
     * Gets the CLI conform label of the enum instance
     * @return the label
     */
    public String getLabel()
    {
      return this.label;
    }

    @Override
    public String toString()
    {
      return resources.getString(this.resourceKey);
    }
  }

  /**
   * The type of a service.
   */
  public enum ServiceType
  {
    TV("tv"),
    Radio("radio"),
    Other("other");

    private final String label;

    ServiceType(String label)
    {
      this.label = label;
    }

    /**
     * Gets the CLI conform label of the enum instance
     * @return the label
     */
    @Override
    public String toString()
    {
      return this.label;
    }
  }

  /**
   * Eagerly created, so getInstance always returns this one object.
   */
  private static final TranscoderDataCache instance = new TranscoderDataCache();

  private static final ValidityPeriod defaultValidityPeriod = ValidityPeriod.ONE_DAY;

  // string key: Satellite name or "DVB-T"
  // float key: Frequency
  private final Map<String, Map<Float, CacheEntry>> tvCache = new HashMap<String, Map<Float, CacheEntry>>();
  /**
   * All three maps are read and changed only while holding lock.
   */
  private final Map<String, Map<Float, CacheEntry>> radioCache = new HashMap<String, Map<Float, CacheEntry>>();
  private final Map<String, Map<Float, CacheEntry>> otherCache = new HashMap<String, Map<Float, CacheEntry>>();

  private final Object lock = new Object();

  /**
   * Default constructor.
   */
  protected TranscoderDataCache()
  {
    // nothing
  }

  /**
   * Return the instance of the singleton.
   *
   * @return The instance.
   */
  public static TranscoderDataCache getInstance()
  {
    return instance;
  }

  /**
   * Get a Map with all network IDs and service names to a given type, tuner frequency and tuner satellite ID.
   * @param tunerSatelliteId The tuner satellite ID as maintained by SatController
   * @param tunerFrequency The tuner frequency
   * @param serviceType A filter for the desired type of service to read from the cache
   * @return The cached network IDs and service names, or null if there is no valid entry.
   */
  public Map<Short, String> getServices(
    final short tunerSatelliteId, final float tunerFrequency,
    final ServiceType serviceType)
  {
    // Reading an expired entry also removes it.
    CacheEntry cacheEntry = this.getCacheEntry(tunerSatelliteId, tunerFrequency, serviceType);

    synchronized (this.lock)
    {
      return (cacheEntry == null) ? null : cacheEntry.getData();
    }
  }

  /**
   * Store a Map holding all information on the services listed for a given type of service,
   * tuner frequency and tuner satellite ID.
   * @param tunerSatelliteId The tuner satellite ID as maintained by SatController
   * @param tunerFrequency The tuner frequency
   * @param serviceType A filter for the desired type of service to read from the cache
   * @param services The network IDs and service names.
   */
  public void putServices(
    final short tunerSatelliteId, final float tunerFrequency,
    final ServiceType serviceType, final Map<Short, String> services)
  {
    // The services map is stored as given, so later changes by the caller show up in the cache.
    CacheEntry cacheEntry = this.getOrCreateEntry(tunerSatelliteId, tunerFrequency, serviceType);

    if (cacheEntry != null)
    {
      synchronized (this.lock)
      {
        cacheEntry.setData(services);
      }
    }
  }

  /**
   * Empty the transcoder data cache.
   */
  public void clearCache()
  {
    // Only cached data is dropped; the validity preference is untouched.
    synchronized (this.lock)
    {
      this.tvCache.clear();
      this.radioCache.clear();
      this.otherCache.clear();
    }
  }

  private CacheEntry getCacheEntry(
    final short tunerSatelliteId, final float tunerFrequency,
    final ServiceType serviceType)
  {
    // select the cache for the service type
    final Map<String, Map<Float, CacheEntry>> cache;
    if (serviceType == ServiceType.TV)
    {
      cache = this.tvCache;
    }
    else if (serviceType == ServiceType.Radio)
    {
      cache = this.radioCache;
    }
    else
    {
      cache = this.otherCache;
    }

    // get satellite name
    final String satelliteName;
    // Satellite id 0 is keyed as "DVB-T". All ids without a known satellite share the key
    // "unknown", and satellites with the same name share entries.
    if (tunerSatelliteId == 0)
    {
      satelliteName = "DVB-T";
    }
    else
    {
      SatController satController = SatController.getInstance();
      Satellite sat = satController.getSatellite(tunerSatelliteId);
      satelliteName = (sat == null ? "unknown" : sat.getName());
    }

    synchronized (this.lock)
    {
      // Frequency keys are boxed Floats that must match exactly; values computed differently, for
      // example 0.0f and -0.0f, are separate keys.
      Map<Float, CacheEntry> frequencies = cache.get(satelliteName);
      if (frequencies != null)
      {
        CacheEntry cachedObjects = frequencies.get(tunerFrequency);
        if (cachedObjects != null)
        {
          // getValidityPeriod locks the same object again, which Java allows, and may write the
          // default back to the preferences.
          ValidityPeriod validity = this.getValidityPeriod();
          // The bound is inclusive: an ONE_HOUR entry stored at time t is still returned at t +
          // 3600000.
          if ((System.currentTimeMillis() - cachedObjects.getTimestamp()) <= validity.getValidityMillis())
          {
            return cachedObjects;
          }
          else
          {
            // Expired entries are removed only when read; empty frequency maps are kept.
            frequencies.remove(tunerFrequency);
          }
        }
      }
    }

    return null;
  }

  /**
   * A newly created entry has null data and the current timestamp until setData is called.
   */
  private CacheEntry getOrCreateEntry(
    final short tunerSatelliteId, final float tunerFrequency,
    final ServiceType serviceType)
  {
    // get satellite name
    final String satelliteName;
    if (tunerSatelliteId == 0)
    {
      satelliteName = "DVB-T";
    }
    else
    {
      SatController satController = SatController.getInstance();
      Satellite sat = satController.getSatellite(tunerSatelliteId);
      satelliteName = (sat == null ? "unknown" : sat.getName());
    }

    // select the cache for the service type
    final Map<String, Map<Float, CacheEntry>> cache;
    if (serviceType == ServiceType.TV)
    {
      cache = this.tvCache;
    }
    else if (serviceType == ServiceType.Radio)
    {
      cache = this.radioCache;
    }
    else
    {
      cache = this.otherCache;
    }

    synchronized (this.lock)
    {
      Map<Float, CacheEntry> frequencies = cache.get(satelliteName);
      if (frequencies == null)
      {
        frequencies = new HashMap<Float, CacheEntry>();
        cache.put(satelliteName, frequencies);
      }

      CacheEntry cachedObjects = frequencies.get(tunerFrequency);
      if (cachedObjects == null)
      {
        // An existing entry is reused; setData then refreshes its timestamp.
        cachedObjects = new CacheEntry();
        frequencies.put(tunerFrequency, cachedObjects);
      }

      return cachedObjects;
    }
  }

  /**
   * Read the current validity period from the preferences and return the value selected by the customer.
   * @return The selected validity period
   */
  public ValidityPeriod getValidityPeriod()
  {
    // The preference is read on every call. A missing, empty or unknown value is written back as
    // "1d", and ONE_DAY is returned.
    synchronized (this.lock)
    {
      UswPreferences prefs = UswPreferences.getInstance();
      String prefsString = prefs.getTranscoderCache();

      if (prefsString != null && prefsString.length() >= 1)
      {
        ValidityPeriod[] validityPeriods = ValidityPeriod.values();
        for (int i = 0; i < validityPeriods.length; i++)
        {
          if (validityPeriods[i].getLabel().equals(prefsString))
          {
            return validityPeriods[i];
          }
        }

        // in case we were unable to map the value from the pref string, return default value
        log.warn("TranscoderDataCache.getCurrentValidityPeriod(...): Unknown preferences value: " + prefsString);
        UswPreferences.getInstance().setTranscoderCache(TranscoderDataCache.defaultValidityPeriod.getLabel());
        return TranscoderDataCache.defaultValidityPeriod;
      }
      else
      {
        UswPreferences.getInstance().setTranscoderCache(TranscoderDataCache.defaultValidityPeriod.getLabel());
        return TranscoderDataCache.defaultValidityPeriod;
      }
    }
  }

  /**
   * Caches the service information for a set of same frequency, satellite and service type
   */
  private static class CacheEntry
  {
    /**
     * Age is measured from construction or the last setData, whichever is later.
     */
    private long timestamp = System.currentTimeMillis();
    private Map<Short, String> data;

    public CacheEntry()
    {
      // nothing
    }

    public long getTimestamp()
    {
      return this.timestamp;
    }

    public void setData(Map<Short, String> data)
    {
      this.data = data;
      this.timestamp = System.currentTimeMillis();
    }

    public Map<Short, String> getData()
    {
      return this.data;
    }
  }
}
