/*
 * Shows one port as an LED indicator above a body panel that holds an icon and a caption. The
 * active flag drives hit testing, border brightness, LED colours and what the body paints, and
 * setActive reapplies the stored status after the lamps are reset. Mouse listeners and tooltips
 * sit on the body, whose hit test rebuilds the tooltip from the port controller's channel unit on
 * every call. The flashing flag, shaded by the selected flag, draws a translucent green overlay
 * over the body. After cleanup, contains reports false and methods that touch the LED or body
 * panel throw NullPointerException.
 */
package de.zalbenex.usw800.composition.carrier2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.composition.controller.miniplus.PortController;
import de.zalbenex.usw800.composition.panel.InfoPanel;
import de.zalbenex.usw800.composition.panel.StatusPanel.Status;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.widgets.RotatedText;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class PortView extends InfoPanel {
	private static final Color backgroundColor = new Color(154, 155, 156);
	/**
	 * Overlay colours for flashing: alpha 52 when selected, the fainter alpha 28 otherwise.
	 */
	private static final Color highlight = new Color(9, 216, 0, 52);
	private static final Color idleHighlight = new Color(9, 254, 0, 28);

	private static final Color dimBorderColor;
	private static final Color darkBorderColor = Color.DARK_GRAY;
	static {
		// Dark grey at alpha 51, used for the borders while inactive.
		dimBorderColor = new Color(darkBorderColor.getRed(), darkBorderColor.getGreen(), darkBorderColor.getBlue(), 51);
	}

	private class PortBody extends JXPanel {
		/**
		 * An inactive body contains no point, so it gets no mouse events. Every hit sets the
		 * tooltip text, so generateToolTipString is rebuilt on each hit test.
		 */
		@Override
		public boolean contains(int x, int y) {
			if (!active) {
				return false;
			}
			if (!super.contains(x, y)) {
				return false;
			}
			if (active) {
				setToolTipText(generateToolTipString());
			}
			return true;
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);

			// The icon and text labels are shown only for a port type of the other family whose
			// unit the plugin controller has; in every other active case both are hidden and the
			// caption is drawn vertically instead.
			if (PortView.this.active) {
				if (getPortType().isOtherFamily()) {
					iconLabel.setIcon(image != null ? image : null);

					if (!PluginController.getInstance().hasUnit(getPortType())) {
						textLabel.setVisible(false);
						iconLabel.setVisible(false);
						// Drawn rotated by -90 degrees, centred horizontally and starting 5 pixels
						// above the bottom edge, on top of what super.paint drew.
						RotatedText.drawRotated(Font.decode("Dialog"), label, Color.black, RotatedText.TextAlignment.LEFT_CENTER,
								(Graphics2D) g, (float) getSize().width / 2, getSize().height - 5, -90.0);
					} else {
						iconLabel.setVisible(true);
						textLabel.setVisible(true);
					}

				} else {
					textLabel.setVisible(false);
					iconLabel.setVisible(false);
					iconLabel.setIcon(null);
					RotatedText.drawRotated(Font.decode("Dialog"), label, Color.black, RotatedText.TextAlignment.LEFT_CENTER,
							(Graphics2D) g, (float) getSize().width / 2, getSize().height - 5, -90.0);
				}

			} else {
				// When inactive, both labels are hidden, but the custom image stays set on the
				// icon label.
				textLabel.setVisible(false);
				iconLabel.setVisible(false);
				iconLabel.setIcon(image != null ? image : null);
			}

			// The overlay is painted last, so it covers the children; setBordered sets flashing
			// and setSelected chooses the stronger colour.
			if (isFlashing()) {
				if (isSelected()) {
					g.setColor(highlight);
					g.fillRect(0, 0, getSize().width, getSize().height);
				} else {
					g.setColor(idleHighlight);
					g.fillRect(0, 0, getSize().width, getSize().height);
				}
			}
		}
	}

	private final static Logger logger = Logger.getLogger(PortView.class);

	static private final LocalizedResources channelResources = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());
	static private final LocalizedResources commResources = LocalizedResources.getInstance("resource.i18n.comm"
			+ LanguagePrefs.getInstance().getLanguage());

	private String label;
	private Icon image = null;
	private boolean hasTooltip = false;
	private LedIndicator ledPanel;
	private boolean active = false;
	private JXPanel bodyPanel;

	private ModuleType portType = ModuleType.NONE;
	private final JXLabel iconLabel;
	private final JXLabel textLabel;
	private final PortController portController;
	private Status state = Status.OK;

	private boolean selected = false;
	private volatile boolean flashing = false;

	/**
	 * Ends with setActive(false), so a new view starts dimmed, with a transparent body and no
	 * mouse hits.
	 */
	public PortView(PortController portController) {
		this.portController = portController;

		this.setLayout(new BorderLayout(0, 0));
		this.setDoubleBuffered(true);

		this.setOpaque(false);

		ledPanel = new LedIndicator();
		ledPanel.setBorder(new MatteBorder(1, 0, 0, 1, darkBorderColor));

		bodyPanel = new PortBody();
		bodyPanel.setLayout(new BorderLayout(0, 0));
		bodyPanel.setDoubleBuffered(true);
		bodyPanel.setBackground(backgroundColor);

		bodyPanel.setPreferredSize(new Dimension(145, 220));
		bodyPanel.setMinimumSize(bodyPanel.getPreferredSize());

		bodyPanel.setBorder(new MatteBorder(1, 0, 1, 1, darkBorderColor));

		JXPanel panel = new JXPanel();
		panel.setOpaque(false);
		panel.setDoubleBuffered(true);
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(ledPanel);
		add(panel, BorderLayout.NORTH);
		add(bodyPanel, BorderLayout.CENTER);

		textLabel = new JXLabel("", SwingConstants.CENTER);
		textLabel.setLineWrap(false);
		textLabel.setBorder(new EmptyBorder(5, 5, 10, 5));
		bodyPanel.add(textLabel, BorderLayout.SOUTH);

		iconLabel = new JXLabel("", SwingConstants.CENTER);
		iconLabel.setBorder(new EmptyBorder(5, 5, 10, 5));
		bodyPanel.add(iconLabel, BorderLayout.CENTER);

		// Registers this panel with the shared tooltip manager; cleanup unregisters it again.
		ToolTipManager.sharedInstance().registerComponent(this);
		setActive(false);
	}

	/**
	 * Listeners go to the body, so clicks on the LED strip are not delivered, and none arrive
	 * while inactive because the body then contains no point.
	 */
	@Override
	public synchronized void addMouseListener(MouseListener l) {
		bodyPanel.addMouseListener(l);
	}

	@Override
	public boolean contains(int x, int y) {
		// Translates the point into each child's coordinates; after cleanup the null children
		// throw, and the catch reports false.
		try{
			return ledPanel.contains(x - ledPanel.getX(), y - ledPanel.getY())
					|| bodyPanel.contains(x - bodyPanel.getX(), y - bodyPanel.getY());
		}catch(Exception ex){
			logger.warn(ex);
			return false;
		}
	}

	@Override
	public JToolTip createToolTip() {
		JToolTip toolTip = super.createToolTip();
		// hasTooltip reflects the last generateToolTipString. An empty tooltip loses its border, so nothing
		// visible pops up.
		if (!hasTooltip) {
			toolTip.setBorder(null);
		}
		return toolTip;
	}

	@Override
	public void cleanup() {
		ToolTipManager.sharedInstance().unregisterComponent(this);
		removeAll();
		setLayout(null);
		setBorder(null);
		setPreferredSize(null);
		label = null;
		image = null;
		bodyPanel = null;
		ledPanel = null;
		// Also switches off the flashing overlay.
		setBordered(false);
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;

		// An inactive body is transparent, so the dimmed look comes from whatever is behind it.
		bodyPanel.setOpaque(this.active);
		if (this.active) {
			bodyPanel.setBorder(new MatteBorder(1, 0, 1, 1, darkBorderColor));
			ledPanel.setBorder(new MatteBorder(1, 0, 0, 1, darkBorderColor));
		} else {
			bodyPanel.setBorder(new MatteBorder(1, 0, 1, 1, dimBorderColor));
			ledPanel.setBorder(new MatteBorder(1, 0, 0, 1, dimBorderColor));
		}
		// LedIndicator.setActive resets every lamp, so the lamps are cleared explicitly and the
		// stored status is applied again afterwards; OK lights green only while active.
		ledPanel.setActive(this.active);
		ledPanel.setOpaque(this.active);

		ledPanel.setErrorLit(false);
		ledPanel.setOkLit(false);
		ledPanel.setState(LedIndicator.LedState.OFF);
		setStatus(state);

		setEnabled(active);
		repaint();
	}

	@Override
	public void setReceiveActive(boolean active) {
		// Receive activity lights the lower left lamp, and send activity (setSendActive) lights
		// the lower right one.
		ledPanel.setOkLit(active);
	}

	@Override
	public void setSendActive(boolean active) {
		ledPanel.setErrorLit(active);
	}

	@Override
	public String generateToolTipString() {
		try {
			// The unit is looked up by the current composition's route and this port's unit id.
			ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(portController.getCurrentComposition().getRoute(),
					portController.getUnitId());
			int columns = 2;
			String[] missingResult;

			// No unit, or a unit of type NONE, gives no tooltip. A running port lists its unit
			// type's error texts in that type's column count, or the unit name if there are none.
			// A stopped port in an active composition shows the unit name, and otherwise the
			// localized new-port text.
			if (channelUnit != null && !channelUnit.getType().equals(ModuleType.NONE)) {
				if (portController.isRunning()) {
					columns = portController.getUnitType().getColumnCount();
					missingResult = portController.getUnitType().getErrorTexts();
					if (missingResult == null) {
						missingResult = new String[] { channelUnit.getName() };
					}
					
				} else if (portController.getCurrentComposition().isActive()) {
					missingResult = new String[] { channelUnit.getName() };
				} else {
					missingResult = new String[] { channelResources.getString("portview.new.tooltip") };
				}
			} else {
				missingResult = null;
			}

			if (missingResult == null) {
				hasTooltip = false;
				return "";
			}

			StringBuilder toolListBuilder = new StringBuilder(100);
			toolListBuilder.append("<html><font face=\"Arial,Helvetica\" size=-1>");

			// A single entry is written as plain text, with a null entry written as a space.
			if (missingResult.length == 1) {
				toolListBuilder.append(missingResult[0] == null ? " " : (String) missingResult[0]);
			} else {
				toolListBuilder.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");
				// Rows are rounded up: 5 texts in 2 columns give (5 + 2 - 1) / 2 = 3 rows, and the
				// last row's second cell stays empty. A column count of zero throws
				// ArithmeticException and ends in the catch.
				final int rows = (missingResult.length + columns - 1) / columns;

				int index = 0;
				for (int i = 0; i < rows; i++) {
					toolListBuilder.append("<tr><td>");
					// The first cell of row i has index i * columns, which the rounded row count
					// keeps below the length, so it needs no bounds check; the later cells of a
					// row do.
					toolListBuilder.append(missingResult[index] == null ? " " : (String) missingResult[index]);
					index++;

					for (int c = 0; c < columns - 1; c++) {
						toolListBuilder.append("</td><td>&nbsp;");
						if (index < missingResult.length) {
							if (missingResult[index] != null) {
								toolListBuilder.append((String) missingResult[index]);
							}
						}
						index++;
					}
					toolListBuilder.append("</td></tr>");
				}
				toolListBuilder.append("</table>");
			}
			toolListBuilder.append("</font></html>");
			hasTooltip = true;

			String tt = toolListBuilder.toString();
			return tt;

		} catch (Exception e) {
			// Any failure is logged with whatever context is still reachable and yields an empty
			// tooltip with hasTooltip cleared.
			logger.error("PortView.generateToolTipString(...): Generation of tooltip failed!", e);

			if (portController == null) {
				logger.error("PortView.generateToolTipString(...): Port controller is no longer available!");
			} else {

				if (portController.getCurrentComposition() == null) {
					logger.error("PortView.generateToolTipString(...): Carrier controller is no longer available!");
				} else {
					logger.error("PortView.generateToolTipString(...): Carrier = " + portController.getCurrentComposition().getRoute());
				}
				logger.error("PortView.generateToolTipString(...): Port = " + portController.getUnitId());
			}

			hasTooltip = false;
			return "";
		}
	}

	public ModuleType getPortType() {
		return portType;
	}

	@Override
	public Status getStatus() {
		return state;
	}

	@Override
	public Dimension getContentSize() {
		// The content size is the LED panel's preferred size, 115 by 50 as LedIndicator sets it.
		return ledPanel.getPreferredSize();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public synchronized void removeMouseListener(MouseListener l) {
		bodyPanel.removeMouseListener(l);
	}

	@Override
	public void setCustomImage(Image img) {
		// Wrapped in an ImageIcon; the body applies it to the icon label on its next paint.
		image = img != null ? new ImageIcon(img) : null;
	}

	@Override
	public void setModuleType(ModuleType newPortType) {
		// Null becomes NONE, so getPortType never returns null.
		portType = newPortType != null ? newPortType : ModuleType.NONE;
	}

	@Override
	public void setCaption(String l) {
		// The caption feeds both the text label and the rotated text the body draws.
		label = l;
		textLabel.setText(label);
		repaint();
	}

	@Override
	public void setStatus(Status status) {
		state = status;
		// Warning, OK_Warning and Error show whether or not the port is active; OK lights green
		// only while active; any other value shows the error lamp, and null throws
		// NullPointerException.
		switch (status) {
		case OK:
			if (active) {
				ledPanel.setState(LedIndicator.LedState.OKLED);
			} else {
				ledPanel.setState(LedIndicator.LedState.OFF);
			}
			break;

		case Warning:
			ledPanel.setState(LedIndicator.LedState.WARNINGLED);
			break;

		case OK_Warning:
			ledPanel.setState(LedIndicator.LedState.OK_WARNINGLED);
			break;

		case Error:
			ledPanel.setState(LedIndicator.LedState.ERRORLED);
			break;

		default:
			ledPanel.setState(LedIndicator.LedState.ERRORLED);
		}
	}

	@Override
	public void setSelected(boolean value) {
		this.selected = value;
		this.repaint();
	}

	@Override
	public void setBordered(boolean value) {
		// Here "bordered" is the flashing overlay; the flag is volatile and is read by the body's
		// paint.
		this.flashing = value;
		this.repaint();
	}

	private boolean isSelected() {
		return selected;
	}

	public boolean isFlashing() {
		return flashing;
	}
}
