/*
 * Sat input status bean that adds two values, a DiseqcActiveFlag and an InputOverload, to its
 * inherited state. Its self override runs the inherited self first and then takes over each of the
 * two values that p has set.
 */
package de.zalbenex.usw800.status.input.sat;

import de.zalbenex.usw800.value.DiseqcActiveFlag;
import de.zalbenex.usw800.value.InputOverload;

import java.io.Serializable;

public final class DiseqcInputStatusBean extends SatInputStatusBase<DiseqcInputStatusBean> implements Serializable, Cloneable {

    private DiseqcActiveFlag diseqcActive;
    private InputOverload inputOverload;

    @Override
    public String describe() {
        return "DiseqcInputStatusBean";
    }

    public DiseqcActiveFlag getDiseqcActive() {
        return this.diseqcActive;
    }

    public InputOverload getInputOverload() {
        return this.inputOverload;
    }

    /**
     * A null value in p leaves the current one in place, so a partial update never clears
     * diseqcActive or inputOverload; p is dereferenced, so it must not be null.
     */
    @Override
    public void self(final DiseqcInputStatusBean p) {
        super.self(p);
        if (p.getDiseqcActive() != null) {
            this.setDiseqcActive(p.getDiseqcActive());
        }
        if (p.getInputOverload() != null) {
            this.setInputOverload(p.getInputOverload());
        }
    }

    public void setDiseqcActive(final DiseqcActiveFlag newValue) {
        DiseqcActiveFlag oldValue = this.diseqcActive;
        this.diseqcActive = newValue;
        this.firePropertyChange("diseqcActive", oldValue, newValue);
    }

    public void setInputOverload(final InputOverload newValue) {
        InputOverload oldValue = this.inputOverload;
        this.inputOverload = newValue;
        this.firePropertyChange("inputOverload", oldValue, newValue);
    }
}
