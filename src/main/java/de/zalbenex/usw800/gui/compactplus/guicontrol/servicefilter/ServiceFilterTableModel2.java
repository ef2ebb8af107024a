/*
 * Holds the rows of the service filter table and serves them to a Swing table through the
 * AbstractTableModel contract. ServiceFilterColumn maps each model column index to a resource
 * label, a value class and a default editability. The model's column methods find a column by its
 * index field through fromIndex, so the enum's declaration order has no effect on column order.
 * ServiceRow is the mutable record for one row. getValueAt and setValueAt turn a (row, column
 * index) pair into getCellValue or setCellValue, which read or write one row field and, on a
 * write, fire a cell update. Rows arrive in bulk through replaceRows or setRows, which hand the
 * list change to SwingDispatcher and then fire a full data-changed event.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model for the service filter.
 */
public class ServiceFilterTableModel2 extends AbstractTableModel implements IdentifiedTableModel {
    /**
     * The columns of the service filter table. 
     */
    public static enum ServiceFilterColumn implements StringConvertible {
        /**
         * Constructor arguments are the model column index, the identifier key, the label resource
         * key, an optional decimal-mode label key, the value class and the default editability.
         * The index, not the ordinal, sets the column position: DEFAULTFILTERMODE is declared
         * first yet is column 5, and INPUT is column 0.
         */
        DEFAULTFILTERMODE(5, "DEFAULTFILTERMODE", "table.column.defaultfiltermode", TsProcessingFilterAction.class, false),
        INPUT(0, "INPUT", "table.column.input", InputOutputIndex.class, false),
        /**
         * Only ONID and TSID have a separate decimal label key. The other columns go through the
         * five-argument constructor, which reuses labelKey for both modes.
         */
        ONID(4, "ONID", "table.column.onid", "table.column.onid.dec", NetworkId.class, false),
        SIDATA(2, "SIDATA", "table.column.online", TsProcessingSubtableState.class, false),
        STATE(1, "STATE", "table.column.state", TransportStreamPresent.class, false),
        TSID(3, "TSID", "table.column.tsid", "table.column.tsid.dec", TransportStreamId.class, false);
        /**
         * The bundle name is the base name with the current language appended, so the labels
         * follow the language read once when the enum class is initialised.
         */
        private static final LocalizedResources BUNDLE = LocalizedResources.getInstance("resource.i18n.servicefilter" + LanguagePrefs.getInstance().getLanguage());

        /**
         * Searches the six constants one by one for a matching index. Any index without a column,
         * such as -1 or 6, returns null, and callers must handle that.
         */
        public static ServiceFilterColumn fromIndex(int index) {
            ServiceFilterColumn result = null;
            for (ServiceFilterColumn c : ServiceFilterColumn.values()) {
                if (c.getIndex() == index) {
                    result = c;
                    break;

                }
            }
            return result;
        }
        private Boolean defaultEditable;
        private String key;
        /**
         * Used for columns without a decimal-specific label. It passes labelKey twice, so getLabel
         * returns the same text in both modes.
         */
        ServiceFilterColumn(int index, String key, String labelKey, Class<?> valueClass, Boolean defaultEditable) {
            this(index, key, labelKey, labelKey, valueClass, defaultEditable);
        }

        private int index;
        private String decimalLabelKey;
        private String labelKey;
        private Class<?> valueClass;
        ServiceFilterColumn(int index, String key, String labelKey, String decimalLabelKey, Class<?> valueClass, Boolean defaultEditable) {
            this.index = index;
            this.key = key;
            this.labelKey = labelKey;
            this.valueClass = valueClass;
            this.defaultEditable = defaultEditable;
            this.decimalLabelKey = decimalLabelKey;

        }

        @Override
        public String convertToString() {
            return name();
        }

        /**
         * Uses the decimal label only when preferences are given and hex edit mode is off. With
         * null preferences, or with hex mode on, it falls back to labelKey.
         */
        public String getLabel(@Nonnull GeneralPreferences preferences) {
            if (preferences != null && preferences.isHexEditMode() == false) {
                return BUNDLE.getString(decimalLabelKey);
            }
            return BUNDLE.getString(labelKey);
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns the displayed column value class.
         *
         * @return the class
         */
        public Class<?> getValueClass() {
            return valueClass;
        }

        /**
         * Every constant is declared with false, so no cell is editable unless the model holds an
         * override for its column.
         */
        public Boolean isEditableByDefault() {
            return defaultEditable;
        }

        /**
         * Always uses labelKey and ignores the locale argument, because the bundle language was
         * already fixed when BUNDLE was loaded.
         */
        @Override
        public String getGuiString(Locale locale) {
            return BUNDLE.getString(labelKey);
        }

        public String getKey() {
            return key;
        }

    }

    /**
     * Table row data object.
     */
    public static class ServiceRow implements Comparable {
        /**
         * Starts as BLOCK because no constructor parameter sets the filter mode. It changes only
         * through setFilterMode, including edits to the DEFAULTFILTERMODE column.
         */
        private TsProcessingFilterAction filterMode = TsProcessingFilterAction.BLOCK;
        private InputOutputIndex input;
        private boolean selected;
        private NetworkId onId;
        private TsProcessingSubtableState siData;
        /**
         * siStatus has no column of its own; getCellValue combines it with siData to work out what
         * the SIDATA column shows.
         */
        private TsProcessingSubtableState siStatus;
        private TransportStreamPresent state;
        private TransportStreamId tsid;

        public ServiceRow(InputOutputIndex input, TransportStreamPresent state, TsProcessingSubtableState siStatus, TsProcessingSubtableState siData, TransportStreamId tsid, NetworkId onId, boolean selected) {
            this.input = input;
            this.state = state;
            this.siStatus = siStatus;
            this.siData = siData;
            this.tsid = tsid;
            this.onId = onId;
            this.selected = selected;

        }

        /**
         * Orders rows by input first, and by transport stream id only when the inputs compare
         * equal. A null argument returns 1, which sorts this row after it.
         */
        public int compareWith(ServiceRow anotherRow) {
            if (anotherRow != null) {
                if (input.compareWith(anotherRow.input) != 0) {
                    return input.compareWith(anotherRow.input);
                } else {
                    return tsid.compareValue(anotherRow.tsid);
                }
            } else {
                return 1;
            }
        }

        @Override
        public boolean equals(Object otherObj) {
            boolean result = false;
            if (otherObj instanceof ServiceRow) {
                result = tsid.equals(((ServiceRow) otherObj).tsid) && input.equals(((ServiceRow) otherObj).input);
            }
            return result;
        }

        public TsProcessingFilterAction getFilterMode() {
            return filterMode;
        }

        public InputOutputIndex getInput() {
            return input;
        }

        public NetworkId getOnId() {
            return onId;
        }

        public TsProcessingSubtableState getSiData() {
            return siData;
        }

        public TsProcessingSubtableState getSiStatus() {
            return siStatus;
        }

        public TransportStreamPresent getState() {
            return state;
        }

        public TransportStreamId getTsid() {
            return tsid;
        }

        @Override
        public int hashCode() {
            int hashCode = tsid.hashCode() * 31 + input.hashCode();
            return hashCode;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setFilterMode(TsProcessingFilterAction newFilterMode) {
            filterMode = newFilterMode;
        }

        public void setInput(InputOutputIndex newInputOutputIndex) {
            input = newInputOutputIndex;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setOnId(NetworkId onId) {
            this.onId = onId;
        }

        public void setSiData(TsProcessingSubtableState siData) {
            this.siData = siData;
        }

        public void setSiStatus(TsProcessingSubtableState siStatus) {
            this.siStatus = siStatus;
        }

        public void setState(TransportStreamPresent state) {
            this.state = state;
        }

        public void setTsid(TransportStreamId tsid) {
            this.tsid = tsid;
        }

        @Override
        public int compareTo(Object another) {
            return compareWith((ServiceRow) another);
        }
    }
    private static final Logger LOGGER = Logger.getLogger(ServiceFilterTableModel2.class);
    /**
     * Separate from the column bundle: it is loaded from a different base name, again with the
     * language appended.
     */
    static final LocalizedResources BUNDLE = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Store overridden default editable column attributes.
     */
    private final Map<Integer, Boolean> editableOverrides = new HashMap<Integer, Boolean>();
    /**
     * Read by getColumnName on every call, so a change of hex edit mode shows once the header asks
     * for its names again.
     */
    private GeneralPreferences preferences;

    /**
     * The list of network data.
     */
    private final List<ServiceRow> rows = new LinkedList<ServiceRow>();

    public ServiceFilterTableModel2(GeneralPreferences preferences) {
        this.preferences = preferences;

    }
    /**
     * With clear true, the current rows are dropped before the list is appended. With false, the
     * new rows go after the existing ones, and duplicates by tsid and input are not merged. The
     * list change and the event both run inside the Runnable passed to SwingDispatcher.dispatch,
     * so views get the whole batch in one event.
     */
    public void replaceRows(final List<ServiceRow> list, final Boolean clear) {
        synchronized (rows) {
            SwingDispatcher.dispatch(new Runnable() {

                @Override
                public void run() {
                    if (clear) {
                        rows.clear();
                    }
                    rows.addAll(list);
                    // Fires a full data-changed event rather than a row range, since the row count
                    // may grow or shrink by any amount.
                    ServiceFilterTableModel2.this.fireTableDataChanged();

                }
            });
        }

    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Resolved through fromIndex, so the class follows the index field; for example, column 2
        // reports TsProcessingSubtableState.
        return ServiceFilterColumn.fromIndex(columnIndex).getValueClass();
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return ServiceFilterColumn.values().length;
    }

    /**
     * {@inheritDoc} internal identifier for this column
     */
    @Override
    public String getIdentifier(final int columnIndex) {
        // Returns the language-independent key string, such as INPUT for column 0, unlike the
        // localized getColumnName.
        return ServiceFilterColumn.fromIndex(columnIndex).getKey();
    }

    @Override
    public String getColumnName(final int columnIndex) {
        // The label depends on preferences: for column 3 with hex edit mode off, the decimal TSID
        // label key is used.
        return ServiceFilterColumn.fromIndex(columnIndex).getLabel(preferences);
    }

    /**
     * Returns the first row whose input equals the argument, or null when none matches. Several
     * rows can share one input, since rows are told apart by input and tsid together.
     */
    public ServiceRow findRow(InputOutputIndex index) {
        ServiceRow result = null;
        synchronized (rows) {
            for (ServiceRow row : rows) {
                if (row.getInput().equals(index)) {
                    result = row;
                    break;
                }

            }
        }
        return result;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns the rows.
     *
     * @return the rows
     */
    public List<ServiceRow> getRows() {
        // Returns the model's own list, not a copy. Changes made through it fire no table events,
        // so views are not told to redraw.
        return rows;
    }

    /**
     * Get value / state object of row.
     *
     * @param index table row
     * @return backend service row object
     */
    public ServiceRow getRow(final int index) throws IndexOutOfBoundsException {
        // An index out of range, negatives included, yields null rather than an exception.
        ServiceRow row = null;
        if (index < getRowCount() && index >= 0) {
            row = getRows().get(index);
        }
        return row;
    }

    /**
     * rowIndex is not range-checked here. getRows().get throws for an invalid index, and
     * getValueAt catches and logs that.
     */
    public Object getCellValue(final int rowIndex, final ServiceFilterColumn column) {
        Object result = null;
        switch (column) {
            case INPUT:
                result = getRows().get(rowIndex).getInput();
                break;
            case STATE:
                result = getRows().get(rowIndex).getState();
                break;
            // SIDATA combines two fields, and the cell is null unless both are non-null. When
            // siStatus is VALID, siData is shown if it is WAITING or VALID, and any other siData
            // shows as FAILURE. When siStatus is anything else, siStatus itself is shown. Example:
            // siStatus VALID with siData WAITING shows WAITING, while siStatus FAILURE shows
            // FAILURE whatever siData holds.
            case SIDATA:
                if (getRows().get(rowIndex).getSiStatus() != null && getRows().get(rowIndex).getSiData() != null) {
                    if (TsProcessingSubtableState.VALID.equals(getRows().get(rowIndex).getSiStatus())) {
                        switch (getRows().get(rowIndex).getSiData()) {
                            case WAITING:
                            case VALID:
                                result = getRows().get(rowIndex).getSiData();
                                break;

                            default:
                                result = TsProcessingSubtableState.FAILURE;
                                break;
                        }
                    } else {
                        result = getRows().get(rowIndex).getSiStatus();
                    }
                }
                break;
            case TSID:
                result = getRows().get(rowIndex).getTsid();
                break;
            case ONID:
                result = getRows().get(rowIndex).getOnId();
                break;
            case DEFAULTFILTERMODE:
                result = getRows().get(rowIndex).getFilterMode();
                break;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object result = null;
        // A column index with no constant gives null. Any exception from reading the cell is
        // logged and turned into a null value, so it never reaches the table.
        if (rowIndex >= 0 && rowIndex <= getRowCount()) {
            try {
                ServiceFilterColumn column = ServiceFilterColumn.fromIndex(columnIndex);
                if (column == null) {
                    return null;
                }
                result = getCellValue(rowIndex, column);

            } catch (Exception e) {
                LOGGER.error(e);
                return null;
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Checks the override first, then the enum default. For example, after
        // setEditableOverride(5, true) the DEFAULTFILTERMODE column is editable in every row,
        // since rowIndex is not consulted.
        boolean editable = false;
        if (editableOverrides.get(columnIndex) != null) {
            editable = editableOverrides.get(columnIndex);
        } else {
            editable = ServiceFilterColumn.fromIndex(columnIndex).isEditableByDefault();
        }
        return editable;
    }

    /**
     * Set a default column editable override.
     *
     * @param column column
     * @param editable editable
     */
    public void setEditableOverride(final Integer column, final Boolean editable) {
        // Applies to all rows of the column. Putting null cancels the override, because
        // isCellEditable then falls back to the column default.
        editableOverrides.put(column, editable);
    }

    /**
     * Handle cell values setting.
     *
     * @param value value
     * @param rowIndex row
     * @param column column type
     */
    public void setCellValue(final Object value, final int rowIndex, final ServiceFilterColumn column) {
        // Each case writes only when the value has the column's type; a value of any other type is
        // ignored and no event is fired. The update event uses the column's model index.
        switch (column) {
            case INPUT:
                if (value instanceof InputOutputIndex) {
                    getRows().get(rowIndex).setInput((InputOutputIndex) value);
                    fireTableCellUpdated(rowIndex, column.getIndex());
                }
                break;
            // SIDATA is derived from two fields in getCellValue, so it accepts no edits.
            case SIDATA:
                break;
            case TSID:
                if (value instanceof TransportStreamId) {
                    getRows().get(rowIndex).setTsid((TransportStreamId) value);
                    fireTableCellUpdated(rowIndex, column.getIndex());
                }
                break;
            case ONID:
                if (value instanceof NetworkId) {
                    getRows().get(rowIndex).setOnId((NetworkId) value);
                    fireTableCellUpdated(rowIndex, column.getIndex());
                }
                break;
            case STATE:
                if (value instanceof TransportStreamPresent) {
                    getRows().get(rowIndex).setState((TransportStreamPresent) value);
                    fireTableCellUpdated(rowIndex, column.getIndex());
                }
                break;
            case DEFAULTFILTERMODE:
              // Accepts either a SortKey wrapping the action or the action itself. A SortKey whose
              // getValue is not a TsProcessingFilterAction fails the cast, and setValueAt then
              // logs the error.
              if (value instanceof SortKey) {
                getRows().get(rowIndex).setFilterMode((TsProcessingFilterAction) ((SortKey) value).getValue()); 
                fireTableCellUpdated(rowIndex, column.getIndex());
              }
              else if (value instanceof TsProcessingFilterAction) {
                getRows().get(rowIndex).setFilterMode(((TsProcessingFilterAction) value));
                fireTableCellUpdated(rowIndex, column.getIndex());
              }
              break;
        }
    }

    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        // Exceptions from setCellValue, such as an invalid row index or a failed cast, are logged
        // and swallowed. They are thrown before the row field is written, so nothing changes and
        // no event fires.
        if (rowIndex >= 0 && rowIndex <= getRowCount()) {
            try {

                ServiceFilterColumn column = ServiceFilterColumn.fromIndex(columnIndex);
                if (column != null) {
                    setCellValue(value, rowIndex, column);
                }
            } catch (Exception e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     * Simply sets the list of rows in the model.
     *
     * @param rows rows
     */
    public void setRows(final List<ServiceRow> rows) {
        // Appends rather than replaces, since clear is passed as false; replaceRows with true is
        // needed to swap the content.
        replaceRows(rows, false);
    }
}
