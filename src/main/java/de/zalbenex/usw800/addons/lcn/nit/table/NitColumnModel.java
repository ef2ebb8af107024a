/*
 * Sets up each column of the network information table as it is added. It matches the column's
 * model index against NitColumn ids and picks a renderer, width limits and, for the enumerated
 * transmission columns, a sort comparator. The constructor builds three providers that the
 * renderers query. The number format reads the wizard's hex setting on every call, while the
 * frequency and symbol rate units are fixed at MHZ and MSS. The providers and the wizard model
 * must be set before any addColumn call, because the renderers are created with them.
 */
package de.zalbenex.usw800.addons.lcn.nit.table;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.scan.render.ManualEntryCellRenderer;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.modulation.QamInnerFec;
import de.zalbenex.usw800.modulation.QamModulation;
import de.zalbenex.usw800.modulation.QamOuterFec;
import de.zalbenex.usw800.util.renderer2.FrequencyCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiDetailCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiKindCellRenderer;
import de.zalbenex.usw800.util.renderer2.GuiSummaryCellRenderer;
import de.zalbenex.usw800.util.renderer2.NumericValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.SymbolRateCellRenderer;
import de.zalbenex.usw800.util.renderer2.ValueCellRenderer;
import de.zalbenex.usw800.util.renderer2.FormatProvider;
import de.zalbenex.usw800.util.renderer2.NumberFormat2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;

public class NitColumnModel extends DefaultTableColumnModelExt
{
    private final transient FrequencyCellRenderer.FrequencyProvider frequencyUnit;
    private final transient FormatProvider displayBase;
    private final WizardModel config;
    private final transient SymbolRateCellRenderer.SymbolRateProvider symbolRateUnit;
    
    @SuppressFBWarnings ("CD_CIRCULAR_DEPENDENCY")
    public NitColumnModel(WizardModel config)
    {
        this.config = config;
        
        /* First of all: are we decimal or hex? */
        displayBase = new FormatProvider()
        {
            @Override
            public NumberFormat2 getFormat()
            {
                // Evaluated on each call rather than once, so switching hex in the wizard changes
                // TSID and ONID rendering without rebuilding the column model.
                return NitColumnModel.this.config.isHexFormat() ? NumberFormat2.HEX : NumberFormat2.DECIMAL;
            }
        };
        
        /* Now the frequency */
        frequencyUnit = new FrequencyCellRenderer.FrequencyProvider()
        {
            @Override
            public FrequencyCellRenderer.FrequencyUnit getUnit()
            {
                return FrequencyCellRenderer.FrequencyUnit.MHZ;
            }
        };
        
        /* Now the symbol rate */
        symbolRateUnit = new SymbolRateCellRenderer.SymbolRateProvider()
        {
            @Override
            public SymbolRateCellRenderer.SymbolRateUnit getUnit()
            {
                return SymbolRateCellRenderer.SymbolRateUnit.MSS;
            }
        };
    }
    
    @Override
    public void addColumn(TableColumn column)
    {
        // The superclass registers the column before configuration. The cast below assumes every
        // column passed in is a TableColumnExt; any other type throws ClassCastException.
        super.addColumn(column);
        
        TableColumnExt modelerColumn = (TableColumnExt)column;
        
        switch (NitColumn.fromId(column.getModelIndex()))
        {
            // TSID and ONID are pinned at 100 pixels: minimum and maximum are equal and resizing
            // is off.
            case TSID :
                column.setCellRenderer(new ValueCellRenderer(displayBase));
                column.setResizable(false);
                column.setMaxWidth(100);
                column.setMinWidth(100);
                break;
            case ONID :
                column.setCellRenderer(new NumericValueCellRenderer(displayBase));
                column.setResizable(false);
                column.setMaxWidth(100);
                column.setMinWidth(100);
                break;
            case FREQUENCY :
                // Frequency and symbol rate columns may grow but keep at least 175 pixels, and
                // their renderers take units from the fixed providers.
                column.setCellRenderer(new FrequencyCellRenderer(frequencyUnit));
                column.setResizable(true);
                column.setMinWidth(175);
                break;
            case SYMBOLRATE :
                column.setCellRenderer(new SymbolRateCellRenderer(symbolRateUnit));
                column.setResizable(true);
                column.setMinWidth(175);
                break;
            case CONSTELLATION :
            {
                GuiKindCellRenderer renderer = new GuiKindCellRenderer();
                renderer.setHorizontalAlignment(SwingConstants.LEFT);
                column.setCellRenderer(renderer);
                column.setResizable(true);
                column.setMinWidth(175);
                // Sorting uses the order built by EnumValueOrder for QamModulation rather than the
                // rendered text.
                modelerColumn.setComparator(EnumValueOrder.newComparator(QamModulation.class));
            }
                break;
            // The state column is a fixed 50 pixels and draws the list that the table model's
            // getTypesAt returns.
            case STATE :
                column.setResizable(false);
                column.setCellRenderer(new ManualEntryCellRenderer());
                column.setMinWidth(50);
                column.setMaxWidth(50);
                break;
            case FECINNER :
            {
                GuiSummaryCellRenderer renderer = new GuiSummaryCellRenderer();
                renderer.setHorizontalAlignment(SwingConstants.LEFT);
                column.setCellRenderer(renderer);
                column.setResizable(true);
                column.setMinWidth(150);
                // As with constellation, the inner and outer FEC columns sort by the
                // EnumValueOrder of their own enum type.
                modelerColumn.setComparator(EnumValueOrder.newComparator(QamInnerFec.class));
            }
                break;
            case FECOUTER :
            {
                GuiDetailCellRenderer renderer = new GuiDetailCellRenderer();
                renderer.setHorizontalAlignment(SwingConstants.LEFT);
                column.setCellRenderer(renderer);
                column.setResizable(true);
                column.setMinWidth(150);
                modelerColumn.setComparator(EnumValueOrder.newComparator(QamOuterFec.class));
            }
                break;
            // Unknown model indices keep the default renderer and get a 250-pixel minimum and
            // preferred width.
            default :
                column.setPreferredWidth(250);
                column.setMinWidth(250);
                break;
        }
    }
    
}
