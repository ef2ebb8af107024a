/*
 * Adds no methods to BackendProvider; only getBackend has to be implemented.
 */
package de.zalbenex.usw800.plugins.control;

public interface InputMarker extends BackendProvider {
}
