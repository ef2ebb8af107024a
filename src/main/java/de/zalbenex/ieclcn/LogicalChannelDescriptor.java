/*
 * Packs IEC channel entries into logical channel descriptors of 4 bytes per entry, at most 63 per
 * descriptor. The static split spreads a longer list over several descriptors. setChannels copies
 * the list and sets the recorded length, and encode serialises the copy, or nothing beyond tag and
 * length when none was set.
 */
package de.zalbenex.ieclcn;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

import java.util.ArrayList;
import java.util.List;

@DescriptorInfo(standard = DescriptorStandard.IEC62216, isExtension = false, tag = 0x83, name = "logical_channel_descriptor")
public final class LogicalChannelDescriptor extends Descriptor {

	/**
	 * Full chunks come first, then a shorter tail: 64 entries yield 63 and 1, 126 yield two full
	 * ones with no tail, and an empty list yields no descriptor.
	 */
	public static List<LogicalChannelDescriptor> split(List<ChannelEntry> channelEntries) {
		final List<LogicalChannelDescriptor> descriptors = new ArrayList<LogicalChannelDescriptor>();

		int start = 0;
		final int size = channelEntries.size();
		for (int end = 63; end <= size; end += 63) {

			final LogicalChannelDescriptor descriptor = new LogicalChannelDescriptor();
			descriptor.setChannels(channelEntries.subList(start, end));
			descriptors.add(descriptor);
			start += 63;
		}

		if (start < size) {
			final LogicalChannelDescriptor descriptor = new LogicalChannelDescriptor();
			descriptor.setChannels(channelEntries.subList(start, size));
			descriptors.add(descriptor);
		}

		return descriptors;
	}

	private List<ChannelEntry> channels;

	public LogicalChannelDescriptor() {
		this.channels = null;
	}

	@Override
	public byte[] encode() throws EncodingException {

		// Without a prior setChannels the result is a 2-byte descriptor with length 0.
		final int m = this.channels == null ? 0 : this.channels.size();

		final int length = (m * 4);
		byte[] data = new byte[2 + length];

		writeByte(data, 0, this.getDescriptorTag().getValue());
		writeByte(data, 1, length);

		for (int i = 0; i < m; i++) {
			// With visibility in bit 15, fixed ones in bits 10 to 14 and the number below, a
			// hidden channel 1023 gives 0x7C00 + 0x3FF = 0x7FFF.
			final int bitfield = (channels.get(i).isVisible() ? 0x8000 : 0) + 0x7c00 + channels.get(i).getChannelNumber();

			writeShort(data, 2 + i * 4, channels.get(i).getServiceId());
			writeShort(data, 2 + i * 4 + 2, bitfield);
		}

		return data;
	}

	public void setChannels(List<ChannelEntry> list) throws IllegalArgumentException {

		if (list == null) {
			throw new IllegalArgumentException();
		}

		// The cap keeps m * 4 at 252 or less, within the single length byte.
		if (list.size() > 63) {
			throw new IllegalArgumentException();
		}

		this.channels = new ArrayList<ChannelEntry>(list);
		// The recorded size counts the tag and length bytes plus 4 per entry, equal to the array
		// encode returns.
		this.setLength(2 + this.channels.size() * 4);
	}
}
