/*
 * Concrete menu command bean carrying the index of a chosen item besides the base index and
 * registry.
 */
package de.zalbenex.usw800.command.mmi.menu.item;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;
import de.zalbenex.usw800.value.Index;

import java.io.Serializable;

public final class MMIChooseMenuItemCommandBean extends MenuCommandBean implements Serializable, Cloneable {
	private Index itemIndex;

	@Override
	public String describe() {
		return "MMIChooseMenuItemCommandBean";
	}

	public Index getItemIndex() {
		return itemIndex;
	}

	public void mergeValues(final MMIChooseMenuItemCommandBean source) {
		// Base fields come first through super, then itemIndex, each copied only when the source's
		// value is non-null, so nulls never erase existing values.
		super.mergeFrom(source);
		super.mergeFrom(source);
		if (source.getItemIndex() != null) {
			setItemIndex(source.getItemIndex());
		}
	}

	public void setItemIndex(final Index itemIndex) {
		final Index old = this.itemIndex;
		this.itemIndex = itemIndex;
		firePropertyChange("itemIndex", old, itemIndex);
	}

	@Override
	public void mergeFrom(final CommandBean source) {
		mergeValues((MMIChooseMenuItemCommandBean) source);
	}
}
