/*
 * Keeps a list of ServiceEntry rows for the service table and exposes them column by column
 * through ServiceColumn. setTables rebuilds the list from the NIT store of the current delivery
 * type. It keeps only services with no logical-channel entry that the ServiceMatcher accepts, and
 * it restores each given table's selection onto the rebuilt rows. setEntries appends entries not
 * yet listed and removeEntries deletes the given ones, each firing the matching row events.
 * Headers switch to hex wording whenever the delivery-system model reports hex format.
 */
package de.zalbenex.usw800.addons.servicetable.columns2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;
import de.zalbenex.usw800.addons.lcntable.model.SlotTableModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.model.nit.AbstractNitBean;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ServiceTableModel extends AbstractTableModel implements SlotTableModel
{
   /**
    * Resolved once, at class initialization, with the configured language appended to the bundle
    * name.
    */
   private static final LocalizedResources    messages = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
                                                          + LanguagePrefs.getInstance().getLanguage());

   /**
    * Rows keep insertion order, and a row's model index is its position in this list.
    */
   private final List<ServiceEntry>           rows;
   private final de.zalbenex.usw800.addons.deliverysystem.WizardModel deliverySystem;
   private final ServiceMatcher               source;

   public ServiceTableModel(@Nonnull final de.zalbenex.usw800.addons.deliverysystem.WizardModel deliverySystem,
      @Nonnull final ServiceMatcher source)
   {
      this.deliverySystem = deliverySystem;
      rows = new LinkedList<ServiceEntry>();
      this.source = source;
   }

   @Override
   public boolean isActive(final int row)
   {
      return rows.get(row).isSelectable();
   }

   @Override
   public void setEntries(final ServiceEntry... entries)
   {
      // The old size marks where the appended rows begin; for example, 3 rows plus 2 new entries
      // fire an insert of rows 3 to 4.
      final int size = rows.size();

      for (final ServiceEntry entry : entries)
      {
         // Duplicates are found by equals, so an entry that is already listed, or repeated within
         // the argument, is added only once.
         if (!rows.contains(entry))
         {
            rows.add(entry);
         }
      }

      // No event fires when nothing new was added.
      if (size != rows.size())
      {
         fireTableRowsInserted(size, rows.size() - 1);
      }
   }

   @CheckForNull
   private AbstractNitBean<?> findServiceList()
   {
      // Only DVB-C and DVB-T have a store here; any other type yields null, which setTables turns
      // into an empty table.
      switch (deliverySystem.getDeliveryType())
      {
         case DVBC:
            return deliverySystem.getWorkingCopy().getDvbcStore();

         case DVBT:
            return deliverySystem.getWorkingCopy().getDvbtStore();

         default:
            return null;
      }
   }

   @Override
   public Class<?> getColumnClass(final int columnIndex)
   {
      switch (ServiceColumn.forIndex(columnIndex))
      {
         case POS:
            return Integer.class;
         case NAME:
            return ServiceName.class;
         case TSID:
            return TransportStreamId.class;
         case ONID:
            return NetworkId.class;
         case SID:
            return ServiceId.class;
         case SERVICETYPE:
            return ServiceType.class;
         default:
            return null;
      }
   }

   @Override
   public int getColumnCount()
   {
      return ServiceColumn.columnCount();
   }

   @Override
   public String getColumnName(final int columnIndex)
   {
      switch (ServiceColumn.forIndex(columnIndex))
      {
         case POS:
            return "";
         case NAME:
            return messages.getString("service.table.header.name");
         case TSID:
            return deliverySystem.isHexFormat() ? messages.getString("deliverysystem.table.header.tsid.hex")
               : messages.getString("deliverysystem.table.header.tsid");
         case ONID:
            return deliverySystem.isHexFormat() ? messages.getString("deliverysystem.table.header.onid.hex")
               : messages.getString("deliverysystem.table.header.onid");
         case SID:
            return deliverySystem.isHexFormat() ? messages.getString("service.table.header.sid.hex") : messages
               .getString("service.table.header.sid");
         case SERVICETYPE:
            return deliverySystem.isHexFormat() ? messages.getString("service.table.header.type.hex") : messages
               .getString("service.table.header.type");
         default:
            return null;
      }
   }

   @Override
   public int getRowCount()
   {
      return rows.size();
   }

   @Override
   public ServiceEntry getEntry(final int row)
   {
      return rows.get(row);
   }

   @Override
   public Object getValueAt(final int row, final int columnIndex)
   {
      switch (ServiceColumn.forIndex(columnIndex))
      {
         case POS:
            // This is the zero-based model index, and the position renderer does not display it.
            return row;
         case NAME:
            return rows.get(row).getTimeInfo();
         case TSID:
            return rows.get(row).getNetworkId();
         case ONID:
            return rows.get(row).getServiceName();
         case SID:
            return rows.get(row).getFlags();
         case SERVICETYPE:
            return rows.get(row).getDeliveryStandard();
         default:
            return null;
      }
   }

   @Override
   public void setTables(@Nonnull final JTable... tables)
   {
      final List<ServiceEntry> list = new LinkedList<ServiceEntry>();

      final AbstractNitBean<?> nit = findServiceList();

      if (nit != null)
      {

         for (final NetworkInformationTable networkTable : nit.getTables())
         {
            for (final ServiceBean service : networkTable.getServices())
            {
               final LogicalChannelDescriptorNorDigVersion1Bean descriptor = networkTable.getLogicalChannelV1();

               // services that already have a logical channel entry are skipped
               if ((descriptor != null) && (descriptor.findEntry(service.getServiceId()) != null))
               {
                  continue;
               }

               // Each remaining service is wrapped together with its network table, and it is kept
               // only if the matcher accepts the value from getDeliveryStandard.
               final ServiceEntry entry = new ServiceEntry(networkTable, service);

               if (source.accepts(entry.getDeliveryStandard()))
               {
                  list.add(entry);
               }

            }
         }
      }

      // Old row count; the selection is read before the list is replaced, because the view and
      // model indices still refer to the old rows.
      final int size = rows.size();

      // TreeSet orders and matches entries with compareTo, so ServiceEntry must be Comparable;
      // there is one set per table, in the order the tables were passed.
      @SuppressWarnings("unchecked")
      final SortedSet<ServiceEntry>[] sets = new SortedSet[tables.length];

      int tableIndex = 0;

      for (final JTable table : tables)
      {
         sets[tableIndex] = new TreeSet<ServiceEntry>();

         for (int row = 0; row < size; row++)
         {
            // row is a view index, and it is converted to a model index before the old list is
            // read.
            if (table.isRowSelected(row))
            {
               final ServiceEntry entry = rows.get(table.convertRowIndexToModel(row));
               sets[tableIndex].add(entry);
            }
         }

         tableIndex++;
      }

      rows.clear();
      rows.addAll(list);
      // Tells listeners that every row may have changed; the selection is then rebuilt from the
      // saved sets.
      fireTableDataChanged();

      tableIndex = 0;

      for (final JTable table : tables)
      {
         // The selection is rebuilt from scratch: each new row whose entry compares equal to a
         // saved one is selected at its current view position.
         table.clearSelection();

         for (int row = 0; row < rows.size(); row++)
         {
            final ServiceEntry entry = rows.get(row);

            if (sets[tableIndex].contains(entry))
            {
               // Converted after fireTableDataChanged, so the index reflects the table's view of
               // the new rows.
               final int convertRowIndexToView = table.convertRowIndexToView(row);
               table.addRowSelectionInterval(convertRowIndexToView, convertRowIndexToView);
            }
         }
         sets[tableIndex].clear();
         tableIndex++;
      }
   }

   @Override
   public void removeEntries(final ServiceEntry... entries)
   {
      final SortedSet<ServiceEntry> set = new TreeSet<ServiceEntry>();

      // The sorted set gives lookups by compareTo, and duplicate arguments collapse into one.
      Collections.addAll(set, entries);

      // row tracks the current index in the shrinking list, so each delete event names the
      // position the entry occupied.
      int row = 0;
      for (final Iterator<ServiceEntry> iterator = rows.iterator(); iterator.hasNext();)
      {
         if (set.contains(iterator.next()))
         {
            iterator.remove();
            fireTableRowsDeleted(row, row);
            // Cancels the increment that follows: after B is removed from index 1 of A, B, C, C
            // moves to index 1 and is visited with row still 1.
            row--;
         }
         row++;
      }
   }

   @Override
   public void clearEntries()
   {

   }
}
