/*
 * Serves one row per CascadeEntry to a table whose column meaning comes from ColumnType for the
 * current environment. Rows are replaced wholesale by setRows, while passwords typed into the
 * PASSWORD column are kept apart in a map keyed by the entry's device key, so they survive a row
 * reload for the same key. Every read, write and header lookup resolves the column index through
 * ColumnType.fromIndex.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

public class NetworkTableModel extends AbstractTableModel implements IdentifiedTableModel {

	/** Localization resource for internationalized strings **/
	private static final LocalizedResources strings =
		LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	@Nonnull
	private final EnvironmentInfo info;

	/**
	 * TreeMap orders entries by key, so UswDemultiplexerUniqueKey must be comparable; the char
	 * arrays are stored by reference, not copied.
	 */
	private final Map<UswDemultiplexerUniqueKey, char[]> passwords = new TreeMap<UswDemultiplexerUniqueKey, char[]>();
	private final List<CascadeConfig.CascadeEntry> rows = new LinkedList<CascadeConfig.CascadeEntry>();

	public NetworkTableModel(@Nonnull EnvironmentInfo info) {
		this.info = info;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// PASSWORD reports char[], the same type that setValueAt casts incoming values to.
		switch (ColumnType.fromIndex(columnIndex, info)) {
			case SECURE:
				return Boolean.class;
			case PASSWORD:
				return char[].class;
			case TYPE:
				return ProductNumber.class;
			case SERIALNUMBER:
				return SerialNumber.class;
			case COMMENT:
				return String.class;
			case LINKLOCAL:
				return String.class;
			default:
				return String.class;
		}
	}

	@Override
	public int getColumnCount() {
		return ColumnType.columnCount(info);
	}

	/**
	 * @see de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel#getIdentifier(int)
	 */
	@Override
	public String getIdentifier(int index) {
		// An index outside the layout yields the identifier "UNKNOWN".
		return ColumnType.fromIndex(index, info).getLabel();
	}
	
	@Override
	@SuppressFBWarnings("DB_DUPLICATE_BRANCHES")
	public String getColumnName(int column) {
		switch (ColumnType.fromIndex(column, info)) {
			case SECURE:
				return strings.getString("sysnetwork.table.secure");
			case PASSWORD:
				return strings.getString("sysnetwork.table.password");
			case TYPE:
				return strings.getString("sysnetwork.table.type");
			case SERIALNUMBER:
				return strings.getString("sysnetwork.table.serial");
			case COMMENT:
				return strings.getString("sysnetwork.table.comment");
			case LINKLOCAL:
				return strings.getString("sysnetwork.table.uid");
			default:
				// UNKNOWN columns get no header text.
				return null;
		}
	}

	public Map<UswDemultiplexerUniqueKey, char[]> getPasswords() {
		// The live map is returned, not a copy; AbstractNetworkTablePanel.onShow reads it to hand
		// the typed passwords to NetworkEntry.
		return passwords;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	public CascadeEntry getRow(int rowIndex) {
		return rows.get(rowIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final CascadeEntry entry = getRow(rowIndex);
		switch (ColumnType.fromIndex(columnIndex, info)) {
			case SECURE:
				// A row without a configuration shows as not secure here and, for COMMENT, as an
				// empty string.
				return entry.getConfig() == null ? false : entry.getConfig().isSecure();
			case PASSWORD:
				return passwords.get(entry.getKey());
			case TYPE:
				return entry.getKey().getProductNumber();
			case SERIALNUMBER:
				return entry.getKey().getSerialNumber();
			case COMMENT:
				return entry.getConfig() == null ? "" : entry.getConfig().getComment();
			case LINKLOCAL:
				// Without an address this case falls through to default and returns null.
				if (entry.getAddress() != null) {
					return new NetUid(entry.getAddress()).convertToString();
				}
			default:
				return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (ColumnType.fromIndex(columnIndex, info)) {
			case PASSWORD:
				return true;
			default:
				return false;
		}
	}

	public void setRows(List<CascadeEntry> rows) {
		this.rows.clear();
		// The given list is copied, so later changes to it do not alter the rows; listeners are
		// then told to reload everything.
		this.rows.addAll(rows);
		fireTableDataChanged();
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		final CascadeEntry entry = getRow(rowIndex);

		switch (ColumnType.fromIndex(columnIndex, info)) {
			case PASSWORD:
				// Only PASSWORD accepts writes, and the value must be a char[] or the cast fails;
				// no change event is fired.
				passwords.put(entry.getKey(), (char[]) aValue);
				break;
			default:
				break;
		}
	}

}
