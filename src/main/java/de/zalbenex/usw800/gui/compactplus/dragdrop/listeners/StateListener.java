package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

/**
 * Implemented by Classes which wish to be informed about changes of a Slot's state
 * 
 */
public interface StateListener
{
    /**
     * Tells what state source now has
     * 
     * @param state of Slot
     * 
     * @see SlotState
     */
    public void onStateChanged( SlotState state );

}
