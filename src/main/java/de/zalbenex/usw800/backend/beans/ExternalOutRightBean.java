/*
 * Routing configuration bean that extends RoutingConfigBean directly and adds only a describe()
 * label.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public class ExternalOutRightBean extends RoutingConfigBean<ExternalOutRightBean> implements
		Serializable, Cloneable {

	@Override
	public String describe() {
		return "ExternalOutRightBean";
	}

}
