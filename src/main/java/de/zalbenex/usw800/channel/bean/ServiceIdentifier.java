/*
 * An immutable key that identifies a service by three parts: original network id, transport stream
 * id and service id. The constructor rejects any null part, so every other method can use the
 * three fields without null checks. compareIdentity orders identifiers by those parts, and equals
 * and compareTo are both built on it, so equality and ordering agree. convertToString
 * Base64-encodes each part's string form and joins them with ':'. getGuiString builds a readable
 * label from the same three parts.
 */
package de.zalbenex.usw800.channel.bean;

import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ServiceIdentifier  implements StringConvertible, Serializable, Comparable {
	//fields for the identifier
	private final NetworkId originalNetworkId;
	private final ServiceId serviceId;
	private final TransportStreamId transportStreamId;
	
	/**
	 * Constructor with initial values
	 */
	public ServiceIdentifier(@Nonnull NetworkId on, @Nonnull TransportStreamId ts, @Nonnull ServiceId s) throws IllegalArgumentException{
		// The fields are assigned before the null check, but a null part throws, so the
		// constructor never returns an instance with a missing part.
		originalNetworkId = on;
		transportStreamId = ts;
		serviceId = s;
		if ((on == null)||(ts == null)||(s == null))
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * compare two ServiceIds with key parts identity
	 */
	public int compareIdentity(ServiceIdentifier o){
		// Compares the parts in order: the transport stream id matters only when the network ids
		// tie, and the service id only when both tie. For example, equal network ids with a
		// transport stream result of -1 give -1, whatever the service ids are.
		int result = 0; 
		
		// has to be true to continue with comparison process
		if (o != null){ 
			result = getOriginalNetworkId().compare(o.getOriginalNetworkId());
			if (result == 0) {
				result = getTransportStreamId().compareValue(o.getTransportStreamId());
				if (result == 0) {
					result = getServiceId().compareServiceId(o.getServiceId());
				}
			}
		} 
		else{
			// A null argument compares as smaller, so it sorts before any identifier.
			result = 1;
		}
		return result;
	}

	/**
	 * @see de.zalbenex.usw800.common.types.StringConvertible#convertToString()
	 */
	@Override
	public String convertToString() {
		StringBuilder ret = new StringBuilder();
		// The result has the form enc(network):enc(stream):enc(service), with each part encoded
		// separately.
		ret.append(Base64Codec.encode(originalNetworkId.convertToString()));
		ret.append(':');
		ret.append(Base64Codec.encode(transportStreamId.convertToString()));
		ret.append(':');
		ret.append(Base64Codec.encode(serviceId.convertToString()));

		return ret.toString();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof ServiceIdentifier){
			ServiceIdentifier s = (ServiceIdentifier) o;
			// Two identifiers are equal exactly when all three parts compare as 0.
			return (compareIdentity(s) == 0);
		}else
		{
			return false;
		}
	}

	/**
	 * Getter for property 'serviceId'
	 */
	public ServiceId getServiceId() {
		return serviceId;
	}

	/**
	 * @see de.zalbenex.usw800.common.types.StringConvertible#getGuiString(Locale)
	 */
	@Override
	public String getGuiString(Locale locale) {

		// Set the capacity. It is no problem if this would be incorrect!
		StringBuilder strBuilder = new StringBuilder(20);

		// The label begins with ", onId=", giving ", onId=…, tsId=…, sId=…".
		strBuilder.append(", onId="); 	//$NON-NLS-1$
		strBuilder.append(originalNetworkId.getGuiString(locale));
		strBuilder.append(", tsId="); 	//$NON-NLS-1$
		strBuilder.append(transportStreamId.getGuiString(locale));
		strBuilder.append(", sId="); 			//$NON-NLS-1$
		strBuilder.append(serviceId.getGuiString(locale));


		return strBuilder.toString();

	}

	/**
	 * Getter for property 'originalNetworkId'.
	 */
	public NetworkId getOriginalNetworkId() {
		return originalNetworkId;
	}

	/**
	 * Getter for property 'transportStreamId'.
	 */
	public TransportStreamId getTransportStreamId() {
		return transportStreamId;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The class hash is included, and both id parts are weighted by 13.
		return getClass().hashCode() * 31 + getOriginalNetworkId().hashCode() * 13 + getTransportStreamId().hashCode() * 13 + getServiceId().hashCode();
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object obj) {
		// Casts without a type check, so a non-ServiceIdentifier argument throws
		// ClassCastException; null reaches compareIdentity and returns 1.
		return compareIdentity((ServiceIdentifier) obj);
	}

}
