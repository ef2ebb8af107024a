/*
 * Wraps one CamDragData so Swing drag and drop can carry it, and advertises the CAM flavor as its
 * only flavor.
 */
package de.zalbenex.usw800.gui.compactplus.config.matrix.editor.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class CamTransferable implements Transferable {
	
	private final CamDragData camData;

	public CamTransferable(CamDragData data) {
		camData = data;
	}

	/**
	 * Returns the wrapped data without looking at the flavor.
	 */
	public CamDragData getData(DataFlavor flavor) {
		return camData;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {CamDragData.getFlavor()};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// DataFlavor.equals compares MIME type and representation class, so only a flavor built
		// for CamDragData matches.
		return CamDragData.getFlavor().equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return getData(flavor);
	}
}
