/*
 * Moves services out of the service table and accepts slot entries back into it.
 * createTransferable() wraps the model entries of the selected rows in a DataHandler, and
 * exportDone() removes those entries from the source table once a move completes;
 * exportTransferable() runs both steps at once without a drag gesture. importData() takes keyed
 * slot entries, keeps those that carry a service, hands their entries to the table model and
 * selects the rows they occupy.
 */
package de.zalbenex.usw800.addons.channeltable.transfer;

import com.google.common.collect.Range;

import de.zalbenex.usw800.addons.lcnnitwizard.service.KeyedService;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;
import de.zalbenex.usw800.addons.lcntable.model.SlotTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.TableProvider;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.activation.DataHandler;
import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXTable;

/**
 * Implements the dragging logic for the service table.
 */
class TableTransferHandler extends TransferHandler {
	private final DataFlavor serviceFlavor;
	private final DataFlavor lcnFlavor;
	/**
	 * Table that the current export was created from.
	 */
	private JXTable dragTable = null;

	/**
	 * Model row ranges to reselect in the source table after an export; cleared when an export
	 * starts and when it ends.
	 */
	private final List<Range<Integer>> pendingRanges = new LinkedList<Range<Integer>>();

	TableTransferHandler(@Nonnull final DataFlavor serviceParam,
			@Nonnull final DataFlavor lcnParam) {
		serviceFlavor = serviceParam;
		lcnFlavor = lcnParam;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.TransferSupport
	 * )
	 */
	@Override
	public boolean canImport(final TransferHandler.TransferSupport support) {
		// Accepts only drops carrying slot entries, so service entries dropped back onto the
		// service table are refused.
		return support.isDrop() && support.isDataFlavorSupported(lcnFlavor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	@Override
	protected Transferable createTransferable(final JComponent component) {
		// The component must be a TableProvider; rows are read from its table, not from the
		// component itself.
		dragTable = ((TableProvider) component).getTable();
		final int[] rows = dragTable.getSelectedRows();
		final ServiceEntry[] entries = new ServiceEntry[rows.length];

		for (int i = 0; i < rows.length; i++) {
			// Selected rows are view indexes and must be converted before reading entries from the
			// model.
			final int index = dragTable.convertRowIndexToModel(rows[i]);
			entries[i] = ((SlotTableModel) dragTable.getModel())
					.getEntry(index);
		}
		pendingRanges.clear();

		// Uses the service flavor's MIME type so exportDone() and the slot handler can read the
		// array back as that flavor.
		return new DataHandler(entries, serviceFlavor.getMimeType());
	}

	Transferable exportTransferable(final JComponent component) {
		final Transferable transferable = createTransferable(component);
		// Completing the export here as MOVE removes the entries from the source table at once, as
		// a finished drag would.
		exportDone(component, transferable, TransferHandler.MOVE);
		return transferable;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent,
	 * java.awt.datatransfer.Transferable, int)
	 */
	@Override
	protected void exportDone(final JComponent component,
			final Transferable data, final int action) {
		JXTable squashFilteredTable = ((TableProvider) component).getTable();
		dragTable = null;
		// remove the exported entries from the source table
		if (data.isDataFlavorSupported(serviceFlavor)
				&& action != TransferHandler.NONE) {
			// Entries are removed only when the data is service-flavored and the action is not
			// NONE.
			ServiceEntry[] transfer = null;
			try {
				transfer = (ServiceEntry[]) data
						.getTransferData(serviceFlavor);
			} catch (final UnsupportedFlavorException ex) {
			} catch (final IOException e) {
			}
			for (Range<Integer> range : pendingRanges) {
				// Each model row in the pending ranges is converted to its view index and added to
				// the selection.
				for (int modelRow = range.lowerEndpoint(); modelRow <= range
						.upperEndpoint(); modelRow++) {
					int row = squashFilteredTable
							.convertRowIndexToView(modelRow);
					squashFilteredTable.getSelectionModel()
							.addSelectionInterval(row, row);
				}
			}
			((SlotTableModel) squashFilteredTable.getModel())
					.removeEntries(transfer);
		}
		pendingRanges.clear();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	@Override
	public int getSourceActions(final JComponent component) {
		// Only moves are offered, so each completed drag from this table removes the dragged
		// entries in exportDone().
		return TransferHandler.MOVE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport
	 * )
	 */
	@Override
	public boolean importData(final TransferHandler.TransferSupport support) {
		if (support.isDataFlavorSupported(lcnFlavor)) {
			JXTable squashFilteredTable = ((TableProvider) support
					.getComponent()).getTable();

			KeyedService[] data = null;
			try {
				data = (KeyedService[]) support.getTransferable()
						.getTransferData(lcnFlavor);
			} catch (final UnsupportedFlavorException e) {
				return false;
			} catch (final IOException e) {
				return false;
			}

			List<KeyedService> tableData = new LinkedList<KeyedService>();
			for (KeyedService service : data) {
				// Keys without a service entry are skipped on import.
				if (!service.getKey().hasNoEntry()) {
					tableData.add(service);
				}
			}

			SlotTableModel model = (SlotTableModel) squashFilteredTable
					.getModel();

			// Only the service entries inside the kept keys go to the model, in drop order.
			ServiceEntry[] values = new ServiceEntry[tableData.size()];
			for (int i = 0; i < tableData.size(); i++) {
				values[i] = tableData.get(i).getKey().getEntry();
			}
			model.setEntries(values);

			// Clears the old selection so only the imported rows end up selected.
			squashFilteredTable.clearSelection();
			// Selects the last n model rows, n being the number of kept entries; with 5 rows after
			// the import and 2 kept, model rows 3 and 4 are converted to view rows and selected.
			for (int i = model.getRowCount() - tableData.size(); i < model
					.getRowCount(); i++) {
				int row = squashFilteredTable.convertRowIndexToView(i);
				squashFilteredTable.getSelectionModel().addSelectionInterval(
						row, row);
			}

			return true;
		} else {
			return false;
		}
	}
}
