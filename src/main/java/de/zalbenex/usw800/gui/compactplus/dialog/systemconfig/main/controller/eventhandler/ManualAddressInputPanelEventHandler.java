package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler;

import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.Controller;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.HostSelectionListener;

import javax.annotation.Nonnull;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Spring prototype, which handles host-selection requests.
 * <p/>
 */
@Service
@Scope(value = "prototype")
public class ManualAddressInputPanelEventHandler implements HostSelectionListener {
	private Controller controller;

	private boolean disposed = false;

	/**
	 * Constructor.
	 *
	 * @param controller the controller.
	 */
	public ManualAddressInputPanelEventHandler(@Nonnull final Controller controller) {
		this.controller = controller;
		disposed = false;
	}

	/**
	 * Disposes the event-handler.
	 */
	public void dispose() {
		disposed = true;
		controller = null;
	}

	/**
	 * Gets the controller.
	 *
	 * @return the controller.
	 */
	private Controller getController() {
		return controller;
	}

	@Override
	public void onHostSelected(final HostSelection hostSelection) {
		final Controller controller = getController();

		// check for being disposed
		if (!isDisposed()) {
			// The host name takes precedence.
			if (hostSelection.getHostName() != null) {
				controller.connect(hostSelection.getHostName(), hostSelection.getAddress());
			} else if (hostSelection.getInetAddress() != null) {
				// Otherwise the address's textual IP is used as the host name. If both the host
				// name and the address are null, no connection is made.
				controller.connect(new HostName(hostSelection.getInetAddress().getHostAddress()), hostSelection.getAddress());
			}
		}
	}

	/**
	 * Checks if this event-handler is disposed.
	 *
	 * @return true if this event-handler is disposed; otherwise false.
	 */
	private boolean isDisposed() {
		return disposed;
	}


}
