/*
 * IP input bean that holds a nested network interface configuration in addition to the input base.
 * Merging from another IP input runs the inherited merge first, then merges the nested interface
 * settings.
 */
package de.zalbenex.usw800.config.input.ip;

import de.zalbenex.usw800.config.input.AbstractInputConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;

import java.io.Serializable;

public class IpInputConfigurationBean extends AbstractInputConfigurationBean implements Serializable, Cloneable {

	private NetworkIfConfigurationBean networkIfConfiguration;

	@Override
	public String describe() {
		return "IpInputConfigurationBean";
	}
	
	public NetworkIfConfigurationBean getNetworkIfConfiguration() {
		return networkIfConfiguration;
	}
	
	public void setNetworkIfConfiguration(NetworkIfConfigurationBean networkIfConfigurationBean) {
		Object oldValue = this.networkIfConfiguration;
		this.networkIfConfiguration = networkIfConfigurationBean;
		firePropertyChange("networkIfConfigurationBean", oldValue, this.networkIfConfiguration);
	}
	
	public void mergeFromIpInput(IpInputConfigurationBean copyFrom) {
		// The inherited mergeFromBean is called directly, because the override below would re-enter
		// mergeFromIpInput.
		super.mergeFromBean(copyFrom);
		// An existing nested configuration is updated in place through copyFrom. When this side
		// has none, a copy of the source's is stored instead of the source's object itself.
		if (copyFrom.getNetworkIfConfiguration() != null) {
			if (getNetworkIfConfiguration() != null) {
				getNetworkIfConfiguration().copyFrom(copyFrom.getNetworkIfConfiguration());
			} else {
				setNetworkIfConfiguration(copyFrom.getNetworkIfConfiguration().copy());
			}
		}
	}
	
	/**
	 * Both entry points cast the source, so a bean that is not an IP input throws
	 * ClassCastException.
	 */
	@Override
	public void mergeFromBean(ComponentConfigurationBean source) {
		mergeFromIpInput((IpInputConfigurationBean)source);
	}
	
	@Override
	public void mergeFrom(ConfigurationBean source) {
		mergeFromIpInput((IpInputConfigurationBean)source);
	}
}
