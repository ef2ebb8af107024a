/*
 * Declares the data flavor used to move a ParameterSet through clipboard or drag-and-drop
 * transfers.
 */
package de.zalbenex.usw800.gui.transfer;

import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;

public class ParameterDataFlavor extends DataFlavor implements Serializable {

    public ParameterDataFlavor() {
        // The DataFlavor(Class, String) constructor gives the serialized-object MIME type with
        // ParameterSet as representation class, plus a readable name.
        super(ParameterSet.class, "USW800 Parameter Data Flavor");
    }


}
