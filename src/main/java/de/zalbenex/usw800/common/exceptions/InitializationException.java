package de.zalbenex.usw800.common.exceptions;

/**
 * Custom Exception class for InitializationExceptions.
 *
 */
public class InitializationException extends Exception {

    /**
     * Constructor.
     *
     */
    public InitializationException() {
        // No message is set, so getMessage() returns null for exceptions made this way.
        super();
    }

    /**
     * Constructor.
     * @param message contains the error message.
     *
     */
    public InitializationException(String message) {
        super(message);
    }

}
