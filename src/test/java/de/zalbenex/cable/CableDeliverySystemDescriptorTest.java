/*
 * Checks the byte form of a cable delivery system descriptor built through its setters, and that
 * encoding fails when the inner FEC is unset.
 */
package de.zalbenex.cable;

import static org.junit.Assert.assertArrayEquals;

import de.zalbenex.dvb.EncodingException;

import org.junit.Test;

public class CableDeliverySystemDescriptorTest {

	private static byte[] bytes(final int... values) {
		final byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void encodesFrequencyAndSymbolRateAsBcd() throws EncodingException {
		final CableDeliverySystemDescriptor d = new CableDeliverySystemDescriptor();
		d.setFrequency(346000000L);
		d.setSymbolRate(6900000L);
		d.setModulation(Modulation.QAM_256);
		d.setFecOuter(FecOuter.RS_204_188);
		d.setFecInner(FecInner.CABLE_DEFAULT);

		// Tag 0x44, length 11, then 346 MHz as BCD 03 46 00 00, twelve set bits with outer FEC 2,
		// modulation 05, and 6.9 Msym/s as BCD 0069000 ending in the inner FEC nibble f.
		assertArrayEquals(bytes(0x44, 11, 0x03, 0x46, 0x00, 0x00, 0xff, 0xf2, 0x05, 0x00, 0x69, 0x00, 0x0f),
				d.encode());
	}

	@Test(expected = EncodingException.class)
	public void refusesToEncodeWithoutFecInner() throws EncodingException {
		final CableDeliverySystemDescriptor d = new CableDeliverySystemDescriptor();
		d.setFrequency(346000000L);
		d.setSymbolRate(6900000L);
		d.setModulation(Modulation.QAM_256);
		d.setFecOuter(FecOuter.RS_204_188);
		// Every other field is set, so only the missing inner FEC can make this fail.
		d.encode();
	}
}
