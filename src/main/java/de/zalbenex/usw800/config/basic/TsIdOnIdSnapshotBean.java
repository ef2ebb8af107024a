/*
 * Holds a snapshot of a transport stream id, an original network id and a configured flag, and
 * each setter reports its change with the old and new value. Copying is the parent's copy alone,
 * since there are no nested beans or lists to duplicate. ServiceProcessingConfigurationBean copies
 * it through copyTsIdOnIdSnapshotBean and folds another snapshot in through mergeFrom, which
 * overlays only non-null fields.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;

import java.io.Serializable;

public final class TsIdOnIdSnapshotBean
    extends de.zalbenex.usw800.base.CopyableBean
    implements Serializable, Cloneable
{

    private DataPresentFlag configured;
    private NetworkId originalNetworkId;
    private TransportStreamId transportStreamId;

    public TsIdOnIdSnapshotBean copyTsIdOnIdSnapshotBean()
    {
        // Calls the parent's copy directly, because copy() in this class calls this method and
        // would recurse.
        return(TsIdOnIdSnapshotBean)super.copy();
    }

    public String describe()
    {
        return"TsIdOnIdSnapshotBean";
    }

    public DataPresentFlag getConfigured()
    {
        return configured;
    }

    public NetworkId getOriginalNetworkId()
    {
        return originalNetworkId;
    }

    public TransportStreamId getTransportStreamId()
    {
        return transportStreamId;
    }

    public void mergeFrom(TsIdOnIdSnapshotBean other)
    {
        // A null field in other leaves the value here unchanged; for example, an other with only a
        // transport stream id set updates just that field. other must not be null.
        if(other.getOriginalNetworkId()!=null)
        {
            setOriginalNetworkId(other.getOriginalNetworkId());
        }
        if(other.getTransportStreamId()!=null)
        {
            setTransportStreamId(other.getTransportStreamId());
        }
        if(other.getConfigured()!=null)
        {
            setConfigured(other.getConfigured());
        }
    }

    public void setConfigured(DataPresentFlag configured)
    {
        DataPresentFlag previous=this.configured;
        this.configured=configured;
        firePropertyChange("configured",previous,configured);
    }

    public void setOriginalNetworkId(NetworkId originalNetworkId)
    {
        NetworkId previous=this.originalNetworkId;
        this.originalNetworkId=originalNetworkId;
        firePropertyChange("originalNetworkId",previous,originalNetworkId);
    }

    public void setTransportStreamId(TransportStreamId transportStreamId)
    {
        TransportStreamId previous=this.transportStreamId;
        this.transportStreamId=transportStreamId;
        firePropertyChange("transportStreamId",previous,transportStreamId);
    }

    public de.zalbenex.usw800.base.CopyableBean copy()
    {
        return copyTsIdOnIdSnapshotBean();
    }

    public de.zalbenex.usw800.base.BaseBean copyBean()
    {
        return copyTsIdOnIdSnapshotBean();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return copyTsIdOnIdSnapshotBean();
    }

}
