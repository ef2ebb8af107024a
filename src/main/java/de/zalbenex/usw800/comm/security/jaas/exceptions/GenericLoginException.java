/*
 * LoginException subtype with no added state, built only through the implicit no-argument
 * constructor.
 */
package de.zalbenex.usw800.comm.security.jaas.exceptions;

import javax.security.auth.login.LoginException;

public class GenericLoginException extends LoginException {

}
