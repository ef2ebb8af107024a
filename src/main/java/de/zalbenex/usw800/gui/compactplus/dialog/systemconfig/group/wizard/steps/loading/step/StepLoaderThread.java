/*
 * Runs one load for an AbstractWizardStep on its own thread. It fetches the ungrouped devices and
 * picks a selected item. It then builds a CascadeConfig from the remaining devices and stores it
 * in the controller's data. On the event thread it shows createResult(true), or
 * createResult(false) on failure, unless the step was cancelled. The running flag is held under
 * the step's lock for the whole run, so canGoBack can wait for it.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.loading.step;

import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

public class StepLoaderThread<T extends NetworkEntry> extends Thread {
	private final AbstractWizardStep<T> step;

	public StepLoaderThread(@Nonnull final AbstractWizardStep<T> step) {
		this.step = step;
	}

	@Override
	public void run() {
		// Next stays disabled; the thread never re-enables it itself.
		step.getModel().setNextEnabled(false);

		/* conditional mutex */
		synchronized (step.getLock()) {
			step.setRunning(true);
		}
		try {
			/* do the work */
			try {
				final List<CascadeEntry> ungroupedUnits = CascadeService.getUngroupedDevices();
				final SystemEntry system = step.getController().getData().getNetwork();
				// For example, with no config entries and ungrouped devices [A, B, C], A becomes
				// the selected item and the cascade entries are [B, C]. With existing entries, the
				// first of them is selected and all ungrouped devices stay in the list.
				if(!system.getConfig().hasEntries())
				{
					if(ungroupedUnits.isEmpty())
					{
						throw new CommException(new IllegalStateException("No ungrouped devices available"));
					}
					step.getController().getData().setSelectedItem(ungroupedUnits.get(0));
					ungroupedUnits.remove(0);
				}
				else
				{
					step.getController().getData().setSelectedItem(step.getController().getData().getNetwork().getConfig().getEntries().get(0));
				}
				CascadeConfig cascadeConfig = new CascadeConfig();
				cascadeConfig.setOwnerKey(system.getConfig().getOwnerKey());
				cascadeConfig.setEntries(ungroupedUnits);
				// The master is the owner key of the network's config.
				cascadeConfig.setMaster(cascadeConfig.getOwnerKey());
				// Returning here still runs the finally block, so running is cleared and waiters
				// are woken.
				if(step.isCancelled())
				{
					return;
				}
				step.getController().getData().setEntry(cascadeConfig);
				try {
					SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {
							if(step.isCancelled())
							{
								return;
							}
							step.getModel().showPanel(step.createResult(true));
						}
					});
				} catch (final InvocationTargetException e1) {
					// An exception thrown while showing the success panel is rewrapped, so it
					// takes the failure path below.
					throw new CommException(e1.getCause());
				}
			} catch (final IOException | TimeoutException | InterruptedException | CommException e1) {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {
							if(step.isCancelled())
							{
								return;
							}
							step.getModel().showPanel(step.createResult(false));
						}
					});
				} catch (final InvocationTargetException | InterruptedException e) {
					/* nothing to do */
				}
			}
		} finally {
			/* conditional mutex */
			synchronized (step.getLock()) {
				step.setRunning(false);
				step.getLock().notifyAll();
			}
		}
	}
}
