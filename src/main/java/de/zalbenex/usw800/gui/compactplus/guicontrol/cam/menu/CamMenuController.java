package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.menu;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets.AbstractSelectionPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets.ExclusiveOptionPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets.InputFieldPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets.OptionListPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets.ScrollableFormPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.ButtonAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.CamActionHandler;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamListMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamMultiMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamPromptMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamSelectionMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamSingleMessage;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

/**
 * @brief Controller for the GUI control allowing interaction with a CAM device
 *
 */
public class CamMenuController implements CamActionHandler, ActionListener {
	private EventListenerList listeners = new EventListenerList();
	private ScrollableFormPanel view;
	private CamItem currentItem;

	/**
	 * @brief Simple creator
	 */
	public CamMenuController() {
		view = new ScrollableFormPanel();
		view.addActionListener(this);

		// Starts with all buttons disabled and an empty field. setMessage is final, so no subclass
		// override can run here before the subclass's fields are set.
		setMessage(null);
	}

	/**
	 * @brief Dispatches the button actions of the view to the registered
	 *        listeners
	 * 
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// The command must name a ButtonAction constant. valueOf throws IllegalArgumentException
		// for any other string and NullPointerException for a null command. Constants without a
		// case are ignored.
		switch (ButtonAction.valueOf(event.getActionCommand())) {
		case BACK:
			fireBack();
			break;
		case OK:
			// Sends whatever show last set, or null if setMessage ran after it.
			fireOk(getCurrentItem());
			break;
		case OPENMENU:
			fireOpenMenu();
			break;
		case CLOSEMENU:
			fireCloseMenu();
			break;
		}
	}

	public void addListener(CamMenuListener listener) {
		if (listeners != null) {
			// Removing first keeps at most one entry per listener, so registering twice still
			// notifies once. After dispose the list is null and this call does nothing.
			listeners.remove(CamMenuListener.class, listener);
			listeners.add(CamMenuListener.class, listener);
		}
	}

	public final void clear() {
		setMessage(null);
	}

	/**
	 * @brief Sets the current item of the GUI control; if set to auto-fire,
	 *        the listeners are notified as if the user pressed OK.
	 * 
	 * @see AbstractSelectionPanel
	 * @see CamItem
	 * 
	 * @param aItem
	 *            The item to be displayed by the GUI control
	 * @param aDoAutoFire
	 *            Whether the listeners are notified of the item right away
	 */
	@Override
	public void onItemSelected(CamItem aItem, boolean aDoAutoFire) {
		setCurrentItem(aItem);

		// Showing an item enables the secondary button even where setMessage disabled it.
		view.setSecondaryEnabled(true);

		// Auto-fire notifies with the item just set, before any user action.
		if (aDoAutoFire)
			fireOk(getCurrentItem());
	}

	public void showBusy() {
		view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		view.setEnabled(false);
	}

	public void dispose() {
		// After dispose only addListener and removeListener may still be called; the other methods
		// dereference the nulled fields.
		for (CamMenuListener curListener : listeners
				.getListeners(CamMenuListener.class))
			listeners.remove(CamMenuListener.class, curListener);
		listeners = null;

		view.removeActionListener(this);
		view.clear();
		view = null;
	}

	public void hideBusy() {
		view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		view.setEnabled(true);
	}

	private void fireBack() {
		Object[] curListeners = listeners.getListenerList();
		// The list holds class and listener in pairs, so stepping back by two from the end visits
		// the latest registered listener first. With two listeners the length is 4, so i takes 2,
		// then 0.
		for (int i = curListeners.length - 2; i >= 0; i -= 2) {
			if (curListeners[i] != CamMenuListener.class)
				continue;

			((CamMenuListener) curListeners[i + 1]).onBack();
		}
	}

	private void fireCloseMenu() {
		Object[] curListeners = listeners.getListenerList();
		for (int i = curListeners.length - 2; i >= 0; i -= 2) {
			if (curListeners[i] != CamMenuListener.class)
				continue;

			((CamMenuListener) curListeners[i + 1]).onCloseMenu();
		}
	}

	private void fireOk(CamItem item) {
		Object[] curListeners = listeners.getListenerList();
		for (int i = curListeners.length - 2; i >= 0; i -= 2) {
			if (curListeners[i] != CamMenuListener.class)
				continue;

			((CamMenuListener) curListeners[i + 1]).onOk(item);
		}

	}

	private void fireOpenMenu() {
		Object[] curListeners = listeners.getListenerList();
		for (int i = curListeners.length - 2; i >= 0; i -= 2) {
			if (curListeners[i] != CamMenuListener.class)
				continue;

			((CamMenuListener) curListeners[i + 1]).onOpenMenu();
		}
	}

	/**
	 * @brief Returns the current item to be displayed by the GUI control
	 * 
	 * @see CamItem
	 * 
	 * @return The current item to be displayed by the GUI control
	 */
	private CamItem getCurrentItem() {
		return currentItem;
	}

	/**
	 * @brief Returns the GUI control managed by this controller
	 * 
	 * @return The GUI control managed by this controller
	 */
	public ScrollableFormPanel getView() {
		return view;
	}

	public void removeListener(CamMenuListener listener) {
		if (listeners != null)
			listeners.remove(CamMenuListener.class, listener);
	}

	private void setCurrentItem(CamItem item) {
		currentItem = item;
	}

	/**
	 * @brief Shows the given message, choosing the panel and the enabled
	 *        buttons by the type of the message; {@code null} resets the view
	 * 
	 * @param aMessage
	 *            The message to show, or {@code null}
	 */
	public final void setMessage(CamMessage aMessage) {
		// Panels are chosen by exact class, so a subclass of one of these messages gets no panel,
		// the same as null.
		AbstractSelectionPanel curPanel = null;

		if (aMessage == null) {
			view.setTertiaryEnabled(false);
			view.setActionVisible(false);
			view.setExtraEnabled(false);
			view.setSecondaryEnabled(false);
			view.setPrimaryEnabled(false);
		} else if (aMessage.getClass().equals(CamSelectionMessage.class)) {
			CamSelectionMessage selMsg = (CamSelectionMessage) aMessage;

			// The first argument is the inverse of dismissible.
			curPanel = new InputFieldPanel(!aMessage.isDismissible(),
					selMsg.isSelected(), selMsg.getPosition(),
					selMsg.getEncoding());
			view.setExtraEnabled(true);
			view.setSecondaryEnabled(aMessage.isDismissible());
			view.setPrimaryEnabled(aMessage.isDismissible());
		} else if (aMessage.getClass().equals(CamListMessage.class)) {
			CamListMessage listMsg = (CamListMessage) aMessage;

			curPanel = new OptionListPanel(listMsg.getValues());
			view.setExtraEnabled(true);
			view.setSecondaryEnabled(aMessage.isDismissible());
			view.setPrimaryEnabled(aMessage.isDismissible());
		} else if (aMessage.getClass().equals(CamMultiMessage.class)) {
			CamMultiMessage multiMsg = (CamMultiMessage) aMessage;

			curPanel = new ExclusiveOptionPanel(!aMessage.isDismissible(),
					multiMsg.getValues());
			view.setExtraEnabled(true);
			// Secondary stays disabled for multi messages, whatever dismissible says.
			view.setSecondaryEnabled(false);
			view.setPrimaryEnabled(aMessage.isDismissible());
		} else if (aMessage.getClass().equals(CamSingleMessage.class)) {
			CamSingleMessage singleMsg = (CamSingleMessage) aMessage;

			curPanel = new OptionListPanel(singleMsg.getValue());
			view.setExtraEnabled(false);
			view.setSecondaryEnabled(false);
			view.setPrimaryEnabled(false);
		} else if (aMessage.getClass().equals(CamPromptMessage.class)) {
			CamPromptMessage promptMsg = (CamPromptMessage) aMessage;

			// Prompt messages are never dismissible, so primary, tertiary and action controls
			// always end up disabled for them.
			curPanel = new OptionListPanel(promptMsg.getValue());
			view.setExtraEnabled(false);
			view.setSecondaryEnabled(false);
			view.setPrimaryEnabled(aMessage.isDismissible());
		}

		// All three texts must be non-null, because each one is read here.
		if (aMessage != null) {
			view.setVisible(true);
			view.setHeader(aMessage.getPrimaryText().getGuiString(null));
			view.setFooter(aMessage.getSecondText().getGuiString(null));
			view.setValue(aMessage.getThirdText().getGuiString(null));
			view.setTertiaryEnabled(aMessage.isDismissible());
			view.setActionVisible(aMessage.isDismissible());
		}

		// Lets selections made in the new panel reach this controller; a null panel gets no
		// listener.
		if (curPanel != null) {
			curPanel.addSelectionListener(this);
		}

		// Called even with a null panel, for a null or unmatched message.
		view.addField(curPanel);

		// Every new message drops the previous item until show sets another.
		setCurrentItem(null);
	}
}
