/*
 * Table model for one list of PIDs, with three columns described by the Column enum: a running
 * number, the PID, and an icon showing whether the PID is scrambled. Rows are held in a list that
 * updateRows and setRows replace as a whole on the Swing event thread, then a full data change is
 * fired. updateRows merges new PidStatusBean entries into rows keyed by PacketId, so the output is
 * ordered by PID and holds no duplicate PIDs. Row identity is the PID alone, which the controller
 * uses to find the same PID across tables and to restore selection. Column titles come from a
 * localized resource bundle chosen by the language preference.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.pidstatus;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.status.beans.PidStatusBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.ScrambledFlag;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.awt.Image;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class PidTableModel extends AbstractTableModel {
	// ************************************************************************
	// Internal classes
	// ************************************************************************
	public enum Column {
		/**
		 * Column with sequence numbers.
		 */
		NUMBER(0, "NUMBER", Integer.class, false),
		/**
		 * Column with pid.
		 */
		PID(1, "table.column.pid", "table.column.pid.dec", "PID", PacketId.class, false),
		/**
		 * NUMBER goes through the four-argument constructor, so "NUMBER" becomes its key and both
		 * title keys are null. SCRAMBLED uses one key for both titles. PID has separate hex and
		 * decimal title keys.
		 */
		SCRAMBLED(2, "table.column.transmission", "SCRAMBLED", Icon.class, false);

		/**
		 * Linear search over the constants; it returns null for an unknown index, and callers
		 * dereference the result without checking.
		 */
		public static Column fromIndex(final int index) {
			for (Column column : values()) {
				if (column.getIndex() == index) {
					return column;
				}
			}
			return null;
		}

		private Class<?> columnClass;
		private boolean editable;
		private final String key;
		private final String titleKey;
		private final String decimalTitleKey;
		private int index;

		Column(final int index, final String titleKey, final Class<?> columnClass, final boolean editable) {
			this(index, null, null, titleKey, columnClass, editable);
		}

		Column(final int index, final String titleKey, final String key, final Class<?> columnClass, final boolean editable) {
			this(index, titleKey, titleKey, key, columnClass, editable);
		}

		Column(final int index, final String titleKey, final String decimalTitleKey, final String key, final Class<?> columnClass, final boolean editable) {
			this.index = index;
			this.key = key;
			this.titleKey = titleKey;
			this.decimalTitleKey = decimalTitleKey;
			this.columnClass = columnClass;
			this.editable = editable;
		}

		/**
		 * Returns a localized title representing this column.
		 * 
		 * @param preferences
		 *            general information will be used for formatting the title of this column.
		 * @return a title fo this column.
		 */
		public String getTitle(@Nonnull final GeneralPreferences preferences) {
			// A null or one-character title key, as NUMBER has, gives a blank header.
			if (titleKey == null || titleKey.length() <=1) {
				return " ";
			}
			// Decimal titles are used only when preferences are present and hex mode is off. Null
			// preferences fall through to the hex title key.
			if (preferences != null && !preferences.isHexEditMode()) {
				return PidTableModel.messages.getString(this.decimalTitleKey);
			}

			return PidTableModel.messages.getString(this.titleKey);
		}

		public int getIndex() {
			return index;
		}

		public Class<?> getColumnClass() {
			return columnClass;
		}

		public String getKey() {
			return key;
		}

		public boolean isEditable() {
			return editable;
		}

	}

	public static class Row implements Comparable {

		private final PacketId pid;
		private boolean scrambled;

		private ServiceConfigurationBean descriptor;
		private ServiceInformationBean pidInfo;

		public Row(final PacketId pid, boolean scrambled) {
			this.pid = pid;
			this.scrambled = scrambled;
		}

		@Override
		public int compareTo(final Object o) {
			return compareWith((Row) o);
		}

		/**
		 * Orders rows by PID, and places any row ahead of null.
		 */
		public int compareWith(final Row o) {
			if (o != null) {
				return pid.compare(o.pid);
			}
			return 1;
		}

		@Override
		public boolean equals(final Object obj) {
			// Equality and hashCode use only the PID, so the scrambled flag and attached info are
			// ignored when rows are matched.
			if (obj instanceof Row) {
				return this.pid.equals(((Row) obj).pid);
			}
			return false;
		}

		public PacketId getPid() {
			return this.pid;
		};

		@Override
		public int hashCode() {
			int hash = 31;
			hash += pid.hashCode();
			return hash;
		}

		public boolean hasDescriptor() {
			return descriptor != null;
		}

		public boolean isScrambled() {
			return scrambled;
		}

		public void setScrambled(final boolean scrambled) {
			this.scrambled = scrambled;
		}

		public void setPidInfo(final ServiceInformationBean pidInfo) {
			this.pidInfo = pidInfo;
		}
	}

	/**
	 * Localized resources of the PID tables.
	 */
	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.caminputoutputpidtables" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Both images are loaded once from the resource bundle in the constructor and used for the
	 * SCRAMBLED icons.
	 */
	private Image tvIcon;
	private final GeneralPreferences preferences;
	private Image encryptedIcon;
	/**
	 * Set through setTable; without it the NUMBER column shows 0.
	 */
	private JTable table;
	private final List<Row> rows;

	public PidTableModel(final GeneralPreferences preferences) {
		this.preferences = preferences;
		this.rows = new LinkedList<Row>();
		tvIcon = messages.getImage("table.collumn.tv");
		encryptedIcon = messages.getImage("table.collumn.encrypted");
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return Column.fromIndex(columnIndex).getColumnClass();
	}

	@Override
	public int getColumnCount() {
		return Column.values().length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return Column.fromIndex(columnIndex).getTitle(preferences);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	public Row getRow(final int rowIndex) throws IndexOutOfBoundsException {
		// Out-of-range indexes, including negative ones, return null rather than throwing.
		if (rowIndex < getRowCount() && rowIndex >= 0) {
			return rows.get(rowIndex);
		}
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		if ((columnIndex <= this.getColumnCount()) && (rowIndex < this.getRowCount())) {
			if (Column.NUMBER.getIndex() == columnIndex) {
				if (this.table != null) {
					// Shows the row's 1-based position in the view, so numbers follow the current
					// sort: model row 3 shown first displays 1.
					return (table.convertRowIndexToView(rowIndex) + 1);
				} else {
					return 0;
				}
			}
			if (Column.PID.getIndex() == columnIndex) {
				return this.rows.get(rowIndex).getPid();
			}
			if (Column.SCRAMBLED.getIndex() == columnIndex) {
				if (this.rows.get(rowIndex).isScrambled()) {
					// A new icon is built on every call; scrambled rows get the encrypted image,
					// others the TV image.
					return new MultiImageIcon(null, 0, new Image[] { this.encryptedIcon });
				} else {
					return new MultiImageIcon(null, 1, new Image[] { this.tvIcon });
				}
			}

		} else {
			return null;
		}

		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return Column.fromIndex(columnIndex).isEditable();
	}

	public void setRows(final Collection<Row> newRows) {
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Clearing, refilling and firing the event run together, on the event thread, so
				// the table never reads a half-filled list.
				PidTableModel.this.rows.clear();
				PidTableModel.this.rows.addAll(newRows);
				PidTableModel.this.fireTableDataChanged();
			}
		};

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}

	public void setTable(final JTable table) {
		this.table = table;
	}

	public void updateRows(final List<PidStatusBean> statuses) {
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// A TreeMap keyed by PacketId yields the rows sorted by PID and lets each status
				// either update or add a row.
				final Map<PacketId, Row> rows = new TreeMap<PacketId, Row>();
				for (final Row row : PidTableModel.this.rows) {
					// Only rows that have a descriptor are carried over, with their info reset.
					// Other rows are rebuilt from the statuses.
					if (row.hasDescriptor()) {
						row.setPidInfo(null);
						rows.put(row.getPid(), row);
					}
				}

				if (statuses != null) {
					for (final PidStatusBean status : statuses) {
						final Row row = rows.get(status.getPacketId());
						// A PID seen twice in the statuses keeps one row; the later entry's
						// scrambled flag wins.
						if (row != null) {
							row.setScrambled((ScrambledFlag.TRUE.equals(status.getScrambled())));
						} else {
							final Row newRow = new Row(status.getPacketId(), (ScrambledFlag.TRUE.equals(status.getScrambled())));
							rows.put(newRow.getPid(), newRow);
						}
					}
				}

				// Called from inside this runnable, so on the event thread setRows applies the new
				// rows immediately.
				PidTableModel.this.setRows(rows.values());
			}
		};

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}
}
