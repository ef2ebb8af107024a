/*
 * Checks the wildcard matcher: * spans any run of characters, ? exactly one, and the pattern must
 * cover the whole name. Case counts only when the last argument of matches is true.
 */
package de.zalbenex.usw800.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class PatternMatcherTest {

	private final PatternMatcher matcher = new PatternMatcher();

	@Test
	public void wildcardsMatchWholeNameAndOtherCharactersAreLiteral() {
		final Pattern pattern = matcher.compile("*Das (1)?", true);
		assertTrue(matcher.matches(pattern, "ZDF Das (1)X", true));
		// Fails because ? needs one more character after (1); the next name fails because the
		// parentheses are literal, not a regex group.
		assertFalse(matcher.matches(pattern, "ZDF Das (1)", true));
		assertFalse(matcher.matches(pattern, "ZDF Das 1X", true));
	}

	@Test
	public void caseIsIgnoredUnlessCaseSensitive() {
		final Pattern pattern = matcher.compile("*arte*", true);
		assertFalse(matcher.matches(pattern, "ARTE HD", true));
		assertTrue(matcher.matches(pattern, "ARTE HD", false));
	}
}
