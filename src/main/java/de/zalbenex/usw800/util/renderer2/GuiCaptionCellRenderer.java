/*
 * Shows CofdmGuardIntervall values centred, using getGuiString(null); null and values of any other
 * type give an empty cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class GuiCaptionCellRenderer extends DefaultTableCellRenderer {

    public GuiCaptionCellRenderer() {
        super();
    }

    @Override
    public void setValue(Object aValue) {
        // The constructor keeps JLabel's default leading alignment, so centring is applied here
        // for each value.
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof CofdmGuardIntervall) {
            super.setValue(((CofdmGuardIntervall) aValue).getGuiString(null));
        } else {
            super.setValue("");
        }
    }
}
