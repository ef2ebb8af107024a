/*
 * Concrete menu command bean with no fields of its own; describe returns the fixed string
 * "MMINavigateBackCommandBean".
 */
package de.zalbenex.usw800.command.mmi.menu.item;

import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;

import java.io.Serializable;

public final class MMINavigateBackCommandBean extends MenuCommandBean<MMINavigateBackCommandBean> implements Serializable, Cloneable, Comparable<MMINavigateBackCommandBean> {

	@Override
	public String describe() {
		return "MMINavigateBackCommandBean";
	}
}
