/*
 * Lists the guard intervals, each carrying a numeric id, a separate sort key and a resource key
 * for display text. A static block orders all constants by sort key into a read-only list once at
 * class load, and compareWith uses the same sort key, so comparisons agree with sortedValues();
 * the id plays no part in ordering.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum CofdmGuardIntervall implements EnumValueOrder<CofdmGuardIntervall>, StringConvertible {
    /**
     * Constructor arguments are id, then sort key, then resource key: GUARD_1_4 has id 1 but sort
     * key 3.
     */
    GUARD_1_16(3, 1, "CofdmGuardIntervallEnum.GUARD_1_16"), //$NON-NLS-1$
    GUARD_1_32(4, 2, "CofdmGuardIntervallEnum.GUARD_1_32"), //$NON-NLS-1$
    GUARD_1_4(1, 3, "CofdmGuardIntervallEnum.GUARD_1_4"), //$NON-NLS-1$
    GUARD_1_8(2, 4, "CofdmGuardIntervallEnum.GUARD_1_8"); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
        "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    private final int sortKey;

    private static final Collection<CofdmGuardIntervall> sortedValues;

    static {
        // Keyed by sortKey, so this collection runs GUARD_1_16, GUARD_1_32, GUARD_1_4, GUARD_1_8.
        // Duplicate sort keys would drop a constant.
        final SortedMap<Integer, CofdmGuardIntervall> _sortedValues = new TreeMap<Integer, CofdmGuardIntervall>();
        for (final CofdmGuardIntervall _v : CofdmGuardIntervall.values()) {
            _sortedValues.put(_v.getSortKey(), _v);
        }
        sortedValues = Collections.unmodifiableCollection(_sortedValues.values());
    }

    public static Collection<CofdmGuardIntervall> sortedValues() {
        return sortedValues;
    }

    CofdmGuardIntervall(final int id, final int sortKey, final String guiKey) {
        this.id = id;
        this.sortKey = sortKey;
        this.guiKey = guiKey;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.common.types.EnumValueOrder#compareWith(de.zalbenex.usw800.common.types.EnumValueOrder)
     */
    @Override
    public int compareWith(final CofdmGuardIntervall other) {
        // Ranks by sort key, not id: GUARD_1_16 against GUARD_1_4 compares 1 with 3 and is
        // negative, though by id (3 against 1) it would be positive.
        return getSortKey().compareTo(other.getSortKey());
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(final Locale language) {
        // Resolved in the bundle loaded for Locale.getDefault() at class initialisation,
        // regardless of the language passed.
        return bundle.getString(guiKey);
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    public Integer getSortKey() {
        // Boxed so compareWith can call compareTo on it.
        return sortKey;
    }

    @Override
    public String toString() {
        return "<CofdmGuardIntervallEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
