/*
 * Gives every drag payload the random id chosen once when this class loads; the subclasses also
 * build their flavor names from it.
 */
package de.zalbenex.usw800.gui.compactplus.dragdrop;

import java.io.Serializable;
import java.util.UUID;

public class DragDataBase implements Serializable
{

   private static UUID sessionId = UUID.randomUUID();

   public static synchronized UUID getSessionId()
   {
      return sessionId;
   }

   /**
    * Holds the session id, so all instances created in one run share it.
    */
   private final UUID instanceId;

   public DragDataBase()
   {
      this.instanceId = getSessionId();
   }

   public UUID getInstanceId()
   {
      return instanceId;
   }
}
