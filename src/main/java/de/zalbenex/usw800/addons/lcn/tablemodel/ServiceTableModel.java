/*
 * Abstract Swing table model over the superclass's slots array, one row per slot, with columns
 * given by LcnColumn model indices. For each column it supplies the value class, a localized
 * header, and a cell value read from the slot's entry. The header switches to hex-labelled keys
 * when the context asks for hex format. Empty slots give null in every column except the
 * position-derived LCN. Only the VISIBLE column can be edited, and an edit writes a Boolean back
 * into the slot's entry.
 */
package de.zalbenex.usw800.addons.lcn.tablemodel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcntable.model.impl.AbstractChannelSlotModel;
import de.zalbenex.usw800.addons.servicetable.lcn.LcnColumn;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

/**
 * Table model for LCN services
 */
public abstract class ServiceTableModel extends AbstractChannelSlotModel
{
   /**
    * Same bundle name pattern as the panels, fixed when the class loads.
    */
   private static final LocalizedResources resources = LocalizedResources
         .getInstance("resource.i18n.lcnnitwizard"
               + LanguagePrefs.getInstance().getLanguage());

   /**
    * Instantiates a new service table model.
    * 
    * @param context
    *           the context to use
    */
   public ServiceTableModel(@Nonnull final WizardModel context,
         @Nonnull final ServiceMatcher matcher)
   {
      super(context, matcher);
   }

   @Override
   public Class<?> getColumnClass(final int columnIndex)
   {
      // Column identity comes from LcnColumn.fromModelIndex, so model indices must stay within
      // LcnColumn.columnCount(). Both LCN columns report LogicalChannelNumber, and unknown columns
      // defer to the superclass.
      switch (LcnColumn.fromModelIndex(columnIndex))
      {
      case LCN:
         return LogicalChannelNumber.class;
      case HDRPLCN:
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
         return super.getColumnClass(columnIndex);
      }
   }

   @Override
   public int getColumnCount()
   {
      // Taken from LcnColumn so the count stays in step with the indices that fromModelIndex maps.
      return LcnColumn.columnCount();
   }

   @Override
   public String getColumnName(final int columnIndex)
   {
      // TSID, ONID, SID and service type headers switch to their ".hex" resource keys when
      // context.isHexFormat() is true. The other headers do not depend on that flag, and an
      // unknown column has a null name.
      switch (LcnColumn.fromModelIndex(columnIndex))
      {
      case LCN:
         return resources.getString("service.table.header.lcn");
      case HDRPLCN:
         return resources.getString("service.table.header.hdlcn");
      case VISIBLE:
         return resources.getString("service.table.header.visible");
      case NAME:
         return resources.getString("service.table.header.name");
      case TSID:
         return context.isHexFormat() ? resources
               .getString("deliverysystem.table.header.tsid.hex") : resources
               .getString("deliverysystem.table.header.tsid");
      case ONID:
         return context.isHexFormat() ? resources
               .getString("deliverysystem.table.header.onid.hex") : resources
               .getString("deliverysystem.table.header.onid");
      case SID:
         return context.isHexFormat() ? resources
               .getString("service.table.header.sid.hex") : resources
               .getString("service.table.header.sid");
      case SERVICETYPE:
         return context.isHexFormat() ? resources
               .getString("service.table.header.type.hex") : resources
               .getString("service.table.header.type");
      default:
         return null;
      }
   }

   @Override
   @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
   public Object getValueAt(final int rowIndex, final int columnIndex)
   {
      switch (LcnColumn.fromModelIndex(columnIndex))
      {
      case LCN:
         // The LCN comes from the row position, not from the slot: row 0 shows 1 and row 41 shows
         // 42, even for an empty slot.
         return new LogicalChannelNumber(rowIndex + 1); 
      case HDRPLCN:
         // An empty slot and a slot without a service id both give null, so the cell stays blank
         // in either case.
         return slots[rowIndex].hasNoEntry() ? null
               : slots[rowIndex].getServiceId() != null ? slots[rowIndex].getServiceId()
                     : null;
      case VISIBLE:
         // Boolean.valueOf boxes the entry's enabled flag, matching the Boolean column class that
         // a JTable renders as a checkbox.
         return slots[rowIndex].hasNoEntry() ? null : Boolean
               .valueOf(slots[rowIndex].getEntry().isEnabled());
      case NAME:
         return slots[rowIndex].hasNoEntry() ? null : slots[rowIndex].getEntry().getTimeInfo();
      case TSID:
         return slots[rowIndex].hasNoEntry() ? null : slots[rowIndex].getEntry().getNetworkId();
      case ONID:
         return slots[rowIndex].hasNoEntry() ? null : slots[rowIndex].getEntry().getServiceName();
      case SID:
         return slots[rowIndex].hasNoEntry() ? null : slots[rowIndex].getEntry().getFlags();
      case SERVICETYPE:
         return slots[rowIndex].hasNoEntry() ? null : slots[rowIndex].getEntry().getDeliveryStandard();
      default:
         return null;
      }
   }

   @Override
   public boolean isCellEditable(final int rowIndex, final int columnIndex)
   {
      switch (LcnColumn.fromModelIndex(columnIndex))
      {
      case VISIBLE:
         // Only the VISIBLE cell of a filled slot is editable; an empty slot has no entry to write
         // to.
         return !slots[rowIndex].hasNoEntry();
      default:
         return false;
      }
   }

   @Override
   @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
   public void setValueAt(final Object value, final int rowIndex,
         final int columnIndex)
   {
      switch (LcnColumn.fromModelIndex(columnIndex))
      {
      case VISIBLE:
         // Checks the slot again: a non-Boolean value or an empty slot is ignored and nothing is
         // written.
         if ((!slots[rowIndex].hasNoEntry()) && (value instanceof Boolean))
         {
            slots[rowIndex].getEntry().setActiveState(((Boolean) value).booleanValue());
         }
      default:
         break;
      }
   }

}
