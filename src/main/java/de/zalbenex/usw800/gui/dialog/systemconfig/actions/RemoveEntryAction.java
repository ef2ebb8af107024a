/*
 * Deletes the selected history row and removes the same settings object from the frame's list of
 * last devices, which is then saved. A busy cursor is shown during the work. The selection moves
 * to a neighbouring row, or the editor state is re-initialised when none is left.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public final class RemoveEntryAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public RemoveEntryAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		BusyCursor.showBusy(dialog.getEditor().getRootPane());
		final int i = dialog.getEditor().getHistoryTable().getSelectedRow();
		// The view row is converted to a model row before removal, because the history table may
		// be sorted or filtered.
		final DemultiplexerSettings entry = dialog.getHistoryModel().removeDemultiplexer(dialog.getEditor().getHistoryTable().convertRowIndexToModel(i));
		dialog.getEditor().getHistoryTable().clearSelection();
		dialog.getEditor().getHistoryTable().repaint();
		// The row below has moved up into index i, so it is selected if it exists. Otherwise the
		// previous row is selected. Example: removing i = 2 from 3 rows leaves 2, so row 1 is
		// selected. Removing the only row (i = 0) leaves 0 rows, so initState runs.
		if (i < dialog.getHistoryModel().getRowCount()) {
			dialog.getEditor().getHistoryTable().getSelectionModel().setSelectionInterval(i, i);
		}
		else if (i > 0 && i - 1 < dialog.getHistoryModel().getRowCount()) {
			dialog.getEditor().getHistoryTable().getSelectionModel().setSelectionInterval(i - 1, i - 1);	
		}
		else {
			dialog.getEditor().initState();
		}

		final List<DemultiplexerSettings> recentFiles = USW800Frame.getInstance().getLastDevices();
		recentFiles.remove(entry);
		USW800Frame.getInstance().saveConnectionSettings(recentFiles);
		BusyCursor.hideBusy(dialog.getEditor().getRootPane());
	}

}
