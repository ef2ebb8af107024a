package de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.view;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropHighlightListener;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.LeftPortTransferable;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RightPortDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.RightPortTransferable;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.Transient;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * The PortView consists of a label and image.
 * 
 */
public final class PortView extends JComponent implements Comparable {

    //
    // Images
    //
    private static final Image disabledImage;
    private static final Image enabledImage;
    private static final Image dragImage;
    private static final Image dragTargetImage;
    private static final Image dropTargetImage;
    private static final Image potentialDropTargetImage;

    /**
     * The resource bundle with the localized image URL's and type.
     */
    private static final LocalizedResources resources;

    private static double scale = 1D;

    static {
        // The language suffix is read once, when the class loads. Changing the language later does
        // not reload these images.
        resources = LocalizedResources.getInstance("resource.i18n.ciview" + LanguagePrefs.getInstance().getLanguage());

        dragImage = resources.getImage("views.port.highlightdrag");

        dragTargetImage = resources.getImage("views.port.highlightdragtarget");

        dropTargetImage = resources.getImage("views.port.highlightdroptarget");

        potentialDropTargetImage = resources.getImage("views.port.highlightpotentialdroptarget");

        enabledImage = resources.getImage("views.port.enabled");

        disabledImage = resources.getImage("views.port.disabled");

        // Scales the enabled image to 75 px wide at 100 %. A 150 px image gives scale 0.5, and
        // every image is drawn at that size. The image must already be loaded, since
        // getWidth(null) returns -1 while the width is unknown.
        scale = 75D / enabledImage.getWidth(null);
    }

    /**
     * Listeners that get notified when the object gets dropped
     */
    private List<DropListener> dropResultListeners = new LinkedList<>();

    /**
     * 
     * listeners that get notified when the object starts or gets dragged over
     * controls
     */
    private List<DropHighlightListener> dragStateListeners = new LinkedList<>();

    /**
     * Marks whether the panel can be dragged
     */
    private boolean draggable = true;

    /**
     * Represents the drag state of the panel
     */
    private boolean dragging = false;

    /**
     * Represents the drop state of the panel
     */
    private boolean dropTargetHighlight = false;

    /**
     * Represents the drag target state of the panel
     */
    private boolean dragTarget = false;

    /**
     * Represents the potential drop target state of the panel
     */
    private boolean potentialDropTarget = false;

    /**
     * Marks whether to use the view transfer handler
     */
    private boolean useViewHandler = true;

    private JXLabel label;

    private PortPanel portPanel;

    private ComponentIndex device;

    private float sizePercent;

    /**
     * Creates a new PortView.
     * 
     * @param device
     * @param useViewHandler
     * @param sizePercent
     */
    public PortView(final ComponentIndex device, final boolean useViewHandler, final int sizePercent) {
        super();

        this.sizePercent = sizePercent;

        // Must be set before init, because init enables dragging, and that picks the transfer
        // handler from this flag.
        this.setUseViewHandler(useViewHandler);

        this.init(device);
    }

    /**
     * Adds a DropResultListener.
     * 
     * @param listener
     *            Listener that gets notified when the object gets dropped.
     */
    public void addDropResultListener(DropListener listener) {
        this.dropResultListeners.add(listener);
    }

    /**
     * Adds a DropHighlightListener.
     * 
     * @param listener
     */
    public void addDragStateListener(DropHighlightListener listener) {
        this.dragStateListeners.add(listener);
    }

    /**
     * Compares the specified object with this object for sorting.
     * 
     * @param obj
     *            the given object
     * @return int (less than 0, equal to 0, greater than 0)
     */
    public int compareByDevice(PortView obj) {
        // A null argument sorts before this view, and views without a device sort before those
        // with one.
        if (obj == null) {
            return 1;
        }
        else if ((this.getDevice() == null) && (obj.getDevice() == null)) {
            return 0;
        }
        else if ((this.getDevice() == null) && (obj.getDevice() != null)) {
            return -1;
        }
        else if ((this.getDevice() != null) && (obj.getDevice() == null)) {
            return 1;
        }
        else {
            return this.getDevice().compareIndex(obj.getDevice());
        }
    }

    /**
     * Release all resources.
     */
    public void dispose() {
        // Remove listeners
        this.setDragSource(false);
        // setDragSource needs portPanel, so it runs before portPanel is released below.
        this.setDropTarget(null);

        // Free resources
        if (this.dropResultListeners != null) {
            this.dropResultListeners.clear();
            // After dispose, exportDone and mousePressed would hit these null lists, and
            // getPreferredSize throws because portPanel is null.
            this.dropResultListeners = null;
        }

        if (this.dragStateListeners != null) {
            this.dragStateListeners.clear();
            this.dragStateListeners = null;
        }

        this.label = null;
        this.device = null;

        if (this.portPanel != null) {
            this.portPanel.dispose();
            this.portPanel = null;
        }

        this.removeAll();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getMaximumSize()
     */
    @Override
    @Transient
    public java.awt.Dimension getMaximumSize() {
        // Maximum and minimum both equal the preferred size, so layouts never stretch or shrink
        // the view.
        return this.getPreferredSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getMinimumSize()
     */
    @Override
    @Transient
    public java.awt.Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    /**
     * Gets the device attribute of the PortView object.
     * 
     * @return the device
     */
    public ComponentIndex getDevice() {
        return this.device;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
    @Transient
    public java.awt.Dimension getPreferredSize() {
        return this.portPanel.getPreferredSize();
    }

    /**
     * Represents whether the panel can be dragged
     * 
     * @return boolean whether the panel can be dragged
     */
    public boolean getDraggable() {
        return this.draggable;
    }

    /**
     * @return the dragging
     */
    protected boolean getDragging() {
        return this.dragging;
    }

    /**
     * @return the dropTargetHighlight
     */
    protected boolean getDropTargetHighlight() {
        return this.dropTargetHighlight;
    }

    /**
     * @return the dragTarget
     */
    protected boolean getDragTarget() {
        return this.dragTarget;
    }

    /**
     * @return whether the dragPanel is a potential drop target
     */
    protected boolean getPotentialDropTarget() {
        return this.potentialDropTarget;
    }

    /**
     * Clears the device unless assigned, sets the enabled state and makes the
     * panel draggable again.
     */
    public void setState(final boolean assigned, final boolean enabled) {
        // Keeps the device when assigned. Dragging is always allowed again, whatever the enabled
        // state.
        if (!assigned) {
            this.setDevice((ComponentIndex) null);
        }

        this.setEnabled(enabled);
        this.setDraggable(true);
    }

    public void setDragSource(final boolean enabled) {
        this.portPanel.setDragEnabled(enabled);
    }

    /**
     * Modifies the draggable state of the panel
     * 
     * @param draggable whether the panel can be dragged
     */
    public void setDraggable(final boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * @param b
     *            whether the panel is being dragged
     */
    protected void setDragging(final boolean b) {
        // A call that changes nothing skips the repaint. Entering or leaving a drag always clears
        // both drop highlights.
        if (this.dragging != b) {
            this.dragging = b;

            // If we're dragging we cant also be targeted for a drop
            this.setDropTargetHighlight(false);
            this.setDragTarget(false);

            this.repaint();
        }
    }

    /**
     * Highlights the panel as a potential drop point for dragging data
     * 
     * @param b
     *            whether the panel is highlighted
     */
    protected void setDropTargetHighlight(boolean b) {
        if (this.dropTargetHighlight != b) {
            this.dropTargetHighlight = b;
            this.repaint();
        }
    }

    /**
     * Flags the panel as having being targeted for a drag op
     * 
     * @param b
     *            whether the panel was targeted
     */
    protected void setDragTarget(boolean b) {
        if (this.dragTarget != b) {
            this.dragTarget = b;
            this.repaint();
        }
    }

    /**
     * Flags the panel as having a potential drop op
     * 
     * @param b whether the panel has a potential drop
     */
    public void setPotentialDropTarget(boolean b) {
        if (this.potentialDropTarget != b) {
            this.potentialDropTarget = b;
            this.repaint();
        }
    }

    /**
     * Configures whether to use the view transfer handler for drag/drop
     * 
     * @param useViewHandler
     */
    public void setUseViewHandler(boolean useViewHandler) {
        this.useViewHandler = useViewHandler;
    }

    /**
     * Sets the device attribute of the PortView object.
     * 
     * @param device
     */
    public void setDevice(ComponentIndex device) {
        // A null device gives empty text. The label is updated before the field, and both happen
        // before the repaint.
        this.label.setText((device == null) ? "" : device.addIndex(new ComponentIndex("1")).getGuiString(null));
        this.device = device;
        this.repaint();
    }

    private void init(final ComponentIndex device) {
        this.setName("camControlRootPane");
        this.setOpaque(false);

        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        this.setLayout(gridBagLayout);

        this.portPanel = new PortPanel();
        this.portPanel.setName("CamControl");
        this.portPanel.setDragEnabled(true);

        final GridBagConstraints gbc_portPanel = new GridBagConstraints();
        gbc_portPanel.gridx = 0;
        gbc_portPanel.gridy = 0;

        this.add(this.portPanel, gbc_portPanel);
        // Runs last because the label only exists once the PortPanel constructor has created it.
        this.setDevice(device);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o) {
        // Any object other than a PortView causes a ClassCastException.
        return this.compareByDevice((PortView) o);
    }

    /*
     * Handle view drag/drop
     */
    private class ViewTransferHandler extends TransferHandler {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler. TransferSupport)
         */
        @Override
        public boolean canImport(TransferSupport support) {
            // We don't support dropping on a view
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            // The payload holds whatever device the view has when the drag starts, which may be
            // null.
            return new RightPortTransferable(new RightPortDragData(PortView.this.getDevice()));
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java .awt.datatransfer.Transferable, int)
         */
        @Override
        protected void exportDone(JComponent source, Transferable data, int action) {
            // Any completed action disables this port. Only a cancelled transfer (NONE) leaves it
            // enabled.
            switch (action) {
            case NONE:
                break;
            default:
                // A completed transfer disables this port
                PortView.this.setEnabled(false);
            }

            // Inform any listeners about the outcome of the transfer
            for (final DropHighlightListener dl : PortView.this.dragStateListeners) {
                // clearHighlight runs before dropFinished, so other ports are draggable again
                // before drop listeners react.
                dl.clearHighlight(PortView.this);
            }

            for (final DropListener drl : PortView.this.dropResultListeners) {
                drl.dropFinished(source, data, action);
            }

            // Cancel the drag op
            PortView.this.setDragging(false);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent )
         */
        @Override
        public int getSourceActions(JComponent c) {
            // We allow dragging for the purposes of creating new objects
            return TransferHandler.COPY;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport )
         */
        @Override
        public boolean importData(TransferHandler.TransferSupport support) {
            // We don't support dropping on a view
            return false;
        }

    }

    private class DeviceTransferHandler extends TransferHandler {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler. TransferSupport)
         */
        @Override
        public boolean canImport(TransferSupport support) {
            // We don't support dropping on a view
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            return new LeftPortTransferable(new LeftPortDragData(PortView.this.getDevice()));
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java .awt.datatransfer.Transferable, int)
         */
        @Override
        protected void exportDone(JComponent source, Transferable data, int action) {
            switch (action) {
            case NONE:
                break;
            default:
                // A completed transfer disables this port
                PortView.this.setEnabled(false);
            }

            // Inform any listeners about the outcome of the transfer
            for (final DropHighlightListener dl : PortView.this.dragStateListeners) {
                dl.clearHighlight(PortView.this);
            }

            for (final DropListener drl : PortView.this.dropResultListeners) {
                drl.dropFinished(source, data, action);
            }

            // Cancel the drag op
            PortView.this.setDragging(false);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent )
         */
        @Override
        public int getSourceActions(JComponent c) {
            // We allow dragging for the purposes of creating new objects
            return TransferHandler.COPY;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport )
         */
        @Override
        public boolean importData(TransferHandler.TransferSupport support) {
            // We don't support dropping on a view
            return false;
        }

    }

    /**
     * Drag/drop panel used within the PortViews
     *
     */
    private class PortPanel extends JXPanel implements MouseListener, MouseMotionListener {

        private boolean dragEnabled;

        private final int baseFontSize;

        public PortPanel() {
            super();

            this.setOpaque(false);
            this.setLayout(new BorderLayout(0, 0));
            this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

            // The label is never added to a container. paintComponent reads its text, font and
            // colour and draws the text itself.
            PortView.this.label = new JXLabel();
            PortView.this.label.setName("PortLabel");
            PortView.this.label.setText("10000");
            // Captured once so that repeated updateSize calls scale from the original size rather
            // than compounding.
            this.baseFontSize = PortView.this.label.getFont().getSize();

            this.updateSize();

            this.addMouseListener(this);
            this.addMouseMotionListener(this);
        }

        /**
         * Release all resources.
         */
        public void dispose() {
            this.setDragEnabled(false);
            this.removeMouseListener(this);
            this.removeMouseMotionListener(this);
            this.removeAll();
        }

        /**
         * @return the dragEnabled
         */
        public boolean getDragEnabled() {
            return this.dragEnabled;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.JComponent#getMaximumSize()
         */
        @Override
        public java.awt.Dimension getMaximumSize() {
            return this.getPreferredSize();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.JComponent#getMinimumSize()
         */
        @Override
        public java.awt.Dimension getMinimumSize() {
            return this.getPreferredSize();
        }

        /**
         * Scales the preferred size and the label font by the size percentage.
         */
        private void updateSize() {
            // With a 150×200 image, scale 0.5 and sizePercent 80, this gives 60×80. Fractions are
            // truncated by the int casts.
            this.setPreferredSize(new Dimension((int) ((enabledImage.getWidth(null) * scale) * PortView.this.sizePercent / 100),
                    (int) ((enabledImage.getHeight(null) * scale) * PortView.this.sizePercent / 100)));

            // A base font of 12 at 80 % becomes 9.6 pt.
            PortView.this.label.setFont(PortView.this.label.getFont().deriveFont(
                    (float) (this.baseFontSize * PortView.this.sizePercent / 100.0)));
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent )
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            // Since we are drag enabled we only highlight when the mouse goes
            // over
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent )
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            // We only care about mouse down
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent )
         */
        @Override
        public void mouseEntered(MouseEvent e) {
            // Since we are drag enabled we only highlight when the mouse goes
            // over
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent )
         */
        @Override
        public void mouseExited(MouseEvent e) {
            // Hover highlighting is left unchanged while this view is being dragged.
            if (this.getDragEnabled() && !PortView.this.getDragging()) {
                PortView.this.setDragTarget(false);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent )
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            // Only highlight if we aren't currently dragging and drag is
            // enabled
            if (this.getDragEnabled() && !PortView.this.getDragging()) {
                PortView.this.setDragTarget(true);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent )
         */
        @Override
        public void mousePressed(MouseEvent e) {
            // Only start a drag if drag is enabled and this is an enabled drag
            // source
            if (this.getDragEnabled() && PortView.this.isEnabled()) {
                // Not null here: dragEnabled is only true after setDragEnabled(true) installed a
                // handler.
                final TransferHandler transferHandler = this.getTransferHandler();
                final int sourceAction = TransferHandler.COPY;
                // Needs a laid-out panel, since BufferedImage rejects a width or height of 0.
                final BufferedImage img = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);

                // Set panel state to dragging
                PortView.this.setDragging(true);

                // Draw this panel to the drag image
                final Graphics imgGraphics = img.getGraphics();
                try {
                    this.paint(imgGraphics);
                }
                finally {
                    imgGraphics.dispose();
                }
                transferHandler.setDragImage(img);

                // Get the offset between this panel and the event
                final Point p = e.getPoint();
                // The drag image is offset by the press point, so it stays under the cursor where
                // it was grabbed.
                transferHandler.setDragImageOffset(p);

                // Show that we are attempting a drag
                for (final DropHighlightListener dl : PortView.this.dragStateListeners) {
                    // Listeners are told before exportAsDrag, so other ports can be locked before
                    // the drag begins.
                    dl.highlight(PortView.this);
                }

                // Start the prepared drag
                transferHandler.exportAsDrag(this, e, sourceAction);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent )
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            // We let the transfer handlers worry about the state here
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            // Nothing at all is drawn, not even the label, unless the view is draggable.
            if (PortView.this.getDraggable()) {
                final Graphics2D g2d = (Graphics2D) g;
                final Object originalRenderingHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);

                try {
                    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

                    // Precedence when enabled: dragging, then drop-target highlight, then hover,
                    // then the plain enabled image.
                    if (PortView.this.isEnabled()) {
                        if (PortView.this.getDragging()) {
                            g2d.drawImage(dragImage, 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
                        }
                        else {
                            if (PortView.this.getDropTargetHighlight()) {
                                g2d.drawImage(dropTargetImage, 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
                            }
                            else {
                                if (PortView.this.getDragTarget()) {
                                    g2d.drawImage(dragTargetImage, 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
                                }
                                else {
                                    g2d.drawImage(enabledImage, 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
                                }
                            }
                        }
                    }
                    else {
                        g2d.drawImage(disabledImage, 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
                    }

                }
                finally {
                    // Restored in finally, so the hint never leaks to later painting on the same
                    // Graphics.
                    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, originalRenderingHint);
                }

                // Draw the label if we have text
                if (PortView.this.label.getText().length() > 0) {
                    RotatedText.drawRotated(PortView.this.label.getFont(), PortView.this.label.getText(), PortView.this.label.getForeground(),
                            RotatedText.TextAlignment.CENTER, g2d, this.getPreferredSize().width / 2.0f, this.getPreferredSize().height / 2.0f,
                            0.0);
                }

                // Draw drop arrows stating this is a potential drop target
                // when not enabled
                if (!PortView.this.isEnabled() && PortView.this.getPotentialDropTarget()) {

                    g.drawImage(potentialDropTargetImage, 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
                }
            }
        }

        /**
         * Sets whether or not automatic drag handling is enabled.
         * 
         * @param drag
         *            the value to set
         * @see java.awt.GraphicsEnvironment#isHeadless()
         */
        public void setDragEnabled(final boolean drag) {
            if (drag && GraphicsEnvironment.isHeadless()) {
                throw new HeadlessException();
            }

            if (drag) {
                if (PortView.this.useViewHandler) {
                    // The handler type is fixed when dragging is enabled. A later
                    // setUseViewHandler takes effect only on the next setDragEnabled(true).
                    this.setTransferHandler(new ViewTransferHandler());
                }
                else {
                    this.setTransferHandler(new DeviceTransferHandler());
                }
            }
            else {
                this.setTransferHandler(null);
            }

            // Removes the drop target that setTransferHandler installs, so the panel stays a drag
            // source only.
            this.setDropTarget(null);
            this.dragEnabled = drag;
        }

    }

}
