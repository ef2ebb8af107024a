package de.zalbenex.usw800.services.connection;

/**
 * A false result means the close was refused and the system is still open.
 */
public interface ConnectionHandlingService {
    /**
     * Closes the currently open System.
     *
     * @param save                     Should a save be attempted?
     * @param keepLastLoginCredentials Keep the last login credentials?
     * @return true if and only if the system has closed.
     */
    boolean closeSystem(boolean save, boolean keepLastLoginCredentials);
}
