/*
 * Bundles the service-level processing data of a redundancy group: a default processing action, a
 * container of per-service configurations and a TsIdOnIdSnapshotBean. createCopy starts from the
 * base copy and replaces the container and snapshot with their own copies when present. mergeFrom
 * takes the default action if other has one and merges the two parts: in place into a part this
 * bean holds, or by adopting a copy of other's part. Setters fire change events with old and new
 * values.
 */
package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;

import java.io.Serializable;

public final class ServiceProcessingConfigurationBean extends CopyableBean implements Serializable, Cloneable {

    private RedundancyGroupProcessingConfigActionEnum defaultProcessingConfig;
    private ServiceConfigurationContainerBean serviceConfigurationContainerBean;
    private TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean;

    public ServiceProcessingConfigurationBean createCopy() {
        // super.copy is required since copy below returns createCopy; the default action stays as
        // the base copy sets it, because only the two parts are replaced.
        final ServiceProcessingConfigurationBean copy = (ServiceProcessingConfigurationBean) super.copy();

        if (this.getServiceConfigurationContainerBean() != null) {
            copy.setServiceConfigurationContainerBean(this.getServiceConfigurationContainerBean().createCopy());
        }

        if (this.getTsIdOnIdSnapshotBean() != null) {
            // The snapshot takes whatever copyTsIdOnIdSnapshotBean returns; a null snapshot leaves
            // the base copy's field as it is.
            copy.setTsIdOnIdSnapshotBean(this.getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
        }

        return copy;
    }

    @Override
    public String describe() {
        return "ServiceProcessingConfigurationBean";
    }

    public RedundancyGroupProcessingConfigActionEnum getDefaultProcessingConfig() {
        return this.defaultProcessingConfig;
    }

    public ServiceConfigurationContainerBean getServiceConfigurationContainerBean() {
        return this.serviceConfigurationContainerBean;
    }

    public TsIdOnIdSnapshotBean getTsIdOnIdSnapshotBean() {
        return tsIdOnIdSnapshotBean;
    }

    /**
     * Example: this has default action X and a container with service A; other has a null default
     * action and a container with services A and B. Afterwards the default stays X, A is merged
     * field by field and B is added as a copy, as the container's mergeFrom does.
     */
    public void mergeFrom(final ServiceProcessingConfigurationBean other) {
        if (other.getDefaultProcessingConfig() != null) {
            this.setDefaultProcessingConfig(other.getDefaultProcessingConfig());
        }
        if (other.getServiceConfigurationContainerBean() != null) {
            if (this.getServiceConfigurationContainerBean() != null) {
                // Merging in place fires no event from this bean's setter; the container and its
                // entries report their own changes.
                this.getServiceConfigurationContainerBean().mergeFrom(other.getServiceConfigurationContainerBean());
            } else {
                // A deep copy is stored, so this bean and other do not share one container and
                // later changes to either stay separate.
                this.setServiceConfigurationContainerBean(other.getServiceConfigurationContainerBean().createCopy());
            }
        }
        if (other.getTsIdOnIdSnapshotBean() != null) {
            if (this.getTsIdOnIdSnapshotBean() != null) {
                this.getTsIdOnIdSnapshotBean().mergeFrom(other.getTsIdOnIdSnapshotBean());
            } else {
                this.setTsIdOnIdSnapshotBean(other.getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
            }
        }
    }

    /**
     * Reads the old value first so the change event carries both old and new values; the other
     * setters here follow the same pattern.
     */
    public void setDefaultProcessingConfig(final RedundancyGroupProcessingConfigActionEnum defaultProcessingConfig) {
        final RedundancyGroupProcessingConfigActionEnum oldDefaultProcessingConfig = this.defaultProcessingConfig;
        this.defaultProcessingConfig = defaultProcessingConfig;
        firePropertyChange("defaultProcessingConfig", oldDefaultProcessingConfig, defaultProcessingConfig);
    }

    public void setServiceConfigurationContainerBean(final ServiceConfigurationContainerBean serviceConfigurationContainerBean) {
        final ServiceConfigurationContainerBean oldServiceConfigurationContainerBean = this.serviceConfigurationContainerBean;
        this.serviceConfigurationContainerBean = serviceConfigurationContainerBean;
        firePropertyChange("serviceConfigurationContainerBean", oldServiceConfigurationContainerBean, serviceConfigurationContainerBean);
    }

    public void setTsIdOnIdSnapshotBean(final TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean) {
        final TsIdOnIdSnapshotBean oldTsIdOnIdSnapshotBean = this.tsIdOnIdSnapshotBean;
        this.tsIdOnIdSnapshotBean = tsIdOnIdSnapshotBean;
        firePropertyChange("tsIdOnIdSnapshotBean", oldTsIdOnIdSnapshotBean, tsIdOnIdSnapshotBean);
    }

    @Override
    public CopyableBean copy() {
        return createCopy();
    }

    @Override
    public BaseBean duplicate() {
        return createCopy();
    }

    /**
     * Never throws the declared CloneNotSupportedException, as it returns createCopy rather than
     * calling Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return createCopy();
    }
}
