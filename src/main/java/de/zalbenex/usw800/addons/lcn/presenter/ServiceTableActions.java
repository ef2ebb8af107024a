/*
 * Backs the context menu of a channel slot table. prepareMenu records the table, the click point,
 * and the entry and channel number under the click. It then enables menu items using two
 * delivery-standard filters that subclasses supply. The action methods act on that recorded state,
 * so prepareMenu must run before them. The selection and storing actions end with reset, which
 * forgets the table and click point but keeps the current entry and channel number.
 */
package de.zalbenex.usw800.addons.lcn.presenter;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcntable.model.ChannelSlotModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.addons.lcntable.model.impl.AbstractChannelSlotModel;
import de.zalbenex.usw800.addons.service.table.dialog.ServiceSelectorDialog;
import de.zalbenex.usw800.addons.lcn.panel.ServiceTablePopupMenu;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

public abstract class ServiceTableActions {
    private static final Logger log = Logger.getLogger(ServiceTableActions.class);
    @SuppressFBWarnings("URF_UNREAD_FIELD")
    private ServiceTablePopupMenu menuState;
    private JXTable table;
    private ServiceKey currentEntry;
    private LogicalChannelNumber currentLcn;
    private Point clickPoint;
    /**
     * One selector dialog is created per instance and reused by every replaceLcn call.
     */
    private final ServiceSelectorDialog rowFilter = new ServiceSelectorDialog();
    private final WizardModel settings;
    private final ServiceMatcher replaceFilter;
    private final ServiceMatcher selectableFilter;

    /**
     * Both filter factories are called from this constructor, before any subclass constructor body
     * runs, so implementations cannot depend on fields set there.
     */
    public ServiceTableActions(@Nonnull WizardModel settings) {
        this.settings = settings;
        replaceFilter = createReplaceFilter();
        selectableFilter = createSelectableFilter();
    }

    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void prepareMenu(@Nonnull JXTable table, @Nonnull ServiceTablePopupMenu menuState, int x, int y) {
        this.table = table;
        clickPoint = new Point(x, y);
        this.menuState = menuState;
        // rowAtPoint gives a view row, or -1 when the click is below the last row; in that case
        // only the always-on items below are set, and currentEntry and currentLcn keep their
        // earlier values.
        int row = table.rowAtPoint(clickPoint);
        // The three replacement items start disabled on every call, so a state left from an
        // earlier menu does not carry over.
        menuState.setSetHdReplacementEnabled(false);
        menuState.setRemoveHdReplacementEnabled(false);
        menuState.setJumpToEnabled(false);
        if (row != -1) {
            // The view row is mapped to the model row so sorting does not change which slot is
            // read; the channel number is the model row plus one, so model row 0 is LCN 1.
            row = table.convertRowIndexToModel(row);
            if (table.getModel() instanceof ChannelSlotModel) {
                final ChannelSlotModel model = (ChannelSlotModel) table.getModel();
                currentLcn = new LogicalChannelNumber(row + 1);
                currentEntry = model.getEntries().get(row);

                if (!currentEntry.hasNoEntry()) {
                    // For a selectable entry, an existing service id enables removing the
                    // replacement and jumping to it; without one, only setting a replacement is
                    // enabled.
                    if (selectableFilter.accepts(currentEntry.getEntry().getDeliveryStandard())) {
                        if (currentEntry.getServiceId() != null) {
                            menuState.setRemoveHdReplacementEnabled(true);
                            menuState.setSetHdReplacementEnabled(false);
                            menuState.setJumpToEnabled(true);
                        } else {
                            menuState.setSetHdReplacementEnabled(true);
                            menuState.setRemoveHdReplacementEnabled(false);
                        }
                    }
                    // This check runs after the selectable filter, so when both filters accept,
                    // this block alone decides the jump item: it is enabled only if the model
                    // contains this channel number.
                    if (replaceFilter.accepts(currentEntry.getEntry().getDeliveryStandard())) {
                        if (model.containsChannel(new LogicalChannelNumber(row + 1))) {
                            menuState.setJumpToEnabled(true);
                        } else {
                            menuState.setJumpToEnabled(false);
                        }
                    }
                }

            } else {
                log.fatal("Invalid table model. Model must implement IReadOnlyConfiguredLcnTableModel!");
            }
        }
        menuState.setMarkAllEnabled(true);
        menuState.setSelectUpEnabled(true);
        menuState.setSelectDownEnabled(true);
        // Removal actions need a selection; with no rows selected they are disabled.
        menuState.setRemoveSelectionEnabled(table.getSelectedRowCount() > 0);
        menuState.setRemoveCapsEnabled(table.getSelectedRowCount() > 0);
    }

    protected abstract ServiceMatcher createReplaceFilter();

    protected abstract ServiceMatcher createSelectableFilter();

    /**
     * Requires an earlier prepareMenu that found an entry, since currentEntry is dereferenced
     * without a check.
     */
    public void selectReplacementRow() {
        final ServiceEntry entry = currentEntry.getEntry();
        if (entry != null) {
            if (selectableFilter.accepts(entry.getDeliveryStandard())) {
                LogicalChannelNumber serviceId = currentEntry.getServiceId();
                if (serviceId != null) {
                    // The service id is a channel number, so its value minus one is the model row;
                    // for example, LCN 7 is model row 6, then converted to the view row under the
                    // current sort.
                    final int selectedRow = table.convertRowIndexToView(serviceId.getValue().intValue() - 1);
                    table.clearSelection();
                    table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                    table.scrollRowToVisible(selectedRow);
                }
            }
            // If both filters accept, this block clears the single-row selection made above and
            // instead selects every position the model reports for currentLcn, scrolling to each
            // in turn.
            if (replaceFilter.accepts(entry.getDeliveryStandard())) {
                ChannelSlotModel model = (ChannelSlotModel) table.getModel();
                if (model.containsChannel(currentLcn)) {
                    table.clearSelection();
                    for (LogicalChannelNumber channel : model.getPositions(currentLcn)) {
                        final int selectedRow = table.convertRowIndexToView(channel.getValue().intValue() - 1);
                        table.getSelectionModel().addSelectionInterval(selectedRow, selectedRow);
                        table.scrollRowToVisible(selectedRow);
                    }
                }
            }
        }
    }

    /**
     * Removes the selected rows by model index, so the current sort does not matter. The table model
     * must be an AbstractChannelSlotModel. The state is reset even when no table was captured.
     */
    public void storeSelection() {
        if (table != null) {
            AbstractChannelSlotModel model = (AbstractChannelSlotModel) table.getModel();
            int[] selectedIndices = table.getSelectedRows();
            List<Integer> selectedRows = new ArrayList<Integer>(selectedIndices.length);
            for (int index : selectedIndices) {
                // All view indices are converted before removal so the model receives one batch;
                // for example, view rows 0 and 2 under a sort may become model rows 5 and 1,
                // passed in that order.
                selectedRows.add(table.convertRowIndexToModel(index));
            }
            model.removeEntries(selectedRows);
        }
        reset();
    }

    /**
     * Unlike the selection actions, removeLcn and replaceLcn do not call reset, so the captured
     * table stays set afterwards.
     */
    public void removeLcn() {
        if (table != null) {
            if (table.getModel() instanceof ChannelSlotModel) {
                final ChannelSlotModel model = (ChannelSlotModel) table.getModel();
                // An entry without a service id has nothing to remove and is skipped without
                // logging; only a missing entry is logged.
                if (currentEntry != null) {
                    final LogicalChannelNumber serviceId = currentEntry.getServiceId();
                    if (serviceId != null) {
                        model.removeChannel(serviceId);
                    }
                } else {
                    log.fatal("Something went wrong, currentLcnServiceTableEntry is null!");
                }
            }
        }
    }

    /**
     * The four selection actions use table and clickPoint without null checks, so each needs a
     * prepareMenu call since the last reset.
     */
    public void clearSelection() {
        table.clearSelection();
        reset();
    }

    public void selectAll() {
        table.selectAll();
        reset();
    }

    public void selectToEnd() {
        // The row is recomputed from the stored click point against the current view; for example,
        // a click on row 3 of 10 rows selects rows 3 to 9.
        final int selectedRow = table.rowAtPoint(clickPoint);
        if (selectedRow != -1) {
            table.getSelectionModel().setSelectionInterval(selectedRow, table.getRowCount() - 1);
        }
        reset();
    }

    public void selectFromStart() {
        final int selectedRow = table.rowAtPoint(clickPoint);
        if (selectedRow != -1) {
            // Selects from the first view row through the clicked one; for example, a click on row
            // 3 selects rows 0 to 3.
            table.getSelectionModel().setSelectionInterval(0, selectedRow);
        }
        reset();
    }

    public void replaceLcn() {
        if (table != null) {
            if (table.getModel() instanceof ChannelSlotModel) {
                ChannelSlotModel model = (ChannelSlotModel) table.getModel();
                // The dialog is shown over the table's root pane with all of the model's entries;
                // its result is the channel number that currentLcn is moved to, and a null result
                // is only logged.
                final LogicalChannelNumber hdReplacementLogicalChannelNumber = rowFilter.selectService(table.getRootPane(), settings, model.getEntries());
                if (currentLcn != null && hdReplacementLogicalChannelNumber != null) {
                    model.moveChannel(currentLcn, hdReplacementLogicalChannelNumber);
                } else {
                    log.fatal("Something went wrong, either currentLcnServiceTableEntry or hdReplacementLogicalChannelNumber is null!");
                }
            }
        }
    }

    /**
     * Clears the table, click point and menu; currentEntry and currentLcn stay until the next
     * prepareMenu lands on a row.
     */
    public void reset() {
        table = null;
        clickPoint = null;
        menuState = null;
    }
}
