/*
 * Shows a bold caption on a steel-coloured tab that mirrors the large title, with a square top and
 * rounded bottom corners, all painted by SmallTabBorder. The caption is HTML-escaped and wrapped
 * in html tags, and clear strips the children and drops the label.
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

final class SmallTitlePanel extends JXPanel {
	private JXLabel label;

	public SmallTitlePanel() {
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setOpaque(false);

		setOpaque(false);
		setBorder(new SmallTabBorder());
		// Related-gap margins surround one growing column and one growing row, with the label at
		// cell 2, 2.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, }));

		{
			label = new JXLabel();
			label.setFont(new Font("Arial", Font.BOLD, 15));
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
		// Escaping shows markup characters as text in the HTML label; the label must not have been
		// dropped by clear.
		label.setText("<html>"+DefaultEncoder.getInstance().encodeForHTMLAttribute(pCaption)+"</html>");
	}

	private final class SmallTabBorder extends LineBorder {
		private SmallTabBorder() {
			super(MmiTheme.gray, 1, true);
		}

		/**
		 * Zero insets, so the painted tab lies behind the label and takes no layout space.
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
					// The plain rect fills from the top down to 9px above the bottom edge, and the
					// round rect adds the rounded lower corners; for height 30 the square part
					// covers rows 0 to 19.
					g2.fillRect(x, y, width - 1, height - 1 - 9);
					g2.fillRoundRect(x, y, width - 1, height - 1, 16, 16);

					g2.setColor(lineColor);

					// Straight top edge and sides run down to height minus 10, where the 16px
					// bottom corner arcs take over.
					g2.drawLine(0, 0, width - 1, 0);

					g2.drawLine(0, height - 1 - 9, 0, 0);
					g2.drawLine(width - 1, height - 1 - 9, width - 1, 0);
					g2.drawArc(x, height - 1 - 16, 16, 16, 180, 90);
					g2.drawArc(width - 1 - 16, height - 1 - 16, 16, 16, 270, 90);

					g2.setColor(MmiTheme.darkBlue);
					// The dark blue bottom line runs between the arcs, from x 8 to width minus 9;
					// for width 200 that is 8 to 191.
					g2.drawLine(8, height - 1, width - 9, height - 1);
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
