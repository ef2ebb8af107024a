/*
 * Shows CofdmQamConstellation values centred, using getGuiString(null); null and values of any
 * other type give an empty cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.config.enums.CofdmQamConstellation;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class GuiInfoCellRenderer extends DefaultTableCellRenderer {

    public GuiInfoCellRenderer() {
        super();
    }

    @Override
    public void setValue(Object aValue) {
        // The constructor keeps JLabel's default leading alignment, so centring is applied here
        // for each value.
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof CofdmQamConstellation) {
            super.setValue(((CofdmQamConstellation) aValue).getGuiString(null));
        } else {
            super.setValue("");
        }
    }
}
