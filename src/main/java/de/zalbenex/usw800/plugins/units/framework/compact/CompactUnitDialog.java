/*
 * Builds a tabbed dialog for a compact unit from the unit's element registry, with one tab per
 * entry the firmware version allows. Each tab holds either nested GridBag panels (buildSection) or
 * a combo box that switches a CardLayout (buildSelectorSection). layoutPanels then places the
 * unit's port controls into those panels by name. Panels, combo boxes, tab keys, saved combo
 * indices and stored levels live in maps keyed by name or tab index. The tab-change handler and
 * the combo item listeners share these maps. Leaving a tab saves and clears its combo; entering a
 * tab restores the saved index, and the first labelled selection after a switch may be forced back
 * to the stored level before it reaches the controller.
 */
package de.zalbenex.usw800.plugins.units.framework.compact;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.control.BackendProvider;
import de.zalbenex.usw800.plugins.control.ElementInfo;
import de.zalbenex.usw800.plugins.control.ElementRegistry;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.ControlType;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.NamedBackend;
import de.zalbenex.usw800.plugins.control.ParamGroup;
import de.zalbenex.usw800.plugins.control.ParameterGroup;
import de.zalbenex.usw800.plugins.control.ParameterItem;
import de.zalbenex.usw800.plugins.control.TreeNode2;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The tab index doubles as the channel index through the getChannelIndex and setChannelIndex
 * overrides.
 */
public abstract class CompactUnitDialog extends ChannelNavigationUnit  {

    /**
     * Combo box entry: the label is what the combo shows through toString, and the value is the
     * item name, used both as the card name and as the registry lookup key.
     */
    public class ComboItem {

        private final String label;
        private final String value;

        public ComboItem(String label, String value) {
            this.label = label;
            this.value = value;
        }

        /**
         * Equality and hashCode use the value only, so two items with the same name but different
         * labels are equal; any non-ComboItem, null included, compares unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ComboItem) {
                return value.equals(((ComboItem)o).getValue());
            }

            return false;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public int hashCode() {
            return getValue().hashCode();
        }

        @Override
        public String toString() {
            return getLabel();
        }
    }

    /**
     * The bundle name is a fixed base with the language from LanguagePrefs appended; it is
     * resolved once at class initialization and supplies the button texts in createButtonBar.
     */
    private static final LocalizedResources resourceBundle2 = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

    /**
     * These labels are looked up once when the class is initialized, so they keep the language
     * active at that moment.
     */
    public static final String channelUnitILabel = resourceBundle.getString("Module.channelUnitI.label");
    public static final String channelUnitIILabel = resourceBundle.getString("Module.channelUnitII.label");
    public static final String channelUnitIIILabel = resourceBundle.getString("Module.channelUnitIII.label");
    public static final String channelUnitIVLabel = resourceBundle.getString("Module.channelUnitIV.label");
    public static final String channelUnitVLabel = resourceBundle.getString("Module.channelUnitV.label");
    public static final String channelUnitVILabel = resourceBundle.getString("Module.channelUnitVI.label");
    public static final String channelUnitVIILabel = resourceBundle.getString("Module.channelUnitVII.label");
    public static final String channelUnitVIIILabel = resourceBundle.getString("Module.channelUnitVIII.label");

    public static final Logger logger = Logger.getLogger(CompactUnitDialog.class);

    /**
     * A 10-pixel bottom inset goes to controls on a panel's highest row index and 5 pixels to
     * every other row; see layoutPanels.
     */
    private static final Insets firstRowInsets = new Insets(5,10,10,10);
    private static final Insets otherRowInsets = new Insets(5,10,5,10);

    private JButton closeButton;

    private JPanel buttonPanel;
    /**
     * Source of the registry, the ports and the firmware version; dispose sets it to null.
     */
    private AbstractUfoCompactControllerBaseV2 unit;
    /**
     * tabIndexByKey and keysByTab are inverse maps between an entry's getText() and its tab index,
     * while the tab title itself comes from getKey().
     */
    private final Map<String, Integer> tabIndexByKey = new HashMap<>();
    /**
     * Key and index of the tab last handled by TabChangeHandler; null and -1 until the first
     * handled change.
     */
    private String selectedKey;
    private int selectedTab = -1;
    /**
     * Set by reselectCurrentTab and cleared by TabChangeHandler, which then clears the combo first
     * so the restored index fires a fresh selection.
     */
    private boolean updating;
    private final Map<String, JPanel> panelsByName = new HashMap<>();
    private JButton undoButton;
    private JButton storeButton;
    /**
     * Only tabs built from a ParameterGroup get an entry here.
     */
    private final Map<Integer, JComboBox> comboBoxesByTab = new HashMap<>();
    /**
     * Combo index per tab, written when a tab is left and on each handled selection, and read back
     * when the tab is entered again; absent or -1 means index 0 is selected.
     */
    private final Map<Integer, Integer> savedSelections = new HashMap<>();
    private final Map<String, JComboBox> comboBoxesByName = new HashMap<>();
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final TabChangeHandler tabChangeListener = new TabChangeHandler();
    private final Map<Integer, String> keysByTab = new HashMap<>();
    /**
     * Level per ParameterGroup title, taken from the combo index when its tab is left; the item
     * listener reads it by the tooltip of the selected entry.
     */
    private final Map<String, RomanLevel> storedValues = new HashMap<>();
    /**
     * Set to false when TabChangeHandler leaves a tab, so the next SELECTED event for a labelled
     * entry is checked against the stored level; the listener sets it back to true.
     */
    private boolean selectionPending = true;
    /**
     * True while the item listener changes the combo itself, so the DESELECTED event caused by
     * that change is not forwarded to the controller.
     */
    private boolean revertingSelection = false;

    public CompactUnitDialog(final AbstractUfoCompactControllerBaseV2 unit) {

        this.unit = unit;

        final ElementRegistry elementRegistry = this.unit.getUnit().getRegistry();

        // Without a registry the constructor stops here with no tabs, no content layout and no
        // buttons, so the button getters return null.
        if (elementRegistry == null) {
            logger.error("Module.dialogLayoutElement is null!");
            return;
        }

        Iterator<ElementInfo> iterator = elementRegistry.iterator();

        while (iterator.hasNext()) {
            final ElementInfo info = iterator.next();

            // An entry that needs a higher firmware version than the unit reports gets no tab; for
            // example, value 3 with firmware 2 is skipped.
            if (info.getValue() > unit.getFirmwareVersion()) {
                continue;
            }

            final JPanel panel = new JPanel(new GridBagLayout());
            
            // Tabs are only appended, so the index equals the number of tabs added before and
            // matches the keys used in the tab maps.
            final int tabIndex = addTab(info.getKey(), panel);
            
            setTabEnabled(tabIndex, info.isEditable());
            
            // For selector sections, buildElement fills comboBoxesByName, and the lookup below
            // depends on that.
            buildElement(info, panel);

            // The lookup runs right after buildElement, so the group's name resolves to the combo
            // just built for this tab.
            if (info.getElement() instanceof ParameterGroup) {
                ParameterGroup group = (ParameterGroup)info.getElement();
                final JComboBox cb = comboBoxesByName.get(group.getName());

                if (cb != null) {
                    comboBoxesByTab.put(tabIndex, cb);
                }
            }

            keysByTab.put(tabIndex, info.getText());
            tabIndexByKey.put(info.getText(), tabIndex);
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        // Creates the three buttons; buttonPanel is null until this call.
        createButtonBar();

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setFrameIcon(okIcon);

        // Must follow the tab loop, because controls are placed into panels found by name in
        // panelsByName.
        layoutPanels();

        // Registered last, so adding tabs (which moves the selection to the first tab) does not
        // run TabChangeHandler against half-built maps.
        addChangeListener(tabChangeListener);
    }

    /**
     * Runs on every selection change of the tabbed pane. It saves the state of the tab being left,
     * restores the combo of the tab entered, then reports the new key through applyStatus.
     */
    private class TabChangeHandler implements ChangeListener {
        public void stateChanged(final ChangeEvent changeEvent) {
            final int newTab = getChannelIndex();
            // Index -1, or any index without an entry, gives a null key and the event is ignored;
            // reselectCurrentTab relies on this for its intermediate -1 selection.
            final String key = keysByTab.get(newTab);

            if (key != null) {
                // The leave step runs only when a different key was selected before, so
                // re-selecting the same tab skips it.
                if (selectedKey != null && !selectedKey.equals(key)) {
                    final ElementRegistry elementRegistry = unit.getUnit().getRegistry();
                    final BackendProvider element = elementRegistry.findInfo(selectedKey).getElement();

                    if (element instanceof ParameterGroup) {
                        final ParameterGroup items = (ParameterGroup) element;

                        final String label = items.getTitle();
                        if ((label != null) && (label.length() > 0)) {
                            final JComboBox box = comboBoxesByTab.get(selectedTab);

                            if (box != null) {
                                // The combo index is stored as a level under the group title; for
                                // example, index 2 is stored as RomanLevel.fromNumber(2).
                                RomanLevel level = RomanLevel.fromNumber(box.getSelectedIndex());
                                storedValues.put(label, level);
                            }
                        }
                    }

                    // The controller is told which key is being left, and clearing
                    // selectionPending arms the stored-level check in the item listener.
                    unit.displayMessage(selectedKey);
                    selectionPending = false;
                    
                    final JComboBox box = comboBoxesByTab.get(selectedTab);
                    
                    if (box != null) {
                        final int selectionIndex = box.getSelectedIndex();
                        savedSelections.put(selectedTab, selectionIndex);
                        // Clearing the combo makes restoring an index on re-entry a real change,
                        // so a SELECTED event is fired.
                        box.setSelectedIndex(-1);
                    }
                }

                final JComboBox box = comboBoxesByTab.get(newTab);

                if (box != null) {
                    final Integer selectedValue = savedSelections.get(newTab);
                    
                    // After reselectCurrentTab the leave step was skipped because the key is the
                    // same, so the combo is cleared here to make the restore below fire SELECTED.
                    if (isUpdating()) {
                        setUpdating(false);
                        box.setSelectedIndex(-1);
                    }

                    // On a first visit, or after a saved -1, the first entry is selected.
                    if ((selectedValue == null) || (selectedValue == -1)) {
                        box.setSelectedIndex(0);
                    } else {
                        box.setSelectedIndex(selectedValue);
                    }
                }

                // selectedKey and selectedTab change only after applyStatus, so during these calls
                // they still describe the tab being left.
                unit.applyStatus(key);
                selectedKey = key;
                selectedTab = newTab;
            }
        }
    }
    
    /**
     * Appends a tab titled s and returns its index by looking up the component.
     */
    public final int addTab(final String s, final Component component) {
        tabbedPane.add(s, component);
        return tabbedPane.indexOfComponent(component);
    }
  
    public final void addChangeListener(final ChangeListener l) {
        tabbedPane.addChangeListener(l);
    }

    @Override
    public void dispose() {

        hide();

        // Removed first, so the tabbedPane.removeAll below, which changes the selection, does not
        // run TabChangeHandler.
        removeChangeListener(tabChangeListener);

        // Resets the equal widths fixed in createButtonBar before the button references are
        // dropped.
        if (undoButton != null) {
            undoButton.setPreferredSize(null);
        }

        if (storeButton != null) {
            storeButton.setPreferredSize(null);
        }

        if (closeButton != null) {
            closeButton.setPreferredSize(null);
        }

        if (buttonPanel != null) {
            buttonPanel.removeAll();
            buttonPanel.setLayout(null);
            buttonPanel.setBorder(null);
        }

        undoButton = null;
        storeButton = null;
        closeButton = null;
        buttonPanel = null;

        tabbedPane.removeAll();

        getContentPane().removeAll();
        getContentPane().setLayout(null);

        // Once the maps below are emptied, name and tab lookups such as getPanel, getComboBox and
        // getSelectedKey return null.
        unit = null;
        setFrameIcon(null);

        panelsByName.clear();
        comboBoxesByName.clear();
        comboBoxesByTab.clear();
        keysByTab.clear();
        tabIndexByKey.clear();

        super.dispose();
    }

    /**
     * Places each port control into the panel registered under its getUnit() name, using
     * getRangeMin() as the column and getRangeMax() as the row.
     */
    private void layoutPanels() {
        // last row used in each panel
        final Map<String, Integer> sizeMap = new HashMap<String, Integer>();

        for (final GuiElement e : unit.getUnit().getPorts()) {

            final Integer i = sizeMap.get(e.getUnit());

            // Keeps the highest row seen per panel; for example, rows 0, 3 and 1 leave 3.
            if (i != null && i >= e.getRangeMax()) {
                continue;
            }

            sizeMap.put(e.getUnit(), e.getRangeMax());
        }

        for (final GuiElement e : unit.getUnit().getPorts()) {
            // Ports with a negative column or row are not placed.
            if (e.getRangeMin() < 0 || e.getRangeMax() < 0) {
                continue;
            }

            final JPanel panel = panelsByName.get(e.getUnit());

            // Ports that name a panel never built, for example one filtered out by firmware
            // version, are skipped.
            if (panel == null) {
                continue;
            }

            // The first loop visits every port, so an entry exists for each getUnit() name and the
            // unboxing never sees null.
            final int lastRow = sizeMap.get(e.getUnit());

            final GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = e.getRangeMin();
            constraints.gridy = e.getRangeMax();
            constraints.fill = GridBagConstraints.NONE;

            // Check boxes are centered in their cell; buttons and every other control sit at the
            // left.
            if (e.getControlType() == ControlType.BUTTON) {
                constraints.anchor = GridBagConstraints.WEST;
            } else if (e.getControlType() == ControlType.CHECKBOX) {
                constraints.anchor = GridBagConstraints.CENTER;
            } else {
                constraints.anchor = GridBagConstraints.WEST;
            }

            // Only controls on the panel's highest row get the 10-pixel bottom inset; with rows 0
            // to 3, only row 3 does.
            if (lastRow == e.getRangeMax()) {
                // Cloned because the left and right values may be overwritten below, and the
                // static instances are shared by every control.
                constraints.insets = (Insets) firstRowInsets.clone();
            } else {
                constraints.insets = (Insets) otherRowInsets.clone();
            }

            // A value of -1 from getIndex or getColumn keeps the 10-pixel left or right inset; any
            // other value replaces it.
            if (e.getIndex() != -1) {
                constraints.insets.left = e.getIndex();
            }

            if (e.getColumn() != -1) {
                constraints.insets.right = e.getColumn();
            }

            panel.add(e.getControl(), constraints);
        }
    }

    /**
     * Adds a panel for each child that passes the ratio filter, registers it by name and
     * recurses. A parent with equal-size child panels and getChildCount() above 1 wraps its children
     * in a grid with that many columns, added only if there are children. Any other parent places
     * them side by side in one row.
     */
    private void buildElementGroup(final TreeNode2 parent, final JPanel parentPanel) {
        // Column of the next kept child in parentPanel; skipped children do not advance it.
        int i = 0;
        final Enumeration children = parent.getChildren();
        JPanel panel = parentPanel;

        if (parent.isChildPanelsEqualSize() && parent.getChildCount() > 1) {
            panel = new JPanel();
            // A GridLayout with 0 rows adds rows as needed and gives every cell the same size,
            // with getChildCount() columns.
            panel.setLayout(new GridLayout(0, parent.getChildCount()));

            if (children.hasMoreElements()) {
                // i is still 0 here, so the grid takes the first cell of parentPanel's
                // GridBagLayout.
                parentPanel.add(panel, new GridBagConstraints(i, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
        }

        while (children.hasMoreElements()) {
            final TreeNode2 node = (TreeNode2)children.nextElement();

            // A child newer than the firmware is skipped together with its whole subtree.
            if (node.getSinceVersion() > unit.getFirmwareVersion()) {
                continue;
            }

            final JPanel p = new JPanel(new GridBagLayout());

            if (node.getDescription() != null) {
                p.setBorder(BorderFactory.createTitledBorder(" " + node.getDescription() + " "));
            }

            // With equal size and exactly one child, panel is still parentPanel, so the child is
            // added to it with default GridBag constraints.
            if (parent.isChildPanelsEqualSize()) {
                panel.add(p);
            } else {
                // weightx 1.0 on every child splits spare width evenly, and weighty 0 leaves the
                // height to the content.
                parentPanel.add(p, new GridBagConstraints(i, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }

            // One map serves all tabs, so a repeated name replaces the earlier panel.
            panelsByName.put(node.getName(), p);

            i++;
            // Recursion is depth first, so a child's subtree is registered before its next
            // sibling.
            buildElementGroup(node, p);
        }
    }

    /**
     * Stacks the kept children of a ParamGroup in one column of parentPanel, one row each, and
     * recurses into each of them.
     */
    private final void buildSection(final ParamGroup parent, final JPanel parentPanel) {
        int childCount = 0;
        final Enumeration children = parent.getChildren();

        while (children.hasMoreElements()) {
            final TreeNode2 node = (TreeNode2)children.nextElement();

            if (node.getSinceVersion() > unit.getFirmwareVersion()) {
                continue;
            }

            final JPanel p = new JPanel(new GridBagLayout());

            if (node.getDescription() != null) {
                p.setBorder(BorderFactory.createTitledBorder(" " + node.getDescription() + " "));
            }

            // With vertical fill, every kept child gets weighty 1.0, so all of them share the
            // spare height, not only the last.
            if (parent.isLastPanelVerticalFill()) {
                parentPanel.add(p, new GridBagConstraints(0, childCount, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            } else {
                parentPanel.add(p, new GridBagConstraints(0, childCount, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            }

            // Registered under the node name so that layoutPanels and getPanel can find it.
            panelsByName.put(node.getName(), p);

            childCount++;
            buildElementGroup(node, p);
        }

        // For a section without vertical fill, the rows keep their own height and this empty filler takes all
        // spare height, holding them at the top.
        if (!parent.isLastPanelVerticalFill()) {
            final JPanel p = new JPanel();
            p.setMinimumSize(new Dimension(0, 0));
            p.setPreferredSize(new Dimension(0, 0));

            parentPanel.add(p, new GridBagConstraints(0, childCount, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Lays out a ParameterGroup as a header row, holding an optional label and a combo box, above
     * a CardLayout panel with one card per kept item; selecting an item shows its card.
     */
    private final void buildSelectorSection(final ParameterGroup parent, final JPanel parentPanel) {
        final JPanel mainPanel = new JPanel(new GridBagLayout());

        parentPanel.add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        final JComboBox<ComboItem> selector = new JComboBox<ComboItem>();
        // Registered under the group name so the constructor can bind this combo to the tab.
        comboBoxesByName.put(parent.getName(), selector);

        final DefaultComboBoxModel<ComboItem> model = new DefaultComboBoxModel<ComboItem>();
        selector.setModel(model);

        if (parent.getDescription() != null) {
            mainPanel.add(new JLabel(parent.getDescription()), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

            mainPanel.add(selector, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        } else {
            mainPanel.add(selector, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        }

        mainPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        final JPanel cardPanel = new JPanel(new CardLayout());
        cardPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        // The card area sits in row 1 with weighty 1.0, so it takes the spare height below the
        // header.
        parentPanel.add(cardPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        final Enumeration parentChildren = parent.enumerateItems();

        while (parentChildren.hasMoreElements()) {
            final ParameterItem treeNode = (ParameterItem)parentChildren.nextElement();

            if (treeNode.getSinceVersion() > unit.getFirmwareVersion()) {
                continue;
            }

            // The item name is both the ComboItem value and the card name, so the listener can
            // show a card straight from the selected value.
            model.addElement(new ComboItem(treeNode.getLabel(), treeNode.getName()));

            final JPanel scrollPanel = new JPanel(new GridBagLayout());

            cardPanel.add(scrollPanel, treeNode.getName());

            int nodeIndex = 0;
            JPanel lastPanel = null;
            // Each card stacks the item's kept children in rows, as buildSection does.
            final Iterator it = treeNode.childIterator();

            while (it.hasNext()) {
                final TreeNode2 node = (TreeNode2)it.next();

                if (node.getSinceVersion() > unit.getFirmwareVersion()) {
                    continue;
                }

                final JPanel p = new JPanel(new GridBagLayout());

                if (node.getDescription() != null) {
                    p.setBorder(BorderFactory.createTitledBorder(" " + node.getDescription() + " "));
                }

                // Only the last child of a vertically filling item takes the spare height; for any other
                // item the filler below does.
                if (!it.hasNext() && treeNode.isLastPanelVerticalFill()) {
                    scrollPanel.add(p, new GridBagConstraints(0, nodeIndex, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                } else {
                    scrollPanel.add(p, new GridBagConstraints(0, nodeIndex, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                }

                panelsByName.put(node.getName(), p);
                lastPanel = p;
                nodeIndex++;
                buildElementGroup(node, p);
            }

            // If trailing children were skipped by version, it.hasNext() was still true at the
            // last kept child, so it was added without fill; this reapplies the filling
            // constraints to that panel.
            if (lastPanel != null && treeNode.isLastPanelVerticalFill()) {
                ((GridBagLayout) scrollPanel.getLayout()).setConstraints(lastPanel, new GridBagConstraints(0, nodeIndex - 1, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }

            // Without vertical fill, an empty zero-size filler below the rows takes the spare
            // height and holds the rows at the top of the card.
            if (!treeNode.isLastPanelVerticalFill()) {
                final JPanel p = new JPanel();
                p.setMinimumSize(new Dimension(0, 0));
                p.setPreferredSize(new Dimension(0, 0));

                scrollPanel.add(p, new GridBagConstraints(0, nodeIndex, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
        }

        // Adding the first element to an empty DefaultComboBoxModel selects it. Clearing that
        // before the listener is attached means no event reaches the controller, and the first
        // real selection comes from TabChangeHandler.
        selector.setSelectedIndex(-1);

        selector.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
                // Only SELECTED events take part in restoring levels; DESELECTED events go
                // straight to the forwarding check at the end.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    final JComboBox comboBox = (JComboBox) e.getSource();

                    final ElementRegistry elementRegistry = unit.getUnit().getRegistry();
                    // If the value is not found as a registry entry, label stays null and the else
                    // branch below runs.
                    final NamedBackend treeNode = elementRegistry.findEntry(((ComboItem) e.getItem()).getValue());

                    String label = null;

                    if (treeNode != null && comboBox != null) {
                        final int index = getChannelIndex();
                        // The index is saved for the current tab, so re-entering that tab restores
                        // this choice.
                        savedSelections.put(index, comboBox.getSelectedIndex());
                        label = treeNode.getTooltip();
                    }

                    ((CardLayout) cardPanel.getLayout()).show(cardPanel, ((ComboItem) e.getItem()).getValue());

                    // The card is shown before any level check; if the selection is then moved,
                    // the nested event shows the card of the item moved to.
                    if ((label != null) && (label.length() > 0)) {
                        // restore the level stored when the tab was left
                        RomanLevel value = storedValues.get(label);

                        // With no level stored for this label, RomanLevel.A is used.
                        if (value == null) {
                            value = RomanLevel.A;
                        }

                        revertingSelection = false;

                        // Only the first labelled selection after a tab switch is checked.
                        // Example: the stored level has code 1 and index 0 was selected, so
                        // setSelectedIndex(1) runs; its DESELECTED event is suppressed by
                        // revertingSelection, and its SELECTED event clears the flag and is
                        // forwarded. This call then returns without forwarding the original event.
                        if (!selectionPending) {
                            selectionPending = true;

                            if (comboBox.getSelectedIndex() == value.getCode()) {
                                unit.onItemStateChanged(e);
                            }
                            else {
                                revertingSelection = true;
                                comboBox.setSelectedIndex(value.getCode());
                            }

                            return;
                        }
                    } else {
                        // Entries without a tooltip label reset both flags and are forwarded
                        // below.
                        selectionPending = true;
                        revertingSelection = false;
                    }
                }

                // Reached by DESELECTED events and by SELECTED events not handled above;
                // forwarding is suppressed only while revertingSelection is set.
                if (!revertingSelection) {
                    unit.onItemStateChanged(e);
                }
            }
        });
    }

    /**
     * Dispatches on the element type, ParamGroup to buildSection and ParameterGroup to
     * buildSelectorSection; any other type is logged and the tab stays empty.
     */
    private void buildElement(final ElementInfo treeNode, final JPanel panel) {
        final BackendProvider element = treeNode.getElement();

        if (element instanceof ParamGroup) {
            buildSection((ParamGroup) element, panel);
        } else if (element instanceof ParameterGroup) {
            buildSelectorSection((ParameterGroup) element, panel);
        } else {
            logger.error("Unsupported AbstractContainerElement of type: " + element.getClass().getName());
        }
    }

    /**
     * The framework's OK, cancel and extra buttons map to close, undo and store; each is null
     * before createButtonBar has run or after dispose.
     */
    @Override
    public JButton getOkButton() {
        return closeButton;
    }

    /**
     * Returns the panel built for the tree node with this name, or null; if names repeat, the last
     * panel built wins.
     */
    public JPanel getPanel(String unit) {
         return panelsByName.get(unit);
    }

    @Override
    public JButton getCancelButton() {
        return undoButton;
    }

    @Override
    public JButton getExtraButton() {
        return storeButton;
    }

    /**
     * The selected tab index serves as the channel index; it is -1 when no tab is selected.
     */
    @Override
    public final int getChannelIndex() {
        return tabbedPane.getSelectedIndex();
    }

    /**
     * Key of the selected tab, as stored from getText(); null when nothing is selected.
     */
    public final String getSelectedKey() {
        return keysByTab.get(tabbedPane.getSelectedIndex());
    }

    public final JComboBox getComboBox(final String name) {
        return comboBoxesByName.get(name);
    }

    private void createButtonBar() {

        undoButton = resourceBundle2.createButton("button.undo", true, true, false, true);
        storeButton = resourceBundle2.createButton("button.store", true, true, false, true);
        closeButton = resourceBundle2.createButton("button.close", true, true, false, true);

        // All three buttons get the widest preferred width and keep their own heights; for
        // example, widths 70, 85 and 60 all become 85.
        int width = undoButton.getPreferredSize().width;
        int storeButtonWidth = storeButton.getPreferredSize().width;

        if (storeButtonWidth > width) {
            width = storeButtonWidth;
        }

        int closeButtonWidth = closeButton.getPreferredSize().width;

        if (closeButtonWidth > width) {
            width = closeButtonWidth;
        }

        final Dimension undoDim = undoButton.getPreferredSize();
        undoDim.width = width;
        undoButton.setPreferredSize(undoDim);

        final Dimension undoDim2 = storeButton.getPreferredSize();
        undoDim2.width = width;
        storeButton.setPreferredSize(undoDim2);

        final Dimension closeDim = closeButton.getPreferredSize();
        closeDim.width = width;
        closeButton.setPreferredSize(closeDim);

        JPanel centerPanel = new JPanel();
        centerPanel.add(undoButton);
        centerPanel.add(storeButton);
        centerPanel.add(closeButton);

        // The buttons sit in a default FlowLayout panel, centered in the bar.
        buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 5, 3, 5));
        buttonPanel.add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Re-runs the tab handler for the current tab without moving away from it, queued through
     * SwingDispatcher.invokeLater. The selection goes to -1, which the handler ignores, then back
     * with updating set. The combo is then cleared and restored, so SELECTED fires again and
     * applyStatus runs for the same key. Nothing happens when no tab is selected, and if the tab
     * has no selector, updating stays set until a tab with one is entered.
     */
    public void reselectCurrentTab() {
        SwingDispatcher.invokeLater(new Runnable() {
            public void run() {
                int tab = tabbedPane.getSelectedIndex();

                if (tab != -1) {
                    tabbedPane.setSelectedIndex(-1);
                    setUpdating(true);
                    tabbedPane.setSelectedIndex(tab);
                }
            }
        });
    }

    private final boolean isUpdating() {
        return updating;
    }

    public void removeChangeListener(final ChangeListener listener) {
        tabbedPane.removeChangeListener(listener);
    }

    @Override
    public void setChannelIndex(final int index) {
        tabbedPane.setSelectedIndex(index);
    }

    /**
     * Precondition: the selected tab has a selector combo, and index is -1 or within its item
     * count.
     */
    public void selectComboIndex(final int index) {
        final JComboBox comboBox = comboBoxesByTab.get(getChannelIndex());
        comboBox.setSelectedIndex(index);
    }

    /**
     * Matches by item value (the item name), not by label; the first match is selected, and an
     * unknown key or a tab without a selector leaves everything unchanged.
     */
    public void selectComboValue(final String key) {
        final JComboBox comboBox = comboBoxesByTab.get(getChannelIndex());
        if (comboBox == null) return;

        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (((ComboItem)comboBox.getModel().getElementAt(i)).getValue().equals(key)) {
                comboBox.setSelectedIndex(i);
                return;
            }
        }
    }

    public final void setTabEnabled(final int i, final boolean flag) {
        tabbedPane.setEnabledAt(i, flag);
    }

    /**
     * key is an entry's getText(), not the tab title; unknown keys are ignored.
     */
    public final void setTabEnabledByKey(final String key, final boolean flag) {
        final Integer index = tabIndexByKey.get(key);

        if (index != null) {
            tabbedPane.setEnabledAt(index, flag);
        }
    }

    private final void setUpdating(final boolean flag) {
        updating = flag;
    }
}
