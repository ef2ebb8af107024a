/*
 * Renders HostName cell values as left-aligned text from each host name's GUI string; every other
 * value, null included, shows as empty text.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.common.types.HostName;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class LeftAlignedGuiStringProvider extends LabelProvider {
    StringValue guiStringValue = new StringValue() {
        @Override
        public String getString(final Object value) {
            // The instanceof test also rejects null, so getGuiString is only called on real host
            // names.
            if (value instanceof HostName) {
                return ((HostName) value).getGuiString(null);
            } else {
                return "";
            }
        }
    };

    public LeftAlignedGuiStringProvider() {
        setStringValue(guiStringValue);
    }

    @Override
    protected void configureState(final CellContext context) {
        // Alignment is reset for each cell because the provider's single label is reused across
        // cells.
        rendererComponent.setHorizontalAlignment(SwingConstants.LEFT);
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
        // replaces the host-name conversion.
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }
}
