/*
 * Holds configuration names from the resource bundle for the preferred language, and the working
 * directory with its template subdirectory.
 */
package de.zalbenex.usw800.constants;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

public interface ConfigPaths
{
	/**
	 * The bundle name is the fixed base plus the language string. It is resolved once, when the
	 * interface is initialized.
	 */
	public final static LocalizedResources resources    = LocalizedResources.getInstance ("resource.i18n.usw800" + LanguagePrefs.getInstance ().getLanguage ());
	public final static String configName               = resources.getString("usw800_config");
	public final static String buildInfoName            = resources.getString("usw800_build_info");
	public final static String userDir                  = System.getProperty ("user.dir");
	public final static String templateDir              = userDir + "/template";
}
