package de.zalbenex.usw800.gui.compactplus.slot.dnd;

/**
 * Interface for ValidityListener, which gets notified when a validity state has changed.
 */
public interface ValidityListener {
    /**
     * Called if the validity state has changed
     *
     * @param newState the validity state
     */
    void onStatusChanged(ValidityState newState);
}
