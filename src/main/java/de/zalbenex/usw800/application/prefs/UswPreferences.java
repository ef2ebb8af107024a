/*
 * Holds the application's general settings in one singleton that is created when the class loads.
 * Its fields mirror properties in the "general" group of the config file. The config layer
 * registers the keys through getPropertyGroups, seeds values through setDefaults, and fills the
 * fields through loadProperties; after that, the getters read only the in-memory fields. Each
 * setter updates its field and at once writes the matching property through UswConfigFileHandler.
 * The setters Base64-encode the directory paths and the file history in UTF-8. Defaults for
 * device, connection, window origin and window size come from the implemented Defaults interface.
 */
package de.zalbenex.usw800.application.prefs;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.constants.ConfigPaths;
import de.zalbenex.usw800.constants.ConnectionType;
import de.zalbenex.usw800.constants.DeviceModel;
import de.zalbenex.usw800.constants.Defaults;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.jconfig.Configuration;
import org.springframework.context.ApplicationContext;

/**
 * USW800 Application preferences as needed by the application. 
 *
 */
public final class UswPreferences implements PrefsConfigurable, Defaults {

	/**
	 * Built during class initialization, so ApplicationContextHolder must already hold a context
	 * with an EnvironmentInfo bean when this class is first touched.
	 */
	private final static UswPreferences INSTANCE = new UswPreferences();
	/**
	 * File.pathSeparator is ':' on Unix-like systems and ';' on Windows; it joins the fileHistory
	 * entries on save and splits them on load.
	 */
	private final static String pathSeparator = File.pathSeparator;
	
    public static UswPreferences getInstance() {
        return INSTANCE;
    }

    // values are set to defaults and will be loaded from config file on loadProperties()
    private DeviceModel remoteDevice;
    private ConnectionType connectionType;
	/**
	 * Package-visible; persisted under the key createNitLcnExcelReportFlag, not under the field's
	 * own name.
	 */
	boolean createNitLcnExcelReport;

    /**
     * Supplies the reports path that serves as the default for excelReportDirectory and
     * networkSettingsImportExportDirectory in both setDefaults and loadProperties.
     */
    final EnvironmentInfo infoService;

	private Point frameLocation;
    private Dimension frameSize;
    private String excelReportDirectory = "";
    
    private int extendedFrameState;

    private boolean hexEditMode;
	/**
	 * Stays null until loadProperties runs; afterwards it holds the list that ValueCodec.split
	 * returned, or the caller's list after setFileHistory.
	 */
	private java.util.List<String> fileHistory;

    private boolean zalbenexLookAndFeel = true;

    private String networkSettingsImportExportDirectory = "";

    private String secureStorageDirectory = "";
 
    private String transcoderCache;
    private String updatefileDirectory;
    private boolean verboseNavigationTree;
    private boolean freqConflictWarningSwitch;
    /**
     * This initial false is overwritten by loadProperties, which chooses the fallback by
     * application type.
     */
    private boolean carrierObservationEnabled = false;
    

    private UswPreferences() {
    	// Fetched once here because setDefaults and loadProperties both read the reports path from
    	// it.
    	ApplicationContext context = ApplicationContextHolder.getInstance().getContext();
    	infoService = context.getBean(EnvironmentInfo.class); 
    }
    
   /*
    * The set of possible configuration settings.
    * @see de.zalbenex.usw800.application.prefs.PrefsConfigurable#setDefaults(org.jconfig.Configuration)
    */
    @Override
    public void setDefaults(Configuration config) {

        // Labels are stored rather than enum names, because loadProperties matches the stored text
        // against getLabel of each constant.
        config.setProperty("remoteDevice", defaultModel.getLabel(), "general");
        config.setProperty("connectionType", defaultConnection.getLabel(), "general");
        
        config.setBooleanProperty("zalbenexLookAndFeel", true, "general");

        config.setProperty("frameLocation",
                ValueCodec.getInstance().toPairString(defaultOrigin.x, defaultOrigin.y), "general");
        config.setProperty("frameSize",
                ValueCodec.getInstance().toPairString(defaultWindowSize.width, defaultWindowSize.height), "general");

        config.setProperty("fileHistory", "", "general");

        config.setBooleanProperty("verboseNavigationTree", true, "general");
        
        config.setBooleanProperty("hexEditMode", true, "general");
        
        config.setIntProperty("extendedFrameState", 0, "general");
        
        config.setProperty("transcoderCache", "", "general");
        
        config.setBooleanProperty("freqConflictWarningSwitch", true, "general");
        
        // Directory values are written as UTF-8 Base64, matching the decode step in
        // loadProperties.
        config.setProperty("updatefileDirectory", Base64Codec.encode(ConfigPaths.userDir, "UTF-8"), "general");

        // Only the UFOMINI application type enables carrier observation by default; loadProperties
        // uses the same split to pick its fallback value.
        switch(ApplicationType.getCurrent()) {
            case UFOMINI:  
                config.setBooleanProperty("carrierObservationEnabled", true, "general");
                break;

            default:
                config.setBooleanProperty("carrierObservationEnabled", false, "general");
                break;
        }

        config.setProperty("secureStorageDirectory", "", "general");
        config.setProperty("excelReportDirectory", Base64Codec.encode(infoService.getReportsPath().toString(), "UTF-8"), "general");

        config.setProperty("networkSettingsImportExportDirectory", Base64Codec.encode(infoService.getReportsPath().toString(), "UTF-8"), "general");

        // The key carries a Flag suffix that the field lacks; getPropertyGroups, loadProperties
        // and the setter all use this same key.
        config.setBooleanProperty("createNitLcnExcelReportFlag", false, "general");

    }

    /**
     * Registers each key that setDefaults writes, all in the general group; a new property needs
     * an entry here as well as in setDefaults and loadProperties.
     */
    @Override
    public void getPropertyGroups(Map<String, String> propertyMap) {
        
        propertyMap.put("remoteDevice", "general");
        propertyMap.put("connectionType", "general");
        
        propertyMap.put("zalbenexLookAndFeel", "general");

        propertyMap.put("frameLocation", "general");
        propertyMap.put("frameSize", "general");

        propertyMap.put("fileHistory", "general");
        propertyMap.put("verboseNavigationTree", "general");

        propertyMap.put("hexEditMode", "general");

        propertyMap.put("transcoderCache", "general");

        propertyMap.put("freqConflictWarningSwitch", "general");
        
        propertyMap.put("updatefileDirectory", "general");
        
        propertyMap.put("carrierObservationEnabled", "general");
        propertyMap.put("secureStorageDirectory", "general");
        propertyMap.put("excelReportDirectory", "general");

        propertyMap.put("networkSettingsImportExportDirectory", "general");
        propertyMap.put("createNitLcnExcelReportFlag", "general");

    }
    
    /**
     * Resolved on each call rather than cached; setFreqConflictWarningSwitch uses it to reach the
     * event publisher.
     */
    private ApplicationContext getApplicationContext() {
    	return ApplicationContextHolder.getInstance().getContext();
    }
    
    public DeviceModel getRemoteDevice() {
		return remoteDevice;
	}
    
    
	public ConnectionType getConnectionType() {
        return connectionType;
    }
	

	public boolean isCreateNitLcnExcelReport() {
        return createNitLcnExcelReport;
    }

	public String getExcelReportDirectory() {
		return excelReportDirectory;
	}

    
    public int getExtendedFrameState() {
        return extendedFrameState;
    }

    public Point getFrameLocation() {
        return frameLocation;
    }

    public Dimension getFrameSize() {
        return frameSize;
    }

    public boolean isHexEditMode() {
        return hexEditMode;
    }

    public java.util.List<String> getFileHistory() {
		return fileHistory;
	}


    public String getNetworkSettingsImportExportDirectory() {
		return networkSettingsImportExportDirectory;
	}

    public String getSecureStorageDirectory() {
        return secureStorageDirectory;
    }


    
    public String getTranscoderCache() {
        return transcoderCache;
    }

    public String getUpdatefileDirectory() {
        return updatefileDirectory;
    }

    public boolean isVerboseNavigationTree() {
        return verboseNavigationTree;
    }
    
    public boolean isFreqConflictWarningSwitch() {
		return freqConflictWarningSwitch;
	}

    public boolean isCarrierObservationEnabled() {
        return carrierObservationEnabled;
    }

    public boolean isZalbenexLookAndFeel() {
        return zalbenexLookAndFeel;
    }

    /*
     * load the application preferences from a config file.
     */
    @Override
    public void loadProperties(Configuration config) {

        // Starts from UFX800, so an unknown label still leaves a device set; the loop has no
        // break, so if several constants share the label, the last one in values() order is kept.
        remoteDevice = DeviceModel.UFX800;
        final String deviceLabel = config.getProperty("remoteDevice", defaultModel.getLabel(), "general");
        for (DeviceModel d : DeviceModel.values()) {
            if (d.getLabel().equals(deviceLabel)) {
                remoteDevice = d;
            }
        }
        
        // Falls back to ETHERNET when no label matches; here the first matching constant ends the
        // search.
        connectionType = ConnectionType.ETHERNET;
        final String connection = config.getProperty("connectionType", defaultConnection.getLabel(), "general");
        for (ConnectionType c : ConnectionType.values()) {
            if (c.getLabel().equals(connection)) {
                connectionType = c;
                break;
            }
        }
            
        zalbenexLookAndFeel = config.getBooleanProperty("zalbenexLookAndFeel", true, "general");

        switch(ApplicationType.getCurrent()) {
            case UFOMINI:  
                carrierObservationEnabled = config.getBooleanProperty("carrierObservationEnabled", true, "general");
                break;

            default:
                carrierObservationEnabled = config.getBooleanProperty("carrierObservationEnabled", false, "general");
                break;
        }
        
        // The stored pair string goes through ValueCodec.parsePoint into an int array: element 0
        // becomes x (or width) and element 1 becomes y (or height). Location and size use the same
        // format.
        String locn = config.getProperty("frameLocation",
                ValueCodec.getInstance().toPairString(defaultOrigin.x, defaultOrigin.y), "general");
        
        int[] frameLoc = ValueCodec.getInstance().parsePoint(locn);
        frameLocation = new Point(frameLoc[0], frameLoc[1]);

        locn = config.getProperty("frameSize",
                ValueCodec.getInstance().toPairString(defaultWindowSize.width, defaultWindowSize.height), "general");
        
        frameLoc   = ValueCodec.getInstance().parsePoint(locn);
        frameSize  = new Dimension(frameLoc[0], frameLoc[1]);
        
        
        String s = config.getProperty("fileHistory", "", "general");
        // A missing or empty history, or one whose Base64 decoding throws, is reduced to the empty
        // string before splitting.
        if((s == null) || (s.length() <= 0)) {
        	s = "";
        } else {
        	try {
        		s = Base64Codec.decode(s, "UTF-8");
        	} catch(Exception ex) {
        		s = "";
        	}
        }
        // Splits on pathSeparator, the same separator setFileHistory joins with.
        fileHistory = ValueCodec.getInstance().split(s, pathSeparator);

        verboseNavigationTree = config.getBooleanProperty("verboseNavigationTree", true, "general");
        
        hexEditMode = config.getBooleanProperty("hexEditMode", true, "general");
        
        extendedFrameState = config.getIntProperty("extendedFrameState", 0, "general");

        transcoderCache = config.getProperty("transcoderCache", "", "general");
        
        freqConflictWarningSwitch = config.getBooleanProperty("freqConflictWarningSwitch", true, "general");

        final String updatefileDirectoryEnc = config.getProperty("updatefileDirectory", "", "general");
        
        // An empty stored value leaves updatefileDirectory untouched, so it stays null if it was
        // never set. The three directory fields below start as empty strings instead.
        if(updatefileDirectoryEnc != null && updatefileDirectoryEnc.length() > 0) {
        	try {
        		updatefileDirectory = Base64Codec.decode(updatefileDirectoryEnc, "UTF-8");
        	} catch(Exception ex) {
        	    updatefileDirectory = "";
        	}
        }

        final String secureStorageDirectoryEnc = config.getProperty("secureStorageDirectory", "", "general");
        if ((secureStorageDirectoryEnc != null) && (secureStorageDirectoryEnc.length() > 0)) {
            try {
                // Goes through the setter, so loading also writes the decoded value back to
                // UswConfigFileHandler in re-encoded form; the two directories below behave the
                // same way.
                this.setSecureStorageDirectory(Base64Codec.decode(secureStorageDirectoryEnc, "UTF-8"));
            } catch(Exception ex) {
                this.setSecureStorageDirectory("");
            }
        }

        // When the key is absent, the Base64-encoded reports path is used as the fallback, so the
        // decode branch runs with that path.
        final String excelReportDirectoryEnc = config.getProperty("excelReportDirectory", Base64Codec.encode(infoService.getReportsPath().toString(), "UTF-8"), "general");
        if ((excelReportDirectoryEnc != null) && (excelReportDirectoryEnc.length() > 0)) {
            try {
                this.setExcelReportDirectory(Base64Codec.decode(excelReportDirectoryEnc, "UTF-8"));
            } catch(Exception ex) {
                this.setExcelReportDirectory("");
            }
        }

        final String networkSettingsImportExportDirectoryEnc = config.getProperty("networkSettingsImportExportDirectory", Base64Codec.encode(infoService.getReportsPath().toString(), "UTF-8"), "general");
        if ((networkSettingsImportExportDirectoryEnc != null) && (networkSettingsImportExportDirectoryEnc.length() > 0)) {
            try {
                this.setNetworkSettingsImportExportDirectory(Base64Codec.decode(networkSettingsImportExportDirectoryEnc, "UTF-8"));
            } catch(Exception ex) {
                this.setNetworkSettingsImportExportDirectory("");
            }
        }

        createNitLcnExcelReport=config.getBooleanProperty("createNitLcnExcelReportFlag", false, "general");
    }


    /**
     * model must not be null: the field is assigned first, and then its label is read so it can be
     * persisted.
     */
    public void setRemoteDevice(DeviceModel model) {
        this.remoteDevice = model;
        UswConfigFileHandler.getInstance().setString("remoteDevice", remoteDevice.getLabel());
    }
    

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
        UswConfigFileHandler.getInstance().setString("connectionType", connectionType.getLabel());
    }
    

    public void setCreateNitLcnExcelReport(boolean createNitLcnExcelReport) {
        this.createNitLcnExcelReport = createNitLcnExcelReport;
        UswConfigFileHandler.getInstance().setBoolean("createNitLcnExcelReportFlag", createNitLcnExcelReport);
    }


	public void setExcelReportDirectory(String excelReportDirectory) {
		this.excelReportDirectory = excelReportDirectory;
        UswConfigFileHandler.getInstance().setString("excelReportDirectory", Base64Codec.encode(excelReportDirectory, "UTF-8"));
	}

    /**
     * Stored as a decimal string through setString, while loadProperties reads it back with
     * getIntProperty.
     */
    public void setExtendedFrameState(int extendedFrameState) {
		this.extendedFrameState = extendedFrameState;
        UswConfigFileHandler.getInstance().setString("extendedFrameState", Integer.toString(this.extendedFrameState));
	}

    /**
     * p must not be null; x and y are written as a pair string in the format that loadProperties
     * parses with parsePoint.
     */
    public void setFrameLocation(Point p) {
        this.frameLocation = p;
        UswConfigFileHandler.getInstance().setString("frameLocation",
                ValueCodec.getInstance().toPairString(p.x, p.y));
    }

    public void setFrameSize(Dimension d) {
        this.frameSize = d;
        UswConfigFileHandler.getInstance().setString("frameSize",
                ValueCodec.getInstance().toPairString(d.width, d.height));
    }

    public void setHexEditMode(boolean hexEditMode) {
		this.hexEditMode = hexEditMode;
        UswConfigFileHandler.getInstance().setBoolean("hexEditMode", hexEditMode);
	}
        
    /**
     * Keeps a reference to the caller's list, not a copy. Later changes to that list show up in
     * getFileHistory but are persisted only when this setter runs again.
     */
    public void setFileHistory(List<String> fileHistory) {
		this.fileHistory = fileHistory;
        UswConfigFileHandler.getInstance().setString("fileHistory", Base64Codec.encode(ValueCodec.getInstance().join(fileHistory, pathSeparator), "UTF-8"));
	}


    public void setZalbenexLookAndFeel(boolean zalbenexLookAndFeel) {
        this.zalbenexLookAndFeel = zalbenexLookAndFeel;
        UswConfigFileHandler.getInstance().setBoolean("zalbenexLookAndFeel", zalbenexLookAndFeel);
    }

    public void setNetworkSettingsImportExportDirectory(String networkSettingsImportExportDirectory) {
		this.networkSettingsImportExportDirectory = networkSettingsImportExportDirectory;
        UswConfigFileHandler.getInstance().setString("networkSettingsImportExportDirectory", Base64Codec.encode(networkSettingsImportExportDirectory, "UTF-8"));
	}

    public void setSecureStorageDirectory(String secureStorageDirectory) {
        this.secureStorageDirectory = secureStorageDirectory;
        UswConfigFileHandler.getInstance().setString("secureStorageDirectory", Base64Codec.encode(secureStorageDirectory, "UTF-8"));
    }


    public void setTranscoderCache(String transcoderCache) {
        this.transcoderCache = transcoderCache;
        // Unlike the directory settings, the transcoder cache is stored as plain text, matching
        // loadProperties, which reads it without decoding.
        UswConfigFileHandler.getInstance().setString("transcoderCache", transcoderCache);
    }

    public void setUpdatefileDirectory(String s) {
    	updatefileDirectory = s;
        UswConfigFileHandler.getInstance().setString("updatefileDirectory",
                Base64Codec.encode(updatefileDirectory, "UTF-8"));
    }

    public void setVerboseNavigationTree(boolean verboseNavigationTree) {
		this.verboseNavigationTree = verboseNavigationTree;
        UswConfigFileHandler.getInstance().setBoolean("verboseNavigationTree", verboseNavigationTree);
	}

    /**
     * Each call publishes CHECK_OUTPUT_FREQUENCIES_CHANGED, even when the value did not change,
     * and only after the field and the config have been updated.
     */
    public void setFreqConflictWarningSwitch(boolean freqConflictWarningSwitch) {
        this.freqConflictWarningSwitch = freqConflictWarningSwitch;
        UswConfigFileHandler.getInstance().setBoolean("freqConflictWarningSwitch", freqConflictWarningSwitch);
        
        // The publisher is looked up from the Spring context on each call rather than held in a
        // field.
        ISystemEventPublisher publisher = getApplicationContext().getBean(ISystemEventPublisher.class);
        SystemEvent evt = new SystemEvent(SystemEventType.CHECK_OUTPUT_FREQUENCIES_CHANGED);
        publisher.publish(evt);
    }

}
