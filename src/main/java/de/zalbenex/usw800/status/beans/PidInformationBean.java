/*
 * Describes one packet id with its stream type, packet id type, language code and its presence
 * flag, and two flags of types NetworkIdPresent and NetworkIdPresent2. Only packetId counts for
 * equals, compareWith and hashCode, so two beans with the same packetId but different details are
 * equal. mergeFrom applies a partial update by copying each non-null field of the source. Setters
 * report old and new values through firePropertyChange, and the copy, copyBean and clone methods
 * all return duplicate().
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.PacketIdTypeEnum;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.NetworkIdPresent;
import de.zalbenex.usw800.value.NetworkIdPresent2;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.StreamType;

import java.io.Serializable;
import java.util.Locale;

public final class PidInformationBean extends CopyableBean implements Serializable, Cloneable, Comparable {

    private NetworkIdPresent hasAssociatedCaDescriptor;
    private NetworkIdPresent2 isPcrPid;
    private Locale languageCode;
    private DataPresentFlag languageCodePresent;
    /**
     * Key for equals, compareWith and hashCode; it may be null, and nulls sort first.
     */
    private PacketId packetId;
    private StreamType streamType;
    private PacketIdTypeEnum type;

    /**
     * Calls super.copy because copy is overridden to call this method and would otherwise recurse.
     */
    public PidInformationBean duplicate() {
        return (PidInformationBean) super.copy();
    }

    /**
     * Orders by packetId with nulls first: a null p gives 1, both ids null give 0, only this id
     * null gives -1, only p's null gives 1, otherwise PacketId.compare decides. Example: a bean
     * without a packet id compared with one that has one returns -1.
     */
    public int compareWith(final PidInformationBean p) {
        if (this == p) {
            return 0;
        }
        if (p == null) {
            return 1;
        }
        if (this.getPacketId() == null && p.getPacketId() == null) {
            return 0;
        }
        if (this.getPacketId() == null) {
            return -1;
        }
        if (p.getPacketId() == null) {
            return 1;
        }
        return this.getPacketId().compare(p.getPacketId());
    }

    /**
     * Equal exactly when compareWith returns 0; an object of any other class is not equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof PidInformationBean) {
            return this.compareWith((PidInformationBean) obj) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "PidInformationBean";
    }

    public NetworkIdPresent getHasAssociatedCaDescriptor() {
        return this.hasAssociatedCaDescriptor;
    }

    public NetworkIdPresent2 getIsPcrPid() {
        return this.isPcrPid;
    }

    public Locale getLanguageCode() {
        return this.languageCode;
    }

    public DataPresentFlag getLanguageCodePresent() {
        return this.languageCodePresent;
    }

    public PacketId getPacketId() {
        return this.packetId;
    }

    public StreamType getStreamType() {
        return this.streamType;
    }

    public PacketIdTypeEnum getType() {
        return this.type;
    }

    /**
     * Mixes the inherited hash with the packetId hash, using 0 for a null packetId.
     */
    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (this.getPacketId() == null ? 0 : this.getPacketId().hashCode());
    }

    /**
     * p is dereferenced, so it must not be null. Each field is taken from p only when p's value is
     * non-null, so a null in p never clears a value here. Taking over packetId changes this bean's
     * equality, order and hash, so a bean held in a hash-based or sorted collection no longer sits
     * where its new key would place it.
     */
    public void mergeFrom(final PidInformationBean p) {
        if (p.getHasAssociatedCaDescriptor() != null) {
            this.setHasAssociatedCaDescriptor(p.getHasAssociatedCaDescriptor());
        }
        if (p.getIsPcrPid() != null) {
            this.setIsPcrPid(p.getIsPcrPid());
        }
        if (p.getLanguageCode() != null) {
            this.setLanguageCode(p.getLanguageCode());
        }
        if (p.getLanguageCodePresent() != null) {
            this.setLanguageCodePresent(p.getLanguageCodePresent());
        }
        if (p.getPacketId() != null) {
            this.setPacketId(p.getPacketId());
        }
        if (p.getStreamType() != null) {
            this.setStreamType(p.getStreamType());
        }
        if (p.getType() != null) {
            this.setType(p.getType());
        }
    }

    public void setHasAssociatedCaDescriptor(final NetworkIdPresent newValue) {
        NetworkIdPresent oldValue = this.hasAssociatedCaDescriptor;
        this.hasAssociatedCaDescriptor = newValue;
        this.firePropertyChange("hasAssociatedCaDescriptor", oldValue, newValue);
    }

    public void setIsPcrPid(final NetworkIdPresent2 newValue) {
        NetworkIdPresent2 oldValue = this.isPcrPid;
        this.isPcrPid = newValue;
        this.firePropertyChange("isPcrPid", oldValue, newValue);
    }

    public void setLanguageCode(final Locale newValue) {
        Locale oldValue = this.languageCode;
        this.languageCode = newValue;
        this.firePropertyChange("languageCode", oldValue, newValue);
    }

    public void setLanguageCodePresent(final DataPresentFlag newValue) {
        DataPresentFlag oldValue = this.languageCodePresent;
        this.languageCodePresent = newValue;
        this.firePropertyChange("languageCodePresent", oldValue, newValue);
    }

    public void setPacketId(final PacketId newValue) {
        PacketId oldValue = this.packetId;
        this.packetId = newValue;
        this.firePropertyChange("packetId", oldValue, newValue);
    }

    public void setStreamType(final StreamType newValue) {
        StreamType oldValue = this.streamType;
        this.streamType = newValue;
        this.firePropertyChange("streamType", oldValue, newValue);
    }

    public void setType(final PacketIdTypeEnum newValue) {
        PacketIdTypeEnum oldValue = this.type;
        this.type = newValue;
        this.firePropertyChange("type", oldValue, newValue);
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
     * The cast throws ClassCastException for an object of another class; a null o reaches
     * compareWith and yields 1.
     */
    @Override
    public int compareTo(final Object o) {
        return this.compareWith((PidInformationBean) o);
    }
}
