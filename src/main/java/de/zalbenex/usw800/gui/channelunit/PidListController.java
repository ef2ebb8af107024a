package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.channelunit2.PidTablePanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.pidfilter.PidEntry;
import de.zalbenex.usw800.plugins.pidfilter.PidUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Controller for the PID list panel using a JTable. Abstraction layer between
 * GUI controller and JTable.
 */
@Deprecated
public class PidListController {
	// +++ datafields +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static final Logger logger = Logger.getLogger(PidListController.class);

	private static final LocalizedResources resourceBundle = LocalizedResources
			.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());
	private static final String[] columnNames = new String[] {
			resourceBundle.getString("programfilter.number"), "PID",
			resourceBundle.getString("pid.action") };
	private static final String passLabel = resourceBundle
			.getString("pid.pass");
	private static final String dropLabel = resourceBundle
			.getString("pid.drop");
	private static final Color highlightColor = new Color(0.741176471F, 0F, 0F);

	/** Provided to synchronize fetching and updating the table model. */
	private static final Object tableLock = new Object();

	/**
	 * A reference to the parent ufo controller which owns this PID list
	 * controller.
	 */
	private final AbstractUfoCompactController<? extends ChannelNavigationUnit> unitFramework;

	/**
	 * Holds a copy of the <code>PidEntry</code> objects loaded into the PID
	 * table, used to detect modifications.
	 */
	private final List<PidEntry> originalPids = Collections.synchronizedList(new ArrayList<PidEntry>());

	/** The PID list table model. */
	private PidTableModel tableModel;

	/** Reacts to events which occurred by the above PID table model. */
	private TableModelListener tableModelListener;

	/**
	 * Panel containing the JTable with all the conform Swing components to
	 * manipulate the PID filter table.
	 */
	private PidTablePanel pidPanel;

	/** Reacts to PID list row selection. */
	private ListSelectionListener selectionListener;

	/** Reacts to clicks on the add button. */
	private ActionListener addListener;

	/** Reacts to clicks on the delete button. */
	private ActionListener removeListener;

	/** Reacts to clicks on the delete all button. */
	private ActionListener clearListener;

	/** Determines if this controller handles dual standard (I/II) entries. */
	private final boolean dualStandard;

	/** Determines if this controller allows entries to be dropped. */
	private final boolean dropEnabled;

	/** Save the twin filter names (if given). */
	private String[] twinNames;

	/** Contains the default standard used for entries without a standard column */
	private final int defaultLength;

	// +++ constructors/destructor +++++++++++++++++++++++++++++++++++++++++++++++++++++++
	/** Constructor */
	public PidListController(
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> unitFramework,
			final int defaultLength, final boolean dualStandard,
			final boolean dropEnabled, final String... twinNames) {
		this.unitFramework = unitFramework;
		this.defaultLength = defaultLength;
		this.dualStandard = dualStandard;
		this.dropEnabled = dropEnabled;
		this.twinNames = twinNames;
		initialize();
	}

	public final void initialize() {
		originalPids.clear();

		// initialize PID list table model
		if (tableModel == null) {
			tableModel = new PidTableModel();
		} else {
			tableModel.resetRows();
		}
		// initialize panel containing table, if necessary
		if (pidPanel == null) {
			pidPanel = new PidTablePanel(tableModel, new PidTableCellRenderer());
			// Pass is always offered. Drop is added only when it is enabled, which is what
			// isCellEditable checks through the choice count.
			pidPanel.getLastColumnModel().addElement(passLabel);
			if (dropEnabled) {
				pidPanel.getLastColumnModel().addElement(dropLabel);
			}
			pidPanel.configureColumns();

			// add button action listener
			addListener = new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent event) {
					// A negative PID makes an empty row with the pass action, ready for the user
					// to type in.
					tableModel.addPid(new PidEntry(-1, 1));
					pidPanel.updateButtons();
					Font font = pidPanel.getFont();
					// The row height follows the panel font, with 8 pixels of padding.
					pidPanel.getTable().setRowHeight(font.getSize() + 8);
				}
			};
			pidPanel.getAddButton().addActionListener(addListener);

			// delete button action listener
			removeListener = new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent event) {
					// stop cell editing
					stopEditing();
					// remove selected rows
					int[] selectedRows = pidPanel.getTable()
							.getSelectedRows();
					if (selectedRows != null && selectedRows.length > 0) {
						tableModel.removeRows(selectedRows);
					}
					pidPanel.afterBuild();
					pidPanel.updateButtons();
				}
			};
			pidPanel.getDeleteButton().addActionListener(removeListener);

			// clear all button action listener
			clearListener = new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent event) {
					// stop cell editing
					stopEditing();
					tableModel.resetRows();
					pidPanel.afterBuild();
					pidPanel.configureColumns();
					pidPanel.updateButtons();
				}
			};
			pidPanel.getDeleteAllButton().addActionListener(clearListener);
			
			// selection listener
			selectionListener = new ListSelectionListener() {
				// interface ListSelectionListener
				@Override
				public void valueChanged(final ListSelectionEvent event) {
					pidPanel.updateButtons();
				}
			};
			pidPanel.getTable().getSelectionModel().addListSelectionListener(selectionListener);

			// table model listener
			tableModelListener = new TableModelListener() {
				@Override
				public void tableChanged(final TableModelEvent event) {
					if (event.getType() == TableModelEvent.UPDATE) {
						if (event.getColumn() == 1
								|| (event.getColumn() == 2 && dualStandard)) {
							// The whole table is repainted because a PID or standard change can
							// add or clear the duplicate highlight on other rows, not just the
							// edited one.
							pidPanel.getTable().repaint();
						}
					}
				}
			};
			tableModel.addTableModelListener(tableModelListener);

		} else {
			pidPanel.afterBuild();
			pidPanel.configureColumns();
		}

		refresh();

	}

	/** free any resources and prepare for cleared removal */
	public void dispose() {
		// After disposal the model and panel are null, so methods that use tableModel directly,
		// such as getPids, isModified or reset, cannot be used until the controller is initialized
		// again.
		originalPids.clear();
		if (pidPanel != null) {
			pidPanel.getAddButton().removeActionListener(addListener);
			pidPanel.getDeleteButton().removeActionListener(removeListener);
			pidPanel.getDeleteAllButton().removeActionListener(clearListener);
			pidPanel.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
			pidPanel.clear();
			addListener = null;
			removeListener = null;
			clearListener = null;
			selectionListener = null;
			pidPanel = null;
		}
		if (tableModel != null) {
			tableModel.removeTableModelListener(tableModelListener);
			tableModel.resetRows();
			tableModel = null;
			tableModelListener = null;
		}
		twinNames = null;
	}

	// +++ public methods ++++++++++++++++++++++++++++++++++++++++++++++++++++
	/**
	 * Updates the panel buttons and configures the columns of the table
	 */
	public final void refresh() {
		if (pidPanel != null) {
			pidPanel.updateButtons();
			pidPanel.configureColumns();
		}
	}

	/**
	 * Compares current entries with those copied when loading to detect user
	 * changes in the PID filter table.
	 * 
	 * @return true if modified
	 */
	public boolean isModified() {
		List<PidEntry> currentList = tableModel.getPids();
		// Equal size plus containsAll is taken as equal content. This relies on PidEntry equality
		// and ignores row order.
		return currentList.size() != originalPids.size()
				|| !originalPids.containsAll(currentList);
	}

	/** Copies the currently loaded PID entries for later comparison */
	public void saveSnapshot() {
		List<PidEntry> currentList = tableModel.getPids();
		originalPids.clear();
		originalPids.addAll(currentList);
	}

	/**
	 * Appends a PID entry (pid row) at the end of the <code>tableModel</code>.
	 * Use this method to add a row containing the supplied <code>PidEntry</code>
	 * data.
	 * 
	 * @param entry
	 *            The new PidEntry to be added
	 */
	public void addPid(final PidEntry entry) {
		// Only filled entries are recorded as loaded, so an empty row never counts as original.
		// The record is updated at once, but the table row is added later on the Swing thread.
		if (entry.getPid() >= 0) {
			originalPids.add(entry);
		}
		SwingDispatcher.invokeLater(new Runnable() {
			@Override
			public void run() {
				tableModel.addPid(entry);
				Font font = pidPanel.getFont();
				pidPanel.getTable().setRowHeight(font.getSize() + 8);
			}

		});
	}

	/**
	 * Accesses the <code>PidEntry</code>s stored in the <code>PidTableModel</code>.
	 * 
	 * @return The <code>List</code> of all PidEntries.
	 * @see PidTableModel#getPids()
	 */
	public List<PidEntry> getPids() {
		return tableModel.getPids();
	}

	public void reset() {
		originalPids.clear();
		tableModel.resetRows();
		if (pidPanel != null) {
			pidPanel.afterBuild();
			pidPanel.configureColumns();
		}
		refresh();
	}

	/** force all cell editor to put changed values into table model */
	public final void stopEditing() {
		// Stops every column's editor so that typed values reach the model before the model is
		// read.
		if (pidPanel == null || pidPanel.getTable() == null) {
			return;
		}
		TableColumnModel columnModel = pidPanel.getTable().getColumnModel();
		for (int col = 0; col < columnModel.getColumnCount(); col++) {
			TableCellEditor cellEditor = columnModel.getColumn(col)
					.getCellEditor();
			if (cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}
	}

	/**
	 * Save complete PID list incl. parameters as file
	 * 
	 * @return true when successful or when nothing was modified
	 */
	public boolean saveSnapshotAll(byte tableId, String listName,
			boolean withParams, DataField... dataFields) {
		boolean ok = false;
		// When nothing changed, nothing is written and success is reported.
		if (!isModified()) {
			return true;
		}
		// The V2 format with parameters is used only when parameters are wanted and at least one
		// data field is given.
		if (withParams && dataFields != null && dataFields.length > 0) {
			ok = PidUtil.savePidTableV2(tableId, unitFramework, this,
					listName, defaultLength, dataFields);
		} else {
			ok = PidUtil.savePidTable(tableId, unitFramework, this, listName,
					defaultLength);
		}
		if (ok) {
			PidUtil.writePidListParams(getPids(), defaultLength, dataFields);
			saveSnapshot();
		}
		return ok;
	}

	/** Display PID list file incl. parameters (executed asynchronously) */
	public void sendPidList(final String listName, final boolean withParams,
			final DataField... dataFields) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (withParams && dataFields != null && dataFields.length > 0) {
					PidUtil.readAndDisplayPidTableV2(unitFramework,
							PidListController.this, listName, defaultLength,
							dataFields);
				} else {
					PidUtil.readAndDisplayPidTable(unitFramework,
							PidListController.this, listName, defaultLength);
				}
			}
		};
		// Reading runs on the shared executor, off the Swing thread. Rows it loads reach the table
		// through addPid, which posts them back to the Swing thread.
		AbstractUfoCompactController.channelUnitExecutor.execute(task);
	}

	/**
	 * @return the panel containing the JTable with all the conform Swing
	 *         components to manipulate the PID filter table.
	 */
	public JPanel getPanel() {
		return pidPanel;
	}

	/**
	 * Forwards the specified row value to the PID panel.
	 * 
	 * @param row
	 *            The row value passed to the panel.
	 */
	public void selectRow(int row) {
		if (pidPanel != null) {
			pidPanel.setMaxRows(row);
		}
	}

	/** @return either standard or extended names index according to dualStandard */
	public String[] getColumnNames() {
		if (!dualStandard) {
			return columnNames;
		}
		// build extended name array for dual standard
		String[] names = new String[columnNames.length + 1];
		// Copies the number and PID names and leaves out the action name. The twin column goes
		// second to last and the action name stays last, giving four columns in total.
		System.arraycopy(columnNames, 0, names, 0, columnNames.length - 1); // 2
		// columns
		// before
		names[names.length-2] = getCommonPrefix();
		names[names.length-1] = columnNames[columnNames.length - 1]; // 1 column after
		return names;
	}

	/** Determine the longest common prefix of twin filter names */
	private String getCommonPrefix() {
		if (twinNames == null || twinNames.length < 1) {
			return "Twin";
		}
		String prefix = twinNames[0];
		int i;
		// cut off trailing "I"
		while (prefix.length() > 0 && prefix.endsWith("I")) {
			prefix = prefix.substring(0, prefix.length() - 1);
		}
		for (i = 1; i < twinNames.length; i++) {
			String str = twinNames[i];
			// The prefix is cut to the current name's length first, so charAt below never reads
			// past the end of str.
			if (prefix.length() > str.length()) {
				prefix = prefix.substring(0, str.length());
			}
			for (int m = 0; m < prefix.length(); m++) {
				if (prefix.charAt(m) != str.charAt(m)) {
					// A mismatch within the first two characters is treated as no usable common
					// prefix, and the fixed label is used instead.
					if (m < 2) {
						return "Twin";
					} else {
						prefix = prefix.substring(0, m);
						break;
					}
				}
			}
		}
		// Example: {"Twin I", "Twin II"} gives "Twin " after stripping, the second name matches
		// it, and trimming yields "Twin".
		return prefix.trim();
	}

	/** Enable/disable GUI */
	public void setEnabled(boolean enabled) {
		if (tableModel != null) {
			tableModel.setEditable(enabled);
		}
		if (pidPanel != null) {
			pidPanel.setEnabled(enabled);
			pidPanel.updateButtons();
		}
	}

	// +++ inner class for table model +++++++++++++++++++++++++++++++++++++
	public class PidTableModel extends SortableTableModel {
		private boolean editable = true;

		/**
		 * Constructs a table model for PID filter entries.
		 */
		public PidTableModel() {
			super();
			setColumnIdentifiers(PidListController.this.getColumnNames()); // use extended names index according to dualStandard
		}

		/**
		 * get the java class this column is representing
		 * */
		@Override
		public Class<?> getColumnClass(final int col) {
			// Column 0 holds the Integer row number set in addPid, counting from 1. All other
			// columns hold text.
			if ((col == 0)) {
				return Integer.class;
			}
			return String.class;
		}

		/**
		 * check if cell in this table is editable in the GUI
		 */
		@Override
		public boolean isCellEditable(final int row, final int col) {
			if (dualStandard) {
				switch (col) {
				case 0:
					return false;
				case 1:
					return editable;
				case 2:
					return editable;
				case 3:
					// The action cell is editable only when the action choice holds more than one
					// label, which happens only when dropping is enabled. In dual standard mode
					// every column after the PID shifts right by one.
					return editable
							&& (pidPanel.getLastColumnModel().getSize() > 1);
				default:
					return false;
				}
			} else {
				switch (col) {
				case 0:
					return false;
				case 1:
					return editable;
				case 2:
					return editable
							&& (pidPanel.getLastColumnModel().getSize() > 1);
				default:
					return false;
				}
			}
		}

		/**
		 * Appends a PID filter row at the end of the <code>tableModel</code>.
		 * Use this method to add a row containing the supplied
		 * <code>PidEntry</code> data.
		 * 
		 * @param entry
		 *            The new PID entry to be added.
		 */
		public void addPid(final PidEntry entry) {
			synchronized (tableLock) {
				int cols = getColumnCount();
				int actionCol = cols - 1;
				// initialize empty row with proper dimensions
				Object[] row = new Object[cols];
				// Numbering starts at 1 from the current row count.
				row[0] = getRowCount() + 1; // row indicator counting from 1
				if (entry.getPid() < 0) { // empty row -> empty PID and Pass
					row[1] = "";
					row[actionCol] = passLabel;
				} else { // fill in PID and standard
					// most significant byte (high bit contains drop mark)
					byte MSB = (byte) ((entry.getPid() & 0xFF00) >> 8);
					// least significant byte
					byte LSB = (byte) (entry.getPid() & 0x00FF);
					row[1] = HexUtils.formatHex(MSB & 31, 2, false)
							+ HexUtils.formatHex(LSB, 2, false);
					row[actionCol] = ((MSB & 0xFF) >= 0x80 && dropEnabled) ? dropLabel
							: passLabel;
				}
				if (dualStandard) {
					// A standard of 1 shows as "I", and any other value shows as "II".
					row[2] = (entry.getStandard() == 1) ? "I"
							: "II";
				}
				// add row at end of table
				super.addRow(row);
			}
		}

		/** Reset rows */
		public void resetRows() {
			synchronized (tableLock) {
				setDataVector(new Object[][] {}, PidListController.this.getColumnNames()); // use extended
				// names index
				// according to
				// dualStandard
			}
		}

		/**
		 * Accesses the rows of this table to aggregate a list of PidEntries
		 * out of the defined PIDs.
		 * 
		 * @return A list of PidEntries excluding the empty ones.
		 */
		public List<PidEntry> getPids() {
			List<PidEntry> pids = null;
			synchronized (tableLock) {
				int rows = getRowCount();
				pids = new ArrayList<PidEntry>(rows);
				for (int i = 0; i < rows; i++) {
					String value = (String) getValueAt(i, 1); // read PID
																// (hex) from
																// table
					if (value.length() > 0) {
						String actionValue = (String) getValueAt(i,
								getColumnCount() - 1); // read action
						// (drop/pass) from table
						int pidValue = -1;

						try {
							// This is the reverse of addPid: the hex text is masked to 13 bits and
							// 0x8000 is added for a dropped row. So "0123" with the drop label
							// gives 0x8123, and "0123" with pass gives 0x0123.
							pidValue = Integer.parseInt(value, 16) & 0x1FFF;
							if (dropLabel.equals(actionValue)) {
								pidValue += 0x8000;
							}
						} catch (NumberFormatException e) {
							logger.error("PidListController.PidTableModel.getAllRows(...): Invalid PID (hex): "
									+ value);
							pidValue = -1;
						}
						// use standard from table only if dual standard,
						// otherwise the default
						int pidStd = PidListController.this.defaultLength;
						if (dualStandard) {
							// The standard column holds "I" or "II", so its text length gives
							// standard 1 or 2.
							pidStd = ((String) getValueAt(i, 2)).length();
						}
						// Rows with empty or unparsable PID text are left out of the list, so the
						// result can be shorter than the row count.
						if (pidValue >= 0) {
							pids.add(new PidEntry(pidValue, pidStd));
						}
					}
				}
			}
			return pids;
		}

		public void setEditable(boolean edit) {
			editable = edit;
		}

	};

	// +++ inner class for table cell renderer ++++++++++++++++++++++++++++++++
	/**
	 * Table cell renderer for the PID list table.
	 * <p>
	 * This one highlights duplicate or out of range PIDs (here: by switching
	 * to a distinct color).
	 * </p>
	 */
	public class PidTableCellRenderer extends DefaultTableCellRenderer {
		public PidTableCellRenderer() {
			super();
		}

		/**
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable,
		 *      Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component retval = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, row, column);

			// if column containing PID (hex) data -> then check its value for
			// duplicates
			if (column == 1 && row >= 0) { // ignore invalid rows!
				boolean duplicate = false;
				synchronized (tableLock) {
					int pid = -1;
					String str = (String) tableModel.getValueAt(row, 1);
					if (str.length() > 0) {
						try {
							pid = Integer.parseInt(str, 16);
						} catch (NumberFormatException e) {
							logger.error("PidListController.PidTableCellRenderer.getTableCellRendererComponent(...): Invalid PID (hex): "
									+ str);
							pid = -1;
						}
					}
					if (pid >= 0) {
						// Although the flag is named duplicate, here it marks values above 0x1FFF
						// as out of range. Such a cell is highlighted without searching the other
						// rows.
						duplicate = pid > 0x1FFF; // values above 0x1FFF are
													// highlighted as invalid
					}
					if (pid >= 0 && !duplicate) {
						int pidValue;
						String actValue = dualStandard ? (String) tableModel
								.getValueAt(row, 2) : "I";
						String std;
						for (int i = 0, leni = tableModel.getRowCount(); i < leni
								&& !duplicate; i++) {
							if (i == row) {
								continue;
							}
							str = (String) tableModel.getValueAt(i, 1);
							if (str.length() == 0) {
								continue;
							}
							try {
								pidValue = Integer.parseInt(str, 16);
							} catch (NumberFormatException e) {
								logger.error("PidListController.PidTableCellRenderer.getTableCellRendererComponent(...): Invalid PID (hex): "
										+ str);
								continue;
							}
							std = dualStandard ? ((String) tableModel
									.getValueAt(i, 2)) : "I";
							// Two rows clash only when both PID and standard match. Without dual
							// standard every row counts as "I", so any equal PID is a clash.
							duplicate = pidValue == pid && std.equals(actValue);
						}
					}
				}
				// if duplicates found -> then highlight the PID cell,
				// otherwise use the selection or default background
				if (duplicate) {
					retval.setBackground(highlightColor);
				} else if (table.getSelectedRow() == row) {
					retval.setBackground(table.getSelectionBackground());
				} else {
					retval.setBackground(Color.WHITE);
				}
			}
			return retval;
		} // end of getTableCellRendererComponent(...)
	} // end of inner class
}
