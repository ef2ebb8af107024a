/*
 * Worker thread that turns the pending network's cascade entries into a master and a list of
 * slaves and asks CascadeService to create the group. The first entry is the master and every
 * later one is a slave. The outcome picks the next panel: success, the configure step on missing
 * keys, or the error step on duplicate keys or any other failure. Each panel switch runs on the
 * Swing event thread through invokeAndWait, so the worker waits until it has happened.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.senddata.controller;

import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.comm.cascade.CascadeService.GroupDevice;
import de.zalbenex.usw800.comm.demux.errors.DuplicateKeysException;
import de.zalbenex.usw800.comm.demux.errors.MissingKeysException;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.configure.controller.ConfigureStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.error.controller.ErrorStep;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.newgroup.steps.success.controller.SuccessStep;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

public class SendDataThread extends Thread {
	private final SendDataStep	controller;

	public SendDataThread(@Nonnull final SendDataStep controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Next stays disabled while sending; only the panel switches below move the wizard on.
		controller.getModel().setNextEnabled(false);

		try {
			final SystemEntry master = controller.getController().getData().getPendingNetwork();
			
			master.getConfig().getEntries().iterator().next().getConfig().isSecure();
			
			// An empty entry list makes next() throw NoSuchElementException, which the outer catch
			// turns into the error step.
			Iterator<CascadeEntry> iterator = master.getConfig().getEntries().iterator();
			
			// init the master config
			CascadeEntry current = iterator.next();
			// The master is given a null password, unlike the slaves.
			final GroupDevice masterCfg = new GroupDevice(current.getAddress(), null, current.getKey());
			
			// set up the slaves config information
			List<GroupDevice> slaves = new LinkedList<GroupDevice>();
			// Example: three entries give one master and two slaves, in iteration order.
			while(iterator.hasNext()) {
				current = iterator.next();
				
				// Open slaves get an empty password array; secure ones take the password stored in
				// the shared data under the entry's key.
				if(!current.getConfig().isSecure()) {
					slaves.add(new GroupDevice(current.getAddress(), new char[0], current.getKey()));
				} else {
					final char[] value = controller.getController().getData().getPassword(current.getKey());
					slaves.add(new GroupDevice(current.getAddress(), value, current.getKey()));
				}
			}

			try {
				CascadeService.createGroup(masterCfg, slaves, false);

				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							controller.getModel().showPanel(SuccessStep.SUCCESS_STEP_ID);
						}
					});
				} catch (InvocationTargetException e) {
					// Wrapping the cause sends an exception thrown on the event thread to the
					// outer catch, which shows the error step.
					throw new CommException(e.getCause());
				}

			} catch (MissingKeysException e) {
				// The missing keys are stored before the switch so the configure step can read
				// them.
				controller.getController().getData().setKeys(e.getKeys());

				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							controller.getModel().showPanel(ConfigureStep.CONFIGURE_STEP_ID);
						}
					});
				} catch (InvocationTargetException ex) {
					throw new CommException(ex.getCause());
				}

			} catch (DuplicateKeysException e) {
				controller.getController().getData().setKeys(e.getKeys());

				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							controller.getController().getData().setError(e);
							controller.getModel().showPanel(ErrorStep.ERROR_STEP);
						}
					});
				} catch (InvocationTargetException ex) {
					throw new CommException(ex.getCause());
				}
			}
		} catch (final Exception e) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						controller.getController().getData().setError(e);
						controller.getModel().showPanel(ErrorStep.ERROR_STEP);
					}
				});
			} catch (InvocationTargetException | InterruptedException ex) {
				// failures while showing the error step are ignored
			}
		}
	}
}
