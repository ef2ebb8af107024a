package de.zalbenex.usw800.common.exceptions;

/**
 * Custom Exception class for Configuration conflicts.
 * 
 */
public class ConfigurationException extends Exception {

    /**
     * Constructor.
     */
    public ConfigurationException() {
        // Leaves the message null; use the message constructor when the conflict can be described.
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param message are the error messages.
     */
    public ConfigurationException(String message) {
        super(message);
    }

}
