package de.zalbenex.common.java5.utils;

/**
 * Methods for byte array conversion
 */
public final class HexBytes 
{
    /**
     * Convert an array of hex characters into a byte array. 
     * 
     * @param b An array containing hex characters (ie. "1a2b3c" or "1A2B3C").
     * @return A byte array containing binary data decoded from the supplied hex characters,
     *         or <code>null</code> if a character is invalid.
     */
    public static byte[] hexToBytes(byte[] b)
    {
        if ( b == null) {
            // A null input returns null.
            return b;
        }
        
        byte[] buffer = new byte[b.length / 2 + (b.length % 2)];
        int index = 0;
        byte working = 0;

        for (int i = 0; i < b.length; i++)
        {
            byte c = b[i];

            if (c > 47 && c < 58)
            {
                // decimal numeral; return value between 0 and 9
                c -= 48;
            } else if (c > 64 && c < 71) {
                // uppercase; return value between 10 and 15
                c -= 55;
            } else if (c > 96 && c < 103) {
                // lowercase; return value between 10 and 15
                c -= 87;
            } else {
                // invalid hexadecimal character
                return null;
            }

            // Shifts the previous nibble up before adding the new one, e.g. "1a": 0x01, then (0x01
            // << 4) | 0x0A = 0x1A.
            working = (byte) (working << 4);
            working = (byte) (working | c);

            // A byte is stored after every second character and the accumulator starts again from
            // zero.
            if ((i + 1) % 2 == 0)
            {
                buffer[index++] = working;
                working = 0;
            }
        }

        return buffer;
    }

    /**
     * Bytes outside 32..126 are dropped, not replaced, so the result may be shorter, e.g. {0x41,
     * 0x0A, 0x42} gives "AB". A null array gives "".
     */
    public static String bytesToAscii(byte[] byteValues)
    {
    	if ( null == byteValues) {
    		return "";
    	}
    	
        char[] chars = new char[byteValues.length];
        
        int counter = 0;
        for (int i = 0; i < chars.length; i++)
        {
            // we consider valid only ASCII chars from 32 ( SPACE )  to 126 ( ~ )
            if ( byteValues[i] >= 32 && byteValues[i] <= 126 ) {
                chars[ counter++ ] = (char) byteValues[i];
            } 
        }
        
        return String.valueOf( chars , 0 , counter );
    }
    
    public static String bytesToAsciiRange(byte[] byteValues , int start , int length)
    {
    	if ( null == byteValues) {
    		// Unlike bytesToAscii, a null array returns null here.
    		return null;
    	}
    	
        char[] chars = new char[length];
        
        int counter = 0;
        

        int range = start + length;
        // The range is clipped to the array end, so start 2 and length 10 on a 5-byte array reads
        // indexes 2..4. A negative start throws.
        int maxRange = Math.min(range , byteValues.length);
        
        for (int i = start ; i < maxRange; i++)
        {
            // we consider valid only ASCII chars from 32 ( SPACE )  to 126 ( ~ )
            if ( byteValues[i] >= 32 && byteValues[i] <= 126 ) {
                chars[ counter++ ] = (char) byteValues[i];
            } 
        }
        
        return String.valueOf( chars , 0 , counter );
    }
    
    public static byte[] asciiToBytes(String ascii , boolean append0WhenOdd)
    {
        if ( null == ascii) {
            return null;
        }
        
        char[] chars = ascii.toCharArray();
        int size = chars.length;
        if ( append0WhenOdd ) {
        	// An odd length grows by one to hold the leading '0'.
        	size = chars.length % 2 == 0 ? chars.length : chars.length +1;
        }
        
        byte[] byteValues = new byte[size];
        
        if ( chars.length % 2 == 0 ) {
        	for (int i = 0; i < byteValues.length; i++)
        	{
        		// Each char keeps only its low eight bits.
        		byteValues[i] = (byte)chars[i];
        	}
        } else {
	        for (int i = 0; i < byteValues.length; i++)
	        {
	        	if ( append0WhenOdd ) {
	        		if ( i == 0 ) {
	        			// The padding goes in front, e.g. "abc" becomes the bytes of "0abc".
	        			byteValues[i] = '0';
	        		} else {
	        			byteValues[i] = (byte)chars[i-1];
	        		}
	        	} else {
	        		byteValues[i] = (byte)chars[i];
	        	}
	        }
        }
        
        return byteValues;
    }
	
}
