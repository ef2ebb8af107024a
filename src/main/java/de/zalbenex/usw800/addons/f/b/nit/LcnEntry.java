package de.zalbenex.usw800.addons.f.b.nit;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.common.xml.XmlStringUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents one LCN (logical channel number) entry that belongs to a service description from a NIT table.
 */
public class LcnEntry implements Cloneable {
	/** The logical channel number of the service described by this LCN entry. */
	private int lcnNumber;
	/** The service name, as given in the service description
	 * <p> If this LCN entry belongs to a LCN channel description without a service description, the service name is the empty string. */
	private String name;
	/** The transport stream ID of the service described by this LCN entry. */
	private int tsId;
	/** The original network ID of the service described by this LCN entry. */
	private int onId;
	/** The SID of the service described by this LCN entry. */
	private int sid;
	/** The original SID of the service described by this LCN entry. */
	private int origSid;
	/** The visibility */
	private boolean visible;
	/** Whether this entry is pending. */
	public boolean isPending() {
		return pending;
	}
	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * The pending flag is not compared in equals, not hashed and not written to XML, but clone
	 * copies it.
	 */
	private boolean pending;
	/** The service type */
	private ModuleType serviceType;
	/** Possible warning message. <code>null</code> if none. */
	private String warning;

	/**
	 * Creates a new LCN entry without logical channel number.
	 * @param name The service name
	 * @param serviceType The service type
	 * @param origSid Original service id
	 * @param sid Service id
	 */
	public LcnEntry(String name, ModuleType serviceType, int origSid, int sid) {
		this.name = name;
		this.serviceType = serviceType;
		this.origSid = origSid;
		this.sid = sid;
		// This constructor leaves tsId and onId at 0. With lcnNumber 0,
		// NitEntry.removeInvalidEntries discards the entry unless an LCN is set later.
		this.lcnNumber = 0;
		this.visible = false;
		this.warning = null;
		this.pending = false;
	}

	/**
	 * Creates a new LCN entry without service description.
	 * <p> The name of the LCN entry created is the empty string and its SID equals the original SID.
	 * @param origSid The service id of the service described by this LCN entry (as given by the stream)
	 * @param visible The visibility of this LCN entry
	 * @param lcnNumber The logical channel number of the service described by this LCN entry
	 * @param serviceType The service type
	 */
	public LcnEntry(int origSid, boolean visible, int lcnNumber, ModuleType serviceType) {
		this.origSid = origSid;
		this.visible = visible;
		this.lcnNumber = lcnNumber;
		this.serviceType = serviceType;
		// tsId and onId stay 0 and sid copies origSid. Such an entry counts as a placeholder only
		// when origSid is 0 and visible is false.
		this.name = "";
		this.sid = origSid;
		this.warning = null;
		this.pending = false;
	}

	/**
	 * Creates a new LCN entry.
	 * @param tsId The transport stream ID of the service described by this LCN entry
	 * @param onId The original network ID of the service described by this LCN entry
	 * @param lcnNumber The logical channel number of the service described by this LCN entry
	 * @param name The service name
	 * @param sid The SID of the service described by this LCN entry
	 * @param origSid The original SID of the service described by this LCN entry
	 * @param visible The visibility of this LCN entry
	 * @param serviceType The service type
	 */
	public LcnEntry(int tsId, int onId, int lcnNumber, String name, int sid, int origSid, boolean visible, ModuleType serviceType) {
		this.tsId = tsId;
		this.onId = onId;
		this.lcnNumber = lcnNumber;
		this.name = name;
		this.sid = sid;
		this.origSid = origSid;
		this.visible = visible;
		this.serviceType = serviceType;
		this.warning = null;
		this.pending = false;
	}

	/**
	 * Retrieves the logical channel number of the service described by this LCN entry
	 * @return The logical channel number of the service described by this LCN entry
	 */
	public int getLcnNumber() {
		return lcnNumber;
	}

	/**
	 * Sets the logical channel number of the service described by this LCN entry
	 * @param lcnNumber The logical channel number of the service described by this LCN entry
	 */
	public void setLcnNumber(int lcnNumber) {
		this.lcnNumber = lcnNumber;
	}

	/**
	 * Retrieves the name of the service described by this LCN entry
	 * @return The name of the service described by this LCN entry. May be the empty string.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the service described by this LCN entry
	 * @param name The name of the service described by this LCN entry. May be the empty string.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Retrieves the transport stream ID of the service described by this LCN entry
	 * @return The transport stream ID of the service described by this LCN entry
	 */
	public int getTsId() {
		return tsId;
	}

	/**
	 * Sets the transport stream ID of the service described by this LCN entry
	 * @param tsId The transport stream ID of the service described by this LCN entry
	 */
	public void setTsId(int tsId) {
		this.tsId = tsId;
	}

	/**
	 * Retrieves the original network ID of the service described by this LCN entry
	 * @return The original network ID of the service described by this LCN entry
	 */
	public int getOnId() {
		return onId;
	}

	/**
	 * Sets the original network ID of the service described by this LCN entry
	 * @param onId The original network ID of the service described by this LCN entry
	 */
	public void setOnId(int onId) {
		this.onId = onId;
	}

	/**
	 * Retrieves the SID of the service described by this LCN entry
	 * @return The SID of the service described by this LCN entry
	 */
	public int getSid() {
		return sid;
	}

	/**
	 * Sets the SID of the service described by this LCN entry
	 * @param sid The SID of the service described by this LCN entry
	 */
	public void setSid(int sid) {
		this.sid = sid;
	}

	/**
	 * Retrieves the visibility of this LCN entry
	 * @return The visibility of this LCN entry, <code>true</code> if this entry is visible, <code>false</code> otherwise
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the visibility of this LCN entry
	 * @param visible The visibility of this LCN entry, <code>true</code> if this entry is visible, <code>false</code> otherwise
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Retrieves a possible warning for this LCN entry.
	 * @return The warning string for this LCN entry. <code>null</code> if none.
	 */
	public String getWarning() {
		return warning;
	}

	/**
	 * Sets a warning message for this LCN entry.
	 * @param warning The warning string for this LCN entry. <code>null</code> if none.
	 */
	public void setWarning(String warning) {
		this.warning = warning;
	}

	/**
	 * Sets the original SID of the service described by this LCN entry
	 * @param origSid The original SID of the service described by this LCN entry
	 */
	public void setOrigSid(final int origSid) {
		this.origSid = origSid;
	}

	/**
	 * Retrieves the original SID of the service described by this LCN entry
	 * @return The original SID of the service described by this LCN entry
	 */
	public int getOrigSid() {
		return origSid;
	}

	public ModuleType getServiceType() {
		return serviceType;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(84);
		sb.append("LCN number: ");
		sb.append(lcnNumber);
		sb.append(", Name: ");
		sb.append(name);
		sb.append(", TS-ID: ");
		sb.append(tsId);
		sb.append(", ON-ID: ");
		sb.append(onId);
		sb.append(", SID: ");
		sb.append(sid);
		sb.append(", Orig SID: ");
		sb.append(origSid);
		sb.append(", Visible: ");
		sb.append(visible);
		sb.append(", Service type: ");
		sb.append(serviceType.toString());
		if(warning != null){
			sb.append(", Warn: ");
			sb.append(warning);
		}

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

		final LcnEntry other = (LcnEntry) obj;

		// warning and pending take no part in equality, so two entries that differ only in those
		// fields are equal.
		return ((lcnNumber == other.lcnNumber) && ((name == null)?(other.name == null):name.equals(other.name)) &&
			  (tsId == other.tsId) && (onId == other.onId) && (sid == other.sid) && (origSid == other.origSid) &&
			  (visible == other.visible) &&
			  ((serviceType == null)?(other.serviceType == null):serviceType.equals(other.serviceType)));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// This is an order-free sum of the same fields equals compares. For example, LCN 5, tsId
		// 1, onId 1, sid 10, origSid 10, a null name, not visible and a null type gives 27.
		return (lcnNumber + tsId + onId + sid + origSid + ((name == null)?0:name.hashCode()) + (visible?1:0) +
			((serviceType == null)?0:serviceType.hashCode()));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The name, warning and service type references are shared with this entry. The strings
		// are immutable, and the service type object is the same instance.
		final LcnEntry copy = (LcnEntry) super.clone();

		copy.lcnNumber = this.lcnNumber;
		copy.name = this.name;
		copy.tsId = this.tsId;
		copy.onId = this.onId;
		copy.sid = this.sid;
		copy.origSid = this.origSid;
		copy.visible = this.visible;
		copy.serviceType = this.serviceType;
		copy.warning = this.warning;
		copy.pending = this.pending;

		return copy;
	}

	/**
	 * Retrieves whether this LCN entry is a place holder.
	 * <p> A place holder is an LCN entry that contains no actual service information.
	 * @return <code>true</code> if this LCN is a place holder, <code>false</code> otherwise
	 */
	public boolean isPlaceholder() {
		// lcnNumber and origSid are not checked. "".equals makes a null name yield false instead
		// of throwing.
		return (("".equals(this.name)) && (this.tsId == 0) && (this.onId == 0) && (this.sid == 0) && (!this.visible));
	}

	/**
	 * Converts this LCN entry into an XML element.
	 *
	 * @param doc The XML document used to create the element
	 * @return The XML element that represents this object
	 */
	public Element toElement(final Document doc) {
		final Element lcnEntryElement = doc.createElement("lcnentry");
		lcnEntryElement.setAttribute("number", String.valueOf(lcnNumber));
		lcnEntryElement.setAttribute("name", XmlStringUtil.ensureCompliance(name));
		lcnEntryElement.setAttribute("sid", String.valueOf(sid));
		// orig_sid appears only when it differs from sid, so its absence means both are equal.
		if (sid != origSid) {
			lcnEntryElement.setAttribute("orig_sid", String.valueOf(origSid));
		}
		lcnEntryElement.setAttribute("visible", String.valueOf(visible));
		// serviceType must be non-null here, and in toString as well.
		lcnEntryElement.setAttribute("service_type", String.valueOf(serviceType.getModuleType()));
		return lcnEntryElement;
	}

	/**
	 * Retrieves the binary representation of this object.
	 *
	 * @param stream <code>true</code> to write the original SID, <code>false</code> to write the SID
	 * @return A byte array that represents this object in binary form
	 */
	public byte[] toBytes(final boolean stream) {
		// stream selects which SID is written: the one from the stream, or the current one.
		final int buf1 = stream ? origSid : sid;

		// b[2] shares bits 6 and 7 with flags, so only LCN bits 8 to 13 survive and higher bits
		// are lost. For example, LCN 0x123 and visible give b[2] = 0x01 | 0x40 | 0x80 = 0xC1.
		final byte[] b = new byte[4];
		// service number
		b[0] = ByteUtils.toHighByte(buf1);
		b[1] = ByteUtils.toByte(buf1);
		// upper six bits of the lcn number
		b[2] = (byte)(((lcnNumber >> 8) & 0x3F));
		// bit 6 is always set
		b[2] |= (1 << 6);
		// bit 7: visible
		b[2] |= (byte)((visible?1:0) << 7);
		// lower eight bits of the lcn number
		b[3] = ByteUtils.toByte(lcnNumber);

		return b;
	}
}
