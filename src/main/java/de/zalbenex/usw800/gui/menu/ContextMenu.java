/*
 * Lazily creates one shared FullscreenMenu popup whose toggle item calls USW800Frame's
 * toggleToolbars(). The first getInstance() call builds the instance under LOCK, so concurrent
 * first calls cannot create two. show() forwards to the popup at the given component position.
 */
package de.zalbenex.usw800.gui.menu;

import de.zalbenex.usw800.application.USW800Frame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ContextMenu {

	/*
	 * Define lock for synchronization of block for creating singleton instance.
	 */
	private static final Object LOCK = new Object();

	private final FullscreenMenu menu;

	private static ContextMenu instance;

	private ContextMenu() {
		menu = new FullscreenMenu();
		menu.addToggleFullscreenListener(new FrameActionListener());
	}

	public static ContextMenu getInstance() {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new ContextMenu();
			}
		}
		return instance;
	}

	public void show(Component component, int x, int y) {
		menu.showPopup(component, x, y);
	}

	/**
	 * Only toggles the toolbars; FullscreenMenu's own listener switches the item label.
	 */
	private class FrameActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			USW800Frame.getInstance().toggleToolbars();
		}
	}
}
