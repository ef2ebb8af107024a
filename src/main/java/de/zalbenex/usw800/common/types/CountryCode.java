package de.zalbenex.usw800.common.types;

import java.io.Serializable;

import javax.annotation.CheckForNull;
import javax.annotation.concurrent.Immutable;

/**
 * Country code of a NorDig channel list: the three ISO 3166 alpha-3 letters packed into the low 24
 * bits of an int, first letter in the highest byte (as the descriptor carries them).
 */
@Immutable
public final class CountryCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int code;

	private CountryCode(final int code) {
		this.code = code;
	}

	/**
	 * @return the country code, or null when the value is not three letters A-Z.
	 */
	@CheckForNull
	public static CountryCode fromId(final int id) {
		if ((id & 0xFF000000) != 0) {
			return null;
		}
		for (int shift = 16; shift >= 0; shift -= 8) {
			final int c = (id >> shift) & 0xFF;
			if (c < 'A' || c > 'Z') {
				return null;
			}
		}
		return new CountryCode(id);
	}

	public int getCode() {
		return code;
	}

	public int getValue() {
		return code;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof CountryCode && ((CountryCode) obj).code == code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return "" + (char) ((code >> 16) & 0xFF) + (char) ((code >> 8) & 0xFF) + (char) (code & 0xFF);
	}
}
