/*
 * Adds a separator and a localized change-password item to the base popup. buildMenu() returns
 * that item, or null if addItems has not yet run, and the standard handler's binding reads and
 * enables it.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu.standard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.base.AbstractPopupMenu;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class StandardUfxPopupMenuItem extends AbstractPopupMenu {

	private static final LocalizedResources resourceBundle = LocalizedResources
			.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	private JMenuItem changePasswordItem;

	@Override
	protected void addItems(final JPopupMenu menu) {
		menu.addSeparator();
		changePasswordItem = new JMenuItem(resourceBundle.getString("portpopup.changepassword"));
		menu.add(changePasswordItem);
	}

	public JMenuItem buildMenu() {
		return changePasswordItem;
	}

}
