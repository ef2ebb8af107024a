/*
 * Converts lists and integer pairs to and from comma-delimited strings for configuration values,
 * as one stateless shared instance.
 */
package de.zalbenex.usw800.application.prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public final class ValueCodec {
	private static final ValueCodec instance = new ValueCodec();
	
	private ValueCodec() {
		
	}
	
	public static ValueCodec getInstance() {
		return instance;
	}

	public final String join(final List<?> list) {
		return join(list, ",");
	}

	/**
	 * A null list gives "", and each element is written with toString, so [true, false] becomes
	 * "true,false".
	 */
	public final String join(final List<?> list, final String delimiter) {
		if (list == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); ++i) {
			if (i > 0)
				sb.append(delimiter);
			sb.append(list.get(i).toString());
		}
		return sb.toString();
	}

	public final List<String> split(final String string) {
		return split(string, ",");
	}

	/**
	 * StringTokenizer drops empty tokens, so "a,,b" yields [a, b]. A null string yields an
	 * immutable empty list.
	 */
	public final List<String> split(final String string, final String delimiter) {
		if (string == null)
			return Collections.emptyList();
		List<String> result = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(string, delimiter);
		while (st.hasMoreTokens())
			result.add(st.nextToken());
		return result;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so every other token, such as
	 * "yes", becomes false.
	 */
	public final List<Boolean> parseBooleans(final String string) {
		List<Boolean> result = new ArrayList<Boolean>();
		List<String> strings = split(string);
		for (String b : strings)
			result.add(Boolean.valueOf(b));
		return result;
	}

	public final String toPairString(final int a, final int b) {
		return a + "," + b;
	}

	/**
	 * A null input, fewer than two tokens or a non-integer token each give {0, 0}. For "3,4,9" the
	 * result is {3, 4}, because extra tokens are ignored.
	 */
	public final int[] parsePoint(final String s) {
		if (s == null)
			return new int[] { 0, 0 };
		
		StringTokenizer st = new StringTokenizer(s, ",");
		if (st.countTokens() < 2)
			return new int[] { 0, 0 };
		
		try {
			int a = Integer.parseInt(st.nextToken());
			int b = Integer.parseInt(st.nextToken());
			return new int[] { a, b };
		} catch (NumberFormatException e) {
			return new int[] { 0, 0 };
		}
	}
}
