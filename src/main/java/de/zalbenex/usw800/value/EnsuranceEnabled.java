/*
 * Boolean setting wrapped as a value object whose display text is localized; convertToString still
 * yields "true" or "false", while getGuiString and toString use resource strings.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class EnsuranceEnabled implements StringConvertible, Serializable, Cloneable, Comparable  {

	public static final EnsuranceEnabled TRUE = new EnsuranceEnabled(true);

	public static final EnsuranceEnabled FALSE = new EnsuranceEnabled(false);

    /**
     * Loaded once at class initialization, under the i18n.domainmodel base name, with the default
     * locale in effect at that moment.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	
	private final Boolean value;

	public EnsuranceEnabled(boolean value) {
		this.value = Boolean.valueOf(value);		
	}

	/**
	 * The shallow clone shares the immutable Boolean.
	 */
	public EnsuranceEnabled copy() {
		try {
			return (EnsuranceEnabled) super.clone();
		} catch (CloneNotSupportedException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * A null argument gives 1; otherwise false orders before true.
	 */
	public int compareValue(EnsuranceEnabled o) {
		if (o == null)
			return 1;
		return this.value.compareTo(o.value);
	}

	public String convertToString() {
		return value.toString();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EnsuranceEnabled value = (EnsuranceEnabled) obj;
		return (0 == this.compareValue(value));
	}
	
	
	/**
	 * The locale argument is ignored; the text always comes from the bundle fixed at class load,
	 * under the key EnsuranceEnabled.enabled or EnsuranceEnabled.disabled.
	 */
	public String getGuiString(Locale locale) {
		if (this.value)
			return bundle.getString("EnsuranceEnabled.enabled");
		else 
			return bundle.getString("EnsuranceEnabled.disabled");
	}
	
	public boolean getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return getClass().hashCode() * 31 + value.hashCode();
	}

	/**
	 * Passing null works here because getGuiString ignores the locale.
	 */
	public String toString() {
		return "<EnsuranceEnabled value='" + this.getGuiString(null) + "'/>";
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {

	    return copy();
	}

	@Override
	public int compareTo(Object arg0) {
		return compareValue((EnsuranceEnabled) arg0);
	}
}
