/*
 * Menu item that identifies one history entry only by its message id. CamHistoryHandler builds new
 * instances from entry ids for range removal.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.model;

import de.zalbenex.usw800.value.MessageId;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;

public class HistoryEvent extends CamItem
{
	private final MessageId messageId;

	public HistoryEvent(MessageId messageId)
	{
		this.messageId = messageId;

	}

	public MessageId getMessageId()
	{
		return messageId;
	}
}
