/*
 * Restarts the dialog's device discovery whenever the action fires.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RefreshAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public RefreshAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		dialog.restartDiscovery();
	}

}
