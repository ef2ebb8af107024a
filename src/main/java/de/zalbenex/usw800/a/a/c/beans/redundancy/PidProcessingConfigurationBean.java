/*
 * Wraps the PID-level processing data of a redundancy group: a container of per-PID configurations
 * and a TsIdOnIdSnapshotBean. Either part may be null. createCopy replaces each present part in
 * the base copy with that part's own copy. mergeFrom works part by part: it merges into a part
 * this bean already holds, or stores a copy when this bean has none.
 */
package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;

import java.io.Serializable;

public final class PidProcessingConfigurationBean extends CopyableBean implements Serializable, Cloneable {

    private PidConfigurationContainerBean pidConfigurationContainerBean;
    private TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean;

    /**
     * super.copy is required because copy below returns createCopy. The container copy is deep,
     * per its createCopy; the snapshot uses whatever copyTsIdOnIdSnapshotBean returns, and a null
     * part keeps whatever the base copy produced.
     */
    public PidProcessingConfigurationBean createCopy() {
        final PidProcessingConfigurationBean copy = (PidProcessingConfigurationBean) super.copy();
        if (this.getPidConfigurationContainerBean() != null) {
            copy.setPidConfigurationContainerBean(this.getPidConfigurationContainerBean().createCopy());
        }
        if (this.getTsIdOnIdSnapshotBean() != null) {
            copy.setTsIdOnIdSnapshotBean(this.getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
        }

        return copy;
    }

    @Override
    public String describe() {
        return "PidProcessingConfigurationBean";
    }

    public PidConfigurationContainerBean getPidConfigurationContainerBean() {
        return pidConfigurationContainerBean;
    }

    public TsIdOnIdSnapshotBean getTsIdOnIdSnapshotBean() {
        return tsIdOnIdSnapshotBean;
    }

    public void mergeFrom(final PidProcessingConfigurationBean other) {
        if (other.getPidConfigurationContainerBean() != null) {
            // When this bean already holds a container, other's entries are merged into it in
            // place, so this bean's own setter fires no event; the container and its entries
            // report the changes.
            if (this.getPidConfigurationContainerBean() != null) {
                this.getPidConfigurationContainerBean().mergeFrom(other.getPidConfigurationContainerBean());
            } else {
                // Stores a deep copy rather than other's container, so later edits to either
                // bean's entries do not show up in the other.
                this.setPidConfigurationContainerBean(other.getPidConfigurationContainerBean().createCopy());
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
     * The old value is read first so the change event carries both old and new values.
     */
    public void setPidConfigurationContainerBean(final PidConfigurationContainerBean pidConfigurationContainerBean) {
        final PidConfigurationContainerBean oldPidConfigurationContainerBean = this.pidConfigurationContainerBean;
        this.pidConfigurationContainerBean = pidConfigurationContainerBean;
        firePropertyChange("pidConfigurationContainerBean", oldPidConfigurationContainerBean, pidConfigurationContainerBean);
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

    @Override
    public Object clone() throws CloneNotSupportedException {
        return createCopy();
    }
}
