package de.zalbenex.usw800.a.a.j.b.status;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeCounter;

import java.io.Serializable;

/**
 * Holds one total change counter. With no nested beans, the copy is only super.copy().
 */
public final class BasicStatusChangeCountersBean extends CopyableBean implements Serializable, Cloneable {
    /**
     * gibt eine exakte Kopie dieser BasicStatusChangeCountersBean zurück.
     *
     * @return BasicStatusChangeCountersBean
     */
    public BasicStatusChangeCountersBean copyBasicStatusChangeCounters() {
        // super.copy() skips this class's copy() override, which would call back here.
        return (BasicStatusChangeCountersBean) super.copy();
    }

    @Override
    public String describe() {
        return "BasicStatusChangeCountersBean";
    }

    private ChangeCounter total;

    /**
     * Ermittelt den Wert des Felds 'total'.
     *
     * @return Wert des Felds 'total'
     */
    public ChangeCounter getTotal() {
        return total;
    }

    /**
     * Kopiert diese BasicStatusChangeCountersBean von der übergebenen BasicStatusChangeCountersBean.
     *
     * @param source
     */
    public void copyFrom(BasicStatusChangeCountersBean source) {
        // Merge rule: a null total in the source keeps the current total.
        if(source.getTotal() != null) {
            setTotal(source.getTotal());
        }
    }

    /**
     * Setzt den Wert des Felds 'total.
     *
     * @param total total
     */
    public void setTotal(ChangeCounter total) {
        ChangeCounter oldValue = this.total;
        this.total = total;
        this.firePropertyChange("total", oldValue, total);
    }


    /**
     * copy, copyBean and clone all route to copyBasicStatusChangeCounters.
     */
    @Override
    public CopyableBean copy() {
        return copyBasicStatusChangeCounters();
    }

    @Override
    public BaseBean copyBean() {
        return copyBasicStatusChangeCounters();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBasicStatusChangeCounters();
    }
}
