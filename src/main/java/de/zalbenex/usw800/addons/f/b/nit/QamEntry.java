package de.zalbenex.usw800.addons.f.b.nit;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents one DVB-C channel description that belongs to a service description from a NIT table.
 */
public class QamEntry extends NitEntry implements Cloneable {
	private static final Logger LOGGER = Logger.getLogger(QamEntry.class);

	/** The symbol rate of this NIT channel description. */
	private float symbolRate;
	/** The QAM mode of this NIT channel description.
	 * <p>
	 * <table>
	 * <tr><th> QAM mode </th><th> meaning <th></tr>
	 * <tr><td> 16QAM </td><td> QAM Modulation 16 </td></tr>
	 * <tr><td> 32QAM </td><td> QAM Modulation 32 </td></tr>
	 * <tr><td> 64QAM </td><td> QAM Modulation 64 </td></tr>
	 * <tr><td> 128QAM </td><td> QAM Modulation 128 </td></tr>
	 * <tr><td> 256QAM </td><td> QAM Modulation 256 </td></tr>
	 * </table>
	 * </p>
	 */
	private String qam;

	/**
	 * Creates a new DVB-C channel description
	 * @param frequency The measured frequency of this NIT channel description
	 * @param symbolRate The symbol rate of this NIT channel description
	 * @param qam The QAM mode of this NIT channel description
	 * @param tsId The transport stream ID of this channel
	 * @param onId The original network ID of this channel
	 * @param carrier The carrier on which this channel is located
	 * @param port The port where this channel is received
	 * @param channelUnit The channel unit that received this channel
	 */
	public QamEntry(float frequency, float symbolRate, String qam, int tsId, int onId, CarrierId carrier, ModulePortId port, int channelUnit) {
		super(frequency, tsId, onId, carrier, port, channelUnit);
		this.symbolRate = symbolRate;
		this.qam = qam;
	}

	/**
	 * Sets the symbol rate of this QAM entry.
	 * @param symbolRate The symbol rate of this QAM entry
	 */
	public void setSymbolRate(float symbolRate) {
		this.symbolRate = symbolRate;
	}

	/**
	 * Retrieves the symbol rate of this QAM entry.
	 * @return The symbol rate of this QAM entry
	 */
	public float getSymbolRate() {
		return symbolRate;
	}

	/**
	 * Sets the QAM mode of this QAM entry.
	 * @param qam The QAM mode of this QAM entry
	 */
	public void setQam(String qam) {
		this.qam = qam;
	}

	/**
	 * Retrieves the QAM mode of this QAM entry.
	 * @return The QAM mode of this QAM entry
	 */
	public String getQam() {
		return qam;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(27);
		sb.append(super.toString());
		sb.append(", Symbol rate: ");
		sb.append(this.symbolRate);
		// The unit text assumes symbolRate is held in MS/s, which is the scale toBytes multiplies
		// by 1000.
		sb.append(" MS/s, QAM: ");
		sb.append(this.qam);

		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;

		final QamEntry other = (QamEntry) obj;

		// super.equals has already checked the class, so the cast cannot fail. qam may be null
		// here.
		return ((this.symbolRate == other.symbolRate) && ((qam == null)?(other.qam == null):qam.equals(other.qam)));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// symbolRate is truncated, so 6.875 and 6.9 add the same 6.
		return (super.hashCode() + (int)symbolRate + ((qam == null)?0:qam.hashCode()));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		final QamEntry copy = (QamEntry) super.clone();

		copy.symbolRate = this.symbolRate;
		copy.qam = this.qam;

		return copy;
	}

	@Override
	public byte[] toBytes() {
		// Frequency is written highest byte first. For example, 346.0 MHz gives 346000 =
		// 0x00054790, written as 00 05 47 90.
		final float frequencyAsKHz = getFrequency() * 1000;
		// Symbol rate is written in two bytes as kHz. For example, 6.875 gives 6875 = 0x1ADB.
		// Rates of 65.536 MS/s or more do not fit in two bytes.
		final float symbolRateAsKHz = symbolRate * 1000;

		return new byte[] {
			 // Frequency
			 (byte) ((((int) frequencyAsKHz) >> +24) & 0xFF), (byte) ((((int) frequencyAsKHz) >> +16) & 0xFF),
			 (byte) ((((int) frequencyAsKHz) >> +8) & 0xFF), (byte) (((int) frequencyAsKHz) & 0xFF),
			 // symbol rate,
			 ByteUtils.toHighByte((int) symbolRateAsKHz), ByteUtils.toByte((int) symbolRateAsKHz),
			 // QAM mode
			 QamEntry.getQamModeByte(qam),
			 // ts id
			 ByteUtils.toHighByte(getTsId()), ByteUtils.toByte(getTsId()),
			 // on id
			 ByteUtils.toHighByte(getOnId()), ByteUtils.toByte(getOnId()) };
	}

	/**
	 * Retrieves the code byte for the supplied QAM mode.
	 * @param qamMode The QAM mode, e.g. "64QAM"
	 * @return The code byte, 0 if the QAM mode is unknown
	 */
	public static byte getQamModeByte(final String qamMode) {
		// Trimming and upper-casing with a fixed locale let " 64qam " match. A null qamMode
		// throws.
		final String qamModeTrimmedUC = qamMode.trim().toUpperCase(Locale.ENGLISH);
		if ("16QAM".equals(qamModeTrimmedUC)) {
			return 4;
		}
		if ("32QAM".equals(qamModeTrimmedUC)) {
			return 5;
		}
		if ("64QAM".equals(qamModeTrimmedUC)) {
			return 6;
		}
		if ("128QAM".equals(qamModeTrimmedUC)) {
			return 7;
		}
		if ("256QAM".equals(qamModeTrimmedUC)) {
			return 8;
		}
		// An unknown mode is logged and encoded as 0, so toBytes still produces 11 bytes.
		LOGGER.error("NITEntryQAM.getQamModeByte(...): Unknown QAM mode: " + qamMode);
		return 0;
	}

	@Override
	public boolean supports(Channel.ModulationType modulationType) {
		return Channel.ModulationType.QAM.equals(modulationType);
	}

	@Override
	public Element toElement(Document doc) {
		// writeAttributes must run before the QAM attributes, and LCN children are appended last.
		final Element entryElement = doc.createElement("entry");
		writeAttributes(entryElement);
		entryElement.setAttribute("symbolrate", String.valueOf(symbolRate));
		entryElement.setAttribute("qam", qam);

		appendEntries(doc, entryElement);

		return entryElement;
	}
}
