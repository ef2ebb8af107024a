/*
 * Maps the one-bit other-frequency flag to its field value; the static block derives mask 1 from
 * bitWidth 1.
 */
package de.zalbenex.dvbt.params;

public enum OtherFrequencyFlag {
  /**
   * Here 1 means use, the opposite of MpeFecIndicator and TimeSlicingIndicator.
   */
  DONOTUSE((byte) 0),
  USE((byte) 1);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < OtherFrequencyFlag.bitWidth(); k++) {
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

  private OtherFrequencyFlag(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }
}
