/*
 * Table model contract whose rows are slots holding ServiceEntry values. It offers bulk setting,
 * removal and clearing of entries, a per-slot selectable check, and a setTables call that receives
 * JTables.
 */
package de.zalbenex.usw800.addons.lcntable.model;

import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;

import javax.annotation.Nonnull;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public interface SlotTableModel extends TableModel {

    public ServiceEntry getEntry(int slotNumber);

    /**
     * @return true, wenn der Slot selektierbar sein soll
     */
    public boolean isActive(int slotNumber);

    public void removeEntries(ServiceEntry... entries);

    public void setEntries(ServiceEntry... entries);

    public void setTables(@Nonnull  JTable... tables);

    public void fireTableRowsUpdated(int firstRow, int lastRow);

    public void clearEntries();

}
