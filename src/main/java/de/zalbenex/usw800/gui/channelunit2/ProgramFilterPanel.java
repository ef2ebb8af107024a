/*
 * Wraps a table built by the caller in a scroll pane and sets it up for single-row selection,
 * striping and sorting. Column widths come from an array the caller passes in, and a last column
 * of class String becomes a combo box column backed by filterModel. A popup menu with select-all,
 * toggle and select-none items is built, but the panel neither shows it nor attaches actions to
 * it. Callers do both through the getters, fill filterModel themselves, and call
 * updateEnabledState after changing the panel's enabled flag. dispose tears down the table and
 * menu and must be the last call.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.table.ComboBoxTableCellRenderer;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class ProgramFilterPanel extends JPanel {

    private final static LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    private JXTable table;
    private final DefaultComboBoxModel<String> filterModel;

    private JPopupMenu popupMenu;
    private JMenuItem selectAllItem;
    private JMenuItem toggleItem;
    private JMenuItem selectNoneItem;
    /**
     * The caller's array is kept as passed. It needs one entry per table column, indexed like the
     * column model.
     */
    private final int[] columnWidths;

    public ProgramFilterPanel(final JXTable table, final int[] columnWidths) {
        super(new GridBagLayout());

        this.table  = table;
        this.filterModel = new DefaultComboBoxModel<String>();
        this.columnWidths = columnWidths;

        // buildUi runs first; applyColumnWidths and configureFilterColumn then work on the column
        // model of the table it has set up.
        buildUi();
        applyColumnWidths();
        configureFilterColumn();
    }

    private void buildUi() {
        // Only one row can be selected. With the row sorter on, that row number is a view index
        // and must go through convertRowIndexToModel before it is used on the model.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Blocking column reordering keeps the widths array and the last-column index in line with
        // the model's columns.
        table.getTableHeader().setReorderingAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        table.setAutoCreateRowSorter(true);

        Highlighter hl =
                HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());

        table.setHighlighters(hl);

        final JScrollPane tableScrollPane = new JScrollPane(table);
        tableScrollPane.getViewport().setBackground(table.getBackground());
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        this.add(tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.BOTH,
                                                   new Insets(10, 10, 10, 10), 0, 0));

        selectAllItem = new JMenuItem(bundle.getString("programfilter.selectall"));
        selectAllItem.setMnemonic(bundle.getMnemonic("programfilter.selectall"));
        selectAllItem.setIcon(bundle.getIcon("programfilter.selectall"));

        toggleItem    = new JMenuItem(bundle.getString("programfilter.toggle"));
        toggleItem.setMnemonic(bundle.getMnemonic("programfilter.toggle"));
        toggleItem.setIcon(bundle.getIcon("programfilter.toggle"));

        selectNoneItem = new JMenuItem(bundle.getString("programfilter.selectnone"));
        selectNoneItem.setMnemonic(bundle.getMnemonic("programfilter.selectnone"));
        selectNoneItem.setIcon(bundle.getIcon("programfilter.selectnone"));

        popupMenu = new JPopupMenu();
        popupMenu.add(selectAllItem);
        popupMenu.add(toggleItem);
        popupMenu.add(selectNoneItem);
    }

    /**
     * Every column gets a minimum width of 40. A non-negative entry sets the width and the
     * preferred width, and caps the column at one and a half times that: 100 gives 100 with a cap
     * of 150. A negative entry leaves the column's width as it was. An array shorter than the
     * column count throws ArrayIndexOutOfBoundsException.
     */
    public final void applyColumnWidths() {
        final TableColumnModel colModel = table.getColumnModel();
        final int columnCount = colModel.getColumnCount();
        for (int c=0; c<columnCount; c++) {
            colModel.getColumn(c).setMinWidth(40);
            final int width = columnWidths[c];

            if (width >= 0) {
                colModel.getColumn(c).setWidth(width);
                colModel.getColumn(c).setPreferredWidth(width);
                colModel.getColumn(c).setMaxWidth((int)(width*1.5));
            }
        }
    }

    /**
     * The check reads the column class from the model, so a model that reports Object for its last
     * column keeps the table's default editor and renderer. filterModel starts empty, so the combo
     * box offers nothing until callers add entries through getFilterModel.
     */
    public final void configureFilterColumn() {
        final TableColumnModel columnModel = table.getColumnModel();
        final int columnCount = columnModel.getColumnCount();

        // string columns in table are only displayed as combo box,
        // if they are declared to be of type string
        if (String.class.equals(table.getModel().getColumnClass(columnCount-1))) {

            table.setSelectionForeground(table.getForeground());

            final JComboBox filterComboBox = new JComboBox(filterModel);
            columnModel.getColumn(columnCount - 1).setCellEditor(new DefaultCellEditor(filterComboBox));
            final ComboBoxTableCellRenderer stringBoxRenderer = new ComboBoxTableCellRenderer();
            columnModel.getColumn(columnCount-1).setCellRenderer(stringBoxRenderer);
        }
    }

    /**
     * Passes the panel's enabled flag to each column renderer that is a component, falling back to
     * the table's default renderer for the column class, and then to the table, so cells are drawn
     * in the disabled look.
     */
    public void updateEnabledState() {
        final TableColumnModel columnModel = table.getColumnModel();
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

    public JTable getTable() {
        return table;
    }

    public DefaultComboBoxModel<String> getFilterModel() {
        return filterModel;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public JMenuItem getSelectAllItem() {
        return selectAllItem;
    }

    public JMenuItem getToggleItem() {
        return toggleItem;
    }

    public JMenuItem getSelectNoneItem() {
        return selectNoneItem;
    }

    /**
     * The popup, its items and the table are used without null checks, so a second call throws.
     * The empty model releases the caller's model, and table.removeAll drops any child component,
     * such as an active cell editor, before the panel empties itself.
     */
    public void dispose() {
        popupMenu.removeAll();
        popupMenu = null;

        selectAllItem = null;
        toggleItem = null;
        selectNoneItem = null;

        table.setModel(new DefaultTableModel());

        table.removeAll();
        table = null;

        removeAll();
    }
}
