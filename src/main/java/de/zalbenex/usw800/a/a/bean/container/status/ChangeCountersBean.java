/*
 * Holds three change counter values: a total, an input/output PID counter and an MMI counter. Each
 * setter fires a property change event carrying the old and new value. copyFrom merges non-null
 * counters from another bean and leaves a field unchanged where the source value is null. copy,
 * duplicate and clone all route to copyBean, which returns the inherited CopyableBean copy with no
 * further work. reset has an empty body, so calling it keeps all three counters.
 */
package de.zalbenex.usw800.a.a.bean.container.status;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeCounter;

import java.io.Serializable;

public final class ChangeCountersBean extends CopyableBean implements
        Serializable, Cloneable {

    private ChangeCounter total;
    private ChangeCounter inputOutputPidChangeCounter;
    private ChangeCounter mmiChangeCounter;

    /**
     * Counters are assigned by reference, so after the merge both beans hold the same
     * ChangeCounter objects.
     */
    public void copyFrom(ChangeCountersBean changeCountersBean) {
        if (changeCountersBean.getTotal() != null) {
            setTotal(changeCountersBean.getTotal());
        }
        if (changeCountersBean.getInputOutputPidChangeCounter() != null) {
            setInputOutputPidChangeCounter(changeCountersBean
                    .getInputOutputPidChangeCounter());
        }
        if (changeCountersBean.getMmiChangeCounter() != null) {
            setMmiChangeCounter(changeCountersBean.getMmiChangeCounter());
        }
    }

    public void reset() {
    }

    public String describe() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ChangeCountersBean");
        return buffer.toString();
    }

    public ChangeCounter getInputOutputPidChangeCounter() {
        return inputOutputPidChangeCounter;
    }

    public ChangeCounter getMmiChangeCounter() {
        return mmiChangeCounter;
    }

    public ChangeCounter getTotal() {
        return total;
    }

    public ChangeCountersBean copyBean() {
        // Calls the inherited CopyableBean copy explicitly, avoiding the copy() override that
        // would loop back here.
        ChangeCountersBean clone = (ChangeCountersBean) super.copy();
        return clone;
    }

    public void setInputOutputPidChangeCounter(
            ChangeCounter inputOutputPidChangeCounter) {
        ChangeCounter oldVal = this.inputOutputPidChangeCounter;
        this.inputOutputPidChangeCounter = inputOutputPidChangeCounter;
        firePropertyChange("inputOutputPidChangeCounter", oldVal,
                inputOutputPidChangeCounter);
    }

    public void setMmiChangeCounter(ChangeCounter mmiChangeCounter) {
        ChangeCounter oldVal = this.mmiChangeCounter;
        this.mmiChangeCounter = mmiChangeCounter;
        firePropertyChange("mmiChangeCounter", oldVal, mmiChangeCounter);
    }

    public void setTotal(ChangeCounter total) {
        ChangeCounter oldVal = this.total;
        this.total = total;
        firePropertyChange("total", oldVal, total);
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
