/*
 * Every selection change, including intermediate events while the selection is still adjusting,
 * because getValueIsAdjusting is not checked, schedules an initState call on the editor through
 * the Swing dispatcher.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SelectionRefreshListener implements ListSelectionListener {

	private final SystemConfigView dialog;

	public SelectionRefreshListener(final SystemConfigView dialog) {
		this.dialog = dialog;
	}

	@Override
	public void valueChanged(final ListSelectionEvent listselectionevent) {
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				dialog.getEditor().initState();
			}
		});
	}

}
