package de.zalbenex.usw800.gui.compactplus.combo;

import de.zalbenex.usw800.common.types.GuiDisplayable;

/**
 * Entry of a combo box that shows the GUI string of the value it wraps. Equality follows the
 * wrapped value, so a freshly wrapped value selects the matching entry of the combo model.
 */
public class ComboItem<T extends GuiDisplayable> {

	private final T value;

	public ComboItem(final T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof ComboItem) {
			final Object other = ((ComboItem<?>) obj).getValue();
			return value == null ? other == null : value.equals(other);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public String toString() {
		return value == null ? "" : value.getGuiString(null);
	}
}
