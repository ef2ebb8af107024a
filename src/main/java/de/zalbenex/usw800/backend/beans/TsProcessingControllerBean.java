/*
 * Final routing configuration bean whose input port and merge behavior all comes from
 * RoutingConfigBean.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public final class TsProcessingControllerBean extends
		RoutingConfigBean<TsProcessingControllerBean> implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "TsProcessingControllerBean";
	}
}
