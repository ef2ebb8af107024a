/*
 * SwingX highlight predicate that marks cells in the given columns only when their model row
 * reports itself selected.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter;

import java.awt.Component;

import javax.swing.JTable;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class ServiceRowHighlighter extends HighlightPredicate.ColumnHighlightPredicate {

	public ServiceRowHighlighter(int... highlightColumns) {
		super(highlightColumns);
	}

	@Override
	public boolean isHighlighted(Component renderer,
			ComponentAdapter adapter) {
		if (super.isHighlighted(renderer, adapter)) {
			// The view row is converted to a model row because sorting changes row order. The
			// table model must be a ServiceFilterTableModel2, or the cast fails.
			int modelRow = adapter.convertRowIndexToModel(adapter.row);
			return ((ServiceFilterTableModel2) ((JTable) adapter.getComponent()).getModel()).getRow(modelRow).isSelected();
		}
		return false;
	}
}
