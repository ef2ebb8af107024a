/*
 * On every selection change, first ends any cell edit in the editor's tables and then recomputes
 * the editor state. Both steps run in one runnable given to SwingDispatcher.dispatch.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class TableSelectionChangedListener implements ListSelectionListener {

	private final SystemConfigView dialog;
	
	public TableSelectionChangedListener(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void valueChanged(final ListSelectionEvent e) {
		SwingDispatcher.dispatch(new Runnable() {

			@Override
			public void run() {
				dialog.getEditor().stopTableEditing();
				dialog.getEditor().initState();
			}
		});
	}

}
