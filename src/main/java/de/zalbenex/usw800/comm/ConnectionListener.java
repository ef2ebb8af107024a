package de.zalbenex.usw800.comm;

import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

/**
 * Interface which informs about communication state changes on the communication stack the
 * {@link Connection} 
 * 
 */
public interface ConnectionListener {
	/** triggered on change of the {@link Connection} */
	void onStateChanged(Connection.NetworkType newIoType);
	/** triggered on Notification messages */
	void onNotification(long byteCount, UswDemultiplexerUniqueKey uniqueKey, ModulePortId slot);
	/** triggered on Response messages */
	void onMessage(long byteCount, UswDemultiplexerUniqueKey uniqueKey, ModulePortId slot);
	/**
	 * AbstractConnection dispatches only onMessage and onNotification. This callback and
	 * onStateChanged are not part of that dispatch.
	 */
	void onConnectionClosed();
}
