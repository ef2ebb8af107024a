/*
 * Runs the dialog's handleResult with both flags false, through the application dispatcher. The
 * listener does nothing on start or finish. On a successful progress report, it closes the system
 * and then waits for the connection threads; failure reports are ignored.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenDialogWithApplyAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public OpenDialogWithApplyAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final Runnable job = new Runnable() {
			
			@Override
			public void run() {
				final SystemConfigListener listener = new SystemConfigListener() {
					@Override
					public void onFinish() {
					}
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onProgress(final boolean success) {
						if (success) {
							dialog.closeSystem();
							dialog.waitForConnectionThreads();
						}
					}
				};
				dialog.handleResult(listener, false, false);
			}
		};
		USW800Application.getInstance().dispatch(job);
	}

}
