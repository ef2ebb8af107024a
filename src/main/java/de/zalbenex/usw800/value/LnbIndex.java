/*
 * Final, immutable wrapper around an UnsignedInt LNB index, parsed from text or taken as an
 * UnsignedInt, ordered by unsigned comparison and displayed one-based. equals is compareWith
 * returning 0 behind an exact class test, and hashCode uses the same value, so the two agree.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

public final class LnbIndex implements StringConvertible, Serializable, Cloneable, Comparable {

   private final UnsignedInt value;
   

   public UnsignedInt getValue() {
      return value;
   }   

   /**
    * The text is parsed by UnsignedInt's String constructor.
    */
   public LnbIndex(String id) {
      this.value = new UnsignedInt(id);
   }

   public LnbIndex(UnsignedInt id) {
      assert id != null : "id must not be null!!";
      this.value = id;
   }

   public LnbIndex copy() {
      try {
         return (LnbIndex) super.clone();
      } catch (CloneNotSupportedException e) {
         throw new RuntimeException(e);
      }
   }

   public int compareWith(LnbIndex other) {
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
      final LnbIndex other = (LnbIndex) obj;
      return compareWith(other) == 0;
   }

   
   /**
    * Stored zero-based, displayed one-based: index 0 is shown as 1, while convertToString keeps
    * the stored form.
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
      return "<LnbIndex value='" + getGuiString(null) + "'/>";
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return copy();
   }

   /**
    * Other types throw ClassCastException; null compares as 1.
    */
   public int compareTo(Object o) {
      return compareWith((LnbIndex) o);
   }


}
