/*
 * Shared base tying each output status bean to ComponentBean and Comparable over its own type.
 */
package de.zalbenex.usw800.status.output;

import de.zalbenex.usw800.a.a.bean.ComponentBean;

import java.io.Serializable;

public abstract class OutputStatusBase<T extends OutputStatusBase> extends ComponentBean<T> implements Serializable, Cloneable, Comparable<T> {

}
