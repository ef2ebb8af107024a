/*
 * Shows CofdmCarrierMode values centred, using getGuiString(null); null and values of any other
 * type give an empty cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.config.enums.CofdmCarrierMode;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class GuiTextCellRenderer extends DefaultTableCellRenderer {

    public GuiTextCellRenderer() {
        super();
    }

    @Override
    public void setValue(Object aValue) {
        // The constructor keeps JLabel's default leading alignment, so centring is applied here
        // for each value.
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof CofdmCarrierMode) {
            super.setValue(((CofdmCarrierMode) aValue).getGuiString(null));
        } else {
            super.setValue("");
        }
    }
}
