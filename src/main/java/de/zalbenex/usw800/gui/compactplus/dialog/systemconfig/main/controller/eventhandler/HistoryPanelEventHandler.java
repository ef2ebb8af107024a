package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.Controller;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.TableSelectionListener;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.List;

import javax.annotation.Nonnull;

import org.jdesktop.swingx.JXTable;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Spring prototype, which handles table related events of the HistoryPanel.
 * <p/>
 */
@Service
@Scope(value = "prototype")
public class HistoryPanelEventHandler implements TableSelectionListener {
	private Controller controller;

	private boolean disposed = false;

	/**
	 * Constructor.
	 *
	 * @param controller the controller.
	 */
	public HistoryPanelEventHandler(@Nonnull final Controller controller) {
		this.controller = controller;
		disposed = false;
	}

	/**
	 * Disposes the event-handler.
	 */
	public void dispose() {
		disposed = true;
		controller = null;
	}

	/**
	 * Gets the controller.
	 *
	 * @return the controller.
	 */
	private Controller getController() {
		return controller;
	}

	@Override
	public void onOpenConnection(final JXTable table) {
		int selectedRow = table.getSelectedRow();

		// Maps the view row to the model row so sorting or filtering cannot pick the wrong entry.
		// -1 (no selection) is kept as is and is never converted.
		selectedRow = (selectedRow == -1) ? selectedRow : table.convertRowIndexToModel(selectedRow);
		if (selectedRow != -1) {
			final NetworkTableModel tableModel = (NetworkTableModel) table.getModel();

			// A null row means there is nothing to connect to, and the click is ignored.
			final DemultiplexerSettings demultiplexerSettings = tableModel.getRow(selectedRow);
			if (demultiplexerSettings != null) {
				final Controller controller = getController();

				// check for being disposed
				if (!isDisposed()) {
					// Connects with the host or IP and the port stored in the history row.
					controller.connect(demultiplexerSettings.getHostOrIp(), demultiplexerSettings.getPort());
				}
			}
		}
	}

	@Override
	public void onRemoveFromHistory(final JXTable table) {
		int selectedRow = table.getSelectedRow();

		// Same view-to-model mapping as in onOpenConnection.
		selectedRow = (selectedRow == -1) ? selectedRow : table.convertRowIndexToModel(selectedRow);
		if (selectedRow != -1) {
			final NetworkTableModel tableModel = (NetworkTableModel) table.getModel();

			// The row is removed from the model before the disposed check, so removal happens even
			// after dispose. The returned list is what gets pushed to the controller.
			final List<DemultiplexerSettings> demultiplexerSettings = tableModel.removeRow(selectedRow);
			final Controller controller = getController();

			// check for being disposed
			if (!isDisposed()) {
				controller.saveConnectionHistory(demultiplexerSettings, tableModel);
			}
		}
	}

	/**
	 * Checks if this event-handler is disposed.
	 *
	 * @return true if this event-handler is disposed; otherwise false.
	 */
	boolean isDisposed() {
		// Package-private, unlike the other handlers, so classes in this package can query it.
		return disposed;
	}
}
