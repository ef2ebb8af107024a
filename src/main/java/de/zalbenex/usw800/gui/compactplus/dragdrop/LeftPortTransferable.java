/*
 * Wraps one LeftPortDragData for Swing drag and drop and offers it under the left-port flavor
 * alone.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable implementation for left port drag data.
 */
public class LeftPortTransferable implements Transferable
{

   /** internal transfer data */
   private final LeftPortDragData data;

   public LeftPortTransferable(LeftPortDragData data)
   {
      this.data = data;
   }

   /**
    * Returns the wrapped data for any flavor; only isDataFlavorSupported checks the flavor.
    * Because getTransferData delegates here, it returns the data and does not throw
    * UnsupportedFlavorException.
    */
   public LeftPortDragData getData(DataFlavor flavor)
   {
      return data;
   }

   /**
    * {@inheritDoc}
    */
   public DataFlavor[] getTransferDataFlavors()
   {
      return new DataFlavor[] { LeftPortDragData.getFlavor() };
   }

   /**
    * {@inheritDoc}
    */
   public boolean isDataFlavorSupported(DataFlavor flavor)
   {
      return LeftPortDragData.getFlavor().equals(flavor);
   }

   @Override
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
   {
      return getData(flavor);
   }
}
