/*
 * Wraps one FrontendDragData for Swing drag and drop and offers it under the frontend flavor
 * alone.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable implementation for frontend drag data.
 */
public class FrontendTransferable implements Transferable
{

   /** internal transfer data */
   private final FrontendDragData data;

   public FrontendTransferable(FrontendDragData data)
   {
      this.data = data;
   }

   /**
    * Returns the wrapped data for any flavor; only isDataFlavorSupported checks the flavor.
    * Because getTransferData delegates here, it returns the data and does not throw
    * UnsupportedFlavorException.
    */
   public FrontendDragData getData(DataFlavor flavor)
   {
      return data;
   }

   /**
    * {@inheritDoc}
    */
   public DataFlavor[] getTransferDataFlavors()
   {
      return new DataFlavor[] { FrontendDragData.getFlavor() };
   }

   /**
    * {@inheritDoc}
    */
   public boolean isDataFlavorSupported(DataFlavor flavor)
   {
      return FrontendDragData.getFlavor().equals(flavor);
   }

   @Override
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
   {
      return getData(flavor);
   }
}
