package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiMenuBean;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingListener;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingResources;
import de.zalbenex.usw800.value.ArrivalTime;
import de.zalbenex.usw800.value.MessageId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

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

import javax.annotation.CheckForNull;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.AbstractLayoutPainter;
import org.jdesktop.swingx.painter.ImagePainter;

/**
 * Presets panel.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class PresetPanel extends JPanel implements ActionListener, KeyListener {

    /** The 'focus owner' listener for 'ensure visible'. */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    private class FocusScrollListener implements PropertyChangeListener {

        /** {@inheritDoc} */
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // The new focus owner can be null or a component that is not a JComponent; both are
            // ignored.
            if (!(evt.getNewValue() instanceof JComponent)) {
                return;
            }
            final JComponent owner = (JComponent) evt.getNewValue();
            // The listener sees every focus change in the application, so only owners inside the
            // content panel make it scroll.
            if (PresetPanel.this.getContent().isAncestorOf(owner)) {
                // Bounds are relative to the parent. The buttons are direct children of the
                // content panel, so these are already content coordinates.
                final Rectangle rect = owner.getBounds();
                PresetPanel.this.getContent()
                        .scrollRectToVisible(new Rectangle(rect.x,
                                                           rect.y,
                                                           (int) rect.getWidth(),
                                                           (int) rect.getHeight()));
            }
        }
    }

    /** The outline color for the spacer border. */
    private static final Color outlineColor = RoutingResources.midGreyColor;

    /** The fill color for the spacer border. */
    private static final Color fillColor = RoutingResources.transparentGreyColor;

    /** Localized messages. */
    private static final LocalizedResources messages =
            LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting"
                                                   + LanguagePrefs.getInstance().getLanguage());

    /** The row specifications. */
    private static RowSpec[] rowSpecs = new RowSpec[] {RowSpec.decode("top:default")};

    /** The selection listener list. */
    private EventListenerList listeners = new EventListenerList();

    /** The destination buttons. */
    private ButtonGroup buttonGroup;

    /** The 'ensure visible' listener. */
    private FocusScrollListener focusScrollListener;

    /** Last matched destination id. */
    private MessageId lastId = null;

    /** First matched destination id. */
    private MessageId firstId = null;

    /** Content panel. */
    private final JXPanel content;

    /** Cache addressed by destination id. */
    private Map<MessageId, JToggleButton> buttonsById;

    /** Constructor. */
    public PresetPanel() {
        // One column: the list fills a growing first row, and a default row follows.
        setLayout(new FormLayout(
                new ColumnSpec[]{FormSpecs.DEFAULT_COLSPEC}, new RowSpec[]{
                RowSpec.decode("fill:default:grow"), FormSpecs.DEFAULT_ROWSPEC,}));

        final JPanel listWrapperPanel = new JPanel();
        listWrapperPanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("left:default:grow"),}, new RowSpec[]{
                RowSpec.decode("fill:default:grow"),}));

        content = new JXPanel();
        // PREFERRED_STRETCH: the content stretches to fill the viewport when it is smaller, and
        // keeps its preferred size when it is larger, so the scroll bar takes over.
        getContent().setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        getContent().setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        ImagePainter painter = new ImagePainter(RoutingResources.backgroundImage);
        painter.setVerticalAlignment(AbstractLayoutPainter.VerticalAlignment.CENTER);
        painter.setVerticalRepeat(true);
        painter.setHorizontalRepeat(true);
        getContent().setBackgroundPainter(painter);

        focusScrollListener = new FocusScrollListener();
        // Registered on the global focus manager, which keeps this panel reachable until dispose
        // removes the listener.
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addPropertyChangeListener("focusOwner", focusScrollListener);
        final JScrollPane scroller = new JScrollPane(getContent());
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroller.setHorizontalScrollBarPolicy(JScrollPane
                                                      .HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setOpaque(true);
        scroller.getVerticalScrollBar().setUI(new ZeroButtonScrollBarUI());
        listWrapperPanel.add(scroller, "1, 1, fill, fill");
        add(listWrapperPanel, "1, 1, fill, fill");
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // The scroll bar is forced visible while the sample is measured, so the frozen preferred
        // size includes its width. Afterwards it appears only when needed.
        showSampleItems(listWrapperPanel);

        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Called when a destination button is selected.
     *
     * @param e The event.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // The id is rebuilt from the action command that setPresets sets from
        // item.getId().convertToString().
        MessageId id = new MessageId(e.getActionCommand());
        fireSelection(new SelectionEvent(id));
    }

    /**
     * Adds a selection listener.
     *
     * @param listener The listener.
     */
    public void addSelectionListener(final RoutingListener listener) {
        // Removing first means a listener added twice is still notified only once.
        listeners.remove(RoutingListener.class, listener);
        listeners.add(RoutingListener.class, listener);
    }

    /** Clear the button map. */
    private void clearButtonMap() {
        // Created on first use, then reused and emptied.
        if (buttonsById == null) {
            buttonsById = new HashMap<>();
        } else {
            buttonsById.clear();
        }
    }

    /**
     * Adds an entry to the button map.
     *
     * @param id     The id.
     * @param button The button.
     */
    private void putButton(final MessageId id, final JToggleButton button) {
        buttonsById.put(id, button);
    }

    /** Clean up. */
    public void dispose() {
        // After this the listener list and button group are null, so methods that use them must
        // not be called again.
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .removePropertyChangeListener("focusOwner", focusScrollListener);
        focusScrollListener = null;
        final Enumeration<AbstractButton> en =
                Collections.enumeration(Collections.list(buttonGroup.getElements()));
        while (en.hasMoreElements()) {
            final AbstractButton button = en.nextElement();
            button.removeActionListener(this);
            button.removeKeyListener(this);
            buttonGroup.remove(button);
        }
        buttonGroup = null;
        for (final RoutingListener l : listeners.getListeners(RoutingListener.class)) {
            listeners.remove(RoutingListener.class, l);
        }
        listeners = null;
        if (buttonsById != null) {
            buttonsById.clear();
            buttonsById = null;
        }
        removeAll();
    }

    /**
     * Send a selection event to all listeners.
     *
     * @param e The selection.
     */
    private void fireSelection(final SelectionEvent e) {
        /*
         * Guaranteed to return a non-null array
         */
        final Object[] listeners = PresetPanel.this.listeners.getListenerList();
        /*
         * Process the listeners last to first, notifying those that are interested in this event
         */
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The array holds class/listener pairs, so classes sit at even indices and the step is
            // 2.
            if (listeners[i] == RoutingListener.class) {
                final RoutingListener l = (RoutingListener) listeners[i + 1];
                l.onSelectionChanged(e);
            }
        }
    }

    /**
     * @return The last matched destination.
     */
    private MessageId getLastId() {
        return lastId;
    }

    /**
     * @return The first matched destination.
     */
    private MessageId getFirstId() {
        return firstId;
    }

    /**
     * @return Gets the content panel.
     */
    private JXPanel getContent() {
        return content;
    }

    /**
     * Gets the button by id.
     *
     * @param id The id.
     * @return The matching button. If the button was not found, 'null'
     * is returned!
     */
    private JToggleButton getButton(final MessageId id) {
        // Returns null before the first setPresets, and for a null or unknown id.
        if (id == null || buttonsById == null) {
            return null;
        }
        return buttonsById.get(id);
    }

    /**
     * Lays out one sample preset item to fix the preferred size of the wrapper panel,
     * then clears the list again.
     *
     * @param listWrapperPanel The list wrapper panel, whose layout will be adjusted.
     */
    private void showSampleItems(final JPanel listWrapperPanel) {
        // One sample button is laid out so the wrapper's preferred size reflects a real button
        // before the list is emptied again.
        final List<PresetItem> sampleStations = new LinkedList<>();
        final PresetItem destination =
                new PresetItem(new MessageId("22"),
                               RoutingResources.preset5IconUrl,
                               "");

        new MmiMenuBean().setArrivalTime(new ArrivalTime(System.currentTimeMillis() / 1000L));

        sampleStations.add(destination);
        setPresets(sampleStations, null);
        // Setting the preferred size to its current value freezes it. Later changes to the list no
        // longer change the size the wrapper asks for.
        listWrapperPanel.setPreferredSize(listWrapperPanel.getPreferredSize());
        sampleStations.clear();
        // Leaves only the spacer. The button group and button map are empty, not null.
        setPresets(sampleStations, null);
    }

    /** {@inheritDoc} */
    @Override
    public void keyPressed(final KeyEvent e) {
        // NOP
    }

    /** {@inheritDoc} */
    @Override
    public void keyReleased(final KeyEvent e) {
        // The source is always a preset button, since this listener is only added in setPresets.
        final MessageId id = new MessageId(((AbstractButton) e.getSource()).getActionCommand());
        switch (e.getExtendedKeyCode()) {
            // doClick fires actionPerformed, so Space sends a selection event just as a mouse
            // click does.
            case KeyEvent.VK_SPACE:
                ((AbstractButton) e.getSource()).setSelected(true);
                ((AbstractButton) e.getSource()).doClick();
                break;
            case KeyEvent.VK_RIGHT:
                // Right arrow stops at the last button and Left at the first, so the arrow keys
                // never move focus out of the list.
                if (!id.equals(getLastId())) {
                    ((AbstractButton) e.getSource()).transferFocus();
                }
                break;
            case KeyEvent.VK_LEFT:
                if (!id.equals(getFirstId())) {
                    ((AbstractButton) e.getSource()).transferFocusBackward();
                }
                break;
            default:
        }
    }

    /** {@inheritDoc} */
    @Override
    public void keyTyped(final KeyEvent e) {
        // NOP
    }

    /**
     * Select a destination associated with a selection.
     *
     * @param selection The selection. If it is 'null', nothing is selected.
     */
    public void selectPreset(final @CheckForNull SelectionEvent selection) {
        // A selection whose id has no button also clears the group.
        if (selection != null) {
            final JToggleButton button = getButton(selection.getPreset());
            if (button != null) {
                button.setSelected(true);
            } else {
                buttonGroup.clearSelection();
            }
        } else {
            buttonGroup.clearSelection();
        }
    }

    /**
     * Removes a selection listener.
     *
     * @param listener The listener.
     */
    public void removeSelectionListener(final RoutingListener listener) {
        listeners.remove(RoutingListener.class, listener);
    }

    /**
     * Enable/disable this control and all children.
     *
     * @param enabled if true, enable this control; otherwise disable it.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        // buttonGroup is non-null from the constructor on, because it calls setPresets, and stays
        // so until dispose.
        Enumeration<AbstractButton> en = buttonGroup.getElements();
        while (en.hasMoreElements()) {
            AbstractButton button = en.nextElement();
            button.setEnabled(enabled);
        }
    }

    /**
     * Set last matched destination.
     *
     * @param id The last matched destination.
     */
    private void setLastId(final MessageId id) {
        this.lastId = id;
    }

    /**
     * Set first matched destination.
     *
     * @param id The first matched destination.
     */
    private void setFirstId(final MessageId id) {
        this.firstId = id;
    }

    /**
     * Build destination buttons for the given list.
     *
     * @param presetList       The destination list (can be 'null').
     * @param initialSelection The initial selection (can be null).
     */
    public void setPresets(final List<PresetItem> presetList,
                           final SelectionEvent initialSelection) {
        // Null counts as an empty list.
        List<PresetItem> list = presetList == null ? new LinkedList<PresetItem>() : presetList;

        setFirstId(null);
        setLastId((MessageId) null);
        // Old buttons drop this panel as a listener before they are removed from the content, so
        // they send no more events here.
        if (buttonGroup != null) {
            final Enumeration<AbstractButton> en = buttonGroup.getElements();
            while (en.hasMoreElements()) {
                final AbstractButton button = en.nextElement();
                button.removeActionListener(this);
                button.removeKeyListener(this);
            }
            buttonGroup = null;
        }
        buttonGroup = new ButtonGroup();
        getContent().removeAll();
        // One spec per item for each entry of rowSpecs, plus one growing row for the spacer. With
        // 3 items and one spec there are 4 rows: buttons in rows 1 to 3 and the spacer in row 4.
        // An empty list gives only the spacer row.
        final RowSpec[] spec = new RowSpec[1 + (rowSpecs.length * list.size())];
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < rowSpecs.length; j++) {
                spec[i * rowSpecs.length + j] = rowSpecs[j];
            }
        }
        spec[1 + (rowSpecs.length * list.size()) - 1] = RowSpec.decode("fill:default:grow");
        getContent().setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("default:grow"),}, spec));
        clearButtonMap();
        for (int i = 0; i < list.size(); i++) {
            String roadName = null;
            final PresetItem item = list.get(i);
            final URL iconUrl = item.getUrl();

            // The button text is the localized pattern with the icon URL as argument.
            String preticon = messages.getFormatted("preset.item.text", iconUrl);
            // JToggleButton's constructor calls updateUI, so the styled UI is in place from the
            // start and survives a look-and-feel change.
            final JToggleButton button = new JToggleButton(preticon)
            {
                @Override
                public void updateUI() {
                    setUI(new StyledButtonUI());
                }
            };
            button.addKeyListener(this);
            button.setHorizontalAlignment(SwingConstants.LEFT);
            // The action command carries the id; actionPerformed and keyReleased rebuild the
            // MessageId from it.
            button.setActionCommand(item.getId().convertToString());

            /*
			 * Keep track of the first and last matched destination, so keyboard navigation to the destination list
             * will not escape
             */
            if (getFirstId() == null) {
                setFirstId(item.getId());
            }
            setLastId(item.getId());
            putButton(item.getId(), button);
            // FormLayout cells are "column, row" and 1-based: item 0 goes to "1, 1" and item 2 to
            // "1, 3".
            getContent().add(button, "1, " + ((rowSpecs.length * i) + 1));
            // The group allows only one selected button at a time.
            buttonGroup.add(button);
            button.addActionListener(this);
        }
        // The spacer fills the growing last row below the buttons. Its border draws a translucent
        // fill with an outline.
        final JXPanel spacer = new JXPanel();
        spacer.setOpaque(false);
        spacer.setBorder(new Border() {

            /** {@inheritDoc} */
            @Override
            public Insets getBorderInsets(final Component c) {
                return new Insets(0, 0, 0, 0);
            }

            /** {@inheritDoc} */
            @Override
            public boolean isBorderOpaque() {
                return false;
            }

            /** {@inheritDoc} */
            @Override
            public void paintBorder(final Component c,
                                    final Graphics g,
                                    final int x,
                                    final int y,
                                    final int width,
                                    final int height) {
                g.setColor(fillColor);
                g.fillRect(0, 0, width, height);
                g.setColor(outlineColor);
                g.drawRect(0, 0, width - 1, height - 1);
            }
        });
        // The last row: 3 items give "1, 4".
        getContent().add(spacer, "1, " + ((rowSpecs.length * list.size()) + 1));
        /*
		 * If an initial selection was specified, select it
         */
        if (initialSelection != null) {
            // An unknown id selects nothing and fires no event; the new group starts with no
            // selection.
            final JToggleButton button = getButton(initialSelection.getPreset());
            if (button != null) {
                button.setSelected(true);
                // doClick fires actionPerformed, so listeners receive the initial selection as an
                // event.
                button.doClick();
            }
        }
    }
}
