/*
 * Limits a text model to a 16-bit value, entered either as up to four hex digits kept upper-case
 * or as a decimal from 0 to 65535, with hex as the default mode. Insertions are tested against the
 * complete resulting text and dropped silently on failure, while removals pass unchecked.
 * setHexMode converts the stored value to the other radix.
 */
package de.zalbenex.usw800.util.inputfield;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Word16InputDocument extends PlainDocument {
	
	private boolean hexMode;
	
    @Override
    public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {
        
        // If we were less than our maximum length, we can allow this, otherwise
        // we don't do anything.
        if (str == null) {
            return;
        }
        
        if (this.hexMode) {
            // Four hex digits already cap the value at 0xFFFF, and a single invalid character
            // refuses the whole string.
            if ((this.getLength() + str.length()) <= 4) {
                for (int i = 0; i < str.length(); i++) {
                    if ("0123456789abcdefABCDEF".indexOf(String.valueOf(str.charAt(i))) == -1) {
                        return;
                    }
                }
                super.insertString(offs, str.toUpperCase(Locale.US), a);
            }
        } else {
            try {
                // The candidate is the current text with str spliced in at offs, so "6553" plus
                // "6" at the end is read as 65536 and refused. Text that valueOf cannot parse
                // throws and is ignored.
                Integer tmp = Integer.valueOf(this.getText(0, offs) + str + this.getText(offs, this.getLength() - offs));
                if (tmp >= 0 && tmp <= 65535) {
                    super.insertString(offs, str, a);
                }
            } catch (NumberFormatException ex) {
            }
        }
    }
    
    public Word16InputDocument() {
    	this(true);
    }
    
    public Word16InputDocument(final boolean hexMode) {
    	this.hexMode = hexMode;
    }
    
    public boolean getHexMode() {
    	return this.hexMode;
    }
    
    public void setHexMode(final boolean hexMode) {
        if (this.hexMode != hexMode) {
            try {
            	// The flag is changed first so the re-insert is checked in the new radix. For
            	// example, "FFFF" converts to "65535", which is within range.
            	this.hexMode = hexMode;
            	if (this.getLength() > 0) {
	                if (hexMode) {
	                	final Integer value = Integer.valueOf(this.getText(0, this.getLength()), 10);
	                    this.remove(0, this.getLength());
	                    this.insertString(0, Integer.toString(value, 16), null);
	                } else {
	                	final Integer value = Integer.valueOf(this.getText(0, this.getLength()), 16);
	                    this.remove(0, this.getLength());
	                    this.insertString(0, Integer.toString(value, 10), null);
	                }
            	}
            } catch (BadLocationException ex) {
            }
        }
    }
}
