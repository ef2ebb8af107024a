/*
 * Popup handler that adds a change-password entry to the base handler's listener binding. Each
 * binding attaches a listener that fetches the password-change GUI bean from the application
 * context and installs it into the composition's status panel. The entry is enabled whenever the
 * composition reports itself enabled, without the active-state and version checks of the standard
 * menu.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu.basic;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.base.AbstractPopupMenuHandler;
import de.zalbenex.usw800.services.passwordchange.gui.PasswordChangeGui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BasicUfxPopupMenu extends AbstractPopupMenuHandler<BasicUfxPopupMenuItem> {
	@Override
	protected BasicUfxPopupMenuItem createMenu() {
		return new BasicUfxPopupMenuItem();
	}

	@Override
	protected void bindListeners(final BasicUfxPopupMenuItem item, final Composition controller) {
		super.bindListeners(item, controller);

		final PasswordChangeListener listener = new PasswordChangeListener(controller);
		item.buildMenu().addActionListener(listener);
		item.buildMenu().setEnabled(controller.isEnabled());
	}

	private static class PasswordChangeListener implements ActionListener {
		private static final LocalizedResources resourceBundle = LocalizedResources
				.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

		private final Composition controller;

		public PasswordChangeListener(final Composition controller) {
			this.controller = controller;
		}

		@Override
		public void actionPerformed(final ActionEvent event) {
			// A JMenuItem's action command defaults to its text, so this matches the
			// change-password item as long as no explicit command is set and its label comes from
			// the same bundle key.
			if (event.getActionCommand().equals(resourceBundle.getString("portpopup.changepassword")))
			{
				ApplicationContextHolder.getInstance().getContext().getBean("PasswordChangeSwingGuiService", PasswordChangeGui.class)
						.installInto(controller.getStatusPanel());
			}
		}
	}
}
