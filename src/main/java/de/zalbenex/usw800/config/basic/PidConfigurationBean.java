/*
 * Describes how one PID is handled: its packet id, a filter action, a replacement packet id with
 * its change flag, and sticky stream type and user note values. Identity rests on the packet id
 * alone: compareKey orders by it, equals and compareTo are built on it and hashCode mixes it in,
 * so two beans with the same packet id but different settings count as equal. That is what lets
 * the PID container find, replace and remove entries by packet id. copyFrom overlays four of the
 * fields from another bean.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.value.ChangePId;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.StreamType;
import de.zalbenex.usw800.value.UserNote;

import java.io.Serializable;

public final class PidConfigurationBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private PacketId changedPacketId;
    private ChangePId changePacketId;
    private TsProcessingFilterAction filterAction;
    private PacketId packetId;
    private StreamType stickyStreamType;
    private UserNote stickyUserNote;
    /**
     * Copies this bean.
     */
    public PidConfigurationBean duplicate() {
        return (PidConfigurationBean) super.copy();
    }

    /**
     * Compares the packet ids; a missing packet id sorts first.
     */
    public int compareKey(PidConfigurationBean other) {
        // A null other sorts before this bean, so compareKey(null) and compareTo(null) return 1
        // rather than throwing.
        if (other == null) {
            return 1;
        }
        {
            // Worked cases: both packet ids null gives 0, only this one null gives -1, and only
            // the other null gives 1, so a bean without a packet id sorts ahead of every bean with
            // one; when both are set, PacketId.compare decides.
            if ((getPacketId() == null) && (other.getPacketId() == null)) {
                return 0;
            }
            if (getPacketId() == null) {
                return -1;
            }
            if (other.getPacketId() == null) {
                return 1;
            }
            int keyResult = getPacketId().compare(other.getPacketId());
            if (keyResult != 0) {
                return keyResult;
            }
        }
        // Reached only when both packet ids are set and compare reports them equal.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Any object that is not a PidConfigurationBean is unequal, and so is null, since
        // instanceof is false for null.
        if (other instanceof PidConfigurationBean) {
            return compareKey((PidConfigurationBean) other) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "PidConfigurationBean";
    }

    public PacketId getChangedPacketId() {
        return changedPacketId;
    }

    public ChangePId getChangePacketId() {
        return changePacketId;
    }
    /** 
     * The filter action type.
     */
    public TsProcessingFilterAction getFilterAction() {
        return filterAction;
    }
    /**
     * The Packet Id of the pid configuration.
     */
    public PacketId getPacketId() {
        return packetId;
    }

    public StreamType getStickyStreamType() {
        return stickyStreamType;
    }

    public UserNote getStickyUserNote() {
        return stickyUserNote;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Only the packet id is added to the base hash, and a null packet id adds 0.
        result = (result * 31) + ((getPacketId() != null) ? getPacketId().hashCode() : 0);
        return result;
    }

    /**
     * Copies the non-null packet id, filter action, sticky stream type and sticky user note
     * from bean to this bean, leaves all other values unchanged.<br/>
     * All objects will be copied by reference.
     */
    public void copyFrom(PidConfigurationBean bean) {
        // changedPacketId and changePacketId are not copied here, so a container merge keeps an
        // existing entry's replacement settings; use their setters to change them.
        if (bean.getPacketId() != null) {
            setPacketId(bean.getPacketId());
        }
        if (bean.getFilterAction() != null) {
            setFilterAction(bean.getFilterAction());
        }
        if (bean.getStickyStreamType() != null) {
            setStickyStreamType(bean.getStickyStreamType());
        }
        if (bean.getStickyUserNote() != null) {
            setStickyUserNote(bean.getStickyUserNote());
        }
    }

    public void setChangedPacketId(PacketId changedPacketId) {
        PacketId oldValue = this.changedPacketId;
        this.changedPacketId = changedPacketId;
        firePropertyChange("changedPacketId", oldValue, changedPacketId);
    }

    public void setChangePacketId(ChangePId changePacketId) {
        ChangePId oldValue = this.changePacketId;
        this.changePacketId = changePacketId;
        firePropertyChange("changePacketId", oldValue, changePacketId);
    }
    /** 
     * The filter action type.
     */
    public void setFilterAction(TsProcessingFilterAction filterAction) {
        TsProcessingFilterAction oldValue = this.filterAction;
        this.filterAction = filterAction;
        firePropertyChange("filterAction", oldValue, filterAction);
    }
    /**
     * The Packet Id of the pid configuration.
     */
    public void setPacketId(PacketId packetId) {
        PacketId oldValue = this.packetId;
        this.packetId = packetId;
        firePropertyChange("packetId", oldValue, packetId);
    }

    public void setStickyStreamType(StreamType stickyStreamType) {
        StreamType oldValue = this.stickyStreamType;
        this.stickyStreamType = stickyStreamType;
        firePropertyChange("stickyStreamType", oldValue, stickyStreamType);
    }

    public void setStickyUserNote(UserNote stickyUserNote) {
        UserNote oldValue = this.stickyUserNote;
        this.stickyUserNote = stickyUserNote;
        firePropertyChange("stickyUserNote", oldValue, stickyUserNote);
    }
    /**
     * Copies this bean.
     */
    @Override
    public CopyableBean copy() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public BaseBean copyBean() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for any object that is not a PidConfigurationBean;
        // null passes the cast and yields 1.
        return compareKey((PidConfigurationBean) o);
    }
}
