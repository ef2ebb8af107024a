/*
 * Provides the shared plumbing for the login modules. initialize stores the subject, callback
 * handler, shared-state map and options, and reads the debug flag and the network type. Subclasses
 * call authenticate to log in on the demultiplexer's connection for that type; on success it
 * records the password and the connection's unique key as the active credentials in secure
 * storage. Modules of one login exchange outcomes through two shared-state entries: a flag telling
 * later modules to skip, and the last LoginException. setLoginResult writes them and
 * isFollowingModulesIgnored and getLastLoginException read them.
 */
package de.zalbenex.usw800.comm.security.jaas.loginmodules;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.security.jaas.exceptions.LoginFailureException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.WrappedLoginException;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.services.securestorage.SecureStorage;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public abstract class BaseLoginModule implements LoginModule {

	private CallbackHandler callbackHandler;
	private Subject subject;
	/**
	 * One map serves every module of the login, and it is cast so that setLoginResult can put
	 * values into it.
	 */
	private Map<String, Object> sharedState;
	private Map<String, ?> options;
	private boolean debug = false;
	private Connection.NetworkType connectionType;

	protected CallbackHandler getCallbackHandler() {
		return callbackHandler;
	}

	/**
	 * The demultiplexer is looked up from the application context on every call rather than held
	 * in a field.
	 */
	private Demultiplexer getDemultiplexer() {
		return ApplicationContextHolder.getInstance().getContext()
		        .getBean(Demultiplexer.class);

	}

	protected boolean isFollowingModulesIgnored() {
		// An absent entry counts as false, so modules run normally until some module calls
		// setLoginResult.
		Boolean isBoolean = (Boolean) sharedState.get("de.zalbenex.jaas.shared.ignoreFollowingLoginModules");
		return isBoolean == null ? false : isBoolean.booleanValue();
	}

	@CheckForNull
	protected SystemCredentials getSystemCredentials() {
		SecureStorage bean = ApplicationContextHolder.getInstance().getContext()
		        .getBean(SecureStorage.class);
		return bean.getActiveCredentials();
	}

	protected Subject getSubject() {
		return subject;
	}

	@Override
	@DoNotObfuscate
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState,
	        Map<String, ?> options) {

		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = (Map<String, Object>) sharedState;
		this.options = options;

		// initialize any configured options
		debug = "true".equalsIgnoreCase((String) options.get("debug"));
		// The option key is spelt "conectionType" and its value must be exactly a NetworkType
		// constant name, since valueOf is case-sensitive.
		connectionType = Connection.NetworkType.valueOf((String) options.get("conectionType"));

	}

	protected boolean isDebug() {
		return debug;
	}

	protected void authenticate(
	        @Nullable
	        char[] password) throws AccountLockedException, FailedLoginException, LoginFailureException,
	        WrappedLoginException, LoginException

	{
		if (connectionType == null) {
			throw new LoginException("Error: no user conectionType specified");
		}

		Connection connection = getDemultiplexer().getConnection(connectionType);

		if (connection == null) {
			WrappedLoginException e = new WrappedLoginException("ISingleCommManager is null");
			// Passing true marks the login as decided, so later modules that check
			// isFollowingModulesIgnored step aside.
			setLoginResult(true, e);
			throw e;
		}

		try {
			// A null password is passed on unchanged; only the stored credentials below replace it
			// with an empty array.
			connection.login(password);

			SecureStorage secureStorage =
			        ApplicationContextHolder.getInstance().getContext()
			                .getBean(SecureStorage.class);

			UswDemultiplexerUniqueKey uniqueKey = connection.readUniqueKey();

			// Without a unique key the active credentials are cleared, so a later cached-password
			// login finds nothing to match.
			if (uniqueKey != null) {

				SystemCredentials activeCredentials = new SystemCredentials();
				activeCredentials.setPassword(password == null ? new char[0] : password);
				activeCredentials.setUniqueKey(uniqueKey);

				secureStorage.setActiveCredentials(activeCredentials);

			} else {

				secureStorage.setActiveCredentials(null);
			}

		} catch (AccountLockedException e) {

			setLoginResult(true, e);
			throw e;
		} catch (FailedLoginException e) {
			// A wrong password is recorded with false, so later modules still run; UfxLoginModule
			// catches this exception to prompt again.
			setLoginResult(false, e);
			throw e;
		} catch (LoginFailureException e) {
			setLoginResult(true, e);
			throw e;
		} catch (WrappedLoginException e) {

			setLoginResult(true, e);
			throw e;
		}
	}

	@Override
	@DoNotObfuscate
	public boolean logout() throws LoginException {
		try {
			getDemultiplexer().getConnection(connectionType).unlock();
		} catch (CommException | IOException | TimeoutException | InterruptedException ex) {
			// The connection's checked exceptions are wrapped as a LoginException with the
			// original as its cause, since logout may only throw LoginException.
			LoginException loginException = new LoginException(ex.getLocalizedMessage());
			loginException.initCause(ex);
			throw loginException;
		}
		return true;
	}

	@Nullable
	protected UswDemultiplexerUniqueKey getSessionKey() {
		return getDemultiplexer().getConnection(connectionType).readUniqueKey();
	}

	/**
	 * The subclasses' commit and abort call this with (false, null), which resets both entries for
	 * whatever next reads this map.
	 */
	protected void setLoginResult(boolean state, LoginException exception) {

		sharedState.put("de.zalbenex.jaas.shared.ignoreFollowingLoginModules",
		        Boolean.valueOf(state));
		sharedState
		        .put("de.zalbenex.jaas.shared.last.loginexception", exception);
	}

	protected LoginException getLastLoginException() {

		return (LoginException) (sharedState
		        .get("de.zalbenex.jaas.shared.last.loginexception"));
	}
}
