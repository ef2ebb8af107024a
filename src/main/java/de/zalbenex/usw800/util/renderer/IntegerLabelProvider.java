/*
 * Renders Integer cell values right-aligned in decimal through Integer.toString; any other value,
 * including null and other Number types such as Long, shows as an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class IntegerLabelProvider extends LabelProvider {

    StringValue integerString = new StringValue() {
        public String getString(Object value) {
            if (value instanceof Integer)
                return ((Integer) value).toString();
            else
                return "";
        }
    };
    
    public IntegerLabelProvider() {
        super();
        setStringValue(integerString);
    }

    @Override
    protected void configureState(CellContext context) {
        rendererComponent.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    @Override
    protected void format(CellContext context) {
        // Text is recomputed from the cell value on every render, so the shared label keeps no
        // number from a previous cell.
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }
}
