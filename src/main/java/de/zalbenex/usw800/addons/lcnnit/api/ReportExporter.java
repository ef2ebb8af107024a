package de.zalbenex.usw800.addons.lcnnit.api;

import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;

import java.util.List;

/**
 * Obtained from AddonDataService.getExporter(). The result is a list of byte arrays, not one
 * array.
 */
public interface ReportExporter {
	/**
	 * Export the NIT entries of the given carrier and port.
	 * 
	 * @param nit NIT to be exported.
	 * @param carrId carrier ID of the NIT.
	 * @param portId port ID of the NIT.
	 * @return the exported data.
	 */
	List<byte[]> createCommands(List<NitEntry> nit, CarrierId carrId, ModulePortId portId);
}
