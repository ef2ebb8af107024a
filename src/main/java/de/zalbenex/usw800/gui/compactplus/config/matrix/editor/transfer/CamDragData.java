/*
 * Carries the index of a single CAM being dragged, and exposes the one DataFlavor under which it
 * travels, built once when the class loads.
 */
package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.datatransfer.DataFlavor;
import java.util.UUID;

/**
 * Use for single CAM: drag source ID.
 *
 */
public class CamDragData extends DragDataBase {

	private static DataFlavor flavor;

	static {
		UUID id = getSessionId();
		// The per-run session ID from DragDataBase goes only into the flavor's human-presentable
		// name.
		flavor = new DataFlavor(CamDragData.class, "CAMDragAndDropData" + id.toString());
	}

	public static DataFlavor getFlavor() {
		return flavor;
	}
	
	private final ComponentIndex cam;
	
	public CamDragData(ComponentIndex cam0) {
		cam = cam0;
	}

	public ComponentIndex getCam() {
		return cam;
	}
}
