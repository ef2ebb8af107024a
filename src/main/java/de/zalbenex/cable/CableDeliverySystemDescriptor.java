/*
 * Builds the fixed 13-byte cable delivery system descriptor from five settings that must all be
 * set before encode, which throws an EncodingException for whichever is still null. The setters
 * only store values. Their range checks are assertions, so they run only when the JVM has
 * assertions enabled.
 */
package de.zalbenex.cable;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

@DescriptorInfo(standard = DescriptorStandard.DVB, isExtension = false, tag = 0x44, name = "cable_delivery_system_descriptor")
public final class CableDeliverySystemDescriptor extends Descriptor {

	private FecInner fecInner;
	private FecOuter fecOuter;
	private Long frequency;
	private Modulation modulation;
	private Long symbolRate;

	public CableDeliverySystemDescriptor() {
		// Size is fixed at 13 bytes (tag, length byte and 11 payload bytes), matching the array
		// encode builds and the 11 it writes as length.
		setLength(13);
		this.frequency = null;
		this.symbolRate = null;
		this.modulation = null;
		this.fecOuter = null;
		this.fecInner = null;
	}

	@Override
	public byte[] encode() throws EncodingException {
		if (this.frequency == null) {
			throw new EncodingException("Frequency not set!");
		}

		if (this.symbolRate == null) {
			throw new EncodingException("Symbolrate not set!");
		}

		if (this.modulation == null) {
			throw new EncodingException("Modulation not set!");
		}

		if (this.fecInner == null) {
			throw new EncodingException("FEC_inner not set!");
		}

		if (this.fecOuter == null) {
			throw new EncodingException("FEC_outer not set!");
		}

		byte[] data = new byte[13];
		writeByte(data, 0, this.getDescriptorTag().getValue());
		writeByte(data, 1, 11);
		// The setter asserts the frequency is below 10^10 and a multiple of 100, so dividing by
		// 100 leaves at most eight decimal digits for toBcd to place in the 4-byte field at offset
		// 2.
		writeInt(data, 2, toBcd(this.frequency / 100));

		// 12 reserved bits set, FEC_outer in the low 4 bits
		writeShort(data, 6, 0xfff0 + this.fecOuter.getValue());
		writeByte(data, 8, this.modulation.getValue());
		// The setter asserts the symbol rate is below 10^9, so dividing by 100 leaves at most
		// seven digits; shifting toBcd's result left by 4 frees the low 4 bits of the same word
		// for FEC_inner.
		writeInt(data, 9, (toBcd(this.symbolRate / 100) << 4) + this.fecInner.getValue());

		return data;
	}

	public void setFecInner(FecInner fecInner) {
		this.fecInner = fecInner;
	}

	public void setFecOuter(FecOuter fecOuter) {
		this.fecOuter = fecOuter;
	}

	public void setFrequency(long frequency) {
		assert (frequency >= 0 && frequency < 10000000000L);
		assert (frequency % 100 == 0);

		this.frequency = frequency;
	}

	public void setModulation(Modulation modulation) {
		this.modulation = modulation;
	}

	public void setSymbolRate(long symbolRate) {
		assert (symbolRate >= 0 && symbolRate < 1000000000L);
		assert (symbolRate % 100 == 0);

		this.symbolRate = symbolRate;
	}

}
