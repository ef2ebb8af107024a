/*
 * When the apply action fires, the dialog's handleResult gets a callback whose start and progress
 * events both run the same shutdown sequence on the application dispatcher. That sequence closes
 * the system, waits for the connection threads, clears the modified flag and refreshes the editor,
 * then asks the IP preset question. An OK answer schedules stopAll after a short pause. The finish
 * event only refreshes the editor state.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigListener;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import javax.swing.JOptionPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ApplyConfigListener implements ActionListener {

	private final SystemConfigView dialog;

	public ApplyConfigListener(final SystemConfigView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		final SystemConfigListener l = new SystemConfigListener() {
			@Override
			public void onFinish() {
				dialog.getEditor().initState();
			}

			@Override
			public void onStart() {
				Runnable okRunnable = new Runnable() {
					@Override
					public void run() {
						try {
							BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
							dialog.closeSystem();
							// The finally block restores the cursor, clears the modified flag and
							// refreshes the editor even when closing or waiting throws, so the
							// busy cursor is removed either way.
							dialog.waitForConnectionThreads();
						} finally {
							BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
							SaveController.getInstance().setModified(false);
							dialog.getEditor().initState();
						}
						final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
							@Override
							public void resultChosen(int result) {
								if (result == JOptionPane.OK_OPTION) {
									USW800Application.getInstance().dispatch(new Runnable() {

										@Override
										public void run() {
											try {
												// This waits 800 ms on the dispatcher before
												// stopAll; an interrupt only cuts the wait short,
												// and stopAll still runs.
												Thread.sleep(800);
											} catch (InterruptedException e) {}
											dialog.stopAll();
										}
									});
								}
							}

						};
						dialog.getEditor().showIpPresetQuestion(callback);
					}
				};
				USW800Application.getInstance().dispatch(okRunnable);
			}

			@Override
			public void onProgress(boolean busy) {
				// A progress event calls onStart, so each progress call dispatches one more
				// shutdown run.
				onStart();
			}

		};

		dialog.handleResult(l, true, false);

	}
}
