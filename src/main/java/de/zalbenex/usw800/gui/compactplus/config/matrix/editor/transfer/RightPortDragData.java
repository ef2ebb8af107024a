/*
 * Carries the index of one right-side port being dragged, with a class-wide DataFlavor created
 * once when the class loads.
 */
package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.datatransfer.DataFlavor;
import java.util.UUID;

public class RightPortDragData extends DragDataBase {

	private static DataFlavor flavor;

	static {
		UUID id = getSessionId();
		// The name embeds the per-run session ID from DragDataBase.
		flavor = new DataFlavor(RightPortDragData.class, "RightPortDragAndDropData" + id.toString());
	}

	public static DataFlavor getFlavor() {
		return flavor;
	}
	
	private final ComponentIndex port;

	public RightPortDragData(ComponentIndex port0) {
		port = port0;
	}

	public ComponentIndex getPort() {
		return port;
	}
}
