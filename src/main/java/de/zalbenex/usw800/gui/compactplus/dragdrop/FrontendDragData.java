/*
 * Describes a frontend being dragged: its own index plus, when known, a drag id, the source and
 * target sides, and the source and target indices. The DataFlavor(Class, String) constructor gives
 * the flavor a serialized-object MIME type with this class as its representation class.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendType;

import java.awt.datatransfer.DataFlavor;
import java.util.UUID;

public class FrontendDragData extends DragDataBase
{
   private static DataFlavor FLAVOR;
   static
   {
      UUID s = getSessionId();
      FLAVOR = new DataFlavor(FrontendDragData.class, "FrontendDragAndDropData" + s.toString());
   }

   private final ComponentIndex frontendData;

   private final FrontendType targetSide;

   private final FrontendType sourceSide;

   private final ComponentIndex targetData;

   private final ComponentIndex sourceData;
   /**
    * Not final, but it is assigned only in the constructor, so it stays fixed after construction.
    */
   private UUID dragId;

   public static DataFlavor getFlavor()
   {
      return FLAVOR;
   }

   /**
    * Sets all unknown data.
    */
   public FrontendDragData(ComponentIndex frontendData)
   {
      // Unknown means a null drag id, null source and target indices, and UNDEFINED for both
      // sides, which is what the getters then return.
      this(frontendData, null, FrontendType.UNDEFINED, FrontendType.UNDEFINED, null, null);
   }

   /**
    * The parameters put the source before the target for both the side and the index. Values are
    * stored without checks, so nulls pass through.
    */
   public FrontendDragData(ComponentIndex frontendData, UUID dragId, FrontendType sourceSide, FrontendType targetSide,
            ComponentIndex sourceData, ComponentIndex targetData)
   {
      this.frontendData = frontendData;
      this.sourceSide = sourceSide;
      this.targetSide = targetSide;
      this.sourceData = sourceData;
      this.targetData = targetData;
      this.dragId = dragId;

   }

   public ComponentIndex getFrontendData()
   {
      return frontendData;
   }

   public FrontendType getTargetSide()
   {
      return targetSide;
   }

   public FrontendType getSourceSide()
   {
      return sourceSide;
   }

   public ComponentIndex getSourceData()
   {
      return sourceData;
   }

   public ComponentIndex getTargetData()
   {
      return targetData;
   }

   public UUID getDragId()
   {
      return dragId;
   }

}
