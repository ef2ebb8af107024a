/*
 * Keeps the user interface language as a locale suffix string in the LANGUAGEPREFS category, with
 * a default taken from the JVM locale. It tracks two values: language, which is loaded at startup
 * and used by applyLocale, and savedLanguage, which holds the value most recently stored.
 * setLanguage updates only savedLanguage and the shared config, so applyLocale keeps using the
 * loaded value until loadProperties runs again.
 */
package de.zalbenex.usw800.application.prefs.settings;

import de.zalbenex.usw800.application.prefs.PrefsConfigurable;
import de.zalbenex.usw800.constants.Defaults;
import de.zalbenex.usw800.constants.LocaleSuffixes;

import java.util.Locale;
import java.util.Map;

import org.jconfig.Configuration;

public final class LanguagePrefs implements PrefsConfigurable, Defaults {
	
	private static final LanguagePrefs instance = new LanguagePrefs();
	
	private LanguagePrefs() {
		
	}

	public static LanguagePrefs getInstance() {
		return instance;
	}

	@Override
	public void setDefaults(final Configuration configuration) {
		final String language = defaultLanguage();
		configuration.setProperty("language", language, "LANGUAGEPREFS");
	}

	@Override
	public void getPropertyGroups(final Map<String, String> categoryByKey) {
		categoryByKey.put("language", "LANGUAGEPREFS");
	}

	@Override
	public void loadProperties(final Configuration configuration) {
		final String language = configuration.getProperty("language", defaultLanguage(), "LANGUAGEPREFS");
		this.language = language;
		savedLanguage = language;
	}
	
	/**
	 * Maps the language of the JVM default locale to a suffix. German, French, Italian and the
	 * Spanish locale each have their own suffix, and any other language gives the English one.
	 */
	public String defaultLanguage() {

		final String language = Locale.getDefault().getLanguage();
		if (language.equals(Locale.GERMAN.getLanguage()))
			return LocaleSuffixes.germanSuffix;
		if (language.equals(Locale.FRENCH.getLanguage()))
			return LocaleSuffixes.frenchSuffix;
		if (language.equals(Locale.ITALIAN.getLanguage()))
			return LocaleSuffixes.italianSuffix;
		if (language.equals(LocaleSuffixes.spanishLocale.getLanguage()))
			return LocaleSuffixes.spanishSuffix;
		return LocaleSuffixes.englishSuffix;
	}	

	public String getSavedLanguage() {
		return savedLanguage;
	}

	public boolean isSupportedLanguage(String language) {

		// Matches exactly and with case against LocaleSuffixes.suffixes, so a suffix that differs
		// only in case is rejected.
		for (String suffix : LocaleSuffixes.suffixes) {
			if (suffix.equals(language))
				return true;
		}
		return false;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public void applyLocale() {
		// Changes the JVM-wide default locale. A null or unrecognised suffix leaves the locale as
		// it is.
		if (language == null)
			return;
		if (language.equals(LocaleSuffixes.germanSuffix))
			Locale.setDefault(Locale.GERMAN);
		else if (language.equals(LocaleSuffixes.englishSuffix))
			Locale.setDefault(Locale.ENGLISH);
		else if (language.equals(LocaleSuffixes.spanishSuffix))
			Locale.setDefault(LocaleSuffixes.spanishLocale);
		else if (language.equals(LocaleSuffixes.italianSuffix))
			Locale.setDefault(Locale.ITALIAN);
		else if (language.equals(LocaleSuffixes.frenchSuffix))
			Locale.setDefault(Locale.FRENCH);
	}
	
	public  void setLanguage(String language) {
		// An unsupported suffix returns at once, leaving savedLanguage and the stored value
		// unchanged.
		if (!isSupportedLanguage(language))
			return;

		savedLanguage = language;
		SharedConfig.getInstance().setString("language", language);
	}
	
	private String language = "_en";
	private String savedLanguage;
}
