/*
 * Routing configuration bean that extends RoutingConfigBean directly and adds nothing beyond its
 * describe() label.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public class RedundancyGroupControllerBean extends RoutingConfigBean<RedundancyGroupControllerBean>
		implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "RedundancyGroupControllerBean";
	}

}
