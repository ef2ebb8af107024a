/*
 * Base checked exception for communication failures, extended by ConnectionException and
 * StatusException. The constructors only pass message and cause to Exception. The static bundle
 * name appends the current language preference to a fixed prefix once, when the class loads.
 */
package de.zalbenex.usw800.comm;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

/**
 * Base exception for exceptional situations regarding the data communication.
 */
public class CommException extends Exception {

	private static final LocalizedResources MESSAGES = LocalizedResources
			.getInstance("resource.i18n.exceptions"
					+ LanguagePrefs.getInstance().getLanguage());

	public CommException(final String message) {
		super(message);
	}

	public CommException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CommException(final Throwable cause) {
		super(cause);
	}


}
