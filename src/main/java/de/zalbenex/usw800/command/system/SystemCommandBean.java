/*
 * Empty superclass that extends CommandBean directly, not ExtendedCommandBean, and adds no
 * members.
 */
package de.zalbenex.usw800.command.system;

import de.zalbenex.usw800.command.CommandBean;

import java.io.Serializable;

public abstract class SystemCommandBean<T extends SystemCommandBean> extends CommandBean<T>
		implements Serializable, Cloneable {}
