/*
 * Wraps one RightPortDragData for Swing drag and drop and offers only the right-port flavor.
 */
package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class RightPortTransferable implements Transferable {
	
	private final RightPortDragData rightPort;

	public RightPortTransferable(RightPortDragData data) {
		rightPort = data;
	}

	/**
	 * The flavor is not examined; the same wrapped object is returned on every call.
	 */
	public RightPortDragData getData(DataFlavor flavor) {
		return rightPort;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {RightPortDragData.getFlavor()};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// DataFlavor.equals compares MIME type and representation class, so flavors of the other
		// drag-data classes fail.
		return RightPortDragData.getFlavor().equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return getData(flavor);
	}
}
