/*
 * Draws a string rotated by an angle in degrees about an anchor point, placed by one of nine
 * alignments. drawRotated measures the text bounds, picks x and y offsets from the alignment,
 * rotates the Graphics2D about the anchor, draws with antialiasing and quality hints, then
 * restores the hints and the rotation.
 */
package de.zalbenex.usw800.util.widgets;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public final class RotatedText
{
	public static enum TextAlignment
	{
		BOTTOM_CENTER,
		CENTER,
		LEFT_CENTER,
		LOWER_LEFT,
		LOWER_RIGHT,
		RIGHT_CENTER,
		TOP_CENTER,
		UPPER_LEFT,
		UPPER_RIGHT;
	}

	@SuppressFBWarnings("FL_MATH_USING_FLOAT_PRECISION")
	public static void drawRotated(Font font, String str, Color color, TextAlignment textAlignment, Graphics2D g2, float centerX,
			float centerY, double angle)
	{
		final FontRenderContext frc = g2.getFontRenderContext();
		// An empty string is replaced by a single space because TextLayout rejects empty text.
		final TextLayout tl = new TextLayout(str.length() == 0 ? " " : str, font, frc);

		g2.setColor(color);
		float justificationX = 0;
		float justificationY = 0;
		final Rectangle2D dimension = tl.getBounds();
		// Offsets are added to the anchor, and a positive y moves the text down. Example: bounds
		// 40 wide and 10 high give centeredX -20, centeredY 5, upperY 10 and rightX -40.
		final float centeredX = (float) -dimension.getWidth() / 2f;
		final float centeredY = (float) dimension.getHeight() / 2f;
		final float upperY = (float) dimension.getHeight();
		final float lowerY = 0;
		final float rightX = (float) -dimension.getWidth();
		final float leftX = 0;

		switch (textAlignment)
		{
			case LEFT_CENTER:
			case UPPER_LEFT:
			case LOWER_LEFT:
				justificationX = leftX;
				break;

			case TOP_CENTER:
			case BOTTOM_CENTER:
			case CENTER:
				justificationX = centeredX;
				break;

			case RIGHT_CENTER:
			case UPPER_RIGHT:
			case LOWER_RIGHT:
				justificationX = rightX;
				break;

			default:
				justificationX = centeredX;
				break;
		}

		switch (textAlignment)
		{
			case RIGHT_CENTER:
			case CENTER:
			case LEFT_CENTER:
				justificationY = centeredY;
				break;
			case TOP_CENTER:
			case UPPER_LEFT:
			case UPPER_RIGHT:
				justificationY = upperY;
				break;

			case BOTTOM_CENTER:
			case LOWER_LEFT:
			case LOWER_RIGHT:
				justificationY = lowerY;
				break;

			default:
				justificationY = centeredY;
				break;
		}

		// Degrees become radians, e.g. 90 becomes PI/2. Rotating about the anchor makes the
		// offsets turn with the text.
		final double angle_r = Math.PI * angle / 180;
		g2.rotate(angle_r, centerX, centerY);
		final Object oldAntialiasHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		final Object oldRenderHint = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		tl.draw(g2, centerX + justificationX, centerY + justificationY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasHint);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, oldRenderHint);
		// Undoes the rotation so later drawing on the same Graphics2D is unaffected.
		g2.rotate(-angle_r, centerX, centerY);
	}
}
