/*
 * Adds nothing to BackendProvider; implementers provide only getBackend.
 */
package de.zalbenex.usw800.plugins.control;

public interface OutputMarker extends BackendProvider {
}
