package de.zalbenex.usw800.application.prefs.settings;

import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.gui.overview.shared.OverviewFrameSize;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stores/Loads table states and frame sizes as XML to/from the tables configuration
 *
 */
public final class TablePrefs {

	private static final Logger logger = Logger.getLogger(TablePrefs.class);

	private static final TablePrefs instance = new TablePrefs();

	private final Map<String, String> cache = new HashMap<String, String>();

	public static TablePrefs getInstance() {
		return instance;
	}

	private TablePrefs() {
		
	}

	/**
	 * @param category   in which category
	 * @param property   which property as key
	 */
	public void saveTableState(String category, String property, TableState tableState) {
		saveObject(category, property, tableState);
	}

	public void saveFrameSize(String category, String property, OverviewFrameSize frameSize) {
		saveObject(category, property, frameSize);
		TablesConfig.getInstance().persist();
	}

	/**
	 * Writes an object into the the config-file (TablesConfig).
	 * Used for: FrameSize, TableState...
	 */
	private void saveObject(String category, String property, Object obj) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			XMLEncoder e = null;
			Object oldXMLCodec = null;
			try {
				e = new XMLEncoder(os);
				e.writeObject(obj);
				e.flush();
			} catch (Exception e2) {
				logger.error(e2);
			} finally {
				if (e != null) {
					e.close();
				}
			}
	
			String result = os.toString();
			
			TablesConfig.getInstance().setEntry(property, result, category);
			// since a new value is written to the config, the old value from the cache should be deleted or updated
			String key = category + property;
			if (cache.containsKey(key)) {
				cache.remove(key);
			}
		} catch (Exception it) {
			logger.error(it);
		}
	}

	public TableState loadTableState(String category, String property) {
		return (TableState) loadObject(category, property);
	}

	public OverviewFrameSize loadFrameSize(String category, String property) {
		return (OverviewFrameSize) loadObject(category, property);
	}

	/**
	 * Reads an object from the the config-file (TablesConfig).
	 * Used for: FrameSize, TableState...
	 */
	private Object loadObject(String category, String property) {
		XMLDecoder d = null;
		try {
			// (re)load from config-file
			final String key = category + property;
			if (cache == null) {
				logger.error("Data Map is Null!");
				return null;
			}

			if (!cache.containsKey(key)) {
				logger.debug("Load new: Category " + category + " or Property " + property);
				String s = null;
				try {
					final TablesConfig tablesConfig = TablesConfig.getInstance();
					s = tablesConfig.getEntry(property, category);
				} catch (Throwable t) {
					logger.error("TablePrefs.getProperty(...): ", t);
				} finally {
					cache.put(key, s);
				}
			}

			if (cache.get(key) == null) {
				logger.debug("Category " + category + " or Property " + property + " not found");
				return null;
			}

			d = new XMLDecoder(new ByteArrayInputStream(cache.get(key).getBytes()));
			return d.readObject();
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (d != null) {
				d.close();
			}
		}
		return null;
	}

}
