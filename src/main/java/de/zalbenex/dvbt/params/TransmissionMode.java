/*
 * Maps DVB-T transmission modes to 2-bit field values, with 3 reserved; the static block derives
 * mask 3 from bitWidth 2.
 */
package de.zalbenex.dvbt.params;

public enum TransmissionMode {
  Mode_2k((byte) 0),
  /**
   * Mode_4k has value 2 and Mode_8k value 1, so ordinal() cannot stand in for getValue.
   */
  Mode_4k((byte) 2),
  Mode_8k((byte) 1),
  RESERVED((byte) 3);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < TransmissionMode.bitWidth(); k++) {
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

  private TransmissionMode(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }
}
