package de.zalbenex.ieclcn;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LogicalChannelDescriptorTest {

	/** 130 channels of a transport stream are spread over descriptors of 63, 63 and 4 entries, in order. */
	@Test
	public void splitFillsDescriptorsOf63EntriesInOrder() throws Exception {
		final List<ChannelEntry> entries = new ArrayList<ChannelEntry>();
		for (int i = 0; i < 130; i++) {
			entries.add(new ChannelEntry(i, i + 1, true));
		}

		final List<LogicalChannelDescriptor> descriptors = LogicalChannelDescriptor.split(entries);

		assertEquals(3, descriptors.size());
		assertEquals(2 + 63 * 4, descriptors.get(1).encode().length);
		final byte[] last = descriptors.get(2).encode();
		assertEquals(16, last[1]);
		// first entry of the last descriptor: service 126, visible, LCN 127
		assertEquals(126, last[3]);
		assertEquals((byte) 0xfc, last[4]);
		assertEquals(127, last[5]);
		assertEquals(0, LogicalChannelDescriptor.split(new ArrayList<ChannelEntry>()).size());
	}

	/** LCNs are 10 bits and service ids 16 bits. */
	@Test(expected = IllegalArgumentException.class)
	public void channelNumberAbove1023IsRefused() {
		new ChannelEntry(1, 1024, true);
	}
}
