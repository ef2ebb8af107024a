/*
 * Highlights a cell only when its column is one configured here and its table row has a service
 * attached.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter;

import java.awt.Component;

import javax.swing.JTable;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class AlreadyPassedHighlighter extends HighlightPredicate.ColumnHighlightPredicate {
   public AlreadyPassedHighlighter(int... columns) {
      super(columns);
   }

   public boolean isHighlighted(Component comp, ComponentAdapter adapter) {
      if (super.isHighlighted(comp, adapter)) {
         // View row to model row, so sorting still finds the right entry; the casts need a JTable
         // backed by PidFilterTableModel.
         int row = adapter.convertRowIndexToModel(adapter.row);
         PidFilterTableModel.PidFilterRow pidFilterRow;
         if (!(pidFilterRow = ((PidFilterTableModel)((JTable)adapter.getComponent()).getModel()).getRow(row)).hasService()) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }
}
