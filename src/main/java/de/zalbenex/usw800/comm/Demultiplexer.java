/*
 * Contract for the component that connections are registered with per NetworkType. It offers open,
 * reconnect and close operations, lock state, listeners, options and request sending.
 * AbstractConnection looks it up as an application bean and reads its UniqueKeyModeOption when
 * building a unique key.
 */
package de.zalbenex.usw800.comm;

import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.security.auth.login.LoginException;

public interface Demultiplexer {
	boolean addListener(ConnectionListener listener);
	Connection.ProductType getDeviceType() throws InitializationException, CommException;
	void closeConnection() throws InitializationException, CommException;
	<T extends Connection.Option> T getOption(Class<T> clazz);
	Connection getConnection(Connection.NetworkType type);
	UswDemultiplexerUniqueKey getUniqueKey();
	boolean isConnected();
	boolean isConnectedTo(UswDemultiplexerUniqueKey uniqueKey);
	boolean supportsNetwork(Connection.NetworkType typ);
	/**
	 * Unlike Connection.reconnect, this also declares LoginException and ConnectionException.
	 */
	UswDemultiplexerUniqueKey openConnection(boolean master)
            throws LoginException, ConnectionException, IOException,
            TimeoutException, InterruptedException, InitializationException,
            CommException;
	/**
	 * Declares the same exceptions as openConnection except LoginException, so a reconnect cannot
	 * surface a checked login failure.
	 */
	UswDemultiplexerUniqueKey reconnect(boolean master) throws ConnectionException, IOException, TimeoutException, InterruptedException, InitializationException, CommException;
	boolean registerConnection(Connection.NetworkType type, Connection connection);
	boolean removeListener(ConnectionListener listener);
	void setLockState(boolean locked) throws InitializationException, CommException;
	/**
	 * Unlike sendRequestWithTimeout, this takes no timeout argument.
	 */
	ResponseMessage.Response sendRequest(Message.UfxMessage.Builder requestMessageBuilder) throws IOException, TimeoutException, InterruptedException, CommException;
	/**
	 * The responseTimeout parameter is not annotated, but Connection's variant accepts null and
	 * AbstractConnection always passes null to it.
	 */
	ResponseMessage.Response sendRequestWithTimeout(Message.UfxMessage.Builder ufxMessageBuilder,
                                              final Integer responseTimeout) throws IOException, TimeoutException, InterruptedException, CommException;
	<T extends Connection.Option> T setOption(T option);
	void unregisterConnections();
}
