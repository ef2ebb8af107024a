/*
 * Builds and drives the Swing view for a redundancy group's service list. It holds a transport
 * stream status strip, an operating-mode combo box, a sortable service table with a right-click
 * menu, and a column of action buttons with a filter-mode combo box and a blinking warning. The
 * constructor lays out every widget once. A controller then attaches one ActionListener through
 * addActionListener and tells events apart by the ControlAction name set as each control's action
 * command. The status setters recolour read-only text fields, while enableControls and
 * disableControls gate the controls through a shared controlsEnabled flag that the table's
 * selection listener also reads.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.RedundancyGroupTableModel.Column;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.widgets.BlinkingIcon;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;
import de.zalbenex.usw800.util.renderer2.ItemValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * Every widget is kept in a field so that the status setters, the enabling methods and the
 * listener wiring can reach it after construction; all final fields, including those declared
 * after the methods, are assigned in the constructor.
 */
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public class RedundancyGroupServiceView {
    /**
     * Each constant's name() becomes the action command of the buttons, menu items or combo box
     * that trigger it, so one listener can map an event back with
     * ControlAction.valueOf(event.getActionCommand()); a button and a menu item with the same
     * effect share one constant.
     */
    public static enum ControlAction {
        ADDACTION,
        BLOCKACTION,
        CONSOLIDTE,
        DEFAULTFILTERACTION,
        DEFAULTFILTERSELECTIONCHANGED,
        DELETEACTION,
        INVERTACTION,
        OPERATINGMODECHANGED,
        PASSACTION;
    }

    /**
     * Limits a colour highlight to the filter-mode cells of rows whose model row currently has one
     * given filter mode; the constructor builds one instance per mode and feeds each into its own
     * ColorHighlighter.
     */
    @SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
    private class FilterModeHighlightPredicate extends HighlightPredicate.ColumnHighlightPredicate {

        /**
         * Filter mode a row must have for its cell to be highlighted, compared with equals against
         * the row's current value at every render.
         */
        final RedundancyGroupProcessingConfigActionEnum mode;

        /**
         * columns lists the column indices the base predicate accepts; the constructor passes only
         * the FILTERMODE index, so no other cell of the row is ever coloured.
         */
        public FilterModeHighlightPredicate(RedundancyGroupProcessingConfigActionEnum mode, int... columns) {
            super(columns);
            this.mode = mode;
        }

        @Override
        public boolean isHighlighted(Component component, ComponentAdapter adapter) {
            // The base column test runs first, so the table model is consulted only for cells in
            // the accepted columns and never for the others.
            if (super.isHighlighted(component, adapter)) {
                // adapter.row is a view index; converting it keeps the lookup correct when the
                // table is sorted, for example when view row 0 shows model row 5 after sorting by
                // name.
                int rowIndex = adapter.convertRowIndexToModel(adapter.row);
                RedundancyGroupTableModel.Row2 row = getTableModel().getRow(rowIndex);
                return mode.equals(row.getFilterMode());
            }
            return false;
        }
    }

    /**
     * Empty subclass that gives the root panel a type of its own, which getMainPanel returns to
     * callers.
     */
    public static class ServiceViewPanel extends JXPanel {}

    /**
     * Receives the exceptions caught while showWarning and hideWarning wait on the event dispatch
     * thread.
     */
    private static final Logger logger = Logger.getLogger(RedundancyGroupServiceView.class);

    /**
     * The bundle name is the base path joined with the language from LanguagePrefs; being static,
     * it is resolved once when the class loads, so a later language change does not alter the
     * texts or icons of any view.
     */
    private static final LocalizedResources resourceBundle = LocalizedResources.getInstance(
            "resource.i18n.redundancygroupserviceprocessing" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Fourteen animation frames, loaded once and shared by the BlinkingIcon of every view
     * instance.
     */
    private static final Icon[] warningIcons = new Icon[] {resourceBundle.getIcon("image.warning1"), resourceBundle
            .getIcon("image.warning2"), resourceBundle.getIcon("image.warning3"), resourceBundle
            .getIcon("image.warning4"), resourceBundle.getIcon("image.warning5"), resourceBundle
            .getIcon("image.warning6"), resourceBundle.getIcon("image.warning7"), resourceBundle
            .getIcon("image.warning8"), resourceBundle.getIcon("image.warning9"), resourceBundle
            .getIcon("image.warning10"), resourceBundle.getIcon("image.warning11"), resourceBundle
            .getIcon("image.warning12"), resourceBundle.getIcon("image.warning13"), resourceBundle
            .getIcon("image.warning14")};
    private final JXButton addButton;
    private final JXButton blockButton;
    private final JXButton consolidateButton;
    private final JXButton defaultButton;
    private final JXButton deleteButton;
    private final JXButton invertButton;
    private final JXButton passButton;
    /**
     * Animated icon on warningLabel; showWarning starts it, hideWarning stops it and clearTable
     * disposes it and detaches it from the label.
     */
    private final BlinkingIcon warningIcon;

    private final ServiceViewPanel mainPanel;
    /**
     * Offers only ENABLED and DISABLED; it stays disabled until enableControls runs while
     * filterModeEnabled is true.
     */
    private final JComboBox<SortKey<RedundancyGroupProcessingConfigActionEnum>> filterModeComboBox;
    private final JXPanel filterModePanel;
    /**
     * Requested enablement of the filter-mode combo box; setFilterModeEnabled only stores it, and
     * it reaches the combo box at the next enableControls call.
     */
    private boolean filterModeEnabled;
    /**
     * Requested enablement of the operating-mode combo box, applied only when enableControls runs,
     * exactly like filterModeEnabled.
     */
    private boolean operatingModeEnabled;
    /**
     * Titled border of the button column; updateOperatingMode sets its title to the operating
     * mode's GUI string.
     */
    private final TitledBorder filterBorder;
    /**
     * Asked for hex edit mode at each use by the id setters, updateTsLabels and the SID renderer's
     * format provider, so the current setting always decides rather than a value captured once.
     */
    private final GeneralPreferences preferences;

    /**
     * Holds the blinking icon; its visibility also decides in enableControls whether the
     * consolidate button is enabled.
     */
    private final JXLabel warningLabel;

    /**
     * Builds every widget in a fixed order, attaches listeners, then fixes the panel's minimum
     * size; the preferences are kept for hex-mode lookups and passed to the initial table model.
     */
    public RedundancyGroupServiceView(GeneralPreferences preferences) {
        this.preferences = preferences;
        this.warningLabel = new JXLabel();
        this.warningLabel.setVisible(false);
        this.warningIcon = new BlinkingIcon(warningLabel, 100, warningIcons);
        this.warningLabel.setIcon(warningIcon);
        this.warningLabel.setToolTipText(resourceBundle.getString("warning.icon.tooltip"));
        this.warningLabel.setVisible(false);
        // The label stays hidden and the icon stopped, so a new view shows no warning until
        // showWarning is called.
        this.warningIcon.stop();
        this.filterModeEnabled = false;
        this.operatingModeEnabled = false;
        mainPanel = new ServiceViewPanel();
        // Main grid: a growing left column and a fixed right column split by a 2dlu gap; row 1
        // holds the transport stream and operating mode strips, and row 2 grows and holds the
        // table beside the button column.
        mainPanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("left:default:grow"),
                ColumnSpec.decode("2dlu"), ColumnSpec.decode("left:default"),},
                new RowSpec[] {FormSpecs.PREF_ROWSPEC, RowSpec.decode("pref:grow"), RowSpec.decode("fill:pref"),}));

        JXPanel transportStreamPanel_Parent = new JXPanel();
        mainPanel.add(transportStreamPanel_Parent, "1, 1, fill, fill");
        // The parent adds a narrow gap row beneath the titled transport stream panel so it does
        // not touch the table below.
        transportStreamPanel_Parent.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow"),
                FormSpecs.PREF_COLSPEC,},
                new RowSpec[] {RowSpec.decode("pref:grow"), FormSpecs.NARROW_LINE_GAP_ROWSPEC,}));

        transportStreamPanel = new JXPanel();
        transportStreamPanel.setBorder(new TitledBorder(null, resourceBundle.getString("border.label.transportstream"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        transportStreamPanel_Parent.add(transportStreamPanel, "1, 1, fill, fill");
        // Thirteen columns alternate widgets with related gaps, so the widgets sit in the odd
        // columns 1 to 13 of the single row.
        transportStreamPanel.setLayout(new FormLayout(new ColumnSpec[] {FormSpecs.PREF_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.PREF_COLSPEC,},
                new RowSpec[] {RowSpec.decode("fill:default:grow"),}));

        tsStatusLabel = new JXLabel();
        tsStatusLabel.setText(resourceBundle.getString("label.tsstatus"));
        tsStatusField = new JXTextField();
        // The background is read before setEditable(false) and set back explicitly afterwards, so
        // the read-only field keeps the colour it had while editable; the same colour is reused
        // for the other three fields.
        Color grayBackground = tsStatusField.getBackground();
        tsStatusField.setEditable(false);
        tsStatusField.setBackground(grayBackground);
        tsStatusField.setColumns(14);
        transportStreamPanel.add(tsStatusField, "1, 1, fill, center");

        siDataLabel = new JXLabel();
        siDataLabel.setText(resourceBundle.getString("label.sidata"));
        transportStreamPanel.add(siDataLabel, "3, 1, right, default");

        siDataField = new JXTextField();
        siDataField.setColumns(14);
        siDataField.setEditable(false);
        siDataField.setBackground(grayBackground);
        transportStreamPanel.add(siDataField, "5, 1, fill, center");

        tsIdLabel = new JXLabel();
        tsIdLabel.setText(resourceBundle.getString("label.tsid"));
        transportStreamPanel.add(tsIdLabel, "7, 1, right, default");

        tsIdField = new JXTextField();
        tsIdField.setEditable(false);
        tsIdField.setBackground(grayBackground);
        tsIdField.setColumns(4);
        // Ids are right-aligned in four-column fields so digits line up at the right edge.
        tsIdField.setHorizontalAlignment(SwingConstants.RIGHT);
        transportStreamPanel.add(tsIdField, "9, 1, fill, center");

        onIdLabel = new JXLabel();
        onIdLabel.setText(resourceBundle.getString("label.onid"));
        transportStreamPanel.add(onIdLabel, "11, 1, right, default");

        onIdField = new JXTextField();
        onIdField.setEditable(false);
        onIdField.setBackground(grayBackground);
        onIdField.setColumns(4);
        onIdField.setHorizontalAlignment(SwingConstants.RIGHT);
        transportStreamPanel.add(onIdField, "13, 1, fill, center");

        operatingModePanel = new JXPanel();
        mainPanel.add(operatingModePanel, "3, 1, fill, fill");
        operatingModePanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow"),},
                new RowSpec[] {FormSpecs.DEFAULT_ROWSPEC, FormSpecs.NARROW_LINE_GAP_ROWSPEC,}));

        JXPanel operatingModePanelTop = new JXPanel();
        operatingModePanelTop.setBorder(new TitledBorder(null, resourceBundle.getString("border.label.operatingmode"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        operatingModePanel.add(operatingModePanelTop, "1, 1, fill, fill");
        operatingModePanelTop.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow"),},
                new RowSpec[] {FormSpecs.PREF_ROWSPEC,}));

        // The choices depend on the application type: DESCRAMBLING, then SCRAMBLING only when
        // ApplicationType.getCurrent() equals UFOCOMPACTPLUS, then PROCESSING; for any other type
        // the list has two entries.
        operatingModeComboBox = new JComboBox<SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>>();
        operatingModePanelTop.add(operatingModeComboBox, "1, 1, fill, fill");
        Vector<SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>> allOperatingModeItems = new Vector<SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>>();
        allOperatingModeItems.add(new SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>(
                RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING));
        if (ApplicationType.getCurrent().equals(ApplicationType.UFOCOMPACTPLUS)) {
            allOperatingModeItems.add(new SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>(
                    RedundancyGroupProcessingConfigOperatingModeEnum.SCRAMBLING));
        }
        allOperatingModeItems.add(new SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>(
                RedundancyGroupProcessingConfigOperatingModeEnum.PROCESSING));
        // A DefaultComboBoxModel built from a non-empty vector selects its first element, so
        // DESCRAMBLING starts selected and getSelectedOperatingMode finds an item from the start.
        operatingModeComboBox
                .setModel(new DefaultComboBoxModel<SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>>(
                        allOperatingModeItems));
        // Three rows are enough to show the longest list of choices without a scroll bar.
        operatingModeComboBox.setMaximumRowCount(3);
        operatingModeComboBox.setEditable(false);
        // Starts disabled; only enableControls turns it on, and only while operatingModeEnabled is
        // true.
        operatingModeComboBox.setEnabled(false);

        JScrollPane serviceScrollPane = new JScrollPane();
        serviceScrollPane
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        mainPanel.add(serviceScrollPane, "1, 2, fill, fill");

        serviceTable = new PersistentTable("REDUNDANCYGROUPSERVICEPROCESSING", "SERVICETABLE", 1);
        // Striping comes first and the colour highlighters after it; SwingX applies highlighters
        // in order, so the filter-mode foreground colours are laid over the striped rows.
        Highlighter alternateStriping = HighlighterFactory.createAlternateStriping(
                ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
        // One predicate per filter mode, each limited to the FILTERMODE column; for example, a row
        // set to DISABLED shows only its filter-mode cell in dangerColor.
        HighlightPredicate disabledPredicate = new FilterModeHighlightPredicate(
                RedundancyGroupProcessingConfigActionEnum.DISABLED,
                Column.FILTERMODE.getIndex());
        HighlightPredicate enabledPredicate = new FilterModeHighlightPredicate(
                RedundancyGroupProcessingConfigActionEnum.ENABLED,
                Column.FILTERMODE.getIndex());
        HighlightPredicate defaultPredicate = new FilterModeHighlightPredicate(
                RedundancyGroupProcessingConfigActionEnum.DEFAULT,
                Column.FILTERMODE.getIndex());
        // Null background arguments leave the backgrounds to the striping, and the same colour is
        // given for unselected and selected foreground so that the mode colour stays visible on
        // selected rows.
        ColorHighlighter disabledservices = new ColorHighlighter(disabledPredicate, null,
                ColorTheme.dangerColor(), null, ColorTheme.dangerColor());
        ColorHighlighter allowedservices = new ColorHighlighter(enabledPredicate, null,
                ColorTheme.secondaryTextColor(), null,
                ColorTheme.secondaryTextColor());
        ColorHighlighter defaultservices = new ColorHighlighter(defaultPredicate, null,
                ColorTheme.infoColor(), null, ColorTheme.infoColor());
        serviceTable.setHighlighters(alternateStriping, allowedservices, disabledservices,
                defaultservices);
        serviceTable.setVisibleRowCount(10);
        serviceTable.setColumnControlVisible(true);
        // Initial model built from the preferences; setTableModel later replaces it and configures
        // the columns.
        serviceTable.setModel(new RedundancyGroupTableModel(preferences));
        serviceScrollPane.setViewportView(serviceTable);

        // The mouse listener is attached before the items are added; JPopupMenu shows whatever
        // items it holds when it opens, so the order does not matter.
        JPopupMenu popupMenu = new JPopupMenu();
        installPopupMenu(serviceTable, popupMenu);

        // Each menu item reuses the icon and text of its matching button; the pass, block and
        // default labels come from the action enum's GUI strings.
        passMenuItem = new JMenuItem(RedundancyGroupProcessingConfigActionEnum.ENABLED.getGuiString(null));
        passMenuItem.setIcon(resourceBundle.getIcon("popupmenu.pass"));
        popupMenu.add(passMenuItem);
        blockMenuItem = new JMenuItem(RedundancyGroupProcessingConfigActionEnum.DISABLED.getGuiString(null));
        blockMenuItem.setIcon(resourceBundle.getIcon("popupmenu.block"));
        popupMenu.add(blockMenuItem);
        defaultMenuItem = new JMenuItem(RedundancyGroupProcessingConfigActionEnum.DEFAULT.getGuiString(null));
        defaultMenuItem.setIcon(resourceBundle.getIcon("popupmenu.default"));
        popupMenu.add(defaultMenuItem);
        invertMenuItem = new JMenuItem(resourceBundle.getString("button.label.invert"));
        invertMenuItem.setIcon(resourceBundle.getIcon("popupmenu.invert"));
        popupMenu.add(invertMenuItem);
        deleteMenuItem = new JMenuItem(resourceBundle.getString("button.label.delete"));
        deleteMenuItem.setIcon(resourceBundle.getIcon("popupmenu.delete"));
        popupMenu.add(deleteMenuItem);
        consolidateMenuItem = new JMenuItem(resourceBundle.getString("button.label.bereinigen"));
        consolidateMenuItem.setIcon(resourceBundle.getIcon("popupmenu.consolidate"));
        popupMenu.add(consolidateMenuItem);
        addMenuItem = new JMenuItem(resourceBundle.getString("label.add"));
        addMenuItem.setIcon(resourceBundle.getIcon("button.add"));
        popupMenu.add(addMenuItem);

        JXPanel controlPanelParent = new JXPanel();
        controlPanelParent.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow"),},
                new RowSpec[] {FormSpecs.PREF_ROWSPEC, RowSpec.decode("bottom:default:grow")}));

        filterModePanel = new JXPanel();
        controlPanelParent.add(filterModePanel, "1, 1, fill, fill");
        filterModePanel.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow"),},
                new RowSpec[] {FormSpecs.DEFAULT_ROWSPEC, FormSpecs.NARROW_LINE_GAP_ROWSPEC,}));

        JXPanel filterModePanelTop = new JXPanel();
        filterModePanelTop.setBorder(new TitledBorder(null, resourceBundle.getString("border.label.filtermode"),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        filterModePanel.add(filterModePanelTop, "1, 1, fill, fill");
        filterModePanelTop.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("pref:grow"),},
                new RowSpec[] {FormSpecs.PREF_ROWSPEC,}));

        // Only ENABLED and DISABLED are offered, and the model selects ENABLED first, so
        // getSelectedFilterMode starts with ENABLED.
        filterModeComboBox = new JComboBox<SortKey<RedundancyGroupProcessingConfigActionEnum>>();
        Vector<SortKey<RedundancyGroupProcessingConfigActionEnum>> allFilterModeItems = new Vector<SortKey<RedundancyGroupProcessingConfigActionEnum>>();
        allFilterModeItems.add(new SortKey<RedundancyGroupProcessingConfigActionEnum>(RedundancyGroupProcessingConfigActionEnum.ENABLED));
        allFilterModeItems.add(new SortKey<RedundancyGroupProcessingConfigActionEnum>(RedundancyGroupProcessingConfigActionEnum.DISABLED));
        filterModeComboBox.setModel(new DefaultComboBoxModel<SortKey<RedundancyGroupProcessingConfigActionEnum>>(
                allFilterModeItems));
        filterModePanelTop.add(filterModeComboBox, "1, 1, fill, center");
        filterModeComboBox.setMaximumRowCount(2);
        filterModeComboBox.setEditable(false);
        filterModeComboBox.setEnabled(false);

        JXPanel controlPanelBottom = new JXPanel();
        // The button column goes into cell (3, 2) of the main grid, beside the table's scroll
        // pane.
        mainPanel.add(controlPanelParent, "3, 2, fill, fill");
        controlPanelParent.add(controlPanelBottom, "1, 2, fill, fill");
        // Odd rows 1 to 15 hold the buttons and the warning panel, with related gaps between them;
        // the final row grows, which pushes the controls towards the top.
        controlPanelBottom.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("fill:default:grow"),},
                new RowSpec[] {FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
                        FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
                        FormSpecs.DEFAULT_ROWSPEC, RowSpec.decode("bottom:default:grow"),}));

        // updateOperatingMode replaces this title with the operating mode's GUI string.
        filterBorder = new TitledBorder(null, "thisisalongdummy", TitledBorder.LEADING, TitledBorder.TOP, null,
                null);
        controlPanelBottom.setBorder(filterBorder);

        passButton = new JXButton();
        passButton.setIcon(resourceBundle.getIcon("popupmenu.pass"));
        controlPanelBottom.add(passButton, "1, 1");
        passButton.setText(RedundancyGroupProcessingConfigActionEnum.ENABLED.getGuiString(null));
        // Left alignment makes the icons and texts of all buttons in the column start at the same
        // edge.
        passButton.setHorizontalAlignment(SwingConstants.LEFT);

        blockButton = new JXButton();
        blockButton.setIcon(resourceBundle.getIcon("popupmenu.block"));
        blockButton.setHorizontalAlignment(SwingConstants.LEFT);
        controlPanelBottom.add(blockButton, "1, 3");
        blockButton.setText(RedundancyGroupProcessingConfigActionEnum.DISABLED.getGuiString(null));

        defaultButton = new JXButton();
        defaultButton.setIcon(resourceBundle.getIcon("popupmenu.default"));
        defaultButton.setHorizontalAlignment(SwingConstants.LEFT);
        controlPanelBottom.add(defaultButton, "1, 5");
        defaultButton.setText(RedundancyGroupProcessingConfigActionEnum.DEFAULT.getGuiString(null));

        invertButton = new JXButton();
        invertButton.setIcon(resourceBundle.getIcon("popupmenu.invert"));
        invertButton.setHorizontalAlignment(SwingConstants.LEFT);
        controlPanelBottom.add(invertButton, "1, 7");
        invertButton.setText(resourceBundle.getString("button.label.invert"));

        deleteButton = new JXButton();
        deleteButton.setIcon(resourceBundle.getIcon("popupmenu.delete"));
        deleteButton.setHorizontalAlignment(SwingConstants.LEFT);
        controlPanelBottom.add(deleteButton, "1, 9");
        deleteButton.setText(resourceBundle.getString("button.label.delete"));

        addButton = new JXButton();
        addButton.setText(resourceBundle.getString("label.add"));
        addButton.setIcon(resourceBundle.getIcon("button.add"));
        addButton.setHorizontalAlignment(SwingConstants.LEFT);
        controlPanelBottom.add(addButton, "1, 11");

        JPanel warningPanel = new JPanel();
        // A centred FlowLayout with zero gaps keeps the warning label centred in its grid row
        // without extra padding.
        warningPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        warningPanel.add(warningLabel);
        controlPanelBottom.add(warningPanel, "1, 13");

        consolidateButton = new JXButton();
        consolidateButton.setIcon(resourceBundle.getIcon("popupmenu.consolidate"));
        consolidateButton.setHorizontalAlignment(SwingConstants.LEFT);
        controlPanelBottom.add(consolidateButton, "1, 15");
        consolidateButton.setText(resourceBundle.getString("button.label.bereinigen"));

        // The consolidate button stays hidden and disabled until showWarning reveals it.
        consolidateButton.setVisible(false);
        consolidateButton.setEnabled(false);

        serviceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events, such as those fired while dragging a selection, are
                // skipped, so the controls update once per finished selection change.
                if (!e.getValueIsAdjusting()) {
                    // Each selection-driven control is enabled only when controlsEnabled is true
                    // and at least one row is selected, so selection changes made while the view
                    // is disabled leave these controls off.
                    deleteButton.setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    invertButton.setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    blockButton.setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    passButton.setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    defaultButton.setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    consolidateMenuItem.setEnabled(controlsEnabled
                            && !serviceTable.getSelectionModel().isSelectionEmpty());
                    deleteMenuItem.setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    invertMenuItem
                    .setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    blockMenuItem.setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                    defaultMenuItem.setEnabled(controlsEnabled
                            && !serviceTable.getSelectionModel().isSelectionEmpty());
                    passMenuItem
                    .setEnabled(controlsEnabled && !serviceTable.getSelectionModel().isSelectionEmpty());
                }
            }
        });

        Vector<SortKey<RedundancyGroupProcessingConfigActionEnum>> allvisibleControlFilterModeItems = new Vector<SortKey<RedundancyGroupProcessingConfigActionEnum>>();
        allvisibleControlFilterModeItems.add(new SortKey<RedundancyGroupProcessingConfigActionEnum>(
                RedundancyGroupProcessingConfigActionEnum.ENABLED));
        allvisibleControlFilterModeItems.add(new SortKey<RedundancyGroupProcessingConfigActionEnum>(
                RedundancyGroupProcessingConfigActionEnum.DISABLED));
        allvisibleControlFilterModeItems.add(new SortKey<RedundancyGroupProcessingConfigActionEnum>(
                RedundancyGroupProcessingConfigActionEnum.DEFAULT));

        // Pins the minimum size to the preferred size computed after all widgets are in place, so
        // the enclosing layout cannot shrink the panel below it.
        getMainPanel().setMinimumSize(getMainPanel().getPreferredSize());
        // Sets the id labels to match the current hex edit mode.
        updateTsLabels();
    }

    /**
     * Registers the same listener on every button, menu item and both combo boxes, and sets each
     * action command from ControlAction. Swing keeps duplicate registrations, so calling this
     * twice with one listener delivers each event twice; each removeActionListener call removes a
     * single registration.
     */
    public void addActionListener(ActionListener actionListener) {
        defaultButton.addActionListener(actionListener);
        defaultButton.setActionCommand(ControlAction.DEFAULTFILTERACTION.name());
        passButton.addActionListener(actionListener);
        passButton.setActionCommand(ControlAction.PASSACTION.name());
        blockButton.addActionListener(actionListener);
        blockButton.setActionCommand(ControlAction.BLOCKACTION.name());
        invertButton.addActionListener(actionListener);
        invertButton.setActionCommand(ControlAction.INVERTACTION.name());
        deleteButton.addActionListener(actionListener);
        deleteButton.setActionCommand(ControlAction.DELETEACTION.name());
        consolidateButton.addActionListener(actionListener);
        consolidateButton.setActionCommand(ControlAction.CONSOLIDTE.name());
        addButton.addActionListener(actionListener);
        addButton.setActionCommand(ControlAction.ADDACTION.name());

        passMenuItem.addActionListener(actionListener);
        passMenuItem.setActionCommand(ControlAction.PASSACTION.name());
        blockMenuItem.addActionListener(actionListener);
        blockMenuItem.setActionCommand(ControlAction.BLOCKACTION.name());
        defaultMenuItem.addActionListener(actionListener);
        defaultMenuItem.setActionCommand(ControlAction.DEFAULTFILTERACTION.name());
        invertMenuItem.addActionListener(actionListener);
        invertMenuItem.setActionCommand(ControlAction.INVERTACTION.name());
        deleteMenuItem.addActionListener(actionListener);
        deleteMenuItem.setActionCommand(ControlAction.DELETEACTION.name());
        consolidateMenuItem.addActionListener(actionListener);
        consolidateMenuItem.setActionCommand(ControlAction.CONSOLIDTE.name());
        addMenuItem.addActionListener(actionListener);
        addMenuItem.setActionCommand(ControlAction.ADDACTION.name());

        // JComboBox fires an action event for a programmatic selection too, so setFilterMode and
        // setOperatingMode also reach this listener.
        filterModeComboBox.addActionListener(actionListener);
        filterModeComboBox.setActionCommand(ControlAction.DEFAULTFILTERSELECTIONCHANGED.name());
        operatingModeComboBox.addActionListener(actionListener);
        operatingModeComboBox.setActionCommand(ControlAction.OPERATINGMODECHANGED.name());
    }

    /**
     * controlsEnabled is cleared first, so the selection event that clearSelection fires below
     * leaves the selection-driven controls disabled.
     */
    public void disableControls() {
        controlsEnabled = false;
        filterModePanel.setEnabled(false);
        transportStreamPanel.setEnabled(false);
        getTable().setEnabled(false);
        // Nothing stays selected while the table is disabled, so enableControls always starts from
        // an empty selection after this.
        getTable().clearSelection();
        defaultButton.setEnabled(false);
        passButton.setEnabled(false);
        blockButton.setEnabled(false);
        invertButton.setEnabled(false);
        deleteButton.setEnabled(false);
        consolidateButton.setEnabled(false);
        addButton.setEnabled(false);
        consolidateMenuItem.setEnabled(false);
        deleteMenuItem.setEnabled(false);
        invertMenuItem.setEnabled(false);
        blockMenuItem.setEnabled(false);
        defaultMenuItem.setEnabled(false);
        passMenuItem.setEnabled(false);
        tsIdLabel.setEnabled(false);
        tsStatusLabel.setEnabled(false);
        onIdLabel.setEnabled(false);
        // Both combo boxes are disabled here whatever their stored flags say; the flags themselves
        // stay untouched for the next enableControls.
        filterModeComboBox.setEnabled(false);
        operatingModeComboBox.setEnabled(false);
    }

    /**
     * Hides the warning, stops the blinking and hides and disables the consolidate button; it can
     * be called from any thread.
     */
    void hideWarning() {

        Runnable warningDeactivate = new Runnable() {
            @Override
            public void run() {
                warningLabel.setVisible(false);
                warningIcon.stop();
                consolidateButton.setVisible(false);
                consolidateButton.setEnabled(false);
            }
        };

        // Off the event dispatch thread the work is passed on with invokeAndWait, which blocks the
        // caller until it has run; an interruption or an exception thrown by the runnable is
        // logged and not rethrown. On the dispatch thread it runs directly, because invokeAndWait
        // throws an Error when called from there.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(warningDeactivate);
            } catch (Exception e) {
                logger.error(e);
            }
        } else {
            warningDeactivate.run();
        }
    }

    /**
     * Installs an empty DefaultTableModel in place of the service model, then disposes the warning
     * icon and detaches it from its label.
     */
    public void clearTable() {

        serviceTable.setModel(new DefaultTableModel());
        warningIcon.dispose();
        warningLabel.setIcon(null);
    }

    /**
     * isPopupTrigger is true on press on some platforms and on release on others, so both events
     * are checked; the menu opens at the pointer, relative to the component that received the
     * event.
     */
    private void installPopupMenu(final Component component, JPopupMenu popupMenu) {
        component.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showPopup(e);
                }
            }

            private void showPopup(MouseEvent e) {
                {
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Selection-driven controls are enabled only while rows are selected, the add controls always,
     * the consolidate button only while the warning label is visible, and each combo box only if
     * its stored flag is set. For example, with two rows selected and filterModeEnabled false,
     * pass, block, default, invert and delete are enabled but the filter-mode box stays off.
     */
    public void enableControls() {
        transportStreamPanel.setEnabled(true);
        filterModePanel.setEnabled(true);
        getTable().setEnabled(true);
        defaultButton.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        passButton.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        blockButton.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        invertButton.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        deleteButton.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        consolidateButton.setEnabled((warningLabel.isVisible()));
        addButton.setEnabled(true);
        consolidateMenuItem.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        deleteMenuItem.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        invertMenuItem.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        blockMenuItem.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        defaultMenuItem.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        passMenuItem.setEnabled(!serviceTable.getSelectionModel().isSelectionEmpty());
        addMenuItem.setEnabled(true);
        // Setting the flag makes later selection events follow the selection again; until this
        // line the listener kept those controls disabled.
        controlsEnabled = true;

        tsIdLabel.setEnabled(true);
        tsStatusLabel.setEnabled(true);
        onIdLabel.setEnabled(true);
        filterModeComboBox.setEnabled(filterModeEnabled);
        operatingModeComboBox.setEnabled(operatingModeEnabled);
    }

    /**
     * Shows the warning label, starts the blinking and shows and enables the consolidate button,
     * with the same thread handling as hideWarning.
     */
    void showWarning() {

        Runnable errorActivate = new Runnable() {
            @Override
            public void run() {
                warningLabel.setVisible(true);
                warningIcon.start();
                consolidateButton.setVisible(true);
                consolidateButton.setEnabled(true);
            }
        };

        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(errorActivate);
            } catch (Exception e) {
                logger.error(e);
            }
        } else {
            errorActivate.run();
        }
    }

    ServiceViewPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Reads the mode from the selected SortKey; this class never empties the combo box model, and
     * the model starts with ENABLED selected.
     */
    RedundancyGroupProcessingConfigActionEnum getSelectedFilterMode() {
        return (RedundancyGroupProcessingConfigActionEnum) ((SortKey<?>) filterModeComboBox.getSelectedItem())
                .getValue();
    }

    /**
     * Casts whatever model the table currently holds; the highlight predicate reads rows through
     * it.
     */
    private RedundancyGroupTableModel getTableModel() {
        return (RedundancyGroupTableModel) serviceTable.getModel();
    }

    RedundancyGroupProcessingConfigOperatingModeEnum getSelectedOperatingMode() {
        return (RedundancyGroupProcessingConfigOperatingModeEnum) ((SortKey<?>) operatingModeComboBox
                .getSelectedItem()).getValue();
    }

    /**
     * Returns JTable view indices, which differ from model indices once the table is sorted; an
     * empty array means no row is selected.
     */
    public int[] getSelectedRows() {
        int[] indices = new int[0];
        if (serviceTable != null) {
            indices = serviceTable.getSelectedRows();
        }
        return indices;
    }

    public PersistentTable getTable() {
        return serviceTable;
    }

    /**
     * Returns false while the controls are disabled; otherwise it reports whether the main panel
     * is currently showing on screen.
     */
    public boolean isWarningShowing() {
        return controlsEnabled ? mainPanel.isShowing() : false;
    }

    public void removeActionListener(ActionListener actionListener) {
        defaultButton.removeActionListener(actionListener);
        passButton.removeActionListener(actionListener);
        blockButton.removeActionListener(actionListener);
        invertButton.removeActionListener(actionListener);
        deleteButton.removeActionListener(actionListener);
        consolidateButton.removeActionListener(actionListener);
        addButton.removeActionListener(actionListener);
        passMenuItem.removeActionListener(actionListener);
        blockMenuItem.removeActionListener(actionListener);
        defaultMenuItem.removeActionListener(actionListener);
        invertMenuItem.removeActionListener(actionListener);
        deleteMenuItem.removeActionListener(actionListener);
        consolidateMenuItem.removeActionListener(actionListener);
        addMenuItem.removeActionListener(actionListener);
        filterModeComboBox.removeActionListener(actionListener);
        operatingModeComboBox.removeActionListener(actionListener);
    }

    /**
     * JComboBox fires an action event even when the current item is selected again, so the check
     * skips the call when the mode already matches; enum constants compare correctly with !=. In a
     * non-editable combo box, the new SortKey changes the selection only if it equals an existing
     * entry.
     */
    void setFilterMode(RedundancyGroupProcessingConfigActionEnum filterMode) {
        if (getSelectedFilterMode() != filterMode) {
            filterModeComboBox.setSelectedItem(new SortKey<RedundancyGroupProcessingConfigActionEnum>(filterMode));
        }
    }

    /**
     * Only stores the flag; the combo box follows it at the next enableControls, and
     * disableControls ignores it.
     */
    public void setFilterModeEnabled(boolean filterModeEnabled) {
        this.filterModeEnabled = filterModeEnabled;
    }

    public void setOperatingModeEnabled(boolean operatingModeEnabled) {
        this.operatingModeEnabled = operatingModeEnabled;
    }

    /**
     * Same guard as setFilterMode, applied to the operating-mode combo box; updateOperatingMode
     * calls this.
     */
    void setOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum operatingMode) {
        if (getSelectedOperatingMode() != operatingMode) {
            operatingModeComboBox.setSelectedItem(new SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>(
                    operatingMode));
        }
    }

    /**
     * A null id shows the unknown text in the strong warning colour. Otherwise hex mode shows the
     * id's own GUI string and decimal mode shows the GUI string of getValue(); the colour is
     * linkColor only when tsPresentStatus is PRESENT, so null or any other status gives dark gray.
     */
    public void setOnIdStatus(NetworkId onIdStatus, TransportStreamPresent tsPresentStatus) {
        if (onIdStatus == null) {
            onIdField.setText(resourceBundle.getString("ts.status.unknown"));
            onIdField.setForeground(ColorTheme.strongWarningColor());
        } else {
            onIdField.setText(preferences.isHexEditMode() ? onIdStatus.getGuiString(null) : onIdStatus.getValue()
                    .getGuiString(null));
            if (TransportStreamPresent.PRESENT.equals(tsPresentStatus)) {
                onIdField.setForeground(ColorTheme.linkColor());
            } else {
                onIdField.setForeground(ColorTheme.darkGrayColor());
            }
        }
    }

    /**
     * If either state is null, the unknown text is shown. With VALID SI data the subtable state
     * decides: VALID or WAITING shows that state's text and colour, and any other state shows the
     * incomplete text in the FAILURE colour. Otherwise the SI state itself is shown and the
     * subtable is ignored; for example, FAILURE with a VALID subtable shows FAILURE.
     */
    public void setSiDataStatus(TsProcessingSubtableState siDataStatus,
            TsProcessingSubtableState subtableStatus) {
        if (siDataStatus == null || subtableStatus == null) {
            siDataField.setText(resourceBundle.getString("ts.status.unknown"));
            siDataField.setForeground(ColorTheme.strongWarningColor());
        } else {
            if (TsProcessingSubtableState.VALID.equals(siDataStatus)) {
                switch (subtableStatus) {
                    case VALID:
                    case WAITING:
                        siDataField.setText(subtableStatus.getGuiString(null));
                        siDataField.setForeground(ColorTheme.statusColor(subtableStatus));
                        break;
                    default:
                        siDataField.setForeground(ColorTheme.statusColor(TsProcessingSubtableState.FAILURE));
                        siDataField.setText(resourceBundle.getString("ts.sidata.incomplete"));
                        break;
                }
            } else {
                siDataField.setText(siDataStatus.getGuiString(null));
                siDataField.setForeground(ColorTheme.statusColor(siDataStatus));
            }
        }
    }

    public void setTableModel(RedundancyGroupTableModel model) {
        // The column tweaks below come after setModel, so they apply to the columns set up for the
        // new model.
        serviceTable.setModel(model);
        // The model receives its table only after it has been installed in it.
        model.setTable(serviceTable);
        serviceTable.setDefaultRenderer(Icon.class, new IconCellRenderer());
        // Columns are looked up by each Column's index as a view position, and each is given its
        // Column key as identifier.
        serviceTable.getColumnModel().getColumn(Column.NUMBER.getIndex()).setResizable(false);
        serviceTable.getColumnModel().getColumn(Column.NUMBER.getIndex())
        .setIdentifier(Column.NUMBER.getKey());
        serviceTable.getColumnModel().getColumn(Column.NAME.getIndex()).setResizable(true);
        serviceTable.getColumnModel().getColumn(Column.NAME.getIndex())
        .setIdentifier(Column.NAME.getKey());
        serviceTable.getColumnModel().getColumn(Column.SID.getIndex()).setResizable(false);
        serviceTable.getColumnModel().getColumn(Column.SID.getIndex())
        .setIdentifier(Column.SID.getKey());
        serviceTable.getColumnModel().getColumn(Column.TYPE.getIndex()).setResizable(false);
        serviceTable.getColumnModel().getColumn(Column.TYPE.getIndex())
        .setIdentifier(Column.TYPE.getKey());
        // FILTERMODE is the only column with a preferred width, and it keeps the default resizable
        // setting.
        serviceTable.getColumnModel().getColumn(Column.FILTERMODE.getIndex()).setPreferredWidth(110);
        serviceTable.getColumnModel().getColumn(Column.FILTERMODE.getIndex())
        .setIdentifier(Column.FILTERMODE.getKey());
        serviceTable.getColumnModel().getColumn(Column.STATE.getIndex()).setResizable(false);
        serviceTable.getColumnModel().getColumn(Column.STATE.getIndex())
        .setIdentifier(Column.STATE.getKey());
        serviceTable.getColumnModel().getColumn(Column.ENSURANCE.getIndex()).setResizable(false);
        serviceTable.getColumnModel().getColumn(Column.ENSURANCE.getIndex())
        .setIdentifier(Column.ENSURANCE.getKey());

        // The table re-sorts when rows are updated, so the order holds while statuses change.
        serviceTable.setSortsOnUpdates(true);
        // TYPE cells are ordered by MultiImageIcon.compareOrder, so this comparator expects that
        // column to hold MultiImageIcon values.
        Comparator<MultiImageIcon> comparator = new Comparator<MultiImageIcon>() {

            @Override
            public int compare(MultiImageIcon o1, MultiImageIcon o2) {
                return o1.compareOrder(o2);
            }
        };
        serviceTable.getColumnExt(Column.TYPE.getIndex())
        .setComparator(comparator);
        // STATE and NUMBER cannot be sorted from their headers.
        serviceTable.getColumnExt(Column.STATE.getIndex()).setSortable(false);
        serviceTable.getColumnExt(Column.NUMBER.getIndex()).setSortable(false);
        // The provider is consulted each time a cell is rendered, so a change of hex edit mode
        // alters the SID display at the next repaint without replacing the renderer.
        FormatProvider hexEditModeProvider = new FormatProvider() {

            @Override
            public NumberFormat2 getFormat() {
                return preferences.isHexEditMode() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
            }
        };
        ItemValueCellRenderer usedServicesCellRenderer = new ItemValueCellRenderer(hexEditModeProvider);
        usedServicesCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // Copies the table's enabled state at the time of the call; later enable changes do not
        // update it here.
        usedServicesCellRenderer.setEnabled(serviceTable.isEnabled());
        // The renderer is registered for the SID column's class, so it also renders any other
        // column whose model class is the same.
        serviceTable.setDefaultRenderer(model.getColumnClass(Column.SID.getIndex()),
                usedServicesCellRenderer);

    }

    /**
     * Same rules as setOnIdStatus: null shows the unknown text, hex mode picks the id's own GUI
     * string, and only PRESENT gives linkColor.
     */
    void setTsIdStatus(TransportStreamId tsIdStatus, TransportStreamPresent tsPresentStatus) {
        if (tsIdStatus == null) {
            tsIdField.setText(resourceBundle.getString("ts.status.unknown"));
            tsIdField.setForeground(ColorTheme.strongWarningColor());
        } else {
            tsIdField.setText(preferences.isHexEditMode() ? tsIdStatus.getGuiString(null) : tsIdStatus.getValue()
                    .getGuiString(null));
            if (TransportStreamPresent.PRESENT.equals(tsPresentStatus)) {
                tsIdField.setForeground(ColorTheme.linkColor());
            } else {
                tsIdField.setForeground(ColorTheme.darkGrayColor());
            }
        }
    }

    /**
     * A null status shows the unknown text in the strong warning colour; PRESENT shows the locked
     * text in linkColor, and any other value shows the unlocked text in the error colour.
     */
    void setTsStatus(TransportStreamPresent tsStatus) {
        if (tsStatus == null) {
            tsStatusField.setText(resourceBundle.getString("ts.status.unknown"));
            tsStatusField.setForeground(ColorTheme.strongWarningColor());
        } else {
            if (TransportStreamPresent.PRESENT.equals(tsStatus)) {
                tsStatusField.setText(resourceBundle.getString("ts.status.locked"));
                tsStatusField.setForeground(ColorTheme.linkColor());
            } else {
                tsStatusField.setText(resourceBundle.getString("ts.status.unlocked"));
                tsStatusField.setForeground(ColorTheme.errorTextColor());
            }
        }
    }

    /**
     * Relabels the filter-mode column header and the button column's border with the operating
     * mode's GUI string, then selects that mode in the combo box. getColumnIndex matches columns
     * by identifier and throws IllegalArgumentException when none matches. resizeAndRepaint
     * redraws the header, and the panel repaint redraws the border title, which
     * TitledBorder.setTitle does not redraw itself.
     */
    public void updateOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum operatingMode) {
        serviceTable.getColumnModel()
        .getColumn(
                serviceTable.getColumnModel().getColumnIndex(Column.FILTERMODE.getName()))
                .setHeaderValue(operatingMode.getGuiString(null));
        serviceTable.getTableHeader().resizeAndRepaint();

        filterBorder.setTitle(operatingMode.getGuiString(null));
        setOperatingMode(operatingMode);
        mainPanel.repaint();
    }

    /**
     * Being final, the call from the constructor cannot reach a subclass override. Hex mode
     * selects the label.tsid and label.onid texts; decimal mode selects their .dec variants.
     */
    public final void updateTsLabels() {
        tsIdLabel.setText(preferences.isHexEditMode() ? resourceBundle.getString("label.tsid") : resourceBundle
                .getString("label.tsid.dec"));
        onIdLabel.setText(preferences.isHexEditMode() ? resourceBundle.getString("label.onid") : resourceBundle
                .getString("label.onid.dec"));
    }

    /**
     * Volatile flag written by enableControls and disableControls and read by the selection
     * listener and isWarningShowing, so every thread sees the latest value.
     */
    private volatile boolean controlsEnabled = true;

    /**
     * Popup menu counterparts of the buttons; addActionListener gives each one the same action
     * command as its matching button.
     */
    private final JMenuItem addMenuItem;
    private final JMenuItem blockMenuItem;
    private final JMenuItem consolidateMenuItem;
    private final JMenuItem defaultMenuItem;
    private final JMenuItem deleteMenuItem;
    private final JMenuItem invertMenuItem;
    private final JMenuItem passMenuItem;
    private final JXLabel onIdLabel;
    private final JXTextField onIdField;
    private final JComboBox<SortKey<RedundancyGroupProcessingConfigOperatingModeEnum>> operatingModeComboBox;
    private final JXPanel operatingModePanel;
    private final JXLabel siDataLabel;
    private final JXTextField siDataField;
    /**
     * Service table wired in the constructor; setTableModel installs its model and configures its
     * columns.
     */
    private final PersistentTable serviceTable;
    private final JXLabel tsIdLabel;
    private final JXTextField tsIdField;
    private final JXPanel transportStreamPanel;
    private final JXLabel tsStatusLabel;
    private final JXTextField tsStatusField;
}
