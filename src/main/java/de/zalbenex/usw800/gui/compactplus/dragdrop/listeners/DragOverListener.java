package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

import javax.swing.JComponent;

/**
 * Implemented by classes which wish to be informed when a drag is performed above their underlying component
 * 
 */
public interface DragOverListener
{
    /**
     * called when drag is moved over underlying component
     * 
     * @param position component over which the drag is occuring
     */
    public void onDragOver( JComponent position );
}
