/*
 * Renders a one-based row number right-aligned, converting the model row index held in the cell
 * value to its current view position, so the numbering follows sorting and filtering.
 * configureState hands the table to the StringValue before each render, and getString then reads
 * it.
 */
package de.zalbenex.usw800.util.renderer;

import javax.annotation.Nullable;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class RowNumberLabelProvider extends LabelProvider {

    private static class RowNumberStringValue implements StringValue {
        private JTable table;

        @Override
        public String getString(Object value) {
            // -1 and non-Integer values show empty, and a model row hidden by a filter converts to
            // -1 and also shows empty. For example, model row 4 sorted to view row 0 shows "1".
            if (table != null && value instanceof Integer && ((Integer) value).intValue() != -1) {
                int viewRow = table.convertRowIndexToView(((Integer) value).intValue());
                if (viewRow != -1) {
                    return String.valueOf(viewRow + 1);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }

        public void setTable(@Nullable JTable table) {
            this.table = table;
        }
    }

    public RowNumberLabelProvider() {
        super();
        setStringValue(new RowNumberStringValue());
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void configureState(CellContext context) {
        super.configureState(context);
        ((RowNumberStringValue)getStringValue()).setTable((JTable)context.getComponent());
    }

}
