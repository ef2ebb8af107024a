/*
 * Snapshot of a redundancy group being dragged: a primary and a secondary index, the member
 * indices and two mode enums, with its own class-wide flavor. The member array is copied on the
 * way in and on the way out, so neither the caller nor a drop target can change the stored array.
 */
package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import de.zalbenex.usw800.config.enums.ActiveRedundancyPathModeEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.UUID;

public class RedundancyDragData extends DragDataBase {
	
	private static DataFlavor flavor;

	static {
		UUID id = getSessionId();
		flavor = new DataFlavor(RedundancyDragData.class, "RedundancyDragAndDropData" + id.toString());
	}

	public static DataFlavor getFlavor() {
		return flavor;
	}
	
	private final ComponentIndex secondary;
	private final ComponentIndex[] members;
	private final ActiveRedundancyPathModeEnum group;
	private final RedundancyGroupProcessingConfigOperatingModeEnum device;
	private final ComponentIndex primary;

	/**
	 * Parameters come in the order primary, members, device, group, secondary, which differs from
	 * the field order; a null members0 throws NullPointerException.
	 */
	public RedundancyDragData(ComponentIndex primary0, ComponentIndex[] members0, RedundancyGroupProcessingConfigOperatingModeEnum device0, ActiveRedundancyPathModeEnum group0, ComponentIndex secondary0) {
		primary = primary0;
		// Arrays.copyOf is shallow: the ComponentIndex objects themselves are shared with the
		// caller.
		members = Arrays.copyOf(members0, members0.length);
		group = group0;
		device = device0;
		secondary = secondary0;
	}

	public ComponentIndex getSecondary() {
		return secondary;
	}

	public ComponentIndex[] getMembers() {
		return Arrays.copyOf(members, members.length);
	}

	public ActiveRedundancyPathModeEnum getGroup() {
		return group;
	}

	public RedundancyGroupProcessingConfigOperatingModeEnum getDevice() {
		return device;
	}

	public ComponentIndex getPrimary() {
		return primary;
	}
}
