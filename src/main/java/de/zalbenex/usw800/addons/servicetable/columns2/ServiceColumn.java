/*
 * Lists the service-table columns with fixed model indices and maps an index back to its column,
 * falling back to UNKNOWN (index -1).
 */
package de.zalbenex.usw800.addons.servicetable.columns2;

import javax.annotation.Nonnull;

public enum ServiceColumn
{
   NAME(1), ONID(3), POS(0), SERVICETYPE(5), SID(4), TSID(2), UNKNOWN(-1);

   public static int columnCount()
   {
      // Leaves out UNKNOWN, so this gives six columns, indices 0 to 5.
      return values().length - 1;
   }

   @Nonnull
   public static ServiceColumn forIndex(final int index)
   {
      for (final ServiceColumn column : values())
      {
         if (column.getIndex() == index)
         {
            return column;
         }
      }

      return UNKNOWN;
   }

   private int index;

   private ServiceColumn(final int index)
   {
      this.index = index;
   }

   public int getIndex()
   {
      return index;
   }
}
