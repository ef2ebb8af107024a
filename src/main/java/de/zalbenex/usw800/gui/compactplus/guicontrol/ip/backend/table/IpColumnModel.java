/*
 * Configures each table column as it is added. It maps the column's model index to an IpColumn,
 * then installs a renderer, width limits and an identifier equal to that column's label. The SID
 * and type renderers share one FormatProvider, which reads hex edit mode from the preferences on
 * every call, so they switch between hex and decimal display without the columns being rebuilt.
 * The status renderer gets its tooltip text once, from a resource bundle chosen by language when
 * the class is loaded.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer.ServiceIdLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceNameLabelProvider;
import de.zalbenex.usw800.util.renderer.CenteredGuiStringProvider;
import de.zalbenex.usw800.util.renderer.GuiStringLabelProvider;
import de.zalbenex.usw800.util.renderer.MixedGuiLabelProvider;
import de.zalbenex.usw800.util.renderer.ServiceTypeTableCellRenderer;
import de.zalbenex.usw800.util.renderer.ServiceTypeComponentProvider;
import de.zalbenex.usw800.util.renderer2.CheckBoxCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class IpColumnModel extends DefaultTableColumnModelExt {
    /**
     * Same bundle as IpColumn. Here it is used only for the status tooltip text.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.ipbackend" + //$NON-NLS-1$
                                                                                      LanguagePrefs.getInstance().getLanguage());

    /**
     * Transient because the Swing column model base class is Serializable. The provider holds a
     * reference to the preferences object.
     */
    private final transient FormatProvider radixProvider;

    /**
     * One filter instance is shared by every type column renderer this model creates.
     */
    private final transient ServiceFilter sourceFilter;

    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public IpColumnModel(@Nonnull final GeneralPreferences preferences) {
        // The mode is checked inside getFormat, not when the provider is built, so renderers
        // follow the preference as it is at paint time.
        this.radixProvider = new FormatProvider() {
            @Override
            public NumberFormat2 getFormat() {
                if (preferences.isHexEditMode()) {
                    return NumberFormat2.HEX;
                }
                else {
                    return NumberFormat2.DECIMAL;
                }
            }
        };
        this.sourceFilter = new SourceFilter();
    }

    @Override
    public void addColumn(final TableColumn column) {
        // The column is registered with the base model first, and the settings below are applied
        // to it afterwards.
        super.addColumn(column);

        // Every added column must be a TableColumnExt; a plain TableColumn makes this cast throw
        // ClassCastException.
        final TableColumnExt columnExt = (TableColumnExt) column;
        // The model index selects the case. For example, a column with model index 6 is configured
        // as SID. An index with no matching constant falls to default.
        switch (IpColumn.fromCode(column.getModelIndex())) {
            // The cell value is a Boolean, drawn as a check box, with widths between 60 and 100
            // and a preferred width of 80.
            case ACTIVE:
                columnExt.setCellRenderer(new CheckBoxCellRenderer());
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(80);
                columnExt.setMinWidth(60);
                columnExt.setMaxWidth(100);
                columnExt.setIdentifier(IpColumn.ACTIVE.getLabel());
                break;
            // Minimum, maximum and preferred widths are all 60, so this column stays 60 wide even
            // though it is marked resizable.
            case SAP:
                columnExt.setCellRenderer(new CheckBoxCellRenderer());
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setMaxWidth(60);
                columnExt.setIdentifier(IpColumn.SAP.getLabel());
                break;
            case IPADDRESS:
                final GuiStringLabelProvider ipProvider = new GuiStringLabelProvider();
                columnExt.setCellRenderer(new DefaultTableRenderer(ipProvider));
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(IpColumn.IPADDRESS.getLabel());
                break;
            case PORT:
                final MixedGuiLabelProvider portProvider = new MixedGuiLabelProvider();
                columnExt.setCellRenderer(new DefaultTableRenderer(portProvider));
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(IpColumn.PORT.getLabel());
                break;
            case PROTOCOL:
                final CenteredGuiStringProvider protocolProvider = new CenteredGuiStringProvider();
                columnExt.setCellRenderer(new DefaultTableRenderer(protocolProvider));
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(120);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(IpColumn.PROTOCOL.getLabel());
                break;
            case PROGRAM:
                final ServiceNameLabelProvider programProvider = new ServiceNameLabelProvider();
                columnExt.setCellRenderer(new DefaultTableRenderer(programProvider));
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(IpColumn.PROGRAM.getLabel());
                break;
            // Passing radixProvider makes service ids show in hex or decimal according to the
            // current mode.
            case SID:
                final ServiceIdLabelProvider serviceIdProvider = new ServiceIdLabelProvider(radixProvider);
                columnExt.setCellRenderer(new DefaultTableRenderer(serviceIdProvider));
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(IpColumn.SID.getLabel());
                break;
            case TYP:
                // Type cells get both the shared source filter and the radix provider.
                final ServiceTypeComponentProvider serviceTypeProvider = new ServiceTypeComponentProvider(sourceFilter,
                                                                                                          radixProvider);
                columnExt.setCellRenderer(new DefaultTableRenderer(serviceTypeProvider));
                // Cells in this column hold wrapper objects, not plain values, so sorting needs
                // the provider's own comparator.
                columnExt.setComparator(ServiceTypeComponentProvider.getComparator());
                columnExt.setResizable(true);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(IpColumn.TYP.getLabel());
                break;
            case STATUS:
                final ServiceTypeTableCellRenderer statusProvider = new ServiceTypeTableCellRenderer();
                // The tooltip text is read once, when the column is added.
                statusProvider.setConfigText(messages.getString("servicestatecomponentprovider.configured.tooltip")); //$NON-NLS-1$
                columnExt.setCellRenderer(new DefaultTableRenderer(statusProvider));
                columnExt.setResizable(true);
                // Sorting is turned off for this column only.
                columnExt.setSortable(false);
                columnExt.setPreferredWidth(60);
                columnExt.setMinWidth(60);
                columnExt.setIdentifier(IpColumn.STATUS.getLabel());
                break;
            // An index with no matching column gets only a 250 minimum and preferred width. It
            // gets no renderer and no identifier.
            default:
                columnExt.setPreferredWidth(250);
                columnExt.setMinWidth(250);
                break;
        }
    }
}
