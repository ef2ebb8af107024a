/*
 * Exposes a list of NetworkEntry rows to a Swing table. Each column index is mapped to a
 * SystemNetworkColumn through the shared EnvironmentInfo, so column count, class, header and cell
 * value agree in either column layout. upsertRow adds rows or replaces them, keyed on type and
 * serial number, and every change fires the matching table event. Header text comes from a
 * language-specific resource bundle, while getIdentifier supplies the language-independent column
 * keys.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.value.PortNumber;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.Inet6Address;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

public class NetworkTableModel extends AbstractTableModel implements
		IdentifiedTableModel {

	/**
	 * bundle for i18n
	 */
	private static final LocalizedResources bundle = LocalizedResources
			.getInstance("resource.i18n.systemnetworking"
					+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Rows keep insertion order, and upsertRow keeps a replaced entry at its old index.
	 */
	private final List<NetworkEntry> rows = new LinkedList<NetworkEntry>();

	/**
	 * Decides which column layout applies; every index lookup in this class passes it to
	 * SystemNetworkColumn.
	 */
	@Nonnull
	final EnvironmentInfo info;

	public NetworkTableModel(@Nonnull EnvironmentInfo info) {
		this.info = info;
	}

	public void upsertRow(@Nonnull NetworkEntry newEntry) {

		// replace the row in place if an equal entry already exists
		for (int i = 0; i < rows.size(); i++) {
			NetworkEntry nextEntry = rows.get(i);
			// Matches on type and serial only. For example, a new entry carrying an updated
			// comment for a device already listed replaces that row instead of adding a second
			// one.
			if (nextEntry.equals(newEntry)) {
				// Removing and re-inserting at the same index keeps the row's position, so only
				// row i is reported as updated.
				rows.remove(i);
				rows.add(i, newEntry);
				this.fireTableRowsUpdated(i, i);
				return;

			}
		}
		// add row at end
		rows.add(newEntry);
		// The new row's index is size - 1. With three rows already present it lands at index 3,
		// and only that row is reported as inserted.
		this.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void clearRows() {
		rows.clear();
		// Fires a full data change, because every previous row index has become invalid.
		fireTableDataChanged();
	}

	@Override
	public Class<?> getColumnClass(int column) {

		Class<?> result;
		// The index is resolved on each call; an index no column claims resolves to UNKNOWN and
		// falls to the String default.
		switch (SystemNetworkColumn.fromIndex(column, info)) {
		case SECURE:
			result = Boolean.class;
			break;
		case TYPE:
			result = ProductNumber.class;
			break;
		case SERIALNUMBER:
			result = SerialNumber.class;
			break;
		case GROUPMEMBERS:
			result = Integer.class;
			break;
		case COMMENT:
			result = String.class;
			break;
		case NAMEIP:
			result = HostName.class;
			break;
		case PORT:
			result = PortNumber.class;
			break;
		case NETMASK:
			result = NetMask.class;
			break;
		case LINKLOCAL:
			// Reported as String because getValueAt converts the address to text through NetUid
			// instead of returning the Inet6Address.
			result = String.class;
			break;
		default:
			result = String.class;
		}
		return result;
	}

	@Override
	public int getColumnCount() {
		return SystemNetworkColumn.columnCount(info);
	}

	@Override
	public String getIdentifier(int column) {
		// Returns the enum key rather than the header text, so the identifier stays the same
		// whatever language the bundle loads.
		return SystemNetworkColumn.fromIndex(column, info).getKey();
	}

	/**
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	@SuppressFBWarnings("DB_DUPLICATE_BRANCHES")
	public String getColumnName(int column) {

		String result;
		switch (SystemNetworkColumn.fromIndex(column, info)) {
		case SECURE:
			result = bundle.getString("sysnetwork.table.secure");
			break;
		case TYPE:
			result = bundle.getString("sysnetwork.table.type");
			break;
		case SERIALNUMBER:
			result = bundle.getString("sysnetwork.table.serial");
			break;
		case GROUPMEMBERS:
			result = bundle.getString("sysnetwork.table.groupmembers");
			break;
		case COMMENT:
			result = bundle.getString("sysnetwork.table.comment");
			break;
		case NAMEIP:
			result = bundle.getString("sysnetwork.table.host.ip");
			break;
		case PORT:
			result = bundle.getString("sysnetwork.table.port");
			break;
		case NETMASK:
			result = bundle.getString("sysnetwork.table.netmask");
			break;
		case LINKLOCAL:
			result = bundle.getString("sysnetwork.table.uid");
			break;
		default:
			// An index that resolves to UNKNOWN gets no header text.
			result = null;
		}
		return result;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	public NetworkEntry getRow(int rowIndex) {
		// An index outside the row list throws IndexOutOfBoundsException from List.get.
		return rows.get(rowIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		Object result;
		NetworkEntry entry = getRow(rowIndex);
		switch (SystemNetworkColumn.fromIndex(columnIndex, info)) {
		case SECURE:
			result = entry.isSecure();
			break;
		case TYPE:
			result = entry.getType();
			break;
		case SERIALNUMBER:
			result = entry.getSerialNumber();
			break;
		case GROUPMEMBERS:
			int groupMembers = entry.getGroupMembers();
			// A count of zero is returned as null, so the cell shows empty instead of 0.
			if (groupMembers == 0) {
				result = null;
			} else {
				result = groupMembers;
			}
			break;
		case COMMENT:
			result = entry.getComment();
			break;
		case NAMEIP:
			result = entry.getNameIp();
			break;
		case PORT:
			result = entry.getPort();
			break;
		case NETMASK:
			result = entry.getNetmask();
			break;
		case LINKLOCAL:
			Inet6Address linkLocalAddress = entry.getLinkLocalAddress();
			// The address may never have been set; null yields an empty cell instead of being
			// passed to NetUid.
			if (linkLocalAddress != null) {
				result = new NetUid(linkLocalAddress).convertToString();
			} else {
				result = null;
			}
			break;
		default:
			result = null;
		}
		return result;
	}
}
