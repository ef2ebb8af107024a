/*
 * Listener for host choices. Each choice arrives as an immutable HostSelection holding an optional
 * UswPort, plus a host name, an InetAddress or both.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.UswPort;

import java.net.InetAddress;
import java.util.EventListener;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An event listener interface for selecting a host.
 *
 */
public interface HostSelectionListener extends EventListener {
    /**
     * Invoked when a host has been selected.
     *
     * @param hostSelection The selected host.
     */
    void onHostSelected(@Nonnull HostSelection hostSelection);

    /**
     * The host information of a selection.
     *
     */
    public static class HostSelection {
        private final HostName hostName;
        private final InetAddress inetAddress;
        private final UswPort address;

        public HostSelection(@Nullable UswPort address, @Nullable HostName hostName, @Nullable InetAddress inetAddress) {
            // Requires at least one of hostName or inetAddress. The check runs only when
            // assertions are enabled (-ea); otherwise both may be null, so callers of the getters
            // must handle null.
            assert hostName != null || inetAddress != null : "Either hostName or inetAddress must be set";
            this.address = address;
            this.hostName = hostName;
            this.inetAddress = inetAddress;
        }

        @Nullable
        public HostName getHostName() {
            return hostName;
        }

        @Nullable
        public InetAddress getInetAddress() {
            return inetAddress;
        }

        @Nullable
        public UswPort getAddress() {
            // Returns the UswPort passed as address, which may be null.
            return address;
        }
    }
}
