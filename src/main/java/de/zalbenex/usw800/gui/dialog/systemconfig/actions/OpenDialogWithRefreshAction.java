/*
 * Runs the dialog's handleResult with both flags true, through the application dispatcher. The
 * listener's only work is in onFinish, which re-initialises the editor state. It does so only when
 * the editor exists.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenDialogWithRefreshAction implements ActionListener {

	private final SystemConfigView dialog;

	public OpenDialogWithRefreshAction(final SystemConfigView dialog) {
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
						if (dialog.getEditor() != null) {
							dialog.getEditor().initState();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onProgress(final boolean progress) {
					}
				};
				dialog.handleResult(listener, true, true);
			}
		};
		USW800Application.getInstance().dispatch(job);
	}

}
