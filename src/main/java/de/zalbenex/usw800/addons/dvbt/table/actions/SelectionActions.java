package de.zalbenex.usw800.addons.dvbt.table.actions;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.edit.ServiceEditDialogController;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.deliverysystem.dvb.terrestrial.popup.NitTablePopupMenu;
import de.zalbenex.usw800.addons.dvbt.lcn.table.LcnTableModel;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Logic to perform operations on the selected table entries.
 *
 */
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public class SelectionActions
{

    /** Logging entity. */
    private static final Logger log = Logger.getLogger(SelectionActions.class);

    /** The associated table. */
    private JXTable table;

    /** The model holding the data. */
    private final LcnTableModel store;

    /** The wizard in which this component acts. */
    private final WizardModel parent;

    /** The entry currently selected. if single selection */
    private NetworkInformationTable selected;

    /** The collection of modal dialogs. */
    private final ServiceEditDialogController dialogs;

    /**
     * Creates a selection controller with respect to the given wizard.
     *
     * @param parentModel the parent to determine position and required data.
     * @param storeModel the data model backing up the operation.
     * @param dialogController the collection of modal dialogs.
     */
    public SelectionActions(@Nonnull WizardModel parentModel,
                            @Nonnull LcnTableModel storeModel,
                            ServiceEditDialogController dialogController
                            )
    {
        this.parent = parentModel;
        this.store = storeModel;
        this.dialogs = dialogController;
    }

    /**
     * Updates all associated menu items determining whether they are enabled.
     *
     * @param jxTable the selected table.
     * @param nitTablePopupMenu the menu to check.
     * @param iFirstIndex the first index.
     * @param iLastIndex the last index.
     */
    @SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void updateState(@Nonnull final JXTable jxTable,
                            @Nonnull final NitTablePopupMenu nitTablePopupMenu,
                            final int iFirstIndex,
                            final int iLastIndex)
    {
        // The single selection is cleared first so that a multi-row or empty selection never
        // leaves a stale entry for edit(). The table is kept for the following add, edit or remove
        // call until reset() drops it.
        selected = null;
        table = jxTable;
        nitTablePopupMenu.setAddEnabled(true);
        nitTablePopupMenu.setMarkAllEnabled(true);

        // removing is possible if a selected entry was entered manually or the device is not connected
        final LcnTableModel localStore = (LcnTableModel) jxTable.getModel();
        // Remove starts disabled, so an empty selection keeps it off. One qualifying row is enough
        // to enable it, and the loop stops there.
        nitTablePopupMenu.setRemoveEnabled(false);
        for (int i : jxTable.getSelectedRows())
        {
            // Selected rows are view indices. They are converted to model indices so that sorting
            // or filtering of the table does not pick the wrong entry.
            final NetworkInformationTable networkInformationTable = localStore.getEntry(jxTable.convertRowIndexToModel(i));
            if (ManualEntry.ENABLED.equals(networkInformationTable.getManualEntry()) ||
                !this.getCommDevice().isConnected())
            {
                nitTablePopupMenu.setRemoveEnabled(true);
                break;
            }
        }

        // editing only makes sense if there is a single selected network
        if (jxTable.getSelectedRowCount() == 1)
        {
            // Only set when exactly one row is selected. edit() later hands this entry to the
            // dialog as the one being changed.
            this.selected = localStore.getEntry(jxTable.convertRowIndexToModel(jxTable.getSelectedRow()));
            final boolean m = this.selected.getManualEntry().equals(ManualEntry.ENABLED);
            nitTablePopupMenu.setEditEnabled(m || !this.getCommDevice().isConnected());
        }
        else
        {
            nitTablePopupMenu.setEditEnabled(false);
        }
    }

    /**
     * The demultiplexer is fetched from the application context on every call, so the connection
     * state is read fresh each time the menu is updated.
     */
    private Demultiplexer getCommDevice()
    {
        return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
    }

    /**
     * Shows the dialog for a new entry and selects the entry in the table.
     */
    public void add()
    {
        // show dialog
        final NetworkInformationTable m = this.dialogs.edit(this.table.getRootPane(), this.parent,
            this.store.getKeys(), null);

        // find list position of entry
        if (m != null)
        {
            // The dialog returns null when it is cancelled; in that case nothing is selected.
            int iViewPosition;
            // addEntry yields -1 when there is no DVB-T store, and then the selection is left
            // unchanged.
            int iModelPos = this.store.addEntry(m);
            if (iModelPos != -1)
            {
                // The model position is mapped back to the view because sorting may show the new
                // row elsewhere.
                iViewPosition = this.table.convertRowIndexToView(iModelPos);
                this.table.setRowSelectionInterval(iViewPosition, iViewPosition);
                this.table.scrollRowToVisible(iViewPosition);
            }
        }
        // reset() drops the table reference, so updateState() must run again before the next
        // action on this object.
        this.reset();
    }

    /**
     * Edits the selected entry.
     */
    public void edit()
    {
        // show edit dialog
        final NetworkInformationTable m = this.dialogs.edit(this.table.getRootPane(), this.parent,
            this.store.getKeys(), this.selected);
        if (m != null)
        {
            // The entry at the selected row's model position is replaced by the dialog result.
            // This relies on the table selection being the same as when updateState() stored it.
            int tTunerPos = this.table.convertRowIndexToModel(this.table.getSelectedRow());
            this.store.replaceEntry(tTunerPos, m);
        }
        this.reset();
    }

    /**
     * Removes the selected entries.
     */
    public void remove()
    {
        // Despite the name, this array ends up holding model indices, one per selected row.
        int[] viewSelection = new int[this.table.getSelectedRowCount()];
        int index = 0;

        for (int iSelRow : this.table.getSelectedRows())
        {
            iSelRow = this.table.convertRowIndexToModel(iSelRow);
            viewSelection[index++] = iSelRow;
        }
        // All selected rows are handed to the store in one call, as model indices.
        this.store.removeRows(viewSelection);
        this.reset();
    }

    /**
     * Select all entries in the list.
     */
    public void selectAll()
    {
        // The selection stays in the JXTable itself; only this object's references are cleared
        // afterwards.
        this.table.selectAll();
        this.reset();

    }

    /**
     * Reset all values to default.
     */
    public void reset()
    {
        // Every action dereferences the table, so after this call updateState() is required first.
        this.selected = null;
        this.table = null;
    }
}
