/*
 * Stores five TsProcessingSubtableState values (patState, catState, pmtState, nitActualState,
 * sdtActualState), keyed by an InputOutputIndex. The index alone decides ordering, equality and
 * the key part of the hash; the states never affect them. Setters report each change through
 * firePropertyChange. merge overlays non-null values, including the index, and copy, copyBean and
 * clone all return the result of copySiTableStatesBean.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;

public final class SiTableStatesBean extends CopyableBean implements Serializable, Cloneable, Comparable {
    private InputOutputIndex index;
    private TsProcessingSubtableState patState;
    private TsProcessingSubtableState catState;
    private TsProcessingSubtableState pmtState;
    private TsProcessingSubtableState nitActualState;
    private TsProcessingSubtableState sdtActualState;

    public SiTableStatesBean copySiTableStatesBean() {
        return (SiTableStatesBean) super.copy();
    }

    /**
     * Indexes are compared through InputOutputIndex.compareWith. A missing index sorts before a
     * present one, two missing indexes are equal, and a null argument gives 1.
     */
    public int compareWith(SiTableStatesBean other) {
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
        // Two beans for the same index are equal whatever their table states, so a sorted set
        // built on compareTo keeps one bean per index.
        if (other instanceof SiTableStatesBean) {
            return compareWith((SiTableStatesBean) other) == 0;
        } else {
            return false;
        }
    }

    @Override
    public String describe() {
        return "SiTableStatesBean";
    }

    public TsProcessingSubtableState getCatState() {
        return catState;
    }

    public InputOutputIndex getIndex() {
        return index;
    }

    public TsProcessingSubtableState getNitActualState() {
        return nitActualState;
    }

    public TsProcessingSubtableState getPatState() {
        return patState;
    }

    public TsProcessingSubtableState getPmtState() {
        return pmtState;
    }

    public TsProcessingSubtableState getSdtActualState() {
        return sdtActualState;
    }

    @Override
    public int hashCode() {
        // The superclass hash is multiplied by 31 and the index hash is added, or 0 when there is
        // no index.
        return super.hashCode() * 31 + ((getIndex() == null) ? 0 : getIndex().hashCode());
    }

    /**
     * The index is copied first, so listeners see the new index before any state changes. A merge
     * that changes the index moves this bean to a different place in any ordering. Null states in
     * source leave the current ones, and a null source throws NullPointerException.
     */
    public void merge(SiTableStatesBean source) {
        if (source.getIndex() != null) {
            this.setIndex(source.getIndex());
        }
        if (source.getCatState() != null) {
            this.setCatState(source.getCatState());
        }
        if (source.getNitActualState() != null) {
            this.setNitActualState(source.getNitActualState());
        }
        if (source.getPatState() != null) {
            this.setPatState(source.getPatState());
        }
        if (source.getPmtState() != null) {
            this.setPmtState(source.getPmtState());
        }
        if (source.getSdtActualState() != null) {
            this.setSdtActualState(source.getSdtActualState());
        }
    }

    public void setCatState(TsProcessingSubtableState value) {
        TsProcessingSubtableState oldValue = this.catState;
        this.catState = value;
        this.firePropertyChange("catState", oldValue, value);
    }

    /**
     * Changing the index after the bean has been placed in a sorted or hashed collection changes
     * where compareTo places it and the index part of its hash.
     */
    public void setIndex(InputOutputIndex value) {
        InputOutputIndex oldValue = this.index;
        this.index = value;
        this.firePropertyChange("index", oldValue, value);
    }

    public void setNitActualState(TsProcessingSubtableState value) {
        TsProcessingSubtableState oldValue = this.nitActualState;
        this.nitActualState = value;
        this.firePropertyChange("nitActualState", oldValue, value);
    }

    public void setPatState(TsProcessingSubtableState value) {
        TsProcessingSubtableState oldValue = this.patState;
        this.patState = value;
        this.firePropertyChange("patState", oldValue, value);
    }

    public void setPmtState(TsProcessingSubtableState value) {
        TsProcessingSubtableState oldValue = this.pmtState;
        this.pmtState = value;
        this.firePropertyChange("pmtState", oldValue, value);
    }

    public void setSdtActualState(TsProcessingSubtableState value) {
        TsProcessingSubtableState oldValue = this.sdtActualState;
        this.sdtActualState = value;
        this.firePropertyChange("sdtActualState", oldValue, value);
    }

    @Override
    public CopyableBean copy() {
        return this.copySiTableStatesBean();
    }

    @Override
    public BaseBean copyBean() {
        return this.copySiTableStatesBean();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copySiTableStatesBean();
    }

    @Override
    public int compareTo(Object o) {
        // A null argument yields 1; any other type throws ClassCastException.
        return compareWith((SiTableStatesBean) o);
    }
}
