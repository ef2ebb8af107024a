/*
 * Carries a backend's ComponentIndex and its BackendType origin through a drag, labelled with one
 * DataFlavor shared by the whole class.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.backend.BackendType;

import java.awt.datatransfer.DataFlavor;
import java.util.UUID;

public class BackendDragData extends DragDataBase
{
   
   private static DataFlavor FLAVOR;
   /**
    * Runs once when the class loads, so every drag in this run uses the same flavor, whose name
    * ends in the session id.
    */
   static
   {
      UUID s = getSessionId();
      FLAVOR = new DataFlavor(BackendDragData.class, "BackendDragAndDropData" + s.toString());
   }

   private final ComponentIndex backendData;

   private final BackendType origin;

   public static DataFlavor getFlavor()
   {
      return FLAVOR;
   }

   public BackendDragData(ComponentIndex backendData, BackendType origin)
   {
      this.backendData = backendData;
      this.origin = origin;
   }

   public ComponentIndex getBackendData()
   {
      return backendData;
   }

   public BackendType getOrigin()
   {
      return origin;
   }
}
