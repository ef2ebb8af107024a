/*
 * Top-level configuration of a redundancy group, made of three optional parts: basic settings,
 * service processing and PID processing. createCopy builds on the component base copy and then
 * swaps in each present part's own createCopy. mergeFrom first runs the base bean merge; then, for
 * each part other holds, it merges into this bean's part or adopts a copy when this bean has none.
 * All copy and merge entry points funnel into these two typed methods.
 */
package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;

import java.io.Serializable;

public final class RedundancyGroupConfigurationBean extends AbstractRedundancyConfigurationBean implements Serializable, Cloneable {

    private BasicConfigurationBean basicConfigurationBean;
    /**
     * The two processing parts are volatile, so a reference set by one thread is seen by later
     * reads in other threads.
     */
    private volatile PidProcessingConfigurationBean pidProcessingConfigurationBean;
    private volatile ServiceProcessingConfigurationBean serviceProcessingConfigurationBean;

    public RedundancyGroupConfigurationBean createCopy() {
        // super is needed here: copyConfiguration in this class returns createCopy, so an
        // unqualified call would recurse without end.
        final RedundancyGroupConfigurationBean copy = (RedundancyGroupConfigurationBean) super.copyConfiguration();

        // Each part is replaced only when present; for a null part the copy keeps whatever the
        // base copy left in that field.
        if (this.getBasicConfigurationBean() != null) {
            copy.setBasicConfigurationBean(this.getBasicConfigurationBean().createCopy());
        }
        if (this.getServiceProcessingConfigurationBean() != null) {
            copy.setServiceProcessingConfigurationBean(this.getServiceProcessingConfigurationBean().createCopy());
        }
        if (this.getPidProcessingConfigurationBean() != null) {
            copy.setPidProcessingConfigurationBean(this.getPidProcessingConfigurationBean().createCopy());
        }

        return copy;
    }

    public BasicConfigurationBean getBasicConfigurationBean() {
        return basicConfigurationBean;
    }

    @Override
    public String describe() {
        return "RedundancyGroupConfigurationBean";
    }

    public PidProcessingConfigurationBean getPidProcessingConfigurationBean() {
        return pidProcessingConfigurationBean;
    }

    public ServiceProcessingConfigurationBean getServiceProcessingConfigurationBean() {
        return serviceProcessingConfigurationBean;
    }

    /**
     * The base merge runs first. Each part then follows one rule: skipped when other's part is
     * null, merged in place when both exist, copied when only other has it. Example: this has
     * basic settings but no PID part, and other has both; this merges the basic settings and ends
     * up holding a copy of other's PID part.
     */
    public void mergeFrom(final RedundancyGroupConfigurationBean other) {
        // super is needed because mergeFromBean is overridden below to cast and call back into
        // this method.
        super.mergeFromBean(other);

        if (other.getBasicConfigurationBean() != null) {
            if (this.getBasicConfigurationBean() != null) {
                this.getBasicConfigurationBean().mergeFrom(other.getBasicConfigurationBean());
            } else {
                this.setBasicConfigurationBean(other.getBasicConfigurationBean().createCopy());
            }
        }
        if (other.getServiceProcessingConfigurationBean() != null) {
            if (this.getServiceProcessingConfigurationBean() != null) {
                this.getServiceProcessingConfigurationBean().mergeFrom(other.getServiceProcessingConfigurationBean());
            } else {
                this.setServiceProcessingConfigurationBean(other.getServiceProcessingConfigurationBean().createCopy());
            }
        }
        if (other.getPidProcessingConfigurationBean() != null) {
            if (this.getPidProcessingConfigurationBean() != null) {
                this.getPidProcessingConfigurationBean().mergeFrom(other.getPidProcessingConfigurationBean());
            } else {
                this.setPidProcessingConfigurationBean(other.getPidProcessingConfigurationBean().createCopy());
            }
        }
    }

    /**
     * The old value is read before the assignment so the change event can carry it; the other
     * setters here do the same.
     */
    public void setBasicConfigurationBean(final BasicConfigurationBean basicConfigurationBean) {
        final BasicConfigurationBean oldBasicConfigurationBean = this.basicConfigurationBean;
        this.basicConfigurationBean = basicConfigurationBean;
        firePropertyChange("basicConfigurationBean", oldBasicConfigurationBean, basicConfigurationBean);
    }

    public void setPidProcessingConfigurationBean(final PidProcessingConfigurationBean pidProcessingConfigurationBean) {
        // the old value is the part held before this call
        PidProcessingConfigurationBean oldValue = this.pidProcessingConfigurationBean;
        this.pidProcessingConfigurationBean = pidProcessingConfigurationBean;
        firePropertyChange("pidProcessingConfigurationBean", oldValue, this.pidProcessingConfigurationBean);
    }

    public void setServiceProcessingConfigurationBean(final ServiceProcessingConfigurationBean serviceProcessingConfigurationBean) {
        final ServiceProcessingConfigurationBean oldServiceProcessingConfigurationBean = this.serviceProcessingConfigurationBean;
        this.serviceProcessingConfigurationBean = serviceProcessingConfigurationBean;
        firePropertyChange("serviceProcessingConfigurationBean", oldServiceProcessingConfigurationBean, this.serviceProcessingConfigurationBean);
    }

    /**
     * Casts to this class, so any other component bean type throws ClassCastException.
     */
    @Override
    public void mergeFromBean(final ComponentConfigurationBean other) {
        mergeFrom((RedundancyGroupConfigurationBean) other);
    }

    @Override
    public void mergeFrom(final ConfigurationBean other) {
        mergeFrom((RedundancyGroupConfigurationBean) other);
    }

    @Override
    public ConfigurationBean copyConfiguration() {
        return createCopy();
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
     * Returns createCopy and never reaches Object.clone, so the declared exception is not thrown.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return createCopy();
    }
}
