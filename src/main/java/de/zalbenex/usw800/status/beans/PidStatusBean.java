/*
 * Holds a scrambled flag and a packet id, and each setter reports the old and new value through
 * firePropertyChange. Ordering, equality and the key part of the hash use only the packet id.
 * merge overlays non-null values from another bean, and copy, copyBean and clone all return the
 * same typed copy.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.ScrambledFlag;

import java.io.Serializable;

public final class PidStatusBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private ScrambledFlag scrambled;
    private PacketId packetId;

    public PidStatusBean copyPidStatusBean() {
        return (PidStatusBean) super.copy();
    }

    /**
     * A missing packet id sorts first. A bean without an id against one with an id gives -1, the
     * reverse gives 1, and two beans without ids give 0. A null argument gives 1, so null sorts
     * before this bean.
     */
    public int compareWith(PidStatusBean other) {
        if (this == other) {
            return 0;
        }
        if (other == null) {
            return 1;
        }
        if ((this.getPacketId() == null) && (other.getPacketId() == null)) {
            return 0;
        }
        if (this.getPacketId() == null) {
            return -1;
        }
        if (other.getPacketId() == null) {
            return 1;
        }
        return this.getPacketId().compare(other.getPacketId());
    }

    public void reset() {
    }

    @Override
    public boolean equals(Object other) {
        // Beans with equal packet ids are equal even when their scrambled flags differ.
        if (other instanceof PidStatusBean) {
            return compareWith((PidStatusBean) other) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String describe() {
        return "PidStatusBean";
    }

    public PacketId getPacketId() {
        return packetId;
    }

    public ScrambledFlag getScrambled() {
        return scrambled;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + ((getPacketId() == null) ? 0 : getPacketId().hashCode());
    }

    /**
     * A null field in source leaves the matching field here unchanged, so merge never clears a
     * value. A null source throws NullPointerException.
     */
    public void merge(PidStatusBean source) {
        if (source.getScrambled() != null) {
            this.setScrambled(source.getScrambled());
        }
        if (source.getPacketId() != null) {
            this.setPacketId(source.getPacketId());
        }
    }

    public void setPacketId(PacketId value) {
        PacketId oldValue = this.packetId;
        this.packetId = value;
        this.firePropertyChange("packetId", oldValue, value);
    }

    public void setScrambled(ScrambledFlag value) {
        ScrambledFlag oldValue = this.scrambled;
        this.scrambled = value;
        this.firePropertyChange("scrambled", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copyPidStatusBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copyPidStatusBean();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyPidStatusBean();
    }

    @Override
    public int compareTo(Object o) {
        // A null argument reaches compareWith and yields 1; an object of any other type throws
        // ClassCastException.
        return compareWith((PidStatusBean) o);
    }
}
