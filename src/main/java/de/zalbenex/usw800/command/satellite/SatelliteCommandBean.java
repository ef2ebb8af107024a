/*
 * Empty intermediate superclass over ExtendedCommandBean that adds no fields or methods of its
 * own.
 */
package de.zalbenex.usw800.command.satellite;

import de.zalbenex.usw800.command.backend.ExtendedCommandBean;

import java.io.Serializable;

public abstract class SatelliteCommandBean<T extends SatelliteCommandBean> extends ExtendedCommandBean<T> implements Serializable, Cloneable, Comparable<T> {}
