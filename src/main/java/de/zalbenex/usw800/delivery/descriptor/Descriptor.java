package de.zalbenex.usw800.delivery.descriptor;

/**
 * A delivery system descriptor that can be cloned and ordered.
 * 
 */
public interface Descriptor<T> extends Cloneable, Comparable<T>
{

}
