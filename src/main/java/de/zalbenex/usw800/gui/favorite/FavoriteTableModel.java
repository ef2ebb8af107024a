/*
 * Holds favorite DemultiplexerSettings for the favorites table in two lists: every entry, and the
 * subset that passes the current filter, kept in the same order as the rows added to the inherited
 * SortableTableModel. addEntry is the single path that turns an entry into a row, so refilter
 * rebuilds the table by clearing everything and re-adding each stored entry. setFilter only
 * records the column and pattern, which take effect at the next refilter or add. Table rows are
 * translated to list positions through the inherited rowMapping before entries are read or
 * removed, and the methods that touch the lists synchronize on allEntries.
 */
package de.zalbenex.usw800.gui.favorite;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * {@inheritDoc} <br>
 *
 * tabellenmodell für favoriten
 *
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class FavoriteTableModel extends SortableTableModel {
    /** resource management */
    private static final LocalizedResources               resourceBundle   = LocalizedResources.getInstance("resource.i18n.favoritedialog"
                                                                                      + LanguagePrefs.getInstance().getLanguage());

    /** allentries */
    private final List<DemultiplexerSettings>             allEntries       = new ArrayList<DemultiplexerSettings>();

    /** visible entries */
    private final List<DemultiplexerSettings>             visibleEntries   = new ArrayList<DemultiplexerSettings>();

    /** filter */
    private String                                        filterRegex      = null;

    /** filter */
    private FavoriteTableModel.Column                     filterColumn     = null;

    /**
     * spalten der favoritentabelle
     */
    public enum Column {
        /**
         * Declaration order is the table's column order: the ordinal is the model column index,
         * getColumnName and isCellEditable depend on it, and addEntry builds each row in this
         * order. The flag is true for IP, PORT and NETMASK.
         */
        FREETEXT(resourceBundle.getString("favorite.table.freetext"), false),

        SERIAL(resourceBundle.getString("favorite.table.serial"), false),

        COMMENT(resourceBundle.getString("favorite.table.comment"), false),

        IP(resourceBundle.getString("favorite.table.ip"), true),

        PORT(resourceBundle.getString("favorite.table.port"), true),

        NETMASK(resourceBundle.getString("favorite.table.netmask"), true);

        /** title */
        private final String  title;

        /** isdemulti */
        private final boolean network;

        /** @return true wenn netzwerk */
        public boolean isNetwork() {
            return network;
        }

        /** @return title */
        public String getTitle() {
            return title;
        }

        /**
         * konstruktor
         *
         * @param ttl
         *            title
         * @param net
         *            dem über netzwerk
         */
        Column(final String ttl, final boolean net) {
            title = ttl;
            network = net;
        }

        @Override
        public String toString() {
            // Returning the localized title makes combo boxes and other views that call toString
            // show it.
            return getTitle();
        }
    }

    /**
     * fügt eintrag hinzu
     *
     * @param entry
     * @return the entry's model row, -1 when the filter hides it
     */
    public int addEntry(final DemultiplexerSettings entry) {
        // Duplicates are found with indexOf, that is through equals; a duplicate is not added
        // again, and only its current visible position, or -1, is returned.
        synchronized (allEntries) {
            // all entries
            final int index = allEntries.indexOf(entry);
            if (index == -1) {
                allEntries.add(entry);
                // An entry that fails the filter is still kept in allEntries, so a later refilter
                // can show it.
                if (matchesFilter(entry)) {
                    visibleEntries.add(entry);
                    final NetMask netmask = entry.getNetmask();
                    // A null or EMPTY netmask shows as an empty cell instead of bit text.
                    final String bits = (netmask != null) && !netmask.equals(NetMask.EMPTY) ? netmask
                        .getBitsText() : "";
                        super.addRow(new Object[] {entry.getDescription(), entry.getSerial().getText(), entry.getComment(),
                                entry.getHostOrIp().getHostName(), entry.getPort().getGuiString(null), bits });
                        // Re-sorting after each single add keeps the new row in sorted position;
                        // refilter therefore sorts once per entry.
                        super.reapplySort();
                }
            }
            // Example: with no filter, adding a third distinct entry returns 2, its position in
            // visibleEntries, which is the order in which rows were added.
            return visibleEntries.indexOf(entry);
        }
    }

    /** refilters inputs */
    public void refilter() {
        synchronized (allEntries) {
            // The snapshot is needed because clearEntries empties allEntries; each entry then goes
            // back through addEntry, which checks the filter again. The lock is reentrant, so the
            // nested synchronized blocks in addEntry and clearEntries do not block.
            final List<DemultiplexerSettings> backup = new ArrayList<DemultiplexerSettings>(allEntries);
            clearEntries();
            for (final DemultiplexerSettings entry : backup) {
                addEntry(entry);
            }
            backup.clear();
        }
    }

    /**
     * @param entry
     * @return true wenn gefiltert
     */
    private boolean matchesFilter(final DemultiplexerSettings entry) {
        // No pattern means no filter; a pattern without a column, and the default branch, also
        // accept everything.
        if (filterRegex == null) {
            return true;
        }

        if (filterColumn != null) {
            switch (filterColumn) {
            case FREETEXT:
                // Each case tests the entry's string form against the pattern from setFilter,
                // which has to match the whole string.
                return entry.getDescription().matches(filterRegex);
            case SERIAL:
                return entry.getSerial().toString().matches(filterRegex);
            case COMMENT:
                return entry.getComment().toString().matches(filterRegex);
            case IP:
                return entry.getHostOrIp().toString().matches(filterRegex);
            case PORT:
                return String.valueOf(entry.getPort()).toString().matches(filterRegex);
            case NETMASK:

                // filter

                final NetMask netmask = entry.getNetmask();
                // A null or EMPTY netmask is tested as an empty string, so any active netmask
                // filter hides such entries.
                return ((netmask != null) && !netmask.equals(NetMask.EMPTY) ? netmask.toString() : "")
                .matches(filterRegex);
            default:
                return true;
            }
        }
        return true;
    }

    /**
     * alles string
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return String.class;
    }

    /**
     * hardcoded
     */
    @Override
    public int getColumnCount() {
        // Fixed at the number of Column constants, six.
        return Column.values().length;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(final int column) {
        // Column titles serve as header text and as the key FavoriteDialog passes to getColumn to
        // find the FREETEXT column.
        return Column.values()[column].getTitle();
    }

    /**
     * delegiert
     *
     * @param index
     * @return dem
     */
    public DemultiplexerSettings getEntry(final int index) {
        synchronized (allEntries) {
            int mindex = index;
            if (rowMapping != null) {
                // A row at or past the end of rowMapping is used unchanged as a visibleEntries
                // index, and so is any row when there is no mapping.
                if (index < rowMapping.length) {
                    mindex = rowMapping[index].getIndex();
                }
            }

            return visibleEntries.get(mindex);
        }
    }

    /**
     * nur freitext editierbar
     */
    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Only model column 0 accepts edits; setValueAt copies those edits into the entry.
        return (columnIndex == Column.FREETEXT.ordinal());
    }

    /**
     * entfernt alle einträge
     */
    public void clearEntries() {
        synchronized (allEntries) {
            allEntries.clear();
            visibleEntries.clear();
            // The row count is read once and row 0 is removed that many times, since each removal
            // shifts the next row to index 0.
            final int rows = super.getRowCount();
            for (int i = 0; i < rows; i++) {
                super.removeRows(new int[] {0});
            }
        }
    }

    /** delivers copies */
    public List<DemultiplexerSettings> copyEntries() {
        synchronized (allEntries) {
            final List<DemultiplexerSettings> clones = new LinkedList<DemultiplexerSettings>();
            for (final DemultiplexerSettings entry : allEntries) {
                try {
                    // An entry whose copy throws CloneNotSupportedException is left out, so the
                    // list can be shorter than allEntries; entries hidden by the filter are
                    // included.
                    clones.add(entry.copy());
                } catch (final CloneNotSupportedException e) {
                    // never that
                }
            }
            return clones;
        }
    }

    /**
     * @param row
     * @return dem
     */
    public DemultiplexerSettings removeEntry(final int row) {
        synchronized (allEntries) {
            int mindex = row;
            if (rowMapping != null) {
                if (row < rowMapping.length) {
                    mindex = rowMapping[row].getIndex();
                }
            }

            // The entry is found through the translated index, while super.removeRows below gets
            // the row as passed in.
            final DemultiplexerSettings entry = visibleEntries.get(mindex);
            visibleEntries.remove(entry);
            allEntries.remove(entry);
            super.removeRows(new int[] {row});
            return entry;
        }
    }

    /**
     * getrows wegen sortierung und filter
     *
     * @param row
     * @return table row für favoritelist
     */
    public int toViewRow(final int row) {
        // Linear search for the mapping slot whose index equals the given model row; -1 when none
        // does.
        for (int i = 0; i < rowMapping.length; i++) {
            if (rowMapping[i].getIndex() == row) {
                return i;
            }
        }
        return -1;
    }

    /**
     * setzt filter
     *
     * @param text
     */
    public void setFilter(final FavoriteTableModel.Column column, final String text) {
        this.filterColumn = column;
        filterRegex = ((text == null) || (text.length() <= 0)) ? null : (".*" + Pattern
                .quote(text) + ".*");
    }

    /**
     * übernimmt den freitext in den eintrag und speichert die historie
     */
    @Override
    @Deprecated
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        // The row's stored cell value changes first; for FREETEXT, getEntry then maps the row to
        // its favorite and updates its description.
        super.setValueAt(aValue, rowIndex, columnIndex);

        if (columnIndex == Column.FREETEXT.ordinal()) {
            getEntry(rowIndex).setDescription(aValue.toString());
        }
        // On every call, whatever the column, the frame's current favorites are passed back to
        // setFavorites unchanged.
        final List<DemultiplexerSettings> networkHistory = USW800Frame.getInstance().getFavorites();
        USW800Frame.getInstance().setFavorites(networkHistory);
    }

}
