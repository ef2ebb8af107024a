/*
 * Shows ServiceName values left-aligned, using getGuiString(null); null and values of any other
 * type give an empty cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.value.ServiceName;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ShortTextCellRenderer extends DefaultTableCellRenderer {

    public ShortTextCellRenderer() {
        super();
    }

    @Override
    public void setValue(Object aValue) {
        // Left alignment is applied on each value; other renderers in this package centre their
        // text.
        setHorizontalAlignment(SwingConstants.LEFT);
        if (aValue instanceof ServiceName) {
            super.setValue(((ServiceName) aValue).getGuiString(null));
        } else {
            super.setValue("");
        }
    }
}
