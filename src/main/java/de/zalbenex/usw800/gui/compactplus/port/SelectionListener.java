/*
 * Callback a SelectionModel runs when a count or lock changes and a source component was given.
 */
package de.zalbenex.usw800.gui.compactplus.port;

import de.zalbenex.usw800.value.ComponentIndex;

import javax.swing.JComponent;

public interface SelectionListener {

    public void selectionChanged(ComponentIndex index, JComponent source, SelectionHolder.SelectionModel model);

}
