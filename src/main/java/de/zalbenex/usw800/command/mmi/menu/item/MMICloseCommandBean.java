/*
 * Concrete menu command bean with no fields of its own; describe returns the fixed string
 * "MMICloseCommandBean".
 */
package de.zalbenex.usw800.command.mmi.menu.item;

import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;

import java.io.Serializable;

public final class MMICloseCommandBean extends MenuCommandBean<MMICloseCommandBean> implements Serializable, Cloneable, Comparable<MMICloseCommandBean> {

	@Override
	public String describe() {
		return "MMICloseCommandBean";
	}
}
