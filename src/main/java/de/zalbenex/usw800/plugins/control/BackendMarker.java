/*
 * Adds no methods to BackendProvider; implementers supply only getBackend.
 */
package de.zalbenex.usw800.plugins.control;

public interface BackendMarker extends BackendProvider {
}
