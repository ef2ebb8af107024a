/*
 * Models the channel bandwidths, each with a numeric id, a resource key for display text and its
 * width as a Frequency. A static block builds an id-ordered, read-only list of all constants once
 * at class load, and compareWith ranks constants by the same id, so both orders agree.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum CofdmBandwidth implements EnumValueOrder<CofdmBandwidth>, StringConvertible {

    BW_5MHZ(1, "CofdmBandwidthEnum.BW_5MHZ", Frequency.ofMhz(5)), //$NON-NLS-1$
    BW_6MHZ(2, "CofdmBandwidthEnum.BW_6MHZ", Frequency.ofMhz(6)), //$NON-NLS-1$
    BW_7MHZ(3, "CofdmBandwidthEnum.BW_7MHZ", Frequency.ofMhz(7)), //$NON-NLS-1$
    BW_8MHZ(4, "CofdmBandwidthEnum.BW_8MHZ", Frequency.ofMhz(8)); //$NON-NLS-1$

    private static final LocalizedResources bundle = LocalizedResources.getInstance(
            "i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

    private final int id;

    private final String guiKey;

    private final Frequency frequencyValue;

    private static final Collection<CofdmBandwidth> sortedValues;

    static {
        // A TreeMap keyed by id iterates in ascending id order, BW_5MHZ through BW_8MHZ; two
        // constants with the same id would leave only the later one.
        final SortedMap<Integer, CofdmBandwidth> _sortedValues = new TreeMap<Integer, CofdmBandwidth>();
        for (final CofdmBandwidth _v : CofdmBandwidth.values()) {
            _sortedValues.put(_v.getId(), _v);
        }
        // The wrapper blocks changes through the returned collection, and every caller of
        // sortedValues() shares this one instance.
        sortedValues = Collections.unmodifiableCollection(_sortedValues.values());
    }

    public static Collection<CofdmBandwidth> sortedValues() {
        return sortedValues;
    }

    CofdmBandwidth(final int id, final String guiKey, final Frequency frequencyValue) {
        this.id = id;
        this.guiKey = guiKey;
        this.frequencyValue = frequencyValue;
    }

    @Override
    public String convertToString() {
        return name();
    }

    public Frequency getFrequency() {
        return frequencyValue;
    }

    @Override
    public String getGuiString(final Locale language) {
        // The text comes from the bundle loaded for Locale.getDefault() when the class was
        // initialised, whatever language is passed in.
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
        return "<CofdmBandwidthEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    @Override
    public int compareWith(final CofdmBandwidth other) {
        // getId() returns a boxed Integer, so compareTo applies; BW_5MHZ against BW_8MHZ compares
        // 1 with 4 and gives a negative result.
        return this.getId().compareTo(other.getId());
    }
}
