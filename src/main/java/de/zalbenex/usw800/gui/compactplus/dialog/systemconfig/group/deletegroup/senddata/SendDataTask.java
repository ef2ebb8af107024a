/*
 * Worker thread behind both send-data steps. It disables wizard navigation, calls
 * CascadeService.releaseGroup with the retry flag, then switches the wizard to IntroStep on
 * success or to ErrorStep on failure. Each panel switch runs on the Swing event thread through
 * invokeAndWait, so this thread waits until the switch is done. A DuplicateKeysException also
 * stores its keys for the retry.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.senddata;

import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.steps.progress.task.ProgressStepTask;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.error.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.deletegroup.intro.IntroStep;

import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

public class SendDataTask
extends Thread {

	private final ProgressStepTask<NetworkEntry> step;
	/**
	 * This is true when SendDataRetryStep starts the task and false when SendDataStep does; it is
	 * passed straight to releaseGroup.
	 */
	private final boolean retry;

	public SendDataTask(@Nonnull final ProgressStepTask<NetworkEntry> step, final boolean retry) {
		this.step=step;
		this.retry=retry;
	}

	@Override
	public void run() {
		step.getModel().setNavigationEnabled(false);
		try {
			try {
				CascadeService.releaseGroup(retry);
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							step.getModel().setCurrentPanel(IntroStep.introStepId);
						}
					});
				}catch(InvocationTargetException invocationException) {
					// Wrapping the cause in CommException moves the failure out of this block and
					// on to the outer handler, which reports it as an error.
					throw new CommException(invocationException.getCause());
				}
			}catch(final DuplicateKeysException duplicateKeysException) {
				// The keys are set on this thread, while the error is set on the event thread
				// together with the panel change.
				step.getController().getData().setKeys(duplicateKeysException.getKeys());
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							step.getController().getData().setError(duplicateKeysException);
							step.getModel().setCurrentPanel(ErrorStep.errorStepId);
						}
					});
				}catch(InvocationTargetException invocationException) {
					throw new CommException(invocationException.getCause());
				}
			}
		}catch(final Exception exception) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						step.getController().getData().setError(exception);
						step.getModel().setCurrentPanel(ErrorStep.errorStepId);
					}
				});
			}catch(InterruptedException interruptedException) {
				// failure while reporting the error is ignored
			}catch(InvocationTargetException invocationException) {
				// failure while reporting the error is ignored
			}
		}
	}
}
