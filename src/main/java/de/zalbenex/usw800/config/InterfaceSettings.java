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
    private final GroupId kind;
    private final UswIntegerValue mode;

    //----------------------------------------------------------------------------------------------------------------------
    // public API
    //----------------------------------------------------------------------------------------------------------------------
    public InterfaceSettings(@Nullable GroupId kind, @Nullable UswIntegerValue mode, @Nullable String name, @Nullable IpConfig config) {
        // Every argument may be null and is stored as given, with no checks or defaults, so each
        // getter can return null. The referenced objects are shared, not copied.
        this.kind = kind;
        this.mode = mode;
        this.name = name;
        this.config = config;
    }


    @CheckForNull
    public String getName() {
        return name;
    }

    @CheckForNull
    public IpConfig getConfig() {
        return config;
    }

    @CheckForNull
    public GroupId getKind() {
        return kind;
    }

    @CheckForNull
    public UswIntegerValue getMode() {
        return mode;
    }
}
