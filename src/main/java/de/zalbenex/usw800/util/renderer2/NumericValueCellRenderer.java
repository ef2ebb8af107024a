/*
 * Shows NetworkId cells as centred text. When the provider's format is HEX, the text is the
 * NetworkId's own string; otherwise it comes from the value the NetworkId wraps. Any other value
 * shows emptyText.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.value.NetworkId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nullable;
import javax.swing.SwingConstants;

public class NumericValueCellRenderer extends AbstractFormatRenderer {

    public NumericValueCellRenderer(@Nullable FormatProvider formatProvider) {
        super(formatProvider);
    }

    /**
     * This is the text for cells that hold no NetworkId. It is private and never reassigned, so it
     * stays the empty string.
     */
    private String emptyText = "";

    @Override
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void setValue(Object aValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof NetworkId) {
            NetworkId networkId = (NetworkId) aValue;
            // A null provider takes the else branch, just like any format other than HEX.
            if (getFormatProvider() != null && getFormatProvider().getFormat().equals(NumberFormat2.HEX)) {
                super.setValue(networkId.getGuiString(null));
            } else {
                super.setValue(networkId.getValue().getGuiString(null));
            }
        } else {
            super.setValue(emptyText);
        }
    }
}
