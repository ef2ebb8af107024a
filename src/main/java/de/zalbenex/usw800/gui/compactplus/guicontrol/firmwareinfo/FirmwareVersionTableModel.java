/*
 * Supplies the rows of the firmware component table. Each SoftwareComponentInfo in a private list
 * becomes one row, and the Column enum codes 0 to 3 map table column indexes to name, version,
 * revision number and build date. Column names, classes and editability come from parallel static
 * arrays indexed by the same codes. getValueAt wraps each present value in a SortKey and returns
 * an empty string when the value is null. setRows replaces the whole list on the Swing event
 * thread and notifies listeners.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.firmwareinfo;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.value.SoftwareComponentInfo;

import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class FirmwareVersionTableModel extends AbstractTableModel {

    /**
     * Each code serves both as the model column index and as the position in the three static
     * arrays, so changing constants or codes requires keeping all four in step.
     */
    public static enum Column {
        NAME(0), VERSION(1), REVISIONNUMBER(2), BUILDDATE(3);

        private int code;

        private Column(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Get the corresponding column from code.
         */
        public static Column byCode(int code) {
            // A linear search over the four constants. A code outside 0 to 3, such as 4 or -1,
            // yields null, which getValueAt turns into a null cell.
            for (Column c : Column.values()) {
                if (c.getCode() == code) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * localized resources
     */
    private static final LocalizedResources bundle =
            LocalizedResources
                    .getInstance("resource.i18n.firmwareversioninformation"
                            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Column names
     */
    private static final String[] columnNames = {
            bundle.getString("table.column.name"),
            bundle.getString("table.column.version"),
            bundle.getString("table.column.revisionnumber"),
            bundle.getString("table.column.builddate")};

    /**
     * Proper classes for the columns
     */
    private static final Class[] columnClasses =
            {SortKey.class, SortKey.class, SortKey.class, SortKey.class};

    /**
     * Column editability
     */
    private static final boolean[] editableColumns = {false, false, false, false};

    /**
     * Table data
     */
    private final List<SoftwareComponentInfo> rows =
            new LinkedList<SoftwareComponentInfo>();

    /**
     * getColumnClass
     *
     * @param columnIndex int
     * @return Class
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Indexes the array directly, so an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException instead of falling back.
        return columnClasses[columnIndex];
    }

    /**
     * getColumnCount
     *
     * @return int
     */
    @Override
    public int getColumnCount() {
        // The count is the length of columnClasses, which is 4; columnNames and editableColumns
        // must have the same length.
        return columnClasses.length;
    }

    /**
     * getColumnName
     *
     * @param columnIndex int
     * @return String
     */
    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * getRowCount
     *
     * @return int
     */
    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Get the value in the column.
     *
     * @param rowIndex    row-number
     * @param columnIndex column
     */
    private Object cellValue(int rowIndex, Column columnIndex) {
        // A present value is wrapped in a new SortKey on every call. A null field yields ""
        // instead; for example, a component without a build date gets "" in BUILDDATE.
        Object result = null;
        switch (columnIndex) {
            case NAME:
                result = (rows.get(rowIndex).getBuildName() != null ? new SortKey<>(
                        rows.get(rowIndex).getBuildName()) : "");
                break;
            case VERSION:
                result = (rows.get(rowIndex).getVersion() != null ? new SortKey<>(
                        rows.get(rowIndex).getVersion()) : "");
                break;
            case REVISIONNUMBER:
                result = (rows.get(rowIndex).getRevisionNumber() != null ? new SortKey<>(
                        rows.get(rowIndex).getRevisionNumber()) : "");
                break;
            case BUILDDATE:
                result = (rows.get(rowIndex).getBuildDate() != null ? new SortKey<>(
                        rows.get(rowIndex).getBuildDate()) : "");
                break;
            // Unreachable for the four constants; result then stays null.
            default:
                break;
        }

        return result;
    }

    /**
     * getValueAt
     *
     * @param rowIndex    int
     * @param columnIndex int
     * @return Object
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Only get data if correct rowIndex passed
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            // Out-of-range rows, such as row 3 when only three rows exist, return null instead of
            // throwing.
            return null;
        }

        Column column = Column.byCode(columnIndex);
        return column != null ? cellValue(rowIndex, column) : null;
    }

    /**
     * isCellEditable
     *
     * @param rowIndex    int
     * @param columnIndex int
     * @return boolean
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every entry is false, so no cell is editable; an out-of-range column index throws, as in
        // getColumnClass.
        return editableColumns[columnIndex];
    }

    /**
     * Set rows to display in table.
     *
     * @param rows new table data.
     */
    public void setRows(final List<SoftwareComponentInfo> rows) {
        // Clearing, refilling and firing run together in one task, so listeners never see a
        // half-replaced list. The elements are copied into the private list, but the caller's list
        // is read only when the task runs.
        Runnable uiTask = new Runnable() {
            @Override
            public void run() {
                FirmwareVersionTableModel.this.rows.clear();
                FirmwareVersionTableModel.this.rows.addAll(rows);
                FirmwareVersionTableModel.this.fireTableDataChanged();
            }
        };
        // Off the event thread the task is queued, and setRows returns before the table changes;
        // on the event thread the change is immediate. A null list makes addAll throw a
        // NullPointerException inside the task.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(uiTask);
        } else {
            uiTask.run();
        }
    }
}
