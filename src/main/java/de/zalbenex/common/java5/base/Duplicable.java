/*
 * Marker interface that adds nothing to Cloneable; AbstractSerializableObject implements it.
 */
package de.zalbenex.common.java5.base;



public interface Duplicable extends Cloneable {

}
