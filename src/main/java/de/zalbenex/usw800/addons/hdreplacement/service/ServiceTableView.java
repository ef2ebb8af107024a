package de.zalbenex.usw800.addons.hdreplacement.service;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.channeltable.columns.ChannelColumn;
import de.zalbenex.usw800.addons.channeltable.columns.ChannelColumnModel;
import de.zalbenex.usw800.addons.channeltable.columns.ChannelTableModel;
import de.zalbenex.usw800.addons.servicetable.columns2.ServiceColumn;
import de.zalbenex.usw800.addons.servicetable.columns2.ServiceColumnModel;
import de.zalbenex.usw800.addons.servicetable.columns2.ServiceTableModel;
import de.zalbenex.usw800.addons.channeltable.transfer.ServiceTableController;
import de.zalbenex.usw800.addons.lcntable.model.ChannelSlotModel;
import de.zalbenex.usw800.addons.lcntable.model.SlotTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.common.filter.ServiceMatcher;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.table.TableColumnModelExt;

/**
 * The Class ServiceTableView.
 *
 */
public class ServiceTableView extends ServiceTableController {

    /**
     * Instantiates a new service table view.
     *
     * @param lcnTable
     *            The table that contains the service entries
     * @param validator
     *            The validator that shall be used for that table
     * @param menuSelection
     *            The popup menu for the selection entries
     * @param menuConfigure
     *            The popup menu for the service entries
     * @param dataSource
     *            the dataSource
     */
    public ServiceTableView(@Nonnull LcnTableView lcnTable, @Nonnull ServiceMatcher validator, @Nullable JPopupMenu menuSelection, @Nullable JPopupMenu menuConfigure, @Nonnull WizardModel dataSource) {
        // The superclass asks this class for its column and table models through the create
        // methods below.
        super(lcnTable, validator, menuSelection, menuConfigure, dataSource);
    }

    /**
     * Creates the column model for the service table.
     *
     * @return The column model for the table view
     */
    @Override
    protected TableColumnModelExt createColumnModel() {
        // Columns of the service table.
        return new ServiceColumnModel(getDataSource());
    }

    /**
     * Creates service model.
     *
     * @return The service model for the table view
     */
    @Override
    protected SlotTableModel createServiceModel() {
        return new ServiceTableModel(getDataSource(), getPreferences());
    }

    /**
     * Creates the column model for the selection table.
     *
     * @return The column model for the table view
     */
    @Override
    protected TableColumnModelExt createHiddenColumnModel() {
        // Columns of the selection table, which uses the channel column set rather than the
        // service one.
        return new ChannelColumnModel(getDataSource());
    }

    /**
     * Creates the entry model for the selection table.
     *
     * @return The entry model for the table view
     */
    @Override
    protected ChannelSlotModel createEntryModel() {
        return new ChannelTableModel(getDataSource(), getPreferences());
    }

    /**
     * Refreshes the rows and the headers of the hex formatted columns.
     */
    @Override
    protected void updateHexFormat() {

        // A model may not exist yet. Then its headers and rows are left alone.
        if (getServiceModel() != null) {
            // With 0 rows the last index would be -1, which is not a valid update range.
            if (getServiceModel().getRowCount() > 0) {
                getServiceModel().fireTableRowsUpdated(0, getServiceModel().getRowCount() - 1);
            }
            // A column header keeps the text it was given. It is set again from the model so the
            // ONID, SID, SERVICETYPE and TSID headers match the current number format.
            getColumnModel().getColumnExt(ServiceColumn.ONID).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.ONID.getIndex()));
            getColumnModel().getColumnExt(ServiceColumn.SID).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.SID.getIndex()));
            getColumnModel().getColumnExt(ServiceColumn.SERVICETYPE).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.SERVICETYPE.getIndex()));
            getColumnModel().getColumnExt(ServiceColumn.TSID).setHeaderValue(getServiceModel().getColumnName(ServiceColumn.TSID.getIndex()));
        }

        if (getEntryModel() != null) {
            if (getEntryModel().getRowCount() > 0) {
                // Same refresh for the selection table: rows first, then its four format-dependent
                // headers.
                getEntryModel().fireTableRowsUpdated(0, getEntryModel().getRowCount() - 1);
            }
            getHiddenColumnModel().getColumnExt(ChannelColumn.ONID).setHeaderValue(getEntryModel().getColumnName(ChannelColumn.ONID.getIndex()));
            getHiddenColumnModel().getColumnExt(ChannelColumn.SID).setHeaderValue(getEntryModel().getColumnName(ChannelColumn.SID.getIndex()));
            getHiddenColumnModel().getColumnExt(ChannelColumn.SERVICETYPE).setHeaderValue(getEntryModel().getColumnName(ChannelColumn.SERVICETYPE.getIndex()));
            getHiddenColumnModel().getColumnExt(ChannelColumn.TSID).setHeaderValue(getEntryModel().getColumnName(ChannelColumn.TSID.getIndex()));
        }
    }
}
