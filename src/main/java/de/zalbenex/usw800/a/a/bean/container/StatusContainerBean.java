/*
 * Adds no fields or methods to ComponentBean; it only fixes the generic bound for status container
 * subclasses.
 */
package de.zalbenex.usw800.a.a.bean.container;

import de.zalbenex.usw800.a.a.bean.ComponentBean;

import java.io.Serializable;

public abstract class StatusContainerBean<T extends StatusContainerBean> extends ComponentBean<T> implements
        Serializable, Cloneable, Comparable<T> {
}
