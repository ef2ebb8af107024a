/*
 * Wraps one RedundancyDragData for Swing drag and drop; the redundancy flavor is the only one it
 * advertises or accepts.
 */
package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class RedundancyTransferable implements Transferable {
	
	private final RedundancyDragData redundancy;

	public RedundancyTransferable(RedundancyDragData data) {
		redundancy = data;
	}

	/**
	 * Hands back the wrapped object whatever flavor is passed.
	 */
	public RedundancyDragData getData(DataFlavor flavor) {
		return redundancy;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {RedundancyDragData.getFlavor()};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Matching uses DataFlavor.equals, which compares MIME type and representation class.
		return RedundancyDragData.getFlavor().equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return getData(flavor);
	}
}
