/*
 * Enum pairing two constants with the charset names that getCharsetName returns.
 */
package de.zalbenex.common.java5.encoding;

public enum Charset2 {

   UTF_8("UTF-8"),
   ISO_8859_1("ISO-8859-1");

   private String value;

   Charset2(String value) {
      this.value = value;
   }

   public String getCharsetName() {
      return value;
   }

}
