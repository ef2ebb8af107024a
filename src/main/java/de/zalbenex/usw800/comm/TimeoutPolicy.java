package de.zalbenex.usw800.comm;

/**
 * Implementors of this interface define an policy to deal with an read timeout on the connection
 */
public interface TimeoutPolicy {
	/**
	 * These are the two outcomes resolveAction may return for a blocked read or write.
	 */
	enum Action {
		IGNORE,
		CANCEL_THREAD
	}
	/**
	 * 
	 * @param blockingTime the time in milliseconds the read or write operation has blocked the thread so far.
	 * @return the action to take for the blocked operation.
	 */
	Action resolveAction(long blockingTime);
}
