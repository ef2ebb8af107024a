/*
 * Opens DemuxConfigDialog2 for the currently selected main-table row, through the application
 * dispatcher. Unlike the double-click path, it checks neither expert mode nor the application
 * type. The selected row is passed as is, which is -1 when nothing is selected.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfigDialog2;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class EditEntryAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public EditEntryAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final Runnable job = new Runnable() {

			@Override
			public void run() {
				final int i = dialog.getEditor().getMainTable().getSelectedRow();
				new DemuxConfigDialog2(i, dialog.getConfigModel(), dialog.getEditor());
			}
		};
		USW800Application.getInstance().dispatch(job);
	}

}
