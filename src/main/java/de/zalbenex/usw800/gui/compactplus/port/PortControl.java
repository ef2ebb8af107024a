/*
 * A Swing component draws one routing port as a scaled image with a centred text label and lets
 * the user drag the port's ComponentIndex out as a left or right port transferable. Images are
 * loaded once per class from a language-specific bundle. The current image is chosen from the
 * side, the intake flag, the highlighted flag and the drag state fields. A press on the inner
 * PortPanel starts the export through a TransferHandler chosen by intake, and for one-sided ports
 * also unlocks or releases the index in the controller's lock or count model. exportDone on the
 * handler then re-locks or re-acquires the index on a cancelled drag, sets the enabled state and
 * notifies the registered listeners.
 */
package de.zalbenex.usw800.gui.compactplus.port;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortTransferable;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortTransferable;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DragHighlightListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DragOverListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropCallback;
import de.zalbenex.usw800.util.widgets.RotatedText;
import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

public final class PortControl extends javax.swing.JComponent implements
		Comparable {
	/**
	 * Every image below comes in a generic variant for BOTH-sided ports, LEFT and RIGHT variants,
	 * and left- and right-intake variants that BOTH-sided ports use when not highlighted; the
	 * image selector methods pick among them.
	 */
	private static final Image disabledImage;

	private static final Image enabledImage;

	private static final Image dragHighlightImage;

	private static final Image dragTargetImage;

	private static final Image dropTargetImage;

	private static final Image potentialDropTargetImage;

	private static final Image leftIntakeEnabledImage;

	private static final Image leftIntakeDragHighlightImage;

	private static final Image leftIntakeDragTargetImage;

	private static final Image leftIntakeDropTargetImage;

	private static final Image leftIntakePotentialDropTargetImage;

	private static final Image rightIntakeEnabledImage;

	private static final Image rightIntakeDragHighlightImage;

	private static final Image rightIntakeDragTargetImage;

	private static final Image rightIntakeDropTargetImage;

	private static final Image rightIntakePotentialDropTargetImage;

	private static final Image leftDisabledImage;

	private static final Image leftEnabledImage;

	private static final Image leftDragHighlightImage;

	private static final Image leftDragTargetImage;

	private static final Image leftDropTargetImage;

	private static final Image leftPotentialDropTargetImage;

	/**
	 * The bundle name ends with the language read from LanguagePrefs when the class loads, so a
	 * later language change does not reload these images. Because this initializer comes before
	 * the static block in the source, the bundle already exists when the block loads the images.
	 */
	private static final LocalizedResources resourceBundle = LocalizedResources
			.getInstance("resource.i18n.transmodulatortsrouting"
					+ LanguagePrefs.getInstance().getLanguage());

	private static final Image rightDisabledImage;

	private static final Image rightEnabledImage;

	private static final Image rightDragHighlightImage;

	private static final Image rightDragTargetImage;

	private static final Image rightDropTargetImage;

	private static final Image rightPotentialDropTargetImage;

	/**
	 * Shared by every instance; the static block sets it so that the generic enabled image maps to
	 * 75 pixels wide before scalePercent is applied.
	 */
	private static double scale = 1;

	public static enum PortDirection {
		INOUT, INTAKE, OUTTAKE;
	}

	/**
	 * LEFT and RIGHT select the one-sided images and make drags unlock or release the index in the
	 * controller's models; BOTH skips those models during the press.
	 */
	public static enum PortSide {
		BOTH, LEFT, RIGHT;
	}

	static {
		dragHighlightImage = resourceBundle
				.getImage("views.port.highlightdrag");
		dragTargetImage = resourceBundle
				.getImage("views.port.highlightdragtarget");
		dropTargetImage = resourceBundle
				.getImage("views.port.highlightdroptarget");
		potentialDropTargetImage = resourceBundle
				.getImage("views.port.highlightpotentialdroptarget");
		enabledImage = resourceBundle.getImage("views.port.enabled");
		disabledImage = resourceBundle.getImage("views.port.disabled");
		leftDragHighlightImage = resourceBundle
				.getImage("views.port.left.highlightdrag");
		leftDragTargetImage = resourceBundle
				.getImage("views.port.left.highlightdragtarget");
		leftDropTargetImage = resourceBundle
				.getImage("views.port.left.highlightdroptarget");
		leftPotentialDropTargetImage = resourceBundle
				.getImage("views.port.left.highlightpotentialdroptarget");
		leftEnabledImage = resourceBundle.getImage("views.port.left.enabled");
		leftDisabledImage = resourceBundle.getImage("views.port.left.disabled");
		rightDragHighlightImage = resourceBundle
				.getImage("views.port.right.highlightdrag");
		rightDragTargetImage = resourceBundle
				.getImage("views.port.right.highlightdragtarget");
		rightDropTargetImage = resourceBundle
				.getImage("views.port.right.highlightdroptarget");
		rightPotentialDropTargetImage = resourceBundle
				.getImage("views.port.right.highlightpotentialdroptarget");
		rightEnabledImage = resourceBundle.getImage("views.port.right.enabled");
		rightDisabledImage = resourceBundle
				.getImage("views.port.right.disabled");
		leftIntakeDragHighlightImage = resourceBundle
				.getImage("views.port.left.intake.highlightdrag");
		leftIntakeDragTargetImage = resourceBundle
				.getImage("views.port.left.intake.highlightdragtarget");
		leftIntakeDropTargetImage = resourceBundle
				.getImage("views.port.left.intake.highlightdroptarget");
		leftIntakePotentialDropTargetImage = resourceBundle
				.getImage("views.port.left.intake.highlightpotentialdroptarget");
		leftIntakeEnabledImage = resourceBundle
				.getImage("views.port.left.intake.enabled");
		rightIntakeDragHighlightImage = resourceBundle
				.getImage("views.port.right.intake.highlightdrag");
		rightIntakeDragTargetImage = resourceBundle
				.getImage("views.port.right.intake.highlightdragtarget");
		rightIntakeDropTargetImage = resourceBundle
				.getImage("views.port.right.intake.highlightdroptarget");
		rightIntakePotentialDropTargetImage = resourceBundle
				.getImage("views.port.right.intake.highlightpotentialdroptarget");
		rightIntakeEnabledImage = resourceBundle
				.getImage("views.port.right.intake.enabled");
		// For example, if the enabled image is 150 pixels wide, scale is 0.5, and a 150 by 60
		// disabled image is sized to 75 by 30 at scalePercent 100.
		scale = 75.0 / (enabledImage.getWidth(null));
	}

	private PortPanel panel;

	/**
	 * When true, switching from enabled to disabled also clears the data and the label text.
	 */
	private final boolean clearOnDisable;

	private PortSide side = PortSide.BOTH;

	private List<DropCallback> tunerListeners = new LinkedList<DropCallback>();

	private List<DragOverListener> serviceListeners = new LinkedList<DragOverListener>();

	private List<DragHighlightListener> dragListeners = new LinkedList<DragHighlightListener>();

	private boolean shown = true;

	/**
	 * Lets a disabled port still count as active, so it is painted with its disabled image instead
	 * of being left blank.
	 */
	private final boolean dragWhenDisabled;

	private final PortDirection direction;

	private boolean dragging = false;

	private boolean dragTarget = false;

	private boolean dropTarget = false;

	private boolean potentialDropTarget = false;

	/**
	 * Picks the transfer handler (tuner or service) when drag is enabled, and picks the left or
	 * right intake images for BOTH-sided ports that are not highlighted.
	 */
	private boolean intake = true;

	/**
	 * When true, BOTH-sided ports use the generic images; when false, they use the intake-specific
	 * variants.
	 */
	private boolean highlighted = true;

	private ComponentIndex data;

	private JXLabel label;

	/**
	 * Supplies the lock model, used by intake ports, and the count model, used by the other ports,
	 * during press and exportDone.
	 */
	private de.zalbenex.usw800.gui.compactplus.port.SelectionHolder controller;

	/**
	 * Percentage applied on top of the static scale, both to the panel size and to the label font
	 * size.
	 */
	private float scalePercent;

	public PortControl(ComponentIndex data, boolean intake, PortSide side,
			PortDirection direction, boolean clearOnDisable,
			boolean dragWhenDisabled,
			de.zalbenex.usw800.gui.compactplus.port.SelectionHolder controller2, int scalePercent) {
		super();
		this.scalePercent = scalePercent;
		controller = controller2;
		this.clearOnDisable = clearOnDisable;
		this.dragWhenDisabled = dragWhenDisabled;
		this.direction = direction;
		// Side and intake must be set before initLayout, because the PortPanel constructor sizes
		// itself from disabledImage(), which depends on side. initLayout also enables drag, which
		// picks its handler from intake.
		setIntake(intake);
		setSide(side);
		initLayout(data);

	}

	public void addTunerListener(DropCallback listener) {
		tunerListeners.add(listener);
	}

	public void addServiceListener(DragOverListener listener) {
		serviceListeners.add(listener);
	}

	/**
	 * A null other sorts before this port, and a port with null data sorts before one with data;
	 * two null data values compare equal. Otherwise the result is delegated to
	 * ComponentIndex.compareIndex.
	 */
	public int compareDevice(PortControl other) {
		if (other == null) {
			return 1;
		}
		if (getData() == null && other.getData() == null) {
			return 0;
		} else if (getData() == null && other.getData() != null) {
			return -1;
		} else if (getData() != null && other.getData() == null) {
			return 1;
		}

		return getData().compareIndex(other.getData());
	}

	/**
	 * Drag is disabled first so that the panel's transfer handler is removed before the listener
	 * lists are cleared and set to null.
	 */
	public void dispose() {
		setDragEnabled(false);
		setDropTarget(null);
		if (tunerListeners != null) {
			tunerListeners.clear();
			tunerListeners = null;
		}
		if (serviceListeners != null) {
			serviceListeners.clear();
			serviceListeners = null;
		}
		if (dragListeners != null) {
			dragListeners.clear();
			dragListeners = null;
		}
		label = null;
		data = null;
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
		controller = null;
		removeAll();
	}

	private Image disabledImage() {
		switch (side) {
		case LEFT:
			return leftDisabledImage;
		case RIGHT:
			return rightDisabledImage;
		default:
			return disabledImage;
		}
	}

	/**
	 * For a BOTH-sided port, highlighted returns the generic image; otherwise an intake port gets
	 * the left-intake variant and an outtake port gets the right-intake variant. The drag and drop
	 * selectors below follow the same pattern.
	 */
	private Image enabledImage() {
		switch (side) {
		case LEFT:
			return leftEnabledImage;
		case RIGHT:
			return rightEnabledImage;
		default:
			if (highlighted) {
				return enabledImage;
			} else if (isIntake()) {
				return leftIntakeEnabledImage;
			} else {
				return rightIntakeEnabledImage;
			}
		}
	}

	private Image dragHighlightImage() {
		switch (side) {
		case LEFT:
			return leftDragHighlightImage;
		case RIGHT:
			return rightDragHighlightImage;
		default:
			if (highlighted) {
				return dragHighlightImage;
			} else if (isIntake()) {
				return leftIntakeDragHighlightImage;
			} else {
				return rightIntakeDragHighlightImage;
			}
		}
	}

	private Image dropTargetImage() {
		switch (side) {
		case LEFT:
			return leftDropTargetImage;
		case RIGHT:
			return rightDropTargetImage;
		default:
			if (highlighted) {
				return dropTargetImage;
			} else if (isIntake()) {
				return leftIntakeDropTargetImage;
			} else {
				return rightIntakeDropTargetImage;
			}
		}
	}

	/**
	 * Unlike the other selectors, a disabled BOTH-sided port also falls back to the generic image,
	 * so the overlay drawn over a disabled port never uses an intake variant.
	 */
	private Image potentialDropTargetImage() {
		switch (side) {
		case LEFT:
			return leftPotentialDropTargetImage;
		case RIGHT:
			return rightPotentialDropTargetImage;
		default:
			if (highlighted || !isEnabled()) {
				return potentialDropTargetImage;
			} else if (isIntake()) {
				return leftIntakePotentialDropTargetImage;
			} else {
				return rightIntakePotentialDropTargetImage;
			}
		}
	}

	private double getScale() {
		return scale;
	}

	public PortSide getSide() {
		return side;
	}

	public PortDirection getDirection() {
		return direction;
	}

	private Image dragTargetImage() {
		switch (side) {
		case LEFT:
			return leftDragTargetImage;
		case RIGHT:
			return rightDragTargetImage;
		default:
			if (highlighted) {
				return dragTargetImage;
			} else if (isIntake()) {
				return leftIntakeDragTargetImage;
			} else {
				return rightIntakeDragTargetImage;
			}
		}
	}

	/**
	 * Minimum, maximum and preferred size are all the panel's preferred size, so layouts cannot
	 * stretch or shrink the port.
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

	public ComponentIndex getData() {
		return data;
	}

	@Override
	@Transient
	public Dimension getPreferredSize() {
		return panel.getPreferredSize();
	}

	/**
	 * The single-cell GridBag uses default constraints with no fill, so the panel keeps its
	 * preferred size and is centred in any extra space. The panel must be created before setData,
	 * because the PortPanel constructor creates the label that setData writes to.
	 */
	private void initLayout(ComponentIndex data) {
		setName("camControlRootPane");
		setOpaque(false);

		GridBagLayout panelLayout = new GridBagLayout();
		panelLayout.columnWidths = new int[] { 0, 0 };
		panelLayout.rowHeights = new int[] { 0, 0 };
		panelLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };

		setLayout(panelLayout);

		panel = new PortPanel();
		panel.setName("CamControl");
		panel.setDragEnabled(true);

		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.gridx = 0;
		panelConstraints.gridy = 0;
		add(panel, panelConstraints);
		setData(data);
	}

	public boolean isActive() {
		// paintComponent draws nothing of its own unless this holds: the port must be shown, and
		// either enabled or allowed to drag while disabled.
		return shown && (isEnabled() || dragWhenDisabled);
	}

	protected boolean isDragging() {
		return dragging;
	}

	protected boolean isDragTarget() {
		return dragTarget;
	}

	protected boolean isDropTarget() {
		return dropTarget;
	}

	protected boolean isPotentialDropTarget() {
		return potentialDropTarget;
	}

	public boolean isIntake() {
		return intake;
	}

	public void removeTunerListener(DropCallback listener) {
		tunerListeners.remove(listener);
	}

	public void removeServiceListener(DragOverListener listener) {
		serviceListeners.remove(listener);
	}

	/**
	 * The port is always marked shown. setEnabled may already clear the data when clearOnDisable
	 * applies, and a false hasData clears it in every case.
	 */
	public void update(boolean hasData, boolean enabled) {
		setShown(true);
		setEnabled(enabled);
		if (!hasData) {
			setData(null);
		}
	}

	private void setSide(PortSide side) {
		this.side = side;
	}

	public void setDragEnabled(boolean dragEnabled) {
		panel.setDragEnabled(dragEnabled);
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Acts only on a real change, so clearOnDisable empties the data only on the transition
		// from enabled to disabled, not on repeated disable calls.
		if (isEnabled() != enabled) {
			super.setEnabled(enabled);
			if (clearOnDisable && !enabled) {
				setData(null);
			}
		}
	}

	public void setDragging(boolean dragging) {
		// Any change of dragging also drops both target highlights, so a finished drag never
		// leaves a hover or target image behind.
		if (this.dragging != dragging) {
			this.dragging = dragging;
			setDragTarget(false);
			setDropTargetHighlight(false);
			repaint();
		}
	}

	protected void setDragTarget(boolean dragTarget) {
		if (this.dragTarget != dragTarget) {
			this.dragTarget = dragTarget;
			repaint();
		}
	}

	protected void setDropTargetHighlight(boolean dropTarget) {
		if (this.dropTarget != dropTarget) {
			this.dropTarget = dropTarget;
			repaint();
		}
	}

	public void setPotentialDropTarget(boolean potentialDropTarget) {
		if (this.potentialDropTarget != potentialDropTarget) {
			this.potentialDropTarget = potentialDropTarget;
			repaint();
		}
	}

	public void setIntake(boolean intake) {
		this.intake = intake;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		repaint();
	}

	/**
	 * The label shows the GUI string of data.addIndex(new ComponentIndex("1")), not of data
	 * itself; null data gives empty text, and paintComponent then skips drawing the label.
	 */
	public void setData(ComponentIndex data) {
		label.setText(data == null ? "" : data.addIndex(
				new ComponentIndex("1")).getGuiString(null));
		this.data = data;
		repaint();
	}

	/**
	 * The label is not added as a child of this panel. It only holds the text, font and colour,
	 * which paintComponent draws with RotatedText.
	 */
	private class PortPanel extends JXPanel implements MouseListener,
			MouseMotionListener {
		private boolean dragEnabled;
		private final int baseFontSize;

		public PortPanel() {
			super();
			setOpaque(false);
			setLayout(new BorderLayout(0, 0));
			setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

			label = new JXLabel();
			label.setName("PortLabel");
			// The placeholder text is read only to capture the base font size on the next line;
			// setData replaces it during initLayout.
			label.setText("10000");
			baseFontSize = label.getFont().getSize();
			updateLayout();
			addMouseListener((MouseListener) this);
			addMouseMotionListener((MouseMotionListener) this);

		}

		public void dispose() {
			setDragEnabled(false);
			removeMouseListener((MouseListener) this);
			removeMouseMotionListener((MouseMotionListener) this);
			removeAll();
		}

		public boolean isDragEnabled() {
			return dragEnabled;
		}

		@Override
		public Dimension getMaximumSize() {
			return getPreferredSize();
		}

		@Override
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		private void updateLayout() {
			// Width and height come from the side-specific disabled image times scale times
			// scalePercent/100, truncated to int. For example, 150 by 60 with scale 0.5 at
			// scalePercent 50 gives 37 by 15.
			setPreferredSize(new Dimension((int) (disabledImage().getWidth(
					null) * getScale() * scalePercent / 100.0), (int) (disabledImage().getHeight(null)
							* getScale() * scalePercent / 100.0)));
			// The font is derived from the size captured at construction, not from the current
			// font. For example, a base size of 12 at scalePercent 150 gives 18.
			label.setFont(label.getFont().deriveFont(
					(float) (baseFontSize * scalePercent / 100.0)));
			label.setForeground(Color.WHITE);
		}

		@Override
		public void mouseClicked(MouseEvent e) {

		}

		@Override
		public void mouseDragged(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (isDragEnabled() && !isDragging()) {
				setDropTargetHighlight(false);
			}
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// Hover highlighting uses the dropTarget flag; paintComponent draws dragTargetImage()
			// for it. Both exit and move are ignored while this port is itself being dragged.
			if (isDragEnabled() && !isDragging()) {
				setDropTargetHighlight(true);
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {

			if (isDragEnabled() && PortControl.this.isEnabled()) {
				TransferHandler transferHandler = getTransferHandler();

				// the drag image is a fresh rendering of this panel
				BufferedImage dragImage = new BufferedImage(getWidth(),
						getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
				// Dragging is set before the snapshot is painted, so the drag image shows the
				// drag-highlight image rather than the enabled one.
				setDragging(true);
				Graphics dragGraphics = dragImage.getGraphics();
				try {
					paint(dragGraphics);
				} finally {
					dragGraphics.dispose();
				}

				transferHandler.setDragImage(dragImage);
				transferHandler.setDragImageOffset(e.getPoint());

				// Drag-highlight listeners get onDragEntered and service listeners get onDragOver
				// before the export starts; this is the only place service listeners are notified.
				for (DragHighlightListener listener : dragListeners) {

					listener.onDragEntered(PortControl.this);

				}

				for (DragOverListener listener : serviceListeners) {

					listener.onDragOver(PortControl.this);

				}

				// The drag is offered only as COPY, which matches getSourceActions in both
				// handlers.
				transferHandler.exportAsDrag(this, e, TransferHandler.COPY);

				// For one-sided ports, an intake port unlocks its index in the lock model and any
				// other port releases it in the count model; the direction does not change which
				// call is made. The cancelled-drag branch of exportDone makes the matching lock or
				// acquire call.
				if (!getSide().equals(PortSide.BOTH)) {
					if (isIntake()
							&& getDirection().equals(PortDirection.INTAKE)) {
						controller.getLockModel().unlock(getData());
					} else if (isIntake()) {
						controller.getLockModel().unlock(getData());
					} else if (!isIntake()
							&& getDirection().equals(PortDirection.INTAKE)) {
						controller.getCountModel().release(getData());
					} else {
						controller.getCountModel().release(getData());
					}
				}

			}

		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (isActive()) {
				Graphics2D g2 = (Graphics2D) g;
				Object oldRenderingHint = g2
						.getRenderingHint(RenderingHints.KEY_RENDERING);
				try {
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							RenderingHints.VALUE_RENDER_QUALITY);
					// Precedence is dragging, then dragTarget, then dropTarget (hover), then plain
					// enabled; a disabled but active port always gets the disabled image.
					if (PortControl.this.isEnabled()) {
						if (isDragging()) {
							g2.drawImage(dragHighlightImage(), 0, 0,
									getPreferredSize().width,
									getPreferredSize().height, null);
						} else if (isDragTarget()) {
							g2.drawImage(dropTargetImage(), 0, 0,
									getPreferredSize().width,
									getPreferredSize().height, null);
						} else if (isDropTarget()) {
							g2.drawImage(dragTargetImage(), 0, 0,
									getPreferredSize().width,
									getPreferredSize().height, null);
						} else {
							g2.drawImage(enabledImage(), 0, 0,
									getPreferredSize().width,
									getPreferredSize().height, null);
						}
					} else {
						g2.drawImage(disabledImage(), 0, 0,
								getPreferredSize().width,
								getPreferredSize().height, null);
					}
				} finally {
					// The saved hint is restored in finally, so the shared Graphics goes back to
					// its previous rendering setting even if drawing fails.
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							oldRenderingHint);

				}

				if (label.getText().length() > 0) {
					RotatedText.drawRotated(label.getFont(), label.getText(),
							label.getForeground(),
							RotatedText.TextAlignment.CENTER, (Graphics2D) g,
							getPreferredSize().width / 2f,
							getPreferredSize().height / 2f, 0.0);
				}
				// The potential-drop overlay is drawn last, on top of the port image and the label
				// text.
				if (isPotentialDropTarget()) {
					g.drawImage(potentialDropTargetImage(), 0, 0,
							getPreferredSize().width,
							getPreferredSize().height, null);
				}
			}

		}

		public void setDragEnabled(boolean dragEnabled) {
			// Enabling drag in a headless environment throws, so constructing a PortControl there
			// throws too, because initLayout enables drag.
			if (dragEnabled && GraphicsEnvironment.isHeadless()) {
				throw new HeadlessException();
			}
			if (dragEnabled) {
				if (intake) {
					setTransferHandler(new TunerTransferHandler());
				} else {
					setTransferHandler(new ServiceTransferHandler());
				}
			} else {
				setTransferHandler(null);
			}
			// setTransferHandler on a JComponent can install a drop target; clearing it keeps the
			// panel a drag source only, matching canImport returning false.
			setDropTarget(null);
			this.dragEnabled = dragEnabled;
		}
	}

	/**
	 * Used when intake is true. It exports the data as a RightPortTransferable and never accepts
	 * imports.
	 */
	private class TunerTransferHandler extends TransferHandler {

		@Override
		public boolean canImport(TransferSupport support) {
			return false;
		}

		@Override
		protected Transferable createTransferable(JComponent comp) {
			return new RightPortTransferable(new RightPortDragData(
					PortControl.this.getData()));
		}

		@Override
		protected void exportDone(JComponent comp, Transferable trans,
				int action) {

			// NONE means the drag was cancelled. A one-sided port then locks its index again with
			// this port as the holder, undoing the unlock done in mousePressed.
			if (action == TransferHandler.NONE) {

				if (!getSide().equals(PortSide.BOTH)) {

					if (getDirection().equals(PortDirection.INTAKE)) {
						controller.getLockModel().lock(getData(), PortControl.this);
					} else {
						controller.getLockModel().lock(getData(), PortControl.this);
					}
				}
				for (DragHighlightListener listener : dragListeners) {

					listener.onDragExited(PortControl.this);

				}

				for (DropCallback listener : tunerListeners) {

					listener.onDrop(PortControl.this, trans, action);

				}

			} else {
				// After a completed drop, a one-sided port disables itself, and a BOTH-sided port
				// stays enabled only while the lock model reports its index unlocked. This runs
				// before the listeners, so with clearOnDisable they may already see null data.
				if (!getSide().equals(PortSide.BOTH)) {
					PortControl.this.setEnabled(false);
				} else if (controller.getLockModel().isUnlocked(getData())) {
					PortControl.this.setEnabled(true);
				} else {
					PortControl.this.setEnabled(false);
				}
				for (DragHighlightListener listener : dragListeners) {

					listener.onDragExited(PortControl.this);

				}
				for (DropCallback listener : tunerListeners) {

					listener.onDrop(PortControl.this, trans, action);

				}

			}
			// Reset in every outcome, which also clears the target highlights through setDragging.
			setDragging(false);
		}

		@Override
		public int getSourceActions(JComponent component) {
			return TransferHandler.COPY;
		}

		@Override
		public boolean importData(TransferSupport support) {

			return false;
		}

	}

	/**
	 * Used when intake is false. It exports a LeftPortTransferable and mirrors the tuner handler,
	 * but uses the count model in place of the lock model.
	 */
	private class ServiceTransferHandler extends TransferHandler {

		@Override
		public boolean canImport(TransferSupport support) {
			return false;
		}

		@Override
		protected Transferable createTransferable(JComponent comp) {
			return new LeftPortTransferable(new LeftPortDragData(
					PortControl.this.getData()));
		}

		@Override
		protected void exportDone(JComponent comp, Transferable trans,
				int action) {

			if (action == TransferHandler.NONE) {

				// On a cancelled drag, a one-sided port acquires its index again in the count
				// model, undoing the release done in mousePressed.
				if (!getSide().equals(PortSide.BOTH)) {

					if (getDirection().equals(PortDirection.INTAKE)) {
						controller.getCountModel().acquire(getData(), PortControl.this);
					} else {
						controller.getCountModel().acquire(getData(), PortControl.this);
					}
				}

				for (DragHighlightListener listener : dragListeners) {

					listener.onDragExited(PortControl.this);

				}

				for (DropCallback listener : tunerListeners) {

					listener.onDrop(PortControl.this, trans, action);

				}

			} else {

				if (!getSide().equals(PortSide.BOTH)) {
					PortControl.this.setEnabled(false);
				} else if (controller.getCountModel().isUnlocked(getData())) {
					PortControl.this.setEnabled(true);
				} else {
					PortControl.this.setEnabled(false);
				}
				for (DragHighlightListener listener : dragListeners) {

					listener.onDragExited(PortControl.this);

				}

				// Drop results from this handler are also reported to the tuner listeners; service
				// listeners receive no drop notification.
				for (DropCallback listener : tunerListeners) {

					listener.onDrop(PortControl.this, trans, action);

				}

			}
			setDragging(false);
		}

		@Override
		public int getSourceActions(JComponent component) {
			return TransferHandler.COPY;
		}

		@Override
		public boolean importData(TransferSupport support) {

			return false;
		}

	}

	@Override
	public int compareTo(Object other) {
		// Any argument that is not a PortControl makes the cast throw ClassCastException; null is
		// passed through and sorts first.
		return compareDevice((PortControl) other);
	}

}
