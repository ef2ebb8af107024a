/*
 * Draws a routing block as a filled, rounded rectangle with a centred white text label, and acts
 * as a java.awt.Shape whose geometry is just the rectangle at (originX, originY) with the current
 * width and height. Every hit test, intersection test and path iteration delegates to getBounds,
 * so moving the block with setPosition or resizing it with setScale changes how it is hit tested
 * at once. setScale derives the label font and the block size from the scale factor. paint draws
 * the custom border first and the text second. getPopupMenu builds a menu from the routing
 * controller's current state, whose items act on the block's entry.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.util.widgets.RotatedText;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXLabel;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class TsProcessingBlock implements Shape {

    /**
     * Loaded once, when the class initialises, from a base name followed by the language that the
     * preferences report at that moment.
     */
    private final static LocalizedResources bundle =
            LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting" + de.zalbenex.usw800.application.prefs.settings.LanguagePrefs.getInstance().getLanguage());

    /**
     * The label's unscaled font size, kept so that each rescale starts from the original size and
     * does not compound earlier ones.
     */
    private final int baseFontSize;

    /**
     * Only starting values, because the constructor's setScale call replaces width and height with
     * sizes measured from the label text.
     */
    private int width = 175;

    private int height = 60;

    private de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingController routingController;

    private JXLabel label;

    private final JXLabel processingLabel = new JXLabel(bundle.getString("tsprocessinblock.label"));

    /**
     * Device-to-screen factor that scales both the font and the padding around the text.
     */
    private double scale;

    /**
     * Top-left corner of the block in screen coordinates, which getBounds uses as the rectangle's
     * position.
     */
    private int originX = 0;

    private int originY = 0;

    private ComponentIndex entry;

    /**
     * Paints both the block's background and its outline, because paint draws nothing else behind
     * the text.
     */
    private javax.swing.border.LineBorder border;

    public TsProcessingBlock(@Nonnull ComponentIndex entry,
                             @Nonnull de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingController routingController,
                             double device2screen) {
        this.entry = entry;
        this.routingController = routingController;

        label = new JXLabel();
        label.setName("camLabel");
        label.setText(bundle.getString("tsprocessingblock.label"));
        // This must be read before setScale runs, while the label still has its default font;
        // otherwise the base would already be scaled.
        baseFontSize = label.getFont().getSize();
        initComponents();

        // Width and height are computed here, so the block has a real size once construction ends.
        setScale(device2screen);
    }

    @Override
    public boolean contains(double pX, double pY) {
        // The test uses the plain bounding rectangle, so points in the cut-off rounded corners
        // still count as inside.
        return getBounds2D().contains(pX, pY);
    }

    @Override
    public boolean contains(double pX, double pY, double pW, double pH) {
        return getBounds2D().contains(pX, pY, pW, pH);
    }

    @Override
    public boolean contains(Point2D pP) {
        return getBounds2D().contains(pP);
    }

    @Override
    public boolean contains(Rectangle2D pR) {
        return getBounds2D().contains(pR);
    }

    /**
     * After this, paint, setScale and getPopupMenu would dereference the nulled fields, so none of
     * them may be called afterwards.
     */
    public void release() {
        entry = null;
        routingController = null;
        label = null;
    }

    @Override
    public Rectangle getBounds() {
        // A new Rectangle is returned on each call, so a caller can change it without moving the
        // block.
        return new Rectangle(originX, originY, width, height);
    }

    @Override
    public Rectangle2D getBounds2D() {
        return getBounds();
    }

    @Override
    public PathIterator getPathIterator(AffineTransform pAt) {
        // The outline iterated here is the square-cornered bounding rectangle, not the rounded
        // shape that is painted.
        return getBounds2D().getPathIterator(pAt);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform pAt, double pFlatness) {
        return getBounds2D().getPathIterator(pAt, pFlatness);
    }

    public JPopupMenu getPopupMenu() {
        // The menu is rebuilt on each call, so its items match the controller's state at the
        // moment the menu is requested.
        return this.buildPopupMenu();
    }

    private void initComponents() {
        // Light-blue line, 2 pixels thick, with rounded corners turned on; the override below uses
        // these fields in place of the default painting.
        border = new javax.swing.border.LineBorder(new Color(.894f, .952f, 1.0f, 1.0f), 2, true) {

            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width,
                                    int height) {
                Color BACKGROUND_COLOR = new Color(0.372f, 0.709f, 0.968f, 1.0f);
                if (this.thickness > 0 && g instanceof Graphics2D) {
                    Graphics2D g2d = (Graphics2D) g;
                    // Retrieve the current color to be restored at the end.
                    final Color oldColor = g2d.getColor();
                    final Object oldRenderingHint = g2d.getRenderingHint(java.awt.RenderingHints.KEY_RENDERING);
                    final Object oldAA = g2d.getRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING);
                    try {
                        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                        // Paint the background:
                        g2d.setColor(BACKGROUND_COLOR);
                        // The background is filled before the ring so that the ring is drawn over
                        // its edge.
                        g2d.fillRoundRect(x, y, width - 1, height - 1, 15, 15);

                        // Paint the border:
                        if (this.thickness > 0) {
                            g2d.setColor(lineColor);
                            // Create the union of two shapes one for the outer
                            // border and one for the inner border
                            final Shape outerShape;
                            final Shape innerShape;
                            // With thickness 2 and a 175 by 60 block at (x, y), the outer shape is
                            // 175 by 60 and the inner one is 171 by 56 at (x+2, y+2).
                            final int twiceTheBorderThickness = this.thickness + this.thickness;
                            final int cornerRadius = 15;
                            if (roundedCorners) {
                                outerShape = new java.awt.geom.RoundRectangle2D.Float(
                                        x,
                                        y,
                                        width,
                                        height,
                                        cornerRadius, cornerRadius);
                                innerShape = new java.awt.geom.RoundRectangle2D.Float(
                                        x + this.thickness,
                                        y + this.thickness,
                                        width - twiceTheBorderThickness,
                                        height - twiceTheBorderThickness,
                                        cornerRadius, cornerRadius);
                            } else {
                                outerShape = new java.awt.geom.Rectangle2D.Float(
                                        x,
                                        y,
                                        width,
                                        height);
                                innerShape = new java.awt.geom.Rectangle2D.Float(
                                        x + this.thickness,
                                        y + this.thickness,
                                        width - twiceTheBorderThickness,
                                        height - twiceTheBorderThickness);
                            }
                            // Even-odd winding fills only the area inside the outer shape and
                            // outside the inner one, which leaves a ring of the border's
                            // thickness.
                            final Path2D.Float path = new Path2D.Float(Path2D.WIND_EVEN_ODD);
                            path.append(outerShape, false);
                            path.append(innerShape, false);
                            g2d.fill(path);
                            g2d.setColor(oldColor);
                        }

                    } finally {
                        // The colour and both hints are restored even if painting throws, so later
                        // drawing on the same Graphics is not affected.
                        g2d.setColor(oldColor);
                        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, oldRenderingHint);
                        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
                    }
                }
            }
        };

        processingLabel.setForeground(Color.WHITE);
    }

    /**
     * Updates labels font and bounding box at the current device to screen scale.
     */
    private void updateFontAndSize() {
        // The size is always baseFontSize times scale, for example 12 × 1.5 = 18, so calling
        // setScale repeatedly gives the same result.
        label.setFont(label.getFont().deriveFont((float) (baseFontSize * scale)));

        // A new Canvas is used only to get FontMetrics for the font, without needing a displayed
        // component.
        final FontMetrics fm = (new java.awt.Canvas()).getFontMetrics(label.getFont());
        final int labelWidth = fm.stringWidth(label.getText());
        final int labelHeight = fm.getHeight();

        // The padding scales with the font: at scale 1.5 it is 60, so the block is 60 pixels wider
        // than the text and 60 pixels taller than one line.
        final int border = (int) (40d * scale);
        width = labelWidth + border;
        height = labelHeight + border;
    }

    private JPopupMenu buildPopupMenu() {
        final JPopupMenu popupMenu = new javax.swing.JPopupMenu();

        // Each of the three checks below adds an item on its own, so the menu can hold from zero
        // to three items.
        if ( this.routingController.isLocked()) {

            JMenuItem propertiesItem = new javax.swing.JMenuItem(bundle.getString("programtable.popup.label"));
            propertiesItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // The listener reads routingController and entry when it is clicked, not when
                    // the menu is built.
                    routingController.lock(entry);
                }
            });
            popupMenu.add(propertiesItem);
        }
        if ( this.routingController.isVisible()) {

            JMenuItem propertiesItem = new javax.swing.JMenuItem(bundle.getString("pidtable.popup.label"));
            propertiesItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    routingController.deactivate(entry);
                }
            });
            popupMenu.add(propertiesItem);

        }

        if ( this.routingController.isMuted()) {

            JMenuItem propertiesItem = new javax.swing.JMenuItem(bundle.getString("tsprocessing.popup.label"));
            propertiesItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    routingController.disable(entry);
                }
            });
            popupMenu.add(propertiesItem);

        }

        // The returned menu may have no items if none of the three controller checks is true.
        return popupMenu;
    }

    @Override
    public boolean intersects(double pX, double pY, double pW, double pH) {
        return getBounds2D().intersects(pX, pY, pW, pH);
    }

    @Override
    public boolean intersects(Rectangle2D pR) {
        return getBounds2D().intersects(pR);
    }

    void paint(Graphics2D pGraphics) {
        // Turn on AntiAliassing:
        pGraphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        pGraphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        pGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        pGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);


        // The component argument can be null because the overriding paintBorder never uses it.
        border.paintBorder(null, pGraphics, originX, originY, width, height);

        // Drawing is skipped for empty text, so a blank label leaves only the filled block.
        if (label.getText().length() > 0)
            RotatedText.drawRotated(label.getFont(),
                    label.getText(),
                    Color.WHITE,
                    RotatedText.TextAlignment.CENTER,
                    pGraphics,
                    (float) (getBounds2D().getWidth() / 2 + originX),
                    (float) (getBounds2D().getHeight() / 2 + originY),
                    0);
    }

    public void setPosition(int x, int y) {
        // Only the origin moves; width and height stay as the last setScale computed them.
        originX = x;
        originY = y;
    }

    /**
     * Changes the label font and bounding box at given device to screen scale.
     *
     * @param device2screen device to screen scale factor
     */
    public void setScale(double device2screen) {
        scale = device2screen;
        this.updateFontAndSize();
    }
}
