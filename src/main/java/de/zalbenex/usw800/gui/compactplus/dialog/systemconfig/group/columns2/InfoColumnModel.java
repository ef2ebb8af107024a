/*
 * Configures the Swing columns of the extension unit table and supplies its default saved layout.
 * Each added column is mapped from its model index to an InfoColumn through the shared
 * EnvironmentInfo. The same index can therefore get a different renderer and width depending on
 * whether Ufo Compact+ is active, and an index that no column claims falls to UNKNOWN.
 * getTableState gives column order, visibility and column-control flags keyed by InfoColumn
 * titles, the same strings InfoTableModel returns as column identifiers.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.columns2;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

@SuppressFBWarnings({ "CD_CIRCULAR_DEPENDENCY" })
public class InfoColumnModel extends DefaultTableColumnModelExt implements PersistentColumnModel {

    // Queried on every addColumn, so the index-to-column mapping follows what the environment
    // reports when each column is added.
    EnvironmentInfo info;

	/**
	 * Creates the column model for the extension unit table.
	 */
	public InfoColumnModel(@Nonnull final EnvironmentInfo info) {
		super();
		this.info = info;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.DefaultTableColumnModel
	 * #addColumn(javax.swing.table.TableColumn)
	 */
	@Override
	public void addColumn(final TableColumn aColumn) {
		// The column is registered with the superclass before it is configured; the cast below
		// requires every added column to be a TableColumnExt, otherwise a ClassCastException is
		// thrown.
		super.addColumn(aColumn);

		final TableColumnExt tcExt = (TableColumnExt) aColumn;

		// Mapping uses the model index, not the view position, so a column keeps its settings
		// after being moved. Example: model index 1 is TYPE normally but SERIALNUMBER under
		// Compact+.
		switch (InfoColumn.forIndex(tcExt.getModelIndex(), info)) {
	        case POS:
	                tcExt.setResizable(true);
	                // Equal maximum and minimum pin the width at 25 pixels, so the resizable flag
	                // has no visible effect here; TYPE and SERIALNUMBER below are pinned the same
	                // way.
	                tcExt.setMaxWidth(25);
	                tcExt.setMinWidth(25);
	                break;
	        case TYPE:
                DefaultTableRenderer renderer = new DefaultTableRenderer((new ProductNumberLabelProvider()));
	        		tcExt.setCellRenderer(renderer);
	                tcExt.setResizable(true);
	                tcExt.setMaxWidth(150);
	                tcExt.setMinWidth(150);
	                break;
	        case SERIALNUMBER:
	        		TableCellRenderer cr = new DefaultTableRenderer(new SerialNumberLabelProvider());
                aColumn.setCellRenderer(cr);
                cr = aColumn.getCellRenderer();
                aColumn.setResizable(true);
                aColumn.setMaxWidth(105);
                aColumn.setMinWidth(105);
	                break;
	        case COMMENT:
	        		TableCellRenderer cr3 = new DefaultTableRenderer();
	                aColumn.setCellRenderer(cr3);
	                cr3 = aColumn.getCellRenderer();
	                aColumn.setResizable(true);
	                // Only a minimum is set, so this column can grow to take any extra width.
	                aColumn.setMinWidth(485);
	                break;
	        case LINKLOCAL:
	        	DefaultTableRenderer renderer2 = new DefaultTableRenderer((new AlignedTextProvider(SwingConstants.LEFT)));
	            aColumn.setCellRenderer(renderer2);
	            aColumn.setResizable(true);
	            aColumn.setMinWidth(220);
	            break;
	        // Reached for UNKNOWN, that is a model index no InfoColumn claims in the current
	        // layout, such as index 5 in either layout.
	        default:
	                aColumn.setPreferredWidth(250);
	                aColumn.setMinWidth(250);
	                break;

			}
	}

	/* (non-Javadoc)
	 * @see de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel#getTableState()
	 */
	@Override
	public TableState getTableState() {

    TableState state = new TableState();

		// The sequence follows the non-Compact+ index order and identifies columns by title, not
		// by index.
		List<String> columns = new ArrayList<String>();
		columns.add( InfoColumn.POS.getTitle());
		columns.add( InfoColumn.TYPE.getTitle());
		columns.add( InfoColumn.SERIALNUMBER.getTitle());
		columns.add( InfoColumn.COMMENT.getTitle());
		columns.add( InfoColumn.LINKLOCAL.getTitle());
		state.setColumnSequence(columns);
		state.setHorizontalScrollEnabled(true);

		List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();

		// POS and SERIALNUMBER are kept out of the column control, so the user cannot hide them;
		// TYPE, COMMENT and LINKLOCAL can be toggled there.
		TableColumnState tcSt0 = new TableColumnState();
		tcSt0.setIdentifier(InfoColumn.POS.getTitle());
		tcSt0.setVisible(true);
		tcSt0.setShowInColumnControl(false);
		columnStateList.add(tcSt0);

		TableColumnState tcSt1 = new TableColumnState();
		tcSt1.setIdentifier(InfoColumn.TYPE.getTitle());
		tcSt1.setVisible(true);
		tcSt1.setShowInColumnControl(true);
		columnStateList.add(tcSt1);

		TableColumnState tcSt2 = new TableColumnState();
		tcSt2.setIdentifier(InfoColumn.SERIALNUMBER.getTitle());
		tcSt2.setVisible(true);
		tcSt2.setShowInColumnControl(false);
		columnStateList.add(tcSt2);

		TableColumnState tcSt3 = new TableColumnState();
		tcSt3.setIdentifier(InfoColumn.COMMENT.getTitle());
		tcSt3.setVisible(true);
		tcSt3.setShowInColumnControl(true);
		columnStateList.add(tcSt3);

		TableColumnState tcSt4 = new TableColumnState();
		tcSt4.setIdentifier(InfoColumn.LINKLOCAL.getTitle());
		// The link-local column starts hidden but can be shown from the column control.
		tcSt4.setVisible(false);
		tcSt4.setShowInColumnControl(true);
		columnStateList.add(tcSt4);

		state.setTableColumnStateList(columnStateList);

		return state;
	}
}
