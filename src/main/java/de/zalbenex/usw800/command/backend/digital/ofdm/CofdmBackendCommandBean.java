/*
 * Concrete resettable command bean with no fields of its own; its description is the fixed string
 * "CofdmBackendCommandBean".
 */
package de.zalbenex.usw800.command.backend.digital.ofdm;

import de.zalbenex.usw800.command.backend.digital.ResettableCommandBean;

import java.io.Serializable;

public final class CofdmBackendCommandBean extends ResettableCommandBean<CofdmBackendCommandBean> implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "CofdmBackendCommandBean";
	}
}
