package de.zalbenex.usw800.comm.security.jaas.loginmodules;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.comm.security.jaas.UfxPrincipal;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Logs in to the connection with no password and commits a principal with an empty name.
 */
@DoNotObfuscate
public class UfxAnonymousLoginModule extends BaseLoginModule {
	private static final Logger logger = Logger.getLogger(UfxAnonymousLoginModule.class);
	private boolean committed = false;
	private boolean loginSucceeded = false;
	private UfxPrincipal principal;

	public UfxAnonymousLoginModule() {
	}

	@Override
	@DoNotObfuscate
	public boolean abort() throws LoginException {
		// Resets the shared ignore flag and last exception before undoing this module's state.
		setLoginResult(false, null);

		if (isDebug()) {
			logger.debug("\t\t[UserFileLoginModule] abort: " + loginSucceeded);
		}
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
			logger.debug("\t\t[UserFileLoginModule] commit: " + loginSucceeded);
		}
		// if login failed, ignore the commit and return false
		if (!loginSucceeded) {
			return false;
		}
		// add the principal to the subject for authentication,
		// identificaton and authorization thereafter
		principal = new UfxPrincipal("");
		if (!getSubject().getPrincipals().contains(principal)) {
			getSubject().getPrincipals().add(principal);
			if (isDebug()) {
				logger.debug("\t\t[UserFileLoginModule] : added principal");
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

		if (isFollowingModulesIgnored()) {
			return false;
		}

		// A null password reaches the connection as is. If a unique key is read back, the base
		// class stores an empty array as the active password. Failures propagate after the base
		// class has recorded the shared result.
		super.authenticate(null);

		loginSucceeded = true;
		return true;
	}

	@Override
	@DoNotObfuscate
	public boolean logout() throws LoginException {
		getSubject().getPrincipals().remove(principal);
		loginSucceeded = false;
		committed = false;
		principal = null;
		// The local principal is dropped first. The connection is then unlocked by the base class,
		// and its LoginException propagates from here.
		return super.logout();
	}
}
