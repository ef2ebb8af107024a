package de.zalbenex.dvb;

/**
 * Thrown when a descriptor or a DVB text cannot be encoded, mostly because a field is not set.
 */
public class EncodingException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncodingException(final String message) {
		super(message);
	}

	public EncodingException(final Throwable cause) {
		super(cause);
	}
}
