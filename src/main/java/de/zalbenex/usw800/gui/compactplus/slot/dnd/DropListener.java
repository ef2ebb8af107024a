package de.zalbenex.usw800.gui.compactplus.slot.dnd;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

/**
 * Interface for DropListener, which gets notified when
 * data was dropped on a component.
 */
public interface DropListener {
    /**
     * Handles the drop of data on a component.
     *
     * @param aim    the component where the data was dropped
     * @param source the dropped data
     */
    void dropFinished(JComponent aim, Transferable source, int sozi);
}
