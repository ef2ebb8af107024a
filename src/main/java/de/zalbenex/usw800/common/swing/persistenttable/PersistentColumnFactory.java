/*
 * Column factory that builds ShowableTableColumns and, for an IdentifiedTableModel, sets each
 * column's identifier from the model so that PersistentTable can match stored state to columns.
 */
package de.zalbenex.usw800.common.swing.persistenttable;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

public class PersistentColumnFactory extends ColumnFactory {
    @Override
    public void configureTableColumn(TableModel model, TableColumnExt columnExt) {
        super.configureTableColumn(model, columnExt);
        if (model instanceof IdentifiedTableModel) {
            IdentifiedTableModel identifiedTableModel = (IdentifiedTableModel) model;
            int modelIndex = columnExt.getModelIndex();
            // The identifier is looked up by model index, so it still holds after the columns are
            // reordered in the view.
            columnExt.setIdentifier(identifiedTableModel.getIdentifier(modelIndex));
        }
    }

    public ShowableTableColumn createPersistentColumn(int modelIndex) {
        return new ShowableTableColumn(modelIndex);
    }

    @Override
    public TableColumnExt createTableColumn(int modelIndex) {
        return createPersistentColumn(modelIndex);
    }
}
