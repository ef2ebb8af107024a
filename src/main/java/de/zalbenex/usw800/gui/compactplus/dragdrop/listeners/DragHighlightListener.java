package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

import javax.swing.JComponent;

/**
 * Implemented by Classes which wish to be informed when a drag enters or leaves a component
 * 
 */
public interface DragHighlightListener
{

    /**
     * Tells the component where drag has entered
     * 
     * @param position position where drag has entered
     */
    public void onDragEntered( JComponent position );

    /**
     * Tells the component where drag has exited
     * 
     * @param position position where drag has left
     */
    public void onDragExited( JComponent position );

}
