/*
 * Lays out a fixed set of CamSlotView slots in a six-column grid and lets a CamDragData drag
 * re-enable a disabled slot. The constructor copies the slots and builds the layout, and building
 * the layout installs one shared import-only transfer handler and a drop-target listener. The
 * handler finds the slot for the dragged cam and marks it in canImport; on import it deselects the
 * slot and enables it. The listener clears every mark on drag exit or drop, and release switches
 * drop handling off and disposes the slots.
 */
package de.zalbenex.usw800.gui.compactplus.dropgrid.six;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.camslot.CamSlotView;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.CamDragData;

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

public final class SixColumnDropPanel
        extends JXPanel
{
    private static final Logger logger = Logger.getLogger(SixColumnDropPanel.class);

    /**
     * Import-only handler for CamDragData. TransferHandler declares no isEnabled, so isEnabled
     * here resolves to the enclosing panel, and a disabled panel refuses every drop.
     */
    public class EntryTransferHandler
            extends TransferHandler
    {

        @Override
        public boolean canImport(final TransferSupport support)
        {
            if (support.isDataFlavorSupported(CamDragData.getFlavor()) && isEnabled())
            {
                CamDragData transferData = null;
                try
                {
                    transferData =
                            (CamDragData) support.getTransferable().getTransferData(CamDragData.getFlavor());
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

                // Data whose instance id differs from the current CamDragData session id is
                // refused, so only drags from this session can match a slot.
                if (!transferData.getInstanceId().equals(CamDragData.getSessionId()))
                {
                    return false;
                }

                // findSlot compares by cam index, and a null cam matches only a slot with no cam.
                final CamSlotView slot = findSlot(transferData.getCam());

                // only a disabled slot can take the dragged cam; mark it as drop target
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
            // Together with NONE below, returning null means this handler only receives drops and
            // never starts one.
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
            if (support.isDataFlavorSupported(CamDragData.getFlavor()) && isEnabled())
            {
                CamDragData transferData = null;
                try
                {
                    transferData =
                            (CamDragData) support.getTransferable().getTransferData(CamDragData.getFlavor());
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

                if (!transferData.getInstanceId().equals(CamDragData.getSessionId()))
                {
                    return false;
                }

                final CamSlotView slot = findSlot(transferData.getCam());

                if (slot != null && !slot.isEnabled())
                {
                    // The slot is deselected before it is enabled, so it comes back unselected.
                    slot.setSelected(false);
                    slot.setEnabled(true);
                }
                // Reported as imported once flavor and session match, even when no disabled slot
                // matched and nothing changed.
                imported = true;
            }

            return imported;
        }
    }

    private class SixSlotGridPanel
            extends JXPanel
    {

        public SixSlotGridPanel()
        {
            // Fixes six columns and adds rows as needed, so eight slots give two rows with two
            // slots in the second.
            final GridLayout layout = new GridLayout(0, 6, 0, 0);
            setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

            setOpaque(false);

            setLayout(layout);
        }

        public void clear()
        {
            removeAll();
        }
    }

    /**
     * Clears the potential-drop-target mark set in canImport once a drag leaves or drops, so no
     * slot stays highlighted. drop is abstract in DropTargetAdapter, which is why drop has no
     * super call.
     */
    private class DropResetListener
            extends DropTargetAdapter
    {

        @Override
        public void dragExit(final DropTargetEvent dte)
        {
            super.dragExit(dte);
            for (final CamSlotView slot : getSlots())
            {
                slot.setPotentialDropTarget(false);
            }
        }

        @Override
        public void drop(final DropTargetDropEvent dtde)
        {
            for (final CamSlotView slot : getSlots())
            {
                slot.setPotentialDropTarget(false);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener and the handler below
     * exist when buildLayout activates drop handling.
     */
    private DropResetListener resetListener = new DropResetListener();

    /**
     * Every activation reuses this single instance.
     */
    private EntryTransferHandler transferHandler = new EntryTransferHandler();

    private CamSlotView[] slots;

    private SixSlotGridPanel slotGrid;

    public SixColumnDropPanel(final CamSlotView... cams)
    {

        // Copied before buildLayout, because getSlots reads this array; later changes to the
        // caller's array do not reach the panel.
        this.slots = Arrays.copyOf(cams, cams.length);

        buildLayout();
    }

    public void release()
    {
        // Drop handling is switched off while the slots are still set. Only then are the slots
        // disposed, the grid emptied and the listener and handler references cleared.
        setDropActive(false);
        setDropTarget(null);

        if (this.slots != null)
        {
            for (final CamSlotView slot : this.slots)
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
        transferHandler = null;

        removeAll();
    }

    /**
     * Returns the first slot, in sort order, whose cam index equals the argument, or null when
     * none does.
     */
    public CamSlotView findSlot(final ComponentIndex camslot)
    {
        for (final CamSlotView slot : getSlots())
        {
            if ((slot.getCamSlot() != null && slot.getCamSlot().equals(camslot)) ||
                (slot.getCamSlot() == null && camslot == null))
            {
                return slot;
            }
        }

        return null;
    }

    /**
     * A fresh sorted list. The TreeSet has no comparator, so CamSlotView must be Comparable, and
     * slots that compare equal keep only one entry.
     */
    public List<CamSlotView> getSlots()
    {
        final SortedSet<CamSlotView> set = new java.util.TreeSet<CamSlotView>();
        for (final CamSlotView slot : this.slots)
        {
            set.add(slot);
        }
        return new java.util.LinkedList<CamSlotView>(set);
    }

    /**
     * The grid sits in the only weighted cell of a GridBagLayout, centred at its preferred size.
     * Slots go in in sort order and fill each row left to right. The closing activation throws
     * HeadlessException without a display.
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

        slotGrid = new SixSlotGridPanel();
        slotGrid.setName("");

        final GridBagConstraints gbc_device = new GridBagConstraints();
        gbc_device.gridx = 0;
        gbc_device.gridy = 0;
        add(slotGrid, gbc_device);

        for (final CamSlotView slot : getSlots())
        {
            slotGrid.add(slot);
        }

        setDropActive(true);
    }

    public void refreshAll()
    {
        // Walks the raw array, so each slot, duplicates included, gets setEnabledState(true,
        // true).
        for (final CamSlotView slot : this.slots)
        {
            slot.setEnabledState(true, true);
        }
    }

    public void setDropActive(final boolean dropActive)
    {
        if (dropActive && GraphicsEnvironment.isHeadless())
        {
            throw new HeadlessException();
        }

        if (dropActive)
        {

            try
            {
                // Setting the transfer handler makes Swing provide a drop target, so getDropTarget
                // is non-null below. Removing the listener before adding keeps it registered only
                // once.
                setTransferHandler(this.transferHandler);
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
    }
}
