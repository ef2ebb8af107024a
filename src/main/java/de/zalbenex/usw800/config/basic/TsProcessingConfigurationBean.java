/*
 * Gathers the transport stream processing configuration: single nested beans for basic, CAT,
 * logical channel descriptor, NIT actual and NIT other settings, plus lists of per-input PID and
 * service beans. The lists start null and are created on the first add or on a set with a non-null
 * list, so their getters may return null. The adders keep one entry per equal bean, the find
 * methods look an entry up by input index, and mergeFrom uses both to fold in another
 * configuration. Nested beans are updated in place or copied, and list entries are matched by
 * input index, then merged or appended as copies. copyTsProcessingConfigurationBean duplicates
 * each non-null nested bean and each list entry.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TsProcessingConfigurationBean
    extends AbstractTypedConfigurationBean
    implements Serializable, Cloneable
{

    private BasicConfigurationBean basicConfigurationBean;
    private CatProcessingConfigurationBean catProcessingConfigurationBean;
    private LogicalChannelDescriptorConfigurationContainerBean logicalChannelDescriptorConfigurationContainerBean;
    private NitActualProcessingConfigurationBean nitActualProcessingConfigurationBean;
    // The NIT other table has the same structure as NIT actual; TsProcConfig.proto carries no field for it.
    private NitActualProcessingConfigurationBean nitOtherProcessingConfigurationBean;
    /**
     * Stays null until the first add or a set with a non-null list, so callers of the getter must
     * handle null.
     */
    private volatile List<PidProcessingConfigurationBean> pidProcessingConfigurationBeans=null;
    private volatile List<ServiceProcessingConfigurationBean> serviceProcessingConfigurationBeans=null;

    // Replaces an equal entry, if present, by moving the new one to the end.
    public void addPidProcessingConfigurationBean(PidProcessingConfigurationBean pidBean)
    {
        // A null argument is ignored, so the adder never puts null into the list and never creates
        // the list for it.
        if(pidBean==null)
        {
            return;
        }
        List<PidProcessingConfigurationBean> oldList=null;
        if(pidProcessingConfigurationBeans==null)
        {
            // On the first add the list is created and the change fires with null as the old
            // value.
            pidProcessingConfigurationBeans=new ArrayList<PidProcessingConfigurationBean>();
        }
        else
        {
            oldList=new ArrayList<PidProcessingConfigurationBean>(pidProcessingConfigurationBeans);
            // remove uses the element's equals and drops only the first equal entry, which leaves
            // the new bean last.
            pidProcessingConfigurationBeans.remove(pidBean);
        }
        pidProcessingConfigurationBeans.add(pidBean);
        firePropertyChange("pidProcessingConfigurationBeans",oldList,pidProcessingConfigurationBeans);
    }

    // Replaces an equal entry, if present, by moving the new one to the end.
    public void addServiceProcessingConfigurationBean(ServiceProcessingConfigurationBean serviceBean)
    {
        if(serviceBean==null)
        {
            return;
        }
        List<ServiceProcessingConfigurationBean> oldList=null;
        if(serviceProcessingConfigurationBeans==null)
        {
            serviceProcessingConfigurationBeans=new ArrayList<ServiceProcessingConfigurationBean>();
        }
        else
        {
            oldList=new ArrayList<ServiceProcessingConfigurationBean>(serviceProcessingConfigurationBeans);
            // ServiceProcessingConfigurationBean equality looks only at the input index, so this
            // drops the first bean with the same index; for example [A(idx 1), B(idx 2)] plus
            // C(idx 1) gives [B, C].
            serviceProcessingConfigurationBeans.remove(serviceBean);
        }
        serviceProcessingConfigurationBeans.add(serviceBean);
        firePropertyChange("serviceProcessingConfigurationBeans",oldList,serviceProcessingConfigurationBeans);
    }

    public TsProcessingConfigurationBean copyTsProcessingConfigurationBean()
    {
        // Starts from the parent's configuration copy; each non-null nested bean and both lists
        // are then replaced with copies.
        TsProcessingConfigurationBean copy=(TsProcessingConfigurationBean)super.copyConfiguration();
        if(getBasicConfigurationBean()!=null)
        {
            copy.setBasicConfigurationBean(getBasicConfigurationBean().copy());
        }
        if(getCatProcessingConfigurationBean()!=null)
        {
            copy.setCatProcessingConfigurationBean(getCatProcessingConfigurationBean().copy());
        }
        if(getLogicalChannelDescriptorConfigurationContainerBean()!=null)
        {
            copy.setLogicalChannelDescriptorConfigurationContainerBean(getLogicalChannelDescriptorConfigurationContainerBean().copy());
        }
        if(getNitActualProcessingConfigurationBean()!=null)
        {
            copy.setNitActualProcessingConfigurationBean(getNitActualProcessingConfigurationBean().duplicate());
        }
        if(getNitOtherProcessingConfigurationBean()!=null)
        {
            copy.setNitOtherProcessingConfigurationBean(getNitOtherProcessingConfigurationBean().duplicate());
        }
        if(serviceProcessingConfigurationBeans!=null)
        {
            // A new list is assigned first so the adds below fill a list owned by the copy; since
            // it is non-null, each add takes the remove-then-append path and fires a change on the
            // copy.
            copy.serviceProcessingConfigurationBeans=new ArrayList<ServiceProcessingConfigurationBean>(serviceProcessingConfigurationBeans.size());
            for(ServiceProcessingConfigurationBean serviceBean:getServiceProcessingConfigurationBeans())
            {
                // Going through the adder also collapses equal entries: two source beans with the
                // same input index leave only the copy of the later one.
                copy.addServiceProcessingConfigurationBean(serviceBean.copyServiceProcessingConfigurationBean());
            }
        }
        if(pidProcessingConfigurationBeans!=null)
        {
            // PID entries follow the same pattern with duplicate; a null source list leaves this
            // field as the parent copy set it.
            copy.pidProcessingConfigurationBeans=new ArrayList<PidProcessingConfigurationBean>(pidProcessingConfigurationBeans.size());
            for(PidProcessingConfigurationBean pidBean:getPidProcessingConfigurationBeans())
            {
                copy.addPidProcessingConfigurationBean(pidBean.duplicate());
            }
        }
        return copy;
    }

    public BasicConfigurationBean getBasicConfigurationBean()
    {
        return basicConfigurationBean;
    }

    public String describe()
    {
        return"TsProcessingConfigurationBean";
    }

    public CatProcessingConfigurationBean getCatProcessingConfigurationBean()
    {
        return catProcessingConfigurationBean;
    }

    public LogicalChannelDescriptorConfigurationContainerBean getLogicalChannelDescriptorConfigurationContainerBean()
    {
        return logicalChannelDescriptorConfigurationContainerBean;
    }

    public NitActualProcessingConfigurationBean getNitActualProcessingConfigurationBean()
    {
        return nitActualProcessingConfigurationBean;
    }

    public NitActualProcessingConfigurationBean getNitOtherProcessingConfigurationBean()
    {
        return nitOtherProcessingConfigurationBean;
    }

    public PidProcessingConfigurationBean findPidProcessingConfigurationBean(InputOutputIndex inputIndex)
    {
        // Returns null both when the list is null and when nothing matches.
        if(getPidProcessingConfigurationBeans()!=null)
        {
            for(PidProcessingConfigurationBean pidBean:getPidProcessingConfigurationBeans())
            {
                // A null index matches the first bean whose own index is null; otherwise the
                // index's equals decides, and the first match in list order wins.
                if(inputIndex==null&&pidBean.getInputIndex()==null)
                {
                    return pidBean;
                }
                if(inputIndex!=null&&inputIndex.equals(pidBean.getInputIndex()))
                {
                    return pidBean;
                }
            }
        }
        return null;
    }

    public List<PidProcessingConfigurationBean> getPidProcessingConfigurationBeans()
    {
        return pidProcessingConfigurationBeans;
    }

    public ServiceProcessingConfigurationBean findServiceProcessingConfigurationBean(InputOutputIndex inputIndex)
    {
        // Same lookup as the PID finder but over the service list; mergeFrom uses it to pair
        // incoming service beans with existing ones.
        if(getServiceProcessingConfigurationBeans()!=null)
        {
            for(ServiceProcessingConfigurationBean serviceBean:getServiceProcessingConfigurationBeans())
            {
                if(inputIndex==null&&serviceBean.getInputIndex()==null)
                {
                    return serviceBean;
                }
                if(inputIndex!=null&&inputIndex.equals(serviceBean.getInputIndex()))
                {
                    return serviceBean;
                }
            }
        }
        return null;
    }

    public List<ServiceProcessingConfigurationBean> getServiceProcessingConfigurationBeans()
    {
        return serviceProcessingConfigurationBeans;
    }

    public void mergeFrom(TsProcessingConfigurationBean other)
    {
        // Calls the parent's mergeFromBean directly: this class's mergeFromBean override calls
        // back into this method, so an unqualified call would recurse without end.
        super.mergeFromBean(other);
        if(other.getBasicConfigurationBean()!=null)
        {
            // Each nested bean is updated in place with copyFrom when one exists here; otherwise a
            // copy of other's bean is installed, so this configuration never takes over other's
            // nested bean objects. A null on other's side leaves this side unchanged.
            if(getBasicConfigurationBean()!=null)
            {
                getBasicConfigurationBean().copyFrom(other.getBasicConfigurationBean());
            }
            else
            {
                setBasicConfigurationBean(other.getBasicConfigurationBean().copy());
            }
        }
        if(other.getCatProcessingConfigurationBean()!=null)
        {
            if(getCatProcessingConfigurationBean()!=null)
            {
                getCatProcessingConfigurationBean().copyFrom(other.getCatProcessingConfigurationBean());
            }
            else
            {
                setCatProcessingConfigurationBean(other.getCatProcessingConfigurationBean().copy());
            }
        }
        if(other.getLogicalChannelDescriptorConfigurationContainerBean()!=null)
        {
            if(getLogicalChannelDescriptorConfigurationContainerBean()!=null)
            {
                getLogicalChannelDescriptorConfigurationContainerBean().copyFrom(other.getLogicalChannelDescriptorConfigurationContainerBean());
            }
            else
            {
                setLogicalChannelDescriptorConfigurationContainerBean(other.getLogicalChannelDescriptorConfigurationContainerBean().copy());
            }
        }
        if(other.getNitActualProcessingConfigurationBean()!=null)
        {
            if(getNitActualProcessingConfigurationBean()!=null)
            {
                getNitActualProcessingConfigurationBean().copyFrom(other.getNitActualProcessingConfigurationBean());
            }
            else
            {
                setNitActualProcessingConfigurationBean(other.getNitActualProcessingConfigurationBean().duplicate());
            }
        }
        if(other.getNitOtherProcessingConfigurationBean()!=null)
        {
            if(getNitOtherProcessingConfigurationBean()!=null)
            {
                getNitOtherProcessingConfigurationBean().copyFrom(other.getNitOtherProcessingConfigurationBean());
            }
            else
            {
                setNitOtherProcessingConfigurationBean(other.getNitOtherProcessingConfigurationBean().duplicate());
            }
        }
        if(other.getServiceProcessingConfigurationBeans()!=null)
        {
            // Service beans are matched by input index and merged field by field, so null fields
            // in the incoming bean keep existing values; for example, existing idx 1 with action X
            // plus incoming idx 1 with null action and start S keeps X and gains S.
            for(ServiceProcessingConfigurationBean serviceBean:other.getServiceProcessingConfigurationBeans())
            {
                ServiceProcessingConfigurationBean existing=findServiceProcessingConfigurationBean(serviceBean.getInputIndex());
                if(existing!=null)
                {
                    existing.mergeFrom(serviceBean);
                }
                else
                {
                    // The adder creates the list on first use, so merging into a configuration
                    // with a null service list works.
                    addServiceProcessingConfigurationBean(serviceBean.copyServiceProcessingConfigurationBean());
                }
            }
        }
        if(other.getPidProcessingConfigurationBeans()!=null)
        {
            for(PidProcessingConfigurationBean pidBean:other.getPidProcessingConfigurationBeans())
            {
                // PID beans are matched by input index the same way but updated with copyFrom
                // instead of mergeFrom; unmatched ones are appended as duplicates.
                PidProcessingConfigurationBean existing=findPidProcessingConfigurationBean(pidBean.getInputIndex());
                if(existing!=null)
                {
                    existing.copyFrom(pidBean);
                }
                else
                {
                    addPidProcessingConfigurationBean(pidBean.duplicate());
                }
            }
        }
    }

    public void setBasicConfigurationBean(BasicConfigurationBean basicConfigurationBean)
    {
        BasicConfigurationBean previous=this.basicConfigurationBean;
        this.basicConfigurationBean=basicConfigurationBean;
        firePropertyChange("basicConfigurationBean",previous,basicConfigurationBean);
    }

    public void setCatProcessingConfigurationBean(CatProcessingConfigurationBean catProcessingConfigurationBean)
    {
        CatProcessingConfigurationBean previous=this.catProcessingConfigurationBean;
        this.catProcessingConfigurationBean=catProcessingConfigurationBean;
        firePropertyChange("catProcessingConfigurationBean",previous,catProcessingConfigurationBean);
    }

    public void setLogicalChannelDescriptorConfigurationContainerBean(LogicalChannelDescriptorConfigurationContainerBean logicalChannelDescriptorConfigurationContainerBean)
    {
        LogicalChannelDescriptorConfigurationContainerBean previous=this.logicalChannelDescriptorConfigurationContainerBean;
        this.logicalChannelDescriptorConfigurationContainerBean=logicalChannelDescriptorConfigurationContainerBean;
        firePropertyChange("logicalChannelDescriptorConfigurationContainerBean",previous,logicalChannelDescriptorConfigurationContainerBean);
    }

    public void setNitActualProcessingConfigurationBean(NitActualProcessingConfigurationBean nitActualProcessingConfigurationBean)
    {
        NitActualProcessingConfigurationBean previous=this.nitActualProcessingConfigurationBean;
        this.nitActualProcessingConfigurationBean=nitActualProcessingConfigurationBean;
        firePropertyChange("nitActualProcessingConfigurationBean",previous,nitActualProcessingConfigurationBean);
    }

    public void setNitOtherProcessingConfigurationBean(NitActualProcessingConfigurationBean nitOtherProcessingConfigurationBean)
    {
        NitActualProcessingConfigurationBean previous=this.nitOtherProcessingConfigurationBean;
        this.nitOtherProcessingConfigurationBean=nitOtherProcessingConfigurationBean;
        firePropertyChange("nitOtherProcessingConfigurationBean",previous,nitOtherProcessingConfigurationBean);
    }

    public void setPidProcessingConfigurationBeans(List<PidProcessingConfigurationBean> list)
    {
        // oldList stays null when there was no list before, so the change then reports null as the
        // old value.
        List<PidProcessingConfigurationBean> oldList=null;
        if(pidProcessingConfigurationBeans==null)
        {
            // With no list yet, a non-null argument is copied into a new list and a null one
            // leaves the field null.
            if(list!=null)
            {
                pidProcessingConfigurationBeans=new ArrayList<PidProcessingConfigurationBean>(list);
            }
        }
        else
        {
            oldList=new ArrayList<PidProcessingConfigurationBean>(pidProcessingConfigurationBeans);
            // An existing list is cleared and refilled in place, so references taken earlier from
            // the getter see the new entries.
            pidProcessingConfigurationBeans.clear();
            // Passing the field's own list refills it from the snapshot, since clear has already
            // emptied it; a null argument leaves an empty list rather than null. For example,
            // set(null) on [A, B] gives [], while passing getPidProcessingConfigurationBeans()
            // keeps [A, B].
            pidProcessingConfigurationBeans.addAll(list==pidProcessingConfigurationBeans?oldList:(list!=null?list:new ArrayList<PidProcessingConfigurationBean>()));
        }
        firePropertyChange("pidProcessingConfigurationBeans",oldList,pidProcessingConfigurationBeans);
    }

    public void setServiceProcessingConfigurationBeans(List<ServiceProcessingConfigurationBean> list)
    {
        List<ServiceProcessingConfigurationBean> oldList=null;
        if(serviceProcessingConfigurationBeans==null)
        {
            if(list!=null)
            {
                // Unlike the adder, the setter removes no duplicates: entries with equal input
                // index are all kept, and the finder then returns the first of them.
                serviceProcessingConfigurationBeans=new ArrayList<ServiceProcessingConfigurationBean>(list);
            }
        }
        else
        {
            oldList=new ArrayList<ServiceProcessingConfigurationBean>(serviceProcessingConfigurationBeans);
            serviceProcessingConfigurationBeans.clear();
            serviceProcessingConfigurationBeans.addAll(list==serviceProcessingConfigurationBeans?oldList:(list!=null?list:new ArrayList<ServiceProcessingConfigurationBean>()));
        }
        firePropertyChange("serviceProcessingConfigurationBeans",oldList,serviceProcessingConfigurationBeans);
    }

    public void mergeFromBean(ComponentConfigurationBean bean)
    {
        // Casts to this class, so any other ComponentConfigurationBean type throws
        // ClassCastException.
        mergeFrom((TsProcessingConfigurationBean)bean);
    }

    public void mergeFrom(ConfigurationBean bean)
    {
        // Same cast for the ConfigurationBean entry point; both overloads lead into the typed
        // mergeFrom.
        mergeFrom((TsProcessingConfigurationBean)bean);
    }

    public ConfigurationBean copyConfigurationBean()
    {
        // copyConfigurationBean, copy, copyBean and clone all return the result of
        // copyTsProcessingConfigurationBean.
        return copyTsProcessingConfigurationBean();
    }

    public de.zalbenex.usw800.base.CopyableBean copy()
    {
        return copyTsProcessingConfigurationBean();
    }

    public de.zalbenex.usw800.base.BaseBean copyBean()
    {
        return copyTsProcessingConfigurationBean();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        return copyTsProcessingConfigurationBean();
    }

}
