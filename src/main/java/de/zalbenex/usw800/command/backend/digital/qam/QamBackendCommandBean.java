/*
 * Concrete resettable command bean with no fields of its own; its description is the fixed string
 * "QamBackendCommandBean".
 */
package de.zalbenex.usw800.command.backend.digital.qam;

import de.zalbenex.usw800.command.backend.digital.ResettableCommandBean;

import java.io.Serializable;

public final class QamBackendCommandBean extends ResettableCommandBean<QamBackendCommandBean> implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "QamBackendCommandBean";
	}
}
