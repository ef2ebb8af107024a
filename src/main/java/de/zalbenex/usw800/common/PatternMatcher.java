package de.zalbenex.usw800.common;

import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * Matches names against a search text with wildcards: '*' stands for any run of characters, '?'
 * for exactly one character; every other character stands for itself. A name matches when the
 * whole name fits the text.
 */
public class PatternMatcher {

	/**
	 * Builds the regular expression for a wildcard text.
	 */
	@Nonnull
	public Pattern compile(@Nonnull final String wildcardText, final boolean caseSensitive) {
		final StringBuilder regex = new StringBuilder();
		final StringBuilder literal = new StringBuilder();
		for (final char c : wildcardText.toCharArray()) {
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '*' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			regex.append(Pattern.quote(literal.toString()));
		}
		return Pattern.compile(regex.toString(),
				caseSensitive ? Pattern.DOTALL : Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	@Nonnull
	public Pattern createPattern(@Nonnull final String wildcardText, final boolean caseSensitive) {
		return compile(wildcardText, caseSensitive);
	}

	/**
	 * @return true if the whole text fits the pattern; without case sensitivity, case is ignored
	 *         even when the pattern was built case-sensitive.
	 */
	public boolean matches(@Nonnull final Pattern pattern, @Nonnull final String text, final boolean caseSensitive) {
		final Pattern used = caseSensitive ? pattern
				: Pattern.compile(pattern.pattern(), pattern.flags() | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return used.matcher(text).matches();
	}
}
