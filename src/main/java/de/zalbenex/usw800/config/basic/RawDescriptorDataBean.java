/*
 * Wraps one raw descriptor as a byte array and copies the array at every crossing: on the way in,
 * on the way out and in duplicate, so no caller holds the array stored inside a bean. toString
 * renders the bytes through HexUtils.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;

import java.io.Serializable;
import java.util.Arrays;

public final class RawDescriptorDataBean extends CopyableBean implements Serializable, Cloneable {
    private byte[] rawData;
    /** 
     * The raw descriptor data; a copy is returned.
     */
    public byte[] getRawData() {
        // A null array stays null, and an empty array comes back as a new empty array.
        return rawData != null ? Arrays.copyOf(rawData, rawData.length): null;
    }
    /** 
     * The raw descriptor data; a copy is stored.
     */
    public void setRawData(byte[] rawData) {
        byte[] oldValue = this.rawData;
        this.rawData = rawData != null ? Arrays.copyOf(rawData, rawData.length): null;
        // The event carries the stored copy, not the caller's array.
        firePropertyChange("rawData", oldValue, this.rawData);
    }
    /**
     * Copies this bean.
     */
    public RawDescriptorDataBean duplicate() {
        RawDescriptorDataBean copy = (RawDescriptorDataBean) super.copy();
        copy.rawData = rawData != null ? Arrays.copyOf(rawData, rawData.length) : null;
        return copy;
    }

    @Override
    public String describe() {
        return "RawDescriptorDataBean";
    }

    @Override
    public String toString() {
        return HexUtils.toHexString(rawData);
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

}
