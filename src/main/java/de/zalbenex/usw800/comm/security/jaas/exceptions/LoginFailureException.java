/*
 * LoginException subtype whose single constructor passes the given message on to LoginException.
 */
package de.zalbenex.usw800.comm.security.jaas.exceptions;

import javax.security.auth.login.LoginException;

public class LoginFailureException extends LoginException {

	public LoginFailureException(String message) {

		super(message);

	}

}
