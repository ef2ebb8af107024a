/*
 * Holds an ordered list of TsLoopEntryBean entries. Entries are added one at a time, replaced as a
 * whole through setTsLoopEntryBeans, or appended from another container by mergeFrom. Each path
 * keeps the same list object and fires a change with a snapshot of the old contents. Copying gives
 * the copy a new list of entry copies.
 */
package de.zalbenex.usw800.config.basic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TsLoopentryContainerBean
    extends de.zalbenex.usw800.base.CopyableBean
    implements Serializable, Cloneable
{

    private List<TsLoopEntryBean> tsLoopEntryBeans=new ArrayList<TsLoopEntryBean>();

    public void addTsLoopEntryBean(TsLoopEntryBean tsLoopEntryBean)
    {
        List<TsLoopEntryBean> oldList=new ArrayList<TsLoopEntryBean>(tsLoopEntryBeans);
        tsLoopEntryBeans.add(tsLoopEntryBean);
        firePropertyChange("tsLoopEntryBeans",oldList,tsLoopEntryBeans);
    }

    public TsLoopentryContainerBean copyTsLoopentryContainerBean()
    {
        TsLoopentryContainerBean copy=(TsLoopentryContainerBean)super.copy();
        // A new list is set before the adds so the copied entries go into a list of the copy's
        // own.
        copy.tsLoopEntryBeans=new ArrayList<TsLoopEntryBean>(tsLoopEntryBeans.size());
        for(TsLoopEntryBean tsLoopEntryBean:getTsLoopEntryBeans())
        {
            // Each entry is copied with copyTsLoopEntryBean, so its descriptor list is duplicated
            // as well.
            copy.addTsLoopEntryBean(tsLoopEntryBean.copyTsLoopEntryBean());
        }
        return copy;
    }

    public String describe()
    {
        return"TsLoopentryContainerBean";
    }

    public List<TsLoopEntryBean> getTsLoopEntryBeans()
    {
        return tsLoopEntryBeans;
    }

    // Appends copies of all entries of the other container.
    public void mergeFrom(TsLoopentryContainerBean other)
    {
        // There is no duplicate check, so merging the same container twice leaves each of its
        // entries in this list twice.
        for(TsLoopEntryBean tsLoopEntryBean:other.getTsLoopEntryBeans())
        {
            addTsLoopEntryBean(tsLoopEntryBean.copyTsLoopEntryBean());
        }
    }

    public void setTsLoopEntryBeans(List<TsLoopEntryBean> list)
    {
        List<TsLoopEntryBean> oldList=new ArrayList<TsLoopEntryBean>(tsLoopEntryBeans);
        // Clears and refills the existing list rather than replacing it, so a list obtained
        // earlier from the getter sees the new contents.
        tsLoopEntryBeans.clear();
        // If the caller passes this container's own list, the clear above has already emptied it,
        // so the snapshot refills it; passing getTsLoopEntryBeans() with 3 entries keeps those 3.
        // list must be non-null, since addAll rejects null.
        tsLoopEntryBeans.addAll(list==tsLoopEntryBeans?oldList:list);
        firePropertyChange("tsLoopEntryBeans",oldList,tsLoopEntryBeans);
    }

    public de.zalbenex.usw800.base.CopyableBean copy()
    {
        return copyTsLoopentryContainerBean();
    }

    public de.zalbenex.usw800.base.BaseBean copyBean()
    {
        return copyTsLoopentryContainerBean();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return copyTsLoopentryContainerBean();
    }

}
