/*
 * Callbacks that announce the removal of one history entry, or of a range given by its first and
 * last events.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.control;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.model.HistoryEvent;

import java.util.EventListener;

public interface HistoryListener extends EventListener
{
	public void onHistoryEntryRemoved(HistoryEvent historyEvent);

	/**
	 * CamHistoryHandler calls this with events carrying the message ids of its first and last
	 * entries.
	 */
	public void onHistoryRangeRemoved(HistoryEvent historyEvent, HistoryEvent historyEvent2);
}
