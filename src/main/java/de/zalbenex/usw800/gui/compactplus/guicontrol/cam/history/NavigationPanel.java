/*
 * A two-row panel with a delete-entry button above a clear-history button, whose clicks are passed
 * on to the panel's own ActionListeners with the panel as the event source. Listeners see one
 * component and tell the buttons apart by the ButtonAction name in the action command. Each button
 * is enabled only when both the panel and that button's own flag are enabled, and the flags are
 * kept in fields so the setters work in either order. After dispose the listener list is gone, and
 * adding or removing listeners does nothing.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.history;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.ButtonAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.MmiTheme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;

final class NavigationPanel extends JXPanel implements ActionListener
{
	/**
	 * Static, so the bundle name, built by appending the current language to a fixed prefix, is
	 * read once when the class is loaded and does not follow later language changes.
	 */
	private final static LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.cammmi" + LanguagePrefs.getInstance().getLanguage());
	private final JXButton clearHistoryButton;
	private final JXButton deleteEntryButton;
	/**
	 * These remember what the caller asked for each button, apart from the panel's enabled state,
	 * so setEnabled(true) brings back only the buttons whose flag is still true.
	 */
	private boolean clearHistoryEnabled = true;
	private boolean deleteEntryEnabled = true;
	/**
	 * Not final because dispose sets it to null; the add and remove methods check for null for
	 * that reason.
	 */
	private EventListenerList listeners = new EventListenerList();

	public NavigationPanel()
	{
		// One growing column and two default rows; the "column, row" constraints below put
		// delete-entry in row 1 and clear-history in row 2.
		this.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("default:grow") },
				new RowSpec[] { FormSpecs.DEFAULT_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, }));

		deleteEntryButton = new JXButton();
		deleteEntryButton.setText(resources.getString("button.delete.item.label"));
		deleteEntryButton.setIcon(MmiTheme.deleteEntryIcon);
		// The enum name is used as the command so that actionPerformed can turn it back with
		// ButtonAction.valueOf, which throws IllegalArgumentException for any other string.
		deleteEntryButton.setActionCommand(ButtonAction.DELETEHISTORYENTRY.name());
		add(deleteEntryButton, "1, 1");
		deleteEntryButton.addActionListener(this);

		clearHistoryButton = new JXButton();
		clearHistoryButton.setText(resources.getString("button.clear.history.label"));
		clearHistoryButton.setIcon(MmiTheme.clearHistoryIcon);
		clearHistoryButton.setActionCommand(ButtonAction.DELETEHISTORY.name());
		add(clearHistoryButton, "1, 2");
		clearHistoryButton.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Both handled commands forward the same event unchanged, and any other ButtonAction
		// constant is ignored.
		switch (ButtonAction.valueOf(actionEvent.getActionCommand()))
		{
		case DELETEHISTORY:
			fireAction(actionEvent);
			break;
		case DELETEHISTORYENTRY:
			fireAction(actionEvent);
			break;
		}

	}

	/**
	 * Removing before adding means a listener that is registered twice is still notified only once
	 * per click.
	 */
	public void addActionListener(ActionListener listener)
	{
		if (listeners != null)
		{
			listeners.remove(ActionListener.class, listener);
			listeners.add(ActionListener.class, listener);
		}
	}

	protected void dispose()
	{
		for (ActionListener l : listeners.getListeners(ActionListener.class))
			listeners.remove(ActionListener.class, l);
		listeners = null;
		deleteEntryButton.removeActionListener(this);
		clearHistoryButton.removeActionListener(this);
		clearHistoryButton.removeActionListener(this);

	}

	public void setClearHistoryEnabled(boolean enabled)
	{
		// The flag is stored even while the panel is disabled. For example, with the panel
		// disabled, setClearHistoryEnabled(true) leaves the button disabled until setEnabled(true)
		// turns it on.
		clearHistoryButton.setEnabled(enabled && isEnabled());
		this.clearHistoryEnabled = enabled;
	}

	public void setDeleteEntryEnabled(boolean enabled)
	{
		deleteEntryButton.setEnabled(enabled && isEnabled());
		this.deleteEntryEnabled = enabled;
	}

	protected void fireAction(ActionEvent event)
	{
		// This changes the source of the button's own event object, so receivers get this panel
		// rather than the JXButton as the source.
		event.setSource(this);
		// Guaranteed to return a non-null array
		Object[] listeners = this.listeners.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// EventListenerList stores pairs of class and listener, so even indexes hold the class
			// and odd indexes hold the listener. With two listeners the array has length 4, the
			// loop visits i=2 and then i=0, and the most recently added listener runs first.
			if (listeners[i] == ActionListener.class)
			{
				((ActionListener) listeners[i + 1]).actionPerformed(event);
			}
		}
	}

	public void removeActionListener(ActionListener listener)
	{
		if (listeners != null)
		{
			listeners.remove(ActionListener.class, listener);
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// The panel state is set first, and each button then gets the AND of the new state and its
		// own flag, so disabling the panel never overwrites the stored flags.
		super.setEnabled(enabled);
		clearHistoryButton.setEnabled(enabled && clearHistoryEnabled);
		deleteEntryButton.setEnabled(enabled && deleteEntryEnabled);
	}
}
