/*
 * Shows SymbolRate cells as centred text in the unit chosen by an optional SymbolRateProvider. SS
 * shows the raw value, KSS a kilo-symbols string, and MSS or a missing provider the
 * formatSignificant string. Values that are not a SymbolRate clear the cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.value.SymbolRate;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SymbolRateCellRenderer extends DefaultTableCellRenderer {

    /**
     * MSS has no branch of its own in setValue and is handled by the default case.
     */
    public enum SymbolRateUnit {
        KSS,
        MSS,
        SS
    }

    /**
     * The unit is read on every setValue call, so changing what the provider returns changes the
     * next rendering.
     */
    public interface SymbolRateProvider {
        @Nonnull
        SymbolRateUnit getUnit();
    }

    private final SymbolRateProvider provider;

    public SymbolRateCellRenderer(@Nullable SymbolRateProvider provider) {
        this.provider = provider;
    }

    public SymbolRateProvider getProvider() {
        return this.provider;
    }

    @Override
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void setValue(Object aValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof SymbolRate) {
            SymbolRate symbolRate = (SymbolRate) aValue;
            // With a null provider both tests fail and the formatSignificant branch runs.
            if ((getProvider() != null) && getProvider().getUnit().equals(SymbolRateUnit.SS)) {
                // The raw value is passed as it is, and the superclass shows its toString form.
                super.setValue(symbolRate.getRawValue());
            } else if ((getProvider() != null) && getProvider().getUnit().equals(SymbolRateUnit.KSS)) {
                super.setValue(symbolRate.formatKiloSymbols((Locale) null));
            } else {
                super.setValue(symbolRate.formatSignificant(null));
            }
        } else {
            // null makes DefaultTableCellRenderer show empty text.
            super.setValue(null);
        }
    }
}
