/*
 * Abstract redundancy-level base with no members, narrowing BaseConfigurationBean's type parameter
 * to its own subtypes.
 */
package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.a.a.c.beans.BaseConfigurationBean;

import java.io.Serializable;

public abstract class AbstractRedundancyConfigurationBean<T extends AbstractRedundancyConfigurationBean> extends BaseConfigurationBean<T> implements Serializable, Cloneable, Comparable {
}
