package de.zalbenex.usw800.util.inputfield;

import de.zalbenex.usw800.dvb.model.NetworkName;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * An insertion is accepted only if NetworkName reports the resulting text as within its limit.
 * Otherwise the input is dropped silently.
 */
public class ValidatingDocument extends PlainDocument {

    @Override
    public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {

        // If we were less than our maximum length, we can allow this, otherwise
        // we don't do anything.
        if (str == null) {
            return;
        }
        String tmp = this.getText(0, this.getLength());
        tmp += str;

        NetworkName networkName = new NetworkName(tmp);

        if (networkName.isWithinLimit()) {
            super.insertString(offs, str, a);
        }
    }
}
