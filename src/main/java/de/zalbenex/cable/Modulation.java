/*
 * Wraps a one-byte modulation code that CableDeliverySystemDescriptor.encode writes whole at byte
 * 8. The constants cover 0x00 to 0x05, and any other code from 0 to 255 can be built directly.
 */
package de.zalbenex.cable;

public final class Modulation {

	public static final Modulation UNDEFINED = new Modulation(0x00);
	public static final Modulation QAM_16 = new Modulation(0x01);
	public static final Modulation QAM_32 = new Modulation(0x02);
	public static final Modulation QAM_64 = new Modulation(0x03);
	public static final Modulation QAM_128 = new Modulation(0x04);
	public static final Modulation QAM_256 = new Modulation(0x05);

	private final int value;

	public Modulation(int value) {
		// The range is the one byte the code occupies in the descriptor; it is checked only with
		// assertions enabled.
		assert (value >= 0 && value <= 255);
		this.value = value;
	}

	/**
	 * Equality is by code alone, so new Modulation(0x03) equals QAM_64, and hashCode uses the same
	 * single value.
	 */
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
		Modulation other = (Modulation) obj;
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
		result = prime * result + value;
		return result;
	}

}
