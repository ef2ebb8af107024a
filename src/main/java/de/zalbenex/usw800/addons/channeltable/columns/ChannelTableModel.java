/*
 * Supplies the cell data for the channel table from the slots array and context inherited from
 * AbstractChannelSlotModel, with each row indexing one slot. Every method maps the column index
 * through ChannelColumn, so the same indices drive both this model and ChannelColumnModel. Headers
 * are localized, and the numeric ones switch to their hex wording when the context reports hex
 * format. Only the visibility cell of an occupied slot can be edited.
 */
package de.zalbenex.usw800.addons.channeltable.columns;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcntable.model.impl.AbstractChannelSlotModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

public class ChannelTableModel extends AbstractChannelSlotModel
{
   /**
    * Loaded once, when the class is initialized, from a bundle name formed by appending the
    * configured language; a later change of language does not reach this field.
    */
   private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
                                                       + LanguagePrefs.getInstance().getLanguage());

   public ChannelTableModel(@Nonnull final de.zalbenex.usw800.addons.deliverysystem.WizardModel deliverySystem,
      @Nonnull final ServiceMatcher source)
   {
      super(deliverySystem, source);
   }

   @Override
   public Class<?> getColumnClass(final int columnIndex)
   {
      switch (ChannelColumn.forIndex(columnIndex))
      {
         case LCN:
            return LogicalChannelNumber.class;
         case VISIBLE:
            return Boolean.class;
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
            // Indices outside 0 to 6 map to UNKNOWN and are left to the superclass.
            return super.getColumnClass(columnIndex);
      }
   }

   @Override
   public int getColumnCount()
   {
      // Must stay in step with the enum, since the count leaves out UNKNOWN.
      return ChannelColumn.columnCount();
   }

   @Override
   public String getColumnName(final int columnIndex)
   {
      switch (ChannelColumn.forIndex(columnIndex))
      {
         case LCN:
            return messages.getString("service.table.header.lcn");
         case VISIBLE:
            return messages.getString("service.table.header.visible");
         case NAME:
            return messages.getString("service.table.header.name");
         case TSID:
            // The hex flag is read on each call, so the header follows the current setting.
            return context.isHexFormat() ? messages.getString("deliverysystem.table.header.tsid.hex") : messages
               .getString("deliverysystem.table.header.tsid");
         case ONID:
            return context.isHexFormat() ? messages.getString("deliverysystem.table.header.onid.hex") : messages
               .getString("deliverysystem.table.header.onid");
         case SID:
            return context.isHexFormat() ? messages.getString("service.table.header.sid.hex") : messages
               .getString("service.table.header.sid");
         case SERVICETYPE:
            return context.isHexFormat() ? messages.getString("service.table.header.type.hex") : messages
               .getString("service.table.header.type");
         default:
            // Unknown indices have no header text.
            return null;
      }
   }

   @SuppressFBWarnings(value = { "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE" })
   @Override
   public Object getValueAt(final int row, final int columnIndex)
   {
      switch (ChannelColumn.forIndex(columnIndex))
      {
         case LCN:
            // Derived from the row, not the slot: row 0 shows channel 1 and row 9 shows channel
            // 10, even when the slot is empty.
            return new LogicalChannelNumber(row + 1);
         case VISIBLE:
            // An empty slot yields null here and in each data column that follows.
            return slots[row].hasNoEntry() ? null : slots[row].getEntry().isEnabled();
         case NAME:
            return slots[row].hasNoEntry() ? null : slots[row].getEntry().getTimeInfo();
         case TSID:
            return slots[row].hasNoEntry() ? null : slots[row].getEntry().getNetworkId();
         case ONID:
            return slots[row].hasNoEntry() ? null : slots[row].getEntry().getServiceName();
         case SID:
            return slots[row].hasNoEntry() ? null : slots[row].getEntry().getFlags();
         case SERVICETYPE:
            return slots[row].hasNoEntry() ? null : slots[row].getEntry().getDeliveryStandard();
         default:
            return null;
      }
   }

   @Override
   public boolean isCellEditable(final int row, final int columnIndex)
   {
      switch (ChannelColumn.forIndex(columnIndex))
      {
         case VISIBLE:
            // Only the visibility of an occupied slot can be edited; all other columns, and empty
            // slots, are read-only.
            return !slots[row].hasNoEntry();
         default:
            return false;
      }
   }

   @SuppressFBWarnings(value = { "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE" })
   @Override
   public void setValueAt(final Object value, final int row, final int columnIndex)
   {
      switch (ChannelColumn.forIndex(columnIndex))
      {
         case VISIBLE:
            // Writes to empty slots are ignored, as are values that are not Boolean, null
            // included.
            if (!slots[row].hasNoEntry() && value instanceof Boolean)
            {
               // The edited check-box state is written straight into the slot's entry.
               slots[row].getEntry().setActiveState(((Boolean) value).booleanValue());
            }
            break;
         default:
            break;
      }
   }
}
