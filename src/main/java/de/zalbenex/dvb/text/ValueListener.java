/*
 * Enumerates DVB text character tables, each pairing a Java charset name with the selector bytes
 * that precede encoded text and a flag for whether emphasis markers get mapped to control bytes.
 * fromPrefix picks the constant from the leading bytes of received data. DvbString uses getName to
 * find a charset and getPrefix when writing.
 */
package de.zalbenex.dvb.text;

import java.util.Arrays;

public enum ValueListener {
    /**
     * Has no selector: fromPrefix returns it for any first byte from 0x20 up, and toBytes writes
     * its text with nothing in front.
     */
    ISO_6937(
    		"ISO-6937", new int[] { }, true
    ),
	/* One-byte selectors for ISO/IEC 8859 character sets */
	ISO_8859_5_1CC(
    		"ISO-8859-5", new int[] { 0x01 }, true
    ),
	ISO_8859_6_1CC(
    		"ISO-8859-6", new int[] { 0x02 }, true
    ),
	ISO_8859_7_1CC(
    		"ISO-8859-7", new int[] { 0x03 }, true
    ),
	ISO_8859_8_1CC(
    		"ISO-8859-8", new int[] { 0x04 }, true
    ),
	ISO_8859_9_1CC(
    		"ISO-8859-9", new int[] { 0x05 }, true
    ),
	ISO_8859_10_1CC(
    		"ISO-8859-10", new int[] { 0x06 }, true
    ),
	ISO_8859_11_1CC(
    		"x-iso-8859-11", new int[] { 0x07 }, true
    ),
	ISO_8859_13_1CC(
    		"ISO-8859-13", new int[] { 0x09 }, true
    ),
	ISO_8859_14_1CC(
    		"ISO-8859-14", new int[] { 0x0a }, true
    ),
	ISO_8859_15_1CC(
    		"ISO-8859-15", new int[] { 0x0b }, true
    ),
	/* UTF-8 encoding */ 
	UTF_8(
			"UTF-8", new int[] { 0x15 }, true
	),
    /* Three-byte selectors 0x10 0x00 n for ISO/IEC 8859-n */
	ISO_8859_1_3CC( 
    		"ISO-8859-1", new int[] { 0x10, 0x00, 0x01 }, true
    ),
	ISO_8859_2_3CC( 
    		"ISO-8859-2", new int[] { 0x10, 0x00, 0x02 }, true
    ),
	ISO_8859_3_3CC( 
    		"ISO-8859-3", new int[] { 0x10, 0x00, 0x03 }, true
    ),
	ISO_8859_4_3CC( 
    		"ISO-8859-4", new int[] { 0x10, 0x00, 0x04 }, true
    ),
	ISO_8859_5_3CC( 
    		"ISO-8859-5", new int[] { 0x10, 0x00, 0x05 }, true
    ),
	ISO_8859_6_3CC(
    		"ISO-8859-6", new int[] { 0x10, 0x00, 0x06 }, true
    ),
	ISO_8859_7_3CC(
    		"ISO-8859-7", new int[] { 0x10, 0x00, 0x07 }, true
    ),
	ISO_8859_8_3CC(
    		"ISO-8859-8", new int[] { 0x10, 0x00, 0x08 }, true
    ),
	ISO_8859_9_3CC(
    		"ISO-8859-9", new int[] { 0x10, 0x00, 0x09 }, true
    ),
	ISO_8859_10_3CC(
    		"ISO-8859-10", new int[] { 0x10, 0x00, 0x0a }, true
    ),
	ISO_8859_11_3CC(
    		"x-iso-8859-11", new int[] { 0x10, 0x00, 0x0b }, true
    ),
	ISO_8859_13_3CC(
    		"ISO-8859-13", new int[] { 0x10, 0x00, 0x0d }, true
    ),
	ISO_8859_14_3CC(
    		"ISO-8859-14", new int[] { 0x10, 0x00, 0x0e }, true
    ),
	ISO_8859_15_3CC(
    		"ISO-8859-15", new int[] { 0x10, 0x00, 0x0f }, true
    ),
	/* No charset name given for these */
	KSX1001_2004(
    		"", new int[] { 0x12 }, true
    ),
	GB_2312_1980(
    		"", new int[] { 0x13 }, true
    ),
	/* Two-byte encoding of ISO/IEC 10646 */
	ISO_10646(
    		"UTF-16BE", new int[] { 0x11 }, false
    ),
	/**
	 * Both use UTF-16BE and differ only by selector; since emphasis is not supported, their text
	 * is encoded unchanged.
	 */
	BIG5_SUBSET_OF_ISO_10646(
    		"UTF-16BE", new int[] { 0x14 }, false
    ),
	/* Two-byte selectors 0x1f n */
	ENCODING_TYPE_0x01_BBC(
    		"ENCODING_TYPE_0x01_BBC", new int[] { 0x1f, 0x01 }, false
    ),
	ENCODING_TYPE_0x02_BBC(
    		"ENCODING_TYPE_0x02_BBC", new int[] { 0x1f, 0x02 }, false
    ),
	ENCODING_TYPE_0x03_BBC(
    		"ENCODING_TYPE_0x03_BBC", new int[] { 0x1f, 0x03 }, false
    ),
	ENCODING_TYPE_0x04_BBC(
    		"ENCODING_TYPE_0x04_BBC", new int[] { 0x1f, 0x04 }, false
    ),
	ENCODING_TYPE_0x05_MTFSB(
    		"ENCODING_TYPE_0x05_MTFSB", new int[] { 0x1f, 0x05 }, false
    ),
	ENCODING_TYPE_0x06_MTFSB(
    		"ENCODING_TYPE_0x06_MTFSB", new int[] { 0x1f, 0x06 }, false	
    );

	private final String name;
	/**
	 * Stored as bytes; the constructor narrows each int, all of which are below 0x20.
	 */
	private final byte[] prefix;
	private final boolean supportsEmphasis;
	
	private ValueListener(final String name, final int[] prefix, final boolean supportsEmphasis) {
		this.name = name;
		this.supportsEmphasis = supportsEmphasis;
		
		this.prefix = new byte[prefix.length];
		for (int i = 0; i < prefix.length; ++i) {
			this.prefix[i] = (byte)prefix[i];
		}
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns a copy, so callers cannot change a constant's selector.
	 */
	public byte[] getPrefix() {
		return Arrays.copyOf(prefix, prefix.length);
	}
	
	public boolean isEmphasisSupported() {
		return supportsEmphasis;
	}
	
	/**
	 * Selector length comes from the first byte: 0x10 means three bytes, 0x1f two, and any other
	 * value below 0x20 one. Those bytes are matched against every constant's prefix; e.g.
	 * {0x10,0x00,0x05} gives ISO_8859_5_3CC, while {0x08} matches nothing and gives null. Throws
	 * if from is null, empty or shorter than the selector, e.g. {0x10,0x00}.
	 */
	public final static ValueListener fromPrefix(final byte[] from) {
		if (from == null || from.length < 1) {
			throw new IllegalArgumentException();
		}
		
		// Masking reads the byte unsigned, so values from 0x80 compare as 0x80 and up rather than
		// as negatives, and land in the ISO_6937 branch.
		final int b0 = from[0] & 0xff;
		int n = 1;
		if (b0 >= 0x20) {
			return ISO_6937;				// No selector byte: default character table
		}
		if (b0 == 0x10) {
			n = 3;
		} else if (b0 == 0x1f) {
			n = 2;
		}
		
		if (from.length < n) {
			throw new IllegalArgumentException();
		}
		
		final byte[] enc = Arrays.copyOf(from, n);
		for (final ValueListener e : ValueListener.values()) {
			if (Arrays.equals(enc, e.getPrefix())) {
				return e;
			}
		}
		
		return null;
	}
}
