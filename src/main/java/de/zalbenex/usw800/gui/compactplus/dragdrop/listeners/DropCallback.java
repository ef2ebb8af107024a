package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

/**
 * Callback which is notified when something was dropped on registered Component
 * 
 */
public interface DropCallback
{
    /**
     * Called once something was dropped on the registered component; action holds the transfer
     * action.
     */
    public void onDrop( JComponent source, Transferable data, int action );
}
