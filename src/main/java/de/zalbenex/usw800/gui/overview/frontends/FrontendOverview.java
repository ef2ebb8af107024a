/*
 * Frontend overview window: a frame built on the shared overview base, typed to the frontend table
 * model and row input type, whose title, icon and empty-tab title all come from one
 * language-specific resource bundle.
 */
package de.zalbenex.usw800.gui.overview.frontends;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.FrontendTableModel;
import de.zalbenex.usw800.gui.overview.shared.AbstractOverviewFrame;

public class FrontendOverview
		extends AbstractOverviewFrame<FrontendTableModel, FrontendRow.InputType> {
	/**
	 * The bundle name is the base name with the language code appended, resolved once at class
	 * initialization, so later language changes do not affect it.
	 */
	public static final LocalizedResources resources =
			LocalizedResources.getInstance("resource.i18n.frontendoutputoverview"
					+ LanguagePrefs.getInstance().getLanguage());

	public FrontendOverview() {
		super(resources.getString("frontend.view.title"), resources.getIcon("frontend.view"));
		// The channel-unit column label from the same bundle titles the empty tab.
		setTableTitle(resources.getString("frontend.column.channelunit"));
	}

}
