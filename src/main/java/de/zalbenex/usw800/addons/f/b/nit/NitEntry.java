package de.zalbenex.usw800.addons.f.b.nit;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents one channel description that belongs to a service description from a NIT table.
 * <p> One NIT channel description can contain several service descriptions. To reflect
 * this, a NIT channel description object aggregates several instances of the LcnEntry
 * class that represent the service descriptions.
 */
public abstract class NitEntry implements Cloneable {
	/** The measured frequency of this channel. */
	private float frequency;
	/** The current transport stream ID of this channel. This attribute may have been changed. */
	private int tsId;
	/** The current original network ID of this channel. This attribute may have been changed. */
	private int onId;
	/** The original transport stream ID of this channel as it was specified in the transport stream. */
	private int origTsId;
	/** The original original network ID of this channel as it was specified in the transport stream. */
	private int origOnId;
	/** The carrier on which this channel is located. */
	private CarrierId carrier;
	/** The port where this channel is received. */
	private ModulePortId port;
	/** The channel unit that received this channel. */
	private int channelUnit;
	/** Whether this entry is active. */
	public boolean isActive() {
		return active;
	}
	/**
	 * The active flag is not compared in equals, not hashed and not written to XML. clone carries
	 * it over through super.clone.
	 */
	public void setActive(final boolean active) {
		this.active = active;
	}


	private boolean active;


	/*
	 * This list stores NIT-LCN entries. One transport stream can contain
	 * service informations about more than one service.
	 */
	private List<LcnEntry> entries = new ArrayList<LcnEntry>();

	/**
	 * Creates a new NIT channel description
	 * @param frequency The measured frequency of this channel
	 * @param tsId The transport stream ID of this channel
	 * @param onId The original network ID of this channel
	 * @param carrier The carrier on which this channel is received
	 * @param port The port where this channel is received
	 * @param channelUnit The channel unit that received this channel
	 */
	NitEntry(float frequency, int tsId, int onId, CarrierId carrier, ModulePortId port, int channelUnit) {
		this.frequency = frequency;
		this.tsId = tsId;
		this.onId = onId;
		// The original IDs start out equal to the current ones. writeAttributes emits orig_tsid
		// and orig_onid only after a setter makes them differ, so a fresh entry is written without
		// them.
		this.origTsId = tsId;
		this.origOnId = onId;
		this.carrier = carrier;
		this.port = port;
		this.channelUnit = channelUnit;
	}

	/**
	 * Sets the measured frequency of this channel
	 * @param frequency The measured frequency
	 */
	public void setFrequency(final float frequency) {
		this.frequency = frequency;
	}

	/**
	 * Retrieves the measured frequency of this channel
	 * @return The measured frequency
	 */
	public float getFrequency() {
		return frequency;
	}

	/**
	 * Sets the transport stream ID of this channel
	 * @param tsId The transport stream ID
	 */
	public void setTsId(final int tsId) {
		this.tsId = tsId;
	}

	/**
	 * Retrieves the transport stream ID of this channel
	 * @return The transport stream ID
	 */
	public int getTsId() {
		return tsId;
	}

	/**
	 * Sets the original network ID of this channel
	 * @param onId The original network ID
	 */
	public void setOnId(final int onId) {
		this.onId = onId;
	}

	/**
	 * Retrieves the original network ID of this channel
	 * @return The original network ID
	 */
	public int getOnId() {
		return onId;
	}

	/**
	 * Sets the original transport stream ID of this channel
	 * @param origTsId The original transport stream ID
	 */
	public void setOrigTsId(final int origTsId) {
		this.origTsId = origTsId;
	}

	/**
	 * Retrieves the original transport stream ID of this channel
	 * @return The original transport stream ID
	 */
	public int getOrigTsId() {
		return origTsId;
	}

	/**
	 * Sets the original original network ID of this channel
	 * @param origOnId The original original network ID
	 */
	public void setOrigOnId(final int origOnId) {
		this.origOnId = origOnId;
	}

	/**
	 * Retrieves the original original network ID of this channel
	 * @return The original original network ID
	 */
	public int getOrigOnId() {
		return origOnId;
	}

	/**
	 * Retrieves the carrier on which this channel is located
	 * @return The carrier on which this channel is located
	 */
	public CarrierId getCarrier() {
		return carrier;
	}

	/**
	 * Retrieves the port where this channel is received
	 * @return The port where this channel is received
	 */
	public ModulePortId getPort() {
		return port;
	}

	/**
	 * Retrieves the channel unit that received this channel
	 * @return The channel unit that received this channel
	 */
	public int getChannelUnit() {
		return channelUnit;
	}

	/**
	 * Adds an entry for a service provided by this channel.
	 * @param entry The service description
	 */
	public void addEntry(LcnEntry entry) {
		this.entries.add(entry);
	}

	/**
	 * Retrieves the list of the services provided by this channel.
	 * @return The list of service description entries. Not <code>null</code>, but may be empty.
	 */
	public List<LcnEntry> getEntries() {
		// Returns the live list, not a copy. Adding to or clearing it changes this entry directly,
		// as NetworkInfo.clearEntries does.
		return this.entries;
	}

	/**
	 * Removes all entries from the lcn entries list whose logical channel number is less than 1.
	 */
	public void removeInvalidEntries() {
		// Removal goes through the iterator so the list can shrink while it is walked. Entries
		// built with the name-only LcnEntry constructor have LCN 0 and are dropped here unless
		// setLcnNumber was called first.
		final Iterator<LcnEntry> it = getEntries().iterator();
		while(it.hasNext()){
			final LcnEntry e = it.next();
			if(e.getLcnNumber() < 1)
				it.remove();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(90);
		sb.append("Frequency: ");
		sb.append(this.frequency);
		sb.append(", TS-ID: ");
		sb.append(this.tsId);
		sb.append(", ON-ID: ");
		sb.append(this.onId);
		sb.append(", Carrier: ");
		// Carrier and port must be non-null, or toString throws.
		sb.append(this.carrier.getGuiString(null));
		sb.append(", Port: ");
		sb.append(this.port.getGuiString(null));
		sb.append(", ChannelUnit: ");
		sb.append(this.channelUnit);
		sb.append(", LCN entries: (");
		for (LcnEntry entry : this.entries) {
			sb.append(entry.toString());
			sb.append("; ");
		}
		sb.append(')');

		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		final NitEntry other = (NitEntry) obj;

		// Only the frequency and the four IDs count. Carrier, port, channel unit, active flag and
		// LCN entries are ignored, so entries with different service lists can still be equal.
		// Because of the getClass check, a QamEntry never equals a CofdmEntry.
		return ((this.frequency == other.frequency) && (this.tsId == other.tsId) &&
			  (this.onId == other.onId) && (this.origTsId == other.origTsId) &&
			  (this.origOnId == other.origOnId));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Frequency is truncated before summing, so 474.0 and 474.9 hash alike. For example, 474.5
		// with tsId 1, onId 2, origTsId 1 and origOnId 2 gives 480.
		return ((int)frequency + tsId + onId + origTsId + origOnId);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone already copies every field, including active. What makes the copy
		// independent is the fresh entries list filled with cloned LcnEntry objects. Carrier and
		// port stay shared references.
		final NitEntry copy = (NitEntry) super.clone();

		copy.frequency = this.frequency;
		copy.tsId = this.tsId;
		copy.onId = this.onId;
		copy.origTsId = this.origTsId;
		copy.origOnId = this.origOnId;
		copy.carrier = this.carrier;
		copy.port = this.port;
		copy.channelUnit = this.channelUnit;
		copy.entries = new ArrayList<LcnEntry>();
		for (LcnEntry entry : entries) {
			copy.addEntry((LcnEntry) entry.clone());
		}

		return copy;
	}

	/**
	 * Retrieves the binary representation of this object.
	 *
	 * @return A byte array that represents this object in binary form
	 */
	public abstract byte[] toBytes();

	/**
	 * Retrieves whether this object supports the supplied modulation type.
	 *
	 * @param modulationType The modulation type to be checked for
	 *
	 * @return <code>true</code> if the supplied modulation type is supported, false otherwise
	 */
	public abstract boolean supports(Channel.ModulationType modulationType);

	/**
	 * Converts this NIT entry into an XML element. If the program information list entry belong
	 * to this NIT entry is empty, the corresponding XML element will have no sub elements.
	 * @param doc The XML document this object will be appended to
	 * @return The XML element that represents this object
	 */
	public abstract Element toElement(Document doc);

	/**
	 * Converts the attributes of this NIT entry into an XML element.
	 * @param ele The XML element the attributes will be appended to
	 */
	protected void writeAttributes(Element ele) {
		ele.setAttribute("frequency", String.valueOf(frequency));
		ele.setAttribute("tsid", String.valueOf(this.tsId));
		ele.setAttribute("onid", String.valueOf(this.onId));
		// If these attributes are absent, the original IDs equal tsid and onid.
		if ((tsId != origTsId) || (onId != origOnId)) {
			ele.setAttribute("orig_tsid", String.valueOf(this.origTsId));
			ele.setAttribute("orig_onid", String.valueOf(this.origOnId));
		}
		ele.setAttribute("carrier", this.carrier.getIdString());
		ele.setAttribute("port", this.port.convertToString());
		ele.setAttribute("channelunit", String.valueOf(this.channelUnit));
	}

	/**
	 * Appends the XML elements of all LCN entries of this NIT entry to the supplied element.
	 * @param doc The XML document used to create the elements
	 * @param ele The XML element the LCN entry elements will be appended to
	 */
	protected void appendEntries(Document doc, Element ele) {
		// Child elements follow the order of the entries list.
		for (LcnEntry lcnEntry : entries) {
			ele.appendChild(lcnEntry.toElement(doc));
		}
	}
}
