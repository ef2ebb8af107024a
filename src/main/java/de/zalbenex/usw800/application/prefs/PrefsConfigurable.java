package de.zalbenex.usw800.application.prefs;

import java.util.Map;

import org.jconfig.Configuration;

/**
 * The interface to be implemented by all preferences to be stored in the property file. 
 *
 */
public interface PrefsConfigurable {

    /**
     * Register all properties (and their groups) to be stored in the property/config file.
     * 
     * @param propertyMap - 
     *         a map with all properties to be stored as keys and the name of the group they belong to as values.
     */
    public void getPropertyGroups(Map<String, String> propertyMap);
    /**
     * Set the default values for all properties to be stored in the property/config file.
     * 
     * @param config - config file to set the default values
     */
    public void setDefaults(Configuration config);
    /**
     * Set the properties read from the property/config file.
     * 
     * @param config - config file to read the properties from
     */
    public void loadProperties(Configuration config);
    
}
