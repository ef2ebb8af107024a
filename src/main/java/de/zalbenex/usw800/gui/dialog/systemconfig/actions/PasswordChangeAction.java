/*
 * Fetches the bean named "PasswordChangeSwingGuiService" as a PasswordChangeGui from the
 * application context, installs it into the dialog's editor and then restarts discovery. All of
 * this runs directly on the calling thread rather than through a dispatcher.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.services.passwordchange.gui.PasswordChangeGui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;

public class PasswordChangeAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public PasswordChangeAction(@Nonnull final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		final PasswordChangeGui gui = 
			ApplicationContextHolder
				.getInstance()
					.getContext()
						.getBean("PasswordChangeSwingGuiService", PasswordChangeGui.class);
		
		gui.installInto(dialog.getEditor());
		
		dialog.restartDiscovery();
	}

	
}
