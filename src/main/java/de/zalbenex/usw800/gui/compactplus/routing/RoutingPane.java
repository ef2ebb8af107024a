/*
 * Draws a routing indicator as one of six state images, enabled or disabled, with an optional
 * one-based number printed on it. Images and a shared scale factor are loaded once per class; each
 * instance stores its settings, then builds one inner panel that does all painting and whose
 * preferred size becomes the pane's minimum, maximum and preferred size. The size is computed
 * once, from the disabled image of the starting UNDEFINED state, so later state changes only swap
 * images drawn into that fixed area. setState and reset repaint, while setShown only changes a
 * flag read at the next paint.
 */
package de.zalbenex.usw800.gui.compactplus.routing;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.util.widgets.RotatedText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.RenderingHints;
import java.beans.Transient;

import javax.swing.JComponent;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

public final class RoutingPane extends JComponent
{
	public static enum LabelPosition
	{
		BOTTOM, TOP
	}
	
	public static enum RoutingState
	{
		BOTTOMLEFT, BOTTOMRIGHT, TOP, TOPLEFT, TOPRIGHT, UNDEFINED
	}
	
	private class RoutingControl extends JXPanel
	{
		/**
		 * Base font size taken before any scaling, so updateSize always derives from the original
		 * size instead of compounding earlier scaling.
		 */
		private final int								fontSize;
		private final JXLabel	label	= new JXLabel();
		
		public RoutingControl()
		{
			this.setOpaque(false);
			this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			this.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
			this.label.setForeground(Color.WHITE);
			// Shows the routing value plus one, so a value of 0 reads "1"; with a null routing the
			// text is empty and paintComponent draws no number.
			this.label.setText(RoutingPane.this.routing != null ? String.valueOf(RoutingPane.this.routing.getValue().intValue() + 1) : "");
			// Must be read before updateSize replaces the label font with a scaled one.
			this.fontSize = this.label.getFont().getSize();
			this.updateSize();
		}
		
		public void clear()
		{
			this.removeAll();
		}
		
		@Override
		public Dimension getMaximumSize()
		{
			// Pinning minimum and maximum to the preferred size keeps layouts from stretching or
			// squeezing the drawn image.
			return this.getPreferredSize();
		}
		
		@Override
		public Dimension getMinimumSize()
		{
			return this.getPreferredSize();
		}
		
		private void updateSize()
		{
			// Width is image width times scale times sizePercent over 100, truncated; if the
			// no-routing image is 156 pixels wide, scale is 0.5, and a 156-pixel image at 50
			// percent gives 39.
			this.setPreferredSize(new Dimension((int) (RoutingPane.this.getDisabledImage().getWidth(null) * RoutingPane.scale * RoutingPane.this.sizePercent / 100.0), (int) (RoutingPane.this.getDisabledImage().getHeight(null) * RoutingPane.scale * RoutingPane.this.sizePercent / 100.0)));
			this.label.setFont(this.label.getFont().deriveFont((float) (this.fontSize * RoutingPane.this.sizePercent / 100.0)));
		}
		
		@Override
		protected void paintComponent(final Graphics graphics)
		{
			super.paintComponent(graphics);
			// When hidden nothing but the default panel painting happens, so the image and number
			// vanish without changing the layout size.
			if (RoutingPane.this.isShown())
			{
				final Graphics2D graphics2D = (Graphics2D) graphics;
				// The previous hint is kept so the finally block can restore it on the shared
				// Graphics even if drawing throws.
				final Object renderingHint = graphics2D.getRenderingHint(RenderingHints.KEY_RENDERING);
				try
				{
					graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
					if (RoutingPane.this.isEnabled())
					{
						// Images are stretched to the preferred size, not drawn at their natural
						// size.
						graphics2D.drawImage(RoutingPane.this.getEnabledImage(), 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
					}
					else
					{
						graphics2D.drawImage(RoutingPane.this.getDisabledImage(), 0, 0, this.getPreferredSize().width, this.getPreferredSize().height, null);
					}
					if (this.label.getText().length() > 0)
					{
						// BOTTOM anchors the text bottom-centred 5 scaled pixels above the lower
						// edge, TOP anchors it top-centred 5 scaled pixels below the upper edge;
						// at 50 percent the offset is 2.5, truncated to 2.
						if (RoutingPane.this.labelPosition.equals(LabelPosition.BOTTOM))
						{
							RotatedText.drawRotated(this.label.getFont(), this.label.getText(), this.label.getForeground(), RotatedText.TextAlignment.BOTTOM_CENTER, (Graphics2D) graphics, this.getPreferredSize().width / 2f, (int) (this.getPreferredSize().height - 5f * RoutingPane.this.sizePercent / 100.0), 0.0);
						}
						else
						{
							RotatedText.drawRotated(this.label.getFont(), this.label.getText(), this.label.getForeground(), RotatedText.TextAlignment.TOP_CENTER, (Graphics2D) graphics, this.getPreferredSize().width / 2f, (int) (0.0 + 5f * RoutingPane.this.sizePercent / 100.0), 0.0);
						}
					}
				}
				finally
				{
					graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, renderingHint);
				}
			}
		}
	}
	
	private static final Image			bottomLeftDisabledImage;
	private static final Image			bottomRightDisabledImage;
	private static final Image			noRoutingDisabledImage;
	private static final Image			topLeftDisabledImage;
	private static final Image			topRightDisabledImage;
	private static final Image			topDisabledImage;
	private static final Image			bottomLeftEnabledImage;
	private static final Image			bottomRightEnabledImage;
	private static final Image			noRoutingEnabledImage;
	private static final Image			topLeftEnabledImage;
	private static final Image			topRightEnabledImage;
	private static final Image			topEnabledImage;
	/**
	 * The bundle name is suffixed with the current language, so each language can supply its own
	 * images.
	 */
	private static final LocalizedResources	resources	= LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());
	/**
	 * Shared by every instance; set by the static block below from the width of the no-routing
	 * enabled image.
	 */
	private static double				scale		= 1;
	static
	{
		noRoutingEnabledImage = RoutingPane.resources.getImage("views.routing.no.enabled");
		noRoutingDisabledImage = RoutingPane.resources.getImage("views.routing.no.disabled");
		bottomLeftEnabledImage = RoutingPane.resources.getImage("views.routing.bottomleft.enabled");
		bottomLeftDisabledImage = RoutingPane.resources.getImage("views.routing.bottomleft.disabled");
		bottomRightEnabledImage = RoutingPane.resources.getImage("views.routing.bottomright.enabled");
		bottomRightDisabledImage = RoutingPane.resources.getImage("views.routing.bottomright.disabled");
		topLeftEnabledImage = RoutingPane.resources.getImage("views.routing.topleft.enabled");
		topLeftDisabledImage = RoutingPane.resources.getImage("views.routing.topleft.disabled");
		topRightEnabledImage = RoutingPane.resources.getImage("views.routing.topright.enabled");
		topRightDisabledImage = RoutingPane.resources.getImage("views.routing.topright.disabled");
		topEnabledImage = RoutingPane.resources.getImage("views.routing.top.enabled");
		topDisabledImage = RoutingPane.resources.getImage("views.routing.top.disabled");
		// scale the images so that the no-routing image is 78 pixels wide at 100 percent
		RoutingPane.scale = 78d / RoutingPane.noRoutingEnabledImage.getWidth(null);
	}
	
	private RoutingControl	routingControl;
	
	private boolean shown = true;
	
	private final InputOutputIndex			routing;
	private final LabelPosition				labelPosition;
	private final boolean					showNoRouting;
	private RoutingState					state			= RoutingState.UNDEFINED;
	private float											sizePercent;
	
	/**
	 * Fields are assigned before initLayout because the inner panel's constructor reads routing,
	 * sizePercent and, through getDisabledImage, showNoRouting and the state.
	 */
	public RoutingPane(final LabelPosition labelPosition, final InputOutputIndex routing, final int percent, final boolean showNoRouting)
	{
		this.showNoRouting = showNoRouting;
		this.routing = routing;
		this.sizePercent = percent;
		this.labelPosition = labelPosition;
		this.initLayout();
	}
	
	/**
	 * Empties the inner panel and drops it; getPreferredSize and the size overrides dereference
	 * routingControl, so they must not be called after this.
	 */
	public void dispose()
	{
		this.setDropTarget(null);
		if (this.routingControl != null)
		{
			this.routingControl.clear();
			this.routingControl = null;
		}
		this.removeAll();
	}
	
	private Image getDisabledImage()
	{
		switch (this.getState())
		{
			case TOP:
				return RoutingPane.topDisabledImage;
			case BOTTOMLEFT:
				return RoutingPane.bottomLeftDisabledImage;
			case BOTTOMRIGHT:
				return RoutingPane.bottomRightDisabledImage;
			case TOPLEFT:
				return RoutingPane.topLeftDisabledImage;
			case TOPRIGHT:
				return RoutingPane.topRightDisabledImage;
			// Without showNoRouting this falls through to default and uses the top image, as
			// getEnabledImage does for UNDEFINED.
			case UNDEFINED:
			{
				if (this.showNoRouting)
				{
					return RoutingPane.noRoutingDisabledImage;
				}
			}
			default:
				return RoutingPane.topDisabledImage;
		}
	}
	
	/**
	 * Same choice as getDisabledImage but from the enabled set; UNDEFINED or any other unlisted
	 * state shows the no-routing image only when showNoRouting is set, otherwise the top image.
	 */
	private Image getEnabledImage()
	{
		switch (this.getState())
		{
			case TOP:
				return RoutingPane.topEnabledImage;
			case BOTTOMLEFT:
				return RoutingPane.bottomLeftEnabledImage;
			case BOTTOMRIGHT:
				return RoutingPane.bottomRightEnabledImage;
			case TOPLEFT:
				return RoutingPane.topLeftEnabledImage;
			case TOPRIGHT:
				return RoutingPane.topRightEnabledImage;
			case UNDEFINED:
			default:
				return this.showNoRouting ? RoutingPane.noRoutingEnabledImage : RoutingPane.topEnabledImage;
		}
	}
	
	@Override
	@Transient
	public Dimension getMaximumSize()
	{
		return this.getPreferredSize();
	}
	
	@Override
	@Transient
	public Dimension getMinimumSize()
	{
		return this.getPreferredSize();
	}
	
	@Override
	@Transient
	public Dimension getPreferredSize()
	{
		// routingControl is created in initLayout from the constructor, so it is non-null until
		// dispose.
		return this.routingControl.getPreferredSize();
	}
	
	public RoutingState getState()
	{
		return this.state;
	}
	
	private void initLayout()
	{
		this.setName("routingPane");
		this.setOpaque(false);
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// One cell with weight 1 in both directions; default constraints (centre anchor, no fill)
		// keep the inner panel centred at its preferred size.
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		{
			this.routingControl = new RoutingControl();
			this.routingControl.setName("RoutingControl");
			final GridBagConstraints gbc_routingControl = new GridBagConstraints();
			gbc_routingControl.gridx = 0;
			gbc_routingControl.gridy = 0;
			this.add(this.routingControl, gbc_routingControl);
		}
	}
	
	public boolean isShown()
	{
		return this.shown;
	}
	
	/**
	 * setState(UNDEFINED) triggers the repaint, so the enabled flag and the shown flag set just
	 * before take effect in the same paint.
	 */
	public void reset(final boolean setRouting, final boolean enabled)
	{
		this.setEnabled(enabled);
		this.setShown(true);
		this.setState(RoutingState.UNDEFINED);
	}
	
	public void setShown(final boolean shown)
	{
		// No repaint here; the new flag applies the next time the component is painted.
		this.shown = shown;
	}
	
	public void setState(final RoutingState routingState)
	{
		this.state = routingState;
		// Repaint swaps the image, but the preferred size stays as computed at construction.
		this.repaint();
	}
}
