package de.zalbenex.common.java5.utils.recycle;

import java.util.HashMap;
import java.util.Map;

/**
 * The base for object pools that deals with name spaces and provides an
 * implementation of the die method.
 */
public abstract class AbstractObjectPool implements IRecyclableObject {

    /**
     * Holds the already existing classes.
     */
    protected final transient Map<String, Class<?>> classCache = new HashMap<String, Class<?>>(30);

    /**
     * Create a new object of the class identified by the given name.
     */
    public Object getNewObject(final String name) throws ClassNotFoundException, InstantiationException,
        IllegalAccessException {
        // Only an overriding getClassTemplate can yield null here. The version shown throws
        // ClassNotFoundException instead.
        final Class<?> template = getClassTemplate(name);
        if (template == null) {
            // such an object cannot be created
            return null;
        }
        // Create an object of class identified by the passed name
        Object result = template.newInstance();
        // The pool is set after construction, so a constructor of the created class cannot see it.
        if (result instanceof IRecyclableObject) {
            // If the created object is itself recyclable, update its object
            // pool to be "this"
            ((IRecyclableObject) result).setObjectPool(this);
        }
        // Return the new and completely initialized object
        return result;
    }

    /**
     * Synchronized because classCache is a plain HashMap shared by all callers. Loaded classes
     * stay cached until die.
     */
    protected synchronized Class<?> getClassTemplate(final String name) throws ClassNotFoundException {
        Class<?> template = classCache.get(name);
        if (template == null) {
            // We have no template for the name of an object to be created: Find
            // out if we can load a class of that name.
            template = Class.forName(name);
            // Remember the class of this object for future use
            classCache.put(name, template);
        }
        return template;
    }

    /**
     * Pass an object back to the pool.
     * 
     * @param recyclableObject
     *            the object which has completed its work
     */
    public void recycle(final IRecyclableObject recyclableObject) {
        // The current implementation of an object pool kills here the recycled
        // objects and does not reuse them
        recyclableObject.die();
    }

    /**
     * {@inheritDoc}
     * 
     * @see IRecyclableObject#die()
     */
    public boolean die() {
        // This clears only the class cache. The pool stays usable and reloads classes on demand.
        classCache.clear();
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see IRecyclableObject#setObjectPool(AbstractObjectPool)
     */
    public void setObjectPool(final AbstractObjectPool arg0) {
        // Do nothing
    }

}
