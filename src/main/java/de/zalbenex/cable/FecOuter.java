/*
 * Holds one FEC_outer code that CableDeliverySystemDescriptor.encode adds to 0xfff0. The constants
 * name codes 0, 1 and 2.
 */
package de.zalbenex.cable;

/**
 * Value type for the 4-bit FEC_outer field. Equality is by value, so new FecOuter(2) equals
 * RS_204_188.
 */
public final class FecOuter {

	public static final FecOuter NOT_DEFINED = new FecOuter(0);
	public static final FecOuter NO_OUTER_FEC_CODING = new FecOuter(1);
	public static final FecOuter RS_204_188 = new FecOuter(2);

	private final int value;

	public FecOuter(int value) {
		// The 0..15 range matches the 4-bit slot beside the 12 reserved bits in the cable
		// descriptor; it is checked only when assertions are enabled.
		assert (value >= 0 && value <= 15);
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FecOuter other = (FecOuter) obj;
		if (value != other.value) {
			return false;
		}
		return true;
	}

	public int getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends on value alone, matching equals.
		result = prime * result + value;
		return result;
	}

}
