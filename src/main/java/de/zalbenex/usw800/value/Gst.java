/*
 * Wraps a non-null string value; equality and hashing are case-sensitive, while ordering ignores
 * case.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class Gst implements StringConvertible, Serializable, Cloneable, Comparable  {

    private static final long serialVersionUID = 1L;

    private final String value;

    /**
     * Constructor.
     */
    public Gst(String value) throws IllegalArgumentException {

        // The field is assigned before the null check, but the exception still prevents a
        // constructed instance from holding null.
        this.value = value;


        if(value == null)
            throw new IllegalArgumentException("gst must not be null");

    }

    public Gst copy() {
        try {
            return (Gst) super.clone();
        } catch (CloneNotSupportedException e) {

            // Unlike the boolean value classes, a copy failure here surfaces as
            // UnsupportedOperationException.
            throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
        }
    }
    

    /**
     * Case-insensitive and with no null check, so a null argument throws NullPointerException;
     * "abc" and "ABC" compare as 0 although equals says they differ.
     */
    public int compareValue(Gst o) {
    	return this.value.compareToIgnoreCase(o.value);
    }

    public String convertToString() {
        return getValue();
    }

    public boolean equals(Object obj) {
        boolean result;

        // The instanceof test lets a subclass instance be equal to a Gst with the same string.
        if (obj instanceof Gst) {
            Gst gstObj = (Gst) obj;
            result = value.equals(gstObj.value);
        } else
            result = false;

        return result;
    }

    public String getGuiString(Locale locale) {
        return getValue();
    }

    public String getValue() {
        return value;
    }


    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {

        if (value != null)
            return "<GST value='"+ value +"' />";

        return "<GST value='null' />";
    }

	@Override
	public Object clone() throws CloneNotSupportedException {

	    return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		return compareValue((Gst) arg0);
	}
}
