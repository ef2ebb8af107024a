/*
 * Connects a HistoryPanel to a list of history entries and to registered HistoryListeners.
 * setEntries copies the entries, builds one CamMessage per message id through ScreenFactory,
 * clears the menu controller and passes the entries to the panel. Selecting a HistoryEvent item
 * stores it and shows its prebuilt message. The panel's buttons become onHistoryEntryRemoved for
 * the selected event, or onHistoryRangeRemoved spanning the first and last entries. showBusy and
 * hideBusy switch the wait cursor and the panel's enabled state, and
 * removeHistoryListenerAndDispose releases the panel and must be the last call.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.control;

import com.jgoodies.common.collect.LinkedListModel;

import de.zalbenex.usw800.a.a.j.b.mmi.MmiHistoryEntryBean;
import de.zalbenex.usw800.value.MessageId;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.ButtonAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.CamActionHandler;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.model.HistoryEvent;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.history.HistoryPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.menu.CamMenuController;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.factory.ScreenFactory;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class CamHistoryHandler implements CamActionHandler, ActionListener
{
	private HistoryPanel historyPanel;
	/**
	 * Set to null by clearListeners, after which add and remove do nothing.
	 */
	private EventListenerList listeners = new EventListenerList();
	/**
	 * Null until the first setEntries, which stores a copy wrapped in a LinkedListModel instead of
	 * the caller's list.
	 */
	private List<MmiHistoryEntryBean> historyEntries;
	private Map<MessageId, CamMessage> messagesById;
	private final CamMenuController menuController = new CamMenuController();
	/**
	 * Set only by onItemSelected and null before any selection; it is passed as it is to
	 * onHistoryEntryRemoved.
	 */
	private HistoryEvent selectedEvent;

	public CamHistoryHandler()
	{
		// Create the panel showing the history
		historyPanel = new HistoryPanel(getMenuController().getView());
		historyPanel.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		switch (ButtonAction.valueOf(actionEvent.getActionCommand()))
		{
		case DELETEHISTORY:
			if (hasHistory())
			{
				// Both arguments are new HistoryEvent instances built from the message ids of the
				// first and last entries. For ids A, B, C this fires (A, C), and a single entry
				// gives two events with the same id.
				fireRangeRemoved(getFirstEvent(), getLastEvent());
			}
			break;

		case DELETEHISTORYENTRY:
			fireEntryRemoved(getSelectedEvent());
			break;

		}
	}

	public void addHistoryListener(HistoryListener listener)
	{
		if (this.listeners != null)
		{
			// Remove-then-add keeps one registration per listener.
			this.listeners.remove(HistoryListener.class, listener);
			this.listeners.add(HistoryListener.class, listener);
		}

	}

	private void clearListeners()
	{
		for (HistoryListener l : this.listeners.getListeners(HistoryListener.class))
			this.listeners.remove(HistoryListener.class, l);
		this.listeners = null;
	}

	private void resetMessages()
	{
		// The map is created on first use and cleared on later calls, so messages from an earlier
		// entry list never stay behind.
		if (messagesById == null)
		{
			messagesById = new HashMap<MessageId, CamMessage>();
		} else
		{
			messagesById.clear();
		}
	}

	@Override
	public void onItemSelected(CamItem menuItem, boolean activated)
	{
		// Items of any other CamItem type leave the selection and the shown message unchanged.
		if (menuItem instanceof HistoryEvent)
		{
			setSelectedEvent((HistoryEvent) menuItem);

			// getMessage returns null when the id is null or was not in the last setEntries list.
			getMenuController().setMessage(getMessage(((HistoryEvent) menuItem).getMessageId()));

			getHistoryPanel().setPagerVisible(true);

		}
	}

	public void showBusy()
	{
		getMenuController().showBusy();
		historyPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		historyPanel.setEnabled(false);
	}

	public void removeHistoryListenerAndDispose()
	{
		// Listeners are dropped first, then the handler detaches from the panel before disposing
		// it. Once the panel is null, showBusy, hideBusy and setEntries have no panel to work on.
		clearListeners();
		historyPanel.removeHistoryListener(this);
		historyPanel.removeActionListener(this);
		historyPanel.dispose();
		historyPanel = null;
	}

	public void hideBusy()
	{
		getMenuController().hideBusy();
		historyPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		historyPanel.setEnabled(true);
	}

	private void fireRangeRemoved(HistoryEvent historyEvent, HistoryEvent historyEvent2)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = this.listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == HistoryListener.class)
			{
				((HistoryListener) listeners[i + 1]).onHistoryRangeRemoved(historyEvent, historyEvent2);
			}
		}
	}

	private void fireEntryRemoved(HistoryEvent removedEvent)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = this.listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == HistoryListener.class)
			{
				((HistoryListener) listeners[i + 1]).onHistoryEntryRemoved(removedEvent);
			}
		}
	}

	private List<MmiHistoryEntryBean> getHistoryEntries()
	{
		return historyEntries;
	}

	private CamMessage getMessage(MessageId messageId)
	{
		if (messagesById == null || messageId == null)
			return null;

		return messagesById.get(messageId);
	}

	private CamMenuController getMenuController()
	{
		return menuController;
	}

	private HistoryEvent getSelectedEvent()
	{
		return selectedEvent;
	}

	private HistoryEvent getFirstEvent()
	{
		HistoryEvent result = null;
		if (hasHistory())
		{
			result = new HistoryEvent(getHistoryEntries().get(0).getMessageId());
		}
		return result;
	}

	private HistoryEvent getLastEvent()
	{
		HistoryEvent result = null;
		if (hasHistory())
		{
			// For a list of size n this reads index n-1; hasHistory makes sure n is at least 1.
			result = new HistoryEvent(getHistoryEntries().get(getHistoryEntries().size() - 1).getMessageId());
		}
		return result;
	}

	public HistoryPanel getHistoryPanel()
	{
		return historyPanel;
	}

	private boolean hasHistory()
	{
		// Both a null list (before setEntries) and an empty list count as no history.
		return historyEntries != null && !historyEntries.isEmpty();
	}

	public void removeHistoryListener(HistoryListener listener)
	{
		if (this.listeners != null)
		{
			this.listeners.remove(HistoryListener.class, listener);
		}
	}

	private void assignEntries(List<MmiHistoryEntryBean> historyEntries)
	{
		this.historyEntries = historyEntries;
	}

	private void putMessage(MessageId messageId, CamMessage message)
	{
		messagesById.put(messageId, message);
	}

	private void setSelectedEvent(HistoryEvent selectedEvent)
	{
		this.selectedEvent = selectedEvent;
	}

	public void setEntries(List<MmiHistoryEntryBean> theEntries)
	{
		// The list model wraps the given entries, so later changes to the caller's list are not
		// seen here.
		assignEntries(new LinkedListModel<MmiHistoryEntryBean>(theEntries));
		resetMessages();
		// Messages are built before the panel gets its items, so onItemSelected can find them. If
		// two entries share a message id, HashMap.put keeps the later entry's message.
		for (MmiHistoryEntryBean mmiHistoryEntryBean : getHistoryEntries())
		{
			CamMessage message = ScreenFactory.create(mmiHistoryEntryBean.getDisplayBean(), false, null, null);
			putMessage(mmiHistoryEntryBean.getMessageId(), message);
		}
		getMenuController().clear();
		// The previously selected event is passed again. It is not cleared or checked against the
		// new entries.
		historyPanel.setItems(getHistoryEntries(), getSelectedEvent());
		historyPanel.addHistoryListener(this);
	}
}
