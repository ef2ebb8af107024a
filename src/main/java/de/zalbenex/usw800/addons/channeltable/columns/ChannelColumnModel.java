/*
 * Sets up each column of the channel table as it is added. The column's model index is mapped
 * through ChannelColumn, and that case sets a renderer, width bounds, hideability and an enum
 * identifier. The number renderers share one FormatProvider that asks the delivery-system model
 * for hex or decimal on every call, so a later change of that setting reaches existing renderers
 * without rebuilding the columns. The service-type renderer also gets a ChannelFilter built from
 * the same delivery-system model.
 */
package de.zalbenex.usw800.addons.channeltable.columns;

import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.util.renderer.HexAddressLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceIdLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceNameLabelProvider;
import de.zalbenex.usw800.util.renderer.NameLabelProvider;
import de.zalbenex.usw800.util.renderer2.GuiDescCellRenderer;
import de.zalbenex.usw800.util.renderer2.ServiceTypeCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class ChannelColumnModel extends DefaultTableColumnModelExt
{
   private transient final FormatProvider             numberFormat;
   private final de.zalbenex.usw800.addons.deliverysystem.WizardModel deliverySystem;
   private transient final ServiceFilter              columnSettings;

   @SuppressFBWarnings(value = { "CD_CIRCULAR_DEPENDENCY" })
   public ChannelColumnModel(final de.zalbenex.usw800.addons.deliverysystem.WizardModel deliverySystem)
   {
      this.deliverySystem = deliverySystem;
      columnSettings = new ChannelFilter(deliverySystem);

      numberFormat = new FormatProvider()
      {
         @Override
         public NumberFormat2 getFormat()
         {
            return ChannelColumnModel.this.deliverySystem.isHexFormat() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
         }
      };
   }

   @SuppressFBWarnings(value = { "BC_UNCONFIRMED_CAST" })
   @Override
   public void addColumn(final TableColumn column)
   {
      // The column is registered first and configured afterwards; an index that maps to UNKNOWN
      // matches no case below, so that column keeps its defaults.
      super.addColumn(column);

      // Every column added here must be a TableColumnExt, otherwise this cast throws
      // ClassCastException.
      final TableColumnExt ext = (TableColumnExt) column;

      switch (ChannelColumn.forIndex(column.getModelIndex()))
      {
         case LCN:
            ext.setCellRenderer(new GuiDescCellRenderer());
            ext.setResizable(false);
            // Equal max and min widths pin the column at 40 pixels whatever the table layout.
            ext.setMaxWidth(40);
            ext.setMinWidth(40);
            ext.setHideable(false);
            // The identifier lets callers look this column up by its enum constant instead of by
            // its view position.
            ext.setIdentifier(ChannelColumn.LCN);
            break;
         // No renderer is set here, so the table falls back to its default renderer for the
         // model's column class, Boolean, which is drawn as a check box.
         case VISIBLE:
            ext.setMinWidth(80);
            ext.setMaxWidth(80);
            ext.setHideable(false);
            ext.setIdentifier(ChannelColumn.VISIBLE);
            break;
         case NAME:
            ext.setCellRenderer(new DefaultTableRenderer(new ServiceNameLabelProvider()));
            ext.setMinWidth(100);
            ext.setHideable(false);
            ext.setIdentifier(ChannelColumn.NAME);
            break;
         case TSID:

            // Each numeric column gets its own provider, and all of them read the shared
            // numberFormat.
            final NameLabelProvider transportStreamProvider = new NameLabelProvider(numberFormat);

            ext.setCellRenderer(new DefaultTableRenderer(transportStreamProvider));
            ext.setResizable(false);
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ChannelColumn.TSID);
            break;
         case ONID:

            final HexAddressLabelProvider networkProvider = new HexAddressLabelProvider(numberFormat);

            ext.setCellRenderer(new DefaultTableRenderer(networkProvider));
            ext.setResizable(false);
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ChannelColumn.ONID);
            break;
         // Unlike TSID and ONID, this column stays resizable, but its equal bounds still hold it
         // at 70 pixels.
         case SID:

            final ServiceIdLabelProvider serviceIdProvider = new ServiceIdLabelProvider(numberFormat);

            ext.setCellRenderer(new DefaultTableRenderer(serviceIdProvider));
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ChannelColumn.SID);
            break;
         case SERVICETYPE:
            ext.setCellRenderer(new ServiceTypeCellRenderer(columnSettings, numberFormat));
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ChannelColumn.SERVICETYPE);
            break;
      }
   }
}
