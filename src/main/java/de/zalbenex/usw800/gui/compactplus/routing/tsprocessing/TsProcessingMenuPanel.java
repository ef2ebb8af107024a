/*
 * Shows a fixed-size labeled tile that can offer a right-click menu for opening program table, PID
 * table and TS processing configuration through a SlotValidator. The constructor sizes the tile
 * from a percent scale and draws it as a filled rounded shape with a ring border. The menu is
 * built once, with an entry for each kind whose config the controller reports for a null target.
 * Each time the popup opens, every entry is enabled or disabled again for the actual target, and a
 * chosen entry calls the controller's matching show method with that target.
 */
package de.zalbenex.usw800.gui.compactplus.routing.tsprocessing;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.io.Serializable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class TsProcessingMenuPanel extends JXPanel {

	/**
	 * The popup check runs on both press and release because platforms differ on which of those
	 * two events is the popup trigger. A disabled panel shows no menu.
	 */
	private class PopupMouseListener extends MouseAdapter implements Serializable {

		@Override
		public void mousePressed(final MouseEvent e) {
			if (TsProcessingMenuPanel.this.isEnabled() && e.isPopupTrigger()) {
				TsProcessingMenuPanel.this.updateMenuItems();
				TsProcessingMenuPanel.this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			if (TsProcessingMenuPanel.this.isEnabled() && e.isPopupTrigger()) {
				TsProcessingMenuPanel.this.updateMenuItems();
				TsProcessingMenuPanel.this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	private enum MenuItemKind {
		PIDTABLE,

		PRGTABLE,

		TSPROCESSING
	}

	/**
	 * The bundle name has the current language appended to it, and it is resolved once when the
	 * class loads, so a language change later does not affect already-loaded text.
	 */
	private final static LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting"
			+ LanguagePrefs.getInstance().getLanguage());

	private final JXLabel label = new JXLabel(messages.getString("tsprocessinblock.label"));

	private MouseListener popupListener = new PopupMouseListener();
	private JPopupMenu popupMenu;
	private final float scale;
	private SlotValidator controller;
	private ComponentIndex target;

	/**
     * Constructor
     *
     * @param scale
     *            scaling factor in percent (100=100%)
     */
	public TsProcessingMenuPanel(final ComponentIndex target, final SlotValidator controller, final int scale) {
		// A null controller, or a controller with no config kinds at all, leaves the tile without
		// a popup listener and without the hand cursor.
		this.target = target;
		this.scale = scale;
		this.controller = controller;
		this.updateSize();
		this.buildLayout();
		if ((controller != null) && this.buildPopupMenu()) {
			this.addMouseListener(this.popupListener);
		}
	}

	@Override
	public Dimension getMinimumSize() {
		return this.getPreferredSize(); /* don't reduce size */
	}

	public void dispose() {
		this.removeMouseListener(this.popupListener);
		this.popupListener = null;
		this.controller = null;
		this.target = null;
		this.setDropTarget(null);
		this.removeAll();
	}

	private void updateSize() {
		// The base size is 100 by 80 at scale 100. Example: scale 150 gives 150 by 120, and scale
		// 33 gives 33 by 26.4, truncated to 26.
		this.setPreferredSize(new Dimension((int) (100 * this.scale / 100), (int) (80 * this.scale / 100)));
	}

	private void buildLayout() {
		// Thickness is 2 and rounded corners are on, so paintBorder below takes the rounded branch
		// and cuts a 2-pixel ring.
		this.setBorder(new LineBorder(new Color(0.894f, 0.952f, 1, 0.9f), 2, true) {

			@Override
			public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width,
					final int height) {
				final Color selectedcolor = new Color(0.372f, 0.709f, 0.968f, 0.9f);

				if (this.thickness > 0) {
					if (g instanceof Graphics2D) {
						final Graphics2D g2d = (Graphics2D) g;
						final Color oldColor = g2d.getColor();
						final Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
						final Object oldAntiAliasinghint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
						try {
							g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
							g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

							g2d.setColor(selectedcolor);
							// Fills the whole tile with the light blue first, so the white label
							// sits on an opaque-looking background even though the panel itself is
							// not opaque.
							g2d.fillRoundRect(x, y, width - 1, height - 1, 15, 15);

							if (this.thickness > 0) {
								g2d.setColor(this.lineColor);
								final int thickness = this.thickness;
								final int thickTwice = thickness + thickness;
								final RectangularShape border;
								final RectangularShape innerBorder;
								if (this.roundedCorners) {
									final int arc = 15;
									border = new RoundRectangle2D.Float(x, y, width, height, arc, arc);
									innerBorder = new RoundRectangle2D.Float(x + thickness, y + thickness, width
											- thickTwice, height - thickTwice, arc, arc);
								} else {
									border = new Rectangle2D.Float(x, y, width, height);
									innerBorder = new Rectangle2D.Float(x + thickness, y + thickness, width
											- thickTwice, height - thickTwice);
								}
								// Even-odd winding leaves only the band between the outer and
								// inner shapes. Example: a 100x80 tile gives an outer shape at
								// (0,0) sized 100x80 and an inner one at (2,2) sized 96x76, so a
								// 2-pixel ring is filled.
								final Path2D path = new Path2D.Float(Path2D.WIND_EVEN_ODD);
								path.append(border, false);
								path.append(innerBorder, false);
								g2d.fill(path);
								g2d.setColor(oldColor);
							}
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
		this.setDoubleBuffered(true);
		this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);
		final GridBagConstraints constraint = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		this.add(this.label, constraint);
		this.label.setForeground(Color.WHITE);
	}

	/**
	 * Asking with a null target decides which kinds exist at all; entries are never added or
	 * removed later, only enabled. Each item's name is set to its MenuItemKind so that
	 * updateMenuItems can find it again. Returns true and keeps the menu only when at least one
	 * entry was added.
	 */
	private boolean buildPopupMenu() {
		final JPopupMenu popupMenu = new JPopupMenu();

		/** 
         *	popup element count.
         *  we only display enabled menu entries 
         */
		int count = 0;
		if (this.controller.hasProgramTableConfig(null)) {
			final JMenuItem prgItem = new JMenuItem(messages.getString("programtable.popup.label"));
			prgItem.setName(MenuItemKind.PRGTABLE.toString());
			prgItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					// The controller and target fields are read when the item is clicked, not when
					// it is built, so the current target is the one passed.
					TsProcessingMenuPanel.this.controller.showProgramTableConfig(TsProcessingMenuPanel.this.target);
				}
			});
			popupMenu.add(prgItem);
			count++;
		}
		if (this.controller.hasPidTableConfig(null)) {
			final JMenuItem pidTableItem = new JMenuItem(messages.getString("pidtable.popup.label"));
			pidTableItem.setName(MenuItemKind.PIDTABLE.toString());
			pidTableItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					TsProcessingMenuPanel.this.controller.showPidTableConfig(TsProcessingMenuPanel.this.target);
				}
			});
			popupMenu.add(pidTableItem);
			count++;
		}
		if (this.controller.hasTsProcessingConfig(null)) {
			final JMenuItem clearItem = new JMenuItem(messages.getString("tsprocessing.popup.label"));
			clearItem.setName(MenuItemKind.TSPROCESSING.toString());
			clearItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					TsProcessingMenuPanel.this.controller.showTsProcessingConfig(TsProcessingMenuPanel.this.target);
				}
			});
			popupMenu.add(clearItem);
			count++;
		}

		if (count > 0) {
			this.popupMenu = popupMenu;
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			return true;
		}
		return false;
	}

	/**
	 * Called just before each show. It matches entries by their MenuItemKind name and asks the
	 * controller again with the real target, so entries unsupported for this target appear
	 * disabled rather than hidden. Components other than JMenuItem are skipped.
	 */
	private void updateMenuItems() {
		for (int i = 0; i < this.popupMenu.getComponentCount(); i++) {
			final Component item = this.popupMenu.getComponent(i);
			if (item instanceof JMenuItem) {
				final JMenuItem menuItem = (JMenuItem) item;
				if (MenuItemKind.PRGTABLE.toString().equals(menuItem.getName())) {
					menuItem.setEnabled(this.controller.hasProgramTableConfig(this.target));
				} else if (MenuItemKind.PIDTABLE.toString().equals(menuItem.getName())) {
					menuItem.setEnabled(this.controller.hasPidTableConfig(this.target));
				} else if (MenuItemKind.TSPROCESSING.toString().equals(menuItem.getName())) {
					menuItem.setEnabled(this.controller.hasTsProcessingConfig(this.target));
				}
			}
		}
	}
}
