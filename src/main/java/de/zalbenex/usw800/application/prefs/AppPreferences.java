package de.zalbenex.usw800.application.prefs;

/**
 * Entry point to the application preferences by their group. The language setting itself is kept
 * in {@link de.zalbenex.usw800.application.prefs.settings.LanguagePrefs}.
 */
public final class AppPreferences {

	private static final AppPreferences INSTANCE = new AppPreferences();

	private AppPreferences() {
	}

	public static AppPreferences getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the language suffix that bundle names are built with.
	 */
	public String getLanguage2() {
		return LanguagePrefs.getInstance().getLanguage2();
	}

	/**
	 * The language preferences.
	 */
	public static final class LanguagePrefs {

		private LanguagePrefs() {
		}

		public static de.zalbenex.usw800.application.prefs.settings.LanguagePrefs getInstance() {
			return de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance();
		}
	}
}
