/*
 * Immutable boolean value object for whether a link is present, shown in the GUI as a localized up
 * or down text. Ordering, equality and hashing all derive from the wrapped Boolean, and equals is
 * defined as compareWith returning 0, so the two agree.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
 <b>has Link.</b>
*/
public class HasLink2 implements StringConvertible, Serializable, Cloneable, Comparable {

	public static final HasLink2 TRUE = new HasLink2(true);
	public static final HasLink2 FALSE = new HasLink2(false);
	private final Boolean value;

	/**
	 * Loaded once at class load with the default locale, so the GUI text follows that locale and
	 * not the argument later passed in.
	 */
	private static final LocalizedResources resourceBundle = 
		LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	
	
	public HasLink2(boolean hasLink) {
		this.value = hasLink;
	}

	public HasLink2 copy() {
		try {
			return (HasLink2)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * false sorts before true, as Boolean.compareTo does; a null other returns 1, so non-null
	 * values sort after null.
	 */
	public int compareWith(HasLink2 other) {
		if (other == null) {
			return 1;
		} else {
			return this.value.compareTo(other.value);
		}
	}

	public String convertToString() {
		return this.value.toString();
	}
  
	@Override
	public boolean equals(final Object obj) {
	   if (this == obj) {
	      return true;
	   }
	   if (obj == null) {
	      return false;
	   }
	   // An exact class match means an instance of a subclass never equals a plain HasLink2, even
	   // with the same value.
	   if (getClass() != obj.getClass()) {
	      return false;
	   }
	   final HasLink2 other = (HasLink2)obj;
	   return compareWith(other) == 0;
	 }
    
	/**
	 * The locale argument is not read, which is why toString can pass null.
	 */
	public String getGuiString(Locale locale) {
	   if (this.value) {
	      return resourceBundle.getString("InterfaceUP.UP");
	   } else {
	      return resourceBundle.getString("InterfaceUP.Down");
	   }
	}
  
	@Override
	public int hashCode() {
	   return getClass().hashCode() * 31 + this.value.hashCode();
	}

	@Override
	public String toString() {
	   return "<HasLink value='" + this.getGuiString(null) + "'/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
	   return copy();
	}


	public int compareTo(Object o) {
	   return compareWith((HasLink2) o);
	}

}
