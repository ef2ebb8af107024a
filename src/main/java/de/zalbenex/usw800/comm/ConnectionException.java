package de.zalbenex.usw800.comm;

/**
 * Exception indicating a general problem while opening/using a connection
 */
public class ConnectionException extends CommException {

    /**
     * @param message
     *           Description of the exceptional situation.
     */
    public ConnectionException(String message) {
        // This type carries only a message, never a cause.
        super(message);
    }
}
