/*
 * Turns the COFDM entries of a NIT report into framed store commands, one for each entry, and
 * skips every entry that does not support COFDM. Each entry's delivery bytes are prefixed with 'S'
 * and then framed by NitUtility.buildNitCommand; the list keeps the order of the report.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel.ModulationType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CofdmNitCommandGenerator implements ReportExporter
{
	private static final Logger logger = Logger.getLogger(CofdmNitCommandGenerator.class);

	@Override
	public List<byte[]> createCommands(List<NitEntry> nitEntries, CarrierId carrierId, ModulePortId port)
	{
		// Loop over all carrier entries of the report and generate the NIT commands for the COFDM entries.
		List<byte[]> carrierNitCommands = new ArrayList<byte[]>(nitEntries.size());
		for (NitEntry nitEntry : nitEntries)
		{
			if (nitEntry.supports(ModulationType.COFDM))
			{
				byte[] deliveryParameters = nitEntry.toBytes();
				// The delivery parameters have a fixed length of 11 bytes
				if (deliveryParameters == null || deliveryParameters.length != 11)
				{
					// The length check only logs; the entry is still wrapped below with whatever
					// bytes toBytes returned.
					logger.error("NitStoreCmdGenGeneration3Cofdm.getCommandsForEntries(...): Unexpected COFDM NIT parameter format!");
				}
				// One extra byte holds the 'S' opcode, so an 11-byte parameter block becomes a
				// 12-byte command before framing.
				byte[] nitCommand = new byte[deliveryParameters.length + 1];
				nitCommand[0] = 'S';
				System.arraycopy(deliveryParameters, 0, nitCommand, 1, deliveryParameters.length);
				nitCommand = NitUtility.buildNitCommand(nitCommand, false);
				carrierNitCommands.add(nitCommand);
			}
		}
		return carrierNitCommands;
	}

}
