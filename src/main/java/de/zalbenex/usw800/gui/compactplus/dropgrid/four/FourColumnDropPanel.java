/*
 * Lays out a fixed set of PortView slots in a four-column grid and lets a matching port drag
 * re-enable a disabled slot. The constructor copies the slots, fixes the drop mode and builds the
 * layout, and building the layout turns drop handling on. The mode chosen at construction picks
 * one of two import-only transfer handlers: one accepts RightPortDragData and the other
 * LeftPortDragData. Either handler finds the slot for the dragged port, marks it in canImport and
 * enables it in importData. A shared drop-target listener clears every mark on drag exit or drop,
 * and release turns drop handling off and disposes the slots.
 */
package de.zalbenex.usw800.gui.compactplus.dropgrid.four;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.view.PortView;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RightPortDragData;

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
import java.util.List;
import java.util.SortedSet;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

public final class FourColumnDropPanel
    extends JXPanel
{
    private static final Logger logger = Logger.getLogger(FourColumnDropPanel.class);

    /**
     * Inner grid that holds the slots. GridLayout(0, 4) fixes four columns and adds rows as
     * needed, so six slots give two rows with two slots in the second. It does not paint its own
     * background.
     */
    private class FourSlotGridPanel
        extends JXPanel
    {

        public FourSlotGridPanel()
        {
            final GridLayout layout = new GridLayout(0, 4, 0, 0);
            setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

            setOpaque(false);

            setLayout(layout);
        }

        /**
         * Only detaches the slots from the grid; release disposes them separately.
         */
        public void clear()
        {
            removeAll();
        }
    }

    /**
     * Clears the potential-drop-target mark that the handlers' canImport sets, so no slot stays
     * highlighted after a drag leaves the panel or is dropped.
     */
    private class FourResetListener
        extends DropTargetAdapter
    {

        @Override
        public void dragExit(final DropTargetEvent dte)
        {
            super.dragExit(dte);
            for (final PortView slot : getSlots())
            {
                slot.setPotentialDropTarget(false);
            }
        }

        @Override
        public void drop(final DropTargetDropEvent dtde)
        {
            // drop is abstract in DropTargetAdapter, so unlike dragExit there is no super call
            // here.
            for (final PortView slot : getSlots())
            {
                slot.setPotentialDropTarget(false);
            }
        }
    }

    /**
     * Import-only handler, installed when the drop mode is off, that accepts LeftPortDragData.
     * TransferHandler declares no isEnabled, so isEnabled here resolves to the enclosing panel,
     * and a disabled panel refuses every drop.
     */
    public class DataTransferHandler
        extends TransferHandler
    {

        @Override
        public boolean canImport(final TransferSupport support)
        {
            // Swing asks canImport again and again while a drag moves over the panel. Answering
            // true also marks the target slot, and the reset listener clears that mark later.
            if (support.isDataFlavorSupported(LeftPortDragData.getFlavor()) && isEnabled())
            {
                LeftPortDragData transferData = null;
                try
                {
                    transferData =
                        (LeftPortDragData) support.getTransferable().getTransferData(LeftPortDragData.getFlavor());
                }
                catch (final UnsupportedFlavorException e)
                {
                    logger.error(e);
                    return false;
                }
                catch (final IOException e)
                {
                    logger.error(e);
                    return false;
                }

                // Data whose instance id differs from the current LeftPortDragData session id is
                // refused, so only drags from this session can reach a slot.
                if (!transferData.getInstanceId().equals(LeftPortDragData.getSessionId()))
                {
                    return false;
                }

                // findSlot matches on the port index, and a null port matches only a slot with no
                // device. Only a slot that exists and is still disabled is offered as a target.
                final PortView slot = findSlot(transferData.getPort());

                if (slot != null && !slot.isEnabled())
                {
                    slot.setPotentialDropTarget(true);
                    return true;
                }
            }

            return false;
        }

        /**
         * Together with NONE below, returning null makes this handler a drop target only, so
         * nothing is dragged out through it.
         */
        @Override
        protected Transferable createTransferable(final JComponent c)
        {
            return null;
        }

        @Override
        public int getSourceActions(final JComponent c)
        {
            return TransferHandler.NONE;
        }

        @Override
        public boolean importData(final TransferSupport support)
        {
            boolean imported = false;
            if (support.isDataFlavorSupported(LeftPortDragData.getFlavor()) && isEnabled())
            {
                LeftPortDragData transferData = null;
                try
                {
                    transferData =
                        (LeftPortDragData) support.getTransferable().getTransferData(LeftPortDragData.getFlavor());
                }
                catch (final UnsupportedFlavorException e)
                {
                    logger.error(e);
                    return false;
                }
                catch (final IOException e)
                {
                    logger.error(e);
                    return false;
                }

                if (!transferData.getInstanceId().equals(LeftPortDragData.getSessionId()))
                {
                    return false;
                }

                final PortView slot = findSlot(transferData.getPort());

                if (slot != null && !slot.isEnabled())
                {
                    slot.setEnabled(true);
                }
                // The import counts as done once flavor and session match, even when no disabled
                // slot was found and nothing changed.
                imported = true;
            }

            return imported;
        }
    }

    /**
     * Import-only handler for RightPortDragData, installed when the drop mode is on. It runs the
     * same session check and enable-on-drop step, and its isEnabled also resolves to the enclosing
     * panel.
     */
    public class SlotTransferHandler
        extends TransferHandler
    {

        @Override
        public boolean canImport(final TransferSupport support)
        {
            if (support.isDataFlavorSupported(RightPortDragData.getFlavor()) && isEnabled())
            {
                RightPortDragData transferData = null;
                try
                {
                    transferData =
                        (RightPortDragData) support.getTransferable().getTransferData(RightPortDragData.getFlavor());
                }
                catch (final UnsupportedFlavorException e)
                {
                    logger.error(e);
                    return false;
                }
                catch (final IOException e)
                {
                    logger.error(e);
                    return false;
                }

                if (!transferData.getInstanceId().equals(RightPortDragData.getSessionId()))
                {
                    return false;
                }

                final PortView slot = findSlot(transferData.getPort());

                if (slot != null && !slot.isEnabled())
                {
                    slot.setPotentialDropTarget(true);
                    return true;
                }
            }

            return false;
        }

        @Override
        protected Transferable createTransferable(final JComponent c)
        {
            return null;
        }

        @Override
        public int getSourceActions(final JComponent c)
        {
            return TransferHandler.NONE;
        }

        @Override
        public boolean importData(final TransferSupport support)
        {
            boolean imported = false;
            if (support.isDataFlavorSupported(RightPortDragData.getFlavor()) && isEnabled())
            {
                RightPortDragData transferData = null;
                try
                {
                    transferData =
                        (RightPortDragData) support.getTransferable().getTransferData(RightPortDragData.getFlavor());
                }
                catch (final UnsupportedFlavorException e)
                {
                    logger.error(e);
                    return false;
                }
                catch (final IOException e)
                {
                    logger.error(e);
                    return false;
                }
                if (!transferData.getInstanceId().equals(RightPortDragData.getSessionId()))
                {
                    return false;
                }

                final PortView slot = findSlot(transferData.getPort());

                if (slot != null && !slot.isEnabled())
                {
                    slot.setEnabled(true);
                }
                imported = true;
            }

            return imported;
        }
    }

    /**
     * Built in buildLayout and set to null in release.
     */
    private FourSlotGridPanel slotGrid;

    /**
     * Private copy of the constructor's slots, read by getSlots and set to null in release.
     */
    private PortView[] slots;

    /**
     * The slot array must be set first, because setDropEnabled and buildLayout both walk getSlots.
     * Field initializers such as resetListener and dropEnabled run before this body, so they are
     * ready in time, and dropEnabled's default of true is overwritten here.
     */
    public FourColumnDropPanel(final boolean dropEnabled, final PortView... slots)
    {
        this.slots = Arrays.copyOf(slots, slots.length);
        setDropEnabled(dropEnabled);
        buildLayout();
    }

    private FourResetListener resetListener = new FourResetListener();

    /**
     * Drop handling is switched off while the slot array is still set, because setDropActive walks
     * getSlots. Only after that are the slots disposed, the grid emptied and the references
     * cleared.
     */
    public void release()
    {
        setDropActive(false);
        setDropTarget(null);

        if (this.slots != null)
        {
            for (final PortView slot : this.slots)
            {
                slot.dispose();
            }
            this.slots = null;
        }

        if (slotGrid != null)
        {
            slotGrid.clear();
            slotGrid = null;
        }

        resetListener = null;
        setBorder(null);

        removeAll();
    }

    /**
     * Linear search over the sorted slots for the first one whose device equals the argument. A
     * null argument matches only a slot with a null device. If no slot matches, the result is
     * null.
     */
    public PortView findSlot(final ComponentIndex device)
    {
        for (final PortView slot : getSlots())
        {
            if ((slot.getDevice() == null && device == null) || (slot.getDevice() != null && slot.getDevice().equals(device)))
            {
                return slot;
            }
        }

        return null;
    }

    /**
     * Returns a fresh sorted list. The TreeSet has no comparator, so PortView must be Comparable,
     * and slots that compare equal collapse to one entry. Callers can change the list without
     * affecting the panel.
     */
    public List<PortView> getSlots()
    {
        final SortedSet<PortView> set = new java.util.TreeSet<PortView>();
        for (final PortView slot : this.slots)
        {
            set.add(slot);
        }
        return new java.util.LinkedList<PortView>(set);
    }

    private boolean dropEnabled = true;

    /**
     * The grid sits in the only weighted cell of a GridBagLayout. Default constraints keep it at
     * its preferred size and centred there. Slots go in in getSlots order and fill the grid row by
     * row. The final call turns drop handling on and throws HeadlessException when there is no
     * display.
     */
    private void buildLayout()
    {
        setOpaque(false);

        setDoubleBuffered(true);
        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        final GridBagLayout gbl_jpnDevices = new GridBagLayout();
        gbl_jpnDevices.columnWidths = new int[] { 0, 0 };
        gbl_jpnDevices.rowHeights = new int[] { 0, 0 };
        gbl_jpnDevices.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_jpnDevices.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        setLayout(gbl_jpnDevices);

        slotGrid = new FourSlotGridPanel();
        slotGrid.setName("");

        final GridBagConstraints gbc_device = new GridBagConstraints();
        gbc_device.gridx = 0;
        gbc_device.gridy = 0;
        add(slotGrid, gbc_device);

        for (final PortView slot : getSlots())
        {
            slotGrid.add(slot);
        }

        setDropActive(true);
    }

    /**
     * Read by setDropActive to choose the handler; it changes only through setDropEnabled, which
     * the constructor calls.
     */
    protected boolean isDropEnabled()
    {
        return this.dropEnabled;
    }

    /**
     * Walks the raw array instead of getSlots, so each slot, duplicates included, gets
     * setState(true, true).
     */
    public void refreshAll()
    {
        for (final PortView slot : this.slots)
        {
            slot.setState(true, true);
        }
    }

    /**
     * Installing a transfer handler makes Swing provide a drop target for this component, which is
     * why getDropTarget is used unchecked in the true branch. Each activation creates a new
     * handler instance.
     */
    public void setDropActive(final boolean dropActive)
    {
        // Drop targets need a display, so activation is refused up front in a headless
        // environment.
        if (dropActive && GraphicsEnvironment.isHeadless())
        {
            throw new HeadlessException();
        }
        if (dropActive)
        {
            try
            {
                // the flag decides which kind of drag data this panel accepts
                if (isDropEnabled())
                {
                    setTransferHandler(new SlotTransferHandler());
                }
                else
                {
                    setTransferHandler(new DataTransferHandler());
                }
                // Removing before adding keeps the shared reset listener registered only once,
                // even when activation runs more than once.
                getDropTarget().removeDropTargetListener(this.resetListener);
                getDropTarget().addDropTargetListener(this.resetListener);
            }
            catch (final TooManyListenersException ex)
            {
                // addDropTargetListener declares TooManyListenersException, and it is rethrown
                // here as an AssertionError.
                throw new AssertionError("Should never occur", ex);
            }
        }
        else
        {
            // Guarded because the panel may have no drop target when drop handling is switched
            // off.
            if (getDropTarget() != null)
            {
                getDropTarget().removeDropTargetListener(this.resetListener);
            }
            setTransferHandler(null);
        }

        // Slots act as drag sources exactly while the panel accepts drops.
        for (final PortView slot : getSlots())
        {
            slot.setDragSource(dropActive);
        }
    }

    /**
     * Stores the mode and passes it to each slot's setUseViewHandler. It is private and called
     * only from the constructor, so the mode is fixed once the panel is built.
     */
    private void setDropEnabled(final boolean dropEnabled)
    {
        this.dropEnabled = dropEnabled;
        for (final PortView slot : getSlots())
        {
            slot.setUseViewHandler(dropEnabled);
        }
    }

}
