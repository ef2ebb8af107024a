/*
 * Maps an original packet id to a new packet id. The original packet id is the key: equals,
 * compareWith and hashCode use only it, and IdMappingsBean finds mappings by it. mergeFrom takes
 * over each non-null id of the source, and the copy, copyBean and clone methods all return
 * duplicate().
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.PacketId;

import java.io.Serializable;

public final class PidMappingBean extends CopyableBean implements Serializable, Cloneable, Comparable {

    private PacketId newPacketId;
    private PacketId originalPacketId;

    /**
     * Calls super.copy because copy is overridden to call this method.
     */
    public PidMappingBean duplicate() {
        return (PidMappingBean) super.copy();
    }

    /**
     * Nulls first: a null p gives 1, both original ids null give 0, only this one null gives -1,
     * only p's null gives 1, otherwise PacketId.compare decides.
     */
    public int compareWith(final PidMappingBean p) {
        if (this == p) {
            return 0;
        }
        if (p == null) {
            return 1;
        }
        if (this.getOriginalPacketId() == null && p.getOriginalPacketId() == null) {
            return 0;
        }
        if (this.getOriginalPacketId() == null) {
            return -1;
        }
        if (p.getOriginalPacketId() == null) {
            return 1;
        }
        return this.getOriginalPacketId().compare(p.getOriginalPacketId());
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof PidMappingBean) {
            return this.compareWith((PidMappingBean) obj) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "PidMappingBean";
    }

    public PacketId getNewPacketId() {
        return this.newPacketId;
    }

    public PacketId getOriginalPacketId() {
        return this.originalPacketId;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (this.getOriginalPacketId() == null ? 0 : this.getOriginalPacketId().hashCode());
    }

    /**
     * p must not be null. Taking over originalPacketId changes the key, so afterwards
     * IdMappingsBean.findPidMapping finds this mapping under the new id only.
     */
    public void mergeFrom(final PidMappingBean p) {
        if (p.getNewPacketId() != null) {
            this.setNewPacketId(p.getNewPacketId());
        }
        if (p.getOriginalPacketId() != null) {
            this.setOriginalPacketId(p.getOriginalPacketId());
        }
    }

    public void setNewPacketId(final PacketId newValue) {
        PacketId oldValue = this.newPacketId;
        this.newPacketId = newValue;
        this.firePropertyChange("newPacketId", oldValue, newValue);
    }

    public void setOriginalPacketId(final PacketId newValue) {
        PacketId oldValue = this.originalPacketId;
        this.originalPacketId = newValue;
        this.firePropertyChange("originalPacketId", oldValue, newValue);
    }

    @Override
    public CopyableBean copy() {
        return this.duplicate();
    }

    @Override
    public BaseBean copyBean() {
        return this.duplicate();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }

    /**
     * The cast throws ClassCastException for an object of another class.
     */
    @Override
    public int compareTo(final Object o) {
        return this.compareWith((PidMappingBean) o);
    }
}
