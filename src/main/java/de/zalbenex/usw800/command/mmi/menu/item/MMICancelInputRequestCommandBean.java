/*
 * Concrete menu command bean with no fields of its own, typed on itself for comparison; describe
 * returns its simple class name.
 */
package de.zalbenex.usw800.command.mmi.menu.item;

import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;

import java.io.Serializable;

public final class MMICancelInputRequestCommandBean extends MenuCommandBean<MMICancelInputRequestCommandBean> implements Serializable, Cloneable, Comparable<MMICancelInputRequestCommandBean> {

	@Override
	public String describe() {
		return "MMICancelInputRequestCommandBean";
	}
}
