/*
 * Base class for centred table cell renderers that keeps an optional FormatProvider, which the
 * subclasses read to choose between a hex display and another display.
 */
package de.zalbenex.usw800.util.renderer2;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class AbstractFormatRenderer extends DefaultTableCellRenderer {

    private final FormatProvider formatProvider;

    public AbstractFormatRenderer(@Nullable FormatProvider formatProvider) {
        this.formatProvider = formatProvider;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Returns null when the renderer was built without a provider, so callers test for null before
     * calling getFormat().
     */
    @CheckForNull
    protected FormatProvider getFormatProvider() {
        return this.formatProvider;
    }

}
