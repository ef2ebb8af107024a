/*
 * Holds one Nordig channel list: an id, a region id, an optional encoded name of at most 23 bytes,
 * and a list of channel entries. The constructor routes every value through private setters, and
 * there are no public setters. getLength gives the payload size ChannelListDescriptor uses to size
 * its output. splitIntoDescriptors rebuilds chunks of a list through the same constructor, so each
 * chunk is validated again.
 */
package de.zalbenex.nordiglcn;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.text.EncodedText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ChannelList {

	private short channelListId; // 8
	private EncodedText name;
	private int nameLength; // 8
	private int regionId; // 16
	private List<NordigChannelEntry> channels;

	public ChannelList(short channelListId, int regionId, EncodedText name, List<NordigChannelEntry> channels) throws IllegalArgumentException {
		this.setName(name);

		this.setChannels(channels);

		this.setChannelListId(channelListId);

		this.setRegionId(regionId);
	}

	/**
	 * equals if all fields are equal
	 * 
	 * @param obj
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj instanceof ChannelList) {
			ChannelList channelList = (ChannelList) obj;
			// Names are compared by their text through getNameText, and lengths are compared too,
			// so equal text with a different encoded length makes two lists unequal.
			if (this.getChannelListId() == channelList.getChannelListId() && Objects.equals(this.getNameText(), channelList.getNameText()) && this.getRegionId() == channelList.getRegionId() && this.getLength() == channelList.getLength()) {
				return (this.getChannels() == null ? true : this.getChannels().equals(channelList.getChannels()));
			}
		}
		return false;
	}

	public short getChannelListId() {
		return channelListId;
	}

	public EncodedText getName() {
		return this.name;
	}

	public int getNameLength() {
		return this.nameLength;
	}

	public int getRegionId() {
		return this.regionId;
	}

	public List<NordigChannelEntry> getChannels() {
		// A fresh copy is built on each call, so callers may change the result without touching
		// this list; loops that call it repeatedly copy it each time.
		return this.channels == null ? new ArrayList<NordigChannelEntry>() : new ArrayList<NordigChannelEntry>(this.channels);
	}

	/**
	 * payload length of a descriptor carrying this list
	 */
	int getLength() {
		// 1 byte id, 1 byte name length, the name, 4 bytes region and entry
		// count, 4 bytes per channel entry
		return 6 + this.nameLength + this.getChannels().size() * 4;
	}

	@Override
	public int hashCode() {
		// Mixes id, region, name text and entries with a factor of 13, using only fields that
		// equals also compares.
		return (((this.getChannelListId() * 13 + this.getRegionId()) * 13 + Objects.hashCode(this.getNameText())) * 13 + this.getChannels().hashCode()) * 13;
	}

	private String getNameText() {
		return this.name == null ? null : this.name.getText();
	}

	private void setChannelListId(short channelListId) {
		this.channelListId = channelListId;
	}

	private void setName(EncodedText name) throws IllegalArgumentException {

		// A null name is allowed and counts as zero bytes, so encode writes a name length of 0 and
		// no name bytes.
		if (name == null) {
			this.name = null;
			this.nameLength = 0;
			return;
		}

		int length;

		try {
			// A failure to compute the encoded length is rethrown as IllegalArgumentException, the
			// only exception the constructor declares.
			length = name.getEncodedLength();
		} catch (EncodingException ex) {
			throw new IllegalArgumentException(ex);
		}

		// With the 23-byte maximum and the 6 fixed bytes, splitIntoDescriptors can still fit 56
		// entries in one descriptor.
		if (length > 23)
			throw new IllegalArgumentException();

		this.name = new EncodedText(name);
		this.nameLength = length;
	}

	private void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	private void setChannels(List<NordigChannelEntry> channels) {
		// Null becomes an empty list, so getChannels and getLength never see null.
		if (channels != null) {
			this.channels = new ArrayList<NordigChannelEntry>(channels);
		} else {
			this.channels = new ArrayList<NordigChannelEntry>();
		}
	}
}
