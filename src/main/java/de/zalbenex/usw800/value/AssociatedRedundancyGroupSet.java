/*
 * Wraps one boolean as an immutable, cloneable, comparable value whose text form, for both
 * conversion and display, is "true" or "false". Equality, ordering and hashing all come from the
 * wrapped flag through compareFlag. The FALSE and TRUE constants give shared instances for the two
 * possible values.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class AssociatedRedundancyGroupSet implements StringConvertible, Serializable, Cloneable, Comparable {

    public static final AssociatedRedundancyGroupSet FALSE = new AssociatedRedundancyGroupSet(false);
    public static final AssociatedRedundancyGroupSet TRUE = new AssociatedRedundancyGroupSet(true);
    
    private final Boolean flag;

    public AssociatedRedundancyGroupSet(final boolean flag) {
        this.flag = flag;
    }

    /**
     * A shallow copy is enough because the only field is a final Boolean. The catch wraps an
     * exception that Object.clone throws only for classes that do not implement Cloneable.
     */
    public AssociatedRedundancyGroupSet copy() {
        try {
            return (AssociatedRedundancyGroupSet)super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null other ranks this instance higher. Otherwise false orders before true, so
     * FALSE.compareFlag(TRUE) is negative.
     */
    public int compareFlag(final AssociatedRedundancyGroupSet other) {
        if (other == null) return 1;
        else return flag.compareTo(other.flag);
    }

    @Override
    public String convertToString() {
        return flag.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        return compareFlag((AssociatedRedundancyGroupSet)obj) == 0;
    }

    @Override
    public String getGuiString(final Locale locale) {
        return flag.toString();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + flag.hashCode();
    }

    @Override
    public String toString() {
        return "<AssociatedRedundancyGroupSet value='" + getGuiString(null) + "'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareFlag((AssociatedRedundancyGroupSet)o);
    }

}
