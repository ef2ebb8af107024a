/*
 * Holds the shared state of one request that is waiting for its response: the key and slot it was
 * sent for, the response once it arrives, and a timed-out flag. responseReady starts with zero
 * permits, so a waiter blocks until the reader releases it, while lock is a fair one-permit
 * semaphore that guards the flag and the response.
 */
package de.zalbenex.usw800.comm.tcp;

import de.zalbenex.ses.protobuf.ufx800.ResponseMessage;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.ModulePortId;

import java.util.concurrent.Semaphore;

class PendingRequest {

	private final UswDemultiplexerUniqueKey key;
	private final Semaphore responseReady;
	private final Semaphore lock;
	private volatile Boolean timedOut = Boolean.FALSE;
	private final ModulePortId slot;
	private volatile long timestamp = 0;
	private volatile ResponseMessage.Response response;

	PendingRequest (UswDemultiplexerUniqueKey key, ModulePortId slot) {
		// The assert fires only when assertions are enabled; otherwise a null key is accepted.
		assert (key != null): "demultiplexerId must not be null";
		responseReady = new Semaphore(0, true);
		lock = new Semaphore(1, true);

		this.key = key;
		this.slot = slot;
	}

	public UswDemultiplexerUniqueKey getKey() {
		return key;
	}

	Boolean isTimedOut() {
		return timedOut;
	}

	public ModulePortId getSlot() {
		return slot;
	}

	ResponseMessage.Response getResponse() {
		return response;
	}

	Semaphore getResponseReady() {
		return responseReady;
	}

	Semaphore getLock() {
		return lock;
	}

	void setTimedOut(Boolean timedOut) {
		this.timedOut = timedOut;
	}

	void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	void setResponse(ResponseMessage.Response response) {
		this.response = response;
	}
}
