/*
 * Table model that wraps each CascadeEntry in a row with its own checkbox flag. Column indexes are
 * resolved through SysNetworkColumn under the device info, so the column count and order follow
 * the device. Only the SELECTED column is editable. setValueAt records the checks,
 * getSelectedItems reports the checked entries in row order, and setItems replaces all rows and
 * clears every check.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

public class SysNetworkTableModel extends AbstractTableModel implements IdentifiedTableModel {
    /**
     * Pairs an entry with its checkbox state, which starts false until setValueAt changes it.
     */
    private class Entry {
        private final CascadeEntry item;
        boolean selected;

        public Entry(@Nonnull final CascadeEntry item) {
            this.item = item;
        }

        public CascadeEntry getItem() {
            return item;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(final boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Loaded once when the class initializes, with the language appended to the bundle name. A
     * later language change is therefore not picked up by this model.
     */
    private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.systemnetworking"
            + LanguagePrefs.getInstance().getLanguage());

    @Nonnull
    private final EnvironmentInfo deviceInfo;

    private final List<Entry> rows = new LinkedList<Entry>();

    public SysNetworkTableModel(@Nonnull final EnvironmentInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // SELECTED and SECURE report Boolean, which lets the table show them as checkboxes.
        switch (SysNetworkColumn.fromIndex(columnIndex, deviceInfo)) {
        case SELECTED:
            return Boolean.class;
        case SECURE:
            return Boolean.class;
        case TYPE:
            return ProductNumber.class;
        case SERIALNUMBER:
            return SerialNumber.class;
        case COMMENT:
            return String.class;
        case LINKLOCAL:
            return String.class;
        default:
            return String.class;
        }
    }

    @Override
    public int getColumnCount() {
        return SysNetworkColumn.columnCount(deviceInfo);
    }

    @Override
    public String getIdentifier(final int columnIndex) {
        // Returns the column label, matching the identifiers in the column model's table state. An
        // unmatched index gives "UNKNOWN".
        return SysNetworkColumn.fromIndex(columnIndex, deviceInfo).getLabel();
    }

    @SuppressFBWarnings("DB_DUPLICATE_BRANCHES")
    @Override
    public String getColumnName(final int columnIndex) {
        switch (SysNetworkColumn.fromIndex(columnIndex, deviceInfo)) {
        case SELECTED:
            // The checkbox column has an empty header; an unmatched index returns null.
            return "";
        case SECURE:
            return strings.getString("sysnetwork.table.secure");
        case TYPE:
            return strings.getString("sysnetwork.table.type");
        case SERIALNUMBER:
            return strings.getString("sysnetwork.table.serial");
        case COMMENT:
            return strings.getString("sysnetwork.table.comment");
        case LINKLOCAL:
            return strings.getString("sysnetwork.table.uid");
        default:
            return null;
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Returns a new list on each call, in row order, and an empty list when nothing is checked.
     */
    public List<CascadeEntry> getSelectedItems() {
        final List<CascadeEntry> result = new LinkedList<CascadeEntry>();
        for (final Entry entry : rows) {
            if (entry.isSelected()) {
                result.add(entry.getItem());
            }
        }
        return result;
    }

    public Entry getRow(final int rowNumber) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        return rows.get(rowNumber);
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        final Entry entry = getRow(rowIndex);
        switch (SysNetworkColumn.fromIndex(columnIndex, deviceInfo)) {
        case SELECTED:
            return entry.isSelected();
        case SECURE:
            // A missing config reads as not secure here and as an empty comment below.
            return entry.getItem().getConfig() == null ? false : entry.getItem().getConfig().isSecure();
        case TYPE:
            return entry.getItem().getKey().getProductNumber();
        case SERIALNUMBER:
            return entry.getItem().getKey().getSerialNumber();
        case COMMENT:
            return entry.getItem().getConfig() == null ? "" : entry.getItem().getConfig().getComment();
        case LINKLOCAL:
            // The link-local cell is null when the entry has no address; otherwise the address is
            // converted through NetUid.
            return entry.getItem().getAddress() != null ? new NetUid(entry.getItem().getAddress()).convertToString()
                    : null;
        default:
            return null;
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        switch (SysNetworkColumn.fromIndex(columnIndex, deviceInfo)) {
        case SELECTED:
            return true;
        default:
            return false;
        }
    }

    /**
     * @param items
     *            the items to show; every item starts unchecked.
     */
    public void setItems(final List<CascadeEntry> items) {
        rows.clear();
        for (final CascadeEntry item : items) {
            rows.add(new Entry(item));
        }
        // Notifies listeners so the view rereads every row after the replacement.
        fireTableDataChanged();
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        final Entry entry = getRow(rowIndex);
        switch (SysNetworkColumn.fromIndex(columnIndex, deviceInfo)) {
        case SELECTED:
            // Only the checkbox column stores a value; edits to any other column are ignored.
            entry.setSelected((Boolean) aValue);
            break;
        default:
            break;
        }
    }
}
