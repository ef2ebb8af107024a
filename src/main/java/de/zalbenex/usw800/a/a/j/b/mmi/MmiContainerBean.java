package de.zalbenex.usw800.a.a.j.b.mmi;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.DvbStringBytes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class MmiContainerBean<T extends MmiContainerBean> extends MmiBaseBean implements Serializable, Cloneable {

	/**
	 * setItems copies the list, so the copy never shares its item list with this bean.
	 */
	private T ownCopy(T copy) {
		if(items != null) {
			copy.setItems(items);
		}
		return copy;
	}

	/**
	 * gibt eine exakte Kopie dieser MmiContainerBean zurück.
	 *
	 * @return MmiContainerBean
	 */
	public T copyDeep() {
		// super.copyMmiBean is called on purpose. Calling copyMmiBean() here would reach the
		// override below, come back to copyDeep and recurse without end.
		return ownCopy((T) (MmiContainerBean) super.copyMmiBean());
	}

    private DvbStringBytes header;

	/**
	 * Ermittelt den Wert des Felds 'Kopf des Menüs'.
	 * 
	 * @return Wert des Felds 'Kopf des Menüs'
	 */
	public DvbStringBytes getHeader() {
		return this.header;
	}


    private List<DvbStringBytes> items = new ArrayList<DvbStringBytes>();

	/**
	 * Ermittelt den Wert des Felds 'Items der Liste'.
	 * 
	 * @return Wert des Felds 'Items der Liste'
	 */
	public List<DvbStringBytes> getItems() {
		// Returns a new list each time. Changing it does not change the bean; use setItems for
		// that.
		return new ArrayList<DvbStringBytes>(items);
	}


    private DvbStringBytes footer;

	/**
	 * Ermittelt den Wert des Felds 'Fuß des Menüs'.
	 * 
	 * @return Wert des Felds 'Fuß des Menüs'
	 */
	public DvbStringBytes getFooter() {
		return this.footer;
	}


    private DvbStringBytes sidebar;

	/**
	 * Ermittelt den Wert des Felds 'Seitenleiste des Menüs'.
	 * 
	 * @return Wert des Felds 'Seitenleiste des Menüs'
	 */
	public DvbStringBytes getSidebar() {
		return this.sidebar;
	}


	/**
	 * Kopiert die Eigenschaften der übergebenen MmiContainerBean.
	 *
	 * @param source
	 */
	public void self(T source) {

		super.self((MmiBaseBean) source);
		if(source.getHeader() != null) {
			setHeader(source.getHeader());
		}
		if(source.getFooter() != null) {
			setFooter(source.getFooter());
		}
		if(source.getSidebar() != null) {
			setSidebar(source.getSidebar());
		}
		// An empty source list keeps the current items, so self can never clear the items.
		if(!source.getItems().isEmpty()) {
			this.setItems(source.getItems());
		}
	}

	/**
	 * Setzt den Wert des Felds 'Kopf des Menüs.
	 * 
	 * @param header Kopf des Menüs
	 */
	public void setHeader(DvbStringBytes header) {
		this.header = header;
	}

	/**
	 * Setzt den Wert des Felds 'Items der Liste.
	 * 
	 * @param items Items der Liste
	 */
	public void setItems(List<DvbStringBytes> items) {
        // A null argument becomes an empty list. The field is therefore never null, and the
        // caller's list is never kept.
        this.items = items != null ? new ArrayList<DvbStringBytes>(items) : new ArrayList<DvbStringBytes>();
	}

	/**
	 * Setzt den Wert des Felds 'Fuß des Menüs.
	 * 
	 * @param footer Fuß des Menüs
	 */
	public void setFooter(DvbStringBytes footer) {
		this.footer = footer;
	}

	/**
	 * Setzt den Wert des Felds 'Seitenleiste des Menüs.
	 * 
	 * @param sidebar Seitenleiste des Menüs
	 */
	public void setSidebar(DvbStringBytes sidebar) {
		this.sidebar = sidebar;
	}


	/**
	 * Accepts the raw base type. A source that is not a MmiContainerBean throws
	 * ClassCastException.
	 */
	@Override
	public void self(MmiBaseBean source) {
		self((T) (MmiContainerBean) source);
	}

	/**
	 * This override sends MmiBaseBean's copy paths on to copyDeep, which also copies the item
	 * list.
	 */
	@Override
	public MmiBaseBean copyMmiBean() {
		return copyDeep();
	}

	@Override
	public CopyableBean copy() {
		return copyDeep();
	}

	@Override
	public BaseBean copyBean() {
		return copyDeep();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyDeep();
	}

}
