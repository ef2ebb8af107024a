package de.zalbenex.usw800.util.highlight;

import java.awt.Color;
import java.awt.Component;

import javax.annotation.Nonnull;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * ColorHighlighter that supports alpha channels in colors.
 * <code>
 * <pre>
 * myJXTable.addHighlighter(new AlphaBlendHighlighter(Color.RED, HighlightPredicate.ALWAYS));
 * </pre>
 * </code>
 */
public class AlphaBlendHighlighter extends ColorHighlighter {

    private final Color overlay;

    public AlphaBlendHighlighter(@Nonnull Color overlay, HighlightPredicate predicate) {
        // Null colors leave ColorHighlighter with no colors of its own; the background is produced
        // only by applyBackground below.
        super(predicate, null, null);
        this.overlay = overlay;
    }

    /**
     * Apply the color as the background of the component using an alpha blend.
     * <p>
     *
     * This method gets a base color from either
     * the backColor property or the component background if the backColor is
     * null. It then "blends" the base color with the overlay color passed to
     * the constructor.
     *
     */
    @Override
    protected void applyBackground(Component renderer, ComponentAdapter adapter) {
        Color target = this.getBackground();
        // This falls back to the renderer's current background. If that is null too, the renderer
        // is left unchanged.
        if (target == null) {
            target = renderer.getBackground();
        }
        if (target != null) {
            renderer.setBackground(blend(target, this.overlay));
        }
    }

    /**
     * Blends target and sourceWithAlpha, weighting each color by its share of
     * the summed alpha values. The resulting alpha is set to the higher alpha
     * of target and sourceWithAlpha.
     */
    private Color blend(Color target, Color sourceWithAlpha) {
        // For example, opaque white (alpha 255) under red with alpha 85 gives weights 0.75 and
        // 0.25, so the result is RGB (255, 191, 191) with alpha 255. If both alphas are 0, the
        // weights are NaN and every channel casts to 0.
        double totalAlpha = target.getAlpha() + sourceWithAlpha.getAlpha();
        double weight0 = target.getAlpha() / totalAlpha;
        double weight1 = sourceWithAlpha.getAlpha() / totalAlpha;

        double r = weight0 * target.getRed() + weight1 * sourceWithAlpha.getRed();
        double g = weight0 * target.getGreen() + weight1 * sourceWithAlpha.getGreen();
        double b = weight0 * target.getBlue() + weight1 * sourceWithAlpha.getBlue();
        double a = Math.max(target.getAlpha(), sourceWithAlpha.getAlpha());

        // Each channel is a weighted average of two values from 0 to 255, so it stays in range.
        // The cast truncates.
        return new Color((int) r, (int) g, (int) b, (int) a);
    }

}
