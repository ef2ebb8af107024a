/*
 * JXTable that records its columns' widths, visibility and order, its horizontal scrolling and its
 * sort keys in a TableState. It stores that state through TablePrefs under a preference name and
 * key, and puts it back later. Storing and loading happen only when both name and key are
 * non-null. A stored state is used only if its version equals stateVersion; when nothing is
 * stored, a default state is applied if one is set. The column control popup gets restore-default,
 * restore-last and save actions in its first group. Either the five-argument constructor supplies
 * model and default state at once, or the three-argument one is followed by install.
 */
package de.zalbenex.usw800.common.swing.persistenttable;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.prefs.settings.TablePrefs;
import de.zalbenex.usw800.application.prefs.settings.TablesConfig;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.table.ColumnControlButton;
import org.jdesktop.swingx.table.ColumnControlPopup;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

public class PersistentTable extends JXTable {

	private static final Logger logger = Logger.getLogger(PersistentTable.class);
	/**
	 * The bundle name has the current language from LanguagePrefs appended, and it is read once
	 * when the class loads.
	 */
	public static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.persistenttable" + LanguagePrefs.getInstance().getLanguage());

	// Wenn Name oder Key nicht gesetzt sind wird kein Speichern/Laden der
	// Properties vorgenommen
	private String preferenceName;
	/**
	 * Applied by restoreDefaultState, and by loadState when nothing is stored. While it is null,
	 * the restore-default action does nothing.
	 */
	private TableState defaultState;
	private String preferenceKey;
	private final Action restoreDefaultAction = new RestoreDefaultAction();

	Action restoreLastAction = new RestoreLastAction();

	Action saveConfigAction = new SaveConfigAction();
	
	/**
	 * Written into every captured state and compared with the version of a loaded one; any
	 * difference discards the stored entry.
	 */
	private final int stateVersion;
	
	/**
	 * Marker type: ColumnActionGrouper puts actions of this type into the popup's first group.
	 */
	public interface PersistentTableAction extends Action {

	}

	private class RestoreDefaultAction extends AbstractActionExt implements PersistentTableAction {

		public RestoreDefaultAction() {
			super(messages.getString("columncontroller.restoredefault"));
		}

		public void actionPerformed(ActionEvent action) {
			restoreDefaultState(true, false);
		}

	}

	private class RestoreLastAction extends AbstractActionExt implements PersistentTableAction {

		public RestoreLastAction() {
			super(messages.getString("columncontroller.restorelast"));
		}

		public void actionPerformed(ActionEvent e) {
			restoreSavedState();
		}

	}

	private class SaveConfigAction extends AbstractActionExt implements PersistentTableAction {

		public SaveConfigAction() {
			super(messages.getString("columncontroller.save"));
		}

		public void actionPerformed(ActionEvent e) {
			saveState();
		}

	}

	/**
	 * SwingX's ColumnControlButton picks up table actions whose action map keys start with
	 * "column.", which is why these keys carry that prefix. The factory is installed before
	 * setModel because setModel creates the columns, and they must be ShowableTableColumns with
	 * model identifiers for stored state to match. ColumnFactory.setInstance replaces the shared
	 * factory for every JXTable that has no factory of its own.
	 */
	public PersistentTable(String preferenceName, String preferenceKey, int stateVersion,
			TableModel tableModel, TableState defaultState) {
		ActionMap map = getActionMap();
		if (restoreDefaultAction != null) {
			map.put("column.PersistentTable.restoreDefaultAction", restoreDefaultAction);
		}

		if (restoreLastAction != null && preferenceName != null && preferenceKey != null) {
			map.put("column.PersistentTable.restoreLastAction", restoreLastAction);
		}

		if (preferenceName != null && preferenceKey != null) {
			map.put("column.PersistentTable.saveConfigAction", saveConfigAction);

		}
		setActionMap(map);

		this.preferenceName = preferenceName;
		this.preferenceKey = preferenceKey;
		this.stateVersion = stateVersion;
		this.defaultState = defaultState;

		ColumnFactory.setInstance(new PersistentColumnFactory());

		setModel(tableModel);
		setColumnControl(getTable());

		// A null default state leaves the columns as they were created.
		applyState(defaultState, true);
	}

	/**
	 * PersistentTable Constructor without models; they are set later via install
	 */
	public PersistentTable(String preferenceName, String preferenceKey, int stateVersion) {
		// No restore-default entry is registered here; setDefaultState or setRestoreDefaultAction adds
		// it.
		ActionMap map = getActionMap();

		if (restoreLastAction != null && preferenceName != null && preferenceKey != null) {
			map.put("column.PersistentTable.restoreLastAction", restoreLastAction);
		}

		if (preferenceName != null && preferenceKey != null) {
			map.put("column.PersistentTable.saveConfigAction", saveConfigAction);

		}
		setActionMap(map);

		this.preferenceName = preferenceName;
		this.preferenceKey = preferenceKey;
		this.stateVersion = stateVersion;

		setColumnControl(getTable());

		ColumnFactory.setInstance(new PersistentColumnFactory());
	}


	@Override @Deprecated
	public void setColumnModel(TableColumnModel columnModel) {
		super.setColumnModel(columnModel);
	}

	/**
	 * The column model is set first so that the columns setModel creates go into it. A state
	 * supplied by the column model becomes the default. The stored state is loaded after that,
	 * falling back to the default when nothing is stored.
	 */
	public void install(@Nonnull IdentifiedTableModel tableModel,
			@Nonnull PersistentColumnModel columnModel) {
		setColumnModel(columnModel);
		setModel(tableModel);
		// use the column model's state as default state if present
		TableState state = columnModel.getTableState();
		if (state != null) {
			setDefaultState(state);
		}
		restoreSavedState();
	}

	@Override @Deprecated
	public final void setModel(TableModel tableModel) {
		super.setModel(tableModel);
	}

	/**
	 * Always returns two groups: persistent actions first, then all others, each in the order
	 * given. Either group may be empty.
	 */
	private static class ColumnActionGrouper implements ColumnControlPopup.ActionGrouper {

		/**
		 * Puts all PersistentTableActions into the first group and all other
		 * actions into the second group.
		 */
		public <A extends Action> List<List<A>> group(List<A> actions) {

			List<List<A>> actionlist = new LinkedList<List<A>>();
			List<A> toggleActions = new LinkedList<A>();
			List<A> otherActions = new LinkedList<A>();

			for (A a : actions) {
				if (a instanceof PersistentTableAction) {
					toggleActions.add(a);
				} else {
					otherActions.add(a);
				}
			}
			actionlist.add(toggleActions);
			actionlist.add(otherActions);
			return actionlist;
		}
	}

	private ColumnControlButton getTable() {
		ColumnControlButton tableButton = new HidableColumnControlButton(this);
		tableButton.setActionGrouper(new ColumnActionGrouper());
		return tableButton;
	}

	/**
	 * Every column, hidden ones included, must have a non-null identifier, since each identifier
	 * is turned into a string. The width stored as preferred width is the column's current width.
	 * Minimum and maximum widths are not captured.
	 */
	public TableState captureState() {
		List<TableColumnState> tableColumnStateList = new ArrayList<TableColumnState>();
		List<TableColumn> columnList = getColumns(true);
		for (TableColumn col : columnList) {
			TableColumnExt colExt = (TableColumnExt) col;
			String identifier = colExt.getIdentifier().toString();
			TableColumnState tableColumnState = new TableColumnState();
			tableColumnState.setIdentifier(identifier);
			tableColumnState.setVisible(colExt.isVisible());
			tableColumnState.setPreferredWidth(col.getWidth());
			tableColumnState.setHideable(colExt.isHideable());
			if (col instanceof ShowableTableColumn) {
				ShowableTableColumn myCol = (ShowableTableColumn) col;
				tableColumnState.setShowInColumnControl(myCol.isShowInColumnControl());
			}
			tableColumnStateList.add(tableColumnState);
		}

		// Capturing the sequence of all columns, hidden ones made visible temporarily
		List<TableColumnExt> invisibleColumns = new ArrayList<TableColumnExt>();
		List<String> columnIdentifiers = new ArrayList<String>();
		for (TableColumn col : columnList) {
			TableColumnExt colExt = (TableColumnExt) col;
			if (!colExt.isVisible()) {
				colExt.setVisible(true);
				invisibleColumns.add(colExt);
			}
		}
		// getColumns(false) returns only visible columns, in view order.
		List<TableColumn> columnListSave = getColumns(false);
		for (TableColumn col : columnListSave) {
			TableColumnExt colExt = (TableColumnExt) col;
			columnIdentifiers.add(colExt.getIdentifier().toString());
		}
		for (TableColumnExt colExt : invisibleColumns) {
			colExt.setVisible(false);
		}

		TableState myState = new TableState();
		myState.setColumnSequence(columnIdentifiers);

		myState.setHorizontalScrollEnabled(isHorizontalScrollEnabled());

		myState.setTableColumnStateList(tableColumnStateList);

		String primarySortColumn = (getSortedColumn() != null) ? getSortedColumn().getIdentifier().toString() : null;
		myState.setPrimarySortColumn(primarySortColumn);
		//
		// captureing sort direction
		Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		List<? extends RowSorter.SortKey> sortKeys = getRowSorter().getSortKeys();
		int size = sortKeys.size();
		// Sort keys are walked from last to first, so the map holds the least significant key
		// first and the primary one last. applyState calls setSortOrder in map order, and each
		// call makes its column the primary key, so the priority comes back unchanged. For
		// example, keys [B ascending, A descending] are stored as {A: descending, B: ascending}; A
		// is applied, then B, leaving B primary.
		for (int counter = size; counter > 0; counter--) {
			RowSorter.SortKey key = sortKeys.get(counter - 1);
			// Columns are matched by model index over all columns, hidden ones included.
			for (TableColumn sortCol : columnList) {
				if (sortCol.getModelIndex() == key.getColumn()) {
					sortedColumns.put(sortCol.getIdentifier().toString(), key.getSortOrder());
				}
			}
		}
		myState.setSortedColumns(sortedColumns);

		myState.setVersion(stateVersion);

		return myState;
	}

	/**
	 * restores the saved state (saved on the last save)
	 */
	public void restoreSavedState() {
		if (preferenceName != null && preferenceKey != null) {
			loadState(preferenceName, preferenceKey);
		}
	}

	/**
	 * Needs an exact version match. With stateVersion 3, a stored version 2 or 4 is removed from
	 * TablesConfig, and the table is left as it is for this call, without the defaults. The
	 * default state is applied only when nothing is stored.
	 */
	public void loadState(String preferenceName, String preferenceKey) {
		TableState state = null;
		state = TablePrefs.getInstance().loadTableState(preferenceName, preferenceKey);

		if (state != null) {
			if (state.getVersion() == stateVersion) {
				applyState(state, true);
			} else {
				logger.debug("Version of Property in File is less then Version: " + state.getVersion() + "< "
						+ stateVersion + ", property removed");
				TablesConfig.getInstance().removeEntry(preferenceName, preferenceKey);
			}
		} else if (this.defaultState != null) {
			restoreDefaults();
		}
	}

	/**
	 * This method stores the current table state in the property store
	 */
	public void saveState() {
		if (preferenceName != null && preferenceKey != null) {
			TableState state = captureState();
			TablePrefs.getInstance().saveTableState(preferenceName, preferenceKey, state);

			TablesConfig.getInstance().persist();
		}
	}

	/**
	 * This method sets the action to be executed on each restore to default
	 */
	public void setRestoreDefaultAction(PersistentTableAction action) {
		// A label is filled in only when the action has none.
		String key = Action.NAME;
		if (action.getValue(key) == null) {
			action.putValue(key, messages.getString("columncontroller.restoredefault"));
		}
		ActionMap map = getActionMap();
		// Replaces any earlier restore-default entry under the same key.
		map.put("column.PersistentTable.restoreDefaultAction", action);
		// column control is only recreated when set again
		setColumnControl(getTable());
	}

	public void restoreDefaults() {
		restoreDefaultState(false, false);
	}

	/**
	 * Restores the default state
	 * 
	 * @param pack
	 *            - whether all columns are packed afterwards
	 * @param delete 
	 *            - This param indicates if we need to remove corresponding record
	 *            from user's property store
	 */
	public void restoreDefaultState(boolean pack, boolean delete) {
		// Any exception is logged and swallowed, so the table may be left partly changed. The
		// popup action passes pack as true, which sizes the columns to their content. delete
		// removes the stored entry, so the next restoreSavedState falls back to the defaults.
		try {
			if (defaultState != null) {

				applyState(defaultState, true);
				if (pack) {
					packAll();
				}
				if (delete) {
					TablesConfig.getInstance().removeEntry(preferenceName, preferenceKey);
				}
			}
		} catch (Exception exc) {
			logger.error("PersistentTable.setDefaultState(...): ", exc);
		}
	}

	/**
	 * Only the key changes. The restore-last and save entries were chosen in the constructor, so
	 * they are not added here even if the key was null then. saveState and restoreSavedState do
	 * use the new key.
	 */
	public void setPersistenceKey(String preferenceKey) {
		this.preferenceKey = preferenceKey;
	}

	/**
	 * Column states are matched by identifier, and unknown ones are logged and skipped. A zero
	 * width means the current value is kept. A column whose state is not hideable is forced
	 * visible and left out of the column control, whatever its stored flags say. Visibility is
	 * applied only to ShowableTableColumns. An exception stops the rest of the state from being
	 * applied and is only logged.
	 */
	final public void applyState(TableState state, boolean applyColumnSequence) {
		if (state != null) {
			try {

				for (TableColumnState tableColumnState : state.getTableColumnStateList()) {
					if (tableColumnState.getIdentifier() != null) {
						TableColumnExt tableColumnExt = getColumnExt(tableColumnState.getIdentifier());
						if (tableColumnExt != null) {
							if (tableColumnState.getPreferredWidth() != 0) {
								tableColumnExt.setPreferredWidth(tableColumnState.getPreferredWidth());
							}
							if (tableColumnState.getMinWidth() != 0) {
								tableColumnExt.setMinWidth(tableColumnState.getMinWidth());
							}
							if (tableColumnState.getMaxWidth() != 0) {
								tableColumnExt.setMaxWidth(tableColumnState.getMaxWidth());
							}
							if (tableColumnExt instanceof ShowableTableColumn) {
								ShowableTableColumn myExt = (ShowableTableColumn) tableColumnExt;
								if (!tableColumnState.isHideable()) {
									myExt.setShowInColumnControl(false);
									myExt.setVisible(true);
								} else {
									myExt.setShowInColumnControl(tableColumnState.isShowInColumnControl());
									myExt.setVisible(tableColumnState.isVisible());
								}
							}
						} else {
							logger.debug(
									"TableColumnExt with identifier " + tableColumnState.getIdentifier() + " not found!");
						}
					}
				}

				setHorizontalScrollEnabled(state.isHorizontalScrollEnabled());
				if (applyColumnSequence) {
					final String[] columnSequenceArray = state.getColumnSequence().toArray(new String[] {});
					setColumnSequence(columnSequenceArray);
				}
				if (state.getSortedColumns() != null) {
					for (Map.Entry<String, SortOrder> entry : state.getSortedColumns().entrySet()) {
						SortOrder order = entry.getValue();
						// UNSORTED entries and null identifiers are skipped. Keys already on the
						// sorter are not cleared first.
						if (order != SortOrder.UNSORTED && entry.getKey() != null) {
							setSortOrder(entry.getKey(), order);
						}
					}
				}
			} catch (Exception exc) {
				logger.error("PersistentTable.setState(...): ", exc);
			}
		}
	}

	/**
	 * Also registers the built-in restore-default action, which the three-argument constructor
	 * leaves out, and rebuilds the column control.
	 */
	public void setDefaultState(TableState defaultState) {
		this.defaultState = defaultState;
		setRestoreDefaultAction((PersistentTableAction) restoreDefaultAction);

	}

	/**
	 * Treats the whole model as changed, so rows are sorted and rendered again.
	 */
	public void refresh() {
		tableChanged(new TableModelEvent(getModel()));
	}
}
