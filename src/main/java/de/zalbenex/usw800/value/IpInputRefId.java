/*
 * Final, immutable wrapper around an UnsignedInt reference id of an IP input, ordered by unsigned
 * comparison and shown one-based. equals, hashCode and compareWith all use the same wrapped value,
 * and copy returns an Object.clone that shares that UnsignedInt.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

public final class IpInputRefId implements StringConvertible, Serializable, Cloneable, Comparable {

   private final UnsignedInt value;
   

   public UnsignedInt getValue() {
      return value;
   }   

   public IpInputRefId(int id) {
      this.value = new UnsignedInt(id);
   }

   public IpInputRefId(UnsignedInt id) {
      // Only checked when assertions are enabled.
      assert id != null : "id must not be null!!";
      this.value = id;
   }

   public IpInputRefId copy() {
      try {
         return (IpInputRefId) super.clone();
      } catch (CloneNotSupportedException e) {
         throw new RuntimeException(e);
      }
   }

   public int compareWith(IpInputRefId other) {
      if (other == null)
         return 1;
      return this.value.compareUnsigned(other.value);
   }

   
   public String convertToString() {
      return this.value.convertToString();
   }

   @Override
   public boolean equals(final Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      final IpInputRefId other = (IpInputRefId) obj;
      return compareWith(other) == 0;
   }

   
   /**
    * Display adds one to the zero-based id, so value 4 is shown as 5, with no label, unlike the
    * convertToString form.
    */
   public String getGuiString(Locale locale) {
      return Integer.toString(this.value.intValue() + 1);
   }

   @Override
   public int hashCode() {
      return getClass().hashCode() * 31 + this.value.hashCode();
   }

   @Override
   public String toString() {
      return "<IpInputRefId value='" + getGuiString(null) + "'/>";
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return copy();
   }

   /**
    * ClassCastException for other types; null reaches compareWith and yields 1.
    */
   public int compareTo(Object o) {
      return compareWith((IpInputRefId) o);
   }


}
