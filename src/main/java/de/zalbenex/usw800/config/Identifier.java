package de.zalbenex.usw800.config;

import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * an identifier made of a network id and a network name; compared, tested for equality and hashed by the id only
 */
@Immutable
public class Identifier implements Comparable {
    //----------------------------------------------------------------------------------------------------------------------
    // instance variables
    //----------------------------------------------------------------------------------------------------------------------
    @Nonnull
    private final NetworkId networkId;
    @Nonnull
    private final HostName networkName;

    //----------------------------------------------------------------------------------------------------------------------
    // public API
    //----------------------------------------------------------------------------------------------------------------------
    public Identifier() {
        this(null, null);
    }

    public Identifier(@Nullable NetworkId networkId, @Nullable HostName networkName) {
        // Null arguments are replaced by defaults, so both fields are never null.
        this.networkId = networkId != null ? networkId : new NetworkId("0", 10);
        this.networkName = networkName != null ? networkName : new HostName("");
    }

    public int compareKeys(Identifier key) {
        return this.networkId.compareId(key.networkId);
    }

    /**
     * Only the id counts for equality, ordering and hashing, so identifiers differing in network name are
     * equal. This keeps equals, hashCode and compareTo consistent.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Identifier) {
            return this.networkId.equals(((Identifier) obj).networkId);
        }
        return false;
    }

    @Nonnull
    public NetworkId getNetworkId() {
        return networkId;
    }

    @Nonnull
    public HostName getNetworkName() {
        return networkName;
    }

    public int hashCode() {
        return this.networkId.hashCode();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for a non-Identifier and NullPointerException for null.
        return this.compareKeys((Identifier)o);
    }
}
