package de.zalbenex.usw800.plugins.control;

/**
 * Base class for backend providers.
 */
public abstract class BaseElement implements BackendProvider {
}
