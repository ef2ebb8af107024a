/*
 * Groups the name, IP configuration, group id and slot of one interface into a holder whose fields
 * the constructor sets once and that are then only read. Each value may be null, as the
 * annotations state, so callers must check each getter's result.
 */
package de.zalbenex.usw800.config;

import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.UswIntegerValue;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * a holder class containing the configuration and name of an interface
 */
@Immutable
public class InterfaceSettings {
    //----------------------------------------------------------------------------------------------------------------------
    // instance variables
    //----------------------------------------------------------------------------------------------------------------------

    private final String name;
    private final IpConfig config;
    private final GroupId groupId;
    private final UswIntegerValue slot;

    //----------------------------------------------------------------------------------------------------------------------
    // public API
    //----------------------------------------------------------------------------------------------------------------------
    public InterfaceSettings(@Nullable GroupId groupId, @Nullable UswIntegerValue slot, @Nullable String name, @Nullable IpConfig config) {
        // Arguments arrive in the order group id, slot, name, config, unlike the field order, and
        // none is validated, so all four may be null at once.
        this.groupId = groupId;
        this.slot = slot;
        this.name = name;
        this.config = config;
    }


    @CheckForNull
    public String getName() {
        return name;
    }

    @CheckForNull
    public IpConfig getConfig() {
        // Returns the IpConfig exactly as passed in, and its own constructor has already checked
        // it against its mode.
        return config;
    }

    @CheckForNull
    public GroupId getGroupId() {
        return groupId;
    }

    @CheckForNull
    public UswIntegerValue getSlot() {
        return slot;
    }
}
