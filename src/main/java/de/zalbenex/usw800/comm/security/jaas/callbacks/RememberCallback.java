/*
 * Callback that carries the starting state of the remember-password checkbox in and the user's
 * choice back out.
 */
package de.zalbenex.usw800.comm.security.jaas.callbacks;

import java.io.Serializable;

import javax.security.auth.callback.Callback;

public class RememberCallback implements Serializable, Callback {

	private boolean initialValue;

	/**
	 * Stays false until setRemember is called; LoginCallbackHandler sets it from the dialog's
	 * checkbox once the dialog has closed.
	 */
	private boolean remember;

	public RememberCallback(boolean initialValue) {
		this.initialValue = initialValue;
	}

	public boolean getInitialValue() {
		return initialValue;
	}

	public boolean getRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}
}
