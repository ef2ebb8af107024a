package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.core.model.base.Copyable;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.PacketId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
<DL>

<DT>説明：</DT>

<DD>机器TS状态.</DD>

</DL>
*/
public final class TransportStreamStatusBean extends CopyableBean implements Serializable, Cloneable, Comparable {

	//{{{ Private Membervariable
	private InputOutputIndex index;
	/**
	 * The list stays null until the first addPresentPid or a non-null setPresentPids. deepCopy and
	 * merge keep null apart from empty.
	 */
	private List<PidStatusBean> presentPids = null;
	private TransportStreamBasicStatusBean transportStreamBasicStatusBean;
	//}}}

	//{{{ Public Methoden
	//{{{ addPresentPid(...) 
	public void addPresentPid(final PidStatusBean presentPid) {
		// A null element is ignored and no event fires.
		if (presentPid == null) {
			return;
		} // End if
		List<PidStatusBean> oldValue = null;
		if (this.presentPids == null) {
			this.presentPids = new ArrayList<PidStatusBean>();
		} else {
			// The snapshot is taken before the in-place change, so old and new values in the event
			// differ. The remove then add replaces an equal PID and moves it to the end.
			oldValue = new ArrayList<PidStatusBean>(this.presentPids);
			this.presentPids.remove(presentPid);
		} // End else
		this.presentPids.add(presentPid);
		firePropertyChange("presentPids", oldValue, this.presentPids);
	} // End of addPresentPid(...) method
	//}}}
	//{{{ deepCopy() 
	public TransportStreamStatusBean deepCopy() {
		final TransportStreamStatusBean newInstance = (TransportStreamStatusBean)super.copy();
		// Copy all contained Bean-Elements in deep-copy-fashion
			if (getTransportStreamBasicStatusBean() != null) {
				newInstance.setTransportStreamBasicStatusBean(
					getTransportStreamBasicStatusBean().copyTransportStreamBasicStatusBean());
			} // End if
			// Enthaltene PIDs
			if (this.presentPids != null) {
				// Only allocate memory for existing lists
				newInstance.presentPids = new ArrayList<PidStatusBean>(
					this.presentPids.size());
				// Just clone each element now
				for (final PidStatusBean element : getPresentPids()) {
					// Adding through addPresentPid fires one event per element on the copy. Equal
					// source PIDs end up as one entry.
					newInstance.addPresentPid(element.copyPidStatusBean());
				} // End for
			} // End if
		return newInstance;
	} // End of deepCopy() method
	//}}}
	//{{{ compareWith(...) 
	/**
	* Compare this instance with an 'other' instance of same type by their index.
	*
	* @param other a instance of {@link TransportStreamStatusBean} or <code>null</code>
	* @return 	<br><code>0</code> if this and other are the same instance or both indexes are <code>null</code>
	*			<br><code>1</code> if other == <code>null</code> or only the index of other is <code>null</code>
	*			<br><code>-1</code> if only the index of this instance is <code>null</code>
	*			<br>otherwise the result of comparing both indexes
	*/
	public int compareWith(final TransportStreamStatusBean other) {
		if (this == other) {
			return 0;
		} // End if
		if (other == null) {
			return 1;
		} // End if
		// A null index sorts before any non-null index.
		if (this.getIndex() == null ) {
			if (other.getIndex() == null) {
			return 0;
			} else {
				return -1;
			}
		} else {
			if (other.getIndex() == null) {
				return 1;
			} else {
				return this.getIndex().compareWith(other.getIndex());
			}
		}
	} // End of compareWith() method
	//}}}
	//{{{ equals(...) 
	@Override
	public boolean equals(final Object o) {
		// Equality is by index only, and the present PIDs play no part in it.
		return ((o instanceof TransportStreamStatusBean) && (this.compareWith((TransportStreamStatusBean)o) == 0));
	} // End of equals() method
	//}}}
	//{{{ describe() 
	@Override
	public String describe() {
		return "TransportStreamStatusBean";
	} // End of describe() method
	//}}}
	//{{{ getIndex() 
	/**
	* @return 	the current value
	*/
	public InputOutputIndex getIndex() {
		return this.index;
	} // End of getIndex() method
	//}}}
	//{{{ findPresentPid(...) 
	public PidStatusBean findPresentPid(final PacketId packetId) {
		if (getPresentPids() != null) {
			for (final PidStatusBean candidate : getPresentPids()) {
				// The first match wins. A null packetId matches only a candidate whose packet id
				// is null, and the method returns null when the list is null or nothing matches.
				if (packetId == null && candidate.getPacketId() == null) {
					return candidate;
				} else if (packetId != null && packetId.equals(candidate.getPacketId())) {
					return candidate;
				}
			}
		}
		return(null);
	} // End of findPresentPid(...) method
	//}}}
	//{{{ getPresentPids() 
	/**
	* @return 	the current value
	*/
	public List<PidStatusBean> getPresentPids() {
		return this.presentPids;
	} // End of getPresentPids() method
	//}}}
	//{{{ getTransportStreamBasicStatusBean() 
	/**
	* @return 	the current value
	*/
	public TransportStreamBasicStatusBean getTransportStreamBasicStatusBean() {
		return this.transportStreamBasicStatusBean;
	} // End of getTransportStreamBasicStatusBean() method
	//}}}
	//{{{ hashCode() 
	@Override	
	public int hashCode() {
		int result = (super.hashCode() * 31) + (getIndex() == null ? 0 : getIndex().hashCode());
		return result;
	} // End of hashCode() method
	//}}}
	//{{{ merge(...) 
	public void merge(final TransportStreamStatusBean other) {
		// other must not be null. A non-null index from other overwrites this one.
		if (other.getIndex() != null) {
			setIndex(other.getIndex());
		}
		if (other.getTransportStreamBasicStatusBean() != null) {
			if (getTransportStreamBasicStatusBean() != null) {
				getTransportStreamBasicStatusBean().merge(other.getTransportStreamBasicStatusBean());
			} else {
				setTransportStreamBasicStatusBean(other.getTransportStreamBasicStatusBean().copyTransportStreamBasicStatusBean());
			}
		}
		if (other.getPresentPids() != null) {
			if (getPresentPids() == null) {
				// The list is created even when other's list is empty, so afterwards it is
				// non-null whenever other's is.
				setPresentPids(new ArrayList<PidStatusBean>());
			}
			for (final PidStatusBean source : other.getPresentPids()) {
				// The lookup sees PIDs appended earlier in this loop, so duplicates in other merge
				// into one entry.
				final PidStatusBean target = findPresentPid(source.getPacketId());
				if (target != null) {
					target.merge(source);
				} else {
					addPresentPid(source.copyPidStatusBean());
				}
			}
		}
	} // End of merge(...) method
	//}}}
	//{{{ setIndex(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>入/出 msg的标记.</DD></DL>
	* @param index 	the value to set
	*/
	public void setIndex(final InputOutputIndex index) {
		final InputOutputIndex indexOld = this.index;
		this.index = index;
		firePropertyChange("index",indexOld, index);
	} // End of setIndex() method
	//}}}
	//{{{ setPresentPids(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>该机器中传输数据状态信息(PID)</DD></DL>
	* @param presentPids 	the value to set
	*/
	public void setPresentPids(final List<PidStatusBean> presentPids) {
		List<PidStatusBean> oldValue = null;
		if (this.presentPids == null) {
			if (presentPids != null) {
				// When the field is null, the argument is copied into a new list. Otherwise the
				// existing instance is cleared and refilled, and a null argument empties it
				// without resetting the field to null.
				this.presentPids = new ArrayList<PidStatusBean>(presentPids);
			} // End if
		} else {
			final List<PidStatusBean> newValue = new ArrayList<PidStatusBean>(presentPids != null ? presentPids : new ArrayList<PidStatusBean>());
			oldValue = new ArrayList<PidStatusBean>(this.presentPids);
			this.presentPids.clear();
			this.presentPids.addAll(newValue);
		} // End else
		firePropertyChange("presentPids", oldValue, this.presentPids);
	} // End of setPresentPids(...) method
	//}}}
	//{{{ setTransportStreamBasicStatusBean(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>机器TS基础状态.</DD></DL>
	* @param transportStreamBasicStatusBean 	the value to set
	*/
	public void setTransportStreamBasicStatusBean(final TransportStreamBasicStatusBean transportStreamBasicStatusBean) {
		final TransportStreamBasicStatusBean transportStreamBasicStatusBeanOld = this.transportStreamBasicStatusBean;
		this.transportStreamBasicStatusBean = transportStreamBasicStatusBean;
		firePropertyChange("transportStreamBasicStatusBean",transportStreamBasicStatusBeanOld, transportStreamBasicStatusBean);
	} // End of setTransportStreamBasicStatusBean() method
	//}}}
	//{{{ copy() 
	@Override
	public CopyableBean copy() {
		return deepCopy();
	} // end copy
	//}}}
	//{{{ copyObject() 
	@Override
	public Copyable copyObject() {
		return deepCopy();
	} // end copyObject
	//}}}
	//{{{ clone() 
	@Override	
	public Object clone()  throws CloneNotSupportedException {
		// clone returns deepCopy(), so it never throws CloneNotSupportedException.
		return deepCopy();
	} // end clone
	//}}}
	//{{{ compareTo(...) 
	@Override
	public int compareTo(final Object other) {
		// An argument of another type throws ClassCastException, and null returns 1.
		return(this.compareWith((TransportStreamStatusBean)other));
	} // end compareTo
	//}}}
	//}}}
} // End of TransportStreamStatusBean class
