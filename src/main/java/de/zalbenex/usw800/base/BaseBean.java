package de.zalbenex.usw800.base;

import com.jgoodies.common.bean.ObservableBean2;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;

/**
 * Abstract class to publish value changes to {@link PropertyChangeListener}s. The change support is created lazily
 * when the first listener is added.
 */
public abstract class BaseBean implements ObservableBean2, Serializable, Cloneable {

    //--- Instance Fields --------------------------------------------------------------------------------------------------

    /**
     * This class' change support.
     */
    protected transient volatile PropertyChangeSupport changeSupport;

    /**
     * This class' vetoable change support.
     */
    private transient volatile VetoableChangeSupport vetoSupport;

    //--- Public Methods (Change Support) ----------------------------------------------------------------------------------

    /**
     * Adds the given listener to this {@link BaseBean Bean}, creating the change support when the first listener
     * is added. A <code>null</code> listener is ignored.
     *
     * @param listener the listener to add to this {@link BaseBean Bean}
     */
    public final synchronized void addPropertyChangeListener(final PropertyChangeListener listener) {

        if (listener == null) {
            return;
        }

        // Created lazily under the bean lock. The field is volatile so that the unsynchronized
        // firePropertyChange sees the new instance.
        if (this.changeSupport == null) {
            // createChangeSupport is an overridable hook and runs while this bean's lock is held.
            this.changeSupport = this.createChangeSupport(this);
        }
        this.changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Adds the given listener for the named property to this {@link BaseBean Bean}, creating the change support when
     * the first listener is added. A <code>null</code> listener is ignored.
     *
     * @param name the name of the field to add this listener to
     * @param listener the listener to add to this {@link BaseBean Bean}
     */
    public final synchronized void addPropertyChangeListener(final String name, final PropertyChangeListener listener) {

        if (listener == null) {
            return;
        }

        if (this.changeSupport == null) {
            this.changeSupport = this.createChangeSupport(this);
        }
        this.changeSupport.addPropertyChangeListener(name, listener);
    }

    /**
     * Creates a shallow copy of this bean without any registered listeners.
     */
    protected BaseBean copyBean() {

    	BaseBean bean = null;
        try {
            // Object.clone makes a shallow copy; since this class is Cloneable it does not throw
            // here.
            bean = (BaseBean)super.clone();
            // Clearing both supports keeps the copy from sharing or notifying the original's
            // listeners. The next add on the copy creates a fresh one.
            bean.changeSupport = null;
            bean.vetoSupport = null;
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }

        return self(bean);
    }

    protected PropertyChangeSupport createChangeSupport(Object sourceBean) {
        return new PropertyChangeSupport(sourceBean);
    }

    private final BaseBean self(BaseBean bean) {
        return bean;
    }

    protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Read once into a local so the null test and the call use the same instance. With no
        // listener yet added this is a no-op.
        PropertyChangeSupport support = this.changeSupport;
        if (support == null) {
            return;
        }
        support.firePropertyChange(propertyName, oldValue, newValue);
    }

    public abstract String describe();
    /**
     * Gets all registered listeners in an array.
     *
     * @return all registered listeners; an empty array if there are none
     */
    public final synchronized java.beans.PropertyChangeListener[] getPropertyChangeListeners() {
        if (this.changeSupport == null) {
            // A new empty array is returned, never null, while no listener has been added. Since
            // the field is transient, this also holds after deserialization until a listener is
            // added again.
            return new PropertyChangeListener[0];
        }
        return this.changeSupport.getPropertyChangeListeners();
    }

    /**
     * Gets all listeners registered for the named property in an array.
     *
     * @param name the property name
     *
     * @return all listeners of the property; an empty array if there are none
     */
    public final synchronized java.beans.PropertyChangeListener[] getPropertyChangeListeners(final String name) {
        if (this.changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return this.changeSupport.getPropertyChangeListeners(name);
    }

    /**
     * Removes the given listener from this Bean's list of listeners.<p>
     * If the given listener is <code>null</code>, no action is taken.
     *
     * @param listener the listener to remove from this {@link BaseBean Bean}
     */
    public final synchronized void removePropertyChangeListener(final PropertyChangeListener listener) {

        // Removing a null listener, or removing before any listener was added, does nothing.
        if ((listener == null) || (this.changeSupport == null)) {
            return;
        }

        this.changeSupport.removePropertyChangeListener(listener);

    }

    /**
     * Removes the given listener from this Bean's list of listeners for the named property.<p>
     * If the given listener is <code>null</code>, no action is taken.
     *
     * @param name the property name to remove the listener from
     * @param listener the listener to remove from this {@link BaseBean Bean}
     */
    public final synchronized void removePropertyChangeListener(final String name, final PropertyChangeListener listener) {

        if ((listener == null) || (this.changeSupport == null)) {
            return;
        }

        this.changeSupport.removePropertyChangeListener(name, listener);
    }

    protected Object clone() throws CloneNotSupportedException {
        // clone and copyBean both yield a copy without listeners.
        return copyBean();
    }

}
