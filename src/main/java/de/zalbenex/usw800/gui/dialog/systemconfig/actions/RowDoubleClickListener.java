/*
 * A left-button double click adds a demultiplexer to the configuration from whichever table the
 * selected tab shows, either a discovered device or a stored history entry. The work runs on the
 * application dispatcher and reads the table selection when it runs, not when the click happens.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxDiscoveryEntry;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class RowDoubleClickListener extends MouseAdapter {

	private final SystemConfigView dialog;

	public RowDoubleClickListener(final SystemConfigView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(final MouseEvent mouseevent) {
		// A click count above 1 accepts double and further rapid clicks; clicks with other buttons
		// are ignored.
		if (mouseevent.getClickCount() > 1 && mouseevent.getButton() == MouseEvent.BUTTON1) {

			Runnable okRunnable = new Runnable() {

				@Override
				public void run() {
					if (dialog.getEditor().getTabbedPane().getSelectedIndex() == 0) { // discovery
						int index = dialog.getEditor().getDiscoveryTable().getSelectedRow();
						// A negative index means no row is selected, so nothing is added.
						if (index >= 0) {
							// The view row is converted to a model row, so a sorted or filtered
							// table still yields the matching entry.
							DemuxDiscoveryEntry demux = dialog.getDiscoveryModel().getEntry(dialog.getEditor().getDiscoveryTable().convertRowIndexToModel(index));
							dialog.addDemux(demux.getIp(), demux.getPort(), demux.getNetmask(), demux.getUniqueKey(), demux.getSerialNumber());
						}
					} else { // predefined settings
						int index = dialog.getEditor().getHistoryTable().getSelectedRow();
						if (index >= 0) {
							DemultiplexerSettings settings = dialog.getHistoryModel().getDemultiplexer(dialog.getEditor().getHistoryTable().convertRowIndexToModel(index));
							// The history path passes the serial and product number in the
							// argument positions where the discovery path passes the unique key
							// and serial number.
							dialog.addDemux(settings.getHostOrIp(), settings.getPort(), settings.getNetmask(), settings.getSerial(), settings.getProductNumber());
						}
					}
				}

			};
			USW800Application.getInstance().dispatch(okRunnable);

		}
	}

}
