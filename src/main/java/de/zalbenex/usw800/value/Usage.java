/*
 * Abstract base for percentage values stored as a Byte, giving subclasses shared copying,
 * ordering, equality and text forms. Equality uses instanceof, so values of different Usage
 * subclasses are equal when their percentages match.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

/**
  <b>Usage in percent.</b>
 */

public abstract class Usage implements StringConvertible, Serializable, Cloneable, Comparable {
    private final Byte value;

    public Usage(byte usageInPercent) {
        // The range 0 to 100 is enforced only when assertions are enabled; otherwise any byte,
        // including negatives, is stored.
        assert (usageInPercent >= 0 && usageInPercent <= 100) : "usageInPercent must be between 0 and 100";
        this.value = usageInPercent;
    }
  
    public Usage copy() {
		try {
			// Object.clone keeps the runtime class, so a subclass copy is still that subclass,
			// which the cast in MaxUsage relies on.
			return (Usage)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
    
    public int compareWith(Usage other) {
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
     if (obj instanceof Usage) {
        return this.value.equals(((Usage)obj).value);
     }
     return false;
   }
    
   public String getGuiString(Locale locale) {
      return this.value.toString();
   }
  
  public Byte getValue() {
    return this.value;
  }     
 
  @Override
  public int hashCode() {
      return this.value.hashCode();
    }

  @Override
  public String toString() {
      return "<Usage value='" + this.getGuiString(null) + "'/>";
    }

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}


   public int compareTo(Object o) {
      return compareWith((Usage) o);
   }

}
