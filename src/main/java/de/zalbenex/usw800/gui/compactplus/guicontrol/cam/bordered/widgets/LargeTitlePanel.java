/*
 * Shows one bold caption on a steel-coloured tab whose top corners are rounded and whose bottom
 * edge is square; LargeTabBorder paints the whole tab. The caption is HTML-escaped and wrapped in
 * html tags before it reaches the label, and clear strips the children and drops the label.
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

final class LargeTitlePanel extends JXPanel {
	private JXLabel label;

	public LargeTitlePanel() {
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setOpaque(false);
		setBorder(new LargeTabBorder());
		// Related-gap margins surround one growing column and one preferred-height row, which
		// holds the label at cell 2, 2.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("top:pref"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));

		{
			label = new JXLabel();
			label.setFont(new Font("Arial", Font.BOLD, 18));
			label.setForeground(MmiTheme.foregroundColor);
			setCaption("");
			add(label, "2, 2, left, center");
		}
	}

	public void clear() {
		removeAll();
		label = null;
	}

	public void setCaption(String pCaption) {
		// Escaping turns markup characters in the caption into entities, so Swing's HTML rendering
		// shows them as text. The label must still exist, which clear undoes.
		label.setText("<html>"+DefaultEncoder.getInstance().encodeForHTMLAttribute(pCaption)+"</html>");
	}

	private final class LargeTabBorder extends LineBorder {
		private LargeTabBorder() {
			super(MmiTheme.gray, 1, true);
		}

		/**
		 * Zero insets, so the border takes no layout space and the painted tab sits behind the
		 * label instead of around it.
		 */
		public Insets getBorderInsets(Component pC, Insets i) {
			return new Insets(0, 0, 0, 0);
		}

		public void paintBorder(Component comp, Graphics g, int x, int y,
				int width, int height) {
			Color orig = MmiTheme.steelColor;
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				final Color oldColor = g2.getColor();
				final Object oldRendering = g2
						.getRenderingHint(RenderingHints.KEY_RENDERING);
				final Object oldAntialiasing = g2
						.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				try {
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							RenderingHints.VALUE_RENDER_QUALITY);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(orig);
					// The round rect rounds all four corners, then the plain rect from 8px down
					// squares off the bottom ones; for height 40 it covers rows 8 to 38.
					g2.fillRoundRect(x, y, width - 1, height - 1, 16, 16);
					g2.fillRect(x, y + 8, width - 1, height - 1 - 8);

					g2.setColor(lineColor);

					g2.drawArc(width - 1 - 16, y, 16, 16, 0, 90);
					g2.drawArc(x, y, 16, 16, 90, 90);
					// Outline: top arcs and top edge, sides from the bottom up to y 9, then a dark
					// blue bottom line kept 1px inside the side lines.
					g2.drawLine(9, 0, width - 1 - 9, 0);
					g2.drawLine(0, height - 1, 0, 9);
					g2.drawLine(width - 1, height - 1, width - 1, 9);
					g2.setColor(MmiTheme.darkBlue);
					g2.drawLine(1, height - 1, width - 2, height - 1);
				} finally {
					g2.setColor(oldColor);
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							oldRendering);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							oldAntialiasing);
				}
			}
		}
	}
}
