/*
 * Holds a logical channel number as an immutable unsigned 16-bit value, with DEFAULT standing for
 * 0. Comparison, equality and hashing all rely on the wrapped UnsignedShort, and both text forms
 * come from it. Sorting a list of these therefore orders by unsigned value rather than by text.
 */
package de.zalbenex.usw800.dvb.model;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Represents the logical channel number (LCN).
 *
 */
@Immutable
public class LogicalChannelNumber
	implements StringConvertible, Serializable, Comparable
{
	private static final long serialVersionUID = 1L;

    public static final LogicalChannelNumber DEFAULT =
    	new LogicalChannelNumber(0);
    
    private final UnsignedShort value;

    public LogicalChannelNumber(final int value)
    {
        // Converting the int, and any range handling, is done by UnsignedShort.fromInt.
        this.value = UnsignedShort.fromInt(value);
    }

    public int compareValue(@Nonnull final LogicalChannelNumber other)
    {
        // Unsigned comparison; a null other throws NullPointerException when its value is read.
        return getValue().compareUnsigned(other.getValue());
    }

    public String convertToString()
    {
    	return getValueText();
    }
    
    public boolean equals(@CheckForNull final Object anObject)
    {
    	// Any instance whose wrapped value equals this one counts as equal; null and other types
    	// give false.
    	if (anObject instanceof LogicalChannelNumber)
    		return (getValue().equals(
    			((LogicalChannelNumber)anObject).getValue())
    		);
    	else
    		return false;
    }

    public String getGuiString(final Locale locale)
    {
        // Locale-specific formatting is left to UnsignedShort.
        return getValue().getGuiString(locale);
    }

    public UnsignedShort getValue()
    {
        return value;
    }

    public String getValueText()
    {
        return getValue().toString();
    }

    public int hashCode()
    {
        // Combines the runtime class hash with the value hash.
        return (getClass().hashCode() * 13) + getValue().hashCode();
    }

    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();

        // Builds the form <LogicalChannelNumber value='...' /> around getValueText.
        stringBuffer.append("<LogicalChannelNumber ");
        stringBuffer.append("value='");
        stringBuffer.append(getValueText());
        stringBuffer.append("' ");
        stringBuffer.append("/>");

        return stringBuffer.toString();
    }

    //== interface Comparable ==================================================
    
    public int compareTo(@Nonnull final Object anotherObject)
    {
        // An argument of the wrong type fails the cast with ClassCastException.
        return compareValue((LogicalChannelNumber)anotherObject);
    }
}
