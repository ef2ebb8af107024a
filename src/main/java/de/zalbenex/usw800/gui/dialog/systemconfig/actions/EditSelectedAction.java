/*
 * Adds the device selected in whichever editor tab is showing through addDemuxWithoutSerial. Tab 0
 * reads the discovery table; any other tab reads the history table. In both cases the view row is
 * converted to a model row before lookup, since the two can differ when the table is sorted or
 * filtered. With no selection (-1) nothing happens.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxDiscoveryEntry;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class EditSelectedAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public EditSelectedAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		if (dialog.getEditor().getTabbedPane().getSelectedIndex() == 0) {
			final int i = dialog.getEditor().getDiscoveryTable().getSelectedRow();
			if (i >= 0) {
				final DemuxDiscoveryEntry entry = dialog.getDiscoveryModel().getEntry(dialog.getEditor().getDiscoveryTable().convertRowIndexToModel(i));
				dialog.addDemuxWithoutSerial(entry.getIp(), entry.getPort(), entry.getNetmask(), entry.getUniqueKey());
			}
		}
		else {
			final int i = dialog.getEditor().getHistoryTable().getSelectedRow();
			if (i >= 0) {
				final DemultiplexerSettings entry = dialog.getHistoryModel().getDemultiplexer(dialog.getEditor().getHistoryTable().convertRowIndexToModel(i));
				dialog.addDemuxWithoutSerial(entry.getHostOrIp(), entry.getPort(), entry.getNetmask(), entry.getSerial());
			}
		}
	}

}
