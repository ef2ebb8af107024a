/*
 * Holds a service name as text and rejects null. The annotation documents it as immutable. The
 * text and GUI forms return the name unchanged. Equality and hashing use the exact string, but
 * ordering ignores case. copy is a shallow Object.clone sharing the same String.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ServiceName
        implements StringConvertible, Serializable, Cloneable, Comparable {

    private static final long serialVersionUID = 1L;

    private final String name;

    /**
     * The throw after assignment means a null name never yields an instance.
     */
    public ServiceName(String name)
            throws IllegalArgumentException {
        this.name = name;
        if (name == null) {
            throw new IllegalArgumentException("gst must not be null");
        }
    }

    public ServiceName copy() {
        try {
            return (ServiceName) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception although this class implements Cloneable",
                    ex);
        }
    }

    public int compareName(ServiceName other) {
        // Ignores case, so "News" and "NEWS" compare as 0 even though equals treats them as
        // different. Keep this in mind for sorted sets and maps. A null other throws
        // NullPointerException.
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public String convertToString() {
        return getName();
    }

    @Override
    public boolean equals(Object o) {
        // Case-sensitive and exact, consistent with hashCode on the same string.
        if (o instanceof ServiceName) {
            return name.equals(((ServiceName) o).name);
        }
        return false;
    }

    @Override
    public String getGuiString(Locale locale) {
        return getName();
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        if (name != null) {
            return "<ServiceName value='" + name + "' />";
        }
        return "<ServiceName value='null' />";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int compareTo(Object o) {
        return compareName((ServiceName) o);
    }
}
