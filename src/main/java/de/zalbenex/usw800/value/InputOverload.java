/*
 * Immutable boolean flag for whether an input is overloaded, with shared TRUE and FALSE constants
 * and plain true or false text for both storage and display. Ordering, equality and hashing all
 * come from the wrapped Boolean, and equals is defined as compareWith returning 0.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
  <b>Input Overload.</b>
 */

public class InputOverload implements StringConvertible, Serializable, Cloneable, Comparable {
    public static final InputOverload FALSE = new InputOverload(false);
    public static final InputOverload TRUE = new InputOverload(true);
    private final Boolean value;

    public InputOverload(boolean value) {
        this.value = value;
    }

    public InputOverload copy() {
    	try {
    		return (InputOverload)super.clone();
    	} catch (CloneNotSupportedException e) {
    		throw new RuntimeException(e);
    	}
	}
  
    
   /**
    * Boolean order puts false before true; a null other returns 1.
    */
   public int compareWith(InputOverload other) {
      if (other == null) {
         return 1;
      }
      return this.value.compareTo(other.value);
   }

	   
   public String convertToString() {
      return this.value.toString();
   }
  
  @Override
  public boolean equals(final Object obj) {
      if (this == obj) return true;
      if (obj == null) return false;
      if (getClass() != obj.getClass()) return false;
      final InputOverload other = (InputOverload)obj;
      return compareWith(other) == 0;
    }
    
   public String getGuiString(Locale locale) {
      return value.toString();
   }
  
  @Override
  public int hashCode() {
      // Combines the class hash with the value hash; equal objects share both, so this stays
      // consistent with equals.
      return getClass().hashCode()*31 + this.value.hashCode();
    }

  @Override
  public String toString() {
      return "<InputOverload value='" + this.getGuiString(null) + "'/>";
    }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return copy();
   }


   public int compareTo(Object o) {
      return compareWith((InputOverload) o);
   }

}
