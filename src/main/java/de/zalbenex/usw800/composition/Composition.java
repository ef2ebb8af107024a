package de.zalbenex.usw800.composition;

import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.config.DeviceContext;

/**
 * Groups a key, a candidate key, a device channel, a mode and a source for one composition.
 */
public interface Composition
{
	UswDemultiplexerUniqueKey getKey();

	DeviceContext getChannel();

	NetworkId getMode();

	HostName getSource();

	ProductNumber getSignalInfo();

	ProductNumber.ProductModel getSignalLevel();

	/**
	 * Compares the key with the one given to setCandidateKey.
	 */
	boolean isKeyMatching();

	void setKey(UswDemultiplexerUniqueKey key);

	void setChannel(DeviceContext device);

	void setCandidateKey(UswDemultiplexerUniqueKey key);

	void setMode(final NetworkId status);

	void setSource(HostName hostName);
}
