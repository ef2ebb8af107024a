/*
 * Shared base tying each input status bean to ComponentBean and Comparable over its own type.
 */
package de.zalbenex.usw800.status.input;

import de.zalbenex.usw800.a.a.bean.ComponentBean;

import java.io.Serializable;

public abstract class InputStatusBase<T extends InputStatusBase> extends ComponentBean<T> implements Serializable, Cloneable, Comparable<T> {

}
