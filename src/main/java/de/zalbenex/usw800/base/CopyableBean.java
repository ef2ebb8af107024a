package de.zalbenex.usw800.base;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import de.zalbenex.usw800.core.model.base.Copyable;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;

public abstract class CopyableBean<T extends CopyableBean> extends BaseBean implements Serializable, Cloneable, Copyable {

    public T copy() {
        // This must call BaseBean's copyBean via super, because copyBean here calls copy and a
        // plain call would recurse endlessly.
        T x = (T)super.copyBean();

        return self(x);
    }

    private final T self(T bean) {
        return bean;
    }

    @Override
    protected PropertyChangeSupport createChangeSupport(Object sourceBean) {
        return new ExtendedPropertyChangeSupport(sourceBean);
    }

    @Override
    public BaseBean copyBean() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }


    @Override
    public Copyable copyObject() {
        return copy();
    }

    /**
     * The plain field copy without listeners, whatever copy() is overridden with; subclasses with
     * a deep copy override this to return it.
     */
    public T copyWithoutListeners() {
        return (T) super.copyBean();
    }

    /** Same as {@link #copyWithoutListeners()}. */
    public BaseBean copyBeanWithoutListeners() {
        return super.copyBean();
    }

    /** Same as {@link #copyBean()}. */
    public BaseBean duplicate() {
        return copyBean();
    }
}
