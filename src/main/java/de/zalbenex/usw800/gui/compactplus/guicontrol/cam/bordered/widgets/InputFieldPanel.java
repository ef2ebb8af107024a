/*
 * Builds a digit-only text or password entry box for a selection panel. An outer panel with 7px
 * margins holds a slate panel, framed by InputBorder, that centres one rounded field. The field's
 * document is a LimitedDocument, which accepts or rejects each insertion as a whole. After every
 * accepted insert and every removal, it passes the complete current text as a TextValue, with the
 * stored listener, to fireSelection. The final disabled flag is ANDed into every setEnabled call,
 * so a panel built disabled can never be made editable.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.dvb.text.ValueListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.MmiTheme;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.TextValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jdesktop.swingx.ScrollableSizeHint;

public final class InputFieldPanel extends AbstractSelectionPanel<TextValue>  {

	private static final Color panelBackground = MmiTheme.slateColor;
	private static final Color fieldBackground = MmiTheme.translucentBlue;

	private final boolean disabled;
	private final ValueListener listener;

	/**
	 * Frame of the slate inner panel: 7px insets on every side, with top and side edges in the
	 * gray line colour and a dark blue bottom edge inset one pixel at each end so it doesn't
	 * overdraw the side lines.
	 */
	private final class InputBorder extends LineBorder {
		InputBorder() {
			super(MmiTheme.gray, 1, true);
		}

		public Insets getBorderInsets(Component pC, Insets i) {
			return new Insets(7, 7, 7, 7);
		}

		public void paintBorder(Component comp, Graphics g, int x, int y,
				int width, int height) {
			// Nothing is drawn for a plain Graphics. The saved colour and hints are restored in
			// finally, so the shared Graphics is left as it was for the painting that follows.
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				final Color oldColor = g2.getColor();
				final Object oldRendering = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
				final Object oldAntialiasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				try
				{
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							RenderingHints.VALUE_RENDER_QUALITY);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(lineColor);


					g2.drawLine(0, 0, width - 1, 0);

					g2.drawLine(0, height - 1, 0, 0);
					g2.drawLine(width - 1, height - 1, width - 1, 0);

					g2.setColor(MmiTheme.darkBlue);
					g2.drawLine(1, height - 1, width - 2, height - 1);
				}
				finally
				{
					g2.setColor(oldColor);
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							oldRendering);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							oldAntialiasing);
				}
			}
		}
	};

	/**
	 * Rounded outline of the entry fields: 16px-diameter corner arcs joined by straight edges that
	 * stop 9px from each end. For a 100px-wide field, the top edge runs from x 9 to 90 and the
	 * right arcs sit in the box from x 83 to 99.
	 */
	private final class RoundedFieldBorder extends LineBorder {
		RoundedFieldBorder() {
			super(MmiTheme.gray, 1, true);
		}

		public Insets getBorderInsets(Component pC, Insets i) {
			return new Insets(7, 7, 7, 7);
		}

		public void paintBorder(Component comp, Graphics g, int x, int y,
				int width, int height) {
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				final Color oldColor = g2.getColor();
				final Object oldRendering = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
				final Object oldAntialiasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				try
				{
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							RenderingHints.VALUE_RENDER_QUALITY);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(lineColor);


					g2.drawArc(width - 1 - 16, y, 16, 16, 0, 90);
					g2.drawArc(x, y, 16, 16, 90, 90);
					g2.drawLine(9, 0, width - 1 - 9, 0);

					g2.drawLine(9, height - 1, width - 1 - 9, height - 1);
					g2.drawLine(0, height - 9 - 1, 0, 9);
					g2.drawLine(width - 1, height - 9 - 1, width - 1, 9);
					g2.drawArc(x, height - 1 - 16, 16, 16, 180, 90);
					g2.drawArc(width - 1 - 16, height - 1 - 16, 16, 16, 270, 90);
				}
				finally
				{
					g2.setColor(oldColor);
					g2.setRenderingHint(RenderingHints.KEY_RENDERING,
							oldRendering);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							oldAntialiasing);
				}
			}
		}
	};



	public class RoundedPasswordField extends JPasswordField {
		private Shape outline;

		public RoundedPasswordField(int columns) {
			super(columns);
			// Not opaque, so Swing doesn't fill the full rectangle; paintComponent fills only the
			// rounded shape in the translucent field colour.
			setOpaque(false);
			setForeground(MmiTheme.whiteColor);
			setBackground(fieldBackground);
			setFont( new Font("DialogInput", Font.BOLD, 14));
			setCaretColor(MmiTheme.whiteColor);
			setBorder(new RoundedFieldBorder());
		}

		/**
		 * Hit testing follows the rounded shape, so clicks in the cut-off corners miss the field.
		 * The shape is cached and rebuilt when the stored outline's bounds differ from the
		 * component's.
		 */
		public boolean contains(int x, int y) {
			// If the field has changed size, create a new shape object.
			if (outline == null
					|| !outline.getBounds().equals(getBounds())) {
				outline = new RoundRectangle2D.Float(0, 0, getWidth() - 1,
						getHeight() - 1, 15, 15);
			}
			return outline.contains(x, y);
		}

		/**
		 * With no border set, a rounded outline is drawn in the text colour; otherwise the border
		 * paints at the component's own origin and full size.
		 */
		protected void paintBorder(Graphics g) {
			final Border border = getBorder();
			if (border == null) {
				g.setColor(getForeground());
				g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
			} else
				border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
		}

		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
			// The background fill must come first so the text and caret painted by the superclass
			// land on top of it.
			super.paintComponent(g);
		}

	}

	public class RoundedTextField extends JTextField {
		private Shape outline;

		public RoundedTextField(int columns) {
			super(columns);
			setOpaque(false);
			setForeground(MmiTheme.whiteColor);
			setBackground(fieldBackground);
			setFont( new Font("DialogInput", Font.BOLD, 14));
			setCaretColor(MmiTheme.whiteColor);
			setBorder(new RoundedFieldBorder());
		}

		public boolean contains(int x, int y) {
			// If the field has changed size, create a new shape object.
			if (outline == null
					|| !outline.getBounds().equals(getBounds())) {
				outline = new RoundRectangle2D.Float(0, 0, getWidth() - 1,
						getHeight() - 1, 15, 15);
			}
			return outline.contains(x, y);
		}

		protected void paintBorder(Graphics g) {
			final Border border = getBorder();
			if (border == null) {
				g.setColor(getForeground());
				g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
			} else
				border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
		}

		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
			super.paintComponent(g);
		}

	}

	// Accepts only the allowed characters up to a maximum length and reports every change.
	public class LimitedDocument extends PlainDocument {

		private final String allowedChars;
		private final int maxLength;

		public LimitedDocument(String allowed, int max) {
			super();
			allowedChars = allowed;
			maxLength = max;
		}

		/**
		 * All or nothing: a null string, a string that would push the length past maxLength, or a
		 * string holding any character outside allowedChars is dropped without error rather than
		 * trimmed. With maxLength 4 and content 123, pasting 45 (total 5) is ignored, while typing
		 * 4 is accepted.
		 */
		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {
			if (str == null) {
				return;
			}
			if (getLength() >= maxLength || getLength() + str.length() > maxLength) {
				return;
			}
			for (int i = 0; i < str.length(); i++) {
				if (allowedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
					return;
				}
			}

			super.insertString(offset, str, attr);
			// Reports the whole document text, not just the inserted part, through the outer
			// panel's fireSelection; this is reachable because LimitedDocument is an inner class
			// of the panel.
			fireSelection(new TextValue(getText(0, getLength()), getListener()), false);
		}

		@Override
        public void remove(int offs, int len) throws BadLocationException {
			// Removals are not filtered, and each one reports the remaining text the same way an
			// insert does.
			super.remove(offs, len);
			fireSelection(new TextValue(getText(0, getLength()), getListener()), false);
		}
	}


	private JTextField textField;


	/**
	 * password picks a masked or a plain field, maxLength caps the digit count, and listener is
	 * stored and attached to every TextValue reported.
	 */
	public InputFieldPanel(boolean pDisabled, boolean password,int maxLength, ValueListener listener) {
		super();
		setOpaque(false);

		disabled = pDisabled;

		setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		this.listener = listener;
		// Outer grid: 7px gutters either side of a growing middle column that holds the inner
		// panel in its single top-aligned row.
		setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("7px"),
				ColumnSpec.decode("default:grow"),
				ColumnSpec.decode("7px"), }, new RowSpec[] {
				RowSpec.decode("top:default"), }));

		{
			JPanel panel = new JPanel();
			panel.setBorder(new InputBorder());
			panel.setBackground(panelBackground);
			// Inner grid: 70px side columns and 20px top and bottom rows around the field in cell
			// 2, 2.
			panel.setLayout(new FormLayout(new ColumnSpec[] {
					ColumnSpec.decode("70px"),
					ColumnSpec.decode("default:grow"),
					ColumnSpec.decode("70px"),}, new RowSpec[] {
					RowSpec.decode("20px"),
					RowSpec.decode("top:default"),
					RowSpec.decode("20px"),}));

			if (password)
			{
				textField= new RoundedPasswordField(20);
			}
			else
			{
				textField = new RoundedTextField(20);
			}

			// Swapping in this document gives the field its digit filter, so everything typed
			// passes through LimitedDocument.
			textField.setDocument(new LimitedDocument("0123456789",maxLength));
			panel.add(textField, "2, 2");
			add(panel, "2, 1");
		}
		setEnabled(!disabled);
	}


	@Override
	public void dispose() {
		textField = null;
		super.dispose();
	}


	private ValueListener getListener() {
		return listener;
	}

	/**
	 * Both the panel and the field's editability follow pEnabled only while disabled is false; for
	 * a panel built disabled, setEnabled(true) still passes false to both.
	 */
	public void setEnabled(boolean pEnabled) {
		super.setEnabled(!disabled && pEnabled);
		textField.setEditable(!disabled && pEnabled);

	}

}
