/*
 * Concrete menu command bean with no fields of its own; describe returns the fixed string
 * "MMIOpenCommandBean".
 */
package de.zalbenex.usw800.command.mmi.menu.item;

import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;

import java.io.Serializable;

public final class MMIOpenCommandBean extends MenuCommandBean<MMIOpenCommandBean> implements Serializable, Cloneable, Comparable<MMIOpenCommandBean> {

	@Override
	public String describe() {
		return "MMIOpenCommandBean";
	}
}
