/*
 * Maps DVB-T bandwidths to 3-bit field values; the static block builds mask as bitWidth one-bits,
 * 0 to 1 to 3 to 7.
 */
package de.zalbenex.dvbt.params;

public enum Bandwidth {
  /**
   * Declaration order is not value order: MHZ_5 has ordinal 0 but value 3, so use getValue, not
   * ordinal().
   */
  MHZ_5((byte) 3),
  MHZ_6((byte) 2),
  MHZ_7((byte) 1),
  MHZ_8((byte) 0),
  RESERVED1((byte) 4),
  RESERVED2((byte) 5),
  RESERVED3((byte) 6),
  RESERVED4((byte) 7);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < Bandwidth.bitWidth(); k++) {
      temp = (temp << 1) | 1;
    }
    mask = temp;
  }

  public static int bitWidth() {
    return 3;
  }

  /******************/
  /* Constructor */
  /******************/

  private Bandwidth(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }

}
