package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.core.model.base.Copyable;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
<DL>

<DT>説明：</DT>

<DD>机器TS校验信息.</DD>

</DL>
*/
public final class TransportStreamInformationBean extends CopyableBean implements Serializable, Cloneable, Comparable {

	//{{{ Private Membervariable
	private InputOutputIndex index;
	/**
	 * The three lists start as null and stay null until the first add or a non-null set. Null
	 * means nothing was reported, and deepCopy and merge keep that apart from an empty list.
	 */
	private List<PidInformationBean> otherPidInformationBeans = null;
	private List<ServiceInformationBean> serviceInformationBeans = null;
	private List<ServicePidInformationBean> servicePidInformationBeans = null;
	private TransportStreamBasicInformationBean transportStreamBasicInformationBean;
	//}}}

	//{{{ Public Methoden
	//{{{ addOtherPidInformationBean(...) 
	public void addOtherPidInformationBean(final PidInformationBean otherPidInformationBean) {
		// A null element is ignored and no event fires, so this method never puts null into the
		// list.
		if (otherPidInformationBean == null) {
			return;
		}
		// oldValue stays null on the first add, so listeners see null rather than an empty list as
		// the previous value.
		List<PidInformationBean> oldValue = null;
		if (this.otherPidInformationBeans == null) {
			this.otherPidInformationBeans = new ArrayList<PidInformationBean>();
		} else {
			// The snapshot is taken before the list changes in place. Without it, the old and new
			// values in the event would be the same list instance.
			oldValue = new ArrayList<PidInformationBean>(this.otherPidInformationBeans);
			// Removing first makes add an upsert. An element equal to the argument is replaced and
			// the argument goes to the end, so the list never holds two equal entries.
			this.otherPidInformationBeans.remove(otherPidInformationBean);
		}
		this.otherPidInformationBeans.add(otherPidInformationBean);
		// The new value passed to listeners is the live field list, not a copy.
		firePropertyChange("otherPidInformationBeans", oldValue, this.otherPidInformationBeans);
	}
	//}}}
	//{{{ addServiceInformationBean(...) 
	public void addServiceInformationBean(final ServiceInformationBean serviceInformationBean) {
		if (serviceInformationBean == null) {
			return;
		}
		// Same null handling and upsert rules as addOtherPidInformationBean.
		List<ServiceInformationBean> oldValue = null;
		if (this.serviceInformationBeans == null) {
			this.serviceInformationBeans = new ArrayList<ServiceInformationBean>();
		} else {
			oldValue = new ArrayList<ServiceInformationBean>(this.serviceInformationBeans);
			this.serviceInformationBeans.remove(serviceInformationBean);
		}
		this.serviceInformationBeans.add(serviceInformationBean);
		firePropertyChange("serviceInformationBeans", oldValue, this.serviceInformationBeans);
	}
	//}}}
	//{{{ addServicePidInformationBean(...) 
	public void addServicePidInformationBean(final ServicePidInformationBean servicePidInformationBean) {
		if (servicePidInformationBean == null) {
			return;
		}
		// Same null handling and upsert rules as addOtherPidInformationBean.
		List<ServicePidInformationBean> oldValue = null;
		if (this.servicePidInformationBeans == null) {
			this.servicePidInformationBeans = new ArrayList<ServicePidInformationBean>();
		} else {
			oldValue = new ArrayList<ServicePidInformationBean>(this.servicePidInformationBeans);
			this.servicePidInformationBeans.remove(servicePidInformationBean);
		}
		this.servicePidInformationBeans.add(servicePidInformationBean);
		firePropertyChange("servicePidInformationBeans", oldValue, this.servicePidInformationBeans);
	}

	//}}}
	//{{{ deepCopy() 
	public TransportStreamInformationBean deepCopy() {
		// The lists are rebuilt below as new ArrayList instances, so the copy never shares a list
		// instance with this bean.
		final TransportStreamInformationBean newInstance = (TransportStreamInformationBean)super.copy();
		// Copy all contained Bean-Elements in deep-copy-fashion
			// Transport-Stream-Grundinformationen
			if (getTransportStreamBasicInformationBean() != null) {
				// The nested bean is set through the setter, so a property change fires on the new
				// instance.
				newInstance.setTransportStreamBasicInformationBean(
					getTransportStreamBasicInformationBean().copyTransportStreamBasicInformationBean());
			} // End if
			// Service-PID-Informationen
			if (this.servicePidInformationBeans != null) {
				// Only allocate memory for existing lists
				newInstance.servicePidInformationBeans = new ArrayList<ServicePidInformationBean>(
					this.servicePidInformationBeans.size());
				// Just clone each element now
				for (final ServicePidInformationBean element : getServicePidInformationBeans()) {
					// Adding through the add method fires one event per element on the copy.
					// Source elements that are equal to each other end up as one entry.
					newInstance.addServicePidInformationBean(element.copyServicePidInformationBean());
				} // End for
			} // End if
			// Service-Informationen
			if (this.serviceInformationBeans != null) {
				// Only allocate memory for existing lists
				newInstance.serviceInformationBeans = new ArrayList<ServiceInformationBean>(
					this.serviceInformationBeans.size());
				// Just clone each element now
				for (final ServiceInformationBean element : getServiceInformationBeans()) {
					newInstance.addServiceInformationBean(element.copyServiceInformationBean());
				} // End for
			} // End if
			// PID-Informationen -- nicht zugewiesene
			if (this.otherPidInformationBeans != null) {
				// Only allocate memory for existing lists
				newInstance.otherPidInformationBeans = new ArrayList<PidInformationBean>(this.otherPidInformationBeans.size());
				// Just clone each element now
				for (final PidInformationBean element : getOtherPidInformationBeans()) {
					newInstance.addOtherPidInformationBean(element.duplicate());
				} // End for
			} // End if
		return newInstance;
	} // End of deepCopy() method
	//}}}
	//{{{ compareWith(...) 
	/**
	* Compare this instance with an 'other' instance of same type by their index.
	*
	* @param other a instance of {@link TransportStreamInformationBean} or <code>null</code>
	* @return 	<br><code>0</code> if this and other are the same instance or both indexes are <code>null</code>
	*			<br><code>1</code> if other == <code>null</code> or only the index of other is <code>null</code>
	*			<br><code>-1</code> if only the index of this instance is <code>null</code>
	*			<br>otherwise the result of comparing both indexes
	*/
	public int compareWith(final TransportStreamInformationBean other) {
		if (this == other) {
			return 0;
		} // End if
		if (other == null) {
			return 1;
		} // End if
		// A null index sorts before any non-null index. Only when both indexes are non-null does
		// the order come from InputOutputIndex.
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
		// Equality rests on the index alone, so two beans with the same index but different lists
		// are equal. The owner's list upserts replace entries on that basis.
		return ((o instanceof TransportStreamInformationBean) && (this.compareWith((TransportStreamInformationBean)o) == 0));
	} // End of equals() method
	//}}}
	//{{{ describe() 
	@Override
	public String describe() {
		return "TransportStreamInformationBean";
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
	//{{{ findOtherPidInformationBean(...) 
	public PidInformationBean findOtherPidInformationBean(final PacketId packetId) {
		// This is a linear scan and the first match wins. A null packetId matches only a candidate
		// whose packet id is null. It returns null when the list is null or nothing matches.
		if (getOtherPidInformationBeans() != null) {
			for (final PidInformationBean candidate : getOtherPidInformationBeans()) {
				if (packetId == null && candidate.getPacketId() == null) {
					return candidate;
				} else if (packetId != null && packetId.equals(candidate.getPacketId())) {
					return candidate;
				}
			}
		}
		return(null);
	} // End of findOtherPidInformationBean(...) method
	//}}}
	//{{{ getOtherPidInformationBeans() 
	/**
	* @return 	the current value
	*/
	public List<PidInformationBean> getOtherPidInformationBeans() {
		// Returns the live list or null. Changes made through the returned list fire no event.
		return this.otherPidInformationBeans;
	} // End of getOtherPidInformationBeans() method
	//}}}
	//{{{ findServiceInformationBean(...) 
	public ServiceInformationBean findServiceInformationBean(final ServiceId serviceId) {
		// Same matching rules as findOtherPidInformationBean, keyed by service id.
		if (getServiceInformationBeans() != null) {
			for (final ServiceInformationBean candidate : getServiceInformationBeans()) {
				if (serviceId == null && candidate.getServiceId() == null) {
					return candidate;
				} else if (serviceId != null && serviceId.equals(candidate.getServiceId())) {
					return candidate;
				}
			}
		}
		return(null);
	} // End of findServiceInformationBean(...) method
	//}}}
	//{{{ getServiceInformationBeans() 
	/**
	* @return 	the current value
	*/
	public List<ServiceInformationBean> getServiceInformationBeans() {
		return this.serviceInformationBeans;
	} // End of getServiceInformationBeans() method
	//}}}
	//{{{ findServicePidInformationBean(...) 
	public ServicePidInformationBean findServicePidInformationBean(final ServiceId serviceId) {
		// Same matching rules as findOtherPidInformationBean, keyed by service id.
		if (getServicePidInformationBeans() != null) {
			for (final ServicePidInformationBean candidate : getServicePidInformationBeans()) {
				if (serviceId == null && candidate.getServiceId() == null) {
					return candidate;
				} else if (serviceId != null && serviceId.equals(candidate.getServiceId())) {
					return candidate;
				}
			}
		}
		return(null);
	} // End of findServicePidInformationBean(...) method
	//}}}
	//{{{ getServicePidInformationBeans() 
	/**
	* @return 	the current value
	*/
	public List<ServicePidInformationBean> getServicePidInformationBeans() {
		return this.servicePidInformationBeans;
	} // End of getServicePidInformationBeans() method
	//}}}
	//{{{ getTransportStreamBasicInformationBean() 
	/**
	* @return 	the current value
	*/
	public TransportStreamBasicInformationBean getTransportStreamBasicInformationBean() {
		return this.transportStreamBasicInformationBean;
	} // End of getTransportStreamBasicInformationBean() method
	//}}}
	//{{{ hashCode() 
	@Override	
	public int hashCode() {
		// Example: a super hash of 7 and an index hash of 3 give 7 * 31 + 3 = 220. The int
		// arithmetic wraps on overflow.
		int result = (super.hashCode() * 31) + (getIndex() == null ? 0 : getIndex().hashCode());
		return result;
	} // End of hashCode() method
	//}}}
	//{{{ merge(...) 
	public void merge(final TransportStreamInformationBean other) {
		// other must not be null. A non-null index from other overwrites this one, and a null
		// index leaves it unchanged.
		if (other.getIndex() != null) {
			setIndex(other.getIndex());
		}
		if (other.getTransportStreamBasicInformationBean() != null) {
			if (getTransportStreamBasicInformationBean() != null) {
				getTransportStreamBasicInformationBean().merge(other.getTransportStreamBasicInformationBean());
			} else {
				// This is a deep copy, so this bean never holds other's instance.
				setTransportStreamBasicInformationBean(other.getTransportStreamBasicInformationBean().copyTransportStreamBasicInformationBean());
			}
		}
		if (other.getServicePidInformationBeans() != null) {
			// The list is created even when other's list is empty, so after the merge this list is
			// non-null whenever other's is.
			if (getServicePidInformationBeans() == null) {
				setServicePidInformationBeans(new ArrayList<ServicePidInformationBean>());
			}
			for (final ServicePidInformationBean source : other.getServicePidInformationBeans()) {
				// The lookup runs against the list as it grows. Two source entries with the same
				// service id therefore end up merged into one target.
				final ServicePidInformationBean target = findServicePidInformationBean(source.getServiceId());
				if (target != null) {
					target.merge(source);
				} else {
					addServicePidInformationBean(source.copyServicePidInformationBean());
				}
			}
		}
		if (other.getServiceInformationBeans() != null) {
			if (getServiceInformationBeans() == null) {
				setServiceInformationBeans(new ArrayList<ServiceInformationBean>());
			}
			for (final ServiceInformationBean source : other.getServiceInformationBeans()) {
				final ServiceInformationBean target = findServiceInformationBean(source.getServiceId());
				if (target != null) {
					target.merge(source);
				} else {
					addServiceInformationBean(source.copyServiceInformationBean());
				}
			}
		}
		if (other.getOtherPidInformationBeans() != null) {
			if (getOtherPidInformationBeans() == null) {
				setOtherPidInformationBeans(new ArrayList<PidInformationBean>());
			}
			for (final PidInformationBean source : other.getOtherPidInformationBeans()) {
				// PID entries are matched by packet id and use mergeFrom, while the other lists
				// use merge.
				final PidInformationBean target = findOtherPidInformationBean(source.getPacketId());
				if (target != null) {
					target.mergeFrom(source);
				} else {
					addOtherPidInformationBean(source.duplicate());
				}
			}
		}
	} // End of merge(...) method
	//}}}
	//{{{ setIndex(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Index der ausgewaehlten bzw. der mit den uebrigen Angaben korrespondierenden Quelle
	* oder Senke.</DD></DL>
	* @param indexNew 	the value to set
	*/
	public void setIndex(final InputOutputIndex indexNew) {
		final InputOutputIndex indexOld = this.index;
		this.index = indexNew;
		firePropertyChange("index",indexOld, indexNew);
	} // End of setIndex() method
	//}}}
	//{{{ setOtherPidInformationBeans(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>该TS中满足多余的PID信息.</DD></DL>
	* @param otherPidInformationBeans 	the value to set
	*/
	public void setOtherPidInformationBeans(final List<PidInformationBean> otherPidInformationBeans) {
		List<PidInformationBean> oldValue = null;
		if (this.otherPidInformationBeans == null) {
			if (otherPidInformationBeans != null) {
				// When the field is null, the argument is copied into a new list, so later changes
				// to the caller's list do not reach this bean.
				this.otherPidInformationBeans = new ArrayList<PidInformationBean>(otherPidInformationBeans);
			} // End if
		} else {
			oldValue = new ArrayList<PidInformationBean>(this.otherPidInformationBeans);
			// Otherwise the existing list instance is cleared and refilled, so references taken
			// earlier through the getter see the new content. A null argument empties the list but
			// never resets the field to null.
			this.otherPidInformationBeans.clear();
			this.otherPidInformationBeans.addAll(otherPidInformationBeans == this.otherPidInformationBeans ? oldValue : (otherPidInformationBeans != null ? otherPidInformationBeans : new ArrayList<PidInformationBean>()));
		}
		firePropertyChange("otherPidInformationBeans", oldValue, this.otherPidInformationBeans);
	} // End of setOtherPidInformationBeans(...) method
	//}}}
	//{{{ setServiceInformationBeans(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>该机器所提供的用户信息.</DD></DL>
	* @param serviceInformationBeans 	the value to set
	*/
	public void setServiceInformationBeans(final List<ServiceInformationBean> serviceInformationBeans) {
		List<ServiceInformationBean> oldValue = null;
		if (this.serviceInformationBeans == null) {
			if (serviceInformationBeans != null) {
				// Same rules as setOtherPidInformationBeans.
				this.serviceInformationBeans = new ArrayList<ServiceInformationBean>(serviceInformationBeans);
			} // End if
		} else {
			oldValue = new ArrayList<ServiceInformationBean>(this.serviceInformationBeans);
			this.serviceInformationBeans.clear();
			this.serviceInformationBeans.addAll(serviceInformationBeans == this.serviceInformationBeans ? oldValue : (serviceInformationBeans != null ? serviceInformationBeans : new ArrayList<ServiceInformationBean>()));
		}
		firePropertyChange("serviceInformationBeans", oldValue, this.serviceInformationBeans);
	} // End of setServiceInformationBeans(...) method
	//}}}
	//{{{ setServicePidInformationBeans(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>ServicePidInformationBean.</DD></DL>
	* @param servicePidInformationBeans 	the value to set
	*/
	public void setServicePidInformationBeans(final List<ServicePidInformationBean> servicePidInformationBeans) {
		List<ServicePidInformationBean> oldValue = null;
		if (this.servicePidInformationBeans == null) {
			if (servicePidInformationBeans != null) {
				// Same rules as setOtherPidInformationBeans.
				this.servicePidInformationBeans = new ArrayList<ServicePidInformationBean>(servicePidInformationBeans);
			} // End if
		} else {
			oldValue = new ArrayList<ServicePidInformationBean>(this.servicePidInformationBeans);
			this.servicePidInformationBeans.clear();
			this.servicePidInformationBeans.addAll(servicePidInformationBeans == this.servicePidInformationBeans ? oldValue : (servicePidInformationBeans != null ? servicePidInformationBeans : new ArrayList<ServicePidInformationBean>()));
		}
		firePropertyChange("servicePidInformationBeans", oldValue, this.servicePidInformationBeans);
	} // End of setServicePidInformationBeans(...) method
	//}}}
	//{{{ setTransportStreamBasicInformationBean(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>TS的基础信息.</DD></DL>
	* @param transportStreamBasicInformationBean 	the value to set
	*/
	public void setTransportStreamBasicInformationBean(final TransportStreamBasicInformationBean transportStreamBasicInformationBean) {
		final TransportStreamBasicInformationBean transportStreamBasicInformationBeanOld = this.transportStreamBasicInformationBean;
		this.transportStreamBasicInformationBean = transportStreamBasicInformationBean;
		firePropertyChange("transportStreamBasicInformationBean",transportStreamBasicInformationBeanOld, transportStreamBasicInformationBean);
	} // End of setTransportStreamBasicInformationBean() method
	//}}}
	//{{{ copy() 
	@Override
	public CopyableBean copy() {
		// copy, copyObject and clone all return deepCopy(), so clone never throws
		// CloneNotSupportedException.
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
		return deepCopy();
	} // end clone
	//}}}
	//{{{ compareTo(...) 
	@Override
	public int compareTo(final Object other) {
		// An argument of another type throws ClassCastException, and null returns 1.
		return(this.compareWith((TransportStreamInformationBean)other));
	} // end compareTo
	//}}}
	//}}}
} // End of TransportStreamInformationBean class
