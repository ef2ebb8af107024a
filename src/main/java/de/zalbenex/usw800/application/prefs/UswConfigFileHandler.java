package de.zalbenex.usw800.application.prefs;

import de.zalbenex.common.config.ConfigBase;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.constants.ConfigPaths;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.application.prefs.UswConfigFileHandler")
@Scope("singleton")
@Lazy(value = true)
public final class UswConfigFileHandler extends ConfigBase {

	private static final Logger LOGGER = Logger.getLogger(UswConfigFileHandler.class);

	private final Object lock = new Object();
	private final Set<PrefsConfigurable> listeners = new HashSet<PrefsConfigurable>();

	/**
	 * Private constructor.
	 */
	private UswConfigFileHandler() {
		super(defaultFilePath(), false);
	}

	/**
	 * Augments the listeners collection with all initialized <code>PrefsConfigurable</code> objects and loads the
	 * properties afterwards 
	 */
	@PostConstruct
	protected void postConstruct() {
			
		// Every listener must be in the set before super.load() below, since the hook methods only
		// reach the listeners held here. HashSet does not keep this insertion order.
		this.listeners.add(FavoritesPrefs.getInstance());
		this.listeners.add(EthernetPrefs.getInstance());
		this.listeners.add(SerialPrefs.getInstance());
		this.listeners.add(FrequencyPrefs.getInstance());
		this.listeners.add(LnbPrefs.getInstance());
		this.listeners.add(UswPreferences.getInstance());
		
		super.load();
	}
	
	/*
	 * Absolute path of the config file below the "usw800.home" directory.
	 */
	private static String defaultFilePath() {
		// If usw800.home is unset the parent is empty, and java.io.File then resolves the name
		// against a system-dependent default directory.
		return new File(System.getProperty("usw800.home", ""), ConfigPaths.configName).getAbsolutePath();
	}

	public static UswConfigFileHandler getInstance() {

		// The bean is a lazy singleton, so the first call creates it and runs postConstruct, which
		// loads the file.
		return ApplicationContextHolder.getInstance().getContext().getBean(
				UswConfigFileHandler.class);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.config.ConfigBase#initDefaults()
	 */
	@Override
	protected void initDefaults() {

		synchronized (this.lock) {
			for (PrefsConfigurable entry : this.listeners) {
				entry.getPropertyGroups(this.categoryByKey);
			}
		}
	}

	/**
	 * Utility method to remove saved properties of the specified category
	 * 
	 * @param category
	 */
	void removeCategory(String category) {
		// Package-private; FavoritesPrefs clears its category with this before rewriting it.
		this.configuration.removeCategory(category);
	}

	/**
	 * Sets a property in the given category.
	 * 
	 * @param key
	 * @param value
	 * @param category
	 */
	public void setProperty(String key, String value, String category) {
		this.configuration.setProperty(key, value, category);
	}

	/**
	 * Clients can call this method to save changes to config.
	 */
	public void saveChanges() {

		super.save();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.config.ConfigBase#addDefaultCategories()
	 */
	@Override
	protected void addDefaultCategories() {
		synchronized (this.lock) {
			for (PrefsConfigurable entry : this.listeners) {
				entry.setDefaults(this.configuration);
			}
		}
		// Defaults are written to disk at once, not only kept in memory.
		super.save();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.common.config.ConfigBase#onLoaded()
	 */
	@Override
	protected void onLoaded() {

		synchronized (this.lock) {
			for (PrefsConfigurable entry : this.listeners) {
				entry.loadProperties(this.configuration);
			}
		}
	}
}
