/*
 * Feeds a table with at most one row, the current TsRow, and five columns defined by TsColumn.
 * Status updates arrive through updateRow. It creates the row on the first call and overwrites it
 * afterwards, always on the Swing event thread, then fires the matching insert or update event.
 * Cell reads map each column to a field of that row. The SIDATA column packs the lock state and
 * five subtable states into one ChannelStatusInfo for its renderer.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus;

import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer.ChannelUnitLabelProvider;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class TsTableModel extends AbstractTableModel implements IdentifiedTableModel {
    public static final Logger log = Logger.getLogger(TsTableModel.class);
    private final GeneralPreferences prefs;
    /**
     * Null until the first updateRow; while it is null the table reports zero rows.
     */
    private TsRow row;

    public TsTableModel(GeneralPreferences prefs) {
        this.prefs = prefs;
        row = null;

    }

    @Override
    public int getColumnCount() {
        return TsColumn.columnCount();
    }

    @Override
    public String getIdentifier(int column) {
        // Returns the same TsColumn name that TsColumnModel sets as the column identifier.
        return TsColumn.fromIndex(column).getName();
    }

    @Override
    public String getColumnName(int column) {
        // The header text depends on hex edit mode at the time of the call.
        return TsColumn.fromIndex(column).getLocalizedName(prefs);
    }

    @Override
    public int getRowCount() {
        return (getRow() != null) ? 1 : 0;
    }

    public TsRow getRow() {
        return row;
    }

    public TsRow getRowAt(int row) {
        // Only index 0 maps to the row. Any other index, or index 0 before the first update, gives
        // null.
        return row == 0 ? getRow() : null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Out-of-range rows read as null, and so does every row while no data has arrived.
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return null;
        }

        // Any exception from reading a cell is logged and the cell reads as null instead of the
        // exception reaching the caller.
        try {
            return getCellValue(rowIndex, TsColumn.fromIndex(columnIndex));
        } catch (Exception exc) {
            log.error(exc);
            return null;
        }
    }

    /**
     * rowIndex is ignored and every read goes to the single row, so callers must first check that
     * the row exists, as getValueAt does. UNKNOWN has no case and yields null.
     */
    public Object getCellValue(int rowIndex, TsColumn column) {
        Object result = null;
        switch (column) {
            case TSID:
                result = getRow().getTransportInfo();
                break;
            case ONID:
                result = getRow().getOnlineInfo();
                break;
            case NIT:
                result = getRow().getNitInfo();
                break;
            case STATE:
                result = getRow().getLockState();
                break;
            case SIDATA:
                result = null;
                // SIDATA stays null until a lock state exists. The info object takes the secondary
                // value before the primary one.
                if (getRow().getLockState() != null) {
                    result = new ChannelUnitLabelProvider.ChannelStatusInfo(
                        getRow().getLockState(),
                        getRow().getSecondaryValue(),
                        getRow().getPrimaryValue(), getRow().getNetworkValue(),
                        getRow().getFallbackValue(),
                        getRow().getTransportValue());
                }
                break;
        }
        return result;
    }

    public void updateRow(final TransportStreamPresent lockState,
            final TsProcessingSubtableState transportValue,
            final TsProcessingSubtableState networkValue,
            final TsProcessingSubtableState fallbackValue,
            final TsProcessingSubtableState primaryValue,
            final TsProcessingSubtableState secondaryValue,
            final NetworkId onlineInfo, final TransportStreamId transportInfo,
            final NitProcessingActive nitInfo, final InputOutputIndex key) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The first call creates the row with this key and fires an insert of row 0. Later
                // calls keep the existing key, overwrite every other field, then fire an update of
                // row 0.
                TsRow existing = getRow();
                if (existing == null) {
                    TsRow newRow = new TsRow(key, lockState, transportValue,
                            networkValue, fallbackValue, primaryValue,
                            secondaryValue, transportInfo, onlineInfo, nitInfo);
                    row = newRow;
                    fireTableRowsInserted(0, 0);
                } else {
                    existing.setOnlineInfo(onlineInfo);

                    existing.setTransportValue(transportValue);
                    existing.setNetworkValue(networkValue);

                    existing.setTransportInfo(transportInfo);

                    existing.setLockState(lockState);

                    existing.setFallbackValue(fallbackValue);
                    existing.setPrimaryValue(primaryValue);
                    existing.setSecondaryValue(secondaryValue);

                    existing.setNitInfo(nitInfo);

                    fireTableRowsUpdated(0, 0);
                }
            }
        };
        // Off the event thread the work is queued, so the row may not show the new values when
        // this method returns. On the event thread it is applied at once.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }
}
