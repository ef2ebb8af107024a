/*
 * Models the 4-bit FEC_inner code as an immutable value with named constants for codes 0 to 9 and
 * 15; equals and hashCode compare only the stored number, so any instance with the same code
 * matches a constant.
 */
package de.zalbenex.cable;

/**
 * Value type for the 4-bit FEC_inner field of the cable delivery system descriptor. Equality is by
 * value, so new FecInner(1) equals CONV_CODE_RATE_1_2.
 */
public final class FecInner {

	public static final FecInner NOT_DEFINED = new FecInner(0);
	public static final FecInner CONV_CODE_RATE_1_2 = new FecInner(1);
	public static final FecInner CONV_CODE_RATE_2_3 = new FecInner(2);
	public static final FecInner CONV_CODE_RATE_3_4 = new FecInner(3);
	public static final FecInner CONV_CODE_RATE_5_6 = new FecInner(4);
	public static final FecInner CONV_CODE_RATE_7_8 = new FecInner(5);
	public static final FecInner CONV_CODE_RATE_8_9 = new FecInner(6);
	public static final FecInner CONV_CODE_RATE_3_5 = new FecInner(7);
	public static final FecInner CONV_CODE_RATE_4_5 = new FecInner(8);
	public static final FecInner CONV_CODE_RATE_9_10 = new FecInner(9);
	public static final FecInner NO_CONV_CODING = new FecInner(15);

	/** DVB-C has no convolutional coding. */
	public static final FecInner CABLE_DEFAULT = NO_CONV_CODING;

	private final int value;

	public FecInner(int value) {
		// The assert runs only when assertions are enabled; otherwise any int is stored unchecked.
		assert (value >= 0 && value <= 15);
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		// Both objects are exactly FecInner here, so the stored codes decide equality.
		return value == ((FecInner) obj).value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Depends only on value, consistent with equals; e.g. code 15 hashes to 46.
		return 31 + value;
	}
}
