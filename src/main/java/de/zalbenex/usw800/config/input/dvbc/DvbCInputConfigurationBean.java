/*
 * Input bean for DVB-C that adds no settings to the input base and only names itself through
 * describe.
 */
package de.zalbenex.usw800.config.input.dvbc;

import de.zalbenex.usw800.config.input.AbstractInputConfigurationBean;

import java.io.Serializable;

public class DvbCInputConfigurationBean extends AbstractInputConfigurationBean<DvbCInputConfigurationBean> implements Serializable, Cloneable {
	
	@Override
	public String describe() {
		return "DvbCInputConfigurationBean";
	}
}
