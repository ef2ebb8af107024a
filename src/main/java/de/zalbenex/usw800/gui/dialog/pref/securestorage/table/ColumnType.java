/*
 * Maps the credentials table's model column indexes to column kinds, with UNKNOWN for any index
 * that has no column.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage.table;

import javax.annotation.Nonnull;

public enum ColumnType {
   PSWD(2),
   SERIAL(1),
   TYPE(0),
   UNKNOWN(-1);

   private int index;

   /**
    * Counts every constant except UNKNOWN: four constants give three columns.
    */
   public static int count() {
      return ColumnType.values().length - 1;
   }

   public static @Nonnull
   ColumnType fromIndex(final int index) {
      for (final ColumnType col : ColumnType.values()) {
         if (col.getIndex() == index) {
            return col;
         }
      }

      return ColumnType.UNKNOWN;
   }

   private ColumnType(final int index) {
      this.index = index;
   }

   public int getIndex() {
      return this.index;
   }
}
