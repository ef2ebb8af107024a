// Stand-in for org.jconfig.ConfigurationManagerException (jConfig, not served by the registry).
package org.jconfig;

public class ConfigurationManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationManagerException(final String message) {
        super(message);
    }

    public ConfigurationManagerException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
