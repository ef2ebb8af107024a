/*
 * Maps the one-bit time-slicing indicator to its field value; the static block derives mask 1 from
 * bitWidth 1.
 */
package de.zalbenex.dvbt.params;

public enum TimeSlicingIndicator {
  /**
   * As in MpeFecIndicator, 1 means do not use and 0 means use.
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
    for (int k = 0; k < TimeSlicingIndicator.bitWidth(); k++) {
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

  private TimeSlicingIndicator(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }
}
