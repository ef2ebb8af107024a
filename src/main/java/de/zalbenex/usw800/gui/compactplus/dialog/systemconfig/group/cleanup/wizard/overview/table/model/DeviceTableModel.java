/*
 * Table model listing the entries of a network that have no configuration, one row per entry, with
 * position, product number and serial number columns. ColumnType decides what each column means
 * for the given EnvironmentInfo. Rows are visible only while the network is set, online and
 * consistent.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.cleanup.wizard.overview.table.model;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.CascadeService.CascadeConfig.CascadeEntry;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

public class DeviceTableModel extends AbstractTableModel implements IdentifiedTableModel {

    private static final LocalizedResources BUNDLE =
            LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());
    @Nonnull
    final EnvironmentInfo info;
    /**
     * Null until setModel is called; while it is null the table has no rows.
     */
    SystemEntry dialogModel;

    public DeviceTableModel(@Nonnull EnvironmentInfo info) {
        super();
        this.info = info;
    }

    /**
     * @param nIndex index among the entries without configuration
     * @return index of that entry in the full entry list; the last index if there is no such entry
     */
    private int mapRowIndex(int nIndex) {
        int nRealTableIndex = -1;
        int nVisibleIndex = -1;
        // Reads dialogModel without a null check, so setModel must have supplied a network before
        // this runs.
        for (CascadeEntry entry : dialogModel.getConfig().getEntries()) {
            nRealTableIndex++;
            // Example: entries [A with config, B without, C with, D without] map row 0 to 1 and
            // row 1 to 3. A row past the last unconfigured entry returns the last index, 3, and an
            // empty list returns -1.
            if (entry.getConfig() == null) {
                nVisibleIndex++;
                if (nIndex == nVisibleIndex) {
                    break;
                }
            }
        }
        return nRealTableIndex;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        ColumnType columnType = ColumnType.fromIndex(column, info);
        switch (columnType) {
            case POS:
                // POS reports Integer because its value is the entry's index in the full list, as
                // returned by mapRowIndex.
                return Integer.class;
            case TYPE:
                return ProductNumber.class;
            case SERIALNUMBER:
                return SerialNumber.class;
            default:
                return String.class;
        }
    }

    @Override
    public int getColumnCount() {
        return ColumnType.countColumns(info);
    }

    @Override
    public String getIdentifier(int index) {
        return ColumnType.fromIndex(index, info).getLabel();
    }

    @Override
    @SuppressFBWarnings("DB_DUPLICATE_BRANCHES")
    public String getColumnName(int column) {
        ColumnType columnType = ColumnType.fromIndex(column, info);
        switch (columnType) {
            case TYPE:
                return BUNDLE.getString("sysnetwork.table.type");
            case SERIALNUMBER:
                return BUNDLE.getString("sysnetwork.table.serial");
            default:
                // POS and any unmapped index get an empty header.
                return "";
        }
    }

    @Override
    public int getRowCount() {
        int found = 0;
        if (dialogModel != null) {
            // An offline or inconsistent network shows no rows at all, even when it has
            // unconfigured entries.
            if (dialogModel.isOnline()) {
                if (dialogModel.isConsistent()) {
                    for (CascadeEntry entry : dialogModel.getConfig().getEntries()) {
                        if (entry.getConfig() == null) {
                            found++;
                        }
                    }
                }
            }
        }
        return found;
    }

    public CascadeEntry getRow(int row) {
        int mappedRow = mapRowIndex(row);
        // The same online and consistent checks as getRowCount keep this method in step with the
        // row count. A mapped index of -1 means the entry list is empty.
        if (mappedRow != -1) {
            if (dialogModel != null) {
                if (dialogModel.isOnline()) {
                    if (dialogModel.isConsistent()) {
                        return dialogModel.getConfig().getEntries().get(mappedRow);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Object getValueAt(int row, int column) {

        // JTable requests only rows below getRowCount, which is zero unless the network is set,
        // online and consistent, so those requests get an existing entry.
        CascadeEntry entry = getRow(row);

        ColumnType columnType = ColumnType.fromIndex(column, info);
        switch (columnType) {
            case POS:
                // The position is the index in the full entry list, not the row number: in the
                // example above, row 1 shows 3.
                return mapRowIndex(row);
            case TYPE:
                return entry.getKey().getProductNumber();
            case SERIALNUMBER:
                return entry.getKey().getSerialNumber();
        }
        return null;
    }

    public void setModel(@Nullable SystemEntry value) {
        dialogModel = value;
        // Tells listeners that all rows may have changed, so the table re-reads the row count and
        // the values; passing null empties the table.
        fireTableDataChanged();
    }
}
