/*
 * Standard popup handler. On top of the base binding, it attaches a change-password listener that
 * installs the password-change GUI bean into the composition's status panel.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu.standard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.base.AbstractPopupMenuHandler;
import de.zalbenex.usw800.services.passwordchange.gui.PasswordChangeGui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StandardUfxPopupMenu extends AbstractPopupMenuHandler<StandardUfxPopupMenuItem> {

	@Override
	protected StandardUfxPopupMenuItem createMenu() {
		return new StandardUfxPopupMenuItem();
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void bindListeners(final StandardUfxPopupMenuItem item, final Composition controller) {
		super.bindListeners(item, controller);

		final PasswordChangeListener listener = new PasswordChangeListener(controller);
		final boolean active = controller.isActive();
		// The bundle version is requested for the current active state and is used only in the
		// enable check below.
		final BundleVersion transportInfo = controller.getBundleVersion(active);

		// A new listener is added on every bindListeners call.
		item.buildMenu().addActionListener(listener);
		// The entry is enabled only when the composition is active and enabled and its bundle
		// version has a major version of three or later. An inactive composition always gets a
		// disabled entry.
		item.buildMenu().setEnabled(active && controller.isEnabled() && transportInfo.isMajorVersionThreeOrLater());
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
			// This relies on a JMenuItem's action command defaulting to its label, compared
			// against the same bundle key that labels the item.
			if (event.getActionCommand().equals(resourceBundle.getString("portpopup.changepassword")))
			{
				ApplicationContextHolder.getInstance().getContext().getBean("PasswordChangeSwingGuiService", PasswordChangeGui.class)
						.installInto(controller.getStatusPanel());
			}
		}
	}

}
