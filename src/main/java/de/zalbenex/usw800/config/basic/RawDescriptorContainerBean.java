/*
 * Holds an ordered list of raw descriptor data beans that grows only by appending. Each bean keeps
 * its list object: setRawDescriptorDataBeans clears and refills it, so a caller holding the list
 * from the getter sees the new contents. duplicate gives the copy a new list of duplicated
 * entries. copyFrom appends duplicates of another container's entries after the existing ones,
 * without matching or removing anything.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class RawDescriptorContainerBean extends CopyableBean implements Serializable, Cloneable {
    private List<RawDescriptorDataBean> rawDescriptorDataBeans = new ArrayList<RawDescriptorDataBean>();

    /**
     * Add the rawDescriptorDataBean to the rawDescriptorDataBeans list
     * @param rawDescriptorDataBean the RawDescriptorDataBean
     */
    public void addRawDescriptorDataBean(RawDescriptorDataBean rawDescriptorDataBean) {
        // The event's new value is the live list itself, so the old contents have to be copied
        // before the add changes them.
        List<RawDescriptorDataBean> oldValue = new ArrayList<RawDescriptorDataBean>(rawDescriptorDataBeans);
        rawDescriptorDataBeans.add(rawDescriptorDataBean);
        firePropertyChange("rawDescriptorDataBeans", oldValue, rawDescriptorDataBeans);
    }
    /**
     * Copies this bean.
     */
    public RawDescriptorContainerBean duplicate() {
        RawDescriptorContainerBean copy = (RawDescriptorContainerBean) super.copy();
        // Giving the copy a list of its own before the loop keeps the appends below from touching
        // this bean's list.
        copy.rawDescriptorDataBeans = new ArrayList<RawDescriptorDataBean>(rawDescriptorDataBeans.size());
        for (RawDescriptorDataBean bean : getRawDescriptorDataBeans()) {
            copy.addRawDescriptorDataBean(bean.duplicate());
        }
        return copy;
    }

    @Override
    public String describe() {
        return "RawDescriptorContainerBean";
    }

    /** 
     * The raw descriptor data.
     */
    public List<RawDescriptorDataBean> getRawDescriptorDataBeans() {
        return rawDescriptorDataBeans;
    }

    /**
     * Appends copies of all raw descriptor data beans of bean to this bean.
     */
    public void copyFrom(RawDescriptorContainerBean bean) {
        for (RawDescriptorDataBean item : bean.getRawDescriptorDataBeans()) {
            // Duplicating each item means the two containers never share a RawDescriptorDataBean
            // or its byte array.
            addRawDescriptorDataBean(item.duplicate());
        }
    }
    /** 
     * The raw descriptor data.
     */
    public void setRawDescriptorDataBeans(List<RawDescriptorDataBean> rawDescriptorDataBeans) {
        List<RawDescriptorDataBean> oldValue = new ArrayList<RawDescriptorDataBean>(this.rawDescriptorDataBeans);
        this.rawDescriptorDataBeans.clear();
        this.rawDescriptorDataBeans.addAll(rawDescriptorDataBeans);
        firePropertyChange("rawDescriptorDataBeans", oldValue, this.rawDescriptorDataBeans);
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
