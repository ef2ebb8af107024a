package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

/**
 * Statis of Slots containing information about the status of Slot
 * 
 */
public enum SlotState
{
    /**
     * Slot contains Item but something is wrong
     */
    INVALID,
    /**
     * Slot does not contain an Item
     */
    NOTCONFIGURED,
    /**
     * Slot contains valid Item
     */
    VALID;
}
