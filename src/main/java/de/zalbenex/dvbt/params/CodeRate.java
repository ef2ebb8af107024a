/*
 * Maps DVB-T code rates to 3-bit field values, with 5 to 7 reserved; the static block sets mask to
 * bitWidth one-bits, here 7.
 */
package de.zalbenex.dvbt.params;

public enum CodeRate {
  /**
   * Here the ordinals happen to equal the values 0 to 7, unlike Bandwidth.
   */
  CodeRate_1_2((byte) 0),
  CodeRate_2_3((byte) 1),
  CodeRate_3_4((byte) 2),
  CodeRate_5_6((byte) 3),
  CodeRate_7_8((byte) 4),
  RESERVED1((byte) 5),
  RESERVED2((byte) 6),
  RESERVED3((byte) 7);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < CodeRate.bitWidth(); k++) {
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

  private CodeRate(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }
}
