/*
 * Applies the expert toggle's state to the editor's layout and expert mode, then to the dialog.
 * The layout is validated between these steps. The dialog's isExpertMode is what the double-click
 * editor checks before opening.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig.actions;

import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ToggleOptionAction implements ActionListener {

	private final SystemConfigView dialog;
	
	public ToggleOptionAction(final SystemConfigView dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean detailsVisible = dialog.getEditor().getExpertToggle().isSelected();
		dialog.getEditor().setAdvancedLayout(detailsVisible);
		dialog.getEditor().setExpertMode(detailsVisible);
		dialog.getEditor().validate();
		dialog.setExpertMode(detailsVisible);
	}

}
