/*
 * Holds two status values, a main input index and a flag of type MainInputIndexPresent, as
 * observable bean properties. Each setter reports the old and new value through
 * firePropertyChange. mergeFrom applies a partial update by copying only the fields that are
 * non-null in the source, so the rest stay as they are. The copy, copyBean and clone methods all
 * return duplicate(), which builds on super.copy.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.MainInputIndexPresent;

import java.io.Serializable;

public final class BasicStatusBean extends CopyableBean implements Serializable, Cloneable {

    private InputOutputIndex mainInputIndex;
    private MainInputIndexPresent mainInputIndexPresent;

    @Override
    public String describe() {
        return "BasicStatusBean";
    }

    /**
     * Calls super.copy rather than copy, because copy is overridden below to call this method and
     * would recurse without end.
     */
    public BasicStatusBean duplicate() {
        return (BasicStatusBean) super.copy();
    }

    /**
     * A null field in p counts as no data and never clears a value here; p itself is dereferenced,
     * so it must not be null.
     */
    public void mergeFrom(final BasicStatusBean p) {
        if (p.getMainInputIndex() != null) {
            this.setMainInputIndex(p.getMainInputIndex());
        }
        if (p.getMainInputIndexPresent() != null) {
            this.setMainInputIndexPresent(p.getMainInputIndexPresent());
        }
    }

    public InputOutputIndex getMainInputIndex() {
        return this.mainInputIndex;
    }

    public void setMainInputIndex(final InputOutputIndex newValue) {
        InputOutputIndex oldValue = this.mainInputIndex;
        this.mainInputIndex = newValue;
        this.firePropertyChange("mainInputIndex", oldValue, newValue);
    }

    public MainInputIndexPresent getMainInputIndexPresent() {
        return this.mainInputIndexPresent;
    }

    public void setMainInputIndexPresent(final MainInputIndexPresent newValue) {
        MainInputIndexPresent oldValue = this.mainInputIndexPresent;
        this.mainInputIndexPresent = newValue;
        this.firePropertyChange("mainInputIndexPresent", oldValue, newValue);
    }

    @Override
    public CopyableBean copy() {
        return this.duplicate();
    }

    @Override
    public BaseBean copyBean() {
        return this.duplicate();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }
}
