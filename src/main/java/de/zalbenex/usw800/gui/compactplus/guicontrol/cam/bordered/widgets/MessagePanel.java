/*
 * Shows one escaped text in bold inside a rounded frame. The inner RoundedBorder paints both the
 * steel-coloured background and the grey outline, because the panel itself is not opaque. It
 * reports no insets, so the padding comes only from the layout's gap rows and columns. setMessage
 * replaces the text, and clear removes the label.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.owasp.esapi.reference.DefaultEncoder;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.MmiTheme;

/**
 * Zeigt einen Meldungstext in einem abgerundeten Rahmen an.
 */
final class MessagePanel extends JXPanel {

    /**
     * Abgerundeter Rahmen ohne Innenabstand
     */
    private final class RoundedBorder extends LineBorder {

        /**
         * Neuer abgerundeter Rahmen
         *
         * @see MmiTheme#gray
         */
        private RoundedBorder() {
            // The third argument asks LineBorder for rounded corners, but paintBorder is
            // overridden, so only the colour it stores as lineColor is used.
            super(MmiTheme.gray, 1, true);
        }


        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // Zero insets make the border draw over the panel's edge and leave all spacing to the
            // layout gaps.
            return new Insets(0, 0, 0, 0);
        }


        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

            // Arcs are drawn in a 16-pixel box, which means a radius of 8, so the top-left arc
            // ends at x 8; the straight edges start at 9, one pixel further along.
            final int l_radius = 16;
            // Abstand der geraden Kanten von den Ecken
            final int l_lineInset = 9;
            final Color l_backgroundColor = MmiTheme.steelColor;

            // Nothing is drawn unless the graphics is a Graphics2D, because the rendering hints
            // need it.
            if (g instanceof Graphics2D) {
                Graphics2D graphics = (Graphics2D) g;
                Color l_oldColor = graphics.getColor();
                final Object l_currentRendering
                             = graphics.getRenderingHint(RenderingHints.KEY_RENDERING);
                final Object l_currentAntiAliasing
                             = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                try {
                    graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                    graphics.setColor(l_backgroundColor);
                    // fillRoundRect takes the arc width and height, so 16 here matches the arcs
                    // drawn below.
                    graphics.fillRoundRect(x, y, width - 1, height - 1, l_radius, l_radius);
                    graphics.setColor(lineColor);
                    // Angles count counter-clockwise from three o'clock: 0 to 90 is the top-right
                    // corner, 90 to 180 top-left, 180 to 270 bottom-left and 270 to 360
                    // bottom-right. For example, a width of 200 puts the top-right box at x 183
                    // and runs the top edge from x 9 to 190.
                    graphics.drawArc(width - 1 - l_radius, y, l_radius, l_radius, 0, 90);
                    graphics.drawArc(x, y, l_radius, l_radius, 90, 90);
                    graphics.drawLine(l_lineInset, 0, (width - 1) - l_lineInset, 0);
                    graphics.drawLine(l_lineInset, (height - 1), (width - 1) - l_lineInset, (height - 1));
                    graphics.drawLine(0, (height - l_lineInset) - 1, 0, l_lineInset);
                    graphics.drawLine((width - 1), (height - l_lineInset) - 1, (width - 1), l_lineInset);
                    graphics.drawArc(x, (height - 1) - l_radius, l_radius, l_radius, 180, 90);
                    graphics.drawArc((width - 1) - l_radius, (height - 1) - l_radius, l_radius, l_radius, 270, 90);

                } finally {
                    // The colour and hints are restored even if drawing fails, so later painting
                    // with the same Graphics is not affected.
                    graphics.setColor(l_oldColor);
                    graphics.setRenderingHint(RenderingHints.KEY_RENDERING, l_currentRendering);
                    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, l_currentAntiAliasing);
                }
            }
        }
    }
    private JXLabel label;


    public MessagePanel() {
        super();

        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);

        setOpaque(false);
        setBorder(new RoundedBorder());
        setLayout(new FormLayout(
                new ColumnSpec[]{
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("default:grow"),
                    FormSpecs.RELATED_GAP_COLSPEC,
                },
                new RowSpec[]{
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("top:pref"),
                    FormSpecs.RELATED_GAP_ROWSPEC,
                }));

        label = new JXLabel();
        label.setFont(new Font("Arial", Font.BOLD, 15));
        label.setForeground(MmiTheme.foregroundColor);

        // Starts with an empty message, so the label already holds html-wrapped text.
        setMessage("");
        // The label sits in column 2, row 2, between the gap columns and rows, aligned left and
        // centred vertically.
        add(label, "2, 2, left, center");
    }


    /**
     * setMessage must not be called after this, because label is then null.
     */
    public void clear() {
        removeAll();
        label = null;
    }


    public void setMessage(String text) {
        // The text is escaped so any markup shows literally, and then wrapped in html for Swing's
        // HTML rendering.
        label.setText("<html>" + DefaultEncoder.getInstance().encodeForHTMLAttribute(text) + "</html>");
    }
}
