/*
 * Supplies the listeners that AbstractConnection notifies for each dispatched message or
 * notification.
 */
package de.zalbenex.usw800.comm;

public interface ListenerSource {
	Iterable<ConnectionListener> getListeners();
}
