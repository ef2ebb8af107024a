/*
 * Builds and manages the wizard page where logical channel numbers (LCNs) are laid out in four
 * tabs, one for each pairing of cable or terrestrial network with TV or radio service. Each tab
 * pairs an assigned table, whose entries are keyed by LCN, with a sortable unassigned table, plus
 * its own move, assign and free buttons and two checkboxes. All of these are held in parallel
 * arrays indexed by tab. setPrograms splits incoming NIT entries across the eight models, while
 * onActivate and updateStatusText refresh the button states and status text for whichever tab is
 * selected. createContentPanel must run before any method that reads the selected tab, because the
 * arrays and the tab pane are empty until then.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.common.TableStyler;
import de.zalbenex.usw800.plugins.control.Channel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class NitWizardLcnPanel extends NitWizardPage
{
    /**
     * Loaded once when the class initialises, with the current language appended to the bundle
     * name, so tab titles keep that language for the rest of the run.
     */
    private static final LocalizedResources channelUnitStrings = LocalizedResources
            .getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Shared renderer instances, reused for every cell of all four tabs; this works because each
     * call to getTableCellRendererComponent sets its colours and value afresh before returning
     * itself.
     */
    private static final TableCellRenderer checkBoxRenderer = new ColoredCheckBoxRenderer(Color.YELLOW, SwingConstants.CENTER, true);
    /**
     * Only fit for unassigned tables, because it casts the table model to UnassignedLcnTableModel
     * to look up row warnings.
     */
    private static final TableCellRenderer firstColumnRenderer = new NamedRowCellRenderer(Color.YELLOW, Color.ORANGE, SwingConstants.LEFT, true);
    private static final TableCellRenderer columnRenderer = new NamedRowCellRenderer(Color.YELLOW, Color.ORANGE, SwingConstants.CENTER, true);

    /**
     * The declaration order, and each code, matches the tab index used throughout the panel: 0 and
     * 1 are cable TV and radio, 2 and 3 are terrestrial/handheld TV and radio.
     */
    public enum DvbType
    {
        DVBC_TV        (0, "dvbctv"),
        DVBC_RADIO     (1, "dvbcradio"),
        DVBTH_TV       (2, "dvbthtv"),
        DVBTH_RADIO    (3, "dvbthradio");

        private final int code;
        private final String key;

        /**
         * Returns the value of <code>key</code>.
         */
        public String getKey()
        {
            return key;
        }

        /**
         * Returns the value of <code>code</code>.
         */
        public int getCode()
        {
            return code;
        }

        /**
         * Private constructor.
         *
         * @param code1 the code of the enumeration
         * @param key the key of the enumeration
         */
        private DvbType(int code1, String key)
        {
            code = code1;
            this.key = key;
        }

        /**
         * Returns the number of enumeration constants.
         *
         * @return the number of enumeration constants
         */
        public static int count()
        {
            // Sizes every per-tab array below, while createContentPanel, getTabTitle and
            // setPrograms still choose indices 0 to 3 directly, so a fifth constant would, for
            // example, make getTabTitle log and return null.
            return DvbType.values().length;
        }
    }

    /**
     * Parallel arrays with one slot per tab; slot i belongs to the tab added i-th in
     * createContentPanel. The button and checkbox slots stay null until createContentPanel fills
     * them.
     */
    private final AssignedLcnTableModel[] assignedModels = new AssignedLcnTableModel[DvbType.count()];
    private final UnassignedLcnTableModel[] unassignedModels = new UnassignedLcnTableModel[DvbType.count()];
    private final TooltipTable[] assignedTables = new TooltipTable[DvbType.count()];
    private final TooltipTable[] unassignedTables = new TooltipTable[DvbType.count()];
    final JTabbedPane tabs;
    private final JButton[] upButtons = new JButton[DvbType.count()];
    private final JButton[] downButtons = new JButton[DvbType.count()];
    private final JButton[] freeButtons = new JButton[DvbType.count()];
    private final JButton[] freeAllButtons = new JButton[DvbType.count()];
    private final JButton[] assignButtons = new JButton[DvbType.count()];
    private final JButton[] assignAllButtons = new JButton[DvbType.count()];
    private final JCheckBox[] hexCheckBoxes = new JCheckBox[DvbType.count()];
    private final JCheckBox[] insertModeCheckBoxes = new JCheckBox[DvbType.count()];
    private final JLabel statusLabel;
    private final JButton resetButton;

    public NitWizardLcnPanel()
    {
        super(NIT_STRINGS.getIcon("nit.wizard.image"), false);

        tabs = new JTabbedPane();
        // A single space gives the label a text height before updateStatusText first sets its
        // content.
        statusLabel = new JLabel(" ");
        resetButton = NIT_STRINGS.createButton("nit.wizard.page4.button.reset", true, true, true, true);
    }

    @Override
    public void onActivate()
    {
        super.onActivate();
        // Enable/disable buttons based on the selected items in both tables
        boolean entriesAssigned = false;
        // -1 marks that no row has been seen yet; fromRow and toRow end as the lowest and highest
        // selected view rows.
        int fromRow = -1;
        int toRow = -1;
        // Reads the selected tab, so the tab pane must already hold its tabs; with no tab selected
        // the index is -1 and the array lookups throw.
        TooltipTable table = getSelectedAssignedTable();
        AssignedLcnTableModel model = getSelectedAssignedModel();
        int[] rows = table.getSelectedRows();
        for (int k = 0; k < rows.length; k++)
        {
            if (!entriesAssigned)
                entriesAssigned = model.getEntry(rows[k]) != null;
            if (rows[k] < fromRow || fromRow < 0)
                fromRow = rows[k];
            if (rows[k] > toRow)
                toRow = rows[k];
        }
        // Starts from the selection result and then scans rows until one holds an entry, so it
        // ends true when any row of the model is filled; an empty model leaves it false.
        boolean allAssigned = entriesAssigned;
        model.getEntries().isEmpty();
        for (int k = 0; k < model.getRowCount() && !allAssigned; k++)
        {
            if (!allAssigned)
                allAssigned = model.getEntry(k) != null;
        }

        int index = tabs.getSelectedIndex();

        // Example: in a 10-row table with rows 3 to 5 selected, fromRow is 3 and toRow is 5, so
        // both up and down are enabled; selecting row 0 disables up, selecting row 9 disables
        // down, and an empty selection disables both.
        upButtons[index].setEnabled(fromRow > 0);
        downButtons[index].setEnabled(toRow >= 0 && toRow < table.getRowCount() - 1);
        freeButtons[index].setEnabled(entriesAssigned);
        freeAllButtons[index].setEnabled(allAssigned);

        boolean unassignedSelected = getSelectedUnassignedTable().getSelectedRowCount() > 0;
        // Assign needs a selection on both sides; assign all needs only a selection in the
        // assigned table and at least one row in the unassigned table.
        assignButtons[index].setEnabled(rows.length > 0 && unassignedSelected);
        assignAllButtons[index].setEnabled(rows.length > 0 && getSelectedUnassignedTable().getRowCount() > 0);
    }

    public void updateStatusText()
    {
        // Build the text of the status label
        StringBuilder buffer = new StringBuilder();

        // Reflects only the tab selected at call time.
        List<LcnEntry> entries = getSelectedAssignedModel().getEntries();
        int numberOfEntries = entries.size();

        if (entries.isEmpty())
        {
            buffer.append("0 ").append(NIT_STRINGS.getString("nit.wizard.page5.status.programs"));
        }
        else
        {
            // The LCN of the last list entry is the number reported after the biggest-number text.
            int biggestNumber = entries.get(numberOfEntries - 1).getLcnNumber();
            // Example: one entry with LCN 7 gives the program text, a comma, the number text and
            // 7; three entries ending with LCN 12 give 3, the programs text, the biggest text and
            // 12; no entries give 0 and the programs text. Every variant ends with a full stop.
            if (numberOfEntries == 1)
            {
                buffer.append(NIT_STRINGS.getString("nit.wizard.page5.status.program")).append(", ")
                        .append(NIT_STRINGS.getString("nit.wizard.page5.status.number"));
            }
            else
            {
                buffer.append(numberOfEntries).append(' ').append(NIT_STRINGS.getString("nit.wizard.page5.status.programs")).append(", ")
                        .append(NIT_STRINGS.getString("nit.wizard.page5.status.biggest"));
            }
            buffer.append(' ').append(biggestNumber);
        }
        buffer.append('.');

        statusLabel.setText(buffer.toString());
    }

    @Override
    public JPanel createContentPanel()
    {
        JLabel contentDescription = new JLabel(NIT_STRINGS.getString("nit.wizard.page5.line1"));
        // A plain-style copy of the label's font at the same size, used for the tab headings and
        // checkboxes.
        Font smallHeading = new Font(contentDescription.getFont().getName(), Font.PLAIN, contentDescription.getFont().getSize());

        // Controls are created first, one set per tab, so the layout loop further down can place
        // them.
        for (int i = 0; i < DvbType.count(); i++)
        {
            upButtons[i] = NIT_STRINGS.createButton("nit.wizard.page5.button.up", true, true, true, true);
            downButtons[i] = NIT_STRINGS.createButton("nit.wizard.page5.button.down", true, true, true, true);
            freeButtons[i] = NIT_STRINGS.createButton("nit.wizard.page5.button.free", true, true, true, true);
            freeAllButtons[i] = NIT_STRINGS.createButton("nit.wizard.page5.button.freeall", true, true, true, true);
            assignButtons[i] = NIT_STRINGS.createButton("nit.wizard.page5.button.assign", true, true, true, true);
            assignAllButtons[i] = NIT_STRINGS.createButton("nit.wizard.page5.button.assignall", true, true, true, true);
            hexCheckBoxes[i] = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page3.hex"));
            hexCheckBoxes[i].setMnemonic(NIT_STRINGS.getMnemonic("nit.wizard.page3.hex"));
            hexCheckBoxes[i].setBackground(Color.WHITE);
            hexCheckBoxes[i].setFont(smallHeading);

            insertModeCheckBoxes[i] = new JCheckBox(NIT_STRINGS.getString("nit.wizard.page3.insertMode"));
            insertModeCheckBoxes[i].setBackground(Color.WHITE);
            insertModeCheckBoxes[i].setFont(smallHeading);
        }


        for (int i = 0; i < DvbType.count(); i++)
        {
            // radio tabs get module type 2, TV tabs module type 1
            ModuleType moduleType = i == 1 || i == 3 ? new ModuleType(2) : new ModuleType(1);
            assignedModels[i] = new AssignedLcnTableModel(moduleType);
            assignedTables[i] = new TooltipTable(assignedModels[i]);
            // Single-interval selection keeps every row between the lowest and highest selected
            // row selected, matching the fromRow/toRow range onActivate computes.
            assignedTables[i].setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            assignedTables[i].setSelectAllOnEdit(true);
            assignedTables[i].setEditorClickCount(1);
            assignedTables[i].getTableHeader().setReorderingAllowed(false);

            unassignedModels[i] = new UnassignedLcnTableModel();
            unassignedTables[i] = new TooltipTable(unassignedModels[i]);
            unassignedTables[i].setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            unassignedTables[i].setSelectAllOnEdit(true);
            unassignedTables[i].setEditorClickCount(1);
            unassignedTables[i].getTableHeader().setReorderingAllowed(false);
        }

        // Must follow model and table creation, because the styling addresses columns 0 to 5 of
        // each assigned table and 0 to 3 of each unassigned one.
        configureTables();

        for (int i = 0; i < DvbType.count(); i++)
        {
            JLabel assignedLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page5.line2"));
            assignedLabel.setFont(smallHeading);
            JLabel unassignedLabel = new JLabel(NIT_STRINGS.getString("nit.wizard.page5.line3"));
            unassignedLabel.setFont(smallHeading);

            JScrollPane assignedPane = new JScrollPane(assignedTables[i]);
            assignedPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            assignedPane.getViewport().setBackground(Color.WHITE);
            JScrollPane unassignedPane = new JScrollPane(unassignedTables[i]);
            unassignedPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            unassignedPane.getViewport().setBackground(Color.WHITE);

            JPanel tab = new JPanel(new GridBagLayout());
            tab.setBackground(Color.WHITE);
            tab.add(assignedLabel, new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                          new Insets(10, 12, 0, 0), 0, 0));
            // Both panes span grid rows 1 to 11 beside the button column; the horizontal weight of
            // 1.2 against 1 gives the assigned pane slightly more of any extra width.
            tab.add(assignedPane, new GridBagConstraints(0, 1, 3, 11, 1.2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                         new Insets(10, 10, 10, 0), 0, 0));
            tab.add(upButtons[i], new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                         new Insets(10, 10, 0, 10), 0, 0));
            tab.add(downButtons[i], new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                           new Insets(10, 10, 0, 10), 0, 0));
            // An empty label leaves a gap between the move buttons and the assign/free buttons.
            tab.add(new JLabel(), new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                         new Insets(10, 10, 0, 10), 0, 0));
            tab.add(assignButtons[i], new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                             new Insets(10, 10, 0, 10), 0, 0));
            tab.add(freeButtons[i], new GridBagConstraints(3, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                           new Insets(10, 10, 10, 10), 0, 0));
            tab.add(assignAllButtons[i], new GridBagConstraints(3, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                                new Insets(10, 10, 0, 10), 0, 0));
            tab.add(freeAllButtons[i], new GridBagConstraints(3, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                              new Insets(10, 10, 10, 10), 0, 0));
            JPanel urlDownloadArea = new JPanel(new GridBagLayout());
            urlDownloadArea.setBackground(Color.WHITE);
            // Anchored to the bottom of grid row 11, this holds the insert-mode and hex checkboxes
            // below the buttons.
            tab.add(urlDownloadArea, new GridBagConstraints(3, 11, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                                                            new Insets(0, 0, 0, 0), 0, 0));
            urlDownloadArea.add(insertModeCheckBoxes[i], new GridBagConstraints(3, 10, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                                                           new Insets(5, 10, 5, 10), 0, 0));
            urlDownloadArea.add(hexCheckBoxes[i], new GridBagConstraints(3, 11, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                                                            new Insets(5, 10, 10, 10), 0, 0));
            tab.add(unassignedLabel, new GridBagConstraints(4, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                            new Insets(10, 2, 0, 10), 0, 0));
            tab.add(unassignedPane, new GridBagConstraints(4, 1, 2, 11, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                           new Insets(10, 0, 10, 10), 0, 0));

            // Tab i must match array slot i. JTabbedPane selects the first tab added, which the
            // onActivate call below depends on.
            tabs.addTab(getTabTitle(i), tab);
        }

        // Sets the starting button states and status text for the first tab; reset begins
        // disabled.
        onActivate();
        updateStatusText();
        resetButton.setEnabled(false);

        // Now assemble the panel
        JPanel page = new JPanel(new GridBagLayout());
        page.setBackground(Color.WHITE);
        page.add(contentDescription, new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                            new Insets(10, 10, 0, 10), 0, 0));
        page.add(tabs, new GridBagConstraints(0, 1, 3, 10, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                              new Insets(10, 10, 0, 10), 0, 0));
        page.add(statusLabel, new GridBagConstraints(0, 11, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(10, 10, 10, 10), 0, 0));
        page.add(resetButton, new GridBagConstraints(1, 11, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(10, 10, 10, 10), 0, 0));
        return page;
    }

    public static String getTabTitle(int tabIndex)
    {
        // Indices follow DvbType order; any other index is logged and yields null rather than an
        // exception.
        switch (tabIndex)
        {
            case 0:
                return "DVB-C " + channelUnitStrings.getString("Module.tv");
            case 1:
                return "DVB-C " + channelUnitStrings.getString("Module.radio");
            case 2:
                return "DVB-T/H " + channelUnitStrings.getString("Module.tv");
            case 3:
                return "DVB-T/H " + channelUnitStrings.getString("Module.radio");
            default:
                logger.error("NITWizardPagePanel5.getTabTtitle(...): Invalid tab index: " + tabIndex);
                return null;
        }
    }

    public void configureTables()
    {
        // Assumes six columns in each assigned table and four in each unassigned table; a model
        // with fewer columns makes these column lookups fail.
        TableStyler tableStyler = TableStyler.getInstance();
        for (int i = 0; i < DvbType.count(); i++)
        {
            tableStyler.configureColumn(assignedTables[i], 0, 40, 40, 40, false);
            tableStyler.configureColumn(assignedTables[i], 1, 70, 70, 70, false);
            tableStyler.configureColumn(assignedTables[i], 2, 70, 130, 1000, true);
            tableStyler.configureColumn(assignedTables[i], 3, 70, 70, 70, false);
            tableStyler.configureColumn(assignedTables[i], 4, 70, 70, 70, false);
            tableStyler.configureColumn(assignedTables[i], 5, 70, 70, 70, false);

            tableStyler.applyColorRenderer(assignedTables[i], 0, Color.YELLOW, SwingConstants.CENTER, true);
            // Column 1 of each assigned table shows a checkbox, so its values must be Boolean or
            // null.
            assignedTables[i].getColumnModel().getColumn(1).setCellRenderer(checkBoxRenderer);
            tableStyler.applyColorRenderer(assignedTables[i], 2, Color.YELLOW, SwingConstants.LEFT, true);
            tableStyler.applyColorRenderer(assignedTables[i], 3, Color.YELLOW, SwingConstants.CENTER, true);
            tableStyler.applyColorRenderer(assignedTables[i], 4, Color.YELLOW, SwingConstants.CENTER, true);
            tableStyler.applyColorRenderer(assignedTables[i], 5, Color.YELLOW, SwingConstants.CENTER, true);

            tableStyler.configureColumn(unassignedTables[i], 0, 70, 130, 1000, true);
            tableStyler.configureColumn(unassignedTables[i], 1, 70, 70, 70, false);
            tableStyler.configureColumn(unassignedTables[i], 2, 70, 70, 70, false);
            tableStyler.configureColumn(unassignedTables[i], 3, 70, 70, 70, false);

            // Unassigned columns use renderers that give rows carrying a warning a different
            // background.
            unassignedTables[i].getColumnModel().getColumn(0).setCellRenderer(firstColumnRenderer);
            unassignedTables[i].getColumnModel().getColumn(1).setCellRenderer(columnRenderer);
            unassignedTables[i].getColumnModel().getColumn(2).setCellRenderer(columnRenderer);
            unassignedTables[i].getColumnModel().getColumn(3).setCellRenderer(columnRenderer);

            // The assigned table stays unsorted so its view rows equal model rows, which
            // onActivate relies on. The unassigned table can be sorted by the user, which is why
            // NamedRowCellRenderer converts view rows to model rows.
            assignedTables[i].setAutoCreateRowSorter(false);
            unassignedTables[i].setAutoCreateRowSorter(true);
        }
    }

    public void stopEditors()
    {
        // Only the selected tab's two tables are handled.
        TooltipTable table = getSelectedAssignedTable();
        for (int k = 0; k < table.getColumnCount(); k++)
        {
            // Editors are looked up by column header name; a column that uses the table's default
            // editor returns null here and is skipped.
            TableCellEditor cellEditor = table.getColumn(table.getColumnName(k)).getCellEditor();
            if (cellEditor != null)
                cellEditor.stopCellEditing();
        }
        // Removes whatever editor is still active, including one whose stopCellEditing refused,
        // without committing its value.
        table.removeEditor();

        table = getSelectedUnassignedTable();
        for (int k = 0; k < table.getColumnCount(); k++)
        {
            TableCellEditor cellEditor = table.getColumn(table.getColumnName(k)).getCellEditor();
            if (cellEditor != null)
                cellEditor.stopCellEditing();
        }
        table.removeEditor();
    }

    public JButton getUpButton(int type)
    {
        // These per-tab control getters do no range check, so an index outside 0 to 3 throws,
        // unlike the model and table getters further down, which log and return null.
        return upButtons[type];
    }

    public JButton getDownButton(int type)
    {
        return downButtons[type];
    }

    public JButton getFreeButton(int type)
    {
        return freeButtons[type];
    }

    public JButton getFreeAllButton(int type)
    {
        return freeAllButtons[type];
    }

    public JButton getAssignButton(int type)
    {
        return assignButtons[type];
    }

    public JButton getAssignAllButton(int type)
    {
        return assignAllButtons[type];
    }

    public JCheckBox getHexCheckBox(int type)
    {
        return hexCheckBoxes[type];
    }

    public JCheckBox getInsertModeCheckBox(int type)
    {
        return insertModeCheckBoxes[type];
    }

    public JLabel getStatusLabel()
    {
        return statusLabel;
    }

    public JButton getResetButton()
    {
        return resetButton;
    }

    public AssignedLcnTableModel getAssignedModel(int type)
    {
        if (type >= 0 && type < DvbType.count())
            return assignedModels[type];
        else
        {
            logger.error("NITWizardPagePanel5.getAssignedTableModel(...): Invalid tab index: " + type);
            return null;
        }
    }

    public UnassignedLcnTableModel getUnassignedModel(int type)
    {
        if (type >= 0 && type < DvbType.count())
            return unassignedModels[type];
        else
        {
            logger.error("NITWizardPagePanel5.getUnassignedTableModel(...): Invalid tab index: " + type);
            return null;
        }
    }

    public TooltipTable getAssignedTable(int type)
    {
        if (type >= 0 && type < DvbType.count())
            return assignedTables[type];
        else
        {
            logger.error("NITWizardPagePanel5.getAssignedTable(...): Invalid tab index: " + type);
            return null;
        }
    }

    public TooltipTable getUnassignedTable(int type)
    {
        if (type >= 0 && type < DvbType.count())
            return unassignedTables[type];
        else
        {
            logger.error("NITWizardPagePanel5.getUnassignedTable(...): Invalid tab index: " + type);
            return null;
        }
    }

    public void validateTables()
    {
        // Validates all eight tables, not only those of the selected tab.
        for (int i = 0; i < DvbType.count(); i++)
        {
            assignedTables[i].validate();
            unassignedTables[i].validate();
        }
    }

    public void setPrograms(List<NitEntry> nitList)
    {
        // Per-tab collectors: a map from LCN to entry for assigned slots, and a list for entries
        // without a usable number. Generic arrays need the unchecked cast.
        @SuppressWarnings({ "unchecked" })
        HashMap<Integer, LcnEntry>[] assignedTableRows = new HashMap[DvbType.count()];
        @SuppressWarnings({ "unchecked" })
        ArrayList<LcnEntry>[] unassignedTableRows = new ArrayList[DvbType.count()];
        for (int j = 0; j < DvbType.count(); j++)
        {
            assignedTableRows[j] = new HashMap<>();
            unassignedTableRows[j] = new ArrayList<>();
        }

        // A null list skips straight to the model update, so every model is reset with empty
        // collections.
        if (nitList != null)
        {
            for (NitEntry entry : nitList)
            {
                int tableIndex;
                // Networks that support QAM modulation are treated as cable and fill tabs 0 and 1;
                // all others fill tabs 2 and 3, with TV entries taking the even index.
                boolean isCableNetwork = entry.supports(Channel.ModulationType.QAM);

                for (LcnEntry lcnEntry : entry.getEntries())
                {
                    ModuleType serviceType = lcnEntry.getServiceType();
                    if (isCableNetwork)
                        tableIndex = serviceType.isTv() ? 0 : 1;
                    else
                        tableIndex = serviceType.isTv() ? 2 : 3;

                    // Work out the target table & row
                    int rowIndex = lcnEntry.getLcnNumber();
                    // A number of 0 or below goes straight to the unassigned list.
                    if (rowIndex > 0)
                    {
                        // The bound is the current row count of the assigned model. Example: with
                        // 1000 rows, LCN 999 fits, while LCN 1000 gets the too-big warning, is
                        // reset to 0 and joins the unassigned list.
                        if (rowIndex >= assignedModels[tableIndex].getRowCount())
                        {
                            logger.error("NITWizardPagePanel5.setAllTableRows(...): Invalid row index: " + rowIndex);
                            lcnEntry.setWarning(NIT_STRINGS.getString("nit.lcn.toobig1") + " " + rowIndex + " " + NIT_STRINGS.getString("nit.lcn.toobig2"));
                            lcnEntry.setLcnNumber(0);
                            rowIndex = 0;
                        }
                        else
                        {
                            // The first entry to claim a number keeps it. A later entry of the
                            // same tab with that number, from this or another NIT entry, gets the
                            // conflict warning and LCN 0, which gives it the highlight background
                            // in the unassigned table.
                            if (!assignedTableRows[tableIndex].containsKey(rowIndex))
                                assignedTableRows[tableIndex].put(rowIndex, lcnEntry);
                            else
                            {
                                lcnEntry.setWarning(NIT_STRINGS.getString("nit.lcn.conflict1") + " " + rowIndex + " " + NIT_STRINGS.getString("nit.lcn.conflict2"));
                                lcnEntry.setLcnNumber(0);
                                rowIndex = 0;
                            }
                        }
                    }
                    // Catches both numbers that were non-positive from the start and numbers just
                    // reset to 0.
                    if (rowIndex <= 0)
                        unassignedTableRows[tableIndex].add(lcnEntry);
                }
            }
        }

        for (int i = 0; i < DvbType.count(); i++)
        {
            // Every model is replaced, including those of tabs that received nothing, so earlier
            // content never survives a call.
            assignedModels[i].setEntries(assignedTableRows[i].values());
            unassignedModels[i].setTableRows(unassignedTableRows[i]);
        }
    }

    public AssignedLcnTableModel getSelectedAssignedModel()
    {
        // Indexed by the selected tab; before createContentPanel adds tabs, the index is -1 and
        // this throws.
        return assignedModels[tabs.getSelectedIndex()];
    }

    public UnassignedLcnTableModel getSelectedUnassignedModel()
    {
        return unassignedModels[tabs.getSelectedIndex()];
    }

    public TooltipTable getSelectedAssignedTable()
    {
        return assignedTables[tabs.getSelectedIndex()];
    }

    public TooltipTable getSelectedUnassignedTable()
    {
        return unassignedTables[tabs.getSelectedIndex()];
    }

    public JTabbedPane getTabs()
    {
        return tabs;
    }

    /**
     * Draws a Boolean cell as a checkbox on a fixed background, or in the table's selection
     * colours when the row is selected.
     */
    private static class ColoredCheckBoxRenderer extends JCheckBox implements TableCellRenderer
    {
        private final Color background;

        public ColoredCheckBoxRenderer(Color background, int alignment, boolean focusable)
        {
            this.background = background;

            setHorizontalAlignment(alignment);
            setFocusable(focusable);
        }


        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(background);
            }

            // A null value shows as unchecked; any other non-Boolean value throws
            // ClassCastException.
            setSelected(obj != null && (Boolean)obj);

            return this;
        }
    }

    /**
     * Renders text cells with the highlight background for rows whose entry carries a non-empty
     * warning, such as those set by setPrograms.
     */
    private static class NamedRowCellRenderer extends DefaultTableCellRenderer
    {
        private final Color defaultBackground;
        private final Color highlightBackground;

        public NamedRowCellRenderer(Color defaultBackground, Color highlightBackground, int alignment, boolean focusable)
        {
            this.defaultBackground = defaultBackground;
            this.highlightBackground = highlightBackground;

            setHorizontalAlignment(alignment);
            setFocusable(focusable);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                boolean hasWarning = false;
                // The view row is converted because the unassigned table has a row sorter; without
                // the conversion, a sorted view would colour the wrong rows.
                LcnEntry entry = ((UnassignedLcnTableModel)table.getModel()).getEntry(table.convertRowIndexToModel(row));
                if (entry != null)
                    hasWarning = entry.getWarning() != null && entry.getWarning().length() > 0;

                setBackground(hasWarning ? highlightBackground : defaultBackground);
            }

            // On this renderer, setBackground also stores the colour the superclass uses for
            // unselected cells, so the background chosen above survives this call, which fills in
            // the value text.
            return super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        }
    }

}
