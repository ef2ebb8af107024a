/*
 * Draws one backend slot as a fixed-size image tile, with its index text at the top and its type
 * text at the bottom, and lets the user drag it out as a copy. The outer component wraps an inner
 * panel that creates both labels, paints the tile and starts the drag through a transfer handler.
 * That handler packs the backend and type into a transferable. When the drag ends it notifies the
 * registered callbacks and, for any action other than none, disables the view. An optional
 * validator adds a right-click menu that opens the backend's configuration, and the drag and
 * highlight flags decide which image the paint step draws.
 */
package de.zalbenex.usw800.gui.compactplus.backend;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.dragdrop.BackendDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.BackendTransferable;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class BackendView extends JComponent implements Comparable {

    /**
     * Factor that brings the enabled image to 90 pixels wide, shared by every view; e.g. a
     * 180-pixel-wide image gives 90 / 180 = 0.5.
     */
    private static double scale = 1.0d;

    private static final Image disabledImage;

    private static final Image enabledImage;

    private static final Image dragImage;
    
    private static final Image dragTargetImage;

    private static final Image dropTargetImage;

    private static final Image potentialDropTargetImage;

    private static final Logger logger = Logger.getLogger(BackendView.class);
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());

    static {
        dragImage = messages.getImage("views.backend.highlightdrag");
        dragTargetImage = messages.getImage("views.backend.highlightdragtarget");
        dropTargetImage = messages.getImage("views.backend.highlightdroptarget");
        potentialDropTargetImage = messages.getImage("views.backend.highlightpotentialdroptarget");
        enabledImage = messages.getImage("views.backend.enabled");
        disabledImage = messages.getImage("views.backend.disabled");
        scale = 90.0d / enabledImage.getWidth(null);
    }

    /**
     * When true, the type text is painted even while the view is disabled; otherwise it is painted
     * only while the view is enabled.
     */
    private final boolean alwaysShowLabel;

    /**
     * Index shown by the top text and carried in the drag data; null when no backend is present.
     */
    private ComponentIndex backend;

    private JXLabel cameraLabel;

    /**
     * Starts as UNDEFINED rather than null so the equals check in setBackendType always has a
     * receiver; the type text stays empty until a different type is set.
     */
    private BackendType backendType = BackendType.UNDEFINED;

    private JXLabel typeLabel;

    /**
     * Inner panel whose preferred size fixes this component's size; it is null after dispose.
     */
    private CamControlPanel controlPanel;

    /**
     * Callbacks told about every finished drag, in the order they were added; the list is null
     * after dispose.
     */
    private List<DropCallback> exportListeners;

    /**
     * When false, the inner panel paints only its superclass background, with no image or text.
     */
    private boolean paintable = true;

    /**
     * Set by the drop panel once the user has changed the slot.
     */
    private boolean modified = false;

    /**
     * True from the mouse press that starts a drag until exportDone; while it is set, hover
     * highlighting is ignored and the drag image is drawn.
     */
    private boolean dragging = false;

    private boolean dragTarget = false;

    /**
     * Hover highlight, set on mouse move and cleared on mouse exit, but only while the panel is
     * draggable and no drag is running.
     */
    private boolean dropTarget = false;

    /**
     * Drawn as an overlay only while the view is disabled.
     */
    private boolean potentialDropTarget = false;

    private MouseListener mouseListener;

    /**
     * Built only if the validator offers a configuration for the backend at construction time;
     * otherwise it stays null.
     */
    private JPopupMenu popupMenu;

    /**
     * Percentage applied on top of scale to the tile size, the font size and the text offsets; 100
     * keeps the 90-pixel width.
     */
    private float sizePercent;

    private SlotValidator handler;

    /**
     * sizePercent and the other fields must be set before initLayout, because the inner panel
     * reads sizePercent while sizing. The popup is built after initLayout has stored the initial
     * backend, so hasBackendConfig sees that backend.
     */
    public BackendView(final ComponentIndex camera, final boolean alwaysShowLabel, final SlotValidator handler, final int sizePercent) {
        this.exportListeners = new LinkedList<DropCallback>();
        this.handler = handler;
        this.mouseListener = new PopupMouseAdapter();
        this.sizePercent = sizePercent;
        this.alwaysShowLabel = alwaysShowLabel;
        initLayout(camera);

        // The popup listener is attached only when a menu was built, so the adapter never shows a
        // null popupMenu.
        if (this.handler != null && buildPopupMenu()) {
            this.controlPanel.addMouseListener(this.mouseListener);
        }
    }

    public void addExportListener(final DropCallback listener) {
        this.exportListeners.add(listener);
    }

    /**
     * Orders a null other below this view and views without a backend before views with one; two
     * views without a backend compare equal, and otherwise compareIndex decides.
     */
    @SuppressFBWarnings("EQ_COMPARETO_USE_OBJECT_EQUALS")
    public int compareBackend(final BackendView other) {
        final int result;

        if (other == null) {
            result = 1;
        } else if (getBackend() == null && other.getBackend() == null) {
            result = 0;
        } else if (getBackend() == null && other.getBackend() != null) {
            result = -1;
        } else if (getBackend() != null && other.getBackend() == null) {
            result = 1;
        } else {
            result = getBackend().compareIndex(other.getBackend());
        }
        return result;
    }

    /**
     * Detaches listeners and drops references. After this call, getPreferredSize and the setters
     * that touch the labels or the panel hit null fields, so the view must not be laid out or
     * updated again.
     */
    public void dispose() {
        if (this.controlPanel != null) {
            this.controlPanel.removeMouseListener(this.mouseListener);
            this.controlPanel.dispose();
            this.controlPanel = null;
        }
        this.mouseListener = null;
        this.handler = null;
        if (this.exportListeners != null) {
            this.exportListeners.clear();
            this.exportListeners = null;
        }
        this.backend = null;
        this.cameraLabel = null;
        this.typeLabel = null;
        removeAll();
    }

    public ComponentIndex getBackend() {
        return this.backend;
    }

    public BackendType getBackendType() {
        return this.backendType;
    }

    /**
     * Minimum, maximum and preferred size all return the inner panel's preferred size, so no
     * layout can stretch or shrink the tile.
     */
    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return this.controlPanel.getPreferredSize();
    }

    /**
     * A single-cell GridBag hosts the inner panel. The panel's constructor creates both labels, so
     * setBackend can only run after the panel exists.
     */
    private void initLayout(final ComponentIndex camera) {
        setName("camControlRootPane");
        setOpaque(false);
        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0D, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0D, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        this.controlPanel = new CamControlPanel();
        this.controlPanel.setName("CamControl");
        // Throws HeadlessException when no display is available, so a view can only be built with
        // a display.
        this.controlPanel.setDraggable(true);
        final GridBagConstraints gbc_camControlPanelRootPane = new GridBagConstraints();
        gbc_camControlPanelRootPane.gridx = 0;
        gbc_camControlPanelRootPane.gridy = 0;
        add(this.controlPanel, gbc_camControlPanelRootPane);
        setBackend(camera);
    }

    /**
     * Adds the configuration item only if the validator reports a configuration for the current
     * backend. It returns true, stores the menu and sets the hand cursor only when at least one
     * item was added.
     */
    private boolean buildPopupMenu() {
        final boolean hasItem;
        final JPopupMenu menu;
        JMenuItem item;

        menu = new JPopupMenu();
        int controlCount = 0;

        if (this.handler.hasBackendConfig(this.backend)) {
            item = new JMenuItem(messages.getString("backend.popup.label"));
            item.setName(PopupItem.BACKEND.toString());
            item.addActionListener(new ActionListener() {

                public void actionPerformed(final ActionEvent e) {
                    // Reads backend when the item is clicked, not when it was built, so it opens
                    // the configuration of the backend that is current at that moment.
                    BackendView.this.handler.showBackendConfig(BackendView.this.backend);
                }
            });
            menu.add(item);
            ++controlCount;
        }

        if (controlCount > 0) {
            hasItem = true;
            this.popupMenu = menu;
            this.controlPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            hasItem = false;
        }

        return hasItem;
    }

    public boolean isPaintable() {
        return this.paintable;
    }

    private boolean isDragging() {
        return this.dragging;
    }

    private boolean isDragTarget() {
        return this.dragTarget;
    }

    private boolean isDropTarget() {
        return this.dropTarget;
    }

    private boolean isPotentialDropTarget() {
        return this.potentialDropTarget;
    }

    /**
     * An absent slot clears the backend and its top text before the enabled state is applied; a
     * present slot keeps its backend.
     */
    public void setState(final boolean present, final boolean enabled) {
        if (!present) {
            setBackend((ComponentIndex) null);
        }
        setEnabled(enabled);
    }

    public void setBackend(final ComponentIndex backend) {
        // Updates only when the value really changes, null included: old A to new null passes the
        // first test, old null to new A passes the second, and null to null passes neither.
        if (this.backend != null && !this.backend.equals(backend) || (backend != null && !backend.equals(this.backend))) {
            // The text is the backend combined through addIndex with a ComponentIndex built from
            // "1", not the raw index; an empty string for null also suppresses the top text when
            // painting.
            this.cameraLabel.setText(backend == null ? "" : backend.addIndex(new ComponentIndex("1")).getGuiString(null));
            this.backend = backend;
            repaint();
        }
    }

    /**
     * deviceType must not be null, since getGuiString is called on it; passing the current type
     * again does nothing.
     */
    public void setBackendType(final BackendType deviceType) {
        if (!this.backendType.equals(deviceType)) {
            this.backendType = deviceType;
            this.typeLabel.setText(deviceType.getGuiString(null));
            repaint();
        }
    }

    public void setDraggable(final boolean draggable) {
        this.controlPanel.setDraggable(draggable);
    }

    public void setModified(final boolean modified) {
        if (this.modified != modified) {
            this.modified = modified;
            repaint();
        }
    }

    /**
     * Does not repaint; the change shows at the next repaint.
     */
    public void setPaintable(final boolean paintable) {
        this.paintable = paintable;
    }

    /**
     * Any change in drag state also clears both highlight flags, so a tile never keeps a hover
     * highlight after a drag starts or ends.
     */
    private void setDragging(final boolean dragging) {
        if (this.dragging != dragging) {
            this.dragging = dragging;
            setDragTarget(false);
            setDropTargetHighlight(false);
            repaint();
        }
    }

    private void setDragTarget(final boolean dragTarget) {
        if (this.dragTarget != dragTarget) {
            this.dragTarget = dragTarget;
            repaint();
        }
    }

    private void setDropTargetHighlight(final boolean dropTarget) {
        if (this.dropTarget != dropTarget) {
            this.dropTarget = dropTarget;
            repaint();
        }
    }

    /**
     * The overlay this enables appears only while the view is disabled.
     */
    public void setPotentialDropTarget(final boolean potentialDropTarget) {
        if (this.potentialDropTarget != potentialDropTarget) {
            this.potentialDropTarget = potentialDropTarget;
            repaint();
        }
    }

    @Override
    public String toString() {
        // Requires a backend: with none, getBackend() returns null and this call throws
        // NullPointerException.
        return "<BackendView value='" + getBackend().toString() + "'/>";
    }

    /**
     * Re-checks the configuration item just before the menu opens, because the backend may have
     * changed since the menu was built; the item is found by its name.
     */
    private void updatePopupItems() {
        for (int i = 0; i < this.popupMenu.getComponentCount(); ++i) {
            final Component component = this.popupMenu.getComponent(i);
            if (component instanceof JMenuItem) {
                final JMenuItem item = (JMenuItem) component;
                if (PopupItem.BACKEND.toString().equals(item.getName())) {
                    item.setEnabled(this.handler.hasBackendConfig(this.backend));
                }
            }
        }
    }

    /**
     * Casts to BackendView, so comparing with any other type throws ClassCastException.
     */
    @SuppressFBWarnings("EQ_COMPARETO_USE_OBJECT_EQUALS")
    public int compareTo(final Object o) {
        return compareBackend((BackendView) o);
    }

    private enum PopupItem {
        BACKEND
    }

    /**
     * Checks isPopupTrigger on both press and release, because platforms differ in which of the
     * two events carries the trigger.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    private class PopupMouseAdapter extends MouseAdapter implements Serializable {

        @Override
        public void mousePressed(final MouseEvent e) {
            if (isEnabled() && e.isPopupTrigger()) {
                updatePopupItems();
                BackendView.this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            if (isEnabled() && e.isPopupTrigger()) {
                updatePopupItems();
                BackendView.this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Creates and owns the outer view's two labels, sizes itself from the enabled image, and is
     * both the painter and the drag source.
     */
    private class CamControlPanel extends JXPanel implements MouseListener, MouseMotionListener {

        private boolean draggable;

        /**
         * Font size captured before any scaling, so every call to updateSize scales from the
         * original size rather than from an already scaled one.
         */
        private final int baseFontSize;

        public CamControlPanel() {
            setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
            setOpaque(false);
            setLayout(new BorderLayout(0, 0));

            BackendView.this.cameraLabel = new JXLabel();
            BackendView.this.cameraLabel.setName("camLabel");
            BackendView.this.cameraLabel.setText("");
            this.baseFontSize = BackendView.this.cameraLabel.getFont().getSize();
            BackendView.this.typeLabel = new JXLabel();
            BackendView.this.typeLabel.setName("backendTypeLabel");
            BackendView.this.typeLabel.setText("");
            updateSize();

            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public void dispose() {
            setDraggable(false);
            removeMouseListener(this);
            removeMouseMotionListener(this);
            removeAll();
        }

        public boolean isDraggable() {
            return this.draggable;
        }

        @Override
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        private void updateSize() {
            // Size is image size × scale × sizePercent / 100; e.g. a 180×240 image gives scale
            // 0.5, so at 80 percent the tile is 72×96.
            setPreferredSize(new Dimension((int) (BackendView.enabledImage.getWidth(null) * BackendView.scale * BackendView.this.sizePercent / 100.0d),
                    (int) (BackendView.enabledImage.getHeight(null) * BackendView.scale * BackendView.this.sizePercent / 100.0d)));
            setMaximumSize(getPreferredSize());
            setMinimumSize(getPreferredSize());
            // Fonts scale by sizePercent only, not by scale; e.g. a base size of 12 at 80 percent
            // gives 9.6. The type label then copies the camera label's font.
            BackendView.this.cameraLabel.setFont(BackendView.this.cameraLabel.getFont().deriveFont((float) (this.baseFontSize * BackendView.this.sizePercent / 100.0d)));
            BackendView.this.typeLabel.setFont(BackendView.this.cameraLabel.getFont());
        }

        public void mouseClicked(final MouseEvent e) {
        }

        public void mouseDragged(final MouseEvent e) {
        }

        public void mouseEntered(final MouseEvent e) {
        }

        public void mouseExited(final MouseEvent e) {
            if (this.draggable && !BackendView.this.isDragging()) {
                BackendView.this.setDropTargetHighlight(false);
            }
        }

        public void mouseMoved(final MouseEvent e) {
            if (this.draggable && !BackendView.this.isDragging()) {
                BackendView.this.setDropTargetHighlight(true);
            }
        }

        /**
         * setDragging(true) runs before the offscreen paint, so the captured drag image already
         * shows the drag highlight; exportAsDrag then hands control to DragTransferHandler.
         */
        public void mousePressed(final MouseEvent e) {
            if (isDraggable() && BackendView.this.isEnabled()) {
                final TransferHandler handler;
                final BufferedImage image;

                handler = getTransferHandler();
                image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
                BackendView.this.setDragging(true);
                final Graphics imageGraphics = image.getGraphics();
                paint(imageGraphics);
                imageGraphics.dispose();
                handler.setDragImage(image);
                // Offsets the drag image by the press point, so the tile stays under the cursor at
                // the spot where it was grabbed.
                handler.setDragImageOffset(e.getPoint());

                handler.exportAsDrag(this, e, TransferHandler.COPY);
            }
        }

        public void mouseReleased(final MouseEvent e) {
        }

        @Override
        protected void paintComponent(final Graphics g) {

            super.paintComponent(g);

            if (BackendView.this.isPaintable()) {

                final Graphics2D g2d;
                final Object originalRenderingQuality;

                g2d = (Graphics2D) g;
                // Only KEY_RENDERING is saved and restored in the finally block; the other three
                // hints set below stay on the Graphics.
                originalRenderingQuality = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);

                try {
                    // turn on quality mode for all image drawing on this
                    // graphics
                    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

                    // A disabled view always gets the disabled image; otherwise dragging wins over
                    // the drag-target flag, which wins over the hover flag, and with none set the
                    // plain enabled image is drawn.
                    if (BackendView.this.isEnabled()) {
                        if (BackendView.this.isDragging()) {
                            g.drawImage(BackendView.dragImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                        } else if (BackendView.this.isDragTarget()) {
                            g.drawImage(BackendView.dropTargetImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                        } else if (BackendView.this.isDropTarget()) {
                            g.drawImage(BackendView.dragTargetImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                        } else {
                            g.drawImage(BackendView.enabledImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                        }
                    } else {
                        g.drawImage(BackendView.disabledImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                    }

                } finally {
                    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, originalRenderingQuality);
                }

                if (BackendView.this.cameraLabel.getText().length() > 0) {
                    // The top text sits 12 pixels below the top edge at 100 percent; e.g. 6 pixels
                    // at 50 percent.
                    RotatedText.drawRotated(BackendView.this.cameraLabel.getFont(), BackendView.this.cameraLabel.getText(), Color.white, RotatedText.TextAlignment.TOP_CENTER, (Graphics2D) g, (getPreferredSize().width / 2.0f), (int) (0 + 12 * BackendView.this.sizePercent / 100.0d), 0.0d);
                }
                if (BackendView.this.typeLabel.getText().length() > 0) {
                    if (BackendView.this.alwaysShowLabel || BackendView.this.isEnabled()) {
                        // The type text is bottom-aligned 36 scaled pixels above the bottom edge,
                        // e.g. 36 pixels at 100 percent.
                        RotatedText.drawRotated(BackendView.this.typeLabel.getFont(), BackendView.this.typeLabel.getText(), BackendView.this.typeLabel.getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, (Graphics2D) g, (getPreferredSize().width / 2.0f), (int) (getPreferredSize().height - 36 * BackendView.this.sizePercent / 100.0d), 0.0d);
                    }
                }

                // Drawn last, so it covers both the disabled image and the text.
                if (!BackendView.this.isEnabled() && BackendView.this.isPotentialDropTarget()) {
                    g.drawImage(BackendView.potentialDropTargetImage, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                }
            }
        }

        /**
         * Enabling throws HeadlessException before any state changes. In both cases
         * setDropTarget(null) removes the drop target that setTransferHandler can install, so the
         * panel only exports and never accepts drops.
         */
        public void setDraggable(final boolean draggable) {
            if (draggable) {
                if (GraphicsEnvironment.isHeadless()) {
                    throw new HeadlessException();
                }
                setTransferHandler(new DragTransferHandler());
            } else {
                setTransferHandler(null);
            }

            setDropTarget(null);
            this.draggable = draggable;

        }
    }

    /**
     * Export-only handler: canImport and importData refuse everything, and COPY is the only source
     * action offered.
     */
    private class DragTransferHandler extends TransferHandler {

        @Override
        public boolean canImport(final TransferSupport support) {
            return false;
        }

        @Override
        protected Transferable createTransferable(final JComponent c) {
            final Transferable result;
            // Captures the backend and type at the moment the drag starts.
            result = new BackendTransferable(new BackendDragData(getBackend(), getBackendType()));
            return result;
        }

        @Override
        protected void exportDone(final JComponent c, final Transferable t, final int action) {
            // Every finished drag reaches the listeners. Only for an action other than NONE is the
            // source view disabled first, so the listeners already see it disabled.
            switch (action) {
                case TransferHandler.NONE:
                    for (final DropCallback listener : BackendView.this.exportListeners) {
                        listener.onDrop(c, t, action);
                    }
                    break;
                default:
                    BackendView.this.setEnabled(false);
                    for (final DropCallback listener : BackendView.this.exportListeners) {
                        listener.onDrop(c, t, action);
                    }
                    break;
            }
            // Clearing the drag state last also resets both highlights and repaints the tile.
            BackendView.this.setDragging(false);
        }

        @Override
        public int getSourceActions(final JComponent c) {
            return TransferHandler.COPY;
        }

        @Override
        public boolean importData(final TransferSupport support) {
            return false;
        }
    }

}
