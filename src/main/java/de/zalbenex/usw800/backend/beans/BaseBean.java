package de.zalbenex.usw800.backend.beans;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.io.Serializable;

/**
 * T names the concrete subclass; this class declares Comparable<T> but implements no compareTo, so
 * the concrete beans must supply it.
 */
public abstract class BaseBean<T extends BaseBean> extends
		ComponentConfigurationBean<T> implements Serializable, Cloneable,
		Comparable<T> {

}
