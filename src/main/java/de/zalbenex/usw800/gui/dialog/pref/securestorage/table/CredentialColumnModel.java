/*
 * Configures each column as it is added to the credentials table, choosing its renderer, width and
 * identifier from the ColumnType of its model index.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage.table;

import de.zalbenex.usw800.util.renderer.PasswordLabelProvider;
import de.zalbenex.usw800.util.renderer.ProductNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.SerialNumberLabelProvider;

import javax.annotation.Nonnull;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class CredentialColumnModel extends DefaultTableColumnModelExt {
   public CredentialColumnModel() {
      super();
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * javax.swing.table.DefaultTableColumnModel#addColumn(javax.swing.table.
    * TableColumn)
    */
   @Override
   public void addColumn(final @Nonnull TableColumn column) {
      super.addColumn(column);
      // Every added column must be a TableColumnExt, or this cast throws ClassCastException; the
      // column is already in the model when it is configured.
      final TableColumnExt ext = (TableColumnExt) column;

      switch (ColumnType.fromIndex(ext.getModelIndex())) {
         case PSWD:
            final PasswordLabelProvider passwordProvider = new PasswordLabelProvider();
            ext.setCellRenderer(new DefaultTableRenderer(passwordProvider));
            ext.setResizable(false);
            // The password column has only a minimum width of 70, while the other two are fixed at
            // 200 by equal minimum and maximum widths.
            ext.setMinWidth(70);
            // The ColumnType constant becomes the column identifier, so the column can be looked
            // up by its kind.
            ext.setIdentifier(ColumnType.PSWD);
            break;
         case SERIAL:
            final SerialNumberLabelProvider serialNumberProvider = new SerialNumberLabelProvider();
            ext.setCellRenderer(new DefaultTableRenderer(serialNumberProvider));
            ext.setResizable(false);
            ext.setMaxWidth(200);
            ext.setMinWidth(200);
            ext.setIdentifier(ColumnType.SERIAL);
            break;
         case TYPE:
            final ProductNumberLabelProvider productNumberProvider = new ProductNumberLabelProvider();
            ext.setCellRenderer(new DefaultTableRenderer(productNumberProvider));
            ext.setResizable(false);
            ext.setMaxWidth(200);
            ext.setMinWidth(200);
            ext.setIdentifier(ColumnType.TYPE);
            break;
         // A column with any other model index keeps the settings it was created with.
         case UNKNOWN:
            break;
      }
   }
}
