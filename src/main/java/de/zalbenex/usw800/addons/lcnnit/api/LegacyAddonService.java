package de.zalbenex.usw800.addons.lcnnit.api;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.value.NitProcessingActive;

import java.util.List;

public interface LegacyAddonService {
	/**
	 * Returns a nested list and declares EncodingException as a checked exception that callers must
	 * handle.
	 */
	List<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>> buildCommands(List<NitEntry> input, HostName networkName, NetworkId networkId) throws EncodingException;
	boolean resetModule();
	/**
	 * Takes the same element type as one inner list from buildCommands.
	 */
	boolean sendCommands(List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> commands);
	boolean commitNit();
	boolean setNitProcessingActive(NitProcessingActive nitProcessingActive);
}
