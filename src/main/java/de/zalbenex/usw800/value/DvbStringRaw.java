/*
 * Stores a byte array together with the text and encoding that EncodedText derives from it,
 * decoding once in the constructor. Equality and hash use the bytes; ordering and display use the
 * decoded text.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.dvb.text.ValueListener;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

/**
 * Like DvbStringBytes, but decoded through EncodedText and built only from a byte array.
 */
public class DvbStringRaw implements StringConvertible, Serializable, Cloneable, Comparable {

	final private byte[] bytes;
	
	final private String text;
	
	final private ValueListener encoding;
	
	public DvbStringRaw(byte[] bytes1) {
		// Keeps its own copy of the array; a null array throws NullPointerException here.
		this.bytes = Arrays.copyOf(bytes1, bytes1.length);
		EncodedText enc = new EncodedText(bytes1);
		String decodedString = enc.getText();
		this.encoding = enc.getEncoding();
		// A null decode result becomes an empty string.
		if (decodedString != null)
			text = decodedString;
		else
			text = "";

	}

	/**
	 * Shallow clone: the copy and the original share one byte array.
	 */
	public DvbStringRaw copy() {
		try {
			return (DvbStringRaw) super.clone();
		} catch (CloneNotSupportedException e) {

			throw new RuntimeException(e);
		}
	}

	public int compareValue(DvbStringRaw o) {
		if (o == null)
			return 1;
		// Orders by decoded text, so two values with different bytes can compare as 0 and still
		// not be equal.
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
		DvbStringRaw value = (DvbStringRaw) obj;
		return Arrays.equals(bytes, value.bytes);
	}
	
	/**
	 * Returns a fresh copy on each call.
	 */
	public byte[] getBytes() {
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
		return compareValue((DvbStringRaw) arg0);
	}
}
