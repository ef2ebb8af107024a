/*
 * Packs channel entries into a descriptor of 4 bytes per entry, with at most 63 entries each;
 * split cuts a longer list into as many descriptors as needed. setChannels stores a copy of the
 * list and updates the recorded length. encode writes whatever list is held at that moment, or no
 * entries if setChannels was never called.
 */
package de.zalbenex.ieclcn;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

import java.util.ArrayList;
import java.util.List;

@DescriptorInfo(standard = DescriptorStandard.IEC62216, isExtension = false, tag = 0x88, name = "HD_simulcast_logical_channel_descriptor")
public final class HdSimulcastLogicalChannelDescriptor extends Descriptor {

	/**
	 * Emits full 63-entry descriptors, then one for any remainder: 130 entries give 63, 63 and 4,
	 * exactly 63 give one, and an empty list gives none.
	 */
	public static List<HdSimulcastLogicalChannelDescriptor> split(List<ChannelEntry> channelEntries) {
		final List<HdSimulcastLogicalChannelDescriptor> descriptors = new ArrayList<HdSimulcastLogicalChannelDescriptor>();

		int start = 0;
		final int size = channelEntries.size();
		for (int end = 63; end <= size; end += 63) {

			final HdSimulcastLogicalChannelDescriptor descriptor = new HdSimulcastLogicalChannelDescriptor();
			descriptor.setChannels(channelEntries.subList(start, end));
			descriptors.add(descriptor);
			start += 63;
		}

		if (start < size) {
			final HdSimulcastLogicalChannelDescriptor descriptor = new HdSimulcastLogicalChannelDescriptor();
			descriptor.setChannels(channelEntries.subList(start, size));
			descriptors.add(descriptor);
		}

		return descriptors;
	}

	private List<ChannelEntry> channels;

	public HdSimulcastLogicalChannelDescriptor() {
		this.channels = null;
	}

	@Override
	public byte[] encode() throws EncodingException {

		// A descriptor that was never filled encodes as just the tag and a zero length byte.
		final int m = this.channels == null ? 0 : this.channels.size();

		final int length = (m * 4);
		byte[] data = new byte[2 + length];

		writeByte(data, 0, this.getDescriptorTag().getValue());
		writeByte(data, 1, length);

		for (int i = 0; i < m; i++) {
			// Bit 15 is visibility, bits 10 to 14 are always set, and the low 10 bits hold the
			// channel number, so a visible channel 5 gives 0xFC05.
			final int bitfield = (this.channels.get(i).isVisible() ? 0x8000 : 0) + 0x7c00 + this.channels.get(i).getChannelNumber();

			writeShort(data, 2 + i * 4, this.channels.get(i).getServiceId());
			writeShort(data, 2 + i * 4 + 2, bitfield);
		}

		return data;
	}

	public void setChannels(List<ChannelEntry> list) throws IllegalArgumentException {

		if (list == null) {
			throw new IllegalArgumentException();
		}

		// 63 entries take 252 payload bytes; a 64th would need 256, more than the one-byte length
		// field can hold.
		if (list.size() > 63) {
			throw new IllegalArgumentException();
		}

		// The list is copied, so the subList views passed by split and later changes to the
		// caller's list do not alter this descriptor.
		this.channels = new ArrayList<ChannelEntry>(list);
		this.setLength(2 + this.channels.size() * 4);
	}
}
