package de.zalbenex.usw800.core.model.base;

/**
 * An object that hands out a copy of itself, detached from this instance.
 */
public interface Copyable {

    Copyable copyObject();
}
