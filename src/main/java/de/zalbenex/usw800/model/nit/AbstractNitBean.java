/*
 * Holds an optional basic configuration and a list of network information tables, and reports list
 * changes as "networkInformationTableBeans" events carrying a snapshot of the old list. merge
 * folds another store into this one by transport stream key. Tables that match are merged in
 * place, and the others are appended as copies through addTable. copy also rebuilds its list
 * through addTable, so a copy keeps the source's table order.
 */
package de.zalbenex.usw800.model.nit;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

/**
 * Base for the per-delivery-system NIT stores: an optional basic configuration plus a list of
 * tables keyed by transport stream. copy, copyWithoutListeners, copyBeanWithoutListeners and clone all yield deep copies.
 */
public abstract class AbstractNitBean<T extends AbstractNitBean> extends CopyableBean implements Serializable, Cloneable, Comparable<T>
{

	protected NitBasicConfigurationBean basicConfig;

	protected List<NetworkInformationTable> tables = new LinkedList<NetworkInformationTable>();

	public int addTable(final NetworkInformationTable networkInformationTableBean)
	{
		final List<NetworkInformationTable> old = new ArrayList<NetworkInformationTable>(tables);
		// Tables are equal when their transport stream keys are equal, so this drops an earlier
		// table with the same key and the new one goes to the end. The returned size minus one is
		// therefore its index, e.g. 2 when it is the third distinct key.
		tables.remove(networkInformationTableBean);
		tables.add(networkInformationTableBean);
		firePropertyChange("networkInformationTableBeans", old, tables);
		return tables.size() - 1;
	}

	@SuppressWarnings("unchecked")
	public T copy()
	{
		// Calls the superclass version directly, because this class overrides copyWithoutListeners
		// to call copy and would recurse.
		final T copy = (T) super.copyWithoutListeners();
		if (getBasicConfig() != null)
		{
			copy.setBasicConfig(getBasicConfig().copyWithoutListeners());
		}
		copy.tables = new ArrayList<NetworkInformationTable>(tables.size());
		for (final NetworkInformationTable networkInformationTable : getTables())
		{
			copy.addTable(networkInformationTable.copy());
		}
		return copy;
	}

	@CheckForNull
	public NetworkInformationTable findTable(@Nullable final TransportStreamKey transportStreamKey)
	{
		for (final NetworkInformationTable networkInformationTableBean : getTables())
		{
			// A null key matches nothing and yields null; otherwise the first table with an equal
			// key wins.
			if ((transportStreamKey != null) && transportStreamKey.equals(networkInformationTableBean.getNitPrimaryKey()))
			{
				return networkInformationTableBean;
			}
		}
		return null;
	}

	public List<NetworkInformationTable> getTables()
	{
		return tables;
	}

	public NitBasicConfigurationBean getBasicConfig()
	{
		return basicConfig;
	}

	public void merge(final T condition)
	{
		if (!condition.getTables().isEmpty())
		{
			for (final NetworkInformationTable otherTable : (List<NetworkInformationTable>) condition.getTables())
			{
				// A match is merged in place, while a missing table is added as a copy so both
				// stores never hold the same table object.
				final NetworkInformationTable table = findTable(otherTable.getNitPrimaryKey());
				if (table != null)
				{
					table.merge(otherTable);
				}
				else
				{
					addTable(otherTable.copy());
				}
			}
		}
		final NitBasicConfigurationBean basicConfig2 = condition.getBasicConfig();
		if (basicConfig2 != null)
		{
			final NitBasicConfigurationBean newBasicConfig = getBasicConfig();
			if (newBasicConfig != null)
			{
				newBasicConfig.merge(basicConfig2);
			}
			else
			{
				setBasicConfig(basicConfig2.copyWithoutListeners());
			}
		}
	}

	public void setTables(final List<NetworkInformationTable> tables)
	{
		final List<NetworkInformationTable> old = new ArrayList<NetworkInformationTable>(this.tables);
		// When the argument is this very list, clearing would empty it too, so the snapshot is
		// re-added and the contents stay as they were.
		this.tables.clear();
		this.tables.addAll(tables == this.tables ? old : tables);
		firePropertyChange("networkInformationTableBeans", old, this.tables);
	}

	public void setBasicConfig(final NitBasicConfigurationBean basicConfigBean)
	{
		this.basicConfig = basicConfigBean;
	}

	@Override
	public CopyableBean copyWithoutListeners()
	{
		return copy();
	}

	@Override
	public BaseBean copyBeanWithoutListeners()
	{
		return copy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return copy();
	}

}
