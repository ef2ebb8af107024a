package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.listener;

/**
 * Interface für sich selbst aktualisierende Elemente.
 */
public interface Refreshable {
    /**
     * Implementations reload their own state; no data is passed in.
     */
    void refresh();
}
