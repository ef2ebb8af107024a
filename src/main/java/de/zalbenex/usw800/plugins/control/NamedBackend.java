/*
 * Pairs a tooltip string with a PollingSpeed; it does not extend BackendProvider.
 */
package de.zalbenex.usw800.plugins.control;

public interface NamedBackend {
    public String getTooltip();

    public PollingSpeed getBackend();
}
