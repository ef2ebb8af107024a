/*
 * Holds the PID filter rows shown in a four-column Swing table and maps each model column index to
 * a row field through the Column enum. Reads go from getValueAt through Column.fromIndex to
 * getCellValue, and edits go from setValueAt to setCellValue, which checks the value's type and
 * reports the changed cell. replaceRows and setRows hand new rows to the Swing thread and tell
 * listeners afterwards. The rows list is shared, and replaceRows and findRow lock on the list
 * itself.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.ServiceFilterTableModel2;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class PidFilterTableModel2 extends AbstractTableModel implements IdentifiedTableModel {

    /**
     * Each constant carries its model column index, a persistence key, label keys for hex and
     * decimal display, the cell class and an editable flag. Every constant passes false for
     * editable, so isCellEditable returns false for columns 0..3.
     */
    public enum Column implements StringConvertible {

        INPUT(0, "INPUT", "table.column.input", InputOutputIndex.class, false), ONID(3, "ONID",
                "table.column.onid", "table.column.onid.dec", NetworkId.class, false),

        STATE(1, "STATE", "table.column.state", TransportStreamPresent.class, false), TSID(
                2, "TSID", "table.column.tsid", "table.column.tsid.dec", TransportStreamId.class,
                false);

        /**
         * The labels come from the servicefilter bundle for the language set when the enum is
         * first loaded; being static final, it is not reloaded if the language changes later.
         */
        private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.servicefilter"
                + LanguagePrefs.getInstance().getLanguage());

        /**
         * Looks up by the declared index, not the ordinal, because the constants are declared in a
         * different order (INPUT 0, ONID 3, STATE 1, TSID 2). Returns null for any index outside
         * 0..3, and the model methods that call getColumnClass, getKey, getLabel or isEditable on
         * the result would then throw NullPointerException.
         */
        public static Column fromIndex(final int index) {
            for (Column col : Column.values()) {
                if (col.getIndex() == index) {
                    return col;
                }
            }
            return null;
        }

        private Class<?> columnClass;

        /**
         * The initial true is always overwritten by the constructor.
         */
        private Boolean editable = true;

        private String key;
        private String labelKey;
        private String decLabelKey;
        private int index;

        /**
         * Used where hex and decimal display share one label: the label key is reused as the
         * decimal key.
         */
        Column(final int index, final String key, final String labelKey,
                final Class<?> columnClass, final Boolean editable) {
            this(index, key, labelKey, labelKey, columnClass, editable);
        }

        Column(final int index, final String key, final String labelKey, final String decLablekey,
                final Class<?> columnClass, final Boolean editable) {
            this.index = index;
            this.key = key;
            this.labelKey = labelKey;
            this.decLabelKey = decLablekey;
            this.columnClass = columnClass;
            this.editable = editable;
        }

        @Override
        public String convertToString() {
            return this.name();
        }

        /**
         * Picks the hex label when preferences are null or in hex edit mode, otherwise the decimal
         * one. For example, ONID in decimal mode looks up table.column.onid.dec, while INPUT gives
         * table.column.input in both modes.
         */
        public String getLabel(final @Nonnull GeneralPreferences preferences) {
            if (preferences == null || preferences.isHexEditMode()) {
                return resources.getString(labelKey);
            }
            return resources.getString(decLabelKey);
        }

        public int getIndex() {
            return index;
        }

        public Class<?> getColumnClass() {
            return columnClass;
        }

        public Boolean isEditable() {
            return editable;
        }

        /**
         * Ignores both the locale and the hex/decimal setting and always returns the text for the
         * hex label key.
         */
        @Override
        public String getGuiString(final Locale l) {
            return resources.getString(labelKey);
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * One filter row. Only input and tsid take part in equals, hashCode and ordering, so mode,
     * onid, state, altState, status and active can change without moving or re-identifying the
     * row. Both input and tsid must be non-null for these methods.
     */
    public static class Row2 implements Comparable {
        /**
         * Starts as BLOCK; this class has no getter or setter for it.
         */
        private TsProcessingFilterAction mode = TsProcessingFilterAction.BLOCK;

        private InputOutputIndex input;

        private boolean active;
        private NetworkId onid;
        private TsProcessingSubtableState state;
        private TsProcessingSubtableState altState;
        private TransportStreamPresent status;

        private TransportStreamId tsid;

        public Row2(final InputOutputIndex input, final TransportStreamPresent status,
                final TsProcessingSubtableState altState, final TsProcessingSubtableState state,
                final TransportStreamId tsid, final NetworkId onid, final boolean activ) {
            super();
            this.input = input;
            this.status = status;
            this.altState = altState;
            this.state = state;
            this.tsid = tsid;
            this.onid = onid;
            this.active = activ;
        }

        // orders by input first, then by transport stream id
        public int compareWith(final Row2 other) {
            if (other != null) {
                if (input.compareWith(other.input) != 0) {
                    return (input.compareWith(other.input));
                } else {
                    return tsid.compareValue(other.tsid);
                }
            }
            // A null other sorts before this row.
            return 1;
        }

        @Override
        public boolean equals(final Object o) {
            if (o instanceof Row2) {
                // Two rows with the same input and tsid but a different onid or state are equal.
                return ((tsid.equals(((Row2) o).tsid)) && input.equals(((Row2) o).input));
            }
            return false;
        }

        public InputOutputIndex getInput() {
            return input;
        }

        public NetworkId getOnid() {
            return onid;
        }

        public TsProcessingSubtableState getState() {
            return state;
        }

        public TsProcessingSubtableState getAltState() {
            return altState;
        }

        public TransportStreamPresent getStatus() {
            return status;
        }

        public TransportStreamId getTsid() {
            return tsid;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal rows get the same hash.
            return tsid.hashCode() * 31 + input.hashCode();
        }

        public boolean isActive() {
            return active;
        }

        public void setInput(final InputOutputIndex input) {
            this.input = input;
        }

        public void setActive(final boolean activ) {
            this.active = activ;
        }

        public void setOnid(final NetworkId onid) {
            this.onid = onid;
        }

        public void setState(final TsProcessingSubtableState state) {
            this.state = state;
        }

        public void setAltState(final TsProcessingSubtableState altState) {
            this.altState = altState;
        }

        public void setStatus(final TransportStreamPresent status) {
            this.status = status;
        }

        public void setTsid(final TransportStreamId tsid) {
            this.tsid = tsid;
        }

        /**
         * Raw Comparable: a non-Row2 argument throws ClassCastException from the cast.
         */
        @Override
        public int compareTo(final Object arg0) {
            return compareWith((Row2) arg0);
        }
    }

    private static final Logger logger = Logger.getLogger(ServiceFilterTableModel2.class);

    static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview"
            + LanguagePrefs.getInstance().getLanguage());

    /**
     * Only used for the column labels; a null value gives the hex labels.
     */
    private final GeneralPreferences preferences;

    /**
     * Shared between the Swing thread and the callers of replaceRows and findRow, which lock on
     * the list itself. Because it is a LinkedList, get(row) walks the list, so the cost of a cell
     * lookup grows with the row's position.
     */
    private final List<Row2> rows;

    public PidFilterTableModel2(final GeneralPreferences pref) {
        super();
        preferences = pref;
        this.rows = new LinkedList<Row2>();
    }

    /**
     * Defers the change to the Swing thread through SwingDispatcher.invokeLater, so the rows are
     * not yet in the model when this returns. clear must be non-null because it is unboxed inside
     * the task. The list is not copied: addAll reads it when the task runs, so changes the caller
     * makes before then are included. fireTableDataChanged runs after the lock is released.
     */
    public void replaceRows(final List<Row2> rows, final Boolean clear) {
        final List<Row2> newRows = rows;

        synchronized (this.rows) {
            SwingDispatcher.invokeLater(new Runnable() {

                @Override
                public void run() {
                    synchronized (PidFilterTableModel2.this.rows) {
                        if (clear) {
                            PidFilterTableModel2.this.rows.clear();
                        }
                        PidFilterTableModel2.this.rows.addAll(newRows);
                    }
                    fireTableDataChanged();

                }
            });
        }
    }

    @Override
    public Class<?> getColumnClass(final int column) {
        return Column.fromIndex(column).getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getIdentifier(final int column) {
        return Column.fromIndex(column).getKey();
    }

    @Override
    public String getColumnName(final int column) {
        return Column.fromIndex(column).getLabel(preferences);
    }

    /**
     * Returns the first row in list order whose input equals index, or null. Rows that share an
     * input but have different tsids cannot be told apart here.
     */
    public Row2 findRow(final InputOutputIndex index) {
        synchronized (rows) {
            for (Row2 row : rows) {
                if (row.getInput().equals(index)) {
                    return row;
                }
            }
            return null;
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    public List<Row2> getRows() {
        return rows;
    }

    /**
     * Returns null for an index outside 0..rowCount-1, such as -1 or rowCount, instead of
     * throwing.
     */
    public Row2 getRow(final int row) throws IndexOutOfBoundsException {
        if (row < this.getRowCount() && row >= 0) {
            return this.getRows().get(row);
        }

        return null;
    }

    /**
     * Does no bounds check; getValueAt checks the row first. STATE returns the row's status, a
     * TransportStreamPresent that matches the column class, and not its state field.
     */
    public Object getCellValue(final int row, final Column col) {
        switch (col) {
            case INPUT:
                return this.getRows().get(row).getInput();
            case STATE:
                return this.getRows().get(row).getStatus();
            case TSID:
                return this.getRows().get(row).getTsid();
            case ONID:
                return this.getRows().get(row).getOnid();
            default:
                return null;
        }
    }

    /**
     * An out-of-range row or an unknown column gives null. Any exception from the cell lookup is
     * logged and also gives null.
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        try {
            if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
                return null;
            }
            Column col = Column.fromIndex(columnIndex);
            if (col == null) {
                return null;
            }
            return this.getCellValue(rowIndex, col);
        } catch (Exception e) {
            logger.error(e);
        }
        return null;
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return Column.fromIndex(columnIndex).isEditable();
    }

    /**
     * A value of the wrong type for the column is ignored and no event fires. On success only that
     * cell is reported, using the column's declared index; for example, a NetworkId set on ONID
     * reports column 3.
     */
    public void setCellValue(final Object value, final int row, final Column col) {

        switch (col) {
            case INPUT:
                if (value instanceof InputOutputIndex) {
                    this.getRows().get(row).setInput((InputOutputIndex) value);
                    fireTableCellUpdated(row, col.getIndex());
                }
                break;

            case STATE:
                if (value instanceof TransportStreamPresent) {
                    this.getRows().get(row).setStatus((TransportStreamPresent) value);
                    fireTableCellUpdated(row, col.getIndex());
                }
                break;
            case TSID:
                if (value instanceof TransportStreamId) {
                    this.getRows().get(row).setTsid((TransportStreamId) value);
                    fireTableCellUpdated(row, col.getIndex());
                }
                break;
            case ONID:
                if (value instanceof NetworkId) {
                    this.getRows().get(row).setOnid((NetworkId) value);
                    fireTableCellUpdated(row, col.getIndex());
                }
                break;
            default:
                break;
        }
    }

    /**
     * An invalid row returns before any lookup. An unknown column is ignored, and exceptions from
     * setCellValue are logged, not rethrown.
     */
    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
            return;
        }
        try {
            Column col = Column.fromIndex(columnIndex);
            if (col != null) {
                setCellValue(value, rowIndex, col);
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Appends the given rows to the existing ones without clearing, later on the Swing thread,
     * just as replaceRows does.
     */
    public void setRows(final List<Row2> rows) {
        this.replaceRows(rows, false);
    }
}
