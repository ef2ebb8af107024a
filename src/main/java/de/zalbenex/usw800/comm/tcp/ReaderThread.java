/*
 * Runs a daemon thread that reads length-delimited UfxMessage frames from the socket stream and
 * hands each Response to the PendingRequest stored under its sequence number in the manager's map.
 * For each matched request it takes the request's lock, stores the response if the request has not
 * timed out, calls dispatchMessage with the running byte count, then marks the request timed out
 * and releases responseReady. Unmatched messages and messages that are not Responses are only
 * logged. When the loop ends, it closes the stream and releases each request still in the map,
 * clearing the response of those not yet timed out.
 */
package de.zalbenex.usw800.comm.tcp;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.ses.protobuf.ufx800.Message;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.ses.protobuf.ufx800.cmd.ModuleCommand;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Reader thread for socket communication.
 */
class ReaderThread extends Thread {

	/**
	 * Counts the bytes delivered through read(). InputStream's inherited bulk reads call read()
	 * once per byte, so the count covers everything the parser consumed. End of stream (-1) is not
	 * counted.
	 */
	private class CountingInputStream extends InputStream {

		private final InputStream stream;
		private long count = 0;

		public CountingInputStream(InputStream stream) {
			this.stream = stream;
		}

		long getCount() {
			return count;
		}

		@Override
		public int read() throws IOException {
			int result = stream.read();

			if (result != -1) {
				count++;
			}

			return result;
		}
	}

	private static final Logger networkLog = Logger
			.getLogger("comm.de.zalbenex.common.ufocompact.comm.NetworkManager");

	private static final Logger classLog = Logger.getLogger(ReaderThread.class);

	private final SslCommManager manager;
	private volatile boolean stopped = false;
	private volatile InputStream input;

	/**
	 * Creates a new Reader Thread for the passed {@link SslCommManager}.
	 *
	 * @param manager
	 *            the owning {@link SslCommManager}.
	 * @param input
	 *            the stream to use for reading
	 */
	ReaderThread(SslCommManager manager, InputStream input) {
		super("TCP/IP Communication Manager reader thread");
		this.manager = manager;
		this.setDaemon(true);
		this.input = input;
	}

	/**
	 * Stops the reader thread.
	 */
	void requestStop() {
		// This only sets the flag. The loop tests it at the top and again right after parsing, so
		// a blocked reader notices it after the next frame, the end of the stream, or a socket
		// timeout.
		this.stopped = true;
	}

	/**
	 * Logs the module payload as hex only when the level is enabled and the message carries both a
	 * Response extension and a ModuleCmdResp extension; for any other message it logs nothing.
	 */
	private void logModuleData(Message.UfxMessage response, Level level) {
		if (networkLog.isEnabledFor(level) && response.hasExtension(ResponseMessage.Response.response)) {
			ResponseMessage.Response resp = response.getExtension(ResponseMessage.Response.response);
			if (resp.hasExtension(ModuleCommand.ModuleCmdResp.moduleCmdResp)) {
				ModuleCommand.ModuleCmdResp cmdResp = resp.getExtension(ModuleCommand.ModuleCmdResp.moduleCmdResp);
				ModuleCommand.ModuleCmdParam cmdParam = cmdResp.getModuleCmdParam();
				if (cmdParam != null) {
					ByteString moduleData = cmdParam.getModuleData();
					if (moduleData != null) {
						//Returns the contents of this ByteString as an array of bytes.
						byte[] moduleDataRawBytes = moduleData.toByteArray();
						//Hex representation of the raw module data.
						String moduleDataTextual = HexUtils.toHexString(moduleDataRawBytes);
						//"moduleData (as HexCoded ByteArray): ", a line-separator, then the quoted hex text.
						String logText = "moduleData (as HexCoded ByteArray): "
								+ System.lineSeparator() + "\"" + moduleDataTextual + "\"";
						networkLog.log(level, logText);
					}
				}
			}
		}
	}

	//Thread workflow
	@Override
	public void run() {
		// One counting wrapper lives for the whole thread, so getCount is the total number of
		// bytes read since the thread started, not the size of one message.
		CountingInputStream countingInputStream = new CountingInputStream(input);

		while (!stopped) {
			Message.UfxMessage response = null;
			try {
				// parseDelimitedFrom reads a varint length prefix and then that many bytes, and it
				// returns null when the stream is already at its end.
				response = Message.UfxMessage.parseDelimitedFrom(countingInputStream,ExtensionRegistryProvider.getExtensionRegistry());
			} catch (SocketTimeoutException ste) {
				// timeout doesn't matter
				// give extra opportunity to stop this thread
				continue;
			} catch (InvalidProtocolBufferException ipbe) {
				classLog.error(ipbe);
			} catch (UninitializedMessageException ume) {
				classLog.fatal("Received invalid protobuf message!!", ume);
			} catch (IOException ioe) {
				classLog.warn(ioe);
			}
			// A null response also results from any of the caught parse or I/O errors above, so
			// one bad frame ends the loop just as a closed socket does. Only a socket timeout
			// restarts the loop instead.
			if (response == null || stopped) {
				// server side Socket closed, therefore in/output stream closed
				// client side Socket closed ("Socket closed" IOException)
				classLog.warn("End of Stream, Server side Socket, or Client side Socket closed");
				break;
			}

			if (response.hasExtension(ResponseMessage.Response.response)) {
				// The lookup uses the response's sequence number. A response whose number has no
				// entry, such as one arriving after its entry was removed, goes to the "no
				// matching request" log below.
				PendingRequest pendingRequest = manager.getPendingRequests().get(response.getSequenceNumber());

				if (pendingRequest != null) {
					try {
						// The lock is held while isTimedOut is tested and the response is stored,
						// so these steps happen as one unit with respect to any other holder of
						// the same lock.
						pendingRequest.getLock().acquire();
					} catch (InterruptedException ie) {
						classLog.error(ie);
						// An interrupt ends the thread at once, which skips both the stream close
						// and the release loop after the main loop.
						return;
					}

					if (!pendingRequest.isTimedOut()) {
						// The entry is removed only when the response is delivered; this branch
						// leaves a request that is already marked timed out in the map.
						manager.getPendingRequests().remove(Integer.valueOf(response.getSequenceNumber()));
						pendingRequest.setResponse(response.getExtension(ResponseMessage.Response.response));
						// Both the stored timestamp and the dispatch use the cumulative byte count
						// at the end of this frame. For example, after two frames of 40 and 60
						// bytes, prefixes included, the count is 100.
						pendingRequest.setTimestamp(countingInputStream.getCount());
						// Dispatches data after receiving the response
						manager.dispatchMessage(countingInputStream.getCount(),pendingRequest.getKey(),pendingRequest.getSlot());

						if (networkLog.isDebugEnabled()) {
							networkLog.debug("Received the following Message:");
							networkLog.debug("###########################################################################################################");
							networkLog.debug(response.toString());
							logModuleData(response, Level.DEBUG);
							networkLog.debug("###########################################################################################################");
						}
					} else {
						if (networkLog.isDebugEnabled()) {
							networkLog.debug("ReaderThread: Dumped received Message (client side timeout):");
							networkLog.debug("###########################################################################################################");
							networkLog.debug(response.toString());
							logModuleData(response, Level.DEBUG);
							networkLog.debug("###########################################################################################################");
						}
					}

					try {
						// timedOut is set in both branches, so from here on the request counts as
						// settled, and the shutdown loop will not clear its response.
						// responseReady gets exactly one permit for each handled response.
						pendingRequest.setTimedOut(true);
						pendingRequest.getResponseReady().release();
					} finally {
						pendingRequest.getLock().release();
					}

				} else if (networkLog.isEnabledFor(Level.WARN)) {
					networkLog.warn("ReaderThread: Dumped received Message (no matching request found):");
					networkLog.warn("###########################################################################################################");
					networkLog.warn(response.toString());
					logModuleData(response, Level.WARN);
					networkLog.warn("###########################################################################################################");
				}
			} else if (networkLog.isEnabledFor(Level.WARN)) {
				networkLog.warn("ReaderThread: Dumped received Message (wrong message type):");
				networkLog.warn("###########################################################################################################");
				networkLog.warn(response.toString());
				logModuleData(response, Level.WARN);
				networkLog.warn("###########################################################################################################");
			}
		}
		// close input stream
		try {
			// Any exception from close is ignored, so the release loop below still runs.
			input.close();
		} catch (Exception e) {
		}
		// inform waiting clients to continue work
		for (Iterator<PendingRequest> iterator = manager.getPendingRequests().values().iterator(); iterator.hasNext();) {
			PendingRequest pendingRequest = iterator.next();
			try {
				pendingRequest.getLock().acquire();
			} catch (InterruptedException ie) {
				classLog.error(ie);
				// An interrupted acquire skips only this request and the loop carries on with the
				// rest, unlike the main loop, which returns.
				continue;
			}
			if (!pendingRequest.isTimedOut()) {
				iterator.remove();
				pendingRequest.setResponse(null);
			}
			try {
				pendingRequest.setTimedOut(true);

				pendingRequest.getResponseReady().release();
			} finally {
				pendingRequest.getLock().release();
			}
		}
	}
}    // ReaderThread
