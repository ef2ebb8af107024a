/*
 * Answers JAAS callbacks by showing the modal LoginDialog on the Swing event thread and copying
 * its results back into the callbacks. handle first sorts the callbacks by type, fills any
 * NameCallback with a fixed name and rejects unknown types; without a PasswordCallback it stops
 * there. Otherwise it may show an invalid-password message, then shows the dialog, then writes the
 * OK/Cancel choice, the password and the remember flag into the matching callbacks. The three
 * volatile fields carry the dialog's results from the event thread back to the calling thread.
 */
package de.zalbenex.usw800.comm.security.jaas.ui;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.security.jaas.callbacks.InvalidPasswordCallback;
import de.zalbenex.usw800.comm.security.jaas.callbacks.RememberCallback;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class LoginCallbackHandler implements CallbackHandler {
	/** i18n stuff */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.jaas"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Starts true so the handler reads as cancelled until a dialog has run; each dialog run
	 * overwrites all three fields.
	 */
	private volatile boolean cancelled = true;
	private volatile char[] password = null;
	private volatile boolean remember = false;

	/**
	 * Must not be called on the event dispatch thread, because SwingUtilities.invokeAndWait throws
	 * an Error there.
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {

		try {
			PasswordCallback password = null;
			ConfirmationCallback confirmation = null;
			RememberCallback remember = null;
			boolean invalid = false;
			for (final Callback callback : callbacks) {
				if (callback instanceof PasswordCallback) {
					password = (PasswordCallback) callback;
				} else if (callback instanceof NameCallback) {
					((NameCallback) callback).setName("Admin");
				} else if (callback instanceof ConfirmationCallback) {
					confirmation = (ConfirmationCallback) callback;
				} else if (callback instanceof RememberCallback) {
					remember = (RememberCallback) callback;
				} else if (callback instanceof InvalidPasswordCallback) {
					invalid = ((InvalidPasswordCallback) callback).getInvalid();
				} else {
					// An unknown callback aborts before any dialog is shown, but a NameCallback
					// earlier in the array has already been filled.
					throw new UnsupportedCallbackException(callback);
				}
			}

			if (password == null) {
				return;
			}

			// Without a RememberCallback the checkbox starts unchecked.
			final boolean initialValue = remember != null ? remember.getInitialValue() : false;

			if (invalid) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(
								USW800Frame.getInstance(),
								messages.getString("invalid.password.message"),
								messages.getString("invalid.password.title"),
								JOptionPane.ERROR_MESSAGE);
					}
				});
			}

			// invokeAndWait blocks until run returns, and the modal setVisible(true) blocks until
			// OK or Cancel hides the dialog, so the fields are set before the next step reads
			// them.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					LoginDialog dlg = new LoginDialog();
					dlg.setRemembered(initialValue);
					dlg.setVisible(true);
					LoginCallbackHandler.this.password = dlg.getPassword();
					LoginCallbackHandler.this.cancelled = dlg.isCancelled();
					LoginCallbackHandler.this.remember = dlg.isRemembered();
				}
			});

			if (confirmation != null) {
				// Reports CANCEL when the Cancel button was used and OK otherwise.
				confirmation.setSelectedIndex(cancelled ? ConfirmationCallback.CANCEL : ConfirmationCallback.OK);
			}

			// On cancel the dialog returns null, so the callback gets a null password.
			// PasswordCallback.setPassword stores a copy, which is why the array can be wiped
			// below.
			password.setPassword(this.password);

			if (remember != null) {
				remember.setRemember(this.remember);
			}

			// wipe the entered password from memory
			if (this.password != null) {
				for (int i = 0; i < this.password.length; i++) {
					this.password[i] = 0;
				}
			}
		} catch (InvocationTargetException e) {
			// Both failures of invokeAndWait are rethrown as IOException, which the
			// CallbackHandler signature allows.
			throw new IOException(e);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}
}
