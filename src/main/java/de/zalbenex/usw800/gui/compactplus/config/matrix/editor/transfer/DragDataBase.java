package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import java.io.Serializable;
import java.util.UUID;

/**
 * Drag session ID, generated once per application run
 * by UUID.randomUUID()
 * 
 */
public class DragDataBase implements Serializable {

	/**
	 * One random ID per class load, shared by all drag data and their flavor names.
	 */
	private static UUID sessionId = UUID.randomUUID();

	synchronized public static UUID getSessionId() {
		return sessionId;
	}
	
	/**
	 * Every instance carries the same session ID, not one of its own.
	 */
	private final UUID instanceId = getSessionId();

	public UUID getInstanceId() {
		return this.instanceId;
	}
}
