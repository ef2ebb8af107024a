/*
 * Holds the rows of the service table as a list of service information beans, together with one
 * transport stream status shared by all rows. setContents replaces both and notifies listeners;
 * until it is called, getValueAt returns null for every cell. Each cell value is built on demand
 * from the row bean and the column index mapped through Column. For the type and status columns,
 * small wrapper objects combine the stream-level presence with per-service fields for the
 * renderers that ColumnModel installs. The model is read-only.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns;

import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer.ServiceTypeComponentProvider;
import de.zalbenex.usw800.util.renderer.ServiceTypeTableCellRenderer;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceRunningState;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamPresent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceTableModel extends AbstractTableModel {

    private final GeneralPreferences preferences;

    /**
     * The status-column value, built fresh on each getValueAt call: presence comes from the shared
     * stream status, the encryption and running flags come from the row's service entry, and
     * configured and changed always report false.
     */
    private static class StatusCell implements ServiceTypeTableCellRenderer.ServiceTypeInfo {

        private final ServiceInformationBean entry;
        private final TransportStreamBasicStatusBean status;

        public StatusCell(@Nonnull TransportStreamBasicStatusBean status, @Nonnull ServiceInformationBean entry) {
            this.status = status;
            this.entry = entry;
        }

        @Override
        public TransportStreamPresent getServiceType() {
            return status.getTransportStreamPresent();
        }

        @Override
        public boolean isConfigured() {
            return false;
        }

        @Override
        public boolean isTsChanged() {
            return false;
        }

        @Override
        public boolean isEncrypted() {
            // isSiData is always true here, so the result depends only on whether the entry
            // reports its service type as present; without that flag the service counts as
            // unencrypted.
            if (isSiData() && DataPresentFlag.TRUE.equals(entry.getServiceTypePresent())) {
                return FreeCAMode.TRUE.equals(entry.getFreeCaMode());
            }
            return false;
        }

        @Override
        public boolean isSiData() {
            return true;
        }

        @Override
        public boolean isRunning() {
            // Same gate as isEncrypted: running is reported only when type data is present and the
            // running state equals the known RUNNING state.
            if (isSiData() && DataPresentFlag.TRUE.equals(entry.getServiceTypePresent())) {
                return ServiceRunningState.KnownStatus.RUNNING.getState().equals(entry.getRunningState());
            }
            return false;
        }

        @Override
        public String toString() {
            return "";
        }
    }

    /**
     * The type-column value; unlike StatusCell, it reads the presence and service type once at
     * construction instead of keeping references to the beans.
     */
    private static class TypeCell implements ServiceTypeComponentProvider.ServiceTypeHolder {

        private final ServiceType serviceType;
        private final TransportStreamPresent presence;

        public TypeCell(@Nonnull TransportStreamBasicStatusBean status, @Nonnull ServiceInformationBean entry) {
            this.presence = status.getTransportStreamPresent();
            this.serviceType = entry.getServiceType();
        }

        @Override
        public ServiceType getService() {
            return this.serviceType;
        }

        @Override
        public TransportStreamPresent getType() {
            return presence;
        }

        @Override
        public String toString() {
            return "";
        }
    }
    /**
     * Filled only by setContents, which clears and refills this same list instance.
     */
    private final List<ServiceInformationBean> rows = new LinkedList<ServiceInformationBean>();
    /**
     * Stream status shared by every row; while it is null, getValueAt returns null for all cells.
     */
    private TransportStreamBasicStatusBean service;

    public ServiceTableModel(@Nonnull GeneralPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public int getColumnCount() {
        return Column.columnCount();
    }

    @Override
    public String getColumnName(int column) {
        // The model column index is treated as a Column code, so 3 gives the TYP header; the label
        // is recomputed on each call and therefore reflects the current hex mode.
        return Column.fromCode(column).getLabel(preferences);
    }

    /**
     * Linear scan that returns the first row whose service id equals the argument, or -1 when no
     * row matches or the argument is null.
     */
    public int rowIndexOf(@Nullable ServiceId serviceId) {
        if (serviceId == null) {
            return -1;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getServiceId().equals(serviceId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(final int row, int col) {
        if (service != null) {
            Column column = Column.fromCode(col);
            ServiceInformationBean tableRow = rows.get(row);
            if (tableRow != null) {
                switch (column) {
                    case NUMBER:
                        // Returns the zero-based model row index, so the first row shows 0.
                        return row;
                    case PROGRAM:
                        DvbStringBytes name = tableRow.getName();
                        return name != null ? new ServiceName(name.getGuiString(null)) : null;
                    case SID:
                        return tableRow.getServiceId();
                    case TYP:
                        return new TypeCell(service, tableRow);
                    case STATUS:
                        return new StatusCell(service, tableRow);
                    default:
                        return null;
                }
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Writes are discarded; together with isCellEditable returning false, this keeps the model
     * read-only.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
    }

    /**
     * The caller's list is copied into the internal one, so later changes to it do not affect the
     * table; fireTableDataChanged then tells listeners that every row may have changed.
     */
    public void setContents(@Nonnull TransportStreamBasicStatusBean service, @Nonnull List<ServiceInformationBean> list) {
        this.service = service;
        rows.clear();
        rows.addAll(list);
        fireTableDataChanged();
    }
}
