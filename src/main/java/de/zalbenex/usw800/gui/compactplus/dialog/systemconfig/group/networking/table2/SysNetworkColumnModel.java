/*
 * Sets up each table column as it is added, choosing a renderer and width bounds from the
 * SysNetworkColumn that the column's model index resolves to under the device info. It also
 * supplies the default persistent table state, meaning column order, sort keys and visibility.
 * That state is keyed by the column labels, the same strings the table model returns as
 * identifiers.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table2;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SecureComponentProvider;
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

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class SysNetworkColumnModel extends DefaultTableColumnModelExt implements PersistentColumnModel {
    /**
     * Set once in the constructor and used by addColumn to resolve model indexes the same way the
     * table model does.
     */
    EnvironmentInfo deviceInfo;

    public SysNetworkColumnModel(@Nonnull final EnvironmentInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Customize the column
     */
    @Override
    public void addColumn(final TableColumn column) {
        // super.addColumn registers the column before it is customized. Every added column must be
        // a TableColumnExt, or the cast throws ClassCastException.
        super.addColumn(column);
        final TableColumnExt columnExt = (TableColumnExt) column;

        // The lookup goes through the device info, so model index 2 gets the TYPE settings locally
        // but the SERIALNUMBER settings on compact plus. Widths therefore follow the column's
        // meaning, not its position.
        switch (SysNetworkColumn.fromIndex(columnExt.getModelIndex(), deviceInfo)) {
        case SELECTED:
            columnExt.setResizable(true);
            // Equal minimum and maximum pin the width at 25 pixels, and the same pattern fixes
            // SECURE at 20, TYPE at 150 and SERIALNUMBER at 95.
            columnExt.setMaxWidth(25);
            columnExt.setMinWidth(25);
            break;
        case SECURE:
            final SecureComponentProvider secureComponentProvider = new SecureComponentProvider();
            column.setCellRenderer(new DefaultTableRenderer(secureComponentProvider));
            column.setResizable(true);
            column.setMaxWidth(20);
            column.setMinWidth(20);
            break;
        case TYPE:
            final ProductNumberLabelProvider productLabelProvider = new ProductNumberLabelProvider();
            columnExt.setCellRenderer(new DefaultTableRenderer(productLabelProvider));
            columnExt.setResizable(true);
            columnExt.setMaxWidth(150);
            columnExt.setMinWidth(150);
            break;
        case SERIALNUMBER:
            final SerialNumberLabelProvider serialLabelProvider = new SerialNumberLabelProvider();
            column.setCellRenderer(new DefaultTableRenderer(serialLabelProvider));
            column.getCellRenderer();
            column.setResizable(true);
            column.setMaxWidth(95);
            column.setMinWidth(95);
            break;
        case COMMENT:
            column.setCellRenderer(new DefaultTableRenderer());
            column.getCellRenderer();
            column.setResizable(true);
            // Only a minimum is set, so the comment column can grow beyond 500 pixels.
            column.setMinWidth(500);
            break;
        case LINKLOCAL:
            final AlignedTextProvider ipv6Provider = new AlignedTextProvider(2);
            column.setCellRenderer(new DefaultTableRenderer(ipv6Provider));
            column.setResizable(true);
            column.setMinWidth(220);
            break;

        // Reached for UNKNOWN, i.e. a model index with no matching column.
        default:
            column.setPreferredWidth(250);
            column.setMinWidth(250);
            break;
        }
    }

    @Override
    public TableState getTableState() {
        final TableState tableState = new TableState();

        // Sequence of Columns
        final List<String> columnSequence = new ArrayList<String>();
        columnSequence.add(SysNetworkColumn.SECURE.getLabel());
        columnSequence.add(SysNetworkColumn.SELECTED.getLabel());
        columnSequence.add(SysNetworkColumn.TYPE.getLabel());
        columnSequence.add(SysNetworkColumn.SERIALNUMBER.getLabel());
        columnSequence.add(SysNetworkColumn.COMMENT.getLabel());
        columnSequence.add(SysNetworkColumn.LINKLOCAL.getLabel());
        tableState.setColumnSequence(columnSequence);
        tableState.setHorizontalScrollEnabled(true);

        // Sort Map with ColumnIdentifier and the SortOrder
        final LinkedHashMap<String, SortOrder> sortMap = new LinkedHashMap<String, SortOrder>();
        // LinkedHashMap keeps insertion order, so TYPE is the primary sort key and SERIALNUMBER
        // breaks ties, both ascending.
        sortMap.put(SysNetworkColumn.TYPE.getLabel(), SortOrder.ASCENDING);
        sortMap.put(SysNetworkColumn.SERIALNUMBER.getLabel(), SortOrder.ASCENDING);
        tableState.setSortedColumns(sortMap);

        // State for each Column with visibility and if it is shown in
        // ColumnControl
        final List<TableColumnState> tableColumnStateList = new ArrayList<TableColumnState>();

        // SECURE, SELECTED and SERIALNUMBER are visible and kept out of the column control. TYPE
        // and COMMENT are visible and offered there.
        final TableColumnState stateSecure = new TableColumnState();
        stateSecure.setIdentifier(SysNetworkColumn.SECURE.getLabel());
        stateSecure.setVisible(true);
        stateSecure.setShowInColumnControl(false);
        tableColumnStateList.add(stateSecure);

        final TableColumnState stateSelect = new TableColumnState();
        stateSelect.setIdentifier(SysNetworkColumn.SELECTED.getLabel());
        stateSelect.setVisible(true);
        stateSelect.setShowInColumnControl(false);
        tableColumnStateList.add(stateSelect);

        final TableColumnState stateType = new TableColumnState();
        stateType.setIdentifier(SysNetworkColumn.TYPE.getLabel());
        stateType.setVisible(true);
        stateType.setShowInColumnControl(true);
        tableColumnStateList.add(stateType);

        final TableColumnState stateSerial = new TableColumnState();
        stateSerial.setIdentifier(SysNetworkColumn.SERIALNUMBER.getLabel());
        stateSerial.setVisible(true);
        stateSerial.setShowInColumnControl(false);
        tableColumnStateList.add(stateSerial);

        final TableColumnState stateComment = new TableColumnState();
        stateComment.setIdentifier(SysNetworkColumn.COMMENT.getLabel());
        stateComment.setVisible(true);
        stateComment.setShowInColumnControl(true);
        tableColumnStateList.add(stateComment);

        final TableColumnState stateIPv6 = new TableColumnState();
        stateIPv6.setIdentifier(SysNetworkColumn.LINKLOCAL.getLabel());
        // The link-local column starts hidden but can be switched on through the column control.
        stateIPv6.setVisible(false);
        stateIPv6.setShowInColumnControl(true);
        tableColumnStateList.add(stateIPv6);

        tableState.setTableColumnStateList(tableColumnStateList);

        return tableState;
    }
}
