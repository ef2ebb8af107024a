package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkTableModel;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.ConnectionHistoryChangedEvent;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.ConnectionHistoryChangedEventHandler;

import java.lang.reflect.InvocationTargetException;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;

/**
 * Listener on ethernet-preference changes.
 * <p/>
 */
public class EthernetPreferenceListener implements ConnectionHistoryChangedEventHandler {
	private NetworkTableModel model;

	/**
	 * Constructor.
	 *
	 * @param model the network-table-model.
	 */
	public EthernetPreferenceListener(@Nonnull final NetworkTableModel model) {
		this.model = model;
	}

	@Override
	public void handleEvent(@Nonnull final ConnectionHistoryChangedEvent event) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Copied to a local so the null check and the use see the same reference.
				final NetworkTableModel tableModel = model;

				// check for a valid table-model
				if (tableModel != null) {
					// check for being the source
					if (!tableModel.equals(event.getSource())) {
						tableModel.setRows(event.getConnectionHistory());
					}
				}
			}
		};

		// check for being on the java-awt thread
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			try {
				// If the update throws or the wait is interrupted, the update is dropped without
				// any report.
				SwingUtilities.invokeAndWait(runnable);
			} catch (final InvocationTargetException e) {
				// do nothing
			} catch (final InterruptedException e) {
				// do nothing
			}
		}
	}
}
