/*
 * Boolean setting for CA PMT optimization, with shared ENABLED and DISABLED instances. Storage
 * text is "true" or "false", while display text is looked up in the "i18n.domainmodel" resources.
 * Equality, hashing and ordering all go through compareValue.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class defines if the ci capmt optimization is enabled.
 *
 */
public class CaPmtOptimizationEnabled implements StringConvertible, Serializable,
		Cloneable, Comparable {

	/**
	 * Disabled.
	 */
	public static final CaPmtOptimizationEnabled DISABLED = new CaPmtOptimizationEnabled(false);

	/**
	 * Enabled.
	 */
	public static final CaPmtOptimizationEnabled ENABLED = new CaPmtOptimizationEnabled(true);

	/**
	 * Created once at class initialization with the default locale of that moment; later changes
	 * to the default locale do not reach it.
	 */
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("i18n.domainmodel", Locale.getDefault());

	private final Boolean value;

	/**
	 * @param aEnabled
	 *            the value to store in the property.
	 */
	public CaPmtOptimizationEnabled(boolean aEnabled) {
		// Autoboxed into an immutable Boolean, so copies made by copy can share it.
		value = aEnabled;
	}

	/**
	 * @return a copy of this property.
	 */
	public CaPmtOptimizationEnabled copy() {
		try {
			CaPmtOptimizationEnabled clone = (CaPmtOptimizationEnabled) super.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * false (DISABLED) sorts before true (ENABLED); a null argument counts as smaller and yields
	 * 1.
	 */
	public int compareValue(final CaPmtOptimizationEnabled anValue) {
		if (anValue == null) {
			return 1;
		}
		return value.compareTo(anValue.value);
	}

	@Override
	public String convertToString() {
		return value.toString();
	}

	@Override
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		}
		if (anObject == null) {
			return false;
		}
		// Exact class match, so a subclass instance never equals this type even with the same
		// flag.
		if (getClass() != anObject.getClass()) {
			return false;
		}
		return compareValue((CaPmtOptimizationEnabled) anObject) == 0;
	}

	@Override
	public String getGuiString(final Locale aLocale) {
		// The aLocale argument is not used; the text depends only on the flag and the resources
		// loaded at class initialization.
		if (value) {
			return messages.getString("ci.pmt.optimization.enabled");
		} else {
			return messages.getString("ci.pmt.optimization.disabled");
		}
	}

	@Override
	public int hashCode() {
		// Class hash times 31 plus Boolean.hashCode (1231 for true, 1237 for false), consistent
		// with equals.
		return getClass().hashCode() * 31 + value.hashCode();
	}

	@Override
	public String toString() {
		// Goes through getGuiString, so the debug text shows the localized message rather than
		// "true" or "false".
		return "<CaPmtOptimizationEnabled value=" + "'" + getGuiString(null) + "'" + "/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int compareTo(Object aArg0) {
		return compareValue((CaPmtOptimizationEnabled) aArg0);
	}
}
