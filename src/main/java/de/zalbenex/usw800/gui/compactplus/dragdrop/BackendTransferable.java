/*
 * Wraps one BackendDragData for Swing drag and drop and offers it under the backend flavor alone.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable implementation for backend drag data.
 */
public class BackendTransferable implements Transferable
{

   /** internal transfer data */
   private final BackendDragData data;

   public BackendTransferable(BackendDragData data)
   {
      this.data = data;
   }

   /**
    * Returns the wrapped data for any flavor; only isDataFlavorSupported checks the flavor.
    * Because getTransferData delegates here, it returns the data and does not throw
    * UnsupportedFlavorException.
    */
   public BackendDragData getData(DataFlavor flavor)
   {
      return data;
   }

   /**
    * {@inheritDoc}
    */
   public DataFlavor[] getTransferDataFlavors()
   {
      return new DataFlavor[] { BackendDragData.getFlavor() };
   }

   /**
    * {@inheritDoc}
    */
   public boolean isDataFlavorSupported(DataFlavor flavor)
   {
      return BackendDragData.getFlavor().equals(flavor);
   }

   @Override
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
   {
      return getData(flavor);
   }
}
