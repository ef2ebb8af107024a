/*
 * Shows LogicalChannelNumber values centred, using getGuiString(null); null and values of any
 * other type give an empty cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class GuiDescCellRenderer extends DefaultTableCellRenderer {

    public GuiDescCellRenderer() {
        super();
    }

    @Override
    public void setValue(Object aValue) {
        // The constructor keeps JLabel's default leading alignment, so centring is applied here
        // for each value.
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof LogicalChannelNumber) {
            super.setValue(((LogicalChannelNumber) aValue).getGuiString(null));
        } else {
            super.setValue("");
        }
    }
}
