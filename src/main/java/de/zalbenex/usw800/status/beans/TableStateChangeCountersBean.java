/*
 * Holds one ChangeCounter total for an InputOutputIndex. The index alone drives ordering, equality
 * and the key part of the hash, and the setters report changes through firePropertyChange. merge
 * copies a non-null index and total from another bean, and every copy method returns the typed
 * copy.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;

public final class TableStateChangeCountersBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private InputOutputIndex index;
    private ChangeCounter total;

    /**
     * The cast relies on the superclass copy returning an instance of this runtime class.
     */
    public TableStateChangeCountersBean copyTableStateChangeCountersBean() {
        return (TableStateChangeCountersBean) super.copy();
    }

    /**
     * A missing index sorts first and two missing indexes give 0. A null argument gives 1;
     * otherwise InputOutputIndex.compareWith decides.
     */
    public int compareWith(TableStateChangeCountersBean other) {
        if (this == other) {
            return 0;
        }
        if (other == null) {
            return 1;
        }
        if ((this.getIndex() == null) && (other.getIndex() == null)) {
            return 0;
        }
        if (this.getIndex() == null) {
            return -1;
        }
        if (other.getIndex() == null) {
            return 1;
        }
        return this.getIndex().compareWith(other.getIndex());
    }

    @Override
    public boolean equals(Object other) {
        // Beans with the same index but different totals are equal.
        if (other instanceof TableStateChangeCountersBean) {
            return compareWith((TableStateChangeCountersBean) other) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String describe() {
        return "TableStateChangeCountersBean";
    }

    public InputOutputIndex getIndex() {
        return index;
    }

    public ChangeCounter getTotal() {
        return total;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + ((getIndex() == null) ? 0 : getIndex().hashCode());
    }

    /**
     * A null total in source keeps the current total, so merge cannot reset the counter to null;
     * setTotal can.
     */
    public void merge(TableStateChangeCountersBean source) {
        if (source.getIndex() != null) {
            this.setIndex(source.getIndex());
        }
        if (source.getTotal() != null) {
            this.setTotal(source.getTotal());
        }
    }

    public void setIndex(InputOutputIndex value) {
        InputOutputIndex oldValue = this.index;
        this.index = value;
        this.firePropertyChange("index", oldValue, value);
    }

    public void setTotal(ChangeCounter value) {
        ChangeCounter oldValue = this.total;
        this.total = value;
        this.firePropertyChange("total", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copyTableStateChangeCountersBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copyTableStateChangeCountersBean();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyTableStateChangeCountersBean();
    }

    @Override
    public int compareTo(Object o) {
        // A null argument gives 1 through compareWith; other types throw ClassCastException.
        return compareWith((TableStateChangeCountersBean) o);
    }
}
