/*
 * A desktop pane that puts each newly added component at a per-class cascading position and makes
 * a newly added internal frame the selected one. It can also grow to cover all its frames inside
 * an enclosing scroll pane. registerPlacement fills two parallel lists under one lock shared by
 * all instances: the step for a class and the last position used for it. add walks these lists to
 * place matching components. With dynamicSize, a PlacementDesktopManager recomputes the pane's
 * size after each drag, resize or bounds change, so the scroll pane can follow the frames.
 */
package de.zalbenex.common.swing.base;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.apache.log4j.Logger;

/**
 * JDesktopPane with automatic (frameClass-depended) placement of it's child
 * components.
 */
@SuppressWarnings("serial")
public class IntelligentDesktopPane extends JDesktopPane {

	/**
	 * Null unless dynamicSize was given; setBounds checks this before resizing.
	 */
	private final PlacementDesktopManager placementManager;

	public IntelligentDesktopPane() {
		this(false);
	}

	public IntelligentDesktopPane(boolean dynamicSize) {
		if (dynamicSize) {
			this.placementManager = new PlacementDesktopManager(this);
			this.setDesktopManager(this.placementManager);
		} else {
			this.placementManager = null;
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Resizing waits until the pane is shown and has a parent, because the size is worked out
		// from the enclosing scroll pane.
		if (this.placementManager != null && this.isVisible() && this.getParent() != null) {
			this.placementManager.updateDesktopSize();
		}
	}

	private final static Logger log = Logger.getLogger(IntelligentDesktopPane.class);

	/**
	 * Static, so one lock guards the placement lists of every pane.
	 */
	protected final static Object lock = new Object();

	protected final List<FramePlacement> placements = new ArrayList<>();

	/**
	 * Entry i is the last position given to a component of placement i. It starts at the negated
	 * step, so the first component lands at the origin. Example: step (20, 20) starts at (-20,
	 * -20), then places components at (0, 0), (20, 20) and (40, 40).
	 */
	protected final List<Point> offsets = new ArrayList<>();

	/**
	 * Add a class/offset pair to this place holder.
	 * The instances of that class are placed immediately to their
	 * position at the time they are added with {@link #add(Component)}.
	 *
	 * @param c     The class that the instances must be that I place.
	 * @param point The offset I place them to.
	 */
	public void registerPlacement(Class c, Point point) {
		synchronized (lock) {
			final FramePlacement orCreatePlacement = new FramePlacement(c, point);
			this.placements.add(orCreatePlacement);
			this.offsets.add(new Point(-point.x, -point.y));
		}
	}

	/**
	 * Restarts every cascade using each placement's current step, so the next matching component
	 * is placed at the origin again.
	 */
	public void recalculateOffsets() {
		synchronized (lock) {
			for (int i = 0; i < this.placements.size(); i++) {
				final FramePlacement placement = this.placements.get(i);
				final Point offset = placement.getOffset();
				this.offsets.set(i, new Point(-offset.x, -offset.y));
			}
		}
	}

	/**
	 * Add the given component to this desktop. If there is a placement offset
	 * specified for this component, I will place them immediately to their
	 * position.
	 *
	 * @param comp The component to add, no matter what it is.
	 * @return The same component instance.
	 */
	@Override
	public Component add(Component comp) {

		if (this.autoPlace) {
			Point offset = null;
			Point deltas = null;
			int offset4Index = -1;
			synchronized (lock) {
				// The first registered placement whose class the component is an instance of wins,
				// subclasses included; setting offset4Index ends the loop.
				for (int i = 0; offset4Index < 0 && i < this.placements.size(); i++) {
					final FramePlacement placement = this.placements.get(i);
					if (placement.getFrameClass().isInstance(comp)) {
						offset = placement.getOffset();
						deltas = this.offsets.get(i);
						offset4Index = i;
					}
				}
				if (deltas != null && offset != null) {
					Point nextOffset = new Point(deltas.x + offset.x, deltas.y + offset.y);

					// If the next position would push the component past the pane's right or
					// bottom edge, the cascade restarts at (0, 0). The component's current size is
					// used, so it should be sized before add. Example: with a pane 800 wide and a
					// component 300 wide, x 520 gives 820 and resets.
					if (nextOffset.x + comp.getWidth() > this.getWidth() || nextOffset.y + comp.getHeight() > this.getHeight()) {
						nextOffset = new Point();
					}

					comp.setLocation(nextOffset);
					// The position used, reset or not, becomes the base for the next component of
					// this class.
					this.offsets.set(offset4Index, nextOffset);
				}
			} // End sync
		}

		super.add(comp);
		comp.setVisible(true);

		// Deselect all frames.
		for (JInternalFrame frame : this.getAllFrames()) {
			// Every selected frame is deselected before the new one is selected; a vetoed change
			// is only logged.
			try {
				if (frame.isSelected()) {
					frame.setSelected(false);
				}
			} catch (PropertyVetoException e) {
				log.warn("IntelligentDesktopPane.add(...): Removing the focus from the currently selected frame failed!");
			}
		}

		// Select the newest frame.
		if (comp instanceof JInternalFrame) {
			try {
				((JInternalFrame) comp).setSelected(true);
			} catch (PropertyVetoException e) {
				log.warn("IntelligentDesktopPane.add(...): Setting an JInternalFrame to 'selected' failed!");
			}
		}

		this.validate();
		return comp;
	}

	@Override
	public void remove(Component c) {

		// Components that are not inside this pane are ignored. Clearing the selected frame first
		// keeps the pane from holding on to a frame it no longer contains.
		if (this.isAncestorOf(c)) {
			if (this.getSelectedFrame() == c) {
				this.setSelectedFrame(null);
			}

			c.setVisible(false);

			super.remove(c);
			this.validate();
		}
	}

	/**
	 * Retries the superclass method until it completes without an exception.
	 */
	@Override
	public JInternalFrame[] getAllFrames() {
		// Any exception from the superclass call is caught and the call is repeated, with no limit
		// on attempts.
		boolean retry = true;
		JInternalFrame[] frames = null;
		while (retry) {
			retry = false;
			try {
				frames = super.getAllFrames();
			} catch (Exception t) {
				retry = true;
			}
		}
		return frames;
	}

	/**
	 * Closes every frame as its close button would; a frame that its owner closes itself, such as
	 * a carrier window, is left to that owner.
	 */
	public void closeAllFrames() {
		// Each frame's own default close operation decides whether it is hidden, disposed or left
		// open.
		for (JInternalFrame frame : getAllFrames()) {
			frame.doDefaultCloseAction();
		}
	}

	/**
	 * When false, add skips placement and leaves the stored positions unchanged.
	 */
	private boolean autoPlace = true;

	public void setAutoPlace(boolean selected) {
		this.autoPlace = selected;
	}

	protected static class FramePlacement {

		private final Class frameClass;
		private final Point offset;

		/**
		 * Keeps the given Point itself, not a copy, so changing that Point changes the step that
		 * recalculateOffsets reads.
		 */
		public FramePlacement(Class frameClass, Point point) {
			this.frameClass = frameClass;
			this.offset = point;
		}

		public Class getFrameClass() {
			return this.frameClass;
		}

		public Point getOffset() {
			return this.offset;
		}
	}

	private static class PlacementDesktopManager extends DefaultDesktopManager {

		private static final long serialVersionUID = 1L;
		private final IntelligentDesktopPane desktop;

		public PlacementDesktopManager(IntelligentDesktopPane desktop) {
			this.desktop = desktop;
		}

		@Override
		public void endResizingFrame(JComponent c) {
			super.endResizingFrame(c);
			this.updateDesktopSize();
		}

		@Override
		public void dragFrame(JComponent c, int x, int y) {
			// Negative coordinates are clamped to zero, so a frame cannot be dragged past the left
			// or top edge; past the right or bottom edge the pane grows instead.
			super.dragFrame(c, x < 0 ? 0 : x, y < 0 ? 0 : y);
		}

		@Override
		public void endDraggingFrame(JComponent f) {
			super.endDraggingFrame(f);
			this.updateDesktopSize();
		}

		/**
		 * Returns zero insets when there is no enclosing scroll pane or it has no border.
		 */
		private Insets scrollPaneInsets() {
			JScrollPane scrollPane = this.findScrollPane();
			if (scrollPane == null || scrollPane.getBorder() == null) {
				return new Insets(0, 0, 0, 0);
			}
			return this.findScrollPane().getBorder().getBorderInsets(scrollPane);
		}

		/**
		 * Only the chain desktop, then viewport, then scroll pane counts; any other parent yields
		 * null, and updateDesktopSize then does nothing.
		 */
		private JScrollPane findScrollPane() {
			Container parent = this.desktop.getParent();
			if (parent instanceof JViewport) {
				JViewport viewPort = (JViewport) parent;
				if (viewPort.getParent() instanceof JScrollPane) {
					return (JScrollPane) viewPort.getParent();
				}
			}
			return null;
		}

		/**
		 * Takes the furthest right and bottom edges of all frames, then raises each to at least
		 * the visible scroll pane size, less its border insets, minus 20. Example: 1000 by 700
		 * visible with 1-pixel borders gives 998 by 698, so frames ending at 600 by 1200 give 978
		 * by 1200. Minimum, maximum and preferred size are all set to that value, and the scroll
		 * pane is validated, so the viewport lays the pane out at that size.
		 */
		protected void updateDesktopSize() {
			int w = 0;
			int h = 0;
			JScrollPane scrollPane = this.findScrollPane();
			Insets scrollPaneInsets = this.scrollPaneInsets();

			if (scrollPane != null) {
				JInternalFrame[] allFrames = this.desktop.getAllFrames();
				for (int i = 0; i < allFrames.length; i++) {
					if (allFrames[i].getX() + allFrames[i].getWidth() > w) {
						w = allFrames[i].getX() + allFrames[i].getWidth();
					}
					if (allFrames[i].getY() + allFrames[i].getHeight() > h) {
						h = allFrames[i].getY() + allFrames[i].getHeight();
					}
				}

				Dimension d = scrollPane.getVisibleRect().getSize();
				if (scrollPane.getBorder() != null) {
					d.setSize(d.getWidth() - scrollPaneInsets.left - scrollPaneInsets.right, d.getHeight() - scrollPaneInsets.top - scrollPaneInsets.bottom);
				}

				if (w <= d.getWidth() - 20) {
					w = (int) d.getWidth() - 20;
				}
				if (h <= d.getHeight() - 20) {
					h = (int) d.getHeight() - 20;
				}

				Dimension newSize = new Dimension(w, h);

				this.desktop.setMinimumSize(newSize);
				this.desktop.setMaximumSize(newSize);
				this.desktop.setPreferredSize(newSize);

				scrollPane.invalidate();
				scrollPane.validate();
			}
		}
	} // End PlacementDesktopManager

}
