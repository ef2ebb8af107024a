package de.zalbenex.usw800.application.prefs;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.constants.SatelliteOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jconfig.Configuration;

/**
 * Holds LO, HI and switch frequencies per satellite, keyed by the satellite ID. An ID of -1 is
 * refused by every setter and getter.
 */
public final class FrequencyPrefs implements PrefsConfigurable {

	private static final Logger LOGGER = Logger.getLogger(FrequencyPrefs.class);

	/*
	 * NOTE: Singleton must be initialized before any static or non static
	 * fields or methods, which depend on an already initialized singleton
	 */
	private static final FrequencyPrefs INSTANCE = new FrequencyPrefs();

	/**
	 * Raw config strings. loadProperties only fills these; the maps stay unchanged until
	 * loadFrequencies parses them.
	 */
	private String loFrequency;
	private String hiFrequency;
	private String switchFrequency;
	private final Map<Short, Integer> loFrequencyMap = new HashMap<Short, Integer>();
	private final Map<Short, Integer> hiFrequencyMap = new HashMap<Short, Integer>();
	private final Map<Short, Integer> switchFrequencyMap = new HashMap<Short, Integer>();
	private boolean diseqcChangeableAuto;

	/*
	 * Private Singleton
	 */
	private FrequencyPrefs() {
		// Nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.usw800.application.prefs.PrefsConfigurable#getPropertyGroups(
	 * java.util.Map)
	 */
	@Override
	public void getPropertyGroups(Map<String, String> categoryByKey) {

		categoryByKey.put("loFreq", "FREQ");
		categoryByKey.put("hiFreq", "FREQ");
		categoryByKey.put("switchFreq", "FREQ");
		categoryByKey.put("diseqcChangeableAuto", "FREQ");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.zalbenex.usw800.application.prefs.PrefsConfigurable#setDefaults(org
	 * .jconfig.Configuration)
	 */
	@Override
	public void setDefaults(Configuration configuration) {

		// Plain numbers without IDs, so parseFrequencyMap treats them as the old format and
		// applies each value to every satellite.
		configuration.setProperty("loFreq", String
				.valueOf(9750), "FREQ");
		configuration.setProperty("hiFreq", String
				.valueOf(10600), "FREQ");
		configuration.setProperty("switchFreq", String
				.valueOf(11701), "FREQ");
		configuration.setBooleanProperty("diseqcChangeableAuto", true, "FREQ");
	}

	/**
	 * @return FrequencyPrefs instance
	 */
	public static FrequencyPrefs getInstance() {
		return INSTANCE;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.zalbenex.usw800.application.prefs.PrefsConfigurable#loadProperties(
	 * org.jconfig.Configuration)
	 */
	@Override
	public void loadProperties(Configuration configuration) {

		// A missing value fails Integer.parseInt during loadFrequencies and falls back to the
		// default passed there.
		this.loFrequency = configuration.getProperty("loFreq", "", "FREQ");
		this.hiFrequency = configuration.getProperty("hiFreq", "", "FREQ");
		this.switchFrequency = configuration.getProperty("switchFreq", "", "FREQ");
		this.diseqcChangeableAuto = configuration.getBooleanProperty("diseqcChangeableAuto", true, "FREQ");
	}

	/**
	 * Parses frequency data from a previously read configuration and stores it
	 * in frequency maps for later use.
	 */
	public void loadFrequencies() {

		// Only LO and HI values in the old format may be option indexes; switch values are always
		// taken literally. Call this after loadProperties, once SatController knows the
		// satellites.
		parseFrequencyMap(this.loFrequency, this.loFrequencyMap, 9750, true);
		parseFrequencyMap(this.hiFrequency, this.hiFrequencyMap, 10600, true);
		parseFrequencyMap(this.switchFrequency, this.switchFrequencyMap, 11701, false);
	}

	/**
	 * Stores frequency maps as string
	 */
	public void saveFrequencies() {

		storeFrequencyMap(this.loFrequencyMap, "loFreq");
		storeFrequencyMap(this.switchFrequencyMap, "switchFreq");
		storeFrequencyMap(this.hiFrequencyMap, "hiFreq");
	}

	/**
	 * Sets the lo frequency for the given satellite
	 * 
	 * @param satelliteId
	 * @param value
	 */
	public void setLoFrequency(final short satelliteId, final int value) {
		
		if (satelliteId == -1) {
			LOGGER.error("FrequencyPrefs.setLoFrequency(...): Unable to store LO frequency for satellite " +
					"with ID " + HexUtils.formatHex(satelliteId, 4, true) + "!");
			return;
		}
		
		this.loFrequencyMap.put(satelliteId, value);
	}

	/**
	 * Obtains the lo frequency for the given satellite
	 * 
	 * @param satelliteId
	 * @return lo frequency
	 */
	public int getLoFrequency(final short satelliteId) {

		// -1 yields 0, distinct from the 9750 returned for a satellite without an entry.
		if (satelliteId == -1) {
			LOGGER.error("FrequencyPrefs.getLoFrequency(...): Unable to get LO frequency for satellite " +
					"with ID " + HexUtils.formatHex(satelliteId, 4, true) + "!");
			return 0;
		}

		final Integer frequency = this.loFrequencyMap.get(satelliteId);
		// This fallback must match the parse default and the setDefaults value of 9750.
		return (frequency == null) ? 9750 : frequency;
	}

	/**
	 * Sets the hi frequency for the given satellite
	 * 
	 * @param satelliteId
	 * @param value
	 */
	public void setHiFrequency(final short satelliteId, final int value) {

		if (satelliteId == -1) {
			LOGGER.error("FrequencyPrefs.setHiFrequency(...): Unable to store HI frequency for satellite " +
					"with ID " + HexUtils.formatHex(satelliteId, 4, true) + "!");
			return;
		}

		this.hiFrequencyMap.put(satelliteId, value);
	}

	/**
	 * Obtains the hi frequency for the given satellite
	 * 
	 * @param satelliteId
	 * @return hi frequency
	 */
	public int getHiFrequency(final short satelliteId) {

		if (satelliteId == -1) {
			LOGGER.error("FrequencyPrefs.getHiFrequency(...): Unable to get HI frequency for satellite " +
					"with ID " + HexUtils.formatHex(satelliteId, 4, true) + "!");
			return 0;
		}

		final Integer frequency = this.hiFrequencyMap.get(satelliteId);
		return (frequency == null) ? 10600 : frequency;
	}

	/**
	 * Sets the switch frequency for the given satellite
	 * 
	 * @param satelliteId
	 * @param value
	 */
	public void setSwitchFrequency(final short satelliteId, final int value) {

		if (satelliteId == -1) {
			LOGGER.error("FrequencyPrefs.setSwitchFrequency(...): Unable to store switch frequency for satellite " +
					"with ID " + HexUtils.formatHex(satelliteId, 4, true) + "!");
			return;
		}

		this.switchFrequencyMap.put(satelliteId, value);
	}

	/**
	 * Obtains the switch frequency for the given satellite
	 * 
	 * @param satelliteId
	 * @return switch frequency
	 */
	public int getSwitchFrequency(final short satelliteId) {

		if (satelliteId == -1) {
			LOGGER.error("FrequencyPrefs.getSwitchFrequency(...): Unable to get switch frequency for satellite " +
					"with ID " + HexUtils.formatHex(satelliteId, 4, true) + "!");
			return 0;
		}

		final Integer frequency = this.switchFrequencyMap.get(satelliteId);
		return (frequency == null) ? 11701 : frequency;
	}

	/**
	 * Parses frequency data from given configuration and populates given frequency map
	 * 
	 * @param frequencies
	 * @param map
	 * @param defaultValue
	 * @param mapIndexToOption
	 */
	private void parseFrequencyMap(final String frequencies, final Map<Short, Integer> map,
			final int defaultValue, final boolean mapIndexToOption) {
		
		// Discard previous map's contents
		map.clear();

		// See whether given frequencies string is in old format (single value) or new (with IDs)
		if ((frequencies == null) || (!frequencies.contains(":"))) {
			// Old format detected. Derive value using the options enum
			int value;
			try {
				value = Integer.parseInt(frequencies);
			} catch (final NumberFormatException e) {
				LOGGER.error("FrequencyPrefs.parseFrequencyMap(...): Invalid frequency value: " + frequencies);
				value = defaultValue;
			}

			if (mapIndexToOption) {
				final SatelliteOptions.LoFrequency[] frequencyOptions = SatelliteOptions.LoFrequency.values();
				// A value below the number of LoFrequency options is taken as an index and
				// replaced by that option's frequency; larger values are used as they are.
				if (value < frequencyOptions.length) {
					value = frequencyOptions[value].getFrequency();
				}
			}

			// Set given value to all satellites
			final SatController satController = SatController.getInstance();
			// Only satellites known to SatController at this moment get an entry; others fall back
			// to the getter defaults.
			for (final Satellite satellite : satController.getSatellites()) {
				map.put(satellite.getId(), value);
			}

		} else {
			// New format detected. Parse key/value pairs
			final StringTokenizer tokens = new StringTokenizer(frequencies, ";");
			while (tokens.hasMoreTokens()) {
				final String currentToken = tokens.nextToken();

				// Discard invalid frequencies
				final int splitterIdx = currentToken.indexOf(":");
				// Rejects tokens without ':' and those with an empty ID before it.
				if (splitterIdx < 1) {
					LOGGER.error("FrequencyPrefs.parseFrequencyMap(...): Invalid frequency collection: " + frequencies);
					continue;
				}

				final String currentSatelliteId = currentToken.substring(0, splitterIdx);
				final String currentValue = currentToken.substring(splitterIdx + 1);

				try {
					// Radix 16 into a short accepts only -8000 to 7FFF; IDs outside that range
					// throw and are logged as invalid pairs.
					final short satelliteId = Short.parseShort(currentSatelliteId, 0x10);

					// Warn user in case of unknown satellite ID
					if (satelliteId == -1) {
						LOGGER.error("FrequencyPrefs.parseFrequencyMap(...): Detected unknown satellite with ID 0x" +
								currentSatelliteId + "!");
						continue;
					}

					final int frequency = Integer.parseInt(currentValue);
					map.put(satelliteId, frequency);

				} catch (final NumberFormatException e) {
					LOGGER.error("FrequencyPrefs.parseFrequencyMap(...): Invalid frequency pair: " + currentToken);
				}
			}
		}
	}

	/**
	 * Stores the collection of the given map as string under given key

	 * @param map
	 * @param key
	 */
	private void storeFrequencyMap(final Map<Short, Integer> map, final String key) {
		
		final StringBuilder result = new StringBuilder();
				
		// The keys come in HashMap order, so the pair order in the stored string varies; parsing
		// does not depend on it. No ';' follows the last pair.
		for (final Iterator<Short> i = map.keySet().iterator(); i.hasNext(); ) {
			final short currentKey = i.next();

			// ID
			result.append(HexUtils.formatHex(currentKey, 4, false));

			// Value
			result.append(":");
			result.append(map.get(currentKey).intValue());
			
			if (i.hasNext()) {
				result.append(";");
			}
		}

		// Keep the raw string in step with the map, so a later loadFrequencies parses the stored
		// data rather than the old value.
		if (key.equals("hiFreq")) {
			this.hiFrequency = result.toString();
		} else if (key.equals("loFreq")) {
			this.loFrequency = result.toString();
		} else if (key.equals("switchFreq")) {
			this.switchFrequency = result.toString();
		}
		
		// Write map to properties file
		UswConfigFileHandler.getInstance().setString(key, result.toString());
	}

	/**
	 * @return the diseqcChangeableAuto
	 */
	public boolean isDiseqcChangeableAuto() {
		return diseqcChangeableAuto;
	}

	/**
	 * Saves the DiseqcChangeableAuto flag
	 * 
	 * @param diseqcChangeableAuto
	 */
	public void setDiseqcChangeableAuto(boolean diseqcChangeableAuto) {
		this.diseqcChangeableAuto = diseqcChangeableAuto;
		UswConfigFileHandler.getInstance().setBoolean("diseqcChangeableAuto", this.diseqcChangeableAuto);
	}
}
