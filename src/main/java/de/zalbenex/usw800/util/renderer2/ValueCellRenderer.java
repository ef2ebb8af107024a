/*
 * Shows TransportStreamId cells as centred text. When the provider's format is HEX, the text is
 * the TransportStreamId's own string; otherwise it comes from the value the TransportStreamId
 * wraps. Any other value shows emptyText.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.value.TransportStreamId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nullable;
import javax.swing.SwingConstants;

public class ValueCellRenderer extends AbstractFormatRenderer {

    public ValueCellRenderer(@Nullable FormatProvider formatProvider) {
        super(formatProvider);
    }

    /**
     * This is the text for cells that hold no TransportStreamId. It has package access, so code in
     * the same package can change it.
     */
    String emptyText = "";

    @Override
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void setValue(Object aValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof TransportStreamId) {
            TransportStreamId transportStreamId = (TransportStreamId) aValue;
            // A null provider takes the else branch, just like any format other than HEX.
            if (getFormatProvider() != null && getFormatProvider().getFormat().equals(NumberFormat2.HEX)) {
                super.setValue(transportStreamId.getGuiString(null));
            } else {
                super.setValue(transportStreamId.getValue().getGuiString(null));
            }
        } else {
            super.setValue(this.emptyText);
        }
    }
}
