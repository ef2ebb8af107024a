/*
 * Holds a CAM name and a CAM slot state, and each setter fires a property change event with the
 * old and new value. copyFrom merges non-null values from another bean by reference. copy,
 * duplicate and clone all return the result of copyBean. reset has an empty body, so the
 * controller bean's release drops its reference to this bean without clearing either field.
 */
package de.zalbenex.usw800.a.a.bean.container.status;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.CamSlotState;
import de.zalbenex.usw800.value.CamName;

import java.io.Serializable;

public final class BasicStatusBean extends CopyableBean implements
        Serializable, Cloneable {

    private CamName camName;
    private CamSlotState slotState;

    /**
     * A null value in the source is skipped, so it never clears a field set here.
     */
    public void copyFrom(BasicStatusBean basicStatusBean) {
        if (basicStatusBean.getCamName() != null) {
            setCamName(basicStatusBean.getCamName());
        }
        if (basicStatusBean.getSlotState() != null) {
            setSlotState(basicStatusBean.getSlotState());
        }
    }

    public void reset() {
    }

    public CamName getCamName() {
        return camName;
    }

    public CamSlotState getSlotState() {
        return slotState;
    }

    /**
     * super.copy() reaches the inherited CopyableBean copy, not the copy() override below, so it
     * does not recurse.
     */
    public BasicStatusBean copyBean() {
        return completeCopy((BasicStatusBean) super.copy());
    }

    // Returns the copy unchanged
    private BasicStatusBean completeCopy(BasicStatusBean clone) {
        return clone;
    }

    /**
     * Returns the fixed class name only; no field values appear in it.
     */
    public String describe() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("BasicStatusBean");
        return buffer.toString();
    }

    public void setCamName(CamName camName) {
        CamName oldVal = this.camName;
        this.camName = camName;
        firePropertyChange("camName", oldVal, camName);
    }

    public void setSlotState(CamSlotState slotState) {
        CamSlotState oldVal = this.slotState;
        this.slotState = slotState;
        firePropertyChange("slotState", oldVal, slotState);
    }

    public CopyableBean copy() {
        return copyBean();
    }

    public BaseBean duplicate() {
        return copyBean();
    }

    public Object clone() throws CloneNotSupportedException {
        return copyBean();
    }

}
