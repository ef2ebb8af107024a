package de.zalbenex.common.java5.utils.recycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Creates pools of objects that are recyclable.
 */
public class ObjectPool extends AbstractObjectPool implements IRecyclableObject {

    /**
     * A dummy Logger in order to log configuration issues
     */
    private static final Logger logger = Logger.getLogger(ObjectPool.class);

    /**
     * All created {@link SingleObjectPool}s by class name.
     */
    private final transient Map<String, SingleObjectPool> pools = new HashMap<String, SingleObjectPool>(30);

    /**
     * The Lock for synchronizing changes to {@link #pools}
     */
    private final transient Object lock = new Object();

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getNewObject(final String name) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        // Find the correct object pool in a thread-safe way
        SingleObjectPool pool;
        // Lookup and insert happen under one lock, so threads asking for the same name share one
        // SingleObjectPool.
        synchronized (lock) {
            pool = pools.get(name);
            if (pool == null) {
                // When we did not find any pool for the requested object type,
                // create one
                pool = new SingleObjectPool();
                pools.put(name, pool);
            }
        }

        // Create an object of class identified by the passed name
        Object result = pool.getNewObject(name);
        // This ties the object to this ObjectPool, not to the inner SingleObjectPool. Objects
        // taken back from the recycled list are set again as well.
        if (result instanceof IRecyclableObject) {
            // If the created object is itself recyclable, update its object
            // pool to be "this"
            ((IRecyclableObject) result).setObjectPool(this);
        }
        // Return the new and completely initialized object
        return result;
    }

    /**
     * Pass an object back to the pool
     * 
     * @param recyclableObject
     *            the object which has completed its work
     */
    @Override
    public void recycle(final IRecyclableObject recyclableObject) {
        // A null argument is ignored.
        if (recyclableObject == null) {
            return;
        }
        // Get the object pool associated with the class of the given object
        // (based on the name of this class)
        SingleObjectPool pool;
        synchronized (lock) {
            // Pools are keyed by the name given to getNewObject, but the object is matched by its
            // runtime class name. An object of a different class, such as a subclass, is killed
            // rather than kept.
            pool = pools.get(recyclableObject.getClass().getName());
        }

        if (pool == null) {
            // Delete the passed object if there is no pool where to recycle
            // this object
            recyclableObject.die();
        } else {
            // internally decide whether to keep the object for reuse or not
            pool.recycle(recyclableObject);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see IRecyclableObject#die()
     */
    @Override
    public boolean die() {
        // Each inner pool drops its references before the map is cleared. Then the base class
        // empties the class cache.
        synchronized (lock) {
            Collection<SingleObjectPool> values = pools.values();
            if (values != null) {
                for (SingleObjectPool singlePool : values) {
                    if (singlePool != null) {
                        singlePool.die();
                    }
                }
            }
            pools.clear();
        }
        return super.die();
    }

    /**
     * Report statistics to the log.
     */
    public void displayStatistics() {
        synchronized (lock) {
            Set<String> keySet = pools.keySet();
            if (keySet != null) {
                String key;
                SingleObjectPool pool;
                for (Iterator<String> keyIter = keySet.iterator(); keyIter.hasNext();) {
                    key = keyIter.next();
                    pool = pools.get(key);
                    if (pool != null) {
                        logger.debug("ObjectPool.displayStatistics(): " + key);
                        pool.displayStatistics();
                        logger.debug("ObjectPool.displayStatistics():");
                    }
                }
            }
        }
    }

    /**
     * This class handles one type of objects.
     */
    private class SingleObjectPool implements IRecyclableObject {

        /**
         * The recycled objects, held weakly so that the garbage collector may
         * still reclaim them. Accesses are synchronized on {@link #lock}.
         */
        private final transient List<WeakReference<IRecyclableObject>> available = new ArrayList<WeakReference<IRecyclableObject>>();

        /**
         * This lock is separate from the outer one and exists per type, so reusing objects of one
         * type does not block other types or the pools map.
         */
        private final transient Object lock = new Object();

        /**
         * Get an instance of an object of kind <tt>name</tt>. If one is
         * available in <tt>available</tt>, use that. Otherwise, create a new
         * instance of the class.
         */
        Object getNewObject(final String name) throws ClassNotFoundException, InstantiationException,
                IllegalAccessException {
            synchronized (lock) {
                // References whose object was collected are removed and skipped. Taking from the
                // front reuses the oldest recycled object first.
                while (!available.isEmpty()) {
                    final WeakReference<IRecyclableObject> reference = available.remove(0);
                    final IRecyclableObject object = reference.get();
                    if (object != null) {
                        return object;
                    }
                }
            }
            // If there is no available entry, create a new object of given
            // class
            Class<?> template = getClassTemplate(name);
            // getClassTemplate is the enclosing ObjectPool's method, so all types share its class
            // cache. The new object is created outside the lock.
            return template == null ? null : template.newInstance();
        }

        /**
         * Kill the given object and keep a weak reference to it for later
         * reuse.
         */
        void recycle(final IRecyclableObject object) {
            // die runs before the object is stored, so objects in the list are in their killed
            // state. getNewObject hands them out as they are.
            object.die();
            synchronized (lock) {
                available.add(new WeakReference<IRecyclableObject>(object));
            }
        }

        /**
         * {@inheritDoc}
         * 
         * @see IRecyclableObject#die()
         */
        public boolean die() {
            // This only forgets the references. The objects were already killed when they were
            // recycled.
            synchronized (lock) {
                available.clear();
            }
            return true;
        }

        /**
         * {@inheritDoc}
         * 
         * @see IRecyclableObject#setObjectPool(AbstractObjectPool)
         */
        public void setObjectPool(final AbstractObjectPool objectPool) {
            // Do nothing
        }

        /**
         * Report statistics of the current pool of one object type to the log
         */
        void displayStatistics() {
            logger.debug("ObjectPool.SingleObjectPool.displayStatistics(): " + "Recyclable entries: "
                            + available.size());
        }

    }

}
