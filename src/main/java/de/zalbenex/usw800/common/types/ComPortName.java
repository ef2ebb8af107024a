/*
 * Holds a COM port name as an immutable string that is never null. convertToString, getGuiString
 * and getName return the name unchanged, and toString wraps it in an XML element. Ordering ignores
 * case, while equals and hashCode are case-sensitive, so "COM1" and "com1" compare as 0 but are
 * unequal.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class ComPortName implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    @Nonnull
    private final String name;

    public ComPortName(@Nonnull final String name) throws IllegalArgumentException {

	// Rejecting null here lets every other method use the field without checks.
	if (name == null) {
	    throw new IllegalArgumentException("name must not be null");
	}
	this.name = name;
    }

    /**
     * Compares this COM port-name with another name.
     */
    public int compareName(@Nonnull final ComPortName name) {
	return this.name.compareToIgnoreCase(name.name);
    }

    /**
     * Returns the string value.
     */
    @Override
    @Nonnull
    public String convertToString() {
	return this.name;
    }

    @Override
    public boolean equals(@CheckForNull final Object obj) {
	if (obj instanceof ComPortName) {
	    return this.name.equals(((ComPortName) obj).name);
	}

	return false;
    }

    /**
     * Returns the GUI representation.
     */
    @Override
    @Nonnull
    public String getGuiString(Locale locale) {
	return this.name;
    }

    @Nonnull
    public String getName() {
	return this.name;
    }

    @Override
    public int hashCode() {
	return this.name.hashCode();
    }

    /**
     * Returns the XML representation.
     */
    @Override
    @Nonnull
    public String toString() {
	return "<UswComPortName value='" + this.name + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public int compareTo(@Nonnull Object obj) {
	// Passing anything other than a ComPortName makes the cast throw ClassCastException.
	return compareName((ComPortName) obj);
    }
}
