/*
 * A Swing panel that lays out FrontendView slots in a two-column grid and accepts drops of
 * FrontendDragData onto them. The constructor copies the slots, and build() adds them in sorted
 * order, registers the transfer handler with each slot's left and right parts, and turns dropping
 * on. During a drag, DropTransferHandler.canImport checks the flavor, the session id and the
 * target slot, and highlights that slot. DropListener clears all highlights on exit or drop.
 * importData writes the dragged source and target data into the matching slot, and release() must
 * come last because it nulls the slot array the other methods iterate.
 */
package de.zalbenex.usw800.gui.compactplus.dnd.panel;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.dragdrop.FrontendDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendView;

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

public final class DragDropPanel extends JXPanel {
	private static final org.apache.log4j.Logger log = Logger.getLogger(DragDropPanel.class);
	private GridPanel gridPanel;
	private DropTransferHandler transferHandler = new DropTransferHandler();
	private DropListener dropListener = new DropListener();
	/**
	 * Kept in the order given; getSlots() returns them sorted.
	 */
	private FrontendView[] slots;

	/**
	 * Creates a new panel holding the given slots.
	 */
	public DragDropPanel(FrontendView... slots) {
		super();
		// Copies the array so later changes to the caller's array don't alter the panel; a null
		// varargs array throws here.
		this.slots = Arrays.copyOf(slots, slots.length);
		build();
	}

	/**
	 * Releases all resources.
	 */
	public void release() {
		// Runs before setDropTarget(null) so the drop listener is still removed from the existing
		// drop target.
		setDropEnabled(false);
		setDropTarget(null);
		if (slots != null) {
			for (FrontendView slot : slots) {
				slot.removeDropListener(transferHandler);
				slot.dispose();
			}
			// Setting this to null makes a second release() skip the loop.
			slots = null;
		}
		if (gridPanel != null) {
			gridPanel.clear();
			gridPanel = null;
		}
		dropListener = null;
		transferHandler = null;
		removeAll();
	}

	public FrontendView findSlot(ComponentIndex device) {
		for (FrontendView slot : getSlots()) {
			// Matches a slot whose device equals the index, or a device-less slot when the index
			// is null; the first match in sorted order wins.
			if (slot.getDevice() != null && slot.getDevice().equals(device) || slot.getDevice() == null && device == null) {
				return slot;
			}
		}
		return null;
	}

	public List<FrontendView> getSlots() {
		// TreeSet uses FrontendView's natural ordering, so slots that compare equal collapse into
		// one entry; each call builds a fresh list the caller may change.
		SortedSet<FrontendView> set = new TreeSet<FrontendView>();
		for (FrontendView view : slots) {
			set.add(view);
		}
		return new LinkedList<FrontendView>(set);
	}

	private void build() {
		setOpaque(false);
		setDoubleBuffered(true);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// One cell with weight 1.0 takes all extra space; the trailing Double.MIN_VALUE entries
		// give the unused column and row almost none.
		gbl_contentPanel.columnWidths = new int[] { 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gbl_contentPanel);

		gridPanel = new GridPanel();
		gridPanel.setName("");
		GridBagConstraints gbc_rightPanel = new GridBagConstraints();
		gbc_rightPanel.gridx = 0;
		gbc_rightPanel.gridy = 0;
		// Default constraints mean no fill and centre anchoring, so the grid keeps its preferred
		// size, centred.
		add(gridPanel, gbc_rightPanel);
		// Added in sorted order, so the two-column grid fills row by row: five slots give three
		// rows, the last holding one.
		for (FrontendView slot : getSlots()) {
			gridPanel.add(slot);
			slot.getLeftSlot().addTunerListener(transferHandler);
			slot.getRightSlot().addTunerListener(transferHandler);
		}
		// Throws HeadlessException in a headless environment, so the constructor fails there too.
		setDropEnabled(true);
	}

	/**
	 * Refreshes the state of all slots.
	 */
	public void refresh() {
		for (FrontendView f : slots) {
			// Walks the raw array, not the sorted list, enabling every slot.
			f.setStateAndEnable(true, true);
		}
	}

	public void setDropEnabled(boolean drop) {
		if (drop && GraphicsEnvironment.isHeadless()) {
			throw new HeadlessException();
		}
		if (drop) {
			try {
				// Installing a non-null TransferHandler makes Swing create a drop target, so
				// getDropTarget() is non-null on the next lines.
				setTransferHandler(transferHandler);
				// Removing first keeps repeated enabling from registering dropListener twice.
				getDropTarget().removeDropTargetListener(dropListener);
				getDropTarget().addDropTargetListener(dropListener);
			} catch (java.util.TooManyListenersException e) {
				throw new AssertionError("Should never occur", e);
			}
		} else {
			// Disabling can happen before any drop target exists, hence the null check.
			if (getDropTarget() != null) {
				getDropTarget().removeDropTargetListener(dropListener);
			}
			setTransferHandler(null);
		}
	}

	// ---------------------------------------------------------------------------------------
	// INNER CLASSES
	// ---------------------------------------------------------------------------------------
	/**
	 * a JXPanel carrying a GridLayout as default.
	 */
	private class GridPanel extends JXPanel {
		/**
		 * Creates a new panel with a GridLayout of two columns.
		 */
		public GridPanel() {
			super();
			// Zero rows lets the row count grow with the number of slots, two per row.
			GridLayout gridLayout = new GridLayout(0, 2, 0, 0);
			this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setOpaque(false);
			this.setLayout(gridLayout);
		}

		/**
		 * Clears the panel and removes all elements.
		 */
		public void clear() {
			removeAll();
		}
	}

	/**
	 * Listener removing the drop highlight from all slots when a drag leaves
	 * the panel or is dropped.
	 */
	private class DropListener extends DropTargetAdapter {
		public DropListener() {
			super();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			super.dragExit(dte);
			for (FrontendView slot : getSlots()) {
				slot.setPotentialDropTargetHighlighted(false);
			}
		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			// Only clears highlights, like dragExit.
			for (FrontendView slot : getSlots()) {
				slot.setPotentialDropTargetHighlighted(false);
			}
		}
	}

	/**
	 * Handles incoming drops onto the slots of this panel.
	 */
	public class DropTransferHandler extends TransferHandler implements DropCallback {
		public DropTransferHandler() {
			super();
		}

		@Override
		public boolean canImport(TransferHandler.TransferSupport xsupport) {
			if (xsupport.isDataFlavorSupported(FrontendDragData.getFlavor()) && DragDropPanel.this.isEnabled()) {
				FrontendDragData dragData;
				try {
					Transferable transferable = xsupport.getTransferable();
					dragData = (FrontendDragData) transferable.getTransferData(FrontendDragData.getFlavor());
				} catch (UnsupportedFlavorException e) {
					log.error(e);
					return false;
				} catch (IOException e) {
					log.error(e);
					return false;
				}
				// Drag data from another session is rejected even when its flavor matches.
				if (!dragData.getInstanceId().equals(FrontendDragData.getSessionId())) {
					return false;
				}
				FrontendView slot = findSlot(dragData.getFrontendData());
				if (slot != null) {
					// Refuses a drop back onto the slot the drag came from.
					if (dragData.getDragId().equals(slot.getUniqueId())) {
						return false;
					} else {
						// Swing calls canImport repeatedly during a drag, so the highlight stays
						// until DropListener clears it.
						slot.setPotentialDropTargetHighlighted(true);
						return true;
					}
				}
			}
			return false;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			// With no transferable and source action NONE, this handler only receives drops and
			// never starts a drag.
			return null;
		}

		@Override
		public int getSourceActions(JComponent c) {
			return TransferHandler.NONE;
		}

		@Override
		public void onDrop(JComponent target, Transferable transferable, int action) {
			// Every action branch, including the default, does nothing.
			switch (action) {
			case MOVE:
				break;
			case LINK:
				break;
			case COPY:
				break;
			default:
				break;
			}
		}

		@Override
		public boolean importData(TransferHandler.TransferSupport xsupport) {
			if (xsupport.isDataFlavorSupported(FrontendDragData.getFlavor()) && DragDropPanel.this.isEnabled()) {
				FrontendDragData dragData;
				try {
					Transferable transferable = xsupport.getTransferable();
					dragData = (FrontendDragData) transferable.getTransferData(FrontendDragData.getFlavor());
				} catch (UnsupportedFlavorException e) {
					log.error(e);
					return false;
				} catch (IOException e) {
					log.error(e);
					return false;
				}
				if (!dragData.getInstanceId().equals(FrontendDragData.getSessionId())) {
					return false;
				}
				// Same lookup as in canImport, keyed by the dragged frontend's device index.
				FrontendView slot = findSlot(dragData.getFrontendData());
				if (slot != null) {
					slot.setEnabled(true);
					slot.getLeftSlot().setData(dragData.getSourceData());
					// A null payload disables that side, so a drag carrying only source data
					// leaves the right part disabled.
					slot.getLeftSlot().setEnabled(dragData.getSourceData() != null);
					slot.getRightSlot().setData(dragData.getTargetData());
					slot.getRightSlot().setEnabled(dragData.getTargetData() != null);
				}
				// Reports success even when no slot matched the device.
				return true;
			}
			return false;
		}
	}
}
