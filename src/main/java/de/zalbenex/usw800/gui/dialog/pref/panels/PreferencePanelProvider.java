/*
 * Supplies a PrefPanel; getPanel() is declared never to return null.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import javax.annotation.Nonnull;

public interface PreferencePanelProvider {

	@Nonnull
	PrefPanel getPanel();
}
