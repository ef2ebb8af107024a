package de.zalbenex.common.java5.utils;

/**
 * Turns values into the text shown for them.
 */
public final class StringConversion {

	private StringConversion() {
	}

	/**
	 * "" for null, the printable ASCII characters of a byte array, else the value's toString.
	 */
	public static String toText(final Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof byte[]) {
			return HexBytes.bytesToAscii((byte[]) value);
		}
		return value.toString();
	}
}
