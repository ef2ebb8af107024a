/*
 * Plain satellite input that fixes T to itself and adds nothing beyond the shared LNB settings.
 */
package de.zalbenex.usw800.config.input.sat;

import java.io.Serializable;

public final class SatInputConfigurationBean extends AbstractSatInputConfigurationBean<SatInputConfigurationBean> implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "SatInputConfigurationBean";
	}

}
