/*
 * Keeps the running product variant in a JVM system property, so getCurrent reads it and
 * setCurrent writes it. Each constant also carries the property value stored there and a key for
 * its localized display text.
 */
package de.zalbenex.usw800.common;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.GuiDisplayable;

import java.util.Locale;

public enum ApplicationType implements GuiDisplayable {
	UFOCOMPACTPLUS("UFOCOMPACTPLUS", "UswApplicationType.UFOCOMPACTPLUS"),
	UFOMINI("UFOMINI", "UswApplicationType.UFOMINI"),
	UFONANO("UFONANO", "UswApplicationType.UFONANO");

	/**
	 * Name of the system property that holds the current variant's property value.
	 */
	private static final String applicationType = "de.zalbenex.usw800.common.utils.ApplicationType";

	private static final LocalizedResources bundle;

	static {
		// Loaded once at class initialization for the JVM default locale, so getGuiString texts
		// follow that locale.
		bundle = LocalizedResources.getInstance("resource.i18n.usw800", Locale.getDefault());
	}

	// ------------------------------------------------------
	private final String propertyValue;
	private final String guiKey;

	private ApplicationType(final String propertyValue, final String guiKey) {
		this.propertyValue = propertyValue;
		this.guiKey = guiKey;
	}

	// ------------------------------------------------------
	public static ApplicationType getCurrent() {
		// The defaults differ per check: an unset property matches in the first test and gives
		// UFOCOMPACTPLUS. "UFOMINI" fails the first test and matches the second. Any other value,
		// for example "UFONANO" or "X", falls through to UFONANO.
		if (UFOCOMPACTPLUS.getPropertyValue().equals(
				System.getProperty(applicationType, UFOCOMPACTPLUS.getPropertyValue()))) {
			return UFOCOMPACTPLUS;
		} else if (UFOMINI.getPropertyValue().equals(System.getProperty(applicationType, UFOMINI.getPropertyValue()))) {
			return UFOMINI;
		}
		return UFONANO;
	}
	
	public static boolean isUfoMini() {
		return UFOMINI == getCurrent();
	}

	public static void setCurrent(final ApplicationType applicationType) {
		System.setProperty(ApplicationType.applicationType, applicationType.getPropertyValue());
	}

	// ------------------------------------------------------
	@Override
	public String getGuiString(Locale locale) {
		// The locale argument is not read; the text comes from the bundle loaded for the default
		// locale.
		return bundle.getString(this.guiKey);
	}

	// ------------------------------------------------------
	public String getPropertyValue() {
		return this.propertyValue;
	}
	// ------------------------------------------------------
}
// ==========================================================
// EOF
