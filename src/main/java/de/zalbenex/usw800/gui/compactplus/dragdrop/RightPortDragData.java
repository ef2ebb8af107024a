/*
 * Carries a right-side port's ComponentIndex through a drag, under a flavor of its own that
 * differs from the left-port and frontend flavors.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop;

import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.datatransfer.DataFlavor;
import java.util.UUID;

public class RightPortDragData extends DragDataBase
{
   private static DataFlavor FLAVOR;
   /**
    * Built once at class load from the session id.
    */
   static
   {
      UUID s = getSessionId();
      FLAVOR = new DataFlavor(RightPortDragData.class, "RightPortDragAndDropData" + s.toString());
   }

   private final ComponentIndex portData;

   public static DataFlavor getFlavor()
   {
      return FLAVOR;
   }

   public RightPortDragData(ComponentIndex portData)
   {
      this.portData = portData;
   }

   public ComponentIndex getPortData()
   {
      return portData;
   }
}
