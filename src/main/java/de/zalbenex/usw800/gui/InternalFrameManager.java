package de.zalbenex.usw800.gui;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.ClosablePanel;

import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <p> Verwaltung einer Menge von interne Desktop-Fenstern
 * 
 * 
 * 
 */
public final class InternalFrameManager {
	/**
	 * Guards lazy creation so that concurrent first calls get the same instance.
	 */
	private static final Object lock = new Object();

	/**
	 * Keyed by status panel, so a Composition must return the same panel from getStatusPanel each
	 * time, or isRegistered and unregister miss it.
	 */
	private final Map<ClosablePanel, Composition> controllers;

	private final FrameCloseListener closeListener;

	/** Interne Instanz dieses Singletons */
	private static InternalFrameManager instance;

	/**
	 * <p>
	 * Privater Konstruktor
	 * 
	 * 
	 */
	private InternalFrameManager() {
		controllers = new HashMap<ClosablePanel, Composition>();
		closeListener = new FrameCloseListener();
	}

	/**
	 * <p>Liefert Instanz vom internen Frame-Manager
	 * 
	 * @return Instanz
	 * 
	 */
	public static InternalFrameManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new InternalFrameManager();
			}
			return instance;
		}
	}

	/**
	 * <p>
	 * Registierung bei InternalFrameManager
	 * 
	 * @param controller Vom Controller
	 * 
	 */
	public void register(final Composition controller) {
		// Registering again does nothing, so the listener and the desktop entry are added only
		// once.
		if (this.isRegistered(controller)) {
			return;
		}
		final ClosablePanel panel = controller.getStatusPanel();
		panel.addInternalFrameListener(closeListener);
		controllers.put(panel, controller);
		USW800Frame.getInstance().getDesktop().add(panel);
	}

	/**
	 * <p>
	 * Deregistierung bei InternalFrameManager
	 * 
	 * @param controller Vom Controller
	 * 
	 */
	public void unregister(final Composition controller) {
		if (!this.isRegistered(controller)) {
			return;
		}
		final ClosablePanel panel = controller.getStatusPanel();
		// Removal from the desktop goes through SwingDispatcher, while the map entry is dropped at
		// once. isRegistered may therefore be false before the panel has left the desktop.
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				// The selection is cleared first so the desktop does not keep a removed panel as
				// its selected frame.
				if (USW800Frame.getInstance().getDesktop().getSelectedFrame() == panel) {
					USW800Frame.getInstance().getDesktop().setSelectedFrame(null);
				}
				USW800Frame.getInstance().getDesktop().remove(panel);
			}
		});
		controllers.remove(panel);
		panel.removeInternalFrameListener(closeListener);
	}

	/**
	 * <p>
	 * Bringt die grafische Repräsentation eines Controllers in den Vordergund.
	 * 
	 * @param controller Dazu gehöriger Controller. 
	 *  
	 */
	public void bringToFront(final Composition controller) {
		if (!this.isRegistered(controller)) {
			return;
		}
		final ClosablePanel panel = controller.getStatusPanel();
		final JInternalFrame[] allFrames = USW800Frame.getInstance().getDesktop().getAllFrames();
		boolean found = false;
		for (int i = 0; !found && i < allFrames.length; i++) {
			found = panel.equals(allFrames[i]);
		}
		if (!found) {
			// Panel liegt nicht mehr auf dem Desktop, daher erneut hinzufügen
			USW800Frame.getInstance().getDesktop().add(panel);
		}
		USW800Frame.getInstance().getDesktop().moveToFront(panel);

		try {
			// Restores an iconified panel. A veto is ignored and leaves it iconified.
			controller.getStatusPanel().setIcon(false);
		} catch (final PropertyVetoException e) {
		}
	}

	/**
	 * <p>
	 * Frage ob ein Controller bereits registiert ist
	 * 
	 * @param controller Controller
	 * @return true, wenn schon registiert
	 * 
	 */
	public boolean isRegistered(final Composition controller) {
		return controllers.containsKey(controller.getStatusPanel());
	}

	// Begin of private classes...........

	private class FrameCloseListener extends InternalFrameAdapter {
		@Override
		public void internalFrameClosing(final InternalFrameEvent evt) {
			final ClosablePanel closableUfoStatusPanel = (ClosablePanel) evt.getSource();
			// Closing a panel unregisters it, which drops the map entry and this listener.
			InternalFrameManager.this.unregister(controllers.get(closableUfoStatusPanel));
		}
	}
}
