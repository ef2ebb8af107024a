/*
 * Wraps one LeftPortDragData for Swing drag and drop and offers exactly one flavor, the left-port
 * flavor.
 */
package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class LeftPortTransferable implements Transferable {
	
	private final LeftPortDragData leftPort;

	public LeftPortTransferable(LeftPortDragData data) {
		leftPort = data;
	}

	/**
	 * The flavor argument is ignored; the same wrapped object comes back on each call.
	 */
	public LeftPortDragData getData(DataFlavor flavor) {
		return leftPort;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {LeftPortDragData.getFlavor()};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Equality follows DataFlavor.equals, which matches MIME type and representation class, so
		// a flavor from another drag-data class is rejected.
		return LeftPortDragData.getFlavor().equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return getData(flavor);
	}
}
