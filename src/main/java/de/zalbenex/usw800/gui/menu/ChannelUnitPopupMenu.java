/*
 * Builds a popup with a "delete one" item and a "delete all" item, localized and separated by a
 * line. Callers attach behaviour through the two add methods, and each method only registers a
 * listener on its own item. CarrierPopupMenuController uses this popup to remove a carrier or to
 * close the system.
 */
package de.zalbenex.usw800.gui.menu;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ChannelUnitPopupMenu extends JPopupMenu {

	/**
	 * Reading resourceBundle here works even though it is declared later, because static fields
	 * are set when the class loads, before any instance exists.
	 */
	private final JMenuItem deleteOneItem = new JMenuItem(
			resourceBundle.getString("navigation.menu.delete.one.name"));
	private final JMenuItem deleteAllItem;

	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	public ChannelUnitPopupMenu() {
		super();
		add(deleteOneItem);
		addSeparator();

		deleteAllItem = new JMenuItem(resourceBundle.getString("navigation.menu.delete.all.name"));
		add(deleteAllItem);
	}

	public void addDeleteOneListener(ActionListener listener) {
		deleteOneItem.addActionListener(listener);
	}

	public void addDeleteAllListener(ActionListener listener) {
		deleteAllItem.addActionListener(listener);
	}
}
