/*
 * Wraps an RXTX serial port: the constructors store and validate settings, open() acquires and
 * configures the native port, and the stream getters and close() then use it. The port handle is
 * set only by a successful open(), so the stream getters need a prior successful open().
 */
package de.zalbenex.usw800.comm.serial;

import gnu.io.CommPortIdentifier;
import gnu.io.NativeResourceException;
import gnu.io.PortInUseException;
import gnu.io.RXTXPort;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Simple wrapper to isolate the Rxtx dependency.
 * 
 */
public final class RxtxSerialPort {

	private static final Logger LOG = Logger.getLogger(RxtxSerialPort.class);

	/**
	 * Defaults to 115200, but both constructors overwrite it through setBaudRate.
	 */
	private int baudRate = 115200;
	private boolean connected = false;
	private boolean dtr = false;
	private String portName = null;
	private boolean rts = false;

	/**
	 * Native port handle; null until open() succeeds and reset to null by close().
	 */
	private RXTXPort port;


	public RxtxSerialPort(String portName, int baudRate) {
		this(portName, baudRate, false, false);
	}


	public RxtxSerialPort(final String portName, int baudRate, final boolean rts, final boolean dtr) {
		setPortName(portName);
		setBaudRate(baudRate);
		setRts(rts);
		setDtr(dtr);
	}


	/**
	 * Returns true without reopening when already connected. Any exception during lookup or
	 * configuration is logged and yields false; a PortInUseException returns false directly.
	 */
	public boolean open() {
		if (isConnected()) {
			LOG.error(this.portName + " is already connected.");
			return true;
		}
		try {
			// Check that the system is Linux
			if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
				// On Linux, names this port in the gnu.io.rxtx.SerialPorts property before the
				// identifier lookup.
				System.setProperty("gnu.io.rxtx.SerialPorts", this.portName);
			}
			CommPortIdentifier communicationPortRepresentative = CommPortIdentifier
					.getPortIdentifier(this.portName);
			try {
				// Opens with owner name UswSerialPort, waiting up to 2000 ms for ownership.
				port = communicationPortRepresentative.open("UswSerialPort", 2000);
			}
			catch (PortInUseException e) {
				LOG.error("This is a bug, passed the ownership test above: " + e.getMessage());
				return false;
			}

			// Reads block for at most 100 ms; the line is then set to the stored baud rate, 8 data
			// bits, 1 stop bit and no parity.
			port.enableReceiveTimeout(100);
			port.setSerialPortParams(getBaudRate(), 8, 1, 0);
			port.setRTS(isRts());
			port.setDTR(isDtr());
			setConnected(true);
		}
		catch (Exception e) {
			LOG.error("Failed to connect on port: " + this.portName, e);
			setConnected(false);
		}
		if (isConnected()) {
			// Data-available notification is enabled only once the port is connected.
			port.notifyOnDataAvailable(true);
		}
		return isConnected();
	}


	/**
	 * Closes the input stream, output stream and port in that order; stream failures are only
	 * logged, a port failure is rethrown as RuntimeException, and either way the port reference is
	 * cleared and connected reset.
	 */
	public void close() {
		try {
			try {
				getInputStream().close();
			}
			catch (Exception e1) {
				LOG.error("unable to close input stream", e1);
			}
			try {
				getOutputStream().close();
			}
			catch (Exception e2) {
				LOG.error("unable to close output stream", e2);
			}
			try {
				port.close();
			}
			catch (Exception e3) {
				LOG.error("unable to close serial port", e3);
				throw new RuntimeException(e3);
			}
			finally {
				port = null;
				setConnected(false);
			}
		}
		catch (UnsatisfiedLinkError e) {
			LOG.error("Failed to disconnect port: " + this.portName, e);
			throw new NativeResourceException(e.getMessage());
		}
	}


	/**
	 * @return the baudRate
	 */
	public int getBaudRate() {
		return this.baudRate;
	}


	/**
	 * Reapplies the stored RTS level on each call before returning the port stream.
	 */
	public InputStream getInputStream() {
		port.setRTS(isRts());
		return port.getInputStream();
	}


	public OutputStream getOutputStream() {
		port.setRTS(isRts());
		return port.getOutputStream();
	}


	/**
	 * @return the connected
	 */
	public boolean isConnected() {
		return this.connected;
	}


	/**
	 * @return the dtr
	 */
	public boolean isDtr() {
		return this.dtr;
	}


	/**
	 * @return the rts
	 */
	public boolean isRts() {
		return this.rts;
	}


	/**
	 * Accepts only the listed rates; any other value, for example 300, throws RuntimeException,
	 * which also aborts the constructors.
	 */
	public void setBaudRate(int rate) {
		switch (rate) {
		case 2400:
		case 4800:
		case 9600:
		case 14400:
		case 19200:
		case 28800:
		case 38400:
		case 57600:
		case 76800:
		case 115200:
		case 230400:
			this.baudRate = rate;
			break;
		default:
			throw new RuntimeException("Invalid baudrate! " + rate);
		}
	}


	public void setConnected(boolean connectState) {
		if (this.connected == connectState) {
			return;
		}
		this.connected = connectState;
	}


	/**
	 * @param dtr the dtr to set
	 */
	public void setDtr(boolean dtr) {
		this.dtr = dtr;
	}


	/**
	 * @param portName the port name to set
	 */
	private void setPortName(final String portName) {
		this.portName = portName;
	}


	/**
	 * @param rts the rts to set
	 */
	public void setRts(boolean rts) {
		this.rts = rts;
	}

}
