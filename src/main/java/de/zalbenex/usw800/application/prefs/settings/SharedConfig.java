/*
 * Loads and saves the shared configuration file and forwards its lifecycle hooks to BootPrefs and
 * LanguagePrefs. The file lies under the usw800.home.shared system property, or under the working
 * directory when that property is unset. Each hook loops over the registered prefs while holding
 * one lock.
 */
package de.zalbenex.usw800.application.prefs.settings;

import de.zalbenex.common.config.ConfigBase;
import de.zalbenex.usw800.application.prefs.PrefsConfigurable;
import de.zalbenex.usw800.constants.ConfigPaths;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public final class SharedConfig extends ConfigBase {
	private static final SharedConfig instance = new SharedConfig();
	private static final Logger logger = Logger.getLogger(SharedConfig.class);

	private static String sharedFilePath() {
		return new File(System.getProperty("usw800.home.shared", ""), ConfigPaths.configName).getAbsolutePath();
	}

	public static SharedConfig getInstance() {
		return instance;
	}

	private final Object lock = new Object();
	private final Set<PrefsConfigurable> listeners = new HashSet<PrefsConfigurable>();
	
	private SharedConfig() {
		super(sharedFilePath(), false);
		
		// Registration comes before load(), so both prefs objects are present for any hook run
		// from that point on.
		listeners.add(BootPrefs.getInstance());
		listeners.add(LanguagePrefs.getInstance());
		
		super.load();
	}

	@Override
	protected void addDefaultCategories() {
		synchronized (lock) {
			for (PrefsConfigurable listener : listeners)
				listener.setDefaults(configuration);
		}
		// save() runs after the lock is released, once every prefs object has written its
		// defaults.
		save();
	}

	@Override
	protected void initDefaults() {
		synchronized (lock) {
			for (PrefsConfigurable listener : listeners)
				listener.getPropertyGroups(categoryByKey);
		}
	}

	@Override
	protected void onLoaded() {
		synchronized (lock) {
			for (PrefsConfigurable listener : listeners)
				listener.loadProperties(configuration);
		}
	}
}
