/*
 * Wraps one ParameterSet as a Transferable that offers a single ParameterDataFlavor.
 * getTransferData checks the requested flavor with isDataFlavorSupported and then returns the
 * wrapped set itself, not a copy. Support is tested by type with instanceof, so any
 * ParameterDataFlavor instance matches, not only the static one.
 */
package de.zalbenex.usw800.gui.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class ParameterTransferable implements Transferable, Serializable {

    private static final DataFlavor flavor = new ParameterDataFlavor();

    private final ParameterSet parameters;


    public ParameterTransferable(ParameterSet parameters) {

        this.parameters = parameters;
    }


    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return parameters;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Builds a new one-element array on each call.
        return new DataFlavor[] { flavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor instanceof ParameterDataFlavor;
    }
}
