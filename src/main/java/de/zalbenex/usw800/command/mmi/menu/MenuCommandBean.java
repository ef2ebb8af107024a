package de.zalbenex.usw800.command.mmi.menu;

import de.zalbenex.usw800.command.backend.ExtendedCommandBean;

import java.io.Serializable;

/**
 * Adds no members. It is the common type for the MMI menu command beans.
 */
public abstract class MenuCommandBean<T extends MenuCommandBean> extends ExtendedCommandBean<T> implements Serializable, Cloneable, Comparable<T> {}
