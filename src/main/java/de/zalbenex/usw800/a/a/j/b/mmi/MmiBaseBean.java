package de.zalbenex.usw800.a.a.j.b.mmi;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ArrivalTime;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public abstract class MmiBaseBean<T extends MmiBaseBean> extends CopyableBean implements Serializable, Cloneable {

	private T ownCopy(T copy) {
		return copy;
	}

	/**
	 * gibt eine exakte Kopie dieser MmiBaseBean zurück.
	 *
	 * @return MmiBaseBean
	 */
	public T copyMmiBean() {
		// super.copy() skips this class's own copy() override, which would call copyMmiBean again
		// and never return.
		return ownCopy((T) (MmiBaseBean) super.copy());
	}

    public void reset() {

        }

	private ArrivalTime arrivalTime;

	/**
	 * Ermittelt den Wert des Felds 'Ankunftszeit'.
	 * 
	 * @return Wert des Felds 'Ankunftszeit'
	 */
	public ArrivalTime getArrivalTime() {
		return this.arrivalTime;
	}

	/**
	 * Kopiert die Eigenschaften der übergebenen MmiBaseBean.
	 *
	 * @param source
	 */
	public void self(T source) {
		// Merge rule: a null arrival time in the source keeps the current value.
		if(source.getArrivalTime() != null) {
			setArrivalTime(source.getArrivalTime());
		}
	}

	/**
	 * Setzt den Wert des Felds 'Ankunftszeit.
	 * 
	 * @param arrivalTime Ankunftszeit
	 */
	public void setArrivalTime(ArrivalTime arrivalTime) {
		ArrivalTime oldValue = this.arrivalTime;
		this.arrivalTime = arrivalTime;
		this.firePropertyChange("arrivalTime", oldValue, arrivalTime);
	}


	/**
	 * copy, copyBean and clone all route to copyMmiBean, so a subclass changes copying for all
	 * three by overriding that one method.
	 */
	@Override
	public CopyableBean copy() {
		return copyMmiBean();
	}

	@Override
	public BaseBean copyBean() {
		return copyMmiBean();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyMmiBean();
	}

}
