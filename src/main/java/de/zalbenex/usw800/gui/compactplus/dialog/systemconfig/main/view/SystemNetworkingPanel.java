/*
 * Builds a Swing panel that shows networked systems in three tabs (a discovered table, an orphaned
 * table and a history table), a field for typing an address, and a current-system section with a
 * master table, a group table and rows of action buttons. Each button carries a SystemConfigAction
 * name as its action command. A private listener class parses that name back with valueOf and
 * passes it to a dispatch method. The dispatch method walks listenerList and calls the matching
 * callback on every registered listener of one interface type. Row selection and the address
 * field's "validInput" property switch the connect buttons on and off. updateButtonStates sets the
 * group buttons from a SystemEntry and reads systemInfo, which setSystemInfo must supply first.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.address.field.NodeIdField;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.ComponentFinder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * The button and table fields are assigned inside the create methods that the constructor calls,
 * so they stay null until the constructor reaches those calls. The listener fields are final and
 * are created during field initialization, before the constructor body runs, so registerListeners
 * always finds them.
 */
public final class SystemNetworkingPanel extends JXPanel {

    /**
     * The bundle name is built once, when the class loads, from the language known at that moment.
     * A language change made later does not reach panels created afterwards, because the static
     * field is never reloaded.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    private JXButton addressConnectButton;
    /**
     * One list holds listeners of all five callback interfaces. Each registration is keyed by its
     * interface class, and each dispatch method picks out only entries whose key is identical to
     * its own interface.
     */
    private final EventListenerList listenerList = new EventListenerList();
    private JXButton timeSyncButton;
    private PersistentTable orphanedTable;
    private JXButton settingsButton;
    /**
     * Attached to discoveredTable, not orphanedTable. It calls dispatchOrphanedAction, which
     * passes discoveredTable, so a double click hands the listener the table that was clicked.
     */
    private final OrphanedMouseListener orphanedMouseListener = new OrphanedMouseListener();
    private JXButton removeFromGroupButton;
    private JXButton removeFromHistoryButton;
    private JXButton exportButton;
    private JProgressBar orphanedProgressBar;
    private JXButton discoveredRefreshButton;
    private JXButton identifyButton;
    /**
     * Receives clicks from identifyButton and settingsButton and routes them to the StatusListener
     * callbacks.
     */
    private final DiscoveryActionListener discoveryActionListener = new DiscoveryActionListener();
    private JXButton changePasswordButton;
    /**
     * Wired to the orphaned tab's refresh and connect buttons. dispatchDiscoveredAction then
     * passes orphanedTable, so the listener still gets the table whose button was pressed.
     */
    private final DiscoveredActionListener discoveredActionListener = new DiscoveredActionListener();
    private PersistentTable discoveredTable;
    private JXButton identifyGroupButton;
    private PersistentTable historyTable;
    /**
     * Serves both history buttons. Their commands, REMOVEFROMHISTORY and OPENCONNECTION, are set
     * when the buttons are built and are never changed.
     */
    private final HistoryActionListener historyActionListener = new HistoryActionListener();
    private PersistentTable masterTable;
    /**
     * Used only by addressConnectButton, which always sends OPENCONNECTION.
     */
    private final ConnectionActionListener connectionActionListener = new ConnectionActionListener();
    private JXButton discoveredConnectButton;
    /**
     * Null until setSystemInfo is called. Only one branch of updateButtonStates reads it, to get
     * the slot limit for adding group members.
     */
    private EnvironmentInfo systemInfo;
    private JXButton orphanedRefreshButton;
    /**
     * Attached to orphanedTable. It calls dispatchDiscoveredAction, which passes orphanedTable.
     */
    private final DiscoveredMouseListener discoveredMouseListener = new DiscoveredMouseListener();
    private NodeIdField addressField;
    private JXButton orphanedConnectButton;
    /**
     * Wired to the discovered tab's refresh and connect buttons. dispatchOrphanedAction then
     * passes discoveredTable.
     */
    private final OrphanedActionListener orphanedActionListener = new OrphanedActionListener();
    private JXButton historyConnectButton;
    private final HistoryMouseListener historyMouseListener = new HistoryMouseListener();
    private JXButton deleteGroupButton;
    private JXButton addToGroupButton;
    /**
     * Shared by eight buttons, settingsButton among them. Because settingsButton is also wired to
     * discoveryActionListener, each of its clicks reaches two dispatchers.
     */
    private final GroupActionListener groupActionListener = new GroupActionListener();
    private PersistentTable groupTable;
    private JProgressBar discoveredProgressBar;

    /**
     * Create the panel.
     */
    public SystemNetworkingPanel() {

        // One stretching column between two gaps. Row 2 (the tabs) and row 6 (the current system
        // section) grow when the panel grows, while row 4 (the address entry) keeps its default
        // height.
        setLayout(
                new FormLayout(
                        new ColumnSpec[]{
                                FormSpecs.RELATED_GAP_COLSPEC,
                                ColumnSpec.decode("default:grow"),
                                FormSpecs.RELATED_GAP_COLSPEC,},
                        new RowSpec[]{
                                FormSpecs.RELATED_GAP_ROWSPEC,
                                RowSpec.decode("default:grow"),
                                FormSpecs.RELATED_GAP_ROWSPEC,
                                FormSpecs.DEFAULT_ROWSPEC,
                                FormSpecs.RELATED_GAP_ROWSPEC,
                                RowSpec.decode("default:grow"),}));

        // Wraps the tabbed pane in a BorderLayout panel so the tabs fill cell 2,2 completely.
        final JXPanel discoveryPanel = new JXPanel();
        add(discoveryPanel, "2, 2, fill, fill");
        discoveryPanel.setLayout(new BorderLayout(0, 0));

        final JTabbedPane discoveryTabbedPane = new JTabbedPane(javax.swing.JTabbedPane.TOP);
        discoveryPanel.add(discoveryTabbedPane, BorderLayout.CENTER);

        // The tab order fixes the indexes that setMnemonicAt uses: 0 is discovered, 1 is orphaned
        // and 2 is history. Inserting or reordering a tab means changing those indexes too,
        // because setMnemonicAt throws for an index with no tab.
        discoveryTabbedPane.addTab(resources.getString("sysnetwork.dnssd.title"), null, createDiscoveredPanel(), resources.getString("sysnetwork.config.dnssd.tooltip"));
        discoveryTabbedPane.setMnemonicAt(0, resources.getMnemonic("sysnetwork.dnssd.title"));

        discoveryTabbedPane.addTab(resources.getString("sysnetwork.dnssd.orphaned.title"), null, createOrphanedPanel(), resources.getString("sysnetwork.dnssd.orphaned.tooltip"));
        discoveryTabbedPane.setMnemonicAt(1, resources.getMnemonic("sysnetwork.dnssd.orphaned.title"));

        discoveryTabbedPane.addTab(resources.getString("sysnetwork.known.system.title"), null, createHistoryPanel(), resources.getString("sysnetwork.known.system.tooltip"));
        discoveryTabbedPane.setMnemonicAt(2, resources.getMnemonic("sysnetwork.known.system.title"));

        // These two calls add their sections straight into rows 4 and 6 of this panel instead of
        // returning a panel.
        createAddressPanel();

        createCurrentSystemPanel();

        // Runs after every section exists, so it sees all the panels named "RIGHTBUTTONPANEL". It
        // also runs before the next line, so the minimum size already includes the widened button
        // columns.
        equalizeButtonWidths();

        // Makes the panel's current preferred size its minimum, so a layout cannot shrink it below
        // the widths that equalizeButtonWidths just set.
        setMinimumSize(getPreferredSize());

        // Comes last because it attaches listeners to buttons and tables that only exist once the
        // create methods above have run.
        registerListeners();
    }

    /**
     * Each add method keys its listener by interface class in the shared list. Adding the same
     * listener twice keeps both entries, so it is called twice per action.
     */
    public void addGroupListener(MainViewListener listener) {
        listenerList.add(MainViewListener.class, listener);
    }

    public void addHistoryListener(TableSelectionListener listener) {
        listenerList.add(TableSelectionListener.class, listener);
    }

    public void addConnectionListener(HostSelectionListener listener) {
        listenerList.add(HostSelectionListener.class, listener);
    }

    public void addDiscoveryListener(StatusListener listener) {
        listenerList.add(StatusListener.class, listener);
    }

    /**
     * Both the discovered and the orphaned dispatchers read TableActionListener entries, so a
     * single registration here serves both tabs.
     */
    public void addDiscoveredListener(TableActionListener listener) {
        listenerList.add(TableActionListener.class, listener);
    }

    /**
     * Builds the history tab (index 2) and assigns historyTable, historyConnectButton and
     * removeFromHistoryButton. Its selection listener switches both buttons together.
     */
    private JXPanel createHistoryPanel() {
        final JXPanel historyPanel = new JXPanel();
        // Column 1 holds the stretching table. Column 3 holds the button column at its preferred
        // width, centred.
        historyPanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("center:pref"),
                FormSpecs.RELATED_GAP_COLSPEC},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:default:grow"),}));

        final JXPanel systemsPanel = new JXPanel();
        historyPanel.add(systemsPanel, "1, 2, fill, fill");
        systemsPanel.setLayout(new FormLayout(new ColumnSpec[]{
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        final JScrollPane scrollPane = new JScrollPane();
        systemsPanel.add(scrollPane, "2, 2, fill, fill");

        // Stripes alternate rows with the theme's background and highlight colours.
        final Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        historyTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view", "historySystemsTable", 1);
        // Shows the JXTable column control in the scroll pane corner, so the user can hide and
        // show columns.
        historyTable.setColumnControlVisible(true);
        historyTable.setVisibleRowCount(6);
        // With horizontal scrolling on, columns keep their widths and the table scrolls sideways
        // instead of squeezing into the viewport. For that reason the scroll bar below is always
        // shown.
        historyTable.setHorizontalScrollEnabled(true);
        historyTable.setHighlighters(new Highlighter[]{highlighter});
        scrollPane.setViewportView(historyTable);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        final JXPanel historyButtonPanel = new JXPanel();
        // This name marks the panel for equalizeButtonWidths, which gives every panel with the
        // same name one common width.
        historyButtonPanel.setName("RIGHTBUTTONPANEL");
        historyPanel.add(historyButtonPanel, "3, 2, fill, fill");
        historyButtonPanel.setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        historyConnectButton = new JXButton();
        // Disabled until a row is selected. The selection listener below keeps it in step with the
        // selection.
        historyConnectButton.setEnabled(false);
        historyConnectButton.setText(resources.getString("sysnetwork.establish.conection.label"));
        historyConnectButton.setIcon(resources.getIcon("sysnetwork.button.establish.conection"));
        historyConnectButton.setMnemonic(resources.getMnemonic("sysnetwork.button.establish.conection"));
        // The click goes through historyActionListener to dispatchHistoryAction, which calls
        // onOpenConnection with historyTable. The listener reads the selected row from that table
        // itself.
        historyConnectButton.setActionCommand(SystemConfigAction.OPENCONNECTION.name());
        historyButtonPanel.add(historyConnectButton, "1, 2, fill, center");

        removeFromHistoryButton = new JXButton();
        removeFromHistoryButton.setEnabled(false);
        removeFromHistoryButton.setActionCommand(SystemConfigAction.REMOVEFROMHISTORY.name());
        removeFromHistoryButton.setText(resources.getString("sysnetwork.history.remove.label"));
        removeFromHistoryButton.setIcon(resources.getIcon("sysnetwork.button.history.remove"));
        removeFromHistoryButton.setMnemonic(resources.getMnemonic("sysnetwork.button.history.remove"));
        historyButtonPanel.add(removeFromHistoryButton, "1, 4, fill, center");

        ListSelectionListener listener = new ListSelectionListener() {

            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                // Ignores the intermediate events fired while a selection is still being dragged,
                // and reacts only to the final state.
                if (!e.getValueIsAdjusting()) {
                    int selectedHistoryRow = historyTable.getSelectedRow();
                    // -1 means no row is selected, and it is passed through unchanged because
                    // convertRowIndexToModel cannot take it. The model index is only compared with
                    // -1, so after sorting the buttons still depend only on whether some row is
                    // selected.
                    int selectedHistoryRowModel = selectedHistoryRow == -1 ? -1 : historyTable.convertRowIndexToModel(selectedHistoryRow);

                    // Both buttons need exactly one condition, so they are always enabled or
                    // disabled together.
                    historyConnectButton.setEnabled(selectedHistoryRowModel != -1);
                    removeFromHistoryButton.setEnabled(selectedHistoryRowModel != -1);
                }
            }
        };
        historyTable.getSelectionModel().addListSelectionListener(listener);

        return historyPanel;
    }

    /**
     * Builds the titled section in row 6 and assigns masterTable, groupTable and all the group and
     * system buttons. One highlighter instance is shared by both tables.
     */
    private void createCurrentSystemPanel() {

        Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());

        final JXPanel systemConfigPanel = new JXPanel();
        systemConfigPanel.setBorder(new TitledBorder(null, resources.getString("sysnetwork.current.system.label"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        add(systemConfigPanel, "2, 6, fill, fill");
        // Rows 2 and 4 hold the base unit label and the master table. Rows 6 and 8 hold the
        // extension unit label and the group table; only row 8 grows. Row 10 holds the bottom
        // action buttons.
        systemConfigPanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("2dlu"),
                ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.LINE_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        RowSpec.decode("fill:pref"),
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        RowSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.PREF_ROWSPEC,
                        FormSpecs.LINE_GAP_ROWSPEC,}));

        final JXLabel baseUnitLabel = new JXLabel();
        baseUnitLabel.setText(resources.getString("sysnetwork.baseunit.label"));
        systemConfigPanel.add(baseUnitLabel, "2, 2, left, default");

        final JXPanel masterTablePanel = new JXPanel();
        systemConfigPanel.add(masterTablePanel, "2, 4, fill, fill");
        masterTablePanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("center:pref"),
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,},
                new RowSpec[]{
                        RowSpec.decode("fill:pref"),}));

        final JScrollPane masterScrollPane = new JScrollPane();
        masterScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        masterTablePanel.add(masterScrollPane, "1, 1, fill, fill");

        // The master table shows a single row and cannot be sorted, so its row order stays as the
        // model gives it.
        masterTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view", "masterTable", 1);
        masterTable.setColumnControlVisible(true);
        masterTable.setVisibleRowCount(1);
        masterTable.setSortable(false);
        masterTable.setHorizontalScrollEnabled(true);
        masterTable.setHighlighters(new Highlighter[]{highlighter});
        masterScrollPane.setViewportView(masterTable);

        final JXPanel masterButtonPanel = new JXPanel();
        masterButtonPanel.setName("RIGHTBUTTONPANEL");
        masterTablePanel.add(masterButtonPanel, "3, 1, fill, fill");
        // The first row grows, which pushes identifyButton to the bottom of the button column,
        // with settingsButton centred in the space above it.
        masterButtonPanel.setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        RowSpec.decode("pref:grow"),
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,}));

        // Gets no action command here. updateButtonStates gives it SETTINGS, and through its two
        // listeners that value reaches dispatchDiscoveryAction (onSettings) and
        // dispatchGroupAction, which has no SETTINGS case.
        settingsButton = new JXButton();
        settingsButton.setText(resources.getString("sysnetwork.settings.label"));
        settingsButton.setIcon(resources.getIcon("sysnetwork.button.settings"));
        settingsButton.setMnemonic(resources.getMnemonic("sysnetwork.button.settings"));
        masterButtonPanel.add(settingsButton, "1, 1, fill, center");

        // Wired only to discoveryActionListener, so its command leads to
        // StatusListener.onIdentify.
        identifyButton = new JXButton();
        identifyButton.setText(resources.getString("sysnetwork.identify.label"));
        identifyButton.setIcon(resources.getIcon("sysnetwork.button.identify"));
        identifyButton.setMnemonic(resources.getMnemonic("sysnetwork.button.identify"));
        identifyButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
        masterButtonPanel.add(identifyButton, "1, 3");

        final JXLabel extensionUnitLabel = new JXLabel();
        extensionUnitLabel.setText(resources.getString("sysnetwork.extensionunit.label"));
        systemConfigPanel.add(extensionUnitLabel, "2, 6, left, default");

        final JXPanel groupTablePanel = new JXPanel();
        systemConfigPanel.add(groupTablePanel, "2, 8, fill, fill");
        groupTablePanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,},
                new RowSpec[]{
                        RowSpec.decode("default:grow"),}));

        final JScrollPane groupScrollPane = new JScrollPane();
        groupTablePanel.add(groupScrollPane, "1, 1, fill, fill");

        // Shows three columns and eight rows without scrolling and cannot be sorted. Unlike the
        // other tables it gets no column control.
        groupTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view", "groupTable", 1);
        groupTable.setHorizontalScrollEnabled(true);
        groupTable.setVisibleColumnCount(3);
        groupTable.setVisibleRowCount(8);
        groupTable.setSortable(false);
        groupScrollPane.setViewportView(groupTable);
        groupScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        groupTable.setHighlighters(new Highlighter[]{highlighter});

        final JXPanel groupButtonPanel = new JXPanel();
        groupButtonPanel.setName("RIGHTBUTTONPANEL");
        groupTablePanel.add(groupButtonPanel, "3, 1, fill, fill");
        groupButtonPanel.setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,}));

        // The label set here is only the starting one. updateButtonStates switches this button
        // between create, clean, delete and leave, each with its own label, icon, mnemonic and
        // action command.
        deleteGroupButton = new JXButton();
        deleteGroupButton.setText(resources.getString("sysnetwork.group.delete.label"));
        deleteGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.delete"));
        deleteGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.delete"));
        groupButtonPanel.add(deleteGroupButton, "1, 1, fill, center");

        // This button sends ADDTOGROUP and removeFromGroupButton below sends REMOVEFROMGROUP.
        // Both get their commands in updateButtonStates.
        addToGroupButton = new JXButton();
        addToGroupButton.setText(resources.getString("sysnetwork.group.add.label"));
        addToGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.add"));
        addToGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.add"));
        groupButtonPanel.add(addToGroupButton, "1, 3");

        removeFromGroupButton = new JXButton();
        removeFromGroupButton.setText(resources.getString("sysnetwork.group.remove.label"));
        removeFromGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.remove"));
        removeFromGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.remove"));
        groupButtonPanel.add(removeFromGroupButton, "1, 5");

        final JXPanel groupActionPanel = new JXPanel();
        systemConfigPanel.add(groupActionPanel, "2, 10, fill, fill");
        // The stretching columns 1 and 10 centre the four buttons in columns 2, 4, 6 and 8, which
        // are separated by 2dlu gaps. Column 11 holds the spacer that lines up with the button
        // columns above.
        groupActionPanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("4dlu:grow"),
                FormSpecs.DEFAULT_COLSPEC,
                ColumnSpec.decode("2dlu"),
                FormSpecs.DEFAULT_COLSPEC,
                ColumnSpec.decode("2dlu"),
                FormSpecs.DEFAULT_COLSPEC,
                ColumnSpec.decode("2dlu"),
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("4dlu:grow"),
                ColumnSpec.decode("center:default"),
                FormSpecs.RELATED_GAP_COLSPEC,},
                new RowSpec[]{
                        RowSpec.decode("default:grow"),}));

        // Its command is set only in updateButtonStates: IDENTIFYALLGROUPMEMBERS, which gives
        // onIdentifyGroup, or IDENTIFYCONNECTEDSYSTEMONLY, which gives onIdentifyConnectedSystem.
        identifyGroupButton = new JXButton();
        identifyGroupButton.setText(resources.getString("sysnetwork.identify.label"));
        identifyGroupButton.setIcon(resources.getIcon("sysnetwork.button.identify"));
        identifyGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.button.group.identify"));
        groupActionPanel.add(identifyGroupButton, "2, 1");

        // changePasswordButton, timeSyncButton and exportButton get their action commands only in
        // updateButtonStates. All three are sent to groupActionListener.
        changePasswordButton = new JXButton();
        changePasswordButton.setText(resources.getString("sysnetwork.changepassword.label"));
        changePasswordButton.setIcon(resources.getIcon("sysnetwork.button.changepassword"));
        changePasswordButton.setMnemonic(resources.getMnemonic("sysnetwork.button.changepassword"));
        groupActionPanel.add(changePasswordButton, "4, 1");

        timeSyncButton = new JXButton();
        timeSyncButton.setText(resources.getString("sysnetwork.timesync.label"));
        timeSyncButton.setIcon(resources.getIcon("sysnetwork.button.timesync"));
        timeSyncButton.setMnemonic(resources.getMnemonic("sysnetwork.button.timesync"));
        groupActionPanel.add(timeSyncButton, "6, 1");

        exportButton = new JXButton();
        exportButton.setText(resources.getString("sysnetwork.export.label"));
        exportButton.setIcon(resources.getIcon("sysnetwork.button.export"));
        exportButton.setMnemonic(resources.getMnemonic("sysnetwork.button.export"));
        groupActionPanel.add(exportButton, "8, 1");

        // empty panel that takes part in the equal width of the right button column
        final JXPanel spacerPanel = new JXPanel();
        spacerPanel.setName("RIGHTBUTTONPANEL");
        groupActionPanel.add(spacerPanel, "11, 1, fill, fill");
    }

    /**
     * Builds the orphaned tab (index 1) and assigns orphanedTable, orphanedConnectButton,
     * orphanedRefreshButton and orphanedProgressBar.
     */
    private JXPanel createOrphanedPanel() {
        final JXPanel orphanedPanel = new JXPanel();
        orphanedPanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("center:pref"),
                FormSpecs.RELATED_GAP_COLSPEC},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:default:grow"),}));

        final JXPanel orphanedTablePanel = new JXPanel();
        orphanedPanel.add(orphanedTablePanel, "1, 2, fill, fill");
        orphanedTablePanel.setLayout(new FormLayout(new ColumnSpec[]{
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        final JScrollPane scrollPane = new JScrollPane();
        // The cell spec spans three columns (2 to 4) and one row, so the scroll pane covers the
        // default column and the stretching column.
        orphanedTablePanel.add(scrollPane, "2, 2, 3, 1, fill, fill");

        orphanedTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view", "discoveredOrphanedSystemsTable", 1);
        orphanedTable.setColumnControlVisible(true);
        orphanedTable.setHorizontalScrollEnabled(true);
        // Single selection means the listener called from the connect button always has at most
        // one row to act on.
        orphanedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The table sorts again when the model reports updated rows, so new data appears in the
        // current sort order.
        orphanedTable.setSortsOnUpdates(true);

        final Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        orphanedTable.setHighlighters(new Highlighter[]{highlighter});

        orphanedTable.setVisibleRowCount(6);
        scrollPane.setViewportView(orphanedTable);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        final JXPanel orphanedButtonPanel = new JXPanel();
        orphanedPanel.add(orphanedButtonPanel, "3, 2, fill, fill");
        orphanedButtonPanel.setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,}));

        // Disabled until a row is selected. The listener below enables it.
        orphanedConnectButton = new JXButton();
        orphanedConnectButton.setText(resources.getString("sysnetwork.establish.conection.label"));
        orphanedConnectButton.setIcon(resources.getIcon("sysnetwork.button.establish.conection"));
        orphanedConnectButton.setMnemonic(resources.getMnemonic("sysnetwork.button.establish.conection"));
        orphanedConnectButton.setEnabled(false);
        orphanedConnectButton.setActionCommand(SystemConfigAction.OPENCONNECTION.name());
        orphanedButtonPanel.add(orphanedConnectButton, "1, 2, fill, center");

        // Wired to discoveredActionListener. RESTARTSERVICEDISCOVERY calls onRestartDiscovery,
        // which has no table argument, on every TableActionListener.
        orphanedRefreshButton = new JXButton();
        orphanedRefreshButton.setActionCommand(SystemConfigAction.RESTARTSERVICEDISCOVERY.name());
        orphanedRefreshButton.setText(resources.getString("sysnetwork.dnssd.refresh"));
        orphanedRefreshButton.setIcon(resources.getIcon("sysnetwork.dnssd.button.refresh"));
        orphanedRefreshButton.setMnemonic(resources.getMnemonic("sysnetwork.dnssd.button.refresh"));
        orphanedButtonPanel.add(orphanedRefreshButton, "1, 4, fill, center");

        final JXLabel progressLabel = new JXLabel();
        progressLabel.setText(resources.getString("sysnetwork.dnssd.progress.label"));
        orphanedButtonPanel.add(progressLabel, "1, 6, left, center");

        // Nothing in this class sets its value. Callers drive it through getOrphanedProgressBar.
        orphanedProgressBar = new JProgressBar();
        orphanedButtonPanel.add(orphanedProgressBar, "1, 8, fill, center");
        orphanedButtonPanel.setName("RIGHTBUTTONPANEL");

        javax.swing.event.ListSelectionListener listener = new javax.swing.event.ListSelectionListener() {

            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int selectedOrphanedRow = orphanedTable.getSelectedRow();
                    // The same -1 handling as the history listener: no selection passes straight
                    // through as -1, and otherwise the view row is converted to a model row.
                    int selectedOrphanedRowModel = selectedOrphanedRow == -1 ? -1 : orphanedTable.convertRowIndexToModel(selectedOrphanedRow);
                    getOrphanedConnectButton().setEnabled(selectedOrphanedRowModel != -1);
                }
            }
        };

        orphanedTable.getSelectionModel().addListSelectionListener(listener);
        return orphanedPanel;
    }

    /**
     * Builds the discovered tab (index 0) with the same layout and behaviour as the orphaned tab.
     * It assigns discoveredTable, discoveredConnectButton, discoveredRefreshButton and
     * discoveredProgressBar.
     */
    private JXPanel createDiscoveredPanel() {
        final JXPanel discoveredPanel = new JXPanel();
        discoveredPanel.setLayout(new FormLayout(new ColumnSpec[]{
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("center:pref"),
                FormSpecs.RELATED_GAP_COLSPEC},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("fill:default:grow"),}));

        final JXPanel discoveredTablePanel = new JXPanel();
        discoveredPanel.add(discoveredTablePanel, "1, 2, fill, fill");
        discoveredTablePanel.setLayout(new FormLayout(new ColumnSpec[]{
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow")},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        RowSpec.decode("default:grow"),
                        FormSpecs.RELATED_GAP_ROWSPEC,}));

        final JScrollPane scrollPane = new JScrollPane();
        discoveredTablePanel.add(scrollPane, "2, 2, 3, 1, fill, fill");

        discoveredTable = new PersistentTable("de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view", "discoveredSystemsTable", 1);
        discoveredTable.setColumnControlVisible(true);
        discoveredTable.setHorizontalScrollEnabled(true);
        discoveredTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        discoveredTable.setSortsOnUpdates(true);

        final Highlighter highlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        discoveredTable.setHighlighters(new Highlighter[]{highlighter});

        discoveredTable.setVisibleRowCount(6);
        scrollPane.setViewportView(discoveredTable);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        final JXPanel discoveredButtonPanel = new JXPanel();
        discoveredPanel.add(discoveredButtonPanel, "3, 2, fill, fill");
        discoveredButtonPanel.setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("default:grow"),},
                new RowSpec[]{
                        FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC,}));

        discoveredConnectButton = new JXButton();
        discoveredConnectButton.setText(resources.getString("sysnetwork.establish.conection.label"));
        discoveredConnectButton.setIcon(resources.getIcon("sysnetwork.button.establish.conection"));
        discoveredConnectButton.setMnemonic(resources.getMnemonic("sysnetwork.button.establish.conection"));
        discoveredConnectButton.setEnabled(false);
        // Wired to orphanedActionListener, whose dispatcher calls onOpenConnection with
        // discoveredTable.
        discoveredConnectButton.setActionCommand(SystemConfigAction.OPENCONNECTION.name());
        discoveredButtonPanel.add(discoveredConnectButton, "1, 2, fill, center");

        discoveredRefreshButton = new JXButton();
        // Sends RESTARTSERVICEDISCOVERY through orphanedActionListener. The listener receives the
        // same onRestartDiscovery call that the orphaned tab's refresh button produces.
        discoveredRefreshButton.setActionCommand(SystemConfigAction.RESTARTSERVICEDISCOVERY.name());
        discoveredRefreshButton.setText(resources.getString("sysnetwork.dnssd.refresh"));
        discoveredRefreshButton.setIcon(resources.getIcon("sysnetwork.dnssd.button.refresh"));
        discoveredRefreshButton.setMnemonic(resources.getMnemonic("sysnetwork.dnssd.button.refresh"));
        discoveredButtonPanel.add(discoveredRefreshButton, "1, 4, fill, center");

        final JXLabel progressLabel = new JXLabel();
        progressLabel.setText(resources.getString("sysnetwork.dnssd.progress.label"));
        discoveredButtonPanel.add(progressLabel, "1, 6, left, center");

        discoveredProgressBar = new JProgressBar();
        discoveredButtonPanel.add(discoveredProgressBar, "1, 8, fill, center");
        discoveredButtonPanel.setName("RIGHTBUTTONPANEL");

        javax.swing.event.ListSelectionListener listener = new javax.swing.event.ListSelectionListener() {

            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int row = discoveredTable.getSelectedRow();
                    // -1 is kept as is when no row is selected. The connect button is enabled only
                    // when a row exists.
                    int rowmodel = row == -1 ? -1 : discoveredTable.convertRowIndexToModel(row);
                    getDiscoveredConnectButton().setEnabled(rowmodel != -1);
                }
            }
        };

        discoveredTable.getSelectionModel().addListSelectionListener(listener);
        return discoveredPanel;
    }

    /**
     * Builds the address entry in row 4: a label, a NodeIdField and a connect button. The button
     * follows the field's "validInput" property.
     */
    private void createAddressPanel() {
        final JXPanel addressPanel = new JXPanel();
        addressPanel.setBorder(new TitledBorder(null, resources.getString("sysnetwork.address.input.title"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        add(addressPanel, "2, 4, fill, fill");
        // Column 4 stretches with the field. Column 6 holds the button panel at its preferred
        // width, so equalizeButtonWidths can widen it to match the other button columns.
        addressPanel.setLayout(new FormLayout(new ColumnSpec[]{
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.PREF_COLSPEC,
                FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,},
                new RowSpec[]{
                        RowSpec.decode("default:grow"),
                        FormSpecs.LINE_GAP_ROWSPEC,}));

        final JXLabel addressLabel = new JXLabel();
        addressLabel.setText(resources.getString("sysnetwork.address.input.label"));
        addressPanel.add(addressLabel, "2, 1, right, center");

        addressField = new NodeIdField();
        addressField.setToolTipText(resources.getString("sysnetwork.ipinput.format.tooltip"));
        // Links the label to the field, so assistive technology reads the label for the field.
        addressLabel.setLabelFor(addressField);
        // Thirty columns set the field's preferred width. The stretching column can still make it
        // wider.
        addressField.setColumns(30);
        addressPanel.add(addressField, "4, 1, fill, center");

        final JXPanel addressButtonPanel = new JXPanel();
        addressButtonPanel.setName("RIGHTBUTTONPANEL");
        addressPanel.add(addressButtonPanel, "6, 1, fill, fill");
        addressButtonPanel.setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("pref:grow"),},
                new RowSpec[]{
                        FormSpecs.DEFAULT_ROWSPEC,}));

        addressConnectButton = new JXButton();
        addressConnectButton.setActionCommand(SystemConfigAction.OPENCONNECTION.name());
        addressConnectButton.setText(resources.getString("sysnetwork.establish.conection.label"));
        addressConnectButton.setIcon(resources.getIcon("sysnetwork.button.establish.conection"));
        addressConnectButton.setMnemonic(resources.getMnemonic("sysnetwork.button.establish.conection2"));
        addressButtonPanel.add(addressConnectButton, "1, 1, fill, center");

        // Starts disabled. It stays disabled until the field first reports valid input through the
        // property listener below.
        addressConnectButton.setEnabled(false);

        addressField.addPropertyChangeListener("validInput", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The new value is unboxed straight from Boolean, so the field must always fire a
                // non-null Boolean for "validInput". A valid value enables the button and an
                // invalid one disables it again.
                addressConnectButton.setEnabled((Boolean) evt.getNewValue());

            }
        });
    }

    /**
     * Connects every button and table to its listener. The discovered and orphaned listener names
     * are crossed, but each dispatcher passes the opposite table, so every action still carries
     * the table it came from.
     */
    private void registerListeners() {
        addressConnectButton.addActionListener(connectionActionListener);

        // The group buttons' commands come from updateButtonStates. Until that method has run,
        // these buttons, apart from the four also named in its own comment, have no command to
        // parse.
        settingsButton.addActionListener(groupActionListener);
        deleteGroupButton.addActionListener(groupActionListener);
        removeFromGroupButton.addActionListener(groupActionListener);
        addToGroupButton.addActionListener(groupActionListener);
        changePasswordButton.addActionListener(groupActionListener);
        identifyGroupButton.addActionListener(groupActionListener);
        timeSyncButton.addActionListener(groupActionListener);
        exportButton.addActionListener(groupActionListener);

        // settingsButton is wired here as well as to groupActionListener. A SETTINGS click
        // therefore runs both dispatchers, and only dispatchDiscoveryAction acts on it.
        identifyButton.addActionListener(discoveryActionListener);
        settingsButton.addActionListener(discoveryActionListener);

        // The discovered tab's button and table go to the orphaned listeners, and the orphaned
        // tab's go to the discovered listeners. dispatchOrphanedAction passes discoveredTable and
        // dispatchDiscoveredAction passes orphanedTable.
        discoveredRefreshButton.addActionListener(orphanedActionListener);
        orphanedRefreshButton.addActionListener(discoveredActionListener);
        discoveredConnectButton.addActionListener(orphanedActionListener);
        orphanedConnectButton.addActionListener(discoveredActionListener);
        discoveredTable.addMouseListener(orphanedMouseListener);
        orphanedTable.addMouseListener(discoveredMouseListener);

        // The history tab uses its own action listener and mouse listener, both of which lead to
        // dispatchHistoryAction.
        removeFromHistoryButton.addActionListener(historyActionListener);
        historyConnectButton.addActionListener(historyActionListener);
        historyTable.addMouseListener(historyMouseListener);
    }

    /**
     * Sends one group action to every registered MainViewListener. Each action maps to exactly one
     * callback; any other action, such as SETTINGS arriving from settingsButton, falls through the
     * switch and is ignored.
     */
    protected void dispatchGroupAction(SystemConfigAction actionId) {
        final Object[] listeners = listenerList.getListenerList();
        // The array holds pairs of key and listener, so stepping down by 2 from length minus 2
        // visits each pair, newest first. For example, with two listeners the length is 4, so i
        // takes the values 2 and then 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == MainViewListener.class) {
                switch (actionId) {
                    case ADDTOGROUP:
                        ((MainViewListener) listeners[i + 1]).onAddMember();
                        break;
                    case CHANGEPASSWORD:
                        ((MainViewListener) listeners[i + 1]).onChangePassword();
                        break;
                    case CREATEGROUP:
                        ((MainViewListener) listeners[i + 1]).onCreateGroup();
                        break;
                    case DELETEGROUP:
                        ((MainViewListener) listeners[i + 1]).onDeleteGroup();
                        break;
                    case CLEANGROUP:
                        ((MainViewListener) listeners[i + 1]).onCleanGroup();
                        break;
                    case EXCELEXPORT:
                        ((MainViewListener) listeners[i + 1]).onExport();
                        break;
                    case FORCEREMOVEITEM:
                        ((MainViewListener) listeners[i + 1]).onForceRemove();
                        break;
                    case IDENTIFYALLGROUPMEMBERS:
                        ((MainViewListener) listeners[i + 1]).onIdentifyGroup();
                        break;
                    case IDENTIFYCONNECTEDSYSTEMONLY:
                        ((MainViewListener) listeners[i + 1]).onIdentifyConnectedSystem();
                        break;
                    case REMOVEFROMGROUP:
                        ((MainViewListener) listeners[i + 1]).onRemoveMember();
                        break;
                    case TIMESYNC:
                        ((MainViewListener) listeners[i + 1]).onTimeSync();
                        break;
                }
            }
        }
    }

    /**
     * Calls the TableSelectionListener callbacks for REMOVEFROMHISTORY and OPENCONNECTION with
     * historyTable. The listener reads the selected row from that table, and any other action is
     * ignored.
     */
    protected void dispatchHistoryAction(SystemConfigAction actionId) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TableSelectionListener.class) {
                switch (actionId) {
                    case REMOVEFROMHISTORY:
                        ((TableSelectionListener) listeners[i + 1]).onRemoveFromHistory(getHistoryTable());
                        break;
                    case OPENCONNECTION:
                        ((TableSelectionListener) listeners[i + 1]).onOpenConnection(getHistoryTable());
                        break;
                }
            }
        }
    }

    /**
     * For OPENCONNECTION, builds a HostSelection from the field's port, host name and address and
     * hands it to each HostSelectionListener.
     */
    protected void dispatchConnectionAction(SystemConfigAction actionId) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == HostSelectionListener.class) {
                switch (actionId) {
                    case OPENCONNECTION:
                        // The check runs once per listener. When addressField.isValid() returns
                        // false, no listener is told anything and the click is silently dropped.
                        if (addressField.isValid()) {
                            // A new selection is built inside the loop, so each listener receives
                            // its own instance.
                            HostSelectionListener.HostSelection selection = new HostSelectionListener.HostSelection(addressField.getPort(), addressField.getHostName(), addressField.getAddress());
                            ((HostSelectionListener) listeners[i + 1]).onHostSelected(selection);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Maps IDENTIFYCONNECTEDSYSTEMONLY and SETTINGS to the StatusListener callbacks. Any other
     * action is ignored.
     */
    protected void dispatchDiscoveryAction(SystemConfigAction actionId) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == StatusListener.class) {
                switch (actionId) {
                    // identifyButton sends IDENTIFYCONNECTEDSYSTEMONLY only to this dispatcher,
                    // giving onIdentify. identifyGroupButton can carry the same action name but
                    // goes to dispatchGroupAction, where it gives onIdentifyConnectedSystem. The callback therefore
                    // depends on the button, not just the action.
                    case IDENTIFYCONNECTEDSYSTEMONLY:
                        ((StatusListener) listeners[i + 1]).onIdentify();
                        break;
                    case SETTINGS:
                        ((StatusListener) listeners[i + 1]).onSettings();
                        break;
                }
            }
        }
    }

    /**
     * Reached from the orphaned tab's buttons and from double clicks in orphanedTable.
     */
    protected void dispatchDiscoveredAction(SystemConfigAction actionId) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // TableActionListener is shared with dispatchOrphanedAction. A listener added through
            // addDiscoveredListener receives actions from both tabs and must tell them apart by
            // the table argument. RESTARTSERVICEDISCOVERY calls onRestartDiscovery without a table, so those
            // calls cannot be told apart.
            if (listeners[i] == TableActionListener.class) {
                switch (actionId) {
                    // Passes orphanedTable, so the listener opens a connection from that table's
                    // current selection.
                    case OPENCONNECTION:
                        ((TableActionListener) listeners[i + 1]).onOpenConnection(getOrphanedTable());
                        break;
                    case RESTARTSERVICEDISCOVERY:
                        ((TableActionListener) listeners[i + 1]).onRestartDiscovery();
                        break;
                }
            }
        }

    }

    /**
     * Reached from the discovered tab's buttons and from double clicks in discoveredTable.
     * OPENCONNECTION passes discoveredTable, and RESTARTSERVICEDISCOVERY carries no table.
     */
    protected void dispatchOrphanedAction(SystemConfigAction actionId) {
        final Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TableActionListener.class) {
                switch (actionId) {
                    case OPENCONNECTION:
                        ((TableActionListener) listeners[i + 1]).onOpenConnection(getDiscoveredTable());
                        break;
                    case RESTARTSERVICEDISCOVERY:
                        ((TableActionListener) listeners[i + 1]).onRestartDiscovery();
                        break;
                }
            }
        }
    }

    /**
     * Used by the discovered tab's selection listener to switch the button. It stays
     * package-private.
     */
    JXButton getDiscoveredConnectButton() {
        return discoveredConnectButton;
    }

    JXButton getOrphanedConnectButton() {
        return orphanedConnectButton;
    }

    /**
     * Public so callers outside the package can fill or read the orphaned table. The dispatchers
     * also pass this table to TableActionListener.onOpenConnection.
     */
    public PersistentTable getOrphanedTable() {
        return orphanedTable;
    }

    public PersistentTable getDiscoveredTable() {
        return discoveredTable;
    }

    /**
     * Public so progress can be driven from outside; this class never changes the bar itself.
     */
    public JProgressBar getOrphanedProgressBar() {
        return orphanedProgressBar;
    }

    JProgressBar getDiscoveredProgressBar() {
        return discoveredProgressBar;
    }

    public PersistentTable getGroupTable() {
        return groupTable;
    }

    /**
     * Handed to TableSelectionListener callbacks by dispatchHistoryAction.
     */
    PersistentTable getHistoryTable() {
        return historyTable;
    }

    PersistentTable getMasterTable() {
        return masterTable;
    }

    public JXButton getOrphanedRefreshButton() {
        return orphanedRefreshButton;
    }

    JXButton getDiscoveredRefreshButton() {
        return discoveredRefreshButton;
    }

    /**
     * Gives every panel named "RIGHTBUTTONPANEL" the same preferred and minimum width, so the
     * button columns in the tabs, the address row and the current system section line up.
     */
    private void equalizeButtonWidths() {

        // Acts as a floor. For example, preferred widths of 180, 240 and 150 give 240, while
        // widths that are all below 200 give 200.
        int minWidth = 200;

        // If no component carries the name, the list is empty, both loops do nothing and no sizes
        // change.
        List<Component> rightButtonPanels = ComponentFinder.findByName(SystemNetworkingPanel.this, "RIGHTBUTTONPANEL");

        // The first pass only measures. The sizes are not changed until every preferred width has
        // been read, so no panel is measured after being resized.
        for (Component rightButtonPanel : rightButtonPanels)
            minWidth = Math.max(minWidth, rightButtonPanel.getPreferredSize().width);

        for (Component rightButtonPanel : rightButtonPanels) {
            // Only the width changes. Each panel keeps its own preferred height.
            Dimension size = new Dimension(minWidth, rightButtonPanel.getPreferredSize().height);
            rightButtonPanel.setPreferredSize(size);
            // Pins the minimum to the new preferred size, so layouts that honour minimum sizes
            // cannot shrink a button column below the shared width.
            rightButtonPanel.setMinimumSize(rightButtonPanel.getPreferredSize());
        }
    }

    /**
     * Each remove method drops one registration of the listener under its interface key. A
     * listener that was never added leaves the list unchanged.
     */
    public void removeGroupListener(MainViewListener listener) {
        listenerList.remove(MainViewListener.class, listener);
    }

    public void removeHistoryListener(TableSelectionListener listener) {
        listenerList.remove(TableSelectionListener.class, listener);
    }

    public void removeConnectionListener(HostSelectionListener listener) {
        listenerList.remove(HostSelectionListener.class, listener);
    }

    public void removeDiscoveryListener(StatusListener listener) {
        listenerList.remove(StatusListener.class, listener);
    }

    public void removeDiscoveredListener(TableActionListener listener) {
        listenerList.remove(TableActionListener.class, listener);
    }

    /**
     * Stores the value whose getSlotCount limits how many members addToGroupButton allows. A later
     * call replaces it, and the next updateButtonStates call uses the new count.
     */
    public void setSystemInfo(@Nonnull EnvironmentInfo envInfo) {
        this.systemInfo = envInfo;
    }

    /**
     * Rebuilds the label, icon, mnemonic, enabled flag and action command of every group-related
     * button from the selected entry. Every branch sets every button, so nothing carries over from
     * the previous selection. deleteGroupButton, changePasswordButton, timeSyncButton and
     * exportButton get their first action command here. This method must run before any of them
     * can be clicked, because the action listeners pass the command to SystemConfigAction.valueOf.
     */
    public void updateButtonStates(@Nullable SystemEntry selected) {
        // With no selection, every group button is disabled, and deleteGroupButton is set back to
        // its create-group form.
        if (selected == null) {
            changePasswordButton.setEnabled(false);
            changePasswordButton.setActionCommand(SystemConfigAction.CHANGEPASSWORD.name());
            identifyGroupButton.setEnabled(false);
            identifyGroupButton.setActionCommand(SystemConfigAction.IDENTIFYALLGROUPMEMBERS.name());
            timeSyncButton.setEnabled(false);
            timeSyncButton.setActionCommand(SystemConfigAction.TIMESYNC.name());
            exportButton.setEnabled(false);
            exportButton.setActionCommand(SystemConfigAction.EXCELEXPORT.name());
            settingsButton.setEnabled(false);
            settingsButton.setActionCommand(SystemConfigAction.SETTINGS.name());
            identifyButton.setEnabled(false);
            identifyButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
            deleteGroupButton.setEnabled(false);
            deleteGroupButton.setActionCommand(SystemConfigAction.CREATEGROUP.name());
            deleteGroupButton.setText(resources.getString("sysnetwork.group.create.label"));
            deleteGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.create"));
            deleteGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.create"));
            removeFromGroupButton.setEnabled(false);
            removeFromGroupButton.setActionCommand(SystemConfigAction.REMOVEFROMGROUP.name());
            addToGroupButton.setEnabled(false);
            addToGroupButton.setActionCommand(SystemConfigAction.ADDTOGROUP.name());
        } else if (selected.isOnline()) {
            // The group buttons are set for one of three cases: missing name, fully named, or
            // inconsistent.
            if (selected.isConsistent()) {
                // With a name missing, only export, identifyButton and the clean-group variant of
                // deleteGroupButton are enabled.
                if (selected.hasMissingName()) {
                    identifyGroupButton.setEnabled(false);
                    identifyGroupButton.setActionCommand(SystemConfigAction.IDENTIFYALLGROUPMEMBERS.name());
                    changePasswordButton.setEnabled(false);
                    changePasswordButton.setActionCommand(SystemConfigAction.CHANGEPASSWORD.name());
                    timeSyncButton.setEnabled(false);
                    timeSyncButton.setActionCommand(SystemConfigAction.TIMESYNC.name());
                    exportButton.setEnabled(true);
                    exportButton.setActionCommand(SystemConfigAction.EXCELEXPORT.name());
                    settingsButton.setEnabled(false);
                    settingsButton.setActionCommand(SystemConfigAction.SETTINGS.name());
                    identifyButton.setEnabled(true);
                    identifyButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
                    deleteGroupButton.setEnabled(true);
                    deleteGroupButton.setActionCommand(SystemConfigAction.CLEANGROUP.name());
                    deleteGroupButton.setText(resources.getString("sysnetwork.group.clean.label"));
                    deleteGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.clean"));
                    deleteGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.clean"));
                    removeFromGroupButton.setEnabled(false);
                    removeFromGroupButton.setActionCommand(SystemConfigAction.REMOVEFROMGROUP.name());
                    addToGroupButton.setEnabled(false);
                    addToGroupButton.setActionCommand(SystemConfigAction.ADDTOGROUP.name());
                } else {
                    identifyGroupButton.setEnabled(true);
                    identifyGroupButton.setActionCommand(SystemConfigAction.IDENTIFYALLGROUPMEMBERS.name());
                    changePasswordButton.setEnabled(true);
                    changePasswordButton.setActionCommand(SystemConfigAction.CHANGEPASSWORD.name());
                    timeSyncButton.setEnabled(true);
                    timeSyncButton.setActionCommand(SystemConfigAction.TIMESYNC.name());
                    exportButton.setEnabled(true);
                    exportButton.setActionCommand(SystemConfigAction.EXCELEXPORT.name());
                    settingsButton.setEnabled(true);
                    settingsButton.setActionCommand(SystemConfigAction.SETTINGS.name());
                    identifyButton.setEnabled(true);
                    identifyButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
                    deleteGroupButton.setEnabled(true);
                    deleteGroupButton.setActionCommand(SystemConfigAction.DELETEGROUP.name());
                    deleteGroupButton.setText(resources.getString("sysnetwork.group.delete.label"));
                    deleteGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.delete"));
                    deleteGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.delete"));
                    // Removing needs at least two entries. For example, two entries enable the
                    // button, while a single entry disables it, so the last member is never
                    // removed this way.
                    removeFromGroupButton.setEnabled(selected.getConfig().getEntries().size() > 1);
                    removeFromGroupButton.setActionCommand(SystemConfigAction.REMOVEFROMGROUP.name());
                    // Adding is allowed only while the member count is below
                    // systemInfo.getSlotCount(). For example, with a value of 4, three
                    // members leave add enabled and four disable it. setSystemInfo must have been
                    // called before an online, consistent, named entry reaches this line, or
                    // systemInfo is still null here.
                    addToGroupButton.setEnabled(selected.getConfig().getEntries().size() < systemInfo.getSlotCount());
                    addToGroupButton.setActionCommand(SystemConfigAction.ADDTOGROUP.name());
                }
            } else {
                identifyGroupButton.setEnabled(true);
                identifyGroupButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
                changePasswordButton.setEnabled(false);
                changePasswordButton.setActionCommand(SystemConfigAction.CHANGEPASSWORD.name());
                timeSyncButton.setEnabled(false);
                timeSyncButton.setActionCommand(SystemConfigAction.TIMESYNC.name());
                exportButton.setEnabled(false);
                exportButton.setActionCommand(SystemConfigAction.EXCELEXPORT.name());
                settingsButton.setEnabled(false);
                settingsButton.setActionCommand(SystemConfigAction.SETTINGS.name());
                identifyButton.setEnabled(false);
                identifyButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
                deleteGroupButton.setEnabled(true);
                deleteGroupButton.setActionCommand(SystemConfigAction.FORCEREMOVEITEM.name());
                deleteGroupButton.setText(resources.getString("sysnetwork.group.leave.label"));
                deleteGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.leave"));
                deleteGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.leave"));
                removeFromGroupButton.setEnabled(false);
                removeFromGroupButton.setActionCommand(SystemConfigAction.REMOVEFROMGROUP.name());
                addToGroupButton.setEnabled(false);
                addToGroupButton.setActionCommand(SystemConfigAction.ADDTOGROUP.name());
            }
        } else {
            identifyGroupButton.setEnabled(true);
            identifyGroupButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
            changePasswordButton.setEnabled(true);
            changePasswordButton.setActionCommand(SystemConfigAction.CHANGEPASSWORD.name());
            timeSyncButton.setEnabled(true);
            timeSyncButton.setActionCommand(SystemConfigAction.TIMESYNC.name());
            exportButton.setEnabled(true);
            exportButton.setActionCommand(SystemConfigAction.EXCELEXPORT.name());
            settingsButton.setEnabled(true);
            settingsButton.setActionCommand(SystemConfigAction.SETTINGS.name());
            identifyButton.setEnabled(true);
            identifyButton.setActionCommand(SystemConfigAction.IDENTIFYCONNECTEDSYSTEMONLY.name());
            deleteGroupButton.setEnabled(true);
            deleteGroupButton.setActionCommand(SystemConfigAction.CREATEGROUP.name());
            deleteGroupButton.setText(resources.getString("sysnetwork.group.create.label"));
            deleteGroupButton.setIcon(resources.getIcon("sysnetwork.group.button.create"));
            deleteGroupButton.setMnemonic(resources.getMnemonic("sysnetwork.group.button.create"));
            removeFromGroupButton.setEnabled(false);
            removeFromGroupButton.setActionCommand(SystemConfigAction.REMOVEFROMGROUP.name());
            addToGroupButton.setEnabled(false);
            addToGroupButton.setActionCommand(SystemConfigAction.ADDTOGROUP.name());
        }
    }

    private class ConnectionActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // valueOf throws IllegalArgumentException for a command that is not a SystemConfigAction
            // name and never returns null. Every button wired to this listener must therefore
            // carry an enum name as its action command. A JButton with no command set reports its
            // label text instead.
            SystemConfigAction actionId = SystemConfigAction.valueOf(e.getActionCommand());
            if (actionId != null)
                dispatchConnectionAction(actionId);
        }
    }

    /**
     * Handles the orphaned tab's buttons, parsing their commands the same way as
     * ConnectionActionListener.
     */
    private class DiscoveredActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            SystemConfigAction actionId = SystemConfigAction.valueOf(e.getActionCommand());
            if (actionId != null)
                dispatchDiscoveredAction(actionId);
        }
    }

    /**
     * Registered on orphanedTable. A double press there opens a connection through
     * dispatchDiscoveredAction, which passes orphanedTable.
     */
    private class DiscoveredMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // MouseAdapter's own methods do nothing, so this call has no effect on the outcome.
            super.mousePressed(e);
            boolean isTable = e.getSource() instanceof JTable;
            // Reacts on the second press of a double click. A third quick press reports a count of
            // 3 and is ignored. The check does not look at whether the connect button is enabled.
            boolean isDoubleClick = e.getClickCount() == 2;
            if (isTable && isDoubleClick)
                dispatchDiscoveredAction(SystemConfigAction.OPENCONNECTION);
        }
    }

    /**
     * Handles identifyButton and settingsButton, parsing their commands for
     * dispatchDiscoveryAction.
     */
    private class DiscoveryActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            SystemConfigAction actionId = SystemConfigAction.valueOf(e.getActionCommand());
            if (actionId != null)
                dispatchDiscoveryAction(actionId);
        }
    }

    /**
     * Handles the eight group and system buttons. Their commands change with each
     * updateButtonStates call, so the same button can lead to a different callback after a new
     * selection.
     */
    private class GroupActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            SystemConfigAction actionId = SystemConfigAction.valueOf(e.getActionCommand());
            if (actionId != null)
                dispatchGroupAction(actionId);
        }
    }

    /**
     * Handles the two history buttons and passes their commands to dispatchHistoryAction.
     */
    private class HistoryActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            SystemConfigAction actionId = SystemConfigAction.valueOf(e.getActionCommand());
            if (actionId != null)
                dispatchHistoryAction(actionId);
        }
    }

    /**
     * Registered on historyTable. A double press opens a connection through dispatchHistoryAction,
     * even while historyConnectButton is disabled.
     */
    private class HistoryMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            boolean isTable = e.getSource() instanceof JTable;
            boolean isDoubleClick = e.getClickCount() == 2;
            // Any component that is not a JTable, or any click count other than 2, leaves the
            // event unhandled.
            if (isTable && isDoubleClick)
                dispatchHistoryAction(SystemConfigAction.OPENCONNECTION);
        }
    }

    /**
     * Handles the discovered tab's buttons. The name and the tab differ, but
     * dispatchOrphanedAction passes discoveredTable.
     */
    private class OrphanedActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            SystemConfigAction actionId = SystemConfigAction.valueOf(e.getActionCommand());
            if (actionId != null)
                dispatchOrphanedAction(actionId);
        }
    }

    /**
     * Registered on discoveredTable. A double press dispatches OPENCONNECTION, which arrives with
     * discoveredTable as its argument.
     */
    private class OrphanedMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            boolean isTable = e.getSource() instanceof JTable;
            boolean isDoubleClick = e.getClickCount() == 2;
            // Passes the same OPENCONNECTION as discoveredConnectButton, so a double click and a
            // button press reach the listener identically.
            if (isTable && isDoubleClick)
                dispatchOrphanedAction(SystemConfigAction.OPENCONNECTION);
        }
    }
}
