package de.zalbenex.nordiglcn;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.dvb.text.ValueListener;

public class ChannelListDescriptorTest {

	private static List<NordigChannelEntry> channels(int count) {
		final List<NordigChannelEntry> entries = new ArrayList<NordigChannelEntry>();
		for (int i = 0; i < count; i++) {
			entries.add(new NordigChannelEntry(i, i + 1, true));
		}
		return entries;
	}

	/** The entries per descriptor shrink with the list name so that each descriptor fits 255 bytes; every chunk repeats the list header. */
	@Test
	public void listIsSplitByWhatFitsBesideItsName() throws Exception {
		final EncodedText name = new EncodedText(ValueListener.ISO_6937, "Twenty-three characters");
		final List<ChannelListDescriptor> descriptors = ChannelListDescriptor.splitIntoDescriptors(
				Collections.singletonList(new ChannelList((short) 7, 0x4e4f52, name, channels(60))));

		assertEquals(2, descriptors.size());
		final byte[] first = descriptors.get(0).encode();
		assertEquals(2 + 6 + 23 + 56 * 4, first.length);
		assertEquals(56, first[2 + 2 + 23 + 3]);
		final byte[] second = descriptors.get(1).encode();
		assertEquals(7, second[2]);
		assertEquals(4, second[2 + 2 + 23 + 3]);
	}

	/** A name longer than 23 encoded bytes does not fit a NorDig channel list. */
	@Test(expected = IllegalArgumentException.class)
	public void nameOver23BytesIsRefused() {
		new ChannelList((short) 1, 0, new EncodedText(ValueListener.ISO_6937, "Twenty-four characters.."), channels(1));
	}
}
