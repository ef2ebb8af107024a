package de.zalbenex.usw800.ufx;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.annotations.DoNotCallCloseOnRemoveAnnotation;
import de.zalbenex.usw800.util.widgets.LocationAwareFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Tabbed frame window for ufx.
 *
 *
 */
@DoNotCallCloseOnRemoveAnnotation
public class TabbedFrame extends LocationAwareFrame
{

	/** Resource bundle */
	private static final LocalizedResources bundle = LocalizedResources.getInstance( "resource.i18n.ufx" + LanguagePrefs.getInstance().getLanguage() );

	/** was maximized at hide */
	private boolean wasMaximized = false;
	/** height at hide */
	private int savedHeight = -1;
	/** width at hide */
	private int savedWidth = -1;

	/** Tabbed pane which shows different information */
	private JTabbedPane tabbedPane;

	/**
	 * Constructs a new frame
	 *
	 */
	public TabbedFrame()
	{
		setFrameIcon( bundle.getIcon( "ufx.dialog.title" ) );
		setMaximizable( true );
		setIconifiable( false );
		setClosable( true );
		setResizable( true );
		getContentPane().setLayout( new BorderLayout( 0, 0 ) );

		tabbedPane = new JTabbedPane( SwingConstants.TOP );
		getContentPane().add( tabbedPane, BorderLayout.CENTER );
		// The close button has no effect of its own. The listener's internalFrameClosing decides
		// what happens.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
	}

	/**
	 * Adds a new tab with given panel to the tabbed pane
	 *
	 * @param title
	 *            the title of new tab
	 * @param component
	 *            the content component to be shown in the tab
	 */
	public void addTab( final String title, final Component component )
	{
		tabbedPane.addTab( title, component );
	}

	@Override
	public void dispose()
	{
		// After dispose, addTab would throw a NullPointerException.
		tabbedPane = null;
		super.dispose();
	}

	/**
	 * Hide this frame
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void hide()
	{
		// The size and maximized state are recorded on every hide. A value of -1 means the frame
		// was never hidden.
		savedHeight = super.getHeight();
		savedWidth = super.getWidth();
		wasMaximized = super.isMaximum();

		super.hide();
	}

	/**
	 * Restores the Size of this window before it was closed
	 */
	public void restoreSize()
	{
		// Only a frame that has been hidden at least once is resized. Before that, the size from
		// pack is kept.
		if( savedWidth != -1 && savedHeight != -1 )
		{
			try
			{
				super.setMaximum( wasMaximized );
			}
			catch( final PropertyVetoException e )
			{
				// Ignore sudden PropertyVetoExceptions
			}
			super.setSize( savedWidth, savedHeight );
		}
	}

	@Override
	public void setTitle( final String title )
	{
		// Every title is wrapped in the "ufx.dialog.title" format, with the given text as its
		// argument.
		super.setTitle( bundle.getFormatted( "ufx.dialog.title", new Object[] { title } ) );
	}

}
