package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel.ModulationType;

import java.util.ArrayList;
import java.util.List;

public class QamNitCommandGenerator implements ReportExporter
{

	@Override
	public List<byte[]> createCommands(List<NitEntry> nitEntries, CarrierId carrierId, ModulePortId port)
	{
		// Loop over all carrier entries of the report and generate the NIT commands for the QAM entries.
		List<byte[]> carrierNitCommands = new ArrayList<byte[]>(nitEntries.size());
		for (NitEntry nitEntry : nitEntries)
		{
			if (nitEntry.supports(ModulationType.QAM))
			{
				// Generate the NIT command
				byte[] deliveryParameters = nitEntry.toBytes();
				/* The delivery parameters are reordered into the byte order expected by the NIT store command.
				 * The byte at index 6 of the delivery parameters is reduced by 4.
				 */
				byte[] nitCommand = new byte[12];
				nitCommand[0] = 'S'; // Store
				nitCommand[1] = deliveryParameters[3];
				nitCommand[2] = deliveryParameters[2];
				nitCommand[3] = deliveryParameters[1];
				nitCommand[4] = deliveryParameters[0];
				nitCommand[5] = deliveryParameters[5];
				nitCommand[6] = deliveryParameters[4];
				nitCommand[7] = (byte) (deliveryParameters[6] - 4);
				nitCommand[8] = deliveryParameters[8];
				nitCommand[9] = deliveryParameters[7];
				nitCommand[10] = deliveryParameters[10];
				nitCommand[11] = deliveryParameters[9];
				nitCommand = NitUtility.buildNitCommand(nitCommand, false);
				// Add the command of the NIT entry to the list
				carrierNitCommands.add(nitCommand);
			}
		}
		return carrierNitCommands;
	}
}
