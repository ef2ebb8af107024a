/*
 * Holds a client note for a CAM, shortened on construction so that its UTF-8 form fits a byte
 * limit, with "..." marking a cut. All other methods work on this stored, already shortened text.
 * Equality and hashing are case-sensitive, while ordering through compareNote ignores case.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Client note for a cam.
 *
 */
public class CamNote implements StringConvertible, Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;

	// maximum number of UTF-8 bytes kept before "..." is appended
	private static final int MAX_BYTES = 57;

	private final String note;

	/**
	 * Drops one char at a time from the end until the UTF-8 encoding has at most MAX_BYTES bytes,
	 * then appends "..." if anything was dropped. Example: 60 ASCII letters become 57 letters plus
	 * "...", and 30 two-byte letters such as 'ä' (60 bytes) become 28 (56 bytes) plus "...". A
	 * null note throws IllegalArgumentException.
	 */
	private static final String truncate(final String note) {
		boolean needPoints;

		if (note == null) {
			throw new IllegalArgumentException("note must not be null");
		}

		needPoints = false;
		String substring = note;
		StringBuilder strBuilder = new StringBuilder();
		try {
			// The whole string is re-encoded on each pass, so the work grows with how far the note
			// exceeds the limit.
			while (substring.getBytes("UTF-8").length > MAX_BYTES) {
				needPoints = true;
				substring = substring.substring(0, substring.length() - 1);
			}
			strBuilder.append(substring);
			if (needPoints) {
				// The added "..." is not counted against MAX_BYTES, so a stored note can reach 60
				// bytes.
				strBuilder.append("...");
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run; if it did, the result would be an empty string.
			strBuilder.append("");
		}
		return strBuilder.toString();
	}

	/**
	 * @param clientNote
	 *            the value to store in the property.
	 * @exception IllegalArgumentException
	 *                thrown if the parameter is illegal, e.g. the note is null.
	 */
	public CamNote(final String clientNote) throws IllegalArgumentException {
		// The stored text is the truncated one, so getNote can differ from the argument passed in.
		this.note = truncate(clientNote);
	}

	/**
	 * @return a copy of this property.
	 */
	public CamNote copy() {
		try {
			CamNote clone = (CamNote) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException(
					"Object.clone() has thrown the exception "
							+ "although this class implements Cloneable", e);
		}
	}

	public int compareNote(CamNote value) {
		// Case-insensitive, so "Abc" and "abc" compare as 0 although equals tells them apart; a
		// null argument throws NullPointerException.
		return this.note.compareToIgnoreCase(value.note);
	}

	@Override
	public String convertToString() {
		return getNote();
	}

	@Override
	public boolean equals(final Object objValue) {
		if (objValue instanceof CamNote) {
			return this.note.equals(((CamNote) objValue).note);
		}
		return false;
	}

	@Override
	public String getGuiString(final Locale locale) {
		return getNote();
	}

	/**
	 * @return the note.
	 */
	public String getNote() {
		return this.note;
	}

	@Override
	public int hashCode() {
		return this.note.hashCode();
	}

	@Override
	public String toString() {
		if (this.note != null) {
			return "<CamNote value=" + "'" + this.note + "' />";
		} else {
			return "<CamNote value=" + "'null' />";
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		// An argument of any other type fails with ClassCastException.
		return compareNote((CamNote) arg0);
	}
}
