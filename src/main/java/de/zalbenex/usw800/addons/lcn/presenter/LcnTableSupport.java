/*
 * Supplies the models for an LCN service table controller: a service column model and service data
 * model built from the data source, and an LCN column model for the hidden columns.
 * updateHexFormat refreshes whichever of the two data models exists. It redraws every row and
 * renames the four number-column headers, so both tables follow a switch between hex and decimal
 * display.
 */
package de.zalbenex.usw800.addons.lcn.presenter;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.channeltable.transfer.ServiceTableController;
import de.zalbenex.usw800.addons.lcntable.model.SlotTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.addons.servicetable.columns.ServiceColumn;
import de.zalbenex.usw800.addons.servicetable.columns.ServiceColumnModel;
import de.zalbenex.usw800.addons.servicetable.columns.ServiceTableModel;
import de.zalbenex.usw800.addons.servicetable.lcn.LcnColumn;
import de.zalbenex.usw800.addons.servicetable.lcn.LcnColumnModel;
import de.zalbenex.usw800.common.filter.ServiceMatcher;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.table.TableColumnModelExt;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public abstract class LcnTableSupport extends ServiceTableController {

    public LcnTableSupport(@Nonnull LcnTableView table, @Nonnull final ServiceMatcher groupingFilter, @Nullable JPopupMenu tableMenu, @Nullable JPopupMenu colHeaderMenu, @Nonnull WizardModel settings) {
        super(table, groupingFilter, tableMenu, colHeaderMenu, settings);
    }

    @Override
    protected TableColumnModelExt createColumnModel() {
        return new ServiceColumnModel(getDataSource());
    }

    @Override
    protected SlotTableModel createServiceModel() {
        return new ServiceTableModel(getDataSource(), getPreferences());
    }

    /**
     * The hidden column model holds LCN columns, and updateHexFormat takes their header names from
     * the entry model, not the service model.
     */
    @Override
    protected TableColumnModelExt createHiddenColumnModel() {
        return new LcnColumnModel(getDataSource());
    }

    @Override
    protected void updateHexFormat() {
        // Either model may not exist yet, so each table is refreshed only when its model is
        // present; the two blocks do not depend on each other.
        if (getServiceModel() != null) {
            // fireTableRowsUpdated over 0..rowCount-1 makes every cell redraw with the new number
            // format; with 0 rows the range would be 0..-1, so the call is skipped, while with 12
            // rows it fires rows 0 to 11.
            if (getServiceModel().getRowCount() > 0) {
                getServiceModel().fireTableRowsUpdated(0, getServiceModel().getRowCount() - 1);
            }
            // Only the ONID, SID, service type and TSID headers are renamed; each header text is
            // re-read from the model's getColumnName by the column's code, so the model decides
            // between the hex and decimal label.
            getColumnModel().getColumnExt(ServiceColumn.ONID).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.ONID.getCode()));
            getColumnModel().getColumnExt(ServiceColumn.SID).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.SID.getCode()));
            getColumnModel().getColumnExt(ServiceColumn.SERVICETYPE).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.SERVICETYPE.getCode()));
            getColumnModel().getColumnExt(ServiceColumn.TSID).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.TSID.getCode()));
        }
        if (getEntryModel() != null) {
            if (getEntryModel().getRowCount() > 0) {
                getEntryModel().fireTableRowsUpdated(0, getEntryModel().getRowCount() - 1);
            }
            // The same renaming for the hidden LCN columns, with names taken from the entry model.
            getHiddenColumnModel().getColumnExt(LcnColumn.ONID).setHeaderValue(getEntryModel().getColumnName(LcnColumn.ONID.getCode()));
            getHiddenColumnModel().getColumnExt(LcnColumn.SID).setHeaderValue(getEntryModel().getColumnName(LcnColumn.SID.getCode()));
            getHiddenColumnModel().getColumnExt(LcnColumn.SERVICETYPE).setHeaderValue(getEntryModel().getColumnName(LcnColumn.SERVICETYPE.getCode()));
            getHiddenColumnModel().getColumnExt(LcnColumn.TSID).setHeaderValue(getEntryModel().getColumnName(LcnColumn.TSID.getCode()));
        }
    }

}
