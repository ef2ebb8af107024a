/*
 * Builds a tabbed internal window with a single version-info tab for one composition, shows it on
 * the application desktop and tears it down again. The constructor stores the composition and
 * builds the frame once. showFrame then re-adds and raises that same frame as often as needed.
 * Pressing the frame's close button only detaches it through removeFrame. close() disposes the
 * panel and closes the frame for good, so showFrame must not be called after it. Each time the
 * frame is activated, its composition is published as the current carrier selection.
 */
package de.zalbenex.usw800.ufx;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.services.events.carrier.CarrierSelectionChangedEvent;
import de.zalbenex.usw800.services.events.carrier.ICarrierEventPublisher;
import de.zalbenex.usw800.ufx.versioninfo.DeviceInfoControl;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.inject.Inject;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 *
 * Controller for the ufx window
 *
 *
 */
@Service( "de.zalbenex.usw800.ufx.Controller" )
@Scope( BeanDefinition.SCOPE_PROTOTYPE )
@SuppressFBWarnings( "CD_CIRCULAR_DEPENDENCY" )
public class Controller extends InternalFrameAdapter
{

	/** resource bundle */
	private static final LocalizedResources bundle = LocalizedResources.getInstance( "resource.i18n.ufx" + LanguagePrefs.getInstance().getLanguage() );
	/** carrier composition controller */
	private Composition<? extends CompositionUnit> compositionController;
	// autowired events
	@Inject
	private ICarrierEventPublisher carrierEventPublisher;
	/** Main frame */
	private TabbedFrame frame;
	/** Version info tab panel */
	private DeviceInfoControl versionInfoPanel;

	/**
	 * Constructs a new Controller for ufx
	 *
	 * @param controller
	 *            the carrier composition controller
	 */
	public Controller( final Composition<? extends CompositionUnit> controller )
	{
		// The composition must be stored before initFrame, because the version-info panel is built
		// from it.
		compositionController = controller;
		initFrame();
	}

	/**
	 * Closes this dialog
	 */
	public void close()
	{
		if( versionInfoPanel != null )
		{
			versionInfoPanel.dispose();
		}
		if( frame != null )
		{
			// The frame is closed later on the Swing thread, and the listener and frame reference
			// are cleared only then, while the composition reference is cleared at once below.
			SwingUtilities.invokeLater( new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// removeFrame may already have detached the frame, so it is put back on
						// the desktop before setClosed(true).
						USW800Frame.getInstance().getDesktop().add( frame );
						frame.setClosed( true );
						try
						{
							// Once this frame is closed, focus passes to another desktop frame; a
							// veto here is ignored.
							USW800Frame.getInstance().getDesktop().selectFrame( true );
						}
						catch( final Exception e )
						{
							// Ignore sudden PropertyVetoExceptions
						}
					}
					catch( final Exception e )
					{
						// ignored
					}
					frame.removeInternalFrameListener( Controller.this );
					carrierEventPublisher = null;
					frame = null;
				}
			} );
		}
		compositionController = null;
	}

	/**
	 * Removes the frame from the desktop
	 */
	public void removeFrame()
	{
		// Only detaches the frame; the frame and its panel stay intact, so a later showFrame can
		// add the same frame again.
		SwingDispatcher.dispatch( new Runnable()
		{
			@Override
			public void run()
			{
				USW800Frame.getInstance().getDesktop().remove( frame );

				try
				{
					USW800Frame.getInstance().getDesktop().selectFrame( true );
				}
				catch( final Exception e )
				{
					// Ignore sudden PropertyVetoExceptions
				}

			} // public void run
		} );
	}

	/**
	 * Init Frame
	 *
	 */
	private void initFrame()
	{
		frame = new TabbedFrame();
		versionInfoPanel = new DeviceInfoControl( "Versioninfo", compositionController );
		frame.addTab( bundle.getString( "ufx.tab.versioninfo" ), versionInfoPanel.getPanel() );
		frame.pack();

		// set frame default size to 600x400 if pack() override sizes to smaller values
		final int height = frame.getPreferredSize().height;
		final int width = frame.getPreferredSize().width;
		// Each side is raised to at least 600x400, e.g. a packed 450x520 becomes 600x520.
		final Dimension dimension = new Dimension( width > 600 ? width : 600, height > 400 ? height : 400 );
		frame.setPreferredSize( dimension );
		// The minimum is the clamped preferred size, so the user cannot shrink the window below
		// it.
		frame.setMinimumSize( frame.getPreferredSize() );

		frame.addInternalFrameListener( this );
	}

	@Override
	public void internalFrameActivated( final InternalFrameEvent event )
	{
		super.internalFrameActivated( event );
		// Other frames' events are ignored; each activation of this frame republishes its
		// composition.
		if( frame.equals( event.getSource() ) )
		{
			carrierEventPublisher.publishCarrierSelectionChangedEvent( new CarrierSelectionChangedEvent( compositionController, this ) );
		}
	}

	@Override
	public void internalFrameClosing( final InternalFrameEvent event )
	{
		// TabbedFrame uses DO_NOTHING_ON_CLOSE, so the close button only removes the frame and
		// leaves it reusable.
		removeFrame();
	}

	/**
	 * Shows or restores the frame
	 */
	public void showFrame()
	{
		SwingDispatcher.dispatch( new Runnable()
		{
			@Override
			public void run()
			{
				// The panel is refreshed on every call, even when the frame is already visible.
				versionInfoPanel.refresh();

				if( !frame.isShowing() )
				{

					// show if not showing

					USW800Frame.getInstance().getDesktop().setAutoPlace( frame.getLastLocation() == null );

					frame.setTitle( compositionController.getName() );
					frame.pack();
					// pack resets the size, so the size saved in hide is reapplied; on the first
					// show nothing is saved and the packed size stays.
					frame.restoreSize();
					frame.validate();
					USW800Frame.getInstance().getDesktop().add( frame );
					// Auto placement is off only for this add when the frame has a remembered
					// location, then switched back on.
					USW800Frame.getInstance().getDesktop().setAutoPlace( true );
				}
				// Raising and selecting happen whether the frame was just added or was already
				// showing.
				frame.toFront();
				try
				{
					frame.setSelected( true );
				}
				catch( final PropertyVetoException e )
				{
					// Ignore sudden PropertyVetoExceptions
				}
			}
		} );
	}
}
