/*
 * Final value object for a hardware address held as a private byte array, copied on the way in and
 * out so callers cannot change it. Ordering is by length and then byte by byte, equality and
 * hashing use Arrays on the same bytes, and the GUI form is space-separated two-digit hex.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

/** Value class {@link de.zalbenex.usw800.value.MacAddress MacAddress} */
public final class MacAddress implements StringConvertible, Serializable, Cloneable, Comparable {

   private final byte[] bytes;

   public MacAddress(byte[] bytes) {
      // A null array throws NullPointerException at bytes.length.
      this.bytes = Arrays.copyOf(bytes, bytes.length);
   }

   public MacAddress copy() {
      try {
         // Object.clone copies only the reference, but no method writes the array after
         // construction, so both copies keep the same bytes.
         return (MacAddress) super.clone();
      } catch (CloneNotSupportedException e) {
         throw new RuntimeException(e);
      }
   }

   public int compareWith(MacAddress other) {
      if (other == null)
         return 1;
      {
         final int result = Integer.compare(bytes.length, other.bytes.length);
         if (result != 0)
            return result;
      }
      for (int i = 0; i < bytes.length; i++) {
         // Byte.compare is signed: 0x80 is -128 and sorts before 0x01.
         final int result = Byte.compare(bytes[i], other.bytes[i]);
         if (result != 0)
            return result;
      }
      return 0;
   }

   public String convertToString() {
      return HexUtils.toHexString(bytes);
   }

   @Override
   public boolean equals(final Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (obj.getClass() != getClass())
         return false;
      return Arrays.equals(bytes, ((MacAddress) obj).bytes);
   }

   public String getGuiString(Locale locale) {
      final StringBuilder sb = new StringBuilder();
      for (int i = 0; i < bytes.length; i++) {
         // Masking with 0xFF maps a negative byte to 0 to 255, and a single digit gets a leading
         // zero, so 0x0A, 0xFF gives 0a ff.
         final String hexString = Integer.toHexString(0xFF & bytes[i]);
         if (hexString.length() < 2)
            sb.append('0');
         sb.append(hexString);
         if (i < bytes.length - 1)
            sb.append(' ');
      }
      return sb.toString();
   }

   public byte[] getBytes() {
      return Arrays.copyOf(bytes, bytes.length);
   }

   @Override
   public int hashCode() {
      return getClass().hashCode() * 31 + Arrays.hashCode(bytes);
   }

   @Override
   public String toString() {
      return "<MacAddress value='" + getGuiString(null) + "'/>";
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return copy();
   }

   public int compareTo(Object o) {
      return compareWith((MacAddress) o);
   }


}
