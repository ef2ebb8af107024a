/*
 * Immutable logical channel number held as an UnsignedShort and limited to at most 0x3FFF, with
 * text forms taken from the UnsignedShort. Ordering uses the unsigned comparison, while equals and
 * hashCode use UnsignedShort's own equals and hashCode; copy and clone return a shallow
 * Object.clone.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedShort;

import java.io.Serializable;
import java.util.Locale;

/**
  <b>Logical Channel Number.</b>
 */

public class LcdLogicalChannelNumber implements StringConvertible, Serializable, Cloneable, Comparable {

  private static final long serialVersionUID = 1L;
  private final UnsignedShort channelNumber;

  public LcdLogicalChannelNumber(UnsignedShort channelNumber) {
    // Null is rejected before intValue is called, which would otherwise throw
    // NullPointerException.
    if (channelNumber == null) {
      throw new IllegalArgumentException("channelnumber must not be null");
    }
    this.channelNumber = channelNumber;
    // The upper bound 0x3FFF is 16383: 16383 is accepted and 16384 throws NumberFormatException,
    // so no instance escapes with a larger value.
    if (this.channelNumber.intValue() > 0x3FFF) {
      throw new NumberFormatException("Bad LcdLogicalChannelNumber [" + channelNumber.getGuiString(null) + "]");
    }
  }
  
  public LcdLogicalChannelNumber copy() {
		try {
			return (LcdLogicalChannelNumber)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e);
		}
	}
 
  public int compareWith(LcdLogicalChannelNumber other) {
     if (other == null) 
        return 1;
     return this.channelNumber.compareUnsigned(other.channelNumber);
  }
	   
  public String convertToString() {
     return channelNumber.convertToString();
  }
  
   @Override
  public boolean equals(final Object obj) {
      // Uses instanceof rather than an exact class test, so a subclass instance with the same
      // channel number compares equal.
      if (obj instanceof LcdLogicalChannelNumber) {
          return this.channelNumber.equals(((LcdLogicalChannelNumber)obj).channelNumber);
      }
       return false;
    }
    
  public String getGuiString(Locale locale) {
    return this.channelNumber.toString();
  }
  
  public UnsignedShort getChannelNumber() {
    return channelNumber;
  }     
 
  @Override
  public int hashCode() {
    return this.channelNumber.hashCode();
  }

  @Override
  public String toString() {
    return "<LcdLogicalChannelNumber value='" + this.getGuiString(null) + "'/>";
  }

  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

   public int compareTo(Object o) {
      return compareWith((LcdLogicalChannelNumber) o);
   }
	
}
