package de.zalbenex.usw800.addons.f.b.nit;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Bandwidth;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Constellation;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.DeliverySystem;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.GuardInterval;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Hierarchy;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.HpCodeRate;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.LpCodeRate;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.MpeFec;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.OtherFrequency;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.Priority;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.TimeSlicing;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbParameterTypes.TransmissionMode;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents one DVB-T channel description that belongs to a service description from a NIT table.
 * <p> One NIT channel description can contain several service descriptions. To reflect this,
 * a NIT channel description object aggregates several instances of the LcnEntry class that
 * represent the service descriptions.
 */
public class CofdmEntry extends NitEntry implements Cloneable {
	/** The constellation */
	private String constellation;
	/** The hierarchy information */
	private String hierarchyInfo;
	/** The code rate HP */
	private String codeRateHp;
	/** The code rate LP */
	private String codeRateLp;
	/** The guard interval */
	private String guardInterval;
	/** The transmission mode */
	private String transmissionMode;
	/** The other frequency flag */
	private String otherFreqFlag;
	/** The system descriptor */
	private String systemDescriptor;
	/** The bandwidth */
	private String bandwidth;
	/** The priority */
	private String priority;
	/** The time slicing indicator */
	private String timeSlicingIndicator;
	/** The MPE-FEC indicator */
	private String mpeFecIndicator;

	/**
	 * Creates a new DVB-T channel description
	 * @param frequency The measured frequency of this channel
	 * @param constellation A representation of the constellation
	 * @param hierarchyInfo The hierarchy information
	 * @param codeRateHp The code rate high priority
	 * @param codeRateLp The code rate low priority
	 * @param guardInterval The guard interval
	 * @param transmissionMode The transmission mode
	 * @param otherFreqFlag The other frequency flag
	 * @param systemDescriptor The system descriptor
	 * @param bandwidth The bandwidth
	 * @param priority The priority
	 * @param timeSlicingIndicator The time slicing indicator
	 * @param mpeFecIndicator The MPE-FEC indicator
	 * @param tsId The transport stream ID of this channel
	 * @param onId The original network ID of this channel
	 * @param carrier The carrier on which this channel is located
	 * @param port The port where this channel is received
	 * @param channelUnit The channel unit that received this channel
	 */
	public CofdmEntry(float frequency, String constellation, String hierarchyInfo, String codeRateHp, String codeRateLp,
	                String guardInterval, String transmissionMode, String otherFreqFlag, String systemDescriptor, String bandwidth,
	                String priority, String timeSlicingIndicator, String mpeFecIndicator, int tsId, int onId, CarrierId carrier,
	                ModulePortId port, int channelUnit) {
		// The modulation parameters are kept as label strings. The get...Value methods and toBytes
		// turn them into codes through fromLabel on every call.
		super(frequency, tsId, onId, carrier, port, channelUnit);
		this.constellation = constellation;
		this.hierarchyInfo = hierarchyInfo;
		this.codeRateHp = codeRateHp;
		this.codeRateLp = codeRateLp;
		this.guardInterval = guardInterval;
		this.transmissionMode = transmissionMode;
		this.otherFreqFlag = otherFreqFlag;
		this.systemDescriptor = systemDescriptor;
		this.bandwidth = bandwidth;
		this.priority = priority;
		this.timeSlicingIndicator = timeSlicingIndicator;
		this.mpeFecIndicator = mpeFecIndicator;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone has already deep-copied the LCN entries. The label strings are immutable, so
		// sharing them is enough.
		final CofdmEntry copy = (CofdmEntry) super.clone();

		copy.constellation = this.constellation;
		copy.hierarchyInfo = this.hierarchyInfo;
		copy.codeRateHp = this.codeRateHp;
		copy.codeRateLp = this.codeRateLp;
		copy.guardInterval = this.guardInterval;
		copy.transmissionMode = this.transmissionMode;
		copy.otherFreqFlag = this.otherFreqFlag;
		copy.systemDescriptor = this.systemDescriptor;
		copy.bandwidth = this.bandwidth;
		copy.priority = this.priority;
		copy.timeSlicingIndicator = this.timeSlicingIndicator;
		copy.mpeFecIndicator = this.mpeFecIndicator;

		return copy;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals has already checked that both objects have the same class, so the cast
		// cannot fail.
		if (!super.equals(obj))
			return false;

		final CofdmEntry other = (CofdmEntry) obj;

		// & evaluates every comparison, so all twelve string fields must be non-null on this side.
		// hashCode below has the same requirement.
		return (constellation.equals(other.constellation) & hierarchyInfo.equals(other.hierarchyInfo) &
				  codeRateHp.equals(other.codeRateHp) & codeRateLp.equals(other.codeRateLp) & guardInterval.equals(other.guardInterval) &
				  transmissionMode.equals(other.transmissionMode) & otherFreqFlag.equals(other.otherFreqFlag) &
				  systemDescriptor.equals(other.systemDescriptor) & bandwidth.equals(other.bandwidth) &
				  priority.equals(other.priority) & timeSlicingIndicator.equals(other.timeSlicingIndicator) &
				  mpeFecIndicator.equals(other.mpeFecIndicator));
	}

	public String getBandwidth() {
		return bandwidth;
	}

	public Bandwidth getBandwidthValue() {
		return Bandwidth.fromLabel(getBandwidth());
	}

	public String getCodeRateHp() {
		return codeRateHp;
	}

	public HpCodeRate getCodeRateHpValue() {
		return HpCodeRate.fromLabel(getCodeRateHp());
	}

	public String getCodeRateLp() {
		return codeRateLp;
	}

	public LpCodeRate getCodeRateLpValue() {
		return LpCodeRate.fromLabel(getCodeRateLp());
	}

	public String getConstellation() {
		return constellation;
	}

	public Constellation getConstellationValue() {
		return Constellation.fromLabel(getConstellation());
	}

	public String getGuardInterval() {
		return guardInterval;
	}

	public GuardInterval getGuardIntervalValue() {
		return GuardInterval.fromLabel(getGuardInterval());
	}

	public String getHierarchyInfo() {
		return hierarchyInfo;
	}

	public Hierarchy getHierarchyInfoValue() {
		return Hierarchy.fromLabel(getHierarchyInfo());
	}

	public String getMpeFecIndicator() {
		return mpeFecIndicator;
	}

	public MpeFec getMpeFecIndicatorValue() {
		return MpeFec.fromLabel(getMpeFecIndicator());
	}

	public String getOtherFreqFlag() {
		return otherFreqFlag;
	}

	public OtherFrequency getOtherFreqFlagValue() {
		return OtherFrequency.fromLabel(getOtherFreqFlag());
	}

	public String getPriority() {
		return priority;
	}

	public Priority getPriorityValue() {
		return Priority.fromLabel(getPriority());
	}

	public String getTimeSlicingIndicator() {
		return timeSlicingIndicator;
	}

	public TimeSlicing getTimeSlicingIndicatorValue() {
		return TimeSlicing.fromLabel(getTimeSlicingIndicator());
	}

	public String getTransmissionMode() {
		return transmissionMode;
	}

	public TransmissionMode getTransmissionModeValue() {
		return TransmissionMode.fromLabel(getTransmissionMode());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return (super.hashCode() + constellation.hashCode() + hierarchyInfo.hashCode() + codeRateHp.hashCode() +
			  codeRateLp.hashCode() + guardInterval.hashCode() + transmissionMode.hashCode() + otherFreqFlag.hashCode() +
			  systemDescriptor.hashCode() + bandwidth.hashCode() + priority.hashCode() + timeSlicingIndicator.hashCode() +
			  mpeFecIndicator.hashCode());
	}

	@Override
	public boolean supports(Channel.ModulationType modulationType) {
		return Channel.ModulationType.COFDM.equals(modulationType);
	}

	public void setBandwidth(String bandwidth) {
		this.bandwidth = bandwidth;
	}

	public void setCodeRateHp(String codeRateHp) {
		this.codeRateHp = codeRateHp;
	}

	public void setCodeRateLp(String codeRateLp) {
		this.codeRateLp = codeRateLp;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setGuardInterval(String guardInterval) {
		this.guardInterval = guardInterval;
	}

	public void setHierarchyInfo(String hierarchyInfo) {
		this.hierarchyInfo = hierarchyInfo;
	}

	public void setMpeFecIndicator(String mpeFecIndicator) {
		this.mpeFecIndicator = mpeFecIndicator;
	}

	public void setOtherFreqFlag(String otherFreqFlag) {
		this.otherFreqFlag = otherFreqFlag;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setTimeSlicingIndicator(String timeSlicingIndicator) {
		this.timeSlicingIndicator = timeSlicingIndicator;
	}

	public void setTransmissionMode(String transmissionMode) {
		this.transmissionMode = transmissionMode;
	}

	/**
	 * Attribute order is base attributes, then DVB-T parameters, then the LCN children. QamEntry
	 * uses the element name "entry" instead.
	 */
	@Override
	public Element toElement(Document doc) {
		final Element entryCofdmElement = doc.createElement("entryCofdm");
		writeAttributes(entryCofdmElement);
		entryCofdmElement.setAttribute("constellation", constellation);
		entryCofdmElement.setAttribute("hierarchyInfo", hierarchyInfo);
		entryCofdmElement.setAttribute("codeRateHP", codeRateHp);
		entryCofdmElement.setAttribute("codeRateLP", codeRateLp);
		entryCofdmElement.setAttribute("guardInterval", guardInterval);
		entryCofdmElement.setAttribute("transmissionMode", transmissionMode);
		entryCofdmElement.setAttribute("otherFreqFlag", otherFreqFlag);
		entryCofdmElement.setAttribute("sysDescriptor", systemDescriptor);
		entryCofdmElement.setAttribute("bandwidth", bandwidth);
		entryCofdmElement.setAttribute("priority", priority);
		entryCofdmElement.setAttribute("timeSlicingIndicator", timeSlicingIndicator);
		entryCofdmElement.setAttribute("mpeFecIndicator", mpeFecIndicator);

		appendEntries(doc, entryCofdmElement);

		return entryCofdmElement;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(220);
		sb.append(super.toString());
		sb.append(", constellation: ").append(constellation);
		sb.append(", hierarcy info: ").append(hierarchyInfo);
		sb.append(", code rate HP: ").append(codeRateHp);
		sb.append(", code rate LP: ").append(codeRateLp);
		sb.append(", guard interval: ").append(guardInterval);
		sb.append(", transmission mode: ").append(transmissionMode);
		sb.append(", other freq flag: ").append(otherFreqFlag);
		sb.append(", system descriptor: ").append(systemDescriptor);
		sb.append(", bandwidth: ").append(bandwidth);
		sb.append(", priority: ").append(priority);
		sb.append(", time slicing indicator: ").append(timeSlicingIndicator);
		sb.append(", MPE-FEC indicator: ").append(mpeFecIndicator);

		return sb.toString();
	}

	@Override
	public byte[] toBytes() {
		// The 11-byte layout is four frequency bytes, three packed parameter bytes, then TS ID and
		// ON ID with two bytes each.
		final byte[] result = new byte[11];
		// The frequency is taken in MHz and written in kHz. The cast drops any fraction of a kHz.
		final float frequencyAsKHz = getFrequency() * 1000;

		// centre frequency
		result[0] = (byte) (((int) frequencyAsKHz) & 0xFF);
		// Byte order here is lowest first. For example, 474.0 gives 474000 = 0x00073B90, written
		// as 90 3B 07 00.
		result[1] = (byte) ((((int) frequencyAsKHz) >> +8) & 0xFF);
		// Bytes 4 to 6 start at zero and are built by OR, using the shifts to define the fields.
		// Byte 4 holds constellation in bits 6 and 7, hierarchy in bits 3 to 5 and HP code rate in
		// bits 0 to 2. Byte 5 holds LP rate in bits 5 to 7, guard interval in bits 3 and 4, mode
		// in bits 1 and 2 and the other-frequency flag in bit 0. Byte 6 holds delivery system in
		// bits 6 and 7, bandwidth in bits 3 to 5, and priority, time slicing and MPE-FEC in bits
		// 2, 1 and 0. A code wider than its field would overwrite its neighbour.
		result[2] = (byte) ((((int) frequencyAsKHz) >> +16) & 0xFF);
		result[3] = (byte) ((((int) frequencyAsKHz) >> +24) & 0xFF);

		// constellation
		result[4] |= (byte)(Constellation.fromLabel(constellation).getCode() << 6);
		// hierarchy information
		result[4] |= (byte)(Hierarchy.fromLabel(hierarchyInfo).getCode() << 3);
		// code rate hp
		result[4] |= (byte)(HpCodeRate.fromLabel(codeRateHp).getCode() << 0);
		// code rate lp
		result[5] |= (byte)(LpCodeRate.fromLabel(codeRateLp).getCode() << 5);
		// guard interval
		result[5] |= (byte)(GuardInterval.fromLabel(guardInterval).getCode() << 3);
		// transmission mode
		result[5] |= (byte)(TransmissionMode.fromLabel(transmissionMode).getCode() << 1);
		// other freq flag
		result[5] |= (byte)(OtherFrequency.fromLabel(otherFreqFlag).getCode() << 0);

		// system descriptor
		result[6] |= (byte)(DeliverySystem.fromLabel(systemDescriptor).getCode() << 6);
		// bandwidth
		result[6] |= (byte)(Bandwidth.fromLabel(bandwidth).getCode() << 3);
		// priority of this mux
		result[6] |= (byte)(Priority.fromLabel(priority).getCode() << 2);
		// time slicing indicator
		result[6] |= (byte)(TimeSlicing.fromLabel(timeSlicingIndicator).getCode() << 1);
		// MPE-FEC indicator
		result[6] |= (byte)(MpeFec.fromLabel(mpeFecIndicator).getCode() << 0);
		// ts id
		result[7] = ByteUtils.toByte(getTsId());
		// For both IDs, toByte is called before toHighByte. QamEntry uses the opposite order.
		result[8] = ByteUtils.toHighByte(getTsId());
		// on id
		result[9] = ByteUtils.toByte(getOnId());
		result[10] = ByteUtils.toHighByte(getOnId());
		return result;
	}
}
