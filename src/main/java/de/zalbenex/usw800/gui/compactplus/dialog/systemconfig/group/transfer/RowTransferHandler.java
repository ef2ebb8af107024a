/*
 * Moves a single cascade entry within a table backed by an InfoTableModel, using drag and drop.
 * createTransferable wraps the entry of the selected row in a DataHandler under a JVM-local
 * flavor. importData reorders the model's list in place and reselects the moved row. Only MOVE is
 * offered, and only drops that fall between rows are accepted.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.transfer;

import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns2.InfoTableModel;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

/**
 * TransferHandler for DnD rows (within the same table).
 * Needs the table model to be an {@link InfoTableModel}.
 */
public class RowTransferHandler extends TransferHandler {

	/**
	 * The JVM-local MIME type limits this flavor to transfers inside the running Java process.
	 */
	private final DataFlavor rowFlavor = new ActivationDataFlavor(
			CascadeService.CascadeConfig.CascadeEntry.class,
			DataFlavor.javaJVMLocalObjectMimeType,
			"Single ExtensionUnit");

	public RowTransferHandler() {
		super();
	}

	@Override
	public boolean canImport(final TransferSupport support) {
		// Rejects clipboard paste; only drops carrying this flavor are accepted.
		return support.isDrop() && support.isDataFlavorSupported(rowFlavor);
	}

	@Override
	protected Transferable createTransferable(final JComponent c) {

		if (c instanceof JTable) {
			final JTable table = (JTable) c;
			final TableModel dragModel = table.getModel();

			if (dragModel instanceof InfoTableModel) {
				final InfoTableModel model = (InfoTableModel) dragModel;
				// The selected view row is converted to a model row before the entry is fetched,
				// so a sorted or filtered view still yields the dragged entry.
				final CascadeService.CascadeConfig.CascadeEntry entry = model.getItem(table.convertRowIndexToModel(table.getSelectedRow()));
				return new DataHandler(entry, rowFlavor.getMimeType()); 
			}
		}

		// Returning null means no transfer starts for other components or models.
		return null;
	}

	/*
	 * Nothing visual happens here.
	 */
	@Override
	protected void exportDone(final JComponent c, final Transferable t, final int action) {
	}

	@Override
	public int getSourceActions(final JComponent c) {
		return TransferHandler.MOVE;
	}

	@Override
	public boolean importData(final TransferSupport support) {

		if (!support.isDataFlavorSupported(rowFlavor)) {
			return false;
		}

		Component component = support.getComponent();

		if (!(component instanceof JTable)) {
			return false;
		}

		JTable target = (JTable) component;

		TransferHandler.DropLocation ddropLocation = support.getDropLocation();

		if (!(ddropLocation instanceof JTable.DropLocation)) {
			return false;
		}

		JTable.DropLocation dropLocation = (JTable.DropLocation) ddropLocation;

		int parsedDropLocation = dropLocation.getRow();

		// Only drops between rows are accepted; dropping onto a row returns false.
		if (!dropLocation.isInsertRow()) {
			return false;
		}

		TableModel dropModel = target.getModel();
		if (!(dropModel instanceof InfoTableModel)) {
			return false;
		}

		InfoTableModel dropModul = (InfoTableModel) dropModel;

		CascadeService.CascadeConfig.CascadeEntry rowSource = null;

		try {

			rowSource = (CascadeService.CascadeConfig.CascadeEntry) support.getTransferable().getTransferData(rowFlavor);
		} catch (UnsupportedFlavorException exception) {
			return false;
		} catch (IOException exception) {
			return false;
		}

		if (rowSource == null) {
			return false;
		}

		int index = -1;

		// A drop below the last row has no view row to convert, so the row count is used directly
		// as the append position.
		if (parsedDropLocation == target.getRowCount()) {
			index = target.getRowCount();
		} else {
			index = target.convertRowIndexToModel(parsedDropLocation);
		}

		// A placeholder marks the target position until the moved entry replaces it
		final CascadeService.CascadeConfig.CascadeEntry add = new CascadeService.CascadeConfig.CascadeEntry(new UswDemultiplexerUniqueKey(new SerialNumber("JUSTADUMMY"), ProductNumber.ProductModel.UNKNOWN.getNumber()), null);
		// Read before the model changes; this is the row the drag started from, as
		// createTransferable also used the selection.
		final int sourceRow = target.getSelectedRow();
		// Order matters: inserting first fixes the target slot before the removal shifts indexes.
		// Example: rows A,B,C with A dragged to insert row 2: the insert gives A,B,placeholder,C,
		// removing A gives B,placeholder,C, and the replace gives B,A,C.
		dropModul.insertItem(index, add);
		dropModul.removeItem(rowSource);
		dropModul.replaceItem(add, rowSource);
		target.getSelectionModel().clearSelection();
		// The selection uses the view row of the drop, one less when the source was above it.
		final int movedRow = (sourceRow >= 0 && sourceRow < parsedDropLocation) ? parsedDropLocation - 1 : parsedDropLocation;
		// In that example the drop row is 2 and the source row is 0, so row 1 is selected, which
		// is where A now sits.
		target.getSelectionModel().setSelectionInterval(movedRow, movedRow);

		return true;
	}
}
