/*
 * Lists the channel-table columns, each tied to a fixed model index, and maps an index back to its
 * column, with UNKNOWN (index -1) as the fallback.
 */
package de.zalbenex.usw800.addons.channeltable.columns;

import javax.annotation.Nonnull;

public enum ChannelColumn
{
   LCN(0), NAME(2), ONID(4), SERVICETYPE(6), SID(5), TSID(3), UNKNOWN(-1), VISIBLE(1);

   /**
    * Leaves out UNKNOWN, so this gives seven columns.
    */
   public static int columnCount()
   {
      return values().length - 1;
   }

   @Nonnull
   public static ChannelColumn forIndex(final int index)
   {
      for (final ChannelColumn column : values())
      {
         if (column.getIndex() == index)
         {
            return column;
         }
      }

      return UNKNOWN;
   }

   private int index;

   private ChannelColumn(final int index)
   {
      this.index = index;
   }

   public int getIndex()
   {
      return index;
   }
}
