package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table;

import java.awt.Component;

import javax.swing.JTable;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * This class is a specialized HighlightPredicate.ColumnHighlightPredicate that
 * implements isHighlighted() so that a cell of the given columns is only
 * highlighted when the data of its row is active.
 */
public class TsRowHighlightPredicate extends HighlightPredicate.ColumnHighlightPredicate {
	public TsRowHighlightPredicate(final int... columnIndices) {
		super(columnIndices);
	}

	@Override
	public boolean isHighlighted(final Component renderer, final ComponentAdapter adapter) {
		// Only cells in the configured columns can be highlighted. Among those, only rows whose
		// data is active are highlighted; the row index is converted to the model index first,
		// because getRow reads the model list.
		if (super.isHighlighted(renderer, adapter)) {
			final int row = adapter.convertRowIndexToModel(adapter.row);
			final JTable table = (JTable) adapter.getComponent();
			final TsTableModel tmodel = (TsTableModel) table.getModel();
			final TsRowData data = tmodel.getRow(row);

			return data.isActive();
		}

		return false;
	}
}
