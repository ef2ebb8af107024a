package de.zalbenex.usw800.composition;

import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.config.DeviceContext;

/**
 * Groups a key, a candidate key, a device channel, a network id and a network name for one composition.
 */
public interface Composition
{
	UswDemultiplexerUniqueKey getKey();

	DeviceContext getChannel();

	NetworkId getNetworkId();

	HostName getNetworkName();

	ProductNumber getProductNumber();

	ProductNumber.ProductModel getProductModel();

	/**
	 * Compares the key with the one given to setCandidateKey.
	 */
	boolean isKeyMatching();

	void setKey(UswDemultiplexerUniqueKey key);

	void setChannel(DeviceContext device);

	void setCandidateKey(UswDemultiplexerUniqueKey key);

	void setNetworkId(final NetworkId networkId);

	void setNetworkName(HostName hostName);
}
