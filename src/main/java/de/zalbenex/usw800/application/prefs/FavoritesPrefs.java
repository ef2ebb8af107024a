/*
 * Keeps the user's favorite demultiplexer settings and their free-text descriptions in the
 * FAVORITES category of the shared config. loadProperties rebuilds the list from indexed key pairs
 * favoriteDevice0/favoriteDeviceFreeText0, favoriteDevice1/favoriteDeviceFreeText1 and so on, and
 * setFavorites rewrites the whole category and saves it. No defaults or property groups are
 * registered, so an empty category yields no favorites.
 */
package de.zalbenex.usw800.application.prefs;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.usw800.constants.Defaults;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jconfig.Configuration;

public class FavoritesPrefs implements PrefsConfigurable, Defaults {

	public static final Logger LOGGER = Logger.getLogger(FavoritesPrefs.class);

	/*
	 * NOTE: Singleton must be initialized before any static or non static
	 * fields or methods, which depend on an already initialized singleton
	 */
	private static final FavoritesPrefs INSTANCE = new FavoritesPrefs();

	// List of favorites
	private List<DemultiplexerSettings> favorites = new ArrayList<DemultiplexerSettings>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.usw800.application.prefs.PrefsConfigurable#getPropertyGroups(
	 * java.util.Map)
	 */
	@Override
	public void getPropertyGroups(Map<String, String> categoryByKey) {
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
	}

	/**
	 * @return FavoritesPrefs instance
	 */
	public static FavoritesPrefs getInstance() {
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

		// Indices are read from 0 upward, so stored favorites must be numbered without gaps.
		int i = 0;

		while (true) {
			String demuxDescription = configuration.getProperty("favoriteDevice" + i, "", "FAVORITES");
			String demuxFreetext = configuration.getProperty("favoriteDeviceFreeText" + i, "", "FAVORITES");

			// Reading stops at the first index whose description is null or cannot be parsed, and
			// any later entries are ignored.
			if (demuxDescription == null) {
				break;
			}

			DemultiplexerSettings demuxSettings = DemultiplexerSettings.parseSettings(demuxDescription);

			if (demuxSettings == null) {
				break;
			}

			if ((demuxFreetext != null) && (demuxFreetext.length() > 0)) {

				try {
					// The free text is stored Base64 encoded as UTF-8; if decoding fails, the raw
					// stored text is kept as the description.
					demuxFreetext = Base64Codec.decode(demuxFreetext, "UTF-8");
				} catch (Exception ex) {
					// Backward compatibility: unable to decode Base64
					LOGGER.error("Unable to read favoriteDeviceFreeText" + i + ". Not Base64 encoded!");
				}
			
			} else {
				// A null or empty free text becomes an empty description.
				demuxFreetext = "";
			}

			demuxSettings.setDescription(demuxFreetext);
			// Entries are appended to the current list, which this method does not clear.
			this.favorites.add(demuxSettings);

			i++;
		}
	}

	/**
	 * @param favorites
	 */
	public void setFavorites(List<DemultiplexerSettings> favorites) {

		// Create internal list
		this.favorites = favorites;
		// A null list becomes an empty one, so the category is cleared and nothing new is written.
		if (this.favorites == null) {
			this.favorites = new ArrayList<DemultiplexerSettings>();
		}

		// Write favorites to config file
		UswConfigFileHandler.getInstance().removeCategory("FAVORITES");
		// Keys are renumbered from 0 in list order, matching the gapless numbering loadProperties
		// expects.
		for (int i = 0; i < this.favorites.size(); i++) {
			String favorite = this.favorites.get(i).serialize();
			UswConfigFileHandler.getInstance().setProperty("favoriteDevice" + i, favorite, "FAVORITES");
			String encodedFreeText = Base64Codec.encode(this.favorites.get(i).getDescription(), "UTF-8");
			UswConfigFileHandler.getInstance().setProperty("favoriteDeviceFreeText" + i, encodedFreeText, "FAVORITES");
		}
		UswConfigFileHandler.getInstance().saveChanges();
	}

	/**
	 * @return the favorites
	 */
	public List<DemultiplexerSettings> getFavorites() {
		// Returns the internal list itself, and setFavorites keeps the caller's list as given, so
		// changes through either reference alter the in-memory favorites without saving them.
		return favorites;
	}
}
