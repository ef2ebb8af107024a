/*
 * Startup defaults for device model, connection, window origin, visibility and size, plus
 * localHost from the local time mode code.
 */
package de.zalbenex.usw800.constants;

import java.awt.Dimension;
import java.awt.Point;

import de.zalbenex.usw800.comm.time.TimeSynchronizer;

public interface Defaults
{
	// General defaults
	public final static DeviceModel		defaultModel				= DeviceModel.UFX800;
	public final static ConnectionType	defaultConnection			= ConnectionType.ETHERNET;
	
	public final static Point			defaultOrigin				= new Point  (0, 0);
	public final static Boolean			defaultVisible				= Boolean.TRUE;
	public final static Dimension		defaultWindowSize			= new Dimension (1026, 610);
	
	public final static String			localHost					= TimeSynchronizer.TimeMode.LOCAL.getCode();
}
