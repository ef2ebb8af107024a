/*
 * Holds the operator-id settings of CAT processing: a replacement operator id and a change flag.
 * Each is set through a setter that fires a property change. copyFrom overlays only the non-null
 * fields of another instance, and copy and clone return a copy cast back to this type.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeOperatorId;
import de.zalbenex.usw800.value.OperatorId;

import java.io.Serializable;

/**
 * Konfigurationsdaten des usw8000 "basic" transportstream processing.
 */
public final class CatProcessingConfigurationBean extends CopyableBean implements
    Serializable, Cloneable
{

    private OperatorId changedOperatorId;
    private ChangeOperatorId changeOperatorId;

    @Override
    public CatProcessingConfigurationBean copy() {
        return (CatProcessingConfigurationBean) super.copy();
    }

    @Override
    public String describe() {
        return "CatProcessingConfigurationBean";
    }

    public OperatorId getChangedOperatorId() {
        return changedOperatorId;
    }

    public ChangeOperatorId getChangeOperatorId() {
        return changeOperatorId;
    }

    /**
     * Takes the flag first and then the id, each only when non-null. A source with only
     * changedOperatorId set leaves this bean's flag untouched.
     */
    public void copyFrom(CatProcessingConfigurationBean copyFrom) {
        if (copyFrom.getChangeOperatorId() != null) {
            setChangeOperatorId(copyFrom.getChangeOperatorId());
        }
        if (copyFrom.getChangedOperatorId() != null) {
            setChangedOperatorId(copyFrom.getChangedOperatorId());
        }
    }

    public void setChangedOperatorId(OperatorId changedOperatorId) {
        Object oldValue = this.changedOperatorId;
        this.changedOperatorId = changedOperatorId;
        firePropertyChange("changedOperatorId", oldValue, this.changedOperatorId);
    }

    public void setChangeOperatorId(ChangeOperatorId changeOperatorId) {
        Object oldValue = this.changeOperatorId;
        this.changeOperatorId = changeOperatorId;
        firePropertyChange("changeOperatorId", oldValue, this.changeOperatorId);
    }

    /**
     * Gives the same result as copy; this body throws no CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
