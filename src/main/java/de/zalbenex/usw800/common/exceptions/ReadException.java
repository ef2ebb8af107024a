package de.zalbenex.usw800.common.exceptions;

/**
 * This class contains the ReadException premises.
 *
 *
 */
public class ReadException extends Exception {

    /**
     * Constructor.
     * @param message is the errormessage.
     */
    public ReadException(String message) {
        // This is the only constructor, so every ReadException carries a message.
        super(message);
    }
}
