/*
 * Shows a set of RedundancyGroupView ports in a two-column grid and lets group drag data be
 * dropped onto them. A drop is accepted only when the drag data carries the current session id and
 * its primary index matches the label slot of a disabled port. That port then takes the dragged
 * mode, slot and members and becomes enabled. PortTransferHandler is both the panel's import
 * handler and each port's drag listener, so a drag started on one port freezes dragging on the
 * others until it ends. DropHandler clears the drop-target marks that canImport leaves on ports.
 * After dispose the port array is null, so getPorts, findPort and activateAll must not be called
 * again.
 */
package de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.panel;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.CamDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RedundancyDragData;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropHighlightListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener;
import de.zalbenex.usw800.gui.compactplus.redundancygroup.RedundancyGroupView;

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

public final class PortListPanel extends JXPanel {

    private static final Logger log = Logger.getLogger(PortListPanel.class);

    private PortGridPanel contentPanel;

    /**
     * Added as a second listener on the panel's DropTarget, beside the transfer handler, so it
     * sees dragExit and drop. canImport marks a port on every drag-over and nothing else unmarks
     * it, so both events reset every port.
     */
    private class DropHandler extends DropTargetAdapter {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.dnd.DropTargetAdapter#dragExit(java.awt.dnd.DropTargetEvent )
         */
        @Override
        public void dragExit(DropTargetEvent dte) {
            super.dragExit(dte);

            for (RedundancyGroupView port : getPorts()) {
                port.setPotentialDropTarget(false);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.dnd.DropTargetAdapter#drop(java.awt.dnd.DropTargetDropEvent)
         */
        @Override
        public void drop(DropTargetDropEvent dtde) {
            for (RedundancyGroupView port : getPorts()) {
                port.setPotentialDropTarget(false);
            }
        }

    }

    /**
     * GridLayout(0, 2, 3, 3) fixes two columns and adds rows as needed, with 3 px gaps. For
     * example, five ports give three rows, and the last row holds one port.
     */
    private class PortGridPanel extends JXPanel {

        public PortGridPanel() {
            super();

            final GridLayout layout = new GridLayout(0, 2, 3, 3);

            this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            this.setOpaque(false);

            this.setLayout(layout);
        }

        /**
         * Only detaches the ports; the outer dispose disposes them.
         */
        public void clear() {
            this.removeAll();
        }

    }

    public class PortTransferHandler extends TransferHandler implements DropHighlightListener {

        public PortTransferHandler() {
            super();
        }

        /**
         * Besides answering, this marks the matching port as a potential drop target as a side
         * effect. Enabled ports are refused, so a port already in use cannot take a second group.
         */
        @Override
        public boolean canImport(TransferHandler.TransferSupport support) {
            // Abort if we dont support this flavor or we are disabled
            if (!support.isDataFlavorSupported(RedundancyDragData.getFlavor()) || !isEnabled()) {
                return false;
            }

            RedundancyDragData dragData;
            try {
                final Transferable t = support.getTransferable();
                dragData = (RedundancyDragData) t.getTransferData(RedundancyDragData.getFlavor());
            } catch (final UnsupportedFlavorException ufe) {
                log.error(ufe);
                return false;
            } catch (final IOException ioe) {
                log.error(ioe);
                return false;
            }

            // Reject data that comes from another session
            if (!dragData.getInstanceId().equals(CamDragData.getSessionId())) {
                return false;
            }

            // findPort returns null when no port has this primary index as its label slot.
            final RedundancyGroupView targetPort = PortListPanel.this.findPort(dragData.getPrimary());
            if ((targetPort != null) && !targetPort.isEnabled()) {
                // Mark the port as a potential drop target
                targetPort.setPotentialDropTarget(true);
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Together with getSourceActions returning NONE, the panel itself is only ever a drop
            // target, never a drag source.
            return null;
        }

        @Override
        public void highlight(JComponent source) {
            // While one port is being dragged, every other enabled port stops being draggable, so
            // only one drag runs at a time. Disabled ports are left alone.
            for (final RedundancyGroupView port : PortListPanel.this.getPorts()) {
                if (port.isEnabled() && !port.equals(source)) {
                    port.setDragEnabled(false);
                }
            }
        }

        @Override
        public void clearHighlight(JComponent source) {
            // Reverses highlight by making the other enabled ports draggable again.
            for (final RedundancyGroupView port : PortListPanel.this.getPorts()) {
                if (port.isEnabled() && !port.equals(source)) {
                    port.setDragEnabled(true);
                }
            }
        }

        @Override
        public int getSourceActions(JComponent c) {
            return NONE;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport support) {
            // Once flavour, enabled state and session pass, the result is true even if no disabled
            // port matches. Only the port update depends on the match.
            boolean ret = false;

            // Abort if we dont support this flavor or we are disabled
            if (support.isDataFlavorSupported(RedundancyDragData.getFlavor()) && isEnabled()) {
                RedundancyDragData dragData;
                try {
                    final Transferable t = support.getTransferable();
                    dragData = (RedundancyDragData) t.getTransferData(RedundancyDragData.getFlavor());
                } catch (final UnsupportedFlavorException ufe) {
                    log.error(ufe);
                    return false;
                } catch (final IOException ioe) {
                    log.error(ioe);
                    return false;
                }

                // Reject data that comes from another session
                if (!dragData.getInstanceId().equals(CamDragData.getSessionId())) {
                    return false;
                }

                final RedundancyGroupView targetPort = PortListPanel.this.findPort(dragData.getPrimary());
                if ((targetPort != null) && !targetPort.isEnabled()) {
                    // Update port data model
                    targetPort.setProcessingMode(dragData.getDevice());
                    targetPort.setMode(dragData.getGroup());
                    targetPort.setSelectedSlot(dragData.getSecondary());

                    // Group members
                    final SortedSet<ComponentIndex> members = new TreeSet<ComponentIndex>(Arrays.asList(dragData.getMembers()));
                    targetPort.assignSlots(members);

                    // Set the target enabled
                    targetPort.setEnabled(true);
                    targetPort.setDragEnabled(true);
                }

                ret = true;
            }

            return ret;
        }

    }

    /**
     * Field initialisers run before the constructor body, so both handlers exist by the time
     * initLayout calls setDragEnabled(true).
     */
    private DropHandler dropHandler = new DropHandler();

    private PortTransferHandler transferHandler = new PortTransferHandler();

    /**
     * Kept in the caller's order; getPorts supplies the sorted view used for layout and lookups.
     */
    private RedundancyGroupView[] ports;

    /**
     * Creates a new PortListPanel showing the given ports.
     * 
     * @param ports
     *            the ports to show
     */
    public PortListPanel(RedundancyGroupView... ports) {
        super();

        // Copies the array so later changes to the caller's array do not affect the panel; a null
        // array throws NullPointerException.
        this.ports = Arrays.copyOf(ports, ports.length);

        for (RedundancyGroupView item : getPorts()) {
            item.addDragListener(this.getPortTransferHandler());
        }

        this.initLayout();
    }

    /**
     * Release all resources.
     */
    public void dispose() {
        // Must run before dropHandler is nulled below, because disabling drag removes that
        // listener from the drop target.
        this.setDragEnabled(false);
        this.setDropTarget(null);

        if (this.ports != null) {
            for (RedundancyGroupView item : this.ports) {
                item.dispose();
            }
            this.ports = null;
        }

        if (this.contentPanel != null) {
            this.contentPanel.clear();
            this.contentPanel = null;
        }

        this.removeAll();

        this.transferHandler = null;
        this.dropHandler = null;
    }

    /**
     * @return the transferHandler
     */
    public PortTransferHandler getPortTransferHandler() {
        return this.transferHandler;
    }

    /**
     * A listener for drags finished on group cards placed elsewhere: each port of this list then
     * closes the gaps among its own cam slots, as after a drag of its own.
     */
    public DropListener getChangeListener() {
        return new DropListener() {
            @Override
            public void dropFinished(JComponent aim, Transferable source, int action) {
                for (RedundancyGroupView port : getPorts()) {
                    port.dropFinished(aim, source, action);
                }
            }
        };
    }

    /**
     * Scans the ports in sorted order and returns the first whose label slot equals the index.
     * Ports with a null label slot are skipped, and null is returned when nothing matches.
     */
    public RedundancyGroupView findPort(final ComponentIndex device) {
        for (RedundancyGroupView port : getPorts()) {
            if ((port.getLabelSlot() != null) && port.getLabelSlot().equals(device)) {
                return port;
            }
        }
        return null;
    }

    public List<RedundancyGroupView> getPorts() {
        // Uses the ports' natural ordering, so ports that compare equal collapse into one entry.
        // Each call builds a new list.
        SortedSet<RedundancyGroupView> sorted = new TreeSet<RedundancyGroupView>();

        for (RedundancyGroupView port : this.ports) {
            sorted.add(port);
        }

        return new LinkedList<RedundancyGroupView>(sorted);
    }

    /** Creates the initial graphical representation */
    private void initLayout() {
        this.setOpaque(false);
        this.setDoubleBuffered(true);
        this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        // A single cell with weight 1 takes all spare space. The grid is added with default
        // constraints (fill NONE, anchor CENTER), so it keeps its preferred size and sits centred.
        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        this.setLayout(gridBagLayout);

        this.contentPanel = new PortGridPanel();
        this.contentPanel.setName("");
        final GridBagConstraints gbc_contentPanel = new GridBagConstraints();
        gbc_contentPanel.gridx = 0;
        gbc_contentPanel.gridy = 0;
        this.add(this.contentPanel, gbc_contentPanel);

        // Sorted ports fill the grid row by row: the first two share the top row.
        for (final RedundancyGroupView port : this.getPorts()) {
            this.contentPanel.add(port);
        }

        // Throws HeadlessException in a headless environment, so the panel cannot be built there.
        this.setDragEnabled(true);
    }

    public void activateAll() {
        // Iterates the raw array rather than the sorted list.
        for (final RedundancyGroupView port : this.ports) {
            port.reset(true, true);
        }
    }

    /**
     * Sets whether or not automatic drag handling is enabled.
     * 
     * @param b
     *            the value to set
     * @see java.awt.GraphicsEnvironment#isHeadless()
     */
    public void setDragEnabled(boolean b) {
        if (b && GraphicsEnvironment.isHeadless()) {
            throw new HeadlessException();
        }

        if (b) {
            try {
                // Installing a non-null transfer handler gives the panel a Swing drop target, so
                // getDropTarget below is not null.
                this.setTransferHandler(this.transferHandler);
                // Make sure we cant get multiple instances
                this.getDropTarget().removeDropTargetListener(this.dropHandler);
                this.getDropTarget().addDropTargetListener(this.dropHandler);
            } catch (final TooManyListenersException ex) {
                // Swing's drop target accepts several listeners, so this branch is not expected to
                // run.
                throw new AssertionError("Should never occur", ex);
            }
        }
        else {
            // The drop target is null if drag was never enabled.
            if (this.getDropTarget() != null) {
                this.getDropTarget().removeDropTargetListener(this.dropHandler);
            }
            this.setTransferHandler(null);
        }
    }

}
