/*
 * IP output bean that holds a nested network interface configuration in addition to the output
 * base. Merging from another IP output runs the inherited merge first, then merges the nested
 * interface settings.
 */
package de.zalbenex.usw800.config.output.ip;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.output.AbstractOutputConfigurationBean;

import java.io.Serializable;

public class IpOutputConfigurationBean extends AbstractOutputConfigurationBean implements Serializable, Cloneable {

	private NetworkIfConfigurationBean networkIfConfiguration;

	@Override
	public String describe() {
		return "IpOutputConfigurationBean";
	}
	
	public NetworkIfConfigurationBean getNetworkIfConfiguration() {
		return networkIfConfiguration;
	}
	
	public void mergeFromIpOutput(IpOutputConfigurationBean copyFrom) {
		// The inherited mergeFromBean is called directly, because the override below would re-enter
		// mergeFromIpOutput.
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
	
	public void setNetworkIfConfiguration(NetworkIfConfigurationBean networkIfConfigurationBean) {
		Object oldValue = this.networkIfConfiguration;
		this.networkIfConfiguration = networkIfConfigurationBean;
		firePropertyChange("networkIfConfigurationBean", oldValue, this.networkIfConfiguration);
	}
	
	/**
	 * Both entry points cast the source, so a bean that is not an IP output throws
	 * ClassCastException.
	 */
	@Override
	public void mergeFromBean(ComponentConfigurationBean source) {
		mergeFromIpOutput((IpOutputConfigurationBean)source);
	}
	
	@Override
	public void mergeFrom(ConfigurationBean source) {
		mergeFromIpOutput((IpOutputConfigurationBean)source);
	}
}
