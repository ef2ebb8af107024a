/*
 * Declares one accessor, getBackend, which returns the element's PollingSpeed.
 */
package de.zalbenex.usw800.plugins.control;

public interface BackendProvider {
    public PollingSpeed getBackend();
}
