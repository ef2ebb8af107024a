/*
 * Lists the carrier modes with two numbers each: an id and a separate sort key that sets their
 * order. The static block builds a read-only list ordered by sort key, and compareWith uses the
 * same key, so both agree; display text is the bare constant name, with no resource bundle.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;

/**
 * An enum for the carrier-mode related constants of the different DVB-T
 * variants.
 */
public enum CofdmCarrierMode implements EnumValueOrder<CofdmCarrierMode>, StringConvertible {

    /**
     * Ids and sort keys differ: by sort key the order is MODE_2K (1), MODE_4K (2), MODE_8K (3),
     * while by id MODE_8K (2) would come before MODE_4K (3).
     */
    MODE_2K(1, 1),

    MODE_4K(3, 2),

    MODE_8K(2, 3);

    private final int id;

    private final int sortKey;

    private static final Collection<CofdmCarrierMode> sortedValues;

    static {
        final SortedMap<Integer, CofdmCarrierMode> _sortedValues = new TreeMap<Integer, CofdmCarrierMode>();
        for (final CofdmCarrierMode _v : CofdmCarrierMode.values()) {
            // Keyed by sortKey, not id; two constants sharing a sort key would leave only the
            // later one.
            _sortedValues.put(_v.sortKey, _v);
        }
        sortedValues = Collections.unmodifiableCollection(_sortedValues.values());
    }

    public static Collection<CofdmCarrierMode> sortedValues() {
        return sortedValues;
    }

    CofdmCarrierMode(final int id, final int sortKey) {
        this.id = id;
        this.sortKey = sortKey;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.common.types.EnumValueOrder#compareWith(de.zalbenex.usw800.common.types.EnumValueOrder)
     */
    @Override
    public int compareWith(final CofdmCarrierMode other) {
        return getSortKey().compareTo(other.getSortKey());
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(final Locale language) {
        return name();
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    @Override
    public String toString() {
        return "<CofdmCarrierModeEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

}
