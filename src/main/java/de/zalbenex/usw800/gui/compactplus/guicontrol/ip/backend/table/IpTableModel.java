/*
 * Table model for the IP backend rows. setRows builds one IpRow per configuration bean in sorted
 * order. updateStatuses pushes the latest stream status, stream information and service
 * information into every row. getValueAt maps each IpColumn to a row value, or to a wrapper object
 * read by the renderers set up in IpColumnModel. Rows report bean changes to one shared
 * RowUpdater, which fires a row update on the event dispatch thread. Column names follow hex edit
 * mode from the preferences.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table;

import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.util.renderer.ServiceTypeComponentProvider;
import de.zalbenex.usw800.util.renderer.ServiceTypeTableCellRenderer;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.FreeCAMode;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceRunningState;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamPresent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class IpTableModel extends AbstractTableModel implements IdentifiedTableModel {
    /**
     * One instance is registered on every row, so any bean change turns into a table update event.
     */
    private class RowUpdater implements IpRow.RowListener {
        @Override
        public void onChanged(@Nonnull final IpRow row) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The repainted row is the row's stream index, not its position in rows. The
                    // two must match, and a row without a stream index throws here.
                    fireTableRowsUpdated(row.getStreamIndex().getIndex().intValue(), row.getStreamIndex().getIndex().intValue());
                }
            };
            // Table model events are fired on the Swing event thread. A change reported from any
            // other thread is queued with invokeLater.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(runnable);
            }
            else {
                runnable.run();
            }
        }
    }

    /**
     * Type column value: it asks the row for its service type and presence each time the renderer
     * calls.
     */
    private static class TypeCell implements ServiceTypeComponentProvider.ServiceTypeHolder {
        private final IpRow row;

        public TypeCell(@Nonnull final IpRow row) {
            this.row = row;
        }

        @Override
        public ServiceType getService() {
            return row.getServiceType();
        }

        @Override
        public TransportStreamPresent getType() {
            return row.getTransportStreamPresent();
        }
    }

    /**
     * Status column value. The resource status is captured once, when the cell is built, while the
     * other methods ask the row live.
     */
    private static class StatusCell implements ServiceTypeTableCellRenderer.ServiceTypeInfo {
        final IpRow row;
        final TransportStreamBasicStatusBean status;

        public StatusCell(@Nonnull final IpRow row) {
            this.row = row;
            status = row.getResourceStatus();
        }

        @Override
        public TransportStreamPresent getServiceType() {
           return status != null ? status.getTransportStreamPresent()  : TransportStreamPresent.ABSENT;
        }

        @Override
        public boolean isConfigured() {
            // Configured means the row's service id flag is set.
            return this.row.getServiceId() != null;
        }

        @Override
        public boolean isTsChanged() {
            return isConfigured() && this.row.hasMismatch();
        }

        @Override
        public boolean isEncrypted() {
            final ServiceInformationBean serviceStatus = this.row.getServiceInformation();

            // isSiData ensures serviceStatus is non-null. Encryption is reported only when the
            // service type present flag is TRUE.
            if (isSiData() && DataPresentFlag.TRUE.equals(serviceStatus.getServiceTypePresent())) {
                return FreeCAMode.TRUE.equals(serviceStatus.getFreeCaMode());
            }
            return false;
        }

        @Override
        public boolean isSiData() {
            return this.row.getServiceInformation() != null;
        }

        @Override
        public boolean isRunning() {
            final ServiceInformationBean serviceStatus = this.row.getServiceInformation();

            if (isSiData() && DataPresentFlag.TRUE.equals(serviceStatus.getServiceTypePresent())) {
                // Running only when SI data exists, the type is marked present, and the running
                // state equals the known RUNNING state.
                return ServiceRunningState.KnownStatus.RUNNING.getState().equals(serviceStatus.getRunningState());
            }
            return false;
        }
    }

    public static final Logger logger = Logger.getLogger(IpTableModel.class);
    private final GeneralPreferences preferences;
    private NetworkTypeEnum addressFamily = NetworkTypeEnum.IP_V4;
    /**
     * Each single call on the list is synchronized. The for loops over it run without holding its
     * lock.
     */
    private final List<IpRow> rows = Collections.synchronizedList(new ArrayList<IpRow>());

    private final RowUpdater rowListener = new RowUpdater();

    public IpTableModel(@Nonnull final GeneralPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public int getColumnCount() {
        // Nine columns. Each model index 0 to 8 is used directly as an IpColumn code.
        return IpColumn.columnCount();
    }

    @Override
    public String getIdentifier(final int columnIndex) {
        // Returns the same fixed label that IpColumnModel sets as the column identifier.
        return IpColumn.fromCode(columnIndex).getLabel();
    }

    @Override
    public String getColumnName(final int column) {
        return IpColumn.fromCode(column).localizedName(this.preferences);
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    public IpRow getRow(final int row) {
        return this.rows.get(row);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object result = null;

        // An out-of-range row gives null instead of throwing.
        if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
            return result;
        }

        // Any exception is logged and gives null, so one bad cell does not stop the table from
        // painting.
        try {
            result = getCellValue(rowIndex, IpColumn.fromCode(columnIndex));
        } catch (final Exception exp) {
            logger.error(exp);
        }
        return result;
    }

    public Object getCellValue(final int rowIndex, final IpColumn bColumn) {
        Object result = null;

        // UNKNOWN matches no case and leaves result null.
        switch (bColumn) {
            case ACTIVE:
                // ACTIVE and SAP become Booleans for the check box renderer.
                result = BackendActive.ACTIVE.equals(getRow(rowIndex).getBackendActive());
                break;
            case SAP:
                result = EnableSapAnnouncement.TRUE.equals(getRow(rowIndex).getSapKind());
                break;
            case IPADDRESS:
                result = getRow(rowIndex).getDestIpAddress();
                break;
            case PORT:
                result = getRow(rowIndex).getDestPortNumber();
                break;
            case PROTOCOL:
                result = getRow(rowIndex).getStreamProtocolType();
                break;
            case PROGRAM:
                result = getRow(rowIndex).getServiceName();
                break;
            case SID:
                result = getRow(rowIndex).getServiceId();
                break;
            case TYP:
                result = new TypeCell(getRow(rowIndex));
                break;
            case STATUS:
                result = new StatusCell(getRow(rowIndex));
                break;
        }

        return result;
    }

    public void setRows(final List<IpStreamConfigurationBean> bRows) {
        // Old rows are unhooked and detached before clearing, so their beans stop notifying this
        // model.
        for (final IpRow row : this.rows) {
            row.removeListener(this.rowListener);
            row.detach();
        }
        this.rows.clear();

        // The TreeSet orders the beans by their natural ordering and keeps only one of any beans
        // that compare as equal.
        final TreeSet<IpStreamConfigurationBean> sortedSet = new TreeSet<IpStreamConfigurationBean>(bRows);
        for (final IpStreamConfigurationBean bean : sortedSet) {
            final IpRow row = new IpRow(bean);
            this.rows.add(row);
            row.addListener(this.rowListener);
        }
        // A full data change is fired because the row count may have changed.
        fireTableDataChanged();
    }

    public boolean matchesAddressFamily(final int row) {
        // The row must have a destination address, or this throws NullPointerException.
        final InetAddress address = getRow(row).getDestIpAddress().getAddress();
        // True when the address does not match the family. With IP_V4 selected, an Inet6Address
        // gives true and an Inet4Address gives false. && binds tighter than ||.
        return !(
            (NetworkTypeEnum.IP_V4.equals(addressFamily) && (address instanceof Inet4Address))
            ||
            (NetworkTypeEnum.IP_V6.equals(addressFamily)) && (address instanceof Inet6Address)
        );
    }

    public void setAddressFamily(final NetworkTypeEnum addressFamily) {
        this.addressFamily = addressFamily;
        // Fires a full data change so the views evaluate every row again.
        fireTableDataChanged();
    }

    public void updateStatuses(@Nonnull final TransportStreamBasicStatusBean state,
                               @Nonnull final TransportStreamBasicInformationBean configuration,
                               @Nonnull final List<ServiceInformationBean> statuses)
    {
        // Duplicate service ids keep the last entry. A TreeMap with natural ordering needs
        // ServiceId to be comparable.
        final Map<ServiceId, ServiceInformationBean> byKey = new TreeMap<ServiceId, ServiceInformationBean>();

        for (final ServiceInformationBean bean : statuses) {
            byKey.put(bean.getServiceId(), bean);
        }

        // Every row gets the same map, configuration and state objects.
        for (final IpRow row : this.rows) {
            row.setStatuses(byKey);
            row.setConfiguration(configuration);
            row.setResourceStatus(state);
        }
        // Covers every row. For example, five rows fire an update for 0 to 4.
        fireTableRowsUpdated(0, this.rows.size() - 1);
    }
}
