/*
 * Configures the Swing columns of the network table as they are added and supplies the table's
 * default state through the PersistentColumnModel interface. Each added column is mapped from its
 * model index to a NetworkColumn using the same device check as the table model, then gets a
 * renderer and width limits for that column. getTableState builds the default order, sort keys and
 * per-column visibility from the column labels, which are also the identifiers the table model
 * returns.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table;

import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnModel;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.AlignedTextProvider;
import de.zalbenex.usw800.util.renderer.InetAddressLabelProvider;
import de.zalbenex.usw800.util.renderer.RightAlignedGuiStringProvider;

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

@SuppressFBWarnings({"CD_CIRCULAR_DEPENDENCY", "BC_UNCONFIRMED_CAST"})
public class NetworkColumnModel extends DefaultTableColumnModelExt implements PersistentColumnModel {
    // Renderers are chosen by model index through this info, so it has to describe the same device
    // as the table model's info.
    de.zalbenex.usw800.services.info.EnvironmentInfo info;

    public NetworkColumnModel(@Nonnull EnvironmentInfo info) {
        this.info = info;
    }
    @Override
    public void addColumn(TableColumn column) {
        // The superclass adds the column first and the settings below then change it in place; the
        // cast needs every added column to be a TableColumnExt, otherwise it throws
        // ClassCastException.
        super.addColumn(column);
        TableColumnExt tableColumnExt = (TableColumnExt) column;
        // The model index is resolved per device, e.g. index 0 is SERIALNUMBER on the compact plus
        // and TYPE elsewhere.
        switch (NetworkColumn.forIndex(tableColumnExt.getModelIndex(), info)) {
            case TYPE:
                final ProductNumberLabelProvider productNumberLabelProvider = new ProductNumberLabelProvider();
                tableColumnExt.setCellRenderer(new DefaultTableRenderer(productNumberLabelProvider));
                tableColumnExt.setResizable(true);
                // Equal minimum and maximum of 150 fix the width even though the column is marked
                // resizable.
                tableColumnExt.setMaxWidth(150);
                tableColumnExt.setMinWidth(150);
                break;
            case SERIALNUMBER:
                final SerialNumberLabelProvider adLabelProvider = new SerialNumberLabelProvider();
                column.setCellRenderer(new DefaultTableRenderer(adLabelProvider));
                column.setResizable(true);
                // The serial number column is fixed the same way at 95 pixels.
                column.setMaxWidth(95);
                column.setMinWidth(95);
                break;
            case COMMENT:
                final AlignedTextProvider alignedCommentLabelProvider = new AlignedTextProvider(
                    SwingConstants.LEFT);
                column.setCellRenderer(new DefaultTableRenderer(alignedCommentLabelProvider));
                column.setResizable(true);
                // Only a minimum is set, so the comment column can grow as the table widens.
                column.setMinWidth(240);
                break;
            case MODE:
                final AlignedTextProvider modeLabelProvider = new AlignedTextProvider(
                    SwingConstants.LEFT);
                column.setCellRenderer(new DefaultTableRenderer(modeLabelProvider));
                column.setResizable(true);
                // Fixed at 95 pixels like the serial number column.
                column.setMinWidth(95);
                column.setMaxWidth(95);
                break;
            case NAMEIP:
                final InetAddressLabelProvider inetAddressLabelProvider = new InetAddressLabelProvider();
                column.setCellRenderer(new DefaultTableRenderer(inetAddressLabelProvider));
                column.setResizable(true);
                // Address columns get a minimum of 195 and no maximum; the gateway column below
                // uses the same provider and limit.
                column.setMinWidth(195);
                break;
            case NETMASK:
                final RightAlignedGuiStringProvider netMaskAdLabelProvider = new RightAlignedGuiStringProvider();
                column.setCellRenderer(new DefaultTableRenderer(netMaskAdLabelProvider));
                column.setResizable(true);
                // The netmask column is fixed at 110 pixels and right aligned.
                column.setMinWidth(110);
                column.setMaxWidth(110);
                break;
            case GATEWAY:
                final InetAddressLabelProvider gatewayLabelProvider = new InetAddressLabelProvider();
                column.setCellRenderer(new DefaultTableRenderer(gatewayLabelProvider));
                column.setResizable(true);
                column.setMinWidth(195);
                break;
            case LINKLOCAL:
                final AlignedTextProvider linkLocalLabelProvider = new AlignedTextProvider(
                    SwingConstants.LEFT);
                column.setCellRenderer(new DefaultTableRenderer(linkLocalLabelProvider));
                column.setResizable(true);
                column.setMinWidth(220);
                break;
            // Reached for UNKNOWN, i.e. a model index with no constant in this device's layout;
            // such a column keeps the default renderer and gets a preferred and minimum width of
            // 250.
            default:
                column.setPreferredWidth(250);
                column.setMinWidth(250);
        }
    }

    // Builds a new default state on each call, keyed by the plain column labels that getIdentifier
    // in the table model also returns.
    @Override
    public TableState getTableState() {
        TableState tableState = new TableState();
        List<String> sequence = new ArrayList<String>();
        // The default sequence puts TYPE first and LINKLOCAL last, whatever the device's index
        // layout.
        sequence.add(NetworkColumn.TYPE.getLabel());
        sequence.add(NetworkColumn.SERIALNUMBER.getLabel());
        sequence.add(NetworkColumn.COMMENT.getLabel());
        sequence.add(NetworkColumn.MODE.getLabel());
        sequence.add(NetworkColumn.NAMEIP.getLabel());
        sequence.add(NetworkColumn.NETMASK.getLabel());
        sequence.add(NetworkColumn.GATEWAY.getLabel());
        sequence.add(NetworkColumn.LINKLOCAL.getLabel());
        tableState.setColumnSequence(sequence);
        tableState.setHorizontalScrollEnabled(true);
        // LinkedHashMap keeps TYPE ahead of SERIALNUMBER when iterated, both ascending.
        Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
        sortedColumns.put(NetworkColumn.TYPE.getLabel(), SortOrder.ASCENDING);
        sortedColumns.put(NetworkColumn.SERIALNUMBER.getLabel(), SortOrder.ASCENDING);
        tableState.setSortedColumns(sortedColumns);

        List<TableColumnState> tableColumnStateList = new ArrayList<TableColumnState>();
        new TableColumnState();

        // One state per column follows: all are visible except LINKLOCAL, and only TYPE, COMMENT
        // and LINKLOCAL are listed in the column control, so the one hidden column is among those
        // listed there.
        TableColumnState tableColumnState1= new TableColumnState();
        tableColumnState1.setIdentifier(NetworkColumn.TYPE.getLabel());
        tableColumnState1.setVisible(true);
        tableColumnState1.setShowInColumnControl(true);
        tableColumnStateList.add(tableColumnState1);
        
        TableColumnState tableColumnState2;
        tableColumnState2 = new TableColumnState();
        tableColumnState2.setIdentifier(NetworkColumn.SERIALNUMBER.getLabel());
        tableColumnState2.setVisible(true);
        tableColumnState2.setShowInColumnControl(false);
        tableColumnStateList.add(tableColumnState2);

        TableColumnState tableColumnState3 = new TableColumnState();
        tableColumnState3.setIdentifier(NetworkColumn.COMMENT.getLabel());
        tableColumnState3.setVisible(true);
        tableColumnState3.setShowInColumnControl(true);
        tableColumnStateList.add(tableColumnState3);

        TableColumnState tableColumnState4 = new TableColumnState();
        tableColumnState4.setIdentifier(NetworkColumn.MODE.getLabel());
        tableColumnState4.setVisible(true);
        tableColumnState4.setShowInColumnControl(false);
        tableColumnStateList.add(tableColumnState4);

        TableColumnState tableColumnState5 = new TableColumnState();
        tableColumnState5.setIdentifier(NetworkColumn.NAMEIP.getLabel());
        tableColumnState5.setVisible(true);
        tableColumnState5.setShowInColumnControl(false);
        tableColumnStateList.add(tableColumnState5);

        TableColumnState tableColumnState6 = new TableColumnState();
        tableColumnState6.setIdentifier(NetworkColumn.NETMASK.getLabel());
        tableColumnState6.setVisible(true);
        tableColumnState6.setShowInColumnControl(false);
        tableColumnStateList.add(tableColumnState6);

        TableColumnState tableColumnState7 = new TableColumnState();
        tableColumnState7.setIdentifier(NetworkColumn.GATEWAY.getLabel());
        tableColumnState7.setVisible(true);
        tableColumnState7.setShowInColumnControl(false);
        tableColumnStateList.add(tableColumnState7);

        TableColumnState tableColumnState8 = new TableColumnState();
        tableColumnState8.setIdentifier(NetworkColumn.LINKLOCAL.getLabel());
        tableColumnState8.setVisible(false);
        tableColumnState8.setShowInColumnControl(true);
        tableColumnStateList.add(tableColumnState8);

        tableState.setTableColumnStateList(tableColumnStateList);
        return tableState;
    }
}
