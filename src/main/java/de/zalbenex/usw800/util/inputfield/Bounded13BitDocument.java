/*
 * Limits a Swing text model to a number from 0 to 8191, entered either in decimal or as up to four
 * hex digits, and converts the text to a PacketId on request. Each insertion is checked against
 * the complete resulting text before it reaches the stored content. setHexMode switches the radix
 * and rewrites the stored number, so the text always matches the flag.
 */
package de.zalbenex.usw800.util.inputfield;

import de.zalbenex.usw800.value.PacketId;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Bounded13BitDocument extends PlainDocument {
	private final String hexDigits;
	private final int maxDigits;

	private final CharFilterDocument.CaseMode caseMode;
	private final Locale locale;

	private boolean hexMode;

	public Bounded13BitDocument(final CharFilterDocument.CaseMode caseMode, final Locale locale, final boolean hexMode) {
		super();
		this.hexMode = hexMode;
		this.hexDigits = "0123456789ABCDEFabcdef";
		this.maxDigits = 4;
		this.caseMode = caseMode;
		this.locale = (locale == null) ? Locale.US : locale;
	}
	
	@Nullable
    public PacketId getValue() {
	    try {
            String value = getText(0, getLength());
            return (value.isEmpty() ? null : new PacketId(value, getHexMode() ? 16 : 10));
        } catch (BadLocationException ex) {
            // don't care
            return null;
        }
    }

	@Override
	public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {

		// If we were less than our maximum length, we can allow this, otherwise
		// we don't do anything.
		if (str == null) {
			return;
		}

		if (this.hexMode) {
			// Hex input is first tried on a throwaway CharFilterDocument seeded with the current
			// text, which enforces the four-hex-digit limit. If that document rejects the input,
			// tmpAfter stays equal to tmpBefore.
			final CharFilterDocument tmpDoc = new CharFilterDocument(this.hexDigits, this.maxDigits, this.caseMode, this.locale);
			tmpDoc.insertString(0, getText(0, getLength()), null);

			final String tmpBefore = tmpDoc.getText(0, tmpDoc.getLength());
			tmpDoc.insertString(offs, str, null);
			final String tmpAfter = tmpDoc.getText(0, tmpDoc.getLength());

			// Example: "1ff" plus "f" is 0x1FFF = 8191 and passes, while "200" plus "0" is 8192
			// and is dropped.
			if (!tmpAfter.equals(tmpBefore) && (Integer.valueOf(tmpAfter, 16).intValue() <= 8191)) {
				super.insertString(offs, str.toLowerCase(this.locale), a);
			}
		} else {
			try {
				// The full candidate text is parsed here. Text that valueOf cannot parse throws,
				// and the insertion is quietly ignored.
				final Integer tmp = Integer.valueOf(this.getText(0, offs) + str + this.getText(offs, this.getLength() - offs));
				if ((tmp.intValue() >= 0) && (tmp.intValue() <= 8191)) {
					super.insertString(offs, str, a);
				}
			} catch (final NumberFormatException e) {
			}
		}
	}

	public boolean getHexMode() {
		return this.hexMode;
	}

	public void setHexMode(final boolean hexMode) {
		if (this.hexMode != hexMode) {
			try {
				// The flag changes before the rewrite, so the re-insert is validated in the new
				// radix. For example, 8191 becomes "1fff", which fits in four hex digits.
				this.hexMode = hexMode;
				if (this.getLength() > 0) {
					if (hexMode) {
						final Integer value = Integer.valueOf(this.getText(0, this.getLength()), 10);
						this.remove(0, this.getLength());
						this.insertString(0, Integer.toString(value.intValue(), 16), null);
					} else {
						final Integer value = Integer.valueOf(this.getText(0, this.getLength()), 16);
						this.remove(0, this.getLength());
						this.insertString(0, Integer.toString(value.intValue(), 10), null);
					}
				}
			} catch (final BadLocationException e) {
			}
		}
	}
}
