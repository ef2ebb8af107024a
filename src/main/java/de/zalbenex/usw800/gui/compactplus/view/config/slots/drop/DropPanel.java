/*
 * Shows one slot as a Swing panel that wraps a BackendView editor and accepts BackendDragData
 * dropped onto it. During a drag, canImport runs prepareDrop, which highlights the editor as a
 * potential target. Only data from the same session qualifies, and only while the editor is
 * disabled. On drop, importData reads the data and calls applyDragData, which fills and enables
 * the editor. applyChanges then recomputes the slot state and tells StateListeners when it
 * changed. DropListener clears the highlight when the drag leaves or drops, and panels sort by
 * device index with device-less panels first.
 */
package de.zalbenex.usw800.gui.compactplus.view.config.slots.drop;

import de.zalbenex.usw800.gui.compactplus.backend.BackendView;
import de.zalbenex.usw800.gui.compactplus.dragdrop.BackendDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;
import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

public final class DropPanel extends JXPanel implements Comparable {

    /**
     * An enabled editor means the slot is configured (VALID) and a disabled one means
     * NOTCONFIGURED; refreshState derives the state from this flag alone.
     */
    private BackendView editor;
    private final List<StateListener> stateListeners = new LinkedList<>();
    private ContentPanel contentPanel;
    /**
     * Only decides whether the editor may be dragged, in setDropEnabled.
     */
    private final boolean readOnly;
    private final ComponentIndex device;
    /**
     * Created by field initializers, which run before the constructor body, so initComponents can
     * already register them; dispose sets them to null.
     */
    private PanelTransferHandler transferHandler = new PanelTransferHandler();
    private DropListener dropListener = new DropListener();
    private SlotState state = SlotState.NOTCONFIGURED;

    /**
     * The editor starts disabled, so a new slot is empty and isOwnTransfer lets it take a drop.
     */
    public DropPanel(ComponentIndex device, boolean readOnly, SlotValidator validator, final int slotIndex) {
        this.readOnly = readOnly;
        this.device = device;
        editor = new BackendView(null, false, validator, slotIndex);
        editor.setEnabled(false);
        initComponents();
    }

    public void addStateListener(StateListener sl) {
        this.stateListeners.add(sl);
    }

    /**
     * Repaints even when the state is unchanged.
     */
    private void refreshState() {
        if (this.getEditor().isEnabled()) {
            setState(SlotState.VALID);
        } else {
            setState(SlotState.NOTCONFIGURED);
        }
        repaint();
    }

    /**
     * Panels with a null device sort first; for example, a device-less panel compared with one
     * that has a device gives -1. A null other sorts before this panel.
     */
    public int compareTo(DropPanel other) {
        if (other == null) {
            return 1;
        }
        if (this.getDevice() == null && other.getDevice() == null) {
            return 0;
        }
        if (this.getDevice() == null && other.getDevice() != null) {
            return -1;
        }
        if (this.getDevice() != null && other.getDevice() == null) {
            return 1;
        }
        return this.getDevice().compareIndex(other.getDevice());

    }

    /**
     * Both branches mark the editor modified. With a disabled editor the backend is also cleared,
     * which is how disableEditor empties the slot before the state is recomputed.
     */
    public void applyChanges() {
        if (this.getEditor().isEnabled()) {
            this.getEditor().setModified(true);
        } else {
            this.getEditor().setModified(true);
            this.getEditor().setBackend((ComponentIndex) null);
        }
        refreshState();
    }

    /**
     * Drop support is switched off first because setDropEnabled still needs contentPanel and
     * editor, which are released below.
     */
    public void dispose() {
        setDropEnabled(false);
        this.setDropTarget(null);
        if (editor != null) {
            editor.dispose();
            editor = null;
        }
        if (contentPanel != null) {
            contentPanel.clear();
            contentPanel = null;
        }

        stateListeners.clear();
        transferHandler = null;
        dropListener = null;
        removeAll();
    }

    public BackendView getEditor() {
        return this.editor;
    }

    public ComponentIndex getDevice() {
        return this.device;
    }

    public SlotState getState() {
        return this.state;
    }

    /**
     * Backend and type are set before enabling, so applyChanges sees an enabled editor and the
     * state becomes VALID; data must not be null.
     */
    public void applyDragData(final BackendDragData data) {
        this.getEditor().setBackend(data.getBackendData());
        this.getEditor().setBackendType(data.getOrigin());
        this.getEditor().setEnabled(true);
        applyChanges();
    }

    public void disableEditor() {
        this.getEditor().setEnabled(false);
        applyChanges();
    }

    /**
     * The outer grid has one cell with weight 1.0, and the content panel uses default constraints
     * (center, no fill), so it stays at its preferred size in the middle of the panel.
     */
    private void initComponents() {
        this.setOpaque(false);
        this.setDoubleBuffered(true);
        this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        this.setLayout(gridBagLayout);

        contentPanel = new ContentPanel();
        contentPanel.setName("");
        GridBagConstraints contentPanelConstraints = new GridBagConstraints();
        contentPanelConstraints.gridx = 0;
        contentPanelConstraints.gridy = 0;
        this.add(contentPanel, contentPanelConstraints);

        GridBagConstraints editorConstraint = new GridBagConstraints();
        editorConstraint.gridx = 0;
        editorConstraint.weightx = 0.0;
        editorConstraint.weighty = 0.0;
        editorConstraint.fill = GridBagConstraints.NONE;
        editorConstraint.gridy = 0;

        contentPanel.setEditor(editor);

        // Must follow the creation of contentPanel, which setDropEnabled dereferences. The handler
        // is also added to the editor as an export listener.
        setDropEnabled(true);
        getEditor().addExportListener(transferHandler);
    }

    public void removeStateListener(StateListener sl) {
        stateListeners.remove(sl);
    }

    /**
     * Sets NOTCONFIGURED without changing the editor's enabled flag and without repainting.
     */
    public void reset() {
        setState(SlotState.NOTCONFIGURED);
        editor.setState(false, false);
    }

    /**
     * In a headless environment only enabling throws; disabling still works.
     */
    public void setDropEnabled(boolean on) {
        if (on && GraphicsEnvironment.isHeadless()) {
            throw new HeadlessException();
        }
        if (on) {
            try {
                // Setting a non-null TransferHandler makes Swing install a DropTarget on the
                // component, so getDropTarget below has one to add the listener to.
                this.contentPanel.setTransferHandler(transferHandler);
                // Removing before adding keeps a single registration when drop support is enabled
                // more than once. DropTarget declares TooManyListenersException, and it is
                // rethrown as an AssertionError.
                contentPanel.getDropTarget().removeDropTargetListener(dropListener);
                contentPanel.getDropTarget().addDropTargetListener(dropListener);
            } catch (final TooManyListenersException e) {
                throw new AssertionError("Should never occur", e);
            }
        } else {
            // The drop target may be absent here, so it is checked before the listener is removed.
            if (this.contentPanel.getDropTarget() != null) {
                this.contentPanel.getDropTarget().removeDropTargetListener(dropListener);
            }
            this.contentPanel.setTransferHandler(null);
        }
        editor.setDraggable(on && !readOnly);
    }

    /**
     * Listeners run only when the new state differs from the old one by equals.
     */
    private void setState(SlotState state) {
        final SlotState old = this.state;
        this.state = state;
        if (!old.equals(state)) {
            for (final StateListener sl : stateListeners) {
                sl.onStateChanged(state);
            }
        }
    }

    /**
     * Serves the raw Comparable interface; an argument that is not a DropPanel raises
     * ClassCastException.
     */
    @Override
    public int compareTo(Object t) {
        return compareTo((DropPanel) t);
    }

    /**
     * Holds the editor inside innerPanel, which sits in toolPanel in grid row 1, anchored south.
     * Minimum and maximum sizes equal the preferred size, so layouts neither stretch nor shrink
     * it.
     */
    private class ContentPanel extends JXPanel {

        private final JXPanel innerPanel;

        public ContentPanel() {
            GridBagLayout gridBagLayout = new GridBagLayout();
            gridBagLayout.columnWidths = new int[]{0, 0};
            gridBagLayout.rowHeights = new int[]{0, 0, 0};
            gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
            gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
            setLayout(gridBagLayout);

            JXPanel toolPanel = new JXPanel();
            toolPanel.setOpaque(false);
            toolPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            toolPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

            FlowLayout tp = (FlowLayout) toolPanel.getLayout();
            tp.setVgap(0);
            tp.setHgap(0);

            GridBagConstraints tpgc = new GridBagConstraints();
            tpgc.anchor = GridBagConstraints.SOUTH;
            tpgc.insets = new Insets(0, 0, 0, 0);
            tpgc.gridx = 0;
            tpgc.gridy = 1;
            add(toolPanel, tpgc);

            innerPanel = new JXPanel();

            FlowLayout ip = (FlowLayout) innerPanel.getLayout();
            ip.setVgap(0);
            ip.setHgap(0);

            innerPanel.setOpaque(false);
            innerPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            innerPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

            toolPanel.add(innerPanel);
            setOpaque(false);
            setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
        }

        public void clear() {
            this.setBorder(null);
            this.removeAll();
        }

        @Override
        public Dimension getMaximumSize() {
            return this.getPreferredSize();
        }

        @Override
        public Dimension getMinimumSize() {
            return this.getPreferredSize();
        }

        private void setEditor(final BackendView editor) {
            innerPanel.removeAll();
            innerPanel.add(editor);
        }
    }

    /**
     * Only clears the highlight that prepareDrop sets; the transfer handler does the actual
     * import.
     */
    private class DropListener extends DropTargetAdapter {

        @Override
        public void dragExit(DropTargetEvent dte) {
            super.dragExit(dte);
            getEditor().setPotentialDropTarget(false);
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            getEditor().setPotentialDropTarget(false);
        }

    }

    /**
     * Import only: createTransferable returns null and getSourceActions returns NONE, so no drag
     * starts from this handler.
     */
    public class PanelTransferHandler extends TransferHandler implements DropCallback {

        @Override
        public boolean canImport(TransferSupport support) {
            return prepareDrop(support);
        }

        /**
         * True only when three things hold: the flavor is offered, the editor is disabled (empty
         * slot), and the drag data's instance id equals the current session id. Data from another
         * instance is refused, and a failure while reading gives false.
         */
        private boolean isOwnTransfer(final TransferSupport support) {
            if (support.isDataFlavorSupported(BackendDragData.getFlavor()) && !DropPanel.this.getEditor().isEnabled()) {
                try {
                    return BackendDragData.getSessionId().equals(((BackendDragData) support.getTransferable()
                            .getTransferData(BackendDragData.getFlavor())).getInstanceId());
                } catch (final UnsupportedFlavorException | IOException e) {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        protected Transferable createTransferable(final JComponent c) {
            return null;
        }

        @Override
        public int getSourceActions(final JComponent c) {
            return NONE;
        }

        /**
         * NONE is ignored; any other action runs acceptTransfer.
         */
        @Override
        public void onDrop(JComponent c, Transferable transferable, int action) {
            switch (action) {
                case NONE:
                    /*NOP*/

                    break;
                default:
                    acceptTransfer(transferable);
                    break;
            }

        }
        
        /**
         * Checks only the flavor, without reading the data, then reapplies the editor's current
         * state.
         */
        private boolean acceptTransfer(final Transferable transfer) {                                
            if (transfer.isDataFlavorSupported(BackendDragData.getFlavor())) {
                applyChanges();
                return true;
            } else {
                return false;
            }            
        }
        
        /**
         * Checks ownership again and reads the data a second time before applying it.
         */
        private boolean importTransfer(final TransferSupport support) {
            if (isOwnTransfer(support)) {
                final BackendDragData data;
                try {
                    data = (BackendDragData) support.getTransferable().getTransferData(BackendDragData.getFlavor());
                } catch (final UnsupportedFlavorException | IOException e) {
                    return false;
                }
                applyDragData(data);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Runs on each canImport call during a drag. isOwnTransfer already demands a disabled
         * editor, so the highlight is set whenever the transfer qualifies.
         */
        private boolean prepareDrop(TransferSupport support) {
            if (isOwnTransfer(support)) {
                BackendView b = DropPanel.this.getEditor();
                if (b != null && !b.isEnabled()) {
                    b.setPotentialDropTarget(true);
                    return true;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }

        @Override
        public boolean importData(TransferSupport support) {
            return importTransfer(support);
        }

    }

}
