/*
 * Holds one composition as plain mutable fields for the key, the candidate key, the channel, the
 * network id and the network name. The product number and model are not stored: they are read from
 * the channel on each call. When the channel or its product number is null, they fall back to
 * ProductModel.UNKNOWN. isKeyMatching compares the key with a candidate key set separately through
 * setCandidateKey.
 */
package de.zalbenex.usw800.composition;

import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.config.DeviceContext;

public class DefaultComposition implements Composition
{
	/**
	 * Keys start null. Network id and name start at ZERO and EMPTY, and their setters map null back to
	 * those, so getNetworkId and getNetworkName never return null.
	 */
	protected UswDemultiplexerUniqueKey key = null;
	/**
	 * Set only through setCandidateKey. isKeyMatching reads it and no getter exposes it.
	 */
	protected UswDemultiplexerUniqueKey candidateKey = null;
	/**
	 * No default value, so the product getters must handle a null channel.
	 */
	private DeviceContext channel;
	private NetworkId networkId = NetworkId.ZERO;
	private HostName networkName = HostName.EMPTY;

	@Override
	public UswDemultiplexerUniqueKey getKey()
	{
		return key;
	}

	@Override
	public DeviceContext getChannel()
	{
		return channel;
	}

	@Override
	public NetworkId getNetworkId()
	{
		return networkId;
	}

	@Override
	public HostName getNetworkName()
	{
		return networkName;
	}

	/**
	 * Falls back to the number of ProductModel.UNKNOWN when there is no channel or the channel has
	 * no product number.
	 */
	@Override
	public ProductNumber getProductNumber()
	{
		DeviceContext device = getChannel();
		// device.getProductNumber() is called again for the return value, so it is read twice per
		// call.
		if ((device != null) && (device.getProductNumber() != null))
		{
			return device.getProductNumber();
		}
		else
		{
			return ProductNumber.ProductModel.UNKNOWN.getNumber();
		}
	}

	/**
	 * Same fallback as getProductNumber, returning UNKNOWN itself.
	 */
	@Override
	public ProductNumber.ProductModel getProductModel()
	{
		DeviceContext device = getChannel();
		if ((device != null) && (device.getProductNumber() != null))
		{
			return device.getProductNumber().getProductModel();
		}
		else
		{
			return ProductNumber.ProductModel.UNKNOWN;
		}
	}

	@Override
	public void setKey(final UswDemultiplexerUniqueKey key)
	{
		this.key = key;
	}

	@Override
	public void setChannel(final DeviceContext channel)
	{
		this.channel = channel;
	}

	@Override
	public void setNetworkId(final NetworkId networkId)
	{
		if (networkId == null)
		{
			this.networkId = NetworkId.ZERO;
		}
		else
		{
			this.networkId = networkId;
		}
	}

	@Override
	public void setNetworkName(final HostName hostName)
	{
		if (hostName == null)
		{
			this.networkName = HostName.EMPTY;
		}
		else
		{
			this.networkName = hostName;
		}
	}

	@Override
	public void setCandidateKey(final UswDemultiplexerUniqueKey key)
	{
		this.candidateKey = key;
	}

	/**
	 * A null key always gives false, even when the candidate is also null. For example, with both
	 * keys null the result is false. With a key set, the result is decided by key.equals on the
	 * candidate.
	 */
	@Override
	public boolean isKeyMatching()
	{
		if (key != null)
		{
			return key.equals( candidateKey );
		}
		else
		{
			return false;
		}
	}
}
