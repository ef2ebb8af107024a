/*
 * Maps DVB-T guard interval fractions to 2-bit field values; the static block turns bitWidth 2
 * into mask 3.
 */
package de.zalbenex.dvbt.params;

public enum GuardInterval {
  /**
   * Values rise with the fraction, 1/32 is 0 up to 1/4 is 3, so declaration order differs from
   * value order.
   */
  GuardInterval_1_16((byte) 1),
  GuardInterval_1_32((byte) 0),
  GuardInterval_1_4((byte) 3),
  GuardInterval_1_8((byte) 2);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < GuardInterval.bitWidth(); k++) {
      temp = (temp << 1) | 1;
    }
    mask = temp;
  }

  public static int bitWidth() {
    return 2;
  }

  /******************/
  /* Constructor */
  /******************/

  private GuardInterval(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }
}
