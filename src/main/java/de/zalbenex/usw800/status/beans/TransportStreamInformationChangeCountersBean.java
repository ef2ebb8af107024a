package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.core.model.base.Copyable;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;

/**
<DL>

<DT>説明：</DT>

<DD>Aenderungszaehler aller Ausgangs-SI-Daten.</DD>

</DL>
*/
public final class TransportStreamInformationChangeCountersBean extends CopyableBean implements Serializable, Cloneable, Comparable {

	//{{{ Private Membervariable
	private InputOutputIndex index;
	/**
	 * This bean holds only the index and a counter, with no nested beans or lists.
	 */
	private ChangeCounter total;
	//}}}

	//{{{ Public Methoden
	//{{{ deepCopy() 
	public TransportStreamInformationChangeCountersBean deepCopy() {
		// There is nothing nested to rebuild, so the base copy is the whole copy.
		final TransportStreamInformationChangeCountersBean newInstance = (TransportStreamInformationChangeCountersBean)super.copy();
		return newInstance;
	} // End of deepCopy() method
	//}}}
	//{{{ compareWith(...) 
	/**
	* Compare this instance with an 'other' instance of same type by their index.
	*
	* @param other a instance of {@link TransportStreamInformationChangeCountersBean} or <code>null</code>
	* @return 	<br><code>0</code> if this and other are the same instance or both indexes are <code>null</code>
	*			<br><code>1</code> if other == <code>null</code> or only the index of other is <code>null</code>
	*			<br><code>-1</code> if only the index of this instance is <code>null</code>
	*			<br>otherwise the result of comparing both indexes
	*/
	public int compareWith(final TransportStreamInformationChangeCountersBean other) {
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
		// Equality is by index only, and total plays no part in it.
		return ((o instanceof TransportStreamInformationChangeCountersBean) && (this.compareWith((TransportStreamInformationChangeCountersBean)o) == 0));
	} // End of equals() method
	//}}}
	//{{{ describe() 
	@Override
	public String describe() {
		return "TransportStreamInformationChangeCountersBean";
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
	//{{{ getTotal() 
	/**
	* @return 	the current value
	*/
	public ChangeCounter getTotal() {
		return this.total;
	} // End of getTotal() method
	//}}}
	//{{{ hashCode() 
	@Override	
	public int hashCode() {
		int result = (super.hashCode() * 31) + (getIndex() == null ? 0 : getIndex().hashCode());
		return result;
	} // End of hashCode() method
	//}}}
	//{{{ merge(...) 
	public void merge(final TransportStreamInformationChangeCountersBean other) {
		// other must not be null. Its non-null index and total overwrite these fields. The total
		// is replaced, not added up, and afterwards both beans hold the same ChangeCounter
		// instance.
		if (other.getIndex() != null) {
			setIndex(other.getIndex());
		}
		if (other.getTotal() != null) {
			setTotal(other.getTotal());
		}
	} // End of merge(...) method
	//}}}
	//{{{ setIndex(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>所选数据的索引.</DD></DL>
	* @param indexNew 	the value to set
	*/
	public void setIndex(final InputOutputIndex indexNew) {
		final InputOutputIndex indexOld = this.index;
		this.index = indexNew;
		firePropertyChange("index",indexOld, indexNew);
	} // End of setIndex() method
	//}}}
	//{{{ setTotal(...) 
	/**
	* Setzen<DL><DT>Beschreibung:</DT><DD>总变化计数.</DD></DL>
	* @param totalNew 	the value to set
	*/
	public void setTotal(final ChangeCounter totalNew) {
		final ChangeCounter totalOld = this.total;
		this.total = totalNew;
		firePropertyChange("total",totalOld, totalNew);
	} // End of setTotal() method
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
		return deepCopy();
	} // end clone
	//}}}
	//{{{ compareTo(...) 
	@Override
	public int compareTo(final Object other) {
		// An argument of another type throws ClassCastException, and null returns 1.
		return(this.compareWith((TransportStreamInformationChangeCountersBean)other));
	} // end compareTo
	//}}}
	//}}}
} // End of TransportStreamInformationChangeCountersBean class
