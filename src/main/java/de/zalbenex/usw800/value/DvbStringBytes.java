/*
 * Holds a DVB-encoded text as raw bytes, together with its decoded text and the encoding reported
 * by EncodedText, all fixed at construction. Each constructor decodes once; equality and hashing
 * go by the bytes, while ordering and display go by the decoded text.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.dvb.text.ValueListener;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.StringTokenizer;

public class DvbStringBytes implements StringConvertible, Serializable, Cloneable, Comparable  {

	final byte[] bytes;
	
	final String text;
	
	final private ValueListener encoding;
	
	/**
	 * Parses space-separated hex tokens, each with an optional 0x prefix, into one byte apiece;
	 * "0x41 ff" gives bytes 0x41 and 0xFF (stored as -1). A token outside 0..255, or one that is
	 * not hex, throws NumberFormatException; an empty string yields no bytes.
	 */
	public DvbStringBytes(String hexString) {
		LinkedList<Byte> bytelist = new LinkedList<Byte>();
		StringTokenizer st = new StringTokenizer(hexString, " ");
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();

			short hex = Short.valueOf(tok.replaceFirst("0x", ""), 16);
			if (hex < 0 | hex > 255) {
				throw new NumberFormatException("Value out of range. Not a valid (unsigned) Byte value" + " Value:\"" + tok + "\"");
			} else {
				bytelist.add((byte) (hex & 0xFF));
			}
		}
		bytes = new byte[bytelist.size()];
		int tmpindex = 0;
		for (Byte tmpbyte : bytelist) {
			bytes[tmpindex++] = tmpbyte;
		}


		EncodedText enc = new EncodedText(bytes);
		String decodedString = enc.getText();
		// A null decode result is stored as an empty string, so getGuiString and compareValue
		// always get a non-null text.
		if (decodedString != null)
			text = decodedString;
		else
			text = "";

		encoding = enc.getEncoding();
	}
	
	public DvbStringBytes(byte[] bytes1) {
		// The caller's array is copied, so later changes to it do not alter this value.
		this.bytes = Arrays.copyOf(bytes1, bytes1.length);
		EncodedText enc = new EncodedText(bytes1);
		String decodedString = enc.getText();
		if (decodedString != null)
			text = decodedString;
		else
			text = "";

		encoding = enc.getEncoding();
	}

	/**
	 * The clone shares the same byte array reference as the original.
	 */
	public DvbStringBytes copy() {
		try {
			return (DvbStringBytes) super.clone();
		} catch (CloneNotSupportedException e) {

			throw new RuntimeException(e);
		}
	}

	public int compareValue(DvbStringBytes o) {
		if (o == null)
			return 1;
		// Compares the decoded text, so objects with different bytes but the same text compare as
		// 0 while equals returns false.
		return this.getGuiString(null).compareTo(o.getGuiString(null));
	}

	public String convertToString() {
		return HexUtils.toHexString(bytes);
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj.getClass() != getClass())
			return false;
		DvbStringBytes value = (DvbStringBytes) obj;
		return Arrays.equals(bytes, value.bytes);
	}
	
	
	public ValueListener getEncoding() {
		return encoding;
	}

	public byte[] getBytesCopy() {
		return Arrays.copyOf(bytes, bytes.length);
	}
	
	public String getGuiString(Locale locale) {
		return text;
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode() * 31 + Arrays.hashCode(bytes);
	}

	public String toString() {
		return "<DvbString array='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {

	    return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		return compareValue((DvbStringBytes) arg0);
	}
}
