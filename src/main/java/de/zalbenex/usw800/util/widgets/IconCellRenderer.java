/*
 * Table cell renderer that shows a centered icon and, for MultiImageIcon values, the icon's label
 * as a tooltip.
 */
package de.zalbenex.usw800.util.widgets;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class IconCellRenderer extends DefaultTableCellRenderer.UIResource {

    public IconCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public void setValue(Object value) {
        // Non-icon or null values clear the icon. The text is never set here, so the cell shows no
        // text.
        setIcon((value instanceof Icon) ? (Icon) value : null);
        setToolTipText(value instanceof MultiImageIcon ? ((MultiImageIcon) value).getLabel() : null);
    }

}
