/*
 * Swing UI delegate that draws toggle buttons as flat coloured rectangles with a hand-drawn
 * outline and a dashed focus mark. installDefaults sets margin, colours, font and the
 * ToggleButtonBorder without calling the base version; paint fills the background by model state
 * before the base class draws text and icon on top. Both painting paths save the colour and two
 * rendering hints and restore them in finally, so the shared Graphics is returned unchanged. All
 * colours come from MmiTheme.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme;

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

public final class ToggleButtonUI extends BasicToggleButtonUI {
    /**
     * Rounded gray one-pixel line border with fixed insets and edges drawn by hand.
     */
    private final class ToggleButtonBorder extends LineBorder {
        private ToggleButtonBorder() {
            super(MmiTheme.gray, 1, true);
        }


        @Override
        public Insets getBorderInsets(final Component c, final Insets insets) {
            // Ignores the insets argument and returns a new object, reserving 7 pixels on each
            // side.
            return new Insets(7, 7, 7, 7);
        }


        @Override
        public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
            // Graphics that are not Graphics2D get no border at all.
            if (g instanceof Graphics2D) {
                final Graphics2D g2 = (Graphics2D) g;
                final Color oldColor = g2.getColor();
                final Object agOld = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
                final Object aaOld = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                try {
                    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                    // lineColor is the gray given to LineBorder and is used for the top, left and
                    // right edges; the lines use 0,0 and width/height instead of x and y, so the
                    // border assumes it is painted at the component's origin. The darkBlue bottom
                    // edge runs from 1 to width-2, leaving the corner pixels to the side lines.
                    g2.setColor(lineColor);

                    // top border
                    g2.drawLine(0, 0, width - 1, 0);
                    // left border
                    g2.drawLine(0, height - 1, 0, 0);
                    // right border
                    g2.drawLine(width - 1, height - 1, width - 1, 0);

                    // highlights
                    g2.setColor(MmiTheme.darkBlue);

                    // bottom border
                    g2.drawLine(1, height - 1, width - 2, height - 1);


                } finally {
                    g2.setColor(oldColor);
                    g2.setRenderingHint(RenderingHints.KEY_RENDERING, agOld);
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaOld);
                }
            }
        }
    }

    /**
     * Fill colours per model state, chosen in paint.
     */
    private static final Color rolloverColor = MmiTheme.greenColor;
    private static final Color rolloverSelectedColor = MmiTheme.tealColor;
    private static final Color selectedColor = MmiTheme.selectedBlue;

    private static final Color pressedColor = MmiTheme.pressedBlue;
    private static final Color defaultColor = MmiTheme.slateColor;


    @Override
    protected String getPropertyPrefix() {
        return "StyledButtonUI.";
    }


    @Override
    protected int getTextShiftOffset() {
        // Plain text is drawn shifted by this offset in every state. The base class gives 0, so the
        // text stays where the layout puts it.
        return super.getTextShiftOffset();
    }


    @Override
    protected void installDefaults(AbstractButton b) {
        // Margin matches the border's 7-pixel insets; because super.installDefaults is not called,
        // every default the button needs is set here.
        b.setMargin(new Insets(7, 7, 7, 7));
        b.setForeground(MmiTheme.foregroundColor);
        // No background colour; paint fills the state colour itself.
        b.setBackground(null);
        b.setFont(new Font("Arial", Font.PLAIN, 14));

        LookAndFeel.installProperty(b, "rolloverEnabled", true);
        LookAndFeel.installProperty(b, "iconTextGap", 4);
        // Non-opaque so ComponentUI.update does not clear the background before paint fills it.
        LookAndFeel.installProperty(b, "opaque", false);

        b.setBorder(new ToggleButtonBorder());
        b.setBorderPainted(true);
        b.setRequestFocusEnabled(true);
        b.setFocusable(true);
        b.setFocusPainted(true);
    }


    @Override
    public void paint(Graphics g, JComponent c) {
        JToggleButton b = (JToggleButton) c;

        final boolean isPressed = b.getModel().isPressed();
        final boolean isSelected = b.getModel().isSelected();
        final boolean isRollover = b.getModel().isRollover();
        Color color = null;
        // Rollover picks teal when selected or green otherwise; without rollover, blue when
        // selected or slate. Pressed overrides all of these, e.g. a selected button under the
        // mouse being pressed is filled with pressedBlue.
        if (isRollover) {
            if (isSelected) {
                color = rolloverSelectedColor;
            } else {
                color = rolloverColor;
            }
        } else {
            if (isSelected) {
                color = selectedColor;
            } else {
                color = defaultColor;
            }
        }
        if (isPressed) {
            color = pressedColor;
        }

        final Graphics2D g2 = (Graphics2D) g;
        final Color oldColor = g2.getColor();
        final Object agOld = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
        final Object aaOld = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        try {
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            // Fills one pixel short of the full width and height.
            g2.fillRect(0, 0, b.getWidth() - 1, b.getHeight() - 1);
        } finally {
            g2.setColor(oldColor);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, agOld);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaOld);
        }

        // The base class then draws icon, text and focus over the fill, using the restored hints.
        super.paint(g2, c);
    }


    @Override
    protected void paintFocus(final Graphics g, final AbstractButton b, final Rectangle viewRect, final Rectangle textRect, final Rectangle iconRect) {
        final int w = b.getWidth();
        final int h = b.getHeight();

        g.setColor(MmiTheme.activeGreen);
        // Dashed rectangle from (2,2) sized w-4 by h-3, e.g. 96x27 on a 100x30 button.
        BasicGraphicsUtils.drawDashedRect(g, 2, 2, w - 4, h - 3);
    }
}
