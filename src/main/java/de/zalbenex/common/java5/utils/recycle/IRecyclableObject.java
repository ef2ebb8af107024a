package de.zalbenex.common.java5.utils.recycle;

/**
 * An object that an object pool can hand out, take back and reuse.
 */
public interface IRecyclableObject {

    /**
     * Releases what the object holds, so that it can be dropped or reused.
     *
     * @return true when the object is done
     */
    boolean die();

    /**
     * Tells the object the pool it came from.
     */
    void setObjectPool(AbstractObjectPool objectPool);
}
