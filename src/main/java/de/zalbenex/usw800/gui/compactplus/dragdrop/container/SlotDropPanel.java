/*
 * Shows a fixed set of BackendView slots in a three-column grid and lets a disabled slot be
 * switched on by dropping matching backend drag data onto the panel. The constructor copies the
 * views, lays them out in sorted order and registers DropHandler as transfer handler plus
 * DropListener on the drop target. During a drag DropHandler.canImport reads the BackendDragData,
 * checks its session id and flags the matching disabled slot as a potential target. importData
 * then enables that slot, and DropListener clears every flag on exit or drop. release disposes the
 * views and unregisters drop support.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop.container;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.backend.BackendView;
import de.zalbenex.usw800.gui.compactplus.dragdrop.BackendDragData;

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
 * KointainerClass which offers Drag und Drop Functionallity to its Subcomponents.
 * 
 */
public final class SlotDropPanel
        extends JXPanel
{
    private static final Logger logger = Logger.getLogger( SlotDropPanel.class );

    /**
     * Transfer handler that only receives: canImport highlights a matching disabled slot and
     * importData enables it.
     */
    @SuppressWarnings( "serial" ) public class DropHandler
            extends TransferHandler
    {

        /**
         * Returning null here and 0 from getSourceActions means this panel never starts a drag of
         * its own.
         */
        @Override
        protected Transferable createTransferable( JComponent c ) {
            return null;
        }

        @Override
        public int getSourceActions( JComponent c ) {
            return 0;
        }

        @Override
        public boolean canImport( final TransferSupport support ) {
            // Requires the backend flavor and an enabled panel; any other case falls through to
            // false.
            if ( support.isDataFlavorSupported( BackendDragData.getFlavor() ) && isEnabled() ) {
                BackendDragData data;
                try {
                    data = ( BackendDragData ) support.getTransferable()
                                                      .getTransferData( BackendDragData.getFlavor() );
                } catch ( UnsupportedFlavorException e ) {
                    logger.error( e );
                    return false;
                } catch ( IOException e ) {
                    logger.error( e );
                    return false;
                }

                // Rejects data whose instance id differs from this session's id, so only drags
                // started in this running application are accepted.
                if ( !data.getInstanceId().equals( BackendDragData.getSessionId() ) ) {
                    return false;
                }

                // Accepts only when a slot shows the dragged backend and that slot is still
                // disabled; that slot is flagged as a potential drop target, which DropListener
                // clears again on exit or drop.
                BackendView slot = findSlot( data.getBackendData() );
                if ( slot != null ) {
                    if ( !slot.isEnabled() ) {
                        slot.setPotentialDropTarget( true );
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean importData( final TransferSupport support ) {
            boolean result = false;
            if ( support.isDataFlavorSupported( BackendDragData.getFlavor() ) && isEnabled() ) {
                BackendDragData data;
                try {
                    data = ( BackendDragData ) support.getTransferable()
                                                      .getTransferData( BackendDragData.getFlavor() );
                } catch ( UnsupportedFlavorException e ) {
                    logger.error( e );
                    return false;
                } catch ( IOException e ) {
                    logger.error( e );
                    return false;
                }

                if ( !data.getInstanceId().equals( BackendDragData.getSessionId() ) ) {
                    return false;
                }

                // Enabling the matching disabled slot is the whole effect of the drop.
                BackendView slot = findSlot( data.getBackendData() );

                if ( slot != null ) {
                    if ( !slot.isEnabled() ) {
                        slot.setEnabled( true );
                    }
                }
                // result becomes true once the flavor, enabled-state and session checks pass,
                // whether or not a slot matched or was already enabled.
                result = true;
            }
            return result;
        }
    };

    /**
     * GridLayout with zero rows and three columns grows rows as needed, e.g. 7 slots fill 3 rows
     * with one view in the last.
     */
    @SuppressWarnings( "serial" ) private class SlotGrid
            extends JXPanel
    {
        public SlotGrid() {
            super( new GridLayout( 0, 3, 0, 0 ) );
            setScrollableHeightHint( ScrollableSizeHint.PREFERRED_STRETCH );
            setScrollableWidthHint( ScrollableSizeHint.PREFERRED_STRETCH );
            setOpaque( false );
        }

        public void clearSlots() {
            removeAll();
        }
    }

    /**
     * Added to the drop target beside the transfer handler so the highlights set in canImport are
     * cleared when the drag leaves or is dropped.
     */
    private class DropListener
            extends DropTargetAdapter
    {
        @Override
        public void dragExit( DropTargetEvent dte ) {
            super.dragExit( dte );
            for ( BackendView slot : getSlots() ) {
                slot.setPotentialDropTarget( false );
            }
        }

        @Override
        public void drop( DropTargetDropEvent id ) {
            for ( BackendView slot : getSlots() ) {
                slot.setPotentialDropTarget( false );
            }
        }
    };

    private DropListener dropListener = new DropListener();

    private DropHandler transferHandler = new DropHandler();

    /**
     * Copy of the constructor arguments in their given order; null after release.
     */
    private BackendView slots[];

    private SlotGrid slotGrid;

    /**
     * The argument array must not be null; it is copied so later changes to the caller's array
     * leave the panel alone. Layout and drop registration run here, so construction throws
     * HeadlessException in a headless environment.
     */
    public SlotDropPanel(final BackendView... slots) {
        this.slots = Arrays.copyOf( slots, slots.length );
        initLayout();
    }

    /**
     * Releases the early bound references. This resets all references pointing to external instances and does NOT re-create any resources
     */
    public void release() {
        // Drop support is removed first, while dropListener and transferHandler are still set, so
        // the registered listener is the one removed.
        setDropEnabled( false );
        setDropTarget( null );
        if ( this.slots != null ) {
            for ( BackendView slot : this.slots ) {
                // Each view is disposed before the array reference is dropped.
                slot.dispose();
            }
            this.slots = null;
        }

        if ( slotGrid != null ) {
            slotGrid.clearSlots();
            slotGrid = null;
        }

        dropListener = null;
        transferHandler = null;
        removeAll();
    }

    /**
     * Searches Slots for given Backend
     * 
     * @param backend Backend for which the Slot is looked for
     * @return BackendSlot containing that Backend, null if none could be found
     */
    public BackendView findSlot( ComponentIndex backend ) {
        // Scans in getSlots order and returns the first slot whose backend equals the argument; a
        // null argument matches only a slot without backend.
        for ( BackendView slot : getSlots() ) {
            if ( slot.getBackend() != null && slot.getBackend().equals( backend ) || slot.getBackend() == null && backend == null ) {
                return slot;
            }
        }
        return null;
    }

    /**
     * @return List of Slotviews shown by this panel
     */
    public List<BackendView> getSlots() {
        // Sorted by BackendView's natural ordering on every call; views that compare equal
        // collapse into one. The list is a new copy, so changing it leaves the panel unchanged.
        // slots is null after release, so this must not be called then.
        SortedSet<BackendView> set = new TreeSet<BackendView>();
        for ( BackendView slot : this.slots ) {
            set.add( slot );
        }
        return new LinkedList<BackendView>( set );
    }

    private void initLayout() {
        setOpaque( false );
        setDoubleBuffered( true );
        setScrollableHeightHint( ScrollableSizeHint.PREFERRED_STRETCH );
        setScrollableWidthHint( ScrollableSizeHint.PREFERRED_STRETCH );

        // LAYOUT
        GridBagLayout layout = new GridBagLayout();
        // Weight 1.0 on the single used cell gives it all extra space; the MIN_VALUE entries
        // belong to the unused second column and row. The grid keeps default constraints, so it
        // stays at preferred size, centered.
        layout.columnWidths = new int[] { 0, 0 };
        layout.rowHeights = new int[] { 0, 0 };
        layout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        layout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        setLayout( layout );

        // SLOTGRID
        this.slotGrid = new SlotGrid();
        slotGrid.setName( "" );
        GridBagConstraints gbc_slotGrid = new GridBagConstraints();
        gbc_slotGrid.gridx = 0;
        gbc_slotGrid.gridy = 0;
        add( slotGrid, gbc_slotGrid );

        // Views are added in sorted order, so grid position follows BackendView ordering, not
        // constructor order.
        for ( BackendView view : getSlots() ) {
            slotGrid.add( view );
        }

        setDropEnabled( true );
    }

    /**
     * sets state of all handled Slots to true
     */
    public void activateAll() {
        // Unlike getSlots, walks the raw array, so constructor order applies and duplicates are
        // each set.
        for ( BackendView slot : slots ) {
            slot.setState( true, true );
        }
    }

    /**
     * Registers this component as a drop target
     * 
     * <p>
     * If enabled, the drop handler is installed as transfer handler and the drop listener is added to the drop target; if disabled, both are removed again.
     * 
     * @param enable false if drops should not be accepted
     */
    public void setDropEnabled( boolean enable ) {
        // Enabling drops needs a display; disabling is allowed headless, as release does.
        if ( enable && GraphicsEnvironment.isHeadless() ) {
            throw new HeadlessException();
        }

        if ( enable ) {
            try {
                // Installing a non-null transfer handler makes Swing create a drop target when
                // none exists, so getDropTarget is non-null below.
                setTransferHandler( this.transferHandler );
                // Removing before adding keeps the listener registered only once when drops are
                // enabled again.
                getDropTarget().removeDropTargetListener( dropListener );
                getDropTarget().addDropTargetListener( dropListener );
            } catch ( TooManyListenersException tmle ) {
                // should not happen
                throw new AssertionError( "Should never occur", tmle );
            }
        } else {
            // Guarded because no drop target may exist if drops were never enabled.
            if ( getDropTarget() != null ) {
                getDropTarget().removeDropTargetListener( dropListener );
            }
            setTransferHandler( null );
        }
    }

}
