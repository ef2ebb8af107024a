/*
 * Feeds a JTable with the demultiplexers found by discovery, one row per DemultiplexerSettings.
 * Mutators lock the row list and post a whole-table change event to the Swing thread through
 * SwingDispatcher, while setShowAllColumns notifies at once. The column titles and the meaning of
 * column 2 depend on the current ApplicationType, and hiding columns drops the last three.
 * Listeners are kept in a synchronized WeakHashMap, so a listener no longer referenced elsewhere
 * stops being notified.
 */
package de.zalbenex.usw800.gui.demux;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DemuxDiscoveryTableModel implements TableModel {

    private static final String[] columnNames;

    private static final LocalizedResources bundle = LocalizedResources
	    .getInstance("resource.i18n.demuxdiscovery" + LanguagePrefs.getInstance().getLanguage());
    static {
	columnNames = new String[] { "", bundle.getString("demuxdiscovery.table.serial"),
		bundle.getString("demuxdiscovery.table.group"), bundle.getString("demuxdiscovery.table.comment"),
		bundle.getString("demuxdiscovery.table.ip"), bundle.getString("demuxdiscovery.table.port"),
		bundle.getString("demuxdiscovery.table.netmask") };
    }

    /**
     * Used instead of columnNames under UFOMINI, where column 2 shows the product type rather than
     * the group.
     */
    private static final String[] ufoMiniColumnNames;
    static {
	ufoMiniColumnNames = new String[] { "", bundle.getString("demuxdiscovery.table.serial"),
		bundle.getString("demuxdiscovery.table.type"), bundle.getString("demuxdiscovery.table.comment"),
		bundle.getString("demuxdiscovery.table.ip"), bundle.getString("demuxdiscovery.table.port"),
		bundle.getString("demuxdiscovery.table.netmask") };
    }

    private static MultiImageIcon secureIcon = new MultiImageIcon(
	    bundle.getString("demuxdiscovery.table.secure.tooltip"), 1,
	    new Image[] { bundle.getImage("demuxdiscovery.table.secure") });

    private static MultiImageIcon insecureIcon = new MultiImageIcon(
	    bundle.getString("demuxdiscovery.table.insecure.tooltip"), 2,
	    new Image[] { bundle.getImage("demuxdiscovery.table.insecure") });

    private static MultiImageIcon legacyIcon = new MultiImageIcon(
	    bundle.getString("demuxdiscovery.table.legacy.tooltip"), 3,
	    new Image[] { bundle.getImage("demuxdiscovery.table.legacy") });

    /**
     * Row order of the table. The mutators guard it with its own monitor.
     */
    private final List<DemultiplexerSettings> demultiplexers = new ArrayList<DemultiplexerSettings>();

    private boolean showAllColumns = true;

    /**
     * Weak keys with unused values; the map serves as a set of listeners.
     */
    private final Map<TableModelListener, Object> listeners = Collections
	    .synchronizedMap(new WeakHashMap<TableModelListener, Object>());

    public void addDemultiplexer(final DemultiplexerSettings demultiplexer) {
	synchronized (demultiplexers) {
	    // Removing first moves an entry equal to the new one to the end rather than listing it
	    // twice, and the new object replaces the old one.
	    demultiplexers.remove(demultiplexer);
	    demultiplexers.add(demultiplexer);
	    SwingDispatcher.invokeLater(new Runnable() {
		@Override
		public void run() {
		    // An event without a row range tells listeners that any row may have changed.
		    final TableModelEvent event = new TableModelEvent(DemuxDiscoveryTableModel.this);

		    for (final Iterator<TableModelListener> iter = listeners.keySet().iterator(); iter.hasNext();) {
			final TableModelListener listener = iter.next();
			listener.tableChanged(event);
		    }
		}
	    });
	}
    }

    @Override
    public void addTableModelListener(final TableModelListener listener) {
	listeners.put(listener, null);
    }

    @Override
    public Class<?> getColumnClass(final int column) {
	// Column 0 holds the state icon, and every other column is reported as String.
	if (column == 0) {
	    return MultiImageIcon.class;
	}
	return String.class;
    }

    @Override
    public int getColumnCount() {
	// Hiding cuts the count from 7 to 4. Only the icon, serial, group or type, and comment stay,
	// while IP, port and netmask fall past the end.
	final int hiddenColumns = showAllColumns ? 0 : 3;
	switch (ApplicationType.getCurrent()) {
	case UFOMINI:
	    return ufoMiniColumnNames.length - hiddenColumns;
	default:
	    return columnNames.length - hiddenColumns;
	}

    }

    @Override
    public String getColumnName(final int column) {
	switch (ApplicationType.getCurrent()) {
	case UFOMINI:
	    return ufoMiniColumnNames[column];
	default:
	    return columnNames[column];
	}
    }

    public DemultiplexerSettings getDemultiplexer(final int row) {
	return demultiplexers.get(row);
    }

    @Override
    public int getRowCount() {
	return demultiplexers.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
	// rowIndex must be in range. Columns beyond 6 return a fixed error text.
	final DemultiplexerSettings demultiplexer = demultiplexers.get(rowIndex);
	switch (columnIndex) {
	case 0:
	    // Shows the legacy icon when getEnabled is true, otherwise the secure or insecure icon
	    // depending on isSecure.
	    return (demultiplexer.getEnabled()) ? legacyIcon
		    : ((demultiplexer.isSecure()) ? secureIcon : insecureIcon);
	case 1:
	    return demultiplexer.getSerial().getText();
	case 2:
	    switch (ApplicationType.getCurrent()) {
	    case UFOMINI:
		final ProductNumber productNumber = demultiplexer.getProductNumber();
		return (productNumber != null) ? productNumber.getGuiString(null) : null;
	    default:
		final GroupId groupId = demultiplexer.getGroupId();
		// A missing or default-constructed group id shows as "???".
		return (groupId != null && !groupId.equals(new GroupId())) ? groupId.getGuiString(null) : "???";
	    }

	case 3:
	    return demultiplexer.getComment();
	case 4:
	    return demultiplexer.getHostOrIp().getHostName();
	case 5:
	    return demultiplexer.getPort().getGuiString(null);
	case 6:
	    final NetMask netmask = demultiplexer.getNetmask();
	    // A missing or empty netmask gives an empty cell rather than bit text.
	    return (netmask != null && !netmask.equals(NetMask.EMPTY)) ? netmask.getBitsText() : "";
	default:
	    return "INTERNAL ERROR";
	}
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
	return false;
    }

    public void clear() {
	synchronized (demultiplexers) {
	    demultiplexers.clear();
	    SwingDispatcher.invokeLater(new Runnable() {
		@Override
		public void run() {
		    final TableModelEvent event = new TableModelEvent(DemuxDiscoveryTableModel.this);

		    for (final Iterator<TableModelListener> iter = listeners.keySet().iterator(); iter.hasNext();) {
			final TableModelListener listener = iter.next();
			listener.tableChanged(event);
		    }
		}
	    });
	}
    }

    public DemultiplexerSettings removeDemultiplexer(final int row) {
	synchronized (demultiplexers) {
	    // Returns the removed entry. An invalid row makes List.get throw
	    // IndexOutOfBoundsException.
	    final DemultiplexerSettings demultiplexer = demultiplexers.get(row);
	    demultiplexers.remove(row);
	    return demultiplexer;
	}
    }

    @Override
    public void removeTableModelListener(final TableModelListener listener) {
	listeners.remove(listener);
    }

    /**
     * Row -1 appends, or moves an equal entry to the end, and returns where it landed. Any other
     * row is replaced in place and returned unchanged. Java monitors are reentrant, so the nested
     * addDemultiplexer call can take the same lock.
     */
    public int setDemultiplexer(final int row, final DemultiplexerSettings demultiplexer) {
	synchronized (demultiplexers) {
	    if (row == -1) {
		addDemultiplexer(demultiplexer);
		return demultiplexers.indexOf(demultiplexer);
	    } else {
		demultiplexers.remove(row);
		demultiplexers.add(row, demultiplexer);
		SwingDispatcher.invokeLater(new Runnable() {
		    @Override
		    public void run() {
			final TableModelEvent event = new TableModelEvent(DemuxDiscoveryTableModel.this);

			for (final Iterator<TableModelListener> iter = listeners.keySet().iterator(); iter.hasNext();) {
			    final TableModelListener listener = iter.next();
			    listener.tableChanged(event);
			}
		    }
		});
		return row;
	    }
	}
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {

    }

    /**
     * Unlike the other mutators, this notifies listeners right away on the caller's thread. The
     * column count changes, so the event tells of a changed structure.
     */
    public void setShowAllColumns(final boolean v) {
	showAllColumns = v;

	// HEADER_ROW marks a change of structure, so a JTable that auto-creates its columns rebuilds
	// them from the new count.
	final TableModelEvent event = new TableModelEvent(this, TableModelEvent.HEADER_ROW);
	final Set<TableModelListener> keySet = listeners.keySet();
	for (final TableModelListener listener : keySet) {
	    listener.tableChanged(event);
	}
    }

}
