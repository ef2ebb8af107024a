/*
 * Packs NordigChannelItem objects into 4-byte entries, up to 63 per descriptor, and split produces
 * as many descriptors as a longer list needs. setChannels copies the list and records the length,
 * and encode writes the copy. Unlike the IEC descriptors, the second 16-bit word sets only bit 14
 * above the channel number.
 */
package de.zalbenex.nordiglcn;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

import java.util.ArrayList;
import java.util.List;

@DescriptorInfo(standard = DescriptorStandard.NORDIG, isExtension = false, tag = 0x83, name = "logical_channel_descriptor")
public final class NordigLogicalChannelDescriptor extends Descriptor {

	public static List<NordigLogicalChannelDescriptor> split(List<NordigChannelItem> channelEntries) {
		final List<NordigLogicalChannelDescriptor> descriptors = new ArrayList<NordigLogicalChannelDescriptor>();

		int start = 0;
		final int size = channelEntries.size();
		// Each pass takes the next 63 items, and the block after the loop adds any remainder: 64
		// items give 63 and 1, and an empty list gives none.
		for (int end = 63; end <= size; end += 63) {

			final NordigLogicalChannelDescriptor descriptor = new NordigLogicalChannelDescriptor();
			descriptor.setChannels(channelEntries.subList(start, end));
			descriptors.add(descriptor);
			start += 63;
		}

		if (start < size) {
			final NordigLogicalChannelDescriptor descriptor = new NordigLogicalChannelDescriptor();
			descriptor.setChannels(channelEntries.subList(start, size));
			descriptors.add(descriptor);
		}

		return descriptors;
	}

	private List<NordigChannelItem> channels;

	public NordigLogicalChannelDescriptor() {
		this.channels = null;
	}

	@Override
	public byte[] encode() throws EncodingException {

		// A descriptor with no list set encodes as tag and zero length only.
		final int m = this.channels == null ? 0 : this.channels.size();

		final int length = (m * 4);
		byte[] data = new byte[2 + length];

		writeByte(data, 0, this.getDescriptorTag().getValue());
		writeByte(data, 1, length);

		for (int i = 0; i < m; i++) {
			// A visible channel 5 gives 0x8000 + 0x4000 + 5 = 0xC005; the same channel hidden
			// gives 0x4005.
			final int bitfield = (channels.get(i).isVisible() ? 0x8000 : 0) + 0x4000 + channels.get(i).getChannelNumber();

			writeShort(data, 2 + i * 4, channels.get(i).getServiceId());
			writeShort(data, 2 + i * 4 + 2, bitfield);
		}

		return data;
	}

	public void setChannels(List<NordigChannelItem> list) throws IllegalArgumentException {

		if (list == null) {
			throw new IllegalArgumentException();
		}

		// 63 items use 252 payload bytes, the most the one-byte length field allows in steps of 4.
		if (list.size() > 63) {
			throw new IllegalArgumentException();
		}

		// Copying detaches the descriptor from split's subList views and from later changes to the
		// caller's list.
		this.channels = new ArrayList<NordigChannelItem>(list);
		this.setLength(2 + this.channels.size() * 4);
	}
}
