/*
 * Empty intermediate superclass of SatelliteCommandBean that the Diseqc and Sat input beans
 * extend.
 */
package de.zalbenex.usw800.command.satellite.input;

import de.zalbenex.usw800.command.satellite.SatelliteCommandBean;

import java.io.Serializable;

public abstract class InputCommandBean<T extends InputCommandBean> extends SatelliteCommandBean<T> implements Serializable, Cloneable {}
