/*
 * Asks the user through the callback handler for a name and password. The same prompt offers an
 * OK/Cancel choice, a remember option and a flag saying whether the previous attempt was rejected.
 * It then authenticates through the base class. A rejected password repeats the prompt with that
 * flag set, while cancelling throws an exception that tells later modules to skip. After success,
 * depending on the remember choice, it either stores the password under the connection's unique
 * key or removes the entry for that key. commit turns the entered name into a principal on the
 * subject.
 */
package de.zalbenex.usw800.comm.security.jaas.loginmodules;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.security.jaas.UfxPrincipal;
import de.zalbenex.usw800.comm.security.jaas.callbacks.InvalidPasswordCallback;
import de.zalbenex.usw800.comm.security.jaas.callbacks.RememberCallback;
import de.zalbenex.usw800.comm.security.jaas.exceptions.GenericLoginException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.WrappedLoginException;
import de.zalbenex.usw800.services.securestorage.SecureStorage;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.annotation.Nullable;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

@DoNotObfuscate
public class UfxLoginModule extends BaseLoginModule {
	private static final Logger logger = Logger.getLogger(UfxLoginModule.class);
	private boolean committed = false;
	/**
	 * This value is kept across logins on this instance and seeds the remember option, so the last
	 * choice is offered again.
	 */
	boolean storeCredentials = false;
	private boolean loginSucceeded = false;
	private UfxPrincipal principal;
	/**
	 * The name entered in login is held here until commit builds the principal from it.
	 */
	private String userName;

	public UfxLoginModule() {
	}

	@Override
	@DoNotObfuscate
	public boolean abort() throws LoginException {
		setLoginResult(false, null);

		if (isDebug()) {
			logger.debug("\t\t[UfxLoginModule] abort: " + loginSucceeded);
		}
		if (!loginSucceeded) {
			return false;
		}
		// if our login succeeded, but others failed during the
		// "overall authentication", remove all data
		if (loginSucceeded && !committed) {
			loginSucceeded = false;
			userName = null;
			principal = null;
		} else {
			// our login and the overall authentication succeeded,
			// but someone else aborted the overall authentication
			// undo our login & commit
			logout();
		}
		return true;
	}

	@Override
	@DoNotObfuscate
	public boolean commit() throws LoginException {
		setLoginResult(false, null);

		if (isDebug()) {
			logger.debug("\t\t[UfxLoginModule] commit: " + loginSucceeded);
		}
		// if login failed, ignore the commit and return false
		if (!loginSucceeded) {
			return false;
		}
		// add the principal to the subject for authentication,
		// identificaton and authorization thereafter
		principal = new UfxPrincipal(userName);
		if (!getSubject().getPrincipals().contains(principal)) {
			getSubject().getPrincipals().add(principal);
			if (isDebug()) {
				logger.debug("\t\t[UfxLoginModule] : added principal");
			}
		}

		// The name is cleared once the principal carries it, so this field only holds a name
		// between login and commit.
		userName = null;

		committed = true;
		return true;
	}

	@Override
	@DoNotObfuscate
	public void initialize(Subject subject, CallbackHandler callbackHandler,
	        Map<String, ?> sharedState, Map<String, ?> options) {
		super.initialize(subject, callbackHandler, sharedState, options);
	}

	@Override
	@DoNotObfuscate
	public boolean login() throws LoginException {
		loginSucceeded = false;

		if (isFollowingModulesIgnored()) {
			return false;
		}

		CallbackHandler callbackHandler = getCallbackHandler();

		if (callbackHandler == null) {
			throw new LoginException("Error: no CallbackHandler available");
		}

		// The name, password and confirmation callbacks are created once and reused on every pass
		// of the loop; the remember and invalid-password callbacks are rebuilt each pass.
		NameCallback nameCallback = new NameCallback("user name: ");
		PasswordCallback passwordCallback = new PasswordCallback("password: ", false);

		ConfirmationCallback confirmationCallback = new ConfirmationCallback(
		        ConfirmationCallback.INFORMATION, ConfirmationCallback.OK_CANCEL_OPTION, ConfirmationCallback.OK);

		boolean retry = false;
		@Nullable char[] password;

		do {

			RememberCallback rememberPassword = new RememberCallback(this.storeCredentials);

			// retry is false on the first pass and true after a FailedLoginException, telling the
			// handler the last password was rejected.
			InvalidPasswordCallback invPassword = new InvalidPasswordCallback(retry);

			Callback[] callbacks = { nameCallback, passwordCallback, confirmationCallback, rememberPassword,
			        invPassword };

			boolean isCancelPressed;
			try {
				callbackHandler.handle(callbacks);

				userName = nameCallback.getName();
				password = passwordCallback.getPassword();
				// getPassword returns a copy, so this wipes only the callback's own array; the
				// local copy is wiped after the storage step.
				passwordCallback.clearPassword();

				// Any selection other than CANCEL, including the default OK, continues with
				// authentication.
				isCancelPressed = confirmationCallback.getSelectedIndex() == ConfirmationCallback.CANCEL;

			} catch (IOException ioe) {
				// Handler failures are wrapped without calling setLoginResult, so the skip flag
				// stays as it was.
				throw new WrappedLoginException(ioe);
			} catch (UnsupportedCallbackException uce) {
				throw new WrappedLoginException(uce);
			}

			if (isCancelPressed) {
				GenericLoginException e = new GenericLoginException();
				// Passing true makes later modules skip, so a cancel ends the whole login rather
				// than falling through to other modules.
				setLoginResult(true, e);
				throw e;
			}

			this.storeCredentials = rememberPassword.getRemember();

			try {
				retry = false;

				super.authenticate(password);

			} catch (FailedLoginException e) {

				// Only a wrong password loops; a locked account and the other login exceptions
				// from authenticate leave the loop and the method.
				retry = true;

			}

		} while (retry);

		// The session key is read after authentication succeeds; an unchecked remember option
		// removes any entry saved earlier for that key.
		if (this.storeCredentials) {
			SecureStorage secureStorage =
			        ApplicationContextHolder.getInstance().getContext()
			                .getBean(SecureStorage.class);

			SystemCredentials credentials = new SystemCredentials();
			credentials.setPassword(password);
			credentials.setUniqueKey(getSessionKey());

			secureStorage.addCredentials(credentials);

		} else {
			SystemCredentials credentials = new SystemCredentials();
			credentials.setUniqueKey(getSessionKey());

			SecureStorage secureStorage =
			        ApplicationContextHolder.getInstance().getContext()
			                .getBean(SecureStorage.class);
			secureStorage.removeCredentials(credentials);
		}

		if (password != null) {
			Arrays.fill(password, ' ');
			password = null;
		}

		loginSucceeded = true;
		return true;
	}

	@Override
	@DoNotObfuscate
	public boolean logout() throws LoginException {
		getSubject().getPrincipals().remove(principal);
		loginSucceeded = false;
		committed = false;
		userName = null;
		principal = null;
		return super.logout();
	}
}
