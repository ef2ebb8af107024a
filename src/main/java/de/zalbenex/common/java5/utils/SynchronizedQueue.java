package de.zalbenex.common.java5.utils;

import de.zalbenex.common.java5.base.AbstractSerializableObject;
import de.zalbenex.common.java5.utils.recycle.AbstractObjectPool;
import de.zalbenex.common.java5.utils.recycle.IRecyclableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread safe queue.
 */
public class SynchronizedQueue<E>
	extends AbstractSerializableObject<SynchronizedQueue<E>>
    implements IRecyclableObject
{
    /** the list holding the items. */
    protected final transient List<E> items;

    /** single object to guarantee thread safety. */
    protected final transient Object lock;

    /**
     * Creates a new, empty queue.
     */
    public SynchronizedQueue()
    {
        super();
        this.items = new ArrayList<E>();
        this.lock = new Object();
    }
    
	/**
	 * Insert the specified element as a tail of this queue.
	 */
	public void put(E item)
    {
        // Null items are accepted, but poll also returns null for an empty queue, so the two cases
        // look the same to a caller.
        synchronized (this.lock)
        {
            this.items.add(item);
        }
    }

    /**
     * Get the first item of the queue and remove it from the list.
     */
    public E poll()
    {
    	// isEmpty takes and releases the lock, so this is only a shortcut; the check inside the
    	// lock decides.
    	if (this.isEmpty()) {
    		return null;
    	}
    	
        synchronized (this.lock)
        {
            // another thread may have emptied the queue meanwhile
            if (this.items.isEmpty()) {
                return null;
            }
            // Removing from the head of an ArrayList shifts every remaining element.
            return this.items.remove(0);
        }
    }

    /**
     * Get all items and clear the buffer.
     */
    public List<E> pollAll()
    {
        if (this.isEmpty()) {
            return new ArrayList<E>();
        }
        
        synchronized (this.lock)
        {
            // Copied and cleared under one lock, so no item is lost or returned twice; the result
            // does not share storage with the queue.
            List<E> result = new ArrayList<E>(this.items);
            this.items.clear();
        	
            return result; 
        }
    }

    public int size()
    {
        int result;
        
        synchronized (this.lock)
        {
            result = this.items.size();
        }
        
        return result; 
    }

    public boolean isEmpty()
    {
        boolean result;
        
        synchronized (this.lock)
        {
            result = this.items.isEmpty();
        }
        
        return result; 
    }

    /**
     * The pool is not stored.
     */
    public void setObjectPool(AbstractObjectPool objectPool)
    {
    }

    /**
     * Drops all queued items and always reports success.
     */
    public boolean die()
    {
        synchronized (this.lock)
        {
            this.items.clear();
        }

        return true;
    }

}
