/*
 * Lists the modulation constellations by numeric id, with the constant name used for both storage
 * and display text. fromId turns a number back into a constant, a static block builds a read-only
 * list ordered by id at class load, and compareWith orders by the same id.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;

import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum CofdmQamConstellation implements EnumValueOrder<CofdmQamConstellation>, StringConvertible {

    /**
     * Declaration order differs from id order: QPSK is declared last but has id 0, so
     * sortedValues() yields QPSK, QAM16, QAM64 while values() yields QAM16, QAM64, QPSK.
     */
    QAM16(1), QAM64(2), QPSK(0);

    private final int id;

    private static final Collection<CofdmQamConstellation> sortedValues;

    static {
        final SortedMap<Integer, CofdmQamConstellation> _sortedValues = new TreeMap<Integer, CofdmQamConstellation>();
        for (final CofdmQamConstellation _v : CofdmQamConstellation.values()) {
            // A repeated id would overwrite the earlier entry and drop that constant from the
            // list.
            _sortedValues.put(_v.getId(), _v);
        }
        sortedValues = Collections.unmodifiableCollection(_sortedValues.values());
    }

    /**
     * Return the QAM constellation from a given id
     *
     * @param qamConstellationId A numeric id
     * @return A qam constellation with the given id, or null if there is none
     */
    @CheckForNull
    public static CofdmQamConstellation fromId(final int qamConstellationId) {
        // Linear scan; fromId(0) returns QPSK, while fromId(3) finds no match and returns null.
        for (final CofdmQamConstellation cofdmQamConstellation : values()) {
            if (cofdmQamConstellation.getId().intValue() == qamConstellationId) {
                return cofdmQamConstellation;
            }
        }
        return null;
    }

    public static Collection<CofdmQamConstellation> sortedValues() {
        return sortedValues;
    }

    /**
     * Constructor
     * @param id numerical enum id
     */
    CofdmQamConstellation(final int id) {
        this.id = id;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalbenex.usw800.common.types.EnumValueOrder#compareWith(de.zalbenex.usw800.common.types.EnumValueOrder)
     */
    @Override
    public int compareWith(final CofdmQamConstellation other) {
        // QPSK against QAM64 compares 0 with 2 and gives a negative result.
        return getId().compareTo(other.getId());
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
    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<CofdmQamConstellationEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
