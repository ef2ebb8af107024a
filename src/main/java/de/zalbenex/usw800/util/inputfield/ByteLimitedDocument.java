/*
 * Caps text length either in characters or, when countBytes is set, in the bytes the text takes in
 * the given charset, and reports the current length to registered LengthListeners. An insertion
 * that would exceed maxLength is dropped whole, while removals are always applied. Listeners are
 * notified after every remove and every non-null insert attempt, including refused ones, with the
 * current length, the limit and the counting mode.
 */
package de.zalbenex.usw800.util.inputfield;

import java.nio.charset.Charset;
import java.util.EventListener;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ByteLimitedDocument extends PlainDocument {
    private final int maxLength;
    private boolean countBytes = false;
    /**
     * Read only when countBytes is true, so the one-argument constructor can leave it null.
     */
    private Charset charset;
    private Locale locale = Locale.ENGLISH;
    private boolean upperCase = false;
    
    public ByteLimitedDocument(int maxLength) {
        this.maxLength = maxLength;
    }
    
    public ByteLimitedDocument(int maxLength, boolean countBytes, @Nonnull Charset charset) {
        this.maxLength = maxLength;
        this.countBytes = countBytes;
        this.charset = charset;
        this.upperCase = false;
    }
    
    public void addLengthListener(@Nonnull LengthListener listener) {
        // Removing first keeps the same listener from being registered twice.
        removeLengthListener(listener);
        listenerList.add(LengthListener.class, listener);
    }
    
    private void fireLengthChanged(int inputLength, int maxLength, boolean countBytes) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores pairs of class and listener, so the loop steps by two and reads
        // each listener one slot after its class.
        for (int i = listeners.length - 2; i>=0; i-=2) {
            if (listeners[i]==LengthListener.class) {
                ((LengthListener)listeners[i+1]).lengthChanged(inputLength, maxLength, countBytes);
            }
        }
    }
    
    public int getByteLength() {
        if (countBytes) {
            try {
                // The full text is encoded on every call. For example, in UTF-8 "ä" counts as 2.
                byte[] allBytes = super.getText(0, super.getLength()).getBytes(charset);
                return allBytes.length;
            } catch (BadLocationException ex) {
                return 0;
            }
        } else {
            return getLength();
        }
    }
    
    @Override
    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        fireLengthChanged(getByteLength(), maxLength, countBytes);
    }
    
    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        
        // If we were less than our maximum length, we can allow this, otherwise
        // we don't do anything.
        if (str == null) {
            return;
        }
        if (countBytes) {
            // Example: with maxLength 10, UTF-8 and 9 bytes already used, inserting "ä" (2 bytes)
            // is refused.
            if (getByteLength() + str.getBytes(charset).length <= maxLength) {
                if (upperCase) {
                    str = str.toUpperCase(locale);
                }
                super.insertString(offs, str, a);
            }
        } else {
            if (getByteLength() + str.length() <= maxLength) {
                if (upperCase) {
                    str = str.toUpperCase(locale);
                }
                super.insertString(offs, str, a);
            }
        }
        // Runs whether or not the text was actually inserted.
        fireLengthChanged(getByteLength(), maxLength, countBytes);
    }
    
    public void removeLengthListener(@Nonnull LengthListener listener) {
        listenerList.remove(LengthListener.class, listener);
    }
    
    public interface LengthListener extends EventListener {
        
        void lengthChanged(int inputLength, int maxLength, boolean countBytes);
    }
}
