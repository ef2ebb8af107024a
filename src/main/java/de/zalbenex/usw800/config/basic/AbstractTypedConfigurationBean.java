package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.io.Serializable;

/**
 * Base of typed component beans. T names the concrete subclass that compareTo compares
 * against.
 */
public abstract class AbstractTypedConfigurationBean<T extends AbstractTypedConfigurationBean> extends ComponentConfigurationBean<T> implements Serializable, Cloneable, Comparable {

}
