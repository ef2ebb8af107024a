package de.zalbenex.common.java5.utils;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for HEX handling.
 */
public final class HexUtils 
{

	/**
	 * Returns a {@link String} representation of the given byte array in
	 * hexadecimal notation. <br>
	 * Each byte is represented by two hex-letters (hex digits); thus the minimal
	 * value is 0x00 and the maximal value is 0xff.<br>
	 * Each byte is prefixed with a hex-prefix: "0x00".
	 * <p>
	 * If there are more than one bytes they are divided like 0x01 0x02 0x0a 0x0b.
	 * 
	 * @param buffer the byte array to be represented as a String.
	 * @return a string representation as described above.
	 *         If buffer is <code>null</code> an empty String is returned
	 */
	public static String toHexString(byte buffer[])
	{
	    if( null == buffer )
	    {
	        return "";
	    }
	    StringBuilder returnBuffer = new StringBuilder();
	
	    for (int i = 0; i < buffer.length; i++)
	    {
	        // The mask yields the unsigned value 0..255, so -1 prints as "ff".
	        String s = Integer.toHexString(0x00ff & buffer[i]);
	        
	        returnBuffer.append("0x");
	        // Pads one digit to two, e.g. {1, -1} gives "0x01 0xff".
	        if (s.length() < 2) {
	        	returnBuffer.append('0');
	        }
	        returnBuffer.append(s);
	        
	        if (i < buffer.length-1) {
	        	returnBuffer.append(' ');
	        }
	    }
	
	    return returnBuffer.toString();
	}

	/**
	 * Formats an integer value in hex format with given length and either with prefixed 0x or not
	 * @param value integer value to convert to hex format
	 * @param length of hex string (without preceding "0x" in string or hex printable characters)
	 * @param withPrefix indicates if representation shall contain preceding 0x for hex
	 * @return hex formatted string representation of integer value
	 */
	public static String formatHex(int value, int length, boolean withPrefix) 
	{
	    String prefix = "";
	    if (withPrefix)
	    {
	        prefix = "0x";
	    }
	    StringBuilder zeroBuffer = new StringBuilder();
	    if ( length > 0 )
	    {
	        // length - 1 zeros suffice because toHexString always yields at least one digit.
	        for (int b = 0; b < length - 1; b++)
	        {
	            zeroBuffer.append('0');
	        }
	    }
	    // Hex digits are uppercase here, unlike toHexString. A negative value yields eight
	    // two's-complement digits.
	    String str = zeroBuffer.toString() + Integer.toHexString(value).toUpperCase();
	
	    // Keeps the last length characters, so higher digits are dropped: formatHex(0x1234, 2,
	    // true) gives "0x34", and formatHex(10, 4, false) gives "000A". Length 0 gives only the
	    // prefix; a negative length throws.
	    str = str.substring(str.length() - length);
	
	    return prefix + str;
	}

	/**
	 * Parse an array of bytes represented as hexadecimal numbers.
	 * 
	 * @param hexBytes Either single hexadecimal number or multiple hexadecimal numbers as a {@link String}
	 *                 
	 * <ul>
	 * <li>Multiple values may be separated by whitespace, e.g. "0x01 0x1f ff 01".
	 * <li>All values must be hexadecimal, optionally prefixed with "0x".
	 * <li>Each value must be a valid hexadecimal number as would be accepted by
	 * {@link java.lang.Integer#valueOf(String, int)}.
	 * <li>Integer values must be in the byte range of 0 to 255.
	 * </ul>
	 * 
	 * @return A byte[] containing each value specified in hex, or
	 *         <code>null</code> if <code>hexBytes</code> was <code>null</code> or had invalid
	 *         content.
	 */
	public static byte[] parseHexBytes( String hexBytes )
	{
	    if( null == hexBytes) {
	        return null;
	    }
	    
	    boolean error = false;
	    List<Byte> bytes = new ArrayList<Byte>();
	    byte[] byteArray = null;
	
	    // Splits at word boundaries. Whitespace segments trim to empty and are skipped.
	    BreakIterator iterator = BreakIterator.getWordInstance();
	    iterator.setText( hexBytes );
	
	    int start = iterator.first();
	    int end = iterator.next();
	    try
	    {
	        while( end != BreakIterator.DONE )
	        {
	            String word = hexBytes.substring( start , end ).trim();
	            if( word.length() > 0 )
	            {
	                // Only a lowercase "0x" is stripped; "0X1f" fails to parse and the method
	                // returns null.
	                if( word.startsWith( "0x" ) )
	                {
	                    word = word.substring( 2 );
	                }               
	                Integer i = Integer.valueOf( word , 16 );
	
	                // Values above 0xFF such as "100" make the whole result null.
	                if( i < 0 || i > 255) {
	                    error = true;
	                    break;
	                }
	                bytes.add( ByteUtils.toByte( i.intValue() ) );
	            }
	            start = end;
	            end = iterator.next();
	        }
	    }
	    catch( NumberFormatException e )
	    {
	        bytes.clear();
	        error = true;
	    }
	    // An error always yields null, never a partial array. An empty string yields an empty
	    // array, e.g. "0x01 ff" gives {0x01, (byte) 0xFF}.
	    if( !error )
	    {
	        byteArray = new byte[bytes.size()];
	        for( int ii = 0; ii < bytes.size(); ii++ )
	        {
	            byteArray[ii] = bytes.get(ii).byteValue();
	        }
	    }
	
	    return byteArray;
	}

	/**
	 * Parse a 16bit hexadecimal value, which is a string representation of a 16bit hexadecimal number,
	 * and give it back as 16bit integer value.
	 * @param hexShortValue short value to parse. This can be the format "0xNNNN" or the 
	 * short only format "0xNN".
	 * @return the 16bit integer value or -1, if hexShortValue can not be parsed correctly, i.e.
	 * is not a valid 16bit unsigned hex number.
	 */
	public static int parseHexShort( String hexShortValue )
	{
	    int result = -1;
	    if( null != hexShortValue)
	    {
	        String high = "";
	        String low = "";
	        // The prefix check ignores case. A bare "0x" is not stripped, fails to parse and gives
	        // -1.
	        if( hexShortValue.length() > 2 && hexShortValue.toLowerCase(Locale.ENGLISH).startsWith( "0x" ) )
	        {
	            hexShortValue = hexShortValue.substring( 2 );
	        }
	        int shortLength = 4;
	        // More than four digits after the prefix is out of 16-bit range.
	        if( hexShortValue.length() > shortLength )
	        {
	            return result;
	        }
	        int off = 0;
	        int len = hexShortValue.length();
	        // An empty string skips both parses and returns 0, not -1.
	        if( len > 0 )
	        {
	            // The last two digits form the low byte and the rest forms the high byte.
	            if( len > 2 )
	            {
	                low = hexShortValue.substring( len - 2, len );
	            }
	            else
	            {
	                low = hexShortValue;
	            }
	            try 
	            { 
	                off = Integer.valueOf( low, 16 );
	            } catch( NumberFormatException e ) {
	                return result;
	            }
	        }
	        if( len > 2 )
	        {
	            high = hexShortValue.substring( 0, len - 2 );
	            try 
	            { 
	                // E.g. "0x1234": high 0x12 << 8 = 0x1200, plus low 0x34, gives 4660.
	                off = (Integer.valueOf( high, 16 ) << 8) + off;
	            } catch( NumberFormatException e ) {
	                return result;
	            }
	        }
	        result = off;
	    }
	    return result;
	}

	public static byte[] floatToBytes(float number, boolean isLittleEndianCodes)
	{
		byte[] databuf = new byte[4];
		float remainder = number;

		int i = 0;

		// A value of zero or less leaves all four bytes zero. Each pass takes two hex digits,
		// least significant first, and the fraction is truncated.
		while (remainder > 0 && i < 4)
		{
			byte a = (byte)(remainder % 0x10);
			remainder = (int)(remainder / 0x10);

			byte b = (byte)(remainder % 0x10);
			remainder = (int)(remainder / 0x10);

			byte c = (byte)((a + (b << 4)) & 0xFF);

			// E.g. 4660f (0x1234) gives {0x34, 0x12, 0, 0} little endian and {0, 0, 0x12, 0x34}
			// otherwise.
			if (isLittleEndianCodes)
			{
				databuf[i++] = c;
			}
			else {
				databuf[3-i++] = c;
			}
		}

		return databuf;
	}

	public static float bytesToFloat(byte[] data)
	{
		if( null == data )
		{
			return 0;
		}

		double total = 0;
		// Reads the bytes as an unsigned big-endian integer, e.g. {0x12, 0x34} gives 4660. Above
		// 2^24 the float loses precision.
		for( int i = data.length ; i > 0 ; i-- )
		{
			total += (data[data.length-i] & 0xFF) * Math.pow(0x100,i-1);
		}

		return (float)total;
	}
}
