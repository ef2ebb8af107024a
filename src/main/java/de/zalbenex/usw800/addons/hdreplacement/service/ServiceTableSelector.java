package de.zalbenex.usw800.addons.hdreplacement.service;

import de.zalbenex.usw800.addons.channeltable.columns.ChannelTableModel;
import de.zalbenex.usw800.addons.lcnnitwizard.panel.LcnTablePopupMenu;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.jdesktop.swingx.JXTable;

/**
 * The Class ServiceTableSelector.
 *
 */
public class ServiceTableSelector {

    /** The menu. */
    @SuppressFBWarnings("URF_UNREAD_FIELD")
    private LcnTablePopupMenu menu;

    /** The table. */
    private JXTable     table;

    /** The anchor. */
    private Point       anchor;

    /**
     * Open.
     *
     * @param table
     *            The table that contains the service entries.
     * @param menu
     *            The menu with the selection actions
     * @param x
     *            The x coordinate of the mouse point within the table
     * @param y
     *            The y coordinate of the mouse point within the table
     */
    public void open(@Nonnull JXTable table, @Nonnull LcnTablePopupMenu menu, int x, int y) {
        // open stores the context for one menu action. Every action ends in reset, so each use
        // needs a fresh open.
        this.table = table;
        this.anchor = new Point(x, y);
        this.menu = menu;
        menu.setMarkAllEnabled(true);
        menu.setSelectUpEnabled(true);
        // From the menu, only selecting upward is offered, not downward.
        menu.setSelectDownEnabled(false);

        // The removal entries are enabled only when at least one row is selected.
        menu.setRemoveSelectionEnabled(table.getSelectedRowCount() > 0);
        menu.setRemoveCapsEnabled(table.getSelectedRowCount() > 0);
    }

    /**
     * Confirm.
     */
    public void confirm() {
        // Only confirm tolerates a reset state. The other actions use table and anchor without a
        // check.
        if (table != null) {
            ChannelTableModel model = (ChannelTableModel) table.getModel();

            int[] selectedRows = table.getSelectedRows();
            List<Integer> indices = new ArrayList<Integer>(selectedRows.length);
            for (int selected : selectedRows) {
                // View rows are converted to model indices so sorted or filtered rows remove the
                // right entries.
                indices.add(table.convertRowIndexToModel(selected));
            }
            model.removeEntries(indices);
        }
        reset();
    }

    /**
     * Clear selection.
     */
    public void clearSelection() {
        table.clearSelection();
        reset();
    }

    /**
     * Select all.
     */
    public void selectAll() {
        table.selectAll();
        reset();
    }

    /**
     * Select down.
     */
    public void selectDown() {
        // With 10 rows and the anchor on row 3, rows 3 to 9 get selected. An anchor outside any
        // row leaves the selection unchanged.
        int start = table.rowAtPoint(anchor);
        if (start != -1) {
            table.getSelectionModel().setSelectionInterval(start, table.getRowCount() - 1);
        }
        reset();
    }

    /**
     * Select up.
     */
    public void selectUp() {
        int end = table.rowAtPoint(anchor);
        if (end != -1) {
            // Selects from the first row down to the anchor row, inclusive.
            table.getSelectionModel().setSelectionInterval(0, end);
        }
        reset();
    }

    /**
     * Reset.
     */
    public void reset() {
        this.table = null;
        this.anchor = null;
        this.menu = null;
    }
}
