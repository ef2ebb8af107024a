/*
 * Builds a closable, fixed-size frame for one carrier. A layered header holds the first status
 * panel on the left and the bottom value panel on the right, with the top mode panel added to the
 * layered panel itself. A footer row takes the remaining status panels. The carrier background
 * image is painted at a vertical offset equal to the tallest editable status panel's content
 * height. Icons and images are loaded once when the class is initialised. After construction, the
 * public setters and listener methods forward to the top and bottom views.
 */
package de.zalbenex.usw800.composition.carrier;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.composition.panel.ModePanel;
import de.zalbenex.usw800.composition.panel.StatusPanel;
import de.zalbenex.usw800.composition.panel.ValuePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

@SuppressWarnings({ "HardcodedLineSeparator" })
public class ChannelUnitFrame extends ClosablePanel
{
	private final static Logger logger = Logger.getLogger( ChannelUnitFrame.class );

	// The bundle name is built from the language preference when the class loads, so a later
	// language change does not affect the icons and images loaded here.
	private final static LocalizedResources resources = LocalizedResources.getInstance( "resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage() );
	private final static Icon baseCarrierIcon = resources.getIcon( "navigation.carrier.base" );
	private final static Icon extCarrierIcon = resources.getIcon( "navigation.carrier.ext" );
	private static Image carrierBackground;
	private static Image ufnGapImage;

	// waitForAll blocks class initialisation until both images have loaded. Failures are only
	// logged, so the image fields may stay null.
	static
	{
		try
		{
			carrierBackground = resources.getImage( "navigation.carrier.background" );
			ufnGapImage = resources.getImage( "portview.ufnGap" );
			// MediaTracker needs a Component, and the application frame singleton is used for it.
			MediaTracker mediaTracker = new MediaTracker( USW800Frame.getInstance() );
			mediaTracker.addImage( carrierBackground, 0 );
			mediaTracker.addImage( ufnGapImage, 1 );
			mediaTracker.waitForAll();
		}
		catch(Exception e)
		{
			logger.error( "Unable to load images", e );
		}
	}

	private Composition controller;
	private CarrierId carrierInfo;
	// Vertical offset at which CarrierPanel paints the background image. buildContent recomputes
	// it.
	private int carrierHeight = 0;
	private ProductNumber signal = ProductNumber.ProductModel.UNKNOWN.getNumber();
	private ModePanel topView;
	private ValuePanel bottomView;

	// Header layout: innerPanel, with the left and right sub-panels in two growing columns, sits
	// NORTH, and centerPanel sits CENTER. Example: if the gap image is 6 pixels high, the vertical
	// gap is -6, so the center row starts 6 pixels above the bottom of the north row.
	private class LayeredPanel extends JXPanel
	{
		private final JXPanel innerPanel;
		private final JXPanel leftPanel;
		private final JXPanel centerPanel;
		private final JXPanel rightPanel;

		LayeredPanel()
		{
			super();

			this.setOpaque( false );
			// negative gap lets the rows overlap by the height of the gap image
			setLayout( new BorderLayout( 0, -ufnGapImage.getHeight( null ) ) );

			innerPanel = new JXPanel()
			{
				// Reports a hit only where the left or right child does, after translating the
				// point into that child's coordinates. Swing's hit testing then treats the rest of
				// the inner panel as transparent, so events can reach components beneath it.
				@Override
				public boolean contains(final int x, final int y)
				{
					return leftPanel.contains( x - leftPanel.getX(), y - leftPanel.getY() ) ||
					       rightPanel.contains( x - rightPanel.getX(), y - rightPanel.getY() );
				}
			};
			innerPanel.setOpaque( false );
			add( innerPanel );

			innerPanel.setLayout( new FormLayout( new ColumnSpec[]{
				ColumnSpec.decode( "default:grow" ), //$NON-NLS-1$
				ColumnSpec.decode( "default:grow" )  //$NON-NLS-1$
			}, new RowSpec[]{
				RowSpec.decode( "default:grow" ), //$NON-NLS-1$
			} ) );

			leftPanel = new JXPanel()
			{
				@Override
				public boolean contains(final int x, final int y)
				{
					// Hit testing goes to the first child only. The panel's own bounds are used
					// only while it is empty. The right and center panels repeat this pattern.
					if (getComponentCount() != 0)
					{
						Component c = getComponent( 0 );
						return c.contains( x - c.getX(), y - c.getY() );
					}
					else
					{
						return super.contains( x, y );
					}
				}
			};

			// The cast relies on JXPanel's default FlowLayout. Zero gaps make the child sit flush
			// with the panel edges.
			FlowLayout flowLayout = (FlowLayout)( leftPanel.getLayout() );
			flowLayout.setVgap( 0 );
			flowLayout.setHgap( 0 );

			leftPanel.setOpaque( false );
			innerPanel.add( leftPanel, "1, 1, fill, fill" ); //$NON-NLS-1$
			add( innerPanel, BorderLayout.NORTH );

			rightPanel = new JXPanel()
			{
				@Override
				public boolean contains(final int x, final int y)
				{
					if (getComponentCount() != 0)
					{
						Component c = getComponent( 0 );
						return c.contains( x - c.getX(), y - c.getY() );
					}
					else
					{
						return super.contains( x, y );
					}
				}
			};

			rightPanel.setOpaque( false );

			flowLayout = (FlowLayout)( rightPanel.getLayout() );
			flowLayout.setVgap( 0 );
			flowLayout.setHgap( 0 );

			innerPanel.add( rightPanel, "2, 1, fill, fill" ); //$NON-NLS-1$
			centerPanel = new JXPanel()
			{
				@Override
				public boolean contains(final int x, final int y)
				{
					if (getComponentCount() != 0)
					{
						Component c = getComponent( 0 );
						return c.contains( x - c.getX(), y - c.getY() );
					}
					else
					{
						return super.contains( x, y );
					}
				}
			};

			flowLayout = (FlowLayout)( centerPanel.getLayout() );
			flowLayout.setHgap( 0 );
			flowLayout.setVgap( 0 );

			add( centerPanel, BorderLayout.CENTER );
		}

		JXPanel getLeftPanel()
		{
			return leftPanel;
		}

		/**
		 * Returns the LayeredPanel itself so buildContent can add the top panel directly to it.
		 */
		JXPanel getSelf()
		{
			return this;
		}

		JXPanel getRightPanel()
		{
			return rightPanel;
		}
	}

	// Lays out the layered header and then the footer left to right, with no gaps.
	private class CarrierPanel extends JXPanel
	{
		private final LayeredPanel layeredPanel;
		private final JXPanel footerPanel;

		CarrierPanel()
		{
			super();

			setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
			setDoubleBuffered( true );
			layeredPanel = new LayeredPanel();
			this.add( layeredPanel );

			footerPanel = new JXPanel();
			footerPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
			footerPanel.setDoubleBuffered( true );
			footerPanel.setOpaque( false );
			this.add( footerPanel );
		}

		LayeredPanel getLayeredPanel()
		{
			return layeredPanel;
		}

		JXPanel getFooterPanel()
		{
			return footerPanel;
		}

		@Override
		protected void paintComponent(final Graphics graphics)
		{
			super.paintComponent( graphics );
			// The image is drawn after super.paintComponent and before Swing paints the children,
			// so it covers the panel background but lies under the child panels. Example: if the
			// tallest editable content height is 40, the image starts at y = 40.
			graphics.drawImage( carrierBackground, 0, carrierHeight, null );
		}
	}

	// carrierInfo must be assigned before buildContent, which reads it to pick the frame icon.
	// DO_NOTHING_ON_CLOSE means the close button does not hide or dispose the frame by itself.
	public ChannelUnitFrame(final Composition controller, final ValuePanel bottomView, final ModePanel topView, final List<StatusPanel> statusViews)
	{
		super();
		this.carrierInfo = controller.getRoute();
		this.controller = controller;
		this.bottomView = bottomView;
		this.topView = topView;

		setDoubleBuffered( true );
		setResizable( false );
		setClosable( true );
		setMaximizable( false );
		setIconifiable( false );
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

		buildContent( statusViews, bottomView, topView );
	}

	// The listener add and remove methods synchronise on the frame, so they are serialised with
	// each other.
	public synchronized void addTopMouseListener(final MouseListener mouseListener)
	{
		topView.addMouseListener( mouseListener );
	}

	public synchronized void addBottomMouseListener(final MouseListener mouseListener)
	{
		bottomView.addMouseListener( mouseListener );
	}

	@Override
	public void dispose()
	{
		// After the superclass disposal, this strips every child and layout from the root, content
		// and layered panes and drops the view references. The signal resets to the UNKNOWN
		// number.
		super.dispose();

		this.removeAll();
		this.getRootPane().removeAll();
		this.getRootPane().setLayout( null );
		this.getContentPane().removeAll();
		this.getContentPane().setLayout( null );
		this.getLayeredPane().removeAll();
		this.getLayeredPane().setLayout( null );

		controller = null;
		bottomView = null;
		topView = null;
		carrierInfo = null;
		signal = ProductNumber.ProductModel.UNKNOWN.getNumber();
	}

	// Chooses the base icon when the carrier id is zero and the extension icon otherwise. The
	// first status panel, editable or not, goes into the header's left panel, and the rest go into
	// the footer. Only editable panels affect carrierHeight. Example: with heights 30 (editable),
	// 50 (not editable) and 40 (editable), carrierHeight becomes 40.
	private void buildContent(final List<StatusPanel> statusPanels, final ValuePanel bottomPanel, final ModePanel topPanel)
	{
		if (carrierInfo.isZeroId())
		{
			this.setFrameIcon( baseCarrierIcon );
		}
		else
		{
			this.setFrameIcon( extCarrierIcon );
		}

		getContentPane().setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );

		CarrierPanel carrierPanel = new CarrierPanel();
		carrierPanel.getLayeredPanel().getRightPanel().add( bottomPanel );
		carrierPanel.getLayeredPanel().getSelf().add( topPanel );

		// The height is reset to zero before it is taken as the maximum over the status panels.
		carrierHeight = 0;

		boolean isFirst = true;
		for (int i = 0; i < statusPanels.size(); i++)
		{
			StatusPanel view = statusPanels.get( i );
			if (view.isEditable())
			{
				Dimension d = view.getContentSize();
				if (carrierHeight < d.height)
					carrierHeight = d.height;
			}

			if (isFirst)
			{
				carrierPanel.getLayeredPanel().getLeftPanel().add( view );
				isFirst = false;
			}
			else
				carrierPanel.getFooterPanel().add( view );
		}

		getContentPane().add( carrierPanel );

		// pack sizes the frame to the preferred sizes of the panels just added, and validate then
		// lays them out.
		pack();

		validate();
	}

	@SuppressWarnings({ "EmptyMethod" })
	public void refreshView()
	{
		// Only the bottom view is repainted.
		bottomView.repaint();
		logger.info( "refreshUfxView" ); //$NON-NLS-1$
	}

	public synchronized void removeTopMouseListener(final MouseListener mouseListener)
	{
		topView.removeMouseListener( mouseListener );
	}

	public synchronized void removeBottomMouseListener(final MouseListener ml)
	{
		bottomView.removeMouseListener( ml );
	}

	public void setTopState(final ProductNumber.ProductModel productModel)
	{
		topView.setMode( productModel );
	}

	public void setTopHighlight(final boolean value)
	{
		topView.setLocked( value );
	}

	public void setSignal(final ProductNumber signal)
	{
		// The value is kept in the field and also pushed to the bottom view for display.
		this.signal = signal;
		bottomView.setValue( signal );
	}

	public void setBottomHighlight(final boolean b)
	{
		bottomView.setBordered( b );
	}

	public boolean isBottomSelected()
	{
		return bottomView.isSelected();
	}
}
