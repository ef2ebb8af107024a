/*
 * Holds the serial-port preferences in the SERIAL category of a jconfig Configuration as one
 * shared instance. The owning config calls getPropertyGroups to register the keys, setDefaults to
 * seed a fresh file and loadProperties to read the values back into fields. Lists are stored as
 * comma-joined strings through ValueCodec. Port names and enabled flags default to eight entries
 * chosen by operating system, and setCurrentPortName writes the new port through
 * UswConfigFileHandler as well as keeping it in memory.
 */
package de.zalbenex.usw800.application.prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jconfig.Configuration;

import de.zalbenex.usw800.constants.Defaults;

public final class SerialPrefs implements PrefsConfigurable, Defaults {

	private static final SerialPrefs instance = new SerialPrefs();
	
	private SerialPrefs() {
		
	}
	
	public static SerialPrefs getInstance() {
		return instance;
	}

	@Override
	public void getPropertyGroups(final Map<String, String> categoryByKey) {
		categoryByKey.put("portNames", "SERIAL");
		categoryByKey.put("portEnabled", "SERIAL");
		categoryByKey.put("currentPortName", "SERIAL");
		categoryByKey.put("phoneNumber", "SERIAL");
		categoryByKey.put("handheld", "SERIAL");
	}

	@Override
	public void setDefaults(final Configuration configuration) {
		// create default serial port list
		final List<String> validSerialPorts = defaultPortNames();
		configuration.setProperty("portNames", ValueCodec.getInstance().join(validSerialPorts), "SERIAL");

		final List<Boolean> defaultVisibility = defaultPortEnabled();
		configuration.setProperty("portEnabled", ValueCodec.getInstance().join(defaultVisibility), "SERIAL");

		configuration.setProperty("currentPortName", "", "SERIAL");
		configuration.setProperty("phoneNumber", "", "SERIAL");
		configuration.setBooleanProperty("handheld", false, "SERIAL");
	}

	@Override
	public void loadProperties(final Configuration configuration) {
		// A missing or empty list falls back to the OS defaults rather than to an empty list, so
		// "" yields COM1 to COM8 on Windows.
		final String names = configuration.getProperty("portNames", "", "SERIAL");
		if (names == null || names.length() < 1)
			portNames = defaultPortNames();
		else
			portNames = ValueCodec.getInstance().split(names);

		final String enabled = configuration.getProperty("portEnabled", "", "SERIAL");
		if (enabled == null || enabled.length() < 1)
			portEnabled = defaultPortEnabled();
		else
			portEnabled = ValueCodec.getInstance().parseBooleans(enabled);

		currentPortName = configuration.getProperty("currentPortName", "", "SERIAL");

	}
	
	private List<String> defaultPortNames() {
		// The naming scheme comes from the os.name prefix: Windows gives COM1 to COM8, a name
		// starting with Sun gives /dev/cua/a to /dev/cua/h, and any other gives /dev/ttyS0 to
		// /dev/ttyS7.
		String osName = System.getProperty("os.name");
		List<String> validPorts = new ArrayList<String>(8);

		for (int i = 0; i < 8; i++) {
			String port = "";
			if (osName.startsWith("Windows"))
				port = "COM" + (i + 1);
			else if (osName.startsWith("Sun"))
				port = "/dev/cua/" + (char) ('a' + i);
			else
				port = "/dev/ttyS" + i;
			validPorts.add(port);
		}
		
		return validPorts;
	}

	private List<Boolean> defaultPortEnabled() {
		// There is one flag per default port, each set to the defaultVisible constant, so flag i
		// matches port i from defaultPortNames.
		final List<Boolean> visible = new ArrayList<Boolean>(8);

		for (int i = 0; i < 8; i++)
			visible.add(defaultVisible);
		
		return visible;
	}

	public void setCurrentPortName(String currentPortName) {
		this.currentPortName = currentPortName;
		UswConfigFileHandler.getInstance().setString("currentPortName", currentPortName);
	}

	public String getCurrentPortName() {
		return currentPortName;
	}
	
	private  String currentPortName;
	private  List<String> portNames;
	private  List<Boolean> portEnabled;
}
