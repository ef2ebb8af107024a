/*
 * Configures the Swing columns of the network table and supplies their default persisted layout.
 * addColumn resolves each column's model index to a SystemNetworkColumn through the same kind of
 * EnvironmentInfo the table model uses. It then sets a renderer and width limits suited to that
 * column. getTableState builds the default state: display order, initial sort on type then serial
 * number, and which columns are visible or listed in the column control. The state names columns
 * by the same keys NetworkTableModel.getIdentifier reports.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table;

import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.IntegerLabelProvider;
import de.zalbenex.usw800.util.renderer.LeftAlignedGuiStringProvider;
import de.zalbenex.usw800.util.renderer.MixedGuiLabelProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.RightAlignedGuiStringProvider;
import de.zalbenex.usw800.util.renderer.SecureComponentProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class SystemNetworkColumnModel extends DefaultTableColumnModelExt
		implements PersistentColumnModel {

	/**
	 * Must describe the same environment as the one given to the table model; otherwise a model
	 * index would resolve to a different column here than there.
	 */
	EnvironmentInfo info;

	public SystemNetworkColumnModel(@Nonnull EnvironmentInfo info) {
		super();
		this.info = info;
	}

	/**
	 * 
	 * @see javax.swing.table.DefaultTableColumnModel#addColumn(javax.swing.table.TableColumn)
	 */
	@Override
	public void addColumn(TableColumn tableColumn) {
		// The column is registered with the superclass first and configured afterwards. The cast
		// requires every column added here to be a TableColumnExt; any other column throws
		// ClassCastException.
		super.addColumn(tableColumn);
		TableColumnExt columnExt = (TableColumnExt) tableColumn;
		// Resolution uses the model index rather than the view position, so the configuration
		// follows the data column even after the user reorders columns.
		switch (SystemNetworkColumn.fromIndex(columnExt.getModelIndex(), info)) {
		case SECURE:
			SecureComponentProvider schp = new SecureComponentProvider();
			tableColumn.setCellRenderer(new DefaultTableRenderer(schp));
			tableColumn.setResizable(true);
			// Equal minimum and maximum pin the width at 20 pixels despite the resizable flag.
			// TYPE (150), SERIALNUMBER (105), GROUPMEMBERS (80), NETMASK (110) and PORT (50) are
			// pinned the same way.
			tableColumn.setMaxWidth(20);
			tableColumn.setMinWidth(20);
			break;
		case TYPE:
			ProductNumberLabelProvider productNumberLabelProvider = new ProductNumberLabelProvider();
			columnExt
					.setCellRenderer(new DefaultTableRenderer(productNumberLabelProvider));
			columnExt.setResizable(true);
			columnExt.setMaxWidth(150);
			columnExt.setMinWidth(150);
			break;

		case SERIALNUMBER:
			SerialNumberLabelProvider serialNumberLabelProvider = new SerialNumberLabelProvider();
			tableColumn.setCellRenderer(new DefaultTableRenderer(
					serialNumberLabelProvider));
			tableColumn.getCellRenderer();
			tableColumn.setResizable(true);
			tableColumn.setMaxWidth(105);
			tableColumn.setMinWidth(105);
			break;
		case GROUPMEMBERS:
			IntegerLabelProvider lp = new IntegerLabelProvider();
			tableColumn.setCellRenderer(new DefaultTableRenderer(lp));
			tableColumn.setResizable(true);
			tableColumn.setMaxWidth(80);
			tableColumn.setMinWidth(80);
			break;
		case COMMENT:
			// Uses the plain default renderer and sets only a 340-pixel minimum, so the column can
			// grow but not shrink below that.
			tableColumn.setCellRenderer(new DefaultTableRenderer());
			tableColumn.getCellRenderer();
			tableColumn.setResizable(true);
			tableColumn.setMinWidth(340);
			break;
		case NAMEIP:
			LeftAlignedGuiStringProvider laalp = new LeftAlignedGuiStringProvider();
			tableColumn.setCellRenderer(new DefaultTableRenderer(laalp));
			tableColumn.setResizable(true);
			tableColumn.setMinWidth(200);
			break;
		case NETMASK:
			RightAlignedGuiStringProvider raalp = new RightAlignedGuiStringProvider();
			tableColumn.setCellRenderer(new DefaultTableRenderer(raalp));
			tableColumn.setResizable(true);
			tableColumn.setMinWidth(110);
			tableColumn.setMaxWidth(110);
			break;
		case PORT:
			MixedGuiLabelProvider mglpPort = new MixedGuiLabelProvider();
			tableColumn.setCellRenderer(new DefaultTableRenderer(mglpPort));
			tableColumn.getCellRenderer();
			tableColumn.setResizable(true);
			tableColumn.setMaxWidth(50);
			tableColumn.setMinWidth(50);
			break;
		case LINKLOCAL:
			AlignedTextProvider atpUID = new AlignedTextProvider(
					SwingConstants.LEFT);
			tableColumn.setCellRenderer(new DefaultTableRenderer(atpUID));
			tableColumn.setResizable(true);
			// Preferred and minimum width are both 220 with no maximum, so the column opens at its
			// minimum and can only widen.
			tableColumn.setPreferredWidth(220);
			tableColumn.setMinWidth(220);
			break;
		default:
			// An index that resolves to UNKNOWN keeps the superclass's default renderer and gets
			// only a 250-pixel preferred and minimum width.
			tableColumn.setPreferredWidth(250);
			tableColumn.setMinWidth(250);

		}
	}

	/**
	 * 
	 * @see de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel#getTableState()
	 */
	@Override
	public TableState getTableState() {
		TableState state = new TableState();
		List<String> columnSequence = new ArrayList<String>();
		// Keys are listed in display order, which differs from model index order: NETMASK comes
		// before PORT here, while PORT has the lower model index in both layouts.
		columnSequence.add(SystemNetworkColumn.SECURE.getKey());
		columnSequence.add(SystemNetworkColumn.TYPE.getKey());
		columnSequence.add(SystemNetworkColumn.SERIALNUMBER.getKey());
		columnSequence.add(SystemNetworkColumn.GROUPMEMBERS.getKey());
		columnSequence.add(SystemNetworkColumn.COMMENT.getKey());
		columnSequence.add(SystemNetworkColumn.NAMEIP.getKey());
		columnSequence.add(SystemNetworkColumn.NETMASK.getKey());
		columnSequence.add(SystemNetworkColumn.PORT.getKey());
		columnSequence.add(SystemNetworkColumn.LINKLOCAL.getKey());
		state.setColumnSequence(columnSequence);

		state.setHorizontalScrollEnabled(true);

		// LinkedHashMap keeps TYPE ahead of SERIALNUMBER in iteration order, the same key order
		// compareByKey uses.
		Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		sortedColumns.put(SystemNetworkColumn.TYPE.getKey(),
				SortOrder.ASCENDING);
		sortedColumns.put(SystemNetworkColumn.SERIALNUMBER.getKey(),
				SortOrder.ASCENDING);
		state.setSortedColumns(sortedColumns);

		List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();

		TableColumnState cs0 = new TableColumnState();
		cs0.setIdentifier(SystemNetworkColumn.SECURE.getKey());
		cs0.setVisible(true);
		// SECURE, SERIALNUMBER, GROUPMEMBERS, NAMEIP, NETMASK and PORT all get false here, leaving
		// TYPE, COMMENT and LINKLOCAL as the only columns marked for the column control.
		cs0.setShowInColumnControl(false);
		columnStateList.add(cs0);

		TableColumnState cs1 = new TableColumnState();
		cs1.setIdentifier(SystemNetworkColumn.TYPE.getKey());
		cs1.setVisible(true);
		cs1.setShowInColumnControl(true);
		columnStateList.add(cs1);

		TableColumnState cs2 = new TableColumnState();
		cs2.setIdentifier(SystemNetworkColumn.SERIALNUMBER.getKey());
		cs2.setVisible(true);
		cs2.setShowInColumnControl(false);
		columnStateList.add(cs2);

		TableColumnState cs3 = new TableColumnState();
		cs3.setIdentifier(SystemNetworkColumn.GROUPMEMBERS.getKey());
		cs3.setVisible(true);
		cs3.setShowInColumnControl(false);
		columnStateList.add(cs3);

		TableColumnState cs4 = new TableColumnState();
		cs4.setIdentifier(SystemNetworkColumn.COMMENT.getKey());
		cs4.setVisible(true);
		cs4.setShowInColumnControl(true);
		columnStateList.add(cs4);

		TableColumnState cs5 = new TableColumnState();
		cs5.setIdentifier(SystemNetworkColumn.NAMEIP.getKey());
		cs5.setVisible(true);
		cs5.setShowInColumnControl(false);
		columnStateList.add(cs5);

		TableColumnState cs6 = new TableColumnState();
		cs6.setIdentifier(SystemNetworkColumn.NETMASK.getKey());
		cs6.setVisible(true);
		cs6.setShowInColumnControl(false);
		columnStateList.add(cs6);

		TableColumnState cs7 = new TableColumnState();
		cs7.setIdentifier(SystemNetworkColumn.PORT.getKey());
		cs7.setVisible(true);
		cs7.setShowInColumnControl(false);
		columnStateList.add(cs7);
		
		TableColumnState cs8 = new TableColumnState();
		cs8.setIdentifier(SystemNetworkColumn.LINKLOCAL.getKey());
		// LINKLOCAL is the one column hidden by default, yet it is still marked for the column
		// control.
		cs8.setVisible(false);
		cs8.setShowInColumnControl(true);
		columnStateList.add(cs8);

		state.setTableColumnStateList(columnStateList);
		// A new state is built on every call, so a caller may modify the returned object without
		// affecting later calls.
		return state;
	}
}
