/*
 * Provides the shared base for beans identified by a component index. Equality, hashing and
 * ordering depend only on the concrete class and that index, so two beans with the same index are
 * equal whatever their other fields hold. Copies made through copyComponent have their bean
 * registry cleared, and copy, duplicate and clone all route to copyComponent. self merges another
 * bean's non-null index and registry into this one, and each setter fires a property change event
 * with the old and new value.
 */
package de.zalbenex.usw800.a.a.bean;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

public abstract class ComponentBean<T extends ComponentBean> extends CopyableBean implements
        Serializable, Cloneable, Comparable<T> {

    private ComponentIndex componentIndex;
    private Cache beanRegistry;

    /**
     * A null value in data is skipped, so merging never clears a field already set here.
     */
    public void self(T data) {
        if (data.getComponentIndex() != null) {
            setComponentIndex(data.getComponentIndex());
        }
        if (data.getBeanRegistry() != null) {
            setBeanRegistry(data.getBeanRegistry());
        }
    }

    /**
     * super.copy() runs the inherited CopyableBean copy directly, not the copy() override below,
     * which would loop back here.
     */
    public T copyComponent() {
        ComponentBean clone = (ComponentBean) super.copy();
        clone.setBeanRegistry(null);
        return completeCopy((T) clone);
    }

    // Returns the copy unchanged
    private final T completeCopy(T clone) {
        return clone;
    }

    /**
     * A null index orders before any non-null one, and two null indexes compare equal. For
     * example, a bean without an index compared with one that has an index gives -1.
     */
    public int compareWith(T o) {
        if (getComponentIndex() == null && o.getComponentIndex() == null) {
            return 0;
        } else if (getComponentIndex() == null) {
            return -1;
        } else if (o.getComponentIndex() == null) {
            return 1;
        }
        return componentIndex.compareIndex(o.getComponentIndex());
    }

    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }
        if (obj.getClass().equals(getClass())) {
            T that = (T) obj;
            return compareWith(that) == 0;
        }
        return false;
    }

    public Cache getBeanRegistry() {
        return beanRegistry;
    }

    public ComponentIndex getComponentIndex() {
        return componentIndex;
    }

    /**
     * Uses the same inputs as equals, the class and the index, with a null index contributing 0.
     */
    public int hashCode() {
        return getClass().hashCode() * 31
                + ((getComponentIndex() == null) ? 0 : getComponentIndex().hashCode());
    }

    public void setBeanRegistry(Cache registry) {
        Cache oldVal = beanRegistry;
        this.beanRegistry = registry;
        firePropertyChange("beanRegistry", oldVal, registry);
    }

    public void setComponentIndex(ComponentIndex index) {
        ComponentIndex oldVal = componentIndex;
        this.componentIndex = index;
        firePropertyChange("componentIndex", oldVal, index);
    }

    // The inherited copy methods all return the component copy
    public CopyableBean copy() {
        return copyComponent();
    }

    public BaseBean duplicate() {
        return copyComponent();
    }

    public Object clone() throws CloneNotSupportedException {
        return copyComponent();
    }

    public int compareTo(T o) {
        return compareWith((T) o);
    }
}
