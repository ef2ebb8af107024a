/*
 * Declares what an addon offers over LCN data. It loads entries, raw entry data and history for a
 * backend index, applies settings, and schedules a save whose outcome arrives as a
 * Future<Boolean>. It also sets the network ID and name, writes raw commands, clears the NIT, and
 * reports readiness and a byte snapshot.
 */
package de.zalbenex.usw800.addons.lcnnit.api;

import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.common.types.network.NetworkId;
import de.zalbenex.usw800.plugins.control.GuiElement;

import java.util.List;
import java.util.concurrent.Future;

public interface AddonDataService extends AddonMarker {
	boolean isActive(GuiElement.RomanLevel collector);

	double getLcnVersion();

	/**
	 * All load methods take the backend index.
	 */
	List<LcnEntry> loadEntries(int backendIndex);

	byte[] loadEntryData(int backendIndex, boolean forceClean);

	List<LcnEntry> loadHistory(int backendIndex);

	boolean applySettings(boolean requestReconnect, boolean forceClean);

	Future<Boolean> scheduleSave(boolean withFileDialog);

	boolean setNetworkId(NetworkId sourceDeviceNetworkId);
	boolean setNetworkName(HostName sourceDeviceHostName);

	ReportExporter getExporter();

	boolean writeCommand(byte[] command);

	boolean clearNit();

	boolean isTableReady();

	byte[] getSnapshot();
}
