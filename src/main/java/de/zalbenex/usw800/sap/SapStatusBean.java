/*
 * Status bean that owns a change counter, an IP input reference and a list of SapInfoBean entries.
 * putSapInformationBean replaces an entry that is equal under SapInfoBean equality (description
 * ignored) and moves it to the end. copy gives the result its own copies of the list and value
 * objects, while copyFrom and self overwrite this bean from another. Every mutation fires a
 * property change.
 */
package de.zalbenex.usw800.sap;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.value.IpInputRefId;
import de.zalbenex.usw800.value.SapChangeCounter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SapStatusBean extends AbstractSapBean implements Serializable, Cloneable
	{

	private SapChangeCounter changeCounter;
	/**
	 * After construction only copy assigns a new list, and only on the result. The setters change
	 * this list's contents in place.
	 */
	private List <SapInfoBean> sapInformationBeans = new ArrayList <SapInfoBean> ();
	private IpInputRefId ipInputRefId;

	public SapStatusBean copy ()
		{
		SapStatusBean result = (SapStatusBean) super.copy ();
		// Gives the result its own list before adding copied entries, so edits to the copy's list
		// or its entries never reach this bean.
		result.sapInformationBeans = new ArrayList <SapInfoBean> (this.sapInformationBeans.size ());
		for (SapInfoBean infoBean : getSapInformationBeans ())
			result.putSapInformationBean (infoBean.copy ());
		if (getIpInputRefId () != null)
			result.setIpInputRefId (getIpInputRefId ().copy ());
		if (getChangeCounter () != null)
			result.setChangeCounter (getChangeCounter ().copy ());
		return result;
		}

	@Override
	public String describe ()
		{
		return "SapStatusBean"; //$NON-NLS-1$
		}

	public SapChangeCounter getChangeCounter ()
		{
		return this.changeCounter;
		}

	public List <SapInfoBean> getSapInformationBeans ()
		{
		return this.sapInformationBeans;
		}

	public IpInputRefId getIpInputRefId ()
		{
		return this.ipInputRefId;
		}

	public void setChangeCounter (SapChangeCounter changeCounter)
		{
		SapChangeCounter oldValue = this.changeCounter;
		this.changeCounter = changeCounter;
		this.firePropertyChange ("changeCounter", oldValue, changeCounter);
		}

	public void setSapInformationBeans (List <SapInfoBean> beans)
		{
		// The old value must be a snapshot because the live list is cleared next. The list object
		// itself is kept and refilled.
		List <SapInfoBean> oldList = new ArrayList <SapInfoBean> (this.sapInformationBeans);
		this.sapInformationBeans.clear ();
		this.sapInformationBeans.addAll (beans);
		this.firePropertyChange ("sapInformationBeans", oldList, beans);
		}

	public void setIpInputRefId (IpInputRefId ipInputRefId)
		{
		IpInputRefId oldValue = this.ipInputRefId;
		this.ipInputRefId = ipInputRefId;
		this.firePropertyChange ("ipInputRefId", oldValue, ipInputRefId);
		}

	public void putSapInformationBean (SapInfoBean infoBean)
		{
		List <SapInfoBean> oldList = new ArrayList <SapInfoBean> (this.sapInformationBeans);
		// List.remove drops the first entry equal to infoBean, so an entry that differs only in
		// description is replaced and the new one goes to the end.
		this.sapInformationBeans.remove (infoBean);
		this.sapInformationBeans.add (infoBean);
		this.firePropertyChange ("sapInformationBeans", oldList, this.sapInformationBeans);
		}

	public void copyFrom (SapStatusBean other)
		{
		// Only the non-null fields of other are taken, and null ones leave this bean's values as
		// they are. The entries are added to this bean's own list, but the entries, the reference
		// and the counter objects are shared with other.
		super.self (other);
		if (other.getSapInformationBeans () != null)
			setSapInformationBeans (other.getSapInformationBeans ());
		if (other.getIpInputRefId () != null)
			setIpInputRefId (other.getIpInputRefId ());
		if (other.getChangeCounter () != null)
			setChangeCounter (other.getChangeCounter ());
		}

	@Override
	public void self (ComponentBean bean)
		{
		// Throws ClassCastException if bean is not a SapStatusBean.
		copyFrom ((SapStatusBean) bean);
		}

	@Override
	public BaseBean copyBean ()
		{
		return copy ();
		}

	@Override
	public Object clone ()
			throws CloneNotSupportedException
		{
		return copy ();
		}

	}
