/*
 * Turns a ChannelList into Nordig descriptor bytes: tag, length, list id, name length, the encoded
 * name, a 4-byte word of region id and entry count, then 4 bytes per entry. splitIntoDescriptors
 * cuts long lists so that each payload stays within 255 bytes. setChannelList must be called
 * before encode, which reads the list without a null check.
 */
package de.zalbenex.nordiglcn;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@DescriptorInfo(standard = DescriptorStandard.NORDIG, isExtension = false, tag = 0x87, name = "Logical_channel_descriptor")
public final class ChannelListDescriptor extends Descriptor {

	public static List<ChannelListDescriptor> splitIntoDescriptors(List<ChannelList> channelListList) {
		List<ChannelListDescriptor> listDescriptorList = new ArrayList<ChannelListDescriptor>();
		for (ChannelList channelList : channelListList) {
			// entries per descriptor: payload left after the fixed fields and
			// the name, 4 bytes per entry (service id, bitfield)

			int max = 255;
			// A 23-byte name leaves (255 - 29) / 4 = 56 entries, for a payload of 6 + 23 + 224 =
			// 253 bytes; with no name, 249 / 4 = 62 entries fit.
			int chunk = (max - (6 + channelList.getNameLength())) / 4;

			List<NordigChannelEntry> channels = channelList.getChannels();
			// A list with no entries yields no descriptor at all, and every chunk repeats the list
			// id, region id and name.
			for (int i = 0; i < channels.size(); i += chunk) {
				List<NordigChannelEntry> subChannels = channels.subList(i, Math.min(i + chunk, channels.size()));
				ChannelList channelListChunk = new ChannelList(channelList.getChannelListId(), channelList.getRegionId(), channelList.getName(), subChannels);

				ChannelListDescriptor descriptor = new ChannelListDescriptor();
				descriptor.setChannelList(channelListChunk);
				listDescriptorList.add(descriptor);
			}
		}

		return listDescriptorList;
	}

	private ChannelList channelList;

	public ChannelListDescriptor() {
		this.channelList = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ChannelListDescriptor) {
			return Objects.equals(this.getChannelList(), ((ChannelListDescriptor) obj).getChannelList());
		} else {
			return false;
		}
	}

	public ChannelList getChannelList() {
		return this.channelList;
	}

	@Override
	public int hashCode() {
		return (super.hashCode() * 13 + (this.getChannelList() == null ? 1 : this.getChannelList().hashCode()));
	}

	@Override
	public byte[] encode() throws EncodingException {
		final int m = this.channelList.getChannels() == null ? 0 : this.channelList.getChannels().size();
		// The length is payload only; the tag and length bytes add the 2.
		final int length = this.channelList.getLength();
		ByteBuffer byteBuffer = ByteBuffer.allocate(2 + length);

		writeByte(byteBuffer.array(), 0, this.getDescriptorTag().getValue());
		writeByte(byteBuffer.array(), 1, length);

		writeByte(byteBuffer.array(), 2, this.channelList.getChannelListId());
		writeByte(byteBuffer.array(), 3, this.channelList.getNameLength());

		// Moving to position 4 makes encodeInto write the name right after the name length byte;
		// every other field is written by index straight into the backing array.
		byteBuffer.position(4);
		if (this.channelList.getName() != null) {
			this.channelList.getName().encodeInto(byteBuffer, null);
		}
		int offset = 4 + this.channelList.getNameLength();
		// The region id shifted left by 8 leaves the low byte for the entry count, so region
		// 0x0102 with 3 entries writes 0x00010203.
		long outerBitField = ((this.channelList.getRegionId() << 8) | m);
		writeInt(byteBuffer.array(), offset, outerBitField);
		offset = offset + 4;

		for (int i = 0; i < m; i++) {
			// Entries start after the region word, with visibility in bit 15, bits 10 to 14 set
			// and the channel number in the low 10 bits.
			final int bitfield = (this.channelList.getChannels().get(i).isVisible() ? 0x8000 : 0) + 0x7c00 + this.channelList.getChannels().get(i).getChannelNumber();

			writeShort(byteBuffer.array(), offset + i * 4, this.channelList.getChannels().get(i).getServiceId());
			writeShort(byteBuffer.array(), offset + i * 4 + 2, bitfield);
		}
		// The buffer already holds exactly 2 + length bytes, so this returns a full-size copy of
		// it.
		return Arrays.copyOf(byteBuffer.array(), 2 + length);
	}

	public void setChannelList(ChannelList channelList) throws IllegalArgumentException {

		if (channelList == null) {
			throw new IllegalArgumentException();
		}

		this.channelList = channelList;
		// The recorded size is the payload from ChannelList.getLength plus the tag and length
		// bytes.
		this.setLength(2 + channelList.getLength());
	}

}
