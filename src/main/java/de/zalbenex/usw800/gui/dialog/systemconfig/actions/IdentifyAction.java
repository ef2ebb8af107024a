/*
 * Switches on the identification LED of the device in the selected main-table row. A
 * SwitchLedOnTask with a busy cursor is queued on the dialog's TaskScheduler. The scheduler is
 * created and started on first use and reused afterwards.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfig;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.gui.dialog.systemconfig.tasks.SwitchLedOnTask;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.TaskScheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class IdentifyAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public IdentifyAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The row and entry are read immediately, on the calling thread, not inside the dispatched
		// job. A row must be selected, since getEntry passes the index straight to List.get.
		final int i = dialog.getEditor().getMainTable().getSelectedRow();
		final DemuxConfig entry = dialog.getConfigModel().getEntry(i);
		final Runnable job = new Runnable() {

			@Override
			public void run() {
				final BaseTask task = new SwitchLedOnTask(entry.getDemuxKey());
				task.setBusyCursor(true);
				if (dialog.getScheduler() == null) {
					dialog.setScheduler(new TaskScheduler(dialog.getEditor().getRootPane(), "IdentifyOnTaskScheduler"));
					dialog.getScheduler().start();
				}
				dialog.getScheduler().enqueue(task);
			}
		};
		USW800Application.getInstance().dispatch(job);
	}

}
