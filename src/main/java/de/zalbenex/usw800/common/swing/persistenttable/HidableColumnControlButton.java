/*
 * Column control button that leaves out the visibility entry of any ShowableTableColumn flagged
 * not to appear in the control.
 */
package de.zalbenex.usw800.common.swing.persistenttable;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnControlButton;

class HidableColumnControlButton extends ColumnControlButton {

    public HidableColumnControlButton(JXTable table) {
        super(table);
    }

    @Override
    protected ColumnVisibilityAction createColumnVisibilityAction(TableColumn column) {
        if (column instanceof ShowableTableColumn) {
            ShowableTableColumn myCol = (ShowableTableColumn) column;
            if (!myCol.isShowInColumnControl()){
                // A null action means this column gets no entry; other column types keep the
                // default behavior.
                return null;
            }
        }
        return super.createColumnVisibilityAction(column);
    }
 
}
