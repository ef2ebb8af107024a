/*
 * Connects the application to a device over a serial port. sendRequestWithTimeout forwards
 * module-command requests as raw bytes through transferData and hands every other request to an
 * EmulatedDevice that uses this manager for its probes. openConnection must run first: initSerial
 * opens the configured port at 4800 baud, wraps its streams and probes the device, closing the
 * port again if the probe fails. transferData writes a command and then calls readResponse, which
 * polls for a length-prefixed frame; uncorrelated replies are retried up to three times. Transfers
 * are serialized by the object monitor together with the inherited lock.
 */
package de.zalbenex.usw800.comm.serial;

import com.google.protobuf.ByteString;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand.ModuleCmdParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand.ModuleCmdResp;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.AbstractConnection;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.LimitsProvider;
import de.zalbenex.usw800.comm.ListenerSource;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.LoginFailureException;
import de.zalbenex.usw800.comm.security.jaas.exceptions.WrappedLoginException;
import de.zalbenex.usw800.comm.security.jaas.ui.LoginCallbackHandler;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.ComPortName;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.security.auth.login.AccountLockedException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Connection to a device over a serial port.
 */
@SuppressWarnings("ucd")
public class SerialManager extends AbstractConnection {

	/**
	 * Separate logger for the TX and RX hex dumps and per-transfer diagnostics written by
	 * transferData.
	 */
	private static final Logger transferLogger = Logger.getLogger("comm.de.zalbenex.usw30.comm.SerialManager");
	private static final Logger logger = Logger.getLogger(SerialManager.class);
	/**
	 * Message bundle chosen once, at class load, from the language preference.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.comm"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Handles every request that is not a module command; it gets this manager so its probes take
	 * the same transferData path.
	 */
	private final EmulatedDevice emulator = new EmulatedDevice(this);
	private boolean initialized = false;
	/**
	 * Reader for the open port, replaced on each initSerial; readResponse reads from it directly.
	 */
	DataInputStream inputStream;
	/**
	 * Message of the most recent transfer failure, written by transferData.
	 */
	private String lastError = "";
	private LoginContext loginContext;
	/**
	 * Writer for the open port, replaced on each initSerial and used by writeBytes.
	 */
	DataOutputStream outputStream;
	/**
	 * Recreated on each initSerial call; null until the first one.
	 */
	private RxtxSerialPort serialPort;


	/**
	 * @param listenerSource the listener source passed to the base connection
	 */
	public SerialManager(ListenerSource listenerSource) {
		super(listenerSource);
	}


	@Override
	public synchronized Connection.ProductType checkRemoteDevice() {
		if (serialPort == null) {
			logger.error("SerialManager.checkRemoteDevice(): serialPortLocal null");
			return Connection.ProductType.UNKNOWN;
		}
		else if (!serialPort.isConnected()) {
			logger.error("SerialManager.checkRemoteDevice(): serialPortLocal not initialized");
			return Connection.ProductType.UNKNOWN;
		}
		else {
			return Connection.ProductType.UFO;
		}
	}


	@Override
	public synchronized void closeSession() {
		try {
			serialPort.close();
		}
		catch (Exception e) {
			// ignore
		}
	}


	private synchronized void clearInput() {
	}


	private synchronized void clearOutput() {
	}


	@Override
	protected LoginContext createLoginContext() throws LoginException, SecurityException {
		if (loginContext == null) {
			loginContext = new LoginContext("SERIAL", new LoginCallbackHandler());
		}
		return loginContext;
	}


	@Override
	public LimitsProvider getLimits() {
		return new DefaultTimeoutSettings();
	}


	/**
	 * Matches a reply to a command by bytes 0 and 2. For example, command {1, 0, 5, 0, ...} and
	 * reply {1, 32, 5, 9, ...} share 1 and 5, so they correlate. Null arrays or arrays shorter
	 * than three bytes never match, and otherwise any four-byte reply matches.
	 */
	public boolean isCorrelated(byte[] command, byte[] response) {
		if (command == null || response == null || command.length < 3 || response.length < 3) {
			return false;
		}
		// A four byte response is always accepted
		if (response.length == 4) {
			return true;
		}
		// See if message and command match.
		return command[0] == response[0] && command[2] == response[2];
	}


	@Override
	public void login(char[] password) throws AccountLockedException, FailedLoginException, LoginFailureException,
			WrappedLoginException {
	}


	@Override
	public void unlock() throws StatusException, CommException, IOException, TimeoutException, InterruptedException {
	}


	@Override
	public UswDemultiplexerUniqueKey openConnection(boolean showError) throws IOException, TimeoutException,
			InterruptedException, InitializationException, CommException {
		// Returns the emulator's fixed key whether or not the port could be initialized; a failure
		// throws a CommException built from two localized lines only when showError is set, and
		// otherwise is just logged with the configured port.
		if (!initSerial()) {
			if (showError) {
				StringBuilder message = new StringBuilder();
				message.append(messages.getString("comm.checkConnection"));
				message.append('\n');
				message.append(messages.getString("comm.repeatAction"));
				throw new CommException(message.toString());
			}
			else {
				Connection.DeviceOption options = getOption(Connection.DeviceOption.class);
				logger.error("SerialManager.openConnection(): Serial init for " + options.getValue()
						+ " failed.");
			}
		}
		return emulator.getKey();
	}


	@Override
	public UswDemultiplexerUniqueKey reconnect(boolean showError) throws IOException, TimeoutException,
			InterruptedException, InitializationException, CommException {
		// Reconnecting runs the full openConnection sequence again, which creates a new port
		// object.
		return openConnection(showError);
	}


	@Override
	public UswDemultiplexerUniqueKey readUniqueKey() {
		// The key is fixed and is returned without querying the device.
		return emulator.getKey();
	}
	
	
	/**
	 * Reads a response from the serial line. The first four bytes are read
	 * once available; the fourth of them holds the payload length, after
	 * which that length plus two further bytes are read.
	 * <p>
	 * <b>Usage::</b> This method is called by transferData() after a command
	 * has been sent.
	 * </p>
	 *
	 * @param timeout maximum time to read
	 * @param bufferSize size of the buffer for the first four bytes
	 * @return byte[] read message, possibly shorter than expected
	 */
	private synchronized byte[] readResponse(final long timeout, final int bufferSize) throws IOException, TimeoutException,
			InterruptedException {
		// Number of bytes that follow the payload length given in header byte 3.
		final int minusTwoChars = 2;
		byte[] currReceivedAtServerBytes = new byte[bufferSize];
		byte[] tempBytes;
		int j = 0, loop;
		int msgLen;
		Long delay;
		long startTime = System.currentTimeMillis();
		// Polls every 100 ms until four header bytes are buffered or the timeout has elapsed; an
		// interrupt during the sleep is swallowed, so the wait continues.
		while (inputStream.available() < 4 && (System.currentTimeMillis() - startTime <= timeout)) {
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				// ignore
			}
		}
		if (inputStream.available() >= 4) {
			// With a bufferSize of 4 or less, the header read stops early and returns just
			// bufferSize bytes.
			for (loop = 0; loop < 4; loop++) {
				currReceivedAtServerBytes[j++] = inputStream.readByte();
				if (j == bufferSize) {
					return currReceivedAtServerBytes;
				}
			}
		}
		if (j >= 4) {
			// The length byte is read unsigned; for example, byte 3 = 9 gives msgLen 11, and the
			// buffer grows to 4 + 11 = 15 bytes.
			msgLen = (0xFF & currReceivedAtServerBytes[3]) + minusTwoChars;
			if (msgLen < minusTwoChars) {
				throw new IOException(messages.getString("error.code.003") + "" + currReceivedAtServerBytes[3]
						+ "]");
			}
			tempBytes = new byte[4 + msgLen];
			System.arraycopy(currReceivedAtServerBytes, 0, tempBytes, 0, j);
			currReceivedAtServerBytes = tempBytes;
			// The body wait reuses startTime, so one timeout bounds the header and body waits
			// together.
			while (inputStream.available() < msgLen && (System.currentTimeMillis() - startTime <= timeout)) {
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException e) {
					// ignore
				}
			}
			// Drains whatever is buffered and returns as soon as the frame is full; if fewer bytes
			// arrived, the loop ends early and the shorter frame is returned below.
			while (inputStream.available() > 0) {
				currReceivedAtServerBytes[j++] = inputStream.readByte();
				if (j == currReceivedAtServerBytes.length) {
					return currReceivedAtServerBytes;
				}
			}
		}
		delay = (System.currentTimeMillis() - startTime);
		// TimeoutException is thrown only when no header was read at all; a header with an
		// incomplete body returns the bytes received.
		if (j == 0 && delay > timeout) {
			throw new TimeoutException(delay.toString());
		}
		clearInput();
		// Trims the buffer to the j bytes actually read.
		tempBytes = new byte[j];
		System.arraycopy(currReceivedAtServerBytes, 0, tempBytes, 0, j);
		return tempBytes;
	}
	
	
	@Override
	public ResponseMessage.Response sendRequestWithTimeout(final Message.UfxMessage.Builder ufx, Integer timeout)
			throws IOException, TimeoutException, InterruptedException, CommException {
		clearInput();
		clearOutput();
		// Only messages that carry a request extension are handled; any other message returns
		// null.
		if (ufx.hasExtension(RequestMessage.Request.request)) {
			RequestMessage.Request request = ufx.getExtension(RequestMessage.Request.request);
			// Module commands go byte for byte to the serial device; every other request goes to
			// the emulator.
			if (request.hasExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq)) {
				int bytesRead = 0;
				byte[] responseBytes;
				ModuleCmdParam param = request.getExtension(ModuleCommand.ModuleCmdReq.moduleCmdReq)
						.getModuleCmdParam();
				ByteString data = param.getModuleData();
				byte[] sentBytes = new byte[data.size()];
				data.copyTo(sentBytes, 0);
				// The listener key is built from the message's serial number, not from the
				// emulator key.
				SerialNumber sn = new SerialNumber(ufx.getSerialNumber());
				UswDemultiplexerUniqueKey key = new UswDemultiplexerUniqueKey(sn);
				ModulePortId slot = parseSlot(ufx);
				// Listeners get the sent length before the transfer and the received length after
				// it returns.
				dispatchNotification(sentBytes.length, key, slot);
				try {
					lock.lock();
					// Uses the command's own timeout and buffer size 262; a null result, from
					// three uncorrelated replies or a transfer error turned into null, becomes a
					// CommException.
					responseBytes = transferData(sentBytes, param.getTimeout(), 262);
					if (responseBytes == null) {
						throw new CommException(messages.getString("error.code.001"));
					}
					bytesRead = responseBytes.length;
				}
				finally {
					lock.unlock();
				}
				dispatchMessage(bytesRead, key, slot);
				// The reply echoes the request's slot and noResponse flag and carries the received
				// bytes as module data.
				ModuleCmdResp.Builder resp = ModuleCmdResp.newBuilder();
				ModuleCmdParam.Builder b2 = ModuleCmdParam.newBuilder();
				b2.setModuleData(ByteString.copyFrom(responseBytes));
				b2.setSlot(param.getSlot());
				b2.setNoResponse(param.getNoResponse());
				resp.setModuleCmdParam(b2);
				Response.Builder r = Response.newBuilder();
				r.setStatus(Response.StatusCodes.STATUS_OK);
				r.setExtension(ModuleCommand.ModuleCmdResp.moduleCmdResp, resp.build());
				return r.build();
			}
			else {
				return emulator.handleRequest(request);
			}
		}
		else {
			return null;
		}
	}


	private synchronized void writeBytes(byte[] bytes) throws IOException, InterruptedException {
		// Flushing puts the whole command on the line before transferData starts reading.
		outputStream.write(bytes);
		outputStream.flush();
	}
	
	
	/**
	 * Opens the configured COM port at a fixed 4800 baud, wraps its streams, then checks for a
	 * device with the emulator's probe; returns true only if that probe succeeds.
	 */
	private boolean initSerial() {
		Connection.DeviceOption options = getOption(Connection.DeviceOption.class);
		ComPortName comPort = options.getValue();
		try {
			if (!initialized) {
				initialized = true;
			}
			serialPort = new RxtxSerialPort(comPort.getName(), 4800);
			// open() reports failure only through its return value; a failed open leaves the port
			// handle null, so getInputStream throws and the generic catch returns false.
			serialPort.open();
			inputStream = new DataInputStream(serialPort.getInputStream());
			outputStream = new DataOutputStream(serialPort.getOutputStream());
		}
		catch (UnsatisfiedLinkError ule) {
			logger.error("SerialManager.serialInit(): Unable to find native library for serial communication!");
		}
		catch (IllegalStateException ise) {
			logger.error("SerialManager.serialInit(): ", ise);
		}
		catch (UnsupportedOperationException uoe) {
			// An unsupported platform shows a modal error dialog and then ends the JVM with status
			// -1.
			final String osName = System.getProperty("os.name");
			final String osArch = System.getProperty("os.arch");
			logger.error("SerialManager.serialInit(): Platform not supported, check VM properties os.name & os.arch");
			logger.error("SerialManager.serialInit(): osName=" + osName + " osArch=" + osArch);
			final String title = "Operating System not Supported";
			JOptionPane.showMessageDialog(null, new String[] { "FATAL ERROR OCCURED!", "The USW30 software does not support this operating system.",
					"Please contact the Northwind support and provide the", "following details:",
					"    os.name = " + osName, "    os.arch = " + osArch, " ", "The application will be closed." },
					title, JOptionPane.OK_OPTION);
			System.exit(-1);
		}
		catch (Exception f) {
			logger.debug("SerialManager.serialInit(): Error opening port " + comPort);
			return false;
		}
		
		// The probe goes through transferData on the new streams; if it fails, the port is closed,
		// any close error is ignored, and false is returned.
		if (emulator.isDeviceReady()) {
			return true;
		}
		
		try {
			serialPort.close();
		}
		catch (Exception e) {
			// ignore
		}
		return false;
	}


	/**
	 * Transfers a message to the server and waits for a response.
	 *
	 * @param bytes the bytes to send to the server
	 * @param timeout the maximum time to wait in milliseconds for a response
	 * @param bufferSize buffer size for reading the response; nothing is read when below 1
	 * @return the response, or null if none was read or none matched the request
	 */
	synchronized byte[] transferData(final byte[] bytes, final long timeout, final int bufferSize) throws IOException, TimeoutException,
			InterruptedException {
		// Takes the shared lock on top of the method's monitor; the finally block releases it on
		// every exit.
		lock.lock();
		byte[] response;
		try {
			// The command is written once and only the read is retried, up to three times, while
			// replies fail correlation; each read gets the full timeout, so a call can wait up to
			// about three timeouts.
			final int maxTries = 3;
			int tries = 0;
			// Physical operation
			transferLogger.debug("SerialManager.transferData(...): TX " + HexUtils.toHexString(bytes));
			writeBytes(bytes);
			do {
				// A bufferSize below 1 sends without reading and returns null.
				if (bufferSize < 1) {
					return null;
				}
				tries++;
				// Physical retrieve
				response = readResponse(timeout, bufferSize);
				transferLogger.debug("SerialManager.transferData(...): RX " + HexUtils.toHexString(response));
				// Commands whose first byte is ASCII 'A' or '+' skip the correlation check, so any
				// reply to them is accepted.
				if (bytes[0] != 'A' && bytes[0] != '+' && !isCorrelated(bytes, response)) {
					logger.error("SerialManager.transferData(...): RX is not correlated to TX! Ignoring.");
					transferLogger.error("SerialManager.transferData(...): RX is not correlated to TX! Ignoring.");
					response = null;
				}
			}
			while (response == null && tries < maxTries);
			return response;
		}
		catch (IOException ex) {
			transferLogger.debug("SerialManager.transferData(...): I/O exception: " + ex.getMessage());
			// Records the I/O message in lastError before rethrowing.
			lastError = ex.getMessage();
			throw ex;
		}
		catch (InterruptedException ex) {
			transferLogger.debug("SerialManager.transferData(...): InterruptedException: " + ex.getMessage());
			lastError = "Unhandled exception occured";
			logger.error("SerialManager.transferData(...): " + lastError);
			throw ex;
		}
		catch (TimeoutException ex) {
			// Timeouts propagate unchanged and leave lastError as it was.
			throw ex;
		}
		catch (Exception ex) {
			// Any other exception, such as streams that were never opened, is logged and turned
			// into a null result instead of a throw.
			transferLogger.debug("SerialManager.transferData(...): Exception: " + ex.getMessage());
			logger.error("SerialManager.transferData(...): Maybe serial port not opened!?");
			lastError = "Maybe serial port not opened!?";
			return null;
		}
		finally {
			lock.unlock();
		}
	}

}
