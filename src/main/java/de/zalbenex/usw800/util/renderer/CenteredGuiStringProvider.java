/*
 * Renders StreamProtocolType cell values in a centered SwingX label using each value's GUI string;
 * any other value, including null, shows as empty text.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.config.enums.StreamProtocolType;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class CenteredGuiStringProvider extends LabelProvider {
    StringValue guiStringValue = new StringValue() {
        @Override
        public String getString(final Object value) {
            if (value instanceof StreamProtocolType) {
                // The instanceof test also excludes null, so only real protocol values reach
                // getGuiString.
                return ((StreamProtocolType) value).getGuiString(null);
            } else {
                return "";
            }
        }
    };

    public CenteredGuiStringProvider() {
        setStringValue(guiStringValue);
    }

    @Override
    protected void configureState(final CellContext context) {
        // Reapplied per cell because the same label renders every cell, so alignment left on it by
        // another configuration is replaced.
        rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.jdesktop.swingx.renderer.LabelProvider#format(org.jdesktop.swingx.
     * renderer.CellContext)
     */
    @Override
    protected void format(final CellContext context) {
        // Text is looked up through getStringValue, so a StringValue set later with setStringValue
        // replaces the protocol conversion.
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }
}
