package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Table Model for the LCN Entries.
 */
public class UnassignedLcnTableModel extends SortableTableModel {

    /**
     * LOG.
     */
    private static final Logger LOG = Logger.getLogger(UnassignedLcnTableModel.class);
    /**
     * NIT bundle.
     */
    private static final LocalizedResources nitBundle = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Channel bundle.
     */
    private static final LocalizedResources channelBundle = LocalizedResources.getInstance("resource.i18n.channelunit" +
            LanguagePrefs.getInstance().getLanguage());
    /**
     * Sorts indices in descending order.
     */
    private static final Comparator<Integer> REVERSE_ORDER = new DescendingIntegerComparator();
    /**
     * Column names.
     */
    private static final String[] COLUMN_NAMES = {
            channelBundle.getString("programfilter.name"), nitBundle.getString("nit.wizard.table.tsid"),
            nitBundle.getString("nit.wizard.table.onid"), channelBundle.getString("programfilter.id")
    };
    /**
     * Data structure.
     */
    private final List<LcnEntry> lcnEntries = new ArrayList<LcnEntry>();
    /**
     * Flag indicating whether fields shall be displayed in hex (true) or as integer (false).
     */
    private boolean hexMode = true;

    /**
     * Constructor.
     */
    public UnassignedLcnTableModel() {
        super();

        // The column names are fixed at class load from the language setting at that time. hexMode
        // follows the wizard's isReady() flag: true shows TSID, ONID and service ID as hex
        // strings, false shows them as Integers.
        setColumnIdentifiers(COLUMN_NAMES);
        hexMode = NitWizard.getInstance().isHexMode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        // Edits are ignored and only logged. isCellEditable also always returns false.
        LOG.error("UnassignedLCNTableModel.setValueAt(...): Not supported!");
    }

    /**
     * Setzt die Daten neu.
     */
    public void setTableRows(final Collection<LcnEntry> newLcnEntries) {
        lcnEntries.clear();
        // hexMode is read again before the rows are built, so all new cells share one format.
        hexMode = NitWizard.getInstance().isHexMode();
        if (newLcnEntries != null) {
            for (final LcnEntry newLcnEntry : newLcnEntries) {
                // Only entries with an LCN number of zero or less are kept. An entry with a
                // positive LCN is logged and dropped. A null collection leaves the table empty.
                if (newLcnEntry.getLcnNumber() > 0) {
                    LOG.error("UnassignedLCNTableModel.setTableRows(...): Found an assigned LCN entry: " + newLcnEntry.toString());
                } else {
                    lcnEntries.add(newLcnEntry);
                }
            }
        }
        // Row i of the data vector is built from lcnEntries.get(i). Every other method depends on
        // this alignment between the two lists when it maps view indices to model indices.
        final Object[][] rows = new Object[lcnEntries.size()][];
        for (int i = 0; i < lcnEntries.size(); i++) {
            final Object[] row = new Object[COLUMN_NAMES.length];
            rows[i] = row;
            final LcnEntry lcnEntry = lcnEntries.get(i);
            row[0] = lcnEntry.getName();
            row[1] = hexMode ? HexUtils.formatHex(lcnEntry.getTsId(), 4, false) :
                    Integer.valueOf(lcnEntry.getTsId());
            row[2] = hexMode ? HexUtils.formatHex(lcnEntry.getOnId(), 4, false) :
                    Integer.valueOf(lcnEntry.getOnId());
            row[3] = hexMode ? HexUtils.formatHex(lcnEntry.getSid(), 4, false) :
                    Integer.valueOf(lcnEntry.getSid());
        }
        setDataVector(rows, COLUMN_NAMES);
    }

    /**
     * Adds a LCN entry to the table. The LCN number of the entry is set to zero.
     */
    public void addEntry(final LcnEntry newLcnEntry) {
        final LcnEntry lcnEntry = newLcnEntry;
        // This changes the caller's object, because no copy is made. Its LCN is set to 0 so it
        // meets the rule that setTableRows enforces.
        lcnEntry.setLcnNumber(0);
        final Object[] row = new Object[COLUMN_NAMES.length];

        row[0] = lcnEntry.getName();
        row[1] = hexMode ? HexUtils.formatHex(lcnEntry.getTsId(), 4, false) :
                Integer.valueOf(lcnEntry.getTsId());
        row[2] = hexMode ? HexUtils.formatHex(lcnEntry.getOnId(), 4, false) :
                Integer.valueOf(lcnEntry.getOnId());
        row[3] = hexMode ? HexUtils.formatHex(lcnEntry.getSid(), 4, false) :
                Integer.valueOf(lcnEntry.getSid());
        // The entry is appended to both lcnEntries and the data vector, which keeps their indices
        // aligned. The new row lands at the end of the model, so the sort is applied again.
        lcnEntries.add(lcnEntry);
        addRow(row);
        reapplySort();
    }

    /**
     * Removes LCN entries from the table.
     *
     * @param indices List of indices of entries to remove (indices refer to the sorted state of the table).
     */
    public void removeEntries(final int[] indices) {
        // The descending set collapses duplicate indices and yields them highest first, so each
        // removal leaves the lower positions unchanged. Example: removing model indices 2 and 5 in
        // ascending order would shift old 5 to 4 after the first removal; descending order removes
        // 5, then 2.
        final Set<Integer> removeIndices = new TreeSet<Integer>(REVERSE_ORDER);
        int index;

        // Check the indices and convert them to the model index.
        for (int i = 0; i < indices.length; i++) {
            index = indices[i];
            // Each index is checked as a view index, before mapping. One bad index ends the whole
            // call before anything is removed.
            if ((index < 0) || (index >= lcnEntries.size())) {
                LOG.error("UnassignedLCNTableModel.freeTableRow(...): Invalid row index: " + index);
                return;
            }
            // This maps the view index to the model index. When rowMapping is null or shorter than
            // the index, the view index is used unchanged.
            index = ((rowMapping != null) && (index < rowMapping.length)) ? rowMapping[index].getIndex() : index;
            removeIndices.add(Integer.valueOf(index));
        }

        // Remove the specified indices from the table.
        removeRows(indices);

        // Remove these entries from the data structure.
        for (final Iterator<Integer> iter = removeIndices.iterator(); iter.hasNext();) {
            index = iter.next().intValue();
            // The index is a primitive int, so this calls List.remove(int) and removes by
            // position; passing an Integer object here would instead remove by value.
            lcnEntries.remove(index);
        }

        // Reapply the sort.
        reapplySort();
    }

    /**
     * Removes the LCN entries of the specified NIT entry from the table. Entries are compared by reference (not
     * equals()!).
     *
     * @param nitEntry NIT entry to remove.
     * @return true if an entry been removed. False otherwise.
     */
    @SuppressWarnings({
            "ObjectEquality"
    })
    public boolean removeEntriesOf(final NitEntry nitEntry) {
        int index;
        final List<LcnEntry> lcnList = nitEntry.getEntries();
        final Set<Integer> removeIndices = new TreeSet<Integer>(REVERSE_ORDER);

        // Collect the table indices whose entries belong to the NIT entry.
        for (int i = 0; i < lcnEntries.size(); i++) {
            // This collects the view index i, not the model index, because removeEntries expects
            // view indices. Matching is by reference, so an equal but distinct LcnEntry object
            // stays in the table.
            index = (rowMapping != null) && (i < rowMapping.length) ? rowMapping[i].getIndex() : i;
            for (final LcnEntry lcnEntry2 : lcnList) {
                if (lcnEntries.get(index) == lcnEntry2) {
                    removeIndices.add(Integer.valueOf(i));
                }
            }
        }
        // Returns false when none of the NIT entry's LCN entries are in the table; nothing is
        // changed in that case.
        if (removeIndices.isEmpty()) {
            return false;
        }

        // The set yields indices in descending order, so the array is sorted highest first.
        final int[] indices = new int[removeIndices.size()];
        int i = 0;
        for (final Iterator<Integer> iter = removeIndices.iterator(); iter.hasNext();) {
            indices[i++] = iter.next().intValue();
        }
        // Remove the specified indices from the table.
        removeEntries(indices);
        return true;
    }

    /**
     * Gibt den TableRow an der gewünschten Stelle zurück.
     *
     * @param index Index in der (sortierten) Tabelle
     * @return LCN-Eintrag oder null bei ungültigem Index.
     */
    public LcnEntry getEntry(final int index) {
        int modelIndex;

        // Check and correct the index.
        if ((index < 0) || (index >= lcnEntries.size())) {
            LOG.error("UnassignedLCNTableModel.getTableRow(...): Invalid row index: " + index);
            return null;
        }
        // An out-of-range index returns null; a valid one is mapped to the model index as in
        // removeEntries.
        modelIndex = (rowMapping != null) && (index < rowMapping.length) ? rowMapping[index].getIndex() : index;

        return lcnEntries.get(modelIndex);
    }

    /**
     * Returns the list of LCN entries in the table.
     *
     * @return List of LCN entries.
     */
    public List<LcnEntry> getEntries() {
        // Each call returns a new list, so callers may change it without affecting the model. The
        // LcnEntry objects themselves are shared.
        final List<LcnEntry> list = new ArrayList<LcnEntry>();
        list.addAll(lcnEntries);
        return list;
    }

    /**
     * Prevent cell changes.
     *
     * @param row Zeile in der die Zelle ist.
     * @param col Spalte in der die Zelle ist.
     * @return Immer false.
     */
    @Override
    public boolean isCellEditable(final int row, final int col) {
        return false;
    }

    /**
     * Returns the class of the column values.
     *
     * @param col Column
     * @return Class of column value.
     */
    @Override
    public Class<?> getColumnClass(final int col) {
        // Column 0 is always a String. The ID columns are Integer only in decimal mode, where they
        // sort numerically; in hex mode they are strings.
        return (col == 0) || hexMode ? String.class : Integer.class;
    }

    /**
     * Event handling method.
     *
     * @param start Start index of changed interval.
     * @param end End index of changed interval.
     */
    @Override
    public void fireTableRowsUpdated(final int start, final int end) {
        // Either bound being out of range aborts the whole update. If start is greater than end,
        // the loop does nothing but the event is still fired.
        if ((start < 0) || (start >= lcnEntries.size())) {
            LOG.error("UnassignedLCNTableModel.fireTableRowsUpdated(...): Invalid first row index: " + start);
            return;
        }
        if ((end < 0) || (end >= lcnEntries.size())) {
            LOG.error("UnassignedLCNTableModel.fireTableRowsUpdated(...): Invalid last row index: " + end);
            return;
        }
        final List<? extends List> allRows = getDataVector();
        if (allRows != null) {
            for (int rIndex = start; rIndex <= end; rIndex++) {
                final int index = (rowMapping != null) && (rIndex < rowMapping.length) ?
                        rowMapping[rIndex].getIndex() : rIndex;
                final List<Object> row = allRows.get(index);
                final LcnEntry lcnEntry = lcnEntries.get(index);

                row.set(0, lcnEntry.getName());
                row.set(1, hexMode ? HexUtils.formatHex(lcnEntry.getTsId(), 4, false) :
                        Integer.valueOf(lcnEntry.getTsId()));
                row.set(2, hexMode ? HexUtils.formatHex(lcnEntry.getOnId(), 4, false) :
                        Integer.valueOf(lcnEntry.getOnId()));
                row.set(3, hexMode ? HexUtils.formatHex(lcnEntry.getSid(), 4, false) :
                        Integer.valueOf(lcnEntry.getSid()));
            }
            reapplySort();
        }
        super.fireTableRowsUpdated(start, end);
    }

    /**
     * Method for complete table update. Converts the ID columns when the display mode has changed.
     */
    @Override
    public void fireTableDataChanged() {
        // Cells are converted only when the flag has changed since the last call. They must then
        // hold the previous mode's type: Integer when switching to hex, or the cast fails, and
        // String when switching to decimal.
        if (NitWizard.getInstance().isHexMode() != hexMode) {
            hexMode = NitWizard.getInstance().isHexMode();

            final List<? extends List> allRows = getDataVector();
            if (allRows != null) {
                if (hexMode) {
                    for (final List<Object> row : allRows) {
                        row.set(1, HexUtils.formatHex(((Integer) row.get(1)).intValue(), 4, false));
                        row.set(2, HexUtils.formatHex(((Integer) row.get(2)).intValue(), 4, false));
                        row.set(3, HexUtils.formatHex(((Integer) row.get(3)).intValue(), 4, false));
                    }
                } else {
                    int n;

                    for (final List<Object> row : allRows) {
                        n = parseHex((String) row.get(1));
                        // parseHex returns -1 on failure, and the cell then keeps its string.
                        if (n >= 0) {
                            row.set(1, Integer.valueOf(n));
                        }
                        n = parseHex((String) row.get(2));
                        if (n >= 0) {
                            row.set(2, Integer.valueOf(n));
                        }
                        n = parseHex((String) row.get(3));
                        if (n >= 0) {
                            row.set(3, Integer.valueOf(n));
                        }
                    }
                }
                reapplySort();
            }
        }
        super.fireTableDataChanged();
    }

    /**
     * Converts a hex formatted string to an integer.
     *
     * @param hex Hex formatted string.
     * @return Integer value or -1 on error.
     */
    private int parseHex(final String hex) {
        // A leading "0x" is stripped, so prefixed and bare strings both parse. Example: "0x1F" and
        // "1F" both give 31, and "G1" gives -1. Input that overflows int, such as "FFFFFFFF", and
        // input that parses to -1 are both indistinguishable from an error.
        final String content = hex.startsWith("0x") ? hex.substring(2) : hex;
        int value;

        try {
            value = Integer.parseInt(content, 16);
        } catch (final NumberFormatException e) {
            value = -1;
        }
        return value;
    }

    /**
     * Comparator for Integers in descending order.
     */
    private static class DescendingIntegerComparator implements Comparator {

        public int compareDescending(final Integer integer1, final Integer integer2) {
            // The row indices used here are non-negative, so the subtraction cannot overflow. The
            // swapped operands give descending order: compare(2, 5) returns 3, so 5 sorts before
            // 2.
            return integer2.intValue() - integer1.intValue();
        }

        @Override
        public int compare(Object o, Object o1) {
            // This is a raw Comparator, so an argument that is not an Integer throws
            // ClassCastException.
            return compareDescending((Integer) o, (Integer) o1);
        }
    }
}
