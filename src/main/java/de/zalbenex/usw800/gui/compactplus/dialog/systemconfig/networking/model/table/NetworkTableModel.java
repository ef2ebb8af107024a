/*
 * Presents at most one SystemEntry as a single row of the network table, with column positions
 * taken from NetworkColumn for the device given at construction. setRow replaces the entry and
 * notifies listeners, getRowCount then decides whether it is shown, and getValueAt reads each cell
 * from the entry's interface settings or its cascade owner key.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.AddressMode;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.Inet6Address;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

public class NetworkTableModel extends AbstractTableModel implements IdentifiedTableModel {
    /**
     * Header texts come from a bundle named by appending the preferred language.
     */
    private final static LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.systemnetworking"
        + LanguagePrefs.getInstance().getLanguage());
    @Nonnull
    final EnvironmentInfo info;

    public NetworkTableModel(@Nonnull EnvironmentInfo info) {
        this.info = info;
    }

    @Override
    public int getColumnCount() {
        return NetworkColumn.columnCount(info);
    }

    @Override
    public String getIdentifier(int column) {
        // Returns the plain label, not localized text, so identifiers stay the same across
        // languages and match those in NetworkColumnModel's table state.
        return NetworkColumn.forIndex(column, info).getLabel();
    }

    @Override
    @SuppressFBWarnings("DB_DUPLICATE_BRANCHES")
    public String getColumnName(int column) {

        // An index outside this device's layout maps to UNKNOWN and gets no header.
        switch (NetworkColumn.forIndex(column, info)) {
            case UNKNOWN:
                return null;
            case COMMENT:
                return strings.getString("sysnetwork.table.comment");
            case GATEWAY:
                return strings.getString("sysnetwork.table.gateway");
            case LINKLOCAL:
                return strings.getString("sysnetwork.table.uid");
            case MODE:
                return strings.getString("sysnetwork.table.mode");
            case NAMEIP:
                return strings.getString("sysnetwork.table.ip");
            case NETMASK:
                return strings.getString("sysnetwork.table.netmask");
            case SERIALNUMBER:
                return strings.getString("sysnetwork.table.serial");
            case TYPE:
                return strings.getString("sysnetwork.table.type");
            default:

                break;
        }
        return null;
    }

    @Override
    public int getRowCount() {
        // With no entry set, the table is empty.
        if (row == null) {
            return 0;
        }
        // Online and consistent, or offline, shows the single row; an online entry whose master
        // differs from its owner key gives 0 rows.
        if (row.isOnline() && row.isConsistent()) {
            return 1;
        }
        if (row.isOnline() && !row.isConsistent()) {
            return 0;
        }
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex is not used because there is at most one row; since getRowCount is 0 while row
        // is null, cells are read only once an entry is set.
        switch (NetworkColumn.forIndex(columnIndex, info)) {

            case COMMENT:
                return row.getInfo().getName();
            case GATEWAY:
                return row.getInfo().getConfig().getGateway();
            case LINKLOCAL:
                // Without an IPv6 address the cell stays empty; otherwise the address is shown as
                // a NetUid string.
                if (row.getInfo().getConfig().getIpv6Address() != null) {
                    return new NetUid(row.getInfo().getConfig().getIpv6Address()).convertToString();
                } else {
                    return null;
                }
            case MODE:

                // Maps the configured type to an AddressMode label; a type not listed here leaves
                // mode null and the cell empty.
                Object mode = null;
                switch (row.getInfo().getConfig().getType()) {
                    case DHCP:
                        mode = AddressMode.DHCPV4.getLabel();
                        break;
                    case DHCPV6:
                        mode = AddressMode.DHCPV6.getLabel();
                        break;
                    case IPV6LINKLOCAL:
                        mode = AddressMode.IPV6LINKLOCAL.getLabel();
                        break;
                    case MANUAL:
                        // MANUAL covers both families, so the address class picks the label: an
                        // Inet6Address gives MANUALV6, anything else, null included, gives
                        // MANUALV4.
                        if (row.getInfo().getConfig().getIpAddress() instanceof Inet6Address) {
                            mode = AddressMode.MANUALV6.getLabel();
                        } else {
                            mode = AddressMode.MANUALV4.getLabel();
                        }
                        break;
                    case ZEROCONF:
                        mode = AddressMode.ZEROCONF.getLabel();
                        break;
                }
                return mode;
            case NAMEIP:
                return row.getInfo().getConfig().getIpAddress();
            case NETMASK:
                return row.getInfo().getConfig().getNetMask();
            case SERIALNUMBER:
                // Serial and product number come from the cascade config's owner key, not from the
                // interface settings.
                return row.getConfig().getOwnerKey().getSerialNumber();
            case TYPE:
                return row.getConfig().getOwnerKey().getProductNumber();
            default:
                return null;
        }
    }

    /**
     * Null clears the table; fireTableDataChanged makes listening tables query the row count and
     * every cell again.
     */
    public void setRow(@Nullable SystemEntry row) {
        this.row = row;
        fireTableDataChanged();
    }

    private SystemEntry row;
}
