package de.zalbenex.usw800.comm;

import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.usw800.common.types.ComPortName;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.LoginFailureException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.WrappedLoginException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;
import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * Abstract interface representing the communication of an {@link Demultiplexer} with the
 * UFX800/UFO800.
 */
public interface Connection {
	// Concrete Settings.
	/**
	 * Abstract superclass for the various configuration option classes.
	 *
	 * @param <T> the data type of the configuration option
	 */
	public abstract static class Option<T> {
	    /**
	     * Final and non-null, so an option is immutable. Changing a setting means replacing the
	     * whole option through setOption.
	     */
	    private final T value;

	    /**
	     * Creates a new option with the provided value. Derived classes may provide more user
	     * friendly concretizing constructors.
	     *
	     * @param value
	     *           The value of the option. Must not be null.
	     * @throws IllegalArgumentException
	     *            if the provided value is null.
	     * @see DeviceOption
	     * @see ErrorPolicyOption
	     * @see NetworkOption
	     */
	    public Option(T value) throws IllegalArgumentException {
	        // The assignment comes before the check, but the throw means an instance holding null
	        // is never returned to the caller.
	        this.value = value;
	        if (value == null) {
	            throw new IllegalArgumentException("argument must not be null");
	        }
	    }

	    /**
	     * @return Returns the value of the option.
	     */
	    public T getValue() {
	       return this.value;
	    }

	    @Override
        public String toString() {
	        // Never throws NullPointerException, because the constructor rejects a null value.
	        return getValue().toString();
	    }
	}
	/**
	 * Option of the {@link TimeoutPolicy} connection option.
	 * Use this option to change the error policy.
	 */
	public final class ErrorPolicyOption extends Option<TimeoutPolicy> {
        public ErrorPolicyOption(TimeoutPolicy value) {
            super(value);
        }
    }

	/**
	 * IOConnection option which specifies the timeout after which a session is considered lost.
	 */
	public final static class SessionTimeoutOption extends Option<Integer> {
        public SessionTimeoutOption() {
            // The no-argument constructor defaults the session timeout to 240000.
            this(240000);
        }

        public SessionTimeoutOption(Integer value) {
            super(value);
        }
    }

    public static class DemultiplexerKeyOption extends Option<UswDemultiplexerUniqueKey> {
        public DemultiplexerKeyOption(UswDemultiplexerUniqueKey value) {
            super(value);
        }
    }

	/**
	 * Configures a socket option to indicate whether to keepalive packages on an idle connection.
	 *
	 * Value: boolean
	 */
	public final static class KeepAliveOption extends Option<Boolean> {
        public KeepAliveOption(Boolean value) throws IllegalArgumentException {
            super(value);
            if (value == null) {
                throw new IllegalArgumentException("keepAlive must not be null");
            }
        }
    }

	/**
	 * Represents the network type to be used for this connection
	 */
	public final static class NetworkOption extends Option<NetworkType> {
        public NetworkOption(NetworkType value) {
            super(value);
        }
    }

	/**
	 * Represents the serial Device to connect to. E.g. '/dev/ttyS0'
	 */
	public final static class DeviceOption extends Option<ComPortName> {
        public DeviceOption(ComPortName value) {
            super(value);
        }
    }

	/**
	 * Represents the host of the device to communicate with via TCP/IP network
	 */
	public final static class ConfigOption extends Option<HostName> {
        public ConfigOption(HostName value) {
            super(value);
        }
    }

	/**
	 * Indicates in which mode the unique key of the {@link Demultiplexer} should be created.
	 */
	public final static class UniqueKeyModeOption extends Option<SerialNumberSchema> {
        public UniqueKeyModeOption(SerialNumberSchema value) {
            super(value);
        }
    }

	/**
	 * Represents the port to use with the connection
	 */
	public final static class ProtocolOption extends Option<UswPort> {
        public ProtocolOption(UswPort value) {
            super(value);
        }
    }

	/**
	 * Represents a Poll interval in ms.
	 *
	 * Value: Integer
	 *
	 * Default: 5000
	 */
	public final static class PollIntervalOption extends Option<Integer> {
        public PollIntervalOption() {
            this(null);
        }

        public PollIntervalOption(Integer value) {
            // Unlike the other options, null is accepted here and replaced by 5000 ms, so this
            // constructor never throws for null.
            super(value != null ? value : 5000);
        }
    }

	/**
	 * Each transport type maps to a configuration property key, returned by getConfigKey.
	 */
	public enum NetworkType {
		NETWORK_TCPIP("usw800.connection.tcpip"),
		NETWORK_UDP("usw800.connection.udp"),
		SERIAL("usw800.connection.serial");
	    private final String configKey;
	    NetworkType(String configKey) {
		this.configKey = configKey;
	    }
	    public String getConfigKey()    {return this.configKey;}
	}

	public enum ProductType {
		UFO, UNKNOWN;
	}

	/** returns the limits of this connection */
	LimitsProvider getLimits();

	/**
	 * Checks whether the remote device is reachable over this connection
	 * @return {@link ProductType}
	 * @throws InitializationException if this Connection is malformed or not configured for opening.
	 * @throws CommException other communication fault
	 */
	ProductType checkRemoteDevice() throws InitializationException, CommException;

	/**
	 * Closes the connection.
	 * @throws InitializationException if this Connection is malformed or not configured correctly.
	 * @throws CommException other communication fault
	 */
	void closeSession() throws InitializationException, CommException;

	/**
	 * Tries to log into the server with the given password.
	 * @throws AccountLockedException
     * @throws LoginFailureException
	 * @throws FailedLoginException
     * @throws WrappedLoginException in case of some internal LoginException
     */
	void login(@Nullable final char[] passwordChars) throws AccountLockedException, FailedLoginException, LoginFailureException, WrappedLoginException;

	/**
	 * Unlocks the active session again.
	 * @throws StatusException 
	 * @throws CommException 
	 * @throws IOException 
	 * @throws TimeoutException 
	 * @throws InterruptedException 
	 */
	void unlock() throws StatusException, CommException, IOException, TimeoutException, InterruptedException;

	/**
	 * @param masterLock - flag indicating the user demand to be a master
	 * @return {@link UswDemultiplexerUniqueKey}
	 * @throws LoginException 
	 * @throws TimeoutException 
	 * @throws IOException 
	 * @throws CommException 
	 * @throws InitializationException 
	 * @throws InterruptedException 
	 */
	UswDemultiplexerUniqueKey openConnection(boolean masterLock) throws LoginException, IOException, TimeoutException, InterruptedException, InitializationException, CommException;
	
	/**
	 * @param masterLock
	 * @return {@link UswDemultiplexerUniqueKey}
	 * @throws InterruptedException 
	 * @throws TimeoutException 
	 * @throws IOException 
	 * @throws CommException 
	 * @throws InitializationException 
	 */
	UswDemultiplexerUniqueKey reconnect(boolean masterLock) throws IOException, TimeoutException, InterruptedException, InitializationException, CommException;
	/**
	 * Reads the unique key from server.
	 * @return the unique key from server, null on error
	 */
	@Nullable
	UswDemultiplexerUniqueKey readUniqueKey();

	/**
	 * Sends a request presented by <code>ufxMessageBuilder</code> and returns the response message
	 * received in answer.
	 *
	 * @param ufxMessageBuilder <code>UfxMessage</code> containing a <code>Request</code> enxtension
	 * @param responseTimeout the numbers of milliseconds this method should block until it times out
	 * @return Response message containing a <code>Response</code> extension
	 * @throws CommException 
	 *
	 */
	ResponseMessage.Response sendRequestWithTimeout(Message.UfxMessage.Builder ufxMessageBuilder, @Nullable Integer responseTimeout)
            throws IOException, TimeoutException, InterruptedException, CommException;

	/**
	 * Sets the connection specific option to the provided value. The type of the option is specified
	 * by the implementation specific <code>Option</code> class (e.g. {@link ErrorPolicyOption}).
	 *
	 * Returns the previous value of the option, if exists.
	 *
	 * @see Demultiplexer
	 * @see NetworkOption
	 * @param option
	 *           The new value for the specified option
	 * @return The previous value associated with the specified option.
	 */
	<T extends Option> T setOption(T option);
}
