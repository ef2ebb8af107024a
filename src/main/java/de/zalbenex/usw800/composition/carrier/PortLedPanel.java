/*
 * Paints one port's indicator as images stacked at the origin. The background is drawn first, then
 * the status LED chosen by LedState, then the receive and send LEDs, each shown on or off. The
 * images are shared static fields loaded once at class initialisation. Each setter repaints only
 * when its value actually changes.
 */
package de.zalbenex.usw800.composition.carrier;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

@SuppressWarnings({ "HardcodedLineSeparator" })
class PortLedPanel extends JXPanel
{
	private static Image background;
	private static Image okWarningLed;
	private static Image offReceiveLed;
	private static Image onReceiveLed;
	private static Image offSendLed;
	private static Image onSendLed;
	static Image warningLed;
	private static Image errorLed;
	private static Image okLed;

	private final static LocalizedResources resources = LocalizedResources.getInstance( "resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage() );
	private final static Logger logger = Logger.getLogger( PortLedPanel.class );

	// waitForAll blocks class initialisation until all images have loaded. Any failure is only
	// logged, so some image fields may stay null.
	static
	{
		try
		{
			background = resources.getImage( "portview.slot.indicator.background" );
			errorLed = resources.getImage( "portview.error" );
			okLed = resources.getImage( "portview.ok" );
			warningLed = resources.getImage( "portview.warning" );
			okWarningLed = resources.getImage( "portview.ok_warning" );
			offReceiveLed = resources.getImage( "portview.receive.led.off" );
			onReceiveLed = resources.getImage( "portview.receive.led.on" );
			offSendLed = resources.getImage( "portview.sendled.off" );
			onSendLed = resources.getImage( "portview.send.led.on" );

			MediaTracker mediaTracker = new MediaTracker( USW800Frame.getInstance() );
			mediaTracker.addImage( background, 4 );
			mediaTracker.addImage( errorLed, 12 );
			mediaTracker.addImage( okLed, 12 );
			mediaTracker.addImage( warningLed, 12 );
			mediaTracker.addImage( okWarningLed, 7 );
			mediaTracker.addImage( offReceiveLed, 9 );
			mediaTracker.addImage( onReceiveLed, 10 );
			mediaTracker.addImage( offSendLed, 11 );
			mediaTracker.addImage( onSendLed, 12 );
			mediaTracker.waitForAll();
		}
		catch(Exception e)
		{
			logger.error( "PortView.<static>: " + e.getMessage(), e ); //$NON-NLS-1$
		}
	}

	enum LedState
	{
		ERRORLED, OFF, OK_WARNINGLED, OKLED, WARNINGLED
	}

	// The panel starts in OFF, which draws no status LED, and both activity LEDs start off.
	private LedState ledState = LedState.OFF;
	private boolean receiveActive;
	private boolean sendActive;

	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	// The size always equals the background image's dimensions, and getMinimumSize returns the
	// same value, so layouts do not shrink the panel below the image.
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension( background.getWidth( null ), background.getHeight( null ) );
	}

	private boolean isReceiveActive()
	{
		return receiveActive;
	}

	private boolean isSendActive()
	{
		return sendActive;
	}

	// The panel's own background is not cleared first. Each image is drawn at 0,0, so later images
	// cover earlier ones where they overlap.
	@Override
	protected void paintComponent(final Graphics graphics)
	{
		graphics.drawImage( background, 0, 0, null );

		// OFF leaves only the background showing beneath the activity LEDs.
		switch (ledState)
		{
			case OFF:
				break;
			case OKLED:
				graphics.drawImage( okLed, 0, 0, null );
				break;
			case WARNINGLED:
				graphics.drawImage( warningLed, 0, 0, null );
				break;
			case OK_WARNINGLED:
				graphics.drawImage( okWarningLed, 0, 0, null );
				break;
			case ERRORLED:
				graphics.drawImage( errorLed, 0, 0, null );
				break;
			default:
				break;
		}

		// Either the on or the off image is always drawn, so each activity LED is visible in both
		// states.
		if (isReceiveActive())
		{
			graphics.drawImage( onReceiveLed, 0, 0, null );
		}
		else
		{
			graphics.drawImage( offReceiveLed, 0, 0, null );
		}

		if (isSendActive())
		{
			graphics.drawImage( onSendLed, 0, 0, null );
		}
		else
		{
			graphics.drawImage( offSendLed, 0, 0, null );
		}
	}

	// Setting the value it already has does nothing, which avoids repaints when status updates
	// repeat.
	void setReceiveActive(final boolean state)
	{
		if (this.receiveActive != state)
		{
			this.receiveActive = state;
			repaint();
		}
	}

	void setSendActive(final boolean state)
	{
		if (this.sendActive != state)
		{
			this.sendActive = state;
			repaint();
		}
	}

	// Repaints only when the state differs from the current one.
	void setLedState(final LedState state)
	{
		if (this.ledState != state)
		{
			this.ledState = state;
			repaint();
		}
	}
}
