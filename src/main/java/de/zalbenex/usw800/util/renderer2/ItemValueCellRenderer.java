/*
 * Shows ServiceId cells as centred text. When the provider's format is HEX, the text is the
 * ServiceId's own string; otherwise it comes from the value returned by getServiceId(), and any
 * other cell value shows as empty.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.value.ServiceId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nullable;
import javax.swing.SwingConstants;

public class ItemValueCellRenderer extends AbstractFormatRenderer {

    public ItemValueCellRenderer(@Nullable FormatProvider formatProvider) {
        super(formatProvider);
    }

    @Override
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void setValue(Object aValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof ServiceId) {
            ServiceId serviceId = (ServiceId) aValue;
            // A null provider takes the else branch, just like any format other than HEX.
            if (getFormatProvider() != null && getFormatProvider().getFormat().equals(NumberFormat2.HEX)) {
                super.setValue(serviceId.getGuiString(null));
            } else {
                super.setValue(serviceId.getServiceId().getGuiString(null));
            }
        } else {
            super.setValue("");
        }
    }
}
