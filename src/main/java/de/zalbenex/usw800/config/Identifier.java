package de.zalbenex.usw800.config;

import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * an identifier made of a network id and a label; compared, tested for equality and hashed by the id only
 */
@Immutable
public class Identifier implements Comparable {
    //----------------------------------------------------------------------------------------------------------------------
    // instance variables
    //----------------------------------------------------------------------------------------------------------------------
    @Nonnull
    private final NetworkId name;
    @Nonnull
    private final HostName label;

    //----------------------------------------------------------------------------------------------------------------------
    // public API
    //----------------------------------------------------------------------------------------------------------------------
    public Identifier() {
        this(null, null);
    }

    public Identifier(@Nullable NetworkId name, @Nullable HostName label) {
        // Null arguments are replaced by defaults, so both fields are never null.
        this.name = name != null ? name : new NetworkId("0", 10);
        this.label = label != null ? label : new HostName("");
    }

    public int compareKeys(Identifier key) {
        return this.name.compareId(key.name);
    }

    /**
     * Only the id counts for equality, ordering and hashing, so identifiers differing in label are
     * equal. This keeps equals, hashCode and compareTo consistent.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Identifier) {
            return this.name.equals(((Identifier) obj).name);
        }
        return false;
    }

    @Nonnull
    public NetworkId getName() {
        return name;
    }

    @Nonnull
    public HostName getLabel() {
        return label;
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for a non-Identifier and NullPointerException for null.
        return this.compareKeys((Identifier)o);
    }
}
