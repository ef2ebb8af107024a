package de.zalbenex.usw800.addons.lcnnit.api;

/**
 * Marker interface extended by the addon service definitions.
 */
public interface AddonMarker {
}
