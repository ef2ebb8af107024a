/*
 * Drives the context-menu actions of the LCN/NIT table. updateActions must run first for the
 * clicked table, because it stores the table, and the single selected entry, that add, edit,
 * remove and selectAll then use. Each of those actions calls reset at the end and clears both, so
 * a second action without a fresh updateActions call would find the table null. Add and edit open
 * the TableDialogController with the existing keys so duplicate keys can be flagged, and they
 * write the result into the LcnTableModel given at construction. Remove converts every selected
 * view row to its model row before deleting.
 */
package de.zalbenex.usw800.addons.dvbc.table.controller;

import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.dvbc.table.dialog.TableDialogController;
import de.zalbenex.usw800.addons.lcn.nit.table.LcnTableModel;
import de.zalbenex.usw800.addons.nit.wizard.cable.menu.NitTablePopupMenu;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class DvbcTableController {

	private static final Logger logger = Logger.getLogger(DvbcTableController.class);

	private JXTable table;

	private final LcnTableModel data;

	private final WizardModel settings;

	private NetworkInformationTable selected;

	private final TableDialogController dialogController;

	public DvbcTableController(final @Nonnull WizardModel settings, final @Nonnull LcnTableModel data,
			final @Nonnull TableDialogController dialogController) {
		this.dialogController = dialogController;
		this.settings = settings;
		this.data = data;
	}

	/**
	 * Controller für das kontextabhängige Menü der LCN-/NIT-Tabelle
	 */
	@SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
	public void updateActions(final @Nonnull JXTable table, final @Nonnull NitTablePopupMenu popupMenu, final int row,
			final int column) {
		// Clearing this first means it stays null unless exactly one row is selected further down.
		selected = null;
		int[] rows;
		this.table = table;

		// Remove is switched off again just below and is re-enabled only by the loop over the
		// selection.
		popupMenu.setAddEnabled(true);
		popupMenu.setRemoveEnabled(true);

		// Rows are read through the model of the table passed in, not through the data field.
		final LcnTableModel model = (LcnTableModel) this.table.getModel();

		// revert erst mal deaktivieren
		popupMenu.setRemoveEnabled(false);

		// Sonderfall revert
		rows = this.table.getSelectedRows();

		// Remove is enabled if any selected row is a manual entry, or for any selection while the
		// demultiplexer is disconnected. The loop stops at the first match. With no selected rows,
		// remove stays disabled.
		for (final int selectedRow : rows) {
			// Selected rows are view indices, so each is converted to a model row before lookup;
			// this matters once the table is sorted or filtered.
			final int columnIndex = this.table.convertRowIndexToModel(selectedRow);
			final NetworkInformationTable entry = model.getEntry(columnIndex);

			if (ManualEntry.ENABLED.equals(entry.getManualEntry()) || !getComm().isConnected()) {
				popupMenu.setRemoveEnabled(true);
				break;
			}
		}

		// setze editierbar wenn eine einzelne Zeile ausgewählt ist
		if (this.table.getSelectedRowCount() == 1) {
			// Edit follows the same rule as remove, but only for exactly one selected row. For
			// example, two selected manual rows enable remove but not edit.
			selected = model.getEntry(this.table.convertRowIndexToModel(this.table.getSelectedRow()));
			popupMenu.setEditEnabled(
					(selected.getManualEntry().equals(ManualEntry.ENABLED)) || !getComm().isConnected() ? true : false);
		} else {
			popupMenu.setEditEnabled(false);
		}
	}

	/**
	 * The demultiplexer is looked up from the application context on every call instead of being
	 * held in a field.
	 */
	private Demultiplexer getComm() {
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
	}

	/**
	 * Hinzufügen eines Eintrags in die LCN/NIT-Tabelle
	 */
	public void add() {
		// A null initial entry opens the dialog for a new entry. A null result leaves the table
		// unchanged.
		final NetworkInformationTable entry = dialogController.showDialog(table.getRootPane(), settings,
				data.getKeys(), null);
		if (entry != null) {
			// addEntry returns the model row. It is converted to a view row so the new entry is
			// selected and scrolled into view even when the table is sorted.
			final int modelRow = data.addEntry(entry);
			final int selectionRow = table.convertRowIndexToView(modelRow);
			table.setRowSelectionInterval(selectionRow, selectionRow);
			table.scrollRowToVisible(selectionRow);
		}
		reset();
	}

	/**
	 * Ändern eines Eintrags in der LCN/NIT-Tabelle
	 */
	public void edit() {
		// The entry stored by updateActions fills the dialog. The current selection is read again
		// to find the model row to replace.
		final NetworkInformationTable entry = dialogController.showDialog(table.getRootPane(), settings,
				data.getKeys(), selected);
		if (entry != null) {
			final int convertRowIndexToModel = table.convertRowIndexToModel(table.getSelectedRow());
			data.replaceEntry(convertRowIndexToModel, entry);
		}
		reset();
	}

	/**
	 * Entfernen eines Eintrags aus der LCN/NIT-Tabelle
	 */
	public void remove() {
		// The array is sized from the selection count, and rowCount is then reused as the write
		// position while it is filled with model indices.
		int rowCount = table.getSelectedRowCount();
		final int[] rowArray = new int[rowCount];
		rowCount = 0;

		for (final int row : table.getSelectedRows()) {
			final int modelRow = table.convertRowIndexToModel(row);
			rowArray[rowCount++] = modelRow;
		}

		data.removeRows(rowArray);
		reset();
	}

	/**
	 * Alle Einträge der Tabelle markieren
	 */
	public void selectAll() {
		// This also clears the stored table through reset, so updateActions has to run again
		// before the next action.
		table.selectAll();
		reset();
	}

	/**
	 * Drops the table and entry kept by updateActions. Every action calls this when it finishes.
	 */
	public void reset() {
		selected = null;
		table = null;
	}

}
