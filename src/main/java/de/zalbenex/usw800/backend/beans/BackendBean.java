/*
 * Common generic parent that gives every backend bean RoutingConfigBean's port routing.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public abstract class BackendBean<T extends BackendBean<T>> extends RoutingConfigBean<T>
		implements Serializable, Cloneable {

}
