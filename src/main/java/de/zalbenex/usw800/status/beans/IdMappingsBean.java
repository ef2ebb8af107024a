/*
 * Holds the id mappings for one input, identified by inputIndex: a list of packet id mappings and
 * a list of service id mappings. Both lists stay null until a mapping is added, set or merged, so
 * callers of the getters must handle null. Mappings are looked up by their original id, and
 * mergeFrom merges matches in place and appends copies of the rest. Equality, ordering and hashing
 * depend only on inputIndex, with a null index sorting first.
 */
package de.zalbenex.usw800.status.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.ServiceId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class IdMappingsBean extends CopyableBean implements Serializable, Cloneable, Comparable {

    /**
     * Sole key for equals, compareWith and hashCode; the mapping lists play no part in them.
     */
    private InputOutputIndex inputIndex;
    private List<PidMappingBean> pidMappingBeans;
    private List<ServiceIdMappingBean> sidMappingBeans;

    /**
     * Both lists start null and are created lazily by the add, set and merge methods.
     */
    public IdMappingsBean() {
        this.pidMappingBeans = null;
        this.sidMappingBeans = null;
    }

    /**
     * A null mapping is ignored. If the list is still null it is created and the change fires with
     * old null; otherwise an element equal to f is removed first, so f replaces it at the end of
     * the list.
     */
    public void addPidMapping(final PidMappingBean f) {
        if (f == null) {
            return;
        }
        List<PidMappingBean> old = null;
        if (this.pidMappingBeans == null) {
            this.pidMappingBeans = new ArrayList<>();
        } else {
            old = new ArrayList<>(this.pidMappingBeans);
            this.pidMappingBeans.remove(f);
        }
        this.pidMappingBeans.add(f);
        this.firePropertyChange("pidMappingBeans", old, this.pidMappingBeans);
    }

    /**
     * Same null check, lazy creation and replace-then-append rule as addPidMapping, for service id
     * mappings.
     */
    public void addSidMapping(final ServiceIdMappingBean h) {
        if (h == null) {
            return;
        }
        List<ServiceIdMappingBean> old = null;
        if (this.sidMappingBeans == null) {
            this.sidMappingBeans = new ArrayList<>();
        } else {
            old = new ArrayList<>(this.sidMappingBeans);
            this.sidMappingBeans.remove(h);
        }
        this.sidMappingBeans.add(h);
        this.firePropertyChange("sidMappingBeans", old, this.sidMappingBeans);
    }

    /**
     * Calls super.copy because copy calls this method. Only non-null lists are rebuilt, each
     * filled with copies of this bean's mappings; a null list is left as super.copy produced it.
     */
    public IdMappingsBean duplicate() {
        IdMappingsBean copy = (IdMappingsBean) super.copy();
        if (this.sidMappingBeans != null) {
            copy.sidMappingBeans = new ArrayList<>(this.sidMappingBeans.size());
            for (ServiceIdMappingBean h : this.getSidMappingBeans()) {
                copy.addSidMapping(h.copyServiceIdMappingBean());
            }
        }
        if (this.pidMappingBeans != null) {
            copy.pidMappingBeans = new ArrayList<>(this.pidMappingBeans.size());
            for (PidMappingBean f : this.getPidMappingBeans()) {
                copy.addPidMapping(f.duplicate());
            }
        }
        return copy;
    }

    /**
     * Orders by inputIndex with nulls first: a null p gives 1, both indexes null give 0, only this
     * index null gives -1, only p's null gives 1, otherwise InputOutputIndex.compareWith decides.
     */
    public int compareWith(final IdMappingsBean p) {
        if (this == p) {
            return 0;
        }
        if (p == null) {
            return 1;
        }
        if (this.getInputIndex() == null && p.getInputIndex() == null) {
            return 0;
        }
        if (this.getInputIndex() == null) {
            return -1;
        }
        if (p.getInputIndex() == null) {
            return 1;
        }
        return this.getInputIndex().compareWith(p.getInputIndex());
    }

    /**
     * Equal exactly when compareWith returns 0, so two beans with the same inputIndex are equal
     * whatever mappings they hold.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof IdMappingsBean) {
            return this.compareWith((IdMappingsBean) obj) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "IdMappingsBean";
    }

    public InputOutputIndex getInputIndex() {
        return this.inputIndex;
    }

    /**
     * Returns the first mapping whose original packet id equals t, a null t matching a null
     * original id; returns null when the list is null or nothing matches.
     */
    public PidMappingBean findPidMapping(final PacketId t) {
        if (this.getPidMappingBeans() != null) {
            for (PidMappingBean f : this.getPidMappingBeans()) {
                if ((t == null && f.getOriginalPacketId() == null)) {
                    return f;
                }
                if (t != null) {
                    if (t.equals(f.getOriginalPacketId())) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    public List<PidMappingBean> getPidMappingBeans() {
        return this.pidMappingBeans;
    }

    /**
     * Same first-match lookup as findPidMapping, by original service id over the service id list.
     */
    public ServiceIdMappingBean findSidMapping(final ServiceId t) {
        if (this.getSidMappingBeans() != null) {
            for (ServiceIdMappingBean h : this.getSidMappingBeans()) {
                if ((t == null && h.getOriginalServiceId() == null)) {
                    return h;
                }
                if (t != null) {
                    if (t.equals(h.getOriginalServiceId())) {
                        return h;
                    }
                }
            }
        }
        return null;
    }

    public List<ServiceIdMappingBean> getSidMappingBeans() {
        return this.sidMappingBeans;
    }

    /**
     * Mixes the inherited hash with the inputIndex hash, using 0 for a null index.
     */
    @Override
    public int hashCode() {
        return super.hashCode() * 31 + (this.getInputIndex() == null ? 0 : this.getInputIndex().hashCode());
    }

    /**
     * p is dereferenced, so it must not be null. A null list in p leaves the list here alone; a
     * non-null one, even empty, makes sure this bean has a list before the loop. Example: this
     * maps original ids 1 and 2, p maps 2 and 3; mapping 2 is merged in place and a copy of 3 is
     * appended, giving 1, 2, 3.
     */
    public void mergeFrom(final IdMappingsBean p) {
        if (p.getInputIndex() != null) {
            this.setInputIndex(p.getInputIndex());
        }
        if (p.getSidMappingBeans() != null) {
            if (this.getSidMappingBeans() == null) {
                this.setSidMappingBeans(new ArrayList<ServiceIdMappingBean>());
            }
            for (ServiceIdMappingBean h : p.getSidMappingBeans()) {
                ServiceIdMappingBean elem = this.findSidMapping(h.getOriginalServiceId());
                if (elem != null) {
                    elem.merge(h);
                } else {
                    this.addSidMapping(h.copyServiceIdMappingBean());
                }
            }
        }
        if (p.getPidMappingBeans() != null) {
            if (this.getPidMappingBeans() == null) {
                this.setPidMappingBeans(new ArrayList<PidMappingBean>());
            }
            for (PidMappingBean f : p.getPidMappingBeans()) {
                PidMappingBean elem = this.findPidMapping(f.getOriginalPacketId());
                if (elem != null) {
                    elem.mergeFrom(f);
                } else {
                    this.addPidMapping(f.duplicate());
                }
            }
        }
    }

    public void setInputIndex(final InputOutputIndex newValue) {
        InputOutputIndex oldValue = this.inputIndex;
        this.inputIndex = newValue;
        this.firePropertyChange("inputIndex", oldValue, newValue);
    }

    /**
     * With no list yet, a non-null newValue is copied into a new list and a null one leaves the
     * field null. With a list, it is cleared and refilled: a null newValue empties it, and passing
     * the bean's own list re-adds the snapshot old instead of the list just cleared.
     */
    public void setPidMappingBeans(final List<PidMappingBean> newValue) {
        List<PidMappingBean> old = null;
        if (this.pidMappingBeans == null) {
            if (newValue != null) {
                this.pidMappingBeans = new ArrayList<>(newValue);
            }
        } else {
            old = new ArrayList<>(this.pidMappingBeans);
            this.pidMappingBeans.clear();
            this.pidMappingBeans.addAll((newValue == this.pidMappingBeans) ? old : (newValue != null) ? newValue : new ArrayList<PidMappingBean>());
        }
        this.firePropertyChange("pidMappingBeans", old, this.pidMappingBeans);
    }

    /**
     * Same rules as setPidMappingBeans, for the service id list.
     */
    public void setSidMappingBeans(final List<ServiceIdMappingBean> newValue) {
        List<ServiceIdMappingBean> old = null;
        if (this.sidMappingBeans == null) {
            if (newValue != null) {
                this.sidMappingBeans = new ArrayList<>(newValue);
            }
        } else {
            old = new ArrayList<>(this.sidMappingBeans);
            this.sidMappingBeans.clear();
            this.sidMappingBeans.addAll((newValue == this.sidMappingBeans) ? old : (newValue != null) ? newValue : new ArrayList<ServiceIdMappingBean>());
        }
        this.firePropertyChange("sidMappingBeans", old, this.sidMappingBeans);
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

    /**
     * The cast throws ClassCastException for an object of another class; a null o reaches
     * compareWith and yields 1.
     */
    @Override
    public int compareTo(final Object o) {
        return this.compareWith((IdMappingsBean) o);
    }
}
