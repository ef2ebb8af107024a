/*
 * Renders NetMask cell values as right-aligned text from each mask's getBitsText; every other
 * value, null included, shows as empty text.
 */
package de.zalbenex.usw800.util.renderer;

import de.zalbenex.usw800.common.types.NetMask;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class RightAlignedGuiStringProvider extends LabelProvider {
    StringValue guiStringValue = new StringValue() {
        @Override
        public String getString(final Object value) {
            // The instanceof test also rejects null, so getBitsText is only called on real masks.
            if (value instanceof NetMask) {
                return ((NetMask) value).getBitsText();
            } else {
                return "";
            }
        }
    };

    public RightAlignedGuiStringProvider() {
        setStringValue(guiStringValue);
    }

    @Override
    protected void configureState(final CellContext context) {
        // Alignment is reset for each cell because the provider's single label is reused across
        // cells.
        rendererComponent.setHorizontalAlignment(SwingConstants.RIGHT);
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
        // replaces the mask conversion.
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }
}
