/*
 * Toggle button look that PresetPanel installs on its preset buttons. installDefaults sets margin,
 * font, rollover and non-opacity, and adds a RoundedBorder. paint then fills the button with a
 * color chosen from the model state before the basic toggle UI draws text and icon over it. Both
 * painters save the Graphics color and rendering hints and restore them in a finally block, so
 * later painting on the same Graphics is unaffected.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;

import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingResources;

/**
 * Class which handles the styling of the buttons.
 */
public final class StyledButtonUI extends BasicToggleButtonUI {
    /**
     * A LineBorder with rounded corners.
     */
    private static final class RoundedBorder extends LineBorder {

        /*
		 * Creates a RoundedBorder with the grey line color.
		 */
        private RoundedBorder() {
            // lineColor, read in paintBorder, holds this grey; the one-pixel thickness matches the
            // single-pixel lines drawn there.
            super(RoutingResources.greyColor, 1, true);
        }

        /**
         * Returns fixed insets of 7 pixels on each side.
         *
         * @param insets ignored
         * @return new Insets object
         */
        @Override
        public Insets getBorderInsets(final Component c, final Insets insets) {
            // A new Insets is returned on every call, so the passed-in object is neither filled
            // nor reused.
            return new Insets(7, 7, 7, 7);
        }

        /**
         * Paints the border for the specified component with the specified
         * position and size.
         */
        @Override
        public void paintBorder(final Component c,
                                final Graphics g,
                                final int x,
                                final int y,
                                final int width,
                                final int height) {
            // Rendering hints need Graphics2D, so on a plain Graphics no border is drawn at all.
            if (!(g instanceof Graphics2D)) {
                return;
            }
            final Graphics2D g2d = (Graphics2D) g;
            final Color oldColor = g2d.getColor();
            final Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
            final Object oldAAHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            try {
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(lineColor);
                // Edges run along the outermost pixels: on a 100x30 button, top (0,0)-(99,0), left
                // (0,29)-(0,0), right (99,29)-(99,0).
                g2d.drawLine(0, 0, width - 1, 0);
                g2d.drawLine(0, height - 1, 0, 0);
                g2d.drawLine(width - 1, height - 1, width - 1, 0);
                g2d.setColor(RoutingResources.navyColor);
                // The navy bottom edge stops one pixel short of each corner, from (1,29) to
                // (98,29) on a 100x30 button, leaving the corner pixels to the grey sides.
                g2d.drawLine(1, height - 1, width - 2, height - 1);
            } finally {
                g2d.setColor(oldColor);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, oldHint);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAHint);
            }
        }
    }

    private static final Color hoverColor = RoutingResources.greenTintColor;
    private static final Color hoverSelectedColor = RoutingResources.tealColor;
    private static final Color selectedColor = RoutingResources.blueColor;
    private static final Color pressedColor = RoutingResources.navyTintColor;
    private static final Color normalColor = RoutingResources.darkGreyColor;

    @Override
    protected String getPropertyPrefix() {
        return "StyledButtonUI.";
    }

    /**
     * Returns the text shift offset kept by the base class.
     */
    @Override
    protected int getTextShiftOffset() {
        // Defers to the base class, so the text is not moved past the margin in every state.
        return super.getTextShiftOffset();
    }

    /**
     * Installs the button defaults and the rounded border.
     */
    @Override
    protected void installDefaults(final AbstractButton b) {
        b.setMargin(new Insets(7, 7, 7, 7));
        b.setForeground(RoutingResources.whiteTextColor);
        // With no background and opaque false, the only fill is the one paint draws from the
        // button state.
        b.setBackground(null);
        b.setFont(new Font("Arial", Font.PLAIN, 14));
        // installProperty applies each value only if the client has not already set that property
        // on the button.
        LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
        LookAndFeel.installProperty(b, "iconTextGap", 4);
        LookAndFeel.installProperty(b,
                                    "opaque",
                                    Boolean.FALSE);
        b.setBorder(new RoundedBorder());
        b.setBorderPainted(true);
        b.setRequestFocusEnabled(true);
        b.setFocusable(true);
        // Focus painting stays on so paintFocus draws its rim when the arrow keys in PresetPanel
        // move focus between buttons.
        b.setFocusPainted(true);
    }

    /**
     * Fills the background depending on the button state, then paints the button.
     */
    @Override
    public void paint(final Graphics g,
                      final JComponent com) {
        // The cast means this UI expects a JToggleButton; any other component throws
        // ClassCastException here.
        final JToggleButton c = (JToggleButton) com;
        final boolean pressed = c.getModel().isPressed();
        final boolean selected = c.getModel().isSelected();
        final boolean hover = c.getModel().isRollover();

        Color fillColor = null;
        // Rollover picks the hover variants; pressed then overrides all four, so a selected button
        // under the mouse is teal until pressed, then navy tint.
        if (hover) {
            if (selected) {
                fillColor = hoverSelectedColor;
            } else {
                fillColor = hoverColor;
            }
        } else {
            if (selected) {
                fillColor = selectedColor;
            } else {
                fillColor = normalColor;
            }
        }
        if (pressed) {
            fillColor = pressedColor;
        }

        final Graphics2D g2d = (Graphics2D) g;
        final Color oldColor = g2d.getColor();
        final Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_RENDERING);
        final Object oldAAHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        try {
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(fillColor);
            // The fill stops one pixel short of the right and bottom edges: on a 100x30 button it
            // covers x 0..98 and y 0..28.
            g2d.fillRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);

        } finally {
            g2d.setColor(oldColor);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, oldHint);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAHint);
        }
        // Called after the Graphics state is restored, so text and focus are drawn over the fill
        // with the caller's own hints.
        super.paint(g2d, com);
    }

    /**
     * Overridden to draw the focus rim.
     */
    @Override
    protected void paintFocus(final Graphics g,
                              final AbstractButton b,
                              final Rectangle viewRect,
                              final Rectangle textRect,
                              final Rectangle iconRect) {
        final int width = b.getWidth();
        final int height = b.getHeight();

        g.setColor(RoutingResources.greenDarkColor);
        // On a 100x30 button the dots span x 2..97 and y 2..28, inside the border lines.
        BasicGraphicsUtils.drawDashedRect(g, 2, 2, width - 4, height - 3);
    }

}
