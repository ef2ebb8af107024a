/*
 * Groups the NIT processing settings: a basic NIT configuration, a raw descriptor container, a
 * snapshot container and two descriptor transfer settings, one for the network loop and one for
 * the transport stream loop. duplicate replaces each nested bean that is set with the result of
 * that bean's own copy method. copyFrom merges a second configuration into this one: for each
 * nested bean the source has, an existing target bean is merged in place, and a missing one is
 * filled with a copy of the source's, so the source's own objects are not linked into this tree.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;

import java.io.Serializable;

/**
 * The current NIT processing configuration
 */
public final class NitActualProcessingConfigurationBean extends CopyableBean implements Serializable, Cloneable {
    private NitActualBasicConfigurationBean nitActualBasicConfiguration;
    private RawDescriptorContainerBean rawDescriptorContainer;
    private DescriptorLoopTransferConfigurationBean nitNetworkLoopDescriptorsToTransfer;
    private TsLoopentryContainerBean nitSnapshot;
    private DescriptorLoopTransferConfigurationBean nitTsLoopDescriptorsToTransfer;
    /**
     * Copies this bean.
     */
    public NitActualProcessingConfigurationBean duplicate() {
        // super.copy() reaches the base class, not the override below; the nested fields are then
        // overwritten one by one, so the copy holds the results of each nested bean's copy method
        // rather than what the base copy left there.
        NitActualProcessingConfigurationBean copy = (NitActualProcessingConfigurationBean) super.copy();
        if (getNitActualBasicConfiguration() != null) {
            copy.setNitActualBasicConfiguration(getNitActualBasicConfiguration().duplicate());
        }
        if (getRawDescriptorContainer() != null) {
            copy.setRawDescriptorContainer(getRawDescriptorContainer().duplicate());
        }
        if (getNitNetworkLoopDescriptorsToTransfer() != null) {
            copy.setNitNetworkLoopDescriptorsToTransfer(getNitNetworkLoopDescriptorsToTransfer().copy());
        }
        if (getNitSnapshot() != null) {
            copy.setNitSnapshot(getNitSnapshot().copyTsLoopentryContainerBean());
        }
        if (getNitTsLoopDescriptorsToTransfer() != null) {
            copy.setNitTsLoopDescriptorsToTransfer(getNitTsLoopDescriptorsToTransfer().copy());
        }
        return copy;
    }

    @Override
    public String describe() {
        return "NitActualProcessingConfigurationBean";
    }

    /** 
     * The NIT basic configuration
     */
    public NitActualBasicConfigurationBean getNitActualBasicConfiguration() {
        return nitActualBasicConfiguration;
    }
    /** 
     * The raw descriptors.
     */
    public RawDescriptorContainerBean getRawDescriptorContainer() {
        return rawDescriptorContainer;
    }
    /** 
     * Descriptor transmission settings for main NIT loop.
     */
    public DescriptorLoopTransferConfigurationBean getNitNetworkLoopDescriptorsToTransfer() {
        return nitNetworkLoopDescriptorsToTransfer;
    }
    /** 
     * The NIT snapshot.
     */
    public TsLoopentryContainerBean getNitSnapshot() {
        return nitSnapshot;
    }
    /** 
     * Descriptor transmission settings for transport stream loop.
     */
    public DescriptorLoopTransferConfigurationBean getNitTsLoopDescriptorsToTransfer() {
        return nitTsLoopDescriptorsToTransfer;
    }

    /**
     * Merges all non-null values from bean into this bean, leaves all other values unchanged.<br/>
     * Nested beans are merged into existing ones or copied.
     */
    public void copyFrom(NitActualProcessingConfigurationBean bean) {
        // Example: the target has a basic configuration with processingActive set, and the source
        // has one with only changedNetworkId set; the target keeps its own object, gains
        // changedNetworkId and keeps processingActive, because the nested copyFrom skips nulls.
        if (bean.getNitActualBasicConfiguration() != null) {
            if (getNitActualBasicConfiguration() != null) {
                getNitActualBasicConfiguration().copyFrom(bean.getNitActualBasicConfiguration());
            } else {
                // With no target bean, a duplicate is stored instead of the source's object, so
                // later edits to the source do not show up here.
                setNitActualBasicConfiguration(bean.getNitActualBasicConfiguration().duplicate());
            }
        }
        if (bean.getRawDescriptorContainer() != null) {
            if (getRawDescriptorContainer() != null) {
                // Merging raw descriptors appends duplicates of the source's entries after the
                // existing ones, so merging the same source twice leaves each of its descriptors
                // in the list twice.
                getRawDescriptorContainer().copyFrom(bean.getRawDescriptorContainer());
            } else {
                setRawDescriptorContainer(bean.getRawDescriptorContainer().duplicate());
            }
        }
        if (bean.getNitNetworkLoopDescriptorsToTransfer() != null) {
            if (getNitNetworkLoopDescriptorsToTransfer() != null) {
                getNitNetworkLoopDescriptorsToTransfer().copyFrom(bean.getNitNetworkLoopDescriptorsToTransfer());
            } else {
                setNitNetworkLoopDescriptorsToTransfer(bean.getNitNetworkLoopDescriptorsToTransfer().copy());
            }
        }
        if (bean.getNitTsLoopDescriptorsToTransfer() != null) {
            if (getNitTsLoopDescriptorsToTransfer() != null) {
                getNitTsLoopDescriptorsToTransfer().copyFrom(bean.getNitTsLoopDescriptorsToTransfer());
            } else {
                setNitTsLoopDescriptorsToTransfer(bean.getNitTsLoopDescriptorsToTransfer().copy());
            }
        }
        if (bean.getNitSnapshot() != null) {
            if (getNitSnapshot() != null) {
                // The snapshot is merged through its own mergeFrom, and a missing one is filled
                // through copyTsLoopentryContainerBean.
                getNitSnapshot().mergeFrom(bean.getNitSnapshot());
            } else {
                setNitSnapshot(bean.getNitSnapshot().copyTsLoopentryContainerBean());
            }
        }
    }
    /** 
     * The NIT basic configuration
     */
    public void setNitActualBasicConfiguration(NitActualBasicConfigurationBean nitActualBasicConfigurationBean) {
        NitActualBasicConfigurationBean oldValue = this.nitActualBasicConfiguration;
        this.nitActualBasicConfiguration = nitActualBasicConfigurationBean;
        // Listeners receive this change under the name nitActualBasicConfigurationBean, which
        // differs from the field name.
        firePropertyChange("nitActualBasicConfigurationBean", oldValue, nitActualBasicConfigurationBean);
    }
    /** 
     * The raw descriptors.
     */
    public void setRawDescriptorContainer(RawDescriptorContainerBean rawDescriptorContainerBean) {
        this.rawDescriptorContainer = rawDescriptorContainerBean;
    }
    /** 
     * Descriptor transmission settings for main NIT loop.
     */
    public void setNitNetworkLoopDescriptorsToTransfer(DescriptorLoopTransferConfigurationBean nitNetworkLoopDescriptorsToTransferBean) {
        DescriptorLoopTransferConfigurationBean oldValue = this.nitNetworkLoopDescriptorsToTransfer;
        this.nitNetworkLoopDescriptorsToTransfer = nitNetworkLoopDescriptorsToTransferBean;
        firePropertyChange("nitNetworkLoopDescriptorsToTransfer", oldValue, nitNetworkLoopDescriptorsToTransferBean);
    }
    /** 
     * The NIT snapshot.
     */
    public void setNitSnapshot(TsLoopentryContainerBean tsLoopentryContainerBean) {
        this.nitSnapshot = tsLoopentryContainerBean;
    }
    /** 
     * Descriptor transmission settings for transport stream loop.
     */
    public void setNitTsLoopDescriptorsToTransfer(DescriptorLoopTransferConfigurationBean nitTsLoopDescriptorsToTransferBean) {
        DescriptorLoopTransferConfigurationBean oldValue = this.nitTsLoopDescriptorsToTransfer;
        this.nitTsLoopDescriptorsToTransfer = nitTsLoopDescriptorsToTransferBean;
        firePropertyChange("nitTsLoopDescriptorsToTransfer", oldValue, nitTsLoopDescriptorsToTransferBean);
    }
    /**
     * Copies this bean.
     */
    @Override
    public CopyableBean copy() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public BaseBean copyBean() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

}
