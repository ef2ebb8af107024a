/*
 * The selected row is moved up through the model by moving the entry above it down, then selecting
 * that upper position, all on the Swing dispatcher.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class MoveUpListener implements ActionListener {

	private final SystemConfigView dialog;

	public MoveUpListener(final SystemConfigView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				int row = dialog.getEditor().getMainTable().getSelectedRow();
				// Example: with row 3 selected, moveEntryDown(2) is called and row 2 is selected
				// afterwards.
				dialog.getConfigModel().moveEntryDown(row - 1);
				dialog.getEditor().getMainTable().getSelectionModel().setSelectionInterval(row - 1, row - 1);
			}
		});
	}
}
