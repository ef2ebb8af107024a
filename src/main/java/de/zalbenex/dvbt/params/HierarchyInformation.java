/*
 * Maps DVB-T hierarchy and interleaver combinations to 3-bit field values and tells whether a
 * value is hierarchical or uses the native interleaver; the static block makes mask 7 from
 * bitWidth 3.
 */
package de.zalbenex.dvbt.params;

public enum HierarchyInformation {
  /**
   * The bit worth 4 is set exactly for the in-depth variants, and the low two bits give the alpha:
   * 0 non-hierarchical, 1, 2 or 3 for alpha 1, 2 or 4; e.g. Alpha2InDepthInterleaver is 4+2 = 6.
   */
  Alpha1InDepthInterleaver((byte) 5),
  Alpha1NativeInterleaver((byte) 1),
  Alpha2InDepthInterleaver((byte) 6),
  Alpha2NativeInterleaver((byte) 2),
  Alpha4InDepthInterleaver((byte) 7),
  Alpha4NativeInterleaver((byte) 3),

  NonHierarchicalInDepthInterleaver((byte) 4),
  NonHierarchicalNativeInterleaver((byte) 0);


  private final byte value;
  private static final int mask;

  /***********/
  /* Statics */
  /***********/
    /* Calculate the bit mask from the bit width */

  static {
    int temp = 0;
    for (int k = 0; k < HierarchyInformation.bitWidth(); k++) {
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

  private HierarchyInformation(final byte value) {
    this.value = value;
  }

  /************/
  /* Getters */
  /************/
  public byte getValue() {
    return value;
  }

  public boolean isHierarchical() {
    return !isNonHierarchical();
  }

  /**
   * Holds exactly for the values below 4.
   */
  public boolean isNative() {
    switch (this) {
      case NonHierarchicalNativeInterleaver:
      case Alpha1NativeInterleaver:
      case Alpha2NativeInterleaver:
      case Alpha4NativeInterleaver:
        return true;

      default:
        return false;
    }
  }

  public boolean isNonHierarchical() {
    switch (this) {
      case NonHierarchicalNativeInterleaver:
      case NonHierarchicalInDepthInterleaver:
        return true;

      default:
        return false;
    }
  }
}
