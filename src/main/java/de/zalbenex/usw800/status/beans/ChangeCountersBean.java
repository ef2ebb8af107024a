/*
 * Aggregates change counters for several inputs and one output, split into information, automatic
 * id mapping, status and table counters, plus a single total counter. Input-side counters are kept
 * in lists keyed by each element's InputOutputIndex, and the find methods look elements up by that
 * index. mergeFrom folds a partial update into this bean: list elements and output beans that
 * match are merged in place, and the rest are added as copies, so this bean does not take over p's
 * element objects. duplicate builds a copy whose lists and output beans are fresh copies. Every
 * list change and setter reports before and after values through firePropertyChange.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ChangeCountersBean extends CopyableBean implements Serializable, Cloneable {

    /**
     * The four lists are created in the constructor and no setter replaces them; setters clear and
     * refill them, so a list returned by a getter stays the live list. Changes made directly on
     * that list bypass firePropertyChange.
     */
    private List<TransportStreamInformationChangeCountersBean> automaticIdMappings;
    private List<TransportStreamInformationChangeCountersBean> inputInfos;
    private List<TransportStreamStatusChangeCountersBean> inputStatus;
    private List<TableStateChangeCountersBean> inputTables;
    /**
     * The three output beans are single values that stay null until a setter or mergeFrom supplies
     * one.
     */
    private TransportStreamInformationChangeCountersBean outputInfos;
    private TransportStreamStatusChangeCountersBean outputStatus;
    private TableStateChangeCountersBean outputTable;
    /**
     * mergeFrom replaces total whenever the source has one; it is never merged field by field.
     */
    private ChangeCounter total;

    public ChangeCountersBean() {
        this.automaticIdMappings = new ArrayList<>();
        this.inputInfos = new ArrayList<>();
        this.inputStatus = new ArrayList<>();
        this.inputTables = new ArrayList<>();
    }

    /**
     * Removes any element equal to f by its equals before appending, so adding again replaces the
     * old entry and moves it to the end instead of duplicating it. Example: [a, b] plus b2 equal
     * to b gives [a, b2]. The snapshot old is taken before the change so listeners get distinct
     * before and after lists.
     */
    public void addAutomaticIdMapping(final TransportStreamInformationChangeCountersBean f) {
        List<TransportStreamInformationChangeCountersBean> old = new ArrayList<>(this.automaticIdMappings);
        this.automaticIdMappings.remove(f);
        this.automaticIdMappings.add(f);
        this.firePropertyChange("automaticIdMappings", old, this.automaticIdMappings);
    }

    /**
     * Same replace-then-append rule and snapshot as addAutomaticIdMapping, for the input tables.
     */
    public void addInputTable(final TableStateChangeCountersBean f) {
        List<TableStateChangeCountersBean> old = new ArrayList<>(this.inputTables);
        this.inputTables.remove(f);
        this.inputTables.add(f);
        this.firePropertyChange("inputTables", old, this.inputTables);
    }

    /**
     * Same replace-then-append rule and snapshot as addAutomaticIdMapping, for the input
     * information counters.
     */
    public void addInputInfo(final TransportStreamInformationChangeCountersBean f) {
        List<TransportStreamInformationChangeCountersBean> old = new ArrayList<>(this.inputInfos);
        this.inputInfos.remove(f);
        this.inputInfos.add(f);
        this.firePropertyChange("inputInfos", old, this.inputInfos);
    }

    /**
     * Same replace-then-append rule and snapshot as addAutomaticIdMapping, for the input status
     * counters.
     */
    public void addInputStatus(final TransportStreamStatusChangeCountersBean f) {
        List<TransportStreamStatusChangeCountersBean> old = new ArrayList<>(this.inputStatus);
        this.inputStatus.remove(f);
        this.inputStatus.add(f);
        this.firePropertyChange("inputStatus", old, this.inputStatus);
    }

    /**
     * Starts from super.copy, not copy, because copy calls this method. Each list field of the
     * copy is then given a new list filled through the add methods with copies of this bean's
     * elements, so the copy does not share this bean's list objects. Non-null output beans are
     * replaced by copies as well, while total is left as super.copy produced it.
     */
    public ChangeCountersBean duplicate() {
        ChangeCountersBean copy = (ChangeCountersBean) super.copy();
        copy.inputInfos = new ArrayList<>(this.inputInfos.size());
        for (TransportStreamInformationChangeCountersBean t : this.getInputInfos()) {
            copy.addInputInfo(t.deepCopy());
        }
        if (this.getOutputInfos() != null) {
            copy.setOutputInfos(this.getOutputInfos().deepCopy());
        }
        copy.automaticIdMappings = new ArrayList<>(this.automaticIdMappings.size());
        for (TransportStreamInformationChangeCountersBean t : this.getAutomaticIdMappings()) {
            copy.addAutomaticIdMapping(t.deepCopy());
        }
        if (this.getOutputInfos() != null) {
            copy.setOutputInfos(this.getOutputInfos().deepCopy());
        }
        copy.inputStatus = new ArrayList<>(this.inputStatus.size());
        for (TransportStreamStatusChangeCountersBean t : this.getInputStatus()) {
            copy.addInputStatus(t.deepCopy());
        }
        if (this.getOutputStatus() != null) {
            copy.setOutputStatus(this.getOutputStatus().deepCopy());
        }
        copy.inputTables = new ArrayList<>(this.inputTables.size());
        for (TableStateChangeCountersBean t : this.getInputTables()) {
            copy.addInputTable(t.copyTableStateChangeCountersBean());
        }
        if (this.getOutputTable() != null) {
            copy.setOutputTable(this.getOutputTable().copyTableStateChangeCountersBean());
        }
        return copy;
    }

    /**
     * Linear scan that returns the first element whose index equals t; a null t matches only an
     * element whose index is null. Returns null when nothing matches, which mergeFrom uses to
     * choose between merging and adding.
     */
    public TransportStreamInformationChangeCountersBean findAutomaticIdMapping(final InputOutputIndex t) {
        for (TransportStreamInformationChangeCountersBean t2 : this.getAutomaticIdMappings()) {
            if ((t == null && t2.getIndex() == null)) {
                return t2;
            }
            if (t != null) {
                if (t.equals(t2.getIndex())) {
                    return t2;
                }
            }
        }
        return null;
    }

    public List<TransportStreamInformationChangeCountersBean> getAutomaticIdMappings() {
        return this.automaticIdMappings;
    }

    @Override
    public String describe() {
        return "ChangeCountersBean";
    }

    /**
     * Same first-match lookup by index as findAutomaticIdMapping, over the input tables.
     */
    public TableStateChangeCountersBean findInputTable(final InputOutputIndex t) {
        for (TableStateChangeCountersBean t2 : this.getInputTables()) {
            if ((t == null && t2.getIndex() == null)) {
                return t2;
            }
            if (t != null) {
                if (t.equals(t2.getIndex())) {
                    return t2;
                }
            }
        }
        return null;
    }

    public List<TableStateChangeCountersBean> getInputTables() {
        return this.inputTables;
    }

    /**
     * Same first-match lookup by index as findAutomaticIdMapping, over the input information
     * counters.
     */
    public TransportStreamInformationChangeCountersBean findInputInfo(final InputOutputIndex t) {
        for (TransportStreamInformationChangeCountersBean t2 : this.getInputInfos()) {
            if ((t == null && t2.getIndex() == null)) {
                return t2;
            }
            if (t != null) {
                if (t.equals(t2.getIndex())) {
                    return t2;
                }
            }
        }
        return null;
    }

    public List<TransportStreamInformationChangeCountersBean> getInputInfos() {
        return this.inputInfos;
    }

    /**
     * Same first-match lookup by index as findAutomaticIdMapping, over the input status counters.
     */
    public TransportStreamStatusChangeCountersBean findInputStatus(final InputOutputIndex t) {
        for (TransportStreamStatusChangeCountersBean t2 : this.getInputStatus()) {
            if ((t == null && t2.getIndex() == null)) {
                return t2;
            }
            if (t != null) {
                if (t.equals(t2.getIndex())) {
                    return t2;
                }
            }
        }
        return null;
    }

    public List<TransportStreamStatusChangeCountersBean> getInputStatus() {
        return this.inputStatus;
    }

    public TableStateChangeCountersBean getOutputTable() {
        return this.outputTable;
    }

    public TransportStreamInformationChangeCountersBean getOutputInfos() {
        return this.outputInfos;
    }

    public TransportStreamStatusChangeCountersBean getOutputStatus() {
        return this.outputStatus;
    }

    public ChangeCounter getTotal() {
        return this.total;
    }

    /**
     * p is dereferenced, so it must not be null. For each list, every element of p is matched
     * against this bean by index: a match absorbs it through merge, anything else is appended as a
     * copy. Example: this holds input infos for indices 1 and 3, p holds 3 and 5; entry 3 absorbs
     * p's entry 3 and a copy of 5 is appended, giving 1, 3, 5. Output beans follow the same rule,
     * merging when both sides have one and copying when only p has one.
     */
    public void mergeFrom(final ChangeCountersBean p) {
        if (p.getTotal() != null) {
            this.setTotal(p.getTotal());
        }
        // The emptiness check only skips the loop; an empty list in p never clears the list here.
        if (!p.getInputInfos().isEmpty()) {
            for (TransportStreamInformationChangeCountersBean t : p.getInputInfos()) {
                TransportStreamInformationChangeCountersBean elem = this.findInputInfo(t.getIndex());
                if (elem != null) {
                    elem.merge(t);
                } else {
                    this.addInputInfo(t.deepCopy());
                }
            }
        }
        if (!p.getAutomaticIdMappings().isEmpty()) {
            for (TransportStreamInformationChangeCountersBean t : p.getAutomaticIdMappings()) {
                TransportStreamInformationChangeCountersBean elem = this.findAutomaticIdMapping(t.getIndex());
                if (elem != null) {
                    elem.merge(t);
                } else {
                    this.addAutomaticIdMapping(t.deepCopy());
                }
            }
        }
        if (p.getOutputInfos() != null) {
            if (this.getOutputInfos() != null) {
                this.getOutputInfos().merge(p.getOutputInfos());
            } else {
                this.setOutputInfos(p.getOutputInfos().deepCopy());
            }
        }
        if (!p.getInputStatus().isEmpty()) {
            for (TransportStreamStatusChangeCountersBean t : p.getInputStatus()) {
                TransportStreamStatusChangeCountersBean elem = this.findInputStatus(t.getIndex());
                if (elem != null) {
                    elem.merge(t);
                } else {
                    this.addInputStatus(t.deepCopy());
                }
            }
        }
        if (p.getOutputStatus() != null) {
            if (this.getOutputStatus() != null) {
                this.getOutputStatus().merge(p.getOutputStatus());
            } else {
                this.setOutputStatus(p.getOutputStatus().deepCopy());
            }
        }
        if (!p.getInputTables().isEmpty()) {
            for (TableStateChangeCountersBean t : p.getInputTables()) {
                TableStateChangeCountersBean elem = this.findInputTable(t.getIndex());
                if (elem != null) {
                    elem.merge(t);
                } else {
                    this.addInputTable(t.copyTableStateChangeCountersBean());
                }
            }
        }
        if (p.getOutputTable() != null) {
            if (this.getOutputTable() != null) {
                this.getOutputTable().merge(p.getOutputTable());
            } else {
                this.setOutputTable(p.getOutputTable().copyTableStateChangeCountersBean());
            }
        }
    }

    /**
     * Copies the contents into the existing list instead of replacing the field. When newValue is
     * this bean's own list, clearing would empty the source first, so the snapshot old is re-added
     * instead; passing getAutomaticIdMappings() holding [a, b] leaves [a, b]. A null newValue
     * makes addAll throw NullPointerException after the list has been cleared.
     */
    public void setAutomaticIdMappings(final List<TransportStreamInformationChangeCountersBean> newValue) {
        List<TransportStreamInformationChangeCountersBean> old = new ArrayList<>(this.automaticIdMappings);
        this.automaticIdMappings.clear();
        this.automaticIdMappings.addAll(newValue == this.automaticIdMappings ? old : newValue);
        this.firePropertyChange("automaticIdMappings", old, this.automaticIdMappings);
    }

    /**
     * Same copy-into-existing-list rule as setAutomaticIdMappings, for the input tables.
     */
    public void setInputTables(final List<TableStateChangeCountersBean> newValue) {
        List<TableStateChangeCountersBean> old = new ArrayList<>(this.inputTables);
        this.inputTables.clear();
        this.inputTables.addAll(newValue == this.inputTables ? old : newValue);
        this.firePropertyChange("inputTables", old, this.inputTables);
    }

    /**
     * Same copy-into-existing-list rule as setAutomaticIdMappings, for the input information
     * counters.
     */
    public void setInputInfos(final List<TransportStreamInformationChangeCountersBean> newValue) {
        List<TransportStreamInformationChangeCountersBean> old = new ArrayList<>(this.inputInfos);
        this.inputInfos.clear();
        this.inputInfos.addAll(newValue == this.inputInfos ? old : newValue);
        this.firePropertyChange("inputInfos", old, this.inputInfos);
    }

    /**
     * Same copy-into-existing-list rule as setAutomaticIdMappings, for the input status counters.
     */
    public void setInputStatus(final List<TransportStreamStatusChangeCountersBean> newValue) {
        List<TransportStreamStatusChangeCountersBean> old = new ArrayList<>(this.inputStatus);
        this.inputStatus.clear();
        this.inputStatus.addAll(newValue == this.inputStatus ? old : newValue);
        this.firePropertyChange("inputStatus", old, this.inputStatus);
    }

    /**
     * Stores the given bean itself; mergeFrom and duplicate pass fresh copies here so they do not
     * share the source's bean.
     */
    public void setOutputTable(final TableStateChangeCountersBean newValue) {
        TableStateChangeCountersBean oldValue = this.outputTable;
        this.outputTable = newValue;
        this.firePropertyChange("outputTable", oldValue, newValue);
    }

    public void setOutputInfos(final TransportStreamInformationChangeCountersBean newValue) {
        TransportStreamInformationChangeCountersBean oldValue = this.outputInfos;
        this.outputInfos = newValue;
        this.firePropertyChange("outputInfos", oldValue, newValue);
    }

    public void setOutputStatus(final TransportStreamStatusChangeCountersBean newValue) {
        TransportStreamStatusChangeCountersBean oldValue = this.outputStatus;
        this.outputStatus = newValue;
        this.firePropertyChange("outputStatus", oldValue, newValue);
    }

    public void setTotal(final ChangeCounter newValue) {
        ChangeCounter oldValue = this.total;
        this.total = newValue;
        this.firePropertyChange("total", oldValue, newValue);
    }

    /**
     * copy, copyBean and clone all return duplicate(), so every copy route yields the same
     * structure; clone does not go through Object.clone.
     */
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
