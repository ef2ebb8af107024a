/*
 * Shows ServiceName cell values as left-aligned text from getGuiString(null); any other value,
 * null included, becomes an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.value.ServiceName;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class ServiceNameLabelProvider extends LabelProvider {

    StringValue guiStringValue = new StringValue() {

        @Override
        public String getString(Object o) {
            if (o instanceof ServiceName) {
                return ((ServiceName) o).getGuiString(null);
            } else
                return "";
        }
    };

    public ServiceNameLabelProvider() {
        super();
        setStringValue(guiStringValue);
    }

    @Override
    protected void configureState(CellContext context) {
        // Set each time the label is configured, so every cell is left-aligned.
        rendererComponent.setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    protected void format(CellContext cellcontext) {
        // The text comes from guiStringValue, which the constructor installs as the string value.
        rendererComponent.setText(getStringValue().getString(cellcontext.getValue()));
    }
}
