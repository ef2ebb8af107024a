/*
 * Shows a scrollable column of toggle buttons, one per history entry, beside a header component,
 * with a navigation panel under the list. setItems rebuilds the buttons, their ButtonGroup, the
 * id-to-button map and the two end-of-list markers on every call. Clicking a button, or pressing
 * space on it, turns its action command back into a MessageId and hands a HistoryEvent to every
 * registered CamActionHandler. A listener on the global KeyboardFocusManager scrolls a newly
 * focused entry into view, and dispose must be called to unregister it and detach the buttons.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.history;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ArrivalTime;
import de.zalbenex.usw800.value.MessageId;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiHistoryEntryBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiInputRequestBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiListBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiMenuBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.actions.CamActionHandler;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.model.HistoryEvent;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.ImageScrollBarUI;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.MmiTheme;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.ToggleButtonUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.AbstractLayoutPainter;
import org.jdesktop.swingx.painter.ImagePainter;
import org.owasp.esapi.reference.DefaultEncoder;

public final class HistoryPanel extends JPanel implements ActionListener, KeyListener {

	/**
	 * Watches the global focus owner; when focus lands inside the scroll content it scrolls that
	 * component's bounds into view, so arrow-key moves keep the focused entry visible.
	 */
	private final class FocusScrollListener implements PropertyChangeListener {

		public void propertyChange(final PropertyChangeEvent e) {
			// A null new value or a non-Swing focus owner fails the instanceof test and is
			// ignored.
			if (!(e.getNewValue() instanceof JComponent)) {
				return;
			}
			final JComponent focusOwner = (JComponent) e.getNewValue();
			if (getScrollContent().isAncestorOf(focusOwner)) {
				// Bounds are relative to the focus owner's parent, which is the scroll content
				// itself for the entry buttons added directly to it.
				final Rectangle bounds = focusOwner.getBounds();
				getScrollContent().scrollRectToVisible(new Rectangle(bounds.x, bounds.y, (int) bounds.getWidth(), (int) bounds.getHeight()));
			}
		}
	}

	private static final Color outlineColor = MmiTheme.midGray;

	private static final Color fillColor = MmiTheme.translucentSlate;

	private static final LocalizedResources messages;

	/**
	 * Rows taken by one history entry; setItems repeats this block once per entry and places each
	 * button in the first row of its block.
	 */
	private static RowSpec[] defaultRowSpecs = new RowSpec[] {RowSpec.decode("top:default")};
	static {
		// The bundle is chosen once, when the class loads, from the configured language.
		messages = LocalizedResources.getInstance("resource.i18n.cammmi" + LanguagePrefs.getInstance().getLanguage());
	}

	/**
	 * Holds the CamActionHandler registrations that receive selection events; dispose sets it to
	 * null.
	 */
	private EventListenerList listeners = new EventListenerList();

	private NavigationPanel navigationPanel;

	/**
	 * Lets setItems find the button for a requested selection; cleared and refilled on every
	 * setItems.
	 */
	private Map<MessageId, JToggleButton> buttonsByItem;

	private ButtonGroup buttonGroup;

	/**
	 * Id of the final entry in the list given to setItems, used as the right-arrow boundary; null
	 * when the list is empty.
	 */
	private MessageId firstItem = null;

	/**
	 * Id of the entry at index 0, used as the left-arrow boundary; null when the list is empty.
	 */
	private MessageId lastItem = null;

	private final JXPanel scrollContent;

	private FocusScrollListener focusScrollListener;

	public HistoryPanel(final JComponent headerContent) {
		setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("default:grow"), FormSpecs.DEFAULT_COLSPEC}, new RowSpec[] {RowSpec.decode("fill:default:grow"),
				FormSpecs.DEFAULT_ROWSPEC}));

		final JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("left:default:grow")},
				new RowSpec[] {RowSpec.decode("fill:default:grow")}));

		scrollContent = new JXPanel();
		getScrollContent().setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		getScrollContent().setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		final ImagePainter painter = new ImagePainter(MmiTheme.backgroundTexture);
		painter.setVerticalAlignment(AbstractLayoutPainter.VerticalAlignment.CENTER);
		painter.setVerticalRepeat(true);
		painter.setHorizontalRepeat(true);
		getScrollContent().setBackgroundPainter(painter);

		focusScrollListener = new FocusScrollListener();
		// The listener is registered globally, so it outlives this panel until dispose removes it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner", focusScrollListener);

		final JScrollPane scrollPane = new JScrollPane(getScrollContent());
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setOpaque(true);
		final ImageScrollBarUI scrollBarUi = new ImageScrollBarUI();
		scrollPane.getVerticalScrollBar().setUI(scrollBarUi);

		centerPanel.add(scrollPane, "1, 1, fill, fill");

		// The header spans both rows of the growing first column; the list and the navigation
		// panel stack in the second column.
		add(headerContent, "1, 1, 1, 2, fill, fill");

		add(centerPanel, "2, 1, fill, fill");
		navigationPanel = new NavigationPanel();
		add(navigationPanel, "2, 2, fill, fill");

		// keep the scrollbar shown while the panel is sized
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// size the panel with a sample entry
		initHistory(centerPanel);

		// from now on show the scrollbar only when needed
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// setPagerVisible and setPagerEnabled drive the navigation panel's delete-entry and
		// clear-history controls; both start off.
		setPagerVisible(false);
		setPagerEnabled(false);
	}

	/**
	 * Each button's action command is its entry's id string, so the id is rebuilt from it and
	 * reported to the history listeners.
	 */
	public void actionPerformed(final ActionEvent e) {

		final MessageId messageId = new MessageId(e.getActionCommand());
		final HistoryEvent event = new HistoryEvent(messageId);
		fireHistorySelected(event);
	}

	public void addActionListener(final ActionListener l) {
		navigationPanel.addActionListener(l);
	}

	public void addHistoryListener(final CamActionHandler l) {
		// Removing first means a handler registered twice is still notified only once.
		listeners.remove(CamActionHandler.class, l);
		listeners.add(CamActionHandler.class, l);
	}

	private void resetButtonMap() {
		if (buttonsByItem == null) {
			buttonsByItem = new HashMap<MessageId, JToggleButton>();
		} else {
			buttonsByItem.clear();
		}
	}

	private void mapButton(final MessageId messageId, final JToggleButton button) {
		buttonsByItem.put(messageId, button);
	}

	public void dispose() {
		// Without this removal the focus manager would keep referencing this panel through the
		// listener.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("focusOwner", focusScrollListener);
		focusScrollListener = null;

		// enumerate a copy, since buttons are removed from the group while iterating
		final Enumeration<AbstractButton> elements = Collections.enumeration(Collections.list(buttonGroup.getElements()));
		while (elements.hasMoreElements()) {
			final AbstractButton abstractButton = elements.nextElement();
			abstractButton.removeActionListener(this);
			abstractButton.removeKeyListener(this);
			buttonGroup.remove(abstractButton);
		}
		buttonGroup = null;

		// getListeners returns a separate array, so removing entries during the loop does not
		// disturb it.
		for (final CamActionHandler handler : listeners.getListeners(CamActionHandler.class)) {
			listeners.remove(CamActionHandler.class, handler);
		}
		listeners = null;

		if (navigationPanel != null) {
			navigationPanel.dispose();
			navigationPanel = null;
		}
	}

	public void setPagerEnabled(final boolean enabled) {
		if (navigationPanel != null) {
			navigationPanel.setClearHistoryEnabled(enabled);
		}
	}

	public void setPagerVisible(final boolean visible) {
		if (navigationPanel != null) {
			navigationPanel.setDeleteEntryEnabled(visible);
		}
	}

	private void fireHistorySelected(final HistoryEvent evt) {
		// The listener list consists of interleaving pairs of Class and Object
		// instances which represent the listener type identifier and the actual
		// listener object.
		final Object[] listeners = this.listeners.getListenerList();
		// Walk the pairs from last to first and notify every CamActionHandler.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CamActionHandler.class) {
				((CamActionHandler) listeners[i + 1]).onItemSelected(evt, false);
			}
		}
	}

	private MessageId getFirstItem() {
		return firstItem;
	}

	private MessageId getLastItem() {
		return lastItem;
	}

	private JXPanel getScrollContent() {
		return scrollContent;
	}

	/**
	 * Returns null for a null id, before the map exists, or for an id not in the current list.
	 */
	private JToggleButton getButton(final MessageId item) {
		if (item == null || buttonsByItem == null) {
			return null;
		}
		return buttonsByItem.get(item);
	}

	/**
	 * Lays out one sample menu entry while the scrollbar is always shown, freezes the center
	 * panel's preferred size at that result, then empties the list. The fixed size keeps the list
	 * width steady once the scrollbar switches to appearing only when needed.
	 */
	private void initHistory(final JPanel centerPanel) {
		final MmiHistoryEntryBean mmiHistoryEntryBean = new MmiHistoryEntryBean();
		final MmiMenuBean mmiMenuBean = new MmiMenuBean();
		// ArrivalTime takes seconds, so milliseconds are divided by 1000.
		mmiMenuBean.setArrivalTime(new ArrivalTime(System.currentTimeMillis() / 1000));
		mmiHistoryEntryBean.setMessageId(new MessageId("22"));
		mmiHistoryEntryBean.setDisplayBean(mmiMenuBean);
		final java.util.List<MmiHistoryEntryBean> list = new LinkedList<MmiHistoryEntryBean>();
		list.add(mmiHistoryEntryBean);

		setItems(list, null);
		// Fix the center panel's size to the one computed with the sample entry
		centerPanel.setPreferredSize(centerPanel.getPreferredSize());
		// The empty but non-null list leaves only the filler row and turns the clear-history
		// control off.
		list.clear();
		setItems(list, null);
	}

	public void keyPressed(final KeyEvent e) {

	}

	/**
	 * Left and right move focus between entries but stop at the ends of the list; space selects
	 * and clicks the focused entry.
	 */
	public void keyReleased(final KeyEvent e) {
		final MessageId messageId = new MessageId(((AbstractButton) e.getSource()).getActionCommand());
		switch (e.getExtendedKeyCode()) {
			case KeyEvent.VK_LEFT:
				// lastItem is the entry at index 0, so pressing left there keeps focus in place.
				if (!messageId.equals(getLastItem())) {
					((AbstractButton) e.getSource()).transferFocusBackward();
				}
				break;
			case KeyEvent.VK_RIGHT:
				// firstItem is the final entry, so pressing right there keeps focus in place.
				if (!messageId.equals(getFirstItem())) {
					((AbstractButton) e.getSource()).transferFocus();
				}
				break;
			// Inside a ButtonGroup a click cannot deselect the selected button, so selecting first
			// and then clicking leaves it selected and still fires actionPerformed.
			case KeyEvent.VK_SPACE:
				((AbstractButton) e.getSource()).setSelected(true);
				((AbstractButton) e.getSource()).doClick();
				break;
			default:
		}
	}

	public void keyTyped(final KeyEvent e) {
		;
	}

	public void removeActionListener(final ActionListener l) {
		navigationPanel.removeActionListener(l);
	}

	public void removeHistoryListener(final CamActionHandler l) {
		listeners.remove(CamActionHandler.class, l);
	}

	/**
	 * Passes the enabled state on to every current entry button and to the navigation panel.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		final Enumeration<AbstractButton> elements = buttonGroup.getElements();
		while (elements.hasMoreElements()) {
			elements.nextElement().setEnabled(enabled);
		}
		if (navigationPanel != null) {
			navigationPanel.setEnabled(enabled);
		}
	}

	private void setFirstItem(final MessageId firstItem) {
		this.firstItem = firstItem;
	}

	private void setLastItem(final MessageId lastItem) {
		this.lastItem = lastItem;
	}

	/**
	 * A null list is treated as empty; the old buttons lose this panel's listeners before the
	 * content is rebuilt. If selectedItem names a shown entry, its button is selected and clicked,
	 * so the listeners hear about that selection.
	 */
	public void setItems(final List<MmiHistoryEntryBean> items, final HistoryEvent selectedItem) {
		final List<MmiHistoryEntryBean> finalItems = items == null ? new LinkedList<MmiHistoryEntryBean>() : items;

		setLastItem(null);
		setFirstItem((MessageId) null);

		setPagerVisible(false);
		// Tests the argument, not finalItems, so both a null and an empty list turn the
		// clear-history control off.
		setPagerEnabled(items != null && !items.isEmpty());

		if (buttonGroup != null) {
			final Enumeration<AbstractButton> elements = buttonGroup.getElements();
			while (elements.hasMoreElements()) {
				final AbstractButton abstractButton = elements.nextElement();
				abstractButton.removeActionListener(this);
				abstractButton.removeKeyListener(this);
			}
			buttonGroup = null;
		}
		buttonGroup = new ButtonGroup();

		getScrollContent().removeAll();
		// Example: three entries with one row spec each give four rows, rows 1 to 3 for buttons
		// and row 4 as the growing filler.
		final RowSpec[] rowSpecs = new RowSpec[1 + defaultRowSpecs.length * finalItems.size()];
		for (int i = 0; i < finalItems.size(); i++) {
			for (int j = 0; j < defaultRowSpecs.length; j++) {
				rowSpecs[i * defaultRowSpecs.length + j] = defaultRowSpecs[j];
			}
		}
		rowSpecs[defaultRowSpecs.length * finalItems.size()] = RowSpec.decode("fill:default:grow");
		getScrollContent().setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("default:grow")}, rowSpecs));

		resetButtonMap();

		for (int i = 0; i < finalItems.size(); i++) {
			Icon icon = null;

			final MmiHistoryEntryBean item = finalItems.get(i);
			URL entryIcon;
			// The icon follows the type of the entry's display bean; any other type gets the
			// unknown icon.
			if (item.getDisplayBean() instanceof MmiListBean) {
				entryIcon = MmiTheme.listIconUrl;
			} else if (item.getDisplayBean() instanceof MmiMenuBean) {
				entryIcon = MmiTheme.menuIconUrl;
			} else if (item.getDisplayBean() instanceof MmiInputRequestBean) {
				entryIcon = MmiTheme.inputIconUrl;
			} else {
				entryIcon = MmiTheme.unknownIconUrl;
			}

			// The arrival time is escaped for an HTML attribute before it is formatted into the
			// localized template along with the icon URL.
			final String text = messages.getFormatted("history.item.text", entryIcon, DefaultEncoder.getInstance().encodeForHTMLAttribute(
					item.getDisplayBean().getArrivalTime().getGuiString(null)));
			// Swing calls updateUI from the constructor and on look-and-feel changes, so this
			// override always reinstalls the custom toggle UI.
			final JToggleButton button = new JToggleButton(text) {

				@Override
				public void updateUI() {
					setUI(new ToggleButtonUI());
				}
			};
			button.addKeyListener(this);
			button.setHorizontalAlignment(SwingConstants.LEFT);

			button.setActionCommand(item.getMessageId().convertToString());

			// Only the first pass sets lastItem, while firstItem is overwritten on each pass and
			// ends at the final entry.
			if (getLastItem() == null) {
				setLastItem(item.getMessageId());
			}
			setFirstItem(item.getMessageId());
			mapButton(item.getMessageId(), button);
			// FormLayout rows are 1-based, so entry i goes to row i times the block size plus one,
			// e.g. i = 2 goes to row 3.
			getScrollContent().add(button, "1, " + (i * defaultRowSpecs.length + 1));
			buttonGroup.add(button);
			button.addActionListener(this);

		}

		// The filler's 1-based row is the last row spec, e.g. row 4 for three entries.
		final int index = defaultRowSpecs.length * finalItems.size() + 1;
		final JXPanel innerPanel = new JXPanel();
		innerPanel.setOpaque(false);
		// Zero insets with a full-area fill and a one-pixel outline draw the filler below the
		// entries as a translucent outlined box.
		innerPanel.setBorder(new Border() {

			public Insets getBorderInsets(final Component c) {
				return new Insets(0, 0, 0, 0);
			}

			public boolean isBorderOpaque() {
				return false;
			}

			public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
				g.setColor(fillColor);
				g.fillRect(0, 0, width, height);
				g.setColor(outlineColor);
				g.drawRect(0, 0, width - 1, height - 1);
			}
		});
		getScrollContent().add(innerPanel, "1, " + index);
		// Clicking the restored button sends the selection through actionPerformed to the history
		// listeners.
		if (selectedItem != null) {
			final JToggleButton selectedButton = getButton(selectedItem.getMessageId());
			if (selectedButton != null) {
				selectedButton.setSelected(true);
				selectedButton.doClick();
			}
		}
	}
}
