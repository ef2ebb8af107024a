/*
 * Immutable wrapper around an UnsignedInt index of an input or output, ordered by the
 * UnsignedInt's unsigned comparison and displayed one-based with a localized label. equals and
 * hashCode use the same wrapped value as compareWith, and copy gives a shallow Object.clone that
 * shares the UnsignedInt instance.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedInt;

import java.io.Serializable;
import java.util.Locale;

public class InputOutputIndex implements StringConvertible, Serializable, Cloneable, Comparable {

   private final UnsignedInt value;
   private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());


   public UnsignedInt getValue() {
      return value;
   }   

   public InputOutputIndex(String id) {
      this.value = new UnsignedInt(id);
   }

   public InputOutputIndex(UnsignedInt id) {
      // Checked only when assertions are enabled; otherwise null is stored, and later calls that
      // read value throw NullPointerException.
      assert id != null : "id must not be null!!";
      this.value = id;
   }

   public InputOutputIndex copy() {
      try {
         return (InputOutputIndex) super.clone();
      } catch (CloneNotSupportedException e) {
         throw new RuntimeException(e);
      }
   }

   public int compareWith(InputOutputIndex other) {
      if (other == null) {
         return 1;
      }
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
      final InputOutputIndex other = (InputOutputIndex) obj;
      return compareWith(other) == 0;
   }

   
   /**
    * The stored index is zero-based and the label shows it plus one, so value 0 reads as the
    * Module.input text followed by 1.
    */
   public String getGuiString(Locale locale) {
      return resourceBundle.getString("Module.input") + " " + String.valueOf(value.intValue() + 1);
   }

   @Override
   public int hashCode() {
      return getClass().hashCode() * 31 + this.value.hashCode();
   }

   @Override
   public String toString() {
      return "<InputOutputIndex value='" + getGuiString(null) + "'/>";
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return copy();
   }


   /**
    * Any other type throws ClassCastException; a null argument casts through and returns 1.
    */
   public int compareTo(Object o) {
      return compareWith((InputOutputIndex) o);
   }


}
