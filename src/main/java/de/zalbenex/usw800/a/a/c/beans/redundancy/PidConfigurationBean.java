/*
 * Carries the per-PID settings of a redundancy group: a packet id, a processing action and two
 * sticky values. Identity rests on the packet id alone. compareBeans orders by it, and equals and
 * compareTo both defer to compareBeans, so two beans with the same id count as equal whatever
 * their other fields hold. PidConfigurationContainerBean depends on this when it removes a former
 * entry before adding its replacement. Copies come from createCopy, which copy, duplicate and
 * clone all return.
 */
package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.StreamType;
import de.zalbenex.usw800.value.UserNote;

import java.io.Serializable;

public final class PidConfigurationBean extends CopyableBean implements Serializable, Cloneable, Comparable {
	private PacketId packetId;
	private RedundancyGroupProcessingConfigActionEnum processingConfig;
	private StreamType stickyStreamType;
	private UserNote stickyUserNote;

	/**
	 * super.copy is needed because copy below returns createCopy; no field is copied separately
	 * here.
	 */
	public PidConfigurationBean createCopy() {
		return (PidConfigurationBean) super.copy();
	}

	/**
	 * Null ids sort first. It returns 1 against a null other, 0 when both ids are null, -1 when
	 * only this id is null and 1 when only the other's is; two set ids go to PacketId.compare.
	 * Example: this id null and other id set gives -1, so this bean comes first in ascending
	 * order.
	 */
	public int compareBeans(final PidConfigurationBean other) {
		// Shortcut
		if (other == null) {
			return 1;
		}

		if ((this.getPacketId() == null) && (other.getPacketId() == null)) {
			return 0;
		} else if (this.getPacketId() == null) {
			return -1;
		} else if (other.getPacketId() == null) {
			return 1;
		} else {
			return this.getPacketId().compare(other.getPacketId());
		}
	}

	/**
	 * Checks equality of two PidConfigurationBean objects based on the packet-id.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o instanceof PidConfigurationBean) {
			final PidConfigurationBean bean = (PidConfigurationBean) o;
			// Equal exactly when compareBeans gives 0, so two beans that both lack a packet id are
			// equal.
			return this.compareBeans(bean) == 0;
		}
		return false;
	}

	@Override
	public String describe() {
		return "PidConfigurationBean";
	}

	public PacketId getPacketId() {
		return packetId;
	}

	public RedundancyGroupProcessingConfigActionEnum getProcessingConfig() {
		return processingConfig;
	}

	public StreamType getStickyStreamType() {
		return stickyStreamType;
	}

	public UserNote getStickyUserNote() {
		return stickyUserNote;
	}

	/**
	 * The hash-code is based upon the hash-code of the contained pid.
	 */
	@Override
	public int hashCode() {
		// Combines the base class hash with the packet id's hash, 0 when the id is null, through
		// the usual multiplier 31.
		final int res = super.hashCode();
		return 31 * res + (getPacketId() != null ? getPacketId().hashCode() : 0);
	}

	/**
	 * Takes each non-null field of other, including the packet id, which is the key that equals
	 * and compareBeans use; null fields leave this bean's values unchanged.
	 */
	public void mergeFrom(final PidConfigurationBean other) {
		if (other.getPacketId() != null) {
			setPacketId(other.getPacketId());
		}
		if (other.getProcessingConfig() != null) {
			setProcessingConfig(other.getProcessingConfig());
		}
		if (other.getStickyStreamType() != null) {
			setStickyStreamType(other.getStickyStreamType());
		}
		if (other.getStickyUserNote() != null) {
			setStickyUserNote(other.getStickyUserNote());
		}
	}

	public void setPacketId(final PacketId packetId) {
		final PacketId oldPacketId = this.packetId;
		this.packetId = packetId;
		firePropertyChange("packetId", oldPacketId, packetId);
	}

	public void setProcessingConfig(final RedundancyGroupProcessingConfigActionEnum processingConfig) {
		final RedundancyGroupProcessingConfigActionEnum oldProcessingConfig = this.processingConfig;
		this.processingConfig = processingConfig;
		firePropertyChange("processingConfig", oldProcessingConfig, processingConfig);
	}

	public void setStickyStreamType(final StreamType stickyStreamType) {
		final StreamType oldStickyStreamType = this.stickyStreamType;
		this.stickyStreamType = stickyStreamType;
		firePropertyChange("stickyStreamType", oldStickyStreamType, stickyStreamType);
	}

	public void setStickyUserNote(final UserNote stickyUserNote) {
		final UserNote oldStickyUserNote = this.stickyUserNote;
		this.stickyUserNote = stickyUserNote;
		firePropertyChange("stickyUserNote", oldStickyUserNote, stickyUserNote);
	}

	@Override
	public CopyableBean copy() {
		return createCopy();
	}

	@Override
	public BaseBean duplicate() {
		return createCopy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return createCopy();
	}

	@Override
	public int compareTo(final Object o) {
		// Casts to this class, so comparing against another type throws ClassCastException; null
		// passes the cast and compareBeans then returns 1.
		return this.compareBeans((PidConfigurationBean) o);
	}
}
