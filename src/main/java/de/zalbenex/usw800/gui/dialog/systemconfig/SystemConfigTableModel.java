/*
 * Serves the demultiplexer configuration rows to a Swing table and applies cell edits back to the
 * DemuxConfig objects. Rows live in one list, and every read or change of that list synchronizes
 * on the list itself. Each change (add, move, clear, cell edit) fires a TableModelEvent to the
 * registered listeners through SwingDispatcher.dispatch; setCompactView instead notifies directly
 * on the calling thread. Which columns exist, what they show and which are editable depend on
 * ApplicationType.getCurrent(), the compactView flag and each entry's IpMode.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.common.java5.utils.InetUtils.AddressStrings;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.NetMask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class SystemConfigTableModel implements TableModel {

	private static final Logger logger = Logger.getLogger(SystemConfigTableModel.class);

	/**
	 * The bundle name is the base name with the language string from LanguagePrefs appended
	 * directly. Because it is static final, it is resolved once when the class loads, so a later
	 * language change does not reach these column names.
	 */
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.demuxconfig" + LanguagePrefs.getInstance()
			.getLanguage());

	private static final String[] defaultColumnNames = new String[] {
			resourceBundle.getString("demuxconfig.table.name"),
			resourceBundle.getString("demuxconfig.table.serial"),
			resourceBundle.getString("demuxconfig.table.group"),
			resourceBundle.getString("demuxconfig.table.mode"),
			resourceBundle.getString("demuxconfig.table.ip"),
			resourceBundle.getString("demuxconfig.table.netmask"),
			resourceBundle.getString("demuxconfig.table.gateway") };
	/**
	 * Differs from defaultColumnNames only in the third column, which is a type heading here. This
	 * matches getValueAt, which shows the product number in column 2 under UFOMINI.
	 */
	private static final String[] ufoMiniColumnNames = new String[] {
			resourceBundle.getString("demuxconfig.table.name"),
			resourceBundle.getString("demuxconfig.table.serial"),
			resourceBundle.getString("demuxconfig.table.type"),
			resourceBundle.getString("demuxconfig.table.mode"),
			resourceBundle.getString("demuxconfig.table.ip"),
			resourceBundle.getString("demuxconfig.table.netmask"), 
			resourceBundle.getString("demuxconfig.table.gateway") };

	/**
	 * Applied to the whole list after every addEntry. Any order set through moveEntryDown is
	 * therefore replaced by the comparator order on the next add.
	 */
	private static final Comparator<DemuxConfig> entryComparator = new DemuxConfigComparator();
	
	private final List<DemuxConfig> entries = new ArrayList<DemuxConfig>();

	/**
	 * When true, all seven columns are reported and no cell is editable. When false,
	 * getColumnCount drops by four, and isCellEditable decides per column.
	 */
	private boolean compactView = true;
	
	/**
	 * Used as a weak set: listeners are the keys, and the values are always null. A listener that
	 * nothing else references can drop out without removeTableModelListener being called.
	 */
	private final Map<TableModelListener, Object> listeners = Collections
			.synchronizedMap(new WeakHashMap<TableModelListener, Object>());

	/**
	 * Duplicates are decided by DemuxConfig.equals. An entry already present is ignored and fires
	 * no event.
	 */
	public void addEntry(final DemuxConfig arg0) {
		synchronized (entries) {
			if (!entries.contains(arg0)) {
				entries.add(arg0);
				// Re-sorts the whole list under the same lock, which the JVM allows because
				// monitors are reentrant. The new row therefore lands in comparator order, not at
				// the end.
				sortEntries();
				SwingDispatcher.dispatch(new Runnable() {
					@Override
					public void run() {
						final TableModelEvent event = new TableModelEvent(SystemConfigTableModel.this);
						for (final Iterator<TableModelListener> it = listeners.keySet().iterator(); it
								.hasNext();) {
							final TableModelListener l = it.next();
							l.tableChanged(event);
						}
					}
				});
			}
		}
	}

	@Override
	public void addTableModelListener(final TableModelListener arg0) {
		listeners.put(arg0, null);
	}

	@Override
	public Class<?> getColumnClass(final int arg0) {
		return String.class;
	}

	@Override
	public int getColumnCount() {
		// Example: with 7 names and compactView false, 7 - 4 = 3 columns are reported (name,
		// serial, group/type). With compactView true, all 7 are reported.
		final int shiftIndex = compactView ? 0 : 4;
		switch (ApplicationType.getCurrent()) {
			case UFOMINI:
				return ufoMiniColumnNames.length - shiftIndex;
			default:
				return defaultColumnNames.length - shiftIndex;
		}
	}

	@Override
	public String getColumnName(final int arg0) {
		switch (ApplicationType.getCurrent()) {
			case UFOMINI:
				return ufoMiniColumnNames[arg0];
			default:
				return defaultColumnNames[arg0];
		}
	}

	public DemuxConfig getEntry(final int arg0) {
		synchronized (entries) {
			return entries.get(arg0);
		}
	}

	@Override
	public int getRowCount() {
		synchronized (entries) {
			return entries.size();
		}
	}

	@Override
	public Object getValueAt(final int arg0, final int arg1) {
		// Only the row lookup holds the lock; the entry's fields are read after the lock is
		// released. An index past the end throws from List.get.
		final DemuxConfig entry;
		synchronized (entries) {
			entry = entries.get(arg0);
		}
		switch (arg1) {
			case 0:
				return entry.getName();
			case 1:
				return entry.getMasterKey().getSerialNumber().getText();
			case 2:
				switch (ApplicationType.getCurrent()) {
					case UFOMINI:
						return entry.getMasterKey().getProductNumber().getText();
					default:
						final GroupId group = entry.getGroup();
						// Both a null group and a group equal to a freshly constructed GroupId
						// show as "???".
						if (group != null && !group.equals(new GroupId())) {
							return group.getGuiString(null);
						}
						return "???";
				}
			case 3:
				switch (ApplicationType.getCurrent()) {
					case UFOMINI:
						// Under UFOMINI, the mode, address, netmask and gateway columns show real
						// values only for row 0. Every other row shows "---".
						return arg0 == 0 ? entry.getMode().getLabel() : "---";
					default:
						return entry.getMode().getLabel();
				}
			case 4:
				switch (ApplicationType.getCurrent()) {
					case UFOMINI:					
						return arg0 == 0 ? entry.getIpAddress() : "---";
					default:
						return entry.getIpAddress();
				}
			case 5:
				switch (ApplicationType.getCurrent()) {
					case UFOMINI:
						return arg0 == 0 ? entry.getNetmask().getBitsText() : "---";
					default:
						return entry.getNetmask().getBitsText();
				}
			case 6:
				switch (ApplicationType.getCurrent()) {
					case UFOMINI:
						return arg0 == 0 ? entry.getGateway() : "---";
					default:
						return entry.getGateway();
				}
			default:
				return "INTERNAL ERROR";
		}
	}

	/**
	 * Compares every row's mode with row 0's mode. Zero rows or one row gives false. Each getEntry
	 * call takes the lock on its own.
	 */
	public boolean hasMixedModes() {
		int rowCount = getRowCount();
		if (rowCount == 0) {
			return false;
		}
		DemuxConfig.IpMode mode = getEntry(0).getMode();
		for (int i = 1; i < rowCount; i++) {
			if (!getEntry(i).getMode().equals(mode)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isCellEditable(final int arg0, final int arg1) {
		if (!compactView) {
			switch (arg1) {
				case 0:
					// "Name"
					return false;
				case 1:
					// "Serialnummer"
					return false;
				case 2:
					// "Gruppenzuordnung"
					switch (ApplicationType.getCurrent()) {
						case UFOMINI:
							return false;
						default:
							return true;
					}
				case 3:
					// "Modus"
					return true;
				case 4:
					// "IP Adresse"
					final DemuxConfig entry1 = getEntry(arg0);
					// The address and netmask cells are editable only in the manual IPv4 and
					// manual IPv6 modes. The gateway cell below also allows ZEROCONF.
					return entry1.getMode().equals(DemuxConfig.IpMode.MANUALV4) || entry1.getMode().equals(DemuxConfig.IpMode.MANUALV6);
				case 5:
					// "Subnetzmaske"
					final DemuxConfig entry2 = getEntry(arg0);
					return entry2.getMode().equals(DemuxConfig.IpMode.MANUALV4) || entry2.getMode().equals(DemuxConfig.IpMode.MANUALV6);
				case 6:
					// "Standardgateway"
					final DemuxConfig entry3 = getEntry(arg0);
					return entry3.getMode().equals(DemuxConfig.IpMode.MANUALV4) || entry3.getMode().equals(DemuxConfig.IpMode.MANUALV6) || entry3.getMode().equals(DemuxConfig.IpMode.ZEROCONF);
			}
		}
		return false;
	}

	/**
	 * Swaps the entry at row with the one below it. When row is the last index or beyond, nothing
	 * changes and no event fires. The caller must pass row >= 0 when the list is not empty.
	 */
	public void moveEntryDown(final int row) {
		synchronized (entries) {
			if (row >= entries.size() - 1) {
				return;
			}
			final DemuxConfig intermediate = entries.get(row + 1);
			entries.set(row + 1, entries.get(row));
			entries.set(row, intermediate);
			SwingDispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					final TableModelEvent event = new TableModelEvent(SystemConfigTableModel.this);
					for (final Iterator<TableModelListener> it = listeners.keySet().iterator(); it
							.hasNext();) {
						final TableModelListener l = it.next();
						l.tableChanged(event);
					}
				}
			});
		}
	}

	public void clearEntries() {
		synchronized (entries) {
			entries.clear();
			SwingDispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					final TableModelEvent event = new TableModelEvent(SystemConfigTableModel.this);
					for (final Iterator<TableModelListener> it = listeners.keySet().iterator(); it
							.hasNext();) {
						final TableModelListener l = it.next();
						l.tableChanged(event);
					}
				}
			});
		}
	}

	@Override
	public void removeTableModelListener(final TableModelListener arg0) {
		listeners.remove(arg0);
	}

	/**
	 * Unlike the other mutators, this notifies listeners synchronously on the calling thread
	 * rather than through SwingDispatcher.
	 */
	public void setCompactView(final boolean index) {
		compactView = index;
		final TableModelEvent event = new TableModelEvent(this);
		for (final TableModelListener l : listeners.keySet()) {
			l.tableChanged(event);
		}
	}
	
	@Override
	public void setValueAt(final Object arg0, final int arg1, final int arg2) {
		// Values arrive as Strings for columns 2, 4, 5 and 6 and as an IpMode for column 3; any
		// other type fails the cast with a ClassCastException.
		final DemuxConfig entry = getEntry(arg1);
		switch (arg2) {
			case 2:
				// "Gruppenzuordnung"
				GroupId id;
				try {
					id = new GroupId((String)arg0);
				} catch (final Exception e) {
					// Text that GroupId cannot parse is not rejected. The entry gets group 0 and
					// an error is logged.
					id = new GroupId(0);
					logger.error("SystemConfigTableModel.setValueAt(...): Invalid group ID value: " + arg0);
				}
				entry.setGroup(id);
				break;
			case 3:
				// "Modus"
				entry.setMode((DemuxConfig.IpMode)arg0);
				break;
			case 4:
				// "IP Adresse"
				if ( ((String)arg0).isEmpty()) {
					entry.setIpAddress("");
				}
				else if (AddressStrings.isIpv4Address((String)arg0) || AddressStrings.isIpv6Address((String)arg0)) {
					entry.setIpAddress((String)arg0);
					// The enabled flag follows the address family: false for IPv4 and true for
					// IPv6.
					if (AddressStrings.isIpv4Address((String)arg0)) {
						entry.setEnabled(false);
					}
					else {
						entry.setEnabled(true);
					}
				}
				break;
			case 5:
				// "Subnetzmaske"
				try {
					entry.setNetmask(new NetMask((String)arg0));
				} catch (final Exception e) {
					// On a parse failure the netmask keeps its previous value; only a warning is
					// logged.
					logger.warn("Unable to parse netmask", e);
				}
				break;
			case 6:
				// "Standardgateway"
				if ( ((String)arg0).isEmpty()) {
					entry.setGateway("");
				}
				else if (AddressStrings.isIpv4Address((String)arg0) || AddressStrings.isIpv6Address((String)arg0)) {
					entry.setGateway((String)arg0);
				}
				break;
			default:
				break;
		}
		// A single-cell UPDATE event is fired for every call, including calls where the value was
		// ignored or the column is not handled. The view then rereads the cell and shows what the
		// entry actually holds.
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				final TableModelEvent event = new TableModelEvent(SystemConfigTableModel.this, arg1, arg1, arg2,
						TableModelEvent.UPDATE);
				for (final Iterator<TableModelListener> it = listeners.keySet().iterator(); it.hasNext();) {
					final TableModelListener l = it.next();
					l.tableChanged(event);
				}
			}
		});
	}

	private void sortEntries() {
		synchronized (entries) {
			// Sorts a copy of the entries and then refills the list. Arrays.sort on objects is
			// stable, so entries the comparator treats as equal keep their relative order.
			final DemuxConfig[] config = entries.toArray(new DemuxConfig[entries.size()]);
			Arrays.sort(config, entryComparator);
			entries.clear();
			for (final DemuxConfig d : config) {
				entries.add(d);
			}
		}
	}

}
