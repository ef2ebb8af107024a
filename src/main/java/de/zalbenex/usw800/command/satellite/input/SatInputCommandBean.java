/*
 * Concrete input command bean with no fields; describe returns the fixed string
 * "SatInputCommandBean".
 */
package de.zalbenex.usw800.command.satellite.input;

import java.io.Serializable;

public final class SatInputCommandBean extends InputCommandBean<SatInputCommandBean> implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "SatInputCommandBean";
	}
}
