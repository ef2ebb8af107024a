/*
 * Builds the right-click popup for a port: reload, factory settings, power-on reset, copy, paste
 * and properties items, in that order, with separators between the groups. The constructor creates
 * the menu and its items inside a runnable passed to SwingDispatcher, so the Swing objects are
 * made on the UI thread. The controller then takes the items through the getters, attaches its
 * listener, sets which items are enabled and calls show. Every item's text comes from the channel
 * unit resource bundle.
 */
package de.zalbenex.usw800.gui.menu.portpopupmenu.impl;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class PortPopupMenu {
	private static final Logger logger = Logger.getLogger(PortPopupMenu.class);
	/** The resource bundle */
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	private final List<JMenuItem> items = new ArrayList<JMenuItem>();
	private JPopupMenu popupMenu;
	private JMenuItem reloadItem;
	private JMenuItem copyItem;
	private JMenuItem pasteItem;
	private JMenuItem powerOnResetItem;
	private JMenuItem factorySettingsItem;
	private JMenuItem propertiesItem;

	public PortPopupMenu() {
		initMenu();
	}

	public List<JMenuItem> getItems() {
		return items;
	}

	public JMenuItem getCopyItem() {
		return copyItem;
	}

	public JMenuItem getPasteItem() {
		return pasteItem;
	}

	public JMenuItem getPowerOnResetItem() {
		return powerOnResetItem;
	}

	public JMenuItem getPropertiesItem() {
		return propertiesItem;
	}

	public JMenuItem getReloadItem() {
		return reloadItem;
	}

	public JMenuItem getFactorySettingsItem() {
		return factorySettingsItem;
	}

	/**
	 * Initialize menu.
	 */
	private void initMenu() {
		// Read on the calling thread before dispatching, and final so the runnable can capture it
		// to decide whether reload is placed in the menu.
		final boolean ready = USW800Frame.getInstance().getCompositionController().isReady();

		// Create menu entries in UI thread
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				popupMenu = new JPopupMenu();
				reloadItem = new JMenuItem(resourceBundle.getString("portpopup.reload"));
				// Reload is left out when carrier observation is on and the composition controller is ready.
				// The item still exists, so the controller's calls on it stay valid.
				if (!UswPreferences.getInstance().isCarrierObservationEnabled() || !ready) {
					popupMenu.add(reloadItem);
					popupMenu.addSeparator();
				}
				// None of these items gets an explicit action command, so Swing reports its label
				// text as the command, and that is what the controller's listener compares
				// against.
				factorySettingsItem = new JMenuItem(resourceBundle.getString("portpopup.factorysettings"));
				popupMenu.add(factorySettingsItem);
				powerOnResetItem = new JMenuItem(resourceBundle.getString("portpopup.powerOnReset"));
				popupMenu.add(powerOnResetItem);
				popupMenu.addSeparator();
				copyItem = new JMenuItem(resourceBundle.getString("portpopup.copy"));
				popupMenu.add(copyItem);
				pasteItem = new JMenuItem(resourceBundle.getString("portpopup.paste"));
				popupMenu.add(pasteItem);
				popupMenu.addSeparator();
				propertiesItem = new JMenuItem(resourceBundle.getString("portpopup.properties"));
				popupMenu.add(propertiesItem);
			}
		});
	}

	/**
	 * Show menu.
	 *
	 * @param component
	 * @param x
	 * @param y
	 */
	public void show(Component component, int x, int y) {
		// Delegates to the JPopupMenu made in initMenu; x and y are relative to component.
		popupMenu.show(component, x, y);
	}
}
