/*
 * Mutable holder for one table row: the input channel, the lock state, five signal measurements,
 * the network and transport stream ids, and an active flag. equals, hashCode and compareTo
 * identify a row by channel together with transport stream id, while TsTableModel looks rows up by
 * channel alone. The channel is set only in the constructor, so it stays fixed while updates
 * overwrite the other fields.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table;

import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;

/**
 * Holds the data for a row.
 */
class TsRowData implements Comparable {

	/**
	 * snr, ber, strength, quality and signalLevel are the five states that TsStatusHighlighter
	 * merges into one color for the SIDATA column.
	 */
	private TsProcessingSubtableState snr;

	private InputOutputIndex channel;

	/**
	 * TsRowHighlightPredicate reads this flag, and only rows with it set are highlighted.
	 */
	private boolean active;

	private TsProcessingSubtableState ber;

	private NetworkId info;

	private TsProcessingSubtableState strength;

	private TsProcessingSubtableState quality;

	private TsProcessingSubtableState signalLevel;

	/**
	 * This may be null. In that case the highlighter paints the state and SIDATA cells in the
	 * error color, and TsTableModel returns no SIDATA value.
	 */
	private TransportStreamPresent lockState;

	private TransportStreamId pid;

	/**
	 * Constructor.
	 *
	 * @param aChannel
	 *        the Channel.
	 * @param aLockState
	 *        the LockState.
	 * @param aSignalLevel
	 *        the SignalLevel.
	 * @param aStrength
	 *        the Strength.
	 * @param aQuality
	 *        the Quality.
	 * @param aSnr
	 *        the Snr.
	 * @param aBer
	 *        the Ber.
	 * @param aPid
	 *        the Pid.
	 * @param aInfo
	 *        the Info.
	 * @param aActive
	 *        the actual status.
	 */
	public TsRowData(final InputOutputIndex aChannel, final TransportStreamPresent aLockState,
			final TsProcessingSubtableState aSignalLevel, final TsProcessingSubtableState aStrength, final TsProcessingSubtableState aQuality, final TsProcessingSubtableState aSnr,
			final TsProcessingSubtableState aBer, final TransportStreamId aPid, final NetworkId aInfo, final boolean aActive) {

		channel = aChannel;
		lockState = aLockState;
		signalLevel = aSignalLevel;
		strength = aStrength;
		quality = aQuality;
		snr = aSnr;
		ber = aBer;
		pid = aPid;
		info = aInfo;
		active = aActive;
	}

	/**
	 * Compares two objects.
	 * @param aO
	 *        the TsRowData object.
	 * @return int
	 */
	public int compareValue(final TsRowData aO) {
		// Rows are ordered by channel first, and by transport stream id only when the channels
		// compare equal. A null argument returns 1, so this row sorts after null. channel and pid
		// must both be non-null, or a NullPointerException follows.
		if (aO != null) {
			if (channel.compareWith(aO.channel) != 0) {
				return channel.compareWith(aO.channel);
			}

			return pid.compareValue(aO.pid);
		}

		return 1;
	}

	@Override
	public boolean equals(final Object o) {
		// Equality uses the same two keys as compareValue, pid and channel. The measurements, the
		// lock state and the active flag are ignored.
		if (o instanceof TsRowData) {
			return pid.equals(((TsRowData) o).pid) && channel.equals(((TsRowData) o).channel);
		}

		return false;
	}

	public TsProcessingSubtableState getSnr() {
		return snr;
	}

	public InputOutputIndex getChannel() {
		return channel;
	}

	public TsProcessingSubtableState getBer() {
		return ber;
	}

	public NetworkId getInfo() {
		return info;
	}

	public TsProcessingSubtableState getStrength() {
		return strength;
	}

	public TsProcessingSubtableState getQuality() {
		return quality;
	}

	public TsProcessingSubtableState getSignalLevel() {
		return signalLevel;
	}

	public TransportStreamPresent getLockState() {
		return lockState;
	}

	public TransportStreamId getPid() {
		return pid;
	}

	@Override
	public int hashCode() {
		// The hash combines the same two fields as equals, so it stays consistent with equality.
		// Because setPid can replace pid, a row held in a hash-based collection must not have its
		// pid changed.
		return pid.hashCode() * 31 + channel.hashCode();
	}

	public boolean isActive() {

		return active;
	}

	public void setSnr(final TsProcessingSubtableState aSnr) {
		snr = aSnr;
	}

	public void setActive(final boolean aActive) {
		active = aActive;
	}

	public void setBer(final TsProcessingSubtableState aBer) {
		ber = aBer;
	}

	public void setInfo(final NetworkId aInfo) {
		info = aInfo;
	}

	public void setStrength(final TsProcessingSubtableState aStrength) {
		strength = aStrength;
	}

	public void setQuality(final TsProcessingSubtableState aQuality) {
		quality = aQuality;
	}

	public void setSignalLevel(final TsProcessingSubtableState aSignalLevel) {
		signalLevel = aSignalLevel;
	}

	public void setLockState(final TransportStreamPresent aLockState) {
		lockState = aLockState;
	}

	public void setPid(final TransportStreamId aPid) {
		pid = aPid;
	}

	@Override
	public int compareTo(final Object o) {
		// The raw Comparable casts its argument, so comparing with anything other than a TsRowData
		// throws a ClassCastException.
		return compareValue((TsRowData) o);

	}
}
