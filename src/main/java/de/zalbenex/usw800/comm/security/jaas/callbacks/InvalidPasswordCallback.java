/*
 * Callback that tells the handler whether the previous password was rejected; LoginCallbackHandler
 * shows an error dialog first when getInvalid is true.
 */
package de.zalbenex.usw800.comm.security.jaas.callbacks;

import java.io.Serializable;

import javax.security.auth.callback.Callback;

public class InvalidPasswordCallback implements Serializable, Callback {

	private final boolean invalid;

	public InvalidPasswordCallback(boolean invalid) {
		this.invalid = invalid;
	}

	public boolean getInvalid() {
		return invalid;
	}
}
