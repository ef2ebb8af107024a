/*
 * Configures each column as it is added to the table's column model. The column's model index is
 * mapped to a Column, and that choice decides the cell renderer, width limits, sort comparator and
 * identifier. The SID and type renderers share one number-format provider that reads the hex edit
 * preference on every call, so switching the preference changes how numbers render without
 * rebuilding the columns. The type renderer also receives a SourceFilter that is created once per
 * model.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table.SourceFilter;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer.ServiceIdLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceNameLabelProvider;
import de.zalbenex.usw800.util.renderer.RowNumberLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceTypeComponentProvider;
import de.zalbenex.usw800.util.renderer.ServiceTypeTableCellRenderer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class ColumnModel extends DefaultTableColumnModelExt {

    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.ipbackend" + LanguagePrefs.getInstance().getLanguage());

    private final transient FormatProvider numberFormat;
    private final transient ServiceFilter typeLookup;

    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public ColumnModel(@Nonnull final GeneralPreferences preferences) {
        // The anonymous provider keeps the preferences reference and asks it on each getFormat
        // call: with hex mode on it returns HEX, with it off DECIMAL.
        this.numberFormat = new FormatProvider() {

            @Override
            public NumberFormat2 getFormat() {
                return preferences.isHexEditMode() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
            }
        };
        // A single SourceFilter is shared by every TYP column renderer that this model creates.
        this.typeLookup = new SourceFilter();
    }

    @SuppressFBWarnings("BC_UNCONFIRMED_CAST")
    @Override
    public void addColumn(TableColumn column) {
        // The column is registered with the model first; the settings below are then applied to
        // that same, already added object.
        super.addColumn(column);

        // Columns must be TableColumnExt instances; any other TableColumn makes this cast throw
        // ClassCastException, and at that point the column has already been added without
        // configuration.
        TableColumnExt columnExt = (TableColumnExt) column;
        switch (Column.fromCode(column.getModelIndex())) {
            case NUMBER:
                RowNumberLabelProvider row = new RowNumberLabelProvider();
                columnExt.setCellRenderer(new DefaultTableRenderer(row));
                columnExt.setResizable(false);
                // Equal minimum and maximum widths pin the row-number column to 40 pixels, and
                // resizing and sorting are switched off for it.
                columnExt.setMaxWidth(40);
                columnExt.setMinWidth(40);
                columnExt.setSortable(false);
                // The identifier is the fixed title rather than the localized label, so it stays
                // the same whatever the display language.
                columnExt.setIdentifier(Column.NUMBER.getTitle());
                break;
            case PROGRAM:
                ServiceNameLabelProvider channelRenderer = new ServiceNameLabelProvider();
                columnExt.setCellRenderer(new DefaultTableRenderer(channelRenderer));
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(Column.PROGRAM.getTitle());
                break;
            case SID:
                ServiceIdLabelProvider sid = new ServiceIdLabelProvider(numberFormat);
                columnExt.setCellRenderer(new DefaultTableRenderer(sid));
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(Column.SID.getTitle());
                break;
            case TYP:
                ServiceTypeComponentProvider providerLabelRenderer;
                providerLabelRenderer = new ServiceTypeComponentProvider(typeLookup, numberFormat);
                columnExt.setCellRenderer(new DefaultTableRenderer(providerLabelRenderer));
                // Sorting by type uses the provider's own comparator instead of one based on the
                // raw cell value.
                columnExt.setComparator(ServiceTypeComponentProvider.getComparator());
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(Column.TYP.getTitle());
                break;
            case STATUS:
                ServiceTypeTableCellRenderer statusCell = new ServiceTypeTableCellRenderer();
                // The tooltip text for configured services comes from the same localized bundle as
                // the column headers.
                statusCell.setConfigText(bundle.getString("servicestatecomponentprovider.configured.tooltip"));
                columnExt.setCellRenderer(new DefaultTableRenderer(statusCell));
                columnExt.setComparator(ServiceTypeTableCellRenderer.getComparator());
                columnExt.setSortable(true);
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(Column.STATUS.getTitle());
                break;
            // Reached only for model indices that map to UNKNOWN; only the plain TableColumn width
            // settings are applied, giving such a column at least 250 pixels.
            default:
                column.setPreferredWidth(250);
                column.setMinWidth(250);
                break;
        }

    }
}
