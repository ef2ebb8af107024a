/*
 * Draws one channel unit of a routing preset as a custom-painted Swing panel: a frontend shape at
 * the top, cam shapes stacked in a left column, then a TS processing block and a backend shape,
 * joined by a six-point polyline that an animated dot travels along. The constructor builds the
 * child shapes, then initLayout positions them and fills the polyline arrays and the two tinted
 * block rectangles, and initAnmation turns that polyline into animator key frames. paint draws the
 * blocks, icons, the polyline, the dot and then the shapes on top. contains and the popup listener
 * hand hit tests to the shapes, and dispose stops the animator and releases the shapes.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateFields;
import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateMethods;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.backend.BackendType;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendType;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.swing.border.LineBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.KeyFrames;
import org.jdesktop.core.animation.timing.PropertySetter;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class ChanelUnitView extends JXPanel implements INoObfuscateFields, INoObfuscateMethods
{

	/**
	 * The bundle name is built from the language preference once, at class load, so both images
	 * below come from that language's bundle.
	 */
	private static final LocalizedResources RESOURCE_BUNDLE =
		LocalizedResources.getInstance("resource.i18n.ufominiufztsrouting" + LanguagePrefs.getInstance().getLanguage());

	private static final Image TRANSMODULATOR = RESOURCE_BUNDLE.getImage("views.dialog.transmodulator");

	private static final Image ENCRYPTION = RESOURCE_BUNDLE.getImage("views.dialog.encryption");

	/**
	 * Unscaled horizontal centre of the left column, which holds the cams and the encryption
	 * block.
	 */
	private static int encryptionCenterX = 45;

	/**
	 * Static, so every initLayout call overwrites this value for all instances with a centre
	 * derived from the measured cam and TS block widths.
	 */
	private static int transmodulatorCenterX = 300;

	private static int frontendTopPosition = 20;

	private static int offsetX = 0;

	private static int offsetY = 0;

	/**
	 * Number of empty cam slots kept below the real cams. For example, a requested room of 4 with
	 * 3 cams gives 1, and a room of 2 with 3 cams gives 0.
	 */
	private final int maxRoomToReserveForCamIds;

	private List<CamPresetShape> camViews;

	private TsProcessingBlock tsProcessingBlock;

	private BackendPresetShape backendView;

	private FrontendPresetShape frontendView;

	private MouseListener mouseListener;

	private Rectangle encryptionBlock;

	private Rectangle transmodulatorBlock;

	/**
	 * Six polyline points, in order: frontend centre, below the frontend, across to the left
	 * column, below the cam slots, back to the right column, backend centre.
	 */
	private final int[] polylineX = new int[6];

	private final int[] polylineY = new int[6];

	private Animator animator;

	private int diameter = 11;

	/**
	 * Current dot location. The animator's PropertySetter writes it through setPosition, and it
	 * stays null until the first frame.
	 */
	private Point position;

	private final double scaleFactor;

	public ChanelUnitView(
		@Nonnull final RoutingController p_routingController,
		@Nonnull final ComponentIndex p_channelUnitIndex,
		@Nonnull final ComponentIndex p_backendIndex,
		@Nonnull final BackendType p_backendType,
		@Nonnull final ComponentIndex p_frontendIIndex,
		@Nonnull final FrontendType p_frontendIType,
		@Nonnull final List<ComponentIndex> p_camIndexList,
		@Nonnull final int p_maxRoomToReserveForCamIds,
		final double p_scaleFactor)
	{
		super();
		scaleFactor = p_scaleFactor;
		// The border label is formatted from the channel unit index after addIndex with
		// ComponentIndex "1".
		setBorder(new LabeledBorder(RESOURCE_BUNDLE.getFormatted("channelunit.label",
			new Object[] {p_channelUnitIndex.addIndex(new ComponentIndex("1")).getGuiString(null)})));
		setOpaque(false);
		maxRoomToReserveForCamIds =
			p_maxRoomToReserveForCamIds > p_camIndexList.size() ? p_maxRoomToReserveForCamIds - p_camIndexList.size() : 0;

		tsProcessingBlock = new TsProcessingBlock(p_channelUnitIndex, p_routingController, scaleFactor);
		frontendView = new FrontendPresetShape(p_frontendIIndex, p_frontendIType, p_routingController, scaleFactor);
		backendView = new BackendPresetShape(p_backendIndex, p_backendType, p_routingController, scaleFactor);
		// sorted by index so the cam views are laid out in order
		SortedMap<ComponentIndex, CamPresetShape> camViewMap = new TreeMap<ComponentIndex, CamPresetShape>();
		// TreeMap keys collapse duplicate indexes into one cam shape and also fix the drawing
		// order.
		for (final ComponentIndex iCamIndex : p_camIndexList)
		{
			camViewMap.put(iCamIndex, new CamPresetShape(
				iCamIndex,
				p_routingController,
				scaleFactor));
		}
		camViews = new ArrayList<CamPresetShape>(camViewMap.values());
		// Layout must run before the animation is set up, because initAnmation reads the polyline
		// arrays that initLayout fills.
		initLayout();
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		mouseListener = new PopupMouseListener();
		addMouseListener(mouseListener);
		// One pass along the polyline takes 10 seconds and loops forever once started.
		animator =
			new Animator.Builder().setDuration(10000, TimeUnit.MILLISECONDS).setRepeatCount(Animator.INFINITE).setRepeatBehavior(
				Animator.RepeatBehavior.LOOP).build();
		initAnmation();
	}

	private int calcHeight(final double p_h)
	{
		return (int) ((p_h) * scaleFactor);
	}

	private int calcWidth(final int p_w)
	{
		return (int) (p_w * scaleFactor);
	}

	private int calcX(final int p_x)
	{
		// The offset is added before scaling. For example, x 45 at scale 1.5 becomes 67, since
		// 67.5 is truncated.
		return (int) ((p_x + offsetX) * scaleFactor);
	}

	private int calcY(final int p_y)
	{
		return (int) ((p_y + offsetY) * scaleFactor);
	}

	/**
	 * Swing uses contains to route mouse events and choose the cursor, so only points over a child
	 * shape count as inside this panel. Gaps between shapes are not inside.
	 */
	@Override
	public boolean contains(
		final int p_x,
		final int p_y)
	{
		if (frontendView.contains(p_x, p_y))
		{
			return true;
		}
		if (backendView.contains(p_x, p_y))
		{
			return true;
		}
		if (tsProcessingBlock.contains(p_x, p_y))
		{
			return true;
		}

		for (final CamPresetShape iCamView : camViews)
		{
			if (iCamView.contains(p_x, p_y))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * After this call the shape fields and camViews are null, so paint and contains must not run
	 * on this view again.
	 */
	public void dispose()
	{
		removeMouseListener(mouseListener);
		mouseListener = null;
		if (frontendView != null)
		{
			frontendView.clear();
			frontendView = null;
		}
		if (backendView != null)
		{
			backendView.clear();
			backendView = null;
		}
		if (tsProcessingBlock != null)
		{
			tsProcessingBlock.release();
			tsProcessingBlock = null;
		}
		if (animator != null)
		{
			animator.stop();
			animator = null;
		}
		if (camViews != null)
		{
			for (final CamPresetShape iCamView : camViews)
			{
				iCamView.clear();
			}
			camViews.clear();
			camViews = null;
		}
	}

	/**
	 * Gives each polyline point a time fraction proportional to its cumulative path length, so the
	 * dot moves at constant speed. For example, segment lengths 10, 30 and 60 give fractions 0,
	 * 0.1, 0.4 and 1.0.
	 */
	private void initAnmation()
	{
		Point[] _points = new Point[polylineX.length];
		double[] _dist = new double[polylineX.length];

		int _x = polylineX[0];
		int _y = polylineY[0];
		double _leghth = 0;
		for (int i = 0; i < polylineX.length; i++)
		{
			// On the first iteration the previous point is point 0 itself, so it adds zero length
			// and point 0 gets fraction 0.
			_leghth += Math.sqrt(Math.pow(polylineX[i] - _x, 2) + Math.pow(polylineY[i] - _y, 2));
			_dist[i] = _leghth;
			_x = polylineX[i];
			_y = polylineY[i];
			_points[i] = new Point(_x, _y);
		}
		// Calc percentage of length
		for (int i = 0; i < _dist.length; i++)
		{
			_dist[i] = _dist[i] / _leghth;
		}
		// Set Animation
		KeyFrames.Builder _keyFrameBuilder = new KeyFrames.Builder(_points[0]);
		for (int i = 1; i < _points.length; i++)
		{
			_keyFrameBuilder.addFrame(_points[i], _dist[i]);
		}

		// PropertySetter calls setPosition with the interpolated Point on each frame.
		TimingTargetAdapter _animationTarget = PropertySetter.getTarget(this, "position", _keyFrameBuilder.build());
		animator.addTarget(_animationTarget);
		// Starting and then pausing readies the animator without moving the dot. startAnimation
		// later restarts it from the beginning.
		animator.start();
		animator.pause();
	}

	private void initLayout()
	{
		// A sample cam shape with no controller, used only to measure cam width and height,
		// including for reserved empty slots.
		CamPresetShape _tmpView =
			new CamPresetShape(new ComponentIndex("22"), null, 1.0);
		int space = calcWidth(30);
		diameter = calcWidth(11);
		// Measuring at scale 1.0 keeps transmodulatorCenterX in unscaled units, because calcX
		// applies the scale again later.
		_tmpView.setScale(1.0);
		tsProcessingBlock.setScale(1.0);
		transmodulatorCenterX =
			(int) (encryptionCenterX + +_tmpView.getBounds2D().getWidth() + calcWidth(6) + tsProcessingBlock.getBounds2D().getWidth() / 2);
		// Re-measured at the real scale, because the encryption block width is built in scaled
		// pixels.
		_tmpView.setScale(scaleFactor);
		double _tmpWidth = _tmpView.getBounds2D().getWidth();

		frontendView.setScale(scaleFactor);
		// The frontend is centred horizontally on the right-hand column.
		frontendView.setLocation(
			(int) (calcX(transmodulatorCenterX) - frontendView.getBounds2D().getWidth() / 2),
			calcY(frontendTopPosition));
		int _y = calcY(frontendTopPosition);

		// Calculate polyline points
		polylineY[0] = (int) (_y + frontendView.getBounds2D().getHeight() / 2);
		polylineX[0] = calcX(transmodulatorCenterX);

		polylineX[1] = polylineX[0];

		polylineX[2] = calcX(encryptionCenterX);

		polylineX[3] = polylineX[2];

		polylineX[4] = polylineX[0];

		polylineX[5] = polylineX[0];

		// Points 1 and 2 sit halfway into the gap below the frontend, so the line turns left
		// before reaching the cams.
		_y = (int) (_y + frontendView.getBounds2D().getHeight());
		polylineY[1] = _y + space / 2;

		polylineY[2] = polylineY[1];

		// CamView
		_y = _y + space;
		// Each cam is centred on the left column, and y advances by its height plus half a gap.
		for (final CamPresetShape iCamView : camViews)
		{
			iCamView.setScale(scaleFactor);
			iCamView.setLocation(
				(int) (calcX(encryptionCenterX) - iCamView.getBounds2D().getWidth() / 2),
				_y);
			_y += iCamView.getBounds2D().getHeight() + space / 2.0;
		}
		// Extra height for the reserved empty slots. For example, 1 slot with a cam height of 20
		// and a space of 30 adds 35.
		_y = (int) (_y + (maxRoomToReserveForCamIds * (_tmpView.getBounds2D().getHeight() + space / 2.0)));
		// Points 3 and 4 share this y, so the line runs back right beneath the last cam or
		// reserved slot.
		polylineY[3] = _y;

		// Polylinenpunkte
		polylineY[4] = polylineY[3];
		_y = _y + space / 2;
		// The TS block goes half a gap below the cam column, and the backend goes half a gap below
		// the TS block.
		tsProcessingBlock.setScale(scaleFactor);
		tsProcessingBlock.setPosition(
			(int) (calcX(transmodulatorCenterX) - tsProcessingBlock.getBounds2D().getWidth() / 2),
			_y);
		_y = (int) (_y + tsProcessingBlock.getBounds2D().getHeight());
		_y += space / 2;
		backendView.setScale(scaleFactor);
		backendView.setLocation((int) (calcX(transmodulatorCenterX) - backendView.getBounds2D().getWidth() / 2), _y);

		// Lines to Next Box
		polylineY[5] = (int) (_y + backendView.getBounds2D().getHeight() / 2);

		// encryption Block

		double _x = calcX(encryptionCenterX) - _tmpWidth / 2 - calcWidth(10);
		// The block starts 10 scaled units above the frontend and is padded by 10 scaled units on
		// each side of the cam width. Its height is the backend's bottom edge plus 30 scaled
		// units.
		_y = (int) (frontendView.getBounds2D().getY() - calcHeight(10));
		encryptionBlock =
			new Rectangle(
				(int) _x,
				_y,
				(int) (_tmpWidth + calcWidth(20)),
				(int) (backendView.getBounds2D().getY() + backendView.getBounds2D().getHeight() + calcHeight(30)));

		// transModulator Block
		_x = calcX(transmodulatorCenterX) - tsProcessingBlock.getBounds().width / 2.0 - calcWidth(10);
		// This block reuses the same top y as the encryption block, so both tinted blocks line up
		// at the top.
		transmodulatorBlock =
			new Rectangle(
				(int) _x,
				_y,
				(tsProcessingBlock.getBounds().width + calcWidth(20)),
				(int) (backendView.getBounds2D().getY() + backendView.getBounds2D().getHeight() + calcHeight(30)));

		initPreferredSize();
	}

	private void initPreferredSize()
	{
		// Works on a copy from getBounds2D, so adding the encryption block does not change
		// transmodulatorBlock.
		Rectangle2D _bounds = transmodulatorBlock.getBounds2D();
		_bounds.add(encryptionBlock.getBounds2D());

		// Adds the encryption block's x and y twice as a margin on both sides, plus 40 scaled
		// units of extra height.
		setPreferredSize(new Dimension(
			(int) (_bounds.getWidth() + encryptionBlock.getX() * 2),
			(int) (_bounds.getHeight() + encryptionBlock.getY() * 2 + calcHeight(40))));
		// Making the minimum equal to the preferred size keeps layouts from shrinking the view
		// below its computed layout.
		setMinimumSize(getPreferredSize());
	}

	@Override
	public void paint(
		final Graphics p_g)
	{
		// The superclass paints the LabeledBorder first, so everything below is drawn over it.
		super.paint(p_g);
		Graphics2D g = (Graphics2D) p_g;

		g.setRenderingHint(
			RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);

		g.setRenderingHint(
			RenderingHints.KEY_ALPHA_INTERPOLATION,
			RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

		g.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		g.setRenderingHint(
			RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		// Translucent green fill shared by both block backgrounds.
		Color _tmpColor = new Color(0.0f, 0.5f, 0.0f, 0.3f);
		g.setBackground(_tmpColor);
		g.setColor(_tmpColor);
		g.fillRoundRect(encryptionBlock.x, encryptionBlock.y, encryptionBlock.width, encryptionBlock.height, 16, 16);

		g.fillRoundRect(transmodulatorBlock.x, transmodulatorBlock.y, transmodulatorBlock.width, transmodulatorBlock.height, 16, 16);
		// Icons are 32 scaled units tall and start 16 above the block bottom, so they straddle the
		// bottom edge of both blocks.
		int _icoYpos = ((encryptionBlock.y + encryptionBlock.height) - calcHeight(16));
		g.drawImage(
			ENCRYPTION,
			encryptionBlock.x + calcWidth(5) + 8,
			_icoYpos,
			calcHeight(32),
			calcHeight(32),
			null);
		g.drawImage(
			TRANSMODULATOR,
			transmodulatorBlock.x + calcWidth(5) + 8,
			_icoYpos,
			calcHeight(32),
			calcHeight(32),
			null);

		Color _tmpWhite = new Color(0.894f, 0.952f, 1.000f, 0.9f);
		Color _tmpDataColor = new Color(0.372f, 0.709f, 0.968f, 0.9f);
		g.setColor(_tmpWhite);
		// A wide pale stroke under a narrower blue one draws the path with a light outline. At
		// scale 1 the outline is 2 pixels on each side.
		g.setStroke(new BasicStroke(calcWidth(15), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g.drawPolyline(polylineX, polylineY, 6);

		g.setColor(_tmpDataColor);
		g.setStroke(new BasicStroke(calcWidth(11), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
		g.drawPolyline(polylineX, polylineY, 6);

		// Before the first animation frame, position is null and no dot is drawn.
		if (position != null)
		{
			p_g.setColor(_tmpWhite);
			p_g.fillOval(position.x - (diameter / 2), position.y - (diameter / 2), diameter, diameter);
		}

		// Shapes are painted last, so they cover the polyline ends and the dot where it passes
		// under them.
		frontendView.paint(g);
		for (final CamPresetShape iCamView : camViews)
		{
			iCamView.paint(g);
		}
		tsProcessingBlock.paint(g);
		backendView.paint(g);
	}

	/**
	 * Repaints the old dot area first, so the previous dot is erased, then the new area. Each area
	 * is a square twice the diameter wide around the centre.
	 */
	public void setPosition(
		final Point p_position)
	{
		if (position != null)
		{
			repaint(position.x - diameter, position.y - diameter, diameter * 2, diameter * 2);
		}
		position = p_position;
		if (position != null)
		{
			repaint(p_position.x - diameter, p_position.y - diameter, diameter * 2, diameter * 2);
		}
	}

	public void startAnimation()
	{
		animator.restart();
	}

	public void stopAnimation()
	{
		animator.stop();
	}

	/**
	 * Checks both press and release, because Swing platforms differ on which of the two events
	 * reports isPopupTrigger.
	 */
	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	private class PopupMouseListener extends MouseAdapter implements Serializable
	{

		@Override
		public void mousePressed(
			final MouseEvent p_event)
		{
			// Shapes are tested in the order backend, frontend, TS block, then cams, and only the
			// first matching cam shows its menu.
			if (isEnabled())
			{
				if (p_event.isPopupTrigger())
				{
					if (backendView.contains(p_event.getX(), p_event.getY()))
					{
						backendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (frontendView.contains(p_event.getX(), p_event.getY()))
					{
						frontendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (tsProcessingBlock.contains(p_event.getX(), p_event.getY()))
					{
						tsProcessingBlock.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (backendView.contains(p_event.getX(), p_event.getY()))
					{
						backendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (frontendView.contains(p_event.getX(), p_event.getY()))
					{
						frontendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (tsProcessingBlock.contains(p_event.getX(), p_event.getY()))
					{
						tsProcessingBlock.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else
					{
						for (final CamPresetShape iCamView : camViews)
						{
							if (iCamView.contains(p_event.getX(), p_event.getY()))
							{
								iCamView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
								break;
							}
						}
					}
				}
			}
		}

		@Override
		public void mouseReleased(
			final MouseEvent p_event)
		{
			if (isEnabled())
			{
				if (p_event.isPopupTrigger())
				{
					if (backendView.contains(p_event.getX(), p_event.getY()))
					{
						backendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (frontendView.contains(p_event.getX(), p_event.getY()))
					{
						frontendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (tsProcessingBlock.contains(p_event.getX(), p_event.getY()))
					{
						tsProcessingBlock.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (backendView.contains(p_event.getX(), p_event.getY()))
					{
						backendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (frontendView.contains(p_event.getX(), p_event.getY()))
					{
						frontendView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else if (tsProcessingBlock.contains(p_event.getX(), p_event.getY()))
					{
						tsProcessingBlock.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
					}
					else
					{
						for (final CamPresetShape iCamView : camViews)
						{
							if (iCamView.contains(p_event.getX(), p_event.getY()))
							{
								iCamView.getPopupMenu().show(p_event.getComponent(), p_event.getX(), p_event.getY());
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A rounded, translucent white line border that leaves a gap in its bottom edge and draws the
	 * label text in that gap.
	 */
	private static final class LabeledBorder extends LineBorder
	{

		private final JXLabel label;

		LabeledBorder(
			final String p_labelText)
		{
			super(new Color(1, 1, 1, 0.2f), 1, true);
			label = new JXLabel(p_labelText);
		}

		@Override
		public Insets getBorderInsets(
			final Component p_component,
			final Insets p_insets)
		{
			// The bottom inset grows by half the label's font height, so the text drawn across the
			// bottom edge fits inside the border.
			int _halfLabelHeight = label.getFontMetrics(label.getFont()).getHeight() / 2;
			return new Insets(5, 5, 10 + _halfLabelHeight, 5);
		}

		@Override
		public void paintBorder(
			final Component p_component,
			final Graphics p_graphics,
			final int p_x,
			final int p_y,
			final int p_width,
			final int p_height)
		{
			Color _tmpshadow = new Color(0.0f, 0.0f, 0.0f, 0.25f);
			if (thickness > 0 && p_graphics instanceof Graphics2D)
			{
				Graphics2D g = (Graphics2D) p_graphics;
				Color _oldColor = g.getColor();
				Object _oldRendering = g.getRenderingHint(RenderingHints.KEY_RENDERING);
				Object _oldAntiAliasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

				try
				{
					FontRenderContext _fontRendCtx = g.getFontRenderContext();
					// An empty label draws nothing at all, not even the frame lines.
					if (!label.getText().isEmpty())
					{
						TextLayout _textLayout = new TextLayout(label.getText(), label.getFont(), _fontRendCtx);
						double _textheight = _textLayout.getBounds().getHeight() / 2;
						int _textwidth = (int) _textLayout.getBounds().getWidth() + 6;

						g.setRenderingHint(
							RenderingHints.KEY_RENDERING,
							RenderingHints.VALUE_RENDER_QUALITY);
						g.setRenderingHint(
							RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);

						g.setColor(_tmpshadow);
						// The shadow fill stops half the text height above the bottom, so the
						// label is centred on the bottom line.
						g.fillRoundRect(p_x, p_y, p_width - 1, (p_height - 1) - (int) _textheight, 16, 16);

						g.setColor(lineColor);
						// The four corner arcs use 16-pixel boxes. The straight lines start 9
						// pixels in from each corner to meet the arcs.
						g.drawArc(p_width - 1 - 16, p_y, 16, 16, 0, 90);
						g.drawArc(p_x, p_y, 16, 16, 90, 90);
						g.drawArc(p_x, p_height - 1 - 16 - (int) _textheight, 16, 16, 180, 90);
						g.drawArc(p_width - 1 - 16, p_height - 1 - 16 - (int) _textheight, 16, 16, 270, 90);

						g.drawLine(0 + 9, 0, p_width - 1 - 9, 0);
						g.drawLine(0, (p_height - 1) - (int) _textheight - 9, 0, 0 + 9);
						g.drawLine(p_width - 1, p_height - 1 - (int) (_textheight) - 9, p_width - 1, 0 + 9);
						// The bottom line begins after the text width plus 9, which leaves the gap
						// where the label sits.
						g.drawLine(9 + _textwidth, p_height - 1 - (int) (_textheight), p_width - 1 - 9, p_height - 1 - (int) (_textheight));
						g.setFont(label.getFont());
						g.setColor(Color.WHITE);
						g.drawString(label.getText(), 12, p_height - 3);
					}
				}
				finally
				{
					// Restores the colour and the two rendering hints changed above, so other
					// painting is not affected.
					g.setColor(_oldColor);
					g.setRenderingHint(RenderingHints.KEY_RENDERING, _oldRendering);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, _oldAntiAliasing);
				}
			}
		}
	}

}
