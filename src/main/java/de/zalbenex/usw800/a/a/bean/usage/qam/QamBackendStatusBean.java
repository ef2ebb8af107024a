/*
 * Concrete usage status bean with no fields of its own; describe returns only the fixed class
 * name.
 */
package de.zalbenex.usw800.a.a.bean.usage.qam;

import de.zalbenex.usw800.a.a.bean.usage.UsageStatusBean;

import java.io.Serializable;

public final class QamBackendStatusBean extends UsageStatusBean<QamBackendStatusBean> implements
		Serializable, Cloneable {

	public String describe() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("QamBackendStatusBean");
		return buffer.toString();
	}
}
