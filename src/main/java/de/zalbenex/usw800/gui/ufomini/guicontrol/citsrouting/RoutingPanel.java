/*
 * A JPanel whose nested TitledPanel draws a titled border, with the title text read from a
 * localized bundle chosen by the current language. dispose empties the TitledPanel and drops it,
 * after which getTitledPanel returns null.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;

import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class RoutingPanel extends JPanel {

	/**
	 * The bundle name is the base name plus the language, built once at class load, so the title
	 * follows the language set at that time.
	 */
	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting"
			+ LanguagePrefs.getInstance().getLanguage());

	public static class TitledPanel extends JPanel {

		public TitledPanel() {
			setLayout(new BorderLayout(0, 0));
			final TitledBorder titledBorder = new TitledBorder(bundle.getString("tsrouting.dialog.title"));
			setBorder(titledBorder);
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());

		}

	}

	private TitledPanel titledPanel = new TitledPanel();

	public void dispose() {
		titledPanel.removeAll();
		titledPanel = null;
	}

	TitledPanel getTitledPanel() {
		return titledPanel;
	}

}
