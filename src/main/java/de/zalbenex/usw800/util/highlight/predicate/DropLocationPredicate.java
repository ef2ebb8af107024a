/*
 * Decides for a SwingX highlighter whether the row being rendered is the row that a drag is
 * currently over, so that row can be marked as the drop target.
 */
package de.zalbenex.usw800.util.highlight.predicate;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class DropLocationPredicate implements HighlightPredicate {
    @Override
    public boolean isHighlighted(Component renderer, ComponentAdapter adapter) {
        JComponent component = adapter.getComponent();
        int rowIndex = adapter.row;
        if (component instanceof JXTable) {
            JTable.DropLocation dropLocation = ((JXTable) component).getDropLocation();
            // A null drop location means no drag is in progress, and an insert-row drop that falls
            // between rows is excluded, so only a drop onto an existing row matches.
            return dropLocation == null ? false : dropLocation.getRow() == rowIndex && !dropLocation.isInsertRow();
        }

        return false;

    }
}
