package de.zalbenex.usw800.backend.beans;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.io.Serializable;

/**
 * T names the concrete subclass; compareTo is ComponentConfigurationBean's, by component index.
 */
public abstract class BaseBean<T extends BaseBean> extends
		ComponentConfigurationBean<T> implements Serializable, Cloneable,
		Comparable {

}
