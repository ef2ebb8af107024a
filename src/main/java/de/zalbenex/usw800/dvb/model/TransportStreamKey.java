/*
 * Pairs an original network id with a transport stream id to form a composite key for sorting and
 * hashed lookup. compareKey orders by network id and breaks ties with the stream id. Both equals
 * and compareTo rely on compareKey.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class TransportStreamKey
    implements Serializable, Comparable
{
	private final NetworkId originalNetworkId;
	private final TransportStreamId transportStreamId;
	
    public TransportStreamKey(@Nonnull final NetworkId originalNetworkId,
            @Nonnull final TransportStreamId transportStreamId)
    {
        // These checks run only when assertions are enabled; without them a null is stored and
        // surfaces as a NullPointerException in compareKey or hashCode.
        assert originalNetworkId != null : "originalNetworkId is null";
        assert transportStreamId != null : "transportStreamId is null";
        
    	this.originalNetworkId = originalNetworkId;
    	this.transportStreamId = transportStreamId;
    }


    public int compareKey(final TransportStreamKey other)
    {
        int result;

        // The stream id is compared only when the network ids compare equal, which makes the
        // network id the primary sort key.
        result = getOriginalNetworkId().compare(other.getOriginalNetworkId());
        if (result == 0)
        {
        	result = getTransportStreamId().compareValue(other.getTransportStreamId());
        }

        return result;
    }

    @Override
	public boolean equals(final Object obj)
    {
    	// Any TransportStreamKey, subclasses included, is compared by value; null and other types
    	// give false.
    	if (obj instanceof TransportStreamKey)
    		return compareKey((TransportStreamKey)obj) == 0;
    	else
    		return false;
    }
    
    public NetworkId getOriginalNetworkId()
    {
        return originalNetworkId;
    }

    public TransportStreamId getTransportStreamId()
    {
    	return transportStreamId;
    }
    
    public int hashCode()
    {
        // A weighted sum of the class, network id and stream id hashes, so keys that compare equal
        // hash alike as long as both id types hash consistently with their comparisons.
        return (getClass().hashCode() * 11)
    		+ (getOriginalNetworkId().hashCode() * 13)
    		+ (getTransportStreamId().hashCode() * 31);
    }
    
    //== interface Comparable =====================================================
    
    public int compareTo(final Object anotherObject)
    {
        // A null argument throws NullPointerException inside compareKey; other types throw
        // ClassCastException.
        return compareKey((TransportStreamKey)anotherObject);
    }
}
