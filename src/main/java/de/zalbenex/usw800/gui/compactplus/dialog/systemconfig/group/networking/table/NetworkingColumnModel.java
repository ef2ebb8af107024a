/*
 * A column model that styles each column as it is added, keyed by its ColumnKind for the current
 * environment. It also supplies the default persisted state used when nothing has been saved. The
 * identifiers in that state are ColumnKind labels, the same strings
 * NetworkingTableModel.getIdentifier() returns, so saved state lines up with the model's columns.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

@SuppressFBWarnings({"CD_CIRCULAR_DEPENDENCY"})
public class NetworkingColumnModel extends DefaultTableColumnModelExt implements PersistentColumnModel
{

	// Decides which ColumnKind a model index means, so it must match the EnvironmentInfo given to
	// the table model.
	EnvironmentInfo info;

	public NetworkingColumnModel(@Nonnull EnvironmentInfo info)
	{
		super();
		this.info = info;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addColumn(TableColumn column)
	{
		// The column is registered first and then styled by kind.
		super.addColumn(column);
		// Every added column must be a TableColumnExt, or the cast throws ClassCastException.
		TableColumnExt tableColumn = (TableColumnExt) column;

		// Kind comes from the model index, not the view position: model index 1 is SERIALNUMBER on
		// compact-plus and TYPE elsewhere.
		switch (ColumnKind.forIndex(tableColumn.getModelIndex(), info))
		{
			case POS:
				tableColumn.setResizable(true);
				// Equal min and max pin the width at 25 even though resizing is enabled.
				tableColumn.setMaxWidth(25);
				tableColumn.setMinWidth(25);

				break;
			case TYPE:
				ProductNumberLabelProvider labelProvider = new ProductNumberLabelProvider();
				tableColumn.setCellRenderer(new DefaultTableRenderer(labelProvider));
				tableColumn.setResizable(true);
				// Likewise fixed at 150 pixels.
				tableColumn.setMaxWidth(150);
				tableColumn.setMinWidth(150);
				break;
			case SERIALNUMBER:
				SerialNumberLabelProvider serialNumberLabelProvider = new SerialNumberLabelProvider();
				column.setCellRenderer(new DefaultTableRenderer(serialNumberLabelProvider));
				column.getCellRenderer();
				column.setResizable(true);
				// Only a minimum of 95 is set, so this column can widen.
				column.setMinWidth(95);
				break;
			default:
				// Reached by UNKNOWN, i.e. any index not mapped to a known kind.
				column.setPreferredWidth(250);
				column.setMinWidth(250);
				break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TableState getTableState()
	{
		// Default state: columns ordered POS, TYPE, SERIALNUMBER, all visible, with only TYPE
		// listed in the column control.
		TableState state = new TableState();

		List<String> collist = new ArrayList<String>();
		collist.add(ColumnKind.POS.getLabel());
		collist.add(ColumnKind.TYPE.getLabel());
		collist.add(ColumnKind.SERIALNUMBER.getLabel());
		state.setColumnSequence(collist);

		state.setHorizontalScrollEnabled(true);

		// LinkedHashMap keeps insertion order, so TYPE is recorded before SERIALNUMBER, both
		// ascending.
		LinkedHashMap<String, SortOrder> se = new LinkedHashMap<String, SortOrder>();
		se.put(ColumnKind.TYPE.getLabel(), SortOrder.ASCENDING);
		se.put(ColumnKind.SERIALNUMBER.getLabel(), SortOrder.ASCENDING);
		state.setSortedColumns(se);

		List<TableColumnState> cslist = new ArrayList<TableColumnState>();
		TableColumnState colstate = new TableColumnState();
		colstate.setIdentifier(ColumnKind.POS.getLabel());
		colstate.setVisible(true);
		colstate.setShowInColumnControl(false);
		cslist.add(colstate);

		colstate = new TableColumnState();
		colstate.setIdentifier(ColumnKind.TYPE.getLabel());
		colstate.setVisible(true);
		colstate.setShowInColumnControl(true);
		cslist.add(colstate);

		colstate = new TableColumnState();
		colstate.setIdentifier(ColumnKind.SERIALNUMBER.getLabel());
		colstate.setVisible(true);
		colstate.setShowInColumnControl(false);
		cslist.add(colstate);

		state.setTableColumnStateList(cslist);

		return state;
	}
}
