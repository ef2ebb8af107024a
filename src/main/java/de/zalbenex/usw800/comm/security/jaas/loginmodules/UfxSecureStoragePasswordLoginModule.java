/*
 * Logs in without prompting, using a password saved in secure storage for the connection's current
 * unique key; UfxLoginModule adds such entries when the remember option is chosen. login looks up
 * the credentials by that key and returns false when there is no key, no entry, or an entry with a
 * different key. Otherwise it authenticates with the stored password and then wipes the array.
 * commit adds a principal named "dummy". abort undoes an uncommitted login locally and logs out a
 * committed one, and logout also unlocks the connection through the base class.
 */
package de.zalbenex.usw800.comm.security.jaas.loginmodules;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.security.jaas.UfxPrincipal;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.services.securestorage.SecureStorage;

import java.util.Arrays;
import java.util.Map;

import javax.annotation.Nullable;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

@DoNotObfuscate
public class UfxSecureStoragePasswordLoginModule extends BaseLoginModule {
	private static final Logger logger = Logger.getLogger(UfxSecureStoragePasswordLoginModule.class);
	private boolean committed = false;
	private boolean loginSucceeded = false;
	private UfxPrincipal principal;

	public UfxSecureStoragePasswordLoginModule() {
	}

	@Override
	@DoNotObfuscate
	public boolean abort() throws LoginException {
		setLoginResult(false, null);

		if (isDebug()) {
			logger.debug("\t\t[UfxSecureStoragePasswordLoginModule] abort: " + loginSucceeded);
		}
		// Returning false signals the login context to ignore this module for the overall result.
		if (!loginSucceeded) {
			return false;
		}
		// if our login succeeded, but others failed during the
		// "overall authentication", remove all data
		if (loginSucceeded && !committed) {
			loginSucceeded = false;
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
			logger.debug("\t\t[UfxSecureStoragePasswordLoginModule] commit: " + loginSucceeded);
		}
		// if login failed, ignore the commit and return false
		if (!loginSucceeded) {
			return false;
		}
		// add the principal to the subject for authentication,
		// identificaton and authorization thereafter
		principal = new UfxPrincipal("dummy");
		// The principal is added only if the subject holds no equal one, so repeated commits do
		// not duplicate it.
		if (!getSubject().getPrincipals().contains(principal)) {
			getSubject().getPrincipals().add(principal);
			if (isDebug()) {
				logger.debug("\t\t[UfxLoginModule] : added principal");
			}
		}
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

		// An earlier module already decided the login, so this one declines without reading
		// storage.
		if (isFollowingModulesIgnored()) {
			return false;
		}

		@Nullable UswDemultiplexerUniqueKey sessionKey = super.getSessionKey();
		SecureStorage secureStorage =
		        ApplicationContextHolder.getInstance().getContext()
		                .getBean(SecureStorage.class);
		// Without a key there is nothing to look up, so the module declines with false.
		if (sessionKey == null) {
			return false;
		}
		@Nullable SystemCredentials systemCredentials = secureStorage.getStorage().findSystemCredentials(sessionKey);
		// The key comparison repeats the lookup's criterion, so an entry returned for another key
		// still makes the module decline.
		if (systemCredentials == null || !sessionKey.equals(systemCredentials.getUniqueKey())) {
			return false;
		}

		@Nullable char[] password = systemCredentials.getPassword();
		try {
			super.authenticate(password);

		} finally {
			if (password != null) {
				// The array is overwritten in the finally block, even when authenticate throws;
				// the exception then propagates and loginSucceeded stays false.
				Arrays.fill(password, '0');
				password = null;
			}
		}

		loginSucceeded = true;
		return true;
	}

	@Override
	@DoNotObfuscate
	public boolean logout() throws LoginException {
		// Local state is reset first; the base logout then unlocks the connection, and its result
		// is returned.
		getSubject().getPrincipals().remove(principal);
		loginSucceeded = false;
		committed = false;
		principal = null;
		return super.logout();
	}
}
