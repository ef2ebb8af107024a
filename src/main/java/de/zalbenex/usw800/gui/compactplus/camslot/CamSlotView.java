/*
 * Draws one CAM slot as a scaled bitmap that can be dragged out to hand its slot index to other
 * views. CamSlotView holds the slot index, the zoom and the visual state flags, and its inner
 * CamControlPanel sizes itself from the zoom, paints the image for the current state and starts a
 * drag on mouse press. CamSlotTransferHandler wraps the slot in a CamTransferable, and when the
 * drag ends it informs every registered DropListener and resets the dragging state. State setters
 * such as setSelected and setDragging repaint only when the value really changes.
 */
package de.zalbenex.usw800.gui.compactplus.camslot;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.slot.dnd.DropListener;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.CamDragData;
import de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer.CamTransferable;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.Color;
import java.awt.BorderLayout;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.Transient;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * Represents a CAM slot.
 */
public final class CamSlotView extends JComponent implements Comparable {

    private final static Image activeEnabledImage;
    private static double activeScale = 1.0;

    private static double baseScale = 1.0;

    private static final Logger log = Logger.getLogger(CamSlotView.class);

    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.ciview"
	    + LanguagePrefs.getInstance().getLanguage());
    private final static Image dragImage;

    private final static Image dragTargetImage;
    private final static Image dropTargetImage;
    private final static Image potentialDropTargetImage;

    private final static Image enabledImage;

    private boolean selected;

    private final static Image disabledImage;

    static {
	dragImage = bundle.getImage("views.camslot.highlightdrag");

	dragTargetImage = bundle.getImage("views.camslot.highlightdragtarget");

	dropTargetImage = bundle.getImage("views.camslot.highlightdroptarget");

	potentialDropTargetImage = bundle.getImage("views.camslot.highlightpotentialdroptarget");

	enabledImage = bundle.getImage("views.camslot.slot.enabled");

	disabledImage = bundle.getImage("views.camslot.slot.disabled");

	activeEnabledImage = bundle.getImage("views.camslot.slot.active.enabled");

	// Scales the enabled bitmap to 50 pixels wide at 100% zoom. For a 200-pixel-wide image
	// baseScale is 0.25, so updateSize gives 200 × 0.25 × 150 / 100 = 75 pixels at 150% zoom. The
	// selection marker is scaled the same way to 16 pixels wide.
	baseScale = 50d / (double) enabledImage.getWidth(null);
	activeScale = 16d / (double) activeEnabledImage.getWidth(null);
    }

    /**
     * Holds the slot text, font and color that paintComponent draws rotated. It is created in the
     * CamControlPanel constructor.
     */
    private JXLabel label;

    private ComponentIndex camSlot;

    private CamControlPanel controlPanel;

    /**
     * Notified by the transfer handler's exportDone when a drag started here ends. dispose sets it
     * to null.
     */
    private List<DropListener> listeners = new LinkedList<DropListener>();

    /**
     * paintComponent picks the bitmap by dragging first, then dropTarget, then dragTarget.
     */
    private boolean dragging = false;

    private boolean dropTarget = false;

    private boolean dragTarget = false;

    /**
     * Drawn only for a disabled slot, as an overlay above the disabled bitmap and the label.
     */
    private boolean potentialDropTarget = false;

    /**
     * Set while the unit reports no CAM data for this slot; the slot label is then drawn in red.
     */
    private boolean notPresent = false;

    /**
     * Zoom in percent, where 100 means the base size. updateSize and paintComponent divide it by
     * 100.
     */
    private float zoom;

    public CamSlotView(final ComponentIndex camSlot, final int zoom) {
	super();
	// Must be set before initLayout, because the CamControlPanel constructor calls updateSize,
	// which reads it.
	this.zoom = zoom;
	initLayout(camSlot);
    }

    public void addListener(final DropListener listener) {
	listeners.add(listener);
    }

    /**
     * Orders views by slot index. A null other view sorts below this one, a view without a slot
     * sorts before one with a slot, and two views without slots compare equal.
     */
    public int compareCamSlot(final CamSlotView o) {
	if (o == null) {
	    return 1;
	}
	if (getCamSlot() == null && o.getCamSlot() == null) {
	    return 0;
	}
	if (getCamSlot() == null && o.getCamSlot() != null) {
	    return -1;
	}
	if (getCamSlot() != null && o.getCamSlot() == null) {
	    return 1;
	}
	return getCamSlot().compareIndex(o.getCamSlot());
    }

    @Override
    public int compareTo(final Object o) {
	return compareCamSlot((CamSlotView) o);
    }

    /**
     * Leaves listeners, camSlot, label and controlPanel null, so the view must not be used
     * afterwards. The inner panel gives up its transfer handler and mouse listeners.
     */
    public void dispose() {
	if (listeners != null) {
	    listeners.clear();
	    listeners = null;
	}
	camSlot = null;
	label = null;
	if (controlPanel != null) {
	    controlPanel.dispose();
	    controlPanel = null;
	}
	removeAll();
    }

    /**
     * @return Returns the camSlot.
     */
    public ComponentIndex getCamSlot() {
	return camSlot;
    }

    /**
     * Minimum, preferred and maximum sizes all come from the inner panel, so layouts keep the view
     * at the zoomed bitmap size.
     */
    @Override
    @Transient
    public Dimension getMaximumSize() {
	return getPreferredSize();
    }

    @Override
    @Transient
    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    @Override
    @Transient
    public Dimension getPreferredSize() {
	return controlPanel.getPreferredSize();
    }

    private void initLayout(final ComponentIndex camSlot) {
	setName("camControlRootPane");

	setOpaque(false);
	// A single cell with weight 1.0 takes all extra space, while the default constraints keep the
	// panel at its preferred size and centered.
	final GridBagLayout gridBagLayout = new GridBagLayout();
	gridBagLayout.columnWidths = new int[] { 0, 0 };
	gridBagLayout.rowHeights = new int[] { 0, 0 };
	gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
	gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
	setLayout(gridBagLayout);

	// The constructor creates the label that setCamSlot below writes to. setDraggable(true) throws
	// HeadlessException when no display is available.
	controlPanel = new CamControlPanel();
	controlPanel.setName("CamControl");
	controlPanel.setDraggable(true);
	{
	    final GridBagConstraints gbc_controlPanel = new GridBagConstraints();
	    gbc_controlPanel.gridx = 0;
	    gbc_controlPanel.gridy = 0;
	    add(controlPanel, gbc_controlPanel);
	}

	setCamSlot(camSlot);
    }

    public boolean isSelected() {
	return selected;
    }

    protected boolean isDragging() {
	return dragging;
    }

    protected boolean isDropTarget() {
	return dropTarget;
    }

    protected boolean isDragTarget() {
	return dragTarget;
    }

    protected boolean isPotentialDropTarget() {
	return potentialDropTarget;
    }

    public void removeListener(final DropListener listener) {
	listeners.remove(listener);
    }

    /**
     * Without a CAM the slot index is cleared, which empties the label. The selection is dropped
     * in both cases.
     */
    public void setEnabledState(final boolean hasCam, final boolean enabledState) {
	if (!hasCam) {
	    setCamSlot(null);
	}
	setEnabled(enabledState);
	setSelected(false);
    }

    public void setSelected(final boolean selected) {
	if (this.selected != selected) {
	    this.selected = selected;
	    repaint();
	}
    }

    public void setCamSlot(final ComponentIndex camSlot) {
	// True when the old and new index differ by equals in either direction, including null against
	// non-null. Setting the same index again therefore does nothing.
	if (this.camSlot != null && !this.camSlot.equals(camSlot)
		|| camSlot != null && !camSlot.equals(this.camSlot)) {
	    // The label shows the index combined by addIndex with index "1", or stays empty when the
	    // slot is cleared.
	    label.setText(camSlot == null ? "" : camSlot.addIndex(new ComponentIndex("1")).getGuiString(null));
	    this.camSlot = camSlot;
	    repaint();
	}
    }

    public void setControlActive(final boolean enabled) {
	controlPanel.setDraggable(enabled);
    }

    public void setDragging(final boolean dragging) {
	if (this.dragging != dragging) {
	    this.dragging = dragging;
	    // Any change of the dragging flag clears the drop and drag target highlights, so no
	    // earlier hover highlight stays visible.
	    setDropTargetState(false);
	    setDragTarget(false);
	    repaint();
	}
    }

    /**
     * @param dropTarget
     *            The dropTarget to set.
     */
    protected void setDropTargetState(final boolean dropTarget) {
	if (this.dropTarget != dropTarget) {
	    this.dropTarget = dropTarget;
	    repaint();
	}
    }

    /**
     * @param dragTarget
     *            The dragTarget to set.
     */
    protected void setDragTarget(final boolean dragTarget) {
	if (this.dragTarget != dragTarget) {
	    this.dragTarget = dragTarget;
	    repaint();
	}
    }

    public void setNotPresent(final boolean notPresent) {
	if (this.notPresent != notPresent) {
	    this.notPresent = notPresent;
	    repaint();
	}
    }

    public void setPotentialDropTarget(final boolean potentialDropTarget) {
	if (this.potentialDropTarget != potentialDropTarget) {
	    this.potentialDropTarget = potentialDropTarget;
	    repaint();
	}
    }

    public void setZoom(final float zoomInPercent) {
	if (zoom != zoomInPercent) {
	    zoom = zoomInPercent;
	    // Recomputes the panel size and font from the new zoom. revalidate lets the parent layout
	    // pick up the new preferred size.
	    controlPanel.updateSize();
	    revalidate();
	}
    }

    @Override
    public String toString() {
	return "<CamSlotView value='" + getCamSlot().toString() + "'/>";
    }

    private class CamControlPanel extends JXPanel implements MouseListener, MouseMotionListener {

	/**
	 * Despite its name, this mirrors the flag last passed to setDraggable. No mouse-enter event
	 * sets it.
	 */
	private boolean hovered;

	/**
	 * Label font size before any zoom is applied, so updateSize always scales from this base
	 * rather than from an already scaled font.
	 */
	private final int fontSize;

	public CamControlPanel() {
	    super();
	    setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
	    setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
	    setOpaque(false);
	    setLayout(new BorderLayout(0, 0));

	    label = new JXLabel();
	    label.setName("camLabel");
	    label.setText("");
	    fontSize = label.getFont().getSize();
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

	public boolean isHovered() {
	    return hovered;
	}

	@Override
	public Dimension getMaximumSize() {
	    return getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
	    return getPreferredSize();
	}

	/**
	 * Example: with baseScale 0.25, a 200 × 160 image and zoom 80, the panel becomes 40 × 32
	 * pixels, and a base font of 12 becomes 9.6.
	 */
	private void updateSize() {
	    setPreferredSize(new Dimension((int) ((enabledImage.getWidth(null) * baseScale * zoom) / 100),
		    (int) ((enabledImage.getHeight(null) * baseScale * zoom) / 100)));
	    setMaximumSize(getPreferredSize());
	    setMinimumSize(getPreferredSize());
	    label.setFont(label.getFont().deriveFont((float) ((fontSize * zoom) / 100.0)));
	}

	@Override
	public void mouseClicked(final MouseEvent e) {

	}

	@Override
	public void mouseDragged(final MouseEvent e) {

	}

	@Override
	public void mouseEntered(final MouseEvent me) {
	}

	@Override
	public void mouseExited(final MouseEvent me) {
	    // Hover highlight works only while the panel is draggable and not dragging. Leaving the
	    // panel clears dragTarget, and moving over it sets it.
	    if (hovered && !isDragging()) {
		setDragTarget(false);
	    }
	}

	@Override
	public void mouseMoved(final MouseEvent me) {
	    if (hovered && !isDragging()) {
		setDragTarget(true);
	    }
	}

	@Override
	public void mousePressed(final MouseEvent me) {
	    if (isHovered() && CamSlotView.this.isEnabled()) {
		final TransferHandler handler = getTransferHandler();
		final BufferedImage image = new BufferedImage(getWidth(), getHeight(),
			BufferedImage.TYPE_INT_ARGB_PRE);

		// Set before the snapshot is painted, so the drag image shows the drag highlight bitmap.
		CamSlotView.this.setDragging(true);
		final Graphics imageGraphics = image.getGraphics();
		this.paint(imageGraphics);
		imageGraphics.dispose();

		handler.setDragImage(image);
		// Keeps the pointer at the same position relative to the drag image as it had on the
		// panel.
		handler.setDragImageOffset(me.getPoint());

		// Hands control to the transfer handler. Its exportDone later reports the outcome and
		// clears the dragging state.
		handler.exportAsDrag(this, me, TransferHandler.COPY);
	    }
	}

	@Override
	public void mouseReleased(final MouseEvent me) {
	}

	@Override
	protected void paintComponent(final Graphics g) {
	    super.paintComponent(g);

	    // Apply the best rendering quality
	    final Graphics2D g2d = (Graphics2D) g;
	    // The previous rendering hint is restored in the finally block, so the shared Graphics is
	    // left as it was received.
	    final Object currentRendering = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
	    try {
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		if (CamSlotView.this.isEnabled()) {

		    // The state bitmaps exclude each other and are checked in priority order. Each is
		    // stretched to the preferred size.
		    if (isDragging()) {
			g.drawImage(dragImage, 0, 0, (int) getPreferredSize().getWidth(),
				(int) getPreferredSize().getHeight(), null);
		    } else if (isDropTarget()) {
			g.drawImage(dropTargetImage, 0, 0, (int) getPreferredSize().getWidth(),
				(int) getPreferredSize().getHeight(), null);
		    } else if (isDragTarget()) {
			g.drawImage(dragTargetImage, 0, 0, (int) getPreferredSize().getWidth(),
				(int) getPreferredSize().getHeight(), null);
		    } else {
			g.drawImage(enabledImage, 0, 0, (int) getPreferredSize().getWidth(),
				(int) getPreferredSize().getHeight(), null);
		    }
		    if (CamSlotView.this.isSelected()) {
			// The selection marker sits in the top right corner. At zoom 100 it is 16 pixels wide
			// and covers the last 16 pixels of the width.
			final double w = activeEnabledImage.getWidth(null) * activeScale * zoom / 100;
			final double h = activeEnabledImage.getHeight(null) * activeScale * zoom / 100;
			g.drawImage(activeEnabledImage, (int) ((getPreferredSize().getWidth()) - w), 0, (int) w, (int) h,
				null);
		    }
		} else {
		    g.drawImage(disabledImage, 0, 0, (int) getPreferredSize().getWidth(),
			    (int) getPreferredSize().getHeight(), null);
		}
	    } finally {
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, currentRendering);
	    }

	    // The text is drawn rotated and centered horizontally, with its bottom 6 × zoom / 100
	    // pixels above the lower edge. For example, a 120-pixel-high panel at zoom 50 puts it at y
	    // 117. It is red while notPresent is set.
	    if (label.getText().length() > 0) {
		RotatedText.drawRotated(label.getFont(), label.getText(), notPresent ? Color.RED : label.getForeground(),
			RotatedText.TextAlignment.BOTTOM_CENTER, g2d, (float) getPreferredSize().getWidth() / 2, 
			(int) (getPreferredSize().getHeight() - 6f * zoom / 100.0), 0);
	    }

	    // Drawn last so it covers both the disabled bitmap and the label.
	    if (!CamSlotView.this.isEnabled() && CamSlotView.this.isPotentialDropTarget()) {
		g.drawImage(potentialDropTargetImage, 0, 0, (int) getPreferredSize().getWidth(),
			(int) getPreferredSize().getHeight(), null);
	    }
	}

	public void setDraggable(final boolean dragable) {
	    // Enabling drag needs a display, so the call fails at once in a headless environment.
	    if (dragable && GraphicsEnvironment.isHeadless()) {
		throw new HeadlessException();
	    }

	    if (dragable) {
		setTransferHandler(new CamSlotTransferHandler());
	    } else {
		setTransferHandler(null);
	    }
	    // The panel acts only as a drag source, so any drop target is removed after the handler is
	    // set.
	    setDropTarget(null);
	    hovered = dragable;
	}
    }

    private class CamSlotTransferHandler extends TransferHandler {

	/**
	 * Export only: every import is refused.
	 */
	@Override
	public boolean canImport(final TransferSupport support) {
	    return false;
	}

	@Override
	protected Transferable createTransferable(final JComponent c) {
	    // Captures the slot index when the drag starts. A cleared slot passes null to CamDragData.
	    return new CamTransferable(new CamDragData(CamSlotView.this.getCamSlot()));
	}

	@Override
	protected void exportDone(final JComponent source, final Transferable data, final int action) {
	    // Every listener hears of the end of the drag together with the action. Any action other
	    // than NONE, such as a finished COPY, first disables this view; setEnabled here is the
	    // outer view's, since TransferHandler has none.
	    switch (action) {
	    case NONE:
		for (final Iterator<DropListener> iterator = listeners.iterator(); iterator.hasNext();) {
		    final DropListener listener = iterator.next();
		    listener.dropFinished(source, data, action);
		}
		break;

	    default:
		setEnabled(false);
		for (final Iterator<DropListener> iterator = listeners.iterator(); iterator.hasNext();) {
		    final DropListener listener = iterator.next();
		    listener.dropFinished(source, data, action);
		}
		break;
	    }

	    // Clearing dragging also clears the drop and drag target highlights and repaints.
	    CamSlotView.this.setDragging(false);
	}

	@Override
	public int getSourceActions(final JComponent c) {
	    // Only COPY is offered, matching the action passed to exportAsDrag.
	    return TransferHandler.COPY;
	}

	@Override
	public boolean importData(final TransferSupport support) {
	    return false;
	}

    }
}
