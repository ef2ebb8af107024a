package de.zalbenex.usw800.common;

import de.zalbenex.usw800.constants.SatelliteOptions;

/**
 * Callback Interface for a detected name and its service type.
 *
 */
public interface ResultCallback {
    /**
     * Receives a detected name together with its service category.
     */
    void onResult(String name, SatelliteOptions.ServiceCategory serviceType);
}
