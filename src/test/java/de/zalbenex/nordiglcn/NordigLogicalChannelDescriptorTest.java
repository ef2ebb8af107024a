/*
 * Checks the byte form of a NorDig logical channel descriptor holding one hidden and one visible
 * service.
 */
package de.zalbenex.nordiglcn;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class NordigLogicalChannelDescriptorTest {

	@Test
	public void encodeWritesVisibleServiceFlag() throws Exception {
		final NordigLogicalChannelDescriptor descriptor = new NordigLogicalChannelDescriptor();
		descriptor.setChannels(Arrays.asList(new NordigChannelItem(0x1234, 100, false), new NordigChannelItem(0x0001, 5, true)));

		// Each entry is a 16-bit service id followed by flags and LCN; visibility sets the top
		// bit, which turns 0x40 into 0xc0.
		assertArrayEquals(new byte[] { (byte) 0x83, 8, 0x12, 0x34, 0x40, 0x64, 0x00, 0x01, (byte) 0xc0, 0x05 },
				descriptor.encode());
	}
}
