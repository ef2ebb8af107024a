/*
 * Named private-data specifier codes, each kept as a Long and returned by getValue.
 */
package de.zalbenex.a.a.privatedata;

public enum PrivateDataSpecifier {

  EACEM(0x28L),

  NORDIG(0x29L);

  private final Long value;

  PrivateDataSpecifier(final long value) {
    this.value = value;
  }

  public final Long getValue() {
    return value;
  }

}
