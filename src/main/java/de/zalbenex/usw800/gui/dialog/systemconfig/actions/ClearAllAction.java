/*
 * Resets the configuration view and starts a fresh query, as a job handed to the application
 * dispatcher. The config model, the configs list, the table selection, the address field and the
 * names are all cleared first. queryDemultiplexers runs last, so it starts from empty collections
 * and a freshly initialised editor state.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ClearAllAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public ClearAllAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final Runnable job = new Runnable() {

			@Override
			public void run() {
				dialog.getConfigModel().clearEntries();
				dialog.getConfigs().clear();
				dialog.getEditor().getMainTable().getSelectionModel().clearSelection();
				dialog.getEditor().getIpAddressField().setText("");
				dialog.getNames().clear();
				dialog.getEditor().initState();
				dialog.queryDemultiplexers();				
			}
		};
		USW800Application.getInstance().dispatch(job);
	}

}
