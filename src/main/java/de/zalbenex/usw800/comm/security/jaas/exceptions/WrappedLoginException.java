/*
 * LoginException subtype built from either a message or a cause.
 */
package de.zalbenex.usw800.comm.security.jaas.exceptions;

import javax.security.auth.login.LoginException;

public class WrappedLoginException extends LoginException {

	public WrappedLoginException(String message) {

		super(message);

	}

	public WrappedLoginException(Throwable cause) {

		// A null cause leaves both the cause and the message unset.
		if (cause != null)
			initCause(cause);

	}

}
