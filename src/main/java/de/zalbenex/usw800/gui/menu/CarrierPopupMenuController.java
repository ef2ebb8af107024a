package de.zalbenex.usw800.gui.menu;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * <p>
 * Shows the popup menu of a carrier, offering to remove the carrier or to
 * close the whole system.
 * </p>
 */
@Controller("CarrierPopupMenuController")
@Scope("singleton")
@Lazy(true)
public final class CarrierPopupMenuController {

	@Inject
	private ISystemEventPublisher eventPublisher;

	/**
	 * <p>
	 * Closes the system and deletes the last login credentials.
	 * </p>
	 */
	private class CloseSystemListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Runnable command = new Runnable() {

				@Override
				public void run() {
					// Closing the system is published before the last login credentials are
					// deleted; shutdown() runs only after both events.
					eventPublisher.publish(new SystemEvent(SystemEventType.CLOSE_SYSTEM));
					eventPublisher.publish(new SystemEvent(SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
					USW800Frame.getInstance().getCompositionController().shutdown();
				}
			};
			// The work is handed to dispatch() instead of running directly in the menu action.
			USW800Application.getInstance().dispatch(command);
		}
	}

	/**
	 * <p>
	 * Removes all channel units of a composition and then the composition
	 * itself.
	 * </p>
	 */
	private class RemoveCarrierListener implements ActionListener {
		private final Composition<CompositionUnit> composition;

		/**
		 * Creates a new listener and sets the composition to remove.
		 */
		public RemoveCarrierListener(final Composition<CompositionUnit> composition) {
			super();
			// The composition is fixed per listener, and each show() call creates a new listener.
			this.composition = composition;
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			Runnable command = new Runnable() {
				@Override
				public void run() {
					// One REMOVE_CHANNEL_UNIT event per unit, on the composition's route, is
					// published before the composition itself is removed.
					for (ModulePortId channelUnit : composition.getUnitMap().keySet()) {
						eventPublisher.publish(new SystemEvent(SystemEventType.REMOVE_CHANNEL_UNIT,
								composition.getRoute(), channelUnit));
					}
					USW800Frame.getInstance().getCompositionController().addComposition(composition);
				}
			};
			USW800Application.getInstance().dispatch(command);
		}
	}

	private CarrierPopupMenuController() {
	}

	/**
	 * <p>
	 * Shows the carrier menu including delete operations.
	 * </p>
	 * 
	 * @param composition
	 *            The composition of the carrier; nothing is shown if null
	 * @param owner
	 *            The component in which the menu is shown
	 * @param x
	 *            The x position of the menu
	 * @param y
	 *            The y position of the menu
	 */
	public void show(Composition composition, Component owner, int x, int y) {
		// A null composition shows nothing. Otherwise a new popup with fresh listeners is built on
		// every call, so no listener carries over between carriers.
		if (composition == null) {
			return;
		}
		ChannelUnitPopupMenu popupMenu = new ChannelUnitPopupMenu();
		popupMenu.addDeleteOneListener(new RemoveCarrierListener(composition));
		popupMenu.addDeleteAllListener(new CloseSystemListener());
		popupMenu.show(owner, x, y);
	}
}
