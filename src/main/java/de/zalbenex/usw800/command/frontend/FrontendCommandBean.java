/*
 * Empty intermediate superclass of ExtendedCommandBean that adds no fields or methods.
 */
package de.zalbenex.usw800.command.frontend;

import de.zalbenex.usw800.command.backend.ExtendedCommandBean;

import java.io.Serializable;

public abstract class FrontendCommandBean<T extends FrontendCommandBean> extends ExtendedCommandBean<T> implements Serializable, Cloneable, Comparable<T> {}
