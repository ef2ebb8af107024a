/*
 * Builds a toolbar panel that shows pools of free resources (redundancy groups, CAM slots, left
 * ports and right ports) as four titled sections stacked in one column over a tiled background
 * image. The constructor creates the view objects for each pool from the given counts and then
 * calls initLayout, which builds the inner ResourceGroupPanel and has it place those views into
 * its group panels. The getters hand the views to callers, refresh updates them, and clear
 * releases them and empties the panel. Localized texts and the background image come from a
 * resource bundle loaded once per class.
 */
package de.zalbenex.usw800.gui.compactplus.toolbar;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.gui.compactplus.camslot.CamSlotView;
import de.zalbenex.usw800.gui.compactplus.dropgrid.four.FourColumnDropPanel;
import de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.view.PortView;
import de.zalbenex.usw800.gui.compactplus.ciview.editor.ports.panel.PortListPanel;
import de.zalbenex.usw800.gui.compactplus.redundancygroup.RedundancyGroupView;
import de.zalbenex.usw800.gui.compactplus.dropgrid.six.SixColumnDropPanel;
import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.ImagePainter;

public class FreeResourcePanel extends JXPanel {

	/**
	 * Stacks a header and a bordered group panel for each resource kind in one GridBag column; it
	 * reads the outer panel's view fields, so it only works after those are set.
	 */
	private class ResourceGroupPanel extends JXPanel {
		// Draws translucent lines on the selected edges only.
		private class GroupBorder extends AbstractBorder {
			/**
			 * Chosen once in the constructor; each flag switches on one edge line.
			 */
			final boolean bottom, left, right, top;

			public GroupBorder(final boolean top, final boolean bottom,
					final boolean left, final boolean right) {
				super();
				this.top = top;
				this.bottom = bottom;
				this.left = left;
				this.right = right;
			}

			/**
			 * All four insets stay 5 pixels whatever edges are drawn, so every group panel gets
			 * the same padding.
			 */
			@Override
			public Insets getBorderInsets(final Component c, final Insets insets) {
				return new Insets(5, 5, 5, 5);
			}

			@Override
			public void paintBorder(final Component c, final Graphics graphics,
					final int x, final int y, final int width, final int height) {
				// Any other Graphics type is left untouched, so nothing is drawn for it.
				if (graphics instanceof Graphics2D) {
					final Graphics2D g = (Graphics2D) graphics;
					// The old color and hints are saved because the Graphics object is shared with
					// the rest of the paint pass; the finally block puts them back even if drawing
					// throws.
					final Color oldColor = g.getColor();
					final Object oldQuality = g
							.getRenderingHint(RenderingHints.KEY_RENDERING);
					final Object oldAntialias = g
							.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					try {
						g.setRenderingHint(RenderingHints.KEY_RENDERING,
								RenderingHints.VALUE_RENDER_QUALITY);
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						// White at alpha 0.2 only lightens the background image slightly instead
						// of covering it.
						g.setColor(new Color(1.0f, 1.0f, 1.0f, 0.2f));
						if (top) {
							g.drawLine(x, 0, width, 0);
						}
						if (bottom) {
							// One pixel is subtracted because a line at y + height would fall just
							// outside the painted area; for height 30 and y 0 the line runs at row
							// 29.
							g.drawLine(x, y + height - 1, width, y + height - 1);
						}
						if (left) {
							g.drawLine(x, y, x, y + height - 1);
						}
						if (right) {
							g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
						}
					} finally {
						g.setColor(oldColor);
						g.setRenderingHint(RenderingHints.KEY_RENDERING, oldQuality);
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
					}
				}
			}

		}

		/**
		 * Frames a section header: a dark translucent fill with a faint light outline over it.
		 */
		private class HeaderBorder extends AbstractBorder {
			@Override
			public Insets getBorderInsets(final Component c, final Insets insets) {
				return new Insets(5, 5, 5, 5);
			}

			@Override
			public void paintBorder(final Component c, final Graphics graphics,
					final int x, final int y, final int width, final int height) {
				if (graphics instanceof Graphics2D) {
					// Black at alpha 0.25 darkens the header strip a little while the tiled
					// background still shows through.
					final Color frame = new Color(0.0f, 0.0f, 0.0f, 0.25f);
					final Graphics2D g = (Graphics2D) graphics;
					final Color oldColor = g.getColor();
					final Object oldQuality = g
							.getRenderingHint(RenderingHints.KEY_RENDERING);
					final Object oldAntialias = g
							.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					try {
						g.setRenderingHint(RenderingHints.KEY_RENDERING,
								RenderingHints.VALUE_RENDER_QUALITY);
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						g.setColor(frame);
						// Fill and outline both cover width - 1 by height - 1, so the outline lies
						// along the edge of the filled area.
						g.fillRect(0, 0, width - 1, height - 1);
						g.setColor(new Color(1.0f, 1.0f, 1.0f, 0.2f));
						g.drawRect(0, 0, width - 1, height - 1);
					} finally {
						g.setColor(oldColor);
						g.setRenderingHint(RenderingHints.KEY_RENDERING, oldQuality);
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
					}
				}
			}
		}

		/**
		 * The four labels are created with the fields; their texts are set from the bundle in the
		 * constructor.
		 */
		JXLabel camSlotsLabel = new JXLabel();
		/**
		 * The four group panels get their content only later, when layoutPanels runs.
		 */
		JXPanel camSlotsPanel;
		JXPanel leftPortsPanel;
		JXLabel leftPortsLabel = new JXLabel();
		JXPanel rightPortsPanel;
		JXLabel rightPortsLabel = new JXLabel();
		JXPanel redundancyPanel;
		JXLabel redundancyLabel = new JXLabel();

		/**
		 * Rows run from 0 to 7 in one column, each header placed directly above its group:
		 * redundancy groups in rows 0 and 1, CAM slots in 2 and 3, left ports in 4 and 5, right
		 * ports in 6 and 7.
		 */
		public ResourceGroupPanel() {
			final GridBagLayout layout = new GridBagLayout();
			setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setOpaque(false);
			setLayout(layout);

			redundancyPanel = new JXPanel();
			redundancyPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			redundancyPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			redundancyPanel.setLayout(new GridBagLayout());
			redundancyPanel.setOpaque(false);
			// The first three group panels draw only their left and right edges, so the stacked
			// sections read as one open column.
			redundancyPanel.setBorder(new GroupBorder(false, false, true, true));
			camSlotsPanel = new JXPanel();
			camSlotsPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			camSlotsPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			camSlotsPanel.setLayout(new GridBagLayout());
			camSlotsPanel.setOpaque(false);
			camSlotsPanel.setBorder(new GroupBorder(false, false, true, true));
			leftPortsPanel = new JXPanel();
			leftPortsPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			leftPortsPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			leftPortsPanel.setOpaque(false);
			leftPortsPanel.setDoubleBuffered(true);
			leftPortsPanel.setLayout(new GridBagLayout());
			leftPortsPanel.setBorder(new GroupBorder(false, false, true, true));
			rightPortsPanel = new JXPanel();
			rightPortsPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			rightPortsPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			rightPortsPanel.setOpaque(false);
			rightPortsPanel.setDoubleBuffered(true);
			rightPortsPanel.setLayout(new GridBagLayout());
			// Only the last group also draws its bottom edge, closing the column under the
			// right-port section.
			rightPortsPanel.setBorder(new GroupBorder(false, true, true, true));

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			// Horizontal fill makes headers and groups share the widest row's width, so the side
			// lines of the groups line up.
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

			redundancyLabel.setForeground(Color.WHITE);
			// The static messages field is already set when a constructor runs, because the static
			// initializer runs when the class loads.
			redundancyLabel.setText(messages
					.getString("views.toolbar.freeredundancygroups.header.title"));
			JPanel panel = new JPanel();
			panel.setOpaque(false);
			panel.setLayout(new BorderLayout(0, 0));
			// Placing the label at WEST keeps it left-aligned however wide the header is
			// stretched.
			panel.add(redundancyLabel, java.awt.BorderLayout.WEST);
			panel.setBorder(new HeaderBorder());
			add(panel, gridBagConstraints);

			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			add(redundancyPanel, gridBagConstraints1);

			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 2;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			JPanel panel1 = new JPanel();
			panel1.setOpaque(false);
			panel1.setLayout(new BorderLayout(0, 0));
			camSlotsLabel.setForeground(Color.WHITE);
			camSlotsLabel.setText(messages
					.getString("views.toolbar.freecamslots.header.title"));
			panel1.add(camSlotsLabel, java.awt.BorderLayout.WEST);
			panel1.setBorder(new HeaderBorder());
			add(panel1, gridBagConstraints2);

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 3;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			add(camSlotsPanel, gridBagConstraints3);

			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 4;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			JPanel panel2 = new JPanel();
			panel2.setOpaque(false);
			panel2.setLayout(new BorderLayout(0, 0));
			leftPortsLabel.setForeground(Color.WHITE);
			leftPortsLabel.setText(messages
					.getString("views.toolbar.freeportspane.left.header.title"));
			panel2.add(leftPortsLabel, java.awt.BorderLayout.WEST);
			panel2.setBorder(new HeaderBorder());
			add(panel2, gridBagConstraints4);

			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 5;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			add(leftPortsPanel, gridBagConstraints5);

			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 6;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			JPanel panel3 = new JPanel();
			panel3.setOpaque(false);
			panel3.setLayout(new BorderLayout(0, 0));
			rightPortsLabel.setForeground(Color.WHITE);
			rightPortsLabel.setText(messages
					.getString("views.toolbar.freeportspane.right.header.title"));
			panel3.add(rightPortsLabel, java.awt.BorderLayout.WEST);
			panel3.setBorder(new HeaderBorder());
			add(panel3, gridBagConstraints6);

			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.gridy = 7;
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			add(rightPortsPanel, gridBagConstraints7);
		}

		/**
		 * Takes the borders off the four group panels and then removes every header and group
		 * panel from this panel; the views inside the group panels are not removed here.
		 */
		public void clearBorders() {
			redundancyPanel.setBorder(null);
			camSlotsPanel.setBorder(null);
			leftPortsPanel.setBorder(null);
			rightPortsPanel.setBorder(null);
			removeAll();
		}

		// Places the outer panel's resource views into their group panels.
		private void layoutPanels() {
			// Each group panel receives one wrapper at gridy 1 with weights of 1 and BOTH fill, so
			// the wrapper takes all the space in its group panel.
			final GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = 1;
			constraints.ipadx = 0;
			constraints.ipady = 0;
			constraints.weightx = 1.0000d;
			constraints.weighty = 1.0000d;
			constraints.fill = GridBagConstraints.BOTH;
			JPanel panel = new JPanel();
			panel.setOpaque(false);
			panel.setLayout(new BorderLayout(0, 0));
			// Inside the wrapper the view sits at WEST, which keeps it at its preferred width and
			// left-aligned while the wrapper stretches.
			panel.add(BorderLayout.WEST, redundancyGroups);
			redundancyPanel.add(panel, constraints);

			GridBagConstraints constraints1 = new GridBagConstraints();
			constraints1.gridx = 0;
			constraints1.gridy = 1;
			constraints1.ipadx = 0;
			constraints1.ipady = 0;
			constraints1.weightx = 1.0000d;
			constraints1.weighty = 1.0000d;
			constraints1.fill = GridBagConstraints.BOTH;			
			JPanel panel1 = new JPanel();
			panel1.setOpaque(false);
			panel1.setLayout(new BorderLayout(0, 0));
			panel1.add(BorderLayout.WEST, freeCamSlots);			
			camSlotsPanel.add(panel1, constraints1);

			JPanel panel2 = new JPanel();
			panel2.setOpaque(false);
			panel2.setLayout(new BorderLayout(0, 0));
			panel2.add(BorderLayout.WEST, leftPorts);
			GridBagConstraints constraints2 = new GridBagConstraints();
			constraints2.gridx = 0;
			constraints2.gridy = 1;
			constraints2.ipadx = 0;
			constraints2.ipady = 0;
			constraints2.weightx = 1.0000d;
			constraints2.weighty = 1.0000d;
			constraints2.fill = GridBagConstraints.BOTH;						
			leftPortsPanel.add(panel2, constraints2);

			JPanel panel3 = new JPanel();
			panel3.setOpaque(false);
			panel3.setLayout(new BorderLayout(0, 0));
			panel3.add(BorderLayout.WEST, rightPorts);
			GridBagConstraints constraints3 = new GridBagConstraints();
			constraints3.gridx = 0;
			constraints3.gridy = 1;
			constraints3.ipadx = 0;
			constraints3.ipady = 0;
			constraints3.weightx = 1.00d;
			constraints3.weighty = 1.00d;
			constraints3.fill = GridBagConstraints.BOTH;			
			rightPortsPanel.add(panel3, constraints3);
		}
	}

	/**
	 * The bundle name is the fixed prefix plus the language read when the class loads; since the
	 * field is static and final, a later language change does not reach panels made afterwards.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.ciview"
			+ LanguagePrefs.getInstance().getLanguage());
	private static BufferedImage backgroundImage;
	// The image painter needs a BufferedImage, so other image types are copied into one.
	static {
		final Image image = messages.getImage("views.toolbar.background");
		if (image instanceof BufferedImage) {
			backgroundImage = (BufferedImage) image;
		} else {
			// The copy keeps the source size and uses a premultiplied ARGB type, so transparent
			// pixels of the source stay transparent.
			backgroundImage = new BufferedImage(image.getWidth(null),
					image.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
			backgroundImage.getGraphics().drawImage(image, 0, 0, null);
		}
	}
	private ResourceGroupPanel contentPanel;
	private SixColumnDropPanel freeCamSlots;

	private FourColumnDropPanel leftPorts;
	private PortListPanel redundancyGroups;

	private FourColumnDropPanel rightPorts;

	/**
	 * Every count becomes an array of that length, so zero gives an empty section and a negative
	 * count makes the array creation throw NegativeArraySizeException; portsPerColumns is passed
	 * unchanged to every view.
	 */
	public FreeResourcePanel(final int redundancyGroups, final int redundancyMembers,
			final int camSlots, final int leftPorts, final int rightPorts,
			final int portsPerColumns) {
		super();

		final RedundancyGroupView[] redundancyGroupsData = new RedundancyGroupView[redundancyGroups];
		// Views are numbered from 0 to count - 1; for redundancyGroups = 3 they get indices 0, 1
		// and 2.
		for (int i = 0; i < redundancyGroups; i++) {
			redundancyGroupsData[i] = new RedundancyGroupView(
					new ComponentIndex(new UnsignedInt(i)),
					portsPerColumns, redundancyMembers);
		}
		this.redundancyGroups = new PortListPanel(redundancyGroupsData);

		final CamSlotView[] camSlotData = new CamSlotView[camSlots];
		for (int i = 0; i < camSlots; i++) {
			final CamSlotView slot = new CamSlotView(
					new ComponentIndex(new UnsignedInt(i)),
					portsPerColumns);
			// CAM slots and ports are enabled explicitly; redundancy group views keep whatever
			// state their own constructor gives them.
			slot.setEnabled(true);
			camSlotData[i] = slot;
		}
		freeCamSlots = new SixColumnDropPanel(camSlotData);

		final PortView[] left = new PortView[leftPorts];
		for (int i = 0; i < leftPorts; i++) {
			// Ports on both sides are created with the same false flag; the two panels differ only
			// in the first argument of FourColumnDropPanel.
			final PortView port = new PortView(new ComponentIndex(new UnsignedInt(i)), false,
					portsPerColumns);
			port.setEnabled(true);
			left[i] = port;
		}
		this.leftPorts = new FourColumnDropPanel(false, left);

		final PortView[] right = new PortView[rightPorts];
		for (int i = 0; i < rightPorts; i++) {
			final PortView port = new PortView(new ComponentIndex(new UnsignedInt(i)), false,
					portsPerColumns);
			port.setEnabled(true);
			right[i] = port;
		}
		this.rightPorts = new FourColumnDropPanel(true, right);

		// initLayout must come last, because layoutPanels adds the four views assigned above.
		initLayout();
	}

	/**
	 * Each resource is released or disposed and its field is nulled, so a second call does nothing
	 * more; afterwards the getters return null.
	 */
	public void clear() {
		if (freeCamSlots != null) {
			freeCamSlots.release();
			freeCamSlots = null;
		}
		if (leftPorts != null) {
			leftPorts.release();
			leftPorts = null;
		}
		if (rightPorts != null) {
			rightPorts.release();
			rightPorts = null;
		}
		if (redundancyGroups != null) {
			redundancyGroups.dispose();
			redundancyGroups = null;
		}
		if (contentPanel != null) {
			// The inner panel removes its own children before this panel removes the inner panel
			// itself in removeAll.
			contentPanel.clearBorders();
			contentPanel = null;
		}
		removeAll();
	}

	/**
	 * Returns null once clear has run.
	 */
	public SixColumnDropPanel getFreeCamSlots() {
		return freeCamSlots;
	}

	public FourColumnDropPanel getLeftPorts() {
		return leftPorts;
	}

	public PortListPanel getRedundancyGroups() {
		return redundancyGroups;
	}

	public FourColumnDropPanel getRightPorts() {
		return rightPorts;
	}

	/**
	 * Sets up a single-cell GridBag layout whose one column and row take all extra space, then
	 * adds the content panel to that cell.
	 */
	private void initLayout() {
		setOpaque(false);
		setDoubleBuffered(true);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		final GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[] { 0, 0 };
		layout.rowHeights = new int[] { 0, 0 };
		// The trailing Double.MIN_VALUE entries follow the usual GridBag pattern for a last slot
		// that takes no extra space.
		layout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		layout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(layout);

		contentPanel = new ResourceGroupPanel();
		contentPanel.setName("");
		final GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
		gridBagConstraints0.gridx = 0;
		gridBagConstraints0.gridy = 0;
		// Default constraints leave fill at NONE and anchor at CENTER, so the content panel keeps
		// its preferred size and sits centered in the spare space.
		add(contentPanel, gridBagConstraints0);

		// This call relies on contentPanel having been assigned in the line above and on the views
		// already built by the constructor.
		contentPanel.layoutPanels();

		final ImagePainter painter = new ImagePainter(backgroundImage);
		// Repeating the image in both directions tiles it over the whole panel at any size.
		painter.setVerticalRepeat(true);
		painter.setHorizontalRepeat(true);
		setBackgroundPainter(painter);
	}

	/**
	 * Dereferences all four fields without null checks, so it may only be called before clear;
	 * redundancy groups are updated through activateAll, the other three through refreshAll.
	 */
	public void refresh() {
		freeCamSlots.refreshAll();
		redundancyGroups.activateAll();
		leftPorts.refreshAll();
		rightPorts.refreshAll();
	}
}
