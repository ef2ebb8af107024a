/*
 * Column model for the device table that configures each column as it is added. It picks width,
 * renderer and identifier from the ColumnType that the column's model index maps to. The mapping
 * depends on whether isUfoCompactPlus() is true, so the same model index can become a different
 * column type depending on the environment.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.table.model;

import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ColumnModel extends DefaultTableColumnModelExt {
    EnvironmentInfo info;

    public ColumnModel(@Nonnull EnvironmentInfo info) {
        this.info = info;
    }

    @Override
    public void addColumn(TableColumn column) {
        // The column is registered first and then adjusted. The cast below requires every added
        // column to be a TableColumnExt; any other column throws a ClassCastException after it has
        // already been registered.
        super.addColumn(column);

        TableColumnExt columnExt = (TableColumnExt) column;
        ColumnType columnType = ColumnType.fromIndex(columnExt.getModelIndex(), info);

        // Each identifier is set to the ColumnType label, the same string
        // DeviceTableModel.getIdentifier returns for that index, so the column model and the table
        // model agree on identifiers.
        switch (columnType) {
            default:
                column.setPreferredWidth(250);
                column.setMinWidth(250);
                columnExt.setIdentifier(ColumnType.UNKNOWN.getLabel());
                break;
            case POS:
                columnExt.setResizable(true);
                // Equal minimum and maximum pin the position column at 25 pixels even though it is
                // marked resizable.
                columnExt.setMaxWidth(25);
                columnExt.setMinWidth(25);
                columnExt.setIdentifier(ColumnType.POS.getLabel());
                break;
            case SERIALNUMBER:
                TableCellRenderer renderer;

                SerialNumberLabelProvider labelProvider = new SerialNumberLabelProvider();
                renderer = new DefaultTableRenderer(labelProvider);
                column.setCellRenderer(renderer);
                renderer = column.getCellRenderer();
                column.setResizable(true);
                column.setMinWidth(95);
                columnExt.setIdentifier(ColumnType.SERIALNUMBER.getLabel());
                break;
            case TYPE:
                ProductNumberLabelProvider typeLabelProvider = new ProductNumberLabelProvider();
                TableCellRenderer typeRenderer = new DefaultTableRenderer(typeLabelProvider);
                columnExt.setCellRenderer(typeRenderer);
                columnExt.setResizable(true);
                // The type column is likewise pinned at 150 pixels.
                columnExt.setMaxWidth(150);
                columnExt.setMinWidth(150);
                columnExt.setIdentifier(ColumnType.TYPE.getLabel());
                break;
        }
    }
}
