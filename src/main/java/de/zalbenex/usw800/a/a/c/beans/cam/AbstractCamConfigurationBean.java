/*
 * Abstract cam-level base with no members, narrowing BaseConfigurationBean's type parameter to its
 * own subtypes.
 */
package de.zalbenex.usw800.a.a.c.beans.cam;

import de.zalbenex.usw800.a.a.c.beans.BaseConfigurationBean;

import java.io.Serializable;

public abstract class AbstractCamConfigurationBean<T extends AbstractCamConfigurationBean> extends BaseConfigurationBean<T> implements Serializable, Cloneable, Comparable {
}
