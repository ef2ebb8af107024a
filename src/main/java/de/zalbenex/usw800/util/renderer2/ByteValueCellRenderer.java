/*
 * Shows PacketId cells as centred text. When the provider's format is HEX, the text is the
 * PacketId's own string; otherwise it comes from the value the PacketId wraps, and any other cell
 * value shows as empty.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.value.PacketId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nullable;
import javax.swing.SwingConstants;

public class ByteValueCellRenderer extends AbstractFormatRenderer {

    public ByteValueCellRenderer(@Nullable FormatProvider formatProvider) {
        super(formatProvider);
    }

    @Override
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void setValue(Object aValue) {
        // The renderer instance is reused for many cells, so alignment is set again each time a
        // value is set.
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof PacketId) {
            PacketId packetId = (PacketId) aValue;
            // A null provider takes the else branch, just like any format other than HEX, so the
            // wrapped value's text is shown.
            if (getFormatProvider() != null && getFormatProvider().getFormat().equals(NumberFormat2.HEX)) {
                super.setValue(packetId.getGuiString(null));
            } else {
                super.setValue(packetId.getValue().getGuiString(null));
            }
        } else {
            super.setValue("");
        }
    }
}
