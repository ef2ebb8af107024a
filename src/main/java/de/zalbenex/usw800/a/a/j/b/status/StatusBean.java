/*
 * Abstract generic base for status beans: it extends StatusContainerBean, adds Comparable on the
 * bean type and declares no members.
 */
package de.zalbenex.usw800.a.a.j.b.status;

import de.zalbenex.usw800.a.a.bean.container.StatusContainerBean;

import java.io.Serializable;

@SuppressWarnings({ "rawtypes" })
public abstract class StatusBean<T extends StatusBean> extends StatusContainerBean<T> implements Serializable, Cloneable, Comparable<T> {
}
