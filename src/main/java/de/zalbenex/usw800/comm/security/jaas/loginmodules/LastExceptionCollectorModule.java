package de.zalbenex.usw800.comm.security.jaas.loginmodules;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.comm.security.jaas.UfxPrincipal;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Same lifecycle as the other modules, but when an earlier module set the ignore flag it rethrows
 * the exception that module stored. This makes that failure the outcome of the whole login.
 */
@DoNotObfuscate
public class LastExceptionCollectorModule extends BaseLoginModule {
	private static final Logger logger = Logger.getLogger(LastExceptionCollectorModule.class);
	private boolean committed = false;
	private boolean loginSucceeded = false;
	private UfxPrincipal principal;

	public LastExceptionCollectorModule() {
	}

	@Override
	@DoNotObfuscate
	public boolean abort() throws LoginException {
		// Resets the shared ignore flag and last exception, so the next attempt does not inherit
		// this one's failure.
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
		// The shared result is cleared on commit as well, so a successful login leaves no stored
		// exception behind.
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

		// The ignore flag and the last exception are written together by setLoginResult in
		// BaseLoginModule.
		if (isFollowingModulesIgnored()) {

			throw getLastLoginException();
		}

		loginSucceeded = true;
		return true;
	}

	@Override
	@DoNotObfuscate
	public boolean logout() throws LoginException {
		// An earlier sufficient module that logged in ends the commit before this module, so
		// there is no principal of its own to remove (the subject's set refuses null).
		if (principal != null) {
			getSubject().getPrincipals().remove(principal);
		}
		loginSucceeded = false;
		committed = false;
		principal = null;
		return true;
	}
}
