/*
 * Shows a set of port slot controls in a four-column grid and acts as the drop target for port
 * drags, choosing the lock model ("service mode") or the count model at construction. Two transfer
 * handlers exist, one per mode, and only the one for the current mode is installed. Its canImport
 * marks the matching slot as a potential drop target, importData enables and highlights that slot,
 * and DragExitHandler clears every mark when the drag leaves or drops. Selection events from the
 * model are passed through the installed handler to enable or disable slots. dispose reverses the
 * listener and drop-target setup made by the constructor.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop.grid;

import de.zalbenex.usw800.gui.compactplus.port.PortControl;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder.SelectionModel;
import de.zalbenex.usw800.gui.compactplus.port.SelectionListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortDragData;
import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TooManyListenersException;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * The panel containing the slot grid.
 */
public final class SlotGridPanel extends JXPanel implements SelectionListener {

    private class GridContainer extends JXPanel {

        /**
         * Constructor.
         */
        public GridContainer() {
            // Zero rows lets the grid grow as needed: 10 slots give three rows of four, the last
            // holding two.
            GridLayout layout = new GridLayout(0, 4, 0, 0);
            setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setOpaque(false);

            setLayout(layout);
        }

        public void clearItems() {
            removeAll();
        }
    }

    /**
     * Clears the drop targets when moving around.
     */
    private class DragExitHandler extends DropTargetAdapter {

        /**
         * canImport sets the potential-target flag on slots as a drag moves, so leaving the panel
         * has to clear all of them.
         */
        @Override
        public void dragExit(DropTargetEvent e) {
            super.dragExit(e);
            for (PortControl slot : SlotGridPanel.this.getSlots()) {
                slot.setPotentialDropTarget(false);
            }
        }

        /**
         * After a drop, the marks left by canImport are cleared whether or not the import
         * succeeded.
         */
        @Override
        public void drop(DropTargetDropEvent dtde) {
            for (PortControl slot : SlotGridPanel.this.getSlots()) {
                slot.setPotentialDropTarget(false);
            }
        }
    }
    /**
     * Handles count-model drags carried as LeftPortDragData and is installed only when service
     * mode is off.
     */
    public class ChannelTransferHandler extends TransferHandler {

        @Override
        public boolean canImport(TransferSupport support) {
            // Every check here must pass for a true result: the flavor is supported, the panel is
            // enabled, the data can be read, and the drag belongs to this session.
            if (support.isDataFlavorSupported(LeftPortDragData.getFlavor())) {
                if (SlotGridPanel.this.isEnabled()) {
                    // get the data for the flavor
                    LeftPortDragData dragData;
                    try {
                        dragData = (LeftPortDragData) support.getTransferable().getTransferData(LeftPortDragData.getFlavor());
                    } catch (UnsupportedFlavorException e) {
                        log.error(e);
                        return false;
                    } catch (IOException e) {
                        log.error(e);
                        return false;
                    }
                    // A drag carrying a different instance id is refused even when its flavor
                    // matches.
                    if (!dragData.getInstanceId().equals(LeftPortDragData.getSessionId())) {
                        return false;
                    }
                    // Marking the slot is a side effect of canImport and stays in place until
                    // DragExitHandler clears it.
                    PortControl control = findSlot(dragData.getPortData());
                    if (control != null) {
                        control.setPotentialDropTarget(true);
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Returning null together with NONE makes the panel a drop target only; drags start
            // from the slots themselves.
            return null;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return NONE;
        }

        @Override
        public boolean importData(TransferSupport support) {
            boolean result = false;
            if (support.isDataFlavorSupported(LeftPortDragData.getFlavor())) {
                if (SlotGridPanel.this.isEnabled()) {
                    // get the data for the flavor
                    LeftPortDragData dragData;
                    try {
                        dragData = (LeftPortDragData) support.getTransferable().getTransferData(LeftPortDragData.getFlavor());
                    } catch (UnsupportedFlavorException e) {
                        log.error(e);
                        return false;
                    } catch (IOException e) {
                        log.error(e);
                        return false;
                    }
                    if (!dragData.getInstanceId().equals(LeftPortDragData.getSessionId())) {
                        return false;
                    }

                    // If no slot matches the port, nothing is changed but true is still returned
                    // once the flavor, enabled-state and session checks have passed.
                    PortControl control = findSlot(dragData.getPortData());
                    if (control != null && !control.isEnabled()) {
                        control.setEnabled(true);
                    }
                    if (control != null) {
                        // The highlight shows whether the count model could lock this port.
                        final boolean canLock = model.getCountModel().canLock(dragData.getPortData());
                        control.setHighlighted(canLock);
                    }

                    result = true;
                }
            }
            return result;
        }

        /**
         * The model parameter hides the field of the same name, so the caller's model decides both
         * the enabled state and the highlight. An unlocked port enables its slot; any other port
         * disables it.
         */
        public void selectionChanged(ComponentIndex portData, JComponent port, SelectionHolder.SelectionModel model) {
            if (model.isUnlocked(portData)) {
                PortControl slot = SlotGridPanel.this.findSlot(portData);
                if (slot != null) {
                    slot.setEnabled(true);
                    slot.setHighlighted(model.canLock(portData));
                }
            } else {
                PortControl slot = SlotGridPanel.this.findSlot(portData);
                if (slot != null) {
                    slot.setEnabled(false);
                }
            }
        }
    }

    /**
     * Handles lock-model drags carried as RightPortDragData and is installed only in service mode.
     * It mirrors ChannelTransferHandler apart from the data type and the model it queries.
     */
    public class ServiceTransferHandler extends TransferHandler {

        @Override
        public boolean canImport(TransferSupport support) {
            if (support.isDataFlavorSupported(RightPortDragData.getFlavor())) {
                if (SlotGridPanel.this.isEnabled()) {
                    // get the data for the flavor
                    RightPortDragData dragData;
                    try {
                        dragData = (RightPortDragData) support.getTransferable().getTransferData(RightPortDragData.getFlavor());
                    } catch (UnsupportedFlavorException e) {
                        log.error(e);
                        return false;
                    } catch (IOException e) {
                        log.error(e);
                        return false;
                    }
                    if (!dragData.getInstanceId().equals(RightPortDragData.getSessionId())) {
                        return false;
                    }
                    PortControl control = findSlot(dragData.getPortData());
                    if (control != null) {
                        control.setPotentialDropTarget(true);
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            return null;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return NONE;
        }

        @Override
        public boolean importData(TransferSupport support) {
            boolean result = false;
            if (support.isDataFlavorSupported(RightPortDragData.getFlavor())) {
                if (SlotGridPanel.this.isEnabled()) {
                    // get the data for the flavor
                    RightPortDragData dragData;
                    try {
                        dragData = (RightPortDragData) support.getTransferable().getTransferData(RightPortDragData.getFlavor());
                    } catch (UnsupportedFlavorException e) {
                        log.error(e);
                        return false;
                    } catch (IOException e) {
                        log.error(e);
                        return false;
                    }
                    if (!dragData.getInstanceId().equals(RightPortDragData.getSessionId())) {
                        return false;
                    }
                    PortControl control = findSlot(dragData.getPortData());
                    if (control != null && !control.isEnabled()) {
                        control.setEnabled(true);
                    }
                    if (control != null) {
                        // The lock model decides the highlight here, unlike the count model used
                        // by ChannelTransferHandler.
                        final boolean canLock = model.getLockModel().canLock(dragData.getPortData());
                        control.setHighlighted(canLock);
                    }
                    result = true;
                }
            }
            return result;
        }

        public void selectionChanged(ComponentIndex portData, JComponent port, SelectionHolder.SelectionModel model) {
            if (model.isUnlocked(portData)) {
                PortControl slot = SlotGridPanel.this.findSlot(portData);
                if (slot != null) {
                    slot.setEnabled(true);
                    slot.setHighlighted(model.canLock(portData));
                }
            } else {
                PortControl slot = SlotGridPanel.this.findSlot(portData);
                if (slot != null) {
                    slot.setEnabled(false);
                }
            }
        }
    }
    /**
     * Logger.
     */
    private static final Logger log = Logger.getLogger(SlotGridPanel.class);
    /**
     * Holds the slots as grid cells; it is created in initLayout and cleared in dispose.
     */
    private GridContainer slotContainer;
    /**
     * Copied from the constructor arguments so that changes to the caller's array do not reach the
     * panel.
     */
    private PortControl[] slots;
    /**
     * Created at field initialisation so that it already exists when the constructor reaches
     * setDragEnabled through initLayout.
     */
    private DragExitHandler dragExitHandler = new DragExitHandler();
    /**
     * The default is replaced in the constructor. After that the value does not change, so dispose
     * removes the listener from the same model it was added to.
     */
    private boolean serviceMode = true;
    private SelectionHolder model;

    /**
     * Constructor.
     *
     * @param model the selection holder providing the count and lock models
     * @param serviceMode true to listen to the lock model, false to listen to the count model
     * @param portControls the slot controls shown in the grid
     */
    public SlotGridPanel(SelectionHolder model, boolean serviceMode, PortControl... portControls) {
        // This copy must come first, because setServiceMode reads the slots through getSlots.
        slots = Arrays.copyOf(portControls, portControls.length);
        setServiceMode(serviceMode);
        this.model = model;
        if (serviceMode) {
            model.getLockModel().addListener(this);
        } else {
            model.getCountModel().addListener(this);
        }

        // Runs last, because setDragEnabled uses serviceMode to pick the transfer handler.
        initLayout();
    }

    /**
     * Releases resources held by this SlotGrid.
     */
    public void dispose() {
        // Must run while slots and dragExitHandler are still set: it walks the slots and detaches
        // the exit handler from the drop target.
        setDragEnabled(false);
        setDropTarget(null);

        if (model != null) {
            if (serviceMode) {
                model.getLockModel().removeListener(this);
            } else {
                model.getCountModel().removeListener(this);
            }
            model = null;
        }
        if (slots != null) {
            for (PortControl slot : slots) {
                slot.dispose();
            }
            slots = null;
        }
        if (slotContainer != null) {
            slotContainer.clearItems();
            slotContainer = null;
        }
        dragExitHandler = null;
        setBorder(null);
        removeAll();
    }

    /**
     * Returns the port panel associated with portData.
     *
     * @param portData the port data
     * @return the port panel associated with portData
     */
    public PortControl findSlot(final ComponentIndex portData) {
        // A null portData matches a slot whose data is null. Otherwise equals decides, and the
        // first match in sorted order wins.
        for (PortControl slot : getSlots()) {
            if ((slot.getData() == null && portData == null)
                    || (slot.getData() != null && slot.getData().equals(portData))) {
                return slot;
            }
        }

        // Callers such as the transfer handlers treat null as "no slot for this port".
        return null;
    }

    /**
     *
     * @return the sorted list of all slots.
     */
    public List<PortControl> getSlots() {
        // The TreeSet sorts by the slots' natural order, and slots that compare as equal collapse
        // into one. Each call returns a fresh list, so changing it does not affect the field.
        SortedSet<PortControl> slotSet = new TreeSet<PortControl>();
        for (PortControl slot : slots) {
            slotSet.add(slot);
        }
        return new LinkedList<PortControl>(slotSet);
    }

    @Override
    public void selectionChanged(ComponentIndex portData, JComponent port, SelectionModel model) {
        // With drag disabled there is no transfer handler, so selection events are ignored.
        if (getTransferHandler() instanceof SlotGridPanel.ServiceTransferHandler) {
            ((SlotGridPanel.ServiceTransferHandler) getTransferHandler()).selectionChanged(portData, port, model);
        } else if (getTransferHandler() instanceof SlotGridPanel.ChannelTransferHandler) {
            ((SlotGridPanel.ChannelTransferHandler) getTransferHandler()).selectionChanged(portData, port, model);
        }
    }

    private void initLayout() {
        setOpaque(false);
        setDoubleBuffered(true);
        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
        // A single weighted cell holds the grid. The trailing column and row with near-zero weight
        // follow the usual GridBagLayout pattern, and the default constraints keep the grid at its
        // preferred size, centred.
        GridBagLayout layout = new GridBagLayout();
        layout.columnWidths = new int[] {
                0, 0
        };
        layout.rowHeights = new int[] {
                0, 0
        };
        layout.columnWeights = new double[] {
                1.0, Double.MIN_VALUE
        };
        layout.rowWeights = new double[] {
                1.0, Double.MIN_VALUE
        };
        setLayout(layout);

        slotContainer = new GridContainer();
        slotContainer.setName("");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        add(slotContainer, constraints);

        // Slots are added in sorted order, so their place in the grid follows that order rather
        // than the order of the constructor arguments.
        for (PortControl slot : getSlots()) {
            slotContainer.add(slot);
        }

        setDragEnabled(true);
    }

    protected boolean isServiceMode() {
        return serviceMode;
    }

    public void activateSlots() {
        // Walks the raw array in constructor order rather than the sorted list.
        for (PortControl slot : slots) {
            slot.update(true, true);
        }
    }

    public void setDragEnabled(boolean set) {
        // Enabling drag needs a display, so in a headless environment it fails at once with
        // HeadlessException.
        if (set && GraphicsEnvironment.isHeadless()) {
            throw new HeadlessException();
        }
        if (set) {
            TransferHandler dragHandler;
            try {
                if (isServiceMode()) {
                    dragHandler = new SlotGridPanel.ServiceTransferHandler();
                } else {
                    dragHandler = new SlotGridPanel.ChannelTransferHandler();
                }
                // Installing a transfer handler also gives the panel a drop target, and the exit
                // handler is attached to that target.
                setTransferHandler(dragHandler);
                // Removing the handler before adding it keeps it from being registered twice when
                // drag is enabled again.
                getDropTarget().removeDropTargetListener(dragExitHandler);
                getDropTarget().addDropTargetListener(dragExitHandler);
            } catch (TooManyListenersException err) {
                // addDropTargetListener declares the checked exception, and it is rethrown here as
                // an error.
                throw new AssertionError("Should never occur", err);
            }
        } else {
            // The drop target may be absent, for example when drag was never enabled.
            if (getDropTarget() != null) {
                getDropTarget().removeDropTargetListener(dragExitHandler);
            }
            setTransferHandler(null);
        }

        // Each slot's own drag source follows the panel setting in both directions.
        for (PortControl slot : getSlots()) {
            slot.setDragEnabled(set);
        }
    }

    private void setServiceMode(boolean serviceMode) {
        this.serviceMode = serviceMode;
        for (PortControl slot : getSlots()) {
            // Every slot receives the mode flag as its intake setting.
            slot.setIntake(serviceMode);
        }
    }
}
