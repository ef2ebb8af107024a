/*
 * Shows one redundancy setup as a horizontal row: a lead port view, a fixed number of redundancy
 * group slots and a trail port view, all starting empty and disabled. Users fill the row by drag
 * and drop: a left-port drag fills the lead view, a right-port drag fills the trail view and a
 * redundancy drag fills an empty slot, all handled by the inner transfer handler installed on the
 * inner group panel. After each change the handler recomputes a validity state, notifies
 * registered listeners when it changes and repaints. The group panel's border tints itself with
 * that state. A separate drop-target listener clears the drop highlights that the handler sets
 * while previewing a drag.
 */
package de.zalbenex.usw800.gui.compactplus.redundancy.panel;

import de.zalbenex.usw800.config.enums.ActiveRedundancyPathModeEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropHighlightListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.ValidityState;
import de.zalbenex.usw800.gui.compactplus.redundancygroup.RedundancyGroupView;
import de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.view.PortView;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RedundancyDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RightPortDragData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.TooManyListenersException;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

public final class RedundancyPanel extends JXPanel implements Comparable {
    /**
     * Translucent tints (alpha 0.2) that the group panel border fills behind the row for the
     * invalid, not-configured and valid states.
     */
    private static final Color INVALID_COLOR = new Color(0.5f, 0.0f, 0.0f, 0.2f);
    private static final Color NOTCONFIGURED_COLOR = new Color(0.0f, 0.0f, 0.5f, 0.2f);
    private static final Color VALID_COLOR = new Color(0.0f, 0.5f, 0.0f, 0.2f);
    /**
     * Called in insertion order by setState, and only when the state actually changes.
     */
    private final List<ValidityListener> stateListeners = new LinkedList<>();
    /**
     * Holds the lead view, the slot views and the trail view in one grid row; created by
     * buildLayout and nulled by dispose.
     */
    private GroupPanel groupPanel;
    private final ComponentIndex config;
    private PortView leadView;
    /**
     * Slot views in left-to-right order; exportSlots and findSlot depend on this order. The getter
     * hands out copies, so reordering a copy never moves a view.
     */
    private List<RedundancyGroupView> slotViews;
    private PortView trailView;
    /**
     * Created at field initialisation, before the constructor body runs, so buildLayout can
     * already install it and register it on the views.
     */
    private SlotTransferHandler transferHandler = new SlotTransferHandler();
    private DropListener dropListener = new DropListener();
    /**
     * Starts as notconfigured, which matches the empty row the constructor builds.
     */
    private ValidityState state = ValidityState.notconfigured;

    /**
     * Builds the row with every view disabled and slot dragging off; the asserts on the counts
     * only fire when assertions are enabled. Example: slotCount 3 and slotsPerGroup 2 give a lead
     * view, three group views each created with 2, and a trail view.
     */
    public RedundancyPanel(final ComponentIndex config, final int slotCount, final int slotsPerGroup, int scale) {
        assert slotCount > 0 : "numberOfRedundancyGroupViews hast to be >=1";
        assert slotsPerGroup > 0 : "numberOfCamSlotsPerRedundancyGroupView hast to be >=1";

        this.config = config;

        leadView = new PortView(null, false, scale);
        leadView.setEnabled(false);

        trailView = new PortView(null, true, scale);
        trailView.setEnabled(false);

        slotViews = new LinkedList<>();
        for (int i = 0; i < slotCount; i++) {
            RedundancyGroupView slotView = new RedundancyGroupView(null, scale, slotsPerGroup);

            slotView.setEnabled(false);
            slotView.setDragEnabled(false);

            slotViews.add(slotView);
        }

        buildLayout();
    }

    public void addListener(ValidityListener l) {
        stateListeners.add(l);
    }

    /**
     * Recomputes the validity state from the views and repaints; does nothing once dispose has
     * nulled the handler.
     */
    public void resetDropHandler() {
        if (transferHandler != null) {
            transferHandler.refresh();
        }
    }

    /**
     * Orders panels by their ComponentIndex. A null panel ranks below this one, a panel whose
     * config is null ranks before one that has a config, and two null configs compare equal.
     */
    public int compareWith(RedundancyPanel o) {
        if (o == null)
            return 1;

        if (getConfig() == null && o.getConfig() == null)
            return 0;

        if (getConfig() == null && o.getConfig() != null)
            return -1;

        if (getConfig() != null && o.getConfig() == null)
            return 1;

        return getConfig().compareIndex(o.getConfig());
    }

    /**
     * Drop support is turned off first because setDropEnabled works through groupPanel, which is
     * cleared and nulled further down. Afterwards the views, handler and listeners are null, so
     * methods that reach them, such as getSlotViews or reset, would throw NullPointerException.
     */
    public void dispose() {
        setDropEnabled(false);
        setDropTarget(null);
        if (leadView != null) {
            leadView.dispose();
            leadView = null;
        }

        if (trailView != null) {
            trailView.dispose();
            trailView = null;
        }

        if (slotViews != null) {
            for (RedundancyGroupView v : slotViews) {
                v.dispose();
            }
            slotViews.clear();
            slotViews = null;
        }

        if (groupPanel != null) {
            groupPanel.clear();
            groupPanel = null;
        }

        stateListeners.clear();
        transferHandler = null;
        dropListener = null;
        removeAll();
    }

    public ComponentIndex getConfig() {
        return config;
    }

    public PortView getLeadView() {
        return leadView;
    }

    /**
     * Returns a new list each time, so callers may reverse or iterate it while slot views change,
     * without touching slotViews.
     */
    public List<RedundancyGroupView> getSlotViews() {
        return new LinkedList<>(slotViews);
    }

    public PortView getTrailView() {
        return trailView;
    }

    public SlotTransferHandler getSlotTransferHandler() {
        return transferHandler;
    }

    public ValidityState getState() {
        return state;
    }

    /**
     * Finds the empty slot next to a configured one. For a null config, right true returns the
     * first slot if it is empty and right false returns the last slot if it is empty; otherwise
     * null. For a non-null config it locates the enabled slot labelled with it and returns its
     * right or left neighbour, but only when that neighbour exists and is disabled.
     */
    public RedundancyGroupView findSlot(ComponentIndex config, final boolean right) {
        if (config == null) {
            RedundancyGroupView result = null;
            for (RedundancyGroupView v : getSlotViews()) {
                if (right) {
                    if (!v.isEnabled()) {
                        return v;
                    }
                    return null;
                }
                if (!v.isEnabled()) {
                    result = v;
                } else {
                    result = null;
                }
            }
            return result;
        }

        // Walks a copy of the list, so moving the iterator back and forth cannot disturb
        // slotViews.
        final ListIterator<RedundancyGroupView> iter = getSlotViews().listIterator();

        while (iter.hasNext()) {
            RedundancyGroupView item = iter.next();

            if (item.isEnabled() && ((item.getLabelSlot() != null && item.getLabelSlot().equals(config))
                    || (config != null && config.equals(item.getLabelSlot())))) {
                RedundancyGroupView todo = null;
                if (right) {
                    if (iter.hasNext()) {
                        todo = iter.next();
                    }
                }
                else {
                    // After next() returned the match, previous() yields the match again, so a
                    // second previous() is needed to reach its left neighbour. Example: with views
                    // A, B, C and a match on B, the first previous() returns B and the second
                    // returns A.
                    iter.previous();
                    if (iter.hasPrevious()) {
                        todo = iter.previous();
                    }
                    iter.next();
                }
                // A neighbour that is already configured, or no neighbour at the row edge, gives
                // null.
                return (todo == null || todo.isEnabled()) ? null : todo;
            }
        }
        return null;
    }

    /**
     * The outer grid has one weighted cell holding groupPanel without fill, so the row keeps its
     * preferred size and is centred when the panel grows.
     */
    private void buildLayout() {
        setOpaque(false);
        setDoubleBuffered(true);

        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        GridBagLayout gblPduGroups = new GridBagLayout();
        gblPduGroups.columnWidths = new int[]{0, 0};
        gblPduGroups.rowHeights = new int[]{0, 0};
        gblPduGroups.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gblPduGroups.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        setLayout(gblPduGroups);

        groupPanel = new GroupPanel();
        groupPanel.setName("");

        GridBagConstraints gbcPduGroups = new GridBagConstraints();
        gbcPduGroups.gridx = 0;
        gbcPduGroups.gridy = 0;
        add(groupPanel, gbcPduGroups);

        // The row puts the lead view at gridx 0, the slots at 1 to N and the trail view at N+1;
        // with three slots the trail view sits in column 4.
        GridBagConstraints gbcPduGroup = new GridBagConstraints();
        gbcPduGroup.gridx = 0;
        gbcPduGroup.weightx = 0;
        gbcPduGroup.weighty = 0;
        gbcPduGroup.fill = GridBagConstraints.NONE;
        gbcPduGroup.gridy = 0;

        groupPanel.add(getLeadView(), gbcPduGroup);
        for (RedundancyGroupView group : getSlotViews()) {
            gbcPduGroup.gridx++;
            groupPanel.add(group, gbcPduGroup);
        }
        gbcPduGroup.gridx++;
        groupPanel.add(getTrailView(), gbcPduGroup);

        setDropEnabled(true);
        // The fully qualified dnd DropListener type is needed because the inner class DropListener
        // hides that simple name; the handler is registered for drop results on both port views.
        getLeadView().addDropResultListener((de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener)transferHandler);
        getTrailView().addDropResultListener((de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener)transferHandler);

        // Each slot view reports its changes to the same handler.
        for (RedundancyGroupView v : getSlotViews()) {
            v.addChangeListener((de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener)transferHandler);
        }
    }

    /**
     * Sets the state back to notconfigured, which notifies listeners only if another state was
     * held, then resets both port views and every slot view. It does not repaint by itself.
     */
    public void reset() {
        setState(ValidityState.notconfigured);
        leadView.setState(false, false);
        trailView.setState(false, false);
        for (RedundancyGroupView v : this.slotViews)
            v.reset(false, false);
    }

    /**
     * Enabling needs a display and throws HeadlessException in a headless environment. Installing
     * the handler on groupPanel gives it a drop target; dropListener is removed before being added
     * so repeated calls never register it twice. Disabling detaches the listener and the handler.
     */
    public void setDropEnabled(final boolean drop) {
        if (drop && GraphicsEnvironment.isHeadless()) {
            throw new HeadlessException();
        }
        if (drop) {
            try {
                groupPanel.setTransferHandler(transferHandler);
                groupPanel.getDropTarget().removeDropTargetListener(dropListener);
                groupPanel.getDropTarget().addDropTargetListener(dropListener);
            } catch (final TooManyListenersException tmle) {
                // Wraps the checked TooManyListenersException from addDropTargetListener in an
                // AssertionError, so callers need not handle it.
                throw new AssertionError("Should never occur", tmle);
            }
        } else {
            if (groupPanel.getDropTarget() != null) {
                groupPanel.getDropTarget().removeDropTargetListener(dropListener);
            }
            groupPanel.setTransferHandler(null);
        }
    }

    /**
     * Listeners hear only real changes: setting the same state again notifies no one.
     */
    private void setState(ValidityState state) {
        ValidityState oldState = this.state;
        this.state = state;
        if (!oldState.equals(state)) {
            for (ValidityListener l : stateListeners) {
                l.onStatusChanged(state);
            }
        }
    }

    /**
     * Raw Comparable: any argument that is not a RedundancyPanel fails with ClassCastException,
     * while null passes the cast and compareWith returns 1 for it.
     */
    @Override
    public int compareTo(Object o) {
        return compareWith((RedundancyPanel)o);
    }

    /**
     * Registered on groupPanel's drop target next to the transfer handler; when a drag leaves or
     * drops, it turns off the potential-drop-target marks that the preview methods set during
     * canImport.
     */
    private class DropListener extends DropTargetAdapter {
        @Override
        public void dragExit(DropTargetEvent dte) {
            super.dragExit(dte);
            getLeadView().setPotentialDropTarget(false);
            getTrailView().setPotentialDropTarget(false);
            for (RedundancyGroupView v : getSlotViews()) {
                v.setPotentialDropTarget(false);
            }
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            getLeadView().setPotentialDropTarget(false);
            getTrailView().setPotentialDropTarget(false);
            for (RedundancyGroupView v : getSlotViews()) {
                v.setPotentialDropTarget(false);
            }
        }
    }

    /**
     * Drop-only handler: it never exports data, accepts three drag flavors, places their data in
     * the lead view, the trail view or a slot, and keeps the panel's validity state up to date. It
     * also serves as the dnd drop and highlight listener of the views.
     */
    public class SlotTransferHandler extends TransferHandler implements DropHighlightListener, de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener {
        @Override
        public boolean canImport(final TransferHandler.TransferSupport support) {
            // canImport has side effects: the first preview that accepts also marks its target
            // view as a potential drop target. The group flavor is tried first, then camera, then
            // slot.
            return previewGroup(support) || previewCamera(support) || previewSlot(support);
        }

        /**
         * Invalid when slots are configured but neither port is, or a port is configured but no
         * slot; valid when at least one slot and one port are configured; notconfigured when
         * nothing is. Example: lead enabled with no slot enabled gives invalid, and adding one
         * slot makes it valid.
         */
        public void refresh() {
            if ((!getLeadView().isEnabled() && !getTrailView().isEnabled() &&
                    hasEnabledSlot()) ||
                    !hasEnabledSlot() &&
                            (getLeadView().isEnabled() || getTrailView().isEnabled())) {
                setState(ValidityState.invalid);
            } else if (hasEnabledSlot()) {
                setState(ValidityState.valid);
            } else {
                setState(ValidityState.notconfigured);
            }
            repaint();
        }

        /**
         * Accepts a left-port drag only while both port views are empty and the drag's instance id
         * equals LeftPortDragData's session id; data that cannot be read counts as a refusal.
         */
        private boolean acceptsCamera(final TransferHandler.TransferSupport support) {
            if (support.isDataFlavorSupported(LeftPortDragData.getFlavor())) {
                if (getTrailView().isEnabled() || getLeadView().isEnabled()) {
                    return false;
                }
                try {
                    LeftPortDragData ldd =
                            (LeftPortDragData)support.getTransferable().getTransferData(LeftPortDragData.getFlavor());
                    return LeftPortDragData.getSessionId().equals(ldd.getInstanceId());
                } catch (UnsupportedFlavorException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                }
            }
            return false;
        }

        /**
         * Accepts a redundancy drag only if some slot is empty, its instance id matches the
         * session id, and its primary ComponentIndex is not already shown in an enabled slot, so
         * one config cannot be placed twice.
         */
        private boolean acceptsSlot(final TransferHandler.TransferSupport support) {
            if (support.isDataFlavorSupported(RedundancyDragData.getFlavor())) {
                if (findEmptySlot() == null) {
                    return false;
                }
                RedundancyDragData rdd;
                try {
                    rdd =
                            (RedundancyDragData)support.getTransferable().getTransferData(
                                    RedundancyDragData.getFlavor());
                    if (!RedundancyDragData.getSessionId().equals(rdd.getInstanceId())) {
                        return false;
                    }
                } catch (UnsupportedFlavorException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                }
                return !containsConfig(rdd.getPrimary());
            }
            return false;
        }

        /**
         * Same rules as acceptsCamera, but for right-port drags that fill the trail view.
         */
        private boolean acceptsGroup(final TransferHandler.TransferSupport support) {
            if (support.isDataFlavorSupported((RightPortDragData.getFlavor()))) {
                if (getTrailView().isEnabled() || getLeadView().isEnabled()) {
                    return false;
                }
                try {
                    RightPortDragData rpdd = (RightPortDragData)support.getTransferable().getTransferData(
                            RightPortDragData.getFlavor());
                    return RightPortDragData.getSessionId().equals(rpdd.getInstanceId());
                } catch (UnsupportedFlavorException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                }
            }
            return false;
        }

        /**
         * Clears the device of the port opposite the configured one and packs the slots against
         * the configured port: with the lead set, slots move to the start; with only the trail
         * set, they move to the end; with neither, both ports are cleared and made draggable. It
         * always ends with refresh.
         */
        public void clearSelection() {
            if (getLeadView().isEnabled()) {
                getTrailView().setDraggable(false);
                getTrailView().setDevice((ComponentIndex) null);
                exportSlots(true);
            } else if (getTrailView().isEnabled()) {
                getLeadView().setDraggable(false);
                getLeadView().setDevice((ComponentIndex) null);
                exportSlots(false);
            } else {
                getTrailView().setDraggable(true);
                getLeadView().setDraggable(true);
                getTrailView().setDevice((ComponentIndex) null);
                getLeadView().setDevice((ComponentIndex) null);
            }
            refresh();
        }

        /**
         * Returning null here and NONE from getSourceActions means the panel only receives drags
         * and never starts one.
         */
        @Override
        protected Transferable createTransferable(final JComponent c) {
            return null;
        }

        /**
         * While a slot is highlighted, dragging is switched off on every other configured slot;
         * clearHighlight switches it back on for them.
         */
        @Override
        public void highlight(JComponent container) {
            for (RedundancyGroupView v : getSlotViews()) {
                if (v.isEnabled() && v != container) {
                    v.setDragEnabled(false);
                }
            }
        }

        @Override
        public void clearHighlight(JComponent container) {
            for (RedundancyGroupView v : getSlotViews()) {
                if (v.isEnabled() && v != container) {
                    v.setDragEnabled(true);
                }
            }
        }

        /**
         * First empty slot from the left, or null when all are configured.
         */
        private RedundancyGroupView findEmptySlot() {
            for (RedundancyGroupView v : getSlotViews()) {
                if (!v.isEnabled()) {
                    return v;
                }
            }
            return null;
        }

        /**
         * Last empty slot from the left, or null when all are configured; used when the trail port
         * is set so new groups land next to it.
         */
        private RedundancyGroupView findLastEmptySlot() {
            RedundancyGroupView result = null;
            for (RedundancyGroupView v : getSlotViews()) {
                if (!v.isEnabled()) {
                    result = v;
                }
            }
            return result;
        }

        @Override
        public int getSourceActions(final JComponent c) {
            return TransferHandler.NONE;
        }

        /**
         * Any action other than NONE is handled by the first flavor the transferable supports,
         * tried in the order group, camera, slot, matching importData.
         */
        @Override
        public void dropFinished(JComponent target, Transferable transfer, int action) {
            switch (action) {
                case NONE:
                    break;
                default:
                    if (!handleGroupData(transfer)) {
                        if (!handleCameraData(transfer)) {
                            handleSlotData(transfer);
                        }
                    }
                    break;
            }
        }

        private boolean handleCameraData(Transferable transfer) {
            if (transfer.isDataFlavorSupported(LeftPortDragData.getFlavor())) {
                clearSelection();
                return true;
            }
            return false;
        }

        /**
         * After clearSelection repacks the slots, configured slots become draggable again and
         * empty ones lose their label and their drag support.
         */
        private boolean handleSlotData(Transferable transfer) {
            if (transfer.isDataFlavorSupported(RedundancyDragData.getFlavor())) {
                clearSelection();
                for (RedundancyGroupView v : getSlotViews()) {
                    if (v.isEnabled()) {
                        v.setDragEnabled(true);
                    } else {
                        v.setLabelSlot(null);
                        v.setDragEnabled(false);
                    }
                }
                return true;
            }
            return false;
        }

        private boolean handleGroupData(Transferable transfer) {
            if (transfer.isDataFlavorSupported(RightPortDragData.getFlavor())) {
                clearSelection();
                return true;
            }
            return false;
        }

        /**
         * On success the lead view takes the dragged port and becomes enabled; clearSelection then
         * clears the trail device and packs the slots to the start.
         */
        private boolean importCamera(final TransferHandler.TransferSupport support) {
            if (acceptsCamera(support)) {
                LeftPortDragData ldd;
                try {
                    ldd =
                            (LeftPortDragData)support.getTransferable().getTransferData(LeftPortDragData.getFlavor());
                } catch (UnsupportedFlavorException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                }
                getLeadView().setDevice(ldd.getPort());
                getLeadView().setEnabled(true);
                clearSelection();
                return true;
            }
            return false;
        }

        /**
         * acceptsSlot already guaranteed an empty slot, so whichever finder runs here returns a
         * view. With the trail set, the last empty slot is used so the new group sits beside the
         * trail; otherwise the first empty slot is used.
         */
        private boolean importSlot(final TransferHandler.TransferSupport support) {
            if (acceptsSlot(support)) {
                RedundancyDragData ddd;
                try {
                    ddd =
                            (RedundancyDragData)support.getTransferable().getTransferData(RedundancyDragData.getFlavor());
                } catch (UnsupportedFlavorException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                }
                RedundancyGroupView v;
                if (getTrailView().isEnabled()) {
                    v = findLastEmptySlot();
                } else {
                    v = findEmptySlot();
                }
                v.setLabelSlot(ddd.getPrimary());
                v.setProcessingMode(ddd.getDevice());
                v.setMode(ddd.getGroup());
                v.setSelectedSlot(ddd.getSecondary());
                // The members are copied into a TreeSet, which orders them and drops duplicates
                // before they are assigned.
                v.assignSlots(new TreeSet<>(Arrays.asList(ddd.getMembers())));
                v.setEnabled(true);
                v.setDragEnabled(true);
                // Only refresh runs here, not clearSelection, so the slots are not repacked at
                // this point.
                refresh();
                return true;
            }
            return false;
        }

        /**
         * Mirror of importCamera for the trail view; since acceptsGroup required an empty lead,
         * clearSelection then clears the lead device and packs the slots to the end.
         */
        private boolean importGroup(final TransferHandler.TransferSupport support) {
            if (acceptsGroup(support)) {
                RightPortDragData rpdd;
                try {
                    rpdd =
                            (RightPortDragData)support.getTransferable().getTransferData(RightPortDragData.getFlavor());
                } catch (UnsupportedFlavorException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                }
                getTrailView().setDevice(rpdd.getPort());
                getTrailView().setEnabled(true);
                clearSelection();
                return true;
            }
            return false;
        }

        /**
         * acceptsCamera already requires an empty lead view, so the highlight is set whenever the
         * drag is accepted; the result is true in either branch.
         */
        private boolean previewCamera(final TransferHandler.TransferSupport support) {
            if (acceptsCamera(support)) {
                PortView pv = getLeadView();
                if (pv != null && !pv.isEnabled())
                {
                    pv.setPotentialDropTarget(true);
                    return true;
                }
                return true;
            }
            return false;
        }

        /**
         * Highlights the same slot that importSlot would fill: the last empty slot when the trail
         * is set, the first one otherwise.
         */
        private boolean previewSlot(final TransferHandler.TransferSupport support) {
            if (acceptsSlot(support)) {
                RedundancyGroupView v;
                if (getTrailView().isEnabled()) {
                    v = findLastEmptySlot();
                } else {
                    v = findEmptySlot();
                }
                if (v != null && !v.isEnabled())
                {
                    v.setPotentialDropTarget(true);
                    return true;
                }
                return true;
            }
            return false;
        }

        /**
         * Mirror of previewCamera for the trail view.
         */
        private boolean previewGroup(final TransferHandler.TransferSupport support) {
            if (acceptsGroup(support)) {
                PortView pv = getTrailView();
                if (pv != null && !pv.isEnabled())
                {
                    pv.setPotentialDropTarget(true);
                    return true;
                }
                return true;
            }
            return false;
        }

        /**
         * True as soon as one configured slot is found.
         */
        private boolean hasEnabledSlot() {
            boolean result = false;
            for (RedundancyGroupView v : getSlotViews()) {
                if (v.isEnabled()) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Tries the flavors in the same group, camera, slot order as canImport; each import
         * re-checks acceptance, so a refused drag leaves the row unchanged.
         */
        @Override
        public boolean importData(final TransferHandler.TransferSupport support) {
            return importGroup(support) || importCamera(support) || importSlot(support);
        }

        /**
         * A null id never matches, and disabled slots are ignored even if they still hold a label.
         */
        private boolean containsConfig(ComponentIndex configId) {
            for (RedundancyGroupView v : getSlotViews()) {
                if (v.isEnabled() && configId != null && configId.equals(v.getLabelSlot())) {
                    return true;
                }
            }
            return false;
        }

        // Moves all configured group views to the start (or, if update is false, the end) of the row.
        private void exportSlots(boolean update) {
            // Each configured slot's label, members, processing mode, mode and selected slot are
            // saved, and the slot is reset to an empty, disabled view with the DESCRAMBLING and
            // AUTOMATIC defaults.
            List<RedundancyDragData> data = new LinkedList<>();
            for (RedundancyGroupView v : getSlotViews()) {
                if (v.isEnabled()) {
                    data.add(new RedundancyDragData(v.getLabelSlot(),
                            v.getEnabledSlots().toArray(new ComponentIndex[v.getEnabledSlots().size()]), v
                            .getProcessingMode(), v.getMode(), v.getSelectedSlot()));

                    v.setEnabled(false);
                    v.setLabelSlot(null);
                    v.setProcessingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
                    v.setMode(ActiveRedundancyPathModeEnum.AUTOMATIC);
                    v.clearSlots();
                    v.setDragEnabled(false);
                }
            }

            // getSlotViews returns a copy, so reversing it only changes the fill order, and
            // reversing both lists keeps the groups in their old relative order. Example: slots A
            // to D with B and D configured; for update false the views become D, C, B, A and the
            // data d, b, so D gets d and C gets b, leaving A and B empty.
            List<RedundancyGroupView> views = getSlotViews();
            if (!update) {
                Collections.reverse(views);
                Collections.reverse(data);
            }
            Iterator<RedundancyGroupView> iter = views.iterator();
            for (RedundancyDragData d : data) {
                if (iter.hasNext()) {
                    RedundancyGroupView v = iter.next();
                    v.setLabelSlot(d.getPrimary());
                    v.setProcessingMode(d.getDevice());
                    v.setMode(d.getGroup());
                    v.setSelectedSlot(d.getSecondary());
                    v.assignSlots(new TreeSet<>(Arrays.asList(d.getMembers())));
                    v.setEnabled(true);
                    v.setDragEnabled(true);
                }
            }
        }
    }

    /**
     * Inner row container; its border paints the state tint and its size is pinned to its
     * preferred size.
     */
    private class GroupPanel extends JXPanel {
        public GroupPanel() {
            final GridBagLayout gblPgp = new GridBagLayout();

            // A 1-pixel rounded white outline at alpha 0.05; paintBorder is overridden to fill the
            // state colour underneath it.
            setBorder(new LineBorder(new Color(1.0f, 1.0f, 1.0f, 0.05f), 1, true) {
                @Override
                public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width,
                                        final int height) {
                    final Color inner;

                    // Reads the outer panel's state at each paint, so the repaint in refresh is
                    // enough to change the tint.
                    switch (getState()) {
                        case invalid:
                            inner = INVALID_COLOR;
                            break;
                        case valid:
                            inner = VALID_COLOR;
                            break;
                        case notconfigured:
                            /* fall-through */
                        default:
                            inner = NOTCONFIGURED_COLOR;
                            break;
                    }

                    // Draws only on a Graphics2D with a positive thickness. The fill and outline
                    // use 15-pixel arcs and width - 1, height - 1 so the outline stays inside the
                    // component bounds; the finally block restores colour and hints so later
                    // painting is unaffected.
                    if (thickness > 0 && g instanceof Graphics2D) {
                        Graphics2D g2d = (Graphics2D)g;

                        final Color oldColor = g2d.getColor();
                        Object oldRender = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
                        Object oldAA = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

                        try {
                            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                            g2d.setColor(inner);
                            g2d.fillRoundRect(x, y, width - 1, height - 1, 15, 15);

                            g2d.setColor(lineColor);
                            g2d.drawRoundRect(x, y, width - 1, height - 1, 15, 15);
                        } finally {
                            g2d.setColor(oldColor);
                            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, oldRender);
                            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
                        }
                    }
                }
            });

            setOpaque(false);

            setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setLayout(gblPgp);
        }

        /**
         * Used by dispose to drop the border and all child views.
         */
        public void clear() {
            setBorder(null);
            removeAll();
        }

        /**
         * Maximum and minimum both return the preferred size, so layouts that honour them can
         * neither stretch nor shrink the row.
         */
        @Override
        public Dimension getMaximumSize() {
            return super.getPreferredSize();
        }

        @Override
        public Dimension getMinimumSize() {
            return super.getPreferredSize();
        }
    }
}
