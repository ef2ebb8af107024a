/*
 * Builds an internal frame with one tab per registry entry of the model's unit, fills each tab
 * with nested panels from a parameter tree filtered by firmware version, and then places the
 * controls of the unit's ports into those panels by name. The constructor runs in a set order:
 * tabs and their content first, which fill panelsByName and comboBoxesByKey, then the button bar,
 * then populateLayout, which reads those panels, and the tab listener last. Tab switches and combo
 * selections are recorded in maps keyed by tab index, tab key and group title, and are passed on
 * to the model through activatePage and onItemStateChanged. The flags selectionCommitted,
 * suppressSelection and suppressing let the tab listener and the combo listener steer each other's
 * events. dispose empties and nulls these maps and fields.
 */
package de.zalbenex.usw800.plugins.units.framework.lazy;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.control.BackendProvider;
import de.zalbenex.usw800.plugins.control.ElementInfo;
import de.zalbenex.usw800.plugins.control.ElementRegistry;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.NamedBackend;
import de.zalbenex.usw800.plugins.control.ParamGroup;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.control.ParameterGroup;
import de.zalbenex.usw800.plugins.control.ParameterItem;
import de.zalbenex.usw800.plugins.control.TreeNode2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract, so a subclass supplies the controller through this constructor; the tab maps below are
 * filled there and cleared only by dispose.
 */
@SuppressFBWarnings({ "CD_CIRCULAR_DEPENDENCY" })
public abstract class TabbedUnitFrame extends de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit {

    /**
     * The insets used for the last row in a container.
     */
    private static final Insets LAST_ROW_INSETS = new Insets(5, 10, 10, 10);

	// A combo entry that displays its label but compares and hashes by value alone. In the
	// selection panel the value is the item name, which is also the card name and the key passed
	// to findEntry.
	public static class ComboItem {

        private final String label;

        private final String value;

        public ComboItem(final String label, final String value) {

        	this.label = label;
        	this.value = value;
        }

        @Override
		public boolean equals(final Object o) {

            // Only the value is compared. For example, ("Alpha", "x") equals ("Beta", "x"), which
            // is consistent with hashCode.
            if (o instanceof ComboItem) {
                return this.value.equals(((ComboItem) o).getValue());
            } else {
                return false;
            }
        }

        public String getValue() {

            return this.value;
        }

        public String getLabel() {

            return this.label;
        }

        @Override
		public int hashCode() {

            return this.getValue().hashCode();
        }

        /**
         * The default combo renderer shows toString(), so the label is the text the user sees.
         */
        @Override
		public String toString() {

            return this.getLabel();
        }
    }

	// Runs on every selection change of the tabbed pane. It first handles the tab being left, when
	// its key differs from the new one, and then the tab being entered.
	private class TabChangeListener implements ChangeListener {

		@SuppressWarnings("unchecked")
        @Override
		public void stateChanged(final ChangeEvent event) {

            // During refreshCurrentTab the index is briefly -1. keysByTab has no entry for -1, so
            // key is null and that event does nothing.
            final int index = TabbedUnitFrame.this.getChannelIndex();
            final String key = TabbedUnitFrame.this.keysByTab.get(Integer.valueOf(index));

            if (key != null) {
            	// on deactivate
            	if (TabbedUnitFrame.this.selectedKey != null && !TabbedUnitFrame.this.selectedKey.equals(key)) {
                    // Looks up the registry entry of the page being left, using the key stored the
                    // last time a tab was entered.
                    final ParameterContainer container = (TabbedUnitFrame.this.model.getUnit());
                    final ElementInfo info = container.getRegistry().findInfo(TabbedUnitFrame.this.selectedKey);
                    final BackendProvider element = info.getElement();

                    // For a selection group with a non-empty title, the combo index on the page
                    // being left is stored in selections as a RomanLevel under that title. The
                    // combo listener reads it back as the level to restore.
                    if (element instanceof ParameterGroup) {
                        String name = ((ParameterGroup) element).getTitle();

                        if (name != null && name.length() > 0) {
                            JComboBox combo = TabbedUnitFrame.this.comboBoxesByTab.get(TabbedUnitFrame.this.selectedTab);

                            if (combo != null) {
                                RomanLevel level = RomanLevel.fromNumber(combo.getSelectedIndex());
                                TabbedUnitFrame.this.selections.put(name, level);
                            }
                        }
                    }

                    // The key of the page being left goes to the model here, and the new key goes
                    // to it at the end of this method.
                    TabbedUnitFrame.this.model.activatePage(TabbedUnitFrame.this.selectedKey);

                    // Clearing this makes the combo listener treat the next SELECTED event that
                    // has a tooltip name as pending, and compare it with the stored level.
                    TabbedUnitFrame.this.selectionCommitted = false;

                    // The combo index of the page being left is remembered and the combo is then
                    // cleared to -1. On return, setting the saved index is therefore a real change
                    // and fires a SELECTED event.
                    JComboBox combo = TabbedUnitFrame.this.comboBoxesByTab.get(TabbedUnitFrame.this.selectedTab);

                    if (combo != null) {
                        int sel = combo.getSelectedIndex();
                        TabbedUnitFrame.this.selectedIndexByTab.put(Integer.valueOf(TabbedUnitFrame.this.selectedTab), Integer.valueOf(sel));
                        combo.setSelectedIndex(-1);
                    }
                }

                // on activate
                JComboBox combo = TabbedUnitFrame.this.comboBoxesByTab.get(Integer.valueOf(index));

                if (combo != null) {
                    Integer sel = TabbedUnitFrame.this.selectedIndexByTab.get(Integer.valueOf(index));

                    // After refreshCurrentTab the same tab is entered again and the leave step
                    // above was skipped, so the combo still shows its index. Resetting it to -1
                    // makes the next line fire a selection event anyway.
                    if (isSuppressing()) {
                        setSuppressing(false);
                        combo.setSelectedIndex(-1);
                    }

                    // A tab that has no saved index yet, or whose saved index is -1, starts at
                    // item 0. For example, on the first visit sel is null and index 0 is chosen.
                    if (sel != null && sel.intValue() != -1) {
                        combo.setSelectedIndex(sel.intValue());
                    } else {
                        combo.setSelectedIndex(0);
                    }
                }

                // Stored last, so that the next event knows which key and tab are being left.
                TabbedUnitFrame.this.model.activatePage(key);
                TabbedUnitFrame.this.selectedKey = key;
                TabbedUnitFrame.this.selectedTab = index;
            }
        }
    }

    // Label texts read from resourceBundle when the class is initialized; none of these constants
    // is read in this class.
    public static final String CHANNEL_UNIT_I_LABEL = resourceBundle.getString("Module.channelUnitI.label");

    public static final String CHANNEL_UNIT_II_LABEL = resourceBundle.getString("Module.channelUnitII.label");

    public static final String CHANNEL_UNIT_III_LABEL = resourceBundle.getString("Module.channelUnitIII.label");

    public static final String CHANNEL_UNIT_IV_LABEL = resourceBundle.getString("Module.channelUnitIV.label");

    public static final String CHANNEL_UNIT_V_LABEL = resourceBundle.getString("Module.channelUnitV.label");

    public static final String CHANNEL_UNIT_VI_LABEL = resourceBundle.getString("Module.channelUnitVI.label");

    public static final String CHANNEL_UNIT_VII_LABEL = resourceBundle.getString("Module.channelUnitVII.label");

    public static final String CHANNEL_UNIT_VIII_LABEL = resourceBundle.getString("Module.channelUnitVIII.label");

    public static final Logger LOG = Logger.getLogger(TabbedUnitFrame.class);

	// Used for every row except a unit's highest row. It differs from LAST_ROW_INSETS only in its
	// bottom of 5 instead of 10.
	private static final Insets INNER_ROW_INSETS = new Insets(5, 10, 5, 10);

	// The bundle name is the base name followed by the language from LanguagePrefs, read once at
	// class initialization; it is used to create the three buttons.
	private static final LocalizedResources RESOURCES = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());

	private javax.swing.JButton closeButton;

	private javax.swing.JPanel buttonPanel;

	// The controller that receives page activations and item events; it is set in the constructor
	// and nulled in dispose.
	private UfoCompactPlusControllerBase model;

	// Maps a ParameterGroup title to the level last stored on leaving its tab. The tab listener
	// writes it and the combo listener reads it, using the entry tooltip as the key.
	private Map<String, GuiElement.RomanLevel> selections = new HashMap<>();

	// While true, the combo listener does not forward events to the model; it is set while the
	// listener moves the combo back to the stored level.
	private boolean suppressSelection = false;

	// Starts true; the tab listener sets it to false on leaving a page, and the next SELECTED
	// event with a name sets it back.
	private boolean selectionCommitted = true;

	// wasMaximized, savedHeight and savedWidth are captured by hide and reapplied by
	// restoreLastSize; -1 means the frame has not been hidden yet.
	private boolean wasMaximized = false;

	// For each ancestor panel named SELECTIONCONTAINERELEMENT or TABELEMENT, the large controls
	// placed inside it; filled by populateLayout.
	private Map<Container, List<java.awt.Component>> containerComponents = new HashMap<>();

	// The reverse of keysByTab: maps each tab's getText() value to its index.
	private Map<String, Integer> tabIndexByKey = new HashMap<>();

	private int savedHeight = -1;

	// The key and tab last entered through the listener; they stay null and -1 until the first tab
	// change after construction.
	private String selectedKey;

	private int selectedTab = -1;

	private int savedWidth = -1;

	// Maps a tree node name to its GridBag panel; filled by the build methods and read by
	// populateLayout with element.getUnit().
	private Map<String, JPanel> panelsByName = new HashMap<>();

	private javax.swing.JButton undoButton;

	private javax.swing.JButton storeButton;

	// Has entries only for tabs whose element is a ParameterGroup that got a combo; the key is the
	// tab index.
	private Map<Integer, JComboBox> comboBoxesByTab = new HashMap<>();

	// The last combo index per tab index; written on leaving a tab and by the combo listener, and
	// read on entering a tab.
	private Map<Integer, Integer> selectedIndexByTab = new HashMap<>();

	// Combos keyed by ParameterGroup name, as registered in buildSelectionPanel.
	private Map<String, JComboBox> comboBoxesByKey = new HashMap<>();

	private javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();

	private TabChangeListener tabListener = new TabChangeListener();

	// Maps a tab index to the info.getText() value of its registry entry; the tab listener
	// resolves the selected tab through it.
	private Map<Integer, String> keysByTab = new HashMap<>();

	// Set by refreshCurrentTab and cleared the next time a tab with a combo is entered.
	private boolean suppressing;

    // This builds one tab per registry entry whose value does not exceed model.getFirmwareVersion(). With a
    // null registry it returns before adding content, buttons or the tab listener.
    public TabbedUnitFrame(final UfoCompactPlusControllerBase model) {
		
    	super(true, true, true);
        
    	this.model = model;

        // The registry can be null, which the check below handles.
        final ElementRegistry registry = this.model.getUnit().getRegistry();

        if (registry == null) {
            LOG.error("Module.dialogLayoutElement is null!");
            return;
        }

        for (final Iterator<ElementInfo> it = registry.iterator(); it.hasNext();) {
            final ElementInfo info = it.next();

            // Skipped entries get no tab, so tab indexes count only the entries that are kept. For
            // example, with entry values 1, 5 and 3 and firmware 3, the first and third entries
            // become tabs 0 and 1.
            if (info.getValue() <= model.getFirmwareVersion()) {
	            final JPanel tab = new JPanel(new GridBagLayout());
	
	            // The tab title comes from getKey(), while the lookup maps below use getText().
	            final int tabIndex = this.addTab(info.getKey(), tab);
	
	            this.setTabEnabled(tabIndex, info.isEditable());
	
	            // This fills comboBoxesByKey for selection groups, so it has to run before the
	            // lookup that follows.
	            this.buildTabContent(info, tab);
	
	            if (info.getElement() instanceof ParameterGroup) {
	                JComboBox combo = this.comboBoxesByKey.get(((ParameterGroup) info.getElement()).getName());
	
	                if (combo != null) {
	                    this.comboBoxesByTab.put(Integer.valueOf(tabIndex), combo);
	                }
	            }
	
	            // Both directions are stored so that the listener can go from an index to a key,
	            // and selectTabByKey can go from a key to an index.
	            this.keysByTab.put(Integer.valueOf(tabIndex), info.getText());
	            this.tabIndexByKey.put(info.getText(), Integer.valueOf(tabIndex));
            }
        }

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(this.tabbedPane, BorderLayout.CENTER);
        this.buildButtonBar();
        this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);

        this.setFrameIcon(okIcon);

        // Runs after all tabs are built, because it places controls into the panels those builds
        // registered.
        this.populateLayout();

        // Added last, so the change event fired when the first tab is added does not reach it.
        this.addTabChangeListener(this.tabListener);
    }

    /**
     * Add a tab to this TabbedFrame.
     * 
     * @param label is the label in the tab
     * @param component is the component being represented by the tab
     * @return the added tab index
     */
    public final int addTab(final String label, final Component component) {

        // The index is looked up after adding, so it reflects the tab's actual position in the
        // pane.
        this.tabbedPane.add(label, component);

        return this.tabbedPane.indexOfComponent(component);
    }

    /**
     * Adds the listener to the <code>JTabbedPane</code>.
     */
    public final void addTabChangeListener(final ChangeListener listener) {

        this.tabbedPane.addChangeListener(listener);
    }

    @Override
    public void dispose() {
    	
        // hide also runs, which saves the current size and maximized state before the teardown.
        super.dispose();

        this.hide();

        // Removed before the tab pane is emptied below, so emptying it cannot run the listener
        // against maps that are being nulled.
        this.removeTabChangeListener(this.tabListener);

        this.containerComponents.clear();
        this.containerComponents = null;
        this.tabListener = null;

        // Clears the shared widths that buildButtonBar forced on the three buttons.
        if (this.undoButton != null) {
            this.undoButton.setPreferredSize(null);
        }

        if (this.storeButton != null) {
            this.storeButton.setPreferredSize(null);
        }

        if (this.closeButton != null) {
            this.closeButton.setPreferredSize(null);
        }

        if (this.buttonPanel != null) {
            this.buttonPanel.removeAll();
            this.buttonPanel.setLayout(null);
            this.buttonPanel.setBorder(null);
        }

        this.undoButton = null;
        this.storeButton = null;
        this.closeButton = null;
        this.buttonPanel = null;

        this.tabbedPane.removeAll();
        this.tabbedPane = null;

        this.getContentPane().removeAll();
        this.getContentPane().setLayout(null);

        this.model = null;

        this.setFrameIcon(null);

        this.selections.clear();
        this.selections = null;

        this.panelsByName.clear();
        this.panelsByName = null;

        // Detaches the item listeners from every combo, including the one added in
        // buildSelectionPanel, and gives the combo an empty model while doing so.
        for (final Iterator<JComboBox> it = comboBoxesByKey.values().iterator(); it.hasNext();) {
            final JComboBox combo = it.next();

            for (final java.awt.event.ItemListener listener : combo.getItemListeners()) {
                combo.setModel(new javax.swing.DefaultComboBoxModel());
                combo.removeItemListener(listener);
            }
        }

        this.comboBoxesByKey.clear();
        this.comboBoxesByKey = null;

        this.comboBoxesByTab.clear();
        this.comboBoxesByTab = null;
        this.selectedIndexByTab.clear();
        this.selectedIndexByTab = null;
        this.keysByTab.clear();
        this.keysByTab = null;
        this.tabIndexByKey.clear();
        this.tabIndexByKey = null;

        this.setDesktopIcon(null);

        // Replaces the root pane with an empty one once all content has been removed.
        this.removeAll();
        this.setRootPane(new JRootPane());
    }

    // Places each port's control into the panel registered under its unit name, in two passes: the
    // first finds each unit's highest row, and the second adds controls with constraints that
    // depend on the control type and on whether the row is that highest one.
    private void populateLayout() {

    	// highest row of each unit
    	Map<String, Integer> unitRangeMap = new HashMap<>();
    	
    	// For example, ports of one unit with range max values 0, 2 and 1 leave 2 in unitRangeMap
    	// for that unit.
    	for (final Iterator<GuiElement> it = this.model.getUnit().getPorts().iterator(); it.hasNext();) {
    		
    		GuiElement element = it.next();
    		
    		Integer rowMax = unitRangeMap.get(element.getUnit());
    		
    		if (rowMax == null || rowMax.intValue() < element.getRangeMax()) {
    			
    			unitRangeMap.put(element.getUnit(), Integer.valueOf(element.getRangeMax()));
    		}
    	}
    	
    	// construct layout

    	for (final Iterator<GuiElement> it = this.model.getUnit().getPorts().iterator(); it.hasNext();) {
    		
    		GuiElement element = it.next();
    		
    		// Ports with a negative range value are not placed.
    		if (element.getRangeMin() >= 0 && element.getRangeMax() >= 0) {
	    		
	    		JPanel panel = this.panelsByName.get(element.getUnit());
	    		
	    		// No panel exists for this unit name, for instance when its node was filtered out
	    		// by firmware version, so the control is skipped.
	    		if (panel == null) {
	    		    continue;
	    		}
	    		
	    		// last row of the unit
	    		int unitRowCount = unitRangeMap.get(element.getUnit()).intValue();
				GridBagConstraints con = new GridBagConstraints();
				
	        	// getRangeMin() gives the column and getRangeMax() gives the row.
	        	con.gridx = element.getRangeMin();
	            
	            con.gridy = element.getRangeMax();
	
	            if (element.getControlType() == GuiElement.ControlType.BUTTON) {
	                con.anchor = GridBagConstraints.WEST;
	            } else if (element.getControlType() == GuiElement.ControlType.CHECKBOX) {
	                con.anchor = GridBagConstraints.CENTER;
	            } else if (element.getControlType() == GuiElement.ControlType.SERVICEFILTER ||
	                    element.getControlType() == GuiElement.ControlType.SERVICEFILTERMULTI ||
	                    element.getControlType() == GuiElement.ControlType.PIDFILTER ||
	                    element.getControlType() == GuiElement.ControlType.PIDFILTERMULTI ||
	                    element.getControlType() == GuiElement.ControlType.SIMPLETSROUTING ||
	                    element.getControlType() == GuiElement.ControlType.CAMPIDSTATUSTABLE ||
	                    element.getControlType() == GuiElement.ControlType.CAMMMI ||
	                    element.getControlType() == GuiElement.ControlType.CITSROUTING ||
	                    element.getControlType() == GuiElement.ControlType.REDUNDANCYGROUPSERVICEPROCESSING ||
	                    element.getControlType() == GuiElement.ControlType.TSROUTING ||
	                    element.getControlType() == GuiElement.ControlType.TSPROCESSINGEXTRAS ||
	                    element.getControlType() == GuiElement.ControlType.IPOUTPUT ||
	                    element.getControlType() == GuiElement.ControlType.IPBACKEND ||
	                    element.getControlType() == GuiElement.ControlType.CAMBASICSETTINGS ||
	                    element.getControlType() == GuiElement.ControlType.MULTISTANDARDINPUT ||
	                    element.getControlType() == GuiElement.ControlType.MULTISTANDARDFRONTEND ||
	                    element.getControlType() == GuiElement.ControlType.AMPLIFIERCONTROL ||
	                    element.getControlType() == GuiElement.ControlType.MODULEVERSIONINFORMATION ||
	                    element.getControlType() == GuiElement.ControlType.UFOMINICITSROUTINGCONTROL
	                    ) {
	
	                // Large composite controls take all spare space in both directions.
	                con.weightx = 1.0;
	                con.weighty = 1.0;
	
	                con.fill = GridBagConstraints.BOTH;
	                con.anchor = GridBagConstraints.CENTER;
	
	                // Walks up from the panel through every ancestor. A control inside a selection
	                // card is recorded under both its card panel and its tab, while a control in a
	                // container tab is recorded only under the tab.
	                for (Container parent = panel; parent != null; parent = parent.getParent()) {
	                    if (parent.getName() != null) {
	                        if ("SELECTIONCONTAINERELEMENT".equals(parent.getName()) || "TABELEMENT".equals(parent.getName())) {
	                            List<java.awt.Component> components = this.containerComponents.get(parent);
	
	                            if (components == null) {
	                                components = new ArrayList<>();
	                                this.containerComponents.put(parent, components);
	                            }
	
	                            components.add(element.getControl());
	
	                            parent.getName();
	                        }
	                    }
	                }
	            } else {
	                con.anchor = GridBagConstraints.WEST;
	            }
	
		        // With the example above, a control at row 2 gets the last-row insets and rows 0
		        // and 1 get the inner ones.
		        if (unitRowCount == element.getRangeMax()) {
		            // Cloned because left and right are changed below; without the clone the
		            // shared static Insets would be modified.
		            con.insets = (Insets) TabbedUnitFrame.LAST_ROW_INSETS.clone();
		        } else {
		            con.insets = (Insets) TabbedUnitFrame.INNER_ROW_INSETS.clone();
		        }
	            // A value other than -1 replaces the left inset. For example, getIndex() returning
	            // 20 gives a left inset of 20.
	            if (element.getIndex() != -1) {
	                con.insets.left = element.getIndex();
	            }
	            if (element.getColumn() != -1) {
	                con.insets.right = element.getColumn();
	            }
	
	            // The GridBag constraints are applied when the control is added.
	            panel.add(element.getControl(), con);
	    	}
		}
    }

    // This recursively builds one GridBag panel per child that passes the ratio check and
    // registers it by name in panelsByName; a later equal name replaces the earlier one. A node
    // with equal-size child panels and more than 1 child puts its children into a grid with that many columns.
    private void buildSubPanels(final TreeNode2 beanNode, final JPanel panel) {

    	Enumeration<?> children = beanNode.getChildren();

    	int i = 0;

        JPanel toplevelPanel;

        // getChildCount() is taken from the node itself, before the firmware filter in the loop
        // below.
        if (beanNode.isChildPanelsEqualSize() && beanNode.getChildCount() > 1) {
            toplevelPanel = new JPanel();
            // Zero rows means rows are added as needed; for example, 3 columns with 7 children gives
            // 3 rows.
            toplevelPanel.setLayout(new GridLayout(0, beanNode.getChildCount()));

            // The grid panel is added only when there are children, at column 0, since i is still
            // 0.
            if (children.hasMoreElements()) {
                panel.add(toplevelPanel, new GridBagConstraints(i, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
        } else {
            // Without the grid, each child goes directly into panel in its own column of row 0.
            toplevelPanel = panel;
        }

        while (children.hasMoreElements()) {
        	
        	TreeNode2 node = (TreeNode2) children.nextElement();

            // Children newer than the firmware get no panel and no name entry, and their subtrees
            // are not built.
            if (node.getSinceVersion() <= this.model.getFirmwareVersion()) {
            	
	            final JPanel subPanel = new JPanel(new GridBagLayout());
	            if (node.getDescription() != null) {
	                // The description is padded with a space on each side inside the titled
	                // border.
	                subPanel.setBorder(BorderFactory.createTitledBorder(" " + node.getDescription() + " "));
	            }
	            // With equal-size children the sub-panel is added without constraints. When there
	            // is a single child, toplevelPanel is panel itself, so GridBagLayout's default
	            // constraints apply.
	            if (beanNode.isChildPanelsEqualSize()) {
	                toplevelPanel.add(subPanel);
	            } else {
	                panel.add(subPanel,  new GridBagConstraints(i, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	            }
	
	            this.panelsByName.put(node.getName(), subPanel);
	
	            i++;
	
	            // Recursion is depth-first, so a child's own subtree is registered before its next
	            // sibling.
	            this.buildSubPanels(node, subPanel);
            }
        }
    }

    // Children are stacked in rows 0, 1, 2 and so on. In a vertically filling group every child gets vertical
    // weight 1 and they share the extra height. Otherwise children keep their preferred height and
    // a zero-size filler below takes the extra space.
    private final void buildContainerPanels(final ParamGroup group, final JPanel tab) {

        // i counts only the children that are placed, so no empty rows are left when a node is
        // skipped.
        Enumeration<?> children = group.getChildren();
        int i = 0;

        while (children.hasMoreElements()) {

        	TreeNode2 node = (TreeNode2) children.nextElement();
            
            // The same firmware filter applies here; a skipped node leaves no gap in the row
            // numbers.
            if (node.getSinceVersion() <= this.model.getFirmwareVersion()) {
            	
	            JPanel subPanel = new JPanel(new GridBagLayout());

	            if (node.getDescription() != null) {
	                subPanel.setBorder(BorderFactory.createTitledBorder(" " + node.getDescription() + " "));
	            }

	            if (group.isLastPanelVerticalFill()) {
	            	
	            	// horizontal and vertical INCLUDED
	            	
	                tab.add(subPanel, new GridBagConstraints(0, i, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	            } else {
	            	
	            	// HORIZONTAL only
	            	
	                tab.add(subPanel, new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	            }
	
	            // Registered by node name so that populateLayout can find the panel as a unit
	            // target.
	            this.panelsByName.put(node.getName(), subPanel);
	
	            i++;
	
	            // Builds the nested panels of this child inside its sub-panel.
	            this.buildSubPanels(node, subPanel);
            }
        }

        if (!group.isLastPanelVerticalFill()) {
        	
            JPanel filler = new JPanel();
            filler.setMinimumSize(new Dimension(0, 0));
            filler.setPreferredSize(new Dimension(0, 0));
            // The filler takes row i, one past the last child. For example, three placed children
            // occupy rows 0 to 2 and the filler row 3.
            tab.add(filler, new GridBagConstraints(0, i, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    // Row 0 holds the combo, with a label when there is a description. Row 1 holds a CardLayout
    // with one card per item, keyed by getName(). Each ComboItem value is that same name, so
    // selecting an item shows its card.
    @SuppressWarnings("unchecked")
	private final void buildSelectionPanel(final ParameterGroup group, final JPanel tab) {

    	// Row 0 of the tab holds the combo bar, which stretches horizontally only.
    	JPanel panel = new JPanel(new GridBagLayout());

        tab.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        JComboBox combo = new JComboBox();

        // Registered by group name; the constructor uses the same name to link the combo to its
        // tab index.
        this.comboBoxesByKey.put(group.getName(), combo);

        // This local hides the field only for unqualified use; this.model below still refers to
        // the controller.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        combo.setModel(model);

        // With a description, the label takes column 0 and the combo column 1, which gets all the
        // horizontal weight.
        if (group.getDescription() != null) {
            panel.add(new JLabel(group.getDescription()), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            panel.add(combo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        } else {
            panel.add(combo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }

        panel.setBorder(BorderFactory.createLoweredBevelBorder());

        final JPanel subpanel = new JPanel(new CardLayout());
        
        subpanel.setBorder(BorderFactory.createLoweredBevelBorder());
        
        // The card area has weight 1 in both directions, so it takes the tab's extra height.
        tab.add(subpanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        Enumeration items = group.enumerateItems();

        while (items.hasMoreElements()) {
        	
        	ParameterItem item = (ParameterItem) items.nextElement();

            // An item newer than the firmware gets neither a combo entry nor a card, so combo
            // indexes count only the kept items.
            if (item.getSinceVersion() <= this.model.getFirmwareVersion()) {
            	
	            model.addElement(new ComboItem(item.getLabel(), item.getName()));
	
	            JPanel outerPanel = new JPanel(new GridBagLayout());
	            // This name is what populateLayout's ancestor walk looks for.
	            outerPanel.setName("SELECTIONCONTAINERELEMENT");
	
	            // The card is added under the item name, which is also the ComboItem value shown
	            // by the listener.
	            subpanel.add(outerPanel, item.getName());
	
	            Iterator<TreeNode2> children = item.childIterator();
	            // i is the next free row in the card panel, and lastPanel is the last child
	            // placed.
	            int i = 0;
	            JPanel lastPanel = null;
	
	            while (children.hasNext()) {
	            	
	            	TreeNode2 node = children.next();
	                
	                if (node.getSinceVersion() <= this.model.getFirmwareVersion()) {
		                
	                	JPanel panel2 = new JPanel(new GridBagLayout());
	
		                if (node.getDescription() != null) {
		                    panel2.setBorder(BorderFactory.createTitledBorder(" " + node.getDescription() + " "));
		                }
	
		                // Only the last child of a vertically filling item stretches vertically; when the
		                // iterator's last node fails the ratio check, the last placed child does (below).
		                if (!children.hasNext() && item.isLastPanelVerticalFill()) {
		                    outerPanel.add(panel2, new GridBagConstraints(0, i, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		                } else {
		                    outerPanel.add(panel2, new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		                }
	
		                // Registered by name so that populateLayout can place the port controls of
		                // this node into it.
		                this.panelsByName.put(node.getName(), panel2);
		                lastPanel = panel2;
	
		                i++;
		                this.buildSubPanels(node, panel2);
	                }
	            }
	
	            // For example, if children A and B are placed and a last child C is filtered out,
	            // B in row 1 is given vertical weight 1 here.
	            if (lastPanel != null && item.isLastPanelVerticalFill()) {
	                ((GridBagLayout) outerPanel.getLayout()).setConstraints(lastPanel, new GridBagConstraints(0, i - 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	            }
	
	            // When no child stretches vertically, a zero-size filler below them takes the
	            // extra height.
	            if (!item.isLastPanelVerticalFill()) {
	            	
	                JPanel filler = new JPanel();
	                filler.setMinimumSize(new Dimension(0, 0));
	                filler.setPreferredSize(new Dimension(0, 0));
	                outerPanel.add(filler, new GridBagConstraints(0, i, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	            }
            }
        }

        // DefaultComboBoxModel selects the first element when it is added, so the selection is
        // cleared here. The tab listener chooses the index later, and that fires a SELECTED event.
        // The listener is not attached yet, so this reset reaches no one.
        combo.setSelectedIndex(-1);
        
        combo.addItemListener(new ItemListener() {
        	
            @Override
			public void itemStateChanged(final ItemEvent event) {

                // Only SELECTED events take this branch; DESELECTED events go straight to the
                // forwarding check at the end.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                	
                    final JComboBox box = (JComboBox) event.getSource();

                    // The ComboItem value is the item name, which is looked up as a registry
                    // entry.
                    NamedBackend entry = (TabbedUnitFrame.this.model.getUnit()).getRegistry().findEntry(((ComboItem) event.getItem()).getValue());
                    String name = null;

                    // Records the index under the currently selected tab and takes the entry
                    // tooltip as the key into selections.
                    if (entry != null && box != null) {
                        TabbedUnitFrame.this.selectedIndexByTab.put(Integer.valueOf(TabbedUnitFrame.this.getChannelIndex()), Integer.valueOf(box.getSelectedIndex()));
                        name = entry.getTooltip();
                    }

                    // The card for the chosen item is shown whether or not the event is later
                    // forwarded.
                    CardLayout layout = (CardLayout) subpanel.getLayout();
                    layout.show(subpanel, ((ComboItem) event.getItem()).getValue());

                    if (name != null && name.length() > 0) {
                        RomanLevel sel = TabbedUnitFrame.this.selections.get(name);

                        if (sel == null) {
                            // With no stored level, level A is the target.
                            sel = RomanLevel.A;
                        }

                        TabbedUnitFrame.this.suppressSelection = false;

                        // Pending after a tab switch. If the combo already sits at the stored
                        // level's code, the event is forwarded. Otherwise the combo is moved to
                        // that code with suppression on: the DESELECTED event it fires is not
                        // forwarded, and the nested SELECTED event clears suppression and is
                        // forwarded. For example, with a stored code of 2 and index 0 selected,
                        // only the selection of index 2 reaches the model.
                        if (TabbedUnitFrame.this.selectionCommitted == false) {
                            TabbedUnitFrame.this.selectionCommitted = true;

                            if (box.getSelectedIndex() == sel.getCode()) {
                                TabbedUnitFrame.this.model.onItemStateChanged(event);

                                return;
                            } else {
                                TabbedUnitFrame.this.suppressSelection = true;
                                box.setSelectedIndex(sel.getCode());

                                return;
                            }
                        }
                    } else {
                        // An entry without a name has no level to restore, so any pending state is
                        // dropped.
                        TabbedUnitFrame.this.selectionCommitted = true;
                        TabbedUnitFrame.this.suppressSelection = false;
                    }
                }

                // Forwards DESELECTED events too, unless a correction is in progress.
                if (!TabbedUnitFrame.this.suppressSelection) {
                    TabbedUnitFrame.this.model.onItemStateChanged(event);
                }
            }
        });
    }

    private void buildTabContent(final ElementInfo info, final JPanel tab) {

    	// This name marks the tab for populateLayout's ancestor walk.
    	tab.setName("TABELEMENT");

        BackendProvider element = info.getElement();

        // A ParamGroup becomes stacked panels and a ParameterGroup becomes a combo with cards; any
        // other element leaves the tab empty and is logged.
        if (element instanceof ParamGroup) {
            this.buildContainerPanels((ParamGroup) element, tab);
        } else if (element instanceof ParameterGroup) {
            this.buildSelectionPanel((ParameterGroup) element, tab);
        } else {
            LOG.error("Unsupported AbstractContainerElement of type: " + element.getClass().getName());
        }
    }

    // The close button fills the OK role, the undo button the cancel role and the store button the
    // extra role.
    @Override
	public javax.swing.JButton getOkButton() {

        return this.closeButton;
    }

    // Returns the live map, not a copy; after dispose this is null.
    public Map<Container, List<java.awt.Component>> getContainerComponents() {

        return this.containerComponents;
    }

    @Override
	public javax.swing.JButton getCancelButton() {

        return this.undoButton;
    }

    @Override
	public javax.swing.JButton getExtraButton() {

        return this.storeButton;
    }

    /**
     * Return the index of the selected tab.
     * 
     * @return the index of the selected tab.
     */
    @Override
    public final int getChannelIndex() {

        // -1 when no tab is selected, for example during refreshCurrentTab.
        return this.tabbedPane.getSelectedIndex();
    }

    public final String getSelectedKey() {

        // Null for a tab index that has no key.
        return this.keysByTab.get(Integer.valueOf(this.tabbedPane.getSelectedIndex()));
    }

    public final JComboBox getComboBox(final String key) {

        // The key is the ParameterGroup name, not the tab key.
        return this.comboBoxesByKey.get(key);
    }
    
    @Override
	public void hide() {

        // Saved before hiding so that restoreLastSize can bring back the same size and maximized
        // state.
        savedHeight = super.getHeight();
        savedWidth = super.getWidth();
        wasMaximized = super.isMaximum();

        super.hide();
    }

    // Gives all three buttons the width of the widest one while keeping their own heights. For
    // example, preferred widths of 70, 90 and 60 become 90 each.
    private void buildButtonBar() {

    	this.undoButton = TabbedUnitFrame.RESOURCES.createButton("button.undo", true, true, false, true);
    	this.storeButton = TabbedUnitFrame.RESOURCES.createButton("button.store", true, true, false, true);
    	this.closeButton = TabbedUnitFrame.RESOURCES.createButton("button.close", true, true, false, true);

        int width = this.undoButton.getPreferredSize().width;
        final int storeWidth = this.storeButton.getPreferredSize().width;

        if (storeWidth > width) {
            width = storeWidth;
        }

        final int closeWidth = this.closeButton.getPreferredSize().width;

        if (closeWidth > width) {
            width = closeWidth;
        }

        Dimension undoSize = this.undoButton.getPreferredSize();
        undoSize.width = width;
        this.undoButton.setPreferredSize(undoSize);

        Dimension storeSize = this.storeButton.getPreferredSize();
        storeSize.width = width;
        this.storeButton.setPreferredSize(storeSize);

        Dimension closeSize = this.closeButton.getPreferredSize();
        closeSize.width = width;
        this.closeButton.setPreferredSize(closeSize);

        // The inner panel uses the default layout of a JPanel, so the three buttons sit in a
        // centered row.
        JPanel inner = new JPanel();
        inner.add(this.undoButton);
        inner.add(this.storeButton);
        inner.add(this.closeButton);

        this.buttonPanel = new JPanel(new BorderLayout());
        this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 5, 3, 5));
        this.buttonPanel.add(inner, BorderLayout.CENTER);
    }

    public void refreshCurrentTab() {

        // Deselects and then reselects the same tab, queued through SwingDispatcher.invokeLater.
        // The listener ignores the -1 event and skips the leave step for the same key, and the
        // suppressing flag makes it reapply the tab's combo selection.
        SwingDispatcher.invokeLater(new Runnable() {

        	@Override
			public void run() {

                int selected = TabbedUnitFrame.this.tabbedPane.getSelectedIndex();

                if (selected != -1) {
                    TabbedUnitFrame.this.tabbedPane.setSelectedIndex(-1);
                    // Set after the -1 selection, so it is read by the event for the reselected
                    // tab.
                    setSuppressing(true);

                    TabbedUnitFrame.this.tabbedPane.setSelectedIndex(selected);
                }
            }
        });
    }

    private final boolean isSuppressing() {

        return this.suppressing;
    }

    @Override
	public void pack() {

        super.pack();
        // The packed preferred size becomes the minimum size.
        this.setMinimumSize(this.getPreferredSize());
    }

    /**
     * Removes the listener from the <code>JTabbedPane</code>.
     */
    public void removeTabChangeListener(final ChangeListener listener) {

        this.tabbedPane.removeChangeListener(listener);
    }

	@Override
    public void restoreLastSize() {

        // Does nothing until hide has saved a size at least once.
        if (savedWidth == -1 || savedHeight == -1) {
            return;
        }

        try {
            // The maximized state is restored before the size; if it is vetoed, the error is
            // logged and the saved size is still applied.
            super.setMaximum(wasMaximized);
        } catch (final PropertyVetoException e) {
            LOG.error("AbstractUfoCompactPlusFrameBase.restoreLastSize(...): ", e);
        }

        super.setSize(savedWidth, savedHeight);
    }

    public void selectItem(final int index) {

        // Uses the combo of the current tab, and the index is passed to it unchanged.
        this.comboBoxesByTab.get(Integer.valueOf(this.getChannelIndex())).setSelectedIndex(index);
    }

    public void selectItemByKey(final String key) {

        JComboBox box = this.comboBoxesByTab.get(Integer.valueOf(this.getChannelIndex()));

        if (box == null) {
            return;
        }

        // Linear search by ComboItem value; the first match is selected, and with no match the
        // selection stays as it is.
        for (int i = 0; i < box.getItemCount(); i++) {
            ComboItem item = (ComboItem) box.getModel().getElementAt(i);

            if (item.getValue().equals(key)) {
                box.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Sets the index of the tab given.
     * 
     * @param key is the index of the tab to be selected.
     */
	@Override
    public void setChannelIndex(final int key) {

        // A real change fires the tab listener. JTabbedPane accepts -1 to clear the selection and
        // rejects other values outside the tab range.
        this.tabbedPane.setSelectedIndex(key);
    }

    public void selectTabByKey(final String key) {

        // The key is the getText() value stored for each tab; unknown keys are ignored.
        Integer index = this.tabIndexByKey.get(key);

        if (index != null) {
            this.setChannelIndex(index.intValue());
        }
    }

    /**
     * Set the enabled status of the given tab to the status given.
     * 
     * @param index is the index of the tab to be worked on
     * @param status is the status to be set to the given tab
     */
    public final void setTabEnabled(final int index, final boolean status) {

        // Disabled tabs cannot be selected by clicking them.
        this.tabbedPane.setEnabledAt(index, status);
    }

    public final void setTabEnabledByKey(final String key, final boolean status) {

        // Like setTabEnabled, but resolved through the getText() value of the tab; unknown keys
        // are ignored.
        Integer index = this.tabIndexByKey.get(key);

        if (index != null) {
            this.tabbedPane.setEnabledAt(index.intValue(), status);
        }
    }

    /**
     * Sets the status of the suppression.
     * 
     * @param status is the status needed.
     */
    private final void setSuppressing(final boolean status) {

        this.suppressing = status;
    }

	@Override
    public String toString() {

        // Returns the frame title, so lists that show this frame display its title.
        return this.getTitle();
    }
}
