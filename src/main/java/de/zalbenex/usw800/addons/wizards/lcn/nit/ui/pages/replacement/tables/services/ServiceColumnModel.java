/*
 * Column model for the service table that styles each column as it is added. It chooses the
 * renderer, width limits, hideability and identifier from the column's model index. The number
 * renderers share one format provider that reads the settings' hex flag on every call. A format
 * switch therefore changes how numbers are drawn without replacing the renderers.
 */
package de.zalbenex.usw800.addons.wizards.lcn.nit.ui.pages.replacement.tables.services;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ChannelFilter;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.GuiDescCellRenderer;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.util.renderer2.ItemValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.NumericValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.ServiceTypeCellRenderer;
import de.zalbenex.usw800.util.renderer2.ShortTextCellRenderer;
import de.zalbenex.usw800.util.renderer2.ValueCellRenderer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class ServiceColumnModel extends DefaultTableColumnModelExt {
    /**
     * The transient fields are skipped if the model is serialized.
     */
    private final transient FormatProvider numberFormatProvider;
    private final WizardModel settings;
    private final transient ServiceFilter serviceTypeNames;

    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public ServiceColumnModel(final WizardModel settings) {
        this.settings = settings;
        // Service type names for the type column's renderer come from a channel filter over the
        // same settings.
        this.serviceTypeNames = new ChannelFilter(settings);
        numberFormatProvider = new FormatProvider() {
            @Override
            public NumberFormat2 getFormat() {
                // Evaluated on each call rather than captured once, so it always follows the
                // current setting.
                return ServiceColumnModel.this.settings.isHexFormat() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
            }
        };
    }

    @Override
    @SuppressFBWarnings("BC_UNCONFIRMED_CAST")
    public void addColumn(final TableColumn column) {
        // The column is registered with the superclass before it is styled; the cast requires a
        // TableColumnExt, otherwise a ClassCastException is thrown after registration.
        super.addColumn(column);
        final TableColumnExt tableColumn = (TableColumnExt) column;
        // The model index decides the column kind; an index with no matching constant gives
        // UNKNOWN, and the default branch leaves that column unstyled.
        ServiceColumn serviceColumn = ServiceColumn.fromIndex(column.getModelIndex());
        switch (serviceColumn) {
            case LCN:
                tableColumn.setCellRenderer(new GuiDescCellRenderer());
                // Equal minimum and maximum widths fix the column at 55 pixels; LCN, VISIBLE and
                // NAME cannot be hidden by the user.
                tableColumn.setResizable(false);
                tableColumn.setMaxWidth(55);
                tableColumn.setMinWidth(55);
                tableColumn.setHideable(false);
                // Each identifier is the enum constant, so a column can be found by its constant
                // rather than by its position.
                tableColumn.setIdentifier(ServiceColumn.LCN);
                break;
            case VISIBLE:
                tableColumn.setMinWidth(80);
                tableColumn.setMaxWidth(80);
                tableColumn.setHideable(false);
                tableColumn.setIdentifier(ServiceColumn.VISIBLE);
                break;
            case NAME:
                tableColumn.setCellRenderer(new ShortTextCellRenderer());
                tableColumn.setMinWidth(200);
                tableColumn.setHideable(false);
                tableColumn.setIdentifier(ServiceColumn.NAME);
                break;
            case TSID:
                tableColumn.setCellRenderer(new ValueCellRenderer(numberFormatProvider));
                // TSID and ONID are fixed at 70 pixels and not resizable; SID and service type get
                // the same 70-pixel limits without clearing the resizable flag.
                tableColumn.setResizable(false);
                tableColumn.setMaxWidth(70);
                tableColumn.setMinWidth(70);
                tableColumn.setIdentifier(ServiceColumn.TSID);
                break;
            case ONID:
                tableColumn.setCellRenderer(new NumericValueCellRenderer(numberFormatProvider));
                tableColumn.setResizable(false);
                tableColumn.setMaxWidth(70);
                tableColumn.setMinWidth(70);
                tableColumn.setIdentifier(ServiceColumn.ONID);
                break;
            case SID:
                tableColumn.setCellRenderer(new ItemValueCellRenderer(numberFormatProvider));
                tableColumn.setMaxWidth(70);
                tableColumn.setMinWidth(70);
                tableColumn.setIdentifier(ServiceColumn.SID);
                break;
            case SERVICETYPE:
                tableColumn.setCellRenderer(new ServiceTypeCellRenderer(serviceTypeNames, numberFormatProvider));
                tableColumn.setMaxWidth(70);
                tableColumn.setMinWidth(70);
                tableColumn.setIdentifier(ServiceColumn.SERVICETYPE);
                break;
            default:
                break;
        }
    }

}
