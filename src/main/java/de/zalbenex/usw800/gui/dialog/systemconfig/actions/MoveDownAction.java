/*
 * Moves the selected main-table row one place down and moves the selection to i + 1 so it follows
 * the entry, all inside a runnable given to SwingDispatcher.dispatch.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class MoveDownAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public MoveDownAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		SwingDispatcher.dispatch(new Runnable() {
			
			@Override
			public void run() {
				final int i = dialog.getEditor().getMainTable().getSelectedRow();
				dialog.getConfigModel().moveEntryDown(i);
				dialog.getEditor().getMainTable().getSelectionModel().setSelectionInterval(i + 1, i + 1);
			}
		});
	}

}
