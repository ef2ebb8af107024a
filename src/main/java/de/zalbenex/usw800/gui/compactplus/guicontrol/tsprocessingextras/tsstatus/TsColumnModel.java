/*
 * Configures the columns of the transport stream status table. Each added column is matched to a
 * TsColumn by its model index and given a renderer, widths and the identifier string that
 * TsColumnHighlighter compares against. The ONID and TSID renderers share one number format, which
 * is read from the preferences on each request, so switching hex edit mode changes how those cells
 * print without rebuilding the columns.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;
import de.zalbenex.usw800.util.renderer.ChannelUnitLabelProvider;
import de.zalbenex.usw800.util.renderer.HexAddressLabelProvider;
import de.zalbenex.usw800.util.renderer.DeliverySystemLabelProvider;
import de.zalbenex.usw800.util.renderer.LockStatusLabelProvider;
import de.zalbenex.usw800.util.renderer.NameLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class TsColumnModel extends DefaultTableColumnModelExt {
    /**
     * Uses the same bundle name as TsColumn, built from the language at class initialization.
     */
    private static final LocalizedResources _messages = LocalizedResources.getInstance("resource.i18n.tsprocessing" + LanguagePrefs.getInstance().getLanguage());
    private final transient FormatProvider formatSource;

    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public TsColumnModel(final GeneralPreferences prefs) {
        super();
        // Holds on to prefs rather than a snapshot, so every getFormat call reflects the current
        // hex edit setting.
        formatSource = new FormatProvider() {
            @Override
            public NumberFormat2 getFormat() {
                return prefs.isHexEditMode() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
            }
        };
    }

    @Override
    public void addColumn(TableColumn aColumn) {
        super.addColumn(aColumn);
        // Every added column must be a TableColumnExt or this cast throws. The extension is used
        // only to set the identifier.
        TableColumnExt columnExt = (TableColumnExt) aColumn;
        // The lookup uses the model index, so a column keeps its configuration after being moved
        // in the view. An index of 5 or more maps to UNKNOWN and reaches the default branch.
        switch (TsColumn.fromIndex(aColumn.getModelIndex())) {
            case STATE:
                // Only the state column hands its provider the unlocked text; the other columns
                // pass the unknown text.
                LockStatusLabelProvider labelProvider = new LockStatusLabelProvider(_messages.getString("ts.status.unlocked"));
                aColumn.setCellRenderer(new DefaultTableRenderer(labelProvider));
                aColumn.setResizable(true);
                // State has a preferred width of 120 and can shrink to 60. NIT has a minimum of
                // 80. SIDATA, TSID and ONID prefer and require 60.
                aColumn.setPreferredWidth(120);
                aColumn.setMinWidth(60);
                // The identifier must equal the TsColumn name, because the highlighter and
                // TsTableModel.getIdentifier both rely on that string.
                columnExt.setIdentifier(TsColumn.STATE.getName());
                break;
            case SIDATA:
                ChannelUnitLabelProvider labelProvider2 = new ChannelUnitLabelProvider(_messages.getString("ts.status.unknown"));
                aColumn.setCellRenderer(new DefaultTableRenderer(labelProvider2));
                aColumn.setResizable(true);
                aColumn.setPreferredWidth(60);
                aColumn.setMinWidth(60);
                columnExt.setIdentifier(TsColumn.SIDATA.getName());
                break;
            case NIT:
                DeliverySystemLabelProvider labelProvider3 = new DeliverySystemLabelProvider(_messages.getString("ts.status.unknown"));
                aColumn.setCellRenderer(new DefaultTableRenderer(labelProvider3));
                aColumn.setResizable(true);
                aColumn.setPreferredWidth(80);
                aColumn.setMinWidth(80);
                columnExt.setIdentifier(TsColumn.NIT.getName());
                break;
            case TSID:
                NameLabelProvider labelProvider5 = new NameLabelProvider(formatSource, _messages.getString("ts.status.unknown"));
                aColumn.setCellRenderer(new DefaultTableRenderer(labelProvider5));
                aColumn.setResizable(true);
                aColumn.setPreferredWidth(60);
                aColumn.setMinWidth(60);
                columnExt.setIdentifier(TsColumn.TSID.getName());
                break;
            case ONID:
                HexAddressLabelProvider labelProvider6 = new HexAddressLabelProvider(formatSource, _messages.getString("ts.status.unknown"));
                aColumn.setCellRenderer(new DefaultTableRenderer(labelProvider6));
                aColumn.setResizable(true);
                aColumn.setPreferredWidth(60);
                aColumn.setMinWidth(60);
                columnExt.setIdentifier(TsColumn.ONID.getName());
                break;
            default:
                // Unrecognized columns only get a 250 pixel width, with no renderer or identifier
                // set.
                aColumn.setPreferredWidth(250);
                aColumn.setMinWidth(250);
        }
    }
}
