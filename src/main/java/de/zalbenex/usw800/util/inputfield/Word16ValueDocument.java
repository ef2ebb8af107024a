/*
 * Holds a 16-bit value as text, either as up to four hex digits stored upper-case or as a decimal
 * from 0 to 65535, and hands it out as a ServiceId built with the matching radix. Each insertion
 * is checked against the whole resulting text and dropped silently if it fails, while removals are
 * not filtered. setHexMode rewrites the value in the other radix so that getValue keeps reading it
 * with the right radix.
 */
package de.zalbenex.usw800.util.inputfield;

import de.zalbenex.usw800.value.ServiceId;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Word16ValueDocument extends PlainDocument {

    private boolean hexMode;
    
    public @Nullable ServiceId getValue() {
        try {
            String value = getText(0, getLength());
            // Empty text gives null. Otherwise the radix follows the current mode, so "FF" is
            // passed with 16 in hex mode and "255" with 10 in decimal mode.
            return (value.isEmpty() ? null : new ServiceId(value, getHexMode() ? 16 : 10));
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
            if ((getLength() + str.length()) <= 4) {
                for (int i = 0; i < str.length(); i++) {
                    if ("0123456789abcdefABCDEF".indexOf(String.valueOf(str.charAt(i))) == -1) {
                        return;
                    }
                }
                super.insertString(offs, str.toUpperCase(Locale.US), a);
            }
        } else {
            try {
                // Example: "6553" plus "6" yields 65536 and is refused. Text that valueOf cannot
                // parse makes it throw, and the insertion is ignored.
                Integer tmp = Integer.valueOf(getText(0, offs) + str + getText(offs, getLength() - offs));
                if (tmp >= 0 && tmp <= 65535) {
                    super.insertString(offs, str, a);
                }
            } catch (NumberFormatException ex) {
            }
        }
    }

    public Word16ValueDocument() {
        this(true);
    }

    public Word16ValueDocument(boolean hexMode) {
        this.hexMode = hexMode;
    }

    public boolean getHexMode() {
        return hexMode;
    }

    public void setHexMode(boolean hexMode) {
        if (this.hexMode != hexMode) {
            try {
                // The flag is flipped before the rewrite so insertString validates in the new
                // radix. For example, 65535 becomes "ffff", stored as "FFFF".
                this.hexMode = hexMode;
                if (getLength() > 0) {
                    if (hexMode) {
                        final Integer value = Integer.valueOf(this.getText(0, this.getLength()), 10);
                        remove(0, this.getLength());
                        insertString(0, Integer.toString(value, 16), null);
                    } else {
                        final Integer value = Integer.valueOf(this.getText(0, this.getLength()), 16);
                        remove(0, this.getLength());
                        insertString(0, Integer.toString(value, 10), null);
                    }
                }
            } catch (BadLocationException ex) {
            }
        }
    }
}
