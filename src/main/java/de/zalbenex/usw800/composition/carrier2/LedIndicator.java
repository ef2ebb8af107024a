/*
 * Draws a three-lamp status indicator: one wide lamp across the top and two lamps side by side
 * beneath it, each a bordered panel filled by its own stretched MattePainter. setState colours the
 * top lamp, while setOkLit and setErrorLit light the lower left and lower right lamps. setActive
 * switches all three between full and dimmed off colours. Because setActive resets every lamp to
 * off, callers must apply any lit lamp or top state again after calling it.
 */
package de.zalbenex.usw800.composition.carrier2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.Point2D;

import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.MattePainter;

class LedIndicator extends JXPanel {

	/**
	 * The top lamp's colour choices; OK_WARNINGLED shows a blend of the ok and warning colours.
	 */
	enum LedState{
		ERRORLED,
		OFF,
		OK_WARNINGLED,
		OKLED,
		WARNINGLED;
	}
	
	private static final Color backgroundColor = new Color(154, 155, 156);
	private static final Color warningColor = new Color(184, 162, 0);
	private static final Color borderColor = Color.DARK_GRAY;
	/**
	 * Alpha 51 of 255 is exactly one fifth opacity; it is used for borders and lamp fills while
	 * inactive.
	 */
	private static final Color dimBorderColor = new Color(borderColor.getRed(), borderColor.getGreen(),
			borderColor.getBlue(), 51);

	private static final Color errorColor = new Color(165, 43, 61);
	private static final Color offColor = new Color(126, 126, 126);
	private static final Color dimOffColor = new Color(offColor.getRed(), offColor.getGreen(), offColor.getBlue(), 51);
	private static final Color okColor = new Color(93, 156, 62);

	/**
	 * Runs from x 0 to x 1; the top painter is stretched, so the blend spans the lamp's full
	 * width, with the ok colour at the left and the warning colour at the right.
	 */
	private static final GradientPaint okWarningPaint = new GradientPaint(new Point2D.Double(0.0, 0.0), okColor,
			new Point2D.Double(1.0, 0.0), warningColor);

	private final static Color okFillColor = new Color(93, 156, 62);
	private final static Color errorFillColor = new Color(165, 43, 61);
	private boolean active;

	private final MattePainter lowerLeftPainter;
	private final JXPanel lowerLeftPanel;

	private final MattePainter lowerRightPainter;
	private final JXPanel lowerRightPanel;

	private final MattePainter topPainter;
	private final JXPanel topPanel;

	public LedIndicator() {

		GridBagLayout layout = new GridBagLayout();
		// Two equal-weight columns and two equal-weight rows; the third row has only a minimum
		// weight, so it takes no extra space.
		layout.columnWidths = new int[] { 0, 0 };
		layout.rowHeights = new int[] { 0, 0, 0 };
		layout.columnWeights = new double[] { 1.0, 1.0 };
		layout.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		setLayout(layout);

		// TOP PANEL
		topPanel = new JXPanel();
		FlowLayout flowLayout = (FlowLayout) topPanel.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);

		FlowLayout flowLayout_1 = (FlowLayout) topPanel.getLayout();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		// Insets of 6 on every side, and spanning both columns gives the top lamp the full width.
		gbc_panel_1.insets = new Insets(6, 6, 6, 6);
		gbc_panel_1.gridwidth = 2;
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 0;
		add(topPanel, gbc_panel_1);
		topPanel.setBorder(new LineBorder(borderColor, 1, false));
		topPainter = new MattePainter();
		topPainter.setPaintStretched(true);
		topPainter.setFillPaint(offColor);
		topPanel.setOpaque(false);
		topPanel.setBackgroundPainter(topPainter);

		lowerLeftPainter = new MattePainter();
		lowerLeftPainter.setPaintStretched(true);
		lowerLeftPainter.setFillPaint(offColor);

		lowerRightPainter = new MattePainter();
		lowerRightPainter.setPaintStretched(true);
		lowerRightPainter.setFillPaint(offColor);
		
		setBackground(backgroundColor);

		// Fixed at 115 by 50 pixels as both minimum and preferred size.
		setMinimumSize(new Dimension(115, 50));
		setPreferredSize(new Dimension(115, 50));
		
		// LOWER LEFT PANEL
		lowerLeftPanel = new JXPanel();
		FlowLayout flowLayout_3 = (FlowLayout) lowerLeftPanel.getLayout();
		flowLayout_3.setHgap(0);
		flowLayout_3.setVgap(0);
		GridBagConstraints gbc_button_1 = new GridBagConstraints();
		// The left lamp keeps 6 at its outer edge and 3 toward the right lamp, which mirrors it,
		// so the two sit 6 pixels apart.
		gbc_button_1.insets = new Insets(0, 6, 6, 3);
		gbc_button_1.fill = GridBagConstraints.BOTH;
		gbc_button_1.gridx = 0;
		gbc_button_1.gridy = 1;
		add(lowerLeftPanel, gbc_button_1);
		lowerLeftPanel.setBorder(new LineBorder(borderColor, 1, false));
		lowerLeftPanel.setOpaque(false);
		lowerLeftPanel.setBackgroundPainter(lowerLeftPainter);

		// LOWER RIGHT PANEL
		lowerRightPanel = new JXPanel();
		FlowLayout flowLayout_2 = (FlowLayout) lowerRightPanel.getLayout();
		flowLayout_2.setVgap(0);
		flowLayout_2.setHgap(0);
		GridBagConstraints gbc_button_2 = new GridBagConstraints();
		gbc_button_2.insets = new Insets(0, 3, 6, 6);
		gbc_button_2.fill = GridBagConstraints.BOTH;
		gbc_button_2.gridx = 1;
		gbc_button_2.gridy = 1;
		add(lowerRightPanel, gbc_button_2);
		lowerRightPanel.setBorder(new LineBorder(borderColor, 1, false));
		lowerRightPanel.setOpaque(false);
		lowerRightPanel.setBackgroundPainter(lowerRightPainter);

		// Starts active, so every lamp begins in the full off colour.
		setActive(true);
	}

	/**
	 * Replaces all three borders and fills, so any lit lower lamp or coloured top lamp is lost and
	 * has to be set again.
	 */
	public final void setActive(boolean active) {
		this.active = active;
		if (this.active) {
			topPanel.setBorder(new LineBorder(borderColor, 1, false));
			lowerRightPanel.setBorder(new LineBorder(borderColor, 1, false));
			lowerLeftPanel.setBorder(new LineBorder(borderColor, 1, false));
			lowerRightPainter.setFillPaint(offColor);
			lowerLeftPainter.setFillPaint(offColor);
			topPainter.setFillPaint(offColor);
		} else {
			topPanel.setBorder(new LineBorder(dimBorderColor, 1, false));
			lowerRightPanel.setBorder(new LineBorder(dimBorderColor, 1, false));
			lowerLeftPanel.setBorder(new LineBorder(dimBorderColor, 1, false));
			lowerRightPainter.setFillPaint(dimOffColor);
			lowerLeftPainter.setFillPaint(dimOffColor);
			topPainter.setFillPaint(dimOffColor);
		}
		repaint();
	}

	void setOkLit(boolean lit) {
		// Lit shows the green fill; unlit falls back to the off colour, dimmed while inactive.
		lowerLeftPainter.setFillPaint(lit ? okFillColor : active ? offColor : dimOffColor);
	}

	void setErrorLit(boolean lit) {
		// Same rule as setOkLit, for the lower right lamp with the red fill.
		lowerRightPainter.setFillPaint(lit ? errorFillColor : active ? offColor : dimOffColor);
	}

	/**
	 * Only the top lamp changes; a null state throws NullPointerException from the switch.
	 */
	void setState(LedState status) {
		switch (status) {
		case ERRORLED:
			topPainter.setFillPaint(errorColor);
			break;
		case OKLED:
			topPainter.setFillPaint(okColor);
			break;
		case WARNINGLED:
			topPainter.setFillPaint(warningColor);
			break;
		case OK_WARNINGLED:
			topPainter.setFillPaint(okWarningPaint);
			break;

		case OFF:
		// OFF and any other value fall back to the off colour, dimmed while inactive.
		default:
			topPainter.setFillPaint(active ? offColor : dimOffColor);
		}
	}
}
