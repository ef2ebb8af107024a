/*
 * Renders any cell value in a SwingX label as its toString text, or as empty text for null, using
 * a horizontal alignment fixed at construction and reapplied to the shared renderer label for
 * every cell.
 */
package de.zalbenex.usw800.util.renderer;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class AlignedTextProvider extends LabelProvider {
    StringValue stringValue = new StringValue() {
        @Override
        public String getString(final Object value) {
            if (value != null) {
                return value.toString();
            } else {
                return "";
            }
        }
    };

    /**
     * LEFT is only a default; the constructor always overwrites it with its argument before any
     * cell is rendered.
     */
    int alignment = SwingConstants.LEFT;

    /**
     * @param align
     *            the horizontal alignment
     */
    public AlignedTextProvider(final int align) {
        alignment = align;
        setStringValue(stringValue);
    }

    @Override
    protected void configureState(final CellContext context) {
        // Set on every cell because one label is reused for all cells rendered by this provider.
        rendererComponent.setHorizontalAlignment(alignment);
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
        rendererComponent.setText(getStringValue().getString(context.getValue()));
    }
}
