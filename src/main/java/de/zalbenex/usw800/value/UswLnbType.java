/*
 * Immutable named LNB type wrapping a non-null String, whose GUI and stored text are both the name
 * itself. Ordering ignores case while equals and hashCode are case-sensitive, so names that differ
 * only in case compare as 0 but are not equal.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

public class UswLnbType implements StringConvertible, Serializable, Cloneable, Comparable {

   private static final long serialVersionUID = 1L;
   private final String typeName;
   

   public UswLnbType(String typeName) throws IllegalArgumentException {
      this.typeName = typeName;
      // A null name throws IllegalArgumentException, so no instance holds null.
      if (typeName == null) {
         throw new IllegalArgumentException("typeName must not be null");
      }
   }
   
   public UswLnbType copy() {
		try {
			return (UswLnbType)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
	}
   
   public int compareWith(UswLnbType other) {
      // With compareToIgnoreCase, LNB and lnb give 0 here, yet equals returns false for them.
      return this.typeName.compareToIgnoreCase(other.typeName);
   }
	   
   public String convertToString() {
      return getTypeName();
   }
   
  @Override
  public boolean equals(final Object obj) {
	  // Uses instanceof rather than an exact class test, so subclass instances with the same name
	  // are equal.
	  if (obj instanceof UswLnbType)
          return this.typeName.equals(((UswLnbType)obj).typeName);
      return false;
   }
    
  public String getGuiString(Locale locale) {
    return getTypeName();
 }

  public String getTypeName() {
	  return typeName;
  }
  
 @Override
  public int hashCode() {
	  return this.typeName.hashCode();
    }

  @Override
  public String toString() {
	  if (typeName != null) {
		  return "<UswLnbType typeName='" + this.typeName + "' />";
	  } else {
		  return "<UswLnbType typeName='null' />";		  
	  }
    }
  
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}


	public int compareTo(Object o) {
		return compareWith((UswLnbType) o);
	}

}
