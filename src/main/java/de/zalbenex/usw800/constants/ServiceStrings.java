/*
 * Holds the service type string from the bundle for the preferred language, read once when the
 * interface is initialized.
 */
package de.zalbenex.usw800.constants;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

public interface ServiceStrings
{
	public final static LocalizedResources resources = LocalizedResources.getInstance ("resource.i18n.usw800" + LanguagePrefs.getInstance ().getLanguage ());
	
	public final static String serviceType	= resources.getString ("ufominiplus.service.type");
}
