/*
 * Backs a Swing table of multicast streams whose rows are MulticastRow objects in a LinkedList.
 * The MulticastColumn enum maps each column index to its localized header, fixed identifier, value
 * class and default editability. JTable's getValueAt and setValueAt resolve the index through
 * fromIndex and dispatch to getCellValue or setCellValue. An out-of-range row or an unknown column
 * yields null or is ignored. setRows replaces or extends the list through SwingDispatcher and then
 * fires a full data-changed event.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.multicast.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class MulticastTableModel extends AbstractTableModel implements IdentifiedTableModel {
	/**
	 * Equality uses group IP, port and protocol, while ordering uses group IP and then port only.
	 */
	static public class MulticastRow implements Comparable {
		private String description;
		private IpAddress groupIp;
		private PortNumber portNumber;
		private IpAddress sourceIp;
		private NetworkTypeEnum networkType;
		private StreamProtocolType protocolType;
		private String provider;

		public MulticastRow(String description, IpAddress groupIp, PortNumber portNumber, IpAddress sourceIp, NetworkTypeEnum networkType,
				StreamProtocolType protocolType, String provider) {
			this.description = description;
			this.groupIp = groupIp;
			this.portNumber = portNumber;
			this.sourceIp = sourceIp;
			this.networkType = networkType;
			this.protocolType = protocolType;
			this.provider = provider;
		}

		// Orders by group IP, then by port number; null sorts first.
		public int compareRows(MulticastRow row) {
			// This row's groupIp and portNumber must be non-null, or the compare calls throw
			// NullPointerException.
			if (row != null) {
				if (groupIp.compareWith(row.groupIp) == 0) {
					return portNumber.compare(row.portNumber);
				}
				return groupIp.compareWith(row.groupIp);
			}
			return 1;
		}

		@Override
		public boolean equals(Object obj) {
			// instanceof is false for null, so equals(null) returns false; a null groupIp,
			// portNumber or protocolType on this row throws instead.
			if (obj instanceof MulticastRow) {
				return groupIp.equals(((MulticastRow) obj).groupIp) && portNumber.equals(((MulticastRow) obj).portNumber)
						&& protocolType.equals(((MulticastRow) obj).protocolType);
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Uses the fields compared by equals; throws NullPointerException when any of them is null.
			return (groupIp.hashCode() * 31 + portNumber.hashCode()) * 31 + protocolType.hashCode();
		}

		public String getDescription() {
			return description;
		}

		public IpAddress getGroupIp() {
			return groupIp;
		}

		public PortNumber getPortNumber() {
			return portNumber;
		}

		public IpAddress getSourceIp() {
			return sourceIp;
		}

		public NetworkTypeEnum getNetworkType() {
			return networkType;
		}

		public StreamProtocolType getProtocolType() {
			return protocolType;
		}

		public String getProvider() {
			return provider;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * Changing group IP, port or protocol changes equals, hashCode and sort order, so a row
		 * stored in a hash-based or sorted collection must be removed before it is changed this
		 * way.
		 */
		public void setGroupIp(IpAddress groudIp) {
			this.groupIp = groudIp;
		}

		public void setPortNumber(PortNumber portNumber) {
			this.portNumber = portNumber;
		}

		public void setSourceIp(IpAddress sourceIp) {
			this.sourceIp = sourceIp;
		}

		public void setNetworkType(NetworkTypeEnum networkType) {
			this.networkType = networkType;
		}

		public void setProtocolType(StreamProtocolType protocolType) {
			this.protocolType = protocolType;
		}

		public void setProvider(String provider) {
			this.provider = provider;
		}

		/**
		 * The unchecked cast throws ClassCastException for a non-row, while null reaches
		 * compareRows and gives 1.
		 */
		@Override
		public int compareTo(Object obj) {
			return this.compareRows((MulticastRow) obj);
		}
	}

	/**
	 * Declaration order differs from the index: NETWORKTYPE is 6 and SOURCEIP is 0. Table order
	 * follows the index, and getColumnCount uses values().length (7), so the indexes must stay 0
	 * to 6 with no gaps or duplicates. Every constant is declared non-editable.
	 */
	public enum MulticastColumn implements StringConvertible {
		NETWORKTYPE(6, "NETWORKTYPE", "table.column.networktype", NetworkTypeEnum.class, false), PROTOCOLTYPE(5, "PROTOCOLTYPE", "table.column.protocoltype",
				StreamProtocolType.class, false), PORTNUMBER(4, "PORT", "table.column.portnumber", PortNumber.class, false), PROVIDER(3, "PROVIDER",
				"table.column.provider", String.class, false), DESCRIPTION(2, "DESCRIPTION", "table.column.description", String.class, false), GROUPIP(1,
				"GROUPIP", "table.column.groupip", IpAddress.class, false), SOURCEIP(0, "SOURCEIP", "table.column.sourceip", IpAddress.class, false);

		private int index;
		private String labelKey;
		private String columnId;
		private Class<?> valueType;
		private Boolean editable;
		/**
		 * Static final, so it is resolved once from the language preference at class load, and a
		 * later language change leaves the labels as they were.
		 */
		private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.sapdialog"
				+ LanguagePrefs.getInstance().getLanguage());

		/**
		 * A linear search over the constants; any index not assigned, such as 7 or -1, returns
		 * null.
		 */
		public static MulticastColumn fromIndex(int i) {
			for (MulticastColumn col : MulticastColumn.values()) {
				if (col.getIndex() == i) {
					return col;
				}
			}
			return null;
		}

		MulticastColumn(int columnIndex, String columnId, String labelKey, Class<?> valueType, Boolean editable) {
			this.index = columnIndex;
			this.columnId = columnId;
			this.labelKey = labelKey;
			this.valueType = valueType;
			this.editable = editable;
		}

		public int getIndex() {
			return this.index;
		}

		@Override
		public String getGuiString(Locale lang) {
			return bundle.getString(labelKey);
		}

		@Override
		public String convertToString() {
			return this.name();
		}

		public String getColumnId() {
			return this.columnId;
		}

		public Class<?> getValueType() {
			return this.valueType;
		}

		public Boolean getEditable() {
			return this.editable;
		}
	}

	private final Map<Integer, Boolean> cellEditableOverrides = new HashMap<Integer, Boolean>();
	static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview"
			+ LanguagePrefs.getInstance().getLanguage());
	/**
	 * The same list is returned by getRows and changed by setRows; get(rowIndex) on a LinkedList
	 * walks from one end.
	 */
	private final List<MulticastRow> rows;
	private static final Logger log = Logger.getLogger(MulticastTableModel.class);

	public MulticastTableModel() {
		super();
		this.rows = new LinkedList<MulticastRow>();
	}

	/**
	 * An index unknown to fromIndex makes this throw NullPointerException.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return MulticastColumn.fromIndex(columnIndex).getValueType();
	}

	@Override
	public int getColumnCount() {
		return MulticastColumn.values().length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return MulticastColumn.fromIndex(columnIndex).getGuiString(null);
	}

	@Override
	public String getIdentifier(int columnIndex) {
		return MulticastColumn.fromIndex(columnIndex).getColumnId();
	}

	public List<MulticastRow> getRows() {
		return rows;
	}

	/**
	 * rowIndex is ignored. A non-null override for the column wins; otherwise the enum default
	 * applies, which is false for every column.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean cellEditable;
		if (cellEditableOverrides.get(columnIndex) != null) {
			cellEditable = cellEditableOverrides.get(columnIndex);
		} else {
			cellEditable = MulticastColumn.fromIndex(columnIndex).getEditable();
		}
		return cellEditable;
	}

	/**
	 * Out-of-range indexes return null rather than throwing; with 3 rows, rowIndex 3 gives null.
	 */
	public MulticastRow getRow(int rowIndex) throws java.lang.IndexOutOfBoundsException {
		if (rowIndex < this.getRowCount() && rowIndex >= 0) {
			return this.getRows().get(rowIndex);
		} else
			return null;
	}

	/**
	 * Has no bounds check of its own, so a direct caller must pass a valid rowIndex or the list
	 * throws IndexOutOfBoundsException.
	 */
	public Object getCellValue(int rowIndex, MulticastColumn column) {
		Object result = null;
		switch (column) {
		case DESCRIPTION:
			result = this.getRows().get(rowIndex).getDescription();
			break;
		case GROUPIP:
			result = this.getRows().get(rowIndex).getGroupIp();
			break;
		case NETWORKTYPE:
			result = this.getRows().get(rowIndex).getNetworkType();
			break;
		case PORTNUMBER:
			result = this.getRows().get(rowIndex).getPortNumber();
			break;
		case PROTOCOLTYPE:
			result = this.getRows().get(rowIndex).getProtocolType();
			break;
		case PROVIDER:
			result = this.getRows().get(rowIndex).getProvider();
			break;
		case SOURCEIP:
			result = this.getRows().get(rowIndex).getSourceIp();
			break;
		}

		return result;
	}

	/**
	 * A value of the wrong type, null included, is dropped without an event. Setting PORTNUMBER to
	 * the String "80" changes nothing, while a PortNumber updates the row and fires an update for
	 * that one cell at column.getIndex().
	 */
	public void setCellValue(Object value, int rowIndex, MulticastColumn column) {
		switch (column) {
		case DESCRIPTION:
			if (value instanceof String) {
				this.getRows().get(rowIndex).setDescription((String) value);
				this.fireTableCellUpdated(rowIndex, column.getIndex());
			}
			break;
		case GROUPIP:
			if (value instanceof IpAddress) {
				this.getRows().get(rowIndex).setGroupIp((IpAddress) value);
				this.fireTableCellUpdated(rowIndex, column.getIndex());
			}
			break;
		case NETWORKTYPE:
			if (value instanceof NetworkTypeEnum) {
				this.getRows().get(rowIndex).setNetworkType((NetworkTypeEnum) value);
				this.fireTableCellUpdated(rowIndex, column.getIndex());
			}
			break;
		case PORTNUMBER:
			if (value instanceof PortNumber) {
				this.getRows().get(rowIndex).setPortNumber((PortNumber) value);
				this.fireTableCellUpdated(rowIndex, column.getIndex());
			}
			break;
		case PROTOCOLTYPE:
			if (value instanceof StreamProtocolType) {
				this.getRows().get(rowIndex).setProtocolType((StreamProtocolType) value);
				this.fireTableCellUpdated(rowIndex, column.getIndex());
			}
			break;
		case PROVIDER:
			if (value instanceof String) {
				this.getRows().get(rowIndex).setProvider((String) value);
				this.fireTableCellUpdated(rowIndex, column.getIndex());
			}
			break;
		case SOURCEIP:
			if (value instanceof IpAddress) {
				this.getRows().get(rowIndex).setSourceIp((IpAddress) value);
				this.fireTableCellUpdated(rowIndex, column.getIndex());
			}
			break;
		}
	}

	/**
	 * Range and column checks return null, and any exception from the row data is logged and also
	 * becomes null, so JTable never receives an exception from here.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex < 0 || rowIndex >= this.getRowCount())
			return null;
		try {
			MulticastColumn column = MulticastColumn.fromIndex(columnIndex);
			if (column == null)
				return null;
			return this.getCellValue(rowIndex, column);
		} catch (Exception ex) {
			log.error(ex);
		}
		return null;
	}

	/**
	 * Invalid rows and columns are ignored without notice, and exceptions are logged rather than
	 * passed up.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (rowIndex < 0 || rowIndex >= this.getRowCount()) {
			return;
		}
		try {
			MulticastColumn column = MulticastColumn.fromIndex(columnIndex);
			if (column != null) {
				this.setCellValue(value, rowIndex, column);
			}
		} catch (Exception ex) {
			log.error(ex);
		}
	}

	@Override
	public int getRowCount() {
		return this.rows.size();
	}

	/**
	 * The work is handed to SwingDispatcher as a Runnable that reads the passed list when it runs,
	 * so the caller should leave that list unchanged until then. A null removeExistingElements
	 * throws inside the Runnable when it is unboxed.
	 */
	public void setRows(final List<MulticastRow> rows, final Boolean removeExistingElements) {
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (removeExistingElements)
					MulticastTableModel.this.rows.clear();
				MulticastTableModel.this.rows.addAll(rows);
				// A full data-changed event is used because rows may have been both cleared and
				// appended.
				MulticastTableModel.this.fireTableDataChanged();
			}
		});
	}
}
