/*
 * Decides for a SwingX highlighter whether a table row is highlighted. It maps the view row to a
 * model row, fetches that row's entry from the unit table model, and highlights the row only when
 * the entry's config is null.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.highlight;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.unit.UnitTableModel;

import java.awt.Component;

import javax.annotation.Nonnull;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * Highlighting Predicate for the unit table.<br/> Rows whose entry has no item
 * will be highlighted
 */
public class RowHighlighter implements HighlightPredicate {

    final UnitTableModel model;

    public RowHighlighter(@Nonnull final UnitTableModel aModelIn) {
        model = aModelIn;
    }

    @Override
    public boolean isHighlighted(final Component aComponent, final ComponentAdapter aAdapter) {
        // The adapter's row is a view index, and sorting or filtering can reorder view rows, so
        // the index is converted first to read the entry actually shown in that row.
        final int convertRowIndexToModel = aAdapter.convertRowIndexToModel(aAdapter.row);
        final Object item = model.getEntry(convertRowIndexToModel).getConfig();
        return item == null;
    }



}
