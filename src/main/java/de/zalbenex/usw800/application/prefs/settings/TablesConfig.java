/*
 * Manages the tables configuration file under the usw800.home directory. If the version read from
 * the general category is missing or older than 03, the file is cleared and saved again with only
 * version 03.
 */
package de.zalbenex.usw800.application.prefs.settings;

import de.zalbenex.common.config.ConfigBase;

import java.io.File;

import org.apache.log4j.Logger;

public final class TablesConfig extends ConfigBase {

	private static String tablesPath() {
		return new File(System.getProperty("usw800.home", ""), "tables").getAbsolutePath();
	}

	public static TablesConfig getInstance() {
		return instance;
	}

	private static final TablesConfig instance = new TablesConfig();
	private static final Logger logger = Logger.getLogger(TablesConfig.class);
	
	private String version;
	
	private TablesConfig() {
		super(tablesPath(), false);

		super.load();

		// reset the tables file if it is missing a version or is older than version "03"
		if (version == null || Integer.parseInt(version) < Integer.parseInt("03")) {
			clearConfig();
			addDefaultCategories();
			save();
		}
	}

	@Override
	protected void addDefaultCategories() {
		setEntry("Version","03","general");
	}

	@Override
	protected void initDefaults() {
		version = getEntry("Version","general");		
	}

	@Override
	protected void onLoaded() {
		
	}

	public void removeEntry(String category, String property) {
		configuration.removeProperty(property, category);
	}

	public void persist() {
		this.save();
	}

	/**
	 * The arguments go straight to Configuration.setProperty, whose order is name, value,
	 * category. Callers therefore pass the property name first and the category last, as
	 * addDefaultCategories does with Version, 03, general.
	 */
	public void setEntry(String category, String property, String value) {
		configuration.setProperty(category, property, value);
	}

	/**
	 * Here too the first argument is the property name and the second the category. A missing
	 * entry returns null.
	 */
	public String getEntry(String category, String property) {
		return configuration.getProperty(category, null, property);
	}
}
