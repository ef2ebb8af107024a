/*
 * Builds the routing toolbar: four titled sections for frontends, backends, left ports and right
 * ports, stacked over a tiled background image. The owner creates it with its mode flags and then
 * calls initModels. That method builds every frontend, backend and port view, puts each group in
 * its drag-and-drop container and calls buildLayout. buildLayout adds a ContentPanel, whose
 * constructor places the headers and empty section panels in one grid column, and whose
 * layoutPanels puts each container into its section. refresh re-activates the four containers, and
 * dispose releases them and empties both panels.
 */
package de.zalbenex.usw800.gui.compactplus.toolbar2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.backend.BackendView;
import de.zalbenex.usw800.gui.compactplus.dragdrop.container.SlotDropPanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.grid.SlotGridPanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.DropAction;
import de.zalbenex.usw800.gui.compactplus.dnd.panel.DragDropPanel;
import de.zalbenex.usw800.gui.compactplus.port.PortControl;
import de.zalbenex.usw800.gui.compactplus.port.PortControl.PortDirection;
import de.zalbenex.usw800.gui.compactplus.port.PortControl.PortSide;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendView;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.SlotGroup;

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
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;
import javax.swing.border.AbstractBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.ImagePainter;

/**
 * Panel, enthaelt alle Controls (Frontends, Backends, Ports)
 */
public class TransmodulatorRoutingPanel extends JXPanel {

	/**
	 * Inner class, so it reads the outer hidden flags, resourceBundle and the four slot
	 * containers. Its constructor builds only headers and empty section panels. layoutPanels must
	 * run after the outer containers exist.
	 */
	private class ContentPanel extends JXPanel {

		/**
		 * Created even when backends are hidden, but then never added to this panel, so nothing in
		 * it shows.
		 */
		JXPanel backendsPanel;

		public ContentPanel() {

			// Layout
			GridBagLayout layout = new GridBagLayout();

			// Eigenschaften
			setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			setOpaque(false);
			setLayout(layout);
			// Both canImport overloads return false, so the content panel itself refuses every
			// drop whichever overload Swing calls. By default the TransferSupport form delegates
			// to the array form.
			setTransferHandler(new TransferHandler() {

				@Override
				public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
					return false;
				}

				@Override
				public boolean canImport(TransferSupport support) {
					return false;
				}

			});

			// Container fuer Frontends
			frontendsPanel = new JXPanel();
			frontendsPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			frontendsPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			frontendsPanel.setLayout(new GridBagLayout());
			frontendsPanel.setOpaque(false);
			// Arguments are top, bottom, left, right, so only the side lines are drawn. The right
			// ports section at the end of the stack also gets a bottom line.
			frontendsPanel.setBorder(this.new EdgeLineBorder(false, false, true, true));

			// Container fuer Backends
			backendsPanel = new JXPanel();
			backendsPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			backendsPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			backendsPanel.setLayout(new GridBagLayout());
			backendsPanel.setOpaque(false);
			backendsPanel.setBorder(this.new EdgeLineBorder(false, false, true, true));

			// Container fuer linke Portliste
			leftPortsPanel = new JXPanel();
			leftPortsPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			leftPortsPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			leftPortsPanel.setOpaque(false);
			leftPortsPanel.setDoubleBuffered(true);
			leftPortsPanel.setLayout(new GridBagLayout());
			leftPortsPanel.setBorder(this.new EdgeLineBorder(false, false, true, true));

			// Container fuer rechte Portliste
			rightPortsPanel = new JXPanel();
			rightPortsPanel.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			rightPortsPanel.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			rightPortsPanel.setOpaque(false);
			rightPortsPanel.setDoubleBuffered(true);
			rightPortsPanel.setLayout(new GridBagLayout());
			// The bottom line is enabled only here, closing off the last section of the stack.
			rightPortsPanel.setBorder(this.new EdgeLineBorder(false, true, true, true));

			// Header und Panel fuer Frontends
			GridBagConstraints gbc1 = new GridBagConstraints();
			// Grid rows are 0/1 for the frontends header and panel, 2/3 for backends, 4/5 for left
			// ports and 6/7 for right ports, all in column 0 with horizontal fill. A hidden
			// section leaves its two rows empty, and GridBagLayout gives empty rows no height, so
			// the rest close up.
			gbc1.gridx = 0;
			gbc1.gridy = 0;
			gbc1.fill = GridBagConstraints.HORIZONTAL;

			if (!frontendsHidden) {

				JPanel panelNorth = new JPanel();
				panelNorth.setOpaque(false);
				panelNorth.setLayout(new BorderLayout(0, 0));

				frontendsHeader.setForeground(Color.WHITE);
				// The header label is a field declared at the end of the class, but its
				// initializer runs before this constructor body, so it is never null here.
				frontendsHeader.setText(resourceBundle.getString("views.toolbar.freefrontends.header.title"));
				panelNorth.add(frontendsHeader, BorderLayout.WEST);
				panelNorth.setBorder(this.new HeaderBorder());
				add(panelNorth, gbc1);

				GridBagConstraints gbc11 = new GridBagConstraints();
				gbc11.gridx = 0;
				gbc11.gridy = 1;
				gbc11.fill = GridBagConstraints.HORIZONTAL;

				add(frontendsPanel, gbc11);

			}

			// Header und Panel fuer Backends
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridx = 0;
			gbc2.gridy = 2;
			gbc2.fill = GridBagConstraints.HORIZONTAL;

			if (!backendsHidden) {

				JPanel panelBackendsHeader = new JPanel();
				panelBackendsHeader.setOpaque(false);
				panelBackendsHeader.setLayout(new BorderLayout(0, 0));

				backendsHeader.setForeground(Color.WHITE);
				backendsHeader.setText(resourceBundle.getString("views.toolbar.freebackends.header.title"));
				panelBackendsHeader.add(backendsHeader, BorderLayout.WEST);
				panelBackendsHeader.setBorder(this.new HeaderBorder());
				add(panelBackendsHeader, gbc2);

				GridBagConstraints gbc4 = new GridBagConstraints();
				gbc4.gridx = 0;
				gbc4.gridy = 3;
				gbc4.fill = GridBagConstraints.HORIZONTAL;
				add(backendsPanel, gbc4);

			}

			// Header und Panel fuer linke Ports
			GridBagConstraints gbc5 = new GridBagConstraints();
			// The port sections have no hidden flag and are always added.
			gbc5.gridx = 0;
			gbc5.gridy = 4;
			gbc5.fill = GridBagConstraints.HORIZONTAL;

			JPanel panelLeftPortsHeader = new JPanel();
			panelLeftPortsHeader.setOpaque(false);
			panelLeftPortsHeader.setLayout(new BorderLayout(0, 0));

			leftPortsHeader.setForeground(Color.WHITE);
			leftPortsHeader.setText(resourceBundle.getString("views.toolbar.freeportspane.left.header.title"));
			panelLeftPortsHeader.add(leftPortsHeader, BorderLayout.WEST);
			panelLeftPortsHeader.setBorder(this.new HeaderBorder());
			add(panelLeftPortsHeader, gbc5);

			GridBagConstraints gbc6 = new GridBagConstraints();
			gbc6.gridx = 0;
			gbc6.gridy = 5;
			gbc6.fill = GridBagConstraints.HORIZONTAL;
			add(leftPortsPanel, gbc6);

			// Header und Panel fuer rechte Ports
			GridBagConstraints gbc7 = new GridBagConstraints();
			gbc7.gridx = 0;
			gbc7.gridy = 6;
			gbc7.fill = GridBagConstraints.HORIZONTAL;

			JPanel panelRightPortsHeader = new JPanel();
			panelRightPortsHeader.setOpaque(false);
			panelRightPortsHeader.setLayout(new BorderLayout(0, 0));

			rightPortsHeader.setForeground(Color.WHITE);
			rightPortsHeader.setText(resourceBundle.getString("views.toolbar.freeportspane.right.header.title"));
			panelRightPortsHeader.add(rightPortsHeader, BorderLayout.WEST);
			panelRightPortsHeader.setBorder(this.new HeaderBorder());
			add(panelRightPortsHeader, gbc7);

			GridBagConstraints gbc8 = new GridBagConstraints();
			gbc8.gridx = 0;
			gbc8.gridy = 7;
			gbc8.fill = GridBagConstraints.HORIZONTAL;
			add(rightPortsPanel, gbc8);

		}

		/**
		 * Called only from the outer dispose. Drops the section borders, removes every child of
		 * this panel and the refusing transfer handler. The section panels' own children are not
		 * removed here.
		 */
		public void clear() {

			frontendsPanel.setBorder(null);
			backendsPanel.setBorder(null);
			leftPortsPanel.setBorder(null);
			rightPortsPanel.setBorder(null);
			removeAll();

			setTransferHandler(null);

		}

		/**
		 * Needs frontends, backends, leftPorts and rightPorts already set by initModels;
		 * buildLayout calls it once. Each container sits in the WEST of a BorderLayout wrapper, so
		 * it keeps its preferred width and aligns left while the wrapper fills the section cell
		 * (fill BOTH, weights 1).
		 */
		private void layoutPanels() {

			// Frontendspanel
			GridBagConstraints leftJGridBagCons = new GridBagConstraints();
			leftJGridBagCons.gridx = 0;
			leftJGridBagCons.gridy = 1;
			leftJGridBagCons.ipadx = 0;
			leftJGridBagCons.ipady = 0;
			leftJGridBagCons.weightx = 1;
			leftJGridBagCons.weighty = 1;
			leftJGridBagCons.fill = GridBagConstraints.BOTH;

			// The constraints are rebuilt here with the same values as above, so the following
			// backend step sees identical settings either way.
			if (!frontendsHidden) {

				leftJGridBagCons = new GridBagConstraints();
				leftJGridBagCons.gridx = 0;
				leftJGridBagCons.gridy = 1;
				leftJGridBagCons.ipadx = 0;
				leftJGridBagCons.ipady = 0;
				leftJGridBagCons.weightx = 1;
				leftJGridBagCons.weighty = 1;
				leftJGridBagCons.fill = GridBagConstraints.BOTH;

				JPanel frontendWrapper1 = new JPanel();
				frontendWrapper1.setOpaque(false);
				frontendWrapper1.setLayout(new BorderLayout(0, 0));
				frontendWrapper1.add(BorderLayout.WEST, frontends);

				frontendsPanel.add(frontendWrapper1, leftJGridBagCons);

			}

			// Backendspanel
			JPanel backendWrapper = new JPanel();
			backendWrapper.setOpaque(false);
			backendWrapper.setLayout(new BorderLayout(0, 0));
			backendWrapper.add(BorderLayout.WEST, backends);

			// Backends use whichever of the two identical constraint sets is current, so their
			// placement does not depend on frontendsHidden.
			backendsPanel.add(backendWrapper, leftJGridBagCons);

			// LeftJPanel
			JPanel leftPortsWrapper = new JPanel();
			leftPortsWrapper.setOpaque(false);
			leftPortsWrapper.setLayout(new BorderLayout(0, 0));
			leftPortsWrapper.add(BorderLayout.WEST, leftPorts);

			leftJGridBagCons = new GridBagConstraints();
			leftJGridBagCons.gridx = 0;
			leftJGridBagCons.gridy = 1;
			leftJGridBagCons.ipadx = 0;
			leftJGridBagCons.ipady = 0;
			leftJGridBagCons.weightx = 1;
			leftJGridBagCons.weighty = 1;
			leftJGridBagCons.fill = GridBagConstraints.BOTH;

			leftPortsPanel.add(leftPortsWrapper, leftJGridBagCons);

			// RightJPanel
			JPanel rightPortsWrapper = new JPanel();
			rightPortsWrapper.setOpaque(false);
			rightPortsWrapper.setLayout(new BorderLayout(0, 0));
			rightPortsWrapper.add(BorderLayout.WEST, rightPorts);

			GridBagConstraints rightJGridBagCons = new GridBagConstraints();
			rightJGridBagCons.gridx = 0;
			rightJGridBagCons.gridy = 1;
			rightJGridBagCons.ipadx = 0;
			rightJGridBagCons.ipady = 0;
			rightJGridBagCons.weightx = 1;
			rightJGridBagCons.weighty = 1;
			rightJGridBagCons.fill = GridBagConstraints.BOTH;

			rightPortsPanel.add(rightPortsWrapper, rightJGridBagCons);

		}

		/**
		 * Draws thin translucent white lines on the chosen edges. It always reports 5 px insets on
		 * all four sides, whether or not that edge is drawn, so every section gets the same
		 * padding.
		 */
		private class EdgeLineBorder extends AbstractBorder {

			final boolean drawTop;
			final boolean drawBottom;
			final boolean drawLeft;
			final boolean drawRight;

			public EdgeLineBorder(boolean drawTop, boolean drawBottom, boolean drawLeft, boolean drawRight) {
				this.drawTop = drawTop;
				this.drawBottom = drawBottom;
				this.drawLeft = drawLeft;
				this.drawRight = drawRight;
			}

			@Override
			public Insets getBorderInsets(Component c, Insets insets) {
				return new Insets(5, 5, 5, 5);
			}

			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

				// Rendering hints need a Graphics2D. With any other context nothing is drawn,
				// though the insets still apply.
				if (g instanceof Graphics2D) {

					Graphics2D g2 = (Graphics2D) g;

					// Colour and both hints are saved here and restored in finally, so later
					// painting with the same Graphics is not left with this translucent colour or
					// these hints.
					Color oldColor = g2.getColor();

					Object oldRenderingQuality = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
					Object oldAntialiasingQuality = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

					try {

						g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
						g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

						// Alpha 0.2 is about 51 of 255, a faint white line on the dark background.
						g2.setColor(new Color(1.0f, 1.0f, 1.0f, 0.2f));

						if (drawTop)
							g2.drawLine(x, 0, width, 0);

						if (drawBottom)
							g2.drawLine(x, y + height - 1, width, y + height - 1);

						if (drawLeft)
							g2.drawLine(x, y, x, y + height - 1);

						// The same -1 rule for columns: x 0 and width 120 put the right line on
						// column 119.
						if (drawRight)
							g2.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

					} finally {

						g2.setColor(oldColor);

						g2.setRenderingHint(RenderingHints.KEY_RENDERING, oldRenderingQuality);
						g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasingQuality);

					}
				}
			}
		}

		/**
		 * Darkens the header's whole area, then outlines it with the same faint white as the
		 * section edges. The 5 px insets pad the title label inside.
		 */
		private class HeaderBorder extends AbstractBorder {

			@Override
			public Insets getBorderInsets(Component c, Insets insets) {
				return new Insets(5, 5, 5, 5);
			}

			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

				if (g instanceof Graphics2D) {

					// Black at alpha 0.25, about 64 of 255, laid over the tiled background.
					Color grayFillTransparent = new Color(0.0f, 0.0f, 0.0f, 0.25f);

					Graphics2D g2 = (Graphics2D) g;

					Color oldColor = g2.getColor();

					Object oldRenderingQuality = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
					Object oldAntialiasingQuality = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

					try {

						g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
						g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

						g2.setColor(grayFillTransparent);
						g2.fillRect(0, 0, width - 1, height - 1);

						g2.setColor(new Color(1.0f, 1.0f, 1.0f, 0.2f));
						// The outline starts at 0,0 rather than x,y and spans width-1 by height-1,
						// so with width 200 its right edge is column 199, the last visible column.
						g2.drawRect(0, 0, width - 1, height - 1);

					} finally {

						g2.setColor(oldColor);

						g2.setRenderingHint(RenderingHints.KEY_RENDERING, oldRenderingQuality);
						g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasingQuality);

					}
				}

			}
		}

		/**
		 * Header labels are created with the panel. The four section panels are assigned in the
		 * constructor.
		 */
		JXLabel backendsHeader = new JXLabel();
		JXLabel frontendsHeader = new JXLabel();
		JXPanel frontendsPanel;
		JXPanel leftPortsPanel;
		JXLabel leftPortsHeader = new JXLabel();
		JXPanel rightPortsPanel;
		JXLabel rightPortsHeader = new JXLabel();

	}

	/**
	 * Built once when the class loads, with the current language appended directly to the base
	 * name. A later language change does not reach this bundle.
	 */
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());
	private static BufferedImage backgroundImage;

	static {
		// Hintergrundbild erzeugen
		Image image = resourceBundle.getImage("views.toolbar.background");
		// ImagePainter takes a BufferedImage, so any other Image is drawn once into a new
		// premultiplied ARGB buffer of the same size. That buffer is shared by every instance.
		if (image instanceof BufferedImage) {
			backgroundImage = (BufferedImage) image;
		} else {
			backgroundImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
			backgroundImage.getGraphics().drawImage(image, 0, 0, null);
		}
	}
	/**
	 * Null before initModels and again after dispose.
	 */
	private ContentPanel contentPanel;
	private final boolean backendsHidden;
	private final boolean frontendsHidden;
	private SlotDropPanel backends;
	private DragDropPanel frontends;
	private SlotGridPanel leftPorts;
	private SlotGridPanel rightPorts;
	/**
	 * Selects DropAction.COPY for every frontend view when true, otherwise MOVE.
	 */
	private final boolean copyMode;
	/**
	 * Passed only to the frontend views.
	 */
	private final boolean readOnly;
	/**
	 * Passed unchanged to every frontend, backend and port view.
	 */
	private final int maxLevel;

	/**
	 * Only stores the flags; no child exists until initModels. The parameter order (copyMode,
	 * frontendsHidden, readOnly, backendsHidden) differs from the field order, so callers can
	 * easily swap the booleans.
	 */
	public TransmodulatorRoutingPanel(boolean copyMode, boolean frontendsHidden, boolean readOnly, boolean backendsHidden, int maxLevel) {
		this.maxLevel = maxLevel;
		this.copyMode = copyMode;
		this.frontendsHidden = frontendsHidden;
		this.backendsHidden = backendsHidden;
		this.readOnly = readOnly;
	}

	/**
	 * Each field is released only if set, so a call before initModels, or a second call, just
	 * skips the nulls. Afterwards the getters return null and refresh must not be called.
	 */
	public void dispose() {

		if (frontends != null) {
			frontends.release();
			frontends = null;
		}

		if (backends != null) {
			backends.release();
			backends = null;
		}

		if (leftPorts != null) {
			leftPorts.dispose();
			leftPorts = null;
		}

		if (rightPorts != null) {
			rightPorts.dispose();
			rightPorts = null;
		}

		if (contentPanel != null) {
			contentPanel.clear();
			contentPanel = null;
		}

		removeAll();
	}

	/**
	 * Each getter returns null before initModels and after dispose.
	 */
	public SlotDropPanel getBackends() {
		return backends;
	}

	public DragDropPanel getFrontends() {
		return frontends;
	}

	public SlotGridPanel getLeftPorts() {
		return leftPorts;
	}

	public SlotGridPanel getRightPorts() {
		return rightPorts;
	}

	/**
	 * Creates count views per group, indexed 0 to count-1. A count of zero gives an empty
	 * container, and a negative count throws NegativeArraySizeException when the array is made.
	 * All views share selectionModel; only frontends get slotAcceptor. It must run before refresh,
	 * and it ends by building the layout.
	 */
	public void initModels(int frontendCount, int backendCount, int leftPortsCount, int rightPortsCount, SlotGroup slotAcceptor, SelectionHolder selectionModel) {

		// Frontends
		FrontendView[] frontendViews = new FrontendView[frontendCount];
		for (int i = 0; i < frontendCount; i++) {

			// Every frontend gets the same flags; only its index differs, so the drop action
			// applies to all of them alike.
			FrontendView frontendView = new FrontendView(new ComponentIndex(new UnsignedInt(i)), true, (copyMode ? DropAction.COPY : DropAction.MOVE), false, readOnly, slotAcceptor, selectionModel, null,
					maxLevel);
			frontendView.setEnabled(true);
			frontendViews[i] = frontendView;

		}
		frontends = new DragDropPanel(frontendViews);

		// Backends
		BackendView[] backendViews = new BackendView[backendCount];
		for (int i = 0; i < backendCount; i++) {

			BackendView backendView = new BackendView(new ComponentIndex(new UnsignedInt(i)), true, null, maxLevel);
			backendView.setEnabled(true);
			backendViews[i] = backendView;

		}
		backends = new SlotDropPanel(backendViews);

		// Ports links
		PortControl[] leftPortViews = new PortControl[leftPortsCount];
		for (int i = 0; i < leftPortsCount; i++) {

			// Left and right port views use identical arguments. Only the SlotGridPanel's boolean
			// tells the two grids apart: false here, true for the right grid.
			PortControl portView = new PortControl(new ComponentIndex(new UnsignedInt(i)), false, PortSide.BOTH, PortDirection.INOUT, false, true, selectionModel, maxLevel);
			portView.setEnabled(true);
			leftPortViews[i] = portView;

		}
		leftPorts = new SlotGridPanel(selectionModel, false, leftPortViews);

		// Ports rechts
		PortControl[] rightPortViews = new PortControl[rightPortsCount];
		for (int i = 0; i < rightPortsCount; i++) {

			PortControl portView = new PortControl(new ComponentIndex(new UnsignedInt(i)), false, PortSide.BOTH, PortDirection.INOUT, false, true, selectionModel, maxLevel);
			portView.setEnabled(true);
			rightPortViews[i] = portView;

		}
		rightPorts = new SlotGridPanel(selectionModel, true, rightPortViews);

		// Komponenten anordnen
		buildLayout();

	}

	/**
	 * Runs once, from initModels, after all four containers exist, because layoutPanels reads
	 * them.
	 */
	private void buildLayout() {

		// Eigenschaften
		setOpaque(false);
		setDoubleBuffered(true);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		// Layout
		GridBagLayout layout = new GridBagLayout();
		// One real column and row plus a trailing near-zero entry, so cell 0,0 takes all extra
		// space. The content panel uses default constraints (no fill, centre anchor), so it keeps
		// its preferred size and sits centred in that space.
		layout.columnWidths = new int[] { 0, 0 };
		layout.rowHeights = new int[] { 0, 0 };
		layout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		layout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(layout);

		// Content Panel mit allen Slotreihen
		contentPanel = new ContentPanel();
		contentPanel.setName("");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(contentPanel, gbc);

		// Panels anordnen
		contentPanel.layoutPanels();

		// Hintergrundbild
		ImagePainter p = new ImagePainter(backgroundImage);
		// Tiling in both directions lets the background cover any panel size. It shows through
		// because this panel and its sections are not opaque.
		p.setVerticalRepeat(true);
		p.setHorizontalRepeat(true);

		setBackgroundPainter(p);

	}

	/**
	 * Requires initModels to have run and dispose not to have run; otherwise the fields are null
	 * and this throws NullPointerException.
	 */
	public void refresh() {
		frontends.refresh();
		backends.activateAll();
		leftPorts.activateSlots();
		rightPorts.activateSlots();
	}

}
