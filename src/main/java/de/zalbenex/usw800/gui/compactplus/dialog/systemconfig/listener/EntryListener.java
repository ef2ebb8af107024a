package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener;

/**
 * Interface für Elemente, die auf Interaktion eines Nutzers reagieren.
 */
public interface EntryListener {
    /**
     * Reconnects to the current system, only while connected.
     */
    void reconnectIfConnected();

    /**
     * Closes the current system, only while connected.
     */
    void disconnectIfConnected();

    /**
     * Connects to the stored system, only while disconnected.
     */
    void connectIfDisconnected();

    /**
     * Clears the discovered systems and restarts the discovery.
     */
    void refreshDiscovery();
}
