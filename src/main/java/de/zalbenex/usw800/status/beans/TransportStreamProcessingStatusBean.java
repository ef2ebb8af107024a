/*
 * Keeps one status snapshot of transport stream processing: per-input lists of SI table states, TS
 * information, TS status and automatic ID mappings, plus single output beans, change counters and
 * a basic status. Data arrives either through the adders and setters, which change the lists in
 * place and fire property change events, or through merge, which folds another instance in entry
 * by entry, keyed by index. deepCopy builds a copy whose lists are new objects holding copied
 * elements, and the copy, copyObject, clone and copyStatus entry points all return it. self and
 * merge(MergeableBean) route the framework interfaces to the typed merge.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.core.model.base.Copyable;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.a.a.bean.BeanSource;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.core.model.status.MergeableBean;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
<DL>

<DT>説明：</DT>

<DD>讯号处理状态</DD>

</DL>
*/
public final class TransportStreamProcessingStatusBean extends GenericStatusBase implements BeanSource, Serializable, Cloneable {

	//{{{ Private Membervariable
	private List<IdMappingsBean> automaticIdMappingBeans = new ArrayList<IdMappingsBean>();
	/**
	 * Merged with mergeFrom and copied with duplicate, unlike the list beans, which use merge and
	 * deepCopy or a copy...Bean method.
	 */
	private ChangeCountersBean changeCountersBean;
	/**
	 * Each input list starts as an empty list and is only changed in place by the adders and
	 * setters, so the find methods and merge iterate without a null check; only deepCopy assigns a
	 * fresh list, and only on the new instance.
	 */
	private List<SiTableStatesBean> inputSiTableStatesBeans = new ArrayList<SiTableStatesBean>();
	private List<TransportStreamInformationBean> inputTransportStreamInformationBeans = new ArrayList<TransportStreamInformationBean>();
	private List<TransportStreamStatusBean> inputTransportStreamStatusBeans = new ArrayList<TransportStreamStatusBean>();
	/**
	 * Returned by getPrimaryGroup, so deepCopy and merge reach it under that name.
	 */
	private SiTableStatesBean outputSiTableStatesBean;
	/**
	 * Returned by getSecondaryGroup; merging into it uses TransportStreamInformationBean.merge,
	 * which matches services by service ID and other PIDs by packet ID.
	 */
	private TransportStreamInformationBean outputTransportStreamInformationBean;
	private TransportStreamStatusBean outputTransportStreamStatusBean;
	private BasicStatusBean basicStatusBean;
	//}}}

	//{{{ Public Methoden
	//{{{ addAutomaticIdMappingBean(...) 
	public void addAutomaticIdMappingBean(final IdMappingsBean automaticIdMappingBean) {
		// The prior contents are copied before the list changes, because the event's new value is
		// the live list itself; without the copy, both event values would show the new contents.
		final List<IdMappingsBean> oldValue = new ArrayList<IdMappingsBean>(this.automaticIdMappingBeans);
		// Removing an equal element first keeps one entry per key and moves it to the end: adding
		// X to [X', Y] where X'.equals(X) gives [Y, X]. Which elements count as equal depends on
		// IdMappingsBean.equals.
		this.automaticIdMappingBeans.remove(automaticIdMappingBean);
		this.automaticIdMappingBeans.add(automaticIdMappingBean);
		firePropertyChange("automaticIdMappingBeans", oldValue, this.automaticIdMappingBeans);
	}
	//}}}
	//{{{ addInputSiTableStatesBean(...) 
	public void addInputSiTableStatesBean(final SiTableStatesBean inputSiTableStatesBean) {
		// Same remove-then-append pattern; duplicates are decided by SiTableStatesBean.equals.
		final List<SiTableStatesBean> oldValue = new ArrayList<SiTableStatesBean>(this.inputSiTableStatesBeans);
		this.inputSiTableStatesBeans.remove(inputSiTableStatesBean);
		this.inputSiTableStatesBeans.add(inputSiTableStatesBean);
		firePropertyChange("inputSiTableStatesBeans", oldValue, this.inputSiTableStatesBeans);
	}
	//}}}
	//{{{ addInputTransportStreamInformationBean(...) 
	public void addInputTransportStreamInformationBean(final TransportStreamInformationBean inputTransportStreamInformationBean) {
		final List<TransportStreamInformationBean> oldValue = new ArrayList<TransportStreamInformationBean>(this.inputTransportStreamInformationBeans);
		// TransportStreamInformationBean.equals compares only the index, so a bean for an index
		// already present replaces the old one whatever its contents: [A(1), B(2)] plus C(1)
		// becomes [B(2), C(1)].
		this.inputTransportStreamInformationBeans.remove(inputTransportStreamInformationBean);
		this.inputTransportStreamInformationBeans.add(inputTransportStreamInformationBean);
		firePropertyChange("inputTransportStreamInformationBeans", oldValue, this.inputTransportStreamInformationBeans);
	}
	//}}}
	//{{{ addInputTransportStreamStatusBean(...) 
	public void addInputTransportStreamStatusBean(final TransportStreamStatusBean inputTransportStreamStatusBean) {
		final List<TransportStreamStatusBean> oldValue = new ArrayList<TransportStreamStatusBean>(this.inputTransportStreamStatusBeans);
		// TransportStreamStatusBean.equals also compares only the index, so the same replacement
		// by index applies.
		this.inputTransportStreamStatusBeans.remove(inputTransportStreamStatusBean);
		this.inputTransportStreamStatusBeans.add(inputTransportStreamStatusBean);
		firePropertyChange("inputTransportStreamStatusBeans", oldValue, this.inputTransportStreamStatusBeans);
	}
	//}}}
	//{{{ deepCopy() 
	public TransportStreamProcessingStatusBean deepCopy() {
		// copyComponent is the base-class copy; the steps below give the copy its own lists and
		// copies of the contained beans.
		final TransportStreamProcessingStatusBean newInstance = (TransportStreamProcessingStatusBean)super.copyComponent();
		// Copy all contained Bean-Elements in deep-copy-fashion
		
		// not null
		newInstance.inputSiTableStatesBeans = new ArrayList<SiTableStatesBean>(this.inputSiTableStatesBeans.size());
		// Elements go through the adder, so each one fires a change event on the new instance, and
		// an element equal to an earlier one replaces it instead of being listed twice.
		for (final SiTableStatesBean element : getInputSiTableStatesBeans()) {
			newInstance.addInputSiTableStatesBean(element.copySiTableStatesBean());
		} // End for
		
		
		// ID mappings are copied with duplicate rather than a copy...Bean method.
		newInstance.automaticIdMappingBeans = new ArrayList<IdMappingsBean>(this.automaticIdMappingBeans.size());
		for (final IdMappingsBean element : getAutomaticIdMappingBeans()) {
			newInstance.addAutomaticIdMappingBean(element.duplicate());
		} // End for
		
		// not null
		newInstance.inputTransportStreamInformationBeans = new ArrayList<TransportStreamInformationBean>(this.inputTransportStreamInformationBeans.size());
		for (final TransportStreamInformationBean element : getInputTransportStreamInformationBeans()) {
			// TransportStreamInformationBean.deepCopy copies its basic information and its three
			// lists element by element.
			newInstance.addInputTransportStreamInformationBean(element.deepCopy());
		} // End for
		
		
			newInstance.inputTransportStreamStatusBeans = new ArrayList<TransportStreamStatusBean>(this.inputTransportStreamStatusBeans.size());
			for (final TransportStreamStatusBean element : getInputTransportStreamStatusBeans()) {
				newInstance.addInputTransportStreamStatusBean(element.deepCopy());
			} // End for
		// Each single bean is copied only when present; when it is null here, the copy's field
		// stays as copyComponent returned it.
		if (getPrimaryGroup() != null) {
			newInstance.setOutputSiTableStatesBean(getPrimaryGroup().copySiTableStatesBean());
		}
		if (getSecondaryGroup() != null) {
			newInstance.setOutputTransportStreamInformationBean(getSecondaryGroup().deepCopy());
		}
		if (getOutputTransportStreamStatusBean() != null) {
			newInstance.setOutputTransportStreamStatusBean(getOutputTransportStreamStatusBean().deepCopy());
		}
		if (getChangeCountersBean() != null) {
			newInstance.setChangeCountersBean(getChangeCountersBean().duplicate());
		}
		if (getBasicStatusBean() != null) {
			// The basic status bean is stored through setBasicStatusBean.
			newInstance.setBasicStatusBean(getBasicStatusBean().duplicate());
		}
		return newInstance;
	} // End of deepCopy() method
	//}}}
	//{{{ findAutomaticIdMappingBean(...) 
	public IdMappingsBean findAutomaticIdMappingBean(final InputOutputIndex inputIndex) {
		// Linear scan returning the first entry whose input index equals the argument; a null
		// argument matches only an entry with a null input index, and null comes back when nothing
		// matches. merge uses the result to choose between merging in place and adding a copy.
		for (final IdMappingsBean candidate : getAutomaticIdMappingBeans()) {
			if (inputIndex == null && candidate.getInputIndex() == null) {
				return candidate;
			} else if (inputIndex != null && inputIndex.equals(candidate.getInputIndex())) {
				return candidate;
			}
		}
		return(null);
	} // End of findAutomaticIdMappingBean(...) method
	//}}}
	//{{{ getAutomaticIdMappingBeans() 
	/**
	* @return 	the current value
	*/
	public List<IdMappingsBean> getAutomaticIdMappingBeans() {
		// The live list is returned; changes made through it fire no property change event.
		return this.automaticIdMappingBeans;
	} // End of getAutomaticIdMappingBeans() method
	//}}}
	//{{{ describe() 
	@Override
	public String describe() {
		return "TransportStreamProcessingStatusBean";
	} // End of describe() method
	//}}}
	//{{{ getChangeCountersBean() 
	/**
	* @return 	the current value
	*/
	public ChangeCountersBean getChangeCountersBean() {
		return this.changeCountersBean;
	} // End of getChangeCountersBean() method
	//}}}
	//{{{ findInputSiTableStatesBean(...) 
	public SiTableStatesBean findInputSiTableStatesBean(final InputOutputIndex index) {
		// Same first-match scan as findAutomaticIdMappingBean, keyed by getIndex.
		for (final SiTableStatesBean candidate : getInputSiTableStatesBeans()) {
			if (index == null && candidate.getIndex() == null) {
				return candidate;
			} else if (index != null && index.equals(candidate.getIndex())) {
				return candidate;
			}
		}
		return(null);
	} // End of findInputSiTableStatesBean(...) method
	//}}}
	//{{{ getInputSiTableStatesBeans() 
	/**
	* @return 	the current value
	*/
	public List<SiTableStatesBean> getInputSiTableStatesBeans() {
		return this.inputSiTableStatesBeans;
	} // End of getInputSiTableStatesBeans() method
	//}}}
	//{{{ findInputTransportStreamInformationBean(...) 
	public TransportStreamInformationBean findInputTransportStreamInformationBean(final InputOutputIndex index) {
		// Same first-match scan, keyed by getIndex; a null index finds a bean whose index is also
		// null.
		for (final TransportStreamInformationBean candidate : getInputTransportStreamInformationBeans()) {
			if (index == null && candidate.getIndex() == null) {
				return candidate;
			} else if (index != null && index.equals(candidate.getIndex())) {
				return candidate;
			}
		}
		return(null);
	} // End of findInputTransportStreamInformationBean(...) method
	//}}}
	//{{{ getInputTransportStreamInformationBeans() 
	/**
	* @return 	the current value
	*/
	public List<TransportStreamInformationBean> getInputTransportStreamInformationBeans() {
		return this.inputTransportStreamInformationBeans;
	} // End of getInputTransportStreamInformationBeans() method
	//}}}
	//{{{ findInputTransportStreamStatusBean(...) 
	public TransportStreamStatusBean findInputTransportStreamStatusBean(final InputOutputIndex index) {
		// Same first-match scan over the input TS status beans, keyed by getIndex.
		for (final TransportStreamStatusBean candidate : getInputTransportStreamStatusBeans()) {
			if (index == null && candidate.getIndex() == null) {
				return candidate;
			} else if (index != null && index.equals(candidate.getIndex())) {
				return candidate;
			}
		}
		return(null);
	} // End of findInputTransportStreamStatusBean(...) method
	//}}}
	//{{{ getInputTransportStreamStatusBeans() 
	/**
	* @return 	the current value
	*/
	public List<TransportStreamStatusBean> getInputTransportStreamStatusBeans() {
		return this.inputTransportStreamStatusBeans;
	} // End of getInputTransportStreamStatusBeans() method
	//}}}
	//{{{ getPrimaryGroup() 
	/**
	* @return 	the current value
	*/
	@Override
	public SiTableStatesBean getPrimaryGroup() {
		// The base type's primary group is the output SI table states.
		return this.outputSiTableStatesBean;
	} // End of getPrimaryGroup() method
	//}}}
	//{{{ getSecondaryGroup() 
	/**
	* @return 	the current value
	*/
	@Override
	public TransportStreamInformationBean getSecondaryGroup() {
		// The base type's secondary group is the output TS information.
		return this.outputTransportStreamInformationBean;
	} // End of getSecondaryGroup() method
	//}}}
	//{{{ getOutputTransportStreamStatusBean() 
	/**
	* @return 	the current value
	*/
	public TransportStreamStatusBean getOutputTransportStreamStatusBean() {
		return this.outputTransportStreamStatusBean;
	} // End of getOutputTransportStreamStatusBean() method
	//}}}
	//{{{ getBasicStatusBean() 
	/**
	* @return 	the current value
	*/
	public BasicStatusBean getBasicStatusBean() {
		return this.basicStatusBean;
	} // End of getBasicStatusBean() method
	//}}}
	//{{{ merge(...) 
	public void merge(final TransportStreamProcessingStatusBean other) {
		// The base class's fields are taken over first. other must not be null, because its lists
		// are read directly.
		super.self(other);
		// Input SI table states from other are matched by index: a match is merged in place,
		// anything else is appended as a copy, and entries that only this instance holds are kept,
		// so merge never removes entries.
		for (final SiTableStatesBean source : other.getInputSiTableStatesBeans()) {
			final SiTableStatesBean target = findInputSiTableStatesBean(source.getIndex());
			if (target != null) {
				target.merge(source);
			} else {
				addInputSiTableStatesBean(source.copySiTableStatesBean());
			}
		}
		// For a single bean, a null in other leaves this unchanged; otherwise other's bean is
		// merged into the existing one or, when this has none, stored as a copy so the two
		// instances do not share it.
		if (other.getPrimaryGroup() != null) {
			if (getPrimaryGroup() != null) {
				getPrimaryGroup().merge(other.getPrimaryGroup());
			} else {
				setOutputSiTableStatesBean(other.getPrimaryGroup().copySiTableStatesBean());
			}
		}
		// Example: this holds TS information for indexes 1 and 2, other for 2 and 3; bean 2 is
		// merged in place through TransportStreamInformationBean.merge and a deep copy of bean 3
		// is appended, giving 1, 2, 3.
		for (final TransportStreamInformationBean source : other.getInputTransportStreamInformationBeans()) {
			final TransportStreamInformationBean target = findInputTransportStreamInformationBean(source.getIndex());
			if (target != null) {
				target.merge(source);
			} else {
				addInputTransportStreamInformationBean(source.deepCopy());
			}
		}
		if (other.getSecondaryGroup() != null) {
			if (getSecondaryGroup() != null) {
				getSecondaryGroup().merge(other.getSecondaryGroup());
			} else {
				setOutputTransportStreamInformationBean(other.getSecondaryGroup().deepCopy());
			}
		}
		// TransportStreamStatusBean.merge takes over a non-null index, merges the basic status and
		// matches present PIDs by packet ID.
		for (final TransportStreamStatusBean source : other.getInputTransportStreamStatusBeans()) {
			final TransportStreamStatusBean target = findInputTransportStreamStatusBean(source.getIndex());
			if (target != null) {
				target.merge(source);
			} else {
				addInputTransportStreamStatusBean(source.deepCopy());
			}
		}
		if (other.getOutputTransportStreamStatusBean() != null) {
			if (getOutputTransportStreamStatusBean() != null) {
				getOutputTransportStreamStatusBean().merge(other.getOutputTransportStreamStatusBean());
			} else {
				setOutputTransportStreamStatusBean(other.getOutputTransportStreamStatusBean().deepCopy());
			}
		}
		// Change counters and basic status use mergeFrom and duplicate instead of merge and a
		// copy...Bean method.
		if (other.getChangeCountersBean() != null) {
			if (getChangeCountersBean() != null) {
				getChangeCountersBean().mergeFrom(other.getChangeCountersBean());
			} else {
				setChangeCountersBean(other.getChangeCountersBean().duplicate());
			}
		}
		if (other.getBasicStatusBean() != null) {
			if (getBasicStatusBean() != null) {
				getBasicStatusBean().mergeFrom(other.getBasicStatusBean());
			} else {
				// A missing basic status is filled through setBasicStatusBean.
				setBasicStatusBean(other.getBasicStatusBean().duplicate());
			}
		}
		// ID mappings are keyed by getInputIndex, not by getIndex as the other lists are.
		for (final IdMappingsBean source : other.getAutomaticIdMappingBeans()) {
			final IdMappingsBean target = findAutomaticIdMappingBean(source.getInputIndex());
			if (target != null) {
				target.mergeFrom(source);
			} else {
				addAutomaticIdMappingBean(source.duplicate());
			}
		}
	} // End of merge(...) method
	//}}}
	//{{{ setAutomaticIdMappingBeans(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Automatische ID-Mappings auf dem Ausgang.</DD></DL>
	* @param automaticIdMappingBeans 	the value to set
	*/
	public void setAutomaticIdMappingBeans(final List<IdMappingsBean> automaticIdMappingBeans) {
		// oldValue is taken before clear so that passing this bean's own list works: argument and
		// field are then one object, clear would empty both, and oldValue is added back instead.
		// The argument must not be null, because addAll reads it. Its elements are copied into the
		// existing list, so later changes to the argument list do not reach this bean.
		final List<IdMappingsBean> oldValue = new ArrayList<IdMappingsBean>(this.automaticIdMappingBeans);
		this.automaticIdMappingBeans.clear();
		this.automaticIdMappingBeans.addAll(automaticIdMappingBeans == this.automaticIdMappingBeans ? oldValue : automaticIdMappingBeans);
		firePropertyChange("automaticIdMappingBeans", oldValue, this.automaticIdMappingBeans);
	} // End of setAutomaticIdMappingBeans(...) method
	//}}}
	//{{{ setChangeCountersBean(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Aenderungszaehler der Ausgangs-SI-Tabellen.</DD></DL>
	* @param changeCountersBean 	the value to set
	*/
	public void setChangeCountersBean(final ChangeCountersBean changeCountersBean) {
		// The reference is stored as given, without a copy; merge and deepCopy pass in copies.
		final ChangeCountersBean changeCountersBeanOld = this.changeCountersBean;
		this.changeCountersBean = changeCountersBean;
		firePropertyChange("changeCountersBean",changeCountersBeanOld, changeCountersBean);
	} // End of setChangeCountersBean() method
	//}}}
	//{{{ setInputSiTableStatesBeans(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Status der eingehenden SI-Info-Tabellen.</DD></DL>
	* @param inputSiTableStatesBeans 	the value to set
	*/
	public void setInputSiTableStatesBeans(final List<SiTableStatesBean> inputSiTableStatesBeans) {
		// Same in-place replacement as setAutomaticIdMappingBeans; the field keeps its identity,
		// so a list taken earlier from the getter shows the new contents.
		final List<SiTableStatesBean> oldValue = new ArrayList<SiTableStatesBean>(this.inputSiTableStatesBeans);
		this.inputSiTableStatesBeans.clear();
		this.inputSiTableStatesBeans.addAll(inputSiTableStatesBeans == this.inputSiTableStatesBeans ? oldValue : inputSiTableStatesBeans);
		firePropertyChange("inputSiTableStatesBeans", oldValue, this.inputSiTableStatesBeans);
	} // End of setInputSiTableStatesBeans(...) method
	//}}}
	//{{{ setInputTransportStreamInformationBeans(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Informationen des eingehenden TS.</DD></DL>
	* @param inputTransportStreamInformationBeans 	the value to set
	*/
	public void setInputTransportStreamInformationBeans(final List<TransportStreamInformationBean> inputTransportStreamInformationBeans) {
		// Same in-place replacement; the argument must not be null, and passing the getter's own
		// list keeps its contents.
		final List<TransportStreamInformationBean> oldValue = new ArrayList<TransportStreamInformationBean>(this.inputTransportStreamInformationBeans);
		this.inputTransportStreamInformationBeans.clear();
		this.inputTransportStreamInformationBeans.addAll(inputTransportStreamInformationBeans == this.inputTransportStreamInformationBeans ? oldValue : inputTransportStreamInformationBeans);
		firePropertyChange("inputTransportStreamInformationBeans", oldValue, this.inputTransportStreamInformationBeans);
	} // End of setInputTransportStreamInformationBeans(...) method
	//}}}
	//{{{ setInputTransportStreamStatusBeans(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Status der eingehenden TS.</DD></DL>
	* @param inputTransportStreamStatusBeans 	the value to set
	*/
	public void setInputTransportStreamStatusBeans(final List<TransportStreamStatusBean> inputTransportStreamStatusBeans) {
		// Same in-place replacement as the other list setters, with the same rule for the own list
		// and for null.
		final List<TransportStreamStatusBean> oldValue = new ArrayList<TransportStreamStatusBean>(this.inputTransportStreamStatusBeans);
		this.inputTransportStreamStatusBeans.clear();
		this.inputTransportStreamStatusBeans.addAll(inputTransportStreamStatusBeans == this.inputTransportStreamStatusBeans ? oldValue : inputTransportStreamStatusBeans);
		firePropertyChange("inputTransportStreamStatusBeans", oldValue, this.inputTransportStreamStatusBeans);
	} // End of setInputTransportStreamStatusBeans(...) method
	//}}}
	//{{{ setOutputSiTableStatesBean(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Status der Ausgangs-SI-Info-Tabellen.</DD></DL>
	* @param outputSiTableStatesBean 	the value to set
	*/
	public void setOutputSiTableStatesBean(final SiTableStatesBean outputSiTableStatesBean) {
		final SiTableStatesBean outputSiTableStatesBeanOld = this.outputSiTableStatesBean;
		this.outputSiTableStatesBean = outputSiTableStatesBean;
		firePropertyChange("outputSiTableStatesBean",outputSiTableStatesBeanOld, outputSiTableStatesBean);
	} // End of setOutputSiTableStatesBean() method
	//}}}
	//{{{ setOutputTransportStreamInformationBean(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Informationen des Ausgangs-TS.</DD></DL>
	* @param outputTransportStreamInformationBean 	the value to set
	*/
	public void setOutputTransportStreamInformationBean(final TransportStreamInformationBean outputTransportStreamInformationBean) {
		final TransportStreamInformationBean outputTransportStreamInformationBeanOld = this.outputTransportStreamInformationBean;
		this.outputTransportStreamInformationBean = outputTransportStreamInformationBean;
		firePropertyChange("outputTransportStreamInformationBean",outputTransportStreamInformationBeanOld, outputTransportStreamInformationBean);
	} // End of setOutputTransportStreamInformationBean() method
	//}}}
	//{{{ setOutputTransportStreamStatusBean(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Ausgangs-TS-Status.</DD></DL>
	* @param outputTransportStreamStatusBean 	the value to set
	*/
	public void setOutputTransportStreamStatusBean(final TransportStreamStatusBean outputTransportStreamStatusBean) {
		final TransportStreamStatusBean outputTransportStreamStatusBeanOld = this.outputTransportStreamStatusBean;
		this.outputTransportStreamStatusBean = outputTransportStreamStatusBean;
		firePropertyChange("outputTransportStreamStatusBean",outputTransportStreamStatusBeanOld, outputTransportStreamStatusBean);
	} // End of setOutputTransportStreamStatusBean() method
	//}}}
	//{{{ setBasicStatusBean(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>Basis-Status.</DD></DL>
	* @param basicStatusBean 	the value to set
	*/
	public void setBasicStatusBean(final BasicStatusBean basicStatusBean) {
		final BasicStatusBean basicStatusBeanOld = this.basicStatusBean;
		this.basicStatusBean = basicStatusBean;
		firePropertyChange("basicStatusBean",basicStatusBeanOld, basicStatusBean);
	} // End of setBasicStatusBean() method
	//}}}
	//{{{ self(...) 
	/**
	 * Takes over what data holds, as merge does; a cache merges its beans through this.
	 */
	@Override
	public void self(final ComponentBean data) {
		// A data object of any other type fails the cast with a ClassCastException. The typed
		// merge calls super.self, which runs the base-class implementation rather than this
		// override.
		merge((TransportStreamProcessingStatusBean)data);
	} // End of self(...) method
	//}}}
	//{{{ merge(...) 
	@Override
	public void merge(final MergeableBean other) {
		// Entry point through the MergeableBean interface; it casts in the same way as self.
		merge((TransportStreamProcessingStatusBean)other);
	} // End of merge(...) method
	//}}}
	//{{{ copyStatus() 
	@Override
	public MergeableBean copyStatus() {
		// copyStatus, copy, copyObject and clone all return deepCopy, so they give the same kind
		// of copy.
		return deepCopy();
	} // end copyStatus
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
	public Object clone() throws CloneNotSupportedException {
		// deepCopy declares no CloneNotSupportedException, so this clone does not throw it despite
		// the throws clause.
		return deepCopy();
	} // end clone
	//}}}
	//}}}
} // End of TransportStreamProcessingStatusBean class
