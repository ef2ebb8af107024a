package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.NetworkTableModel;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.ConnectionHistoryChangedEvent;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.ConnectionHistoryChangedEventHandler;

import javax.annotation.Nonnull;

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

		// On the java-awt thread the update runs at once; otherwise it is waited for, and its
		// exception is passed on to the caller.
		SwingDispatcher.dispatch(runnable);
	}
}
