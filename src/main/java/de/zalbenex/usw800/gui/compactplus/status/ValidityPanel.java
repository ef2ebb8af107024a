/*
 * Combines an input slot (a DropPanel) and a RoutingPanel into one status cell and derives a
 * single SlotState from both. State listeners on the two children recompute that state whenever
 * either child changes, and the two children are also enabled, reset or set to NOROUTING here.
 * Registered StateListeners are notified only when the combined state actually changes. A rounded
 * border paints a translucent fill in green, red or blue for valid, invalid or not configured.
 * Panels sort by their InputOutputIndex, with a null configuration placed first.
 */
package de.zalbenex.usw800.gui.compactplus.status;

import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.gui.compactplus.view.config.slots.drop.DropPanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.StateListener;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.routing2.RoutingPanel;
import de.zalbenex.usw800.gui.compactplus.routing2.RoutingPanel.RouteDirection;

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

/**
 * Implements raw Comparable, so compareTo accepts any object but casts it to ValidityPanel.
 */
public final class ValidityPanel extends JXPanel implements Comparable {
	/**
	 * Recomputes the combined state after a routing change, judging it against the tuner's current
	 * state.
	 */
	private final class RoutingStateListener implements StateListener {
		@Override
		public void onStateChanged(final SlotState state) {
			switch (state) {
				// Missing routing is acceptable when the input is valid; if the input is not
				// valid, the routing panel is reset and the whole cell counts as not configured.
				case NOTCONFIGURED:
					// Unconfigured routing together with a valid input is valid.
					if (ValidityPanel.this.tunerPanel.getState() == SlotState.VALID) {
						ValidityPanel.this.routingPanel.setEnabled(true);
						setState(SlotState.VALID);
					} else {
						// Empty input and empty routing results in not configured
						ValidityPanel.this.routingPanel.reset();
						setState(SlotState.NOTCONFIGURED);
					}
					break;
				// For any other routing state the result follows the tuner alone: VALID when the
				// tuner is valid, otherwise INVALID.
				default:
					ValidityPanel.this.routingPanel.setEnabled(true);
					if (ValidityPanel.this.tunerPanel.getState() == SlotState.VALID) {
						// Routing and Input valid results in valid
						setState(SlotState.VALID);

					} else {
						// Everything else means invalid
						setState(SlotState.INVALID);
					}
					break;
			}
			ValidityPanel.this.repaint();
		}
	}

	/**
	 * Recomputes the combined state after an input change, adjusting the routing panel to match.
	 */
	private final class TunerStateListener implements StateListener {
		@Override
		public void onStateChanged(final SlotState state) {
			switch (state) {
				// When the routing is not already valid, its direction is set to NOROUTING so that
				// a freshly configured input starts without a route.
				case VALID:
					// A configured tuner activates the routing panel.
					if (ValidityPanel.this.routingPanel.getState() != SlotState.VALID) {
						ValidityPanel.this.routingPanel.setDirection(RouteDirection.NOROUTING);
					}
					ValidityPanel.this.routingPanel.setEnabled(true);
					setState(SlotState.VALID);
					break;
				// A valid route without an input is INVALID; with no route either, the routing
				// panel is reset and the cell counts as not configured.
				case NOTCONFIGURED:
					// The input was an empty input and a valid routing is not-valid
					// because input and routing are both needed!
					if (ValidityPanel.this.routingPanel.getState() == SlotState.VALID) {
						// Means invalid because of unconfigured input
						ValidityPanel.this.routingPanel.setEnabled(true);
						setState(SlotState.INVALID);
					} else {
						// Empty input and empty routing results in not configured
						ValidityPanel.this.routingPanel.reset();
						setState(SlotState.NOTCONFIGURED);
					}
					break;
				// Any other input state marks the cell INVALID; the routing panel stays enabled
				// and falls back to NOROUTING unless its route is valid.
				default:
					if (ValidityPanel.this.routingPanel.getState() != SlotState.VALID) {
						ValidityPanel.this.routingPanel.setDirection(RouteDirection.NOROUTING);
					}
					ValidityPanel.this.routingPanel.setEnabled(true);
					setState(SlotState.INVALID);
					break;
			}
			ValidityPanel.this.repaint();
		}
	}

	/**
	 * Content-Panel
	 */
	private class ContentPanel extends JXPanel {
		public ContentPanel() {
			final GridBagLayout gbl_layout = new GridBagLayout();
			// The border does the painting for the whole content area: the fill colour follows
			// ValidityPanel.getState() at paint time, so a repaint after setState is enough to
			// update it.
			setBorder(new LineBorder(new Color(1.0f, 1.0f, 1.0f, 0.05f), 1, true) {
				@Override
				public void paintBorder(final Component c, final Graphics graphics, final int x, final int y,
						final int width, final int height) {
					// Not used for drawing; the outline below uses the border's own line colour,
					// the nearly transparent white passed to the LineBorder constructor.
					final Color lineColor = notConfiguredColor;
					// Used as filling color
					Color fillColor;
					switch (getState()) {
						case VALID:
							fillColor = validColor;
							break;
						case INVALID:
							fillColor = invalidColor;
							break;
						default:
							fillColor = notConfiguredColor;
							break;
					}
					if ((this.thickness > 0) && (graphics instanceof Graphics2D)) {
						final Graphics2D g = (Graphics2D) graphics;
						final Color oldColor = g.getColor();
						final Object oldRendering = g.getRenderingHint(RenderingHints.KEY_RENDERING);
						final Object oldAntiAliasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
						try {
							g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
							g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
							g.setColor(fillColor);
							// Both fill and outline use 15-pixel arcs and width-1 and height-1 so
							// the outline stays inside the component bounds.
							g.fillRoundRect(x, y, width - 1, height - 1, 5 * 3, 5 * 3);
							g.setColor(this.lineColor);
							g.drawRoundRect(x, y, width - 1, height - 1, 5 * 3, 5 * 3);
						} finally {
							g.setColor(oldColor);
							g.setRenderingHint(RenderingHints.KEY_RENDERING, oldRendering);
							g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasing);
						}
					}
				}
			});
			setOpaque(false);
			setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setLayout(gbl_layout);
		}

		/**
		 * Drops the painting border and the children; used only by dispose.
		 */
		public void clear() {
			setBorder(null);
			removeAll();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Dimension getMaximumSize() {
			// Maximum and minimum both equal the preferred size, so the GridBagLayout neither
			// stretches nor shrinks the content panel.
			return getPreferredSize();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}
	}

	/**
	 * Half-intensity colours at 20% alpha, so the background behind the panel shows through the
	 * fill.
	 */
	private static final Color invalidColor = new Color(0.5f, 0, 0, 0.2f);
	private static final Color notConfiguredColor = new Color(0, 0, 0.5f, 0.2f);
	private static final Color validColor = new Color(0, 0.5f, 0, 0.2f);

	private final List<StateListener> listeners = new LinkedList<StateListener>();
	private ContentPanel contentPanel;
	private final InputOutputIndex configuration;
	private DropPanel tunerPanel;
	private TunerStateListener tunerListener = new TunerStateListener();
	private RoutingPanel routingPanel;
	private RoutingStateListener routingListener = new RoutingStateListener();
	/**
	 * Starts as NOTCONFIGURED whatever state the children begin in; it changes only when a child
	 * reports a state change.
	 */
	private SlotState state = SlotState.NOTCONFIGURED;

	/**
	 * @param configuration
	 * @param inputReadOnly
	 * @param routingReadOnly
	 * @param selectionHolder
	 * @param validator
	 * @param index
	 */
	public ValidityPanel(final InputOutputIndex configuration, final boolean inputReadOnly, final boolean routingReadOnly,
			final SelectionHolder selectionHolder, final SlotValidator validator, final int index) {
		super();
		this.configuration = configuration;

		// Both children are created before initLayout, which adds them to the content panel.
		this.tunerPanel = new DropPanel(null, inputReadOnly, validator, index);
		this.routingPanel = new RoutingPanel(configuration, false, routingReadOnly, selectionHolder, index);

		initLayout();

		// Listeners are attached last, so no state event arrives before the layout and both child
		// fields exist.
		this.tunerPanel.addStateListener(this.tunerListener);
		this.routingPanel.addListener(this.routingListener);
	}

	/**
	 * @param listener
	 */
	public void addListener(final StateListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * @param validityPanel
	 */
	public int compareWith(final ValidityPanel validityPanel) {
		// Ordering: a null argument sorts before this panel, and a null configuration sorts before
		// a non-null one; two null configurations compare equal, and otherwise the
		// InputOutputIndex comparison decides.
		if (validityPanel == null) {
			return 1;
		} else if ((getConfiguration() == null) && (validityPanel.getConfiguration() == null)) {
			return 0;
		} else if ((getConfiguration() == null) && (validityPanel.getConfiguration() != null)) {
			return -1;
		} else if ((getConfiguration() != null) && (validityPanel.getConfiguration() == null)) {
			return 1;
		} else {
			return getConfiguration().compareWith(validityPanel.getConfiguration());
		}
	}

	/**
	 * Detaches and disposes both children and nulls them, so reset and setActive must not be
	 * called after dispose; repeated calls skip the parts already cleared.
	 */
	public void dispose() {
		setDropTarget(null);
		if (this.tunerPanel != null) {
			this.tunerPanel.removeStateListener(this.tunerListener);
			this.tunerPanel.dispose();
			this.tunerPanel = null;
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
		this.tunerListener = null;
		this.routingListener = null;
		this.removeAll();
	}

	public InputOutputIndex getConfiguration() {
		return this.configuration;
	}

	public DropPanel getTunerPanel() {
		return this.tunerPanel;
	}

	public RoutingPanel getRoutingPanel() {
		return this.routingPanel;
	}

	public SlotState getState() {
		return this.state;
	}

	private void initLayout() {
		setOpaque(false);
		setDoubleBuffered(true);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };

		setLayout(gridBagLayout);

		this.contentPanel = new ContentPanel();
		this.contentPanel.setName("");

		GridBagConstraints gbc_jxPanel = new GridBagConstraints();
		gbc_jxPanel.gridx = 0;
		gbc_jxPanel.gridy = 0;

		add(this.contentPanel, gbc_jxPanel);

		// The routing panel goes in row 0 and the input panel in row 1, both at natural size with
		// no fill.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridy = 0;

		this.contentPanel.add(getRoutingPanel(), gbc);
		gbc.gridy++;
		this.contentPanel.add(getTunerPanel(), gbc);
	}

	/**
	 * @param listener
	 */
	public void removeListener(final StateListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * The state is set before the children are reset; any state events the children fire
	 * afterwards pass through the listeners above and can change it again.
	 */
	public void reset() {
		setState(SlotState.NOTCONFIGURED);
		this.tunerPanel.reset();
		this.routingPanel.reset();
	}

	/**
	 * @param active
	 */
	public void setActive(final boolean active) {
		// Turns dropping on or off on both children together.
		this.tunerPanel.setDropEnabled(active);
		this.routingPanel.setDropEnabled(active);
	}

	/**
	 * @param state
	 */
	private void setState(final SlotState state) {
		final SlotState oldState = this.state;
		this.state = state;
		// Notify the listeners.
		if (!oldState.equals(state)) {
			for (final StateListener listener : this.listeners) {
				listener.onStateChanged(state);
			}
		}
	}

	@Override
	public int compareTo(final Object arg0) {
		// A null argument reaches compareWith as null and returns 1; an object of another type
		// makes the cast throw ClassCastException.
		return compareWith((ValidityPanel) arg0);
	}
}
