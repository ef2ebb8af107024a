/*
 * Keeps the rows of a demultiplexer discovery table. Only master entries become rows, held in a
 * TreeSet sorted by EntryComparator; slaves are grouped under their master's unique key and
 * counted into that master's size column. addEntry routes each entry by role: a master is added
 * unless it duplicates a row, then any waiting slaves are fed back through addEntry. A slave is
 * attached to a master in the same group whose network range and its own contain each other's
 * address, or is otherwise parked in the pending list. Each collection is locked on itself, and
 * most change notifications are passed as Runnables to SwingDispatcher.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.common.java5.utils.net.NetworkRange;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.awt.Image;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model to use as a ufo demultiplexer discovery table.
 * 
 */
public class DemuxDiscoveryTableModel implements TableModel
{
    /**
     * Orders entries by group, with a missing group treated as an empty GroupId, then by unique
     * key. It falls back to the IP address only when both keys equal
     * DemultiplexerSettings.UNKNOWN_SERIAL. The row TreeSet uses this ordering to decide equality,
     * so two entries that compare as 0 collapse into one row.
     */
    private static final class EntryComparator implements Serializable,
        Comparator
    {
        /*
         * sorts by demux group and than by key
         */
        public int
                compareEntries(final DemuxDiscoveryEntry f1,
                               final DemuxDiscoveryEntry f2)
        {
            // A fresh empty GroupId per call, so entries without a group compare like ones with an
            // empty group.
            final GroupId nullGroup = new GroupId();

            final GroupId g1 = f1.getGroup() == null ? nullGroup
                                                    : f1.getGroup();
            final GroupId g2 = f2.getGroup() == null ? nullGroup
                                                    : f2.getGroup();

            int result = g1.compareGroupId(g2);

            // A group difference decides the order alone; serials and addresses are compared only
            // inside one group.
            if (result != 0) {
                return result;
            }

            // compare serial if group is all the same...
            final SerialNumber sn1 = f1.getUniqueKey();
            final SerialNumber sn2 = f2.getUniqueKey();

            // Serial is not available, compare the IP address then:
            if (sn1.equals(DemultiplexerSettings.UNKNOWN_SERIAL) &&
                sn1.equals(sn2)) {
                // Both keys are unknown here, so the host names break the tie. If only one key is
                // unknown, compareSerial on the keys decides instead.
                final HostName h1 = f1.getIp();
                final HostName h2 = f2.getIp();
                // Example: with f1 lacking an address and f2 holding an 8-character host name, the
                // result is -8, so f1 sorts first. Two missing addresses compare equal and would
                // share one row.
                if (h1 != null) {
                    result = h1.compareAddress(h2);
                } else if (h2 == null) {
                    result = 0;
                } else {
                    // a missing address sorts before a present one
                    result = -h2.getHostName().length();
                }

            } else {
                result = sn1.compareSerial(sn2);
            }

            return result;
        }

        /**
         * The raw Comparator casts both arguments, so the set it sorts may only hold
         * DemuxDiscoveryEntry objects.
         */
        @Override
        public int compare(final Object arg0, final Object arg1)
        {
            return compareEntries((DemuxDiscoveryEntry) arg0,
                                  (DemuxDiscoveryEntry) arg1);
        }
    }

    /**
     * Built once at class load from the language set at that time; the column headings and icon
     * tooltips below are read from it then.
     */
    private static final LocalizedResources resourceBundle =
            LocalizedResources.getInstance("resource.i18n.demuxdiscovery" +
                                           LanguagePrefs.getInstance()
                                                        .getLanguage());

    /**
     * Shared by every insecure row in column 0, and built once at class load.
     */
    private static MultiImageIcon insecureIcon =
            new MultiImageIcon(resourceBundle.getString("demuxdiscovery.table.insecure.tooltip"),
                               2,
                               new Image[] {resourceBundle.getImage("demuxdiscovery.table.insecure")});
    /**
     * Shared by every secure row in column 0.
     */
    private static MultiImageIcon secureIcon =
            new MultiImageIcon(resourceBundle.getString("demuxdiscovery.table.secure.tooltip"),
                               1,
                               new Image[] {resourceBundle.getImage("demuxdiscovery.table.secure")});
    /**
     * Defines headings for columns of the demultiplexer discovery table.
     */
    private final static String[] defaultColumnNames = {"",
            resourceBundle.getString("demuxdiscovery.table.group"),
            resourceBundle.getString("demuxdiscovery.table.serial"),
            resourceBundle.getString("demuxdiscovery.table.size"),
            resourceBundle.getString("demuxdiscovery.table.comment"),
            resourceBundle.getString("demuxdiscovery.table.ip"),
            resourceBundle.getString("demuxdiscovery.table.port"),
            resourceBundle.getString("demuxdiscovery.table.netmask")};

    /**
     * Defines headings for columns of the demultiplexer discovery table, for
     * UFO-Mini
     */
    private final static String[] ufoMiniColumnNames = {"",
            resourceBundle.getString("demuxdiscovery.table.type"),
            resourceBundle.getString("demuxdiscovery.table.serial"),
            resourceBundle.getString("demuxdiscovery.table.size"),
            resourceBundle.getString("demuxdiscovery.table.comment"),
            resourceBundle.getString("demuxdiscovery.table.ip"),
            resourceBundle.getString("demuxdiscovery.table.port"),
            resourceBundle.getString("demuxdiscovery.table.netmask")};

    /**
     * When false, getColumnCount drops the last three columns (IP, port and netmask); column
     * indexes 0 to 4 keep their meaning.
     */
    private boolean showExtendedColumns = true;
    /**
     * Listeners are weak keys, so a listener with no other strong reference can vanish from the
     * map without being removed; the values are always null.
     */
    private final Map<TableModelListener, Object> listeners =
            Collections.synchronizedMap(new WeakHashMap<TableModelListener, Object>());
    /**
     * Holds only master entries, since only the master branch of addEntry adds here; its size is
     * the row count.
     */
    private final Set<DemuxDiscoveryEntry> entries;
    /**
     * Slave lists keyed by the master's unique key plus its serial number; getSlaveKeys and
     * refreshSlaveCounts build the key the same way.
     */
    private final Map<UswDemultiplexerUniqueKey, List<DemuxDiscoveryEntry>> groupedEntries;
    /**
     * Slaves whose master has not been seen yet; they are retried each time a new master row is
     * added.
     */
    private final List<DemuxDiscoveryEntry> pendingEntries;

    /**
     * Creates a new demultiplexer discovery table model.
     */
    public DemuxDiscoveryTableModel()
    {
        entries = new TreeSet<DemuxDiscoveryEntry>(new EntryComparator());
        groupedEntries =
                new HashMap<UswDemultiplexerUniqueKey, List<DemuxDiscoveryEntry>>();
        pendingEntries = new ArrayList<DemuxDiscoveryEntry>();
    }

    /**
     * Adds an entry to this table model.
     * 
     * @param entry a discovery entry.
     */
    public void addEntry(final DemuxDiscoveryEntry entry)
    {
        // Any role other than MASTER, null included, takes the slave branch below.
        if (DemuxDiscoveryEntry.Role.MASTER.equals(entry.getRole())) {
            final GroupId masterGroup = entry.getGroup();
            synchronized (entries) {
                // Scans the existing rows for a duplicate. Finding one returns early, so neither
                // the row set nor the pending list changes.
                for (final DemuxDiscoveryEntry dde : entries) {
                    // Serial is not available, compare the IP address then:
                    if ((dde.getUniqueKey().equals(DemultiplexerSettings.UNKNOWN_SERIAL)) &&
                        (dde.getUniqueKey().equals(entry.getUniqueKey()))) {
                        // Both serials unknown: the entry is a duplicate when both addresses are
                        // missing or the addresses are equal.
                        if (((dde.getIp() == null) && (entry.getIp() == null)) ||
                            ((dde.getIp() != null) && (dde.getIp().equals(entry.getIp())))) {
                            return;
                        }
                    } else if (dde.getUniqueKey().equals(entry.getUniqueKey())) {
                        // Same known unique key: the entry is a duplicate when both serial numbers
                        // are missing or they are equal. The same key with a different serial
                        // number still becomes a new row.
                        if (((dde.getSerialNumber() == null) &&
                             (entry.getSerialNumber() == null)) ||
                            ((entry.getSerialNumber() != null) && (entry.getSerialNumber()
                                                                        .equals(dde.getSerialNumber())))) {
                            return;
                        }
                    }
                }
                // The master's own size stays as it is unless a slave list already exists under
                // its key, in which case refreshSlaveCounts sets it. The TreeSet still drops an
                // entry that compares equal to an existing row.
                entries.add(entry);
                refreshSlaveCounts(masterGroup);
                // One notification per added master, sent as a whole-table change with no row
                // range.
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final TableModelEvent e =
                                new TableModelEvent(DemuxDiscoveryTableModel.this);
                        for (Iterator iterator =
                                listeners.keySet().iterator(); iterator.hasNext();) {
                            final TableModelListener listener =
                                    (TableModelListener) iterator.next();
                            listener.tableChanged(e);
                        }
                    }
                });
            }
            // The pending list is copied and cleared under its lock, and the copies are re-added
            // after the lock is released. A slave that still finds no master is put back into the
            // pending list by its own addEntry call.
            List<DemuxDiscoveryEntry> cloneEntries;
            synchronized (pendingEntries) {
                cloneEntries =
                        new ArrayList<DemuxDiscoveryEntry>(pendingEntries);
                pendingEntries.clear();
            }

            for (final DemuxDiscoveryEntry recEntry : cloneEntries) {
                this.addEntry(recEntry);
            }
            cloneEntries.clear();
        } else {
            DemuxDiscoveryEntry masterEntry = null;
            synchronized (entries) {
                // The loop stops at the first matching master, so with several candidates the one
                // earliest in table order wins.
                for (final Iterator iterator = entries.iterator(); (masterEntry == null) &&
                                                                  iterator.hasNext();) {
                    final DemuxDiscoveryEntry tmpEntry =
                            (DemuxDiscoveryEntry) iterator.next();
                    boolean foundMaster = false;
                    try {
                        // Range built from the slave's address and mask bits; it must contain the
                        // master's address.
                        final NetworkRange devNetRange =
                                new NetworkRange(entry.getIp().getHostName(),
                                                 entry.getNetmask()
                                                      .getBits());
                        final boolean devMasterRange =
                                devNetRange.contains(tmpEntry.getIp()
                                                             .getHostName());
                        // Range built from the master's address and mask bits; it must contain the
                        // slave's address as well.
                        final NetworkRange masterNetRange =
                                new NetworkRange(tmpEntry.getIp()
                                                         .getHostName(),
                                                 tmpEntry.getNetmask()
                                                         .getBits());
                        final boolean masterDevRange =
                                masterNetRange.contains(entry.getIp()
                                                              .getHostName());
                        // Example: a slave with a 16-bit mask and a master with a 24-bit mask
                        // match only if the two addresses share their first 24 bits and the groups
                        // are equal; otherwise the slave goes to pending.
                        foundMaster =
                                entry.getGroup().equals(tmpEntry.getGroup()) &&
                                devMasterRange && masterDevRange;
                    } catch (final IllegalArgumentException e) {
                        // Not able to convert it to network range
                        foundMaster = false;
                    }
                    if (foundMaster) {
                        masterEntry = tmpEntry;
                    }
                }
            }
            // Without a master the slave waits. contains uses identity, so the same instance is
            // stored once while an equal-looking copy is stored again.
            if (masterEntry == null) {
                synchronized (pendingEntries) {
                    if (!pendingEntries.contains(entry)) {
                        pendingEntries.add(entry);
                    }
                }
            } else {
                synchronized (groupedEntries) {
                    // The master's unique key and serial number form the grouping key, which must
                    // match the key built in refreshSlaveCounts for the size to update.
                    final UswDemultiplexerUniqueKey masterKey =
                            new UswDemultiplexerUniqueKey(masterEntry.getUniqueKey(),
                                                          masterEntry.getSerialNumber());
                    List<DemuxDiscoveryEntry> slaves =
                            groupedEntries.get(masterKey);
                    if (slaves == null) {
                        slaves = new ArrayList<DemuxDiscoveryEntry>();
                        groupedEntries.put(masterKey, slaves);
                    }
                    // A slave already in the list is not added again and triggers no recount; a
                    // new one updates the size of every master row in its group.
                    if (!slaves.contains(entry)) {
                        slaves.add(entry);
                        refreshSlaveCounts(entry.getGroup());
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    @Override
    public void addTableModelListener(final TableModelListener l)
    {
        // Only the key matters; the stored value is null.
        listeners.put(l, null);
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class< ? > getColumnClass(final int columnIndex)
    {
        // Column 0 holds the security icon; every other column reports String.
        if (columnIndex == 0) {
            return MultiImageIcon.class;
        }
        return String.class;
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        // three columns are hidden unless the extended columns are shown
        final int removeColumns = showExtendedColumns ? 0 : 3;

        // Both heading arrays hold 8 names, so the table shows 8 columns, or 5 when extended
        // columns are hidden.
        switch (ApplicationType.getCurrent()) {
            case UFOMINI:
                return ufoMiniColumnNames.length - removeColumns;
            default:
                return defaultColumnNames.length - removeColumns;
        }

    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(final int columnIndex)
    {
        // The index goes straight into the heading array, because hiding columns removes only the
        // trailing ones.
        switch (ApplicationType.getCurrent()) {
            case UFOMINI:
                return ufoMiniColumnNames[columnIndex];
            default:
                return defaultColumnNames[columnIndex];
        }
    }

    /**
     * Returns the entry at the given row index.
     * 
     * @param index the row index
     * @return the entry, or null if the table is empty
     */
    public DemuxDiscoveryEntry getEntry(final int index)
    {
        // Walks the sorted set until the counter reaches the index. Example: index 2 takes three
        // steps (-1 to 0, 1, 2) and returns the third entry. An index past the end returns the
        // last entry, and null comes back only for an empty set.
        DemuxDiscoveryEntry result = null;

        synchronized (entries) {
            int count = -1;
            for (final Iterator iterator = entries.iterator(); count < index &&
                                                              iterator.hasNext();) {
                result = (DemuxDiscoveryEntry) iterator.next();
                count++;
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        // Counts master rows only; slaves and pending entries are not rows.
        return entries.size();
    }

    /**
     * Get all slave keys from a master key.
     * 
     * @param masterKey the key of the master.
     * 
     * @return Collection of slave keys. In case there is no slaves. The
     *         collection will be empty but not null.
     */
    public Collection<UswDemultiplexerUniqueKey> getSlaveKeys(final UswDemultiplexerUniqueKey masterKey)
    {
        // Returns a new set each call, so changing it does not touch the model; a master key with
        // no slave list gives an empty set.
        final Set<UswDemultiplexerUniqueKey> slaveKeys =
                new HashSet<UswDemultiplexerUniqueKey>();
        synchronized (groupedEntries) {
            final List<DemuxDiscoveryEntry> slaves =
                    groupedEntries.get(masterKey);
            if (slaves != null) {
                for (final DemuxDiscoveryEntry entry : slaves) {
                    slaveKeys.add(new UswDemultiplexerUniqueKey(entry.getUniqueKey(),
                                                                entry.getSerialNumber()));
                }
            }
        }
        return slaveKeys;
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex)
    {
        // Finds the row with the same walk as getEntry; only an empty table yields no entry.
        DemuxDiscoveryEntry entry = null;

        synchronized (entries) {
            int count = -1;

            for (final Iterator iterator = entries.iterator(); count < rowIndex &&
                                                              iterator.hasNext();) {
                entry = (DemuxDiscoveryEntry) iterator.next();
                count++;
            }
        }

        if (entry == null) {
            return "INTERNAL ERROR";
        }

        switch (columnIndex) {
            case 0:
                return entry.isSecure() ? secureIcon : insecureIcon;
            case 1:
                switch (ApplicationType.getCurrent()) {
                    case UFOMINI:
                        // For the UFOMINI application type, the unique key's string is split at
                        // underscores. Example: a string "A_B" shows "A" here and "B" in column 2.
                        // Any other number of parts shows "???" here and UNKNOWN_SERIAL in column
                        // 2.
                        final String[] split =
                                entry.getUniqueKey()
                                     .convertToString()
                                     .split("_");
                        if (split.length != 2) {
                            return "???";
                        }
                        return split[0];
                    default:
                        final GroupId group = entry.getGroup();

                        // Default type: a missing group or one equal to an empty GroupId shows
                        // "???".
                        if ((group != null) &&
                            (!group.equals(new GroupId()))) {
                            return group.getGuiString(null);
                        }
                        return "???";
                }
            case 2:
                switch (ApplicationType.getCurrent()) {
                    case UFOMINI:
                        final String[] split =
                                entry.getUniqueKey()
                                     .convertToString()
                                     .split("_");
                        if (split.length != 2) {
                            return DemultiplexerSettings.UNKNOWN_SERIAL;
                        }
                        return split[1];
                    default:
                        // Default type: column 2 shows the unique key's text unchanged.
                        return entry.getUniqueKey()
                                    .getText();
                }
            case 3:
                final int size = entry.getSize();
                // Returns the Integer itself rather than a String when the size is non-zero; 0
                // shows "???".
                return size == 0 ? "???" : size;

            case 4:
                return entry.getComment();

            case 5:
                return entry.getIp()
                            .getHostName();

            case 6:
                return entry.getPort()
                            .getGuiString(null);

            case 7:
                final NetMask netmask = entry.getNetmask();
                // A missing or empty netmask shows as an empty cell instead of a bit count.
                return ((netmask == null) || (netmask.equals(NetMask.EMPTY)))
                        ? ""
                        : netmask.getBitsText();
        }

        // Reached for any column index outside 0 to 7.
        return "INTERNAL ERROR";
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex)
    {
        // The table is read-only, which is why setValueAt ignores its arguments.
        return false;
    }

    /**
     * Removes all entries.
     */
    public void clear()
    {
        // Rows are cleared and announced while holding the row lock; pending and grouped slaves
        // are cleared afterwards under their own locks.
        synchronized (entries) {
            entries.clear();
            SwingDispatcher.dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    final TableModelEvent e =
                            new TableModelEvent(DemuxDiscoveryTableModel.this);
                    for (Iterator iterator =
                            listeners.keySet().iterator(); iterator.hasNext();) {
                        final TableModelListener listener =
                                (TableModelListener) iterator.next();
                        listener.tableChanged(e);
                    }
                }
            });
        }

        synchronized (pendingEntries) {
            pendingEntries.clear();
        }

        synchronized (groupedEntries) {
            groupedEntries.clear();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    @Override
    public void removeTableModelListener(final TableModelListener l)
    {
        listeners.remove(l);
    }

    /**
     * Show hide extended columns.
     * 
     * @param showExtendedColumns
     */
    public void setShowExtendedColumns(final boolean showExtendedColumns)
    {
        // Unlike the other notifications, these listeners are called directly on the caller's
        // thread rather than through SwingDispatcher.
        this.showExtendedColumns = showExtendedColumns;
        // Trigger complete redraw
        final TableModelEvent e = new TableModelEvent(this);
        for (final Iterator iterator =
                listeners.keySet().iterator(); iterator.hasNext();) {
            final TableModelListener listener =
                    (TableModelListener) iterator.next();
            listener.tableChanged(e);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(final Object arg0, final int arg1, final int arg2)
    {
    }

    /**
     * Sets each master row of the given group to the number of slaves grouped under its key. A
     * null group does nothing. Masters with no slave list keep their size, and each updated row
     * sends a separate whole-table notification.
     */
    private void refreshSlaveCounts(final GroupId masterGroup)
    {
        if (masterGroup == null) {
            return;
        }
        // Refresh group slaves count
        for (final DemuxDiscoveryEntry entry : entries) {
            if (masterGroup.equals(entry.getGroup())) {
                final List<DemuxDiscoveryEntry> slaves =
                        groupedEntries.get(new UswDemultiplexerUniqueKey(entry.getUniqueKey(),
                                                                         entry.getSerialNumber()));
                if (slaves != null) {
                    entry.setSize(slaves.size());
                    SwingDispatcher.dispatch(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final TableModelEvent e =
                                    new TableModelEvent(DemuxDiscoveryTableModel.this);
                            for (Iterator iterator = listeners.keySet()
                                                              .iterator(); iterator.hasNext();) {
                                final TableModelListener listener =
                                        (TableModelListener) iterator.next();
                                listener.tableChanged(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
