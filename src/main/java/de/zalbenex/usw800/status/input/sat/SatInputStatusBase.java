/*
 * Intermediate base under InputStatusBase for the Sat input beans; it declares no members.
 */
package de.zalbenex.usw800.status.input.sat;

import de.zalbenex.usw800.status.input.InputStatusBase;

import java.io.Serializable;

public abstract class SatInputStatusBase<T extends SatInputStatusBase> extends InputStatusBase<T> implements Serializable, Cloneable {

}
