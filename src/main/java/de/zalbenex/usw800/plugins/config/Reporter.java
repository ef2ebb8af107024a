/*
 * Listener taking one text message per call while configuration data is processed.
 */
package de.zalbenex.usw800.plugins.config;

public interface Reporter
{
	public void report(final String message);
}
