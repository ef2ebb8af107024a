/*
 * Configures PID processing for one input: the input index that serves as its key, a start and an
 * end packet id, a container of per-PID settings and a snapshot. compareKey, equals, compareTo and
 * hashCode all go by the input index, and equals also requires the exact same class. duplicate
 * gives the copy its own PID container and snapshot. copyFrom merges another bean in: plain values
 * are overlaid when non-null, the PID container is merged entry by entry on packet id, and the
 * snapshot is merged through its own mergeFrom.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.PacketId;

import java.io.Serializable;

public final class PidProcessingConfigurationBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private PacketId idResolutionRangeEnd;
    private PacketId idResolutionRangeStart;
    private InputOutputIndex inputIndex;
    private PidConfigurationContainerBean pidConfigurationContainer;
    private TsIdOnIdSnapshotBean tsIdOnIdSnapshot;
    /**
     * Copies this bean.
     */
    public PidProcessingConfigurationBean duplicate() {
        // super.copy() runs the base class copy, not the override below that calls back into
        // duplicate; only the container and the snapshot are replaced afterwards.
        PidProcessingConfigurationBean copy = (PidProcessingConfigurationBean) super.copy();
        if (getPidConfigurationContainerBean() != null) {
            // The container's duplicate builds a new list and duplicates every
            // PidConfigurationBean into it, so edits to the entries of the copy do not reach this
            // bean.
            copy.setPidConfigurationContainerBean(getPidConfigurationContainerBean().duplicate());
        }
        if (getTsIdOnIdSnapshotBean() != null) {
            copy.setTsIdOnIdSnapshotBean(getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
        }
        return copy;
    }

    /**
     * Compares the input indexes; a missing input index sorts first.
     */
    public int compareKey(PidProcessingConfigurationBean other) {
        if (other == null) {
            return 1;
        }
        {
            // Example: this input index null and the other set gives -1, the reverse gives 1, and
            // both null gives 0; otherwise InputOutputIndex.compareWith decides.
            if ((getInputIndex() == null) && (other.getInputIndex() == null)) {
                return 0;
            }
            if (getInputIndex() == null) {
                return -1;
            }
            if (other.getInputIndex() == null) {
                return 1;
            }
            int keyResult = getInputIndex().compareWith(other.getInputIndex());
            if (keyResult != 0) {
                return keyResult;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Equality needs the exact class rather than instanceof, and because the class is final
        // only another PidProcessingConfigurationBean can match.
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (other.getClass().equals(getClass())) {
            return compareKey((PidProcessingConfigurationBean) other) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String describe() {
        return "PidProcessingConfigurationBean";
    }

    public PacketId getIdResolutionRangeEnd() {
        return idResolutionRangeEnd;
    }

    public PacketId getIdResolutionRangeStart() {
        return idResolutionRangeStart;
    }

    public InputOutputIndex getInputIndex() {
        return inputIndex;
    }
    /**
     * The pid configuration for TS Id and ON Id resolution.
     */
    public PidConfigurationContainerBean getPidConfigurationContainerBean() {
        return pidConfigurationContainer;
    }
    /** 
     * The TS Id / ON Id snapshot.
     */
    public TsIdOnIdSnapshotBean getTsIdOnIdSnapshotBean() {
        return tsIdOnIdSnapshot;
    }

    @Override
    public int hashCode() {
        int result = getClass().hashCode();
        // A null input index contributes 1, which makes the hash getClass().hashCode() * 31 + 1.
        result = (result * 31) + ((getInputIndex() != null) ? getInputIndex().hashCode() : 1);
        return result;
    }

    /**
     * Merges all non-null values from bean into this bean, leaves all other values unchanged.<br/>
     * Nested beans are merged into existing ones or copied; other values are copied by reference.
     */
    public void copyFrom(PidProcessingConfigurationBean bean) {
        if (bean.getInputIndex() != null) {
            setInputIndex(bean.getInputIndex());
        }
        if (bean.getIdResolutionRangeEnd() != null) {
            setIdResolutionRangeEnd(bean.getIdResolutionRangeEnd());
        }
        if (bean.getIdResolutionRangeStart() != null) {
            setIdResolutionRangeStart(bean.getIdResolutionRangeStart());
        }
        // Example: the target container holds packet id 100 and the source holds 100 and 200;
        // entry 100 is updated in place through PidConfigurationBean.copyFrom, and a duplicate of
        // 200 is added, leaving two entries.
        if (bean.getPidConfigurationContainerBean() != null) {
            if (getPidConfigurationContainerBean() != null) {
                getPidConfigurationContainerBean().mergeFrom(bean.getPidConfigurationContainerBean());
            } else {
                // Storing a duplicate keeps the source's container and its entries out of this
                // bean.
                setPidConfigurationContainerBean(bean.getPidConfigurationContainerBean().duplicate());
            }
        }
        if (bean.getTsIdOnIdSnapshotBean() != null) {
            if (getTsIdOnIdSnapshotBean() != null) {
                getTsIdOnIdSnapshotBean().mergeFrom(bean.getTsIdOnIdSnapshotBean());
            } else {
                setTsIdOnIdSnapshotBean(bean.getTsIdOnIdSnapshotBean().copyTsIdOnIdSnapshotBean());
            }
        }
    }

    public void setIdResolutionRangeEnd(PacketId idResolutionRangeEnd) {
        PacketId oldValue = this.idResolutionRangeEnd;
        this.idResolutionRangeEnd = idResolutionRangeEnd;
        firePropertyChange("idResolutionRangeEnd", oldValue, idResolutionRangeEnd);
    }

    public void setIdResolutionRangeStart(PacketId idResolutionRangeStart) {
        PacketId oldValue = this.idResolutionRangeStart;
        this.idResolutionRangeStart = idResolutionRangeStart;
        firePropertyChange("idResolutionRangeStart", oldValue, idResolutionRangeStart);
    }

    public void setInputIndex(InputOutputIndex inputIndex) {
        InputOutputIndex oldValue = this.inputIndex;
        this.inputIndex = inputIndex;
        firePropertyChange("inputIndex", oldValue, inputIndex);
    }
    /**
     * The pid configuration for TS Id and ON Id resolution.
     */
    public void setPidConfigurationContainerBean(PidConfigurationContainerBean pidConfigurationContainerBean) {
        PidConfigurationContainerBean oldValue = this.pidConfigurationContainer;
        this.pidConfigurationContainer = pidConfigurationContainerBean;
        // Listeners receive this change as pidConfigurationContainerBean, not under the field name
        // pidConfigurationContainer.
        firePropertyChange("pidConfigurationContainerBean", oldValue, pidConfigurationContainerBean);
    }
    /** 
     * The TS Id / ON Id snapshot.
     */
    public void setTsIdOnIdSnapshotBean(TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean) {
        TsIdOnIdSnapshotBean oldValue = this.tsIdOnIdSnapshot;
        this.tsIdOnIdSnapshot = tsIdOnIdSnapshotBean;
        // Listeners receive this change as tsIdOnIdSnapshotBean, not under the field name.
        firePropertyChange("tsIdOnIdSnapshotBean", oldValue, tsIdOnIdSnapshotBean);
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

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for other classes; null passes the cast and yields 1 through
        // compareKey.
        return compareKey((PidProcessingConfigurationBean) o);
    }
}
