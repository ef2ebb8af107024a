/*
 * Language suffixes for resource names, with a read-only list holding all five.
 */
package de.zalbenex.usw800.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class LocaleSuffixes
{
	public static final List<String> suffixes;
				
	public static final String italianSuffix			= "_it";
	public static final String germanSuffix				= "_de";
	public static final String englishSuffix 			= "_en";
	public static final String spanishSuffix 			= "_es";
	public static final String frenchSuffix 			= "_fr";
	
	static
	{
		// The list puts French before Spanish, unlike the field order. Any add or set on it throws
		// UnsupportedOperationException.
		suffixes = Collections.unmodifiableList (Arrays.asList (italianSuffix, germanSuffix, englishSuffix, frenchSuffix, spanishSuffix));
	}
	
	/**
	 * A Spanish locale built with the variant "EURO".
	 */
	public static final Locale spanishLocale 			= new Locale ("es", "ES", "EURO");
}
