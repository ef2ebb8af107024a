/*
 * Wraps a displayable, comparable value so it can be sorted, compared for equality and hashed by
 * that value, and shown by its GUI string.
 */
package de.zalbenex.usw800.gui.compactplus.sortable;

import de.zalbenex.usw800.common.types.GuiDisplayable;

public class SortKey<T extends GuiDisplayable & Comparable> implements Comparable {

    private final T value;

    public SortKey(final T value) {
        super();
        this.value = value;
    }

    public int compareValues(final SortKey<T> other) {
        return getValue().compareTo(other.getValue());
    }

    @Override
    public boolean equals(final Object obj) {
        final boolean result;
        // isInstance on this object's runtime class means an instance of a subclass can equal a
        // base key but not the reverse, and null gives false.
        if (getClass().isInstance(obj)) {
            result = getValue().equals(((SortKey) obj).getValue());
        } else {
            result = false;
        }
        return result;
    }

    public T getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public String toString() {
        return getValue().getGuiString(null);
    }

    /**
     * Casts to SortKey, so comparing with any other type throws ClassCastException.
     */
    public int compareTo(final Object o) {
        return compareValues((SortKey) o);
    }

}
