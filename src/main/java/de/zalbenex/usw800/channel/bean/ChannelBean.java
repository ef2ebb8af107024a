package de.zalbenex.usw800.channel.bean;

import com.google.common.base.Equivalence;

import de.zalbenex.usw800.common.types.CountryCode;
import de.zalbenex.usw800.dvb.model.ChannelListId;
import de.zalbenex.usw800.dvb.model.ChannelName;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A channel list identified by its channel list id, holding its logical channel entries. Equality
 * and ordering use only the id.
 */
public class ChannelBean extends CopyableBean implements Serializable, Cloneable, Comparable {

	private ChannelListId					channelListId;
	private ChannelName						channelListName;
	private CountryCode						countryCode;
	/**
	 * Starts as a LinkedList, and copies get an ArrayList. getEntries hands out this live list, so
	 * changes made through it fire no property change.
	 */
	private List<LogicalChannelDescriptorEntryBean>	channelEntries	= new LinkedList<LogicalChannelDescriptorEntryBean>();

	public ChannelBean(@Nonnull ChannelListId theChannelListId, @Nonnull ChannelName theChannelListName,
			@Nonnull CountryCode theCountryCode) {
		super();

		this.channelListId = theChannelListId;
		this.channelListName = theChannelListName;
		this.countryCode = theCountryCode;
	}

	/**
	 * An equal entry is replaced and moved to the end rather than duplicated. The list is changed
	 * in place, so it is snapshotted first to give listeners the old contents.
	 */
	public void addEntry(LogicalChannelDescriptorEntryBean entryBean) {
		//do anything we must do to change the contents of the entries list

		// 1. store the entry list before the change for later reusage
		List<LogicalChannelDescriptorEntryBean> oldEntries = new ArrayList<LogicalChannelDescriptorEntryBean>(
				channelEntries);

		// 2. remove the entry if it is already in the list
		channelEntries.remove(entryBean);

		// 3. add the entry to the list
		channelEntries.add(entryBean);

		// 4. fire property change
		firePropertyChange("logicalChannelDescriptorEntryBeans", oldEntries, channelEntries);
	}

	/**
	 * Typed copy of this bean, including copies of all its entries.
	 */
	public ChannelBean copyChannelBean() {

		ChannelBean c = (ChannelBean) super.copy();
		// Replace the list before filling it, so that addEntry on the copy never touches this
		// bean's list.
		c.channelEntries = new ArrayList<LogicalChannelDescriptorEntryBean>(this.channelEntries.size());
		// fill with copies of the original channel entry list
		for (final LogicalChannelDescriptorEntryBean entryBean : getEntries()) {
			c.addEntry(entryBean.copyEntryBean());
		}
		return c;

	}

	/**
	 * Compares channels by their channel list id.
	 */
	public int compareChannel(ChannelBean o) {
		// Channels with the same id, or both without one, compare as 0. Otherwise a channel
		// without an id sorts first.
		if (equals(o)) {
			return 0;
		}

		if (getChannelListId() == null) {
			return -1;
		}

		if (o.getChannelListId() == null) {
			return 1;
		}

		return getChannelListId().compareValue(o.getChannelListId());
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ChannelBean) {
			ChannelBean channelBean = (ChannelBean) obj;
			// Only the channel list id counts; name, country and entries are ignored. Two null ids
			// are equal.
			return Equivalence.equals().equivalent(channelBean.getChannelListId(), getChannelListId());
		} else {
			return false;
		}
	}

	/**
	 * @see de.zalbenex.usw800.base.BaseBean#describe()
	 */
	@Override
	public String describe() {
		return "ChannelBean";
	}

	public ChannelListId getChannelListId() {
		return channelListId;
	}

	public ChannelName getChannelListName() {
		return channelListName;
	}

	public CountryCode getCountryCode() {
		return countryCode;
	}

	@CheckForNull
	public LogicalChannelDescriptorEntryBean findEntry(@Nullable ServiceId serviceId) {
		for (LogicalChannelDescriptorEntryBean channelEntry : getEntries()) {

			// A null serviceId matches the first entry whose service id is also null. Otherwise
			// the first entry with an equal id wins.
			if (serviceId == null) {
				// serviceId is null, so we can return the first occurrence of an null-based look-up
				if (channelEntry.getServiceId() == null) {
					return channelEntry;
				}
			}
			if (serviceId != null) {
				if (serviceId.equals(channelEntry.getServiceId())) {
					return channelEntry;
				}
			}
		}

		return null;
	}

	public List<LogicalChannelDescriptorEntryBean> getEntries() {
		return channelEntries;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {

		return super.hashCode() * 13 + ((getChannelListId() == null) ? 1 : (getChannelListId().hashCode() * 13));
	}

	/**
	 * merge an existing Channel into this
	 *
	 * @param other
	 *            Channel that gets merged into this
	 */
	public void mergeFrom(ChannelBean other) {

		// Only non-null fields of other overwrite this one. Taking over a new channel list id also
		// changes equals and hashCode of this bean.
		if (other.getChannelListId() != null) {
			setChannelListId(other.getChannelListId());
		}
		if (other.getCountryCode() != null) {
			setCountryCode(other.getCountryCode());
		}
		if (other.getChannelListName() != null) {
			setChannelListName(other.getChannelListName());
		}

		if (!other.getEntries().isEmpty()) {
			// merge matching entries, add copies of the others
			for (LogicalChannelDescriptorEntryBean entry : other.getEntries()) {
				// Entries are matched by service id. Matches are merged in place, and the rest are
				// added as copies rather than the other bean's objects.
				final LogicalChannelDescriptorEntryBean thisEntry = this.findEntry(entry.getServiceId());
				if (thisEntry != null) {
					thisEntry.merge(entry);
				} else {
					addEntry(entry.copyEntryBean());
				}
			}
		}
	}

	public void removeEntry(LogicalChannelDescriptorEntryBean entry) {
		final List<LogicalChannelDescriptorEntryBean> old = new ArrayList<LogicalChannelDescriptorEntryBean>(channelEntries);
		boolean changed = channelEntries.remove(entry);
		if (changed) {
			firePropertyChange("logicalChannelDescriptorEntryBeans", old, channelEntries);
		}
	}

	public void setChannelListId(@Nonnull ChannelListId channelListId) {
		ChannelListId aux = this.channelListId;
		this.channelListId = channelListId;
		firePropertyChange("channelListId", aux, channelListId);
	}

	public void setChannelListName(@Nonnull ChannelName channelListName) {
		ChannelName aux = this.channelListName;
		this.channelListName = channelListName;
		firePropertyChange("channelListName", aux, channelListName);
	}

	public void setCountryCode(@Nonnull CountryCode countryCode) {
		CountryCode aux = this.countryCode;
		this.countryCode = countryCode;
		firePropertyChange("countryCode", aux, countryCode);
	}

	public void setEntries(List<LogicalChannelDescriptorEntryBean> entries) {
		List<LogicalChannelDescriptorEntryBean> old = new ArrayList<LogicalChannelDescriptorEntryBean>(channelEntries);
		// Only references are copied into the existing list, so the entry objects are shared with
		// the caller.
		channelEntries.clear();
		channelEntries.addAll(entries == channelEntries ? old : entries);
		firePropertyChange("logicalChannelDescriptorEntryBeans", old, channelEntries);
	}

	/**
	 * @see de.zalbenex.usw800.base.CopyableBean#copy()
	 */
	@Override
	public CopyableBean copy() {
		// All copy routes go through copyChannelBean, so every copy gets its own entry list.
		return copyChannelBean();
	}

	/**
	 * @see de.zalbenex.usw800.base.BaseBean#copyBean()
	 */
	@Override
	public BaseBean copyBean() {
		return copyChannelBean();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyChannelBean();
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object obj) {
		// An argument that is not a ChannelBean throws ClassCastException.
		return compareChannel((ChannelBean) obj);
	}

}
