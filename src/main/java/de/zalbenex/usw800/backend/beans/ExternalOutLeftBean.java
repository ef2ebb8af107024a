/*
 * Routing configuration bean that extends RoutingConfigBean directly and adds only a describe()
 * label.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public class ExternalOutLeftBean extends RoutingConfigBean<ExternalOutLeftBean> implements
		Serializable, Cloneable {

	@Override
	public String describe() {
		return "ExternalOutLeftBean";
	}

}
