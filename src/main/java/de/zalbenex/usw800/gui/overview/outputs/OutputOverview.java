package de.zalbenex.usw800.gui.overview.outputs;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.gui.overview.output.OutputTableModel;
import de.zalbenex.usw800.gui.overview.shared.AbstractOverviewFrame;

public class OutputOverview extends AbstractOverviewFrame<OutputTableModel, OutputRow.OutputType> {
	
	/**
	 * The bundle name is the base name plus getLanguage() from the preferences. It is fixed once
	 * when the class loads, so a later language change does not affect it.
	 */
	public static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview" + LanguagePrefs.getInstance().getLanguage());
	
	/**
	 * Create the frame.
	 */
	public OutputOverview() {
		// The title and icon both come from the output overview bundle.
		super(i18n.getString("output.view.title"), i18n.getIcon("output.view"));
		setTableTitle(i18n.getString("output.column.channelunit"));
	}

}
