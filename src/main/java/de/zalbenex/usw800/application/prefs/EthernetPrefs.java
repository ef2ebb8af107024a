package de.zalbenex.usw800.application.prefs;

import de.zalbenex.usw800.constants.Defaults;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jconfig.Configuration;

/**
 * Singleton holding the Ethernet connection settings. Each setter updates its field and writes the
 * value through UswConfigFileHandler under the same key that loadProperties reads.
 */
public final class EthernetPrefs implements PrefsConfigurable, Defaults {

	/*
	 * NOTE: Singleton must be initialized before any static or non static
	 * fields or methods, which depend on an already initialized singleton
	 */
	private static final EthernetPrefs INSTANCE = new EthernetPrefs();

	/**
	 * Only loadProperties and the last-devices methods are synchronized; these scalar fields are
	 * read and written without a lock.
	 */
	private String hostName;
	private int portNumber;
	private String netmask;
	private String serialNumber;
	private String productNumber;
	private long serviceScanDuration;
	private long tcpIpSocketTimeout;
	private boolean automaticTimeSync;
	private String timeZoneSync;
	private List<DemultiplexerSettings> lastDevices = new ArrayList<DemultiplexerSettings>();

	/*
	 * Private Singleton
	 */
	private EthernetPrefs() {
		// Nothing
	}

	/**
	 * @return EthernetPrefs instance
	 */
	public static EthernetPrefs getInstance() {
		return INSTANCE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.zalbenex.usw800.application.prefs.PrefsConfigurable#getPropertyGroups(
	 * java.util.Map)
	 */
	@Override
	public void getPropertyGroups(Map<String, String> categoryByKey) {

		categoryByKey.put("hostNames", "ETHERNET");
		categoryByKey.put("portNumbers", "ETHERNET");
		categoryByKey.put("netmask", "ETHERNET");
		categoryByKey.put("serialNumber", "ETHERNET");
		categoryByKey.put("productNumber", "ETHERNET");
		categoryByKey.put("serviceScanDuration", "ETHERNET");
		categoryByKey.put("automaticTimeSync", "ETHERNET");
		categoryByKey.put("timeZoneSync", "ETHERNET");
		categoryByKey.put("tcpIpSocketTimeout", "ETHERNET");
		// Ten last-device slots, lastDevice0 to lastDevice9. The same count is used in
		// loadProperties and setLastDevices and must stay in step.
		for (int i = 0; i < 10; i++) {
			categoryByKey.put("lastDevice" + i, "ETHERNET");	
		}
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

		// These defaults must match the fallback values given in loadProperties, or a missing key
		// and a freshly written default would load differently.
		configuration.setProperty("hostNames", "169.254.1.1", "ETHERNET");
		configuration.setProperty("portNumbers", String
				.valueOf(9321), "ETHERNET");
		configuration.setProperty("netmask", "255.255.0.0", "ETHERNET");
		configuration.setProperty("serialNumber", "00000000", "ETHERNET");
		configuration.setProperty("productNumber", "00000000", "ETHERNET");
		configuration.setLongProperty("serviceScanDuration", 30000, "ETHERNET");
		configuration.setBooleanProperty("automaticTimeSync", true, "ETHERNET");
		// localHost is a constant inherited from Defaults.
		configuration.setProperty("timeZoneSync", localHost, "ETHERNET");
		configuration.setLongProperty("tcpIpSocketTimeout", 5000, "ETHERNET");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.zalbenex.usw800.application.prefs.PrefsConfigurable#loadProperties(
	 * org.jconfig.Configuration)
	 */
	@Override
	public synchronized void loadProperties(Configuration configuration) {

		// Last ethernet connection parameters
		hostName = configuration.getProperty("hostNames", "169.254.1.1", "ETHERNET");
		// The port is stored as text by setDefaults but read back as an int here.
		portNumber = configuration.getIntProperty("portNumbers", 9321, "ETHERNET");
		netmask = configuration.getProperty("netmask", "255.255.0.0", "ETHERNET");
		serialNumber = configuration.getProperty("serialNumber", "00000000","ETHERNET");
		productNumber = configuration.getProperty("productNumber", "00000000", "ETHERNET");
		serviceScanDuration = configuration.getLongProperty("serviceScanDuration", 30000, "ETHERNET");
		automaticTimeSync = configuration.getBooleanProperty("automaticTimeSync", true, "ETHERNET");
		timeZoneSync = configuration.getProperty("timeZoneSync", localHost, "ETHERNET");
		tcpIpSocketTimeout = configuration.getLongProperty("tcpIpSocketTimeout", 5000, "ETHERNET");

		// Last devices table
		DemultiplexerSettings newDemultiplexerSettings;
		for (int i = 0; i < 10; i++) {
			// Slots that do not parse are skipped, so later devices move up: with only slots 0 and
			// 3 parseable the list holds two entries. Parsed devices are appended to the current
			// list, which is not cleared here.
			newDemultiplexerSettings = DemultiplexerSettings.parseSettings(configuration.getProperty("lastDevice" + i, "", "ETHERNET"));
			if (newDemultiplexerSettings != null) {
				this.lastDevices.add(newDemultiplexerSettings);
			}
		}
	}

	/**
	 * Sets a single parameter and saves the preference.
	 * 
	 * @param hostName
	 */
	public void setHostName(String hostName) {

		this.hostName = hostName;
		UswConfigFileHandler.getInstance().setString("hostNames", hostName);
	}

	/**
	 * @return host name
	 */
	public String getHostName() {

		return this.hostName;
	}

	/**
	 * Sets a single parameter and saves the preference.
	 * 
	 * @param portNumber
	 */
	public void setPortNumber(int portNumber) {

		this.portNumber = portNumber;
		UswConfigFileHandler.getInstance().setInt("portNumbers", portNumber);
	}

	/**
	 * @return port number
	 */
	public int getPortNumber() {

		return this.portNumber;
	}

	/**
	 * Sets the netmask.
	 * 
	 * @param netmask
	 *            the netmask to set
	 */
	public void setNetmask(String netmask) {

		this.netmask = netmask;
		UswConfigFileHandler.getInstance().setString("netmask", netmask);
	}

	/**
	 * Sets the serial number.
	 * 
	 * @param serialNumber
	 */
	public void setSerialNumber(String serialNumber) {

		this.serialNumber = serialNumber;
		UswConfigFileHandler.getInstance().setString("serialNumber", serialNumber);
	}

	/**
	 * Sets the product number.
	 * 
	 * @param productNumber
	 */
	public void setProductNumber(String productNumber) {

		this.productNumber = productNumber;
		UswConfigFileHandler.getInstance().setString("productNumber", productNumber);
	}

	/**
	 * @return serial number
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @return product number
	 */
	public String getProductNumber() {
		return productNumber;
	}

	/**
	 * Sets the timeslice during which service scanning of the demux takes
	 * place.
	 * 
	 * @param serviceScanDuration
	 */
	public void setServiceScanDuration(long serviceScanDuration) {

		this.serviceScanDuration = serviceScanDuration;
		UswConfigFileHandler.getInstance().setLong("serviceScanDuration", serviceScanDuration);
	}

	/**
	 * @return service scan period
	 */
	public long getServiceScanDuration() {
		return serviceScanDuration;
	}

	/**
	 * Sets the TCP/IP socket timeout
	 * 
	 * @param tcpIpSocketTimeout
	 */
	public void setTcpIpSocketTimeout(long tcpIpSocketTimeout) {

		this.tcpIpSocketTimeout = tcpIpSocketTimeout;
		UswConfigFileHandler.getInstance().setLong("tcpIpSocketTimeout", tcpIpSocketTimeout);
	}

	/**
	 * @return socket timeout
	 */
	public long getTcpIpSocketTimeout() {
		return tcpIpSocketTimeout;
	}

	/**
	 * Sets the automatic time sync flag
	 * 
	 * @param automaticTimeSync
	 */
	public void setAutomaticTimeSync(boolean automaticTimeSync) {

		this.automaticTimeSync = automaticTimeSync;
		UswConfigFileHandler.getInstance().setBoolean("automaticTimeSync", automaticTimeSync);
	}

	/**
	 * @return isAutomaticTimeSync
	 */
	public boolean isAutomaticTimeSync() {
		return automaticTimeSync;
	}

	/**
	 * Sets the current timezone
	 * 
	 * @param timeZoneSync time zone to sync
	 */
	public void setTimeZoneSync(String timeZoneSync) {
		this.timeZoneSync = timeZoneSync;
		UswConfigFileHandler.getInstance().setString("timeZoneSync", timeZoneSync);
	}

	/**
	 * @return the timezone
	 */
	public String getTimeZoneSync() {
		return timeZoneSync;
	}
	
	/**
	 * @param lastDevices
	 */
	public synchronized void setLastDevices(List<DemultiplexerSettings> lastDevices) {

		// create internal list
		this.lastDevices = (lastDevices != null) ? new LinkedList<DemultiplexerSettings>(
				lastDevices) : null;

		// The caller's list is copied, so later changes to it do not reach this object; null
		// becomes an empty list.
		if (this.lastDevices == null) {
			this.lastDevices = new ArrayList<DemultiplexerSettings>();
		}

		// Write last devices to config file
		String lastDevice;
		for (int i = 0; i < 10; i++) {
			// Only the first ten devices are written; longer lists stay complete in memory until
			// the next load. Unused slots are set to an empty string so entries left from a longer
			// earlier list are overwritten.
			if (i < this.lastDevices.size()) {
				lastDevice = this.lastDevices.get(i).serialize();
				UswConfigFileHandler.getInstance().setString("lastDevice" + i, lastDevice);
			} else {
				UswConfigFileHandler.getInstance().setString("lastDevice" + i, "");				
			}
		}
	}

	/**
	 * @return the lastDevices
	 */
	public synchronized List<DemultiplexerSettings> getLastDevices() {

		// Returns a copy; changing it does not alter the stored list or the file.
		return new LinkedList<DemultiplexerSettings>(this.lastDevices);
	}
}
