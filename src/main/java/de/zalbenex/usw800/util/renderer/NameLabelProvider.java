/*
 * Renders TransportStreamId cell values as text whose form depends on the FormatProvider: with a
 * HEX format the id's own GUI string is shown, otherwise the GUI string of the value it wraps.
 * Other types and null show a fallback text that is empty unless given to the second constructor.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nullable;

import org.jdesktop.swingx.renderer.StringValue;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class NameLabelProvider extends ConfigurableLabelProvider {
    StringValue nameValue = new StringValue() {
        @Override
        @SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        public String getString(final Object value) {
            if (value instanceof TransportStreamId) {
                final TransportStreamId id = (TransportStreamId) value;
                // A null lookup is checked first, so it takes the else branch rather than failing.
                if ((getLookup() != null) && getLookup().getFormat().equals(NumberFormat2.HEX)) {
                    return id.getGuiString(null);
                } else {
                    return id.getValue().getGuiString(null);
                }
            } else {
                return fallbackText;
            }
        }
    };

    /**
     * @param lookup
     *            the display format, may be null
     */
    public NameLabelProvider(@Nullable final FormatProvider lookup) {
        // This constructor leaves the fallback text empty.
        super(lookup);
        setStringValue(nameValue);
    }

    /**
     * Declared after the first constructor yet still initialized before either constructor body
     * runs, so the second constructor's assignment is the one that stays.
     */
    String fallbackText = "";

    /**
     * @param lookup
     *            the display format, may be null
     * @param fallback
     *            the text shown for other values
     */
    public NameLabelProvider(@Nullable final FormatProvider lookup, final String fallback) {
        super(lookup);
        fallbackText = fallback;
        setStringValue(nameValue);
    }

}
