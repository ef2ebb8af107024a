/*
 * Defines two stream selections with integer ids, high as 1 and low as 0, and keeps them in a
 * read-only collection sorted by id that getAll returns. fromId maps an id back to its constant
 * and compareWith orders by id, while display text is read from the shared resource bundle.
 */
package de.zalbenex.usw800.modulation;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;

public enum PriorityStreamSelection implements EnumValueOrder<PriorityStreamSelection>, StringConvertible {

    HIGH_PRIORITY_STREAM(1, "PriorityStreamSelectionEnum.HIGH_PRIORITY_STREAM"),
    LOW_PRIORITY_STREAM(0, "PriorityStreamSelectionEnum.LOW_PRIORITY_STREAM");

    /**
     * The resource bundle used for all translated representations.
     */
    private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());

	/**
	 * The set of all values in this enumeration.
	 */
	private static final Collection<PriorityStreamSelection> allValues;
    static {
		// Sorting by id puts LOW_PRIORITY_STREAM (0) before HIGH_PRIORITY_STREAM (1), the reverse
		// of declaration order.
		SortedMap<Integer, PriorityStreamSelection> map = new TreeMap<Integer, PriorityStreamSelection>();
        for (PriorityStreamSelection v : values()) {
            map.put(v.getId(), v);
        }
		allValues = Collections.unmodifiableCollection(map.values());
    }

    @CheckForNull
    public static PriorityStreamSelection fromId(Integer id) {
        // A null id skips the scan and returns null; equals compares the boxed values, so
        // fromId(1) finds HIGH_PRIORITY_STREAM.
        if (id != null) {
            for (PriorityStreamSelection v : values()) {
                if (id.equals(v.getId())) {
                    return v;
                }
            }
        }
        return null;
    }

	public static Collection<PriorityStreamSelection> getAll() {
		return allValues;
    }

    private final int id;

    private final String guiKey;

    private PriorityStreamSelection(int id, String key) {
        this.id = id;
        this.guiKey = key;
    }

    @Override
    public String convertToString() {
        return name();
    }

    @Override
    public String getGuiString(Locale locale) {
        return resourceBundle.getString(guiKey);
    }

    /**
     * The int field is boxed on each call, which lets fromId and compareWith use equals and
     * compareTo.
     */
    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return "<PriorityStreamSelectionEnum name='" + name() + "' id='" + getId() + "'/>";
    }

    @Override
    public int compareWith(PriorityStreamSelection other) {
        // LOW_PRIORITY_STREAM compares below HIGH_PRIORITY_STREAM because 0 is less than 1.
        return getId().compareTo(other.getId());
    }
}
