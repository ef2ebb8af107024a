/*
 * Callback for a change of the selected SystemEntry; the argument may be null, and implementations
 * must handle that.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network2;

import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;

import javax.annotation.Nullable;

public interface SelectionListener {
	void onSelectionChanged(@Nullable SystemEntry systemEntry);
}
