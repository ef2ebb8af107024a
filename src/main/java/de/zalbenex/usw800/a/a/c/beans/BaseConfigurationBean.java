/*
 * Abstract base with no members that narrows ComponentConfigurationBean's type parameter to
 * BaseConfigurationBean subtypes.
 */
package de.zalbenex.usw800.a.a.c.beans;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.io.Serializable;

public abstract class BaseConfigurationBean<T extends BaseConfigurationBean> extends ComponentConfigurationBean<T> implements Serializable, Cloneable, Comparable {
}
