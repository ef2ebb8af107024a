/*
 * Sets up each DVB-T table column as the table adds it. The column is first registered with the
 * superclass; its model index is then mapped through ColumnId.fromCode to pick a cell renderer, a
 * minimum width and whether the user may resize it. The frequency column gets a
 * FrequencyCellRenderer fed by a provider that always reports MHz. Any model index that matches no
 * ColumnId code gets only a preferred and minimum width of 250, and keeps whatever renderer it
 * already had.
 */
package de.zalbenex.usw800.addons.dvbt.table.model;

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

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;

/**
 * Model defining all columns.
 *
 *
 */
public class ColumnModel extends DefaultTableColumnModelExt
{
    /** The factory object to determine the frequency unit. */
    private final transient FrequencyProvider funit = new FrequencyProvider()
    {
        /** {@inheritDoc} */
        @Override
        public FrequencyUnit getUnit()
        {
            // frequencies are shown in MHz
            return FrequencyUnit.MHZ;
        }
    };

    /**
     * Creates a column model for DVBT tables.
     */
    @SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
    public ColumnModel()
    {
    }

    /** {@inheritDoc} */
    @Override
    public void addColumn(final TableColumn tableColumn)
    {
        // The column is registered before it is configured; the settings below change the same
        // TableColumn object the model now holds.
        super.addColumn(tableColumn);

        // fromCode scans the constants linearly, so model index 0 selects FREQUENCY and 11 selects
        // MPEFECINDICATOR; the codes cover 0 to 11, so an index such as 12 or -1 resolves to
        // UNKNOWN and takes the default branch.
        switch (ColumnId.fromCode(tableColumn.getModelIndex()))
        {
            case FREQUENCY:
            {
                // The renderer is given the shared anonymous provider, so frequencies are
                // formatted in MHz; the column keeps a fixed width of at least 110.
                tableColumn.setCellRenderer(new FrequencyCellRenderer(funit));
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(110);
                break;
            }

            case BANDWIDTH:
            {
                // Bandwidth values are drawn centred by a plain string renderer.
                final GuiStringCellRenderer veryVeryStrangeRenderer = new GuiStringCellRenderer();
                veryVeryStrangeRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                tableColumn.setCellRenderer(veryVeryStrangeRenderer);
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(90);
                break;
            }

            case CONSTELLATION:
            {
                tableColumn.setCellRenderer(new GuiInfoCellRenderer());
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(100);
                break;
            }

            case GUARDINTERVAL:
            {
                tableColumn.setCellRenderer(new GuiCaptionCellRenderer());
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(100);
                break;
            }

            case CODERATEHP:
            {
                tableColumn.setCellRenderer(new GuiLabelCellRenderer());
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(90);
                break;
            }

            case TRANSMISSIONMODE:
            {
                tableColumn.setCellRenderer(new GuiTextCellRenderer());
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(130);
                break;
            }

            case HIERARCHYINFO:
            {
                tableColumn.setCellRenderer(new GuiNameCellRenderer());
                // Unlike the columns above, the hierarchy column may be resized by the user,
                // starting from at least 175.
                tableColumn.setResizable(true);
                tableColumn.setMinWidth(175);
                break;
            }

            case PRIORITY:
            {
                tableColumn.setCellRenderer(new GuiTitleCellRenderer());
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(80);
                break;
            }

            case CODERATELP:
            {
                // Uses the same renderer class as CODERATEHP but centred; the CODERATEHP column
                // keeps that renderer's default alignment.
                final GuiLabelCellRenderer guiLabelCellRenderer = new GuiLabelCellRenderer();
                guiLabelCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                tableColumn.setCellRenderer(guiLabelCellRenderer);
                tableColumn.setResizable(false);
                tableColumn.setMinWidth(90);
                break;

            }

            case OTHERFREQUENCYFLAG:
            {
                // The last three columns are resizable and share a minimum width of 200, the
                // widest of the known columns.
                tableColumn.setCellRenderer(new LocalizedCellRenderer());
                tableColumn.setResizable(true);
                tableColumn.setMinWidth(200);
                break;
            }

            case TIMESLICINGINDICATOR:
            {
                tableColumn.setCellRenderer(new GuiStatusCellRenderer());
                tableColumn.setResizable(true);
                tableColumn.setMinWidth(200);
                break;
            }

            case MPEFECINDICATOR:
            {
                tableColumn.setCellRenderer(new GuiCodeCellRenderer());
                tableColumn.setResizable(true);
                tableColumn.setMinWidth(200);
                break;
            }
            // No renderer is set here, so an unknown column is only widened and otherwise left as
            // the caller built it.
            default:
                tableColumn.setPreferredWidth(250);
                tableColumn.setMinWidth(250);
        }
    }

}
