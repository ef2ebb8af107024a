/*
 * Resetting sets column 3 of the configuration table model to DHCPv4 and clears columns 4 to 6.
 * Under the UFOMINI application type only the first row is reset; otherwise every row is. The main
 * table is then revalidated.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfig;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ResetAddressesListener implements ActionListener {

	private final SystemConfigView dialog;

	public ResetAddressesListener(final SystemConfigView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		switch (ApplicationType.getCurrent()) {
		case UFOMINI:
			// only the first row is reset
			if (dialog.getConfigModel().getRowCount() >= 1) {
				dialog.getConfigModel().setValueAt(DemuxConfig.IpMode.DHCPV4, 0, 3);
				dialog.getConfigModel().setValueAt("", 0, 4);
				dialog.getConfigModel().setValueAt("", 0, 5);
				dialog.getConfigModel().setValueAt("", 0, 6);
			}
			break;
		default:
			// With no rows the loop body does not run, and only the table is revalidated.
			for (int i = 0; i < dialog.getConfigModel().getRowCount(); i++) {
				dialog.getConfigModel().setValueAt(DemuxConfig.IpMode.DHCPV4, i, 3);
				dialog.getConfigModel().setValueAt("", i, 4);
				dialog.getConfigModel().setValueAt("", i, 5);
				dialog.getConfigModel().setValueAt("", i, 6);
			}
		}

		dialog.getEditor().getMainTable().validate();
	}
}
