/*
 * Holds per-input service processing settings: a default filter action, a start and end service id
 * for id resolution, the input index, a nested service configuration container and a
 * TsIdOnIdSnapshotBean. Identity rests only on the input index: equals, hashCode and compareTo all
 * go through compareWith, so two beans with the same index count as equal whatever their other
 * fields hold. copy, copyBean and clone all call copyServiceProcessingConfigurationBean, which
 * also copies both nested beans. mergeFrom overlays the non-null values of another bean onto this
 * one and merges nested beans when both sides have them.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;

public final class ServiceProcessingConfigurationBean
    extends de.zalbenex.usw800.base.CopyableBean
    implements Serializable, Cloneable, Comparable
{

    private TsProcessingFilterAction defaultFilterAction;
    private ServiceId idResolutionRangeEnd;
    private ServiceId idResolutionRangeStart;
    private InputOutputIndex inputIndex;
    private ServiceConfigurationContainerBean serviceConfigurationContainerBean;
    private TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean;

    public ServiceProcessingConfigurationBean copyServiceProcessingConfigurationBean()
    {
        // Calls the parent's copy directly, because this class overrides copy to call this method
        // and a plain copy() would recurse without end.
        ServiceProcessingConfigurationBean copy=(ServiceProcessingConfigurationBean)super.copy();
        if(getServiceConfigurationContainerBean()!=null)
        {
            // Puts a duplicate of the nested container into the copy so the two beans don't hold
            // the same container; when the container is null the field stays as the parent copy
            // left it.
            copy.setServiceConfigurationContainerBean(getServiceConfigurationContainerBean().duplicate());
        }
        if(getTsIdOnIdSnapshotBean()!=null)
        {
            // Same for the snapshot, using its own copy method.
            copy.setTsIdOnIdSnapshotBean(getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
        }
        return copy;
    }

    // Orders by input index; a missing index sorts first.
    public int compareWith(ServiceProcessingConfigurationBean other)
    {
        // Both null gives 0, so beans without an index are equal and sort together; for example
        // null against index X gives -1, and X against null gives 1.
        if(getInputIndex()==null&&other.getInputIndex()==null)
        {
            return 0;
        }
        else if(getInputIndex()==null)
        {
            return -1;
        }
        else if(other.getInputIndex()==null)
        {
            return 1;
        }
        // With both indexes present, order comes from the index type's own compareWith.
        return(getInputIndex().compareWith(other.getInputIndex()));
    }

    public boolean equals(Object o)
    {
        if(this==o)return true;
        if(o==null)return false;
        // The class is final, so this check admits only ServiceProcessingConfigurationBean
        // instances and guarantees the cast below succeeds.
        if(o.getClass().equals(this.getClass()))
        {
            // Equality uses only the input index, so beans that differ in filter action, ranges or
            // nested beans still count as equal; TsProcessingConfigurationBean's adder relies on
            // this when it removes an equal entry.
            return compareWith((ServiceProcessingConfigurationBean)o)==0;
        }
        return false;
    }

    public String describe()
    {
        return"ServiceProcessingConfigurationBean";
    }

    public TsProcessingFilterAction getDefaultFilterAction()
    {
        return defaultFilterAction;
    }

    public ServiceId getIdResolutionRangeEnd()
    {
        return idResolutionRangeEnd;
    }

    public ServiceId getIdResolutionRangeStart()
    {
        return idResolutionRangeStart;
    }

    public InputOutputIndex getInputIndex()
    {
        return inputIndex;
    }

    public ServiceConfigurationContainerBean getServiceConfigurationContainerBean()
    {
        return serviceConfigurationContainerBean;
    }

    public TsIdOnIdSnapshotBean getTsIdOnIdSnapshotBean()
    {
        return tsIdOnIdSnapshotBean;
    }

    public int hashCode()
    {
        // Hashes only the input index, in line with equals; a missing index contributes 1 in place
        // of a hash.
        return getClass().hashCode()*31+(getInputIndex()!=null?getInputIndex().hashCode():1);
    }

    /**
     * Each scalar field is overwritten only when other holds a non-null value, so a null in other
     * never clears a value here; for example start S1 here and null start in other leaves S1.
     * other must not be null.
     */
    public void mergeFrom(ServiceProcessingConfigurationBean other)
    {
        if(other.getInputIndex()!=null)
        {
            setInputIndex(other.getInputIndex());
        }
        if(other.getDefaultFilterAction()!=null)
        {
            setDefaultFilterAction(other.getDefaultFilterAction());
        }
        if(other.getIdResolutionRangeEnd()!=null)
        {
            setIdResolutionRangeEnd(other.getIdResolutionRangeEnd());
        }
        if(other.getIdResolutionRangeStart()!=null)
        {
            setIdResolutionRangeStart(other.getIdResolutionRangeStart());
        }
        if(other.getServiceConfigurationContainerBean()!=null)
        {
            // Merges into the existing container in place; only when this side has none is a
            // duplicate installed, so this bean never takes over other's container object.
            if(getServiceConfigurationContainerBean()!=null)
            {
                getServiceConfigurationContainerBean().mergeFrom(other.getServiceConfigurationContainerBean());
            }
            else
            {
                setServiceConfigurationContainerBean(other.getServiceConfigurationContainerBean().duplicate());
            }
        }
        if(other.getTsIdOnIdSnapshotBean()!=null)
        {
            if(getTsIdOnIdSnapshotBean()!=null)
            {
                getTsIdOnIdSnapshotBean().mergeFrom(other.getTsIdOnIdSnapshotBean());
            }
            else
            {
                setTsIdOnIdSnapshotBean(other.getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
            }
        }
    }

    public void setDefaultFilterAction(TsProcessingFilterAction defaultFilterAction)
    {
        TsProcessingFilterAction previous=this.defaultFilterAction;
        this.defaultFilterAction=defaultFilterAction;
        // Fires after the field is assigned and passes the previous value captured above as the
        // old value.
        firePropertyChange("defaultFilterAction",previous,defaultFilterAction);
    }

    public void setIdResolutionRangeEnd(ServiceId idResolutionRangeEnd)
    {
        ServiceId previous=this.idResolutionRangeEnd;
        this.idResolutionRangeEnd=idResolutionRangeEnd;
        firePropertyChange("idResolutionRangeEnd",previous,idResolutionRangeEnd);
    }

    public void setIdResolutionRangeStart(ServiceId idResolutionRangeStart)
    {
        ServiceId previous=this.idResolutionRangeStart;
        this.idResolutionRangeStart=idResolutionRangeStart;
        firePropertyChange("idResolutionRangeStart",previous,idResolutionRangeStart);
    }

    public void setInputIndex(InputOutputIndex inputIndex)
    {
        InputOutputIndex previous=this.inputIndex;
        this.inputIndex=inputIndex;
        firePropertyChange("inputIndex",previous,inputIndex);
    }

    public void setServiceConfigurationContainerBean(ServiceConfigurationContainerBean serviceConfigurationContainerBean)
    {
        ServiceConfigurationContainerBean previous=this.serviceConfigurationContainerBean;
        this.serviceConfigurationContainerBean=serviceConfigurationContainerBean;
        firePropertyChange("serviceConfigurationContainerBean",previous,serviceConfigurationContainerBean);
    }

    public void setTsIdOnIdSnapshotBean(TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean)
    {
        TsIdOnIdSnapshotBean previous=this.tsIdOnIdSnapshotBean;
        this.tsIdOnIdSnapshotBean=tsIdOnIdSnapshotBean;
        firePropertyChange("tsIdOnIdSnapshotBean",previous,tsIdOnIdSnapshotBean);
    }

    public de.zalbenex.usw800.base.CopyableBean copy()
    {
        return copyServiceProcessingConfigurationBean();
    }

    public de.zalbenex.usw800.base.BaseBean copyBean()
    {
        return copyServiceProcessingConfigurationBean();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return copyServiceProcessingConfigurationBean();
    }

    public int compareTo(Object o)
    {
        // The raw Comparable takes Object, so an argument of any other type throws
        // ClassCastException at this cast.
        return compareWith((ServiceProcessingConfigurationBean)o);
    }

}
