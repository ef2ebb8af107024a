/*
 * Disables a NavigationPanel, then switches clear history on, and checks on the event thread that
 * the delete-history button stays disabled.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.history;

import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.AbstractButton;

import org.junit.Test;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.ButtonAction;

public class NavigationPanelTest {

	/** Clear history switched on while the panel is disabled stays disabled until the panel is enabled. */
	@Test
	public void clearHistorySwitchedOnInADisabledPanelStaysDisabled() throws Exception {
		// Starts as true, so if no button has the DELETEHISTORY command the final assertFalse
		// fails.
		final boolean[] enabled = { true };
		EventQueue.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				final NavigationPanel panel = new NavigationPanel();
				panel.setEnabled(false);
				panel.setClearHistoryEnabled(true);
				for (final Component c : panel.getComponents()) {
					// Every direct child is cast to AbstractButton, so a top-level child of any
					// other type would throw ClassCastException here.
					if (ButtonAction.DELETEHISTORY.name().equals(((AbstractButton) c).getActionCommand())) {
						enabled[0] = c.isEnabled();
					}
				}
			}
		});
		assertFalse(enabled[0]);
	}
}
