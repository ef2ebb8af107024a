/*
 * Empty intermediate superclass that adds no fields or methods to CommandBean.
 */
package de.zalbenex.usw800.command.backend;

import de.zalbenex.usw800.command.CommandBean;

import java.io.Serializable;

public abstract class ExtendedCommandBean<T extends ExtendedCommandBean> extends CommandBean<T> implements Serializable, Cloneable {}
