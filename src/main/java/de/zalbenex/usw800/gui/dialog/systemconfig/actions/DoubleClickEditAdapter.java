package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.gui.dialog.systemconfig.DemuxConfigDialog2;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class DoubleClickEditAdapter extends MouseAdapter {

	private final SystemConfigView dialog;
	
	public DoubleClickEditAdapter(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void mouseClicked(final MouseEvent e) {
		// Only a left-button double click while isExpertMode() is true opens the editor dialog. Under
		// UFOMINI only row 0 opens; other types open for any selected row, including -1.
		if (e.getClickCount() > 1) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (dialog.isExpertMode()) {
					final int i = dialog.getEditor().getMainTable().getSelectedRow();
					switch (ApplicationType.getCurrent()) {
						case UFOMINI:
							if (i == 0) {
								new DemuxConfigDialog2(i, dialog.getConfigModel(), dialog.getEditor());
							}
							break;
						default:
							new DemuxConfigDialog2(i, dialog.getConfigModel(), dialog.getEditor());
							break;
					}
				}
			}
		}
	}

}
