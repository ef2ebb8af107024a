/*
 * Configures how each column of the DVB-T transport stream table is drawn, sized and sorted,
 * choosing the setup by the column's model index through TpsParameter. The constructor builds two
 * providers that the renderers query when they paint. The format provider reads the model's hex
 * flag on every call, so switching that flag changes how identifiers are shown without rebuilding
 * any column. Everything else happens in addColumn, which runs once for each column that the table
 * adds.
 */
package de.zalbenex.usw800.addons.dvbt.lcn.table;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.scan.render.ManualEntryCellRenderer;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCarrierMode;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.modulation.HierarchyInformation;
import de.zalbenex.usw800.modulation.PriorityStreamSelection;
import de.zalbenex.usw800.util.renderer2.FrequencyCellRenderer;
import de.zalbenex.usw800.util.renderer2.FrequencyCellRenderer.FrequencyProvider;
import de.zalbenex.usw800.util.renderer2.FrequencyCellRenderer.FrequencyUnit;
import de.zalbenex.usw800.util.renderer2.GuiCaptionCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiCodeCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiInfoCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiLabelCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiNameCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiStatusCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiStringCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiTextCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiTitleCellRenderer;
import de.zalbenex.usw800.util.renderer2.LocalizedCellRenderer;
import de.zalbenex.usw800.util.renderer2.NumericValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.ValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * ColumnModel for displaying all NIT relevant DVB-T tables.
 */
public class LcnColumnModel extends DefaultTableColumnModelExt {

    /**
     * Read by formatProvider each time a renderer asks for a number format, so it must stay the
     * same model whose hex flag the table header also follows.
     */
    private final WizardModel model;
    private final transient FrequencyProvider frequencyProvider;
    private final transient FormatProvider formatProvider;

    /**
     * Creates a new column model which sets up renderers, widths and
     * comparators for the columns of the DVB-T <i>List of Services</i>.
     *
     * @param model the {@link WizardModel model} used for this column model.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public LcnColumnModel(WizardModel model) {
        this.model = model;
        formatProvider = new FormatProvider() {

            @Override
            public NumberFormat2 getFormat() {
                // Evaluated on every getFormat call, not once, so the ONID and TSID renderers
                // follow the current hex setting of the model.
                return LcnColumnModel.this.model.isHexFormat() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
            }
        };
        frequencyProvider = new FrequencyProvider() {

            @Override
            public FrequencyUnit getUnit() {
                // Frequencies in this table are always rendered in MHz, whatever the model says.
                return FrequencyUnit.MHZ;
            }
        };
    }

    @Override
    public void addColumn(TableColumn column) {
        // The column must be a TableColumnExt, because the comparators below can only be set on
        // that type. The cast runs before super.addColumn, so a plain TableColumn throws
        // ClassCastException before it is added.
        TableColumnExt extcolumn = (TableColumnExt) column;
        super.addColumn(column);
        // Chosen by model index, not view position, so the setup follows a column after the user
        // moves it. An index that TpsParameter does not know maps to UNKNOWN and takes the default
        // branch.
        switch (TpsParameter.fromId(column.getModelIndex())) {
            case ONID:
                column.setCellRenderer(new NumericValueCellRenderer(formatProvider));
                column.setResizable(false);
                // Max and min width are the same and resizing is off, so the identifier columns
                // stay at exactly 80 pixels.
                column.setMaxWidth(80);
                column.setMinWidth(80);
                break;
            case TSID:
                column.setCellRenderer(new ValueCellRenderer(formatProvider));
                column.getCellRenderer();
                column.setResizable(false);
                column.setMaxWidth(80);
                column.setMinWidth(80);
                break;
            case FREQUENCY:
                column.setCellRenderer(new FrequencyCellRenderer(frequencyProvider));
                column.setResizable(false);
                column.setMinWidth(110);
                break;
            case BANDWIDTH:
                GuiStringCellRenderer bandwidthRenderer = new GuiStringCellRenderer();
                bandwidthRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                column.setCellRenderer(bandwidthRenderer);
                column.setResizable(false);
                column.setMinWidth(90);
                // Each enum column gets a comparator built by EnumValueOrder for the same class
                // that LcnTableModel.getColumnClass reports for that column. Sorting therefore
                // uses that comparator instead of the table's default ordering.
                extcolumn.setComparator(EnumValueOrder.newComparator(CofdmBandwidth.class));
                break;
            case CONSTELLATION:
                column.setCellRenderer(new GuiInfoCellRenderer());
                column.setResizable(false);
                column.setMinWidth(100);
                extcolumn.setComparator(EnumValueOrder.newComparator(CofdmQamConstellation.class));
                break;
            case GUARDINTERVAL:
                column.setCellRenderer(new GuiCaptionCellRenderer());
                column.setResizable(false);
                column.setMinWidth(100);
                extcolumn.setComparator(EnumValueOrder.newComparator(CofdmGuardIntervall.class));
                break;
            case CODERATEHP:
                column.setCellRenderer(new GuiLabelCellRenderer());
                column.setResizable(false);
                column.setMinWidth(90);
                extcolumn.setComparator(EnumValueOrder.newComparator(CofdmCodeRate.class));
                break;
            case TRANSMISSIONMODE:
                column.setCellRenderer(new GuiTextCellRenderer());
                column.setResizable(false);
                column.setMinWidth(130);
                extcolumn.setComparator(EnumValueOrder.newComparator(CofdmCarrierMode.class));
                break;
            case HIERARCHYINFO:
                column.setCellRenderer(new GuiNameCellRenderer());
                // Only this column and the three flag columns below can be resized, and each of
                // them has a larger minimum width.
                column.setResizable(true);
                column.setMinWidth(175);
                extcolumn.setComparator(EnumValueOrder.newComparator(HierarchyInformation.class));
                break;
            case PRIORITY:
                column.setCellRenderer(new GuiTitleCellRenderer());
                column.setResizable(false);
                column.setMinWidth(80);
                extcolumn.setComparator(EnumValueOrder.newComparator(PriorityStreamSelection.class));
                break;
            case CODERATELP:
                GuiLabelCellRenderer codeRateLPRenderer = new GuiLabelCellRenderer();
                // This code-rate column uses the same renderer class as the HP code-rate column,
                // but its text is centered.
                codeRateLPRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                column.setCellRenderer(codeRateLPRenderer);
                column.setResizable(false);
                column.setMinWidth(90);
                extcolumn.setComparator(EnumValueOrder.newComparator(CofdmCodeRate.class));
                break;
            case OTHERFREQUENCYFLAG:
                column.setCellRenderer(new LocalizedCellRenderer());
                column.setResizable(true);
                column.setMinWidth(200);
                break;
            case TIMESLICINGINDICATOR:
                column.setCellRenderer(new GuiStatusCellRenderer());
                column.setResizable(true);
                column.setMinWidth(200);
                break;
            case MPEFECINDICATOR:
                column.setCellRenderer(new GuiCodeCellRenderer());
                column.setResizable(true);
                column.setMinWidth(200);
                break;
            // This column shows the manual-entry list that LcnTableModel.getTypesAt builds, in a
            // fixed 50 pixel column.
            case STATE:
                column.setResizable(false);
                column.setCellRenderer(new ManualEntryCellRenderer());
                column.setMinWidth(50);
                column.setMaxWidth(50);
                break;
            default:
                // Any column without its own case gets a preferred and minimum width of 250 and
                // keeps the default renderer and comparator.
                column.setPreferredWidth(250);
                column.setMinWidth(250);
                break;
        }
    }
}
