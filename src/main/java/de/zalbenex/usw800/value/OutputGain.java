/*
 * Immutable integer gain value in a final class, compared numerically and printed as a plain
 * decimal in both GUI and conversion form.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public final class OutputGain implements StringConvertible, Serializable, Cloneable, Comparable {
	
	private final int value;
	
	public OutputGain(int pValue) {
		value = pValue;
	}

	public OutputGain copy() {
		try {
			return (OutputGain) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Integer.compare avoids the overflow that subtracting could hit, e.g. MIN_VALUE against 1.
     * Null sorts first.
     */
    public int compare(OutputGain pOther) {
    	if (pOther == null) {
            return 1;
    	}
    	return Integer.compare(value, pOther.value);
	}

	@Override
	public String convertToString() {
		return (Integer.toString(value));
	}
	
	/**
	 * The identity check is only a shortcut; value equality alone decides.
	 */
	@Override
	public boolean equals(Object pObj_p) {
		if (pObj_p instanceof OutputGain) {
			OutputGain other = (OutputGain) pObj_p;
			
			if (this == other) {
				return true;
			} else {
				return (value == other.value);
			}
		} else {
			return false;
		}
	}
	
	public int getValue() {
		return value;
	}

	@Override
	public String getGuiString(Locale pLocale) {
		return Integer.toString(value);
	}

    /**
     * Folds the class hash in; since the class is final, equal values always give equal hashes, as
     * equals requires.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        return prime * OutputGain.class.hashCode() + value;
    }

    @Override
    public String toString() {
        return "<"+ OutputGain.class.getSimpleName() +" value='"+ Integer.toString(value)+"'/>";
    }

    @Override
    public Object clone() throws CloneNotSupportedException { 
        return copy();
    }

    /**
     * Any non-OutputGain argument throws ClassCastException; null passes the cast and reaches
     * compare, which yields 1.
     */
    @Override
    public int compareTo(Object pO_p) {
        return compare((OutputGain) pO_p);
    }
}
