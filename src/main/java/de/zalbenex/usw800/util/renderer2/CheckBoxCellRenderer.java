/*
 * Draws Boolean cells with one shared, centred JCheckBox that is set up again for each cell before
 * it is handed back to the table.
 */
package de.zalbenex.usw800.util.renderer2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer implements TableCellRenderer {

    private final JCheckBox checkBox = new JCheckBox();

    public CheckBoxCellRenderer() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Using the table's own colours lets the checkbox match both selected and unselected rows,
        // because the same component is reused for every cell.
        Color selected;
        if (isSelected) {
            selected = table.getSelectionBackground();
        } else {
            selected = table.getBackground();
        }
        checkBox.setBackground(selected);
        checkBox.setEnabled(table.isEnabled());
        // A null value shows as unchecked, and any non-null value must be a Boolean because it is
        // cast.
        checkBox.setSelected((value != null && ((Boolean) value).booleanValue()));
        return checkBox;
    }
}
