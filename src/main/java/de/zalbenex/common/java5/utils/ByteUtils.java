package de.zalbenex.common.java5.utils;

/**
 * Utility class to handle bytes.
 */
public final class ByteUtils 
{
	
	/**
	 * The method toHIghByte returns the highbyte from a given int
	 * 
	 * @param value value from which you need the highbyte
	 * @return highbyte from value
	 */
	public static byte toHighByte(int value)
	{
		// Only the low 16 bits count, e.g. 0x1234 gives 0x12 and -1 gives (byte) 0xFF.
		value = value & 0xFFFF;
		int h = value / 256;
		return ByteUtils.toByte(h);
	}

	/**
	 * Cast from <code>int</code> to <code>byte</code>, keeping the lowest
	 * eight bits of the value.
	 *
	 * @param value the value to cast
	 * 
	 * @return 0..127 for low bits 0..127; -128..-1 for low bits 128..255
	 */
	public static byte toByte(int value)
	{
    
	    // E.g. 200 gives -56 and 256 gives 0.
	    return (byte) (value & 0xFF);
	
	}
}
