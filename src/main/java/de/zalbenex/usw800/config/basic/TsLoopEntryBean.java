/*
 * Represents one transport stream loop entry: an original network id, a transport stream id and an
 * ordered list of raw descriptor data beans. The list starts empty and grows through
 * addRawDescriptorDataBean, which fires a change that carries a snapshot of the old list.
 * copyTsLoopEntryBean, reached from copy, copyBean and clone, gives the copy its own list of
 * duplicated descriptors in the same order.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TsLoopEntryBean
    extends de.zalbenex.usw800.base.CopyableBean
    implements Serializable, Cloneable
{

    private NetworkId originalNetworkID;
    private List<RawDescriptorDataBean> rawDescriptorDataBeans=new ArrayList<RawDescriptorDataBean>();
    private TransportStreamId transportStreamId;

    public void addRawDescriptorDataBean(RawDescriptorDataBean rawDescriptorDataBean)
    {
        // Takes a snapshot before the add so listeners get the previous contents; passing the live
        // list as the old value would make old and new the same object.
        List<RawDescriptorDataBean> oldList=new ArrayList<RawDescriptorDataBean>(rawDescriptorDataBeans);
        rawDescriptorDataBeans.add(rawDescriptorDataBean);
        firePropertyChange("rawDescriptorDataBeans",oldList,rawDescriptorDataBeans);
    }

    public TsLoopEntryBean copyTsLoopEntryBean()
    {
        TsLoopEntryBean copy=(TsLoopEntryBean)super.copy();
        // Assigns a new list before adding, so the copy holds only the duplicates added below,
        // whatever super.copy left in the field.
        copy.rawDescriptorDataBeans=new ArrayList<RawDescriptorDataBean>(rawDescriptorDataBeans.size());
        for(RawDescriptorDataBean rawDescriptorDataBean:getRawDescriptorDataBeans())
        {
            // Adds through the public adder, so each duplicate also fires a change on the copy.
            copy.addRawDescriptorDataBean(rawDescriptorDataBean.duplicate());
        }
        return copy;
    }

    public String describe()
    {
        return"TsLoopEntryBean";
    }

    public NetworkId getOriginalNetworkID()
    {
        return originalNetworkID;
    }

    public List<RawDescriptorDataBean> getRawDescriptorDataBeans()
    {
        // Returns the live list; changes made directly through it fire no change.
        return rawDescriptorDataBeans;
    }

    public TransportStreamId getTransportStreamId()
    {
        return transportStreamId;
    }

    public void setOriginalNetworkID(NetworkId originalNetworkID)
    {
        NetworkId previous=this.originalNetworkID;
        this.originalNetworkID=originalNetworkID;
        firePropertyChange("originalNetworkID",previous,originalNetworkID);
    }

    public void setRawDescriptorDataBeans(List<RawDescriptorDataBean> rawDescriptorDataBeans)
    {
        this.rawDescriptorDataBeans=rawDescriptorDataBeans;
    }

    public void setTransportStreamId(TransportStreamId transportStreamId)
    {
        TransportStreamId previous=this.transportStreamId;
        this.transportStreamId=transportStreamId;
        firePropertyChange("transportStreamId",previous,transportStreamId);
    }

    public de.zalbenex.usw800.base.CopyableBean copy()
    {
        return copyTsLoopEntryBean();
    }

    public de.zalbenex.usw800.base.BaseBean copyBean()
    {
        return copyTsLoopEntryBean();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return copyTsLoopEntryBean();
    }

}
