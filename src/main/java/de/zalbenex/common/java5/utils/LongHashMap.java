package de.zalbenex.common.java5.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Dictionary implementation that allows the use of long types as keys.
 */
public class LongHashMap<V>
{
    /** The hash table data. */
    private transient List<Entry<V>> buckets;
   
    /** The total number of entries in the hash table. */
    private transient int size;
   
    /**
     * The table is rehashed when its size exceeds this threshold.  (The 
     * value of this field is [capacity in buckets] * [loadFactor].)
     */
    private transient int threshold;
   
    /** The load factor for the hashtable. */
    private transient float loadFactor;

    /**
     * Constructs a new, empty hashtable with 20 buckets and a load factor
     * of 0.75.
     */
	public LongHashMap()
	{
		// Gives an initial threshold of (int) (20 * 0.75) = 15.
		this( 20 , 0.75f );
	}
    
	/**
     * Constructs a new, empty hashtable with the specified initial 
     * capacity and the specified load factor. 
     *
     * @param initialCapacity the initial number of buckets.
     * @param loadFactor a number between 0.0 and 1.0, indicating the amount of 
     *		   the table that should be empty before the buckets 
     *		   are doubled.
     * @exception IllegalArgumentException if the initial capacity is less
     *		  than zero, or if the load factor is less than or equal to zero.
	 */
    public LongHashMap(int initialCapacity, float loadFactor)
	{
		super();
	    if (initialCapacity < 0) {
		    throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}
		if (loadFactor <= 0) {
		    throw new IllegalArgumentException("Illegal Load: " + loadFactor);
		}
		// At least one bucket is needed because the index is taken modulo the bucket count.
		if (initialCapacity == 0) {
		    initialCapacity = 1;
		}
	    
		this.loadFactor = loadFactor;
		
		this.buckets = LongHashMap.createBuckets( initialCapacity );
		// Truncated, so one bucket with factor 0.75 gives threshold 0 and the first put rehashes.
		this.threshold = (int)(initialCapacity * loadFactor);
    }
	
	private static <V> List<Entry<V>> createBuckets(int initialCapacity )
	{
	    // Filled with nulls so that get and set by index work; an ArrayList's capacity alone does
	    // not give it a size.
	    List<Entry<V>> buckets = new ArrayList<Entry<V>>( initialCapacity );
	    for (int i = 0; i < initialCapacity; i++) {
            buckets.add(null);
	    }
	    return buckets;
	}

    /**
     * Tests if this hashtable maps no keys to values. 
     *
     * @return <code>true</code> if this hashtable maps no keys to values; 
     *         <code>false</code> otherwise.
     */
	public boolean isEmpty()
    {
		return ( 0 == this.size );
    }
   
    /**
     * Tests if the specified object is a key in this hashtable.
     *
     * @param   key   possible key.
     * @return  <code>true</code> if the specified object is a key in this 
     *          hashtable; <code>false</code> otherwise.
     */
	public boolean containsKey(long key)
    {
        List<Entry<V>> localBuckets = this.buckets; 
        
        // Only the low 31 bits choose the bucket, so keys that differ only in higher bits, e.g. 5
        // and 5 + 2^32, share a chain. Equality still compares the full key.
        int index = (int) ( (key & 0x7FFFFFFFL) % localBuckets.size() );
        Entry<V> entry = localBuckets.get( index );

        while(null != entry)
        {
            if ( entry.key == key ) {
                return true;
            }
            entry = entry.next;
        }
        return false;
    }
    
    /**
     * Returns the value to which the specified key is mapped in this hashtable.
     * @param   key   a key in the hashtable.
     * @return  the value to which the key is mapped in this hashtable;
     *          <code>null</code> if the key is not mapped to any value in 
     *          this hashtable.
     * @see     #put(long, Object)
     */
	public V get(long key)
    {
        List<Entry<V>> localBuckets = this.buckets;
	    
	    int index = (int) ((key & 0x7FFFFFFFL) % localBuckets.size());
	    Entry<V> entry = localBuckets.get( index );

        while(null != entry)
        {
            if ( entry.key == key) {
                // Returns null both for a missing key and for a key stored with a null value.
                return entry.value;
            }
        	entry = entry.next;
        }
        return null;
    }

    /**
     * Rehashes the contents of the hashtable into a hashtable with a
     * larger capacity. This method is called automatically when the 
     * number of keys in the hashtable exceeds this hashtable's capacity 
     * and load factor. 
     */
    protected void rehash()
	{
        int oldCapacity = this.buckets.size();
	    List<Entry<V>> oldData = this.buckets;
       
	    // 2n + 1 buckets, e.g. 20, 41, 83.
	    int newCapacity = oldCapacity * 2 + 1;
	    this.buckets = LongHashMap.createBuckets( newCapacity );

	    this.threshold = (int)(newCapacity * this.loadFactor);
       
	    // Entries are moved, not copied, and each is prepended, so chain order may change.
	    for (int i = oldCapacity - 1 ; i >= 0 ; i--)
	    {
            Entry<V> old = oldData.get( i );
            while (old != null) {
                Entry<V> e = old;
                old = old.next;
                
                int index = (int) ((e.key & 0x7FFFFFFFL) % newCapacity);
                e.next = this.buckets.get( index );
                this.buckets.set( index , e );
            }
	    }
    }
	
    /**
     * Maps the specified <code>key</code> to the specified 
     * <code>value</code> in this hashtable.
     *
     * @param key the hashtable key.
     * @param value the value.
     * @return the previous value of the specified key in this hashtable,
     *	       or <code>null</code> if it did not have one.
     * @see     #get(long)
     */
	public Object put(long key, V value)
    {
        List<Entry<V>> localBuckets = this.buckets;
        
        int index = (int) ((key & 0x7FFFFFFFL) % localBuckets.size());

        Entry<V> entry = localBuckets.get( index );

        while(null != entry) {
            if (entry.key == key) {
                Object old = entry.value;
                entry.value = value;
                return old;
            }
            entry = entry.next;
        }

        // Checked only for new keys and before the size is incremented, so with the defaults the
        // 16th new key triggers the rehash.
        if (this.size >= this.threshold)
        {
            this.rehash();
            // The bucket count has changed, so the index must be recomputed.
            localBuckets = this.buckets;
            index = (int) ((key & 0x7FFFFFFFL) % localBuckets.size());
        }
      
        // New entries go to the head of the chain.
        localBuckets.set(index, new Entry<V>( key , value, localBuckets.get( index )));
        this.size++;
        return null;
    }
   
    /**
     * Removes the key (and its corresponding value) from this 
     * hashtable. This method does nothing if the key is not in the hashtable.
     *
     * @param   key   the key that needs to be removed.
     * @return  the value to which the key had been mapped in this hashtable,
     *          or <code>null</code> if the key did not have a mapping.
     */
	public Object remove(long key)
    {
        List<Entry<V>> localBuckets = this.buckets;

        int index = (int)((key & 0x7FFFFFFFL) % localBuckets.size());
        Entry<V> entry = localBuckets.get( index );
        Entry<V> prev = null;
        
        while( null != entry )
        {
            if(entry.key == key) {
                if (null == prev) {
                    localBuckets.set(index, entry.next );
                }
                else {
                    prev.next = entry.next;
                }
           
                this.size--;
                Object oldValue = entry.value;
                // Releases the reference from the removed entry.
                entry.value = null;
                return oldValue;
            }
            prev = entry;
            entry = entry.next;
        }
       
        return null;
    }

    /**
     * Clears this hashtable so that it contains no keys.
     */
    public synchronized void clear()
    {
        List<Entry<V>> localBuckets = this.buckets;
        
        // The bucket count is kept; only the chains are dropped.
        for (int index = (localBuckets.size() -1); index >= 0; index--) {
            localBuckets.set(index, null);    
        }
       
        this.size = 0;
    }
    
    /**
     * Retruns the keys of this hash map as long array.
     * @return the keys of this hash map.
     */
    public long[] keys()
    {
        // The array has exactly size slots. Order follows bucket index from high to low, not
        // insertion order.
        long[] longKeys = new long[this.size];
        List<Entry<V>> localBuckets = this.buckets;
        int countKeys = 0;
        
        for (int index = (localBuckets.size() -1); index >= 0; index--)
        {
        	Entry<V> entry = localBuckets.get( index ); 
            while(null != entry)
            {
            	longKeys[countKeys++] = entry.key;
                entry = entry.next;
            }
        }
        return longKeys;
    }

    /**
     * Returns an collection view of the values in this hashtable.
     */
    public Collection<V> values()
    {
        // Returns a new list; later changes to the map do not show in it.
        Collection<V> values = new ArrayList<V>( this.size );
        List<Entry<V>> localBuckets = this.buckets;
        
        for (int index = (localBuckets.size() -1); index >= 0; index--)
        {
        	Entry<V> entry = localBuckets.get( index );
            while(entry != null)
            {
                values.add( entry.value );
                entry = entry.next;
            }
        }
        
        return values;
    }

    /**
     * Implements the mappings of the hashtable.
     */
	private static class Entry<W>
    {
		/**
		 * Chains are singly linked through next; rehash relinks these entries rather than copying
		 * them.
		 */
		transient long key;
        transient W value;
        transient Entry<W> next;
   
        protected Entry(long key, W value, Entry<W> next)
        {
	        this.key = key;
	        this.value = value;
	        this.next = next;
        }
    }

}
