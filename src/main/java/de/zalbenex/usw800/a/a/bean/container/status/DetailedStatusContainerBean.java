/*
 * Adds nothing to StatusContainerBean; it is the abstract generic layer that
 * CamControllerStatusBean extends.
 */
package de.zalbenex.usw800.a.a.bean.container.status;

import de.zalbenex.usw800.a.a.bean.container.StatusContainerBean;

import java.io.Serializable;

public abstract class DetailedStatusContainerBean<T extends DetailedStatusContainerBean> extends StatusContainerBean<T>
		implements Serializable, Cloneable, Comparable<T> {
}
