/*
 * Holds a JPopupMenu with one localized toggle-fullscreen item that carries an icon. Its label
 * alternates between the enter and leave texts. addToggleFullscreenListener registers the caller's
 * listener first and then a label-switching listener. showPopup displays the popup at a position
 * inside the given component.
 */
package de.zalbenex.usw800.gui.menu;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class FullscreenMenu extends JFrame {
	private final JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * Starts with the enter text, which matches the switcher's initial notFullscreen value of
	 * true.
	 */
	private final JMenuItem toggleFullscreenItem = new JMenuItem(
			resourceBundle.getString("desktoppane.menu.enterfullscreen.name"));

	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.menu"
			+ LanguagePrefs.getInstance().getLanguage());

	public FullscreenMenu() {
		super();
		toggleFullscreenItem.setIcon(resourceBundle.getIcon("desktoppane.menu.togglefullscreen"));
		popupMenu.add(toggleFullscreenItem);
	}

	public void addToggleFullscreenListener(ActionListener listener) {
		toggleFullscreenItem.addActionListener(listener);
		// The switcher keeps its own flag. The first click sets the leave text and the second
		// click restores the enter text, and the pattern repeats from there.
		toggleFullscreenItem.addActionListener(new ActionListener() {
			private boolean notFullscreen = true;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (notFullscreen) {
					toggleFullscreenItem.setText(resourceBundle.getString("desktoppane.menu.leavefullscreen.name"));
				} else {
					toggleFullscreenItem.setText(resourceBundle.getString("desktoppane.menu.enterfullscreen.name"));
				}
				notFullscreen = !notFullscreen;
			}
		});
	}

	public void showPopup(Component component, int x, int y) {
		popupMenu.show(component, x, y);
	}
}
