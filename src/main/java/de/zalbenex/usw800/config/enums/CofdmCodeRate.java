/*
 * Lists the code rates, each with a numeric id and a resource key for display text. fromId maps a
 * number back to its constant, a static block builds a read-only id-ordered list at class load,
 * and compareWith ranks by the same id, so that list and comparisons agree.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum CofdmCodeRate implements EnumValueOrder<CofdmCodeRate>, StringConvertible {
    CR_1_2(1, "CofdmCodeRateEnum.CR_1_2"), //$NON-NLS-1$
    CR_2_3(2, "CofdmCodeRateEnum.CR_2_3"), //$NON-NLS-1$
    CR_3_4(3, "CofdmCodeRateEnum.CR_3_4"), //$NON-NLS-1$
    CR_5_6(4, "CofdmCodeRateEnum.CR_5_6"), //$NON-NLS-1$
    /**
     * Ids run 1, 2, 3, 4, 6; no constant has id 5.
     */
    CR_7_8(6, "CofdmCodeRateEnum.CR_7_8"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
        "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    private static final Collection<CofdmCodeRate> sortedValues;

    static {
        // The TreeMap iterates in ascending id order, CR_1_2 through CR_7_8; a repeated id would
        // keep only the later constant.
        final SortedMap<Integer, CofdmCodeRate> _sortedValues = new TreeMap<Integer, CofdmCodeRate>();
        for (final CofdmCodeRate _v : CofdmCodeRate.values()) {
            _sortedValues.put(_v.getId(), _v);
        }
        sortedValues = Collections.unmodifiableCollection(_sortedValues.values());
    }

    @CheckForNull
    public static CofdmCodeRate fromId(final int id) {
        // Linear scan of values(); the first constant whose id matches wins, and an unmatched
        // number such as 5 or 0 yields null, which callers must check.
        for (final CofdmCodeRate codeRate : values()) {
            if (codeRate.getId().intValue() == id) {
                return codeRate;
            }
        }
        return null;
    }

    public static Collection<CofdmCodeRate> sortedValues() {
        return sortedValues;
    }

    CofdmCodeRate(final int id, final String guiKey) {
        this.id = id;
        this.guiKey = guiKey;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.common.types.EnumValueOrder#compareWith(de.zalbenex.usw800.common.types.EnumValueOrder)
     */
    @Override
    public int compareWith(final CofdmCodeRate other) {
        // Comparing CR_5_6 with CR_7_8 compares 4 with 6 and gives a negative result.
        return this.getId().compareTo(other.getId());
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(final Locale language) {
        return bundle.getString(guiKey);
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<CofdmCodeRateEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
