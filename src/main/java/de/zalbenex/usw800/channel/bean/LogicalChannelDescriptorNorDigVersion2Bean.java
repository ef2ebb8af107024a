package de.zalbenex.usw800.channel.bean;

import de.zalbenex.usw800.dvb.model.ChannelListId;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

/**
 * Bean for LCDVersion2-Entries. Contains a List of {@link ChannelBean}
 */
public class LogicalChannelDescriptorNorDigVersion2Bean extends CopyableBean implements Serializable, Cloneable {

    /**
     * addChannelBean removes a ChannelBean with the same channel list id (by ChannelBean.equals)
     * and appends the new one. A channel is thus replaced and moved to the end. getEntries returns
     * this live list.
     */
    private List<ChannelBean> channelBeans = new LinkedList<ChannelBean>();

    public LogicalChannelDescriptorNorDigVersion2Bean() {
	}

    /**
     * Adds the channel bean, replacing an equal one, and fires a property
     * change.
     * 
     * @param channelBean
     */
    public void addChannelBean(ChannelBean channelBean) {
	// do anything we must do to change the contents of the entries list

	// 1. store the entry list before the change for later reusage
	List<ChannelBean> oldEntries = new ArrayList<ChannelBean>(channelBeans);

	// 2. remove the channel bean if it is already in the list
	channelBeans.remove(channelBean);

	// 3. add the channel bean to the list
	channelBeans.add(channelBean);

	// 4. fire property change
	firePropertyChange("channelBeans", oldEntries, channelBeans);
    }

    /**
     * Typed copy of this bean, including copies of all its channel beans.
     */
    public LogicalChannelDescriptorNorDigVersion2Bean copyVersion2Bean() {

	LogicalChannelDescriptorNorDigVersion2Bean c = (LogicalChannelDescriptorNorDigVersion2Bean) super.copy();
	// Replaced before filling, so the copy never shares the list with this bean.
	c.channelBeans = new ArrayList<ChannelBean>(this.channelBeans.size());
	// fill with copies of the original list
	for (final ChannelBean entryBean : getEntries()) {
	    // copyChannelBean also copies each channel's entries.
	    c.addChannelBean(entryBean.copyChannelBean());
	}
	return c;
    }

    /**
     * @see de.zalbenex.usw800.base.BaseBean#describe()
     */
    @Override
    public String describe() {

	return "LogicalChannelDescriptorNorDigVersion2Bean";
    }

    public List<ChannelBean> getEntries() {
	return channelBeans;
    }

    @CheckForNull
    public ChannelBean findChannelBean(@Nullable ChannelListId channelListId) {
	ChannelBean channelBean;

	for (final Iterator<ChannelBean> iterator = getEntries().iterator(); iterator.hasNext();) {

	    channelBean = iterator.next();

	    // A null id only matches a channel without one. The first match in list order wins.
	    if (channelListId == null && channelBean.getChannelListId() == null) {
		return channelBean;
	    }

	    if (channelListId != null) {
		if (channelListId.equals(channelBean.getChannelListId())) {
		    return channelBean;
		}
	    }
	}

	return null;
    }

    /**
     * merge an existing LogicalChannelDescriptorNorDigVersion2Bean into this
     * 
     * @param other
     *            LogicalChannelDescriptorNorDigVersion2Bean that gets merged
     *            into this
     */
    public void mergeFrom(LogicalChannelDescriptorNorDigVersion2Bean other) {

	ChannelBean thisEntry;

	if (!other.getEntries().isEmpty()) {

	    for (ChannelBean entry : other.getEntries()) {

		// Channels are matched by channel list id. A match takes the other channel's non-null id,
		// name and country and merges its entries by service id. An unmatched channel is added as
		// a copy.
		thisEntry = this.findChannelBean(entry.getChannelListId());
		if (thisEntry != null) {
		    thisEntry.mergeFrom(entry);
		} else {
		    // add a copy of the channel bean
		    addChannelBean(entry.copyChannelBean());
		}
	    }
	}
    }

    public void setEntries(List<ChannelBean> channelBeans) {
	List<ChannelBean> old = new ArrayList<ChannelBean>(this.channelBeans);
	// Clearing first means that passing getEntries() itself leaves the list empty. The ChannelBean
	// objects stay shared with the caller.
	this.channelBeans.clear();
	this.channelBeans.addAll(channelBeans);
	firePropertyChange("channelBeans", old, this.channelBeans);
    }

    /**
     * @see de.zalbenex.usw800.base.CopyableBean#copy()
     */
    @Override
    public CopyableBean copy() {
	return copyVersion2Bean();
    }

    /**
     * @see de.zalbenex.usw800.base.BaseBean#copyBean()
     */
    @Override
    public BaseBean copyBean() {
	return copyVersion2Bean();
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
	return copyVersion2Bean();
    }

}
