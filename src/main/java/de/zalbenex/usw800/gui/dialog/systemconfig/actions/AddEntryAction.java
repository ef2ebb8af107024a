/*
 * Turns the text in the editor's address field into a new discovery entry with a host and port,
 * then resets the field. Bracketed text is read as IPv6 with an optional port after the closing
 * bracket. Other text is split at its first colon. When no port is given, 9320 is used. Invalid
 * text only recolours the field, and initState runs on every path.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.java5.utils.InetUtils.AddressStrings;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxDiscoveryEntry;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddEntryAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public AddEntryAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final String text = dialog.getEditor().getIpAddressField().getText();
		if (AddressStrings.isValidAddress(text)) {
			final DemuxDiscoveryEntry entry = new DemuxDiscoveryEntry();
			if (text.startsWith("[")) {
				//IPv6-Address
				final int i1 = text.indexOf(']');
				// The colon is searched from the closing bracket onwards, so colons inside the
				// IPv6 address are skipped. Example: "[fe80::1]:9400" gives i1 = 8 and i2 = 9,
				// hence host "fe80::1" and port "9400".
				final int i2 = text.indexOf(':', i1);
				// A port counts only when the colon directly follows ']'. "[fe80::1]" gives i2 =
				// -1, which is not 9, so the default port is used.
				if (i2 == i1 + 1) {
					//Port supplied
					entry.setIp(new HostName(text.substring(1, i1)));
					entry.setPort(new UswPort(text.substring(i2 + 1)));
				}
				else {
					//Standard Port
					entry.setIp(new HostName(text.substring(1, i1)));
					entry.setPort(new UswPort(9320));
				}
			}
			else {
				//IPv4-Address or host name
				final int i2 = text.indexOf(':');
				if (i2 > 0) {
					//Port supplied
					entry.setIp(new HostName(text.substring(0, i2)));
					entry.setPort(new UswPort(text.substring(i2 + 1)));
				}
				else {
					//Standard Port
					entry.setIp(new HostName(text));
					entry.setPort(new UswPort(9320));
				}
			}
			// No serial is known for a manually typed address, so the remaining fields get
			// placeholder values: an empty netmask, a default group, an unknown serial, an empty
			// comment, size 0 and the master role.
			entry.setNetmask(NetMask.EMPTY);
			entry.setGroup(new GroupId());
			entry.setUniqueKey(DemultiplexerSettings.UNKNOWN_SERIAL);
			entry.setComment("");
			entry.setSize(0);
			entry.setRole(DemuxDiscoveryEntry.Role.MASTER);
			dialog.getDiscoveryModel().addEntry(entry);
			dialog.getEditor().getDiscoveryTable().getSelectionModel().clearSelection();
			dialog.getEditor().sizeDiscoveryColumns();
			dialog.getEditor().getIpAddressField().setText("");
			dialog.getEditor().getIpAddressField().setBackground(Color.WHITE);
		}
		else {
			// Red marks rejected non-empty text. An empty or null field is left white, so a blank
			// field is not shown as an error.
			if (text != null && text.length() >= 1) {
				dialog.getEditor().getIpAddressField().setBackground(Color.RED);
			} else {
				dialog.getEditor().getIpAddressField().setBackground(Color.WHITE);
			}
		}
		dialog.getEditor().initState();
	}

}
