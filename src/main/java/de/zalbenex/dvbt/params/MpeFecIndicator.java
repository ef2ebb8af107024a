/*
 * Maps the one-bit MpeFecIndicator to its field value; the static block derives mask 1 from
 * bitWidth 1.
 */
package de.zalbenex.dvbt.params;

public enum MpeFecIndicator {
  /**
   * The sense is inverted: 1 means do not use and 0 means use, the reverse of OtherFrequencyFlag.
   */
  DONOTUSE((byte) 0x01),
  USE((byte) 0x00);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < MpeFecIndicator.bitWidth(); k++) {
      temp = (temp << 1) | 1;
    }
    mask = temp;
  }

  public static int bitWidth() {
    return 1;
  }

  /******************/
  /* Constructor */
  /******************/

  private MpeFecIndicator(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }
}
