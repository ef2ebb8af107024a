/*
 * Keeps an editable copy of a secure storage's credentials as table rows, plus a list of
 * credentials deleted from the table, and writes both back on save. load fills the rows from a
 * storage, while the upsert, replace and remove methods change single rows and fire matching row
 * events. save removes the marked credentials from a storage before adding every row. The caller
 * chooses through clearRemoved whether removal marks survive a load or a save, and columns come
 * from ColumnType.
 */
package de.zalbenex.usw800.gui.dialog.pref.securestorage.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.services.securestorage.SecureStorage;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.swing.table.AbstractTableModel;

public class CredentialsTableModel extends AbstractTableModel {
   private static final LocalizedResources    messages    = LocalizedResources.getInstance("resource.i18n.security" + LanguagePrefs.getInstance().getLanguage()); //$NON-NLS-1$
   /**
    * Credentials deleted from the table that save still has to remove from a storage; each equal
    * credential is held once.
    */
   private final LinkedList<SystemCredentials> removed     = new LinkedList<>();
   /**
    * Rows in display order; a row index is a position in this list.
    */
   private final LinkedList<SystemCredentials> credentials = new LinkedList<>();

   public CredentialsTableModel() {
   }

   /**
    * An equal entry is replaced in place only if hasChanged reports a difference, and otherwise left
    * as is. A credential with no equal entry is appended; with 3 rows, the insert event is for row 3.
    */
   public void upsertCredentials(final SystemCredentials credentials) {
      for (int n = 0; n < this.credentials.size(); n++) {
         final SystemCredentials c = this.credentials.get(n);
         if (c.equals(credentials)) {
            if (c.hasChanged(credentials)) {
               this.credentials.remove(n);
               this.credentials.add(n, credentials);
               fireTableRowsUpdated(n, n);
            }
            return;
         }
      }

      this.credentials.addLast(credentials);
      fireTableRowsInserted(this.credentials.size() - 1, this.credentials.size() - 1);
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getColumnClass(int)
    */
   @Override
   public Class<?> getColumnClass(final int columnIndex) {
      // Any index that maps to UNKNOWN yields null here, as in getColumnName and getValueAt.
      switch (ColumnType.fromIndex(columnIndex)) {
         case PSWD:
            return char[].class;
         case TYPE:
            return ProductNumber.class;
         case SERIAL:
            return SerialNumber.class;
         case UNKNOWN:
         default:
            return null;
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   @Override
   public int getColumnCount() {
      // Three columns, one per ColumnType other than UNKNOWN.
      return ColumnType.count();
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getColumnName(int)
    */
   @Override
   public String getColumnName(final int columnIndex) {
      switch (ColumnType.fromIndex(columnIndex)) {
         case PSWD:
            return messages.getString("systemcredentialstablemodel.password.collumn.name"); //$NON-NLS-1$
         case TYPE:
            return messages.getString("systemcredentialstablemodel.systemtype.collumn.name"); //$NON-NLS-1$
         case SERIAL:
            return messages.getString("systemcredentialstablemodel.serialnumber.collumn.name"); //$NON-NLS-1$
         case UNKNOWN:
         default:
            return null;
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getRowCount()
    */
   @Override
   public int getRowCount() {
      return this.credentials.size();
   }

   public SystemCredentials getCredentials(final int row) {
      return this.credentials.get(row);
   }

   /*
    * (non-Javadoc)
    *
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   @Override
   public Object getValueAt(final int rowIndex, final int columnIndex) {
      switch (ColumnType.fromIndex(columnIndex)) {
         case PSWD:
            // The password column shows a fixed string, never the stored password.
            return "dasisteindummy"; //$NON-NLS-1$
         case TYPE:
            final ProductNumber val = this.credentials.get(rowIndex).getUniqueKey().getProductNumber();
            // A credential without a product number shows the number of ProductModel.UFX800_1.
            if (val == null) {
               return ProductNumber.ProductModel.UFX800_1.getNumber();
            }
            else {
               return val;
            }
         case SERIAL:
            return this.credentials.get(rowIndex).getUniqueKey().getSerialNumber();
         case UNKNOWN:
         default:
            return null;
      }
   }

   /**
    * Loads all credentials of the specified {@link SecureStorage} into this table.
    *
    * @param storage
    *           The storage to read the credentials of this table from.
    */
   public void load(final @Nonnull SecureStorage storage, final boolean clearRemoved) {
      // Load creds from storage into table

      this.credentials.clear();
      // With clearRemoved false, earlier removal marks are kept across the reload.
      if (clearRemoved) {
         this.removed.clear();
      }

      Map<Object, SystemCredentials> map = new TreeMap<>();
      // Convert into list and overwrite existing
      for (final SystemCredentials s : storage.getStorage().getSystemCredentialsMap().values()) {
         // A credential still present in the storage loses its removal mark, so the next save does
         // not delete it.
         this.removed.remove(s);

         SystemCredentials old = map.get(s.getUniqueKey());
         if (old == null) {
            this.credentials.addLast(s.clone());
         }
         else {
            old.setPassword(s.getPassword());
         }
      }

      // A structure change rather than a rows event, since the whole row list was rebuilt.
      fireTableStructureChanged();
   }

   /**
    * Unlike upsertCredentials, a credential with no equal row is not added.
    */
   public void replaceCredentials(final SystemCredentials credentials) {
      for (int n = 0; n < this.credentials.size(); n++) {
         final SystemCredentials c = this.credentials.get(n);
         if (c.equals(credentials) && c.hasChanged(credentials)) {
            this.credentials.remove(n);
            this.credentials.add(n, credentials);
            fireTableRowsUpdated(n, n);
            return;
         }
      }
   }

   /**
    * Only the first equal row is removed; an unknown credential changes nothing.
    */
   public void removeCredential(final SystemCredentials credentials) {
      for (int n = 0; n < this.credentials.size(); n++) {
         final SystemCredentials c = this.credentials.get(n);
         if (c.equals(credentials)) {
            this.credentials.remove(n);
            // Removing before appending keeps one entry per equal credential in the removed list,
            // with the newest mark at the end.
            this.removed.remove(c);
            this.removed.addLast(c);
            fireTableRowsDeleted(n, n);
            return;
         }
      }
   }

   /**
    * Flushes all cached entries into the specified {@link SecureStorage}.
    */
   public void save(final @Nonnull SecureStorage secureStorage,
                           final boolean clearRemoved) {
      // Remove all marked
      for (final SystemCredentials sysCredentials : this.removed) {
         // Removals run before additions, so a credential that is both marked and present as a row
         // ends up stored.
         secureStorage.removeCredentials(sysCredentials);
      }

      // Add all changed
      for (final SystemCredentials sysCredentials : this.credentials) {
         // Every row is passed to addCredentials, changed or not.
         secureStorage.addCredentials(sysCredentials);
      }

      // false keeps the marks, so a later save can apply them to another storage as well.
      if (clearRemoved) {
         this.removed.clear();
      }
   }
}
