package de.zalbenex.usw800.gui.compactplus.dragdrop.listeners;

/**
 * Used to describe what happened on drop
 * 
 */
public enum DropAction
{
    /**
     * data was copied
     */
    COPY,
    /**
     * data was moved
     */
    MOVE;
}
