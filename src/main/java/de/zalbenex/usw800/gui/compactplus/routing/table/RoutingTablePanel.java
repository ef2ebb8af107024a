/*
 * Stacks a port panel above a routing panel inside a rounded, tinted frame, and keeps one combined
 * SlotState for the pair. Each child reports its state changes to a listener object owned here.
 * That listener looks at the other child's state, may reset or enable the routing panel, and then
 * calls setState. setState notifies the registered StateListeners only when the combined value
 * actually changes. The frame is filled red, green or blue from that state, and instances sort by
 * their InputOutputIndex model.
 */
package de.zalbenex.usw800.gui.compactplus.routing.table;

import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.SlotGroup;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.ports.PortPanel;
import de.zalbenex.usw800.gui.compactplus.routing2.RoutingPanel;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.util.LinkedList;
import java.util.List;

import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

public final class RoutingTablePanel extends JXPanel implements Comparable {

	/**
	 * Translucent red fill that the frame uses while the combined state is INVALID.
	 */
	private final static Color invalidColor = new Color(0.5f, 0, 0, 0.2f);

	private final static Color neutralColor = new Color(0, 0, 0.5f, 0.2f); /* also default */

	/**
	 * Translucent green fill that the frame uses while the combined state is VALID.
	 */
	private final static Color validColor = new Color(0, 0.5f, 0, 0.2f);

	/**
	 * Outside observers of the combined state, called in registration order by setState.
	 */
	private final List<StateListener> listeners = new LinkedList<StateListener>();

	private ItemPanel contentPanel;
	private final InputOutputIndex model;
	private PortPanel tablePanel;
	/**
	 * Despite its name, this RoutingStateListener is registered on tablePanel in the constructor
	 * and handles that panel's changes.
	 */
	private RoutingStateListener tableListener = new RoutingStateListener();
	private RoutingPanel routingPanel;
	/**
	 * This TableStateListener is registered on routingPanel and handles that panel's changes.
	 */
	private TableStateListener routingListener = new TableStateListener();
	/**
	 * Combined state of both children; it starts NOTCONFIGURED and changes only through setState,
	 * so it is never null unless setState receives null.
	 */
	private SlotState state = SlotState.NOTCONFIGURED;

	/**
     * Constructor
     *
     * @param model
     *            the input/output index compared by this panel
     * @param slotGroup
     *            the slots
     * @param selections
     *            the selected slots
     * @param controller
     *            the slot controller
     * @param scale
     *            scaling factor in percent (100=100%)
     */
	public RoutingTablePanel(final InputOutputIndex model, final boolean tableDragable, final boolean tableDropable,
			final boolean routingDropable, final SlotGroup slotGroup, final SelectionHolder selections,
			final SlotValidator controller, final int scale) {
		super();
		this.model = model;

		this.tablePanel = new PortPanel(null, tableDragable, tableDropable, slotGroup, selections, controller, scale);

		// The first boolean passed here is always true, so the routing panel is always created
		// draggable; only its drop ability comes from the caller.
		this.routingPanel = new RoutingPanel(model, true, routingDropable, selections, scale);
		// Both children are laid out before the child listeners are attached, so no state callback
		// can arrive while contentPanel is still being built.
		this.buildLayout();
		this.tablePanel.addListener(this.tableListener);
		this.routingPanel.addListener(this.routingListener);
	}

	public void addListener(final StateListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * A null argument sorts before this panel (returns 1), and a panel with a null model sorts
	 * before any panel with a model. Example: a null model here against a non-null model there
	 * gives -1. When both models are present, InputOutputIndex.compareWith decides.
	 */
	public int compareWith(final RoutingTablePanel otherRoutingTable) {

		if (otherRoutingTable == null) {
			return 1;
		}

		if ((this.getModel() == null) && (otherRoutingTable.getModel() == null)) {
			return 0;
		}
		if ((this.getModel() == null) && (otherRoutingTable.getModel() != null)) {
			return -1;
		}
		if ((this.getModel() != null) && (otherRoutingTable.getModel() == null)) {
			return 1;
		}

		/* models can be compared */
		return this.getModel().compareWith(otherRoutingTable.getModel());
	}

	/**
	 * Detaches each child listener before disposing that child, so teardown cannot call back into
	 * this panel. All child references are then nulled, which means reset and setActive must not
	 * be called afterwards.
	 */
	public void dispose() {
		this.setDropTarget(null);
		if (this.tablePanel != null) {
			this.tablePanel.removeListener(this.tableListener);
			this.tablePanel.dispose();
			this.tablePanel = null;
		}
		if (this.routingPanel != null) {
			this.routingPanel.removeListener(this.routingListener);
			this.routingPanel.dispose();
			this.routingPanel = null;
		}
		if (this.contentPanel != null) {
			this.contentPanel.clear();
			this.contentPanel = null;
		}
		this.listeners.clear();
		this.tableListener = null;
		this.routingListener = null;
		this.removeAll();
	}

	public InputOutputIndex getModel() {
		return this.model;
	}

	public PortPanel getTablePanel() {
		return this.tablePanel;
	}

	public RoutingPanel getRoutingPanel() {
		return this.routingPanel;
	}

	public SlotState getState() {
		return this.state;
	}

	private void buildLayout() {
		this.setOpaque(false);
		this.setDoubleBuffered(true);
		this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		// One stretching cell holds contentPanel. Its default constraints have no fill and are
		// centered, so the framed group keeps its preferred size in the middle of any extra space.
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		this.contentPanel = new ItemPanel();
		this.contentPanel.setName("");
		final GridBagConstraints gridBagConstraint2 = new GridBagConstraints();
		gridBagConstraint2.gridx = 0;
		gridBagConstraint2.gridy = 0;
		this.add(this.contentPanel, gridBagConstraint2);
		// One constraints object is reused for both children. GridBagLayout copies the constraints
		// on add, so the gridy++ below affects only the routing panel, which lands in row 1 under
		// the table in row 0.
		final GridBagConstraints gridBagConstraint3 = new GridBagConstraints();
		gridBagConstraint3.gridx = 0;
		gridBagConstraint3.weightx = 0.0;
		gridBagConstraint3.weighty = 0.0;
		gridBagConstraint3.fill = GridBagConstraints.NONE;
		gridBagConstraint3.gridy = 0;
		this.contentPanel.add(this.getTablePanel(), gridBagConstraint3);
		gridBagConstraint3.gridy++;
		this.contentPanel.add(this.getRoutingPanel(), gridBagConstraint3);
	}

	public void removeListener(final StateListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Resets both children, then forces NOTCONFIGURED; listeners hear about this only if the
	 * combined state was something else before.
	 */
	public void reset() {
		this.tablePanel.reset();
		this.routingPanel.reset();
		this.setState(SlotState.NOTCONFIGURED);
		this.updateUI();
	}

	/**
	 * Only dragging from the table and dropping onto the routing panel are switched; the other
	 * drag/drop flags from the constructor are left as they were.
	 */
	public void setActive(final boolean isActive) {
		this.tablePanel.setDragEnabled(isActive);
		this.routingPanel.setDropEnabled(isActive);
	}

	/**
	 * Change detection uses equals, so repeated calls with the same value are silent. Example:
	 * going VALID to VALID fires nothing, while VALID to INVALID fires once per listener.
	 */
	private void setState(final SlotState stateValue) {
		final SlotState oldValue = this.state;
		this.state = stateValue;
		if (!oldValue.equals(stateValue)) {
			for (final StateListener listener : this.listeners) {
				listener.onStateChanged(stateValue);
			}
		}
	}

	/**
	 * Darstellung des eigenen Panels für routing:Input/Output  
	 */
	private class ItemPanel extends JXPanel {
		public ItemPanel() {
			super();

			final GridBagLayout gridBagLayout = new GridBagLayout();
			// The border paints the whole background. The state is read at paint time, which is
			// why both child listeners call repaint after every state change.
			this.setBorder(new LineBorder(new Color(1f, 1f, 1f, 0.05f), 1, true) {

				@Override
				public void paintBorder(final Component c, final Graphics g, final int x, final int y,
						final int width, final int height) {
					final Color fillColor;
					switch (RoutingTablePanel.this.getState()) {
					case INVALID:
						fillColor = RoutingTablePanel.this.invalidColor;
						break;
					case VALID:
						fillColor = RoutingTablePanel.this.validColor;
						break;
					// NOTCONFIGURED and any other state fall back to the blue neutral fill.
					default:
						fillColor = RoutingTablePanel.this.neutralColor;
						break;
					}

					if (this.thickness > 0) {
						if (g instanceof Graphics2D) {
							final Graphics2D g2d = (Graphics2D) g;
							final Color oldColor = g2d.getColor();
							final Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
							final Object oldAntiAliasinghint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
							// The color and both rendering hints are restored in finally, so later
							// painting on the same Graphics is not affected by the antialiasing
							// set here.
							try {

								g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
								g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
										RenderingHints.VALUE_ANTIALIAS_ON);

								g2d.setColor(fillColor);
								// Width and height are reduced by one so that the 15-pixel-arc
								// outline drawn next fits inside the component bounds.
								g2d.fillRoundRect(x, y, width - 1, height - 1, 15, 15);

								g2d.setColor(this.lineColor);
								g2d.drawRoundRect(x, y, width - 1, height - 1, 15, 15);

							} finally {
								g2d.setColor(oldColor);
								g2d.setRenderingHint(RenderingHints.KEY_RENDERING, oldHint);
								g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasinghint);
							}
						}
					}

				}
			});
			this.setOpaque(false);
			this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setLayout(gridBagLayout);
		}

		public void clear() {
			this.setBorder(null);
			this.removeAll();
		}

		/**
		 * Maximum and minimum both return the preferred size, so GridBagLayout neither stretches
		 * nor squeezes the framed group.
		 */
		@Override
		public Dimension getMaximumSize() {
			return this.getPreferredSize();
		}

		@Override
		public Dimension getMinimumSize() {
			return this.getPreferredSize();
		}
	}

	private final class RoutingStateListener implements StateListener {

		@Override
		public void onStateChanged(final SlotState state) {
			switch (state) {
			case NOTCONFIGURED: {
				if (RoutingTablePanel.this.routingPanel.getState() != SlotState.VALID) {
					RoutingTablePanel.this.routingPanel.reset();
					RoutingTablePanel.this.setState(SlotState.NOTCONFIGURED);
				} else {
					RoutingTablePanel.this.routingPanel.setEnabled(true);
					RoutingTablePanel.this.setState(SlotState.INVALID);
				}
				break;
			}
			case VALID:
			default:
				if (RoutingTablePanel.this.routingPanel.getState() != SlotState.VALID) {
					RoutingTablePanel.this.routingPanel.setDirection(RoutingPanel.RouteDirection.NOROUTING);
				}
				RoutingTablePanel.this.routingPanel.setEnabled(true);
				RoutingTablePanel.this.setState(SlotState.VALID);
				break;
			}
			RoutingTablePanel.this.repaint();
		}
	}

	private final class TableStateListener implements StateListener {

		@Override
		public void onStateChanged(final SlotState state) {
			switch (state) {
			case NOTCONFIGURED: {
				if (RoutingTablePanel.this.tablePanel.getConfigState() != SlotState.VALID) {
					RoutingTablePanel.this.routingPanel.reset();
					RoutingTablePanel.this.setState(SlotState.NOTCONFIGURED);
				} else {
					RoutingTablePanel.this.routingPanel.setEnabled(true);
					RoutingTablePanel.this.setState(SlotState.VALID);
				}
				break;
			}
			case VALID:
			default:
				RoutingTablePanel.this.routingPanel.setEnabled(true);
				if (RoutingTablePanel.this.tablePanel.getConfigState() != SlotState.VALID) {
					RoutingTablePanel.this.setState(SlotState.INVALID);
				} else {
					RoutingTablePanel.this.setState(SlotState.VALID);
				}
				break;
			}
			RoutingTablePanel.this.repaint();
		}
	}

	/**
	 * Casts without a check, so comparing against a different type throws ClassCastException; a
	 * null argument reaches compareWith and yields 1.
	 */
	@Override
	public int compareTo(final Object otherItem) {
		return this.compareWith((RoutingTablePanel) otherItem);
	}
}
