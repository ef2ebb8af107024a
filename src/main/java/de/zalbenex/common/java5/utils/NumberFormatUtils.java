package de.zalbenex.common.java5.utils;

import java.text.NumberFormat;

/**
 * Util method to format numeric values.
 */
public final class NumberFormatUtils 
{

    /**
     * Formats the given float value to a string with the given range of fraction digits.
     * 
     * @param value float value to format.
     * @param minFractionDigits the minimum fraction digits which should be displayed
     * @param maxFractionDigits the maximum fraction digits which should be displayed
     * @return the given value as a formatted string.
     */
    public static String formatFloat(float value, int minFractionDigits, int maxFractionDigits)
    {
    	// Uses the default locale, so separators vary, e.g. 1234.5f with one fraction digit gives
    	// "1.234,5" under a German locale.
    	NumberFormat f = NumberFormat.getNumberInstance();
        f.setMinimumFractionDigits(minFractionDigits);
        f.setMaximumFractionDigits(maxFractionDigits);
    	
        return f.format(value);
    }

    /**
     * Formats the given double value to a string with the given range of fraction digits.
     * 
     * @param value the value to format.
     * @param minFractionDigits the minimum fraction digits which should be displayed
     * @param maxFractionDigits the maximum fraction digits which should be displayed
     * @return the given value as a formatted string.
     */
    public static String formatDouble(double value, int minFractionDigits, int maxFractionDigits)
    {
        // The digit arguments set the minimum and maximum fraction digits.
        NumberFormat f = NumberFormat.getNumberInstance();
        // limit numbers after the comma to the requested range.
        f.setMinimumFractionDigits(minFractionDigits);
        f.setMaximumFractionDigits(maxFractionDigits);
        
        return f.format(value);
    }

    /**
     * Formats the given Object to the string representation of the containing value.
     * <p>
     * This Method is typically used for the formatting of floats, integers an so on.<br>
     * At the moment it formats the <em>Float</em> values to the string
     * representation from {@link #formatFloat(float, int, int)},<br>
     * the <em>Double</em> values to the string representation from {@link #formatDouble(double, int, int)}
     * and aplies the {@link Object#toString}-method for all other Instances.
     * 
     * @param obj an Object to get the String.
     * @return a formatted String.
     */
    public static String format(Object obj) 
    {
    	// Uses one fraction digit for floats, e.g. 3.14159f gives "3.1" and 2.0f gives "2.0".
    	return format( obj, 1, 1 );
    }
    
    /**
     * Formats the given Object to the string representation of the containing value.
     * <p>
     * This Method is typically used for the formatting of floats, integers an so on.<br>
     * At the moment it formats the <em>Float</em> values to the string
     * representation from {@link #formatFloat(float, int, int)},<br>
     * the <em>Double</em> values to the string representation from {@link #formatDouble(double, int, int)}
     * and aplies the {@link Object#toString}-method for all other Instances.
     * 
     * @param obj an Object to get the String
     * @param minFractionDigits the minimum fraction digits which should be displayed
     * @param maxFractionDigits the maximum fraction digits which should be displayed
     * @return a formatted String
     * @see #format(Object)
     * @see #formatFloat(float , int , int)
     * @see #formatDouble(double , int , int)
     */
    public static String format(Object obj, int minFractionDigits, int maxFractionDigits) 
    {
        String aString = null;
        // Other Number types such as Integer or BigDecimal fall through to toString and are not
        // localized.
        if(obj instanceof Float) {
        	aString = formatFloat( ((Float)obj).floatValue() , minFractionDigits , maxFractionDigits);
        }
        else if (obj instanceof Double) {
        	aString = formatDouble( ((Double)obj).doubleValue() , minFractionDigits , maxFractionDigits);
        }
        else {
        	// A null obj throws NullPointerException.
        	aString = obj.toString();
        }
        return aString;
    }    
    
}
