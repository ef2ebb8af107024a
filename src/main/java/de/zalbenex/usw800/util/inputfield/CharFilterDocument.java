/*
 * Text model that accepts an insertion only if every character appears in allowedChars and the
 * result stays within maxLength. Accepted text is stored unchanged, lower-cased or upper-cased
 * according to CaseMode, using the given locale (US when null). Rejection is all-or-nothing and
 * silent.
 */
package de.zalbenex.usw800.util.inputfield;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CharFilterDocument extends PlainDocument {

	private final String allowedChars;
	private final int maxLength;

	private final CaseMode caseMode;
	private final Locale locale;

	public static enum CaseMode {
		DONOTCHANGE, TOLOWER, TOUPPER
	}

	public CharFilterDocument(final String allowedChars, final int maxLength, final CaseMode caseMode, final Locale locale) {
		super();
		this.allowedChars = allowedChars;
		this.maxLength = maxLength;
		this.caseMode = caseMode;
		this.locale = (locale == null) ? Locale.US : locale;
	}

	@Override
	public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {

		// If we were less than our maximum length, we can allow this, otherwise
		// we don't do anything.
		if (str == null) {
			return;
		}

		// Both checks run on the string before case conversion, so allowedChars must list both
		// cases wherever both may be typed.
		if ((this.getLength() + str.length()) <= this.maxLength) {
			for (int i = 0; i < str.length(); i++) {
				if (this.allowedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
					return;
				}
			}
			switch (this.caseMode) {
				case DONOTCHANGE:
					super.insertString(offs, str, a);
					break;
				case TOLOWER:
					super.insertString(offs, str.toLowerCase(this.locale), a);
					break;
				// TOUPPER, the only remaining constant, lands here.
				default:
					super.insertString(offs, str.toUpperCase(this.locale), a);
			}
		}
	}
}
