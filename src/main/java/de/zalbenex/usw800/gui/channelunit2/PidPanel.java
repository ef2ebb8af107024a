/*
 * Shows a table of rows with add, delete and delete-all buttons, around a table model and a cell
 * renderer supplied by the caller. The constructor builds the table and buttons, then installs the
 * column editors. Column 1 gets a hex text field and the last column a combo box over strings the
 * caller fills in. With more than three columns, column 2 gets a combo box over the constructor's
 * items. No actions are attached to the buttons here: callers fetch them and the table through the
 * getters, set a row limit with setMaxRowCount, and call updateEnabledState whenever rows, the
 * selection or the panel's enabled flag change. dispose detaches the model and drops the widgets.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LengthLimitedDocument;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.table.ComboBoxTableCellRenderer;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class PidPanel extends JPanel {

    private final static LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private JXTable table;
    private final TableCellRenderer cellRenderer;
    private final JTextField hexField;
    /**
     * Filled once from items in buildTable; it is the model of the column 2 editor.
     */
    private final DefaultComboBoxModel<Comparable> channelItems;
    /**
     * Starts empty and is filled by callers through getStringModel; it backs the editor of the
     * last column.
     */
    private final DefaultComboBoxModel<String> stringItems;
    private JButton addButton;
    private JButton deleteButton;
    private JButton deleteAllButton;
    /**
     * Stays 0 until setMaxRowCount is called, and while it is 0 the add button is always disabled.
     */
    private int      maxRowCount;
    private final Comparable[] items;

    public PidPanel(final TableModel model,final TableCellRenderer cellRenderer,
                    final Comparable[] items) {
        super(new GridBagLayout());

        // Editor field for the hex column, built from a hex-digit character list and a length of
        // 4, and 45 columns wide.
        this.hexField = new JTextField(new LengthLimitedDocument("0123456789abcdefABCDEF", 4), "",45);
        this.channelItems = new DefaultComboBoxModel<Comparable>();
        this.stringItems = new DefaultComboBoxModel<String>();
        this.cellRenderer = cellRenderer;

        // The copy keeps later changes to the caller's array out of the channel list; a null array
        // throws here.
        this.items = Arrays.copyOf(items, items.length);

        // The order matters: buildTable creates the table and fills channelItems, and
        // configureColumns then needs both.
        buildTable(model);
        afterInit();
        configureColumns();
    }


    private void buildTable(final TableModel model) {
        // Text
        final JLabel description = new JLabel(bundle.getString("pid.desc"));
        description.setFont(description.getFont());

        table = new JXTable(model);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Blocking column reordering keeps the fixed column indices used in configureColumns and
        // updateEnabledState in line with the model's columns.
        table.getTableHeader().setReorderingAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        // Sorting is on, so selected row numbers are view indices; once rows are sorted they must
        // go through convertRowIndexToModel before being used on the model.
        table.setAutoCreateRowSorter(true);

        Highlighter hl =
                HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());

        table.setHighlighters(hl);

        final JScrollPane tableScrollPane = new JScrollPane(table);
        // Gives the empty area below the last row the same background as the table.
        tableScrollPane.getViewport().setBackground(table.getBackground());
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);


        for (final Comparable item : items) {
            this.channelItems.addElement(item);
        }

        // build buttons
        addButton       = new JButton(bundle.getString("pid.add"));
        addButton.setIcon(bundle.getIcon("pid.add"));
        addButton.setMnemonic(bundle.getMnemonic("pid.add"));

        deleteButton    = new JButton(bundle.getString("pid.delete"));
        deleteButton.setIcon(bundle.getIcon("pid.delete"));
        deleteButton.setMnemonic(bundle.getMnemonic("pid.delete"));

        deleteAllButton    = new JButton(bundle.getString("pid.deleteall"));
        deleteAllButton.setIcon(bundle.getIcon("pid.deleteall"));
        deleteAllButton.setMnemonic(bundle.getMnemonic("pid.deleteall"));

        this.add(description, new GridBagConstraints(0,  0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE,       new Insets(10, 10, 15, 10), 0, 0));

        // The description sits in row 0 across both columns. The table takes column 0 from row 10
        // over five rows and gets all spare space, and the buttons stack in column 1 at rows 10 to
        // 12. Empty grid rows take no space, so the jump in row numbers does not show.
        this.add(tableScrollPane, new GridBagConstraints(0,  10, 1, 5, 1.0, 1.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.BOTH,       new Insets( 0, 10, 10, 10), 0, 0));

        this.add(addButton, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets( 0,  0, 10, 10), 0, 0));

        this.add(deleteButton,new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets( 0,  0, 10, 10), 0, 0));

        this.add(deleteAllButton, new GridBagConstraints(1, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets( 0,  0, 10, 10), 0, 0));
    }

    public final void afterInit() {
    }

    public final void configureColumns() {
        final TableColumnModel columnModel = table.getColumnModel();
        // Keeps selected text in the normal foreground colour, so only the background marks a
        // selection.
        table.setSelectionForeground(table.getForeground());

        final DefaultCellEditor hexEditor   = new DefaultCellEditor(hexField);
        final int hexColumnIndex            = 1;
        columnModel.getColumn(hexColumnIndex).setCellEditor(hexEditor);
        columnModel.getColumn(hexColumnIndex).setCellRenderer(cellRenderer);

        final int columnCount = table.getColumnCount();

        // The last column by count. With 4 columns it is 3, and column 2 also gets the channel
        // combo. With 3 columns it is 2, and no channel combo is set. With 2 columns it is 1, so
        // the string combo replaces the hex editor and renderer set above. Fewer than 2 columns
        // throw at getColumn(1).
        final int strColumnIndex = columnCount-1;
        final JComboBox strBox = new JComboBox(stringItems);

        final ComboBoxTableCellRenderer strRenderer = new ComboBoxTableCellRenderer();

        final DefaultCellEditor    strType   = new DefaultCellEditor(strBox);
        columnModel.getColumn(strColumnIndex).setCellEditor(strType);
        columnModel.getColumn(strColumnIndex).setCellRenderer(strRenderer);

        if (table.getColumnCount() > 3) {
            final int type_column = 2;
            final JComboBox channelBox = new JComboBox(channelItems);

            final ComboBoxTableCellRenderer renderer = new ComboBoxTableCellRenderer();

            final DefaultCellEditor channelEditor  = new DefaultCellEditor(channelBox);
            columnModel.getColumn(type_column).setCellEditor(channelEditor);
            columnModel.getColumn(type_column).setCellRenderer(renderer);
        }
    }

    public void updateEnabledState() {
        // Example: with a limit of 16, the add button turns off once the table holds 16 rows. All
        // three buttons are also off while the panel itself is disabled.
        addButton.setEnabled(table.getRowCount()<maxRowCount && isEnabled());
        final boolean rowSelected = table.getSelectedRowCount()>0;
        deleteButton.setEnabled(rowSelected && isEnabled());
        deleteAllButton.setEnabled(table.getRowCount() > 0 && isEnabled());

        final TableColumnModel columnModel = table.getColumnModel();
        // Each column renderer that is a component gets the panel's enabled flag, so cells are
        // drawn in the disabled look. A column without its own renderer falls back to the table's
        // default renderer for its column class.
        for (int counter=0; counter<columnModel.getColumnCount(); counter++) {
            TableCellRenderer renderer = columnModel.getColumn(counter).getCellRenderer();
            if (renderer==null) {
                renderer = table.getDefaultRenderer(table.getModel().getColumnClass(counter));
            }
            if (renderer instanceof JComponent) {
                final JComponent c = (JComponent)renderer;
                c.setEnabled(isEnabled());
            }
        }
        table.setEnabled(isEnabled());
    }

    /**
     * Swapping in an empty model releases the caller's model from the table. The buttons are set
     * to null without a check, so afterwards the getters return null and updateEnabledState would
     * throw.
     */
    public void dispose() {
        /* clean up */
        if (table!=null) {
            table.setModel(new DefaultTableModel());
            table = null;
        }

        this.addButton = null;
        this.deleteButton = null;
        this.deleteAllButton = null;

        removeAll();
    }

    public JTable getTable() {
        return table;
    }

    public DefaultComboBoxModel<String> getStringModel() {
        return stringItems;
    }

    public JButton getAddButton() {
        return addButton;
    }

    public JButton getDeleteButton() {
        return deleteButton;
    }

    public JButton getDeleteAllButton() {
        return deleteAllButton;
    }

    public void setMaxRowCount(final int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }
}
