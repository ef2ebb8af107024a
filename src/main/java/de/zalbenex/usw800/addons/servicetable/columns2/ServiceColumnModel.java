/*
 * Sets up each service-table column as it is added. The model index picks a ServiceColumn case,
 * which sets the renderer, the width bounds and an enum identifier, and for some columns also
 * hideability and sorting. The numeric renderers share one FormatProvider that reads the
 * delivery-system model's hex flag on every call, and the service-type renderer also receives a
 * ChannelFilter built from that model. The position column ignores the model value and numbers the
 * rows by their view position.
 */
package de.zalbenex.usw800.addons.servicetable.columns2;

import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.util.renderer.HexAddressLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceIdLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceNameLabelProvider;
import de.zalbenex.usw800.util.renderer.NameLabelProvider;
import de.zalbenex.usw800.util.renderer2.ServiceTypeCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;

import javax.annotation.Nonnull;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class ServiceColumnModel extends DefaultTableColumnModelExt
{
   private transient final FormatProvider             numberFormat;
   private final de.zalbenex.usw800.addons.deliverysystem.WizardModel deliverySystem;
   private transient final ServiceFilter              columnSettings;

   @SuppressFBWarnings(value = { "CD_CIRCULAR_DEPENDENCY" })
   public ServiceColumnModel(final de.zalbenex.usw800.addons.deliverysystem.WizardModel deliverySystem)
   {
      this.deliverySystem = deliverySystem;
      columnSettings = new ChannelFilter(deliverySystem);
      numberFormat = new FormatProvider()
      {
         @Override
         public NumberFormat2 getFormat()
         {
            return ServiceColumnModel.this.deliverySystem.isHexFormat() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
         }
      };
   }

   @Override
   @SuppressFBWarnings(value = { "BC_UNCONFIRMED_CAST" })
   public void addColumn(@Nonnull final TableColumn column)
   {
      // The column is registered before it is configured; an index that maps to UNKNOWN matches no
      // case and keeps its defaults.
      super.addColumn(column);

      // Throws ClassCastException if a plain TableColumn is added.
      final TableColumnExt ext = (TableColumnExt) column;

      switch (ServiceColumn.forIndex(ext.getModelIndex()))
      {
         case POS:
            // The converter can call toString without a null check because the override below
            // always passes a boxed row number.
            ext.setCellRenderer(new DefaultTableRenderer(new StringValue()
            {
               @Override
               public String getString(final Object value)
               {
                  return value.toString();
               }
            }, SwingConstants.CENTER)
            {

               // Shows the view row index plus one instead of the model value, so the numbering
               // follows display order after sorting or filtering; the third visible row shows 3.
               @Override
               public Component getTableCellRendererComponent(final JTable table, final Object value,
                  final boolean isSelected, final boolean hasFocus, final int row, final int column)
               {
                  // WICHTIG: !!!!!!!!!!!!!!!!!!!!!!!!!!!!
                  // Die Eintr√§ge starten bei 1
                  return super.getTableCellRendererComponent(table, row + 1, isSelected, hasFocus, row, column);
               }
            });
            ext.setResizable(false);
            // Equal bounds fix the width at 40 pixels.
            ext.setMaxWidth(40);
            ext.setMinWidth(40);
            ext.setIdentifier(ServiceColumn.POS);
            ext.setHideable(false);
            // Left out of sorting; its text always counts 1, 2, 3 down the view, whatever sort is
            // applied to the other columns.
            ext.setSortable(false);
            break;
         case TSID:

            final NameLabelProvider transportStreamProvider = new NameLabelProvider(numberFormat);

            ext.setCellRenderer(new DefaultTableRenderer(transportStreamProvider));
            ext.setResizable(false);
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ServiceColumn.TSID);
            break;
         case ONID:

            final HexAddressLabelProvider networkProvider = new HexAddressLabelProvider(numberFormat);

            ext.setCellRenderer(new DefaultTableRenderer(networkProvider));
            ext.setResizable(false);
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ServiceColumn.ONID);
            break;
         // SID stays resizable, but its equal bounds hold it at 70 pixels.
         case SID:

            final ServiceIdLabelProvider serviceIdProvider = new ServiceIdLabelProvider(numberFormat);

            ext.setCellRenderer(new DefaultTableRenderer(serviceIdProvider));
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ServiceColumn.SID);
            break;
         case NAME:
            // Name is the only column with a minimum width and no maximum, so it alone can grow
            // beyond its minimum.
            ext.setCellRenderer(new DefaultTableRenderer(new ServiceNameLabelProvider()));
            ext.setMinWidth(100);
            ext.setIdentifier(ServiceColumn.NAME);
            ext.setHideable(false);
            break;
         case SERVICETYPE:
            // Takes columnSettings as well as numberFormat, unlike the label-provider columns.
            ext.setCellRenderer(new ServiceTypeCellRenderer(columnSettings, numberFormat));
            ext.setMaxWidth(70);
            ext.setMinWidth(70);
            ext.setIdentifier(ServiceColumn.SERVICETYPE);
            break;
      }
   }
}
