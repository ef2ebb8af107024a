/*
 * Shows one carrier as a closable, fixed-size frame whose gradient content panel holds a logo at
 * the top, a base port view and a row of port views in the middle, and a title at the bottom. The
 * constructor reads the route from the composition, picks the frame icon from it and builds the
 * layout once. Every later call works through the base view or the title label: showCarrier pushes
 * a product number into the view and derives the title from it. dispose empties every pane and
 * drops the references, so the view methods can no longer be used afterwards.
 */
package de.zalbenex.usw800.composition.carrier2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.MediaTracker;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.GlossPainter;
import org.jdesktop.swingx.painter.MattePainter;

public class CarrierFrame extends ClosablePanel {

	/**
	 * Builds the whole visual layout; the outer frame reaches the two holders through getters and
	 * sets titleLabel directly from showCarrier.
	 */
	private class ContentPanel extends JXPanel {
		private final JXPanel logoPanel;
		private final JXPanel southPanel;
		private final JXPanel portsHolder;
		private final JXPanel viewHolder;
		private final JXLabel titleLabel;
		
		ContentPanel() {
			setLayout(new BorderLayout());
			setDoubleBuffered(true);

			// The gradient runs from x 0 to x 1 and the painter stretches it, so the left colour
			// sits at the left edge and the right colour at the right edge at any width.
			GradientPaint paint = new GradientPaint(0, 0, leftBackground, 1, 0, rightBackground);
			setBackgroundPainter(new MattePainter(paint, true));
		

			 // Centre row, left aligned: the base view holder, a 10 by 10 transparent spacer, then
			 // the port holder.
			 JXPanel panel = new JXPanel();
			 panel.setLayout(new FlowLayout(FlowLayout.LEFT, 7, 5));
			 panel.setDoubleBuffered(true);
			 panel.setOpaque(false); 
			 add(panel, BorderLayout.CENTER);

			// logoIcon
			logoPanel = new JXPanel();
			logoPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 5));
			logoPanel.setDoubleBuffered(true);
			logoPanel.setOpaque(false);
			// Keeps the logo row from shrinking below the icon's own size.
			logoPanel.setMinimumSize(new Dimension(logoIcon.getIconWidth(), logoIcon.getIconHeight()));
			JXLabel label = new JXLabel(logoIcon);
			logoPanel.add(label);
			add(logoPanel, BorderLayout.NORTH);

			southPanel = new JXPanel();
			southPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 5));
			southPanel.setDoubleBuffered(true);

			southPanel.setOpaque(false);

			// A single space instead of an empty string keeps the label one text line tall, so the
			// south row does not collapse before a carrier is shown; showCarrier falls back to the
			// same space.
			titleLabel = new JXLabel(" ");
			titleLabel.setFont(titleLabel.getFont().deriveFont(20f));
			titleLabel.setForeground(Color.white);

			southPanel.add(titleLabel);
			add(southPanel, BorderLayout.SOUTH);

			///// THE CONTENT
			viewHolder = new JXPanel();
			viewHolder.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			viewHolder.setDoubleBuffered(true);
			viewHolder.setOpaque(false);
			panel.add(viewHolder);

			JXPanel panel1 = new JXPanel();
			panel1.setPreferredSize(new Dimension(10, 10));
			panel1.setOpaque(false);
			panel.add(panel1);

			portsHolder = new JXPanel();
			portsHolder.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			portsHolder.setDoubleBuffered(true);

			portsHolder.setOpaque(false);
			portsHolder.setBackgroundPainter(new GlossPainter(new Color(1f, 1f, 1f, 0.02f)));

			panel.add(portsHolder);
		}

		JXPanel getViewHolder() {
			return viewHolder;
		}

		JXPanel getPortsHolder() {
			return portsHolder;
		}
	}

	private final static Logger logger = Logger.getLogger(CarrierFrame.class);

	// I18N-Resources
	private final static LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * The resource value is parsed as a hexadecimal RGB number, so "363738" gives 0x363738; a
	 * value that is not hex throws NumberFormatException while the class initializes.
	 */
	private final static Color leftBackground = new Color(Integer.valueOf(resources.getStringOrDefault(
			"navigation.carrier.backgroundcolor.left", "363738"), 16));

	private final static Color rightBackground = new Color(Integer.valueOf(resources.getStringOrDefault(
			"navigation.carrier.backgroundcolor.right", "9A9B9C"), 16));

	private final static Icon baseIcon = resources.getIcon("navigation.carrier.base");
	private final static Icon extIcon = resources.getIcon("navigation.carrier.ext");
	private static Icon logoIcon = resources.getIcon("navigation.carrier.logo");
	static {
		try {
			MediaTracker tracker = new MediaTracker(USW800Frame.getInstance().getFrame());
			tracker.waitForAll();
		} catch (Exception exception) {
			logger.error("Unable to load images", exception);
		}
	}

	private Composition controller;
	private PortView2 view;

	private ProductNumber carrierValue = ProductNumber.ProductModel.UNKNOWN.getNumber();
	private CarrierId status;
	private ContentPanel content;

	/**
	 * The route has to be stored before buildLayout runs, because buildLayout picks the frame icon
	 * from it.
	 */
	public CarrierFrame(Composition carrierController, PortView2 basePortView, List<PortView> portViews) {
		this.status = carrierController.getRoute();
		this.controller = carrierController;
		this.view = basePortView;
		

		setDoubleBuffered(true);
		setResizable(false);

		setClosable(true);
		setMaximizable(false);
		setIconifiable(false);

		// The close button does nothing by itself; closing is left to whoever listens for it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		buildLayout(portViews, basePortView);

	}

	public synchronized void addViewMouseListener(MouseListener listener) {
		view.addMouseListener(listener);
	}

	/**
	 * After the superclass dispose, clears the root, content and layered panes and removes their
	 * layouts; view is then null, so addViewMouseListener, refreshView, showCarrier, setActive and
	 * isViewReady throw NullPointerException.
	 */
	@Override
	public void dispose() {
		super.dispose();
		this.removeAll();
		this.getRootPane().removeAll();
		this.getRootPane().setLayout(null);
		this.getContentPane().removeAll();
		this.getContentPane().setLayout(null);
		this.getLayeredPane().removeAll();
		this.getLayeredPane().setLayout(null);

		controller = null;
		view = null;
		status = null;

		carrierValue = ProductNumber.ProductModel.UNKNOWN.getNumber();
	}

	
	private void buildLayout(List<PortView> portViews, PortView2 basePortView) {

		// A zero route gets the base icon, and every other route gets the extension icon.
		if (this.status.isZeroId()) {
			setFrameIcon(baseIcon);
		} else {
			setFrameIcon(extIcon);
		}

		// Zero gaps and left alignment put the content panel at the top left at its preferred
		// size.
		getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		content = new ContentPanel();
		content.getViewHolder().add(basePortView);
		// Port views are added left to right in list order; an empty list leaves only the base
		// view.
		for (int i = 0; i < portViews.size(); i++) {

			PortView portView2 = portViews.get(i);
			content.getPortsHolder().add(portView2);
			
		} 
		
		getContentPane().add(content);
		pack();
		validate();

	}

	public void refreshView() {
		view.repaint();
		logger.info("refreshUfxView");

	}

	public synchronized void removeViewMouseListener(MouseListener listener) {
		view.removeMouseListener(listener);
	}

	/**
	 * The value is stored and passed to the base view even when null. For the title, a non-empty
	 * GUI string with a known carrier type shows the type's name, a non-empty one with no known
	 * type shows the GUI string itself, and a null carrier or empty GUI string shows a single
	 * space.
	 */
	public void showCarrier(ProductNumber carrier) {
		this.carrierValue = carrier;

		view.setValue(carrier);

		if (carrier != null && carrier.getGuiString(null).length() != 0) {
			CarrierTypeManager.CarrierType2 carrierType = CarrierTypeManager.getInstance().getCarrierType2(carrier);
			if (carrierType != null) {
				content.titleLabel.setText(carrierType.getName());
			} else {
				content.titleLabel.setText(carrier.getGuiString(null));
			}
		} else {
			content.titleLabel.setText(" ");
		}
	}

	public void setActive(boolean active) {
		view.setActive(active);
	}

	/**
	 * Readiness is simply the active state of the base view.
	 */
	public boolean isViewReady(){
		return view.isActive();
	}
}
