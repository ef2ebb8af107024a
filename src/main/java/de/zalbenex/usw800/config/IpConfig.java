package de.zalbenex.usw800.config;

import de.zalbenex.usw800.common.types.IpSetupMode;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswPort;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * a holder class containing the IP configuration of a network interface
 */
@Immutable
@SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
public class IpConfig {
    //----------------------------------------------------------------------------------------------------------------------
    // instance variables
    //----------------------------------------------------------------------------------------------------------------------

    @Nullable
    private final InetAddress gateway;
    @Nullable
    private final InetAddress ipAddress;
    @Nonnull
    private final IpSetupMode type;
    @Nullable
    private final NetMask netMask;
    @Nullable
    private final UswPort port;
    private final Inet6Address ipv6Address;

    //----------------------------------------------------------------------------------------------------------------------
    // public API
    //----------------------------------------------------------------------------------------------------------------------
    public IpConfig() {
        this.port = null;
        this.type = IpSetupMode.ZEROCONF;
        InetAddress addr = null;
        try {
            // A four-byte array gives an IPv4 address without a name lookup, and getByAddress
            // throws UnknownHostException only for an illegal array length, so the empty catch is
            // not reached here.
            addr = InetAddress.getByAddress(new byte[]{0, 0, 0, 0});
        } catch (UnknownHostException e) {
        }
        this.gateway = addr;
        // Reset so that, if the second call threw, ipAddress would be null instead of sharing the
        // gateway's object.
        addr = null;
        try {
            addr = InetAddress.getByAddress(new byte[]{0, 0, 0, 0});
        } catch (UnknownHostException e) {
        }
        this.ipAddress = addr;
        this.netMask = new NetMask((short) 0);
        ipv6Address = null;
    }

    public Inet6Address getIpv6Address() {
        return ipv6Address;
    }

    public IpConfig(@Nonnull IpSetupMode type, @Nullable InetAddress gateway, @Nullable InetAddress ipAddress, @Nullable NetMask netMask, @Nullable UswPort port, @Nullable Inet6Address ipv6Address) throws IllegalArgumentException {
        // ipv6Address is stored before the mode is checked, and it is not validated in any mode.
        this.ipv6Address = ipv6Address;
        this.type = type;
        // A null type makes this switch throw NullPointerException. The four listed modes accept
        // every value as null. Every other mode requires ipAddress and netMask, while gateway
        // and port stay optional.
        switch (this.type) {
            case DHCP:
            case DHCPV6:
            case ZEROCONF:
            case IPV6LINKLOCAL:
                this.gateway = gateway;
                this.ipAddress = ipAddress;
                this.netMask = netMask;
                this.port = port;
                break;
            default:
                if (ipAddress == null) {
                    throw new IllegalArgumentException("Mandatory argument 'inetAddress' not set");
                }
                if (netMask == null) {
                    throw new IllegalArgumentException("Mandatory argument 'netMask' not set");
                }
                // Both branches assign the same four fields and differ only in the two checks
                // above.
                this.gateway = gateway;
                this.ipAddress = ipAddress;
                this.netMask = netMask;
                this.port = port;
                break;
        }
    }

    @CheckForNull
    public InetAddress getGateway() {
        return gateway;
    }

    @CheckForNull
    public InetAddress getIpAddress() {
        return ipAddress;
    }

    /**
     * Holds in practice, because the default constructor sets ZEROCONF and the full one throws on
     * a null type before it returns.
     */
    @Nonnull
    public IpSetupMode getType() {
        return type;
    }

    @CheckForNull
    public NetMask getNetMask() {
        // Null only when the full constructor got a null net mask together with one of the four
        // unchecked modes.
        return netMask;
    }

    @CheckForNull
    public UswPort getPort() {
        return port;
    }
}
