/*
 * Concrete usage status bean with no fields of its own; describe returns only the fixed class
 * name.
 */
package de.zalbenex.usw800.a.a.bean.usage.cofdm;

import de.zalbenex.usw800.a.a.bean.usage.UsageStatusBean;

import java.io.Serializable;

public final class CofdmBackendStatusBean extends UsageStatusBean<CofdmBackendStatusBean> implements
		Serializable, Cloneable {

	public String describe() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("CofdmBackendStatusBean");
		return buffer.toString();
	}
}
