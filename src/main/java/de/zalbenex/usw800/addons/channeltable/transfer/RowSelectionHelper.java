package de.zalbenex.usw800.addons.channeltable.transfer;

import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.ConfigurePopupMenu;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Point;

import javax.annotation.Nonnull;

import org.jdesktop.swingx.JXTable;

/**
 * Runs the selection commands of a {@link ConfigurePopupMenu} on a table,
 * relative to an anchor point.
 */
public class RowSelectionHelper {
	@SuppressFBWarnings(value={"URF_UNREAD_FIELD"})
	private ConfigurePopupMenu selectionOptions;
	private JXTable table;
	private Point anchor;

	/**
	 * Must be called before any command. Every command ends in reset(), so each start() serves
	 * exactly one command.
	 */
	public void start(@Nonnull JXTable table,
			@Nonnull final ConfigurePopupMenu selectionOptions, final int row,
			final int column) {
		this.table = table;
		anchor = new Point(row, column);
		this.selectionOptions = selectionOptions;
		// Select-down is always off. Remove-selection is enabled only while rows are selected.
		selectionOptions.setMarkAllItemEnabled(true);
		selectionOptions.setSelectUpItemEnabled(true);
		selectionOptions.setSelectDownItemEnabled(false);
		selectionOptions
				.setRemoveSelectionItemEnabled(table.getSelectedRowCount() > 0);
	}

	public void clearRows() {
		table.clearSelection();
		reset();
	}

	public void selectAll() {
		table.selectAll();
		reset();
	}

	/**
	 * Selects all entries to the last row, starting from the row {@link #anchor}
	 */
	public void selectToEnd() {
		// rowAtPoint gives -1 when the anchor lies outside all rows. Then the selection stays
		// unchanged, but the state is still reset.
		final int from = table.rowAtPoint(anchor);
		if (from != -1) {
			// Inclusive interval up to the last view row.
			table.getSelectionModel().setSelectionInterval(from,
					table.getRowCount() - 1);
		}
		reset();
	}

	/**
	 * Selects all entries from the first row, to the row {@link #anchor}
	 */
	public void selectToStart() {
		final int to = table.rowAtPoint(anchor);
		if (to != -1) {
			table.getSelectionModel().setSelectionInterval(0, to);
		}
		reset();
	}

	public void reset() {
		table = null;
		anchor = null;
		selectionOptions = null;
	}
}
