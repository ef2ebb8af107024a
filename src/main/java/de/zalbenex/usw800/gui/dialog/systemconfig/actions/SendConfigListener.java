/*
 * The busy cursor is shown on the calling thread, then a dispatched task sets time and date with
 * the time zone sync mode that fromCode derives from the code stored in the Ethernet preferences.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.comm.time.TimeSynchronizer;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SendConfigListener implements ActionListener {

	private final SystemConfigView dialog;

	public SendConfigListener(final SystemConfigView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		BusyCursor.showBusy(dialog.getEditor().getRootPane());
		Runnable saveRunnable = new Runnable() {
			@Override
			public void run() {
				new TimeSynchronizer().setTimeAndDate(TimeSynchronizer.fromCode(EthernetPrefs.getInstance().getTimeZoneSync()));
				// The cursor is hidden only after setTimeAndDate returns normally; an exception
				// there skips this line.
				BusyCursor.hideBusy(dialog.getEditor().getRootPane());
			}
		};
		USW800Application.getInstance().dispatch(saveRunnable);
	}
}
