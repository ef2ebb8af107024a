/*
 * Maps DVB-T constellations to 2-bit field values, with 3 reserved; the static block turns
 * bitWidth 2 into mask 3.
 */
package de.zalbenex.dvbt.params;

public enum Constellation {
  /**
   * Listed out of value order: QAM16 comes first but has value 1, and QPSK has 0.
   */
  QAM16((byte) 0x01),
  QAM64((byte) 0x02),
  QPSK((byte) 0x00),
  RESERVED((byte) 0x03);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < Constellation.bitWidth(); k++) {
      temp = (temp << 1) | 1;
    }
    mask = temp;
  }

  public static int bitWidth() {
    return 2;
  }

  private Constellation(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }
}
