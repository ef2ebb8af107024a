package de.zalbenex.usw800.channel.bean;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Bean for LCDVersion1-Entries. Contains a List of {@link LogicalChannelDescriptorEntryBean}
 */
public class LogicalChannelDescriptorNorDigVersion1Bean extends CopyableBean implements Serializable, Cloneable {

	/**
	 * addEntry removes an equal entry and appends the new one at the end. The list starts as a
	 * LinkedList, and copies use an ArrayList. getEntries returns this live list, so changes made
	 * through it fire no event.
	 */
	private List<LogicalChannelDescriptorEntryBean>	entries	= new LinkedList<LogicalChannelDescriptorEntryBean>();

	public LogicalChannelDescriptorNorDigVersion1Bean() {
	}

	/**
	 * Adds the entry, replacing an equal one, and fires a property change.
	 *
	 * @param logicalChannelDescriptorEntryBean
	 */
	public void addEntry(LogicalChannelDescriptorEntryBean logicalChannelDescriptorEntryBean) {
		//do anything we must do to change the contents of the entries list

		// 1. store the entry list before the change for later reusage
		List<LogicalChannelDescriptorEntryBean> oldEntries = new ArrayList<LogicalChannelDescriptorEntryBean>(entries);

		// 2. remove the entry if it is already in the list
		entries.remove(logicalChannelDescriptorEntryBean);

		// 3. add the entry to the list
		entries.add(logicalChannelDescriptorEntryBean);

		// 4. fire property change
		firePropertyChange("logicalChannelDescriptorEntryBeans", oldEntries, entries);
	}
	
	/**
	 * Typed copy of this bean, including copies of all its entries.
	 */
	public LogicalChannelDescriptorNorDigVersion1Bean copyVersion1Bean()
	{
		
		LogicalChannelDescriptorNorDigVersion1Bean c = (LogicalChannelDescriptorNorDigVersion1Bean) super.copy();
		// Replaced before filling, so entries added to the copy never land in this bean's list.
		c.entries = new ArrayList<LogicalChannelDescriptorEntryBean>(this.entries.size());
		// fill with copies of the original list
		for (final LogicalChannelDescriptorEntryBean entryBean : getEntries()) {
			// Each entry is copied, and addEntry fires one property change on the copy per entry.
			c.addEntry(entryBean.copyEntryBean());
		}
		return c;
	}

	/**
	 * @see de.zalbenex.usw800.base.BaseBean#describe()
	 */
	@Override
	public String describe() {

		return "LogicalChannelDescriptorNorDigVersion1Bean";
	}

	@CheckForNull
	public LogicalChannelDescriptorEntryBean findEntry(@Nullable ServiceId serviceId) {
		LogicalChannelDescriptorEntryBean entryBean;

		for (final Iterator<LogicalChannelDescriptorEntryBean> iterator = getEntries().iterator(); iterator.hasNext();) {

			entryBean = iterator.next();

			// A null serviceId only matches an entry whose service id is null. The first match in
			// list order wins.
			if (serviceId == null && entryBean.getServiceId() == null) {
				return entryBean;
			}

			if (serviceId != null) {
				if (serviceId.equals(entryBean.getServiceId())) {
					return entryBean;
				}
			}
		}

		return null;
	}

	public List<LogicalChannelDescriptorEntryBean> getEntries() {
		return entries;
	}

	/**
	 * merge an existing LogicalChannelDescriptorNorDigVersion1Bean into this
	 *
	 * @param other
	 *            LogicalChannelDescriptorNorDigVersion1Bean that gets merged into this
	 */
	public void mergeFrom(LogicalChannelDescriptorNorDigVersion1Bean other) {

		LogicalChannelDescriptorEntryBean thisEntry;

		if (!other.getEntries().isEmpty()) {

			for (LogicalChannelDescriptorEntryBean entry : other.getEntries()) {

				// Entries are matched by service id. Matches merge in place, and unmatched entries
				// are added as copies. An empty other changes nothing.
				thisEntry = this.findEntry(entry.getServiceId());
				if (thisEntry != null) {
					thisEntry.merge(entry);
				} else {
					addEntry(entry.copyEntryBean());
				}
			}
		}
	}

	/**
	 * remove a specific Entry from entries list
	 *
	 * @param entry
	 */
	public void removeEntry(@Nonnull LogicalChannelDescriptorEntryBean entry) {
		final List<LogicalChannelDescriptorEntryBean> old = new ArrayList<LogicalChannelDescriptorEntryBean>(entries);
		boolean changed = entries.remove(entry);
		// No event is fired when the entry was not in the list.
		if (changed) {
			firePropertyChange("logicalChannelDescriptorEntryBeans", old, entries);
		}
	}

	public void setEntries(List<LogicalChannelDescriptorEntryBean> entries) {
		List<LogicalChannelDescriptorEntryBean> old = new ArrayList<LogicalChannelDescriptorEntryBean>(this.entries);
		// Clearing first means that passing getEntries() itself leaves the list empty. Only
		// references are copied, so the entry objects stay shared with the caller.
		this.entries.clear();
		this.entries.addAll(entries);
		firePropertyChange("logicalChannelDescriptorEntryBeans", old, this.entries);
	}

	/**
	 * @see de.zalbenex.usw800.base.CopyableBean#copy()
	 */
	@Override
	public CopyableBean copy() {
		// copy, copyBean and clone all produce a copy with its own entries.
		return copyVersion1Bean();
	}

	/**
	 * @see de.zalbenex.usw800.base.BaseBean#copyBean()
	 */
	@Override
	public BaseBean copyBean() {
		return copyVersion1Bean();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyVersion1Bean();
	}

}
