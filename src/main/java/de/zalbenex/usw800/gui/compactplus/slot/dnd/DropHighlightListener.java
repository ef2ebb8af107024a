package de.zalbenex.usw800.gui.compactplus.slot.dnd;

import javax.swing.JComponent;

/**
 * Interface for DropHighlightListener, which highlights and clears the highlight of a component.
 */
public interface DropHighlightListener {
    /**
     * Highlights a component
     *
     * @param component the component to highlight
     */
    void highlight(JComponent component);

    /**
     * Clears the highlighted component
     *
     * @param component the component to clear the highlight of
     */
    void clearHighlight(JComponent component);
}
