/*
 * Shows SerialNumber cell values as left-aligned text from getGuiString(null); any other value,
 * null included, is shown as an empty string.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.common.types.SerialNumber;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class SerialNumberLabelProvider extends LabelProvider {

    StringValue guiStringValue = new StringValue() {

        @Override
        public String getString(Object o) {
            if (o instanceof SerialNumber) {
                return ((SerialNumber) o).getGuiString(null);
            } else
                return "";
        }
    };

    public SerialNumberLabelProvider() {
        super();
        setStringValue(guiStringValue);
    }

    @Override
    protected void configureState(CellContext context) {
        // Alignment is set every time the label is configured, so each rendered cell is
        // left-aligned.
        rendererComponent.setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    protected void format(CellContext cellcontext) {
        // getStringValue() returns the guiStringValue that the constructor installs.
        rendererComponent.setText(getStringValue().getString(cellcontext.getValue()));
    }
}
