/*
 * Holds the startup preferences, the application type and whether the type selection appears at
 * launch, in the BOOTPREFS category as one shared instance. SharedConfig drives it through
 * setDefaults, getPropertyGroups and loadProperties. Both setters write the new value through
 * SharedConfig as well as into the field.
 */
package de.zalbenex.usw800.application.prefs.settings;

import de.zalbenex.usw800.application.prefs.PrefsConfigurable;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.constants.Defaults;

import java.util.Map;

import org.jconfig.Configuration;

public final class BootPrefs implements PrefsConfigurable, Defaults {

	private static final BootPrefs instance = new BootPrefs();

	public static BootPrefs getInstance() {
		return instance;
	}
	
	private BootPrefs() {
		
	}

	@Override
	public void setDefaults(final Configuration configuration) {
		configuration.setProperty("type", ApplicationType.UFOCOMPACTPLUS.getPropertyValue(), "BOOTPREFS");
		configuration.setBooleanProperty("showTypeSelectionAtStartup", true, "BOOTPREFS");
	}

	@Override
	public void getPropertyGroups(final Map<String, String> categoryByKey) {
		categoryByKey.put("type", "BOOTPREFS");
		categoryByKey.put("showTypeSelectionAtStartup", "BOOTPREFS");
	}

	/**
	 * Returns null until loadProperties has run.
	 */
	public Boolean getShowTypeSelectionAtStartup() {
		return showTypeSelectionAtStartup;
	}	

	public ApplicationType getType() {
		return type;
	}	
	
	@Override
	public void loadProperties(final Configuration configuration) {
		try {
			// The stored text is parsed with ApplicationType.valueOf. Any exception, such as one
			// from an unknown or missing value, falls back to UFOCOMPACTPLUS instead of leaving
			// type null.
			type = ApplicationType.valueOf(configuration.getProperty("type", ApplicationType.UFOCOMPACTPLUS.getPropertyValue(), "BOOTPREFS"));
		} catch (Exception e) {
			type = ApplicationType.UFOCOMPACTPLUS;
		}
		
		showTypeSelectionAtStartup = configuration.getBooleanProperty("showTypeSelectionAtStartup", true,
				"BOOTPREFS");
	}

	public void setShowTypeSelectionAtStartup(Boolean showTypeSelectionAtStartup) {
		this.showTypeSelectionAtStartup = showTypeSelectionAtStartup;
		SharedConfig.getInstance().setBoolean("showTypeSelectionAtStartup", showTypeSelectionAtStartup.booleanValue());
	}

	/**
	 * Stores type.getPropertyValue(), the same form that setDefaults writes, rather than the enum
	 * itself.
	 */
	public void setType(ApplicationType type) {
		this.type = type;
		SharedConfig.getInstance().setString("type", type.getPropertyValue());
	}

	private Boolean showTypeSelectionAtStartup;
	private ApplicationType type;
}
