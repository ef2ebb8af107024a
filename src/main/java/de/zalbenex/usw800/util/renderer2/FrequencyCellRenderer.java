/*
 * Shows Frequency cells as centred text in the unit chosen by an optional FrequencyProvider. HZ
 * shows raw hertz and KHZ a kHz string, while MHZ or a missing provider gives a precise MHz
 * string. Values that are not a Frequency clear the cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.usw800.common.types.Frequency;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FrequencyCellRenderer extends DefaultTableCellRenderer {

    /**
     * MHZ has no branch of its own in setValue and reaches the MHz output through the default
     * case.
     */
    public enum FrequencyUnit {
        HZ,
        KHZ,
        MHZ
    }

    /**
     * The unit is read on every setValue call, so a provider can switch the unit between repaints.
     */
    public interface FrequencyProvider {
        @Nonnull
        FrequencyUnit getUnit();
    }

    private final FrequencyProvider formatProvider;

    public FrequencyCellRenderer(@Nullable FrequencyProvider formatProvider) {
        this.formatProvider = formatProvider;
    }

    public FrequencyProvider getFormatProvider() {
        return this.formatProvider;
    }

    @Override
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void setValue(Object aValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof Frequency) {
            Frequency frequency = (Frequency) aValue;
            // getFormatProvider() is called twice per branch, so with a null provider both tests
            // fail and the MHz branch runs.
            if ((getFormatProvider() != null) && getFormatProvider().getUnit().equals(FrequencyUnit.HZ)) {
                // The hertz value is passed as it is, and the superclass shows its toString form
                // rather than a locale-formatted string.
                super.setValue(frequency.getHertz());
            } else if ((getFormatProvider() != null) && getFormatProvider().getUnit().equals(FrequencyUnit.KHZ)) {
                super.setValue(frequency.formatKhz((Locale) null));
            } else {
                super.setValue(frequency.formatMhzPrecise((Locale) null));
            }
        } else {
            // null makes DefaultTableCellRenderer show empty text.
            super.setValue(null);
        }
    }
}
