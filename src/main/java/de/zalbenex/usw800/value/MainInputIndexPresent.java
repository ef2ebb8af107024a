/*
 * Immutable boolean flag for whether a main input index is present, with shared TRUE and FALSE
 * instances and an isPresent accessor. Ordering, equality and hashing all derive from the wrapped
 * Boolean, and equals is defined as compareWith returning 0 after an exact class test. Both text
 * forms print true or false.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/** Value class {@link de.zalbenex.usw800.value.MainInputIndexPresent MainInputIndexPresent} */
public class MainInputIndexPresent implements StringConvertible, Serializable, Cloneable, Comparable {

   private final Boolean value;

   public static final MainInputIndexPresent TRUE = new MainInputIndexPresent(true);
   public static final MainInputIndexPresent FALSE = new MainInputIndexPresent(false);

   public MainInputIndexPresent(boolean value) {
      this.value = value;
   }
   
   public MainInputIndexPresent copy() {
		try {
			return (MainInputIndexPresent)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

   /**
    * false sorts before true; a null other gives 1, so non-null values sort after null.
    */
   public int compareWith(MainInputIndexPresent other) {
      if (other == null)
         return 1;
      return this.value.compareTo(other.value);
   }

   
   public String convertToString() {
     return this.value.toString();
   }
   
   @Override
   public boolean equals(final Object obj) {
	    if (this == obj) return true;
	    if (obj == null) return false;
	    // An exact class match means a subclass instance never equals an instance of this class.
	    if (getClass() != obj.getClass()) return false;
	    final MainInputIndexPresent other = (MainInputIndexPresent)obj;
	    return compareWith(other) == 0;
   }

   public boolean isPresent() {
      return this.value;
  }
   
   
   public String getGuiString(Locale locale) {
      return value.toString();
   }

   @Override
   public int hashCode() {
      return getClass().hashCode()*31 + this.value.hashCode();
   }

   @Override
   public String toString() {
      return "<MainInputIndexPresent value='" + this.getGuiString(null) + "'/>";
   }

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}


	/**
	 * Casting makes foreign types throw ClassCastException.
	 */
	public int compareTo(Object o) {
		return compareWith((MainInputIndexPresent) o);
	}

}
